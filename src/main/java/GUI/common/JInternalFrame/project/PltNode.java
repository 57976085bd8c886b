/*
 * Tree node for a plt result file. caricaFilePlt turns each "DataSet: a.b.c" line into one node
 * per dotted segment, ending in a ModelicaResultTreeNode that holds the data lines that follow.
 * Those leaves are also kept in array so that savePltInModelicaResult can rename their texts. hd
 * enables the parameter dialog; it stays null if building it fails and is cleared after a save.
 */
package GUI.common.JInternalFrame.project;

import GUI.common.JInternalFrame.modelicaResult.JDialogParameterModify;
import GUI.common.JInternalFrame.modelicaResult.ModelicaResultTreeNode;
import GUI.common.JInternalFrame.modelicaResult.SimulationParametersHandler;
import GUI.common.JInternalFrame.modelicaResult.TreeRenderPlt;
import GUI.common.JInternalFrame.modelicaResult.TwoDouble;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class PltNode extends DefaultMutableTreeNode implements FileNode {

	private static final long serialVersionUID = 1L;
	private File file;
	private boolean loaded = false;
	private JDialogParameterModify dialog = null;
	private SimulationParametersHandler hd = null;
	private TreeRenderPlt renderPlt;
	private ArrayList<ModelicaResultTreeNode> array;
	private JInternalProject pr;
	private FilePlt renderPltFileNode;
	
	public PltNode(JInternalProject pr, File file){
		super(file.getName());
		try{ 
			// The handler name is the file name minus its last eight characters; a shorter name
			// throws, which is caught here and leaves hd null.
			hd = new SimulationParametersHandler(pr.getDirTemp().getAbsolutePath(),
				file.getName().substring(0, file.getName().length() - 8));
		}catch(Exception e){}
		this.file = file;
		this.pr = pr;
		array = new ArrayList<ModelicaResultTreeNode>();
	}
	
	public void savePltInModelicaResult(File f){
		String prec = toString();
		this.setUserObject(f.getName());
		this.file = f;
		if(dialog != null)
			dialog.dispose();
		for(int i=0;i< getArrayNode().size();i++){
			ModelicaResultTreeNode node = getArrayNode().get(i);
			String nodeString = node.toString();
			// Replaces the old node name at the start of each leaf text with the new file name.
			// For example, with prec "a.plt", the new name "b.plt" and the text "a.plt.x.y", the
			// text becomes "b.plt.x.y".
			nodeString = nodeString.substring(prec.length(),nodeString.length());
			node.setTestoCompleto(getFile().getName() + nodeString);
		}
		hd = null;
	}
	
	public boolean isShowableDialogParameter(){
		if(hd != null)
			return true;
		else
			return false;
	}
	
	public void showDialogParameter(){
		// Built once and reused. hd should be non-null here, which is what
		// isShowableDialogParameter reports.
		if(dialog == null)
			dialog = new JDialogParameterModify(hd, this, pr);
		dialog.show();
	}
	
	@Override
	public boolean isLeaf() {
		// Always false, so the tree shows an expand handle even before caricaFilePlt has added any
		// children.
		return false;
	}
	
	@Override
	public File getFile() {
		return file;
	}
	
	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	
	public ArrayList<ModelicaResultTreeNode> getArrayNode(){
		return array;
	}

	public void caricaFilePlt() {
		FileReader fr = null;
		try {fr = new FileReader(getFile());} 
		catch (FileNotFoundException e1) {e1.printStackTrace();}
		if(fr == null){
			JOptionPane.showMessageDialog(pr.getMain(), "Errore durante il caricamento");
			return;
		}
		BufferedReader in = new BufferedReader(fr);
		if(in == null){
			JOptionPane.showMessageDialog(pr.getMain(), "Errore durante il caricamento");
			return;
		}
		// Clearing both the children and array first lets a reload replace the previous content
		// instead of appending to it.
		this.removeAllChildren();
		array.clear();
		try{
			String letto;
			while(((letto=in.readLine()) != null)){
				if(letto.length()>0 && letto.contains("DataSet")){
					letto = letto.replace("DataSet: ", "");
					StringTokenizer tk = new StringTokenizer(letto, ".",false);
					DefaultMutableTreeNode t = inserimentoNode(this, tk);
					if(t instanceof ModelicaResultTreeNode){
						ModelicaResultTreeNode t1 = (ModelicaResultTreeNode) t;
						t1.setTestoCompleto(this.toString() + "." + letto);
						// Each non-empty line after a DataSet header becomes one TwoDouble point;
						// the blank line that ends the block is consumed here.
						while((letto=in.readLine()) != null && letto.length()>0)
							t1.add(new TwoDouble(letto));
						getArrayNode().add(t1);
					}
				}
			}
		}catch(Exception e1){
			System.out.println("Errore nella lettura delle righe");
			e1.printStackTrace();
			JOptionPane.showMessageDialog(pr.getMain(), "Error in reading");
		}
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Set even when a read error was reported above.
		setLoaded(true);
	}

	/**
	 * Consumes one dot-separated token per call and returns the deepest node reached, or parent
	 * when no token is left. An intermediate token reuses a child with the same label; otherwise
	 * leaves stay sorted before sorted groups, and a last token always makes a new leaf. For
	 * example, with children [x, z, b] where b is a group, group "a" goes to index 2, giving [x,
	 * z, a, b], and leaf "y" goes to index 1, giving [x, y, z, b].
	 */
	private DefaultMutableTreeNode inserimentoNode(DefaultMutableTreeNode parent,StringTokenizer testo){
		if(testo.hasMoreTokens()){
			String testoNode = testo.nextToken();
			int posizione = 0;
			for(int i=0;i<parent.getChildCount();i++){
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) parent.getChildAt(i);
				if(testo.hasMoreTokens()){
					if(childNode.getUserObject().toString().equals(testoNode))
						return inserimentoNode(childNode,testo);
					else if(childNode.getUserObject().toString().compareTo(testoNode) < 0 || childNode.getChildCount() == 0)
						posizione = i+1;
				}
				else if(childNode.getUserObject().toString().compareTo(testoNode) < 0 && childNode.getChildCount() == 0)
					posizione = i+1;
			}
			DefaultMutableTreeNode node;
			if(testo.hasMoreTokens())
				node = new DefaultMutableTreeNode(testoNode);
			else
				node = new ModelicaResultTreeNode(pr, testoNode, getRenderPlt());
			parent.insert(node,posizione);
			return inserimentoNode(node,testo);
		}
		return parent;
	}
	
	private DefaultTreeCellRenderer getRenderPlt(){
		if(renderPlt == null)
			renderPlt = new TreeRenderPlt();
		return renderPlt;
	}
	
	@Override
	public DefaultTreeCellRenderer getRender() {
		if(renderPltFileNode == null)
			renderPltFileNode = new FilePlt();
		return renderPltFileNode;
	}
	
	public boolean isNotInModelicaResult(){
		// True when the file's directory is named "Results".
		return getFile().getParentFile().getName().equals("Results");
	}
}
