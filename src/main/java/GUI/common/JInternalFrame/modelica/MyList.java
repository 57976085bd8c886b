package GUI.common.JInternalFrame.modelica;

import java.util.ArrayList;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

/**
 * Un contenitore semplice che rappresenta ció che é la lista. Consente di effettuare il set della lista senza creare un nuovo oggetto
 */

class MyList<T_TYPE> implements ListModel {

    /**
     * The list is held by reference, so changes to it show without a new model, but no listener is
     * ever told of them.
     */
    private ArrayList<T_TYPE> array;

    /**
     * Costruttore che imposta l'array.
     * @param array ArrayList<T_TYPE> da visualizzare tramite la lista.
     */
    public MyList(ArrayList<T_TYPE> array){
        this.array=array;
    }

    /**
     * Restituisce l'array usato.
     * @return Restituisce ArrayList<T_TYPE>.
     */
    public ArrayList<T_TYPE> getArray(){
        return array;
    }

    // Metodi ereditati da ListModel:

    /* (non-Javadoc)
	 * @see javax.swing.ListModel#addListDataListener(javax.swing.event.ListDataListener)
	 */
    @Override
	public void addListDataListener(ListDataListener l) {}

    /* (non-Javadoc)
	 * @see javax.swing.ListModel#getElementAt(int)
	 */
    @Override
	public Object getElementAt(int index) {
        return array.get(index);
    }

    /* (non-Javadoc)
	 * @see javax.swing.ListModel#getSize()
	 */
    @Override
	public int getSize() {
        return array.size();
    }

    /* (non-Javadoc)
	 * @see javax.swing.ListModel#removeListDataListener(javax.swing.event.ListDataListener)
	 */
    @Override
	public void removeListDataListener(ListDataListener l) {}
}
