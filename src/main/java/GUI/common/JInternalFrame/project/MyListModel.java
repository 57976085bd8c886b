package GUI.common.JInternalFrame.project;

import java.io.File;
import java.util.ArrayList;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

/**
 * This class is used to create a dynamic list that has to display a list of 
 * files contained in a ArrayList
 *
 */
class MyListModel implements ListModel{
	
	/**
	 * setArray replaces this list, and getArray exposes it directly, so callers change the model
	 * in place.
	 */
	private ArrayList<File> array = new ArrayList<File>();
	public MyListModel( ){
		
	}
	public MyListModel(ArrayList<File> array){
		this.array = array;
	}
	public ArrayList<File> getArray() {
		return array;
	}

	public void setArray(ArrayList<File> array) {
		this.array = array;
	}

	/**
	 * Listeners are dropped, so a list using this model is never told about changes and must be
	 * repainted by hand.
	 */
	@Override
	public void addListDataListener(ListDataListener l) {
		
		
	}

	@Override
	public Object getElementAt(int index) {
		return array.get(index);
	}

	@Override
	public int getSize() {
		return array.size();
	}

	@Override
	public void removeListDataListener(ListDataListener l) {
		
	}
	
	
	

}
