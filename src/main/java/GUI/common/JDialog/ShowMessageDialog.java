/*
 * Builds a small message dialog owned by another dialog: the constructor stores the text and lays
 * out a read-only text pane stacked above an OK button whose click disposes the dialog. The
 * constructor never makes the dialog visible, so the caller must show it.
 */
package GUI.common.JDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class ShowMessageDialog extends javax.swing.JDialog {
	private static final long serialVersionUID = 1L;
	private static JTextPane jTextPane1;
	private static JPanel jPanel1;
	private static JButton jButtonOk;
	private String message;

	/**
	 * The message is shown exactly as given; frame becomes the dialog's owner.
	 */
	public ShowMessageDialog(JDialog frame, String message) {
		super(frame);
		this.message = message;
		initGUI();
	}

	private void initGUI() {
		try {
			setDefaultLookAndFeelDecorated(true);
			// BoxLayout on the Y axis stacks children top to bottom in the order they are added,
			// so the text pane ends up above the button panel.
			BoxLayout thisLayout = new BoxLayout(getContentPane(),
					javax.swing.BoxLayout.Y_AXIS);
			getContentPane().setLayout(thisLayout);
			{
				this.setSize(600, 250);
			}
			{
				jTextPane1 = new JTextPane();
				jTextPane1.setText(message);
				add(jTextPane1, BorderLayout.CENTER);
				// Non-opaque and non-editable, the pane reads like a label over the dialog
				// background, yet its text can still be selected.
				jTextPane1.setOpaque(false);
				jTextPane1.setEditable(false);
			}
			{
				jPanel1 = new JPanel();
				FlowLayout jPanel1Layout = new FlowLayout();
				jPanel1.setLayout(jPanel1Layout);
				add(jPanel1, BorderLayout.SOUTH);
				{
					jButtonOk = new JButton();
					jPanel1.add(jButtonOk);
					jButtonOk.setText("OK");
					jButtonOk.setPreferredSize(new java.awt.Dimension(
							80, 30));
					jButtonOk.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							closeDialog();
						}
					});
				}
			}
		} catch (Exception e) {
			// Any failure while building is printed and swallowed, so the constructor still
			// returns a possibly half-built dialog.
			e.printStackTrace();
		}

	}

	private void closeDialog() {
		this.dispose();
	}

}
