/*
 * Keeps an SFC chart as a grid of cells inside the panel other, laid out by a GridBagLayout in
 * which each cell's gridx and gridy are its column and row. The cursor fields riga and colonna
 * choose where newElement, newEndElement and whiteline draw, and many methods move them as a side
 * effect, so callers set them just before drawing. Edits take the bottom filler panel b3 out with
 * removePanell, change the cells, and then add a fresh filler with endSpace. creaVettFinal reads
 * the cells back into the vector finale of GraphicElement. drawVector, insertWhiteLine and the
 * shift methods redraw the grid from that vector, and undo and redo keep copies of it as
 * snapshots.
 */
package GUI.SFC;

import GUI.LD.cel.Cel;
import GUI.common.JInternalFrame.SFC.JInternalSFC;
import GUI.common.WorkSpace;
import GUI.controller.SFCMouseWorkSpaceController;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.gjt.sp.jedit.jEdit;

public class SFCWorkspace extends WorkSpace
{
	private static final long	serialVersionUID	= 1L;
	
	int							dimension;
	
	public int					disegnamacro		= 0;
	/**
	 * GraphicElements searched by id in modifyElement and by position in searchElement.
	 */
	Vector						grafica				= new Vector();
	/**
	 * Set by creaVettFinal to a new vector on each call, and null until the first call.
	 */
	public Vector				finale;
	/**
	 * lay_w and c_w place other inside the workspace, while lay_o and c_o below place the cells
	 * inside other.
	 */
	GridBagLayout				lay_w;
	GridBagConstraints			c_w;
	
	GridBagLayout				lay_o;
	/**
	 * Shared by every cell placement; gridparam resets position, span and weights for each cell,
	 * but fill and anchor stay as last set.
	 */
	GridBagConstraints			c_o;
	/**
	 * Given to each cell built here, with this workspace set on it in init.
	 */
	SFCMouseWorkSpaceController	controllo;
	GraphicElement				pezzi;
	public CellSFC				cell2;
	public CellText				cell1;
	
	public CellSFC				before				= new CellSFC();
	public String				temp;
	public JPanel				other;
	JPanel						other_free;
	JPanel						other_right;
	JPanel						b3;
	JPanel						b4;
	/**
	 * Cursor column and row for the drawing methods; each row holds maxcolonna cells, numbered 0
	 * to 29.
	 */
	public int					colonna				= 0;
	public int					riga				= 0;
	public int					maxcolonna			= 30;
	/**
	 * One past the last drawn row in most paths; after init it is 29 for rows 0 to 28.
	 */
	public int					maxriga				= 0;
	/**
	 * Last id handed out; it is incremented before use, so the first new element gets 1.
	 */
	int							ID					= 0;
	public int[]				contolli			= new int[4];
	/** The element copied or cut, null until something is copied; paste puts a copy of it in a cell. */
	public GraphicElement		copiato;
	/** Snapshots of the chart (creaVettFinal vectors) to go back to with undo and forward with redo. */
	Vector						undo				= new Vector();
	Vector						redo				= new Vector();
	/** Size of the cells: 1 zoomed in, 0.5 zoomed out. */
	float						scala				= 1;
	JInternalSFC				frame;
	/**
	 * Cell type names; a type selects its image as path + type + ".gif".
	 */
	static final String			nome[]				=
														{ "paralaperta", "paralchiusa", "divaperta", "divchiusa",
		"vertline", "fase", "trans",               "faseI", "div", "closediv", "closeenddiv",
		"closeednparal", "closeparal", "finmacro",                 "inizMacro", "jump", "macroPasso",
		"paral", "white", "line", "twoline", "divclose", "divopen", "paralclose", "paralopen"              };
	
	static final String			separator			= System.getProperty("file.separator");
	static final String			path				= "/GUI/Images/SFC/";
	
	/**
	 * Builds the grid through init, then puts other at grid row 3 with weights 1 so it takes the
	 * spare room of the workspace.
	 */
	public SFCWorkspace(JInternalSFC sfc)
	{
		frame = sfc;
		init(sfc);
		other.setBackground(Color.WHITE);
		c_w.gridx = 0;
		c_w.gridy = 3;
		c_w.weightx = 1;
		c_w.weighty = 1;
		lay_w.setConstraints(other, c_w);
		setLayout(lay_w);
		add(other);
	}
	
	/**
	 * Marks the frame's controls as not set, builds the controller and both layouts, and draws the
	 * starting white grid with the filler below it.
	 */
	public void init(JInternalSFC sfc)
	{
		
		sfc.controllisettati = false;
		controllo = new SFCMouseWorkSpaceController();
		controllo.setWorkSpace(this);
		
		lay_w = new GridBagLayout();
		c_w = new GridBagConstraints();
		
		lay_o = new GridBagLayout();
		c_o = new GridBagConstraints();
		other = new JPanel();
		other.setFocusable(true);
		other.setLayout(lay_o);
		
		// Each initspace call adds one row of white cells and moves riga down, so after 29 calls
		// riga and maxriga are both 29.
		for (int i = 0; i < 29; i++)
			initspace();
		
		endSpace();
		// Cursor back to the top row; endSpace has already put the filler at row maxriga + 1, that
		// is 30.
		riga = 0;
	}
	
	/**
	 * Takes the filler out before cells are added, so that endSpace can place a new one below the
	 * last row.
	 */
	public void removePanell()
	{
		other.remove(b3);
	}
	
	public GridBagLayout returnLayout()
	{
		return lay_o;
	}
	
	public GridBagConstraints returnConstraints()
	{
		return c_o;
	}
	
	/**
	 * Draws a cell of type Tipo at the cursor, replacing the cell already there. The image types
	 * listed below get a plain CellSFC; every other type gets a CellText that carries text and a
	 * label.
	 */
	public void newElement(String Tipo)
	{
		String dir = path + Tipo + ".gif";
		
		if (Tipo == "vertline" || Tipo == "div" || Tipo == "paralchiusa" || Tipo == "paralaperta"
				|| Tipo == "divchiusa" || Tipo == "divaperta" || Tipo == "paral" || Tipo == "white" || Tipo == "line"
				|| Tipo == "twoline" || Tipo == "divopen" || Tipo == "divclose" || Tipo == "paralopen"
				|| Tipo == "paralclose")
		{
			CellSFC cella = new CellSFC(dir, controllo);
			
			gridparam(c_o, colonna, riga, 1, 1, 0, 0);
			// Removes the first cell at the same place, so each place holds one cell.
			for (int a = 0; a < other.getComponentCount(); a++)
			{
				if (other.getComponent(a) instanceof CellSFC)
				{
					CellSFC cellatemp = (CellSFC) other.getComponent(a);
					if (cellatemp.riga == riga && cellatemp.colonna == colonna)
					{
						other.remove(a);
						break;
					}
				}
			}
			if (riga > maxriga)
				maxriga = riga;
			// ID is raised first, so the new cell never shares the last given id.
			ID++;
			cella.setType(Tipo);
			cella.setColonna(colonna);
			cella.setRiga(riga);
			cella.setID(ID);
			c_o.fill = GridBagConstraints.BOTH;
			c_o.anchor = GridBagConstraints.WEST;
			lay_o.setConstraints(cella, c_o);
			other.add(cella);
		} // end if si paralllelo
		else
		{
			CellText cella = new CellText(dir, controllo);
			
			gridparam(c_o, colonna, riga, 1, 1, 0, 0);
			for (int a = 0; a < other.getComponentCount(); a++)
			{
				if (other.getComponent(a) instanceof CellSFC)
				{
					CellSFC cellatemp = (CellSFC) other.getComponent(a);
					if (cellatemp.riga == riga && cellatemp.colonna == colonna)
					{
						other.remove(a);
						break;
					}
				}
			}
			if (riga > maxriga)
				maxriga = riga;
			ID++;
			// A macro step starts with the text "?-?".
			if (Tipo == "macroPasso")
				cella.testo.setText("?-?");
			
			cella.setType(Tipo);
			cella.setColonna(colonna);
			cella.setRiga(riga);
			cella.setID(ID);
			cella.setNome();
			c_o.fill = GridBagConstraints.BOTH;
			c_o.anchor = GridBagConstraints.WEST;
			lay_o.setConstraints(cella, c_o);
			// Transitions are made not editable, and jumps are set up through SetJump.
			if (Tipo == "trans")
				cella.SetNotEdit();
			if (Tipo == "jump")
				cella.SetJump();
			
			other.add(cella);
			
		} // end else
		
		// controllo se dopo di me in verticale c' bianco
		
		int colonnaSalvata = colonna;
		
		// A cell on the last row gets a white row drawn under it, and maxriga grows. For example,
		// maxriga 29 and a cell at row 28 draw row 29 and set maxriga to 30. whiteline leaves
		// colonna at maxcolonna, so the saved column is put back.
		if (riga + 1 == maxriga)
		{
			riga++;
			whiteline();
			riga--;
			maxriga++;
			colonna = colonnaSalvata;
		}
	}
	
	/**
	 * Draws Tipo as a plain cell one column right of the cursor, replacing what is there, then
	 * moves the cursor back, so colonna is the same on return.
	 */
	public void newEndElement(String Tipo)
	{
		
		String dir = path + Tipo + ".gif";
		CellSFC cella = new CellSFC(dir, controllo);
		incColonna();
		
		gridparam(c_o, colonna, riga, 1, 1, 0, 0);
		
		for (int a = 0; a < other.getComponentCount(); a++)
		{
			if (other.getComponent(a) instanceof CellSFC)
			{
				CellSFC cellatemp = (CellSFC) other.getComponent(a);
				if (cellatemp.riga == riga && cellatemp.colonna == colonna)
				{
					other.remove(a);
					break;
				}
			}
		}
		
		if (riga > maxriga)
			maxriga = riga;
		ID++;
		cella.setType(Tipo);
		cella.setRiga(riga);
		cella.setColonna(colonna);
		cella.setID(ID);
		c_o.fill = GridBagConstraints.BOTH;
		c_o.anchor = GridBagConstraints.WEST;
		lay_o.setConstraints(cella, c_o);
		other.add(cella);
		decColonna();
	}
	
	/**
	 * Adds maxcolonna white cells to row riga from column 0 without removing cells already there,
	 * and leaves colonna at maxcolonna.
	 */
	public void whiteline()
	{
		String dir = path + "white" + ".gif";
		colonna = 0;
		for (int i = 0; i < maxcolonna; i++)
		{
			CellSFC cella = new CellSFC(dir, controllo);
			gridparam(c_o, colonna, riga, 1, 1, 0, 0);
			c_o.fill = GridBagConstraints.BOTH;
			c_o.anchor = GridBagConstraints.WEST;
			cella.setType("white");
			cella.setColonna(colonna);
			cella.setRiga(riga);
			lay_o.setConstraints(cella, c_o);
			other.add(cella);
			colonna++;
		}
	}
	
	/**
	 * Rebuilds finale from the cells in component order. The loop ends at the first non-cell, such
	 * as the filler b3.
	 */
	public void creaVettFinal()
	{
		finale = new Vector();
		// stops at the first component that is not a cell
		for (int i = 0; i < other.getComponentCount() && other.getComponent(i) instanceof CellSFC; i++)
		{
			CellSFC cellatemp = (CellSFC) other.getComponent(i);
			
			// Connector types take the last branch with empty text and label. White cells match
			// neither this list nor the inner checks, so they are left out of finale.
			if (cellatemp.Type != "paralchiusa" && cellatemp.Type != "paralaperta" && cellatemp.Type != "divchiusa"
					&& cellatemp.Type != "divaperta" && cellatemp.Type != "twoline" && cellatemp.Type != "divopen"
					&& cellatemp.Type != "divclose" && cellatemp.Type != "paralopen"
					&& cellatemp.Type != "paralclose" && cellatemp.Type != "vertline" && cellatemp.Type != "line"
					&& cellatemp.Type != "div" && cellatemp.Type != "paral" && cellatemp.Type != "closediv"
					&& cellatemp.Type != "closeenddiv" && cellatemp.Type != "closeparal"
					&& cellatemp.Type != "closeendparal")
			{
				// Steps, transitions, jumps and macro ends keep their text and label, with
				// macroiniz "0".
				if (cellatemp.Type == "fase" || cellatemp.Type == "faseI" || cellatemp.Type == "trans"
						|| cellatemp.Type == "jump" || cellatemp.Type == "finMacro"
						|| cellatemp.Type == "inizMacro")
				{
					CellText cellat = (CellText) other.getComponent(i);
					GraphicElement toccoa = new GraphicElement(cellat.riga, cellat.colonna, cellat.Type,
							cellat.getTesto(), cellat.getEtichetta(), cellat.ID, "0");
					
					finale.add(toccoa);
				} // end if grande
				else
				{
					
					// A macro step stores its text a second time as macroiniz.
					if (cellatemp.Type == "macroPasso")
					{
						CellText cellat = (CellText) other.getComponent(i);
						GraphicElement toccoa = new GraphicElement(cellat.riga, cellat.colonna, cellat.Type,
								cellat.getTesto(), cellat.getEtichetta(), cellat.ID, cellat.getTesto());
						finale.add(toccoa);
					} // end if finalissimo
				}
			} // end if grandissimo
			else
			{
				GraphicElement tocco = new GraphicElement(cellatemp.riga, cellatemp.colonna, cellatemp.Type, "", "",
						cellatemp.ID, "0");
				finale.add(tocco);
			}
		}
	}
	
	/**
	 * Returns 1 when every cell of row rg is white and -1 at the first cell that is not;
	 * colonnaIsVuota does the same for a column.
	 */
	public int rigaisvuota(int rg)
	{
		for (int m = 0; m < other.getComponentCount(); m++)
		{
			CellSFC cellatemp = (CellSFC) other.getComponent(m);
			if (cellatemp.riga == rg && cellatemp.Type != "white" )
				return -1;
		}
		
		return 1;
	}
	
	public int colonnaIsVuota(int cl)
	{
		for (int m = 0; m < other.getComponentCount(); m++)
		{
			CellSFC cellatemp = (CellSFC) other.getComponent(m);
			if (cellatemp.colonna == cl && cellatemp.Type != "white" )
				return -1;
		}
		return 1;
	}
	
	/**
	 * Removes every cell of row rw, then moves the cells below it up one row.
	 */
	public void togliRiga(int rw)
	{
		for (int m = 0; m < other.getComponentCount(); m++)
		{
			CellSFC cellatemp = (CellSFC) other.getComponent(m);
			if (cellatemp.riga == rw)
			{
				other.remove(m);
				// Steps back because the next component has taken the removed one's index.
				m--;
			} // end if
		} // end for
		
		// Each non-white cell below rw is drawn again one row higher through newElement, after its
		// old place turns white. This moves riga and colonna to the last cell that was moved.
		Component[] celle = other.getComponents();
		for (int f = 0; f < celle.length; f++)
		{
			CellSFC cellatemp = (CellSFC) celle[f];
			if (cellatemp.riga > rw && cellatemp.Type != "white")
				newElement2(new GraphicElement(cellatemp.riga, cellatemp.colonna, "white", "", "", 0, "0"));
		}
		for (int f = 0; f < celle.length; f++)
		{
			CellSFC cellatemp = (CellSFC) celle[f];
			if (cellatemp.riga > rw && cellatemp.Type != "white")
			{
				String nome = cellatemp.getType();
				// newElement draws at the cursor, so the cursor is put on the place one row up.
				riga=cellatemp.riga-1;
				colonna=cellatemp.colonna;
				newElement(nome);
				other.setVisible(true);
			} // end if
		} // end for
		
	}
	
	/**
	 * Appends one full row of white cells at riga, starting from the current colonna, then moves
	 * to the next row at column 0 and grows maxriga to riga when riga reaches it.
	 */
	public void initspace()
	{
		String dir = path + "white" + ".gif";
		for (int i = 0; i < maxcolonna; i++)
		{
			CellSFC cella = new CellSFC(dir, controllo);
			gridparam(c_o, colonna, riga, 1, 1, 0, 0);
			
			c_o.fill = GridBagConstraints.BOTH;
			c_o.anchor = GridBagConstraints.WEST;
			cella.setType("white");
			cella.setColonna(colonna);
			cella.setRiga(riga);
			lay_o.setConstraints(cella, c_o);
			other.add(cella);
			colonna++;
		} // end for
		
		incRiga();
		if (riga >= maxriga)
			maxriga = riga;
		colonna = 0;
	}
	
	/**
	 * Fills the empty places of row riga with white cells, skipping places that already hold a
	 * cell. It then moves to the next row and puts colonna back.
	 */
	public void EndSpaceRight()
	{
		String dir = path + "white" + ".gif";
		
		int colonnaSalvata = colonna;
		// Places left of the cursor. For example, colonna 3 fills columns 0 to 2 here and columns
		// 4 to 29 in the second loop; column 3 itself is not filled.
		for (int i = 0; i < colonna; i++)
		{
			int celho = 0;
			for (int a = 0; a < other.getComponentCount(); a++)
			{
				CellSFC cellatemp = (CellSFC) other.getComponent(a);
				if (cellatemp.riga == riga && cellatemp.colonna == i)
				{
					celho = 1;
					break;
				}
			}
			if (celho == 0)
			{
				CellSFC cella = new CellSFC(dir, controllo);
				gridparam(c_o, i, riga, 1, 1, 0, 0);
				
				c_o.fill = GridBagConstraints.BOTH;
				c_o.anchor = GridBagConstraints.WEST;
				cella.setType("white");
				cella.setColonna(i);
				cella.setRiga(riga);
				lay_o.setConstraints(cella, c_o);
				other.add(cella);
			}
		}
		
		colonna = colonnaSalvata;
		incColonna();
		
		// The check uses colonna, which moves along with i.
		for (int i = colonna; i < maxcolonna; i++)
		{
			int celho = 0;
			for (int a = 0; a < other.getComponentCount(); a++)
			{
				CellSFC cellatemp = (CellSFC) other.getComponent(a);
				if (cellatemp.riga == riga && cellatemp.colonna == colonna)
				{
					celho = 1;
					break;
				}
			}
			if (celho == 0)
			{
				CellSFC cella = new CellSFC(dir, controllo);
				gridparam(c_o, colonna, riga, 1, 1, 0, 0);
				
				c_o.fill = GridBagConstraints.BOTH;
				c_o.anchor = GridBagConstraints.WEST;
				cella.setType("white");
				cella.setColonna(colonna);
				cella.setRiga(riga);
				lay_o.setConstraints(cella, c_o);
				other.add(cella);
			}
			colonna++;
		}
		
		incRiga();
		if (riga > maxriga)
		{
			maxriga = riga;
		}
		colonna = colonnaSalvata;
	}
	
	/**
	 * Adds a new filler b3 at row maxriga + 1, spanning the rest of the row with weights 1, so it
	 * takes the free space and keeps the cells packed at the top left.
	 */
	public void endSpace()
	{
		
		b3 = new JPanel();
		setVisible(false);
		gridparam(c_o, 0, maxriga + 1, 1, 1, 1, 1);
		c_o.gridwidth = GridBagConstraints.REMAINDER;
		c_o.fill = GridBagConstraints.BOTH;
		b3.setBackground(Color.RED);
		lay_o.setConstraints(b3, c_o);
		other.add(b3);
		// Cells drawn since the last zoom out take the same size as the others.
		if (scala != 1)
			zoom(scala);
		c_w.anchor = GridBagConstraints.FIRST_LINE_START;
		c_w.fill = GridBagConstraints.BOTH;
		setVisible(true);
	}
	
	/**
	 * Sets position, span and weights on gbc; fill and anchor are left as they were, so callers
	 * set them.
	 */
	public void gridparam(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy)
	{
		
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
	}
	
	public void setColonna(int col)
	{
		colonna = col;
	}
	
	public void setRiga(int rig)
	{
		riga = rig;
	}
	
	/** The element of the cell at (r, c) as creaVettFinal builds it, null for a white cell. */
	public GraphicElement elemento(int r, int c)
	{
		creaVettFinal();
		for (int i = 0; i < finale.size(); i++)
			if (((GraphicElement) finale.get(i)).riga == r && ((GraphicElement) finale.get(i)).colonna == c)
				return (GraphicElement) finale.get(i);
		return null;
	}
	
	/** Keeps the chart as it is before an edit, for undo; a new edit empties redo. */
	public void salvaStato()
	{
		// creaVettFinal builds a new vector on each call, so the snapshot kept here is not the one
		// later calls fill.
		creaVettFinal();
		undo.add(finale);
		redo.clear();
		abilita();
	}
	
	/** Undo and Redo are enabled while there is a snapshot to go to, as in the LD history. */
	void abilita()
	{
		frame.enableUndo(!undo.isEmpty());
		frame.enableRedo(!redo.isEmpty());
	}
	
	/** Keeps the chart as it is in verso and draws the last snapshot of da; the cursor stays. */
	void ripristina(Vector da, Vector verso)
	{
		if (da.isEmpty())
			return;
		// Kept because drawVector moves the cursor to 0, 0.
		int r = riga, c = colonna;
		removePanell();
		creaVettFinal();
		// The chart as it is now goes on the other stack, so this step can be reversed.
		verso.add(finale);
		drawVector((Vector) da.remove(da.size() - 1));
		riga = r;
		colonna = c;
		// A new filler is added, and the stored zoom is applied to the redrawn cells.
		endSpace();
		abilita();
	}
	
	/** Copies the cell at (c_row, c_col) and clears it, as the Del button does. */
	@Override
	public void cut(int c_rung, int c_row, int c_col)
	{
		copy(c_rung, c_row, c_col);
		removePanell();
		// The snapshot comes before the cell is whitened, so undo brings the cell back.
		salvaStato();
		newElement2(new GraphicElement(c_row, c_col, "white", "", "", 0, "0"));
		endSpace();
	}
	
	@Override
	public Cel getCurrent()
	{
		// No current Cel is kept for the SFC grid.
		return null;
	}
	
	@Override
	public void copy(int c_rung, int c_row, int c_col)
	{
		// elemento gives null for a white cell, so a paste after copying a white cell only beeps.
		copiato = elemento(c_row, c_col);
	}
	
	/**
	 * Puts a copy of the copied element, with a new id, in a cell of row c_row. The modes are read as
	 * the LD workspace reads them: 0 (left) the cell to the left of the selected one, 1 (right) the
	 * cell to its right, 2 (parallel) the selected cell itself. A cell outside the grid, or nothing
	 * copied, only beeps.
	 */
	@Override
	public void paste(int type, int c_rung, int c_row, int c_col)
	{
		// For example, mode 0 at column 0 gives column -1, which beeps and changes nothing.
		int col = type == 0 ? c_col - 1 : type == 1 ? c_col + 1 : c_col;
		if (copiato == null || col < 0 || col >= maxcolonna)
		{
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		removePanell();
		salvaStato();
		// The pasted element takes a new id rather than the copied one.
		ID++;
		newElement2(new GraphicElement(c_row, col, copiato.Tipo, copiato.Azioni, copiato.Etichetta, ID, copiato.macroiniz));
		endSpace();
	}
	
	@Override
	public void undo()
	{
		ripristina(undo, redo);
	}
	
	@Override
	public void redo()
	{
		ripristina(redo, undo);
	}
	
	/** 1 zooms in to the cells' own size, -1 zooms out to half of it. */
	@Override
	public boolean zoom(int scale)
	{
		return zoom(scale > 0 ? 1f : 0.5f);
	}
	
	/**
	 * Stores the scale so endSpace can give it to cells drawn later, applies it to every cell
	 * while skipping the filler, and lays the panel out again. It returns true.
	 */
	public boolean zoom(float scale)
	{
		scala = scale;
		for (int i = 0; i < other.getComponentCount(); i++)
			if (other.getComponent(i) instanceof CellSFC)
				((CellSFC) other.getComponent(i)).zoom(scale);
		other.revalidate();
		other.repaint();
		return true;
	}
	
	public SFCWorkspace getworkspace()
	{
		return this;
	}
	
	/**
	 * Clears the panel, grows maxriga to cover the saved rows, draws those rows white, then draws
	 * each element on its place through newElement2. maxriga only grows here, and no filler is
	 * added, so callers finish with endSpace.
	 */
	public void drawVector(Vector elementi)
	{
		other.removeAll();
		riga = 0;
		colonna = 0;
		GraphicElement temp;
		for (int i = 0; i < elementi.size(); i++)
		{
			temp = (GraphicElement) elementi.get(i);
			// maxriga becomes one past the highest saved row, and ID becomes the highest saved id.
			// Because newElement increments ID before using it, new cells do not reuse a loaded
			// id. For example, saved rows 0 to 4 give maxriga 5, and white rows 0 to 4 are drawn.
			if (temp.riga >= maxriga)
				maxriga = temp.riga + 1;
			if (temp.id >= ID)
				ID = temp.id ;
		}
		riga = 0;
		// whiteline moves colonna, but newElement2 takes each position from its element, so the
		// cursor does not matter here.
		while (riga < maxriga)
		{
			whiteline();
			riga++;
		} // end while
		
		other.repaint();
		riga = 0;
		colonna = 0;
		for (int b = 0; b < elementi.size(); b++)
		{
			temp = (GraphicElement) elementi.get(b);
			newElement2(temp);
		}
		
		other.repaint();
	}
	
	/**
	 * Rebuilds the grid one row taller and redraws every element, moving those at row rega or
	 * below down one, which leaves row rega white.
	 */
	public void insertWhiteLine(int rega)
	{
		
		maxriga++;
		int ss=colonna;
		// The chart is read before removeAll clears the cells.
		creaVettFinal();
		
		other.removeAll();
		riga = 0;
		colonna = 0;
		// initspace moves riga on by itself, so this draws rows 0 to maxriga - 1.
		for (int i = 0; i < maxriga; i++)
			initspace();
		other.repaint();
		for (int b = 0; b < finale.size(); b++)
		{
			GraphicElement temp = (GraphicElement) finale.get(b);
			if (temp.riga >= rega)
			{
				// This changes the element inside finale, so afterwards finale holds the new rows.
				temp.riga++;
				newElement2(temp);
			} // end if
			else
				newElement2(temp);
		} // end for
		// Cursor on the new blank row, in the column it had before.
		riga = rega;
		colonna=ss;
		other.repaint();
	}
	
	/**
	 * Like insertWhiteLine, but only column colu moves down. For example, rega 4 and colu 2 move
	 * the elements of column 2 at rows 4 and below down one and leave place 4, 2 white.
	 */
	public void shiftElemUnd(int rega, int colu)
	{
		maxriga++;
		creaVettFinal();
		
		other.removeAll();
		riga = 0;
		colonna = 0;
		for (int i = 0; i < maxriga; i++)
			initspace();
		other.repaint();
		for (int b = 0; b < finale.size(); b++)
		{
			GraphicElement temp = (GraphicElement) finale.get(b);
			if (temp.riga >= rega && temp.colonna == colu)
			{
				temp.riga++;
				newElement2(temp);
			} // end if
			else
				newElement2(temp);
		} // end for
		riga = rega;
		colonna = colu;
		other.repaint();
	}
	
	/**
	 * Grows the grid by one row and redraws it, moving elements of column colu below row rega up
	 * one row.
	 */
	public void shiftElemUp(int rega, int colu)
	{
		maxriga++;
		creaVettFinal();
		
		other.removeAll();
		riga = 0;
		colonna = 0;
		for (int i = 0; i < maxriga; i++)
			initspace();
		other.repaint();
		for (int b = 0; b < finale.size(); b++)
		{
			GraphicElement temp = (GraphicElement) finale.get(b);
			if (temp.riga > rega && temp.colonna == colu)
			{
				temp.riga--;
				newElement2(temp);
			} // end if
			else
				newElement2(temp);
		} // end for
		riga = rega;
		colonna = colu;
		other.repaint();
	}
	
	/**
	 * Draws an element at its own place with its own id, text and label, replacing the cell there;
	 * unlike newElement, it leaves the cursor, ID and maxriga as they are.
	 */
	public void newElement2(GraphicElement elemento)
	{
		String dir = path + elemento.Tipo + ".gif";
		if (elemento.Tipo == "vertline" || elemento.Tipo == "div" || elemento.Tipo == "paralchiusa"
				|| elemento.Tipo == "paralaperta" || elemento.Tipo == "divchiusa" || elemento.Tipo == "divaperta"
				|| elemento.Tipo == "paral" || elemento.Tipo == "white" || elemento.Tipo == "line"
				|| elemento.Tipo == "twoline" || elemento.Tipo == "divopen" || elemento.Tipo == "divclose"
				|| elemento.Tipo == "paralopen" || elemento.Tipo == "paralclose" ||elemento.Tipo == "closeendparal" ||
						elemento.Tipo == "closeenddiv" || elemento.Tipo == "closediv" || elemento.Tipo == "closeparal")
		{
			CellSFC cella = new CellSFC(dir, controllo);
			
			gridparam(c_o, elemento.colonna, elemento.riga, 1, 1, 0, 0);
			for (int a = 0; a < other.getComponentCount(); a++)
			{
				if (other.getComponent(a) instanceof CellSFC)
				{
					CellSFC cellatemp = (CellSFC) other.getComponent(a);
					if (cellatemp.riga == elemento.riga && cellatemp.colonna == elemento.colonna)
					{
						other.remove(a);
						break;
					}
				}
			}
			
			cella.setType(elemento.Tipo);
			cella.setColonna(elemento.colonna);
			cella.setRiga(elemento.riga);
			cella.setID(elemento.id);
			c_o.fill = GridBagConstraints.BOTH;
			c_o.anchor = GridBagConstraints.WEST;
			lay_o.setConstraints(cella, c_o);
			other.add(cella);
		} // end if si paralllelo
		else
		{
			CellText cella = new CellText(dir, controllo);
			
			gridparam(c_o, elemento.colonna, elemento.riga, 1, 1, 0, 0);
			
			for (int a = 0; a < other.getComponentCount(); a++)
			{
				CellSFC cellatemp = (CellSFC) other.getComponent(a);
				if (cellatemp.riga == elemento.riga && cellatemp.colonna == elemento.colonna)
				{
					other.remove(a);
					break;
				}
			}
			
			cella.setType(elemento.Tipo);
			cella.setColonna(elemento.colonna);
			cella.setRiga(elemento.riga);
			cella.setID(elemento.id);
			cella.setNome();
			cella.Etichetta.setText(elemento.Etichetta);
			cella.testo.setText(elemento.Azioni);
			c_o.fill = GridBagConstraints.BOTH;
			c_o.anchor = GridBagConstraints.WEST;
			lay_o.setConstraints(cella, c_o);
			if (elemento.Tipo == "trans")
				cella.SetNotEdit();
			if (elemento.Tipo == "jump")
				cella.SetJump();
			
			other.add(cella);
			
		} // end else
	}
	
	/**
	 * These workspace methods do nothing for the SFC grid.
	 */
	@Override
	public void setToolController(MouseListener t)
	{}
	
	@Override
	public void init(Vector v)
	{}
	
	@Override
	public void renameVariable(String old_name, String new_name, boolean lab_var)
	{}
	
	@Override
	public void refreshWorkspace(Vector v, int r_num)
	{}
	
	@Override
	public void setPropertyController(MouseListener t)
	{}
	
	@Override
	public void setCurrent(Cel cel)
	{}
	
	public void incRiga()
	{
		riga++;
	}
	
	public void incColonna()
	{
		colonna++;
	}
	
	@Override
	public void changeComponent(int c_rung, int c_row, int c_col, String compName, String type, Vector inputName,
			Vector inputVar, Vector outputName, Vector outputVar)
	{}
	
	public void decRiga()
	{
		riga--;
	}
	
	public void decColonna()
	{
		colonna--;
	}
	
	/**
	 * Sets the actions and label of the element with this id in grafica; removing it and adding it
	 * back at i keeps its place in the list.
	 */
	public void modifyElement(int id, String message, String etich)
	{
		GraphicElement temp;
		for (int i = 0; i < grafica.size(); i++)
		{
			temp = (GraphicElement) grafica.get(i);
			if (temp.id == id)
			{
				temp.Azioni = message;
				temp.Etichetta = etich;
				grafica.remove(i);
				grafica.add(i, temp);
				break;
			}
		}
	}
	
	/**
	 * Shows one dialog for each element of finale, one after another.
	 */
	public void printvector()
	{
		GraphicElement temp;
		for (int i = 0; i < finale.size(); i++)
		{
			temp = (GraphicElement) finale.get(i);
			JOptionPane.showMessageDialog(jEdit.edit, "i" + i + "Element " + temp.Tipo + " Row" + temp.riga
					+ " Column " + temp.colonna + "Actions " + temp.Azioni + "Label " + temp.Etichetta
					+ "calls macro: " + temp.macroiniz);
		}
	}
	
	/**
	 * Index in grafica of the element at row ri and column col, or -1 when there is none.
	 */
	public int searchElement(int ri, int col)
	{
		for (int i = 0; i < grafica.size(); i++)
		{
			GraphicElement graph = (GraphicElement) grafica.get(i);
			if (graph.colonna == col && graph.riga == ri)
			{
				return i;
			}
			
		}
		return -1;
	}
	
	/**
	 * Index among the components of other of the cell at row ri and column col, or -1 when there
	 * is none.
	 */
	public int searchOther(int ri, int col)
	{
		for (int i = 0; i < other.getComponentCount(); i++)
		{
			CellSFC cella = (CellSFC) other.getComponent(i);
			if (cella.colonna == col && cella.riga == ri)
			{
				return i;
			} // if
		}// for
		return -1;
	}
	
	/**
	 * finale from the last creaVettFinal call, or null before the first call.
	 */
	public Vector VettoreFinale()
	{
		return finale;
	}
	
	public int getMaxRiga()
	{
		return maxriga;
	}
	
	public int getMaxColonna()
	{
		return maxcolonna;
	}
	
	public SFCWorkspace getwork()
	{
		return this;
	}
}
