/*
 * A menu labelled by its command's toString that keeps the command for retrieval through getTipo.
 */
package GUI.common.abstractInternalFrame;

import javax.swing.JMenu;

public class JMenuWithType<K> extends JMenu {
	private static final long serialVersionUID = 1L;
	K tipo;
	public JMenuWithType(K tipo){
		super(tipo.toString());
		this.tipo=tipo;
	}
	public K getTipo() {
		return tipo;
	}
}
