package GUI.common.JInternalFrame.project;

import java.io.File;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Questa interface definisce le funzionalità che devono implementare un FileNode
 *
 */
public interface FileNode{
	/**
	 * Ritorna il file
	 * @return un file
	 */
	File getFile();

	/**
	 * Ritorna true se il nodo non ha figli, false altrimenti
	 * @return true se il nodo è una foglia altrimenti falso
	 */
	boolean isLeaf();

	/**
	 * Ritorna il DefaultTreeCellRenderer (ossia in render con cui disegnare il nodo)
	 * @return il DefaultTreeCellRenderer se è null allora viene usato il render standard
	 */
	DefaultTreeCellRenderer getRender();
}
