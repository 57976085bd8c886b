package GUI.common.JInternalFrame.modelicaResult;

import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.project.JInternalProject;
import GUI.common.abstractInternalFrame.AbstractJInternalFrameUnderProject;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;

import parser.Type;

/**
 * Internal frame that lays out MyChartPanel diagrams on a GridBagLayout; at most one panel is
 * selected and receives the content pane's key events.
 */
public class JInternalModelicaResult extends
		AbstractJInternalFrameUnderProject<EnumJMenuItemModelicaResult, EnumJMenuItemModelicaResult> {

	private static final long serialVersionUID = 1L;

	// Definizione del panel  selezionato e del JPanel che li contiene
	private MyChartPanel panelSel = null;
	private ArrayList<MyChartPanel> arrayPanel = null;
	private JPanel gen;

	/**
	 * Creazione di un nuovo modulo JInternalModelicaResult
	 * @param main È il riferimento alla finestra principale
	 * @param pr E' il JInternalFrameProject 
	 */
	public JInternalModelicaResult(EditorWindow2 main,JInternalProject pr) {
		super(main,pr);

		this.setJMenuBar(new JMenuBarModelicaResult(main,this));
		this.setJToolBar(new JToolbarModelicaResult(main,this));

		arrayPanel = new ArrayList<MyChartPanel>();
		
		// Definizione del gen dove verranno mostrati i MyChartPanel
		gen = new JPanel(new GridBagLayout());
		this.getContentPane().add(gen,BorderLayout.CENTER);
		
		// Closing is handled in internalFrameClosing, which disposes the frame so
		// internalFrameClosed can unregister it from the project.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.setMenu();
		this.setToolBar();

		// Sotto creo un diagramma sotto nella posizione 1,1
		MyChartPanel t = new MyChartPanel(this,1,1,"Title "+arrayPanel.size());
		t.setHeight(0);
		t.setWidth(0);
		arrayPanel.add(t);
		// Must follow arrayPanel.add, since setSelection only shows a border on panels already in
		// the list.
		this.setSelection(t);
		gen.add(t.getChartPanel(),t.getGridBagConstraints());
		gen.revalidate();
	}


	/**
	 * Ricarica il JTree nella Project Window
	 */
	public void ricaricaJTree(){
		getProject().repaintTree();
	}

	/**
	 * Richiama il dialog GridBagDialog per inserire un nuovo diagramma
	 */
	public void insertNewDiagram(){
		GridBagDialog g = new GridBagDialog(this);
		int result = g.showGridBagDialog(arrayPanel);
		// A negative row or column from the dialog means no valid position was chosen, so nothing
		// is added.
		if(result == JOptionPane.OK_OPTION && g.getRow() >=0 && g.getCol() >=0){
			MyChartPanel t = new MyChartPanel(this,g.getRow(),g.getCol(),"Title "+arrayPanel.size());
			t.setHeight(g.getSetHeight());
			t.setWidth(g.getSetWidth());
			arrayPanel.add(t);
			// Selects the new panel only when it is the sole diagram; otherwise the current
			// selection is kept.
			if(arrayPanel.size() == 1)
				this.setSelection(t);
			gen.add(t.getChartPanel(),t.getGridBagConstraints());
			gen.revalidate();
		}
	}


	/**
	 * Imposta il diagramma selezionato
	 * @param panel La panel da impostare selezionata
	 */
	public void setSelection(MyChartPanel panel){
		// The old panel is removed as key listener before the swap, so only the selected panel
		// ever gets key events.
		this.getContentPane().removeKeyListener(panelSel);
		panelSel = panel;
		// Exactly one panel in the list gets a visible chart border: the selected one.
		for(int i=0;i<arrayPanel.size();i++)
			if(arrayPanel.get(i) != panelSel)
				arrayPanel.get(i).getChart().setBorderVisible(false);
			else
				arrayPanel.get(i).getChart().setBorderVisible(true);
		this.getContentPane().addKeyListener(panelSel);
		ricaricaJTree();
	}

	/**
	 * 
	 * @return Il panel selezionato
	 */
	public MyChartPanel getSelectionPanel(){
		return panelSel;
	}

	/**
	 * Cancella un determinato diagramma 
	 * @param panel Il panel da cancellare
	 */
	public void deleteDiagram(MyChartPanel panel){
		arrayPanel.remove(panel);
		gen.remove(panel.getChartPanel());
		// Necessari per Ridisegnare il JInternalFrame
		gen.revalidate();
		gen.repaint();
	}


	/**
	 * Sposta un determinato diagramma
	 * @param panel Il panel da spostare
	 */
	public void moveDiagram(MyChartPanel panel){
		if(panel == null) return;
		// Saved before the delete so a cancelled move can put the panel back at its old
		// constraints.
		GridBagConstraints c = panel.getGridBagConstraints();
		// Removed first so the dialog's occupancy check does not count the panel's own cells.
		this.deleteDiagram(panel); // Cancello dal vettore il panel  da spostare
		GridBagDialog g = new GridBagDialog(this);
		int result = g.showGridBagDialog(arrayPanel);
		// Guardo i valori che l'utente ha dato da input
		if(result == JOptionPane.OK_OPTION){
			// Se si trovano posizioni diverse da -1 indica che ci sono
			arrayPanel.add(panel);
			if(g.getRow() >=0 && g.getCol() >=0){
				panel.setPosition(g.getRow(), g.getCol());
				panel.setHeight(g.getSetHeight());
				panel.setWidth(g.getSetWidth());
			}
			gen.add(panel.getChartPanel(),panel.getGridBagConstraints());
		}
		// L'utente annulla: il panel torna nella posizione originale
		else if(result == JOptionPane.CANCEL_OPTION){
			arrayPanel.add(panel);
			gen.add(panel.getChartPanel(),c);
		}
		// Necessari per Ridisegnare il JInternalFrame
		gen.revalidate();
		gen.repaint();
	}


	/**
	 * Visualizza il LinkAxisDialog permettendo di 
	 * collegare l'asse x di un determinate grafico ad un altro
	 * (per avere uno zoom congiunto)
	 */
	public void showLinkAxisDialog(){
		LinkAxisDialog l = new LinkAxisDialog(this,arrayPanel);
		l.showDialog();
	}

	@Override
	public Type getTipo() {
		return Type.MODELICARESULT;
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent e) {
		super.internalFrameClosing(e);
		this.dispose();
	}

	@Override
	public void internalFrameClosed(InternalFrameEvent e) {
		getProject().removeResult(this);
		ricaricaJTree();
		super.internalFrameClosed(e);
	}

	@Override
	public void internalFrameActivated(InternalFrameEvent e) {
		super.internalFrameActivated(e);
		if(getProject() != null)
			getProject().setResult(this);
	}

	@Override
	public void save() {
		// Nothing is saved when no panel is selected; an IOException is only printed.
		if(panelSel != null){
			try {
				panelSel.getChartPanel().doSaveAs();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Restituisce l'array dei Nodi del JtreeProject
	 * Questi Nodi indicano i risultati da mostrare
	 * @return Ritorna un array di ModelicaResultTreeNode
	 */
	public ArrayList<ModelicaResultTreeNode> getArrayNode(){
		return getProject().getArrayNode();

	}

	/**
	 * 
	 * @return ArrayList dei Panel
	 */
	public ArrayList<MyChartPanel> getArrayPanel() {
		return arrayPanel;
	}

}
