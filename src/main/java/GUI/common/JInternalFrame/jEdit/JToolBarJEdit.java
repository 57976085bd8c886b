package GUI.common.JInternalFrame.jEdit;

import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.modelica.JInternalModelica;
import GUI.common.abstractInternalFrame.AbstractJToolBar;
import GUI.common.abstractInternalFrame.JButtonWithType;

import java.awt.event.ActionEvent;

/**
 * Tool bar of the text-editor window. Unlike the menu bar, it also has a Show omc button.
 */
public class JToolBarJEdit extends AbstractJToolBar<EnumJMenuItemJEdit> {

	// FINESTRA MODELICA A CUI FACCIO RIFERIMENTO
	private JInternalModelica modelica;

	/**
	 * Costruttore
	 * 
	 * @param editorWindow
	 *            MainGUI
	 * @param parentFrame
	 *            Finestra modelica
	 */
	public JToolBarJEdit(EditorWindow2 editorWindow, JInternalModelica parentFrame) {
		super(editorWindow, parentFrame.getTextEditor());
		modelica = parentFrame;

		// aggiungo i bottoni alla tool bar
		addJButton(EnumJMenuItemJEdit.CheckModel, "gear");

		addJButton(EnumJMenuItemJEdit.Simulate, "exec");

		addJButton(EnumJMenuItemJEdit.ShowOMC, "txt");
		
		// Back-ends sits after a separator, apart from the check, simulate and omc buttons.
		addSeparator();
		addJButton(EnumJMenuItemJEdit.ModelicaBackEnds, "back_ends");
	}

	/**
	 * Azione quando si in fiamma un pulsante della tool bar
	 */
	public void actionPerformed(ActionEvent e) {

		// The base tool bar reacts first. Only buttons typed with EnumJMenuItemJEdit reach
		// doAction on the Modelica window.
		super.actionPerformed(e);

		if (e.getSource() instanceof JButtonWithType && (((JButtonWithType) e.getSource()).getTipo() instanceof EnumJMenuItemJEdit)) {

			EnumJMenuItemJEdit command = (EnumJMenuItemJEdit) ((JButtonWithType) e.getSource()).getTipo();
			// estrae il tipo e cerca di fare l'azione che c'e' associata
			command.doAction(modelica);

		} else
			return;
	}
}
