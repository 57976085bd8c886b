/*
 * Lets the user pick a rectangular block of cells in a resizable grid of toggle buttons, shown as
 * a modal dialog, and reports the block's corner and extent through getters.
 * showGridBagDialog(ArrayList) sizes the grid to cover the positions the given chart panels
 * already use, marks those cells busy, then blocks in setVisible until Ok or Cancel disposes the
 * dialog. The grid is held column-major in array, so array.get(col).get(row) is one cell, and
 * every column has the same number of rows. Clicking cells grows a selection rectangle kept in
 * xMin, xMax, yMin and yMax. reset clears that rectangle, and every add or remove of a row or
 * column calls reset first.
 */
package GUI.common.JInternalFrame.modelicaResult;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class GridBagDialog extends JDialog {


	private static final long serialVersionUID = 1L;
	
	/**
	 * Column-major grid of cells: the outer list holds the columns and each inner list holds the
	 * rows of one column. Column 0's size is read as the row count throughout.
	 */
	ArrayList<ArrayList<MyJToggleButton>> array = null;

	/**
	 * True until the first cell of a new selection is clicked; while it is true, the four corner
	 * fields hold -1.
	 */
	private boolean first = true;
	private int xMin = -1;//colonne mini
	private int xMax = -1;//colonne maxi
	private int yMin = -1;//ligne mini
	private int yMax = -1;//ligne maxi
	private JPanel jPanel;
	private JPanel jPanel1;
	private JButton jButton;
	private JButton jButton1;
	private JButton jButton2;

	/**
	 * Stays OK_OPTION unless Cancel is pressed; Ok, Reset and closing the window leave it
	 * unchanged.
	 */
	private int result = JOptionPane.OK_OPTION;
	
	/**
	 * The dialog is centred on this component when shown, and the component's frame is the
	 * dialog's owner.
	 */
	private Component c;

	
	/**
	 * Builds the dialog with an empty cell panel, which only showGridBagDialog fills. The row and
	 * column buttons read array.get(0), so they need that call to have run first.
	 */
	public GridBagDialog(Component c){
		super(JOptionPane.getFrameForComponent(c));
		
		this.c = c;
		
		setModal(true);
		setTitle("Position selection");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setMinimumSize(new java.awt.Dimension(350, 300));
		getContentPane().setLayout(new GridBagLayout());
		array = new ArrayList<ArrayList<MyJToggleButton>>();
		jPanel = new JPanel();
		jPanel.setLayout(new GridBagLayout());
		
		//boutons d'ajout de lignes / colonnes et de réinitialisation
		JButton addRow = new JButton("add Row");
		addRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// reset clears any current selection and re-enables the non-busy cells before the
				// grid grows.
				reset();
				GridBagConstraints g = new GridBagConstraints();
				g.weightx = 1;
				g.weighty = 1;
				g.gridheight = 1;
				g.gridwidth = 1;
				g.fill = GridBagConstraints.BOTH;
				// The new row's index is the current row count, read from column 0. With 3 rows,
				// the new cells go in at gridy 3, one per column at gridx 0 to size-1.
				int numRow = array.get(0).size();
				g.gridy = numRow;
				for(int i = 0 ; i < array.size() ; i++){
					g.gridx = i;
					MyJToggleButton my = insertMyJToggleButton(i, numRow);
					array.get(i).add(my);
					jPanel.add(my, g);
				}
				// revalidate makes the GridBagLayout place the added buttons.
				jPanel.revalidate();
			}
		});
		
		JButton addCol = new JButton("add Column");
		addCol.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reset();
				GridBagConstraints g = new GridBagConstraints();
				g.weightx = 1;
				g.weighty = 1;
				g.gridheight = 1;
				g.gridwidth = 1;
				g.fill = GridBagConstraints.BOTH;
				// The new column's index equals the column count. Its list is appended before the
				// loop so that array.get(numCol) exists, and it gets one cell per existing row.
				int numCol = array.size();
				g.gridx = numCol;
				array.add(new ArrayList<MyJToggleButton>());
				for(int i = 0 ; i < array.get(0).size() ; i++){
					g.gridy = i;
					MyJToggleButton my = insertMyJToggleButton(numCol, i);
					array.get(numCol).add(my);
					jPanel.add(my, g);
				}
				jPanel.revalidate();
			}
		});
		
		JButton removeRow = new JButton("remove row");
		removeRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reset();
				boolean rowBusy = false;
				int numRow = array.get(0).size();
				// The grid never drops below 3 rows: removal stops silently at that size. A busy
				// cell anywhere in the last row blocks the removal with a message, and nothing is
				// removed.
				if(numRow <= 3) return;
				for(int i = 0 ; i < array.size() ; i++){
					MyJToggleButton t = array.get(i).get(numRow-1);
					if(t.isBusy()){
						rowBusy = true;
						break;
					}
				}
				if(rowBusy){
					JOptionPane.showMessageDialog(GridBagDialog.this, "Don't delete row");
					return;
				}
				// Drops the last cell from every column, so all columns keep the same length, and
				// takes each button off the panel.
				for(int i = 0 ; i < array.size() ; i++){
					MyJToggleButton t = array.get(i).get(numRow-1);
					array.get(i).remove(t);
					jPanel.remove(t);
				}
				jPanel.revalidate();
			}
		});
		
		JButton removeCol = new JButton("remove Column");
		removeCol.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reset();
				boolean rowBusy = false;
				int numCol = array.size();
				// Applies the same 3-column floor and the same busy check as row removal, this
				// time to the last column.
				if(numCol <= 3) return;
				for(int i = 0 ; i < array.get(0).size() ; i++){
					MyJToggleButton t = array.get(numCol-1).get(i);
					if(t.isBusy()){
						rowBusy = true;
						break;
					}
				}
				if(rowBusy){
					JOptionPane.showMessageDialog(GridBagDialog.this, "Don't delete col");
					return;
				}
				// Empties the last column cell by cell, then drops the column list itself. The
				// loop bound reads column 0, which is untouched because the removed column's index
				// is at least 3.
				for(int i = 0 ; i < array.get(0).size() ; i++){
					MyJToggleButton t = array.get(numCol-1).get(i);
					array.get(numCol-1).remove(t);
					jPanel.remove(t);
				}
				array.remove(numCol-1);
				jPanel.revalidate();
			}
		});
		
		//ajout du panel principal contenant la zone de drop
		GridBagConstraints g = new GridBagConstraints();
		g.insets = new Insets(5,5,5,5);
	    g.gridx = 2;
	    g.gridy = 2;
	    g.fill = GridBagConstraints.BOTH;
	    g.gridheight = 3;
	    g.gridwidth = 3;
	    g.weightx = 1;
	    g.weighty = 1;
	    getContentPane().add(jPanel, g);
	    
	    //ajout des boutons d'ajout de lignes / colonnes / reset
	    GridBagConstraints g1 = new GridBagConstraints();
	    g1.fill = GridBagConstraints.BOTH;
	    g1.gridx = 1;
	    g1.gridy = 3;
	    g1.weightx = 0;
	    g1.weighty = 0;
	    getContentPane().add(addRow, g1);
	    g1.gridx = 3;
	    g1.gridy = 1;
	    getContentPane().add(addCol, g1);
	    g1.gridx = 1;
	    g1.gridy = 2;
	    getContentPane().add(removeRow, g1);
	    g1.gridx = 2;
	    g1.gridy = 1;
	    getContentPane().add(removeCol, g1);
	    
	    //ajout de panneaux vides pour "ranger" les boutons
	    JPanel spacer1 = new JPanel();
	    g1.gridx = 1;
	    g1.gridy = 4;
	    g1.weighty = 1;
	    getContentPane().add(spacer1, g1);
	    
	    JPanel spacer2 = new JPanel();
	    g1.gridx = 4;
	    g1.gridy = 1;
	    g1.weighty = 0;
	    g1.weightx = 1;
	    getContentPane().add(spacer2, g1);
	    
	    // The Reset, Ok and Cancel bar spans content columns 1 to 4 on row 5; weighty is still 0
	    // from the spacer2 setup.
	    g1.gridx = 1;
	    g1.gridy = 5;
	    g1.gridheight = 1;
	    g1.gridwidth = 4;
	    g1.weightx = 0;
	    getContentPane().add(getJPanel1(), g1);
	}
	
	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		// A weighted empty panel in column 0 pushes Reset, Ok and Cancel to the right edge.
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			GridBagConstraints g = new GridBagConstraints();
			g.insets = new Insets(5,5,5,5);
			g.gridx = 0;
			g.gridy = 0;
			g.weightx = 1;
			g.weighty = 1;
			g.fill = GridBagConstraints.BOTH;
			jPanel1.add(new JPanel(), g);
			g.weightx = 0;
			g.gridx++;
			jPanel1.add(getJButton2(), g);
			g.gridx++;
			jPanel1.add(getJButton(), g);
			g.gridx++;
			jPanel1.add(getJButton1(), g);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		if (jButton == null) {
			// Ok only disposes the dialog, leaving result at OK_OPTION, which lets the modal
			// setVisible in showGridBagDialog return.
			jButton = new JButton("Ok");
			jButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					dispose();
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
			jButton1 = new JButton("Cancel");
			jButton1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					result = JOptionPane.CANCEL_OPTION;
					dispose();
				}
			});
		}
		return jButton1;
	}

	/**
	 * This method initializes jButton2	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton2() {
		if (jButton2 == null) {
			jButton2 = new JButton("Reset");
			jButton2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Reset clears the selection but keeps the busy cells and the grid size.
					reset();
				}
			});
		}
		return jButton2;
	}
	
	/**
	 * Raises either count to 3 if lower, then fills the grid column by column with numCol by
	 * numRow cells. Each cell's GridBag position equals its column and row index. The cells are
	 * appended to array without clearing it first.
	 */
	private void showGridBagDialog(int numCol, int numRow) {
		if(numCol < 3) numCol = 3;
		if(numRow < 3) numRow = 3;
		GridBagConstraints g = new GridBagConstraints();
	    g.weightx = 1;
	    g.weighty = 1;
	    g.gridheight = 1;
	    g.gridwidth = 1;
	    g.fill = GridBagConstraints.BOTH;
		for(int i = 0 ; i < numCol ; i++){//ajout de cases à la zone de dropdown
			ArrayList<MyJToggleButton> column = new ArrayList<MyJToggleButton>();
			g.gridx = i;
			for(int j = 0 ; j < numRow; j++){
				g.gridy = j;
				MyJToggleButton my = insertMyJToggleButton(i, j);
				column.add(my);
				jPanel.add(my, g);
			}
			array.add(column);
		}
	}

	/**
	 * Each count becomes one more than the largest max column or max row among the charts, but
	 * never less than 3. A chart whose getMaxCol is 4 gives 5 columns, while max columns of 2 or
	 * less keep 3.
	 */
	public int showGridBagDialog(ArrayList<MyChartPanel> array) {
		this.setLocationRelativeTo(c);
		int numCol = 3;
		int numRow = 3;
		for(int i = 0 ; i < array.size() ; i++){
			if(numCol <= array.get(i).getMaxCol()){
				numCol = array.get(i).getMaxCol()+1;
			}
			if(numRow <= array.get(i).getMaxRow()){
				numRow = array.get(i).getMaxRow()+1;
			}
		}
		showGridBagDialog(numCol, numRow);
		// Marks every cell inside each chart's min to max row and column span as busy, labelled
		// with the chart's title. Here x walks rows and y walks columns, which matches setBusy's
		// (col, row) order.
		for(int i = 0 ; i < array.size() ; i++){
			for (int x = array.get(i).getMinRow() ; x <= array.get(i).getMaxRow() ; x++){
				for (int y = array.get(i).getMinCol() ; y <= array.get(i).getMaxCol() ; y++){
					setBusy(y, x, array.get(i).getChart().getTitle().getText());
				}
			}
		}
		// The dialog is modal, so this call blocks until Ok or Cancel disposes it; result then
		// holds the choice.
		this.setVisible(true);
		return result;
	}
	
	/**
	 * Marks one cell as taken: red, disabled, flagged busy and labelled. An out-of-range position
	 * throws on the first get inside the try and is only printed, so the grid stays unchanged.
	 */
	private void setBusy(int col, int row, String text){
		try{
			array.get(col).get(row).setBackground(Color.red);
			array.get(col).get(row).setEnabled(false);
			array.get(col).get(row).setBusy(true);
			array.get(col).get(row).setText(text);
		} catch (java.lang.Exception e){
			e.printStackTrace();
		}
	}
	
	/******************************************************************
     * Reset le tableau de sélection
     ******************************************************************/
	public void reset(){
		first = true;
		xMin = -1;//colonne mini
		xMax = -1;//colonne maxi
		yMin = -1;//ligne mini
		yMax = -1;//ligne maxi
		for(int i = 0 ; i < array.size() ; i++){
			for(int j = 0 ; j < array.get(i).size() ; j++){
				if(array.get(i).get(j).isBusy()) continue;
				array.get(i).get(j).setEnabled(true);
				array.get(i).get(j).setSelected(false);
			}
		}
	}
	
	/**
	 * Creates the cell at column i, row j and wires its click handling. The listeners read and
	 * write the dialog's selection fields and array.
	 */
	private MyJToggleButton insertMyJToggleButton(int i, int j) {
		MyJToggleButton my = new MyJToggleButton(i, j);
		my.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(e.getSource() instanceof MyJToggleButton){
					MyJToggleButton my = (MyJToggleButton)e.getSource();
					int x = my.getCol();
					int y = my.getRow();
					// Only a click that selects a cell does anything. The clicked cell widens the
					// rectangle to include it, then every cell in the rectangle is selected and
					// disabled. For example, a first click at (1,1) and then one at (3,0) give
					// xMin 1, xMax 3, yMin 0, yMax 1: a 3 by 2 block.
					if(my.isSelected()){
						if(first){//première sélection
							first = false;
							xMin = x;
							xMax = x;
							yMin = y;
							yMax = y;
						}
						if(x < xMin)//mise à jour coordonnées extrêmes si nécessaire
							xMin = x;
						if(x > xMax)
							xMax = x;
						if(y < yMin)
							yMin = y;
						if(y > yMax)
							yMax = y;
						for(int i = xMin ; i <= xMax ; i++){
							for(int j = yMin ; j <= yMax ; j++){
								array.get(i).get(j).setSelected(true);
								array.get(i).get(j).setEnabled(false);
							}
						}
						// Each busy cell is tested against the rectangle's corners, and each test
						// that holds disables every cell from the busy cell to one corner of the
						// grid; those cells stay disabled until reset. Example: in a 4 by 4 grid
						// with a busy cell at column 2, row 0 and a selection at column 0, row 1,
						// only the last test holds (2 >= 0 and 0 <= 1), which disables row 0 in
						// columns 2 and 3.
						for(int i = 0 ; i < array.size() ; i++){
							for(int j = 0 ; j < array.get(i).size() ; j++){
								if(array.get(i).get(j).isBusy()){
									if(((i <= xMin && j <= yMin) ||
									   (i <= xMax && j <= yMax))){
										//hors du cadre à partir du clic de l'utilisateur vers la gauche et vers le haut
										for(int i2 = i ; 0 <= i2  ; i2--){
											for(int j2 = j ; 0 <= j2 ; j2--){
												array.get(i2).get(j2).setEnabled(false);
											}
										}
									}
									if(((i >= xMax && j >= yMax) ||
									   (i >= xMin && j >= yMin))){
										//hors du cadre à partir du clic de l'utilisateur vers la droite et vers le bas
										for(int i2 = i ; i2 < array.size() ; i2++){
											for(int j2 = j ; j2 < array.get(i2).size() ; j2++){
												array.get(i2).get(j2).setEnabled(false);
											}
										}
									}
									if(((i <= xMin && j >= yMin) ||
									   (i <= xMax && j >= yMax))){
										//hors du cadre à partir du clic de l'utilisateur vers la gauche et vers le bas
										for(int i2 = i ; 0 <= i2  ; i2--){
											for(int j2 = j ; j2 < array.get(i2).size() ; j2++){
												array.get(i2).get(j2).setEnabled(false);
											}
										}
									}
									if(((i >= xMin && j <= yMin) ||
									   (i >= xMax && j <= yMax))){
										//hors du cadre à partir du clic de l'utilisateur vers la droite et vers le haut
										for(int i2 = i ; i2 < array.size() ; i2++){
											for(int j2 = j ; 0 <= j2 ; j2--){
												array.get(i2).get(j2).setEnabled(false);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		});
		my.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseClicked(java.awt.event.MouseEvent e){
				// getModifiersEx must equal exactly META_DOWN_MASK, so the selection is cleared
				// only when no other modifier or button mask is also set.
				if(e.getModifiersEx() == MouseEvent.META_DOWN_MASK){//click droit
					reset();
				}
			}
		});
		return my;
	}
	
	/**
	 * Leftmost selected column, or -1 when nothing is selected.
	 */
	public int getCol(){
		return xMin;
	}
	
	/**
	 * Smallest selected row index, or -1 when nothing is selected.
	 */
	public int getRow(){
		return yMin;
	}
	
	/**
	 * Gives the span between the extreme columns, not the cell count: columns 1 to 3 give 2, a
	 * single column gives 0, and no selection gives 0 from -1 minus -1.
	 */
	public int getSetWidth(){
		return xMax-xMin;
	}
	
	/**
	 * Follows the same span rule as getSetWidth, applied to rows.
	 */
	public int getSetHeight(){
		return yMax-yMin;
	}
	
	public int getNumCol(){
		return array.size();
	}
	
	/**
	 * Row count read from column 0, since every column has the same length.
	 */
	public int getNumRow(){
		return array.get(0).size();
	}
}
