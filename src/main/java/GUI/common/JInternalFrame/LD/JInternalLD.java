package GUI.common.JInternalFrame.LD;

import GUI.LD.CelElementsTable;
import GUI.LD.FBSelection;
import GUI.LD.LDComponentBar;
import GUI.LD.LDWorkSpace;
import GUI.LD.PropertyEditor;
import GUI.LD.cel.Cel;
import GUI.LD.jDialog.LASMCodeViewer;
import GUI.common.EditorWindow2;
import GUI.common.JDialog.ConnectionsDialog;
import GUI.common.JDialog.DialogLTMParser_new;
import GUI.common.JDialog.DialogLTMProject;
import GUI.common.JDialog.XMLCodeViewer;
import GUI.common.JInternalFrame.dictionary.NewVarController;
import GUI.common.JInternalFrame.project.JInternalProject;
import GUI.common.abstractInternalFrame.logicControl.AbstractJInternalLogicControl;
import GUI.controller.CelController;
import GUI.controller.LDToolController;

import converters.converterLDtoLASM.Converter;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.io.File;
import java.util.Vector;

import javax.swing.JScrollPane;

import parser.Type;

/**
 * Internal frame editing one ladder file; the menu and toolbar are both typed by
 * EnumJMenuItemSpecificLD.
 */
public class JInternalLD extends AbstractJInternalLogicControl<EnumJMenuItemSpecificLD, EnumJMenuItemSpecificLD> {

	private static final long serialVersionUID = 1L;

	private Cel current;
	
	private Converter converter;
	
	private ConnectionsDialog connections_dialog;
	private EditorWindow2 main;

	private DialogLTMParser_new LTM_dialog;
	private DialogLTMProject LTM_Project;
	private LASMCodeViewer lasmCodeViewer;
	
	/**
	 * Paste modes passed to the workspace; the values must match what LDWorkSpace.paste expects.
	 */
	public static final int PASTE_LEFT = 0;
	public static final int PASTE_RIGHT = 1;
	public static final int PASTE_PARALLEL = 2;
	
	//****************
	//FINESTRA
	//****************
	/**
	 * Costruisce un frame con lo stesso contenuto di file, sotto il progetto pr.
	 */
	public JInternalLD(EditorWindow2 main, File file, JInternalProject pr) {
		 super(main, file, pr);
		 //initializing
		 this.main = main;
		 
		 // Resets the shared elements table before this frame's workspace is built.
		 CelElementsTable.setElementsTable(0);
		 LDToolController toolController = new LDToolController(this);
		 
		 //set left-side components
		 setJMenuBar(new JMenuBarLD(main, this));
		 setJToolBar(new JToolBarLD(main, this));
		 setToolBar2(new LDComponentBar(toolController));
		 
		 //load program from file
		 Vector v = tools.openFromFile(file.getAbsolutePath());
		 //create work space and set it
		 workspace = new LDWorkSpace(this);
		 workspace.setToolController(toolController);
		 toolController.setWorkSpace((LDWorkSpace)workspace);
		 //fill work space
		 workspace.init(v);
		 workspace.setXMLTool(tools);
		 
		 initController();
		 
		 setCentralPanel();
		 
		 setMenu();
		 setToolBar();
		 
		 // The workspace starts at the middle of its three zooms, so both start enabled.
		 enableZoomIn();
		 
		 FBSelection.init(this);
		 // Nothing is copied yet, so the paste controls start disabled.
		 enablePaste();
		 
		 // An empty workspace has almost no preferred size: the frame opens at least 640x480.
		 setSize(Math.max(s.getPreferredSize().width, 640), Math.max(s.getPreferredSize().height, 480));
	}
	/**
	 * Order matters: the cel controller needs the var controller, and the property editor needs
	 * the cel controller and this workspace.
	 */
	private void initController() {
		 controller = new NewVarController(main, this);
		 celController = new CelController(controller);
		 workspace.setPropertyController(celController);
		 celController.addWorkSpace(workspace);
		 propertyEditor = new PropertyEditor(celController, this);
		 celController.addPropertyEditor(propertyEditor);
	}
	private void setCentralPanel() {
		s = new JScrollPane(workspace);
		bh = s.getHorizontalScrollBar();
        bv = s.getVerticalScrollBar();
		s.setFocusable(false);
		// Each action map is cleared in its own try so one failure does not skip the others.
		try {
			bh.setActionMap(null);
		} catch (Exception e) {}
		try {
			bv.setActionMap(null);
		} catch (Exception e) {}
		try {
			s.setActionMap(null);
		} catch (Exception e) {}
		this.getContentPane().add(s, BorderLayout.CENTER);
	}
	
	//****************************************
	// METODI DI LOGICA OPERATIVA DI LD
	//****************************************
	@Override
	public void copy() {
		current = workspace.getCurrent();
		// The end_rung marker cannot be copied; nothing is selected or it is end_rung gives a
		// beep.
		if(current==null || current.getElementName().equals("end_rung"))
			Toolkit.getDefaultToolkit().beep();
		else
			workspace.copy(current.getRung(), current.getRow(), current.getColumn());
		// Runs even after a beep, so the paste controls always reflect the clipboard.
		enablePaste();
	}
	
	@Override
	public void cut() {
		current = workspace.getCurrent();
		if(current==null || current.getElementName().equals("end_rung"))
			Toolkit.getDefaultToolkit().beep();
		else
			workspace.cut(current.getRung(), current.getRow(), current.getColumn());
		enablePaste();
	}
	
	@Override
	public void paste(int type) {
		current = workspace.getCurrent();
		// With no selection, -1 coordinates are passed for rung, row and column.
		if(current==null)
			workspace.paste(type, -1, -1, -1);
		else
			if(current.getElementName().equals("end_rung"))
				Toolkit.getDefaultToolkit().beep();
			else
				workspace.paste(type, current.getRung(), current.getRow(), current.getColumn());
	}
	
	@Override
	public void redo() {
		workspace.redo();
    }
	
	@Override
	public void undo() {
		workspace.undo();
	}
	
	@Override
	public void zoomIn() {
		// Buttons are switched only when the workspace reports the zoom changed.
		if(workspace.zoom(1))
			enableZoomIn();
	}
	
	@Override
	public void zoomOut() {
		if(workspace.zoom(-1))
			enableZoomOut();
	}
	
	/**
	 * Abilita/Disabilita il pulsante incolla (tollbar) in base agli elementi contenuti
	 * negli appunti.
	 */
	public void enablePaste() {
		if(workspace.getXML().paste_isEnable()) {
			this.setEnablePaste();
			if(getBarraMenu() instanceof JMenuBarLD)
				((JMenuBarLD)getBarraMenu()).setEnablePaste();
		}
		else {
			setDisablePaste();
			if(getBarraMenu() instanceof JMenuBarLD)
				((JMenuBarLD)getBarraMenu()).setDisablePaste();
		}
	}
	
	/**
	 * Abilita zoom out e, sotto la dimensione massima (2), zoom in (toolbar/menu)
	 */
	public void enableZoomIn() {
		if(((LDWorkSpace)workspace).getDimension() == 2) {
			getToolBar().setDisable(EnumJMenuItemSpecificLD.ZoomIn);
			getBarraMenu().setDisable(EnumJMenuItemSpecificLD.ZoomIn);
		} else {
			getToolBar().setEnable(EnumJMenuItemSpecificLD.ZoomIn);
			getBarraMenu().setEnable(EnumJMenuItemSpecificLD.ZoomIn);
		}
		getToolBar().setEnable(EnumJMenuItemSpecificLD.ZoomOut);
		getBarraMenu().setEnable(EnumJMenuItemSpecificLD.ZoomOut);
	}
	/**
	 * Abilita zoom in e, sopra la dimensione minima (0), zoom out (toolbar/menu)
	 */
	public void enableZoomOut() {
		getToolBar().setEnable(EnumJMenuItemSpecificLD.ZoomIn);
		getBarraMenu().setEnable(EnumJMenuItemSpecificLD.ZoomIn);
		if(((LDWorkSpace)workspace).getDimension() == 0) {
			getToolBar().setDisable(EnumJMenuItemSpecificLD.ZoomOut);
			getBarraMenu().setDisable(EnumJMenuItemSpecificLD.ZoomOut);
		} else {
			getToolBar().setEnable(EnumJMenuItemSpecificLD.ZoomOut);
			getBarraMenu().setEnable(EnumJMenuItemSpecificLD.ZoomOut);
		}
	}
	
	/**
	 * Abilita/disabilita il tasto undo in base alla presenza di step disponibili
	 * per l'azione undo effettivamente compiibile.
	 */
	@Override
	public void enableUndo(boolean value) {
		if(value) {
			getToolBar().setEnable(EnumJMenuItemSpecificLD.Undo);
			getBarraMenu().setEnable(EnumJMenuItemSpecificLD.Undo);
		}
		else {
			getToolBar().setDisable(EnumJMenuItemSpecificLD.Undo);
			getBarraMenu().setDisable(EnumJMenuItemSpecificLD.Undo);
		}
	}
	
	/**
	 * Abilita/disabilita il tasto redo in base alla recedente presenza di un'azione
	 * undo ed alla presenza di step disponibili per l'azione redo effettivamente compiibile.
	 */
	@Override
	public void enableRedo(boolean value) {
		if(value) {
			getToolBar().setEnable(EnumJMenuItemSpecificLD.Redo);
			getBarraMenu().setEnable(EnumJMenuItemSpecificLD.Redo);
		}
		else {
			getToolBar().setDisable(EnumJMenuItemSpecificLD.Redo);
			getBarraMenu().setDisable(EnumJMenuItemSpecificLD.Redo);
		}
	}
	
	/**
	 * Return the absolute path of the XML file contained in LD
	 */
	public String getXMLFilePath() {
		return getFile().getAbsolutePath();
	}
	
	//**************************************
	// METHODE UTILI ALLA CONVERSIONE
	//**************************************
	/**
	 * Get or create converter object
	 */
	public Converter getConverter() {
		// Created lazily and reused: each start() of ConvertToLasm runs a new conversion thread.
		if(converter == null)
			converter = new Converter(this);
		return converter;
	}
	
	//***************************
	// METHODES UTILI AL DIALOGO
	//***************************
	/**
	 * Apre una finestra di dialogo per impostazioni Lasm assembler
	 * per la conversione
	 */
	public void showLASMSettingsDialog() {
		getConverter().showLASMSettingsDialog();
	}
	
	/**
	 * Custruisce o mostra la finestra di dialogo per stabilire le connessioni fra variabili
	 * di input e variabili funzionali
	 */
	public void showConnectionsDialog() {
		// The first call only constructs the dialog; later calls reshow the same instance.
		if(connections_dialog == null)
			connections_dialog = new ConnectionsDialog(this, getVarController());
		else
			connections_dialog.showFrame();
	}
	
	/**
	 * Open Lasm file code viewer
	 *
	 */	
	public void showLASMCodeViewer(){
		// A new viewer each time, so it reads the latest .lasm file.
		lasmCodeViewer = new LASMCodeViewer(this);
	}
	
	//*******************************
	// METODI PER LA VISIONE DEL CODICE
	//*******************************
	@Override
	public void save() {
		// The XML is written before the dictionaries are saved.
		workspace.getXML().saveToFile(this.getFile());
		controller.SaveAll();
	}
	
	/**
	 * Apre un frame per la visione del codice 
	 */

	public void showXMLCodeViewer() {
		// Saves a version file with current variables while leaving the on-disk dictionaries
		// unchanged: the dictionaries are moved to .bak, saved fresh, the version is written, then
		// the fresh files are deleted and the .bak ones renamed back.
		String path = getFile().getAbsolutePath();
		String sep = System.getProperty("file.separator");
		
		// move the dictionary files aside as .bak while the variables are saved
		String old_common = path.substring(0,path.lastIndexOf(sep)) + sep + "Variables.xml";
		String old_local  = path.substring(0,path.lastIndexOf("."))+"_Dic.xml";
	    File old_com = new File(old_common);
		File old_loc = new File(old_local);
		String new_com = old_common.substring(0,old_common.length()-4)+".bak";
		String new_loc = old_local.substring(0,old_local.length()-4)+".bak";
		File new_common = new File(new_com);
		File new_local = new File(new_loc);
		old_com.renameTo(new_common);
		old_loc.renameTo(new_local);	
		getVarController().SaveAll();
		
				String infosave="Backup XML Viewer";
				// Replaces the last three characters of the path, so a.xml becomes a.ver.
				String ver_path=this.getXMLFilePath().substring(0, this.getXMLFilePath().length()-3)+"ver";
				this.getWorkSpace().getXML().saveVersionToFile(ver_path, old_local, infosave);
				
				// drop the freshly saved files and restore the backed up ones
				File del_com = new File(old_common);
				File del_loc = new File(old_local);
				
				del_com.delete();
				del_loc.delete();
				
				new File(new_com).renameTo(new File(old_common));
				new File(new_loc).renameTo(new File(old_local));
				
		 
		
		new XMLCodeViewer(this);
	}
	@Override
	public Type getTipo() {
		return Type.LD;
	}
	public void ConvertSingleToMo(){
		// A new modal dialog is created on every call.
		LTM_dialog = new DialogLTMParser_new(main, this.getProject(), this.getFile(),true);
		LTM_dialog.setLocation(360, 300);
		LTM_dialog.setVisible(true);
	}
	public void ConvertProjectToMo(){
		LTM_Project = new DialogLTMProject(main, this.getProject(),true);
		LTM_Project.setLocation(360, 300);
		LTM_Project.setVisible(true);
	}
}
