package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface;

import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.LinePattern;

import java.awt.Color;

/**
 * A figure drawn with a stroke exposes its color, pattern and thickness through this interface.
 * Thickness is a float, so implementations may store fractional widths, for example 0.25.
 */
public interface LineAble
{
	
	 /**
    * return the color of the line
    * @return the color of the line
    */
   public Color getLineColor();
   
   /**
    * set the color of the line
    * @param color the new color fot the line
    */
   public void setLineColor(Color color);
   
  
    /**
    * return the linepattern
    * @return the linepattern
    */
   public LinePattern getLinePattern();
   
   /**
    * set the linepattern
    * @param linePattern the new linepattern
    */
   public void setLinePattern(LinePattern linePattern);
  
   
   /**
	 * return the tickness of the line
	 * @return the tickness of the line
	 */
	public float getTickness();

	/**
	 * set the tickness of the line
	 * @param tickness the tickness of the line
	 */
	public void setTickness(float tickness);
}
