package GUI.LD.cel;

import GUI.LD.CelElementsTable;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base for one ladder-diagram cell in a grid of rung, row and column. Subclasses build their own
 * labels and fill the parameter arrays. The empty methods here are only meant to be overridden by
 * cells that draw those parts.
 */
public abstract class Cel extends JPanel
{
	public int row;           /*	riga del wire_element	*/
	public int column;        /*	colonna del wire_element	*/
	public int rung;          /*	rung in cui si trova la wire_element	*/
	public int wire_element;    /*	tipo di wire_element da associare nella wire_element (vedi pubbliche)	*/
	public int element;       /*	tipo di elemento da associare nella wire_element (vedi sotto)	*/
	public int dimension;     /*	dimensione del icona per lo zoom (vedi pubbliche)	*/
	String name_element;
	String name_type;
	String[] inputParametersName;  /*	nome dei parametri di ingresso di ogni elemento	*/
	String[] inputParametersValue; /*	valore dei parametri di ingresso di ogni elemento	*/
	String[] outputParametersName;  /*	nome dei parametri di uscita di ogni elemento	*/
	String[] outputParametersValue; /*	valore dei parametri di uscita di ogni elemento	*/
	JLabel wire_element_lab;       /*	contiene l'immagine del wire_element (vedi sotto)	*/
	JLabel element_lab;
	
	/**
	 * Contacts (0-3) and coils (4-9) form one block that size and constructor checks test with >=
	 * and <=. New codes must keep that block contiguous and keep SOR as the lowest single-cell
	 * code.
	 */
	public static final int CONTACT_HL = 0;
	public static final int CONTACT_LL = 1;
	public static final int CONTACT_PET= 2;
	public static final int CONTACT_NET= 3;
	
	public static final int COIL_HL = 4;
	public static final int COIL_LL = 5;
	public static final int COIL_PET = 6;
	public static final int COIL_NET = 7;
	public static final int COIL_SET = 8;
	public static final int COIL_RST = 9;
	
	public static final int FB_SET = 10;
	public static final int FB_NOT = 11;
	public static final int FB_AND = 12;
	public static final int FB_OR = 13;
	public static final int FB_XOR = 14;
	public static final int FB_ADD = 15;
	public static final int FB_SUB = 16;
	public static final int FB_MUL = 17;
	public static final int FB_DIV = 18;
	public static final int FB_LT = 19;
	public static final int FB_LTE = 20;
	public static final int FB_GT = 21;
	public static final int FB_GTE = 22;
	public static final int FB_NE = 23;
	public static final int FB_E = 24;
	public static final int FB_CU = 25;
	public static final int FB_CD = 26;
	public static final int FB_CUD = 27;
	public static final int FB_TON = 28;
	public static final int FB_TOFF = 29;
	public static final int FB_ABS = 30;
	public static final int FB_MAX = 31;
	public static final int FB_MIN = 32;
	public static final int FB_MOD = 33;
	public static final int FB_RAND = 34;
	
	public static final int SOR = 35;
	public static final int EOR = 36;
	public static final int JUMP = 37;
	
	public static final int WIRE = 38;
    public static final int EMPTY = 39;
    public static final int DEL = 40;
    public static final int DUMMY = 41;
	
    /**
     * GHOST sits far above the other codes. Because it is >= SOR, it is sized as a single cell.
     */
    public static final int GHOST = 777;
	
	/**
	 * Wire codes reuse the numbers of element codes (WR_NO_WIRE and CONTACT_HL are both 0). Keep
	 * them in the separate wire_element field.
	 */
	public static final int WR_NO_WIRE = 0;
	public static final int WR_HOR = 1;
	public static final int WR_UP = 2;
	public static final int WR_FULL = 3;
	public static final int WR_DOWN = 4;
	
	public static final int FB_CON_SX = 0;
	public static final int FB_CON_DX = 3;
	
	public static final int DIM_SMALL  = 0;
	public static final int DIM_MEDIUM = 1;
	public static final int DIM_LARGE  = 2;
	
	//tipi di salti
	public static final int FASEI=0;
	public static final int FASE=1;
	public static final int TRANSITION=2;
	
	/// Constructor
	public Cel( int pnum_rung,
			   	int prow,
			   	int pcolumn,
			   	int pwire_element,
			   	String pelement,
			   	String ptype,
			   	int pdimension	)
	{
		rung = pnum_rung;
		row = prow;
		column = pcolumn;
		wire_element = pwire_element;
		
		name_element = pelement;
		name_type = ptype;
		// The null type is replaced only for the lookup key, so element "X" with no type looks up
		// "X_". name_type still holds null.
		if(ptype == null)
			ptype = "";
		element =CelElementsTable.getElementCode(name_element+"_"+ptype);
		dimension = pdimension;
	}
	
	
	public String getElementName(){ return name_element; }
	public String getTypeName()	  { return name_type; }
	/**
	 * ottieni la colonna della cella
	 * @return colonna in cui la cella si trova
	 */
	public int getColumn() { return column; }
	
	/**
	 * ottieni la riga della cella
	 * @return riga in cui la puntatore alla cella si trova
	 */
	public int getRow() { return row; }
	
	public int getRung() { return rung; }
	
	/**
	 * ottieni il tipo di "wire_element" in cui il puntatore si trova
	 * @return tipo di "wire_element" definito nelle costanti pubbliche 
	 * */
	public int getWire() { return wire_element; }
	
	/**
	 * ottieni il tipo di "element" in cui il puntatore si trova
	 * @return tipo di "element" definito nelle costanti pubbliche 
	 * */
	public int getElement() { return element; }
	
	/**
	 * ottieni la dimensione della cella
	 * @return dimensione della cella
	 */
	public int getDimension() { return dimension; }
	
	/**
	 * Height in grid rows: contacts, coils and every code from SOR up take 1, FB_CUD takes 3, and
	 * any other function block takes 2.
	 */
	public int getCelHeight()
	{
		if( element != Cel.WR_HOR && element != Cel.WR_NO_WIRE && element != Cel.WR_UP)
		{
			if( (element >= Cel.CONTACT_HL && element <= Cel.COIL_RST) || element >= Cel.SOR )
				return 1;
			else if( element == Cel.FB_CUD )
				return 3;
			else
				return 2;					
		}
		else
			return 1;
			
	}
	
	/**
	 * Width in grid columns: 1 for contacts, coils and codes from SOR up, 3 for function blocks.
	 */
	public int getCelWidth()
	{
		if( element != Cel.WR_HOR && element != Cel.WR_NO_WIRE && element != Cel.WR_UP)
		{
			if( (element >= Cel.CONTACT_HL && element <= Cel.COIL_RST) || element >= Cel.SOR )
				return 1;
			else
				return 3;
		}
		else
			return 1;
		
	}
	public void setDimension(int pdim) { }
	
	public void zoomIn() { }
	
	public void zoomOut() { }
	
	public void setWireImage(int pWireType,
							   boolean selected,
							   int pdimension)	{ }
	
	public void setWireImage2(int pWireType,
			   boolean selected,
			   int pdimension)	{ }
	
	public void setWireImage3(int pWireType,
			   boolean selected,
			   int pdimension)	{}
	
	public void setElementImage(int pElementName,
							 boolean selected,
							 int pdimension)	{ }
	
	public void selectCel() {}
	public void unSelectCel() {}
	
	public void setParameter(int idx, 
							 String string) { }
	
	
	
	/**
	 * Cuts a variable name to fit the zoom level: more than 11, 16 or 20 chars keeps that prefix
	 * plus "..". For example, small "Motor_Start_Button" becomes "Motor_Start..". A null string
	 * throws, and an unknown dimension leaves the text whole.
	 */
	public String setSizeTextVariable(String string)
	{
		switch(dimension)
		{
		case Cel.DIM_SMALL:
			if(string.length() > 11)
				return string.substring(0,11) + "..";
			break;
			
		case Cel.DIM_MEDIUM:
			if(string.length() > 16)
				return string.substring(0,16) + "..";
			break;
			
		case Cel.DIM_LARGE:
			if(string.length() > 20)
				return string.substring(0,20) + "..";
			break;
		}
		
		return string;
	}
	
	/**
	 * With init false the limits are 5/10/18 plus ".."; with init true they are 6/11/19 and the
	 * text always ends in " :". For example, small "Counter" gives "Count.." or "Counte. :", and
	 * "Tag" with init true gives "Tag :". Null input returns null.
	 */
	public String setSizeTextLabel(String string, boolean init)
	{
		if(string == null)
			return null;
		
		if(init == false)
		{
			switch(dimension)
			{
			case Cel.DIM_SMALL:
				if(string.length() > 5)
					return string.substring(0,5) + "..";
				break;
				
			case Cel.DIM_MEDIUM:
				if(string.length() > 10)
					return string.substring(0,10) + "..";
				break;
				
			case Cel.DIM_LARGE:
				if(string.length() > 18)
					return string.substring(0,18) + "..";
				break;
			}
			return string;
		}
		
		switch(dimension)
		{
		case Cel.DIM_SMALL:
			if(string.length() > 6)
				return string.substring(0,6) + ". :";
			break;
			
		case Cel.DIM_MEDIUM:
			if(string.length() > 11)
				return string.substring(0,11) + ".. :";
			break;
			
		case Cel.DIM_LARGE:
			if(string.length() > 19)
				return string.substring(0,19) + ".. :";
			break;
		}
		
		return string + " :";
	}
	
	/**
	 * A null name array means the cell has no parameters and counts as 0.
	 */
	public int getInputLength()
	{
		
		if(inputParametersName == null)
			return 0;
		return inputParametersName.length;
	}
	
	public int getOutputLength()
	{
		if(outputParametersName == null)
			return 0;
		return outputParametersName.length;
	}
	
	/**
	 * The live arrays are returned, so writes through them do not refresh any label.
	 */
	public String[] getInputValue() { return inputParametersValue; }
	public String[] getOutputValue() { return outputParametersValue; }
	
	public String[] getInputNames() { return inputParametersName; }
	public String[] getOutputNames() { return outputParametersName; }
}
