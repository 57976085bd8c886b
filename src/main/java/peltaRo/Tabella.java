package peltaRo;

import GUI.SFC.GraphicElement;

import java.util.Vector;

/**
 * The grid as a table: the element at each (row, column), null for an empty cell or outside the grid.
 */
class Tabella {

	private GraphicElement[][] t;

	Tabella(int maxRiga, int maxColonna) {
		t = new GraphicElement[maxRiga][maxColonna];
	}

	/** Puts each GraphicElement of v at its row and column; elements outside the grid are left out. */
	void riempiTabella(Vector v) {
		for (Object o : v) {
			GraphicElement g = (GraphicElement) o;
			// Short-circuiting keeps t[0] from being read when the grid has no rows; every row has
			// maxColonna cells, so t[0].length holds for all.
			if (g.getRow() >= 0 && g.getRow() < t.length && g.getColumn() >= 0 && g.getColumn() < t[0].length)
				t[g.getRow()][g.getColumn()] = g;
		}
	}

	GraphicElement getPezzo(int riga, int colonna) {
		// The row is checked first so that t[riga] is only read for a row that exists.
		if (riga < 0 || riga >= t.length || colonna < 0 || colonna >= t[riga].length)
			return null;
		return t[riga][colonna];
	}
}
