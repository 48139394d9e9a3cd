package pribera;

/**
 * Starts the simulator: opens the arena window with a prey, whose status is printed every second,
 * and four hunters.
 */
public class Main {

	/**
	 * @param args map file, arena width in cells, arena height in cells
	 */
	public static void main(String[] args) {
		// Arguments are read by position: fewer than three, or a size that isn't a whole number,
		// ends the program with an exception.
		EnvController env = new EnvController(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]));
		RobotMonitor prey = new RobotMonitor(env.getAndSetPrey(), 1000);
		prey.monitorRobotStatus(true);
		prey.start();
		// Hunters are numbered 0 to 3, and each gets its own starting cell.
		for (int i = 0; i < 4; ++i) {
			env.getAndSetHunter(i);
		}
	}
}
