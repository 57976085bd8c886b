/*
 * Turns toolbar buttons, component-bar keys and mouse presses in a ladder-diagram editor into
 * insert, replace and delete calls on an LDWorkSpace. mousePressed stores the left-pressed cell in
 * current, and every button action is checked against that cell's element code. A right press on
 * the same cell either cycles its contact or coil type through change, or opens the function-block
 * dialog. The function-block buttons only record an insert mode in mod and open FBSelection; the
 * dialog then calls createFunctionBlock, which reads mod to decide where the block goes.
 * setWorkSpace must be called before any event arrives, because the handlers use workSpace without
 * a null check.
 */
package GUI.controller;

import GUI.LD.FBSelection;
import GUI.LD.LDComponentBar;
import GUI.LD.LDWorkSpace;
import GUI.LD.cel.Cel;
import GUI.common.abstractInternalFrame.logicControl.AbstractJInternalLogicControl;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * <p>Titel: LDToolController</p>
 * <p>Description:
 * Der Controller bearbeitet alle Ereignisse von den Buttons. Dabei wird die
 * aktuelle Zelle gebraucht. Wenn ein MousePressed Ereignis auf einer Zelle
 * auftritt, dann wird diese Zelle als current Zelle gespeichert.</p>
 * <c>private Cell current</c> speichert die aktuelle Zelle ab und das Objekt <c>main</c>
 * ist der Hauptdialog welcher eine Rückreferenz erfordert. Die Aktionen
 * werden ausgelöst wenn ein Ereignis von den Buttons auftritt.
 */

public class LDToolController implements MouseListener, ActionListener {
    /**
     * Cell chosen by the last left press; null means no selection. With no selection, the series,
     * right series, parallel, coil and jump buttons append a new rung after the last one instead
     * of editing a cell.
     */
    private Cel current;
    private LDWorkSpace workSpace;
    /**
     * Holds 0 for series left, 1 for series right, 2 for parallel, or 3 for replacing the current
     * block. It is set just before FBSelection.getFBFrame, so createFunctionBlock can tell which
     * action opened the dialog.
     */
    private int mod; // Einfügemodus für den nächsten Funktionsblock
    /**
     * Used as the parent component of every warning dialog this controller shows.
     */
    private AbstractJInternalLogicControl main;

    /**
     * Constructor mit MainDialog als Refrence
     * @param main Das Hauptprogram das diesen Controller verwendet
     */

    public LDToolController(AbstractJInternalLogicControl main) {
        // workSpace stays unset here and must be supplied through setWorkSpace before the first
        // event.
        this.main = main;
        this.current = null;
    }

    /**
     * Must run before any mouse or action event reaches this controller, since change,
     * actionPerformed and createFunctionBlock all call workSpace directly.
     */
    public void setWorkSpace(LDWorkSpace ws) {
        workSpace = ws;
    }

    /**
     * Nicht verwendet
     */
    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    /**
     * Diese Funktion behandelt die Ereignisse die dann auftreten wenn die Maustaste auf
     * einer Zelle gedrückt wird.
     * Mit der linken Maustaste wird die Zelle als aktuelle Zelle gespeichert.
     * Mit der rechten Maustaste auf der aktuellen Zelle wird bei Kontakten und Spulen
     * der Typ gewechselt, bei Funktionsblöcken wird der Auswahldialog geöffnet.
     * Bei Element 39 oder ausserhalb einer Zelle wird die Auswahl aufgehoben.
     * @param e Das Eingabeereignis
     */
    public void mousePressed(MouseEvent e) {
        // The inner if has no braces, so the final reset of current runs only when the source is
        // not a Cel or the cell's element is 39. Any other cell returns early, whatever button was
        // pressed.
        if (e.getSource() instanceof Cel)
            if ( ( (Cel) e.getSource()).getElement() != 39) {
                if (e.getButton() == MouseEvent.BUTTON1) // left click
                    current = (Cel) e.getSource();
                else if (e.getButton() == MouseEvent.BUTTON3) { // right click
                    // A right press acts only on the cell already selected by a left press. A
                    // right press on any other cell returns and leaves the selection unchanged.
                    if (current==null) // if no cell has been clicked
                        return;
                    else
                        if (current!=e.getSource()) // you clicked on a cell but the I need the one you pushed first
                            return;
                    // Codes above 34, such as the rung (35) and the jump (37), have no type that
                    // can be cycled or replaced.
                    if (current.getElement() > 34) // Not possible to change the function type
                        return;
                    // Codes 0 to 9 are retyped in place by change. Codes 10 to 34 set mod to 3 and
                    // open the dialog, and the block chosen there replaces the current one.
                    if (current.getElement() < 10) // Contacts and Coils
                        this.change(current.getElement());
                    else { // Funktionsblock
                        mod = 3;
                        FBSelection.getFBFrame(this); // Selection Dialog und Input Name
                    }
                }
                return;
            }
        current = null;
    }

    /**
     * Advances the code by one within its own group, wrapping at the end, and rewrites the cell
     * with the matching type string. Examples: code 1 becomes 2 and "PET"; code 3 wraps to 0 and
     * "HL"; code 7 becomes 8 and "SET"; code 9 wraps to 4 and "HL".
     */
    private void change(int code) {
        String type = null, name = null;
        // Codes 0 to 3 form the contact cycle. Every other code is treated as a coil. The only
        // caller passes codes below 10, so in practice this means 4 to 9.
        if (code >= 0 && code <= 3) { // Contacts
            if (code == 3)
                code = 0;
            else
                code++;
            name = "ae04:contact";
            switch (code) {
                case 0:
                    type = "HL";
                    break;
                case 1:
                    type = "LL";
                    break;
                case 2:
                    type = "PET";
                    break;
                case 3:
                    type = "NET";
                    break;
            }
        }
        else { // Coil
            if (code == 9)
                code = 4;
            else
                code++;
            name = "ae04:coil";
            switch (code) {
                case 4:
                    type = "HL";
                    break;
                case 5:
                    type = "LL";
                    break;
                case 6:
                    type = "PET";
                    break;
                case 7:
                    type = "NET";
                    break;
                case 8:
                    type = "SET";
                    break;
                case 9:
                    type = "RST";
                    break;
            }
        }
        // Nun werden die Argumente geholt und die Zelle modifiziert
        Vector<String> input_name = new Vector<>(),
                       input_value = new Vector<>();
        // The rebuilt cell gets a single input named "variable" that carries the existing
        // variable, so a retype keeps the assignment. A null value is stored as an empty string,
        // and the outputs are passed as null.
        input_name.add("variable");
        // Get the contact name
        if (current.getInputValue()[0] != null)
            input_value.add(current.getInputValue()[0]);
        else
            input_value.add("");
        // The cell's rung, row and column locate the component to replace in place. Its name is
        // "ae04:contact" or "ae04:coil" and its type is the newly computed one.
        workSpace.changeComponent(current.getRung(), current.getRow(),
                                  current.getColumn(),
                                  name, type,
                                  input_name, input_value,
                                  null, null);
    }

    /**
     * Nicht verwendet
     */
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Behandelt die Ereignisse der Werkzeugleiste. Tastenereignisse der
     * Komponentenleiste werden an die Tastatursteuerung des Arbeitsbereichs
     * weitergeleitet, die Buttons fügen Elemente oder Ketten ein bzw. löschen sie.
     * @param ae Das Ereignis
     */
    public void actionPerformed(ActionEvent ae) {
        // Component-bar events carry a numeric key code as their action command; Integer.parseInt
        // throws NumberFormatException if it is not a number. The early return keeps these events
        // away from the JButton cast below.
        if (ae.getSource() instanceof LDComponentBar) {
            int key_code = Integer.parseInt(ae.getActionCommand());
            // Only the four arrow keys and Shift are forwarded. Every other key code is ignored.
            if (key_code == KeyEvent.VK_UP ||
                key_code == KeyEvent.VK_DOWN ||
                key_code == KeyEvent.VK_LEFT ||
                key_code == KeyEvent.VK_RIGHT ||
                key_code == KeyEvent.VK_SHIFT) {
                // Builds a synthetic KEY_PRESSED event from the bar, the current time, the
                // action's modifiers and the key code. It is passed to keyTyped on the workspace
                // keyboard handler.
                workSpace.getKeyboard().keyTyped(new KeyEvent( (LDComponentBar) ae.getSource(), KeyEvent.KEY_PRESSED,
                    System.currentTimeMillis(), ae.getModifiers(), key_code, KeyEvent.CHAR_UNDEFINED));
            }
            return;
        }
        // Every other source is cast to JButton, and its mnemonic value, not its label, selects
        // the operation in the switch below.
        JButton bt = (JButton) ae.getSource();
        //Validation if the method operation can be done
        if (current != null) {
            // Codes 36, 38 and 39 are rejected for every button before the switch. Some cases
            // below repeat part of this check.
            if (current.getElement() == 36 || // Keine Operationen auf diesen Zellen erlaubt
                current.getElement() == 38 ||
                current.getElement() == 39) {
                Toolkit.getDefaultToolkit().beep();
                JOptionPane.showMessageDialog(this.main, "Invalid operation...", "Attention...", JOptionPane.WARNING_MESSAGE, null);
                return;
            }
        }
        switch (bt.getMnemonic()) {
            // Inserts a contact on the left in series ("ae04:series", "L"). With no selection,
            // insertRung appends at index getNumberOfRung() with kind 3. The buttons pass
            // different kinds: 3 for contacts, 1 for the coil and new-rung buttons, 2 for the
            // jump, and 4 for function blocks.
            case 0x00: // Series Contact
                if (current == null)
                    workSpace.insertRung(workSpace.getNumberOfRung(), 3, null, null, null);
                else if (current.getElement() == 35 || current.getElement() == 36 ||
                         current.getElement() == 39 || current.getElement() == 38) {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(this.main, "Invalid operation...", "Attention...", JOptionPane.WARNING_MESSAGE, null);
                    return;
                }
                else if (workSpace.isMultipleSelectionActive()) { // Multiple cell operation
                    // With a valid multiple selection, the contact goes before the selection's
                    // smallest row and column. An invalid selection shows a message and changes
                    // nothing.
                    if (workSpace.isMultipleSelectionValid())
                        workSpace.insertElement(workSpace.getMSRung(),
                                                workSpace.getMSMinRow(),
                                                workSpace.getMSMinColumn(),
                                                "ae04:contact", "ae04:series", "L", null, null, null, workSpace.getMSMinRow(), workSpace.getMSMinColumn());
                    else {
                        Toolkit.getDefaultToolkit().beep();
                        JOptionPane.showMessageDialog(this.main, "The selection you have made is not valid.\nPlease make a valid selection.", "Attention...", JOptionPane.WARNING_MESSAGE, null);
                        return;
                    }
                }
                else
                    workSpace.insertElement(current.getRung(),
                                            current.getRow(), current.getColumn(),
                                            "ae04:contact", "ae04:series", "L", null, null, null, current.getRow(), current.getColumn());
                break;
            // Inserts a contact on the right in series. Because && binds tighter than ||, the
            // rejection covers 36, 38, 39 and codes 5 to 9, but not 4. For a single cell, the
            // final coordinates are its row and its column plus its width: a cell at column 2 with
            // width 1 gives column 3.
            case 0x01: // Right Series Contact
                if (current == null)
                    workSpace.insertRung(workSpace.getNumberOfRung(), 3, null, null, null);
                else if (current.getElement() == 36 || current.getElement() == 39 ||
                         current.getElement() == 38 ||
                         current.getElement() < 10 && current.getElement() > 4) { // Not in coils 5 to 9 allowed
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(this.main, "Invalid operation...", "Attention...", JOptionPane.WARNING_MESSAGE, null);
                    return;
                }
                else if (workSpace.isMultipleSelectionActive()) {
                    // With a multiple selection, the insert column is the selection's maximum
                    // column minus getMSColumnModifier(). The final coordinate is the maximum
                    // column plus one.
                    if (workSpace.isMultipleSelectionValid())
                        workSpace.insertElement(workSpace.getMSRung(),
                                                workSpace.getMSMinRow(), workSpace.getMSMaxColumn() - workSpace.getMSColumnModifier(),
                                                "ae04:contact", "ae04:series", "R", null, null, null, workSpace.getMSMinRow(), workSpace.getMSMaxColumn() + 1);
                    else {
                        Toolkit.getDefaultToolkit().beep();
                        JOptionPane.showMessageDialog(this.main, "The selection you have made is not valid.\nPlease make a valid selection.", "Attention...", JOptionPane.WARNING_MESSAGE, null);
                        return;
                    }
                }
                else
                    workSpace.insertElement(current.getRung(),
                                            current.getRow(), current.getColumn(),
                                            "ae04:contact", "ae04:series", "R", null, null, null, current.getRow(), current.getColumn() + current.getCelWidth()); // Right Serie Contact
                break;
            // Inserts a contact in parallel. The rung code 35 is also rejected here. For a single
            // cell, the final row is the cell's row plus its height: row 4 with height 2 gives row
            // 6 at the same column.
            case 0x02: // Parallel Contact
                if (current == null)
                    workSpace.insertRung(workSpace.getNumberOfRung(), 3, null, null, null);
                else
                if (current.getElement() == 35 || current.getElement() == 36 ||
                    current.getElement() == 39 || current.getElement() == 38 ||
                    current.getElement() < 10 && current.getElement() > 4) {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(this.main, "Invalid operation...", "Attention...", JOptionPane.WARNING_MESSAGE, null);
                    return;
                }
                else if (workSpace.isMultipleSelectionActive()) {
                    // This insertElement call takes one extra column argument: both the minimum
                    // column and the adjusted maximum column. The new row is the minimum row plus
                    // getMSRowModifier(). If the selection is invalid, the message is shown and
                    // control falls through to break with no change.
                    if (workSpace.isMultipleSelectionValid())
                        workSpace.insertElement(workSpace.getMSRung(), workSpace.getMSMinRow(), workSpace.getMSMinColumn(), workSpace.getMSMaxColumn() - workSpace.getMSColumnModifier(),
                                                "ae04:contact", "ae04:parallel", "R", null, null, null, workSpace.getMSMinRow() + workSpace.getMSRowModifier(), workSpace.getMSMinColumn()); // Right Parallel Contact
                    else {
                        Toolkit.getDefaultToolkit().beep();
                        JOptionPane.showMessageDialog(this.main, "The selection you have made is not valid.\nPlease make a valid selection.", "Attention...", JOptionPane.WARNING_MESSAGE, null);
                    }
                }
                else
                    workSpace.insertElement(current.getRung(),
                                            current.getRow(), current.getColumn(),
                    "ae04:contact", "ae04:parallel", "R", null, null, null, current.getRow() + current.getCelHeight(), current.getColumn()); // Right Parallel Contact
                break;
            // A coil is accepted only on codes 4 to 9 or 37, and only without a multiple
            // selection. It is inserted as parallel on the right at the cell's own row and column.
            case 0x03: // Coil
                if (current == null) {
                    workSpace.insertRung(workSpace.getNumberOfRung(), 1, null, null, null);
                }
                else if (current.getElement() < 4 || current.getElement() > 9 && current.getElement() != 37 || workSpace.isMultipleSelectionActive()) {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(this.main, "Invalid operation...", "Attention...", JOptionPane.WARNING_MESSAGE, null);
                    return;
                }
                else

                    workSpace.insertElement(current.getRung(),
                                            current.getRow(), current.getColumn(),
                                            "ae04:coil", "ae04:parallel", "R", null, null, null, current.getRow(), current.getColumn()); // Coil
                break;
            // The check only applies when a cell is selected. With no selection the dialog still
            // opens, and createFunctionBlock then appends a new rung.
            case 0x04: // Funktionsblock
                if (current != null)

                    if (current.getElement() == 35 || current.getElement() == 36 ||
                        current.getElement() == 39 || current.getElement() == 38) {
                        Toolkit.getDefaultToolkit().beep();
                        JOptionPane.showMessageDialog(this.main, "Invalid operation...", "Attention...", JOptionPane.WARNING_MESSAGE, null);
                        return;
                    }
                mod = 0;
                // The validity of a multiple selection is checked only when a cell is selected.
                if (current != null && workSpace.isMultipleSelectionActive() && !workSpace.isMultipleSelectionValid()) {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(this.main, "The selection you have made is not valid.\nPlease make a valid selection.", "Attention...", JOptionPane.WARNING_MESSAGE, null);
                    return;
                }
                FBSelection.getFBFrame(this);
                break;
            // Because of operator precedence this reads as current != null and (codes 4 to 9, or
            // 36, 38, 39). Blocks to the right are therefore refused next to coils and on the
            // three reserved codes.
            case 0x05: // Funktionsblock rechts neben der jetzigen Zelle
                if (current!=null && (current!=null &&
                    current.getElement() > 3 &&
                    current.getElement() < 10 ||
                    current.getElement() == 38 || current.getElement() == 39 || current.getElement() == 36)) {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(this.main, "Invalid operation...", "Attention...", JOptionPane.WARNING_MESSAGE, null);
                    return;
                }
                mod = 1;
                if (current != null && workSpace.isMultipleSelectionActive() && !workSpace.isMultipleSelectionValid()) {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(this.main, "The selection you have made is not valid.\nPlease make a valid selection.", "Attention...", JOptionPane.WARNING_MESSAGE, null);
                    return;
                }
                FBSelection.getFBFrame(this);
                break;
            // Rejects codes 4 to 9, 35, 36, 38 and 39. Unlike the two modes above, the
            // multiple-selection check that follows runs even when no cell is selected.
            case 0x06: // Funktionsblock parallel zur jetzigen Zelle
                if (current!=null && (current!=null &&
                    current.getElement() > 3 &&
                    current.getElement() < 10 ||
                    current.getElement() == 35 ||
                    current.getElement() == 36 ||
                    current.getElement() == 38 || current.getElement() == 39)) {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(this.main, "Invalid operation...", "Attention...", JOptionPane.WARNING_MESSAGE, null);
                    return;
                }
                mod = 2;
                if (workSpace.isMultipleSelectionActive() && !workSpace.isMultipleSelectionValid()) {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(this.main, "The selection you have made is not valid.\nPlease make a valid selection.", "Attention...", JOptionPane.WARNING_MESSAGE, null);
                    return;
                }
                FBSelection.getFBFrame(this);
                break;
            // A jump is accepted only on codes 4 to 9 and never with a multiple selection. The
            // final two arguments are -2, -2 instead of a cell position.
            case 0x07: // Jump
                if (current == null) {
                    workSpace.insertRung(workSpace.getNumberOfRung(), 2, null, null, null);
                }
                else if (current.getElement() < 4 || current.getElement() > 9 || workSpace.isMultipleSelectionActive()) {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(this.main, "Invalid operation...", "Attention...", JOptionPane.WARNING_MESSAGE, null);
                    return;
                }
                else
                    workSpace.insertElement(current.getRung(),
                                            current.getRow(), current.getColumn(),
                                            "ae04:jump", "ae04:parallel", "R", null, null, null, -2, -2); // Jump
                break;
            // Inserts at the current rung's own index, so the new rung lands before it.
            case 0x08: // Neue Kette vor der aktuellen
                if (current == null) {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(this.main, "Invalid operation...", "Attention...", JOptionPane.WARNING_MESSAGE, null);
                    return;
                }
                workSpace.insertRung(current.getRung(), 1, null, null, null);
                break;
            // Inserts at the index one past the current rung, so the new rung lands after it.
            case 0x09: // Neue Kette nach der aktuellen
                if (current == null) {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(this.main, "Invalid operation...", "Attention...", JOptionPane.WARNING_MESSAGE, null);
                    return;
                }
                workSpace.insertRung(current.getRung() + 1, 1, null, null, null);
                break;
            // A selection is required. Rung cells (35) delete the whole rung; any other allowed
            // cell deletes just that element, passing its row and column as both the start and the
            // end position.
            case 0x0a: // Delete
                if (current == null || (
                    current != null && (current.getElement() == 36 ||
                                        current.getElement() == 39 ||
                                        current.getElement() == 38))) {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(this.main, "Invalid operation...", "Attention...", JOptionPane.WARNING_MESSAGE, null);
                    return;
                }
                else if (current.getElement() == 35) // rung
                    workSpace.deleteRung(current.getRung());
                else
                    workSpace.deleteElement(current.getRung(), current.getRow(), current.getColumn(),
                                            current.getRow(), current.getColumn());
                break;
        }
    }

    /**
     * Diese Funktion wird nach der Auswahl im Funktionsblock-Dialog aufgerufen.
     * Abhängig vom aktuellen Modus wird ein neuer Funktionsblock eingefügt
     * oder die aktuelle Zelle durch den gewählten Funktionsblock ersetzt.
     * @param type FB Typ
     * @param input Der Vektor von Strings mit den Namen von alle Eingänge
     * @param output Der Vektor von Strings mit den Namen von alle Ausgänge
     */
    public void createFunctionBlock(String type, Vector input, Vector output) {
        // Without a selection, the block is appended as a new rung of kind 4, whatever mod holds.
        if (current == null)
            workSpace.insertRung(workSpace.getNumberOfRung(), 4, type, input, output);
        else
            switch (mod) {
                case 0: // Serie
                    // Mode 0 mirrors the series-contact button: the block goes before the
                    // selection's first row and column, or before the current cell.
                    if (workSpace.isMultipleSelectionActive()) {
                        workSpace.insertElement(workSpace.getMSRung(), workSpace.getMSMinRow(),
                                                workSpace.getMSMinColumn(),
                                                "ae04:functionBlock", "ae04:series", "L", type, input, output, workSpace.getMSMinRow(), workSpace.getMSMinColumn());
                    }
                    else
                        workSpace.insertElement(current.getRung(),
                                                current.getRow(), current.getColumn(),
                            "ae04:functionBlock", "ae04:series", "L", type, input, output, current.getRow(), current.getColumn());
                    break;
                // Mode 1 uses the same position arithmetic as the right series contact, either the
                // selection's adjusted maximum column or the cell's column plus its width.
                case 1: // Serie Right
                    if (workSpace.isMultipleSelectionActive())
                        workSpace.insertElement(workSpace.getMSRung(),
                                                workSpace.getMSMinRow(), workSpace.getMSMaxColumn() - workSpace.getMSColumnModifier(), "ae04:functionBlock",
                                                "ae04:series", "R", type, input, output, workSpace.getMSMinRow(), workSpace.getMSMaxColumn() + 1);
                    else
                        workSpace.insertElement(current.getRung(),
                                                current.getRow(), current.getColumn(),
                            "ae04:functionBlock", "ae04:series", "R", type, input, output, current.getRow(), current.getColumn() + current.getCelWidth());
                    break;
                // Mode 2 uses the parallel placement: the row plus the selection's row modifier,
                // or the row plus the cell's height.
                case 2: // Parallel
                    if (workSpace.isMultipleSelectionActive())
                        workSpace.insertElement(workSpace.getMSRung(),
                                                workSpace.getMSMinRow(), workSpace.getMSMinColumn(), workSpace.getMSMaxColumn() - workSpace.getMSColumnModifier(),
                                                "ae04:functionBlock", "ae04:parallel", "R", type, input, output, workSpace.getMSMinRow() + workSpace.getMSRowModifier(), workSpace.getMSMinColumn());
                    else
                        workSpace.insertElement(current.getRung(), current.getRow(), current.getColumn(), "ae04:functionBlock", "ae04:parallel", "R", type, input, output, current.getRow() + current.getCelHeight(), current.getColumn());
                    break;
                // Replaces the current block with the chosen type and port names, and gives every
                // port an empty value, so earlier variable assignments are dropped. Example: two
                // inputs and one output give the values ["", ""] and [""].
                case 3: // modify Input and Output
                    Vector<String> inputVars = new Vector<>(), outputVars = new Vector<>();
                    int i;
                    // alle Variablen werden geleert
                    for (i = 0; i < input.size(); i++)
                        inputVars.add("");
                    for (i = 0; i < output.size(); i++)
                        outputVars.add("");
                    workSpace.changeComponent(current.getRung(),
                                              current.getRow(), current.getColumn(),
                                              "ae04:functionBlock",
                                              type,
                                              input,
                                              inputVars,
                                              output,
                                              outputVars);
                    break;
                // Reached only if mod holds a value outside 0 to 3; every assignment shown here
                // uses one of those four values.
                default: // Unbekannter Modus
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(this.main, "Error...", "Attention...", JOptionPane.WARNING_MESSAGE, null);
            }
    }
}
