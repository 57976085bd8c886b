package GUI.common.JInternalFrame.modelicaResult;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GUI.common.JInternalFrame.modelica.JInternalModelica;
import GUI.common.JInternalFrame.project.JInternalProject;
import GUI.common.JInternalFrame.project.PltNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.gjt.sp.jedit.jEdit;
import org.jfree.data.xy.XYSeries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Simulate from the graphical editor with the omc stand-in: der(x) = -k*x with k = 2 and x(0) = 1
 * gives x(2) = exp(-4); the parameter file re-run with k = 0.5 gives exp(-1); a variable toggled
 * into the selected chart is ticked in the tree.
 */
public class SimulationTest {

	@TempDir
	Path tmp;

	@Test
	public void simulateRerunAndPlot() throws Exception {
		File settings = tmp.resolve("settings").toFile();
		settings.mkdirs();
		String stub = new File("stubs/omc").getAbsolutePath();
		try (FileWriter w = new FileWriter(new File(settings, "settings.properties"))) {
			w.write("OPENMODELICAHOME=" + stub + "\nOPENMODELICALIBRARY=" + stub + "/lib\nLD_LIBRARY_PATH=" + stub + "/lib\n");
		}
		File dir = tmp.resolve("sim").toFile();
		for (String d : new String[] { "Modelica", "Temp", "Results", "IEC61131" })
			new File(dir, d).mkdirs();
		Files.writeString(new File(dir, "Modelica/Decay.mo").toPath(),
				"model Decay\n  parameter Real k = 2;\n  Real x(start=1);\nequation\n  der(x) = -k * x;\nend Decay;\n");

		jEdit.main(new String[] { "-settings=" + settings.getAbsolutePath() }, new String[0]);
		AtomicReference<JInternalProject> project = new AtomicReference<JInternalProject>();
		AtomicReference<JInternalModelica> frame = new AtomicReference<JInternalModelica>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				project.set(new JInternalProject(jEdit.edit, dir));
				project.get().reloadAllModelicaFiles();
				frame.set(project.get().openModelica("Decay"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		JInternalProject pr = project.get();

		// Simulate: the options dialog, stop time 2
		SwingUtilities.invokeLater(() -> frame.get().simulate());
		Window dialog = waitDialog("Stop time");
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) all(dialog, JTextField.class).get(1)).setText("2.0");
			((AbstractButton) button(dialog, "Simulate")).doClick();
		});
		File plt = new File(dir, "Temp/Decay_res.plt");
		for (int i = 0; i < 300 && pr.getResult() == null; i++)
			Thread.sleep(100);
		assertTrue(plt.exists() && pr.getResult() != null, "result file and result frame");

		PltNode node = new PltNode(pr, plt);
		assertTrue(node.isShowableDialogParameter(), "parameter dialog offered");
		node.caricaFilePlt();
		assertEquals(Math.exp(-4), lastValue(node, "x"), 1e-4);

		// Show Dialog parameter: k = 0.5, Run
		SimulationParametersHandler handler = new SimulationParametersHandler(pr.getDirTemp().getAbsolutePath(), "Decay");
		handler.setParameterValue("k", "0.5");
		handler.writeAndExecFile();
		node.caricaFilePlt();
		assertEquals(Math.exp(-1), lastValue(node, "x"), 1e-4);

		// the variable toggled into the selected chart is ticked in the tree
		ModelicaResultTreeNode x = leaf(node, "x");
		SwingUtilities.invokeAndWait(() -> {
			try {
				pr.getResult().getSelectionPanel().addSeries(x.getXYSeries());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			Component c = new TreeRenderPlt().getTreeCellRendererComponent(new JTree(), x, false, false, true, 0, false);
			assertTrue(((JCheckBox) c).isSelected());
		});
	}

	private static ModelicaResultTreeNode leaf(PltNode node, String name) {
		for (ModelicaResultTreeNode n : node.getArrayNode())
			if (n.toString().endsWith("." + name))
				return n;
		throw new AssertionError("no variable " + name);
	}

	private static double lastValue(PltNode node, String name) {
		XYSeries s = leaf(node, name).getXYSeries();
		return s.getY(s.getItemCount() - 1).doubleValue();
	}

	private static Window waitDialog(String label) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					for (Component c : all((Container) w, JLabel.class))
						if (label.equals(((JLabel) c).getText()))
							return w;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog with " + label);
	}

	private static Component button(Container c, String text) {
		for (Component b : all(c, AbstractButton.class))
			if (text.equals(((AbstractButton) b).getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	private static ArrayList<Component> all(Container c, Class<?> type) {
		ArrayList<Component> list = new ArrayList<Component>();
		for (Component x : c.getComponents()) {
			if (type.isInstance(x))
				list.add(x);
			if (x instanceof Container)
				list.addAll(all((Container) x, type));
		}
		return list;
	}
}
