/*
 * Lists the actions of the SFC editor's menu and toolbar, each with the label shown to the user,
 * and runs the chosen one against a JInternalSFC. JMenuBarSFC and JToolBarSFC both call doAction
 * on the constant bound to the clicked item, so a constant without a case here does nothing when
 * clicked.
 */
package GUI.common.JInternalFrame.SFC;

import GUI.LD.LDConvXMLCodeViewer;
import GUI.SFC.SFCXMLCodeViewer;
import GUI.common.EditorWindow2;

public enum EnumJMenuItemSpecificSFC
{
	ConvertSFCToLD("Convert SFC to LD"),
	Undo("Undo"),
	Redo("Redo"),
	Cut("Cut"),
	Copy("Copy"),
	PasteToLx("Paste to LEFT"),
	PasteToRx("Paste to RIGHT"),
	PasteInParallel("Paste in PARALLEL"),
	ZoomIn("Zoom in"),
	ZoomOut("Zoom out"),
	XMLLDCode("XML LD Code"),
	XMLSFCCode("XML SFC Code"),
	VerifyProgram("Verify program"),
	SetConversionLDControl("Set conversion LD control"),
	ConvertToIL("Convert to IL"),
	ConvertToST("Convert to ST"),
	;

	private final String descrizione;

	private EnumJMenuItemSpecificSFC(String descrizione)
	{
		this.descrizione = descrizione;
	}

	/**
	 * Returns the readable label instead of the constant name.
	 */
	public String toString()
	{
		return descrizione;
	}

	public void doAction(JInternalSFC sfc, EditorWindow2 main)
	{
		switch (this)
		{
			case ConvertSFCToLD:
				sfc.ConvertSFCtoLD();
				break;

			case Undo:
				sfc.undo();
				break;

			case Redo:
				sfc.redo();
				break;

			case Cut:
				sfc.cut();
				break;

			case Copy:
				sfc.copy();
				break;

			// The paste position goes as a code: 0 left, 1 right, 2 parallel.
			case PasteToLx:
				sfc.paste(0);
				break;

			case PasteToRx:
				sfc.paste(1);
				break;

			case PasteInParallel:
				sfc.paste(2);
				break;

			case ZoomIn:
				sfc.zoomIn();
				break;

			case ZoomOut:
				sfc.zoomOut();
				break;

			// Each viewer is built from the frame and the new object is not kept here.
			case XMLLDCode:
				new LDConvXMLCodeViewer(sfc);
				break;

			case XMLSFCCode:
				new SFCXMLCodeViewer(sfc);
				break;

			case SetConversionLDControl:
				sfc.showControlSFC();
				break;

			case ConvertToIL:
			case ConvertToST:
			case VerifyProgram:
				break;
		}
	}

}
