package GUI.common;

import GUI.common.JInternalFrame.project.JInternalProject;

import java.util.ArrayList;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

/**
 * This class is the Model used by the projectComboBox in the Editor Window
 *
 */
class MyModel implements ComboBoxModel{

	private ArrayList<JInternalProject> projects;
	private EditorWindow2 main;
	
	/**
	 * Constructor of MyModel
	 * @param window2 The EditorWindow2 from which get the array of JInternalProject of the open projects
	 */
	public MyModel(EditorWindow2 window2) {
		// This keeps the window's list object, so later additions to that list show up here.
		projects=window2.getProjects();
		main=window2;
	}
	
	@Override
	public Object getSelectedItem() {
		return main.getProjectSelected();
	}

	@Override
	public void setSelectedItem(Object anItem) {
		// The argument is cast without checking, so anything other than a JInternalProject throws
		// ClassCastException.
		main.setProjectSelected((JInternalProject) anItem);
	}

	/**
	 * No listeners are stored; ProjectComboBox refreshes through updateUI when it gains focus.
	 */
	@Override
	public void addListDataListener(ListDataListener l) {

	}

	@Override
	public Object getElementAt(int index) {
		return projects.get(index);
	}

	@Override
	public int getSize() {
		return projects.size();
	}

	@Override
	public void removeListDataListener(ListDataListener l) {

	}

}
