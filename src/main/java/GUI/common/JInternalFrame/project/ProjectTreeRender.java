package GUI.common.JInternalFrame.project;

import GUI.common.abstractInternalFrame.MyNode;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer of the project tree: a node that brings its own renderer (FileNode, MyNode) is drawn
 * by it, every other node by the standard renderer.
 */
public class ProjectTreeRender extends DefaultTreeCellRenderer {

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		DefaultTreeCellRenderer render = null;
		if (value instanceof FileNode) {
			render = ((FileNode) value).getRender();
		} else if (value instanceof MyNode) {
			render = ((MyNode) value).getRender();
		}
		// A node with no renderer, or whose renderer is this one, is drawn by the superclass.
		// Calling this renderer back would recurse without end.
		if (render != null && render != this) {
			return render.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		}
		return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	}
}
