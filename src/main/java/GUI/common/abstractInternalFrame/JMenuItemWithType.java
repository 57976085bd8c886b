/*
 * A menu item labelled by its command's toString that keeps the command for retrieval through
 * getTipo.
 */
package GUI.common.abstractInternalFrame;

import javax.swing.JMenuItem;

public class JMenuItemWithType<K> extends JMenuItem {
	private static final long serialVersionUID = 1L;
	K tipo;
	public JMenuItemWithType(K tipo){
		super(tipo.toString());
		this.tipo=tipo;
	}
	public K getTipo() {
		return tipo;
	}
}
