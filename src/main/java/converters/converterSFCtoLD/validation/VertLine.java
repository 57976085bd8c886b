package converters.converterSFCtoLD.validation;

/**
 * A vertical line cell that only connects the cells above and below it.
 */
public class VertLine {

	/**
	 * Holds a position only; the Component that wraps it carries the id.
	 */
	private int row, column;

	public int getRow() { return row; }
	public void setRow(int r) { row = r; }
	public int getColumn() { return column; }
	public void setColumn(int c) { column = c; }
}
