/*
 * A menu bar for the main window, built with no parent frame.
 */
package GUI.common.abstractInternalFrame;

import GUI.common.EditorWindow2;

public class JMenuBarMain extends AbstractJMenuBar {

	private static final long serialVersionUID = 1L;

	public JMenuBarMain(EditorWindow2 main) {
		super(main,null);

	}

}
