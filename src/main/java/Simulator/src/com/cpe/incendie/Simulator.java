package Simulator.src.com.cpe.incendie;

import java.util.ArrayList;
import java.util.List;

/**
 * Start of the simulation. Every 5 s it drives the trucks bound to a fire one step along their
 * route and lets each fire shrink or grow, then writes both back to the service.
 */
public class Simulator {
    /**
     * The whole globe, as main watches it.
     */
    static float north = 90;
    static float east = 180;
    static float west = -180;
    static float south = -90;

    public static void main(String[] args) {
        List<Truck> trucks = new ArrayList<>();
        while(true){
            try{
                Thread.sleep(5000);
            }catch (InterruptedException e){
                e.printStackTrace();
            }
            List<Fire> fires = APIDatabase.getFires(north, east, west, south);
            List<Truck> trucksWithFire = APIDatabase.getTruckWithFire(north, east, west, south);
            // Un camion déjà connu avec le même feu garde son trajet
            for(int i=0;i<trucksWithFire.size();i++){
                for(Truck truck : trucks){
                    if(truck.getId().equals(trucksWithFire.get(i).getId()) && truck.getIdFire().equals(trucksWithFire.get(i).getIdFire())){
                        trucksWithFire.set(i, truck);
                    }
                }
            }
            trucks = trucksWithFire;
            for(Truck truck : trucks){
                truck.run();
                APIDatabase.putTruck(truck.getCoordActuel(), truck.getId());
            }
            for(Fire fire : fires){
                fire.setTrucks(trucks);
                fire.run();
                if(fire.aChanger){
                    APIDatabase.postFire(fire.getCoord(), fire.getIntensity());
                }
            }
        }
    }
}
