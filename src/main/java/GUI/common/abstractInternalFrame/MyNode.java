/*
 * A tree node named by a string that each subtype pairs with its own cell renderer, mouse-click
 * handling and owning internal frame.
 */
package GUI.common.abstractInternalFrame;

import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public abstract class MyNode extends DefaultMutableTreeNode {
	
	public MyNode(String name) {
		super(name);
	}

	public abstract DefaultTreeCellRenderer getRender();

	public abstract void mouseClicked(MouseEvent e);
	

	public abstract AbstractJInternalFrameUnderProject getParentFrame();
}
