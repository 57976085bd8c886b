/*
 * Shows the omc session log of a project in a read-only text area, and sends each expression typed
 * in the field below it to the project's OMCProxy. A send runs on a new thread so the Swing event
 * thread does not wait for omc. The display is then rebuilt on the event thread from omc.getLog().
 * Closing the frame hides it instead of disposing it, and each activation reloads the log, so the
 * text picks up any exchanges made since it was last shown.
 */
package GUI.common.JInternalFrame.modelica;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;

import omc.ConnectException;
import omc.OMCProxy;
import parser.Type;
import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.project.JInternalProject;
import GUI.common.abstractInternalFrame.AbstractJInternalFrameUnderProject;

/**
 * Console of the project's omc: the requests and answers exchanged so far, and a field that
 * sends one expression to omc.
 */
public class JInternalOmc extends AbstractJInternalFrameUnderProject {
	private static final long serialVersionUID = 1L;

	private OMCProxy omc;
	private JTextArea log = new JTextArea();
	private JTextField command = new JTextField();

	public JInternalOmc(EditorWindow2 main, JInternalProject pr) {
		super(main, pr);
		this.omc = pr.getOmc();
		setTitle("OMC: " + pr.getFile().getName());
		setResizable(true);
		setIconifiable(true);
		setMaximizable(true);
		setClosable(true);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		log.setEditable(false);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(log), BorderLayout.CENTER);
		getContentPane().add(command, BorderLayout.SOUTH);
		command.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				send(command.getText());
			}
		});
		setSize(500, 300);
		refresh();
	}

	private void send(final String expression) {
		// Blank or whitespace-only input is ignored and stays in the field.
		if (expression.trim().length() == 0) {
			return;
		}
		command.setText("");
		new Thread() {
			public void run() {
				String error = null;
				try {
					omc.sendExpression(expression);
				} catch (ConnectException e) {
					error = ">> " + expression + "\n" + e.getMessage() + "\n";
				}
				final String text = error;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// refresh replaces the whole text, so it must run before the error is
						// appended; otherwise the error line would be overwritten.
						refresh();
						if (text != null) {
							log.append(text);
						}
					}
				});
			}
		}.start();
	}

	private void refresh() {
		log.setText(omc.getLog());
		log.setCaretPosition(log.getDocument().getLength());
	}

	@Override
	public void internalFrameActivated(InternalFrameEvent e) {
		super.internalFrameActivated(e);
		refresh();
		command.requestFocusInWindow();
	}

	public Type getTipo() {
		return null;
	}

	public void save() {
	}
}
