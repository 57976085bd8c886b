/*
 * Abstract JPanel base for the LD and SFC drawing areas. It holds an XML_Tools and declares the
 * editing operations its subclasses implement: cut, copy, paste and component changes addressed by
 * rung, row and column, plus undo, redo, zoom, and the tool and property mouse listeners.
 */
package GUI.common;

import GUI.LD.XML_Tools;
import GUI.LD.cel.Cel;

import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Drawing area of a logic-control editor (LD or SFC). It keeps the frame's XML_Tools, through
 * which the subclasses change the program's model.
 */
public abstract class WorkSpace extends JPanel {

	/**
	 * Null until setXMLTool is called; it is protected, so subclasses can reach it without getXML.
	 */
	protected XML_Tools XML;

	public void setXMLTool(XML_Tools x) {
		this.XML = x;
	}

	public XML_Tools getXML() {
		return XML;
	}

	public abstract void cut(int rung, int row, int col);

	public abstract Cel getCurrent();

	public abstract void copy(int rung, int row, int col);

	public abstract void paste(int type, int rung, int row, int col);

	public abstract void undo();

	public abstract void redo();

	public abstract boolean zoom(int step);

	public abstract void setToolController(MouseListener l);

	public abstract void init(Vector v);

	public abstract void renameVariable(String oldName, String newName, boolean isLabel);

	public abstract void refreshWorkspace(Vector v, int rungCount);

	public abstract void setPropertyController(MouseListener l);

	public abstract void setCurrent(Cel c);

	public abstract void changeComponent(int rung, int row, int col, String type, String description,
			Vector inNames, Vector inTypes, Vector outNames, Vector outTypes);
}
