/*
 * A checkbox menu item that keeps a reference to an internal frame and shows its title, indented
 * by a tab character.
 */
package GUI.common.abstractInternalFrame;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;

public class JMenuItemInternalFrame extends JCheckBoxMenuItem {
	private static final long serialVersionUID = 1L;
	private JInternalFrame internal;
	public JMenuItemInternalFrame(JInternalFrame internal){
		super("\t"+internal.getTitle());
		this.internal=internal;
		
	}
	public JInternalFrame getInternal() {
		return internal;
	}

	

}
