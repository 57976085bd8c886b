package GUI.common.JInternalFrame.modelicaResult;

import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.ModuloAxis;
import org.jfree.chart.axis.ValueAxis;

class MyValueAxis{

	private ValueAxis ax=null;
	
	public MyValueAxis(ValueAxis ax) {
		super();
		this.ax = ax;
	}

	public ValueAxis getAx() {
		return ax;
	}


	@Override
	public String toString() {
		
		return ax.getLabel()+" ("+ax.getLowerBound()+" "+ax.getUpperBound()+") "+getNameAx(ax.getClass());
		
	}

	
	@Override
	public boolean equals(Object vi) {
		
		// Two wrappers are equal when they hold the same axis instance; any other argument
		// (including null) is not equal.
		if(vi instanceof MyValueAxis && ((MyValueAxis)vi).getAx()==getAx()) {
			return true;
		}else{
			return false;
		}
	}
	
	
	
	/**
	 * Plain axes get an empty suffix; only exact class matches are labelled, not subclasses.
	 */
	private static String getNameAx(Class ax) {
		String result="";
		
		if(ax==LogarithmicAxis.class) {
			result="(logarithmic)";
		}else if(ax==ModuloAxis.class) {
			result="(modulo)";
		}
		
		return result;
	}
		
}
