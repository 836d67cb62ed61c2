/*
 * Runs one step of a fire beside one truck and checks how the intensity moves depending on whether
 * the truck stands on the fire.
 */
import Simulator.src.com.cpe.incendie.Coordonnees;
import Simulator.src.com.cpe.incendie.Fire;
import Simulator.src.com.cpe.incendie.Truck;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FireTest {

    /**
     * Builds a fresh fire at the fixed point on each call, so no state carries over between runs.
     */
    static int afterRun(int intensity, Truck truck) {
        Fire fire = new Fire(new Coordonnees(45.78f, 4.8f), intensity);
        fire.setTrucks(List.of(truck));
        fire.run();
        return fire.getIntensity();
    }

    @Test
    void aTruckStandingOnTheFireLowersItAndAnyFireGrowsByOneAtMost() {
        Truck onTheFire = new Truck(new Coordonnees(45.78f, 4.8f), new Coordonnees(45.78f, 4.8f), "1", "AB-123-CD", "1");
        Truck elsewhere = new Truck(new Coordonnees(45.75f, 4.85f), new Coordonnees(45.78f, 4.8f), "2", "EF-456-GH", "1");
        // Each case allows two results, so it is repeated 100 times to meet both; an uncovered
        // fire at 254 must stay at 254.
        for (int i = 0; i < 100; i++) {
            int intensity = afterRun(5, onTheFire);
            assertTrue(intensity == 4 || intensity == 5, "covered: " + intensity);
            intensity = afterRun(0, onTheFire);
            assertTrue(intensity == 0 || intensity == 1, "covered at 0: " + intensity);
            intensity = afterRun(5, elsewhere);
            assertTrue(intensity == 5 || intensity == 6, "uncovered: " + intensity);
            assertEquals(254, afterRun(254, elsewhere));
        }
    }
}
