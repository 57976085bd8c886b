package GUI.common.JInternalFrame.modelica.ghost;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Base of the drop managers: knows the component that receives the drop and turns the
 * screen point of the event into its coordinates.
 */
public abstract class AbstractGhostDropManager implements GhostDropListener {
	protected JComponent component;

	public AbstractGhostDropManager(JComponent component) {
		this.component = component;
	}

	protected Point getTranslatedPoint(Point point) {
		// convertPointFromScreen changes its argument, so a copy is converted and the caller's
		// point is left as is.
		Point p = new Point(point);
		SwingUtilities.convertPointFromScreen(p, component);
		return p;
	}

	/**
	 * The point must already be in component coordinates, as getTranslatedPoint gives.
	 */
	protected boolean isInTarget(Point point) {
		return component.contains(point);
	}
}
