package GUI.common.JInternalFrame.modelica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GUI.common.JInternalFrame.modelica.ghost.GhostDropEvent;
import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;
import GUI.common.JInternalFrame.modelica.icon.IconAnnotationPanel;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.IconUtility;
import GUI.common.JInternalFrame.project.JInternalProject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.gjt.sp.jedit.jEdit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import omc.result.ComponentsProperties;

/**
 * The graphical editor on a package of the omc stand-in: a declared component is placed under
 * the click from the "not placed" list and is still there after switching Icon and Diagram, a
 * class dropped from the tree is named (a dotted name is refused) and drawn at the drop point, and
 * the saved file holds both placements.
 */
public class ModelicaEditorTest {

	static final String BLOCKS = "package Blocks\n"
			+ "  connector RealSignal\n    Real s;\n"
			+ "    annotation(Icon(graphics={Polygon(points={{-100,100},{100,0},{-100,-100}})}));\n  end RealSignal;\n"
			+ "  model Gain\n    parameter Real k = 2;\n"
			+ "    RealSignal u annotation(Placement(transformation=transformation(x=-110.0, y=0.0, scale=0.1)));\n"
			+ "    RealSignal y annotation(Placement(transformation=transformation(x=110.0, y=0.0, scale=0.1)));\n"
			+ "  equation\n    y.s = k * u.s;\n"
			+ "    annotation(Icon(graphics={Rectangle(extent={{-100,-100},{100,100}})}));\n  end Gain;\n"
			+ "  model System\n"
			+ "    Gain g annotation(Placement(transformation=transformation(x=-50.0, y=0.0, scale=0.2)));\n"
			+ "    Gain spare;\n"
			+ "  equation\n    g.u.s = 1;\n    spare.u.s = g.y.s;\n  end System;\n"
			+ "end Blocks;\n";

	@TempDir
	Path tmp;

	@Test
	public void placeAndDropComponents() throws Exception {
		File mo = write(BLOCKS);
		JInternalModelica m = open(mo);
		IconAnnotationPanel first = m.getPanel();
		assertEquals(1, first.getIcon().getComponents().size());
		ArrayList<ComponentsProperties> notPlaced = first.getIcon().getComponentsNotPlace();
		assertEquals("spare", notPlaced.get(0).getName());

		// "Place" from the list of not placed components, then a click on the diagram
		Point click = new Point(first.getCenter().x + 100, first.getCenter().y - 80);
		SwingUtilities.invokeAndWait(() -> {
			first.placeComponent(notPlaced.get(0), new JDialogNotPlaceComponent(notPlaced, m));
			first.dispatchEvent(new MouseEvent(first, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK, click.x,
					click.y, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals("spare", nameAt(first, click));
		assertTrue(first.getIcon().getComponentsNotPlace().isEmpty());

		// Icon then Diagram: the view is saved and rebuilt from omc, and drops go to the new panel
		SwingUtilities.invokeAndWait(() -> {
			m.setType(IconAnnotationPanel.IconType.icon);
			m.setType(IconAnnotationPanel.IconType.diagram);
		});
		IconAnnotationPanel panel = m.getPanel();
		assertEquals("spare", nameAt(panel, click));

		// a class dropped from the tree: a dotted name is refused, then "g2" is added
		Point drop = new Point(panel.getCenter().x - 60, panel.getCenter().y + 90);
		Point screen = new Point(drop);
		SwingUtilities.convertPointToScreen(screen, panel);
		SwingUtilities.invokeLater(() -> jEdit.edit.getGhostListener().ghostDropped(new GhostDropEvent("Blocks.Gain", screen)));
		answer("Name of component", "a.b");
		answer("Malformed component name", "g2");
		Thread.sleep(300);
		assertEquals("g2", nameAt(panel, drop));

		SwingUtilities.invokeAndWait(() -> m.save());
		String saved = Files.readString(mo.toPath());
		assertTrue(saved.contains("spare annotation(Placement(transformation=transformation("), saved);
		assertTrue(saved.contains("g2 annotation(Placement(transformation=transformation("), saved);
	}

	@Test
	public void connectRotateDrawDelete() throws Exception {
		File mo = write(BLOCKS.replace("    Gain spare;\n",
				"    Gain g2 annotation(Placement(transformation=transformation(x=50.0, y=0.0, scale=0.2)));\n")
				.replace("    spare.u.s = g.y.s;\n", ""));
		JInternalModelica m = open(mo);
		IconAnnotationPanel panel = m.getPanel();
		// g.y is at x = -50 + 110*0.2, g2.u at x = 50 - 110*0.2 (class coordinates)
		Point from = IconUtility.trasformatePoint(new Point(-28, 0), panel.getIcon().getTransformation(), panel.getCenter());
		Point to = IconUtility.trasformatePoint(new Point(28, 0), panel.getIcon().getTransformation(), panel.getCenter());
		Point g2 = IconUtility.trasformatePoint(new Point(50, 10), panel.getIcon().getTransformation(), panel.getCenter());
		SwingUtilities.invokeAndWait(() -> {
			// shift+click on g.y, then a click on g2.u
			mouse(panel, MouseEvent.MOUSE_PRESSED, from, InputEvent.SHIFT_MASK | InputEvent.BUTTON1_MASK);
			mouse(panel, MouseEvent.MOUSE_RELEASED, from, InputEvent.SHIFT_MASK | InputEvent.BUTTON1_MASK);
			mouse(panel, MouseEvent.MOUSE_CLICKED, from, InputEvent.SHIFT_MASK | InputEvent.BUTTON1_MASK);
			mouse(panel, MouseEvent.MOUSE_MOVED, to, 0);
			mouse(panel, MouseEvent.MOUSE_CLICKED, to, InputEvent.BUTTON1_MASK);
		});
		SwingUtilities.invokeAndWait(() -> {
			// the new connection is hit-tested by its painted outline
			panel.paintImmediately(0, 0, panel.getWidth(), panel.getHeight());
			// g2 selected and turned by Ctrl+R
			mouse(panel, MouseEvent.MOUSE_CLICKED, g2, InputEvent.BUTTON1_MASK);
			panel.keyReleased(new KeyEvent(panel, KeyEvent.KEY_RELEASED, 0, InputEvent.CTRL_MASK, KeyEvent.VK_R, 'r'));
			// a rectangle from the Rectangle tool
			EnumJMenuItemModelica.Rect.doAction(m);
			Point a = new Point(panel.getCenter().x - 80, panel.getCenter().y - 80);
			Point b = new Point(panel.getCenter().x - 40, panel.getCenter().y - 40);
			mouse(panel, MouseEvent.MOUSE_CLICKED, a, InputEvent.BUTTON1_MASK);
			mouse(panel, MouseEvent.MOUSE_PRESSED, b, InputEvent.BUTTON1_MASK);
			mouse(panel, MouseEvent.MOUSE_CLICKED, b, InputEvent.BUTTON1_MASK);
			m.save();
		});
		String saved = Files.readString(mo.toPath());
		assertTrue(saved.contains("connect(g.y, g2.u) annotation(Line(points ={{-28.0,0.0},"), saved);
		assertTrue(saved.matches("(?s).*g2 annotation\\(Placement\\(transformation=transformation\\([^)]*rotation=90.*"), saved);
		assertTrue(saved.contains("Rectangle(extent="), saved);

		// Delete on the connection, then on g
		SwingUtilities.invokeAndWait(() -> {
			panel.selectShapeOnly(panel.getIcon().getConnection().get(0));
			EnumJMenuItemModelica.Delete.doAction(m);
			for (IconAnnotation c : panel.getIcon().getComponents())
				if ("g".equals(c.getProperties()))
					panel.selectShapeOnly(c);
			EnumJMenuItemModelica.Delete.doAction(m);
			m.save();
		});
		saved = Files.readString(mo.toPath());
		assertTrue(!saved.contains("Gain g ") && !saved.contains("connect(g.y"), saved);
	}

	private static void mouse(Component c, int id, Point p, int modifiers) {
		c.dispatchEvent(new MouseEvent(c, id, 0, modifiers, p.x, p.y, 1, false, MouseEvent.BUTTON1));
	}

	/** Writes the project with Modelica/Blocks.mo holding text, and returns that file. */
	private File write(String text) throws Exception {
		File settings = tmp.resolve("settings").toFile();
		settings.mkdirs();
		String stub = new File("stubs/omc").getAbsolutePath();
		try (FileWriter w = new FileWriter(new File(settings, "settings.properties"))) {
			w.write("OPENMODELICAHOME=" + stub + "\nOPENMODELICALIBRARY=" + stub + "/lib\nLD_LIBRARY_PATH=" + stub
					+ "/lib\nDEFAULTOPERATIONONCLOSE=DontSaveOnClose\n");
		}
		File dir = tmp.resolve("demo").toFile();
		for (String d : new String[] { "Modelica", "Temp", "Results", "IEC61131" })
			new File(dir, d).mkdirs();
		File mo = new File(dir, "Modelica/Blocks.mo");
		Files.writeString(mo.toPath(), text);
		jEdit.main(new String[] { "-settings=" + settings.getAbsolutePath() }, new String[0]);
		return mo;
	}

	/** Opens Blocks.System of the project of mo in the graphical editor, maximized. */
	private static JInternalModelica open(File mo) throws Exception {
		AtomicReference<JInternalModelica> frame = new AtomicReference<JInternalModelica>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				JInternalProject pr = new JInternalProject(jEdit.edit, mo.getParentFile().getParentFile());
				pr.reloadAllModelicaFiles();
				frame.set(pr.openModelica("Blocks.System"));
				frame.get().setMaximum(true);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Thread.sleep(500);
		return frame.get();
	}

	/** Name of the component drawn at p, or null. */
	private static String nameAt(IconAnnotationPanel panel, Point p) throws Exception {
		AtomicReference<String> name = new AtomicReference<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (Object o : panel.getIcon().getComponentAtPoint(p))
				name.set(((IconAnnotation) o).getProperties());
		});
		return name.get();
	}

	/** Types text into the showing input dialog whose message starts with message, and presses OK. */
	private static void answer(String message, String text) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && hasLabel(w, message)) {
					SwingUtilities.invokeAndWait(() -> {
						((JTextField) find(w, JTextField.class)).setText(text);
						for (Component c : all(w))
							if (c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText()))
								((AbstractButton) c).doClick();
					});
					Thread.sleep(300);
					return;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + message);
	}

	private static boolean hasLabel(Container c, String text) {
		for (Component x : all(c))
			if (x instanceof JLabel && ((JLabel) x).getText() != null && ((JLabel) x).getText().startsWith(text))
				return true;
		return false;
	}

	private static Component find(Container c, Class<?> type) {
		for (Component x : all(c))
			if (type.isInstance(x))
				return x;
		assertNotNull(null, type.getName());
		return null;
	}

	private static ArrayList<Component> all(Container c) {
		ArrayList<Component> list = new ArrayList<Component>();
		for (Component x : c.getComponents()) {
			list.add(x);
			if (x instanceof Container)
				list.addAll(all((Container) x));
		}
		return list;
	}
}
