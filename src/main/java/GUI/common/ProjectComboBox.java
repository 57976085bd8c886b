package GUI.common;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * This class is used as an extension of the projectComboBox that represent the open projects in the main window of the Editor
 *
 */
public class ProjectComboBox extends JComboBox {
	/**
	 * This is the constructor of this ComboBox
	 * @param window2 is the main Window from this ComboBox must update his data
	 */
	public ProjectComboBox(EditorWindow2 window2) {
		super();
		setModel(new MyModel(window2));
		addFocusListener(new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent e) {
				
			}
			
			@Override
			public void focusGained(FocusEvent e) {
				// Because the model sends no change events, the list is rebuilt each time the box
				// gains focus.
				refresh();
				
			}
		});
	}

	/**
	 * This method refresh the data contained in the ComboBox
	 */
	private void refresh() {
		// Running updateUI later on the event thread keeps it out of the focus event handling that
		// is in progress. A popup opened by the click that gave the focus is left open: updateUI
		// would close it.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				if (!isPopupVisible()) {
					updateUI();
				}
			}
		});
		
	}
}
