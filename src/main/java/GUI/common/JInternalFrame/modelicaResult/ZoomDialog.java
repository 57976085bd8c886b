/*
 * Asks the user for the bounds of a rectangle to zoom into, through a modal dialog with four
 * number spinners and Ok/Cancel buttons. showDialog loads the current bounds into the spinners,
 * blocks until the dialog is dismissed and returns the state set by the button pressed, 0 for Ok
 * or 2 for Cancel; the caller then reads the edited bounds with getMinX, getMinY, getMaxX and
 * getMaxY. Each widget is built lazily on the first call of its getter and reused afterwards.
 */
package GUI.common.JInternalFrame.modelicaResult;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * 
 * Il dialog che richiede all'utente di inserire i valori del riquadro dove si vuole applicare lo zoom
 *
 */
public class ZoomDialog
{

	private JDialog jDialog = null;
	private JPanel jContentPane = null;

	/**
	 * The spinners map to bounds as follows: jSpinner holds min y, jSpinner1 max y, jSpinner2 min
	 * x and jSpinner3 max x; showDialog and the getters rely on this pairing.
	 */
	private JSpinner jSpinner = null;

	private JSpinner jSpinner1 = null;

	private JSpinner jSpinner2 = null;

	private JSpinner jSpinner3 = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	private JButton jButton = null;
	private JButton jButton1 = null;
	/**
	 * 0 after Ok, 2 after Cancel; closing the window from its title bar changes nothing, so
	 * showDialog then returns whatever the last press left, 0 if none.
	 */
	private int returnState=0;
	private JPanel jPanel2 = null;
	/**
	 * Used both to find the owner frame of the dialog and to place the dialog relative to it.
	 */
	private Component c;
	
	public ZoomDialog(Component c){
		this.c=c;
	}
	
	public int showDialog(float minx, float miny, float maxx, float maxy){

    	// Calling getJDialog first builds the dialog and its content pane, which creates all four
    	// spinners before their values are set.
    	getJDialog().setLocationRelativeTo(c);
		// The float arguments are autoboxed to Float, which keeps the (Float) casts in the getters
		// valid.
		getJSpinner2().setValue(minx);
    	getJSpinner3().setValue(maxx);
    	getJSpinner().setValue(miny);
    	getJSpinner1().setValue(maxy);
    	getJDialog().setVisible(true);
    	
    	// The dialog is modal, so setVisible blocks until a button disposes it or the user closes
    	// it, and only then is returnState read.
    	return returnState;

    }
	/**
	 * This method initializes jDialog	
	 * 	
	 * @return javax.swing.JDialog		
	 */
	private JDialog getJDialog()
	{
		if (jDialog == null) 
		{			
			// The owner is the frame containing c; for a null c JOptionPane falls back to its root
			// frame.
			jDialog = new JDialog(JOptionPane.getFrameForComponent(c));
			jDialog.setModal(true);
			// Disposing keeps this object's fields, so a later showDialog shows the same dialog
			// and spinners again.
			jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jDialog.setSize(new Dimension(336, 154));
			jDialog.setTitle("Zoom dialog");
			jDialog.setContentPane(getJContentPane());
		}
		return jDialog;
	}
	
	/**
	 * This method initializes jContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJContentPane()
	{
		if (jContentPane == null)
		{
			// Layout of the pane: row 0 is an empty stretching panel, row 1 holds the Y label and
			// the max-y spinner, row 2 the min-y spinner below it, row 3 the min-x and max-x
			// spinners side by side followed by the X label, and row 4 the button panel beside
			// another empty panel. Max y thus sits above min y, and min x left of max x.
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 3;
			gridBagConstraints12.fill = GridBagConstraints.BOTH;
			gridBagConstraints12.gridwidth = 2;
			gridBagConstraints12.gridy = 4;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			// This empty top panel and the empty bottom-left one both carry weight 1.0, so they
			// take the extra space on resize while the spinner rows keep their preferred height.
			gridBagConstraints6.weightx = 1.0D;
			gridBagConstraints6.weighty = 1.0D;
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.gridwidth = 5;
			gridBagConstraints6.gridy = 0;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.weightx = 1.0D;
			gridBagConstraints5.weighty = 1.0D;
			gridBagConstraints5.gridwidth = 3;
			gridBagConstraints5.ipadx = 0;
			gridBagConstraints5.fill = GridBagConstraints.BOTH;
			gridBagConstraints5.gridheight = 2;
			gridBagConstraints5.gridy = 4;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 4;
			gridBagConstraints21.insets = new Insets(5, 5, 5, 10);
			gridBagConstraints21.weightx = 0.5D;
			gridBagConstraints21.anchor = GridBagConstraints.EAST;
			gridBagConstraints21.gridy = 3;
			jLabel1 = new JLabel();
			jLabel1.setText("X");
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.insets = new Insets(5, 5, 5, 10);
			gridBagConstraints11.weightx = 0.5D;
			gridBagConstraints11.weighty = 0.0D;
			gridBagConstraints11.anchor = GridBagConstraints.EAST;
			gridBagConstraints11.gridy = 1;
			jLabel = new JLabel();
			jLabel.setText("Y");
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 3;
			gridBagConstraints3.weightx = 1.0D;
			gridBagConstraints3.weighty = 0.0D;
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.gridy = 3;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 2;
			gridBagConstraints2.weightx = 1.0D;
			gridBagConstraints2.weighty = 0.0D;
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridy = 3;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.weighty = 0.0D;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridy = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.weighty = 0.0D;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 2;
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.add(getJSpinner(), gridBagConstraints);
			jContentPane.add(getJSpinner1(), gridBagConstraints1);
			jContentPane.add(getJSpinner2(), gridBagConstraints2);
			jContentPane.add(getJSpinner3(), gridBagConstraints3);
			jContentPane.add(jLabel, gridBagConstraints11);
			jContentPane.add(jLabel1, gridBagConstraints21);
			jContentPane.add(getJPanel(), gridBagConstraints5);
			jContentPane.add(getJPanel1(), gridBagConstraints6);
			jContentPane.add(getJPanel2(), gridBagConstraints12);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getJSpinner()
	{
		if (jSpinner == null)
		{
			jSpinner = new JSpinner();
			// No lower or upper bound, start value 0 and step 0.01; the values are Float, which
			// the getters cast back.
			SpinnerNumberModel model = new SpinnerNumberModel(new Float(0f), null,null, new Float(0.01f)); 
			jSpinner.setPreferredSize(new Dimension(60, 20));
			jSpinner.setModel(model);
			jSpinner.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		return jSpinner;
	}

	/**
	 * This method initializes jSpinner1	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getJSpinner1()
	{
		if (jSpinner1 == null)
		{
			jSpinner1 = new JSpinner();
			SpinnerNumberModel model = new SpinnerNumberModel(new Float(0f), null, null,new Float(0.01f)); 
			jSpinner1.setPreferredSize(new Dimension(60, 20));
			jSpinner1.setModel(model);
			jSpinner1.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		return jSpinner1;
	}

	/**
	 * This method initializes jSpinner2	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getJSpinner2()
	{
		if (jSpinner2 == null)
		{
			jSpinner2 = new JSpinner();
			SpinnerNumberModel model = new SpinnerNumberModel(new Float(0f), null, null,new Float(0.01f)); 
			jSpinner2.setPreferredSize(new Dimension(60, 20));
			jSpinner2.setModel(model);
			jSpinner2.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		return jSpinner2;
	}

	/**
	 * This method initializes jSpinner3	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getJSpinner3()
	{
		if (jSpinner3 == null)
		{
			jSpinner3 = new JSpinner();
			SpinnerNumberModel model = new SpinnerNumberModel(new Float(0f), null, null,new Float(0.01f)); 
			jSpinner3.setPreferredSize(new Dimension(60, 20));
			jSpinner3.setModel(model);
			jSpinner3.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		return jSpinner3;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel()
	{
		if (jPanel == null)
		{
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 7;
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints4.gridy = 5;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1()
	{
		if (jPanel1 == null)
		{
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
		}
		return jPanel1;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton()
	{
		if (jButton == null)
		{
			jButton = new JButton();
			jButton.setText("Ok");
			jButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Ok leaves the spinner values for the getters; disposing ends the modal wait
					// in showDialog.
					returnState=0;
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
	private JButton getJButton1()
	{
		if (jButton1 == null)
		{
			jButton1 = new JButton();
			jButton1.setText("Cancel");
			jButton1.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Cancel reports state 2, but the spinners still hold what the user typed, so
					// callers check the return value before reading the bounds.
					returnState=2;
					getJDialog().dispose();
				}
			});
		}
		return jButton1;
	}
	
	/**
	 *  @return minX
	 */
	public float getMinX(){
		// The getters read the spinner fields without building them, so they throw
		// NullPointerException if called before showDialog has created the dialog.
		return (Float) jSpinner2.getValue();
	}
	
	/**
	 *  @return minY
	 */
	public float getMinY(){
		return (Float) jSpinner.getValue();
	}
	
	/**
	 *  @return maxX
	 */
	public float getMaxX(){
		return (Float) jSpinner3.getValue();
	}
	
	/**
	 *  @return maxY
	 */
	public float getMaxY(){
		return (Float) jSpinner1.getValue();
	}
	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel2()
	{
		if (jPanel2 == null)
		{
			// One row of two equal cells with 5-pixel gaps puts Ok and Cancel side by side at the
			// same width.
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(1);
			gridLayout.setHgap(5);
			gridLayout.setVgap(5);
			gridLayout.setColumns(2);
			jPanel2 = new JPanel();
			jPanel2.setLayout(gridLayout);
			jPanel2.add(getJButton(), null);
			jPanel2.add(getJButton1(), null);
		}
		return jPanel2;
	}

}
