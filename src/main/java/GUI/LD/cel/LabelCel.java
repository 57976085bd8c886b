/*
 * Shows a ladder-diagram cell for a jump or for the start of a label, whose single input parameter
 * "Value" holds the label text. The constructors fill the parameter arrays and then call init only
 * when the element code is JUMP, or SOR with no wire. init fetches icons from ImageSingleton and
 * places the wire, upper-field, element and text labels in a GridBagLayout. setParameter,
 * setDimension and the zoom methods later reuse those labels, re-truncating the text through
 * setSizeTextLabel and refetching icons for the current dimension. selectCel and unSelectCel swap
 * in the selected icons and invert the colors.
 */
package GUI.LD.cel;

import GUI.common.ImageSingleton;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LabelCel extends Cel
{
	private static final long serialVersionUID = 1L;

	ImageIcon wire_element_ico;
	ImageIcon element_ico;
	ImageIcon blank_up_ico;
	
	/**
	 * Blank icon above the text: for SOR it sits over text_lab in column 1, and for a jump it
	 * spans columns 1 and 2 above the element icon and the text.
	 */
	JLabel upper_field_lab;
	/**
	 * Shows the label text, cut by setSizeTextLabel to fit the current dimension.
	 */
	JLabel text_lab;
	JPanel other;
	
	public LabelCel(int num_rung,
					     int row,
					     int column,
					     int wire_code,
					     String name_element,
					     String name_type,
					     int dimension)
	{
		super(num_rung, row, column, wire_code, name_element, name_type, dimension);
		
		inputParametersName  =  new String[1];
		inputParametersValue =  new String[1];
		outputParametersName  = null;
		outputParametersValue  = null;
		
		// Only index 0 exists, so getInputLength reports 1. The value starts empty, which init
		// renders without the " :" suffix.
		inputParametersName[0] = "Value";
		//il valore della label sarà il nuovo nome della label
		inputParametersValue[0]  = "";
				
		// element was derived in the Cel constructor from the name and type. Any other combination
		// only prints a message and leaves every label null.
		if(element == Cel.JUMP || (element == Cel.SOR && wire_code == Cel.WR_NO_WIRE ) )
			init();
		else
			System.out.println("Errore costruttore");
	}
	/**
	 * costruttore di un jump/label gia' costruita
	 * @param num_rung
	 * @param row
	 * @param column
	 * @param wire_code
	 * @param name_element
	 * @param name_type
	 * @param dimension
	 * @param label
	 */
	public LabelCel( int num_rung,
					       int row,
					       int column,
						   int wire_code,
						   String name_element,
						   String name_type,
    					   int dimension,
    					   String label )
	{
		super(num_rung, row, column, wire_code, name_element, name_type,dimension);
		
		inputParametersName  = new String[1];
		inputParametersValue  =  new String[1];
		outputParametersName  = null;
		outputParametersValue  = null;
		
		// Same setup as the empty constructor, but the value is the given label, so a SOR cell
		// shows it with the " :" suffix unless it is empty.
		inputParametersName[0] = "Value";
		//il valore della label sarà il nuovo nome della label
		inputParametersValue[0]  = label;
		
		if(element == Cel.JUMP || (element == Cel.SOR && wire_code == Cel.WR_NO_WIRE ))
			init();
		else
			System.out.println("Errore");
	}
	
	public void init()
	{
		wire_element_ico    = ImageSingleton.getWireImage(wire_element);
		
		element_ico    = ImageSingleton.getElementImage( element, dimension);
		
		if(element == Cel.SOR)
		{
			// SOR uses the blank image at dimension+6, the same offset setBlank_upImage applies;
			// for example, DIM_MEDIUM (1) asks for image 7.
			blank_up_ico = ImageSingleton.getBlank_upImage(dimension+6);
			// For SOR a non-empty value is passed with init true. At DIM_MEDIUM, "ConveyorStart"
			// (13 chars, more than 11) becomes "ConveyorSta.. :", while an empty value stays "".
			text_lab = new JLabel(setSizeTextLabel( inputParametersValue[0], !inputParametersValue[0].equals("") ));
		}
		else
		{
			blank_up_ico = ImageSingleton.getBlank_upImage(dimension);
			// Jump text never gets the suffix. At DIM_MEDIUM, "ConveyorStart" (13 chars, more than
			// 10) becomes "ConveyorSt..".
			text_lab = new JLabel(setSizeTextLabel( inputParametersValue[0], false ));
		}
		
		wire_element_lab     = new JLabel(wire_element_ico); 
    	
    	element_lab = new JLabel(element_ico);
    	
    	upper_field_lab = new JLabel(blank_up_ico);

    	Font font = new Font("Dialog", Font.BOLD, 11);
    	element_lab.setFont(font);
    	
    	GridBagLayout lay = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
    		
        c.fill    = GridBagConstraints.BOTH;
	    c.anchor  = GridBagConstraints.SOUTHEAST;
	    
	    setLayout(lay);    
		setBackground(Color.WHITE);
		
		// Column 0 holds the wire icon across both rows, so the element-specific placements below
		// start at gridx 1.
		c.gridy = 0;c.gridx = 0; c.gridwidth = 1; c.gridheight = 2;
	    lay.setConstraints(wire_element_lab, c);
	    add(wire_element_lab);
	    
	    // For SOR, the upper field sits over the centered text in column 1, and the element icon
	    // is on the right, spanning both rows.
	    if(element == Cel.SOR)
	    {   	
	    	upper_field_lab.setHorizontalAlignment(SwingConstants.CENTER);
	    	c.gridy = 0;c.gridx = 1; c.gridwidth = 1; c.gridheight = 1;
	    	lay.setConstraints(upper_field_lab, c);
	        add(upper_field_lab);
	        
	        c.gridy = 0;c.gridx = 2; c.gridwidth = 1; c.gridheight = 2;
	    	lay.setConstraints(element_lab, c);
	        add(element_lab);
	        
	        text_lab.setHorizontalAlignment(SwingConstants.CENTER);
	        c.gridy = 1;c.gridx = 1; c.gridwidth = 1; c.gridheight = 1;
	    	lay.setConstraints(text_lab, c);
	        add(text_lab);
	        
	        Font f1 = new Font("Dialog", Font.BOLD, 11);
	       
	        AffineTransform at = AffineTransform.getScaleInstance(1, 1);
	        FontRenderContext ctx = new FontRenderContext(at, true, true);
	        
	        Font f;
	        	f = f1.deriveFont(at);
	        
	        text_lab.setFont(f);
	    }
	    else
	    {
	    	// For a jump, the upper field spans columns 1-2 on row 0, and row 1 holds the element
	    	// icon followed by the left-aligned text.
	    	upper_field_lab.setHorizontalAlignment(SwingConstants.CENTER);
	    	c.gridy = 0;c.gridx = 1; c.gridwidth = 2; c.gridheight = 1;
	    	lay.setConstraints(upper_field_lab, c);
	        add(upper_field_lab);
	       
	        
	        c.gridy = 1;c.gridx = 1; c.gridwidth = 1; c.gridheight = 1;
	    	lay.setConstraints(element_lab, c);
	        add(element_lab);
	    	
	        text_lab.setHorizontalAlignment(SwingConstants.LEFT);
	        c.gridy = 1;c.gridx = 2; c.gridwidth = 1; c.gridheight = 1;
	    	lay.setConstraints(text_lab, c);
	        add(text_lab);
	    }
	}
	
	@Override
	public void setParameter(int idx, String string) 
	{
		// Only index 0 is stored; any other index prints a message and changes nothing. For SOR
		// the suffix form is always used here, so even an empty string shows as " :".
		if(idx == 0)
		{    this.inputParametersValue[0] = string;
			 if(element == Cel.SOR)
				text_lab.setText( setSizeTextLabel(inputParametersValue[0], true) );
			 else
				text_lab.setText( setSizeTextLabel(inputParametersValue[0], false) );
		}
		else
			System.out.println("Valore di indice errato");
	}
	
	@Override
	public String getElementName() 
	{
		// SOR cells report their name with a "start of " prefix; jumps report name_element
		// unchanged.
		if(element == Cel.SOR)
			return  ("start of " + name_element );
		else 
			return name_element;
	}
	
	/**
	 * Returns null whatever type name the constructor received.
	 */
	@Override
	public String getTypeName() {return null;}
	
	public String getLabel(){ return inputParametersValue[0]; }
	

	
	@Override
	public void setDimension(int pdim) 
	{
		dimension = pdim;
		setElementImage( element, false, dimension);
		
		// A blank or single-space SOR value is shown plain, as init does for an empty value; any
		// other value gets the " :" suffix.
		if(element == Cel.SOR)		
		{	if(	 inputParametersValue[0].equals(" ") 
		      || inputParametersValue[0].equals("") )
			text_lab.setText( setSizeTextLabel(inputParametersValue[0], false) );
		else
			text_lab.setText( setSizeTextLabel(inputParametersValue[0], true) );
		}
		else
			text_lab.setText( setSizeTextLabel(inputParametersValue[0], false) );
		
		
		// Passes the plain dimension, because setBlank_upImage adds the SOR offset itself.
		setBlank_upImage(false, pdim);
	}
	/**
	 * Decrements dimension with no bound. Below DIM_SMALL, setSizeTextLabel matches no case and
	 * returns the text untruncated, with " :" appended in suffix form.
	 */
	@Override
	public void zoomIn() 
	{
		//immagine dimension-1
		dimension = dimension-1;
		setElementImage( element, false, dimension);
		
		if(element == Cel.SOR)		
		{	if(	 inputParametersValue[0].equals(" ") 
			      || inputParametersValue[0].equals("") )
				text_lab.setText( setSizeTextLabel(inputParametersValue[0], false) );
			else
				text_lab.setText( setSizeTextLabel(inputParametersValue[0], true) );
		}
			else
				text_lab.setText( setSizeTextLabel(inputParametersValue[0], false) );
		
		setBlank_upImage(false, dimension);
	}
	/**
	 * Same steps as zoomIn, but with dimension incremented. Above DIM_LARGE the text is likewise
	 * left untruncated.
	 */
	@Override
	public void zoomOut() 
	{
		//immagine dimension+1
		dimension = dimension+1;
		setElementImage( element, false, dimension);
		
		if(element == Cel.SOR)		
		{	if(	 inputParametersValue[0].equals(" ") 
			      || inputParametersValue[0].equals("") )
				text_lab.setText( setSizeTextLabel(inputParametersValue[0], false) );
			else
				text_lab.setText( setSizeTextLabel(inputParametersValue[0], true) );
		}
			else
				text_lab.setText( setSizeTextLabel(inputParametersValue[0], false) );
		
		setBlank_upImage(false, dimension);
	}


	@Override
	public void setWireImage(int pWireType,
							   boolean selected,
							   int pdimension)
	{
		wire_element = pWireType;
		if( selected )	wire_element_ico    = ImageSingleton.getWireImageSelected(wire_element);
		else		wire_element_ico    = ImageSingleton.getWireImage(wire_element);
		
		wire_element_lab.setIcon(wire_element_ico);
	}
	
	@Override
	public void setElementImage( int pElementName,
							 boolean selected,
							 int pdimension)
	{
		// Stores the new code, so later SOR checks in this class follow it rather than the
		// constructor's element.
		element = pElementName;
		
		if( selected )	element_ico    = ImageSingleton.getElementImageSelected(element, pdimension);
		else		element_ico    = ImageSingleton.getElementImage(element, pdimension);
		
		element_lab.setIcon(element_ico);
	}
	
	public void setBlank_upImage( boolean selected, int pdimension)
	{
		// The offset of 6 for SOR keeps the upper field in step with the image chosen in init.
		if (element == Cel.SOR) pdimension += 6;
		
		if( selected )	blank_up_ico = ImageSingleton.getBlank_upImageSelected(pdimension);
		else		blank_up_ico = ImageSingleton.getBlank_upImage(pdimension);
		
		upper_field_lab.setIcon(blank_up_ico);
	}
	
	@Override
	public void selectCel()
	{	
		// Refetches each icon in its selected variant at the current dimension, then turns the
		// background black and the text white so the text stays readable.
		setWireImage(wire_element, true, dimension);
		setElementImage(element, true, dimension);
		setBlank_upImage(true, dimension);
		setBackground(Color.BLACK);
		text_lab.setForeground(Color.WHITE);
	}
	
	@Override
	public void unSelectCel()
	{
		// Restores the unselected icons, the white background and the black text, undoing
		// selectCel.
		setWireImage(wire_element, false, dimension);
		setElementImage(element, false, dimension);
		setBlank_upImage(false, dimension);
		setBackground(Color.WHITE);
		text_lab.setForeground(Color.BLACK);
	}
	

}
