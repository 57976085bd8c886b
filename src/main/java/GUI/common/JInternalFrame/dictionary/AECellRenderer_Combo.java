package GUI.common.JInternalFrame.dictionary;

import GUI.controller.VarController;

import java.awt.Component;
import java.util.LinkedList;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

//Classe utile per convogliare nella Jlist che nei JComboBox i colori di:
//variabili input,output,costanti,interne
public class AECellRenderer_Combo implements ListCellRenderer {
	ListCellRenderer inner;
	// Array con il tipo di variabile per ogni indice
	int[] indx;

	/**
	 * The ind array is used as given, and entry i gives the variable type of list row i.
	 */
	public AECellRenderer_Combo(ListCellRenderer in, int[] ind) {
		inner = in;
		indx = ind;
	}

	// Alla creazione si definisce un Renderer passato e l'array con la
	// sequenza di tipi di variabili
	public AECellRenderer_Combo(ListCellRenderer in, LinkedList list) {
		inner = in;
		// Every element of the list must be an Integer, or the unboxing cast fails.
		indx = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			indx[i] = (Integer) list.get(i);
		}
		System.gc();
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Component cmp = inner.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		// Index -1 is the closed combo's displayed value, so it keeps the inner colour. A positive
		// index at or past indx.length throws ArrayIndexOutOfBoundsException.
		if (index != -1 && indx.length > 0) {
			switch (indx[index]) {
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
		}
		return cmp;
	}
}
