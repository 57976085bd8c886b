package GUI.common.JInternalFrame.modelicaResult;

/**
 * <p> Title: DoubleWithBoolean.java </p>
 * <p> Description:    
 * 
 * This class a double with a boolean (used only to define if a correlation point is interpolated)</p>
 * 
 */
class DoubleWithBoolean
{
	/**
	 * The interpolated flag is carried along but plays no part in equality.
	 */
	private boolean interpolato;
	private Double time;

	/** 
	 * create a Time domain
	 * @param interpolato true if the number is interpolated 
	 * @param time the time
	 */
	public DoubleWithBoolean(boolean interpolato, double time)
	{
		this.interpolato = interpolato;
		this.time = new Double(time);
	}

	/**
	 * Return if is interpolated
	 * @return true if interpolated
	 */
	public boolean isInterpolato()
	{
		return interpolato;
	}

	/**
	 * The TIME
	 * @return the time
	 */
	public Double getTime()
	{
		return time;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object c)
	{
		if (c instanceof DoubleWithBoolean) { return ((DoubleWithBoolean) c).getTime().equals(getTime()); }
		return false;
	}
}
