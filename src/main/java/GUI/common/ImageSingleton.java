package GUI.common;

import GUI.LD.ZoomScale;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * This class is used to avoid the multiple loading of the same image:
 * when some objects (the wires,the blank_up, etc.) contain the same image an instance 
 * of an ImageIcon is created and updated if need. 
 *
 */
public class ImageSingleton {

	/**
	 * Images are loaded with ClassLoader.getSystemResource, which takes names without a leading
	 * slash, so each use strips it with substring(1).
	 */
	static final String path = "/GUI/Images/";
	// Wire image container
	static ImageIcon[] wire;
	/**
	 * Each cont array holds 0 for "not loaded yet" and 1 for "cached" at the same index as its
	 * icon array.
	 */
	static int[] contWire;
	// Fb_con image container
	static ImageIcon[] fb_con;
	static int[] contFb_con;
	//Element image
	static ImageIcon[] elementSmall;
	static int[] contElementSmall;
	static ImageIcon[] elementMedium;
	static int[] contElementMedium;
	static ImageIcon[] elementLarge;
	static int[] contElementLarge;
	// Blank_up image dimension
	static ImageIcon[] blank_up;
	static int[] contBlank_up;
	// Arrow image
	static ImageIcon[] arrow;
	static int[] contArrow;
	// Collision image
	static ImageIcon[] ghost;
	static int[] contGhost;
	// Fase image
	static ImageIcon[] fase;
	static int[] contFase;
	// Trans image
	static ImageIcon[] trans;
	static int[] contTrans;

/**
 * This initialize the container for the images: 10,12,80,12,2 and 3 for the respective objects
 */
	public ImageSingleton() {
		// Wire image container init
		wire = new ImageIcon[10];
		contWire = new int[10];
		// Fb_con image container init
		fb_con = new ImageIcon[12];
		contFb_con = new int[12];
		// ELement image container init
		elementSmall = new ImageIcon[80];
		contElementSmall = new int[80];
		elementMedium = new ImageIcon[80];
		contElementMedium = new int[80];
		elementLarge = new ImageIcon[80];
		contElementLarge = new int[80];
		// Blank_up image container init
		blank_up = new ImageIcon[12];
		contBlank_up = new int[12];
		// Arrow image container init
		arrow = new ImageIcon[2];
		contArrow = new int[2];
		// Ghost image container init
		ghost = new ImageIcon[3];
		contGhost = new int[3];
		// Init dei contatori di tutti gli oggetti a 0
		for (int i = 0; i < 10; i++)
			contWire[i] = 0;
		// Only the first 10 of the 12 entries are touched here, but Java already zero-fills new
		// int arrays.
		for (int i = 0; i < 10; i++)
			contFb_con[i] = 0;
		for (int i = 0; i < 80; i++)
			contElementSmall[i] = 0;
		for (int i = 0; i < 80; i++)
			contElementMedium[i] = 0;
		for (int i = 0; i < 80; i++)
			contElementLarge[i] = 0;
		for (int i = 0; i < 12; i++)
			contBlank_up[i] = 0;
		for (int i = 0; i < 2; i++)
			contArrow[i] = 0;
		for (int i = 0; i < 3; i++)
			contGhost[i] = 0;
	}

	/**
	 * This method returns the counter for the wire images 
	 * @param wire_code the code of the wire 
	 * @return the counter
	 */
	public static int getWireCont(int wire_code) {
		if (contWire == null) {
			// The lazy sizes differ from the constructor: 14 entries here, against 10 there.
			wire = new ImageIcon[14];
			contWire = new int[14];
			for (int i = 0; i < 14; i++)
				contWire[i] = 0;
		}
		// Any code outside the array bounds throws ArrayIndexOutOfBoundsException.
		return contWire[wire_code];
	}
	
	/**
	 * This method returns the counter for the fb_con images
	 * @param fb_con_code the code of the fb_con
	 * @return the counter
	 */
	public static int getFb_conCont(int fb_con_code) {
		if (contFb_con == null) {
			fb_con = new ImageIcon[12];
			contFb_con = new int[12];
			for (int i = 0; i < 12; i++)
				contFb_con[i] = 0;
		}
		return contFb_con[fb_con_code];
	}
	
	/**
	 * This method returns the counter for an element image
	 * @param element_code the code of the element
	 * @param dimension the dimension of the element image
	 * @return the counter
	 */
	public static int getElementCont(int element_code, int dimension) {
		// Dimension 0 is small, 1 is medium and 2 is large; any other value returns 0, which
		// callers treat as "not loaded".
		switch (dimension) {
		case 0:
			if (contElementSmall == null) {
				elementSmall = new ImageIcon[80];
				contElementSmall = new int[80];
				for (int i = 0; i < 80; i++)
					contElementSmall[i] = 0;
			}
			return contElementSmall[element_code];
		case 1:
			if (contElementMedium == null) {
				elementMedium = new ImageIcon[80];
				contElementMedium = new int[80];
				for (int i = 0; i < 80; i++)
					contElementMedium[i] = 0;
			}
			return contElementMedium[element_code];
		case 2:
			if (contElementLarge == null) {
				elementLarge = new ImageIcon[80];
				contElementLarge = new int[80];
				for (int i = 0; i < 80; i++)
					contElementLarge[i] = 0;
			}
			return contElementLarge[element_code];
		default:
			return 0;
		}
	}
	
	/**
	 * This method returns the counter for the blank_up images 
	 * @param dimension the dimension of the blank_up
	 * @return the counter
	 */
	public static int geBlank_upCont(int dimension) {
		if (contBlank_up == null) {
			blank_up = new ImageIcon[12];
			contBlank_up = new int[12];
			for (int i = 0; i < 12; i++)
				contBlank_up[i] = 0;
		}
		return contBlank_up[dimension];
	}
	
	/**
	 * This method returns the counter for the arrow images 
	 * @param visible the visibity of the image
	 * @return the counter
	 */
	public static int getArrowCont(int visible) {
		if (contArrow == null) {
			arrow = new ImageIcon[2];
			contArrow = new int[2];
			contArrow[0] = 0;
			contArrow[1] = 0;
		}
		return contArrow[visible];
	}
	
	/**
	 * This method returns the counter for the fase images
	 * @param visible the visibity of the image
	 * @return the count
	 */
	public static int getFaseCont(int visible) {
		if (contFase == null) {
			fase = new ImageIcon[2];
			contFase = new int[2];
			contFase[0] = 0;
			contFase[1] = 0;
		}
		// The fase and trans caches are never created in the constructor, so they always come from
		// the lazy path.
		return contFase[visible];
	}

	/**
	 * This method returns the counter for the trans images
	 * @param visible the visibity of the image
	 * @return the count
	 */
	public static int getTransCont(int visible) {
		if (contTrans == null) {
			trans = new ImageIcon[2];
			contTrans = new int[2];
			contTrans[0] = 0;
			contTrans[1] = 0;
		}
		return contTrans[visible];
	}

	/**
	 * This method returns the counter for the ghost images 
	 * @param dimension the dimension of the ghost image
	 * @return the counter
	 */
	public static int getGhostCont(int dimension) {
		if (contGhost == null) {
			ghost = new ImageIcon[3];
			contGhost = new int[3];
			contGhost[0] = 0;
			contGhost[1] = 0;
			contGhost[2] = 0;
		}
		return contGhost[dimension];
	}

	/**
	 * This method returns the wire image
	 * @param wire_code the code of the wire
	 * @return the image
	 */
	public static ImageIcon getWireImage(int wire_code) {
		// Calling the counter getter first makes sure the arrays exist before they are written.
		if (getWireCont(wire_code) == 0) {
			wire[wire_code] = new ImageIcon(ClassLoader
					.getSystemResource(path.substring(1) + "Wire/" + wire_code
							+ ".gif"));
			contWire[wire_code] = 1;
		}
		return wire[wire_code];
	}
	
	/**
	 * This method returns the selected wire image
	 * @param wire_code the code of the wire
	 * @return the image
	 */
	public static ImageIcon getWireImageSelected(int wire_code) {
		// Selected wire images are stored 5 codes after the normal ones, for example code 2 gives
		// file 7.gif.
		return getWireImage(wire_code + 5);
	}
	
	/**
	 * This method returns the fb_con image
	 * @param fb_con_code the code of the fb_con
	 * @param dimension the offset added to the code for the dimension
	 * @return the image
	 */
	public static ImageIcon getFb_conImage(int fb_con_code, int dimension) {
		// The dimension is added to the code as an offset, for example code 1 with dimension 3
		// loads 4.gif.
		fb_con_code = fb_con_code + dimension;
		if (getFb_conCont(fb_con_code) == 0) {
			fb_con[fb_con_code] = new ImageIcon(ClassLoader
					.getSystemResource(path.substring(1) + "Fb_con/"
							+ fb_con_code + ".gif"));
			contFb_con[fb_con_code] = 1;
		}
		return fb_con[fb_con_code];
	}
	
	/**
	 * This method returns the selected fb_con image
	 * @param wire_code the code of the fb_con
	 * @param dimension the offset added to the code for the dimension
	 * @return the image
	 */
	public static ImageIcon getFb_conImageSelected(int wire_code, int dimension) {
		// Selected fb_con images are 6 codes after the normal ones, before the dimension offset is
		// added.
		return getFb_conImage(wire_code + 6, dimension);
	}
	
	/**
	 * This method returns an element image
	 * @param element_code the code of the element
	 * @param dimension the dimension of the element image
	 * @return the image
	 */
	public static ImageIcon getElementImage(int element_code, int dimension) {
		switch (dimension) {
		case 0:
			if (getElementCont(element_code, dimension) == 0) {
				elementSmall[element_code] = new ImageIcon(ClassLoader
						.getSystemResource(path.substring(1) + "Element/"
								+ "Small/" + element_code + ".gif"));
				contElementSmall[element_code] = 1;
			}
			return elementSmall[element_code];
		case 1:
			if (getElementCont(element_code, dimension) == 0) {
				elementMedium[element_code] = new ImageIcon(ClassLoader
						.getSystemResource(path.substring(1) + "Element/"
								+ "Medium/" + element_code + ".gif"));
				contElementMedium[element_code] = 1;
			}
			return elementMedium[element_code];
		case 2:
			if (getElementCont(element_code, dimension) == 0) {
				elementLarge[element_code] = new ImageIcon(ClassLoader
						.getSystemResource(path.substring(1) + "Element/"
								+ "Large/" + element_code + ".gif"));
				contElementLarge[element_code] = 1;
			}
			return elementLarge[element_code];
		default:
			// An unknown dimension returns null, not an image.
			return null;
		}
	}

	/**
	 * This method returns the selected element image
	 * @param element_code the code of the element
	 * @param dimension the dimension of the element image
	 * @return the image
	 */
	public static ImageIcon getElementImageSelected(int element_code,
			int dimension) {
		// Selected elements are 40 codes higher, so a normal code must be below 40 to fit in the
		// 80 slots.
		return getElementImage(element_code + 40, dimension);
	}

	/**
	 * This method returns the blankup image
	 * @param dimension the dimension of the blankup image
	 * @return the image
	 */
	public static ImageIcon getBlank_upImage(int dimension) {
		if (geBlank_upCont(dimension) == 0) {
			blank_up[dimension] = new ImageIcon(ClassLoader
					.getSystemResource(path.substring(1) + "Blank_up/"
							+ dimension + ".gif"));
			contBlank_up[dimension] = 1;
		}
		return blank_up[dimension];
	}

	/**
	 * This method returns the selected blankup image
	 * @param dimension the dimension of the blankup image
	 * @return the image
	 */
	public static ImageIcon getBlank_upImageSelected(int dimension) {
		// Selected blank_up images are 3 slots after the normal ones.
		return getBlank_upImage(dimension + 3);
	}

	/**
	 * This method returns the arrow image
	 * @param visible the visibility of the arrow image
	 * @return the image
	 */
	public static ImageIcon getArrow(int visible) {
		if (getArrowCont(visible) == 0) {
			arrow[visible] = new ImageIcon(ClassLoader
					.getSystemResource(path.substring(1) + "arrow_" + visible
							+ ".gif"));
			contArrow[visible] = 1;
		}
		return arrow[visible];
	}

	/**
	 * This method returns the ghost image image
	 * @param dimension the dimension of the ghost image
	 * @return the image
	 */
	public static ImageIcon getGhost(int dimension) {
		if (getGhostCont(dimension) == 0) {
			ghost[dimension] = new ImageIcon(ClassLoader
					.getSystemResource(path.substring(1) + "Element/" + "777_"
							+ dimension + ".gif"));
			contGhost[dimension] = 1;
		}
		return ghost[dimension];
	}
	
	/**
	 * This method rescale the image
	 * @param icon the image icon to rescale
	 * @param zoom the zoom value
	 * @return the image
	 */
	public static ImageIcon rescaleImage(ImageIcon icon, ZoomScale zoom) {
		// With a zoom of exactly 1 in both directions, the cached icon itself is returned, not a
		// copy.
		if (zoom.getScaleX() == 1.0f && zoom.getScaleY()==1.0f)
			return icon;
		
		Image g =  icon.getImage();
		
		// The sizes are truncated to int, for example a 20-pixel image at scale 1.5 gives 30
		// pixels; TYPE_INT_RGB has no alpha, so transparent areas are not kept.
		BufferedImage bi = new BufferedImage((int)(g.getWidth(null)*zoom.getScaleX()), (int)(g.getHeight(null)*zoom.getScaleY()),BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = bi.createGraphics();
		  
	      AffineTransform at = AffineTransform.getScaleInstance(zoom.getScaleX(),zoom.getScaleY());
	      // setBackground only changes the colour used by later clearRect calls, so the image is
	      // cleared to white before drawing.
	      g2.setBackground(Color.WHITE);
	      g2.clearRect(0, 0, bi.getWidth(), bi.getHeight());
	      g2.drawImage(g,at,null);
	      g2.dispose();
		
		 
		return new ImageIcon(bi);
		 	}
	

	
	/**
	 * The main method used for the tests of the ImageSingleton
	 * @param args a classical command line
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame("Singleton");
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JLabel lab = new JLabel(getGhost(1));
		f.getContentPane().add(lab);
		f.pack();
		f.setVisible(true);
	}
}
