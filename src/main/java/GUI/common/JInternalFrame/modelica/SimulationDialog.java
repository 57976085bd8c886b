/*
 * Collects the simulation options for the class of a JInternalModelica through a modal dialog and
 * returns them as SimulationOptionObject values keyed by OMCProxy.SimulationOptionEnum. The dialog
 * is built lazily on first use and then reused, so its fields keep the values from the previous
 * run. showDialog blocks until Simulate, Cancel or the close box hides the dialog. The ok flag,
 * set only by the Simulate button, decides whether the options or null are returned.
 */
package GUI.common.JInternalFrame.modelica;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import omc.OMCProxy;
import omc.SimulationOptionObject;

/**
 * Modal dialog asking the simulation options of a class: start and stop time, number of
 * intervals, tolerance and integration method.
 */
public class SimulationDialog {

	private JDialog jDialog;
	private JInternalModelica modelica;
	/**
	 * Defaults shown on the first run are start 0.0, stop 1.0, 500 intervals, tolerance 1e-06, and
	 * the first method, dassl.
	 */
	private JTextField startTime = new JTextField("0.0");
	private JTextField stopTime = new JTextField("1.0");
	private JTextField intervals = new JTextField("500");
	private JTextField tolerance = new JTextField("1e-06");
	private JComboBox method = new JComboBox(new String[] { "dassl", "euler", "rungekutta" });
	private boolean ok = false;

	public SimulationDialog(JInternalModelica modelica) {
		this.modelica = modelica;
	}

	/**
	 * Shows the dialog and returns the chosen options (not null when isOk()), or null when
	 * cancelled.
	 */
	public SimulationOptionObject[] showDialog() {
		// Reset on every call, so a Cancel or close after an earlier Simulate still returns null.
		ok = false;
		getJDialog().setLocationRelativeTo(modelica);
		// The dialog is modal, so this call returns only once a button or the close box hides it.
		getJDialog().setVisible(true);
		if (!ok)
			return null;
		// Values are passed on as trimmed, unparsed text, in the order start, stop, intervals,
		// tolerance, method.
		return new SimulationOptionObject[] {
				new SimulationOptionObject(OMCProxy.SimulationOptionEnum.startTime, startTime.getText().trim()),
				new SimulationOptionObject(OMCProxy.SimulationOptionEnum.stopTime, stopTime.getText().trim()),
				new SimulationOptionObject(OMCProxy.SimulationOptionEnum.numberOfIntervals, intervals.getText().trim()),
				new SimulationOptionObject(OMCProxy.SimulationOptionEnum.tolerance, tolerance.getText().trim()),
				new SimulationOptionObject(OMCProxy.SimulationOptionEnum.method, method.getSelectedItem().toString()) };
	}

	public boolean isOk() {
		return ok;
	}

	private JDialog getJDialog() {
		if (jDialog == null) {
			jDialog = new JDialog();
			jDialog.setModal(true);
			// The title is fixed when the dialog is first built, from the Simulate constant's text
			// and the class reference at that moment.
			jDialog.setTitle(EnumJMenuItemModelica.Simulate + " " + modelica.getRef());
			jDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

			JPanel fields = new JPanel(new GridLayout(5, 2, 5, 5));
			fields.add(new JLabel("Start time"));
			fields.add(startTime);
			fields.add(new JLabel("Stop time"));
			fields.add(stopTime);
			fields.add(new JLabel("Number of intervals"));
			fields.add(intervals);
			fields.add(new JLabel("Tolerance"));
			fields.add(tolerance);
			fields.add(new JLabel("Method"));
			fields.add(method);

			JButton okButton = new JButton("Simulate");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ok = true;
					jDialog.setVisible(false);
				}
			});
			JButton cancel = new JButton("Cancel");
			cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jDialog.setVisible(false);
				}
			});
			JPanel buttons = new JPanel(new FlowLayout());
			buttons.add(okButton);
			buttons.add(cancel);

			JPanel content = new JPanel(new BorderLayout(5, 5));
			content.add(fields, BorderLayout.CENTER);
			content.add(buttons, BorderLayout.SOUTH);
			jDialog.setContentPane(content);
			jDialog.pack();
		}
		return jDialog;
	}
}
