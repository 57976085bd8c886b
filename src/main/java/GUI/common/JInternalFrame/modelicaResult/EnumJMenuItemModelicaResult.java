/*
 * Names the actions of the simulation result frame's menu and carries them out. Each constant
 * holds a display label, which toString returns, and doAction switches on the constant to call
 * into the result frame or the chart panel passed in.
 */
package GUI.common.JInternalFrame.modelicaResult;

/**
 * <p> Title: EnumJMenuItemModelicaResult.java </p>
 * <p> Description:    
 *
 * This class define a enum type for the menu item of the simulation result frame
 *
 *
 */

public enum EnumJMenuItemModelicaResult
{

	/**
	 * Add_Frame, New_Diagram and Link_Dialog act on the frame alone; the other constants need a
	 * chart panel in doAction.
	 */
	Add_Frame("Add simulation result frame"),
	New_Diagram("New diagram"),
	Cor_Diagram("Correlation dialog"),
	Move_Diagram("Move diagram"),
	Delete_Diagram("Delete diagram"),
	Link_Dialog("Link dialog"),
	Zoom_in("Zoom in"),
	Zoom_out("Zoom out"),
	Rescale("Auto zoom"),
	Print("Print"),
	Zoom_ad("Advance zoom"),
	Properties("Properties"),
	AdvanceProperties("Advanced properties");

	/**
	 * set the description of the type
	 * @param descrizione the description
	 */
	EnumJMenuItemModelicaResult(String descrizione)
	{
		this.descrizione = descrizione;
	}
	
	/**
	 * the description of the type
	 */
	private final String descrizione;
	
	/* (non-Javadoc)
	 * @see java.lang.Enum#toString()
	 */
	@Override
	public String toString()
	{
		// The menu shows the label instead of the constant name, so Rescale reads "Auto zoom".
		return this.descrizione;
	}
	
	/**
	 * A null panel is accepted: each panel-bound case then does nothing. Rescale, Print and
	 * Properties go through the panel's getChartPanel.
	 */
	public void doAction(JInternalModelicaResult res,MyChartPanel panel)
	{
		switch (this)
		{
			case Add_Frame:
				res.getProject().addResult();
				break;
			case New_Diagram:
				res.insertNewDiagram();
				break;
			case Cor_Diagram:
				if(panel != null)panel.viewCorrelationDiagram();
				break;
			case Move_Diagram:
				if(panel != null)res.moveDiagram(panel);
				break;
			case Delete_Diagram:
				if(panel != null)res.deleteDiagram(panel);
				break;
			case Link_Dialog:
				res.showLinkAxisDialog();
				break;
			case Zoom_in:
				if(panel != null)panel.zoomIn();
				break;
			case Zoom_out:
				if(panel != null)panel.zoomOut();
				break;
			case Rescale:
				if(panel != null)panel.getChartPanel().restoreAutoBounds();
				break;
			case Print:
				if(panel != null)panel.getChartPanel().createChartPrintJob();
				break;
			case Zoom_ad:
				if(panel != null)panel.viewAdvanceZoom();
				break;
			case Properties:
				if(panel != null)panel.getChartPanel().doEditChartProperties();
				break;
			case AdvanceProperties:
				if(panel != null)panel.viewAdvanceProp();
				break;
			default:
				break;
		}
	}

}
