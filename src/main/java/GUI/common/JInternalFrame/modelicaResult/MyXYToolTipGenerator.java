/*
 * Builds chart tooltips as the series key and point, "key: (x ;y)", adding the sample time and an
 * interpolation marker for correlated series; anything other than an XYSeriesCollection, or
 * out-of-range indices, gives an empty string.
 */
package GUI.common.JInternalFrame.modelicaResult;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class MyXYToolTipGenerator implements XYToolTipGenerator {

	
	public String generateToolTip(XYDataset dataset, int series, int item) {
		String result="";
	
		if(dataset instanceof XYSeriesCollection) {
			XYSeriesCollection c=(XYSeriesCollection)dataset;
			if(series<c.getSeriesCount()) {
				XYSeries x=c.getSeries(series);
				if(item<x.getItemCount()) {
					
					XYDataItem di = x.getDataItem(item);
					
					result=x.getKey()+": ";
					
					result=result+"("+di.getX()+" ;"+di.getY()+")";
					
					if(x instanceof XYSeriesCorrelation) {
						XYSeriesCorrelation cor=(XYSeriesCorrelation)x;
						// Looks up the time and interpolation flag stored for this point; without
						// an entry only the coordinates are shown.
						DoubleWithBoolean dwb=cor.getValue(di);
						
						if(dwb!=null) {
							result=result+"(time: "+dwb.getTime()+")";
							if(dwb.isInterpolato()) {
								result=result+" Interpolato";
							}
						}
						
					}
					
				}
				
			}
		}

		
		return result;
	}
	
}
