package GUI.common.JInternalFrame.modelica.ghost;

import java.awt.Point;

/**
 * Drop of a ghost image: the action (the class reference dragged) and the screen point where
 * it was released.
 */
public class GhostDropEvent {
	private Point point;
	private String action;

	public GhostDropEvent(String action, Point point) {
		this.action = action;
		this.point = point;
	}

	public String getAction() {
		return action;
	}

	/**
	 * Screen coordinates as passed in, not converted to any component.
	 */
	public Point getDropLocation() {
		return point;
	}
}
