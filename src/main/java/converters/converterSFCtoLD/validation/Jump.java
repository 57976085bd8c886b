/*
 * Holds a jump element's name, grid position and target label; only the target is trimmed on set,
 * and a null target becomes "".
 */
package converters.converterSFCtoLD.validation;

/**
 * A jump to the step whose label is jumpTo.
 */
public class Jump {

	private String nomeJump = "";
	private String jumpTo = "";
	private int row, column;

	public String getNomeJump() { return nomeJump; }
	public void setNomeJump(String s) { nomeJump = s; }
	public String getJumpTo() { return jumpTo; }
	public void setJumpTo(String s) { jumpTo = s == null ? "" : s.trim(); }
	public int getRow() { return row; }
	public void setRow(int r) { row = r; }
	public int getColumn() { return column; }
	public void setColumn(int c) { column = c; }
}
