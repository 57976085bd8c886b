/*
 * Ties an internal frame to a JInternalProject: activating the frame selects that project in the
 * main window, and opening or closing it adds it to or removes it from the project's list of
 * frames.
 */
package GUI.common.abstractInternalFrame;

import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.project.JInternalProject;

import javax.swing.event.InternalFrameEvent;

public abstract class AbstractJInternalFrameUnderProject<K,Z> extends AbstractJInternalFrame<K,Z>{
	private JInternalProject pr=null;

	/**
	 * Costruttore con i possibili argomenti per la classe.
	 * @param main editorWindow2 il collegamento con il main
	 */
	public AbstractJInternalFrameUnderProject(EditorWindow2 main,JInternalProject pr){
		super(main);
		this.pr=pr;
	}
	public JInternalProject getProject(){
		return this.pr;
	}
	public void setProject(JInternalProject pr){
		// A null argument is ignored, so this method cannot clear a project once it is set.
		if(pr!=null){this.pr=pr;}
	}
	public void internalFrameActivated(InternalFrameEvent e) {
		// The project is selected before the superclass installs this frame's menu and toolbar.
		this.getMain().setProjectSelected(this.pr);
		super.internalFrameActivated(e);
	}
	public void internalFrameOpened(InternalFrameEvent e) {
		super.internalFrameOpened(e);
		if(pr!=null){
			// The contains check keeps the frame listed only once if it is opened again.
			if(pr.getFrameUnderProject().contains(this)){
				return;
			}else{
				pr.getFrameUnderProject().add(this);
			}
		}
	}
	public void internalFrameClosed(InternalFrameEvent e) {
		if(pr!=null){
			// The frame leaves the project's list before the superclass unregisters it from the
			// main window.
			pr.getFrameUnderProject().remove(this);
		}
		super.internalFrameClosed(e);
	}
}
