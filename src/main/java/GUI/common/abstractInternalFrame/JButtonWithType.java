/*
 * A JButton that carries a command value of type K, read back through getTipo by click handlers.
 */
package GUI.common.abstractInternalFrame;

import javax.swing.JButton;

public class JButtonWithType<K> extends JButton {
	private static final long serialVersionUID = 1L;
	K tipo;
	public JButtonWithType(K tipo){
		super();
		this.tipo=tipo;
	}
	public K getTipo() {
		return tipo;
	}
}
