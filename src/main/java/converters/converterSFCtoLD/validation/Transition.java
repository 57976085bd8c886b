/*
 * Holds a transition's name, grid position and condition text; the condition setter trims its
 * input and turns null into "", so getCondition never returns null.
 */
package converters.converterSFCtoLD.validation;

/**
 * A transition with its condition text.
 */
public class Transition {

	private String nomeTrans = "";
	private String condition = "";
	private int row, column;

	public String getNomeTrans() { return nomeTrans; }
	public void setNomeTrans(String s) { nomeTrans = s; }
	public String getCondition() { return condition; }
	public void setCondition(String s) { condition = s == null ? "" : s.trim(); }
	public int getRow() { return row; }
	public void setRow(int r) { row = r; }
	public int getColumn() { return column; }
	public void setColumn(int c) { column = c; }
}
