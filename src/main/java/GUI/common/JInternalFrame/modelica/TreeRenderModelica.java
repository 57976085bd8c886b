package GUI.common.JInternalFrame.modelica;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer of the Modelica class nodes: packages with the folder icon, classes with the leaf
 * icon, library classes (read-only) in grey italics.
 */
public class TreeRenderModelica extends DefaultTreeCellRenderer {

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// The component is reused for every row, so the font is reset each time. Otherwise the
		// italics of one library node would carry over to the next.
		setFont(tree.getFont());
		if (value instanceof ModelicaNode) {
			ModelicaNode node = (ModelicaNode) value;
			setText(node.getText());
			if (node.isLibrary()) {
				setFont(tree.getFont().deriveFont(java.awt.Font.ITALIC));
				// A selected library node keeps the selection colour so it stays readable.
				if (!sel) {
					setForeground(Color.GRAY);
				}
			}
		}
		return this;
	}
}
