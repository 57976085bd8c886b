package GUI.common.JInternalFrame.modelicaResult;

/**
 * <p> Title: ChartPanelItem.java </p>
 * <p> Description:    
 * 
 * This class describes an axis of a chart panel </p>
 * 
 * 
 */

class ChartPanelItem
{
	/**
	 * The chart panel that owns this axis.
	 */
	private MyChartPanel pos;
	private boolean x;

	/**
	 * assign the axis to the given panel
	 * @param pos the panel
	 * @param x true: x axis false: y axis
	 */
	public ChartPanelItem(MyChartPanel pos, boolean x)
	{
		this.pos = pos;
		this.x = x;
	}

	/**
	 * The panel
	 * @return the panel
	 */
	public MyChartPanel getMyChartPanel()
	{
		return pos;
	}

	/**
	 * return if the axis to evaluate
	 * @return true: x axis false: y axis
	 */
	public boolean getX()
	{
		return x;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// This text is shown to the user, so the chart must have a title. The result looks like
		// "Title  (x)".
		return pos.getChart().getTitle().getText() + " " + (x ? " (x)" : " (y)");
	}
	
}
