package pribera;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The program's start, on the sample map (needs a display, e.g. under Xvfb).
 */
public class MainTest {

	@Test
	public void mainShowsTheArenaWindow() {
		// Frames left by other tests are excluded, so only a window opened by main can pass.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		// arena.csv is read relative to the working directory.
		Main.main(new String[] { "arena.csv", "10", "10" });
		assertTrue(Arrays.stream(Frame.getFrames()).anyMatch(f -> !before.contains(f)
				&& f instanceof ArenaModelView && f.isShowing() && f.getTitle().equals("Arena Grid Map")));
	}
}
