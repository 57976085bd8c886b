package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface;

import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Arrow;

/**
 * <p> Title: ArrowAble.java </p>
 * <p> Description:    
 * 
 * This interface describe a figure with a starting and an end arrow</p>
 * 
 */



public interface ArrowAble
{
   /**
    * return the starting arrow for the line
    * @return the starting arrow for the line
    */
   public Arrow getStartArrow();

   /**
    * return the end arrow for the line
    * @return the end arrow for the line
    */
   public Arrow getEndArrow();

   /**
    * set the starting arrow for the line
    * @param arrow the staring arrow for the line
    */
   public void setStartArrow(Arrow arrow);
   
   /**
    * set the end arrow for the line
    * @param arrow the end arrow for the line
    */
   public void setEndArrow(Arrow arrow);
   
   /**
    * return the arrowSize
    * @return the arrow size  
    */
   public float getArrowSize();
   
   /**
    * set the arrowSize
    * @param arrowSize the new arrow size
    */
   public void setArrowSize(float arrowSize);
}
