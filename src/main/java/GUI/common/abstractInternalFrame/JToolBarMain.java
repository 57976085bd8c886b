/*
 * The main window's toolbar: the shared project buttons with no parent frame, so Save starts
 * disabled.
 */
package GUI.common.abstractInternalFrame;

import GUI.common.EditorWindow2;

public class JToolBarMain extends AbstractJToolBar {

	private static final long serialVersionUID = 1L;

	public JToolBarMain(EditorWindow2 main) {
		super(main,null);
		
	}

}
