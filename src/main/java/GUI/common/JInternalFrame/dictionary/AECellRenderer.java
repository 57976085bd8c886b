/*
 * Decorates the list cells of dictionary variables: an inner renderer builds the component, then
 * this one sets the variable's name as its text, picks a foreground colour from its type code and
 * adds a one-pixel gray bottom border.
 */
package GUI.common.JInternalFrame.dictionary;

import GUI.Dictionary.Variable;
import GUI.controller.VarController;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

//Classe utile per convogliare nella Jlist che nei JComboBox i colori di:
//variabili input,output,costanti,interne
public class AECellRenderer implements ListCellRenderer {
	ListCellRenderer inner;

	public AECellRenderer(ListCellRenderer in) {
		inner = in;
	}

	public void setInnerCellRenderer(ListCellRenderer in) {
		inner = in;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

		// value must be a Variable and the inner renderer must return a
		// DefaultListCellRenderer.UIResource, or these casts throw ClassCastException.
		Variable v = (Variable) value;
		DefaultListCellRenderer.UIResource cmp = (DefaultListCellRenderer.UIResource) inner.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		cmp.setText(v.getName());
		// Codes 0 to 3 map to the input, output, internal and constant colours; any other code
		// keeps the inner renderer's colour.
		switch (v.getType()) {
		case 0:
			cmp.setForeground(VarController.INPUT_COLOR);
			break;
		case 1:
			cmp.setForeground(VarController.OUTPUT_COLOR);
			break;
		case 2:
			cmp.setForeground(VarController.INTERNAL_COLOR);
			break;
		case 3:
			cmp.setForeground(VarController.CONSTANT_COLOR);
			break;
		}
		cmp.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
		return cmp;

	}
}
