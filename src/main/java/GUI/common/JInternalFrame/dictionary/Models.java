package GUI.common.JInternalFrame.dictionary;

import GUI.Dictionary.Variable;

import java.util.ArrayList;

import javax.swing.DefaultListModel;

/**
 * Five list models, one per variable kind; slot = code mod 5.
 */
public class Models implements Cloneable {

    private DefaultListModel[] models;

    public Models() {
        models = new DefaultListModel[5];
        for (int i = 0; i < models.length; i++) {
            models[i] = new DefaultListModel();
        }
    }

    /* Costruttore con un array di modelli come parametro */
    private Models(DefaultListModel[] array) {
        this.models = array;
    }

    /* Restituisce il modello, secondo il code richiesto */
    public DefaultListModel getModel(int i) {
        // A negative i stays negative after %, so it returns null.
        i %= 5;
        if (i >= 0 && i < models.length) {
            return models[i];
        }
        return null;
    }

    /* Clona l'array in una nuova lista */
    @Override
    public Models clone() {
        DefaultListModel[] l = new DefaultListModel[models.length];
        for (int i = 0; i < models.length; i++) {
            l[i] = new DefaultListModel();
            for (int j = 0; j < models[i].getSize(); j++) {
                // Non-Variable and null entries are dropped from the copy, and each Variable is
                // cloned, so edits do not reach the snapshot.
                if (models[i].get(j) != null && models[i].get(j) instanceof Variable) {
                    l[i].addElement(((Variable) models[i].get(j)).clone());
                }
            }
        }
        return new Models(l);
    }

    /* Dato un nuovo modello lo assegna */
    public void setModels(Models mod) {
        // A deep copy of mod is taken, so the two objects do not share list models.
        this.models = mod.clone().models;
    }

    public ArrayList<Integer> confronta(String name) {
        ArrayList<Integer> array = new ArrayList<Integer>();
        for (int j = 0; j < models.length; j++) {
            for (int i = 0; i < models[j].getSize(); i++) {
                if (name.equals(((Variable) models[j].getElementAt(i)).getName())) {
                    // The model index is added once per match, so duplicates show up repeated.
                    array.add(j);
                }
            }
        }
        return array;
    }
}
