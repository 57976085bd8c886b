/*
 * Keeps the ghost image centred on the cursor during a drag; the ghost is the glass pane's first
 * child, placed there by GhostComponentAdapter. Drags before setComponent are ignored.
 */
package GUI.common.JInternalFrame.modelica.ghost;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Moves the ghost image shown on the glass pane so that it stays centred under the cursor.
 */
public class GhostMotionAdapter {
	private Component glassPane;
	private JPanel component;

	public GhostMotionAdapter(Component glassPane) {
		this.glassPane = glassPane;
	}

	public void setComponent(JPanel component) {
		this.component = component;
	}

	public void mouseDraggedAtPoint(Point screenPoint) {
		if (component == null)
			return;
		moveGhost(glassPane, screenPoint);
	}

	static void moveGhost(Component glassPane, Point screenPoint) {
		Container pane = (Container) glassPane;
		if (pane.getComponentCount() == 0)
			return;
		Component ghost = pane.getComponent(0);
		Point p = new Point(screenPoint);
		SwingUtilities.convertPointFromScreen(p, glassPane);
		// The screen point is converted to pane coordinates, then half the ghost's size is
		// subtracted: a 40x20 ghost at (100, 50) is placed at (80, 40).
		ghost.setLocation(p.x - ghost.getWidth() / 2, p.y - ghost.getHeight() / 2);
		glassPane.repaint();
	}
}
