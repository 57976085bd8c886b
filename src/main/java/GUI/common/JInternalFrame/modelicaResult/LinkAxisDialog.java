/*
 * A modal dialog that lets several chart panels share one JFreeChart axis object. The constructor
 * walks every panel's domain and range axes and lists each distinct axis instance, compared by
 * reference, once in the left list. Selecting an axis fills the right list with the panels and
 * directions (X or Y) that use it. "New Link" gives a panel chosen in a NodeSelectionDialog the
 * selected axis, and "Delete Link" gives the chosen panel a fresh NumberAxis; both then rebuild
 * the right list.
 */
package GUI.common.JInternalFrame.modelicaResult;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;

/**
 * Dialog dove avviene il linking degli assi
 *
 */
public class LinkAxisDialog {

	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private JList jList = null;
	private DefaultListModel model;
	private JScrollPane jScrollPane;
	private JList jList1;
	private DefaultListModel model1;
	private JScrollPane jScrollPane1;
	/**
	 * The caller's list itself is stored; its plots are read and modified in place when links
	 * change.
	 */
	private ArrayList<MyChartPanel> arrayPanel;
	/**
	 * Kept in step with model: entries are added to and removed from both together, because
	 * reloadJList1 indexes this list with the left JList's selected index.
	 */
	private ArrayList<MyValueAxis> arrayAssi;
	private JButton jButton;
	private JButton jButton1;
	private JPanel jPanel8;
	private JPanel jPanel9;
	private JButton jButton2;

	/**
	 * Used to find the owner frame, to position the dialog and as parent of the
	 * NodeSelectionDialog.
	 */
	private Component c;

	

	/**
	 * Costruttore
	 * @param c Panel su cui fare comparire la dialog
	 * @param arrayPanel ArrayList di myChartPanel
	 */
	public LinkAxisDialog(Component c,ArrayList<MyChartPanel> arrayPanel) {
		super();
		
		this.arrayPanel = arrayPanel;
		this.c = c;
		arrayAssi = new ArrayList<MyValueAxis>();
		
		// Must run before the loop: building the dialog goes through getJList, which creates
		// model, so model.addElement would otherwise hit null.
		getJDialog();


		// Domain axis first, then range axis, each added only if no listed wrapper holds the same
		// instance. Example: two panels sharing one X axis with separate Y axes give three entries
		// in order X, Y1, Y2, since panel 1's X is found and skipped.
		for(int i=0;i<arrayPanel.size();i++)
		{
			ValueAxis xi = arrayPanel.get(i).getPlot().getDomainAxis();
			ValueAxis yi = arrayPanel.get(i).getPlot().getRangeAxis();
			boolean trovatoAsseInArrayInX= false;
			boolean trovatoAsseInArrayInY= false;
			for(int j=0;j<arrayAssi.size();j++)
			{
				if (xi == arrayAssi.get(j).getAx())
					trovatoAsseInArrayInX = true;
				if (trovatoAsseInArrayInX)
					break;	
			}
			if (!trovatoAsseInArrayInX)
			{
				MyValueAxis vi = new MyValueAxis(xi);
				arrayAssi.add(vi);
				model.addElement(vi);
			}
			for(int j=0;j<arrayAssi.size();j++)
			{
				if (yi == arrayAssi.get(j).getAx())
					trovatoAsseInArrayInY = true;
				if (trovatoAsseInArrayInY)
					break;
			}
			if (!trovatoAsseInArrayInY)
			{
				MyValueAxis vi = new MyValueAxis(yi);
				arrayAssi.add(vi);
				model.addElement(vi);
			}
		}
	}



	/**
	 * Ottieni su cui fare comparire la dialog
	 * @return
	 */
	private JDialog getJDialog() {
		if (jDialog == null) {
			// The dialog is owned by the frame holding c, and being modal, showDialog blocks until
			// it is closed.
			jDialog = new JDialog(JOptionPane.getFrameForComponent(c));
			jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jDialog.setModal(true);

			jDialog.setSize(new Dimension(465, 215));
			jDialog.setTitle("Link Dialog");
			jDialog.getContentPane().setLayout(new BorderLayout());
			jDialog.getContentPane().add(getJPanel(), BorderLayout.CENTER);
			jDialog.getContentPane().add(getJPanel8(), BorderLayout.SOUTH);
		}
		return jDialog;
	}

	/**
	 * This method initializes jPanel8	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel8() {
		if (jPanel8 == null) {


			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.insets = new Insets(5,5,5,5);
			gridBagConstraints4.gridx = 2;
			gridBagConstraints4.gridy = 0;
			gridBagConstraints4.gridheight = 1;

			GridBagConstraints jButtonConstraints = new GridBagConstraints();
			jButtonConstraints.insets = new Insets(5,5,5,5);
			jButtonConstraints.gridx = 1;
			jButtonConstraints.gridy = 0;
			jButtonConstraints.gridheight = 1;
			// The empty jPanel9 sits in column 0 with weight 1 and takes all spare width, pushing
			// the three buttons to the right edge.
			GridBagConstraints jSepPanelConstraints = new GridBagConstraints();
			jSepPanelConstraints.gridheight = 1;
			jSepPanelConstraints.gridx = 0;
			jSepPanelConstraints.gridy = 0;
			jSepPanelConstraints.fill = GridBagConstraints.BOTH;
			jSepPanelConstraints.weightx = 1.0D;
			jSepPanelConstraints.weighty = 1.0D;
			jSepPanelConstraints.gridwidth = 1;
			jPanel8 = new JPanel();
			jPanel8.setLayout(new GridBagLayout());
			jPanel8.add(getJPanel9(), jSepPanelConstraints);
			jPanel8.add(getJButton(), jButtonConstraints);
			// GridBagLayout copies the constraints on add, so one object can be reused;
			// incrementing gridx places the next buttons in columns 2 and 3.
			jButtonConstraints.gridx++;
			jPanel8.add(getJButton1(), jButtonConstraints);
			jButtonConstraints.gridx++;
			jPanel8.add(getJButton2(), jButtonConstraints);
		}
		return jPanel8;

	}

	/**
	 * This method initializes jButton2	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton2() {
		if (jButton2 == null) {
			jButton2 = new JButton();
			jButton2.setText("Close");
			jButton2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Disposing ends the modal wait in showDialog.
					getJDialog().dispose();
				}
			});
		}
		return jButton2;
	}

	/**
	 * This method initializes jPanel9	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel9() {
		if (jPanel9 == null) {
			jPanel9 = new JPanel();
			jPanel9.setLayout(new GridBagLayout());
		}
		return jPanel9;
	}

	
	/**
	 * Crea il JPanel principale
	 * 
	 * @return Il panel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.weighty = 1.0D;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			jPanel.add(getJScrollPane(), gridBagConstraints);
			// The same constraints are reused with a new column, so both lists get equal weight
			// and fill their cells.
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridwidth = 2;
			jPanel.add(getJScrollPane1(), gridBagConstraints);
		}
		return jPanel;
	}
	
	
	/**
	 * Ottieni il button per creare un nuovo link
	 * @return il button
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton("New Link");
			jButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Nothing happens unless an axis is selected on the left.
					if(getJList().getSelectedIndex() >=0){
						NodeSelectionDialog<MyChartPanel> selectionDialog = new NodeSelectionDialog<MyChartPanel>();
						// A null result means no panel was chosen, and nothing changes.
						MyChartPanel sel = selectionDialog.showDialog(c, arrayPanel, null);
						if(sel!=null){
							// v keeps the axis the panel is giving up, so after the swap it can be
							// dropped from both lists if no panel uses it any more.
							ValueAxis v = null;
							if(selectionDialog.getIsX()){
								v = sel.getPlot().getDomainAxis();
								sel.getPlot().setDomainAxis(((MyValueAxis)getJList().getSelectedValue()).getAx());
							}
							else{
								v = sel.getPlot().getRangeAxis();
								sel.getPlot().setRangeAxis(((MyValueAxis)getJList().getSelectedValue()).getAx());
							}
							if(!isLinkedAx(v)){
								MyValueAxis v1 = new MyValueAxis(v);
								// removeElement and remove match by equals, so the new wrapper
								// removes the listed entry only if MyValueAxis equality matches
								// the wrapped axis.
								model.removeElement(v1);
								arrayAssi.remove(v1);
							}
							reloadJList1();
						}

					}
				}
			});
		}
		return jButton;
	}
	/**
	 * Verifica se l'asse in input e' linkato
	 * @param v L'asse
	 * @return true se lo e', false altrimenti
	 */
	private boolean isLinkedAx(ValueAxis v){
		// Reference comparison against every panel's domain and range axis; true as soon as any
		// panel still uses v.
		for(int i=0; i<arrayPanel.size(); i++){
			if(arrayPanel.get(i).getPlot().getDomainAxis()==v ||arrayPanel.get(i).getPlot().getRangeAxis()==v)
				return true;
		}
		return false;
	}
	/**
	 * Ricarica il JList1
	 *
	 */
	private void reloadJList1(){
		// Cleared first so the right list always mirrors only the current selection, and stays
		// empty when no axis is selected.
		model1.removeAllElements();
		if(getJList().getSelectedIndex() < 0)
			return;
		for(int i=0; i<arrayPanel.size(); i++){
			// A panel that uses the axis for both X and Y appears twice, once per direction.
			if(arrayPanel.get(i).getPlot().getDomainAxis()==arrayAssi.get(getJList().getSelectedIndex()).getAx())
				model1.addElement(new ChartPanelItem(arrayPanel.get(i),true));
			if(arrayPanel.get(i).getPlot().getRangeAxis()==arrayAssi.get(getJList().getSelectedIndex()).getAx())
				model1.addElement(new ChartPanelItem(arrayPanel.get(i),false));
		}
	}
	/**
	 * Ottieni il button1
	 * @return
	 */
	private JButton getJButton1() {
		if (jButton1 == null) {
			jButton1 = new JButton("Delete Link");
			jButton1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(getJList().getSelectedIndex() >=0){
						// An unselected right list gives -1, which deleteLink ignores.
						deleteLink(jList1.getSelectedIndex());
						reloadJList1();
					}
				}
			});
		}
		return jButton1;
	}

	/**
	 * Ottieni il JList
	 * @return
	 */
	private JList getJList() {
		if (jList == null) {
			jList = new JList();
			jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			model = new DefaultListModel();
			jList.setModel(model);
			// Every change of the selected axis rebuilds the right list.
			jList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					reloadJList1();
				}

			});
		}
		return jList;
	}

	/**
	 * Ottieni lo scrollpane
	 * @return lo scrollpane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane(getJList());
			jScrollPane.setBorder(BorderFactory.createTitledBorder(null, "Axis",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Dialog",
							Font.BOLD, 12), new Color(51, 51, 51)));
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jList1	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getJList1() {
		if (jList1 == null) {
			jList1 = new JList();
			jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			model1 = new DefaultListModel();
			jList1.setModel(model1);
		}
		return jList1;
	}
	
	/**
	 * Funzione che cancella un link
	 *@param numPanSel Indice al panel selezionato
	 */
	private void deleteLink(int numPanSel){
		// Runs only when the axis has more than one user entry, so the last user keeps it, and
		// only with a valid index.
		if(model1.getSize()>1 && numPanSel>=0){
			boolean isX = ((ChartPanelItem)model1.get(numPanSel)).getX();
			// The replacement axis is labelled by direction and is independent of every other
			// panel.
			NumberAxis ax=new NumberAxis(isX ? "X" :"Y");
			MyChartPanel p = ((ChartPanelItem)model1.get(numPanSel)).getMyChartPanel();
			if(isX)
				p.getPlot().setDomainAxis(ax);
			else
				p.getPlot().setRangeAxis(ax);
			// Rescales the panel to its own data now that it no longer follows the shared axis
			// range.
			p.getChartPanel().restoreAutoBounds();
			// The new axis joins both lists at the end, keeping them aligned by index.
			MyValueAxis vi = new MyValueAxis(ax);
			arrayAssi.add(vi);
			model.addElement(vi);
		}
	}
	/**
	 * Ottieni lo scrollpane
	 * @return lo scrollpane
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(getJList1());
			jScrollPane1.setBorder(BorderFactory.createTitledBorder(null, "Chart",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Dialog",
							Font.BOLD, 12), new Color(51, 51, 51)));
		}
		return jScrollPane1;
	}
	
	
	/**
	 * Mostra la dialog
	 *
	 */
	public void showDialog()
	{
		
		// Positioning must come before setVisible, because the modal dialog blocks until closed.
		getJDialog().setLocationRelativeTo(c);
		getJDialog().setVisible(true);
		
	}

}
