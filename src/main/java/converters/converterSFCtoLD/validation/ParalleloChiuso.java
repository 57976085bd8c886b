package converters.converterSFCtoLD.validation;

import java.util.Vector;

/**
 * The merge row of a parallel branch structure. before holds the last element of each incoming
 * branch (one setBefore per branch), after the first element below the merge.
 */
public class ParalleloChiuso {

	private int row, initColumn, finalColumn;
	private Vector<Component> before = new Vector<Component>();
	private Component after;

	public int getRow() { return row; }
	public void setRow(int r) { row = r; }
	public int getInitColumn() { return initColumn; }
	public void setInitColumn(int c) { initColumn = c; }
	public int getFinalColumn() { return finalColumn; }
	public void setFinalColumn(int c) { finalColumn = c; }

	/**
	 * Appends instead of replacing. Call it once per incoming branch; getBeforeID lists them in
	 * call order.
	 */
	public void setBefore(Component c) { before.add(c); }
	public String getBeforeID() { return Component.ids(before); }
	public Component getAfter() { return after; }
	public void setAfter(Component c) { after = c; }
	/**
	 * No element below the merge gives "".
	 */
	public String getAfterID() { return after == null ? "" : after.id; }
}
