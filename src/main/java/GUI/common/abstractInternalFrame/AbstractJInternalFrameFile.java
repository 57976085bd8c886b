package GUI.common.abstractInternalFrame;

import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.project.JInternalProject;

import java.io.File;

/**
 * Internal frame tied to one file and optionally a project. Duplicate-window checks are left to
 * subclasses.
 */
public abstract class AbstractJInternalFrameFile<K,Z> extends AbstractJInternalFrameUnderProject<K,Z>{
	private File file;

	/**
	 * Nel costruttore non verifica che File sia relativo ad una finestra già esistente.(questo da fare nelle sottoclassi)
	 */
	public AbstractJInternalFrameFile(EditorWindow2 main, File file,JInternalProject pr) {
		super( main,pr);
		this.file=file;
	}
	public File getFile(){
		return file;
	}
	

}
