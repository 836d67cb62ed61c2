/*
 * Checks that a truck with no route stays put and that, once routing works, repeated run calls
 * move it through several points to its destination.
 */
import Simulator.src.com.cpe.incendie.Coordonnees;
import Simulator.src.com.cpe.incendie.Truck;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TruckTest {

    @Test
    void runWalksTheRouteStepByStepAndEndsOnTheDestination() throws Exception {
        ManagerService.main(new String[]{System.getProperty("manager.address").split(":")[1], "stubs/data.csv"});
        Truck truck = new Truck(new Coordonnees(45.75f, 4.85f), new Coordonnees(45.78f, 4.8f), "1", "AB-123-CD", "1");
        String router = System.getProperty("router.url");
        // Nothing listens on port 1, so the route request fails.
        System.setProperty("router.url", "http://localhost:1");
        truck.run(); // no route to be had: the truck waits
        assertEquals(new Coordonnees(45.75f, 4.85f), truck.getCoordActuel());
        // The saved URL is put back before the route can be fetched.
        System.setProperty("router.url", router);
        Set<String> positions = new HashSet<>();
        // Twenty runs leave room to walk the whole route; more than two distinct positions shows
        // it stepped between its ends.
        for (int i = 0; i < 20; i++) {
            truck.run();
            positions.add(truck.getCoordActuel().toString());
        }
        assertTrue(positions.size() > 2);
        assertTrue(truck.isArrived());
        assertEquals(new Coordonnees(45.78f, 4.8f), truck.getCoordActuel());
    }
}
