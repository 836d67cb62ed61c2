/*
 * Runs the dispatcher against the in-memory service and checks that it gives each fire exactly one
 * truck and frees the truck of a fire once that fire is out.
 */
import Simulator.src.com.cpe.incendie.APIDatabase;
import Simulator.src.com.cpe.incendie.Fire;
import Simulator.src.com.cpe.incendie.Truck;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class EmergencyManagerTest {

    // stubs/data.csv: three free trucks, two fires
    @Test
    void eachFireTakesOneTruckAndAFirePutOutFreesItsTruck() throws Exception {
        ManagerService.main(new String[]{System.getProperty("manager.address").split(":")[1], "stubs/data.csv"});
        // The box is the whole globe.
        emergencyManager manager = emergencyManager.initialiser(90, 180, -180, -90);
        Thread dispatcher = new Thread(manager::run);
        // As a daemon thread, the dispatcher does not keep the JVM alive after the test.
        dispatcher.setDaemon(true);
        dispatcher.start();

        Thread.sleep(7000); // one pass
        List<Fire> fires = APIDatabase.getFires(90, 180, -180, -90);
        List<Truck> trucksWithFire = APIDatabase.getTruckWithFire(90, 180, -180, -90);
        assertEquals(2, fires.size());
        for (Fire fire : fires) {
            assertEquals(1, trucksWithFire.stream().filter(truck -> fire.getId().equals(truck.getIdFire())).count());
        }
        assertEquals(1, APIDatabase.getTruckWithoutFire(90, 180, -180, -90).size());

        // Intensity 0 removes the fire; afterwards only the truck on the other fire stays bound
        // and two trucks are free.
        APIDatabase.postFire(fires.get(0).getCoord(), 0);
        Thread.sleep(10000); // the next pass reloads, the one after frees
        trucksWithFire = APIDatabase.getTruckWithFire(90, 180, -180, -90);
        assertEquals(1, trucksWithFire.size());
        assertEquals(fires.get(1).getId(), trucksWithFire.get(0).getIdFire());
        assertEquals(2, APIDatabase.getTruckWithoutFire(90, 180, -180, -90).size());
    }
}
