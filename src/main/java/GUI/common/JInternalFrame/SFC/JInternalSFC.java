/*
 * Hosts one SFC diagram file in an internal editor frame: it builds the workspace, menu bar and
 * toolbars, loads the diagram from the file and routes edit, zoom, undo and redo commands to the
 * SFCWorkspace. It keeps the toolbar button and the menu item for each action in the same enabled
 * state. Saving turns the workspace cells into XML and writes them to the frame's file. Conversion
 * to ladder needs the controllisettati flag set by the control dialog; it saves, runs the checks,
 * writes the translated file and its dictionary, then reloads the project files.
 */
package GUI.common.JInternalFrame.SFC;

import GUI.LD.PropertyEditor;
import GUI.SFC.SFCComponentBar;
import GUI.SFC.SFCWorkspace;
import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.dictionary.NewVarController;
import GUI.common.JInternalFrame.project.JInternalProject;
import GUI.common.abstractInternalFrame.logicControl.AbstractJInternalLogicControl;
import GUI.controller.CelController;
import GUI.controller.SFCToolController;

import converters.converterSFCtoLD.Apertura;
import converters.converterSFCtoLD.CreateDic;
import converters.converterSFCtoLD.Traduttore;
import converters.converterSFCtoLD.controlli.EseguiControlli;
import converters.converterSFCtoLD.validation.Diagram;

import peltaRo.CostruisciXML;
import peltaRo.ScriviXML;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import parser.Type;

public class JInternalSFC extends AbstractJInternalLogicControl<EnumJMenuItemSpecificSFC, EnumJMenuItemSpecificSFC>
{

	private static final long serialVersionUID = 1L;
	/**
	 * True once the conversion controls were confirmed; save() clears it, so a plain save makes
	 * the next conversion ask for the controls again, while ConvertSFCtoLD sets it back to true
	 * after its own save.
	 */
	public boolean controllisettati;

	private SFCToolController toolController;
	private EditorWindow2 main;

	public JInternalSFC(final EditorWindow2 main, File file, JInternalProject pr)
	{
		super(main, file, pr);
		this.main = main;

		// The tool controller is created first because the component bar and the workspace both
		// take it.
		toolController = new SFCToolController(this);

		setJMenuBar(new JMenuBarSFC(main, this));
		setJToolBar(new JToolBarSFC(main, this));
		setToolBar2(new SFCComponentBar(toolController));

		// Workspace and tool controller refer to each other, so both setters are needed before the
		// controllers and the scroll pane use the workspace.
		workspace = new SFCWorkspace(this);
		workspace.setToolController(toolController);
		toolController.setWorkSpace((SFCWorkspace) workspace);
		workspace.setXMLTool(tools);

		initController();

		setCentralPanel();

		// If the file fails the rispettaXSD check, the workspace stays empty and the drawing, bar
		// states and sizing below are all skipped.
		Apertura ap = new Apertura();
		if (ap.rispettaXSD(file.getAbsolutePath()))
		{
			if (workspace instanceof SFCWorkspace)
			{
				SFCWorkspace sfc = (SFCWorkspace) workspace;
				Vector temp = ap.trovaElementi(file.getAbsolutePath());
				// The workspace is cleared before the file's elements are drawn into it.
				sfc.removePanell();
				sfc.drawVector(temp);
				sfc.endSpace();
				sfc.repaint();

				setMenu();
				setToolBar();

				// The view starts at full size, so Zoom in is disabled and Zoom out enabled.
				enableZoomIn();
				// Nothing is copied yet, so the paste items start disabled.
				enablePaste();
				this.enableRedo(false);
				this.enableUndo(false);
				// The scroll pane gets a quarter of the screen in each dimension, e.g. 480 x 270
				// on a 1920 x 1080 screen, and the frame takes that size.
				final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
				s.setPreferredSize(new Dimension((int) (screen.getWidth() / 4.0), (int) (screen.getHeight() / 4.0)));
				this.setSize(s.getPreferredSize());
			}
		}
	}

	@Override
	public Type getTipo()
	{
		return Type.SFC;
	}

	private void initController()
	{
		controller = new NewVarController(main, this);

		celController = new CelController(controller);
		workspace.setPropertyController(celController);
		celController.addWorkSpace(workspace);

		propertyEditor = new PropertyEditor(celController, this);
		celController.addPropertyEditor(propertyEditor);
	}

	/**
	 * Wraps the workspace in a scroll pane and drops the action maps of the pane and both scroll
	 * bars, so their key bindings have no actions to run; each removal has its own try so one
	 * failure does not stop the next.
	 */
	private void setCentralPanel()
	{
		s = new JScrollPane(workspace);
		bh = s.getHorizontalScrollBar();
		bv = s.getVerticalScrollBar();

		s.setFocusable(false);

		try
		{
			bh.setActionMap(null);
		}
		catch (Exception e)
		{
		}
		;

		try
		{
			bv.setActionMap(null);
		}
		catch (Exception e)
		{
		}
		;

		try
		{
			s.setActionMap(null);
		}
		catch (Exception e)
		{
		}
		;

		getContentPane().add(s, BorderLayout.CENTER);
	}

	// Copy, cut and paste work on the selected cell; a white cell has nothing to copy or cut and
	// only beeps.
	@Override
	public void copy()
	{
		SFCWorkspace ws = (SFCWorkspace) workspace;
		if (ws.elemento(ws.riga, ws.colonna) == null)
			Toolkit.getDefaultToolkit().beep();
		else
			ws.copy(0, ws.riga, ws.colonna);
		// Runs even after a beep, so the paste items always reflect whether anything is held.
		enablePaste();
	}

	@Override
	public void cut()
	{
		SFCWorkspace ws = (SFCWorkspace) workspace;
		if (ws.elemento(ws.riga, ws.colonna) == null)
			Toolkit.getDefaultToolkit().beep();
		else
			ws.cut(0, ws.riga, ws.colonna);
		enablePaste();
	}

	@Override
	public void paste(int type)
	{
		SFCWorkspace ws = (SFCWorkspace) workspace;
		// type is the position code of the paste item; the 0 before the cell coordinates is the
		// same value that copy and cut pass.
		ws.paste(type, 0, ws.riga, ws.colonna);
	}

	/**
	 * Enables the paste button and menu once something was copied or cut.
	 */
	public void enablePaste()
	{
		if (((SFCWorkspace) workspace).copiato != null)
		{
			setEnablePaste();
			((JMenuBarSFC) getBarraMenu()).setEnablePaste();
		}
		else
		{
			setDisablePaste();
			((JMenuBarSFC) getBarraMenu()).setDisablePaste();
		}
	}

	@Override
	public void redo()
	{
		workspace.redo();
	}

	@Override
	public void save()
	{
		// Clearing the flag means a later conversion first asks for the controls again.
		controllisettati = false;
		SFCWorkspace temp = (SFCWorkspace) workspace;

		temp.creaVettFinal();
		Vector finale = temp.VettoreFinale();

		// The cells and the grid's largest row and column go to CostruisciXML, and ScriviXML
		// writes the resulting diagram to this frame's file path.
		CostruisciXML xml = new CostruisciXML(temp.getMaxRiga(), temp.getMaxColonna(), finale);
		Vector diagramma = xml.returnDiagramma();
		new ScriviXML(diagramma, getFile().getAbsolutePath());
	}

	@Override
	public void undo()
	{
		workspace.undo();
	}

	// Zoom out draws the cells at half their size, zoom in at their size again.
	@Override
	public void zoomIn()
	{
		// zoom reports whether the view changed; only then are the two zoom items swapped.
		if (workspace.zoom(1))
			enableZoomIn();
	}

	@Override
	public void zoomOut()
	{
		if (workspace.zoom(-1))
			enableZoomOut();
	}

	public void enableZoomIn()
	{
		getToolBar().setDisable(EnumJMenuItemSpecificSFC.ZoomIn);
		getToolBar().setEnable(EnumJMenuItemSpecificSFC.ZoomOut);

		getBarraMenu().setDisable(EnumJMenuItemSpecificSFC.ZoomIn);
		getBarraMenu().setEnable(EnumJMenuItemSpecificSFC.ZoomOut);
	}

	public void enableZoomOut()
	{
		getToolBar().setEnable(EnumJMenuItemSpecificSFC.ZoomIn);
		getToolBar().setDisable(EnumJMenuItemSpecificSFC.ZoomOut);

		getBarraMenu().setEnable(EnumJMenuItemSpecificSFC.ZoomIn);
		getBarraMenu().setDisable(EnumJMenuItemSpecificSFC.ZoomOut);
	}

	/**
	 * Redo and Undo each switch their toolbar button and menu item together.
	 */
	@Override
	public void enableRedo(boolean b)
	{
		if (b)
		{
			getToolBar().setEnable(EnumJMenuItemSpecificSFC.Redo);
			getBarraMenu().setEnable(EnumJMenuItemSpecificSFC.Redo);
		}
		else
		{
			getToolBar().setDisable(EnumJMenuItemSpecificSFC.Redo);
			getBarraMenu().setDisable(EnumJMenuItemSpecificSFC.Redo);
		}
	}

	@Override
	public void enableUndo(boolean b)
	{
		if (b)
		{
			getToolBar().setEnable(EnumJMenuItemSpecificSFC.Undo);
			getBarraMenu().setEnable(EnumJMenuItemSpecificSFC.Undo);
		}
		else
		{
			getToolBar().setDisable(EnumJMenuItemSpecificSFC.Undo);
			getBarraMenu().setDisable(EnumJMenuItemSpecificSFC.Undo);
		}
	}

	public void ConvertSFCtoLD()
	{
		SFCWorkspace ws = (SFCWorkspace) workspace;
		// Without confirmed controls the dialog opens once; if the flag is still false afterwards,
		// the conversion stops before anything is saved.
		if (!controllisettati)
		{
			JOptionPane.showMessageDialog(this, " Control unsetted...");
			showControlSFC();
			
			if (!controllisettati) 
			{
				return ;
			}
		}
		
		// The workspace XML is marked saved and the dictionary saved before the diagram itself is
		// written by save().
		ws.getXML().setUnsaved(false);

		controller.SaveAll();

		// Drops the last four characters as the extension, e.g. /p/plant.xml becomes
		// /p/plant_LD.xml.
		String nomeFileTradotto = getFile().getAbsolutePath().substring(0, getFile().getAbsolutePath().length() - 4) + "_LD.xml";

		save();

		EseguiControlli controllo = null;
		// Set again after save() cleared it, so the controls stay valid for the next conversion.
		controllisettati = true;
		try
		{
			// The four control values of the workspace go to the checks; an exception leaves
			// controllo null and the method returns with only a stack trace.
			controllo = new EseguiControlli(getProject(), ws.contolli[0], ws.contolli[1],
					ws.contolli[2],
					ws.contolli[3],
					getFile().getAbsolutePath(), getFile().getName());
		}
		catch (Exception e)
		{
			System.err.println("Controllo completo eccezzione");
			e.printStackTrace();
		}

		if (controllo == null)
		{
			return;
		}

		if (controllo.isOK())
		{
			final Diagram diagramma = controllo.getDiagram();
			final Vector fasi = controllo.getStep();
			final Vector trans = controllo.getTrans();

			// Translation and dictionary are only produced when every check passed; otherwise the
			// check's error is shown.
			new Traduttore(nomeFileTradotto, fasi, diagramma, trans);

			final CreateDic creaDizionario = new CreateDic(getFile().getAbsolutePath(), nomeFileTradotto, fasi, trans);

			// A dictionary error still falls through to the project reload.
			if (creaDizionario.isOK())
			{
				// scrivi returns the name of the ladder dictionary file, which the project then
				// reloads.
				String nomeDizionarioLadder = creaDizionario.scrivi(getFile().getAbsolutePath(), nomeFileTradotto, fasi, trans);
				getProject().reloadDictionary(new File(nomeDizionarioLadder));
				JOptionPane.showMessageDialog(this, "Conversion Successful");
			}
			else
			{
				System.err.println(("Errore " + creaDizionario.getError()));
				JOptionPane.showMessageDialog(this, creaDizionario.getError(), "Error", JOptionPane.ERROR_MESSAGE);
			}
			
			getProject().loadFiles();

		}
		else
		{
			System.err.println(("Errore " + controllo.getError()));
			JOptionPane.showMessageDialog(this, controllo.getError(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void showControlSFC()
	{
		// Overwrites the flag with the dialog's result, so a false result clears an earlier
		// confirmation.
		controllisettati = toolController.showControlSFC();
	}

}
