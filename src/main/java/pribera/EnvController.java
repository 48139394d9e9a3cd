package pribera;

public class EnvController {
	/**
	 * Model of arena
	 */
	private final ArenaModel model;
	/**
	 * View reference
	 */
	private final ArenaModelView view;
	
	/**
	 * Sets up model and view
	 * 
	 * @param configFileName
	 * @param arenaWidthInCells
	 * @param arenaHeightInCells
	 */
	public EnvController(String configFileName, int arenaWidthInCells, int arenaHeightInCells) {
		// The view opens its window as soon as it is built, so the model must exist first.
		model = new ArenaModel(configFileName, arenaWidthInCells, arenaHeightInCells);
		view = new ArenaModelView(model);
	}
	
	/**
	 * Returns grid
	 * @return model.getGrid
	 */
	public MyGridCell[][] getGrid() {
		return model.getGrid();
	}

	/**
	 * Returns a single simulated robot
	 * 
	 * @return SimulatedRobot
	 */
	public SimulatedRobot getAndSetPrey() {
		// The robot is registered with the view before its thread starts, so it is drawn from the
		// first repaint onward.
		SimulatedRobot r = new SimulatedRobot(this, model, "PREY");
		view.setPrey(r);
		r.start();
		return r;
	}
	
	/**
	 *  Returns given simulated robot
	 * 
	 * @param i
	 * @return SimulatedRobot
	 */
	public SimulatedRobot getAndSetHunter(int i) {
		// i picks the view's hunter slot, which must be 0 to 3.
		SimulatedRobot r = new SimulatedRobot(this, model, "HUNTER");
		view.setHunter(r, i);
		r.start();
		return r;
	}
	
	/**
	 * Updates window title
	 * @param string
	 */
	public void updateTitle(String string) {
		view.updateTitle("Episode: " + string);
	}
	/**
	 * Redraws map
	 */
	public void updateEnv() {
		view.update();
	}
}
