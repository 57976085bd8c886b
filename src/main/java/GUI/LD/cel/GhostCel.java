package GUI.LD.cel;

import GUI.common.ImageSingleton;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Single-image cell with no parameters, so getInputLength and getOutputLength return 0. The label
 * goes into the panel's default layout.
 */
public class GhostCel extends Cel
{
	private static final long serialVersionUID = 1L;
	ImageIcon element_ico;			//immagine per l'element
	
	/**
	 * Costruttore empty ghostCel
	 * @param num_rung	numero del rung
	 * @param row	numero della riga
	 * @param column	numero della colonna
	 * @param wire_code	tipo di wire
	 * @param name_element	nome dell'elemento
	 * @param name_type	tipo dell'elemento
	 * @param dimension	dimensione della cella
	 */
	
	public GhostCel(int num_rung,
					     int row,
					     int column,
					     int wire_code,
					     String name_element,
					     String name_type,
					     int dimension)
	{
		super(num_rung, row, column, wire_code, name_element, name_type, dimension);
		
		/*note element deve essere empty cel*/
		
		inputParametersName  =  null;
		inputParametersValue =  null;
		outputParametersName  = null;
		outputParametersValue  = null;
		
		element_ico = ImageSingleton.getGhost(dimension);
		
		element_lab = new JLabel(element_ico);
		
		add(element_lab);
	}

	/**
	 * Each size change fetches a fresh ghost image for the new dimension; there is no clamping.
	 */
	@Override
	public void setDimension(int pdim) 
	{
		dimension = pdim;
		
		element_ico = ImageSingleton.getGhost(dimension);
		element_lab.setIcon(element_ico);
	}
	@Override
	public void zoomIn() {
		//immagine dimension-1
		dimension = dimension-1;
		element_ico = ImageSingleton.getGhost(dimension);
		element_lab.setIcon(element_ico);
	}
	@Override
	public void zoomOut() {
		//immagine dimension+1
		dimension = dimension+1;
		element_ico = ImageSingleton.getGhost(dimension);
		element_lab.setIcon(element_ico);
	}

}
