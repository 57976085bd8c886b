package omc;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import GUI.common.JInternalFrame.modelica.SimulationProcess;

/**
 * Modal list of the running simulations, each with its Stop button. The registry is filled by
 * OMCProxy.addSimulation/removeSimulation; the dialog closes itself when no registered process
 * is running any more.
 */
public class OMCDialog extends JDialog {

	/**
	 * One shared instance, created on first use by getOMCDialog.
	 */
	private static OMCDialog dialog;
	/**
	 * Every access locks the list itself, because removeSimulation can be called from any thread
	 * while refresh reads the list.
	 */
	private static ArrayList<SimulationProcess> simulations = new ArrayList<SimulationProcess>();

	private JPanel panel = new JPanel(new GridLayout(0, 1));

	private OMCDialog() {
		setTitle("Simulations");
		// Modal, so setVisible(true) in show blocks the caller until the dialog is disposed.
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().add(panel);
	}

	public static synchronized OMCDialog getOMCDialog() {
		if (dialog == null) {
			dialog = new OMCDialog();
		}
		return dialog;
	}

	/**
	 * Shows the running simulations and blocks until the dialog is closed; returns at once when
	 * none is running.
	 */
	public static void show(Component parent) {
		OMCDialog d = getOMCDialog();
		// When nothing is running, refresh has already disposed the dialog, so an empty modal
		// dialog never blocks the caller.
		if (!d.refresh()) {
			return;
		}
		d.setLocationRelativeTo(parent);
		d.setVisible(true);
	}

	/**
	 * Tools > OMC dialog: the running simulations, or a message when there is none.
	 */
	public static void showSimulations(Component parent) {
		// show refreshes again. If a simulation ends between the two calls, show returns without
		// displaying anything or a message.
		if (getOMCDialog().refresh()) {
			show(parent);
		} else {
			JOptionPane.showMessageDialog(parent, "No simulation running", "Simulations", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	static void addSimulation(SimulationProcess p) {
		synchronized (simulations) {
			simulations.add(p);
		}
	}

	static void removeSimulation(SimulationProcess p) {
		synchronized (simulations) {
			simulations.remove(p);
		}
		// The list changes at once, but the panel is rebuilt on the event thread, because Swing
		// components may only be touched there.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getOMCDialog().refresh();
			}
		});
	}

	/**
	 * Refills the list with the running processes; disposes the dialog and gives false when there
	 * is none.
	 */
	private boolean refresh() {
		// Each SimulationProcess is itself a row component; old rows are cleared before re-adding.
		panel.removeAll();
		synchronized (simulations) {
			for (SimulationProcess p : simulations) {
				// A destroyed process that is still registered is hidden, not removed from the
				// list.
				if (!p.isDestroyed()) {
					panel.add(p);
				}
			}
		}
		if (panel.getComponentCount() == 0) {
			// dispose also ends a setVisible(true) call that is still waiting in show.
			dispose();
			return false;
		}
		pack();
		return true;
	}
}
