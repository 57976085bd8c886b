package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

import java.awt.Font;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

/**
 * Classe usata nel progetto
 * 
 * modello di lista che espone un elenco fisso di font
 * 
 */
class FontModel implements ListModel {
	/**
	 * Read-only model over a fixed array; listeners are ignored because the contents never change.
	 */
	private Font[] items;

	public FontModel(Font[]items){
		this.items=items;
	}


	public void addListDataListener(ListDataListener l) {

	}


	public Object getElementAt(int index) {
		// A new wrapper is built on every call, so items returned by the list are never the same
		// object twice.
		return new FontItem(items[index]);
	}


	public int getSize() {
		return items.length;
	}


	public void removeListDataListener(ListDataListener l){
		
	}
}
