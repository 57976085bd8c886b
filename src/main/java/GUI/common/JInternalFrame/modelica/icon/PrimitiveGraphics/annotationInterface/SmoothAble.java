package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface;

/**
 * The smooth flag tells the drawing code whether points are smoothed.
 */
public  interface SmoothAble
{
	/**
	 * return if smooth
	 * @return true if smooth
	 */
	public boolean isSmooth();

	/**
	 * set the smooth parameter
	 * @param smooth true if smooth
	 */
	public void setSmooth(boolean smooth);
}
