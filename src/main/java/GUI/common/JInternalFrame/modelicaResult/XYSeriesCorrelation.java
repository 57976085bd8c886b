/*
 * Extends a JFreeChart XY series so each added point also carries a time and an interpolated flag,
 * kept in a side table keyed by its data item.
 */
package GUI.common.JInternalFrame.modelicaResult;

import java.util.Hashtable;

import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;

public class XYSeriesCorrelation extends XYSeries{

	private Hashtable<XYDataItem, DoubleWithBoolean> hash = new Hashtable<XYDataItem, DoubleWithBoolean>();
	private static final long serialVersionUID = 1L;

	public XYSeriesCorrelation(Comparable key) {
		// Points stay unsorted and may share x values.
		super(key, false, true);
	}


	public void add(Number x, Number y, double time,boolean interpolato){

		XYDataItem item = new XYDataItem(x, y);
		hash.put(item, new DoubleWithBoolean(interpolato, time));
		super.add(item,true);
	}

	public DoubleWithBoolean getValue(XYDataItem o){
		return hash.get(o);

	}
}
