/*
 * Builds and drives a Swing panel for one category of dictionary variables. The upper part is a
 * list of declared variables backed by dic.getModel(code). The lower part is a form with a name,
 * four type radio buttons, an initial value editor and a comment. The chosen type is kept in the
 * booleans f and s and combined as 2·f + s, so input is 0, output 1, internal 2 and constant 3.
 * refresh runs later on the event thread, switches the category code and picks the value editor
 * from (code - 1) % 5: boolean, integer, real, the h/m/s/ms time fields, or plain text. List
 * clicks fill the form through populate and record actual_var_index and pre_value, which the Add,
 * Apply, Delete, move and order buttons then pass, with a new Variable, to the dictionary's add,
 * change, replaceItem, exchange, multi and sort methods.
 */
package GUI.common.JInternalFrame.dictionary;

import GUI.Dictionary.AllowedBooleanTextField;
import GUI.Dictionary.AllowedNaturalNumberTextField;
import GUI.Dictionary.AllowedNumberTextField;
import GUI.Dictionary.AllowedTextField;
import GUI.Dictionary.Variable;
import GUI.controller.VarController;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.UIResource;

/**
 * <p>Title: MyVarPanel</p>
 *
 * <p>Description: onto right of dictionary allows the names variables
 * definition.</p>
 *
 */
public class MyVarPanel extends JPanel implements ActionListener,
    MouseListener, ListSelectionListener, PropertyChangeListener {
    /** path icons */
    public static final String iconPath = "/GUI/Icons/Dictionary/";
    /** font title border */
    private Font titleBorderFont;
    /** font buttons */
    private Font buttonFont;
    /** font element */
    private Font elementFont;
    /** font types */
    private Font typesFont;
    /** dictionary */
    private JInternalDictionary dic;
    /** current variable code */
    private int code;
    /** index of actual variable */
    private int actual_var_index;
    /** old index */
    private int from = -1;
    /** actual variable added or modification */
    private Variable actual;
    /** previously name */
    private String pre_value;

    /** initial value label */
    private JLabel Initial_value_Label;
    /** name label */
    private JLabel Name_Label;
    /** h label */
    private JLabel h_lab;
    /** m label */
    private JLabel m_lab;
    /** s label */
    private JLabel s_lab;
    /** ms label */
    private JLabel ms_lab;
    /** JList  contains names of variables */
    private JList list;
    /** high bit of the variable type (internal or constant) */
    private boolean f;
    /** low bit of the variable type (output or constant) */
    private boolean s;
    /** boolean disabled */
    private boolean disabled;

    /** Input_Button */
    private JRadioButton input_button;
    /** Output_Button */
    private JRadioButton output_button;
    /** Internal_Button */
    private JRadioButton internal_button;
    /** Constant_Button */
    private JRadioButton constant_button;
    /** Deselect_Button */
    private JRadioButton deselect_button;
    /** Move_Up button */
    private JButton Move_Up;
    /** Move_Down button */
    private JButton Move_Down;
    /** Order_By button */
    private JButton Order_By;
    /** Add_Variable button */
    private JButton Add_Variable;
    /** Apply_Changes button */
    private JButton Apply_Changes;
    /** Delete_Variable button */
    private JButton Delete_Variable;
    /** Field name */
    private AllowedTextField name_field;
    /** text field */
    private JTextField value_field;
    /** text field input */
    private AllowedTextField text_field;
    /** boolean field */
    private AllowedBooleanTextField booleanField;
    /** integer field */
    private AllowedNumberTextField integerField;
    /** real field */
    private AllowedNumberTextField realField;
    /** h field */
    private AllowedNaturalNumberTextField h_text;
    /** m field */
    private AllowedNaturalNumberTextField m_text;
    /** s field */
    private AllowedNaturalNumberTextField s_text;
    /** ms field */
    private AllowedNaturalNumberTextField ms_text;
    /** field comment */
    private JTextArea comment_field;
    /** JScrollPane */
    private JScrollPane scr;
    /** value_pan*/
    private JPanel value_pan;
    /** tolerance in pixels below the last list element */
    private final double fitness = 20.0;
    /** Order PopupMenu */
    private Order_PopupMenu popup;

    /**
     * Constructor
     * @param dic JInternalDictionary
     * @param var_code current variable code
     */
    public MyVarPanel(JInternalDictionary dic, int var_code) {
        // JPanel is set up first; dic and code are stored before anything else because the list
        // model, every action handler and the refresh queued at the end of the constructor read
        // them.
        super();
        this.dic = dic;
        this.code = var_code;
        /** associate icon radio button to UIManager */
        UIManager.put("RadioButton.icon", new RadioIconRenderer());
        /** titleBorderFont  font of components */
        titleBorderFont = new Font("Dialog", Font.PLAIN, 12);
        /** buttonFont  font of components */
        buttonFont = new Font("Dialog", Font.PLAIN, 12);
        /** elementFont  font of components */
        elementFont = new Font("Dialog", Font.PLAIN, 12);
        /** types font text field */
        typesFont = new Font("Dialog", Font.ITALIC, 12);
        /** initial value label  */
        Initial_value_Label = new JLabel("  Initial value ");
        // The labels and most fields share the plain 12-point Dialog font, while the type buttons
        // and text_field use the italic typesFont.
        Initial_value_Label.setFont(elementFont);
        /** name label */
        Name_Label = new JLabel("  Name  ");
        Name_Label.setFont(elementFont);
        /** input field */
        text_field = new AllowedTextField();
        // text_field is the editor refresh falls back to for the text category, for example code 5
        // since (5 - 1) % 5 is 4, and it is also the first editor placed in value_pan below.
        text_field.setColumns(10);
        text_field.setFont(typesFont);
        /** time formatter  */
        NumberFormat hourFormat = NumberFormat.getIntegerInstance(Locale.
            ITALIAN);
        hourFormat.setMaximumIntegerDigits(2);
        NumberFormat minutesFormat = NumberFormat.getIntegerInstance(Locale.
            ITALIAN);
        minutesFormat.setMaximumIntegerDigits(2);
        NumberFormat secondFormat = NumberFormat.getIntegerInstance(Locale.
                                                                    ITALIAN);
        secondFormat.setMaximumIntegerDigits(2);
        NumberFormat millisecondFormat = NumberFormat.getIntegerInstance(Locale.
            getDefault());
        millisecondFormat.setMaximumIntegerDigits(4);
        /** field h */
        h_text = new AllowedNaturalNumberTextField();
        h_text.setColumns(2);
        // Each of the four time fields feeds propertyChange, which turns an emptied field into 0
        // and carries an overflowing unit into the next larger one.
        h_text.addPropertyChangeListener(this);
        h_text.setFont(elementFont);
        /** label h */
        h_lab = new JLabel("h");
        h_lab.setFont(elementFont);
        /** field m */
        m_text = new AllowedNaturalNumberTextField();
        m_text.setColumns(2);
        // Unlike the hours, seconds and milliseconds fields, which react to every property change,
        // the minutes field is registered only for "value" changes; the carry code in
        // propertyChange sends it such "value" events directly.
        m_text.addPropertyChangeListener("value", this);
        m_text.setFont(elementFont);
        /** label m */
        m_lab = new JLabel("m");
        m_lab.setFont(elementFont);
        /** field s */
        s_text = new AllowedNaturalNumberTextField();
        s_text.setColumns(2);
        s_text.addPropertyChangeListener(this);
        s_text.setFont(elementFont);
        /** label s */
        s_lab = new JLabel("s");
        s_lab.setFont(elementFont);
        /** field ms */
        ms_text = new AllowedNaturalNumberTextField();
        // Four columns leave room for milliseconds up to 999, while hours, minutes and seconds get
        // two.
        ms_text.setColumns(4);
        ms_text.addPropertyChangeListener(this);
        ms_text.setFont(elementFont);
        /** label ms */
        ms_lab = new JLabel("ms");
        ms_lab.setFont(elementFont);
        /** integer formatter  */
        NumberFormat integerFormat = NumberFormat.getIntegerInstance(Locale.
            ITALIAN);
        integerFormat.setMaximumIntegerDigits(6);
        integerFormat.setParseIntegerOnly(true);
        /** formatted textfield integer */
        integerField = new AllowedNumberTextField();
        integerField.setColumns(8);
        // The integer and real editors also report value changes so that propertyChange can put 0
        // back into them when they are emptied.
        integerField.addPropertyChangeListener("value", this);
        /** real formatter  */
        NumberFormat realFormat = NumberFormat.getIntegerInstance(Locale.
            ITALIAN);
        realFormat.setMaximumIntegerDigits(6);
        realFormat.setParseIntegerOnly(false);
        /** formatted field real */
        realField = new AllowedNumberTextField();
        realField.setColumns(8);
        realField.addPropertyChangeListener("value", this);
        /** boolean formatter  */
        NumberFormat booleanFormat = NumberFormat.getIntegerInstance(Locale.
            getDefault());
        booleanFormat.setMaximumIntegerDigits(1);
        /** field boolean */
        booleanField = new AllowedBooleanTextField();
        // booleanField has no property listener, so propertyChange never sees it.
        booleanField.setColumns(2);
        /** JList */
        list = new JList();
        // The list's own default renderer is handed to AECellRenderer, so every cell goes through
        // that wrapper.
        list.setCellRenderer(new AECellRenderer(list.getCellRenderer()));
        // The mouse listener drives selection-to-form filling in mouseClicked and drag reordering
        // in mousePressed/mouseReleased, while the selection listener only recolours the selection
        // during a drag.
        list.addMouseListener(this);
        list.getSelectionModel().addListSelectionListener(this);
        /** set panel a gridbaglayout */
        setLayout(new GridBagLayout());
        GridBagConstraints constr = new GridBagConstraints();
        GridBagConstraints constr2 = new GridBagConstraints();
        /** add model to JList */
        if (code != -1) {
            // With code -1 no category is chosen, so the list keeps the empty model JList starts
            // with.
            list.setModel(dic.getModel(code));
        }
        /**  deselect button variable selected */
        ButtonGroup types = new ButtonGroup();
        // deselect_button joins the type group but is never added to a panel; selecting it leaves
        // none of the visible type buttons selected, which is how the form shows "no type" and
        // what Add and Apply reject.
        deselect_button = new JRadioButton();
        types.add(deselect_button);
        /** panel for selected variables */
        JPanel Var_Pan = new JPanel();
        Var_Pan.setLayout(new GridBagLayout());
        /** space panel */
        JPanel space = new JPanel();
        space.setPreferredSize(new Dimension(1, 1));
        constr2.gridwidth = GridBagConstraints.REMAINDER;
        constr2.fill = GridBagConstraints.BOTH;
        // constr2 uses REMAINDER and BOTH, so every block added with it to Var_Pan takes a full
        // row stacked top to bottom; the small space panels are 1-3 pixel spacers between those
        // rows.
        Var_Pan.add(space, constr2);
        /** Name panel  with name field */
        /** name field */
        name_field = new AllowedTextField();
        // The name editor is pinned at 140x18 so the GridBagLayout cannot stretch or shrink it.
        setFixedSize(name_field, new Dimension(140, 18));
        /** set max size */
        name_field.setAutoscrolls(false);
        name_field.setMaximumSize(name_field.getPreferredSize());
        JPanel name_pan = new JPanel();
        name_pan.setLayout(new GridBagLayout());
        GridBagConstraints name_constraints = new GridBagConstraints();
        name_constraints.anchor = GridBagConstraints.WEST;
        name_pan.add(Name_Label, name_constraints);
        // The empty JPanel with weight 1 absorbs the spare width, pushing the label to the left
        // edge and the name field to the right.
        name_constraints.weightx = 1.0;
        name_constraints.weighty = 1.0;
        name_pan.add(new JPanel(), name_constraints);
        name_constraints.weightx = 0.0;
        name_constraints.weighty = 0.0;
        name_pan.add(name_field, name_constraints);
        Var_Pan.add(name_pan, constr2);
        /** space panel between name and type */
        space = new JPanel();
        space.setPreferredSize(new Dimension(1, 2));
        Var_Pan.add(space, constr2);
        /** types */
        JPanel types_pan = new JPanel(new GridLayout(2, 2));
        // GridLayout(2, 2) lays the type buttons out as Input and Output on the top row and
        // Internal and Constant below, in the order they are added.
        types_pan.setBorder(BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder(EtchedBorder.LOWERED),
                                                             "Types",
                                                             TitledBorder.
                                                             LEFT,
                                                             TitledBorder.
                                                             TOP,
                                                             elementFont));
        /** Input_Button */
        input_button = new JRadioButton("Input");
        // Each type button gets its own coloured GIF pair from iconPath, so these four do not use
        // the default radio icon installed above.
        input_button.setIcon(new ImageIcon(getClass().getResource(iconPath +
            "radio_red.gif")));
        input_button.setSelectedIcon(new ImageIcon(getClass().getResource(
            iconPath +
            "radio_red_selected.gif")));
        input_button.setFocusable(false);
        input_button.setFont(typesFont);
        input_button.addActionListener(this);
        // The text colour of each type button comes from the matching VarController constant.
        input_button.setForeground(VarController.INPUT_COLOR);
        input_button.setOpaque(true);
        types.add(input_button);
        types_pan.add(input_button);
        /** Ouput_button */
        output_button = new JRadioButton("Output");
        output_button.setIcon(new ImageIcon(getClass().getResource(iconPath +
            "radio_green.gif")));
        output_button.setSelectedIcon(new ImageIcon(getClass().getResource(
            iconPath +
            "radio_green_selected.gif")));
        output_button.setFocusable(false);
        output_button.setFont(typesFont);
        output_button.addActionListener(this);
        output_button.setForeground(VarController.OUTPUT_COLOR);
        output_button.setOpaque(false);
        types.add(output_button);
        types_pan.add(output_button);
        /** Internal_Button */
        internal_button = new JRadioButton("Internal");
        internal_button.setIcon(new ImageIcon(getClass().getResource(iconPath +
            "radio_black.gif")));
        internal_button.setSelectedIcon(new ImageIcon(getClass().getResource(
            iconPath +
            "radio_black_selected.gif")));
        internal_button.setFocusable(false);
        internal_button.setFont(typesFont);
        internal_button.addActionListener(this);
        internal_button.setForeground(VarController.INTERNAL_COLOR);
        types.add(internal_button);
        types_pan.add(internal_button);
        /** Constant_Button */
        constant_button = new JRadioButton("Constant");
        constant_button.setIcon(new ImageIcon(getClass().getResource(iconPath +
            "radio_orange.gif")));
        constant_button.setSelectedIcon(new ImageIcon(getClass().getResource(
            iconPath +
            "radio_orange_selected.gif")));
        constant_button.setFocusable(false);
        constant_button.setFont(typesFont);
        constant_button.addActionListener(this);
        constant_button.setForeground(VarController.CONSTANT_COLOR);
        types.add(constant_button);
        types_pan.add(constant_button);

        Var_Pan.add(types_pan, constr2);
        space = new JPanel();
        space.setPreferredSize(new Dimension(1, 1));
        Var_Pan.add(space, constr2);
        /** value panel ***/
        value_pan = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        value_pan.add(Initial_value_Label, gc);
        // value_field always points at the editor currently shown for the category; it starts as
        // text_field and refresh or timer_istance swap the contents of value_pan later.
        value_field = text_field;
        setFixedSize(value_field, new Dimension(140, 20));
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        // Same layout trick as the name row: a weighted empty panel sits between the label and the
        // value editor.
        value_pan.add(new JPanel(), gc);
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        value_pan.add(value_field, gc);
        Var_Pan.add(value_pan, constr2);
        /** space panel */
        space = new JPanel();
        space.setPreferredSize(new Dimension(1, 3));
        Var_Pan.add(space, constr2);
        /** comment panel */
        JPanel comment_pan = new JPanel(new GridBagLayout());
        comment_pan.setBorder(BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder(EtchedBorder.LOWERED), "Comment",
                                                               TitledBorder.
                                                               LEFT,
                                                               TitledBorder.
                                                               TOP,
                                                               elementFont));
        /** comment format textarea **/
        comment_field = new JTextArea(5, 20);
        // The comment area scrolls inside a 200x75 pane that is fixed in size, so long comments do
        // not grow the panel.
        JScrollPane scroll = new JScrollPane(comment_field);
        setFixedSize(scroll, new Dimension(200, 75));
        scroll.setWheelScrollingEnabled(true);
        scroll.setAutoscrolls(true);
        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        /** add scrollpane */
        comment_pan.add(scroll, c);
        // Setting weight 1 on constr2 here means the comment panel, added next, is the only
        // Var_Pan row that takes extra vertical space.
        constr2.weightx = 1.0;
        constr2.weighty = 1.0;
        Var_Pan.add(comment_pan, constr2);
        /** end of comment panel   */
        Var_Pan.setBorder(BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder(EtchedBorder.LOWERED),
                                                           "Selected Variables",
                                                           TitledBorder.LEFT,
                                                           TitledBorder.TOP,
                                                           titleBorderFont));

        /** list panel */
        JPanel list_pan = new JPanel(new GridBagLayout());
        GridBagConstraints list_button_constraints = new GridBagConstraints();

        list_pan.setBorder(BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder(EtchedBorder.
                               LOWERED),
                               " Declared Variables",
                               TitledBorder.LEFT,
                               TitledBorder.TOP,
                               titleBorderFont));
        // The declared variables panel is fixed at 197x180 pixels.
        setFixedSize(list_pan, new Dimension(197, 180));

        /** add model to scrollpane and list panel */
        scr = new JScrollPane(list);
        scr.setWheelScrollingEnabled(true);
        scr.setAutoscrolls(true);
        // Both scroll bars move 20 pixels per unit step.
        scr.getVerticalScrollBar().setUnitIncrement(20);
        scr.getHorizontalScrollBar().setUnitIncrement(20);

        /** space panel between list panel and variables panel*/
        space = new JPanel();
        space.setPreferredSize(new Dimension(1, 5));

        JPanel Button_List_Pan = new JPanel();
        Button_List_Pan.setLayout(new GridBagLayout());
        list_button_constraints.anchor = GridBagConstraints.EAST;
        list_button_constraints.fill = GridBagConstraints.BOTH;
        // REMAINDER stacks Move_Up, Move_Down and Order_By vertically in one column.
        list_button_constraints.gridwidth = GridBagConstraints.REMAINDER;
        /** move up button */
        Move_Up = new JButton();
        setButton(Move_Up, "Move_Up");
        Button_List_Pan.add(Move_Up, list_button_constraints);
        /** move down button */
        Move_Down = new JButton();
        setButton(Move_Down, "Move_Down");
        Button_List_Pan.add(Move_Down, list_button_constraints);
        /** order button */
        Order_By = new JButton();
        setButton(Order_By, "Order_By");
        // This tooltip replaces the "Order By" text that setButton derived from the command name.
        Order_By.setToolTipText("Order variables by name or type");
        Button_List_Pan.add(Order_By, list_button_constraints);
        /** add PopupMenu */
        popup = new Order_PopupMenu();

        // The list scroll pane takes all the spare space of list_pan; the button column, added
        // after the weights are reset to 0, keeps its preferred size.
        list_button_constraints.weightx = 1.0;
        list_button_constraints.weighty = 1.0;
        list_button_constraints.gridwidth = 1;
        list_pan.add(scr, list_button_constraints);
        list_button_constraints.anchor = GridBagConstraints.CENTER;
        list_button_constraints.weightx = 0.0;
        list_button_constraints.weighty = 0.0;
        list_pan.add(Button_List_Pan, list_button_constraints);

        /** add list_panel and var_panel */
        constr.gridwidth = GridBagConstraints.REMAINDER;
        constr.fill = GridBagConstraints.BOTH;
        // Only list_pan gets weight, so when the window grows the list grows while the spacer and
        // the form keep their preferred height.
        constr.weightx = 1.0;
        constr.weighty = 1.0;
        constr.fill = GridBagConstraints.BOTH;
        add(list_pan, constr);
        constr.weightx = 0.0;
        constr.weighty = 0.0;
        add(space, constr);
        add(Var_Pan, constr);
        /** buttons var_panel add variables apply and delete */
        JPanel Button_Pan = new JPanel();
        /** button add */
        Add_Variable = new JButton();
        setButton(Add_Variable, "Add_Variable");
        Button_Pan.add(Add_Variable);
        /** button apply */
        Apply_Changes = new JButton();
        setButton(Apply_Changes, "Apply_Changes");
        Button_Pan.add(Apply_Changes);
        /** button delete */
        Delete_Variable = new JButton();
        setButton(Delete_Variable, "Delete_Variable");
        Button_Pan.add(Delete_Variable);
        // Button_Pan is added without constraints, so GridBagLayout places it with default
        // constraints after the rows already in Var_Pan.
        Var_Pan.add(Button_Pan);

        // disabled starts false; setDisabled sets it so later list clicks do not re-enable Apply
        // and Delete.
        disabled = false;
        // refresh only queues its work with invokeLater, so the list model and value editor are
        // set up after the constructor returns.
        refresh(code);
        /**add listener when you go out */
        addMouseListener(new MouseAdapter() {
            public void MousePressed(MouseEvent e) {
                refresh( -1);
            }
        });
        System.gc();
    }

    /**
     * actionPerformed
     * @param ae ActionEvent
     */
    public void actionPerformed(final ActionEvent ae) {
        // With no category (code -1) every button and type choice is ignored.
        if (code == -1) {
            return;
        }
        /** check selected type */
        if (ae.getSource() == constant_button) {
            // Constant keeps the value editable and sets f and s both true, type 3.
            value_field.setEditable(true);
            f = true;
            s = true;
            return;
        }
        if (ae.getSource() == input_button) {
            // Input has no initial value, so the editor is emptied and locked; f and s false give
            // type 0.
            value_field.setText("");
            value_field.setEditable(false);
            f = false;
            s = false;
            return;
        }
        if (ae.getSource() == output_button) {
            // Output is type 1 (f false, s true), internal below is type 2 (f true, s false).
            value_field.setEditable(true);
            f = false;
            s = true;
            return;
        }
        if (ae.getSource() == internal_button) {
            value_field.setEditable(true);
            f = true;
            s = false;
            return;
        }

        /** check List if have selected element and move
         * the selected element over or under
         * and repaint upper panel
         */

        if (ae.getSource() == Move_Up) {
            // Moving up needs a selected row other than the first; for selection 3 the dictionary
            // swaps rows 3 and 2 and the selection follows to 2.
            if (list.getSelectedIndex() > 0) {
                int last_sel = list.getSelectedIndex() - 1;
                actual_var_index = list.getSelectedIndex() - 1;
                dic.exchange(last_sel + 1, last_sel, code);
                list.setSelectedIndex(last_sel);
                /** move scroolpane bar up */
                scr.getVerticalScrollBar().setValue(scr.getVerticalScrollBar().
                    getValue() -
                    15);
            }
            return;
        }
        if (ae.getSource() == Move_Down) {
            // Moving down needs a selection that is not the last row; for selection 3 of 6 rows,
            // rows 3 and 4 are swapped and row 4 becomes selected.
            if (list.getSelectedIndex() < (list.getModel().getSize() - 1) &&
                list.getSelectedIndex() > -1) {
                int last_sel = list.getSelectedIndex() + 1;
                actual_var_index = list.getSelectedIndex() + 1;
                dic.exchange(last_sel - 1, last_sel, code);
                list.setSelectedIndex(last_sel);
                /** move scroolpane bar down */
                scr.getVerticalScrollBar().setValue(scr.getVerticalScrollBar().
                    getValue() +
                    15);
            }
            return;
        }
        /** show the ordering popup */

        if (ae.getSource() == Order_By) {
            // The selection is cleared before the ordering popup opens, since sorting reorders the
            // whole model.
            list.clearSelection();
            Component comp = (Component) ae.getSource();
            Rectangle border = comp.getBounds();
            // The popup is shown relative to the Order_By button, using the button's height as the
            // y offset so it opens at the button's bottom edge.
            popup.show(comp, (int) border.getX(), (int) border.getHeight());
            return;
        }

        /** add variables */
        if (ae.getSource() == Add_Variable) {
            /** add variable with specific characteristic */
            /** check null field */
            if (deselect_button.isSelected()) {
                // Message type 2 is JOptionPane.WARNING_MESSAGE; Add is refused while no type
                // button is selected.
                JOptionPane.showMessageDialog(dic,
                    "No type selected.",
                    "Attention...", 2);
                actual_var_index = -1;
                return;
            }
            // An empty name also stops the add before any Variable is built.
            if (name_field.getText() == null || name_field.getText().equals("")) {
                JOptionPane.showMessageDialog(dic,
                    "No variable selected or\nvariable without name.",
                    "Attention...", 2);
                actual_var_index = -1;
                return;
            }
            /** check TRUE variable  */
            if (!name_field.getText().equals("TRUE") ||
                (constant_button.isSelected() &&
                 value_field.getText().equals("1"))) {

                /** instance variable  */
                actual = new Variable(name_field.getText(), f, s);

                /** set comment */

                if (comment_field.getText() != null) {

                    // A comment containing a double quote stops the whole add with a warning;
                    // nothing is stored.
                    if (comment_field.getText().indexOf("\"") != -1) {
                        JOptionPane.showMessageDialog(dic,
                            "You cannot use the character \" in your comments.",
                            "Attention...", 2);
                        return;
                    }

                    actual.setComment(comment_field.getText());
                }
                else {
                    actual.setComment("");
                }

                /** add variables as input or other type example:3h5s */
                if (input_button.isEnabled()) {
                    // input_button is enabled for every category except time, where timer_istance
                    // disables it, so this branch handles the single value editor and the else
                    // branch the four time fields.
                    if (value_field.getText() == null ||
                        value_field.getText().equals("")) {
                        // An empty initial value is stored as "0".
                        actual.setValue("0");
                    }
                    else {
                        actual.setValue(value_field.getText());
                    }
                }
                else {
                    // The time value is built as number+unit pairs; for h=1, m=0, s=30, ms=0 it
                    // becomes "1h0m30s0ms". The hours part is skipped when its field is empty and
                    // the other units when theirs are empty.
                    StringBuffer comment = new StringBuffer();
                    if (! (h_text.getText() == null ||
                           h_text.getText().equals(""))) {
                        for (int j = 0; j < h_text.getText().length(); j++) {
                            // Any character outside '0'..'9' stops the add, so a sign, space or
                            // decimal point is rejected.
                            if (h_text.getText().charAt(j) < '0' ||
                                h_text.getText().charAt(j) > '9') {
                                JOptionPane.showMessageDialog(dic,
                                    "Please insert a numerical value\n" +
                                    "in the HOURs (h) field.",
                                    "Attention...", 2);
                                return;
                            }
                        }
                        comment.append(h_text.getText());
                        comment.append("h");
                    }
                    // An empty minutes field adds nothing; any other text goes through the digit
                    // check and the 0-59 range check before "m" is appended.
                    if ( ( (m_text.getText() == null ||
                            m_text.getText().equals("")) &&
                          !m_text.getText().equals("0"))) {
                        /** value field m is null*/
                    }
                    else {
                        /** check field value it must be always a numerical value */
                        for (int j = 0; j < m_text.getText().length(); j++) {
                            if (m_text.getText().charAt(j) < '0' ||
                                m_text.getText().charAt(j) > '9') {
                                JOptionPane.showMessageDialog(dic,
                                    "Please insert a numerical value\n" +
                                    "in the MINUTEs (m) field.",
                                    "Attention...", 2);
                                return;
                            }
                        }
                        /** check range value */
                        int val = Integer.parseInt(m_text.getText());
                        // Minutes outside 0-59 are refused; propertyChange normally carries larger
                        // values into hours before this point.
                        if (val < 0 || val > 59) {
                            JOptionPane.showMessageDialog(dic,
                                "Please insert a value between 0 and 59\n" +
                                "in the MINUTEs (m) field.",
                                "Attention...", 2);
                            return;
                        }
                        /** add value field in the structure */
                        comment.append(m_text.getText());
                        comment.append("m");
                    }
                    // Seconds follow the same rules as minutes: empty is skipped, otherwise digits
                    // only and 0-59.
                    if ( ( (s_text.getText() == null ||
                            s_text.getText().equals("")) &&
                          !s_text.getText().equals("0"))) {
                        /** value field s is null*/
                    }
                    else {
                        /** check field value it must be always a numerical value */
                        for (int j = 0; j < s_text.getText().length(); j++) {
                            if (s_text.getText().charAt(j) < '0' ||
                                s_text.getText().charAt(j) > '9') {
                                JOptionPane.showMessageDialog(dic,
                                    "Please insert a numerical value\n" +
                                    "in the SECONDs (s) field.",
                                    "Attention...", 2);
                                return;
                            }
                        }
                        /** check range value */
                        int val = Integer.parseInt(s_text.getText());
                        if (val < 0 || val > 59) {
                            JOptionPane.showMessageDialog(dic,
                                "Please insert a value between 0 and 59 \n" +
                                "in the SECONDs (s) field.",
                                "Attention...", 2);
                            return;
                        }
                        /** add value field in the structure */
                        comment.append(s_text.getText());
                        comment.append("s");
                    }
                    // Milliseconds are checked like the other units but with the range 0-999 and
                    // the two-letter suffix "ms".
                    if ( ( (ms_text.getText() == null ||
                            ms_text.getText().equals("")) &&
                          !ms_text.getText().equals("0"))) {
                        /** value field ms is null*/
                    }
                    else {
                        /** check field value it must be always a numerical value */
                        for (int j = 0; j < ms_text.getText().length(); j++) {
                            if (ms_text.getText().charAt(j) < '0' ||
                                ms_text.getText().charAt(j) > '9') {
                                JOptionPane.showMessageDialog(dic,
                                    "Please insert a numerical value\n" +
                                    "in the MILLISECONDs (ms) field.",
                                    "Attention...", 2);
                                return;
                            }
                        }
                        /** check range value */
                        int val = Integer.parseInt(ms_text.getText());
                        if (val < 0 || val > 999) {
                            JOptionPane.showMessageDialog(dic,
                                "Please insert a value between 0 and 999\n" +
                                "in the MILLISECONDs (ms) field.",
                                "Attention...", 2);
                            return;
                        }
                        /** add value field in the structure */
                        comment.append(ms_text.getText());
                        comment.append("ms");
                    }
                    /** settting value type timer */
                    actual.setValue(comment.toString());
                    // The Variable now holds the name, type bits, comment and value string built
                    // above.
                    comment = null;
                    System.gc();
                }

                /** add variable */
                dic.add(actual, code);
                // After dic.add the form is reset: fields emptied, no type selected and no list
                // row selected, ready for the next variable.
                actual = null;
                value_field.setText("");
                name_field.setText("");
                comment_field.setText("");
                deselect_button.setSelected(true);
                list.clearSelection();
                System.gc();
                return;
            }
            // Reached only when the name is TRUE and the type is not constant or the value is not
            // exactly "1"; any other name passes the test above.
            JOptionPane.showMessageDialog(dic,
                "Variable TRUE must be defined as constant\n" +
                "and with value 1.", "Attention...", 2);
            actual_var_index = -1;
            return;
        }

        // Apply uses the same checks and value building as Add, but updates existing entries
        // instead of always adding.
        if (ae.getSource() == Apply_Changes) {

            /** check selected type */
            if (deselect_button.isSelected()) {
                JOptionPane.showMessageDialog(dic,
                    "No type selected.",
                    "Attention...", 2);
                actual_var_index = -1;
                return;
            }
            /** caso multi editing valori */

            if (list.getSelectedIndices().length > 1) {
                // With several rows selected only the type is changed: val = 2·f + s, so internal
                // (f true, s false) gives 2, and dic.multiReplace gets that code for every
                // selected index.
                int val = 0;
                if (f) {
                    val += 2;
                }
                if (s) {
                    val += 1;
                }
                dic.multiReplace(list.getSelectedIndices(), code, val);
                list.repaint();
                return;
            }

            /** updating variables */
            /** check null field */
            if (name_field.getText() == null ||
                name_field.getText().equals("")) {
                // The name check comes after the multi-row case, so multi-row type changes work
                // with an empty name field.
                JOptionPane.showMessageDialog(dic,
                    "No variable selected or\nvariable without name.",
                    "Attention...", 2);
                actual_var_index = -1;
                return;
            }

            // Same TRUE rule as in Add: TRUE is accepted only as a constant with value "1".
            if (!name_field.getText().equals("TRUE") ||
                (constant_button.isSelected() &&
                 value_field.getText().equals("1"))) {
                /** update variables */
                actual = new Variable(name_field.getText(), f, s);

                /** set comment */

                if (comment_field.getText() != null) {
                    // A double quote in the comment aborts the update and leaves the form as it
                    // is.
                    if (comment_field.getText().indexOf("\"") != -1) {
                        JOptionPane.showMessageDialog(dic,
                                                      "You cannot use the character \" in your comments.",
                                                      "Attention...", 2);
                        return;
                    }
                    actual.setComment(comment_field.getText());
                }
                else {
                    actual.setComment("");
                }

                /** add variables as input or other type example:3h5s */
                if (input_button.isEnabled()) {
                    // Non-time categories store the editor's text, with "0" for an empty editor.
                    if (value_field.getText() == null ||
                        value_field.getText().equals("")) {
                        actual.setValue("0");
                    }
                    else {
                        actual.setValue(value_field.getText());
                    }
                }
                else {
                    // Time categories rebuild the "1h0m30s0ms"-style value from the four time
                    // fields, with the same per-unit checks as in Add.
                    StringBuffer comment = new StringBuffer();
                    if (! (h_text.getText() == null ||
                           h_text.getText().equals(""))) {
                        for (int j = 0; j < h_text.getText().length(); j++) {
                            if (h_text.getText().charAt(j) < '0' ||
                                h_text.getText().charAt(j) > '9') {
                                JOptionPane.showMessageDialog(dic,
                                    "Please insert a numerical value\n" +
                                    "in the HOURs (h) field.",
                                    "Attention...", 2);
                                return;
                            }
                        }
                        comment.append(h_text.getText());
                        comment.append("h");
                    }
                    if ( ( (m_text.getText() == null ||
                            m_text.getText().equals("")) &&
                          !m_text.getText().equals("0"))) {
                        /** value field m is null*/
                    }
                    else {
                        /** check field value it must be always a numerical value */
                        for (int j = 0; j < m_text.getText().length(); j++) {
                            if (m_text.getText().charAt(j) < '0' ||
                                m_text.getText().charAt(j) > '9') {
                                JOptionPane.showMessageDialog(dic,
                                    "Please insert a numerical value\n" +
                                    "in the MINUTEs (m) field.",
                                    "Attention...", 2);
                                return;
                            }
                        }

                        /** check range value */
                        int val = Integer.parseInt(m_text.getText());
                        if (val < 0 || val > 59) {
                            JOptionPane.showMessageDialog(dic,
                                "Please insert a value between 0 and 59\n" +
                                "in the MINUTEs (m) field.",
                                "Attention...", 2);
                            return;
                        }
                        /** add value field in the structure */
                        comment.append(m_text.getText());
                        comment.append("m");
                    }
                    if ( ( (s_text.getText() == null ||
                            s_text.getText().equals("")) &&
                          !s_text.getText().equals("0"))) {
                        /** value field s is null*/
                    }
                    else {
                        /** check field value it must be always a numerical value */
                        for (int j = 0; j < s_text.getText().length(); j++) {
                            if (s_text.getText().charAt(j) < '0' ||
                                s_text.getText().charAt(j) > '9') {
                                JOptionPane.showMessageDialog(dic,
                                    "Please insert a numerical value\n" +
                                    "in the SECONDs (s) field.",
                                    "Attention...", 2);
                                return;
                            }
                        }
                        /** check range value */
                        int val = Integer.parseInt(s_text.getText());
                        if (val < 0 || val > 59) {
                            JOptionPane.showMessageDialog(dic,
                                "Please insert a value between 0 and 59 \n" +
                                "in the SECONDs (s) field.",
                                "Attention...", 2);
                            return;
                        }
                        /** add value field in the structure */
                        comment.append(s_text.getText());
                        comment.append("s");
                    }
                    if ( ( (ms_text.getText() == null ||
                            ms_text.getText().equals("")) &&
                          !ms_text.getText().equals("0"))) {
                        /** value field ms is null*/
                    }
                    else {
                        /** check field value it must be always a numerical value */
                        for (int j = 0; j < ms_text.getText().length(); j++) {
                            if (ms_text.getText().charAt(j) < '0' ||
                                ms_text.getText().charAt(j) > '9') {
                                JOptionPane.showMessageDialog(dic,
                                    "Please insert a numerical value\n" +
                                    "in the MILLISECONDs (ms) field.",
                                    "Attention...", 2);
                                return;
                            }
                        }

                        /** check range value */
                        int val = Integer.parseInt(ms_text.getText());
                        if (val < 0 || val > 999) {
                            JOptionPane.showMessageDialog(dic,
                                "Please insert a value between 0 and 999\n" +
                                "in the MILLISECONDs (ms) field.",
                                "Attention...", 2);
                            return;
                        }
                        /** add value field in the structure */
                        comment.append(ms_text.getText());
                        comment.append("ms");
                    }
                    /** settting value type timer */
                    actual.setValue(comment.toString());
                    comment = null;
                    System.gc();
                }

                // With no list row selected Apply behaves like Add and appends the variable.
                if (list.getSelectedValue() == null) {
                    dic.add(actual, code);
                }
                else {
                    /** check if name field was not modified */
                    if (name_field.getText().equals(pre_value)) {
                        // When the name equals pre_value, the name recorded by populate, the entry
                        // at actual_var_index is updated in place through dic.change with the type
                        // code 2·f + s set on the Variable.
                        int val = 0;
                        if (f) {
                            val += 2;
                        }
                        if (s) {
                            val += 1;
                        }
                        actual.setType(val);
                        dic.change(actual_var_index, code, actual);
                    }
                    else {
                        // A changed name makes the entry at actual_var_index be swapped for the
                        // new Variable through dic.replaceItem.
                        dic.replaceItem(actual_var_index, code, actual);
                    }
                }
                // Clearing actual_var_index and pre_value ends the edit, so a later Apply without
                // a fresh click appends instead of changing an old row.
                actual = null;
                actual_var_index = -1;
                value_field.setText("");
                name_field.setText("");
                comment_field.setText("");
                pre_value = "";
                deselect_button.setSelected(true);
                list.clearSelection();
                // Add is enabled again after a successful Apply.
                Add_Variable.setEnabled(true);
                System.gc();
                return;
            }
            JOptionPane.showMessageDialog(dic,
                "Variable TRUE must be defined as constant\n"
                + "and with value 1.", "Attention...", 2);
            actual_var_index = -1;
            return;
        }
        // Delete prefers a multi-row selection, then the single selected row, then the remembered
        // actual_var_index, in that order.
        if (ae.getSource() == Delete_Variable) {
            /**  delete specific variable */
            /** if selected a block of variables multiselection */
            if (list.getSelectedIndices().length > 1) {
                // All selected indices go to dic.multiDelete in one call, then the form and
                // selection are cleared.
                dic.multiDelete(list.getSelectedIndices(), code);
                actual_var_index = -1;
                value_field.setText("");
                name_field.setText("");
                comment_field.setText("");
                deselect_button.setSelected(true);
                list.clearSelection();
                list.repaint();
                return;
            }
            /** if is selected the list */
            if (list.getSelectedIndex() != -1) {
                // A single selected row is removed by replacing it with null through
                // dic.replaceItem.
                dic.replaceItem(list.getSelectedIndex(), code, null);
                actual = null;
                value_field.setText("");
                name_field.setText("");
                comment_field.setText("");
                pre_value = "";
                actual_var_index = -1;
                deselect_button.setSelected(true);
                list.clearSelection();
                return;
            }
            // Without a selection or a remembered index there is nothing to delete.
            if (actual_var_index == -1) {
                return;
            }

            /** delete variables if list selected is maintain the
             * security index and delete when press remove button*/
            dic.replaceItem(actual_var_index, code, null);
            // Here the index remembered from the last click is used even though the list selection
            // is gone.
            actual = null;
            value_field.setText("");
            name_field.setText("");
            comment_field.setText("");
            actual_var_index = -1;
            deselect_button.setSelected(true);
            list.clearSelection();
            System.gc();
        }
        // Any path that reaches the end, including the delete fallback, forgets the remembered
        // index.
        actual_var_index = -1;
    }

    /**
     * mouseClicked
     * @param e MouseEvent
     */
    public void mouseClicked(MouseEvent e) {
        /** special case when the inserction of constants
         * fields are cleared */
        if (code == -1) {
            // With no category chosen a list click only resets the form.
            value_field.setText("");
            name_field.setText("");
            comment_field.setText("");
            deselect_button.setSelected(true);
            list.clearSelection();
            repaint();
            return;
        }
        // A click that leaves no row selected just forgets the remembered index.
        if (list.getSelectedIndex() == -1) {
            actual_var_index = -1;
            return;
        }

        /** clear empty panel list and select last element when i not select "null" */
        if (list.getSelectedIndex() == list.getModel().getSize() - 1) {
            // JList selects the last row when the click lands in the empty area below it; a click
            // more than fitness (20) pixels below that row's top, for example y 125 against a row
            // top of 100, counts as a click in empty space and clears the form.
            double pos = list.indexToLocation(list.getSelectedIndex()).getY();
            if (e.getPoint().getY() - pos > fitness) {
                list.clearSelection();
                list.clearSelection();
                value_field.setText("");
                name_field.setText("");
                comment_field.setText("");
                deselect_button.setSelected(true);
                list.setSelectedIndex( -1);
                repaint();
                return;
            }
        }

        /** do when single click on variable in the list  */
        actual = (Variable) list.getSelectedValue();
        // The clicked row is remembered so Apply and Delete can act on it after the selection is
        // cleared.
        actual_var_index = list.getSelectedIndex();
        // Apply and Delete are re-enabled on each click unless setDisabled has locked the panel.
        if (!disabled) {
            Delete_Variable.setEnabled(true);
            Apply_Changes.setEnabled(true);
        }

        /** populate fields */
        populate();
    }

    /**
     * mouseEntered
     * @param me MouseEvent
     */
    public void mouseEntered(MouseEvent me) {}

    /**
     * mouseExited
     * @param me MouseEvent
     */
    public void mouseExited(MouseEvent me) {}

    /**
     * mousePressed
     * @param me MouseEvent
     */
    public void mousePressed(MouseEvent me) {
        /** get old index */
        from = list.getSelectedIndex();
    }

    /**
     * mouseReleased
     * @param e MouseEvent
     */
    public void mouseReleased(MouseEvent e) {

        /** drag & drop variables in different positions */
        if (from == -1) {
            // No drag started (nothing was selected at press time), so only the normal selection
            // colour is restored.
            list.setSelectionBackground(VarController.SELECTED_COLOR);
            return;
        }
        // A different selection at release than at press means a row was dragged from one place to
        // another.
        if (from != list.getSelectedIndex()) {

            /** clear empty space panel list and select last element when i not select "null" */
            if (list.getSelectedIndex() == list.getModel().getSize() - 1) {
                double pos = list.indexToLocation(list.getSelectedIndex()).
                    getY();
                // Releasing in the empty area below the last row is not a drop: the selection is
                // cleared and no exchange is made.
                if (e.getPoint().getY() - pos > fitness) {
                    list.clearSelection();
                    return;
                }
            }

            // Only the two rows at from and the drop index are swapped; rows between them keep
            // their places.
            dic.exchange(from, list.getSelectedIndex(), code);

        }
        // After a release the drag colour is reset and the form emptied, since the rows it showed
        // may have moved.
        list.setSelectionBackground(VarController.SELECTED_COLOR);
        value_field.setText("");
        name_field.setText("");
        comment_field.setText("");
        deselect_button.setSelected(true);
        // -1 leaves the row selected: the click that follows the release fills the form from it.
        list.setSelectedIndex( -1);
        // from goes back to -1 so valueChanged stops treating selection changes as part of a drag.
        from = -1;
        actual_var_index = -1;
    }

    /**
     * valueChanged
     * @param lse ListSelectionEvent
     */
    public void valueChanged(ListSelectionEvent lse) {
        /** change color drag & drop variables */
        if (from == -1) {
            // Outside a drag the selection keeps the normal colour.
            list.setSelectionBackground(VarController.SELECTED_COLOR);
            return;
        }
        if (from != list.getSelectedIndex()) {
            // While dragging, the row under the mouse is painted in the drag colour to show where
            // the drop will go.
            list.setSelectionBackground(VarController.DRAG_DROP_COLOR);
        }
    }

    /**
     * populate
     */
    private void populate() {
        /** actual variable is populated on the type */
        name_field.setText(actual.getName());
        // pre_value keeps the loaded name so Apply can tell an edited name from an unchanged one.
        pre_value = actual.getName();
        comment_field.setText(actual.getComment());
        // Time categories are codes 4, 9 and 14, where (code - 1) % 5 is 3; their value is split
        // into the four time fields, any other value goes straight into value_field.
        if ( (code - 1) % 5 == 3) {
            /** value time with only positive integer formatter */
            String val = actual.getValue();
            // The value is consumed unit by unit; for "1h2m30s500ms" hours take "1" and val
            // becomes "2m30s500ms".
            if (val.indexOf('h') == -1) {
                h_text.setText("0");
            }
            else {
                h_text.setText(val.substring(0, val.indexOf('h')));
                val = val.substring(val.indexOf('h') + 1,
                                    /** substring value h s m ms */
                                    val.length());
            }
            if (val.indexOf('m') == -1) {
                m_text.setText("0");
            }
            else if (val.indexOf("m") != val.indexOf("ms")) {
                /** logic not is the case for all the string without variable m */
                m_text.setText(val.substring(0, val.indexOf('m')));
                // An 'm' that does not start "ms" is the minutes unit; "2m30s500ms" gives 2 and
                // leaves "30s500ms". For "500ms" the first 'm' starts "ms", so minutes become 0.
                val = val.substring(val.indexOf('m') + 1, val.length());
            }
            else {
                /** m value is null */
                m_text.setText("0");
            }
            if (val.indexOf('s') == -1) {
                s_text.setText("0");
            }
            else if (val.indexOf("ms") != val.indexOf("s") - 1) {
                /** logic not is the case for all string without variable s */
                s_text.setText(val.substring(0, val.indexOf('s')));
                // An 's' not directly preceded by "m" is the seconds unit; "30s500ms" gives 30 and
                // leaves "500ms". For "500ms" the only 's' belongs to "ms", so seconds become 0.
                val = val.substring(val.indexOf('s') + 1, val.length());
            }
            else {
                /** s value is null */
                s_text.setText("0");
            }
            if (val.indexOf("ms") == -1) {
                ms_text.setText("0");
            }
            else {
                // The remaining text before "ms" is the milliseconds, 500 in the example; a
                // missing "ms" sets the field to 0.
                ms_text.setText(val.substring(0, val.indexOf("ms")));
                val = val.substring(val.indexOf("ms") + 1,
                                    /** substring value h s m ms */
                                    val.length());
            }
        }
        else {
            // For non-time categories the stored value string goes into the current editor as it
            // is.
            value_field.setText(actual.getValue());
        }
        /** f and s populated on the way int*/
        switch (actual.getType()) {
            // The type code selects the matching radio button; input locks the value editor since
            // an input has no initial value.
            case 0:
                input_button.setSelected(true);
                value_field.setEditable(false);
                break;
            case 1:
                output_button.setSelected(true);
                value_field.setEditable(true);
                break;
            case 2:
                internal_button.setSelected(true);
                value_field.setEditable(true);
                break;
            case 3:
                constant_button.setSelected(true);
                value_field.setEditable(true);
                break;
        }
        // The type code is split back into its bits: type / 2 is the f bit and type % 2 the s bit,
        // so 2 (internal) gives f true and s false.
        if (actual.getType() / 2 == 0) {
            f = false;
        }
        else {
            f = true;
        }

        if (actual.getType() % 2 == 0) {
            s = false;
        }
        else {
            s = true;
        }
        // actual is released once the form holds its data; the row is still tracked through
        // actual_var_index.
        actual = null;
        repaint();
        System.gc();
    }

    /**
     * timer_istance
     */
    public void timer_istance() {
        // Time variables cannot be input or output, so both buttons are disabled; Add and Apply
        // use this disabled state to pick the time-field value format.
        input_button.setEnabled(false);
        output_button.setEnabled(false);
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        value_pan.setVisible(false);
        // value_pan is hidden while its contents are rebuilt, then shown again at the end so the
        // new layout is displayed.
        value_pan.removeAll();
        // The label takes a whole row and the time fields go on the row below it.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        value_pan.add(Initial_value_Label, gc);
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        value_pan.add(new JPanel(), gc);
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        /** add field h,m,s,ms */
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridwidth = 1;
        // Every time field starts at 0 so the value built on Add is complete, for example
        // "0h0m0s0ms".
        h_text.setText("0");
        m_text.setText("0");
        s_text.setText("0");
        ms_text.setText("0");
        // Weights share the extra width: 0.2 for each of h, m, s and the ms label, 0.4 for the
        // wider milliseconds field.
        gc.weightx = 0.2;
        h_text.setColumns(2);
        value_pan.add(h_text, gc);
        value_pan.add(h_lab, gc);
        m_text.setColumns(2);
        value_pan.add(m_text, gc);
        value_pan.add(m_lab, gc);
        s_text.setColumns(2);
        value_pan.add(s_text, gc);
        value_pan.add(s_lab, gc);
        ms_text.setColumns(4);
        gc.weightx = 0.4;
        value_pan.add(ms_text, gc);
        gc.weightx = 0.2;
        value_pan.add(ms_lab, gc);
        /** set default type selected for timer: internal */
        f = true;
        // Time variables default to internal (f true, s false).
        s = false;
        /** set dimension for value panel */
        setFixedSize(value_pan, new Dimension(190, 36));
        /** set preferred size is major to component JPanel */
        value_pan.setVisible(false);
        // The time row is pinned at 190x36 before value_pan is shown again.
        value_pan.setVisible(true);
        repaint();

    }

    /**
     * setDisabled
     */
    public void setDisabled() {
        // Add, Apply and Delete are disabled together; the disabled flag keeps mouseClicked from
        // re-enabling Apply and Delete.
        Add_Variable.setEnabled(false);
        Apply_Changes.setEnabled(false);
        Delete_Variable.setEnabled(false);
        disabled = true;
    }

    /**
     * refresh
     * @param code_new int
     */
    public void refresh(final int code_new) {
        /** refresh panel on the event thread, after the current event */
        SwingUtilities.invokeLater(new Runnable() {
            // The work is queued with invokeLater, so calls from any thread change the Swing
            // components only on the event thread, after the current event finishes.
            public void run() {
                /** forced populate model on the actual code panel */
                if (code_new > 15 || code_new == -1) {
                    // Codes above 15 or -1 only empty the list; code and the value editor are left
                    // as they were.
                    list.setModel(new DefaultListModel());
                    return;
                }
                // Codes 1 to 15 fall into three groups of five; (code_new - 1) % 5 gives 0
                // boolean, 1 integer, 2 real, 3 time, 4 text, so code 7 picks the integer editor.
                code = code_new;
                /** calculate relative code for review type */
                int code_relative = ( (code_new - 1) % 5);
                /** add fields */
                if (code_relative == 3) {
                    // The time category gets the four-field editor and the internal default type.
                    timer_istance();
                }
                else {
                    // The other categories rebuild value_pan with one editor chosen by the
                    // relative code.
                    value_pan.setVisible(false);
                    value_pan.removeAll();
                    GridBagConstraints gc = new GridBagConstraints();
                    gc.fill = GridBagConstraints.BOTH;
                    gc.anchor = GridBagConstraints.WEST;
                    value_pan.add(Initial_value_Label, gc);
                    /** field initial value set relative code */
                    if (code_relative == 0) {
                        value_field = booleanField;
                    }
                    else if (code_relative == 1) {
                        value_field = integerField;
                    }
                    else if (code_relative == 2) {
                        value_field = realField;
                    }
                    else {
                        /** text field */
                        value_field = text_field;
                    }
                    // Input and output are allowed again after a time category had disabled them.
                    input_button.setEnabled(true);
                    output_button.setEnabled(true);
                    gc.weightx = 1.0;
                    gc.weighty = 1.0;
                    value_pan.add(new JPanel(), gc);
                    gc.weightx = 0.0;
                    gc.weighty = 0.0;
                    // The chosen editor and value_pan are pinned at 140x18 pixels.
                    setFixedSize(value_field, new Dimension(140, 18));
                    value_pan.add(value_field, gc);
                    /** set dimension for value panel */
                    setFixedSize(value_pan, new Dimension(140, 18));
                    /** set preferred size is major to component JPanel */
                    value_pan.setVisible(true);
                    /** set default f and s */
                    f = false;
                    // Non-time categories start with type input (f and s false) until a type
                    // button is pressed.
                    s = false;
                }
                /** clear fields */
                value_field.setText("");
                // The form and selection are cleared so nothing from the previous category can be
                // applied to the new one.
                name_field.setText("");
                comment_field.setText("");
                deselect_button.setSelected(true);
                list.clearSelection();
                /**add model to list */
                try {
                    // The list is switched to the dictionary model for the new code.
                    list.setModel(dic.getModel(code));
                }
                catch (Exception e) {
                    // If getModel fails, the refresh waits for a notify on dic and then tries once
                    // more. A second failure is not caught here.
                    try {
                        // wait must be called while holding dic's monitor, otherwise it throws
                        // IllegalMonitorStateException; any exception from waiting is ignored.
                        synchronized (dic) {
                            dic.wait();
                        }
                    }
                    catch (Exception ei) {}
                    list.setModel(dic.getModel(code));
                }
                repaint();
                System.gc();
            }
        });
    }

    /**
     * clear
     */
    public void clear() {
        /** clear relative field */
        /** clear list & remove all listener and selection error */
        list.removeMouseListener(this);
        // A fresh JList replaces the old one, and scr shows it in its place.
        list = null;
        // The new list gets the same renderer and listeners the constructor gives the first one.
        list = new JList();
        list.setCellRenderer(new AECellRenderer(list.getCellRenderer()));
        list.addMouseListener(this);
        list.getSelectionModel().addListSelectionListener(this);
        // setViewportView puts the new list into the existing scroll pane.
        scr.setViewportView(list);
        /**clear comment field */
        name_field.setText("");
        // name and comment are cleared in every category; the value is cleared too, or the time
        // fields reset through timer_istance.
        comment_field.setText("");
        /**clear value field */
        if (input_button.isEnabled()) {
            // An enabled input button means a non-time category, so only the single editor needs
            // clearing.
            value_field.setText("");
        }
        else {
            // In the time category, timer_istance rebuilds the time row and sets all four fields
            // back to 0.
            timer_istance();
        }
        System.gc();
    }

    /**
     * ***************************************************************************************************
     *      TIMER FORMATTED
     * ***************************************************************************************************
     */

    /**
     * property Change
     * @param e PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent e) {
        /** property change calculate time */
        Object source = e.getSource();
        // Every source is one of the text fields registered in the constructor, so the cast holds;
        // an emptied field is refilled with "0".
        if ( ( (JTextField) source).getText().equals("")) {
            /**empty insert default 0*/
            ( (JTextField) source).setText("0");
            // For a time field all four units are reset to 0 and the method runs again with the
            // same event; the fields are no longer empty, so the second pass reaches the carry
            // logic.
            if (source == h_text || source == m_text || source == s_text ||
                source == ms_text) {
                /**all fields are empty insert default 0 */
                h_text.setText("0");
                m_text.setText("0");
                s_text.setText("0");
                ms_text.setText("0");
                propertyChange(e);
            }
            return;
        }
        // The integer and real fields only need the "0" above; the time fields below may be empty.
        if (source == integerField || source == realField) {
            // For integer and real editors the empty-to-0 reset is the only work.
            return;
        }

        /**check time value */
        int hour = Integer.parseInt(h_text.getText());
        // All four time fields are parsed even when only one changed, because a carry writes into
        // the next larger unit.
        int minutes = Integer.parseInt(m_text.getText());
        int second = Integer.parseInt(s_text.getText());
        int millisecond = Integer.parseInt(ms_text.getText());
        /** check m field, ms filed, s field */
        if (source != h_text) {
            // Hours have no larger unit, so a change to h_text needs no carry.
            if (source == m_text) {
                /**standard time format hh:mm:ss:ms. */
                if (minutes >= 60) {
                    /**if you enter a value greater than the maximum allowable
                     * charged field a value that rappesenta correct pitch */
                    m_text.setText(String.valueOf(minutes % 60));
                    // Minutes of 60 or more carry into hours: 75 minutes with 1 hour become 15
                    // minutes and 2 hours.
                    h_text.setText(String.valueOf(hour + ( (minutes) / 60)));

                }

            }
            else if (source == s_text) {
                // Seconds of 60 or more carry into minutes: 130 seconds with 5 minutes become 10
                // seconds and 7 minutes.
                if (second >= 60) {
                    s_text.setText(String.valueOf(second % 60));
                    m_text.setText(String.valueOf(minutes + ( (second) / 60)));
                    // The carried minutes may now reach 60 or more, so a "value" event for m_text
                    // is processed right away to carry them into hours.
                    propertyChange(new PropertyChangeEvent(
                        /**assign property */
                        m_text, "value", null, null));
                }
            }
            else if (source == ms_text) {
                // Milliseconds of 1000 or more carry into seconds: 2500 ms with 3 seconds become
                // 500 ms and 5 seconds.
                if (millisecond >= 1000) {
                    ms_text.setText(String.valueOf(millisecond % 1000));
                    s_text.setText(String.valueOf(second +
                                                  ( (millisecond) / 1000)));
                    // The seconds may now overflow too, so an event for s_text repeats the carry
                    // one level up, which can cascade on into minutes and hours.
                    propertyChange(new PropertyChangeEvent(
                        /**assign property */
                        s_text, "value", null, null));
                }
            }
        }
    }

    /**
     * ***************************************************************************************************
     *         AUXILIARY FUNCTION
     * ***************************************************************************************************
     */

    /**
     * setButton
     * @param btn JButton
     * @param command String
     */
    private void setButton(JButton btn, String command) {
        // The command name also names the tooltip and the icon files, so each button needs
        // matching GIFs under iconPath.
        btn.setActionCommand(command);
        btn.setContentAreaFilled(false);
        btn.setBorderPainted(false);
        // Underscores become spaces in the tooltip, so "Move_Up" shows "Move Up".
        btn.setToolTipText(command.replaceAll("_", " "));
        btn.setRolloverEnabled(true);
        btn.setBorder(null);
        // Icon files come from the lower-cased command: "Move_Up" loads move_up.gif, with
        // move_up_R.gif on rollover and move_up_P.gif when selected.
        btn.setIcon(new ImageIcon(getClass()
                                  .getResource(iconPath +
                                               command.toLowerCase() + ".gif")));
        btn.setRolloverIcon(new ImageIcon(getClass()
                                          .getResource(iconPath +
            command.toLowerCase() + "_R.gif")));
        btn.setSelectedIcon(new ImageIcon(getClass()
                                          .getResource(iconPath +
            command.toLowerCase() + "_P.gif")));
        btn.setMargin(new Insets(0, 0, 0, 0));
        btn.setFocusable(false);

        // Every toolbar-style button is pinned at 22x22 pixels and routed to actionPerformed.
        setFixedSize(btn, new Dimension(22, 22));
        btn.addActionListener(this);
    }

    /**
     * setFixedSize set max, min, preferred
     * @param comp JComponent
     * @param dim Dimension
     */
    private void setFixedSize(final JComponent comp, Dimension dim) {
        // Setting minimum, maximum and preferred size to the same value stops GridBagLayout from
        // resizing the component.
        comp.setMaximumSize(dim);
        comp.setMinimumSize(dim);
        comp.setPreferredSize(dim);
    }

    /**
     * Order_PopupMenu
     */
    class Order_PopupMenu
        extends JPopupMenu {
        public Order_PopupMenu() {
            // Three items pick the sort order, and the item's mnemonic value serves as its
            // identifier: 0 sorts by name, 1 by type and 2 by insertion order.
            super();
            /** JMenuItem order by name, by type and by insertion */
            MouseAdapter m = new MouseAdapter() {
                // Sorting runs on mouse press over an item and uses the panel's current code, so
                // it applies to the category shown.
                public void mousePressed( final MouseEvent me) {
                    JMenuItem MI = (JMenuItem) me.getComponent();
                    switch (MI.getMnemonic()) {
                        case 0:
                            dic.quicksort(code);
                            break;
                        case 1:
                            dic.quicksort_type(code);
                            break;
                        case 2:
                            dic.quicksort_insertion(code);
                            break;
                    }
                }
            };
            JMenuItem item;
            /** the mnemonic identifies the ordering */
            item = new JMenuItem("Order by name", 0);
            // All three items use buttonFont and share the same mouse listener.
            item.setFont(buttonFont);
            item.addMouseListener(m);
            add(item);
            item = new JMenuItem("Order by type", 1);
            item.setFont(buttonFont);
            item.addMouseListener(m);
            add(item);
            item = new JMenuItem("Order by Inserction", 2);
            item.setFont(buttonFont);
            item.addMouseListener(m);
            add(item);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * RadioIconRenderer
     */
    class RadioIconRenderer
        extends ButtonUI
        implements Icon, UIResource, Serializable {
        /** external dimension */
        private final int external_dim = 10;
        /** internal dimension */
        private final int internal_dim = external_dim - 2;

        /**
         * Created in the MyVarPanel constructor and installed there as the default radio button
         * icon.
         */
        public RadioIconRenderer() {
            super();
        }

        /**
         * paintIcon
         * @param c JComponent
         * @param g Graphics
         * @param x int
         * @param y int
         */
        public void paintIcon(Component c, Graphics g, int x, int y) {
            /** icon */
            JRadioButton rb = (JRadioButton) c;
            // A white 10x10 circle is the unselected look.
            g.setColor(Color.WHITE);
            g.fillOval(x, y, external_dim, external_dim);
            ButtonModel model = rb.getModel();
            // The selected dot is drawn in the button's foreground colour, inset by one pixel and
            // 8x8 in size.
            g.setColor(rb.getForeground());
            if (model.isSelected()) {
                g.fillOval(x + 1, y + 1, internal_dim, internal_dim);
            }
        }

        /**
         * paint
         * @param c JComponent
         * @param g Graphics
         */
        public void paint(Graphics g, JComponent c) {
            /** paint component */
            paintIcon(c, g, (int) g.getClipBounds().getX(),
                      (int) g.getClipBounds().getY());
        }

        /**
         * Width and height both match the 10-pixel outer circle.
         */
        public int getIconWidth() {
            return external_dim;
        }

        public int getIconHeight() {
            return external_dim;
        }

        private static final long serialVersionUID = 1L;
    }

    private static final long serialVersionUID = 1L;
}
