package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface;

import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.BorderPattern;

/**
 * A figure with a border keeps a corner radius and a border pattern. Both values are independent
 * of the line and fill settings of the same figure.
 */
public interface BorderAble
{

	/**
	 * return the rounded size
	 * @return the rounded size
	 */
	public float getCornerRadious();

	/**
	 * set the rounded size
	 * @param rounded the new rounded size
	 */
	public void setCornerRadious(float rounded);
	
	/**
	 * return the border pattern
	 * @return the border pattern
	 */
	public BorderPattern getBorderPattern();
	
	/**
	 * set the border pattern
	 * @param shapePattern the new border pattern
	 */
	public void setBorderPattern(BorderPattern shapePattern);
}
