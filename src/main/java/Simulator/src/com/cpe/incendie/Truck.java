package Simulator.src.com.cpe.incendie;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Truck {
    private Coordonnees _coordActuel; //GPS
    private Coordonnees _coordArrive;
    private String _id; // id du camion
    private String _idFire;
    private String _numberPlate;
    private List<Coordonnees> _pointTrajet; // Chercher dans Openstreet


    public Truck(Coordonnees coordActuel,Coordonnees coordArrive,String id,String numberPlate,String idFire){
        _coordActuel = coordActuel;
        _coordArrive = coordArrive;
        _id = id;
        _numberPlate = numberPlate;
        _idFire = idFire;
    }

    public void setId(String id){ _id = id;}
    public String  getId(){ return _id;}

    public void setIdFire(String id){ _idFire = id;}
    public String  getIdFire(){ return _idFire;}

    public void setCoordActuel(Coordonnees coord){ _coordActuel = coord;}
    public Coordonnees getCoordActuel(){ return _coordActuel;}

    public void setCoordArrive(Coordonnees coord){ _coordArrive = coord;}
    public Coordonnees getCoordArrive(){ return _coordArrive;}

    public void setNumberPlate(String plate){ _numberPlate = plate;}
    public String  getNumberPlate(){ return _numberPlate;}


    /**
     * True only when the current position exactly equals coordArrive, which getLstPointTrajets
     * appends as the last route point.
     */
    public boolean isArrived(){ return  _coordActuel.equals(_coordArrive);}

    /**
     * Moves to the first route point and takes it off the route. This requires a loaded, non-empty
     * _pointTrajet, otherwise remove throws.
     */
    public void avancer() {
        System.out.print("Camion " + getId() + " de " + getCoordActuel());
        setCoordActuel(_pointTrajet.remove(0));
        System.out.println("Camion " + getId() + " déplacé au coordonnées " + getCoordActuel());
    }


    public void getLstPointTrajets() {
        List<Coordonnees> lstCoord = new ArrayList<>();
        try {
            // The router URL takes longitude,latitude pairs separated by ";", with the start first
            // and the destination second.
            String result = APIDatabase.get(System.getProperty("router.url", "https://router.project-osrm.org")+"/route/v1/driving/"+ getCoordActuel().getLongitude()+","+getCoordActuel().getLatitude()+";"+getCoordArrive().getLongitude()+","+getCoordArrive().getLatitude()+"?geometries=geojson");
            JSONObject obj = new JSONObject(result);
            JSONArray route = obj.getJSONArray("routes").getJSONObject(0).getJSONObject("geometry").getJSONArray("coordinates");
            float longitude=0;
            for(Object coord: route) {
                // GeoJSON points are [longitude, latitude], hence index 1 for latitude.
                float latitude = ((JSONArray) coord).getFloat(1);
                longitude = ((JSONArray) coord).getFloat(0);
                lstCoord.add(new Coordonnees(latitude,longitude));
            }
            _pointTrajet = lstCoord;
            // Appending the destination makes the route always end exactly on coordArrive.
            _pointTrajet.add(getCoordArrive());
        }catch (Exception e){
            System.out.println("Erreur lors de la recuperation du camion id:" + getId());
        }


    }

    /**
     * Loads the route only while _pointTrajet is null, then moves one step per call until arrived.
     * While no route could be loaded, the truck stays where it is and the next call asks again.
     */
    public void run(){
        if(_pointTrajet==null){
            getLstPointTrajets(); // Chercher sur OpenStreet
        }
        if(_pointTrajet!=null && !this.isArrived()){
            avancer(); // On avance les camions si ils ne sont arrivé a leur point d'arriver
        }
    }

    public String toString(){return "Longitude actuel " + _coordActuel.getLongitude() + " Latitude actuel : " + _coordActuel.getLatitude() + ", id :" + _id  + " Longitude : " + _coordArrive.getLongitude() + " Latitude : " + _coordArrive.getLatitude() + " fire_id:" + getIdFire() ;}
}
