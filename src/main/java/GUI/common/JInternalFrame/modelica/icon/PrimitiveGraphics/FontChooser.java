/*
 * Builds a modal dialog that lists the font families installed on the machine, previews the
 * selected one on a sample label, and reports whether the user pressed Ok. Each private getter
 * creates its widget on first call and caches it in its field, so the constructor's single call to
 * getJDialog assembles the whole tree, and later calls return the same objects. show blocks until
 * a button disposes the dialog, after which getChoice and getFontName read the outcome.
 */
package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Classe usata nel progetto
 * 
 * 
 * classe di utilità per chiedere che tipo di font utilizzare
 * 
 * 
 */
public class FontChooser {

	private JDialog jDialog = null;
	private JPanel jContentPane = null;
	private JList jList = null;
	private JLabel jLabel = null;
	private JPanel jPanel = null;
	private JButton jButton = null;
	private JButton jButton1 = null;
	private JPanel jPanel1 = null;
	
	/**
	 * show returns one of these two codes.
	 */
	public static final int OK_OPTION=0,CANCEL_OPTION=1;
	/**
	 * Starts as CANCEL_OPTION and only the Ok button changes it, so closing the window from its
	 * frame also reads as a cancel.
	 */
	private int result=CANCEL_OPTION;
	private Dialog owner;
	private JScrollPane jScroolPane;

	public FontChooser(Dialog owner) {
		super();
		this.owner=owner;
		// With a null owner, only the dialog's own icon is set, further down.
		if(owner!=null)
			owner.setIconImage(new ImageIcon(getClass().getResource("/GUI/Icons/Others/SF_Logo_Icon.png")).getImage());
		getJDialog();
	}
	private JDialog getJDialog() {
		if (jDialog == null) {
			jDialog = new JDialog(owner);
			jDialog.setTitle("Font family chooser");
			// Being modal is what makes show wait here until a button disposes the dialog.
			jDialog.setModal(true);
			jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jDialog.setSize(new Dimension(426, 215));
			jDialog.setContentPane(getJContentPane());
			jDialog.setIconImage(new ImageIcon(getClass().getResource("/GUI/Icons/Others/SF_Logo_Icon.png")).getImage());
			
		}
		return jDialog;
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			// The label must exist before getJScroolPane runs, because building the list selects
			// index 0, and its listener sets the font on this label at once.
			jLabel = new JLabel();
			jLabel.setText("AaBbYyZz");
			jLabel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			
			jContentPane.add(getJScroolPane(), BorderLayout.WEST);
			jContentPane.add(jLabel, BorderLayout.CENTER);
			jContentPane.add(getJPanel(), BorderLayout.SOUTH);
			
		}
		return jContentPane;
	}
	/**
	 * This method initializes jScroolPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScroolPane() {
		if (jScroolPane == null) {
			jScroolPane = new JScrollPane();
			jScroolPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			jScroolPane.setViewportView(getJList());
		}
		return jScroolPane;
	}
	
	/**
	 * This method initializes jList	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getJList() {
		if (jList == null) {
			// getAllFonts returns one entry per face, so several fonts share a family; names
			// filters these duplicates.
			Font[]fonts=GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
			//Aggiorno i font con la grandezza corretta
			ArrayList<Font> newFonts=new ArrayList<Font>();
			ArrayList<String> names=new ArrayList<String>();
			// The first entry is added before the loop and its family is recorded in names, so the
			// loop never adds that family a second time; every preview font is plain at size 32.
			newFonts.add(new Font("",Font.PLAIN,32));
			names.add(newFonts.get(0).getFamily());
			for(int i=0;i<fonts.length;i++){
				if(!names.contains(fonts[i].getFamily())){
					Font f=new Font(fonts[i].getFamily(),Font.PLAIN,32);
					newFonts.add(f);
					names.add(fonts[i].getFamily());
				}
			}
			FontModel model=new FontModel(newFonts.toArray(new Font[0]));
			jList = new JList(model);
			jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// The selection can be cleared, leaving no value, so the label keeps its last
					// font in that case.
					if(getJList().getSelectedValue()!=null){
						FontItem i=(FontItem) getJList().getSelectedValue();
						jLabel.setFont(i.getFont());
					}
				}
			});
			// This fires the listener above, so the sample label opens already showing the first
			// font.
			jList.setSelectedIndex(0);
		}
		return jList;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			// The empty jPanel1 at column 0 takes all spare width, which pushes Ok (column 1) and
			// Cancel (column 2) to the right edge.
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.weighty = 1.0D;
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints.gridy = 0;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			jPanel.add(getJButton(), gridBagConstraints2);
			jPanel.add(getJButton1(), gridBagConstraints);
			jPanel.add(getJPanel1(), gridBagConstraints1);
		}
		return jPanel;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setText("Ok");
			jButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// result is set before dispose so it is already in place when show returns.
					result=OK_OPTION;
					getJDialog().dispose();
				}
			});
		}
		return jButton;
	}

	/**
	 * This method initializes jButton1	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton1() {
		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setText("Cancel");
			jButton1.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					getJDialog().dispose();
				}
			});
		}
		return jButton1;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
		}
		return jPanel1;
	}

	public int show(){
		// Re-centres on the owner each time and then blocks until the modal dialog is disposed.
		getJDialog().setLocationRelativeTo(owner);
		getJDialog().setVisible(true);
		return getChoice();
	}
	
	public int getChoice(){
		return result;
	}
	
	public String getFontName(){
		if(getJList().getSelectedValue()!=null){
			// Returns the toString of the selected list item; with nothing selected the method
			// returns an empty string.
			return getJList().getSelectedValue().toString();
		}
		return "";
	}
	
	
	//main per effettuare i test
	public static void main(String[]args){
		FontChooser c=new FontChooser(null);
		System.out.println(c.show());
		
		System.out.println(c.getFontName());
	}
	
}
