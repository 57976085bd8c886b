package GUI.common.JInternalFrame.project;

import static GUI.TestGui.answer;
import static GUI.TestGui.button;
import static GUI.TestGui.dialog;
import static GUI.TestGui.edt;
import static GUI.TestGui.find;
import static GUI.TestGui.press;
import static GUI.TestGui.run;
import static GUI.TestGui.selected;
import static GUI.TestGui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GUI.TestGui;
import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.HTMLViewer.JInternalHtml;
import GUI.common.JInternalFrame.modelicaResult.ModelicaResultTreeNode;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jfree.data.xy.XYSeries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The project tree's popup menus on a project of the omc stand-in, chosen as a user does: Add class
 * (a dotted name refused), Remove Class, Reload in omc, Show Documentation, Delete File, Refresh
 * with a misplaced file; on a simulation result Show Dialog parameter (Run with a changed
 * parameter) and Move in Simulation results.
 */
public class ProjectTreeTest {

	@TempDir
	Path tmp;

	EditorWindow2 main;
	JTree tree;
	File dir;

	@AfterEach
	@Timeout(30)
	public void close() throws Exception {
		run(() -> main.dispose());
	}

	@Test
	public void classesAndFiles() throws Exception {
		open("package Lib\n  model A\n  end A;\n  model B\n  end B;\nend Lib;\n");
		// Lib expanded, collapsed and expanded again at once: A and B are listed once
		TreePath lib = new TreePath(node("Lib").getPath());
		run(() -> {
			tree.expandPath(lib);
			tree.collapsePath(lib);
			tree.expandPath(lib);
		});
		waitFor(() -> lookup("B") != null);
		Thread.sleep(500);
		assertEquals(2, (int) edt(() -> lookup("Lib").getChildCount()));
		// Add class on Lib: "a.b" is refused, then the package T is written into Lib.mo
		popup(node("Lib"), "Add class");
		Window add = dialog("Add class");
		run(() -> find(add, JTextField.class).get(0).setText("a.b"));
		press(add, "Ok");
		assertTrue(answer("Error", "OK").startsWith("There is a point in a.b"));
		Window again = dialog("Add class");
		run(() -> find(again, JTextField.class).get(0).setText("T"));
		press(again, "Ok");
		waitFor(() -> lookup("T") != null);
		assertTrue(Files.readString(mo("Lib")).contains("package T"));
		// Without the dialog, as LDToModelica creates it, "a.b" is refused once
		JInternalProject pr = edt(() -> main.getProjectSelected());
		SwingUtilities.invokeLater(() -> pr.createModelicaFile("a.b", ModelicaCreateOptions.SINGLELADDER));
		assertTrue(answer("Error", "OK").startsWith("There is a point in a.b"));
		assertThrows(AssertionError.class, () -> dialog("Error"));
		// Remove Class T, after the confirmation
		popup(lookup("T"), "Remove Class");
		assertEquals("Deleting class Lib.T.\nAre you sure?", answer("Deleting class", "Yes"));
		waitFor(() -> lookup("T") == null);
		assertFalse(Files.readString(mo("Lib")).contains("package T"));
		// Reload in omc after Lib.mo was rewritten on disk with C instead of A and B
		Files.writeString(mo("Lib"), "package Lib\n  model C\n  end C;\nend Lib;\n");
		popup(node("Lib.mo"), "Reload in omc");
		waitFor(() -> lookup("C") != null);
		assertTrue(lookup("A") == null && lookup("B") == null);
		// Show Documentation of Decay
		popup(node("Decay"), "Show Documentation");
		JInternalFrame html = selected("Html viewer: Decay");
		assertTrue(html instanceof JInternalHtml);
		assertTrue(edt(() -> find(html, JEditorPane.class).get(0).getText()).contains("Decay of x"));
		// Delete File Lib.mo: file and class gone
		popup(node("Lib.mo"), "Delete File");
		assertEquals("Deleting file Lib.mo.\nAre you sure?", answer("Deleting file", "Yes"));
		waitFor(() -> lookup("Lib") == null && lookup("Lib.mo") == null);
		assertFalse(mo("Lib").toFile().exists());
		// Refresh with a misplaced Modelica file in Results: moved to Modelica
		Files.writeString(new File(dir, "Results/Extra.mo").toPath(), "model Extra\nend Extra;\n");
		popup(node("Decay"), "Refresh");
		answer("Warning", "Yes");
		waitFor(() -> lookup("Extra.mo") != null);
		assertTrue(mo("Extra").toFile().exists() && !new File(dir, "Results/Extra.mo").exists());
	}

	/** The project's path holds a space. */
	@Test
	@Timeout(60)
	public void simulationResults() throws Exception {
		open(null);
		popup(node("Decay"), "Open class");
		selected("Modelica: my proj - Decay");
		press(main.getJMenuBar(), "Simulate");
		press(dialog("Simulate Decay"), "Simulate");
		waitFor(() -> lookup("Decay_res.plt") != null);
		PltNode plt = (PltNode) lookup("Decay_res.plt");
		waitFor(() -> plt.isLoaded());
		assertEquals(Math.exp(-2), last(plt), 1e-4);
		// Show Dialog parameter: k = 0.5, Run gives x(1) = exp(-0.5)
		popup(plt, "Show Dialog parameter");
		waitFor(() -> field("k") != null);
		JTextField k = edt(() -> field("k"));
		run(() -> k.setText("0.5"));
		press(SwingUtilities.getWindowAncestor(k), "Run");
		waitFor(() -> Math.abs(last(plt) - Math.exp(-0.5)) < 1e-4);
		run(() -> SwingUtilities.getWindowAncestor(k).dispose());
		// Move in Simulation results as Kept, deleting the temporary files
		popup(plt, "Move in Simulation results");
		Window in = dialog("Input");
		run(() -> find(in, JTextField.class).get(0).setText("Kept"));
		press(in, "OK");
		File kept = new File(dir, "Results/Kept.plt");
		waitFor(() -> kept.equals(plt.getFile()));
		assertTrue(kept.exists() && !new File(dir, "Temp/Decay_res.plt").exists() && !new File(dir, "Temp/Decay.exe").exists());
		assertFalse(plt.isShowableDialogParameter());
	}

	/** Starts the program, writes the project (Decay.mo and the package Lib if given), opens it with File > Open project and loads its classes. */
	private void open(String lib) throws Exception {
		dir = tmp.resolve("my proj").toFile();
		TestGui.mo(dir, "Decay", "model Decay\n  parameter Real k = 2;\n  Real x(start=1);\nequation\n  der(x) = -k * x;\n"
				+ "  annotation(Documentation(info=\"<html>Decay of x</html>\"));\nend Decay;\n");
		if (lib != null)
			TestGui.mo(dir, "Lib", lib);
		main = TestGui.start(tmp);
		Container left = (Container) TestGui.openProject(dir).getLeftPanel();
		tree = edt(() -> find(left, JTree.class).get(0));
		for (String n : new String[] { "Modelica", "Modelica classes", "Modelica files" })
			run(() -> tree.expandPath(new TreePath(lookup(n).getPath())));
	}

	/** Right-clicks node in the tree and chooses item of its popup later, as it may open a modal dialog. */
	private void popup(DefaultMutableTreeNode node, String item) throws Exception {
		JMenuItem i = edt(() -> {
			TreePath path = new TreePath(node.getPath());
			tree.scrollPathToVisible(path);
			Rectangle r = tree.getPathBounds(path);
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true,
					MouseEvent.BUTTON3));
			for (Window w : Window.getWindows())
				for (JPopupMenu m : find(w, JPopupMenu.class))
					if (m.isShowing()) {
						m.setVisible(false);
						return (JMenuItem) button(m, item);
					}
			throw new AssertionError("no popup");
		});
		SwingUtilities.invokeLater(() -> i.doClick());
	}

	/** The showing text field named name: the parameter dialog names its fields after the parameters. */
	private static JTextField field(String name) {
		for (Window w : Window.getWindows())
			for (JTextField f : find(w, JTextField.class))
				if (w.isShowing() && name.equals(f.getName()))
					return f;
		return null;
	}

	private DefaultMutableTreeNode node(String text) throws Exception {
		waitFor(() -> lookup(text) != null);
		return lookup(text);
	}

	/** The node of the tree shown as text, or null. */
	private DefaultMutableTreeNode lookup(String text) {
		for (Object n : Collections.list(((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration()))
			if (text.equals(n.toString()))
				return (DefaultMutableTreeNode) n;
		return null;
	}

	private Path mo(String name) {
		return new File(dir, "Modelica/" + name + ".mo").toPath();
	}

	/** The last value of x in the loaded result. */
	private static double last(PltNode plt) {
		for (ModelicaResultTreeNode n : plt.getArrayNode())
			if (n.toString().endsWith(".x")) {
				XYSeries s = n.getXYSeries();
				return s.getY(s.getItemCount() - 1).doubleValue();
			}
		return Double.NaN;
	}
}
