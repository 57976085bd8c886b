import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JMenuBar;

import org.gjt.sp.jedit.jEdit;
import org.junit.jupiter.api.Test;

/**
 * The program's start: settings folder in the working directory, main window with its menu bar.
 */
public class StartTest {

	@Test
	public void startShowsMainWindow() throws IOException {
		File settings = new File(".simforge");
		settings.mkdirs();
		String stub = new File("stubs/omc").getAbsolutePath();
		try (FileWriter w = new FileWriter(new File(settings, "settings.properties"))) {
			w.write("OPENMODELICAHOME=" + stub + "\nOPENMODELICALIBRARY=" + stub + "/lib\nLD_LIBRARY_PATH=" + stub + "/lib\n");
		}
		Start.main(new String[0]);
		assertTrue(jEdit.edit.isVisible());
		JMenuBar bar = jEdit.edit.getJMenuBar();
		assertEquals("File", bar.getMenu(0).getText());
		assertEquals("Help", bar.getMenu(bar.getMenuCount() - 1).getText());
		assertTrue(bar.getMenu(0).isEnabled());
		assertTrue(!bar.getMenu(4).isEnabled(), "Window needs a project");
	}
}
