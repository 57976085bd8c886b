/*
 * Toolbar of the dictionary frame: each action first goes to the base toolbar, then a
 * JButtonWithType carrying an EnumDictionary runs that constant's doAction on the frame it was
 * built with.
 */
package GUI.common.JInternalFrame.dictionary;

import GUI.common.EditorWindow2;
import GUI.common.abstractInternalFrame.AbstractJToolBar;
import GUI.common.abstractInternalFrame.JButtonWithType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class JToolBarDictionary extends AbstractJToolBar<EnumDictionary> implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JInternalDictionary pr;

	public JToolBarDictionary(EditorWindow2 window, JInternalDictionary pr) {
		super(window, pr);
		this.pr = pr;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		if ((e.getSource() instanceof JButtonWithType)) {
			// A null tipo fails the instanceof test, so such buttons are handled only by the base
			// class.
			if (((JButtonWithType) e.getSource()).getTipo() instanceof EnumDictionary) {
				EnumDictionary command = (EnumDictionary) ((JButtonWithType) e.getSource()).getTipo();
				command.doAction(pr);
			}
		}
	}

}
