/*
 * A menu item labelled with a project's file name that hands back the project it was built for.
 */
package GUI.common.abstractInternalFrame;

import GUI.common.JInternalFrame.project.JInternalProject;

import javax.swing.JMenuItem;

class JMenuItemJInternalProject extends JMenuItem{

	private static final long serialVersionUID = 1L;
	private JInternalProject pr;

	public JMenuItemJInternalProject(JInternalProject pr){
		super(pr.getFile().getName());
		this.pr=pr;
	}
	public JInternalProject getProject(){
		return pr;
	}
}
