package pribera;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * Grid model of the arena: cell types loaded from a comma-separated file, plus fixed cell
 * dimensions in millimetres.
 */
public class ArenaModel {

	// Grid representing model
	private final MyGridCell[][] grid;
	// Delimited files used to build arena map
	private final String configFileName;
	// Arena dimensions in cells
	private final int arenaWidthInCells;
	private final int arenaHeightInCells;
	// Global (for all cells) width in mm
	private static final int CELLWIDTH = 350;
	// Global (for all cells) height in mm
	private static final int CELLHEIGHT = 350;

	/**
	 * Creates Arena Grid model, based on given rows and columns, and initialises
	 * all cells as EMPTY, then loads the cells given in the config file.
	 * 
	 * @param configFileName
	 * @param arenaWidthInCells
	 * @param arenaHeightInCells
	 */
	public ArenaModel(String configFileName, int arenaWidthInCells, int arenaHeightInCells) {
		this.arenaWidthInCells = arenaWidthInCells;
		this.arenaHeightInCells = arenaHeightInCells;
		this.configFileName = configFileName;
		// The grid is indexed [row][column], so height is the first dimension. Every cell starts
		// empty.
		this.grid = new MyGridCell[arenaHeightInCells][arenaWidthInCells];
		for (int row = 0; row < arenaHeightInCells; ++row) {
			for (int col = 0; col < arenaWidthInCells; ++col) {
				grid[row][col] = MyGridCell.getEmptyCell();
			}
		}
		readConfig();
	}

	/**
	 * Updates status of a cell
	 * 
	 * @param Column
	 * @param Row
	 * @param type
	 * @return Boolean
	 */
	private Boolean setOccupancy(int Column, int Row, OccupancyType type) {

		MyGridCell loc;
		Boolean done = false;
		// Check for valid bounds
		if ((Row >= 0) && (Row < grid.length) && (Column >= 0) && (Column < grid[Row].length)) {
			loc = grid[Row][Column];
			if (Boolean.TRUE.equals(loc.isEmpty())) {			
				loc.setCellType(type);
				done = true;
			}
		}
		return done;
	}

	/**
	 * Retrieves type of cell
	 * 
	 * @param Column
	 * @param Row
	 * @return OccupancyType
	 */
	public OccupancyType getOccupancy(int Column, int Row) {
		// Out-of-range coordinates, including negative ones, yield UNKNOWN instead of throwing, so
		// callers may probe past the arena edge.
		if ((Row >= 0) && (Row < grid.length) && (Column >= 0) && (Column < grid[Row].length)) {
			return grid[Row][Column].getCellType();
		} else {
			return OccupancyType.UNKNOWN;
		}
	}

	/**
	 * Parses configuration file details
	 * 
	 * @param line
	 */
	private void parseConfigLine(String line) {
		try (Scanner scanner = new Scanner(line)) {
			// Fields are split on commas with optional surrounding whitespace. For example, "3 ,
			// 4,OBSTACLE" gives 3, 4 and "OBSTACLE".
			scanner.useDelimiter("\\s*,\\s*");
			int row = scanner.nextInt();
			int col = scanner.nextInt();
			String typeName = scanner.next();
			// Unrecognised type names stay EMPTY and are then ignored without any message.
			OccupancyType type = OccupancyType.EMPTY;
			if (typeName.equals("OBSTACLE")) {
				type = OccupancyType.OBSTACLE;
			} else if (typeName.equals("BLUE")) {
				type = OccupancyType.BLUE;
			} else if (typeName.equals("GREEN")) {
				type = OccupancyType.GREEN;
			} else if (typeName.equals("RED")) {
				type = OccupancyType.RED;	
			}
			if (type != OccupancyType.EMPTY) {
				if (Boolean.FALSE.equals(setOccupancy(col, row, type))) {
					System.err.println("Error in parseConfigLine setting (" + row + "," + col + ")");
				}
			}
		} catch (NoSuchElementException e) {
			// Malformed lines are skipped
		}
	}

	/**
	 * Reads the given config file
	 * 
	 * @return Boolean
	 */
	private Boolean readConfig() {
		// This always returns true. A missing file only prints a stack trace and leaves every cell
		// empty.
		try (Scanner scanner = new Scanner(new File(this.configFileName))) {
			while (scanner.hasNextLine()) {
				parseConfigLine(scanner.nextLine());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns arena height
	 * @return arenaHeightInCells
	 */
	public int getArenaHeightInCells() {
		return arenaHeightInCells;
	}

	/**
	 * Returns arena width
	 * @return arenaWidthInCells
	 */
	public int getArenaWidthInCells() {
		return arenaWidthInCells;
	}

	/**
	 * Returns map grid
	 * @return grid
	 */
	public MyGridCell[][] getGrid() {
		return grid;
	}

	/**
	 * Returns grid cell height
	 * @return CELLHEIGHT
	 */
	public int getCellHeight() {
		return CELLHEIGHT;
	}
	
	/**
	 * Returns grid cell width
	 * @return CELLWIDTH
	 */
	public int getCellWidth() {
		return CELLWIDTH;
	}

	/**
	 * Returns the state of the map
	 * @return String
	 */
	@Override
	public String toString() {
		StringBuilder build = new StringBuilder("Arena: " + getArenaWidthInCells() + " x " + getArenaHeightInCells() + "\n");
		for (MyGridCell[] row : grid) {
			for (MyGridCell loc : row) {
				build.append(loc);
			}
			build.append("\n");
		}
		return build.toString();
	}
}
