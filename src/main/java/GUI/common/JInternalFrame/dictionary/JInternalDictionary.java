package GUI.common.JInternalFrame.dictionary;

import GUI.Dictionary.TypeDictionary;
import GUI.Dictionary.Variable;
import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.project.JInternalProject;
import GUI.common.abstractInternalFrame.AbstractJInternalFrameFile;
import GUI.common.abstractInternalFrame.logicControl.AbstractJInternalLogicControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameEvent;

import parser.Type;

public class JInternalDictionary extends AbstractJInternalFrameFile<EnumDictionary, EnumDictionary> {

    private static final long serialVersionUID = 1L;

    private EditorWindow2 main;

    private DictionaryPanel dictionary;

    private ArrayList<AbstractJInternalLogicControl> array;

    private TypeDictionary tipoDic;

    private Models models;
    private Models oldModels;

    /*
     * Costruttore del frame di Dictionary, il primo parametro è il frame
     * principale, il secondo è il file che si vuole aprire, il terzo indica se
     * sia comune, nel caso il nome sia sbagliato si forza
     */
    public JInternalDictionary(EditorWindow2 main, File file, TypeDictionary t, JInternalProject pr) {
        super(main, file, pr);
        this.main = main;
        // For an Unknown type, only a file named exactly Variables.xml is treated as the Common
        // dictionary; every other name becomes Local.
        if (t == TypeDictionary.Unknown) {
            if (!file.getName().equals("Variables.xml")) {
                t = TypeDictionary.Local;
            } else {
                t = TypeDictionary.Common;
            }
        }
        this.tipoDic = t;
        this.array = new ArrayList<AbstractJInternalLogicControl>();

        setJMenuBar(new JMenuBarDictionary(main, this));
        setJToolBar(new JToolBarDictionary(main, this));
        models = pr.getModelsDictionary(file, t);
        if (models == null) {
            models = new Models();
        }
        // oldModels is a deep snapshot of the saved state; closing restores it, discarding unsaved
        // edits.
        oldModels = models.clone();
        this.dictionary = new DictionaryPanel(this);
        // parametri per la posizione del frame
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(dictionary, BorderLayout.CENTER);
        setMenu();
        setToolBar();
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setSize(new Dimension(300, 600));
    }

    public TypeDictionary getTypeDictionary() {
        return tipoDic;
    }

    public void setTypeDictionary(TypeDictionary t) {
        this.tipoDic = t;
    }

    public ArrayList<AbstractJInternalLogicControl> getArray() {
        return array;
    }

    @Override
    public Type getTipo() {
        return Type.DICTIONARY;
    }

    /* Ridefinizione del metodo salva */
    @Override
    public void save() {
        try {
            FileOutputStream f = new FileOutputStream(getFile());

            f.write(new String("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + "<ae04:dictionary program=\"None in particular\" project=\"Every\" xmlns:ae04=\"http://www.autoedit2004.it\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n").getBytes());
            // codici dei tipi di ogni modello
            String[] code = { "B", "I", "R", "T", "M" };

            // Codes 1 to 5 pair with B, I, R, T, M. getModel(5) wraps to slot 0, so slot 0 is
            // written last with type M.
            for (int i = 1; i <= 5; i++) {
                DefaultListModel mod = getModel(i);
                for (int j = 0; j < mod.getSize(); j++) {
                    writeVar(f, (Variable) mod.elementAt(j), code[i - 1]);
                }
            }
            f.write(new String("</ae04:dictionary>").getBytes());
            f.flush();
            f.close();
            // The snapshot is taken once the write succeeds, so what is written becomes the state restored on close.
            oldModels = models.clone();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(main, "Unable to save the dictionary: " + e.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
        }
    }

    // Metodi che delegano ai modelli
    public DefaultListModel getModel(int code) {
        // Codes are taken mod 5, so 5 and 0 address the same model.
        return models.getModel(code % 5);
    }

    public boolean confronta(String name) {
        return getProject().confrontaDictionary(name, tipoDic, getFile());
    }

    public void change(int ind, int code, Object var) {
        Variable v = null;
        // With ind -1 nothing is removed. A rename is forwarded to every linked frame's workspace
        // only when the name actually changes.
        if (ind != -1) {
            v = (Variable) getModel(code).remove(ind);
            if (var != null) {
                // The edited variable keeps its insertion position.
                ((Variable) var).setPos(v.getPos());
                getModel(code).add(ind, var);
                if (!v.getName().equals(((Variable) var).getName())) {
                    for (int k = 0; k < array.size(); k++) {
                        array.get(k).getWorkSpace().renameVariable(v.getName(), ((Variable) var).getName(), false);
                    }
                }
            }
        }
        // A null var means deletion; the name is renamed to empty in every linked workspace.
        if (var == null && v != null) {
            for (int k = 0; k < array.size(); k++) {
                array.get(k).getWorkSpace().renameVariable(v.getName(), "", false);
            }
        }
    }

    public void multiDelete(int[] values, int code) {
        DefaultListModel mod = getModel(code);
        if (mod.size() == 0) {
            return;
        }
        // values must be ascending. Each removal shifts later items left by one, hence values[i] -
        // i. For example, [2, 5] removes index 2 and then index 4.
        for (int i = 0; i < values.length; i++) {
            Variable v = ((Variable) mod.remove(values[i] - i));
            for (int k = 0; k < array.size(); k++) {
                // per ogni frame attivo fa il rename
                array.get(k).getWorkSpace().renameVariable(v.getName(), "", false);
            }
        }
    }

    public void exchange(int from, int to, int code) {
        DefaultListModel mod = getModel(code);
        if (mod == null || mod.getSize() == 0) {
            return;
        }
        // The element at to, or at to - 1 when moving forward after the removal, is copied into
        // the vacated from slot; o then replaces position to.
        Object o = mod.getElementAt(from);
        mod.removeElementAt(from);
        if (from > to) {
            mod.add(from, mod.getElementAt(to));
        } else {
            mod.add(from, mod.getElementAt((to - 1)));
        }
        mod.removeElementAt(to);
        mod.add(to, o);
    }

    public void add(Variable var, int code) {
        // At most 16 characters. An empty name throws at charAt(0) below.
        if (var.getName().length() > 16) {
            JOptionPane.showMessageDialog(main, "The variables' name must have at most 16 caracter size.");
            return;
        }
        char c = var.getName().charAt(0);
        // qui il nome deve iniziare con una lettera
        if (c < 'A' || (c > 'Z' & c < 'a') | c > 'z') {
            JOptionPane.showMessageDialog(main, "The name of the variable must start with upper or lower case caracter.");
            return;
        }
        // se ok continua
        if (confronta(var.getName()) != true) {
            return;
        }
        // pos is the size before adding, after the positions 0..n-1 given at load.
        var.setPos(getModel(code).size());
        getModel(code).addElement(var);
    }

    /* Metodo che setta il tipo di una variabile a st, usato con l'alert(SI/NO) */
    @SuppressWarnings("unchecked")
    public void multiReplace(int[] values, int code, int type) {
        DefaultListModel mod = getModel(code);
        if (mod.size() == 0) {
            return;
        }
        // Indexes must be valid in this model; type changes the colour code used by the renderers.
        for (int i = 0; i < values.length; i++) {
            ((Variable) mod.getElementAt(values[i])).setType(type);
        }
    }

    public void replaceItem(int ind, int code, Object variable) {
        if (ind == -1) {
            add((Variable) variable, code);
            return;
        }
        // check sulla scrittura del nome
        if (variable != null) {
            if (((Variable) variable).getName().length() > 16) {
                JOptionPane.showMessageDialog(main, "The variables' name must have at most 16 caracter size.");
                return;
            }
            char c = ((Variable) variable).getName().charAt(0);
            // As in add, the name must start with a letter.
            if (c < 'A' || (c > 'Z' & c < 'a') | c > 'z') {
                JOptionPane.showMessageDialog(main, "The variables' name must start with upper or lower case caracter.");
                return;
            }
        }
        System.gc();
        if (ind != -1 && (variable == null || confronta(((Variable) variable).getName()) == true)) {
            change(ind, code, variable);
        }
    }

    /* Sposta il modello di ordine tramite quicksort */
    public void quicksort(int code) {
        NewVarController.quicksort_inner(getModel(code), 0, getModel(code).getSize() - 1);
    }

    /* Sposta il modello di ordine tramite quicksort in modo che i tipi coincidano */
    public void quicksort_type(int code) {
        NewVarController.quicksort_type_inner(getModel(code), 0, getModel(code).getSize() - 1);
    }

    /* Sposta il modello di ordine tramite quicksort_insertion_inner */
    public void quicksort_insertion(int code) {
        NewVarController.quicksort_insertion_inner(getModel(code), 0, getModel(code).getSize() - 1);
    }

    /**
     * Name, value and comment are written XML-escaped. An unknown type writes a tag with no element
     * name. CreateDic writes its dictionary with it too.
     */
    public static void writeVar(OutputStream out, Variable var, String code) throws IOException {
        out.write(new String("  <ae04:").getBytes());
        switch (var.getType()) {
        case 0:
            out.write(new String("input ").getBytes());
            break;
        case 1:
            out.write(new String("output ").getBytes());
            break;
        case 2:
            out.write(new String("internal ").getBytes());
            break;
        case 3:
            out.write(new String("constant ").getBytes());
            break;
        }
        // Written in ISO-8859-1, the charset the header declares.
        out.write(new String("type=\"" + code + "\" name=\"" + esc(var.getName()) + "\" value=\"" + esc(var.getValue()) + "\" comment=\"" + esc(var.getComment()) + "\"/>\n").getBytes("ISO-8859-1"));
        out.flush();
        System.gc();
    }

    // Characters outside ISO-8859-1 are written as character references.
    public static String esc(String s) {
        StringBuilder b = new StringBuilder();
        s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").codePoints()
                .forEach(c -> b.append(c > 0xFF ? "&#" + c + ";" : String.valueOf((char) c)));
        return b.toString();
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) {
        super.internalFrameClosing(e);
        int i = 0;
        // i-- compensates for the shift after removal so no frame is skipped.
        for (i = 0; i < array.size(); i++) {
            if (!array.get(i).isVisible()) {
                array.remove(i--);
            }
        }
        if (array.size() != 0) {
            int result = JOptionPane.showConfirmDialog(this, "This will also close all linked frames\nContinue?", "Closing", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            // se si conferma viene chiuso dictionary e tutti i suoi logicControl associati
            if (result == JOptionPane.YES_OPTION) {
                // Frames are closed from last to first, so removals made by close callbacks do not
                // disturb the indexes still to visit.
                for (i = array.size() - 1; i >= 0; i--) {
                    array.get(i).doDefaultCloseAction();
                }
                this.dispose();
            }
        } else {
            this.dispose();
        }
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent e) {
        // Unsaved changes are discarded by swapping back in the last saved snapshot.
        models.setModels(oldModels);
        super.internalFrameClosed(e);
    }

}
