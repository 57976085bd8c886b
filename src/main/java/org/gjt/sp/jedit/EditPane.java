package org.gjt.sp.jedit;

/**
 * The caret of a view, kept across a reload of its buffer.
 */
public class EditPane {

	private final View view;
	private int caret = 0;

	EditPane(View view) {
		this.view = view;
	}

	public void saveCaretInfo() {
		caret = view.getTextArea().getCaretPosition();
	}

	void restoreCaretInfo() {
		// The reloaded text may be shorter. JTextArea rejects a caret position past the document
		// length, so the caret is clamped.
		view.getTextArea().setCaretPosition(Math.min(caret, view.getTextArea().getDocument().getLength()));
	}
}
