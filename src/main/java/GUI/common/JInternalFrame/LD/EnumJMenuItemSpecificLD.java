/*
 * Names each ladder-editor command with the label shown to the user and turns a chosen command
 * into a call on the ladder frame. The menu bar and toolbar both resolve a click to one of these
 * constants and call doAction. A new command therefore needs a label here and a case in doAction.
 * A constant without a case reaches default and does nothing.
 */
package GUI.common.JInternalFrame.LD;

import GUI.common.EditorWindow2;

import javax.swing.JOptionPane;

public enum EnumJMenuItemSpecificLD {
	//Menu edit
	Undo("Undo"),
	Redo("Redo"),
	Cut("Cut"),
	Copy("Copy"),
	PasteToLx("Paste to LEFT"),
	PasteToRx("Paste to RIGHT"),
	PasteInParallel("Paste in PARALLEL"),
	
	//Menu view
	ZoomIn("Zoom in"),
	ZoomOut("Zoom out"),
	XMLLDCode("XML LD Code"),
	LASMCode("LASM Code"),
	
	//Menu tools
	VerifyProgram("Verify program"),
	SetIO("Set I/O connections..."),
	LASMOption("LASM options..."),
	ConvertToLasm("Convert to LASM"),
	ConvertToIL("Convert to IL"),
	ConvertToST("Convert to ST"),
	ConvertSingleToMO("Convert this ladder file to Modelica"),
	ConvertAllToMO("Convert project to Modelica"),
	;
	
    //****** Implementazione tipo enum ******
    private final String descrizione;
    
    private EnumJMenuItemSpecificLD(String descrizione) {
    	this.descrizione = descrizione;
    }
    
    /**
     * Returns the display label instead of the constant name; for example, PasteToLx gives "Paste
     * to LEFT".
     */
    public String toString() {
    	return descrizione;
    }
    
	/**
	 * Each case calls one method on ld. The three paste cases differ only in the JInternalLD
	 * position constant they pass: left 0, right 1, parallel 2.
	 */
	public void doAction(JInternalLD ld, EditorWindow2 main) {
    	switch (this) {
		case Undo:
	        ld.undo();
			break;
			
		case Redo:
			ld.redo();
			break;
			
		case Cut:
			ld.cut();
			break;
			
		case Copy:
			ld.copy();
			break;
			
		case PasteToLx:
			ld.paste(JInternalLD.PASTE_LEFT);
			break;
		
		case PasteToRx:
			ld.paste(JInternalLD.PASTE_RIGHT);
			break;
		
		case PasteInParallel:
			ld.paste(JInternalLD.PASTE_PARALLEL);
			break;
			
		case ZoomIn:
			ld.zoomIn();
			break;
			
		case ZoomOut:
			ld.zoomOut();
			break;
			
		case XMLLDCode:
			ld.showXMLCodeViewer();
			break;
		
		case LASMCode:
			ld.showLASMCodeViewer();
			break;
			
		case SetIO:
			// use a JDialog
			ld.showConnectionsDialog();
			break;
		
		case LASMOption:
			// Show LASM settings dialog
			ld.showLASMSettingsDialog();
			break;
		
		// The converter receives a file path, not the workspace, so the program is written to disk
		// before convertToLASM reads it.
		case ConvertToLasm:
			ld.save();
			if(ld.getWorkSpace().getXML().isModified()){
				int result = JOptionPane.showOptionDialog(ld, new String("Save current file before converting?"), "Converting...", 
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
				if( result == JOptionPane.YES_OPTION)
					ld.save();
			}
			ld.getConverter().convertToLASM(ld.getXMLFilePath());
			// A still-running conversion is stopped (its compiler ended) before the new one starts.
			if(ld.getConverter().isAlive())
				ld.getConverter().stop();
			ld.getConverter().start();
			break;
		
		case ConvertToIL:
			// IL conversion is not implemented
			break;
		
		case ConvertToST:
			// ST conversion is not implemented
			break;
		// Both Modelica conversions save first, because the dialogs they open are built from the
		// frame's file and project.
		case ConvertSingleToMO:
			ld.save();
			ld.ConvertSingleToMo();
			break;
		case ConvertAllToMO:
			ld.save();
			ld.ConvertProjectToMo();
			break;
		default:
			break;
		}
    }
}
