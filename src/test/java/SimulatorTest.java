/*
 * Starts the service and the simulation loop, binds one free truck to a fire, and checks that the
 * simulator has moved it closer to that fire.
 */
import Simulator.src.com.cpe.incendie.APIDatabase;
import Simulator.src.com.cpe.incendie.Coordonnees;
import Simulator.src.com.cpe.incendie.Simulator;
import Simulator.src.com.cpe.incendie.Truck;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class SimulatorTest {

    /**
     * Manhattan distance in degrees, e.g. (0,0) to (1,2) gives 3.
     */
    static float distance(Coordonnees a, Coordonnees b) {
        return Math.abs(a.getLatitude() - b.getLatitude()) + Math.abs(a.getLongitude() - b.getLongitude());
    }

    @Test
    void aTruckBoundToAFireIsWrittenBackNearerItsFire() throws Exception {
        ManagerService.main(new String[]{System.getProperty("manager.address").split(":")[1], "stubs/data.csv"});
        Truck before = APIDatabase.getTruckWithoutFire(90, 180, -180, -90).get(0);
        String idFire = APIDatabase.getFires(90, 180, -180, -90).get(0).getId();
        APIDatabase.putFireOnTruck(before.getId(), idFire);
        // Simulator.main loops forever, so it runs on a daemon thread that dies with the JVM.
        Thread simulator = new Thread(() -> Simulator.main(new String[0]));
        simulator.setDaemon(true);
        simulator.start();

        Thread.sleep(12000); // two passes: the route's start, then one step
        // The destination read after the run serves for both distances.
        Truck after = APIDatabase.getTruckWithFire(90, 180, -180, -90).get(0);
        assertTrue(distance(after.getCoordActuel(), after.getCoordArrive()) < distance(before.getCoordActuel(), after.getCoordArrive()));
    }
}
