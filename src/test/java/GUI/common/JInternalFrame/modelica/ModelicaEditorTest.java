package GUI.common.JInternalFrame.modelica;

import static GUI.TestGui.button;
import static GUI.TestGui.dialog;
import static GUI.TestGui.edt;
import static GUI.TestGui.find;
import static GUI.TestGui.press;
import static GUI.TestGui.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GUI.TestGui;
import GUI.common.JInternalFrame.modelica.ghost.GhostDropEvent;
import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;
import GUI.common.JInternalFrame.modelica.icon.IconAnnotationPanel;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.IconUtility;
import GUI.common.JInternalFrame.project.JInternalProject;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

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
 * the saved file holds both placements. A connection, a rectangle of the Draw menu, a turn by
 * Ctrl+R and a new name and parameter value from Edit > Properties reach the .mo text; Edit >
 * Delete component removes a connection and a component.
 */
public class ModelicaEditorTest {

	/**
	 * The connectors of Gain sit at x = ±110 with scale 0.1. g is placed; spare has no Placement,
	 * so it is the one component in the not-placed list.
	 */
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
		run(() -> {
			// placeComponent arms the placement, and the next click on the panel puts the
			// component there.
			first.placeComponent(notPlaced.get(0), new JDialogNotPlaceComponent(notPlaced, m));
			first.dispatchEvent(new MouseEvent(first, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK, click.x,
					click.y, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals("spare", nameAt(first, click));
		assertTrue(first.getIcon().getComponentsNotPlace().isEmpty());

		// Icon then Diagram: the view is saved and rebuilt from omc, and drops go to the new panel
		run(() -> {
			m.setType(IconAnnotationPanel.IconType.icon);
			m.setType(IconAnnotationPanel.IconType.diagram);
		});
		IconAnnotationPanel panel = m.getPanel();
		assertEquals("spare", nameAt(panel, click));

		// a class dropped from the tree: a dotted name is refused, then "g2" is added
		Point drop = new Point(panel.getCenter().x - 60, panel.getCenter().y + 90);
		Point screen = new Point(drop);
		SwingUtilities.convertPointToScreen(screen, panel);
		// invokeLater because the drop opens a modal input dialog that would block this call;
		// answer() fills it from the test thread.
		SwingUtilities.invokeLater(() -> jEdit.edit.getGhostListener().ghostDropped(new GhostDropEvent("Blocks.Gain", screen)));
		// The dotted name brings up a second dialog, "Malformed component name", which asks again.
		answer("Name of component", "a.b");
		answer("Malformed component name", "g2");
		// Gives the dropped component time to be added and drawn before it is looked up.
		Thread.sleep(300);
		assertEquals("g2", nameAt(panel, drop));

		run(() -> m.save());
		String saved = Files.readString(mo.toPath());
		assertTrue(saved.contains("spare annotation(Placement(transformation=transformation("), saved);
		assertTrue(saved.contains("g2 annotation(Placement(transformation=transformation("), saved);
	}

	@Test
	public void connectRotateDrawEditDelete() throws Exception {
		// spare is replaced by a placed g2 at x = 50, and the equation that used spare is dropped.
		File mo = write(BLOCKS.replace("    Gain spare;\n",
				"    Gain g2 annotation(Placement(transformation=transformation(x=50.0, y=0.0, scale=0.2)));\n")
				.replace("    spare.u.s = g.y.s;\n", ""));
		JInternalModelica m = open(mo);
		IconAnnotationPanel panel = m.getPanel();
		// g.y is at x = -50 + 110*0.2, g2.u at x = 50 - 110*0.2 (class coordinates)
		Point from = IconUtility.trasformatePoint(new Point(-28, 0), panel.getIcon().getTransformation(), panel.getCenter());
		Point to = IconUtility.trasformatePoint(new Point(28, 0), panel.getIcon().getTransformation(), panel.getCenter());
		// (50, 10) is inside g2's body (x 30..70 at scale 0.2) and away from its connectors at 28
		// and 72.
		Point g2 = IconUtility.trasformatePoint(new Point(50, 10), panel.getIcon().getTransformation(), panel.getCenter());
		run(() -> {
			// shift+click on g.y, then a click on g2.u
			mouse(panel, MouseEvent.MOUSE_PRESSED, from, InputEvent.SHIFT_MASK | InputEvent.BUTTON1_MASK);
			mouse(panel, MouseEvent.MOUSE_RELEASED, from, InputEvent.SHIFT_MASK | InputEvent.BUTTON1_MASK);
			mouse(panel, MouseEvent.MOUSE_CLICKED, from, InputEvent.SHIFT_MASK | InputEvent.BUTTON1_MASK);
			// The move comes before the click so the connection's end follows the pointer to g2.u.
			mouse(panel, MouseEvent.MOUSE_MOVED, to, 0);
			mouse(panel, MouseEvent.MOUSE_CLICKED, to, InputEvent.BUTTON1_MASK);
		});
		run(() -> {
			// a rectangle from Draw > Rectangle
			button(m.getBarraMenu(), "Rectangle").doClick();
			Point a = new Point(panel.getCenter().x - 80, panel.getCenter().y - 80);
			Point b = new Point(panel.getCenter().x - 40, panel.getCenter().y - 40);
			// The first click sets one corner; the press and click at b set the opposite one.
			mouse(panel, MouseEvent.MOUSE_CLICKED, a, InputEvent.BUTTON1_MASK);
			mouse(panel, MouseEvent.MOUSE_PRESSED, b, InputEvent.BUTTON1_MASK);
			mouse(panel, MouseEvent.MOUSE_CLICKED, b, InputEvent.BUTTON1_MASK);
		});
		run(() -> {
			// new shapes are hit-tested by their painted outline; g2 selected and turned by Ctrl+R
			panel.paintImmediately(0, 0, panel.getWidth(), panel.getHeight());
			mouse(panel, MouseEvent.MOUSE_CLICKED, g2, InputEvent.BUTTON1_MASK);
			// keyReleased is called directly, so the panel needs no keyboard focus.
			panel.keyReleased(new KeyEvent(panel, KeyEvent.KEY_RELEASED, 0, InputEvent.CTRL_MASK, KeyEvent.VK_R, 'r'));
		});
		// Edit > Properties of g2: parameter k = 5 and name amp
		press(m.getBarraMenu(), "Properties");
		Window props = dialog("Properties");
		run(() -> {
			// Parameter fields are named after their parameter; the name field is found by its
			// text "g2".
			for (JTextField t : find(props, JTextField.class))
				if ("k".equals(t.getName()))
					t.setText("5");
				else if ("g2".equals(t.getText()))
					t.setText("amp");
			button(props, "Ok").doClick();
			m.save();
		});
		String saved = Files.readString(mo.toPath());
		assertTrue(saved.contains("connect(g.y, amp.u) annotation(Line(points ={{-28.0,0.0},"), saved);
		// x stays 50 and scale 0.2, while one Ctrl+R adds rotation=90. A space before the commas
		// is allowed.
		assertTrue(saved.matches("(?s).*Gain amp\\(k=5\\)[^;]*Placement\\(transformation=transformation\\(x=50\\.0 ?,[^)]*scale=0\\.2 ?,[^)]*rotation=90.*"), saved);
		assertTrue(saved.contains("Rectangle(extent="), saved);

		// Edit > Delete component on the connection, then on g
		run(() -> {
			// The connection is deleted first, then g, whose name getProperties gives, as in
			// nameAt.
			panel.selectShapeOnly(panel.getIcon().getConnection().get(0));
			button(m.getBarraMenu(), "Delete component").doClick();
			for (IconAnnotation c : panel.getIcon().getComponents())
				if ("g".equals(c.getProperties()))
					panel.selectShapeOnly(c);
			button(m.getBarraMenu(), "Delete component").doClick();
			m.save();
		});
		saved = Files.readString(mo.toPath());
		assertTrue(!saved.contains("Gain g ") && !saved.contains("connect(g.y"), saved);
	}

	private static void mouse(Component c, int id, Point p, int modifiers) {
		c.dispatchEvent(new MouseEvent(c, id, 0, modifiers, p.x, p.y, 1, false, MouseEvent.BUTTON1));
	}

	/** Starts the program and writes the project with Modelica/Blocks.mo holding text, and returns that file. */
	private File write(String text) throws Exception {
		// DontSaveOnClose keeps closing from asking to save.
		TestGui.start(tmp, "DEFAULTOPERATIONONCLOSE=DontSaveOnClose");
		return TestGui.mo(tmp.resolve("demo").toFile(), "Blocks", text);
	}

	/** Opens the project of mo from the File menu and Blocks.System in the graphical editor, maximized. */
	private static JInternalModelica open(File mo) throws Exception {
		JInternalProject pr = TestGui.openProject(mo.getParentFile().getParentFile());
		JInternalModelica m = edt(() -> {
			pr.reloadAllModelicaFiles();
			JInternalModelica f = pr.openModelica("Blocks.System");
			f.setMaximum(true);
			return f;
		});
		// Gives the maximized frame time to lay out before its center is used.
		Thread.sleep(500);
		return m;
	}

	/** Name of the component drawn at p, or null. */
	private static String nameAt(IconAnnotationPanel panel, Point p) throws Exception {
		return edt(() -> {
			String name = null;
			// When shapes overlap, the last one returned wins.
			for (Object o : panel.getIcon().getComponentAtPoint(p))
				name = ((IconAnnotation) o).getProperties();
			return name;
		});
	}

	/** Types text into the input dialog that shows message, and presses OK. */
	private static void answer(String message, String text) throws Exception {
		Window w = dialog("Input");
		run(() -> {
			assertTrue(find(w, JLabel.class).stream().anyMatch(l -> message.equals(l.getText())), message);
			find(w, JTextField.class).get(0).setText(text);
			button(w, "OK").doClick();
		});
	}
}
