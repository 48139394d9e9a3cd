package pribera;

/**
 * What a cell of the arena holds. UNKNOWN is given for positions outside the arena.
 */
public enum OccupancyType {
	/**
	 * MyGridCell prints each name's first letter as the map mark, so new names need a fresh
	 * initial.
	 */
	EMPTY, OBSTACLE, RED, GREEN, BLUE, PREY, UNKNOWN
}
