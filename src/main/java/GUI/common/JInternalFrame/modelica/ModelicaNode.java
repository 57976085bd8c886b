package GUI.common.JInternalFrame.modelica;

import GUI.common.JInternalFrame.project.JInternalProject;
import GUI.common.abstractInternalFrame.AbstractJInternalFrameFile;
import GUI.common.abstractInternalFrame.MyNode;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import omc.ConnectException;
import omc.OMCProxy;

/**
 * Questa classe rappresenta un nodo Modelica dell'albero del project.
 */

public class ModelicaNode extends MyNode implements TreeNode {
    
	private static final long serialVersionUID = 1L;
    private boolean root;
    private OMCProxy omc;
    private JInternalProject project;
    private String testo;
    private String testoCompleto;
    private JPanel panelCache;
    private DefaultTreeCellRenderer render;
    private boolean isPackage;
    private boolean library;

    /**
     * Crea un nuovo nodo radice.
     * @param project Il project padre del nodo.
     * @param testo Il nome breve del nodo.
     * @param omc L'handler di OMC.
     * @param render Serve per visualizzare la classe composition con il giusto colore.
     */
    public ModelicaNode(JInternalProject project,String testo, OMCProxy omc,DefaultTreeCellRenderer render, boolean library, boolean root) {
        // The root's full name is empty, so children built from it get their bare short name as
        // full name; the root flag is set only after the shared constructor resets it to false.
        this(project,"",testo,omc,render, true, library);
        this.root = root;
    }

    /**
     * Costruttore con tutti i campi.
     */
    public ModelicaNode(JInternalProject project,String testoCompleto, String testo, OMCProxy omc,DefaultTreeCellRenderer render, boolean isPackage, boolean library) {
    	super(testo);
    	this.root = false;
        this.testoCompleto = testoCompleto;
        this.isPackage = isPackage;
        this.library = library;
        this.project = project;
        this.omc = omc;
        this.testo = testo;
        this.render = render;
    }

    /**
     * Consente di modificare il nome del nodo.
     */
	public void setText(String newText) {
        this.testo = newText;
    }

    /**
     * Consente di modificare il full name del nodo.
     */
    public void setName(String newName){
        this.testoCompleto=newName;
    }

    public boolean isLibrary(){
        return this.library;
    }

    /**
     * Restituisce il nome breve del nodo.
     */
	public String getText() {
        return this.testo;
    }

    /**
     * Restituisce il nome full del nodo.
     */
    public String getName(){
        return testoCompleto;
    }

    @Override
	public AbstractJInternalFrameFile getParentFrame() {
        return null;
    }

    /**
     * Restituisce il tree cell render del nodo.
     */
    @Override
	public DefaultTreeCellRenderer getRender() {
        return this.render;
    }

    /**
     * Se il nodo non é la radice e il numero di clic é maggiore di 1 apre la classe.
     */
    @Override
	public void mouseClicked(MouseEvent e) {
        if (!root && e.getClickCount()>1 )
            openModelica();
    }


    /**
     * Chiede al project di aprire il frame che rappresenta la classe Modelica.
     */
    public void openModelica(){
        this.project.openModelica(this.testoCompleto,isLibrary());
    }

    /**
     * Recupera e crea l'immagine in stile OpenModelica del nodo (con il Ghost).
     * Rientra nelle operazioni lazy.
     */
    public JPanel getImage(){
    	// The root has no icon of its own; packages also get none, and since the cache stays null
    	// for them OMC is asked again on every call.
    	if (root) return null;
        // The panel is built once and reused; a failed fetch leaves the cache null so the next
        // call retries.
        if (panelCache==null) {
            try {
                if (!omc.isPackage(testoCompleto)){
                    panelCache = omc.getGhostIconPanel(testoCompleto);
                }

            } catch (ConnectException e) {
                // In caso di errore...
                e.printStackTrace();
            }
        }
        return panelCache;
    }

    /**
     * Questo metodo serve per caricare i figli di un nodo, sul thread degli eventi, dopo l'evento corrente.
     * Questa operazione si dice lazy poiché effettua la propria operazione solo quando necessario.
     * @param expands La lista di nodi da espandere dopo quest'operazione; viene passata al project.
     */
    public void chargeNode(final ArrayList<TreePath> expands) {
    	// The OMC queries and the tree changes run later on the event thread, one load after the
    	// other, so the caller gets back before the children exist.
    	Runnable t = new Runnable() {
    		@Override
			public void run() {
    			try {
    		        // recupera l'elenco delle classi presenti nel nodo conneso...
    		        Object result[] = omc.getClassNames(testoCompleto);
    		        int i;
    		        // First pass: children whose short name OMC no longer lists are removed
    		        // through the project, from the last, so no child is skipped after a removal.
    		        for (i=getChildCount()-1;i>=0;i--) {
    		            boolean trovato=false;
    		            for (int j=0; j<result.length;j++) {
    		                if (getChildAt(i) instanceof ModelicaNode && result[j].toString().equals(((ModelicaNode)getChildAt(i)).getText())){
    		                    trovato=true;
    		                    break;
    		                }
    		            }
    		            if (!trovato) project.removeNode((DefaultMutableTreeNode)getChildAt(i));
    		        }

    		        // per ogni nodo...
    		        for (int j=0; j<result.length;j++){
    		            boolean trovato=false;
    		            for (i=0;i<getChildCount();i++) {
    		                if (getChildAt(i) instanceof ModelicaNode && result[j].toString().equals(((ModelicaNode)getChildAt(i)).getText())){
    		                    trovato=true;
    		                    break;
    		                }
    		            }
    		            if (trovato) 
    		            	result[j] = null;
    		        }
    	
    		        // A single "Error" entry is how a failed lookup shows up here; nothing is
    		        // inserted and the tree is still repainted.
    		        if (result.length == 1 && result[0] != null && result[0].equals("Error"))
    		        	return;
    	
    		        for (i=0; i<result.length; i++)
    		            if (result[i]!=null) {
    		            	// Under the root, library and non-library classes are kept apart: a
    		            	// class is skipped when its library status differs from this node's.
    		            	if (root) {
    		            		//se il project é una librearia mostra solo i nodi library, altrimenti quelli modelica
    		            		boolean ret = project.verifyIsLibrary(result[i].toString());
    		            		if ((!ret && isLibrary()) || (ret && !isLibrary()))
    		            			continue;
    		            	}
    		            	// With an empty full name (the root) no leading dot is added, e.g. ""
    		            	// plus "Modelica" gives "Modelica", while "Modelica" plus "Blocks"
    		            	// gives "Modelica.Blocks".
    		            	String t = testoCompleto+((testoCompleto.length()>0)?".":"")+result[i].toString();
    		            	// Depth 1 makes loadRecursive stop at the node itself, so
    		            	// grandchildren are loaded later, on demand.
    		            	ModelicaNode mon = loadRecursive(t, result[i].toString(), 1, omc, project, isLibrary());
    		                // The index in the OMC list is clamped to the current child count,
    		                // because skipped or removed entries can leave fewer children than
    		                // that index.
    		                int pos = Math.min(i, getChildCount());
    		                insert(mon,pos);
    		            }
    		        
    		        project.expand(expands);
    		    } catch (ConnectException e) {
    		        // messaggio di errore
    		        e.printStackTrace();
    		    }
    	        project.repaintTree();
    		}
    	};
    	SwingUtilities.invokeLater(t);
    }

    /**
     * Chiama il metodo sopra con null.
     * @see {@link ModelicaNode#chargeNode(ArrayList)}
     */
    public void chargeNode() {
        chargeNode(null);
    }

    /**
     * Restituisce true se il nodo é una foglia, ovvero se non é un package.
	 */
    @Override
	public boolean isLeaf() {
        return !this.isPackage;
    }

    /**
     * Metodo privato che serve per caricare in modo ricorsivo i nodi Modelica.
     * Questa operazione é NON lazy.
     * @param ref Il campo ref del nuovo nodo.
     * @param text Il campo text del nodo.
     * @param profondita La profonditá di caricamento del nodo. Se é settato a -1 carica ricorsivamente
     * ogni profonditá possibile. Altrimenti si ferma a quella settata. Il primo livello é a 1.
     * @param omc Handler su OMC.
     * @param project JInternalProject che rappresenta il project.
     * @param isLibrary True se il nodo da caricare é una libreria. Serve in quanto le classi modelica
     * e le classi library devono restare separati.
     * @return Il nodo creato e carico (full) del relativo project.
     */
    private static ModelicaNode loadRecursive(String ref,String text, int profondita, OMCProxy omc, JInternalProject project, boolean isLibrary) {
        try {
			if (omc.isPackage(ref)) {
			    ModelicaNode node = new ModelicaNode(project,ref,text,omc,project.getRenderModelica(),true, isLibrary);
			    // Any positive depth returns the package with no children; only -1 or a value of 0
			    // or less goes on to load the contents.
			    if (profondita>0)
			        return node;
			    Object[] result = omc.getClassNames(ref);
			    for (int i=0;i<result.length;i++){
			        String t = ref+"."+result[i].toString();
			        node.insert(loadRecursive(t,result[i].toString(),(profondita==-1)?-1:profondita+1,omc,project,isLibrary), calcPosition(node,t));
			    }
			    return node;
			}
			else
				return new ModelicaNode(project,ref,text,omc,project.getRenderModelica(),false, isLibrary);
		} catch (ConnectException e) {
			e.printStackTrace();
			// On a connection error null is returned, so callers may insert or receive a null
			// node.
			return null;
		}
    }

    /**
     * Metodo appoggio per calcolare in quale posizione inserire un certo nodo.
     */
    private static int calcPosition(DefaultMutableTreeNode root, String t){
        // Returns how many children sort before t, ignoring case: with children "a", "c" and t "b"
        // the result is 1.
        int pos=-1;
        for (int i=0; i<root.getChildCount();i++)
            if (root.getChildAt(i).toString().compareToIgnoreCase(t)<0)
                pos++;
        return pos+1;
    }

    /**
     * Cerca, in modo ricorsivo, nei figli del nodo un nodo con un certo ref e lo restituisce.
     * La lista dei nomi deve cominciare con figlio diretto del nodo. Fa partire quindi la ricerca
     * dal primo dell'array e la prosegue nei figli del risultato.
     * @param ref La lista dei nomi ordinati a partire dal figlio diretto fino al nodo cercato. Ogni nome deve essere
     * il nome breve del nodo. La lista viene consumata durante la ricerca.
     * @return Il nodo cercato o null se questo non é trovato.
     */
    public ModelicaNode getModelicaNodeFromRef(ArrayList<String> ref) {
        Enumeration iter = children();
        // An empty path finds nothing; otherwise the list is shortened in place, so callers must
        // not reuse it.
        if (ref.size()==0)
            return null;
        while (iter.hasMoreElements()) {
            Object t = iter.nextElement();
            if (t instanceof ModelicaNode) {
                ModelicaNode node = (ModelicaNode)t;
                if (node.getText().equals(ref.get(0))){
                	// The last name is not removed, so on success one element stays in the
                	// caller's list.
                	if (ref.size()==1) return node;
                    ref.remove(0);
                    return node.getModelicaNodeFromRef(ref);
                }
            }
        }
        return null;
    }
}
