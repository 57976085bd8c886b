package GUI.common.JInternalFrame.modelica;

import java.awt.Point;

/**
 * Implemented by objects that can report a single center point as a java.awt.Point.
 */
public interface CenterInterface {
	
	/**
	 * @return Punto rappresentante il centro dell'oggetto
	 */
	public abstract Point getCenter();
}
