/*
 * Menu bar of the dictionary frame. After the base class handles an action, a JMenuItemWithType
 * whose tipo is an EnumDictionary runs that constant's doAction on this frame. Any other source
 * stops after the base handling.
 */
package GUI.common.JInternalFrame.dictionary;

import GUI.common.EditorWindow2;
import GUI.common.abstractInternalFrame.AbstractJMenuBar;
import GUI.common.abstractInternalFrame.JMenuItemWithType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class JMenuBarDictionary extends AbstractJMenuBar<EnumDictionary> implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JInternalDictionary pr;

	public JMenuBarDictionary(EditorWindow2 main, JInternalDictionary pr) {
		super(main, pr);
		this.pr = pr;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		super.actionPerformed(ae);

		if (!(ae.getSource() instanceof JMenuItemWithType))
			return;

		// A null tipo fails instanceof, so such items are ignored here.
		if (!(((JMenuItemWithType) ae.getSource()).getTipo() instanceof EnumDictionary))
			return;
		else {
			EnumDictionary actionCommand = (EnumDictionary) ((JMenuItemWithType) ae.getSource()).getTipo();
			actionCommand.doAction(pr);
			return;
		}
	}

}
