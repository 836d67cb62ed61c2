/*
 * Sends free fire trucks to fires that no truck covers, working through APIDatabase. initialiser
 * stores the search box in static fields and loads the fires and both truck lists. run then
 * repeats every 5 seconds: release trucks whose fire is gone, pair free trucks with uncovered
 * fires, push each truck's fire id to the server, and reload every list. Only what the server
 * stores survives from one cycle to the next.
 */
import Simulator.src.com.cpe.incendie.APIDatabase;
import Simulator.src.com.cpe.incendie.Fire;
import Simulator.src.com.cpe.incendie.Truck;

import java.util.ArrayList;
import java.util.List;

public class emergencyManager {

    private List<Truck> trucksWithFire = new ArrayList<>();
    private List<Truck> trucksWithoutFire = new ArrayList<>();
    private List<Fire> firesAll = new ArrayList<>();
    private List<Fire> fireWithoutTruck = new ArrayList<>();
    /**
     * Static search box set by setRosace and read by refresh; all instances share it.
     */
    private static float north;
    private static float east;
    private static float west;
    private static float south;

    public emergencyManager(List<Fire> fire,List<Truck> truckWithFire, List<Truck> truckWithoutFire) {
        this.firesAll=fire;
        this.trucksWithFire = truckWithFire;
        this.trucksWithoutFire = truckWithoutFire;
        // Must come after the assignments above, since getFireWithoutTruck reads firesAll and
        // trucksWithFire.
        this.fireWithoutTruck = getFireWithoutTruck();
    }

    public static emergencyManager initialiser(float north, float east, float west, float south){
        setRosace(north, east, west, south);
        List<Fire> fire = APIDatabase.getFires(north, east, west, south);
        List<Truck> truckWithoutFire = APIDatabase.getTruckWithoutFire(north, east, west, south);
        List<Truck> truckWithFire = APIDatabase.getTruckWithFire(north, east, west, south);
        return new emergencyManager(fire,truckWithFire,truckWithoutFire);
    }
	
	public static void setRosace(float north,float east,float west,float south) {
		emergencyManager.north = north;
        emergencyManager.east = east;
		emergencyManager.west = west;
		emergencyManager.south = south;
	}

    public void run(){
        while(true){
            // On attends 5s pour ne pas effectuer le process en boucle
            try{
                // Pauses 5 seconds per cycle; an interrupt only prints its trace and the loop
                // continues.
                Thread.sleep(5000);
            }catch (InterruptedException e){
                e.printStackTrace();
            }
            System.out.println("Avant assign trucksWithoutFire: " +trucksWithoutFire);
            System.out.println("Avant assign trucksWithFire: "+  trucksWithFire);
            //On desassigne les camions dont les feux n'existent plus
            disassignTrucks();
            //On assigne les feux sans véhicule aux camions libre
            assignTrucks();
            //On met la base de donnée a jour
            updateDonnees();
            //On Met à jour nos variables avec la base de donnée
            refresh();
            System.out.println("Après assign trucksWithoutFire: " + trucksWithoutFire);
            System.out.println("Après assign trucksWithFire: " + trucksWithFire);
        }
    }

    /**
     * Sends every truck's current assignment, including a null fire for free trucks, so the server
     * sees both the releases and the new pairings.
     */
    private void updateDonnees(){
        for(Truck tr : trucksWithFire){
            APIDatabase.putFireOnTruck(tr.getId(),tr.getIdFire());
        }
        for(Truck tr : trucksWithoutFire){
            APIDatabase.putFireOnTruck(tr.getId(),null);
        }
    }

    /**
     * Reloads everything with the static bounds and recomputes the uncovered fires, replacing the
     * local lists built this cycle.
     */
    private void refresh(){
        this.firesAll = APIDatabase.getFires(north, east, west, south);
        this.trucksWithoutFire = APIDatabase.getTruckWithoutFire(north, east, west, south);
        this.trucksWithFire = APIDatabase.getTruckWithFire(north, east, west, south);
        this.fireWithoutTruck = getFireWithoutTruck();
    }

    /**
     * A fire counts as covered when an assigned truck's fire id equals its id as a string; with no
     * trucks assigned, every fire is returned.
     */
    private List<Fire> getFireWithoutTruck(){
        List<Fire> result = new ArrayList<Fire>();
        System.out.println(firesAll);
        for(Fire fire : firesAll) {
            boolean fireAssign = false;
            for(Truck truck : trucksWithFire) {
                if(fire.getId().equals( truck.getIdFire()) ){
                    fireAssign=true;
                }
            }
            if(fireAssign ==false) {
                result.add(fire);
            }
        }
        return result;
    }

    private void disassignTrucks() {
        // Removals go to a copy, because removing from trucksWithFire while the for-each walks it
        // would throw ConcurrentModificationException.
        List<Truck> truckTemp = new ArrayList<>(trucksWithFire);
        for(Truck truck : trucksWithFire) {
            boolean camionAssign = false;

            for(Fire fire : firesAll) {
                // Juste verifier que le feu existe !!

                if(fire.getId().equals( truck.getIdFire()) ){
                    camionAssign=true;
                }
            }
            // A truck whose fire id matches no current fire moves to the free list with its fire
            // id cleared.
            if(camionAssign ==false) {
                // Le camion n'a plus de feu
                truckTemp.remove(truck);
                truck.setIdFire(null);
                trucksWithoutFire.add(truck);
            }
        }
        trucksWithFire = new ArrayList<>(truckTemp);
    }

    /**
     * Pairs the i-th free truck with the i-th uncovered fire. For example, 3 free trucks and 2
     * fires send trucks 0 and 1 and leave truck 2 free, while 2 trucks and 3 fires leave the third
     * fire for a later cycle.
     */
    private void assignTrucks(){
        int i= 0;
        List<Truck> truckTemp = new ArrayList<>(trucksWithoutFire);
        for(Truck truck : trucksWithoutFire) {
            if(i<fireWithoutTruck.size()){
                truckTemp.remove(truck);
                truck.setCoordArrive(fireWithoutTruck.get(i).getCoord());
                truck.setIdFire(fireWithoutTruck.get(i).getId());
                trucksWithFire.add(truck);
            }
            i++;
        }
        trucksWithoutFire = new ArrayList<>(truckTemp);
    }

}
