package GUI.common.JInternalFrame.modelicaResult;

import GUI.common.JInternalFrame.project.JInternalProject;
import GUI.common.abstractInternalFrame.AbstractJInternalFrameUnderProject;
import GUI.common.abstractInternalFrame.MyNode;

import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.jfree.data.xy.XYSeries;

/**
 * Classe che identifica una foglia dell'albero della JinternalFrameModelicaResult
 *
 */
public class ModelicaResultTreeNode extends MyNode{
	
	private static final long serialVersionUID = 1L;
	private JCheckBox box;
    private XYSeries dati;
    private JInternalProject project;
    private DefaultTreeCellRenderer render;
    
    /**
     * Costruttore
     * @param project Il project
     * @param testo Il testo del nodo
     * @param render Il render di cui dotare il nodo
     */
    public ModelicaResultTreeNode(JInternalProject project, String testo,DefaultTreeCellRenderer render){
    	super(testo);
    	this.project = project;
    	// The series key starts equal to the node text; toString reads it back from the series, so
    	// setTestoCompleto changes the shown text as well.
    	dati = new XYSeries(testo);//full time Serie
    	box = new JCheckBox(testo);
    	box.setContentAreaFilled(false);
    	box.setEnabled(true);
    	this.render = render;
    }
    
    /**
     * Setta il render del nodo
     * @param render
     */
    public void setRender(DefaultTreeCellRenderer render) {
		this.render = render;
	}
    
    /**
     * Cambia il testo del nodo
     * @param testo Il nuovo testo
     */
    public void setTestoCompleto(String testo){
    	dati.setKey(testo);
    }
    
    /**
     * Aggiunge un dato alla serie tempo-valore del nodo
     * @param twoDouble Il Dato da aggiungere
     */
    public void add(TwoDouble twoDouble){
    	dati.add(twoDouble.getTime(), twoDouble.getValue());
    }
    
    /**
     * Restituisce la serie tempo-valore del dato
     * @return La serie tempo-valore
     */
    public XYSeries getXYSeries(){
    	return dati;
    }
    
    /**
     * Restituisce la JCheckBox del nodo
     * @return La JCheckBox
     */
    public JCheckBox getJCheckBox(){
    	// The check state is recomputed on every call from whether the result panel holds this
    	// exact series, so it follows the chart rather than earlier user clicks.
    	if(project.getResult()!=null && project.getResult().getSelectionPanel() != null && project.getResult().getSelectionPanel().contains(dati)){
			box.setSelected(true);
		}
    	else{
    		box.setSelected(false);
    	}
    	return box;
    }
    
    /**
     * Ottieni il testo del nodo
     */
    public String toString() {
		return dati.getKey().toString();
	}
    
    /**
     * Restituisce il render del nodo
     * @return Il render (DefaultTreeCellRenderer) del nodo
     */
	@Override
	public DefaultTreeCellRenderer getRender() {
		return render;
	}
	
	/**
     * Gestisce gli eventi del mouse sul nodo
     * @param e MouseEvent
     */
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 1) {
			
			// Creates the result frame on first click so the series has a place to be plotted.
			if(project.getResult()==null){
				project.addResult();
			}
			// Without a selection panel there is nothing to add to or remove from, so the click
			// does nothing.
			if (project.getResult().getSelectionPanel() == null) {
				return;
			}

			if (e.getSource() instanceof JTree) {
				JTree jTree = (JTree) e.getSource();
				
				// Acts on the node selected in the tree, not necessarily this one, so a click
				// toggles whichever leaf is selected.
				if(jTree.getSelectionPath().getLastPathComponent() instanceof ModelicaResultTreeNode)
				{
					ModelicaResultTreeNode t = (ModelicaResultTreeNode)jTree.getSelectionPath().getLastPathComponent();
					
					// Each click toggles: it removes the series if plotted, otherwise adds it. A
					// failed add is shown to the user and the tree is still reloaded.
					if(project.getResult().getSelectionPanel().contains(t.getXYSeries())){
						project.getResult().getSelectionPanel().removeSeries(t.getXYSeries());
					}
					else{
						try {
							project.getResult().getSelectionPanel().addSeries(t.getXYSeries());
						} catch (Exception ex) {
							JOptionPane.showMessageDialog(project.getResult(), ex.getMessage());
						}
					}
					// Reloads the tree so the checkboxes show the new plotted state.
					project.getResult().ricaricaJTree();
				}
			}
		}
	}

	@Override
	public AbstractJInternalFrameUnderProject getParentFrame() {
		return project.getResult();
	}
}
