package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface;

import java.awt.Point;
import java.util.ArrayList;

/**
 * <p> Title: PointsAble.java </p>
 * <p> Description:    
 * 
 * This interface describe a figure defined by a list of points</p>
 * 
 */



public interface PointsAble
{

	/**
	 * return the point for the line
	 * @return the point for the line
	 */
	public ArrayList<Point> getArrayPoints();

	/**
	 * set the point for the line
	 * @param points the new point for the line
	 */
	public void setArrayPoint(ArrayList<Point> points);
}
