package GUI.common.JInternalFrame.modelica.ghost;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Starts and ends a ghost drag: on press a snapshot of the component is shown on the glass
 * pane under the cursor, on release it is removed and the listeners get the drop point
 * (screen coordinates).
 */
public class GhostComponentAdapter {
	private Component glassPane;
	private String action;
	private JPanel component;
	private ArrayList<GhostDropListener> listeners = new ArrayList<GhostDropListener>();

	public GhostComponentAdapter(Component glassPane, String action) {
		this.glassPane = glassPane;
		this.action = action;
	}

	public void addGhostDropListener(GhostDropListener listener) {
		listeners.add(listener);
	}

	public void setComponent(JPanel component) {
		this.component = component;
	}

	public void mousePressedAtPoint(Point screenPoint) {
		// component must be set and have a non-zero size, because BufferedImage rejects a zero
		// width or height.
		Dimension d = component.getSize();
		BufferedImage image = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		// With opacity off the background is not painted, so only the content shows in the ghost.
		// The component stays non-opaque afterwards.
		component.setOpaque(false);
		component.paint(g);
		g.dispose();

		Container pane = (Container) glassPane;
		// The glass pane holds only the ghost. With no layout, the label keeps the location
		// moveGhost gives it.
		pane.removeAll();
		pane.setLayout(null);
		JLabel ghost = new JLabel(new ImageIcon(image));
		ghost.setSize(d);
		pane.add(ghost);
		// Positioned before it is shown, so it appears under the cursor straight away.
		GhostMotionAdapter.moveGhost(glassPane, screenPoint);
		glassPane.setVisible(true);
	}

	public void mouseReleasedAtPoint(Point screenPoint) {
		((Container) glassPane).removeAll();
		glassPane.setVisible(false);
		// The point stays in screen coordinates, and listeners convert it themselves. They are
		// called in the order they were added.
		GhostDropEvent event = new GhostDropEvent(action, screenPoint);
		for (GhostDropListener l : listeners)
			l.ghostDropped(event);
	}
}
