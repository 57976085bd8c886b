package GUI.common.JInternalFrame.modelicaResult;

import javax.swing.JToggleButton;

/**
 * Cell of the diagram grid of GridBagDialog: knows its column and row and whether a diagram
 * already occupies it.
 */
public class MyJToggleButton extends JToggleButton {

	private static final long serialVersionUID = 1L;
	private int col;
	private int row;
	/**
	 * busy is only a flag set by the caller; toggling the button does not change it.
	 */
	private boolean busy = false;

	/**
	 * Column and row are fixed at construction.
	 */
	public MyJToggleButton(int col, int row) {
		this.col = col;
		this.row = row;
	}

	public int getCol() {
		return col;
	}

	public int getRow() {
		return row;
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}
}
