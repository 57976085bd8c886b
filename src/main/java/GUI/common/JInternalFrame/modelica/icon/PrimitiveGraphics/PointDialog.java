package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Modal editor of one point (x, y) of a shape's points list.
 */
class PointDialog {
	private JDialog jDialog;
	/**
	 * Integer model with bounds ±100000 and step 1, so getValue gives the Integer cast in show.
	 */
	private JSpinner x = new JSpinner(new SpinnerNumberModel(0, -100000, 100000, 1));
	private JSpinner y = new JSpinner(new SpinnerNumberModel(0, -100000, 100000, 1));
	private boolean ok;

	public PointDialog(JDialog owner) {
		jDialog = new JDialog(owner, "Point", true);
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.add(new JLabel("x"));
		fields.add(x);
		fields.add(new JLabel("y"));
		fields.add(y);
		JButton okButton = new JButton("Ok");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The text typed last is taken even when its field still has the focus.
				try {
					x.commitEdit();
					y.commitEdit();
				} catch (ParseException ex) {
					// An invalid number leaves the dialog open and ok unchanged.
					return;
				}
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
		jDialog.getContentPane().add(fields, "Center");
		jDialog.getContentPane().add(buttons, "South");
		jDialog.pack();
	}

	/**
	 * Shows the dialog with the given point (the origin when null) and returns the edited
	 * point, or null when cancelled.
	 */
	public Point show(Point initial) {
		// The spinners are reset on each show because the dialog is reused.
		x.setValue(initial == null ? 0 : initial.x);
		y.setValue(initial == null ? 0 : initial.y);
		// Reset so that closing the window counts as cancel.
		ok = false;
		jDialog.setLocationRelativeTo(jDialog.getOwner());
		// Modal: returns once Ok, Cancel or the close box hides the dialog.
		jDialog.setVisible(true);
		if (!ok)
			return null;
		return new Point((Integer) x.getValue(), (Integer) y.getValue());
	}
}
