package converters.converterSFCtoLD.validation;

import GUI.SFC.GraphicElement;

import java.util.Vector;

/**
 * A macro step at (row, column) and its body, the components of the macro in flow order.
 * tree and corrente are the open branch markers and open structures while the body is built.
 */
public class Macrofase extends Vector<Component> {

	private static final long serialVersionUID = 1L;

	private int row, column;
	private String nomeMacro = "";
	/**
	 * tree and corrente start empty. Nothing here removes from them; callers edit them through the
	 * live vectors that the getters return.
	 */
	private Vector<GraphicElement> tree = new Vector<GraphicElement>();
	private Vector<Component> corrente = new Vector<Component>();

	public int getRow() { return row; }
	public void setRow(int r) { row = r; }
	public int getColumn() { return column; }
	public void setColumn(int c) { column = c; }
	public String getNomeMacro() { return nomeMacro; }
	public void setNomeMacro(String s) { nomeMacro = s; }

	/**
	 * Live vectors, not copies.
	 */
	public Vector<GraphicElement> getTree() { return tree; }
	public void addElementToTree(GraphicElement g) { tree.add(g); }
	public Vector<Component> getCorrente() { return corrente; }
	public void addElementToCorrente(Component c) { corrente.add(c); }

	/** The macro body (live). */
	public Vector<Component> getElement() { return this; }
}
