import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GUI.TestGui;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenuBar;

import org.gjt.sp.jedit.jEdit;
import org.junit.jupiter.api.Test;

/**
 * The program's start: settings folder in the working directory, main window with its menu bar.
 * The user's settings file there is put back as it was.
 */
public class StartTest {

	@Test
	public void startShowsMainWindow() throws Exception {
		File dir = new File(".simforge");
		File file = new File(dir, "settings.properties");
		// The working directory's settings are kept here and put back in the finally block.
		boolean hadDir = dir.exists();
		// Null means there was no settings file, so the test's own file is deleted afterwards.
		byte[] before = file.exists() ? Files.readAllBytes(file.toPath()) : null;
		try {
			TestGui.settings(dir);
			Start.main(new String[0]);
			assertTrue(jEdit.edit.isVisible());
			JMenuBar bar = jEdit.edit.getJMenuBar();
			assertEquals("File", bar.getMenu(0).getText());
			assertEquals("Help", bar.getMenu(bar.getMenuCount() - 1).getText());
			assertTrue(bar.getMenu(0).isEnabled());
			// Menu 4 is Window; it stays disabled until a project is open.
			assertTrue(!bar.getMenu(4).isEnabled(), "Window needs a project");
		} finally {
			TestGui.run(() -> jEdit.edit.dispose());
			if (before != null) {
				Files.write(file.toPath(), before);
			} else {
				// The folder is removed only when this test made it.
				file.delete();
				if (!hadDir) {
					dir.delete();
				}
			}
		}
	}
}
