package converters.converterSFCtoLD.validation;

import java.util.Vector;

/**
 * A closed selective branch structure: opener at row, every branch ending at the merge row rowFinal.
 */
public class Convergence {

	private int row, rowFinal, initColumn, finalColumn;
	private Vector<SubTree> subTree = new Vector<SubTree>();
	private Component before, after;
	private String beforeID = "", afterID = "";

	public int getRow() { return row; }
	public void setRow(int r) { row = r; }
	public int getRowFinal() { return rowFinal; }
	public void setRowFinal(int r) { rowFinal = r; }
	public int getInitColumn() { return initColumn; }
	public void setInitColumn(int c) { initColumn = c; }
	public int getFinalColumn() { return finalColumn; }
	public void setFinalColumn(int c) { finalColumn = c; }

	public void addSubTree(SubTree s) { subTree.add(s); }
	/** The branches (live). */
	public Vector<SubTree> returnSubTree() { return subTree; }

	public void setBefore(Component c) { before = c; }
	public void setAfter(Component c) { after = c; }
	public String getBeforeID() { return beforeID; }
	public void setBeforeID(String s) { beforeID = s; }
	public String getAfterID() { return afterID; }
	public void setAfterID(String s) { afterID = s; }
}
