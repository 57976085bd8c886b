package GUI.common;

import static GUI.TestGui.dialog;
import static GUI.TestGui.edt;
import static GUI.TestGui.find;
import static GUI.TestGui.newLD;
import static GUI.TestGui.openProject;
import static GUI.TestGui.press;
import static GUI.TestGui.run;
import static GUI.TestGui.start;
import static GUI.TestGui.waitFor;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GUI.common.JInternalFrame.project.JInternalProject;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Help menu (About, the manuals in the PDF viewer) and the Window menu (Tile, Cascade, the
 * projects) with the project combo of the main window.
 */
public class WindowJobsTest {

	@TempDir
	Path tmp;
	EditorWindow2 main;

	@AfterEach
	public void close() throws Exception {
		// Runs after each test, so the window closes even when the test fails.
		run(() -> main.dispose());
	}

	/** Help > About, then each manual: the viewer shows it, and closing it leaves the program running. */
	@Test
	public void aboutAndManuals() throws Exception {
		main = start(tmp);
		press(main.getJMenuBar(), "About");
		Window about = dialog("About");
		press(about, "OK");
		waitFor(() -> !about.isShowing());
		// Each row holds a Help menu item and the file name its viewer's title ends with.
		String[][] docs = { { "User's guide", "MinimalHowto.pdf" }, { "Modelica language reference", "ModelicaSpec30.pdf" },
				{ "IEC61131.3 language reference", "IEC61131.3-Spec.pdf" } };
		for (String[] d : docs) {
			press(main.getJMenuBar(), d[0]);
			// A one-element array, so the lambda can hand out the viewer it finds.
			PDFViewer[] v = new PDFViewer[1];
			waitFor(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof PDFViewer && w.isShowing() && ((PDFViewer) w).getTitle().endsWith(d[1]))
						v[0] = (PDFViewer) w;
				return v[0] != null;
			});
			// Sends the event a title-bar close sends, so the viewer's own close handling runs
			// instead of a bare dispose.
			run(() -> v[0].dispatchEvent(new WindowEvent(v[0], WindowEvent.WINDOW_CLOSING)));
			// A disposed window is no longer displayable; the main window must still be showing
			// afterwards.
			waitFor(() -> !v[0].isDisplayable());
		}
		assertTrue(main.isShowing());
	}

	/** Two projects, two LD programs: Tile, Cascade, and switching projects by the Window menu and the combo. */
	@Test
	public void tileCascadeAndProjects() throws Exception {
		main = start(tmp);
		File a = tmp.resolve("alpha").toFile(), b = tmp.resolve("beta").toFile();
		a.mkdirs();
		b.mkdirs();
		JInternalProject pa = openProject(a), pb = openProject(b);
		JDesktopPane desk = find(main, JDesktopPane.class).get(0);
		newLD("p1");
		newLD("p2");
		// Only visible frames that are not icons are laid out and checked.
		List<JInternalFrame> f = new ArrayList<JInternalFrame>();
		for (JInternalFrame x : edt(() -> desk.getAllFrames()))
			if (x.isVisible() && !x.isIcon())
				f.add(x);
		assertTrue(f.size() >= 2);
		// Tile: no two frames overlap; Cascade: equal sizes on the diagonal, each at its own place
		window("Tile");
		// Layout may finish later, so every pair is checked until none overlap.
		waitFor(() -> {
			for (JInternalFrame x : f)
				for (JInternalFrame y : f)
					if (x != y && x.getBounds().intersects(y.getBounds()))
						return false;
			return true;
		});
		window("Cascade");
		waitFor(() -> {
			Set<Integer> at = new HashSet<Integer>();
			for (JInternalFrame x : f)
				if (x.getX() != x.getY() || !x.getSize().equals(f.get(0).getSize()) || !at.add(x.getX()))
					return false;
			return true;
		});

		// the combo picks alpha, the Window menu beta, the combo alpha again
		ProjectComboBox combo = find(main, ProjectComboBox.class).get(0);
		// Index 0 is alpha, the project opened first.
		run(() -> combo.setSelectedIndex(0));
		assertSame(pa, main.getProjectSelected());
		window("beta");
		waitFor(() -> main.getProjectSelected() == pb);
		run(() -> combo.setSelectedIndex(0));
		assertSame(pa, main.getProjectSelected());
		assertTrue(edt(() -> SwingUtilities.isDescendingFrom(pa.getLeftPanel(), main)), "alpha's tree shown");
	}

	/** Opens the Window menu of the current menu bar (it is filled on opening) and chooses item. */
	private void window(String item) throws Exception {
		// The Window menu is looked up by its text each time on the current menu bar.
		JMenu w = edt(() -> {
			for (JMenu m : find(main.getJMenuBar(), JMenu.class))
				if (m.getText().equals("Window"))
					return m;
			return null;
		});
		// Selecting the menu fills it with its items before the item is pressed; deselecting
		// closes it again.
		run(() -> w.setSelected(true));
		press(w, item);
		run(() -> w.setSelected(false));
	}
}
