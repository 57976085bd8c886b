package GUI.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GUI.common.JDialog.JTextFieldFile;
import GUI.common.JInternalFrame.project.JInternalProject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.gjt.sp.jedit.jEdit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window's project jobs, driven as the menus and dialogs do: New project (first with an
 * empty name), New file (an LD program), Save as, Close of the active frame, Close all, Open
 * project, Delete project.
 */
public class ProjectJobsTest {

	@TempDir
	Path tmp;

	@Test
	public void newProjectNewFileClose() throws Exception {
		File settings = tmp.resolve("settings").toFile();
		settings.mkdirs();
		String stub = new File("stubs/omc").getAbsolutePath();
		try (FileWriter w = new FileWriter(new File(settings, "settings.properties"))) {
			w.write("OPENMODELICAHOME=" + stub + "\nOPENMODELICALIBRARY=" + stub + "/lib\nLD_LIBRARY_PATH=" + stub + "/lib\n");
		}
		jEdit.main(new String[] { "-settings=" + settings.getAbsolutePath() }, new String[0]);
		EditorWindow2 main = jEdit.edit;
		File parent = tmp.resolve("projects").toFile();
		parent.mkdirs();
		try {
			// File > New project, Ok with an empty name, then with "demo"
			menu(main, "New project");
			Window d = waitDialog("Creating project");
			SwingUtilities.invokeAndWait(() -> find(d, JTextFieldFile.class).get(0).setFile(parent));
			SwingUtilities.invokeLater(() -> button(d, "Ok").doClick());
			// the "Invalid name" message (another test's thread may have answered it already)
			Window err = findDialog("Error", 40);
			if (err != null) {
				SwingUtilities.invokeAndWait(() -> {
					if (err.isShowing()) {
						button(err, "OK").doClick();
					}
				});
			}
			Thread.sleep(200);
			assertTrue(d.isShowing(), "an empty name keeps the dialog open");
			assertTrue(main.getProjects().isEmpty());
			SwingUtilities.invokeAndWait(() -> {
				for (JTextField t : find(d, JTextField.class)) {
					if (!(t instanceof JTextFieldFile)) {
						t.setText("demo");
					}
				}
				button(d, "Ok").doClick();
			});
			File demo = new File(parent, "demo");
			waitFor(() -> main.getProjectSelected() != null);
			for (String sub : new String[] { "Modelica", "IEC61131", "Results", "Temp" }) {
				assertTrue(new File(demo, sub).isDirectory(), sub);
			}
			assertTrue(new File(demo, "Properties.xml").isFile());
			JInternalProject p = main.getProjectSelected();
			assertEquals(demo, p.getFile());
			assertTrue(SwingUtilities.isDescendingFrom(p.getLeftPanel(), main), "tree in the left panel");

			// File > New file: LD program prog1
			menu(main, "New file");
			Window nf = waitDialog("Creating file");
			SwingUtilities.invokeAndWait(() -> {
				find(nf, JTextField.class).get(0).setText("prog1");
				find(nf, JComboBox.class).get(0).setSelectedItem(parser.Type.LD);
				button(nf, "OK").doClick();
			});
			File prog = new File(demo, "IEC61131" + File.separator + "prog1.xml");
			waitFor(() -> selectedTitle(main).equals("LD prog1.xml"));
			assertEquals(parser.Type.LD, EditorWindow2.verifyTypeFile(prog));
			JInternalFrame ld = desk(main).getSelectedFrame();
			assertTrue(p.getFrameUnderProject().contains(ld));

			// File > Save as: a copy beside it, opened
			menu(main, "Save as");
			Window sa = waitDialog("Creating file");
			SwingUtilities.invokeAndWait(() -> {
				find(sa, JTextField.class).get(0).setText("prog2");
				button(sa, "OK").doClick();
			});
			waitFor(() -> selectedTitle(main).equals("LD prog2.xml"));
			assertEquals(parser.Type.LD, EditorWindow2.verifyTypeFile(new File(prog.getParentFile(), "prog2.xml")));
			JInternalFrame ld2 = desk(main).getSelectedFrame();
			menu(main, "Close");
			waitFor(() -> ld2.getParent() == null);
			SwingUtilities.invokeAndWait(() -> EditorWindow2.setVisibleFrame(ld));

			// File > Close closes the active frame only
			menu(main, "Close");
			waitFor(() -> ld.getParent() == null);
			assertFalse(p.getFrameUnderProject().contains(ld));
			assertEquals(1, main.getProjects().size());

			// File > Close all closes the project and its frames
			menu(main, "Close all");
			waitFor(() -> main.getProjects().isEmpty());
			assertNull(main.getProjectSelected());
			assertEquals(0, desk(main).getAllFrames().length);
			SwingUtilities.invokeAndWait(() -> assertFalse(item(main, "New file").isEnabled()));

			// File > Open project, then Delete project removes the folder
			menu(main, "Open project");
			Window op = waitDialog("Open project");
			SwingUtilities.invokeAndWait(() -> {
				JFileChooser ch = find(op, JFileChooser.class).get(0);
				ch.setSelectedFile(demo);
				ch.approveSelection();
			});
			waitFor(() -> main.getProjectSelected() != null);
			assertEquals(demo, main.getProjectSelected().getFile());
			menu(main, "Delete project");
			Window conf = findDialog("Delete project", 40);
			if (conf != null) {
				SwingUtilities.invokeAndWait(() -> {
					if (conf.isShowing()) {
						button(conf, "Yes").doClick();
					}
				});
			}
			waitFor(() -> !demo.exists());
			assertTrue(main.getProjects().isEmpty());
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
	}

	private static JDesktopPane desk(EditorWindow2 main) {
		return find(main.getContentPane(), JDesktopPane.class).get(0);
	}

	private static String selectedTitle(EditorWindow2 main) {
		JInternalFrame f = desk(main).getSelectedFrame();
		return f == null ? "" : f.getTitle();
	}

	private static JMenuItem item(EditorWindow2 main, String text) {
		for (JMenuItem i : find(main.getJMenuBar(), JMenuItem.class)) {
			if (text.equals(i.getText()) && !(i instanceof JMenu)) {
				return i;
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/** Clicks a menu item of the main window's current menu bar (later: it may open a dialog). */
	private static void menu(EditorWindow2 main, String text) throws Exception {
		SwingUtilities.invokeLater(() -> item(main, text).doClick());
	}

	private static AbstractButton button(Container c, String text) {
		for (AbstractButton b : find(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static Window waitDialog(String title) throws Exception {
		Window w = findDialog(title, 200);
		if (w == null) {
			throw new AssertionError("no dialog " + title);
		}
		return w;
	}

	private static Window findDialog(String title, int tries) throws Exception {
		for (int i = 0; i < tries; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle())) {
					return w;
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static void waitFor(java.util.function.BooleanSupplier c) throws Exception {
		for (int i = 0; i < 200; i++) {
			final boolean[] ok = new boolean[1];
			SwingUtilities.invokeAndWait(() -> ok[0] = c.getAsBoolean());
			if (ok[0]) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("condition not reached");
	}

	private static <T> List<T> find(Component c, Class<T> k) {
		List<T> l = new ArrayList<T>();
		if (k.isInstance(c)) {
			l.add(k.cast(c));
		}
		if (c instanceof JMenu) {
			for (Component ch : ((JMenu) c).getMenuComponents()) {
				l.addAll(find(ch, k));
			}
		}
		if (c instanceof Container) {
			for (Component ch : ((Container) c).getComponents()) {
				l.addAll(find(ch, k));
			}
		}
		return l;
	}
}
