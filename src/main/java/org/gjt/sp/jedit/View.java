/*
 * Shows a Buffer's text in an internal frame of the main window and saves it either through an
 * attached Modelica frame or to the buffer's file. Key events on the text area go to the frame's
 * own key listeners or, while an interceptor is set, only to that interceptor. setBuffer fills the
 * text area for both jEdit.newView and Buffer.load after a reload. Closing the frame unregisters
 * the view from jEdit.
 */
package org.gjt.sp.jedit;

import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.jEdit.EnumJMenuItemJEdit;
import GUI.common.JInternalFrame.modelica.JInternalModelica;
import GUI.common.JInternalFrame.project.JInternalProject;
import GUI.common.abstractInternalFrame.AbstractJInternalFrameUnderProject;
import GUI.common.abstractInternalFrame.AbstractJMenuBar;
import GUI.common.abstractInternalFrame.AbstractJToolBar;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.InternalFrameEvent;

import parser.Type;

/**
 * An internal frame of the main window showing the text of a buffer. While a key event
 * interceptor is set, the keys go to it instead of the text; otherwise the view's own key
 * listeners hear them too.
 */
public class View extends AbstractJInternalFrameUnderProject<EnumJMenuItemJEdit, EnumJMenuItemJEdit> {

	private static final long serialVersionUID = 1L;

	private final JTextArea textArea = new JTextArea();
	private final EditPane editPane = new EditPane(this);
	private Buffer buffer;
	private JInternalModelica modelica;
	private Type type;
	/**
	 * While non-null, this listener takes every key event of the text area in place of the frame's
	 * own listeners.
	 */
	private KeyListener interceptor;

	View(EditorWindow2 main, JInternalProject project) {
		super(main, project);
		setJMenuBar(new AbstractJMenuBar<EnumJMenuItemJEdit>(main, this) {});
		setJToolBar(new AbstractJToolBar<EnumJMenuItemJEdit>(main, this) {});
		textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		// Keys reach the text area, not the frame, so they are passed on here to whatever
		// listeners(e) picks.
		textArea.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
				for (KeyListener l : listeners(e)) l.keyTyped(e);
			}
			public void keyPressed(KeyEvent e) {
				for (KeyListener l : listeners(e)) l.keyPressed(e);
			}
			public void keyReleased(KeyEvent e) {
				for (KeyListener l : listeners(e)) l.keyReleased(e);
			}
		});
		getContentPane().add(new JScrollPane(textArea));
		setSize(600, 400);
	}

	private KeyListener[] listeners(KeyEvent e) {
		if (interceptor == null)
			return getKeyListeners();
		// Consuming the event keeps the text area from acting on a key the interceptor handles.
		e.consume();
		return new KeyListener[] { interceptor };
	}

	public Buffer getBuffer() {
		return buffer;
	}

	public void setBuffer(Buffer buffer) {
		this.buffer = buffer;
		textArea.setText(buffer.getText());
		textArea.setEditable(!buffer.isReadOnly());
		// Runs after setText; the caret is clamped to the new length, so a caret of 120 saved
		// before a reload to 80 characters lands at 80.
		editPane.restoreCaretInfo();
	}

	public EditPane getEditPane() {
		return editPane;
	}

	public JTextArea getTextArea() {
		return textArea;
	}

	public void setKeyEventInterceptor(KeyListener listener) {
		this.interceptor = listener;
	}

	public void setMyTitle(String title) {
		setTitle(title);
	}

	public void setModelica(JInternalModelica modelica) {
		this.modelica = modelica;
		setProject(modelica.getProject());
	}

	public JInternalModelica getModelica() {
		return modelica;
	}

	public void setType(Type type) {
		this.type = type;
	}

	@Override
	public Type getTipo() {
		return type;
	}

	/**
	 * The text of a class goes back through its Modelica frame; a file's text is written to it.
	 */
	@Override
	public void save() {
		// An attached Modelica frame takes precedence; a read-only buffer is silently not written.
		if (modelica != null) {
			modelica.save();
		} else if (buffer != null && !buffer.isReadOnly()) {
			try {
				buffer.save(textArea.getText());
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, "Can't write " + buffer.getPath() + ": " + e.getMessage());
			}
		}
	}

	@Override
	public void internalFrameClosed(InternalFrameEvent e) {
		// jEdit also drops this view's buffer when no remaining view shows it.
		jEdit.removeView(this);
		super.internalFrameClosed(e);
	}
}
