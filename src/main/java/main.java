/**
 * Starts the dispatcher over the whole globe, with latitude ±90 and longitude ±180, and runs it
 * forever.
 */
public class main {
	static float north = 90;
	static float east = 180;
	static float west = -180; 
	static float south = -90;
    public static void main(String[] args) {
    	emergencyManager manager = emergencyManager.initialiser(north,east,west,south); 
    	manager.run();
    }
}
