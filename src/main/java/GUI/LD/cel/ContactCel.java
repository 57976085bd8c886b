package GUI.LD.cel;

import GUI.common.ImageSingleton;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ContactCel extends Cel {

	private static final long serialVersionUID = 1L;
	JLabel variable_lab;
	ImageIcon wire_element_ico;		//immagine per il wire_element
	ImageIcon element_ico;			//immagine per l'element
	ImageIcon blank_up_ico;
	
	/**
	 * Costruttore di una cella vuota
	 * @param num_rung	numero del rung
	 * @param row	numero della riga
	 * @param column	numero della colonna
	 * @param wire_code	tipo di wire
	 * @param name_element	nome dell'elemento
	 * @param name_type	tipo dell'elemento
	 * @param dimension	dimensione della cella
	 */
	
	public ContactCel(int num_rung,
					     int row,
					     int column,
					     int wire_code,
					     String name_element,
					     String name_type,
					     int dimension)
	{
		super(num_rung, row, column, wire_code, name_element, name_type, dimension);
		
		/*note element deve essere contact*/
		
		inputParametersName  = new String[1];
		inputParametersValue = new String[1];
		outputParametersName  = null;
		outputParametersValue  = null;
		
		inputParametersName[0] =  "Variable";
		
		// Labels exist only when init ran. For any other code, later calls such as setParameter or
		// selectCel hit null labels. DEL is accepted silently without a layout.
		if(	element >= Cel.CONTACT_HL && element <= Cel.COIL_RST )
			init(wire_code, element);
		else if(element != Cel.DEL)
			System.out.println("Parametri errati per creare una ContactlCel");
		
	}
	
	/**
	 * Costruttore di una cella con parametri
	 * @param num_rung	numero del rung
	 * @param row	numero della riga
	 * @param column	numero della colonna
	 * @param wire_code	tipo di wire
	 * @param name_element	nome dell'elemento
	 * @param name_type	tipo dell'elemento
	 * @param dimension	dimensione della cella
	 * @param value variabile da assegnare all'elemento
	 */
	public ContactCel(int num_rung,
					      int row,
					      int column,
					      int wire_code,
					      String name_element,
					      String name_type,
					      int dimension,
					      String value)
	{
		// Unlike the empty constructor, init runs before the arrays are built, and the cell stays
		// empty when the code is out of range.
		super(num_rung, row, column,wire_code, name_element, name_type,dimension);
		if(element >= Cel.CONTACT_HL && element <= Cel.COIL_RST )
		{
			init(wire_code, element);
			
			/*note element deve essere un contact*/
			inputParametersName = new String[1];
			inputParametersValue = new String[1];
			outputParametersName  = null;
			outputParametersValue  = null;
			
			inputParametersName[0] =  "Variable";
			inputParametersValue[0] = value;
			// Clears the blank placeholder so the variable text shows instead. value must not be
			// null, because the check below calls equals on it.
			variable_lab.setIcon(null);
			
			if( !inputParametersValue[0].equals("")
			|| !inputParametersValue[0].equals(" ")
			||  inputParametersValue[0]==null	)
				variable_lab.setText(setSizeTextVariable(inputParametersValue[0]));
			
		}
		else if(element != Cel.DEL)
			System.out.println("Parametri errati per creare una ContactlCel");
	}
	
	/*
	 * inizializza la cella
	 */
	private void init(int wire_code,
					  int element_code)
	{
		/* Inizializza imageicon */
		wire_element_ico = ImageSingleton.getWireImage(wire_code);
	    /*utente inserisce solo UN parametro di contact*/
		element_ico = ImageSingleton.getElementImage(element_code, dimension);
		blank_up_ico = ImageSingleton.getBlank_upImage(dimension);
		
		wire_element_lab = new JLabel(wire_element_ico);
		element_lab = new JLabel(element_ico);
		variable_lab = new JLabel(blank_up_ico);
	
	
		element_lab.setVerticalTextPosition(SwingConstants.TOP);
	   
	    GridBagLayout lay = new GridBagLayout();
	    GridBagConstraints c = new GridBagConstraints();
	    
		c.fill = GridBagConstraints.BOTH;
		c.anchor  = GridBagConstraints.NORTH;
		setLayout(lay);
		setBackground(Color.WHITE);
		
		/*setta il wire_element*/
		c.gridwidth = 1;
		// GridBagConstraints default to RELATIVE positions, so the add order sets the layout. The
		// wire spans two rows on the left, the variable ends row 0, and the element ends row 1
		// below it.
		c.gridheight = 2;
		lay.setConstraints(wire_element_lab, c);
		add(wire_element_lab);
		
		/*setta la variabile*/
		variable_lab.setHorizontalAlignment(SwingConstants.CENTER);
		c.gridwidth = GridBagConstraints.REMAINDER; //end row
		c.gridheight = 1;
		lay.setConstraints(variable_lab, c);
		add(variable_lab);
		
		/*setta l'elemento dell'Cel*/
		c.gridwidth = GridBagConstraints.REMAINDER; //end row
		lay.setConstraints(element_lab, c);
		add(element_lab);
	}
	
	@Override
	/**
	 * setta un nuovo parametro di un certo indice ad un certo elemento di una cella
	 */
	public void setParameter(int idx,	String string)
	{
		// A black background means the cell is selected, so the new text is drawn white to stay
		// readable.
		if(this.getBackground()==Color.BLACK)
			variable_lab.setForeground(Color.WHITE);
		
		// idx is not read; a contact has only slot 0.
		variable_lab.setIcon(null);
		inputParametersValue[0] = string;
		variable_lab.setText(setSizeTextVariable(inputParametersValue[0]));
	}
	
	/**
	 * ottiene la variabile stringa associata al contact
	 * @return variabile stringa associata al contact
	 */
	public String getVariable() { 	return inputParametersValue[0];}
	
	@Override
	public void setDimension(int pdimension) 
	{
		dimension = pdimension;

		setElementImage( element, false, pdimension);
		// Null means no variable has been set yet, so the blank placeholder icon is resized
		// instead of the text.
		if(inputParametersValue[0] == null)
			setBlank_upImage(false, pdimension);
		else
			variable_lab.setText( setSizeTextVariable(inputParametersValue[0]) );
	}
	/**
	 * The dimension is not clamped, so zooming in from DIM_SMALL gives -1. That value then reaches
	 * the image lookup, and setSizeTextVariable leaves the text untruncated.
	 */
	@Override
	public void zoomIn() {
		//immagine dimension-1
		dimension = dimension-1;
		setElementImage( element, false, dimension);
		if(inputParametersValue[0] == null)
			setBlank_upImage(false, dimension);
		else
			variable_lab.setText( setSizeTextVariable(inputParametersValue[0]) );	
	}
	@Override
	public void zoomOut() {
		//immagine dimension+1
		dimension = dimension+1;
		setElementImage( element, false, dimension);
		if(inputParametersValue[0] == null)
			setBlank_upImage(false, dimension);
		else
			variable_lab.setText( setSizeTextVariable(inputParametersValue[0]) );		
	}
	/**
	 * pdimension is not read; wire icons are looked up by type only.
	 */
	@Override
	public void setWireImage(int pWireType,
							   boolean selected, 
							   int pdimension) 
	{
		wire_element = pWireType;
		if( selected )	wire_element_ico = ImageSingleton.getWireImageSelected(wire_element);
		else		wire_element_ico = ImageSingleton.getWireImage(wire_element);
		
		wire_element_lab.setIcon(wire_element_ico);
	}
	
	@Override
	public void setElementImage( int pName,
								 boolean selected,
								 int pdimension) 
	{
		element = pName;
		
		if( selected )	element_ico = ImageSingleton.getElementImageSelected(element, pdimension);
		else element_ico = ImageSingleton.getElementImage(element, pdimension);
		
		element_lab.setIcon(element_ico);
	}
	
	public void setBlank_upImage( boolean selected, int pdimension) 
	{
		if( selected )	blank_up_ico = ImageSingleton.getBlank_upImageSelected(pdimension);
		else	blank_up_ico = ImageSingleton.getBlank_upImage(pdimension);
		
		variable_lab.setIcon(blank_up_ico);
	}
	
	@Override
	public void selectCel()
	{	
		setBackground(Color.BLACK);
		
		// A label built with only an icon has null text, so null means no variable is shown. In
		// that case the placeholder icon is swapped for its selected variant instead of
		// recolouring text.
		if(variable_lab.getText() == null)
		    setBlank_upImage(true, dimension);
		else
			variable_lab.setForeground(Color.WHITE);
		
		setWireImage(wire_element, true, dimension);
		setElementImage(element, true, dimension);
		
	}
	
	@Override
	public void unSelectCel()
	{
		setBackground(Color.WHITE);
		
		if(variable_lab.getText() == null)
		    setBlank_upImage(false, dimension);
		else
			variable_lab.setForeground(Color.BLACK);
		
		setWireImage(wire_element, false, dimension);
		setElementImage(element, false, dimension);
	}
		
	
}
