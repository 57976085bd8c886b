package GUI.common.JInternalFrame.modelicaResult;

import static GUI.TestGui.button;
import static GUI.TestGui.dialog;
import static GUI.TestGui.edt;
import static GUI.TestGui.find;
import static GUI.TestGui.press;
import static GUI.TestGui.run;
import static GUI.TestGui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GUI.TestGui;
import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.modelica.JInternalModelica;
import GUI.common.JInternalFrame.project.JInternalProject;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An oscillator (der(x) = v, der(v) = -x, x(0) = 1) simulated from the graphical editor with the
 * omc stand-in: x clicked in the tree is plotted and ticked; Tools > Correlation dialog against v
 * gives the points (-sin t, cos t) in time order; a new diagram linked to the first one's x axis
 * by Tools > Link dialog follows View > Zoom in and Auto zoom of the first.
 */
public class SimulationTest {

	@TempDir
	Path tmp;

	@Test
	public void simulatePlotCorrelateLinkZoom() throws Exception {
		EditorWindow2 main = TestGui.start(tmp);
		File dir = tmp.resolve("sim").toFile();
		// With x(0) = 1 and v(0) = 0, the solution is x = cos t and v = -sin t.
		TestGui.mo(dir, "Osc", "model Osc\n  Real x(start=1);\n  Real v(start=0);\nequation\n  der(x) = v;\n  der(v) = -x;\nend Osc;\n");
		JInternalProject pr = TestGui.openProject(dir);
		JInternalModelica m = edt(() -> {
			pr.reloadAllModelicaFiles();
			return pr.openModelica("Osc");
		});

		// Tools > Simulate, stop time 6
		press(m.getBarraMenu(), "Simulate");
		Window sim = dialog("Simulate Osc");
		run(() -> {
			// The second text field of the dialog is the stop time.
			find(sim, JTextField.class).get(1).setText("6.0");
			button(sim, "Simulate").doClick();
		});
		// String.valueOf lets labels without text be checked.
		waitFor(() -> find(m.getToolBar(), JLabel.class).stream().anyMatch(l -> String.valueOf(l.getText()).endsWith("Simulate Ok")));
		JInternalModelicaResult res = pr.getResult();
		ModelicaResultTreeNode x = leaf(pr, "x"), v = leaf(pr, "v");

		// a click on x in the project tree plots it in the selected chart
		run(() -> {
			for (JTree tree : find(main, JTree.class))
				if (tree.getModel().getRoot() == x.getRoot()) {
					tree.setSelectionPath(new TreePath(x.getPath()));
					// The path is selected first, so the click at (5, 5) acts on x wherever it is
					// drawn.
					tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
				}
		});
		MyChartPanel first = res.getSelectionPanel();
		assertTrue(edt(() -> x.getJCheckBox().isSelected()));

		// correlation with v: x against v, in time order
		press(res.getBarraMenu(), "Correlation dialog");
		Window select = dialog("Select");
		run(() -> {
			find(select, JList.class).get(0).setSelectedValue(v, false);
			button(select, "Ok").doClick();
		});
		XYSeries c = edt(() -> ((XYSeriesCollection) first.getPlot().getDataset()).getSeries(0));
		int n = c.getItemCount() - 1;
		// Start values are exact; the end values at t = 6 carry integration error, hence 1e-3.
		assertEquals(0, c.getX(0).doubleValue(), 1e-9);
		assertEquals(1, c.getY(0).doubleValue(), 1e-9);
		// The correlation plots v on X and x on Y: at t = 6 that is (-sin 6, cos 6).
		assertEquals(-Math.sin(6), c.getX(n).doubleValue(), 1e-3);
		assertEquals(Math.cos(6), c.getY(n).doubleValue(), 1e-3);

		// Edit > New diagram at column 2, row 1, then Tools > Link dialog: its x axis is the first one's
		press(res.getBarraMenu(), "New diagram");
		Window grid = dialog("Position selection");
		run(() -> {
			for (MyJToggleButton b : find(grid, MyJToggleButton.class))
				if (b.getCol() == 2 && b.getRow() == 1)
					b.doClick();
			button(grid, "Ok").doClick();
		});
		// The new chart is added asynchronously.
		waitFor(() -> res.getArrayPanel().size() == 2);
		MyChartPanel second = res.getArrayPanel().get(1);
		press(res.getBarraMenu(), "Link dialog");
		Window link = dialog("Link Dialog");
		run(() -> find(link, JList.class).get(0).setSelectedIndex(0));
		press(link, "New Link");
		Window chart = dialog("Select");
		run(() -> {
			find(chart, JList.class).get(0).setSelectedValue(second, false);
			button(chart, "Ok").doClick();
		});
		run(() -> button(link, "Close").doClick());
		assertSame(first.getPlot().getDomainAxis(), second.getPlot().getDomainAxis());

		// View > Zoom in on the first chart narrows both x axes; Auto zoom gives the range back
		run(() -> first.getChartPanel().paintImmediately(0, 0, 500, 300));
		Range all = first.getPlot().getDomainAxis().getRange();
		run(() -> button(res.getBarraMenu(), "Zoom in").doClick());
		// Zoom in keeps 0.8 of the length. The second chart follows because both share the one
		// axis object.
		assertEquals(0.8 * all.getLength(), second.getPlot().getDomainAxis().getRange().getLength(), 1e-6);
		run(() -> button(res.getBarraMenu(), "Auto zoom").doClick());
		assertEquals(all, second.getPlot().getDomainAxis().getRange());
		run(() -> main.dispose());
	}

	private static ModelicaResultTreeNode leaf(JInternalProject pr, String name) {
		for (ModelicaResultTreeNode n : pr.getArrayNode())
			if (n.toString().endsWith("." + name))
				return n;
		// Result names end in "." plus the variable name.
		throw new AssertionError("no variable " + name);
	}
}
