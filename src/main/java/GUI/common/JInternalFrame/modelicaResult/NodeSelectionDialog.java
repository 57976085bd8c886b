/*
 * Shows a modal dialog listing the given items and returns the one chosen, with an optional X/Y
 * axis choice that the caller reads afterwards through getIsX. The dialog is built anew on each
 * call and disposed once the blocking setVisible returns.
 */
package GUI.common.JInternalFrame.modelicaResult;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Modal choice of one item of a list (a chart to link, a variable for the correlation diagram),
 * optionally with the axis (X or Y) to use. Cancel, or Ok with nothing selected, gives null.
 */
public class NodeSelectionDialog<T> {

	/**
	 * Axis picked in the last showDialog call, set even when that call was cancelled; it is true
	 * (X) when the axis buttons were hidden.
	 */
	private boolean isX = true;

	public T showDialog(Component parent, ArrayList<T> items, T selected) {
		return showDialog(parent, items, selected, true);
	}

	@SuppressWarnings("unchecked")
	public T showDialog(Component parent, ArrayList<T> items, T selected, boolean showAxisChoice) {
		final JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(parent), "Select", JDialog.ModalityType.APPLICATION_MODAL);
		final JList list = new JList(items.toArray());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// If the selected value is not in the list, nothing is selected, and Ok then returns null.
		if (selected != null)
			list.setSelectedValue(selected, true);
		// A one-element array lets the listener, an inner class, change the flag.
		final boolean[] ok = { false };

		JRadioButton x = new JRadioButton("X axis", true);
		JRadioButton y = new JRadioButton("Y axis");
		ButtonGroup group = new ButtonGroup();
		group.add(x);
		group.add(y);

		JButton okButton = new JButton("Ok");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok[0] = true;
				dialog.setVisible(false);
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout());
		if (showAxisChoice) {
			buttons.add(x);
			buttons.add(y);
		}
		buttons.add(okButton);
		buttons.add(cancel);

		dialog.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.setSize(350, 300);
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
		dialog.dispose();

		// Read after the dialog has closed; the radio buttons keep their state past dispose.
		isX = x.isSelected();
		if (!ok[0])
			return null;
		return (T) list.getSelectedValue();
	}

	public boolean getIsX() {
		return isX;
	}
}
