/*
 * Checks the service calls of APIDatabase against the in-memory ManagerService: box queries for
 * fires and trucks, binding a truck to a fire, setting and putting out a fire, and moving a truck.
 * Box arguments go in the order north, east, west, south.
 */
import Simulator.src.com.cpe.incendie.APIDatabase;
import Simulator.src.com.cpe.incendie.Coordonnees;
import Simulator.src.com.cpe.incendie.Fire;
import Simulator.src.com.cpe.incendie.Truck;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class APIDatabaseTest {

    /**
     * Runs once before all tests, so the three tests share one service and its state; the port is
     * the text after the first colon of manager.address, so localhost:8080 gives 8080.
     */
    @BeforeAll
    static void startService() throws Exception {
        ManagerService.main(new String[]{System.getProperty("manager.address").split(":")[1], "stubs/data.csv"});
    }

    @Test
    void queriesKeepTheBoxAndSplitTrucksOnTheirFire() {
        // The box spans latitudes 45.71 to 45.73 and longitudes 4.89 to 4.91, and must hold one
        // fire only.
        List<Fire> fires = APIDatabase.getFires(45.73f, 4.91f, 4.89f, 45.71f);
        assertEquals(1, fires.size());
        Fire fire = fires.get(0);
        assertEquals(new Coordonnees(45.72f, 4.9f), fire.getCoord());
        assertEquals(2, fire.getIntensity());

        APIDatabase.putFireOnTruck("3", fire.getId());
        List<Truck> trucksWithFire = APIDatabase.getTruckWithFire(90, 180, -180, -90);
        assertEquals(1, trucksWithFire.size());
        assertEquals("3", trucksWithFire.get(0).getId());
        assertEquals(fire.getId(), trucksWithFire.get(0).getIdFire());
        // A bound truck's destination is the coordinates of its fire.
        assertEquals(fire.getCoord(), trucksWithFire.get(0).getCoordArrive());
        List<Truck> trucksWithoutFire = APIDatabase.getTruckWithoutFire(90, 180, -180, -90);
        assertEquals(2, trucksWithoutFire.size());
        assertEquals(1, APIDatabase.getTruckWithoutFire(45.755f, 4.86f, 4.84f, 45.745f).size());
    }

    @Test
    void postFireSetsTheFireAtTheseCoordinatesAndZeroPutsItOut() {
        Coordonnees coord = new Coordonnees(10.5f, 20.25f);
        APIDatabase.postFire(coord, 5);
        // Posting at the same coordinates again changes that fire rather than adding a second one.
        APIDatabase.postFire(coord, 7);
        List<Fire> fires = APIDatabase.getFires(11, 21, 20, 10);
        assertEquals(1, fires.size());
        assertEquals(coord, fires.get(0).getCoord());
        assertEquals(7, fires.get(0).getIntensity());
        APIDatabase.postFire(coord, 0);
        assertEquals(0, APIDatabase.getFires(11, 21, 20, 10).size());
    }

    @Test
    void putTruckMovesTheTruck() {
        APIDatabase.putTruck(new Coordonnees(46.5f, 5.25f), "2");
        List<Truck> trucks = APIDatabase.getTruckWithoutFire(47, 6, 5, 46);
        assertEquals(1, trucks.size());
        assertEquals("2", trucks.get(0).getId());
        assertEquals(new Coordonnees(46.5f, 5.25f), trucks.get(0).getCoordActuel());
    }
}
