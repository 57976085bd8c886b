package GUI.LD.cel;

import GUI.common.ImageSingleton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

// Class that extends generic Cel: the wire image on the left, the blank upper field and the component image on the right.
public class WireCel extends Cel {
	
	/**
	 * Serialization version of this cell; the two other SFC panels below also use 1L.
	 */
	private static final long serialVersionUID = 1L;
	
	JLabel upper_field_lab; 			// This label is used to display the blank upper field
	ImageIcon wire_element_ico;			// This image is the image of the wire
	ImageIcon element_ico;				// This image is the image of the component
	ImageIcon blank_up_ico;				// This is the image background of the upper field
	
	// The constructor use directly the constructor of the parent
	public WireCel(int num_rung,int row, int column, int wire_code, String name_element, String name_type, int dimension){
		super(num_rung,row, column, wire_code, name_element, name_type, dimension);
		// There are not Input and Output parameters
		inputParametersName=outputParametersName=null;
		// A wire cell carries no input or output parameters, so both the name and the value fields
		// are left null.
		inputParametersValue=outputParametersValue=null;
		// Initialize the graphic properties
		this.wire_element = wire_code;
		wire_element_ico = ImageSingleton.getWireImage(this.wire_element);
		// Uses the element field as the parent constructor left it; only the wire code is set
		// again here.
		element_ico = ImageSingleton.getElementImage(element,dimension) ;
		blank_up_ico = ImageSingleton.getBlank_upImage(dimension);
		wire_element_lab = new JLabel(wire_element_ico);
		element_lab = new JLabel(element_ico);
		upper_field_lab = new JLabel(blank_up_ico);
		GridBagLayout lay = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTH;
		this.setLayout(lay);
		// Add the label to the cell
		// Set the element that displays the wire
        c.gridwidth = 1;
        // The wire label spans two grid rows, so it sits to the left of both the upper field and
        // the component image stacked on its right.
        c.gridheight = 2;
        lay.setConstraints(wire_element_lab, c);
        this.add(wire_element_lab);
		// Set the upper part of the cell, this is the background of the component label
        this.upper_field_lab.setHorizontalAlignment(javax.swing.JLabel.CENTER);
		c.fill = GridBagConstraints.BOTH;
		// REMAINDER closes the first row after the upper field, so the component label drops to
		// the second row, under the upper field and beside the wire.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
        lay.setConstraints(upper_field_lab, c);
        this.add(upper_field_lab);
        // Display the component
		c.gridwidth = GridBagConstraints.REMAINDER;
		lay.setConstraints(element_lab, c);
		this.add(element_lab);
	}
	
	// This method allows to set the image icon of the wire of the cell, it changes the image of the wire label
	@Override
	public void setWireImage(int wire_code,boolean selected, int dimension){
		// The code is stored so that selectCel and unSelectCel can reload the same wire; the wire
		// image does not depend on the dimension.
		this.wire_element = wire_code;
		if (selected) {
			this.wire_element_ico = ImageSingleton.getWireImageSelected(wire_code);
		}
		else {
			this.wire_element_ico = ImageSingleton.getWireImage(wire_code);
		}
		this.wire_element_lab.setIcon(this.wire_element_ico);
	}
	
	// This method allows to set the image of the component, it changes the image of the component label
	@Override
	public void setElementImage(int element_code,boolean selected, int dimension){
		// The code is stored so that zooming and selection changes reload the same component.
		this.element = element_code;
		if (selected) {
			this.element_ico = ImageSingleton.getElementImageSelected(element_code, dimension);
		}
		else {
			this.element_ico = ImageSingleton.getElementImage(element_code, dimension);
		}
		this.element_lab.setIcon(this.element_ico);
	}
	
	// This method allows to set the image of the upper part of the cell, it changes the image of the label
	public void setBlank_upImage(boolean selected, int dimension) {
		if (selected) {
			this.blank_up_ico = ImageSingleton.getBlank_upImageSelected(dimension);
		}
		else {
			this.blank_up_ico = ImageSingleton.getBlank_upImage(dimension);
		}
		this.upper_field_lab.setIcon(this.blank_up_ico);
	}
	
	// This method allows to change the dimension of the cell, it changes the component image and the upper field image
	@Override
	public void setDimension(int dim){
		this.dimension = dim;
		// Only the size-dependent images are reloaded, and always in the unselected state, so a
		// selected cell loses its highlight on resize.
		this.setElementImage(element, false, dim);
		this.setBlank_upImage(false, dim);
	}
	
	// This method decreases the dimension of the cell, it changes the component image and the upper field image
	@Override
	public void zoomIn(){
		// Like setDimension, this reloads the images unselected; the wire image is left as it was.
		this.dimension--;
		this.setElementImage(element, false, dimension);
		this.setBlank_upImage(false, dimension);
	}
	
	// This method increases the dimension of the cell, it changes the component image and the upper field image
	@Override
	public void zoomOut(){
		this.dimension++;
		this.setElementImage(element, false, dimension);
		this.setBlank_upImage(false, dimension);
	}

	// This method allows to set the cell in the select state, it changes the 3 images 
	@Override
	public void selectCel(){
		this.setWireImage(this.wire_element,true, this.dimension); 	// Set the wire in the selected state
		this.setElementImage(this.element,true, this.dimension);    // Set the component in the selected state
		this.upper_field_lab.setIcon(ImageSingleton.getBlank_upImageSelected(dimension));
	}
	
	// This method allows to set the cell in the unselect state, it changes the 3 images
	@Override
	public void unSelectCel(){
		this.setWireImage(this.wire_element,false, this.dimension);
		this.setElementImage(this.element,false, this.dimension);
		this.upper_field_lab.setIcon(ImageSingleton.getBlank_upImage(dimension));
	}
}
