package converters.converterSFCtoLD.validation;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A step: normal, initial, or the first or last step of a macro body. Its actions come from the
 * cell text, one per line (or separated by ';'), each "QUALIFIER variable" or just "variable".
 */
public class Step {

	/**
	 * Every new step is NORMALE until one of the other setters is called.
	 */
	private String tipoFase = "NORMALE";
	private String nomeFase = "";
	private String label = "";
	private Vector<Action> azioni = new Vector<Action>();
	private int row, column;

	public void setTipoFase() { tipoFase = "NORMALE"; }
	public void setTipoFaseIniziale() { tipoFase = "INIZIALE"; }
	public void setTipoFaseMacroIniziale() { tipoFase = "MACROFASEINIZIALE"; }
	public void setTipoFaseMacroFinale() { tipoFase = "MACROFASEFINALE"; }
	public String getTipoFase() { return tipoFase; }

	public String getNomeFase() { return nomeFase; }
	public void setNomeFase(String s) { nomeFase = s; }
	public String getLabel() { return label; }
	public void setLabel(String s) { label = s == null ? "" : s.trim(); }
	public int getRow() { return row; }
	public void setRow(int r) { row = r; }
	public int getColumn() { return column; }
	public void setColumn(int c) { column = c; }

	public Vector<Action> getAzioni() { return azioni; }

	/**
	 * Replaces any earlier actions. "S motor" gives (S, motor) and "lamp" gives (null, lamp).
	 * Words after the second are ignored, so "L t1 5" gives (L, t1).
	 */
	public void setAzioneString(String testo) {
		azioni = new Vector<Action>();
		// null leaves the action list empty, not unchanged.
		if (testo == null)
			return;
		// StringTokenizer never returns empty tokens, so ";;" adds nothing. A '\r' left over from
		// CRLF text is removed by the trim below.
		StringTokenizer righe = new StringTokenizer(testo, "\n;");
		while (righe.hasMoreTokens()) {
			String[] p = righe.nextToken().trim().split("\\s+");
			// A blank line trims to "", splits to one empty word and is skipped.
			if (p.length == 1 && p[0].length() > 0)
				azioni.add(new Action(null, p[0]));
			else if (p.length > 1)
				azioni.add(new Action(p[0], p[1]));
		}
	}
}
