package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface;

import java.awt.Point;

/**
 * <p> Title: ExtentAble.java </p>
 * <p> Description:    
 * 
 * This interface describe a figure delimited by two points</p>
 * 
 */



public interface ExtentAble
{
	/**
	 * return the first point
	 * @return the first point
	 */
	 public Point getPointA();

	/**
	 * return the second point
	 * @return the second point
	 */
	 public Point getPointB();
   
	/**
	 * set the first point
	 * @param point the new first point
	 */
	 public void setPointA(Point point);
	
	 /**
		 * set the second point
		 * @param point the new second point
		 */
	 public void setPointB(Point point);
}
