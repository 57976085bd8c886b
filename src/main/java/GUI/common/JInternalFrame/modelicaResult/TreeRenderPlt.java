package GUI.common.JInternalFrame.modelicaResult;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders a variable of a result file as its check box, ticked when the variable is plotted in
 * the selected chart.
 */
public class TreeRenderPlt extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		if (value instanceof ModelicaResultTreeNode) {
			// The node's own check box is returned, so its ticked state is kept by the node. Only
			// the text colour is set here, to follow the selection.
			JCheckBox box = ((ModelicaResultTreeNode) value).getJCheckBox();
			box.setForeground(sel ? getTextSelectionColor() : getTextNonSelectionColor());
			return box;
		}
		// Other nodes are drawn by the standard renderer.
		return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	}
}
