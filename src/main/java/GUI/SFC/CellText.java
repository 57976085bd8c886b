package GUI.SFC;

import GUI.controller.SFCMouseWorkSpaceController;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class CellText extends CellSFC {
	private static final long serialVersionUID = 1L;
	/**
	 * Hides CellSFC.label; the image label built by the parent lives in the parent's field.
	 */
	JLabel label;
	JTextArea testo;
	JTextField nome;
	JTextField Etichetta;
	String stringanome;
	JScrollPane scrollPane ;
	
	public CellText()
	{
		int riga=-1;
	}
	
	public CellText(String path,SFCMouseWorkSpaceController controller) 
	{
		super(path, controller);
		Font small = new Font("Arial", Font.PLAIN, 9 );
	    testo=new JTextArea(3,10);
	    scrollPane =new JScrollPane(testo,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	    Container contentPane= new Container();
	    // Two rows: the editable label field on top, the read-only name underneath.
	    contentPane.setLayout(new GridLayout(2,1));
	    Etichetta= new JTextField();
	    nome=new JTextField();
	    Etichetta.setColumns(4);
		contentPane.add(Etichetta);
		nome.setFont( small );
		nome.setBackground(Color.WHITE);
		// stringanome is still null here, so the name field starts empty until setNome is called.
		nome.setText(stringanome);
		nome.setEditable(false);
		contentPane.add(nome);
		add(contentPane);
	    add(scrollPane);
	}
	
	//Draws the image and the texts at scale times their size; scale 1 gives back their size
	public void zoom(float scale)
	{
		super.zoom(scale);
		Font f=UIManager.getFont("TextField.font");
		Etichetta.setFont(f.deriveFont(f.getSize2D()*scale));
		nome.setFont(nome.getFont().deriveFont(9*scale));
		f=UIManager.getFont("TextArea.font");
		testo.setFont(f.deriveFont(f.getSize2D()*scale));
	}
	//Nasconde l'etichetta e la rende non modificabile
	public void SetNotEdit()
	{
		Etichetta.setEditable(false);
		Etichetta.setVisible(false);
	}	
	//Nasconde l'area di testo lasciandola modificabile
	public void SetNE()
	{
		// The text stays editable while hidden, and getTesto still returns whatever it holds.
		testo.setEditable(true);
		testo.setVisible(false);
	}
	//Nasconde l'area di testo e la rende non modificabile
	public void SetJump()
	{
		testo.setEditable(false);
		testo.setVisible(false);
	}
	//Imposta il nome identificativo della cella
	public void setNome()
	{
		// Built from the current row, column and ID, e.g. row 2, column 3, ID 7 gives "2-3 ; ID:
		// 7". Set those first.
		stringanome=riga+"-"+colonna+" ; ID: "+ID;
		nome.setText(stringanome);
	}
	//Legge il contenuto dell'area di testo
	public String getTesto()
	{
		return testo.getText();
	}
	//Mi recupero il nome della propria Etichetta
	public String getEtichetta()
	{
		return Etichetta.getText();
	}
}
