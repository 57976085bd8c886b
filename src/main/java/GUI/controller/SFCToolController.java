package GUI.controller;

import GUI.SFC.CellSFC;
import GUI.SFC.CellText;
import GUI.SFC.SFCComponentBar;
import GUI.SFC.SFCWorkspace;
import GUI.common.JInternalFrame.SFC.JInternalSFC;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Handles the SFC component bar: the buttons F1-F16 and Del (dispatched on their mnemonic 0-16,
 * also reached by the F keys and Delete) and the arrow keys (action commands "37"-"40" from the bar).
 * F1 initial step, F2 step, F3 transition, F4 vertical line, F5 jump, F6 parallel divergence,
 * F7 parallel convergence, F8 selective divergence, F9 selective convergence, F10 macro step,
 * F11 first step of a macro body, F12 last step of a macro body, F13 add row, F14 delete cell and
 * move up, F15 insert cell, F16 horizontal line, Del clear cell.
 * A divergence or convergence opens two branches: its left marker at the cursor and its closing
 * marker to the right. Pressed again on the closing marker it adds one more branch to the right;
 * F16 on a closing marker moves it one column right, leaving a line in its place.
 */
public class SFCToolController implements MouseListener, ActionListener {

	private JInternalSFC main;
	private SFCWorkspace ws;

	public SFCToolController(JInternalSFC main) {
		this.main = main;
	}

	public void setWorkSpace(SFCWorkspace ws) {
		this.ws = ws;
	}

	public void actionPerformed(ActionEvent e) {
		// Anything other than a button is either an arrow key from the bar, which only moves the
		// cursor, or is ignored.
		if (!(e.getSource() instanceof JButton)) {
			if (e.getSource() instanceof SFCComponentBar)
				muovi(e.getActionCommand());
			return;
		}
		// Read before any change, so rami and F16 see the cell as it was.
		String tipo = tipoCella(ws.riga, ws.colonna);
		ws.removePanell();
		// Called before the switch, so it runs for every button, even one that changes nothing
		// (F16 off a closing marker).
		ws.salvaStato();
		// Mnemonics 0-15 are F1-F16; 16 is Del.
		switch (((JButton) e.getSource()).getMnemonic()) {
			case 0: metti("faseI"); break;
			case 1: metti("fase"); break;
			case 2: metti("trans"); break;
			case 3: metti("vertline"); break;
			case 4: metti("jump"); break;
			// Arguments are the left marker, the marker for one more branch, and the closing
			// marker.
			case 5: rami(tipo, "paralaperta", "paralopen", "closeparal"); break;
			case 6: rami(tipo, "paralchiusa", "paralclose", "closeendparal"); break;
			case 7: rami(tipo, "divaperta", "divopen", "closediv"); break;
			case 8: rami(tipo, "divchiusa", "divclose", "closeenddiv"); break;
			case 9: metti("macroPasso"); break;
			case 10: metti("inizMacro"); break;
			case 11: metti("finMacro"); break;
			case 12: ws.insertWhiteLine(ws.riga); break;
			case 13:
				ws.newElement("white");
				ws.shiftElemUp(ws.riga, ws.colonna);
				break;
			case 14: ws.shiftElemUnd(ws.riga, ws.colonna); break;
			case 15:
				// tipo is null on an empty cell. The "close" prefix covers closeparal,
				// closeendparal, closediv and closeenddiv. Parallel ones leave "twoline", the
				// others "line".
				if (tipo != null && tipo.startsWith("close")) {
					ws.newElement(tipo.endsWith("paral") ? "twoline" : "line");
					ws.newEndElement(tipo);
					// The cursor follows the marker one column right.
					ws.colonna++;
				}
				break;
			case 16: ws.newElement("white"); break;
		}
		ws.endSpace();
		seleziona();
	}

	/** Places a cell of type tipo at the cursor and moves the cursor one row down. */
	private void metti(String tipo) {
		ws.newElement(tipo);
		// The new row is not checked against maxriga here.
		ws.riga++;
	}

	/** A branch row: left marker at the cursor and closing marker to its right, or, on the closing marker, one more branch. */
	private void rami(String tipo, String sinistra, String mezzo, String chiusura) {
		// E.g. F6 on a "closeparal" cell places "paralopen"; on any other cell it places
		// "paralaperta".
		ws.newElement(chiusura.equals(tipo) ? mezzo : sinistra);
		ws.newEndElement(chiusura);
		ws.riga++;
	}

	private void muovi(String tasto) {
		// Codes 37-40 are the Left, Up, Right and Down key codes. The cursor stays within
		// 0..maxriga-1 and 0..maxcolonna-1.
		if (tasto.equals("38") && ws.riga > 0)
			ws.riga--;
		else if (tasto.equals("40") && ws.riga < ws.maxriga - 1)
			ws.riga++;
		else if (tasto.equals("37") && ws.colonna > 0)
			ws.colonna--;
		else if (tasto.equals("39") && ws.colonna < ws.maxcolonna - 1)
			ws.colonna++;
		seleziona();
	}

	/** The cell at (r, c), null if there is none. */
	private CellSFC cella(int r, int c) {
		// Linear scan of ws.other; the first cell found at (r, c) wins.
		for (int i = 0; i < ws.other.getComponentCount(); i++)
			if (ws.other.getComponent(i) instanceof CellSFC) {
				CellSFC cella = (CellSFC) ws.other.getComponent(i);
				if (cella.getRiga() == r && cella.getColonna() == c)
					return cella;
			}
		return null;
	}

	private String tipoCella(int r, int c) {
		CellSFC cella = cella(r, c);
		return cella == null ? null : cella.getType();
	}

	/** Greys the cell at the cursor and whitens the one selected before, as a mouse click does. */
	private void seleziona() {
		// ws.before must already hold a cell.
		ws.before.setBackground(Color.WHITE);
		CellSFC cella = cella(ws.riga, ws.colonna);
		// On an empty cell, before keeps the old, now white, cell, and cell1 and cell2 are
		// unchanged.
		if (cella != null) {
			cella.setBackground(Color.GRAY);
			ws.before = cella;
			// Exactly one of cell1 and cell2 holds the selected cell, depending on whether it is a
			// CellText.
			ws.cell1 = cella instanceof CellText ? (CellText) cella : null;
			ws.cell2 = cella instanceof CellText ? null : cella;
			ws.other.scrollRectToVisible(cella.getBounds());
		}
		ws.other.revalidate();
		ws.repaint();
	}

	/**
	 * Asks which groups of checks the SFC to LD conversion runs, one 0/1 switch each in ws.contolli:
	 * 0 structure, 1 transition conditions, 2 jumps, labels, branches and macros, 3 declared variables.
	 * Returns true when confirmed.
	 */
	public boolean showControlSFC() {
		// The order must match the indices of ws.contolli.
		String[] nomi = { "Structure (one initial step, steps and transitions alternate)",
				"Transitions (every transition has a valid condition)",
				"Jumps, labels, branches and macros (targets exist, branches closed)",
				"Variables (actions and conditions use declared Boolean variables)" };
		JPanel panel = new JPanel(new GridLayout(nomi.length, 1));
		JCheckBox[] box = new JCheckBox[nomi.length];
		for (int i = 0; i < nomi.length; i++) {
			// Only 1 counts as on.
			box[i] = new JCheckBox(nomi[i], ws.contolli[i] == 1);
			panel.add(box[i]);
		}
		if (JOptionPane.showConfirmDialog(main, panel, "Set conversion LD control", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return false;
		// Written only on OK; cancel leaves every switch as it was.
		for (int i = 0; i < nomi.length; i++)
			ws.contolli[i] = box[i].isSelected() ? 1 : 0;
		return true;
	}

	/**
	 * Mouse events do nothing here.
	 */
	public void mouseClicked(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
}
