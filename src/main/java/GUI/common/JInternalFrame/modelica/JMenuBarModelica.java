/*
 * Builds the menu bar of the graphical Modelica window and routes its clicks to that window. Typed
 * items are added to the common Edit, View and Tools menus and to a Draw menu created here. Each
 * item carries an EnumJMenuItemModelica constant and has this bar as its listener. actionPerformed
 * lets the superclass handle the common items first, then asks the item's constant to perform its
 * action on the JInternalModelica passed to the constructor. A new entry needs an enum constant
 * whose doAction handles it, plus one insertJMenuItemWithType call here.
 */
package GUI.common.JInternalFrame.modelica;

import GUI.common.EditorWindow2;
import GUI.common.abstractInternalFrame.AbstractJMenuBar;
import GUI.common.abstractInternalFrame.JMenuItemWithType;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;

/**
 * Menu bar of the graphical Modelica window: Edit has the selection and class actions, View the
 * layers, zoom and grid, Draw the shapes and Tools check, simulate, DAE dump and back-ends.
 */
public class JMenuBarModelica extends AbstractJMenuBar<EnumJMenuItemModelica> {

	private static final long serialVersionUID = 1L;

	/** path delle icone **/
	private static final String path = "/GUI/Icons/Menu/";

	// FINESTRA DI MODELICA A CUI FARE RIFERIMENTO
	private JInternalModelica res;

	public JMenuBarModelica(EditorWindow2 main, JInternalModelica r) {
		super(main, r);
		res = r;

		insertJMenuItemWithType(EnumJMenuItemModelica.Properties, path + "agt_utilities.gif", this, 'P', EnumJMenuMainBar.Edit);
		insertJMenuItemWithType(EnumJMenuItemModelica.Delete, path + "view_remove.gif", this, 'D', EnumJMenuMainBar.Edit);
		insertJMenuItemWithType(EnumJMenuItemModelica.ClassProperties, path + "advancedsettings.gif", this, 'C', EnumJMenuMainBar.Edit);
		insertJMenuItemWithType(EnumJMenuItemModelica.DialogShape, path + "view_top_bottom.gif", this, 'L', EnumJMenuMainBar.Edit);
		insertJMenuItemWithType(EnumJMenuItemModelica.DialogNotPlaceComponent, path + "kcmkwm.gif", this, 'N', EnumJMenuMainBar.Edit);

		insertJMenuItemWithType(EnumJMenuItemModelica.Icon, path + "icon_layer.gif", this, 'I', EnumJMenuMainBar.View);
		insertJMenuItemWithType(EnumJMenuItemModelica.Diagram, path + "diagram_layer.gif", this, 'D', EnumJMenuMainBar.View);
		insertJMenuItemWithType(EnumJMenuItemModelica.ZoomIn, path + "zoom_in.gif", this, 'i', EnumJMenuMainBar.View);
		insertJMenuItemWithType(EnumJMenuItemModelica.ZoomOut, path + "zoom_out.gif", this, 'o', EnumJMenuMainBar.View);
		insertJMenuItemWithType(EnumJMenuItemModelica.AutoZoom, path + "viewmagfit.gif", this, 'A', EnumJMenuMainBar.View);
		insertJMenuItemWithType(EnumJMenuItemModelica.Grid, path + "grid.gif", this, 'G', EnumJMenuMainBar.View);

		// Draw is created here as a plain JMenu and inserted into the bar before items are added
		// to it. The other menus are named by EnumJMenuMainBar constants instead.
		JMenu draw = new JMenu("Draw");
		insertJMenu(draw);
		insertJMenuItemWithType(EnumJMenuItemModelica.Line, path + "draw_line.gif", this, 'L', draw);
		insertJMenuItemWithType(EnumJMenuItemModelica.Rect, path + "draw_rectangle.gif", this, 'R', draw);
		insertJMenuItemWithType(EnumJMenuItemModelica.Ell, path + "draw_ellipse.gif", this, 'E', draw);
		insertJMenuItemWithType(EnumJMenuItemModelica.Poly, path + "draw_polygon.gif", this, 'P', draw);
		insertJMenuItemWithType(EnumJMenuItemModelica.Text, path + "draw_text.gif", this, 'T', draw);

		insertJMenuItemWithType(EnumJMenuItemModelica.CheckModel, path + "gear.gif", this, 'C', EnumJMenuMainBar.Tools);
		insertJMenuItemWithType(EnumJMenuItemModelica.Simulate, path + "exec.gif", this, 'S', EnumJMenuMainBar.Tools);
		insertJMenuItemWithType(EnumJMenuItemModelica.DumpXMLDAE, path + "XML_Tools.gif", this, 'X', EnumJMenuMainBar.Tools);
		insertJMenuItemWithType(EnumJMenuItemModelica.ModelicaBackEnds, path + "back_ends.gif", this, 'B', EnumJMenuMainBar.Tools);
		// Show omc is already in the common Tools menu; the separator sets these items apart.
		insertSeparator(EnumJMenuMainBar.Tools, 7);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// The superclass runs first and receives every event, including those of this bar's own
		// items, so the common entries keep working.
		super.actionPerformed(ae);

		// Only sources typed with an EnumJMenuItemModelica constant are dispatched to the window;
		// items of other types are left to the superclass call above.
		if (ae.getSource() instanceof JMenuItemWithType<?>
				&& ((JMenuItemWithType<?>) ae.getSource()).getTipo() instanceof EnumJMenuItemModelica) {
			// estrae il tipo e cerca di fare l'azione che c'e' associata
			((EnumJMenuItemModelica) ((JMenuItemWithType<?>) ae.getSource()).getTipo()).doAction(res);
		}
	}
}
