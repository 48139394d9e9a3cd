package pribera;

/**
 * One cell of the arena grid, holding its occupancy type.
 */
public class MyGridCell {
	/**
	 * Current type of the cell
	 */
	private OccupancyType cellType = OccupancyType.EMPTY;

	/**
	 * Returns a new EMPTY cell, so setting one cell changes no other
	 * @return MyGridCell
	 */
	public static MyGridCell getEmptyCell() {
		return new MyGridCell();
	}

	/**
	 * Returns cell type
	 * @return cellType
	 */
	public OccupancyType getCellType() {
		return cellType;
	}

	/**
	 * Updates cell type
	 * @param cellType
	 */
	public void setCellType(OccupancyType cellType) {
		// A null type is stored as given, and toString then throws NullPointerException.
		this.cellType = cellType;
	}

	/**
	 * Returns whether the cell is EMPTY
	 * @return Boolean
	 */
	public Boolean isEmpty() {
		return cellType == OccupancyType.EMPTY;
	}

	/**
	 * Returns one mark for the cell, the first letter of its type
	 * @return String
	 */
	@Override
	public String toString() {
		// Every type begins with a different letter, so one character per cell is enough for the
		// map. For example EMPTY prints E and OBSTACLE prints O.
		return cellType.name().substring(0, 1);
	}
}
