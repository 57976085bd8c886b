package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface;

/**
 * A bitmap figure stores both a file name and a source image as plain strings. Implementations
 * decide which one is used for drawing.
 */
public interface BitmapAble
{
   /**
    * return the file name for the bitmap
    * @return the file namefor the bitmap
    */
   public String getFileName();

   /**
    * set the file name for the bitmap 
    * @param name the new file name
    */
   public void setFileName(String name);
   
   /**
    * return the source image for the bitmap
    * @return the source image
    */
   public String getSourceImage();

   /**
    * set the source image for the bitmap
    * @param source the new source image
    */
   public void setSourceImage(String source);
}
