package GUI.common.JInternalFrame.project;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer of a simulation result (.plt) file node, drawn as a folder since the node expands
 * into its data sets.
 */
public class FilePlt extends DefaultTreeCellRenderer {

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		// leaf is forced false so the folder icon is drawn even for a file with no data sets.
		// expanded picks the open or closed folder.
		return super.getTreeCellRendererComponent(tree, value, sel, expanded, false, row, hasFocus);
	}
}
