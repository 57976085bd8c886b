package GUI.common;

import static GUI.TestGui.answer;
import static GUI.TestGui.button;
import static GUI.TestGui.dialog;
import static GUI.TestGui.find;
import static GUI.TestGui.newLD;
import static GUI.TestGui.press;
import static GUI.TestGui.run;
import static GUI.TestGui.selected;
import static GUI.TestGui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GUI.TestGui;
import GUI.common.JDialog.JTextFieldFile;
import GUI.common.JInternalFrame.project.JInternalProject;

import java.awt.Window;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window's project jobs, driven as the menus and dialogs do: New project (first with an
 * empty name), New file (an LD program), Save as, Close of the active frame, Close all, Open
 * project, Delete project.
 */
public class ProjectJobsTest {

	/**
	 * JUnit makes a fresh folder for this test and deletes it afterwards, so the project and its
	 * files never outlive the run.
	 */
	@TempDir
	Path tmp;

	@Test
	public void newProjectNewFileClose() throws Exception {
		EditorWindow2 main = TestGui.start(tmp);
		File parent = tmp.resolve("projects").toFile();
		parent.mkdirs();
		try {
			// File > New project, Ok with an empty name, then with "demo"
			press(main.getJMenuBar(), "New project");
			Window d = dialog("Creating project");
			// The file field gets the parent folder, so the project is made under the temporary
			// folder; the name field is left empty for the first Ok.
			run(() -> find(d, JTextFieldFile.class).get(0).setFile(parent));
			press(d, "Ok");
			assertEquals("Invalid name", answer("Error", "OK"));
			// Gives a dialog wrongly closed by the error time to disappear before isShowing is
			// checked.
			Thread.sleep(200);
			assertTrue(d.isShowing(), "an empty name keeps the dialog open");
			assertTrue(main.getProjects().isEmpty());
			// Every plain text field except the file field gets the name; typing and the click
			// share one event-thread task.
			run(() -> {
				for (JTextField t : find(d, JTextField.class)) {
					if (!(t instanceof JTextFieldFile)) {
						t.setText("demo");
					}
				}
				button(d, "Ok").doClick();
			});
			File demo = new File(parent, "demo");
			// Creating the project finishes after the click returns, so the test waits for it to
			// become the selected project.
			waitFor(() -> main.getProjectSelected() != null);
			// A new project must hold these four folders and Properties.xml.
			for (String sub : new String[] { "Modelica", "IEC61131", "Results", "Temp" }) {
				assertTrue(new File(demo, sub).isDirectory(), sub);
			}
			assertTrue(new File(demo, "Properties.xml").isFile());
			JInternalProject p = main.getProjectSelected();
			assertEquals(demo, p.getFile());
			assertTrue(SwingUtilities.isDescendingFrom(p.getLeftPanel(), main), "tree in the left panel");

			// File > New file: LD program prog1, opened at a usable size
			JInternalFrame ld = newLD("prog1");
			File prog = new File(demo, "IEC61131" + File.separator + "prog1.xml");
			assertEquals(parser.Type.LD, EditorWindow2.verifyTypeFile(prog));
			assertTrue(p.getFrameUnderProject().contains(ld));
			assertTrue(ld.getWidth() >= 400 && ld.getHeight() >= 300, "LD frame " + ld.getSize());

			// File > Save as: a copy beside it, opened
			press(main.getJMenuBar(), "Save as");
			Window sa = dialog("Creating file");
			run(() -> {
				find(sa, JTextField.class).get(0).setText("prog2");
				button(sa, "OK").doClick();
			});
			// The copy opens as the selected frame, titled with its type and file name.
			JInternalFrame ld2 = selected("LD prog2.xml");
			assertEquals(parser.Type.LD, EditorWindow2.verifyTypeFile(new File(prog.getParentFile(), "prog2.xml")));
			press(main.getJMenuBar(), "Close");
			waitFor(() -> ld2.getParent() == null);
			// After the copy closes, prog1 is made active again so the next Close targets it.
			run(() -> EditorWindow2.setVisibleFrame(ld));

			// File > Close closes the active frame only
			press(main.getJMenuBar(), "Close");
			waitFor(() -> ld.getParent() == null);
			assertFalse(p.getFrameUnderProject().contains(ld));
			assertEquals(1, main.getProjects().size());

			// File > Close all closes the project and its frames
			press(main.getJMenuBar(), "Close all");
			waitFor(() -> main.getProjects().isEmpty());
			assertNull(main.getProjectSelected());
			assertEquals(0, find(main.getContentPane(), JDesktopPane.class).get(0).getAllFrames().length);
			// With no project open, New file must be disabled.
			run(() -> assertFalse(button(main.getJMenuBar(), "New file").isEnabled()));

			// File > Open project, then Delete project removes the folder
			TestGui.openProject(demo);
			press(main.getJMenuBar(), "Delete project");
			// The confirmation is answered Yes; its message names the project.
			assertTrue(answer("Delete project", "Yes").startsWith("Do you want to delete the project demo"));
			waitFor(() -> !demo.exists());
			assertTrue(main.getProjects().isEmpty());
		} finally {
			// Disposed on the event thread even when an assertion fails, so no window outlives the
			// test.
			run(() -> main.dispose());
		}
	}
}
