package GUI.common.JInternalFrame.jEdit;

import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.modelica.JInternalModelica;
import GUI.common.abstractInternalFrame.AbstractJMenuBar;
import GUI.common.abstractInternalFrame.JMenuItemWithType;

import java.awt.event.ActionEvent;

/**
 * Menu bar of the text-editor Modelica window. Edit and View are disabled, and Tools gets Check
 * Model, Simulate and Back-ends with mnemonics C, S and X.
 */
public class JMenuBarJEdit extends AbstractJMenuBar<EnumJMenuItemJEdit> {

	/** path delle icone **/
	private static final String path = "/GUI/Icons/Menu/";

	// FINESTRA DI MODELICA A CUI FARE RIFERIMENTO
	private JInternalModelica res;

	/**
	 * Costruttore
	 * 
	 * @param main
	 *            MainGUI
	 * @param r
	 *            Finestra modelica
	 */
	public JMenuBarJEdit(EditorWindow2 main, JInternalModelica r) {
		super(main, r.getTextEditor());

		res = r;

		/*
		 * Disabilito i menu Edit e View
		 */
		setDisable(EnumJMenuMainBar.Edit);
		setDisable(EnumJMenuMainBar.View);

		// Aggiungo l'azione di check model a Tools
		insertJMenuItemWithType(EnumJMenuItemJEdit.CheckModel,
				path + "gear.gif", this, 'C', EnumJMenuMainBar.Tools);

		// Aggiungo l'azione simula a Tools
		insertJMenuItemWithType(EnumJMenuItemJEdit.Simulate,
				path + "exec.gif", this, 'S', EnumJMenuMainBar.Tools);

		// Aggiungo l'azione back-ends a Tools
		insertJMenuItemWithType(EnumJMenuItemJEdit.ModelicaBackEnds,
				path + "back_ends.gif", this, 'X',
				EnumJMenuMainBar.Tools);

		// These separator positions are indices into Tools after the three items above are added.
		// Adding, removing or reordering Tools items moves them.
		insertSeparator(EnumJMenuMainBar.Tools, 7);
		insertSeparator(EnumJMenuMainBar.Tools, 10);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {

		// The base bar handles its own items first. Only items whose type is an EnumJMenuItemJEdit
		// are passed to doAction; any other source is ignored here.
		super.actionPerformed(ae);

		if (ae.getSource() instanceof JMenuItemWithType) {
			if (((JMenuItemWithType) ae.getSource()).getTipo() instanceof EnumJMenuItemJEdit) {
				EnumJMenuItemJEdit actionCommand = (EnumJMenuItemJEdit) ((JMenuItemWithType) ae
						.getSource()).getTipo();

				// estrae il tipo e cerca di fare l'azione che c'e' associata
				actionCommand.doAction(res);
			} else
				return;
		} else
			return;
	}

}
