/*
 * Builds the tool bar of the graphical Modelica window from typed buttons grouped by separators,
 * followed by the status label passed in, and dispatches each click to the window. The buttons
 * cover a subset of JMenuBarModelica's items, plus ShowOMC. Each button carries an
 * EnumJMenuItemModelica constant, whose doAction is called with the JInternalModelica given to the
 * constructor.
 */
package GUI.common.JInternalFrame.modelica;

import GUI.common.EditorWindow2;
import GUI.common.abstractInternalFrame.AbstractJToolBar;
import GUI.common.abstractInternalFrame.JButtonWithType;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;

/**
 * Tool bar of the graphical Modelica window, with the same actions as JMenuBarModelica and the
 * window's status label at its end.
 */
public class JToolbarModelica extends AbstractJToolBar<EnumJMenuItemModelica> {

	private static final long serialVersionUID = 1L;

	// FINESTRA MODELICA A CUI FACCIO RIFERIMENTO
	private JInternalModelica modelica;

	public JToolbarModelica(EditorWindow2 editorWindow, JInternalModelica parentFrame, JLabel label) {
		super(editorWindow, parentFrame);
		modelica = parentFrame;

		addJButton(EnumJMenuItemModelica.Icon, "icon_layer");
		addJButton(EnumJMenuItemModelica.Diagram, "diagram_layer");
		addSeparator();
		addJButton(EnumJMenuItemModelica.Line, "draw_line");
		addJButton(EnumJMenuItemModelica.Rect, "draw_rectangle");
		addJButton(EnumJMenuItemModelica.Ell, "draw_ellipse");
		addJButton(EnumJMenuItemModelica.Poly, "draw_polygon");
		addJButton(EnumJMenuItemModelica.Text, "draw_text");
		addSeparator();
		addJButton(EnumJMenuItemModelica.Properties, "agt_utilities");
		addJButton(EnumJMenuItemModelica.Delete, "view_remove");
		addJButton(EnumJMenuItemModelica.ClassProperties, "advancedsettings");
		addSeparator();
		addJButton(EnumJMenuItemModelica.ZoomIn, "zoom_in");
		addJButton(EnumJMenuItemModelica.ZoomOut, "zoom_out");
		addJButton(EnumJMenuItemModelica.AutoZoom, "viewmagfit");
		addJButton(EnumJMenuItemModelica.Grid, "grid");
		addSeparator();
		addJButton(EnumJMenuItemModelica.CheckModel, "gear");
		addJButton(EnumJMenuItemModelica.Simulate, "exec");
		addJButton(EnumJMenuItemModelica.ShowOMC, "txt");
		addSeparator();
		// The label comes after the final separator, so it sits at the end of the bar.
		addJComponent(label);
	}

	public void actionPerformed(ActionEvent e) {
		// The superclass handles the common buttons first; only buttons typed with an
		// EnumJMenuItemModelica constant are then dispatched to the window.
		super.actionPerformed(e);

		if (e.getSource() instanceof JButtonWithType<?>
				&& ((JButtonWithType<?>) e.getSource()).getTipo() instanceof EnumJMenuItemModelica) {
			// estrae il tipo e cerca di fare l'azione che c'e' associata
			((EnumJMenuItemModelica) ((JButtonWithType<?>) e.getSource()).getTipo()).doAction(modelica);
		}
	}
}
