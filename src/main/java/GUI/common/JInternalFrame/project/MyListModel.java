package GUI.common.JInternalFrame.project;

import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractListModel;

/**
 * List model over the files of a list given at construction (the project's libraries).
 */
public class MyListModel extends AbstractListModel {

	private ArrayList<File> items;

	public MyListModel(ArrayList<File> items) {
		this.items = items;
	}

	@Override
	public int getSize() {
		return items.size();
	}

	@Override
	public Object getElementAt(int index) {
		return items.get(index);
	}
}
