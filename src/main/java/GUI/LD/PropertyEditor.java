/*
 * Shows a modal dialog for editing one ladder element. It has a read-only element name, a type
 * chooser with a legend for contacts, coils and function blocks, and either a label text field or
 * one combo box per input and output connection. createPropertyPanel rebuilds the dialog content
 * on every call and wires the shared Save button to the cel controller or to the label controller.
 * Each combo pick is recorded in the modify array at the same index as that combo in vars.
 * Choosing a new type replaces the workspace's current cel with a new cel of that type, keeping
 * its rung, row, column, wire, name and dimension. The constructor must run first, because it
 * creates the dialog, the Save button and the fields that every later call reuses.
 */
package GUI.LD;

import GUI.LD.cel.Cel;
import GUI.LD.cel.ContactCel;
import GUI.LD.cel.FunctionBlockCel;
import GUI.common.abstractInternalFrame.logicControl.AbstractJInternalLogicControl;
import GUI.controller.CelController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * JPanel che permette di visualizzare le proprietà di un elemento.
 *
 */

public class PropertyEditor extends JPanel implements ItemListener {
    private static final long serialVersionUID = 1L;
    /**
     * Owning logic-control window; it supplies the dialog's parent frame and the workspace whose
     * current cel is renamed or replaced.
     */
    private AbstractJInternalLogicControl main;
    private final static String iconPath = "/GUI/Icons/Menu/";
    /**
     * Reused across calls: clear() empties it and createPropertyPanel refills it with the top and
     * bottom panels.
     */
    JPanel celPanel;
    JPanel topPanel, bottomPanel;
    JScrollPane sp;
    JTextField Element_Field;
    /**
     * Combo boxes handed in by the caller, inputs first and then outputs; index i here matches
     * modify[i]. A single combo whose item 0 is null marks the label case instead.
     */
    JComboBox[] vars;
    JComboBox Type_Field;
    /**
     * One Save button shared by every call; its listeners would pile up from call to call, so each
     * rebuild starts with clear().
     */
    JButton salva;
    Label_Controller cntr;
    /**
     * Values picked in the dialog, one slot per input and output row, filled by itemStateChanged;
     * slots never touched stay null. In the label case slot 0 holds the accepted new label.
     */
    String[] modify;
    CelController inner_contr;
    /**
     * Listener on Type_Field that swaps the current cel when a new type is selected; it is
     * detached while the combo is refilled.
     */
    Change_Policy change;
    
    /**
     * Modal dialog, so setVisible(true) blocks the caller until Save, Cancel or closing hides it.
     */
    JDialog PEDialog;

    /**
     * Drives the label text field: it remembers the label last set or accepted, and on Save asks
     * the controller to accept the new text before committing it.
     */
    class Label_Controller implements ActionListener {
        /**
         * Label as last set or accepted; the comparison base for the next Save.
         */
        String memory;
        JTextField field;
        CelController controller;

        public Label_Controller(CelController contr) {
            controller = contr;
            field = new JTextField();
        }

        /**
         * Sets both the remembered value and the visible text, so a Save with no edit returns at
         * once.
         */
        public void setString(String s) {
            memory = s;
            field.setText(s);
        }

        public void actionPerformed(ActionEvent ae) {
            if (field.getText().equals(memory))
                return;
            // controller.replace(new, old) decides acceptance: a result equal to the old label
            // counts as rejected, and the field is reverted to it. For example, with memory "A"
            // and text "B", a result other than "A" stores "B" in modify[0] and renames A to B
            // across the workspace.
            if (!memory.equals(controller.replace(field.getText(), memory))) {
                modify[0] = field.getText();
                // An empty previous label has nothing to rename, so the Save event is forwarded to
                // the controller instead.
                if (!memory.equals(""))
                    main.getWorkSpace().renameVariable(memory, field.getText(),
                            true);
                else
                    controller.actionPerformed(ae);
                // The accepted text becomes the new base, so saving again with no edit does
                // nothing.
                memory = field.getText();
            } else
                field.setText(memory);
        }

        public JTextField getField() {
            return this.field;
        }

        public CelController getController() {
            return this.controller;
        }
    }

    /**
     * Type codes offered per element kind; createPropertyPanel picks the list from the element
     * name, and the matching legend below explains each entry.
     */
    final String[] contact_list = { "HL",
                                    "LL",
                                    "PET",
                                    "NET"};

    final String[] coil_list = {"HL",
                                "LL",
                                "PET",
                                "NET",
                                "SET",
                                "RST"};
    
    final String[] function_block_list = {"AND",
                                          "OR",
                                          "NOT",
                                          "XOR",
                                          "SET",
                                          "ADD",
                                          "SUB",
                                          "MUL",
                                          "DIV",
                                          "MOD",
                                          "E",
                                          "NE",
                                          "LT",
                                          "LTE",
                                          "GT",
                                          "GTE",
                                          "MAX",
                                          "MIN",
                                          "ABS",
                                          "RAND",
                                          "CU",
                                          "CD",
                                          "CUD",
                                          "TON",
                                          "TOFF"
                                          };
    
    /**
     * Texts shown by the legend button; message is pointed at one of these three when the type
     * combo is filled.
     */
    final String contact_legend = new String("Contact Legend\n" +
                                             "\n" +
                                             "HL - Contact on high level detection\n" +
                                             "LL - Contact on low level detection\n" +
                                             "PET - Contact with positive (rising) edge transition detection\n" +
                                             "NET - Contact with negative (falling) edge transition detection");
    
    final String coil_legend = new String("Coil Legend\n" +
                                          "\n" +
                                          "HL - Coil on high level detection\n" +
                                          "LL - Coil on low level detection\n" +
                                          "PET - Coil with positive (rising) edge transition detection\n" +
                                          "NET - Coil with negative (falling) edge transition detection\n" +
                                          "SET - Coil with set action\n" +
                                          "RST - Coil with reset action");
        
    final String function_block_legend = new String("Function Block Legend\n" +
                                                    "\n" +
                                                    "AND - BOOLEAN AND\n" +
                                                    "OR - BOOLEAN OR\n" +
                                                    "NOT - NUMERICAL NEGATION\n" +
                                                    "XOR - EXCLUSIVE OR\n" +
                                                    "SET - 1 GAIN\n" +
                                                    "ADD - ADDITION\n" +
                                                    "SUB - SUBTRACTION\n" +
                                                    "MUL - MULTIPLICATION\n" +
                                                    "DIV - DIVISION\n" +
                                                    "MOD - MODULE\n" +
                                                    "E - EQUAL\n" +
                                                    "NE - NOT EQUAL\n" +
                                                    "LT - LESS THAN\n" +
                                                    "LTE - LESS THAN OR EQUAL\n" +
                                                    "GT - GREATER THAN\n" +
                                                    "GTE - GREATER THAN OR EQUAL\n" +
                                                    "MAX - MAXIMUM\n" +
                                                    "MIN - MINIMUM\n" +
                                                    "ABS - ABSOLUTE VALUE\n" +
                                                    "RAND - RANDOM VALUE\n" +
                                                    "CU - COUNTER UP\n" +
                                                    "CD - COUNTER DOWN\n" +
                                                    "CUD - COUNTER UP/DOWN\n" +
                                                    "TON - TIMER ON\n" +
                                                    "TOFF - TIMER OFF");
        
    /**
     * Legend text for the element last shown; it keeps its earlier value when the element is none
     * of contact, coil or functionBlock.
     */
    String message;
    /**
     * Layout of the dialog's content pane: celPanel in row 0 and the Save/Cancel row in row 1,
     * both with 5-pixel insets and filling their cells.
     */
    GridBagLayout gridBagLayout;
    GridBagConstraints constraints;

    /**
     * Costruttore di {@link PropertyEditor}.
     * 
     * @param contr
     *            controller che gestisce l'editor
     * @param main
     *            finestra di controllo logico a cui appartiene l'editor
     */

    public PropertyEditor(CelController contr, AbstractJInternalLogicControl main) {
        this.main = main;
        inner_contr = contr;
        change = new Change_Policy();
        
        // The dialog is owned by the main window and created once; createPropertyPanel empties and
        // refills its content pane on every call.
        PEDialog = new JDialog(this.main.getMain());
        PEDialog.setModal(true);
        PEDialog.setTitle("Property editor...");
        gridBagLayout = new GridBagLayout();
        constraints = new GridBagConstraints();
        constraints.insets = new Insets(5,5,5,5);
        constraints.fill = GridBagConstraints.BOTH;
        PEDialog.getContentPane().setLayout(gridBagLayout);
       
        // The label controller shares the cel controller so it can validate renames through
        // replace().
        cntr = new Label_Controller(contr);
        celPanel = new JPanel();
        salva = new JButton("Save");
        Element_Field = new JTextField();
        // The element name is for display only; the element's type is changed through the type
        // combo, not through this field.
        Element_Field.setEditable(false);
        Type_Field = new JComboBox();
    }

    /**
     * Questo metodo crea il {@link PropertyEditor} per l'elemento 'element'.
     * 
     * @param element
     *            nome dell'elemento che si vuole editare.
     * @param type
     *            tipo corrente dell'elemento.
     * @param inputParametersName
     *            stringa dei parametri di input.
     * @param outputParametersName
     *            stringa dei parametri di output.
     * @param variables
     *            insieme delle variabili che possono essere assegnate ai
     *            parametri di input/output.
     */

    public void createPropertyPanel(String element, String type, String inputParametersName[],
            String outputParametersName[], JComboBox[] variables) {
        // One GridBagLayout serves celPanel, topPanel and bottomPanel. It keeps constraints per
        // component and copies c on each add, so changing c between adds leaves earlier cells
        // unchanged.
        GridBagLayout lay = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);

        c.fill = GridBagConstraints.BOTH;
        celPanel.setLayout(lay);
        topPanel = new JPanel();
        topPanel.setLayout(lay);
        bottomPanel = new JPanel();
        bottomPanel.setLayout(lay);
        
        // Clears and hides whatever an earlier call left in the dialog before the new content is
        // laid out.
        PEDialog.getContentPane().removeAll();
        PEDialog.setVisible(false);
        
        vars = variables;
        // Hidden while its contents are replaced, and shown again once they are rebuilt; clear()
        // also drops the Save listeners of the previous panel.
        celPanel.setVisible(false);
        clear();
        
        int in_row, out_row;
        // A null name array counts as zero rows.
        if (inputParametersName == null)
            in_row = 0;
        else
            in_row = Array.getLength(inputParametersName);
        
        if (outputParametersName == null)
            out_row = 0;
        else
            out_row = Array.getLength(outputParametersName);

        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.2;
        topPanel.add(new JLabel(" Element "), c);
        
        // format maps the internal name to its display text; Change_Policy later reads this text
        // back to decide which kind of cel to build.
        Element_Field.setText(format(element));
        Element_Field.setHorizontalAlignment(JTextField.CENTER);
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0.8;
        topPanel.add(Element_Field, c);
        
        // Se NON sono di tipo Jump o Start of rung posso mostrare il tipo dell'elemento
        if(!element.equals("start of rung") && !element.equals("jump")){ 
            c.gridx = 0;
            c.gridy = 1;
            topPanel.add(new JLabel(" Type"), c);

            Type_Field.removeAllItems();
            // The listener is removed before items are added and the current type is selected, so
            // filling the combo, which selects items, does not make Change_Policy replace the
            // current cel.
            Type_Field.removeItemListener(change);

            if (element.equals("contact")){
                for(int j=0; j<contact_list.length; j++){
                    Type_Field.addItem(contact_list[j]);
                }
                this.message = contact_legend;
            }
            
            if (element.equals("coil")){
                for(int j=0; j<coil_list.length; j++){
                    Type_Field.addItem(coil_list[j]);
                }
                this.message = coil_legend;
            }
            
            if (element.equals("functionBlock")){
                for(int j=0; j<function_block_list.length; j++){
                    Type_Field.addItem(function_block_list[j]);
                }
                this.message = function_block_legend;
            }
            
            // Selects the entry equal to the cel's current type; if none matches, the combo keeps
            // the selection it got while being filled.
            for(int j=0; j<Type_Field.getItemCount(); j++){
                if(((String)Type_Field.getItemAt(j)).equals(type)){
                    Type_Field.setSelectedIndex(j);
                    break;
                }
            }
            
            // Attached only now, so only a user's choice reaches Change_Policy.
            Type_Field.addItemListener(change);
            
            // LEGEND BUTTON
            
            JButton legendButton = new JButton();
            legendButton.setActionCommand("Legend");
            legendButton.setIcon(new ImageIcon(getClass().getResource(
                                                        iconPath + "legend.gif")));
            legendButton.setToolTipText("View legend");
            
            Dimension dim = new Dimension(20,20);
            legendButton.setMaximumSize(dim);
            legendButton.setMinimumSize(dim);
            legendButton.setPreferredSize(dim);
             
            // message is read at click time, so the legend follows the element kind of the latest
            // call.
            legendButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    JOptionPane.showMessageDialog(PEDialog, message,
                            "Legend", JOptionPane.INFORMATION_MESSAGE);
                }
            });
            // END LEGEND BUTTON
            
            JPanel typePanel = new JPanel(new BorderLayout());
            typePanel.add(Type_Field, BorderLayout.CENTER);
            typePanel.add(legendButton, BorderLayout.EAST);
            
            c.gridx = 1;
            c.gridy = 1;
            topPanel.add(typePanel, c);
        }

        // One slot per connection row, indexed like vars; for example, 2 inputs and 1 output give
        // in_row 2, out_row 1 and 3 slots.
        modify = new String[in_row + out_row];
        int i;
        System.gc();

        if (vars.length == 1 && vars[0].getItemAt(0) == null) { // LABEL CASE
            c.gridx = 0;
            c.gridy = 2;
            topPanel.add(new JLabel(" Label"), c);

            c.gridx = 1;
            c.gridy = 2;
            topPanel.add(cntr.getField(), c);
            
            // Item 1 of the single combo carries the current label; Save then goes through
            // Label_Controller instead of the cel controller.
            cntr.setString((String) vars[0].getItemAt(1));
            salva.addActionListener(cntr);
            salva.setEnabled(true);
        }
        else {
            // Otherwise Save goes straight to the cel controller, and each combo reports its picks
            // through itemStateChanged into modify.
            salva.addActionListener(cntr.getController());
            for (i = 0; i < in_row; i++) {
                c.gridx = 0;
                c.gridy = i;
                bottomPanel.add(new JLabel(" " + inputParametersName[i]), c);
                // Input row i uses vars[i] and grid row i.
                vars[i].addItemListener(this);

                c.gridx = 1;
                c.gridy = i;
                bottomPanel.add(vars[i], c);
                System.gc();
            }
            for (i = 0; i < out_row; i++) {
                c.gridx = 0;
                c.gridy = i + in_row;
                bottomPanel.add(new JLabel(" " + outputParametersName[i]), c);
                // Output rows follow the inputs, so output i sits in grid row in_row + i and uses
                // vars[in_row + i]; with 2 inputs, output 0 is vars[2].
                vars[in_row + i].addItemListener(this);

                c.gridx = 1;
                c.gridy = i + in_row;
                bottomPanel.add(vars[in_row + i], c);
                System.gc();
            }
        }
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        
        topPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Component ", TitledBorder.LEFT, TitledBorder.TOP, null));
        topPanel.setVisible(true);
        celPanel.add(topPanel, c);
        
        // The Connections box is added only when it has rows; the label case puts its row in the
        // top panel and leaves this one empty.
        if (bottomPanel.getComponentCount() > 0) {
            c.gridx = 0;
            c.gridy = 1;
            bottomPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Connections ", TitledBorder.LEFT, TitledBorder.TOP, null));
            bottomPanel.setVisible(true);
            celPanel.add(bottomPanel, c);
        }
        celPanel.setVisible(true);
       
        JButton annulla = new JButton("Cancel");
        annulla.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                PEDialog.setVisible(false);
            }
        });

        // Every Save click also hides the dialog, as Cancel does; the controller or label listener
        // added above is still attached as well.
        salva.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                PEDialog.setVisible(false);
            }
        });
        
        JPanel butt_pan = new JPanel();
        butt_pan.add(salva);
        butt_pan.add(annulla);
        
        constraints.gridx = 0;
        constraints.gridy = 0;
        PEDialog.getContentPane().add(celPanel, constraints);
        
        constraints.gridx = 0;
        constraints.gridy = 1;
        PEDialog.getContentPane().add(butt_pan, constraints);
        
        // Sizes the dialog to its content before centring it, since the position uses its width
        // and height.
        PEDialog.pack();
        
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        
        // Centres the dialog on screen; for example, a 1920x1080 screen and a 400x300 dialog give
        // location (760, 390).
        PEDialog.setLocation((int)((dim.getWidth() - PEDialog.getWidth()) / 2), (int)((dim.getHeight() - PEDialog.getHeight()) / 2));
        // Because the dialog is modal, this call returns only after the dialog is hidden.
        PEDialog.setVisible(true);
        System.gc();
    }

    /**
     * Maps the five internal element names to their display text; any other name gives null.
     */
    public String format(String text) {
        if (text.equals("contact"))
            return new String("Contact");
        if (text.equals("coil"))
            return new String("Coil");
        if (text.equals("functionBlock"))
            return new String("Function Block");
        if (text.equals("jump"))
            return new String("Jump");
        if (text.equals("start of rung"))
            return new String("Start of Rung");
        return null;
    }
    
    /**
     * Reverses format for Function Block; other display names are lowercased, so "Start of Rung"
     * becomes "start of rung", which matches format's keys.
     */
    public String unformat(String text){
        if(text.equals("Function Block"))
            return new String("functionBlock");
        return text.toLowerCase();
    }

    /**
     * Questo metodo permette di conoscere l'insieme dei parametri modificati.
     * 
     * @return un array di stringhe contenente i valori dei parametri
     *         modificati.
     */

    public String[] getModified() {
        // Returns the field itself, which each createPropertyPanel call replaces with a new array.
        return modify;
    }

    /**
     * Each pick enables Save and stores the chosen item in modify at the index of the combo that
     * fired; deselection events are ignored.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            salva.setEnabled(true);
            JComboBox tmp = (JComboBox) e.getSource();
            // Matches by reference, so the slot follows the combo's position in vars.
            for (int i = 0; i < vars.length; i++) {
                if (tmp == vars[i])
                    modify[i] = (String) tmp.getSelectedItem();
            }
            return;
        }
    }

    /**
     * Empties celPanel and detaches the Save listeners, so the next panel starts with none.
     */
    public void clear() {
        celPanel.removeAll();
        // snapshot of the listeners, so that every one of them gets removed
        ActionListener[] listeners = salva.getActionListeners();
        for (int i = 0; i < listeners.length; i++)
            salva.removeActionListener(listeners[i]);
    }
    
    /**
     * Rebuilds the workspace's current cel whenever a different type is chosen, picking the cel
     * class from the element's display text.
     */
    class Change_Policy implements ItemListener{
        public void itemStateChanged(ItemEvent e) {
            // A combo change fires DESELECTED for the old item and SELECTED for the new one; only
            // the latter acts.
            if(e.getStateChange() == ItemEvent.DESELECTED)
                return;
            
            // With one item or none there is no real choice, so nothing is replaced.
            if(Type_Field.getItemCount() > 1){
                Cel actual = main.getWorkSpace().getCurrent();
                String new_type = (String) e.getItem();
                
                if(Element_Field.getText().equals(format("contact"))){
                    // Copies the current cel's position, wire, name and dimension into a new
                    // ContactCel carrying the chosen type.
                    main.getWorkSpace().setCurrent(new ContactCel(actual.getRung(), actual.getRow(), actual.getColumn(), actual.getWire(), actual.getElementName(), new_type, actual.getDimension()));
                }
                
                if(Element_Field.getText().equals(format("coil"))){
                    // Coils are rebuilt with the same ContactCel constructor and the same copied
                    // fields as contacts.
                    main.getWorkSpace().setCurrent(new ContactCel(actual.getRung(), actual.getRow(), actual.getColumn(), actual.getWire(), actual.getElementName(), new_type, actual.getDimension()));
                }
                
                if(Element_Field.getText().equals(format("functionBlock"))){
                    Vector input = new Vector();
                    Vector output = new Vector();
                    
                    // Builds the lookup key from the internal name and the type, for example
                    // "functionBlock_ADD".
                    String text = unformat(Element_Field.getText()) + "_" +  new_type;
                    
                    // function block codes start at 10
                    switch(CelElementsTable.getElementCode(text) - 10){
                    
                        // Each case sets the pin names for that block. A code of 15 gives case 5,
                        // inputs IN1 and IN2 and output Q. A code outside 10 to 34 matches no case
                        // and yields a block with no pins.
                        case 0:
                        case 1:{
                            input.add("IN");
                            
                            output.add("Q");
                            break;
                            }
                        
                        case 2:
                        case 3:
                        case 4:{
                            input.add("IN2");
                            break;
                            }
                        
                        case 5:
                        case 6:
                        case 7:
                        case 8:{
                            input.add("IN1");
                            input.add("IN2");
                            
                            output.add("Q");
                            break;
                            }
                        
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:{
                            input.add("IN1");
                            input.add("IN2");
                            break;
                            }
                        
                        case 15:
                        case 16:
                            input.add("RESET");
                            input.add("PV");
                            output.add("CV");
                            break;
                        
                        case 17:
                            input.add("CD");
                            input.add("RESET");
                            input.add("LOAD");
                            input.add("PV");
                            output.add("QD");
                            output.add("CV");
                            break;
                        
                        case 18:
                        case 19:
                            input.add("PT");
                            output.add("ET");
                            break;
                            
                        case 20:
                            input.add("IN");
                            output.add("Q");
                            break;
                        
                        case 21:
                        case 22:{
                            input.add("IN1");
                            input.add("IN2");
                            
                            output.add("Q");
                            break;
                            }
                        
                        case 23:{
                            input.add("IN");
                            input.add("Base");
                            
                            output.add("Q");
                            break;
                            }
                        
                        case 24:{
                            input.add("Base");
                            
                            output.add("Q");
                            break;
                            }
                    }
                    
                    // Pin names are copied in the order they were added to the vectors, and every
                    // pin value starts as an empty string.
                    String[] input_names = new String[input.size()];
                    String[] input_values = new String[input.size()];
                    
                    for(int i=0; i<input_names.length; i++){
                        input_names[i]=(String)(input.elementAt(i));
                        input_values[i]="";
                    }
                    
                    String[] output_names = new String[output.size()];
                    String[] output_values = new String[output.size()];
                    
                    for(int i=0; i<output_names.length; i++){
                        output_names[i]=(String)(output.elementAt(i));
                        output_values[i]="";
                    }
                    
                    // The new function block replaces the current cel with fresh empty
                    // connections, so assignments made under the old type are not carried over.
                    main.getWorkSpace().setCurrent(new FunctionBlockCel(actual.getRung(), actual.getRow(), actual.getColumn(), actual.getWire(), actual.getElementName(), new_type, actual.getDimension(), input_names, input_values, output_names, output_values));
                }
                
                // Function blocks are redrawn through the controller; contacts and coils instead
                // refresh the dialog and copy the first combo's selection into modify[0].
                if(Element_Field.getText().equals(format("functionBlock")))
                    inner_contr.draw();
                else{
                    // The content pane is hidden while modify[0] is updated, then shown again, and
                    // the dialog is packed to its content size.
                    PEDialog.getContentPane().setVisible(false);
                    modify[0] = (String)vars[0].getSelectedItem();
                    PEDialog.getContentPane().setVisible(true);
                    
                    PEDialog.pack();
                    PEDialog.setVisible(true);
                }
            }
            else
                return;
        }
    }
}
