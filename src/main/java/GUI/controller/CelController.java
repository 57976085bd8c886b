package GUI.controller;

import GUI.LD.PropertyEditor;
import GUI.LD.cel.Cel;
import GUI.common.JInternalFrame.dictionary.NewVarController;
import GUI.common.WorkSpace;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * <p>Titel: CelController</p>
 * <p>Description: Der CelController behandelt die Ereignisse auf der Zelle</p>
 */

public class CelController implements MouseListener, ActionListener {
    private Cel current;
    private PropertyEditor pe;
    private NewVarController controller;
    private WorkSpace ws;

    /**
     * Constructor
     * @param c Der Dialogcontroller der die Listen mit allen Variablen hat
     */
    public CelController(NewVarController c) {
        controller = c;
        pe = null;
        current = null;
        ws = null;
    }

    /**
     * Diese Funktion verbindet den CelController mit dem PropertyEditor
     * @param pe Der PropertyEditor
     */
    public void addPropertyEditor(PropertyEditor pe) {
        this.pe = pe;
    }

    /**
     * Diese Funktion verbindet den CelController mit dem Arbeitsbereich (WorkSpace)
     * @param workspace Der Arbeitsbereich
     */
    public void addWorkSpace(WorkSpace workspace) {
        ws = workspace;
    }

    /**
     * Diese Funktion behandelt die Ereignisse die dann auftreten wenn die Maustaste auf
     * einer Zelle geklickt wird. Wenn ein Doppelklick mit der linken Maustaste erkannt wird,
     * dann wird der PropertyEditor angezeigt. Damit wird es möglich die Einstellungen der
     * Zelle zu ändern, wie z.B. die entsprechenden Variablen.
     * Bei den Elementen 36, 38 und 39 ertönt stattdessen nur ein Signalton.
     * In allen Fällen wird der Zeiger auf die Zelle gespeichert an der geklickt wurde.
     * @param e Das Eingabeereignis
     */
    public void mouseClicked(MouseEvent e) {
        if (!(e.getSource() instanceof Cel)) // occours if no cel has been clicked but you press the edit button
            this.current = null;
        else {
            // Any click, single or double, selects the cell. Only a left double click opens the
            // editor.
            if (e.getClickCount() >= 1) {
                this.current = (Cel) e.getSource();
                if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                    int element = ( (Cel) e.getSource()).getElement();
                    // Elements 36, 38 and 39 keep the selection but only beep, so draw() is never
                    // reached for them.
                    if (element == 38 || element == 36 || element == 39) { // nicht editierbar
                        Toolkit.getDefaultToolkit().beep();
                    }
                    else
                        this.draw();
                }
            }
        }
    }

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    /**
     * Diese Funktion behandelt die Ereignisse die dann auftreten wenn die Maustaste
     * gedrückt wird. Wird auf eine Zelle mit dem Element 39 oder ausserhalb einer Zelle
     * gedrückt, dann wird die Auswahl aufgehoben. Sonst bleibt die aktuelle Zelle erhalten.
     * @param e Das Eingabeereignis
     */
    public void mousePressed(MouseEvent e) {
        if (e.getSource() instanceof Cel) {
            // Element 39 counts as no selection. Every other cell keeps the current selection,
            // which mouseClicked sets.
            if (((Cel)e.getSource()).getElement() != 39) { // Auswahl bleibt erhalten
            	return;
            }
        }
        this.current = null;
    }

    public void mouseReleased(MouseEvent e) {}

    /**
     * Diese Funktion wird wenn eine Einstellung im PropertyEditor verändert wurde
     * verwendet an dieser Stelle wird dann der Wert geändert der im entsprechende
     * Feld des Funktionsblocks enthalten ist. z.B. den Wert des ersten Eingangs, der
     * zweite Ausgang usw...
     * @param ae Das Eingabeereignis
     */
    public void actionPerformed(ActionEvent ae) {
    	if(ws == null)
    		return;
    	
        int i = 0, j = 0;
        Vector<String> in = new Vector<>(), out = new Vector<>(),
                            in_names = new Vector<>(), out_names = new Vector<>();
        // v and v_names are raw Vectors that point at in/in_names first and are switched to
        // out/out_names once every input slot has been consumed.
        Vector v = in, v_names = in_names;
    	// Without a selected cell, nothing can be written back. This check is placed after ws so
    	// that both preconditions return silently.
    	if (current==null)
    		return;
        //input variable names and input values
        String[] elements = current.getInputValue(), names = current.getInputNames();
        String[] mod = pe.getModified();
        // mod holds the inputs first and then the outputs, in one flat array. Its length is
        // expected to equal input length plus output length, otherwise elements[j] or names[j]
        // runs out of bounds.
        while (i < mod.length) {
            // Crossing from inputs to outputs happens exactly when i reaches the input count.
            // Example: with 2 inputs and 1 output, i=0,1 fill in and i=2 resets j to 0 and fills
            // out.
            if (i == current.getInputLength()) {
                v = out;
                v_names = out_names;
                elements = current.getOutputValue();
                names = current.getOutputNames();
                j = 0;
            }
            // A null entry means the editor left the row unchanged, so the cell's current value is
            // kept. A missing value is stored as "", so the vectors never hold null.
            if (mod[i] == null) { // Kein neue Variable wurde im PropertyEditor ausgewählt
                if (elements[j] != null)
                    v.add(elements[j]);
                else
                    v.add("");// leerer String statt null
            }
            else // Neue Variable einfügen
                v.add(mod[i]);
            // Names are copied in the same order as the values, so in_names/in and out_names/out
            // stay index-aligned for changeComponent.
            v_names.add(names[j]);
            i++; j++;
        }
        v = in;
        v_names = in_names;
        elements = null;
        names = null;
        System.gc();
        // Neuen Cellentyp bestimmen
        String comp;
        // The element code selects the component kind: 0..3 contact, 4..9 coil, 10..34 function
        // block, 35 rung, 37 jump. Any other code leaves the cell unchanged.
        if (current.getElement() < 4)
            comp = "ae04:contact";
        else if (current.getElement() < 10)
            comp = "ae04:coil";
        else if (current.getElement() < 35)
            comp = "ae04:functionBlock";
        else if (current.getElement() == 36)
            return; // Diese Zelle darf nicht editiert werden
        else if (current.getElement() == 35)
            comp = "ae04:rung";
        else if (current.getElement() == 37)
            comp = "ae04:jump";
        else
            return; // Das ist ein Fehler!!

        // alle wichtige Parameter sind bestimmt und jetzt wird die Zelle geändert
        ws.changeComponent(current.getRung(), current.getRow(),
               current.getColumn(), comp, current.getTypeName(), in_names, in, out_names, out);

        //set all to null for GC
        in = out = in_names = out_names = v = v_names = null;
        comp = null;
        System.gc();
    }

    /**
     * Diese Funktion zeigt den PropertyEditor der die gespeicherte Information
     * von der selektierten Zelle darstellt und die entsprechenden Listen
     * von Variablen.
     * @see actionPerformed
     */
    public void draw() {
        int in_row = current.getInputLength();
        int out_row = current.getOutputLength(),
                i, j;
        //Get the initial data of the cell
        String[] inputValue = current.getInputValue();
        String[] outputValue = current.getOutputValue();
        // There is one combo box per input row, followed by one per output row. Output row i is at
        // index in_row + i, so every case below must index within that range for its element.
        JComboBox[] vars = new JComboBox[in_row + out_row];
        //for Propertieeditor, select which selecthboxes should be added
        switch (current.getElement()) {
                // Contacts
                case 0:
                case 1:
                case 2:
                case 3:
                    // Alle Boolschen Variablen werden gebraucht.
                    vars[0] = controller.getBooleanVars();
                    break;
                // Coils
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    // Alle beschreibare Variablen die Bolesche sind
                    vars[0] = controller.getOutput_Internal_BooleanVars();
                    break;
                // Element 10 fills index 1 before index 0. The order has no effect because each
                // slot is independent.
                case 10:
                    vars[1] = controller.getOutput_Internal_Boolean_Integer_Real_TimerVars();
                    vars[0] = controller.getBoolean_Integer_Real_TimerVars();
                    break;
                case 11:
                    vars[0] = controller.getInteger_RealVars();
                    vars[1] = controller.getOutput_Internal_Integer_RealVars();
                    break;
                case 12:
                case 13:
                case 14:
                    vars[0] = controller.getBooleanVars();
                    break;
                case 15:
                case 16:
                case 17:
                case 18:
                    // zwei Eingänge aus Ganzzahligen und Reale Variablen
                    vars[0] = controller.getInteger_RealVars();
                    vars[1] = controller.getInteger_RealVars();
                    // und ein beschreibarer Ausgang fuer das Ergebniss
                    vars[2] = controller.getOutput_Internal_Integer_RealVars();
                    break;
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                    // 2 Variablen aus Zeitabhänigen, Ganzzahligen und Reale Variablen
                    vars[0] = controller.getInteger_Real_TimerVars();
                    vars[1] = controller.getInteger_Real_TimerVars();
                    break;
                case 25:
                case 26:
                    vars[0] = controller.getBooleanVars();
                    vars[1] = controller.getIntegerVars();
                    vars[2] = controller.getOutput_Internal_IntegerVars();
                    break;
                case 27:
                    //Bit Variablen werden für die Auswahl gebraucht
                    vars[0] = controller.getBooleanVars();
                    vars[1] = controller.getBooleanVars();
                    vars[2] = controller.getBooleanVars();
                    vars[3] = controller.getIntegerVars();
                    //Die Ergebnisse muessen in beschreibare Varianblen
                    vars[4] = controller.getOutput_Internal_BooleanVars();
                    vars[5] = controller.getOutput_Internal_IntegerVars();
                    break;
                case 28:
                case 29:
                    vars[0] = controller.getTimerVars();
                    vars[1] = controller.getOutput_Internal_TimerVars();
                    break;
                case 30:
                    vars[0] = controller.getRealVars();
                    vars[1] = controller.getOutput_Internal_RealVars();
                    break;
                case 31:
                case 32:
                    vars[0] = controller.getIntegerVars();
                    vars[1] = controller.getIntegerVars();
                    vars[2] = controller.getOutput_Internal_IntegerVars();
                    break;
                case 33:
                    vars[0] = controller.getIntegerVars();
                    vars[1] = controller.getIntegerVars();
                    vars[2] = controller.getOutput_Internal_IntegerVars();
                    break;
                case 34:
                    //in
                    vars[0] = controller.getIntegerVars();
                    //out
                    vars[1] = controller.getOutput_Internal_IntegerVars();
                    break;
                // Rung
                case 35:
                    //the first entry of the combobox is null
                    vars[0] = new JComboBox();
                    vars[0].addItem(null);
                    if (inputValue[0]==null) {
                        vars[0].addItem("");
                    }
                    else
                        vars[0].addItem(inputValue[0]);
                    break;
                // Jump
                case 37:
                    vars[0] = controller.getLabels();
                    break;
        }
        // Prepare the variable selection boxes
        for (i = 0; i < in_row; i++) { // Initialize the row
            // Rows with no combo box stay null and are passed to the editor as null.
            if (vars[i] != null) {
                // Index 0 is the default selection whenever no item matches the stored value.
                vars[i].setSelectedIndex(0);
                if (inputValue[i] != null) {
                    for (j = 0; j < vars[i].getItemCount(); j++) {
                        // Null items, such as the rung's first entry, are skipped so that the cast
                        // and equals call do not fail.
                        if (vars[i].getItemAt(j)==null)
                            continue;
                        if ( ( (String) vars[i].getItemAt(j)).equals(inputValue[i])) {
                            vars[i].setSelectedIndex(j);
                            break;
                        }
                    }
                }
                System.gc();
            }
        }
        for (i = 0; i < out_row; i++) { // Initialize the row
            if (vars[in_row + i] != null) {
                vars[in_row + i].setSelectedIndex(0);
                if (outputValue[i] != null) {
                    for (j = 0; j < vars[in_row + i].getItemCount();
                         j++) {
                        // Unlike the input loop, this loop has no null-item check. Every output
                        // box is expected to hold only non-null Strings.
                        if ( ( (String)
                              vars[in_row + i].getItemAt(j)).equals(
                                outputValue[i])) {
                            vars[in_row + i].setSelectedIndex(j);
                            break;
                        }
                    }
                }
                System.gc();
            }
        }
        // The combo boxes go to the editor in the same input-then-output order that
        // actionPerformed later reads back through getModified().
        pe.createPropertyPanel(current.getElementName(),
                               current.getTypeName(),
                               current.getInputNames(),
                               current.getOutputNames(),
                               vars);
        System.gc();
    }

    /**
     * Leitet das Ersetzen an den NewVarController weiter.
     * @param s1 Erster Parameter
     * @param s2 Zweiter Parameter
     * @return String
     */
    public String replace(String s1, String s2) {
        return controller.replace(s1, s2);
    }

    /**
     * Gibt die Zelle zurück die zum aktuelle PropertyEditor tätig ist
     * @return Die ausgewählte Zelle
     */
    public Cel getCurrent() {
        return this.current;
    }
}
