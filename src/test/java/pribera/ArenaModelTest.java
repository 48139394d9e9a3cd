/*
 * Checks how ArenaModel reads a map of "row, column, TYPE" lines into a 5-by-3 grid, and what
 * getOccupancy and toString then report. The load helper writes the lines to a temporary file and
 * captures standard error while the model is built, so the tests can look for the messages printed
 * for refused lines.
 */
package pribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Map loading through ArenaModel, on a map 5 cells wide and 3 high.
 */
public class ArenaModelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * What loading printed on standard error
	 */
	private final ByteArrayOutputStream err = new ByteArrayOutputStream();

	/**
	 * Writes the given lines as a map file and loads it
	 */
	private ArenaModel load(String... lines) throws Exception {
		File map = folder.newFile("map.csv");
		Files.write(map.toPath(), String.join("\n", lines).getBytes());
		PrintStream stderr = System.err;
		// System.err is swapped only around the constructor and restored in finally, so a failed
		// load still leaves later code printing to the real stream.
		System.setErr(new PrintStream(err, true));
		try {
			return new ArenaModel(map.getPath(), 5, 3);
		} finally {
			System.setErr(stderr);
		}
	}

	@Test
	public void cellsLandAtTheirRowAndColumnAndBadLinesAreSkippedOrRefused() throws Exception {
		ArenaModel model = load(
				"0, 4, OBSTACLE",
				"1 ,0,BLUE",
				"2, 1, RED",
				"1, 1, PURPLE",
				"not a cell",
				"1, 2",
				"3, 0, OBSTACLE",
				"2, 1, GREEN",
				"2, 4, OBSTACLE");
		// getOccupancy takes the column first, so the line "0, 4" is read back at (4, 0).
		assertEquals(OccupancyType.OBSTACLE, model.getOccupancy(4, 0));
		assertEquals(OccupancyType.RED, model.getOccupancy(1, 2));
		// The PURPLE line, the text line and the two-field line leave their cells E, the GREEN
		// line leaves row 2, column 1 as R, and "1 ,0" is accepted despite the space before its
		// comma.
		assertEquals("Arena: 5 x 3\nEEEEO\nBEEEE\nEREEO\n", model.toString());
		assertTrue(err.toString(), err.toString().contains("Error in parseConfigLine setting (3,0)"));
		assertTrue(err.toString(), err.toString().contains("Error in parseConfigLine setting (2,1)"));
	}

	@Test
	public void outsideTheGridIsUnknown() throws Exception {
		ArenaModel model = load("0, 0, OBSTACLE");
		assertEquals(OccupancyType.OBSTACLE, model.getOccupancy(0, 0));
		assertEquals(OccupancyType.UNKNOWN, model.getOccupancy(-1, 0));
		assertEquals(OccupancyType.UNKNOWN, model.getOccupancy(5, 0));
		assertEquals(OccupancyType.UNKNOWN, model.getOccupancy(0, 3));
	}
}
