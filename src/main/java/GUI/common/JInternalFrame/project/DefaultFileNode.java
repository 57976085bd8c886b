/*
 * Tree node labelled with its file's name that keeps the File itself; returning null from
 * getRender leaves drawing to the standard renderer.
 */
package GUI.common.JInternalFrame.project;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class DefaultFileNode extends DefaultMutableTreeNode implements FileNode {

	private File f;
	public DefaultFileNode(File f) {
		super(f.getName());
		this.f = f;
	}
	
	@Override
	public File getFile() {
		return f;
	}

	@Override
	public DefaultTreeCellRenderer getRender() {
		return null;
	}
}
