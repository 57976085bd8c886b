package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface;

import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.FillPattern;

import java.awt.Color;

/**
 * <p> Title: FillAble.java </p>
 * <p> Description:    
 * 
 * This interface describe a figure with a fill color and a fill pattern</p>
 * 
 */



public interface FillAble
{
	
    /**
    * return the fill color of the figure
    * @return the fill color of the figure
    */
   public Color getFillColor();
   
   /**
    * set the fill color of the figure
    * @param color the new fill color fot the figure
    */
   public void setFillColor(Color color);
   
   
   
   /**
    * return the FillPattern
    * @return the FillPattern
    */
   public FillPattern getFillPattern();
   
   /**
    * set the FillPattern
    * @param FillPattern the new FillPattern
    */
   public void setFillPattern(FillPattern FillPattern);
  
  
}
