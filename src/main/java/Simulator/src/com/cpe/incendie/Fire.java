/*
 * Simulates one fire's intensity, one step per run call. Each step first lowers the intensity by 1
 * if a truck from the setTrucks list sits exactly on the fire's coordinates. It then raises the
 * intensity by 1 with an 80% chance, up to 254. setTrucks must be called before run, because
 * hasTrucks iterates that list.
 */
package Simulator.src.com.cpe.incendie;

import java.util.List;
import java.util.Random;

public class Fire {
    private Coordonnees _coord;
    private int _intensity;
    private String id;
    private List<Truck> trucks;

    /**
     * Set to true by each change of intensity; nothing in this class clears it.
     */
    boolean aChanger = false;


    public Fire(Coordonnees coord, int inte){
        this._intensity=inte;
        this.setCoord(coord);
    }

    public Coordonnees getCoord(){return _coord;}
    public int getIntensity(){return _intensity;}
    public List<Truck> getLstTruck() {return trucks;}

    public void setIntensity(int intens){_intensity = intens;}
    public String getId(){return id;}
    public void setId(String id){this.id =id;}

    public void setCoord(Coordonnees coord){_coord = coord;}
    public void setTrucks(List<Truck> trucks){this.trucks=trucks;}


    public String toString(){
       return "{longitude: " + _coord.getLongitude() + ",latitude: " +  _coord.getLatitude() + ",intensité:"+ _intensity+",id:"+ getId();
    }

    private void diminuerFire(){
        if(getIntensity() >0){
            System.out.println(getIntensity());
            setIntensity(getIntensity() - 1); //--
            System.out.println(getIntensity()); // A enlever
            aChanger = true;
            System.out.println("Feu " + getCoord() + " diminue de 1," + "intensité :" + getIntensity());
        }
    }

    private boolean hasTrucks(){
        for(Truck tr: trucks){
            if(tr.getCoordActuel().equals(_coord)){
                return true;
            }
        }
        return false;
    }

    private void randomFire(){
        Random rand = new Random();
        int  nombreAleatoire = rand.nextInt(100);
        // nextInt(100) gives 0 to 99, so 80 of the 100 values pass; the increase stops at 254,
        // which makes 254 the ceiling.
        if(nombreAleatoire >= 20 && getIntensity() <254){ // On couple le random avec une intensité < a 254
            System.out.println("Augmente de 1 : " + getId());
            setIntensity(getIntensity() + 1); // ++
            aChanger = true;
        }
    }
    /**
     * With a truck on site, a step nets 0 eight times in ten and -1 otherwise; without a truck,
     * the fire grows by 1 with an 80% chance.
     */
    public void run(){
        if(this.hasTrucks()){
            diminuerFire();
        }
        randomFire();
    }
}
