package GUI.common.JInternalFrame.project;

import java.io.File;

public class ModelicaFileNode extends DefaultFileNode {
	
	private static final long serialVersionUID = 1L;
	public File file;
	private JInternalProject project;
	public ModelicaFileNode(JInternalProject pr, File file) {
		super(file);
		this.file = file;
		this.project = pr;
	}

	@Override
	public boolean isLeaf() {
		// Only directories can be expanded; plain files are always leaves.
		return !file.isDirectory();
	}
	
	@Override
	public File getFile() {
		return file;
	}
	
	/**
	 * Risale fino al nodo radice dell'albero modelica
	 * e ne ritorna il file
	 * @return il file del nodo radice
	 */
	public File getParentFile(){
		if(getParent() instanceof ModelicaFileNode)
			return ((ModelicaFileNode)getParent()).getParentFile();
		else
			return getFile();
	}
	
	/**
	 * ritorna il riferimento modelica al file 
	 * (ad esempio pkg.sub.Variables) 
	 * questo riferimento non termina con un "." 
	 * @return il riferimento, con i nomi dei nodi padre separati da '.'
	 */
	public String getRef(){
		String ref="";
		if(file.isDirectory())
			ref = file.getName(); 
		else if(file.getName().equals("package.mo"))
			ref = file.getName();
		else ref = file.getName().substring(0, file.getName().length() - 3);
		if(getParent() instanceof ModelicaFileNode){
			ModelicaFileNode n = (ModelicaFileNode) getParent();
			return n.getRef() + "." + ref;
		}
		return ref;
	}
	
	/**
	 * Rebuilds the children from the directory listing; listFiles returns null for a
	 * non-directory, so this is only for directory nodes.
	 */
	public void loadFileNode(){
		removeAllChildren();
		File[] files = file.listFiles();
		for(int i=0;i<files.length;i++){
			ModelicaFileNode m = new ModelicaFileNode(project, files[i]);
			add(m);
		}
	}
	
}
