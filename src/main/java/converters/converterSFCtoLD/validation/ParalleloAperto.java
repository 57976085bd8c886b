package converters.converterSFCtoLD.validation;

import java.util.Vector;

/**
 * An open parallel divergence: at least one branch does not reach a merge row.
 * before is the element above the opener row, after the first element of each branch.
 */
public class ParalleloAperto {

	private int row, initColumn, finalColumn;
	private Vector<SubTree> subTree = new Vector<SubTree>();
	private Component before;
	private Vector<Component> after = new Vector<Component>();

	public int getRow() { return row; }
	public void setRow(int r) { row = r; }
	public int getInitColumn() { return initColumn; }
	public void setInitColumn(int c) { initColumn = c; }
	public int getFinalColumn() { return finalColumn; }
	public void setFinalColumn(int c) { finalColumn = c; }

	public void addSubTree(SubTree s) { subTree.add(s); }
	/**
	 * Removes the first branch equal to s. SubTree does not override equals, so this matches the
	 * same object. It does nothing if s is absent.
	 */
	public void removeSubTree(SubTree s) { subTree.remove(s); }
	/** The branches (live). */
	public Vector<SubTree> returnSubTree() { return subTree; }

	public Component getBefore() { return before; }
	public void setBefore(Component c) { before = c; }
	/**
	 * Computed from the links at each call, so it follows later setBefore calls. No element above
	 * gives "".
	 */
	public String getBeforeID() { return before == null ? "" : before.id; }
	/**
	 * Keeps the caller's vector itself, so later changes to that vector show in getAfterID.
	 */
	public void setAfterVector(Vector<Component> v) { after = v; }
	public String getAfterID() { return Component.ids(after); }
}
