/*
 * A bordered white panel for one cell of the SFC grid. It holds its row, column, element type name
 * and ID, plus an image label; the mouse controller is registered as a listener on the panel.
 */
package GUI.SFC;

import GUI.controller.SFCMouseWorkSpaceController;

import java.awt.Color;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class CellSFC extends JPanel{
	private static final long serialVersionUID = 1L;
	
	Border bordo=BorderFactory.createLineBorder(Color.black);
	JLabel label;
	int riga;
	int colonna;
	String Type;
	int ID;
	
	public  CellSFC(int r,int c)
	{
		riga=r;
		colonna=c;	
	}
	
	public CellSFC()
	{
		int riga=-1;
	}

	/**
	 * Only this constructor creates the label, so zoom and delabel need a cell built with it.
	 */
	public CellSFC(String path, SFCMouseWorkSpaceController controller)
	{
		label=new JLabel(new ImageIcon(getClass().getResource(path)));
		setBorder(bordo);
		setBackground(Color.white);
		add(label);
	
		addMouseListener(controller);

	}
	
	/** Draws the image at scale times its size; scale 1 draws it at its own size. */
	public void zoom(float scale)
	{
		// Type must be set first, because it names the icon file that is reloaded from
		// SFCWorkspace.path.
		ImageIcon icona=new ImageIcon(getClass().getResource(SFCWorkspace.path+Type+".gif"));
		// A height of -1 keeps the aspect ratio; for example, a 40-pixel-wide icon at scale 1.5
		// becomes 60 pixels wide, with the width truncated to an int.
		label.setIcon(new ImageIcon(icona.getImage().getScaledInstance((int)(icona.getIconWidth()*scale),-1,Image.SCALE_SMOOTH)));
	}
	
	public void delabel()
	{
		label.enable(false);
	}

	public void setRiga(int row)
	{
		riga=row;
	}
	
	public void setColonna(int column)
	{
		colonna=column;
	}
	public void setID(int identificativo)
	{
		ID=identificativo;
	}
	public int getID()
	{
		return ID;
	}
	public void setType(String nome)
	{
		Type=nome;
	}
	public String getType()
	{
		return Type;
	}
	public int getRiga()
	{
		return riga;
	}
	
	public int getColonna()
	{
		return colonna;
	}
}
