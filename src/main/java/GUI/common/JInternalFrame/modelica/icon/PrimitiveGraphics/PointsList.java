/*
 * Exposes a caller's point list as a Swing ListModel by reference, so getArray and any view share
 * one list. Because listeners are dropped, edits raise no list events.
 */
package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

import java.awt.Point;
import java.util.ArrayList;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

class PointsList implements ListModel{

	private ArrayList<Point> points=null;
	
	public PointsList(ArrayList<Point> points){
		this.points=points;
	}
	
	public ArrayList<Point> getArray(){
		return points;
	}
	
	// i listener non vengono registrati
	@Override
	public void addListDataListener(ListDataListener l) {
	}

	@Override
	public Object getElementAt(int index) {
		return points.get(index);
	}

	@Override
	public int getSize() {
		return points.size();
	}

	@Override
	public void removeListDataListener(ListDataListener l) {
	}

	
}
