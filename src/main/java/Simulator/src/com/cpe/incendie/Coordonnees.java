/*
 * A latitude/longitude pair with no setters, compared by exact float value.
 */
package Simulator.src.com.cpe.incendie;

public class Coordonnees {
    private float _latitude;
    private float _longitude;

    public Coordonnees(float latitude,float longitude){
        _latitude = latitude;
        _longitude = longitude;
    }

    public float getLatitude(){ return _latitude;}
    public float getLongitude(){ return _longitude;}

    /**
     * Two points are equal only when both floats match exactly per Float.compare, so 0.0 and -0.0
     * differ; Truck.isArrived depends on this exact match.
     */
    public boolean equals(Object obj) // Jai juste check si on a les meme latitude et longitude
    {
        if (this == obj) {
            return true;
        }

        Coordonnees coord = (Coordonnees) obj;

        if (Float.compare(this._latitude, coord._latitude) == 0 && Float.compare(this._longitude, coord._longitude) == 0) {
            return true;
        }
        return false;
    }

    public String toString(){return "Coordonnées:{Latitude:" + _latitude + ",longitude:" + _longitude + "}";}
}
