/*
 * Exercises moving, turning, sensing and status printing through RobotMonitor on one arena that
 * every test shares. openArena builds the window and map once, so grid changes made by one test
 * carry into later ones. The map puts an obstacle at row 3, column 1 and RED, GREEN and BLUE in
 * row 1, columns 3 to 5.
 */
package pribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The robot jobs through EnvController and RobotMonitor, on an arena 12 cells wide and 4 high
 * (needs a display, e.g. under Xvfb). Cell (row, column) has its centre at (column * 350 + 175,
 * row * 350 + 175).
 */
public class EnvControllerTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static EnvController env;

	@BeforeClass
	public static void openArena() throws Exception {
		File map = folder.newFile("map.csv");
		Files.write(map.toPath(), "3, 1, OBSTACLE\n1, 3, RED\n1, 4, GREEN\n1, 5, BLUE\n".getBytes());
		env = new EnvController(map.getPath(), 12, 4);
	}

	private static RobotMonitor prey() {
		return new RobotMonitor(env.getAndSetPrey(), 50);
	}

	@Test
	public void robotsStartAtInnerCellCentres() {
		SimulatedRobot[] robots = { env.getAndSetPrey(), env.getAndSetHunter(0), env.getAndSetHunter(1),
				env.getAndSetHunter(2), env.getAndSetHunter(3) };
		for (SimulatedRobot r : robots) {
			// A remainder of 175 puts the robot at a cell centre, and columns 1 to 10 with rows 1
			// to 2 keep it off the outer ring of the 12-by-4 grid.
			assertEquals(175, r.getX() % 350);
			assertEquals(175, r.getY() % 350);
			assertTrue("x = " + r.getX(), r.getX() / 350 >= 1 && r.getX() / 350 <= 10);
			assertTrue("y = " + r.getY(), r.getY() / 350 >= 1 && r.getY() / 350 <= 2);
		}
	}

	@Test
	public void travelMovesAlongTheHeadingAndStopsAtAnObstacle() {
		RobotMonitor prey = prey();
		assertTrue(prey.setTravelSpeed(100));
		// Accepted speeds include 100 but not 9 or 101, and a refused value leaves the speed
		// unchanged.
		assertFalse(prey.setTravelSpeed(9));
		assertFalse(prey.setTravelSpeed(101));
		assertEquals(100, prey.getSimulatedRobot().getTravelSpeed());
		prey.setPose(525, 525, 0);
		// Heading 0 points along growing y, so the robot goes from the centre of row 1 to the
		// centre of row 2.
		prey.travel(350);
		assertEquals(525, prey.getX());
		assertEquals(875, prey.getY());
		assertFalse(prey.isBumperPressed());
		// The obstacle at row 3 begins at y = 1050, and the body's radius is 100
		prey.travel(350);
		// The second leg would reach y = 1225, but the robot halts at 945 with the bumper pressed.
		assertEquals(945, prey.getY());
		assertTrue(prey.isBumperPressed());
	}

	@Test
	public void rotateTurnsTheHeading() {
		RobotMonitor prey = prey();
		prey.setTravelSpeed(100);
		prey.setPose(525, 525, 0);
		prey.rotate(90);
		assertEquals(90, prey.getHeading());
		// After the 90 degree turn, the same 350 goes along growing x, from column 1 to column 2.
		prey.travel(350);
		assertEquals(875, prey.getX());
		assertEquals(525, prey.getY());
	}

	@Test
	public void sensorDirectionTurnsWithinItsRange() {
		RobotMonitor prey = prey();
		prey.setDirection(45);
		assertEquals(45, prey.getDirection());
		prey.setDirection(120);
		assertEquals(45, prey.getDirection());
		// While the robot turns left, the sensor still turns toward its target
		prey.getSimulatedRobot().rotate(-90);
		prey.setDirection(90);
		// The turn started on the SimulatedRobot itself is still running after setDirection
		// returns.
		assertFalse(prey.getSimulatedRobot().isAtRotation());
	}

	@Test
	public void colourSensorReadsTheCellUnderneath() {
		RobotMonitor prey = prey();
		prey.setPose(1225, 525, 0);
		// (1225, 525) is row 1, column 3, and each later pose steps one column; the empty cell at
		// row 1, column 1 reads WHITE.
		assertEquals(Color.RED, prey.getCSenseColor());
		prey.setPose(1575, 525, 0);
		assertEquals(Color.GREEN, prey.getCSenseColor());
		prey.setPose(1925, 525, 0);
		assertEquals(Color.BLUE, prey.getCSenseColor());
		prey.setPose(525, 525, 0);
		assertEquals(Color.WHITE, prey.getCSenseColor());
	}

	@Test
	public void rangeSensorFindsObstaclesForThePreyAndThePreyForHunters() {
		RobotMonitor prey = prey();
		prey.setPose(525, 525, 0);
		// Facing growing y from row 1, the prey reads 430 toward the obstacle in row 3, whose edge
		// is 525 away.
		assertEquals(430, prey.getUSenseRange());
		RobotMonitor hunter = new RobotMonitor(env.getAndSetHunter(0), 50);
		hunter.setPose(525, 525, 0);
		assertEquals(2550, hunter.getUSenseRange());
		hunter.setPose(2625, 525, 0);
		// The grid is indexed [row][column]; PREY two rows ahead of the hunter gives the same 430,
		// and the cell stays PREY for later tests.
		env.getGrid()[3][7].setCellType(OccupancyType.PREY);
		assertEquals(430, hunter.getUSenseRange());
	}

	@Test
	public void startedMonitorPrintsTheStatus() throws Exception {
		RobotMonitor prey = prey();
		prey.setPose(875, 525, 45);
		String status = "Pose: (875,525) with heading 45";
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			prey.monitorRobotStatus(true);
			prey.start();
			// Polls at most 40 times, 50 ms apart, about two seconds in all.
			for (int i = 0; i < 40 && !out.toString().contains(status); ++i) {
				Thread.sleep(50);
			}
		} finally {
			// Runs in finally, so printing stops and System.out is restored even when the wait
			// times out.
			prey.monitorRobotStatus(false);
			System.setOut(stdout);
		}
		assertTrue(out.toString(), out.toString().contains(status));
	}

	@Test
	public void updateTitleNamesTheEpisode() {
		env.updateTitle("3");
		assertTrue(Arrays.stream(Frame.getFrames()).anyMatch(f -> f.getTitle().equals("Arena Grid Map Episode: 3")));
	}
}
