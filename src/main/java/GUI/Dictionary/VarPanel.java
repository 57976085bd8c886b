/*
 * Edits one list of variables kept by a controller. A list at the top shows the variables for the
 * current code, and a form below sets a name, one of four types, an initial value and a comment,
 * then adds, applies or deletes. The code chooses both the controller model and the value editor
 * shown; when (code - 1) % 5 equals 3, the form switches to hour, minute, second and millisecond
 * fields, which are joined into text such as 1h30m5s250ms. Rows are loaded into the form by a
 * mouse click, moved by the up/down buttons or by a drag between press and release, and sorted
 * through a popup menu. actual_var_index carries the clicked row from the click to the next button
 * action.
 */
package GUI.Dictionary;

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
 * One object listens to the buttons, the list's mouse and selection events and the fields'
 * property changes, so each handler tells sources apart by comparing the event source with its
 * fields.
 */
public class VarPanel extends JPanel implements ActionListener, MouseListener,
		ListSelectionListener, PropertyChangeListener {

	private static final long serialVersionUID = 1;

	/**
	 * Classpath folder of the GIF icons; setButton appends the lower-cased command name and a
	 * suffix to it.
	 */
	public final static String iconPath = "/GUI/Icons/Dictionary/";

	private Font titleBorderFont, buttonFont, elementFont, typesFont;

	/**
	 * In this file every add, change, exchange, delete and sort goes through the controller; the
	 * panel only reads the form and passes the code along.
	 */
	private VarController controller;

	/**
	 * code selects the controller model and the value editor, and -1 means none. actual_var_index
	 * is the row last loaded by mouseClicked, or -1; Apply_Changes and the last Delete path act on
	 * it.
	 */
	private int code, actual_var_index;

	/**
	 * Row that was selected when the mouse was pressed on the list, or -1 when no press is
	 * pending. mouseReleased and valueChanged compare it with the current selection to detect a
	 * drag.
	 */
	private int from = -1;

	/**
	 * Variable being loaded into the form or built from it; it is set back to null after each use.
	 */
	private Variable actual;

	/**
	 * Name of the row last loaded by populate. Apply_Changes compares it with the name field to
	 * choose between changing the row in place and replacing it.
	 */
	private String pre_value;

	private JLabel Initial_value_Label, Name_Label, h_lab, m_lab, s_lab, ms_lab;

	private JList list;

	/**
	 * f and s hold the type as two bits with value 2 * f + s: input 0, output 1, internal 2,
	 * constant 3, matching the switch in populate. Once setDisabled sets disabled, mouseClicked
	 * stops re-enabling Apply and Delete.
	 */
	private boolean f, s, disabled;

	/**
	 * deselect_button is in the same group but is not placed in any panel. Selecting it clears the
	 * four visible choices, and Add and Apply read it as no type chosen.
	 */
	private JRadioButton input_button, output_button, internal_button,
			constant_button, deselect_button;

	private JButton Move_Up, Move_Down, Order_By, Add_Variable, Apply_Changes,
			Delete_Variable;

	private AllowedTextField name_field;

	/**
	 * Points at whichever typed editor refresh installed (boolean, integer, real or text). In time
	 * mode the h, m, s and ms fields are used instead.
	 */
	private JTextField value_field;

	private AllowedTextField text_field;

	private AllowedBooleanTextField booleanField;

	private AllowedNumberTextField integerField, realField;

	private AllowedNaturalNumberTextField h_text, m_text, s_text, ms_text;

	private JTextArea comment_field;

	private JScrollPane scr;

	private JPanel value_pan;

	/**
	 * Distance in pixels below the top of the last row beyond which a click or release counts as
	 * landing in the empty area under the list. Example: if the last row starts at y = 60, a click
	 * at y = 85 is 25 past it and clears the selection.
	 */
	private final double fitness = 20.0;

	private Order_PopupMenu popup;

	/**
	 * Component constructor.
	 * 
	 * @param var_controller controller of this component
	 * @param var_code       code symbol of this component
	 */
	public VarPanel(VarController var_controller, int var_code) {
		controller = var_controller;
		// The UIManager entry below changes the default radio icon for the whole application, not
		// just this panel. Buttons given their own GIF icons further down keep those icons.
		code = var_code;

		// Set RadioButton Renderer
		UIManager.put("RadioButton.icon", new RadioIconRenderer());

		// Init Fonts
		titleBorderFont = new Font("Dialog", Font.PLAIN, 12);
		buttonFont = new Font("Dialog", Font.PLAIN, 12);
		elementFont = new Font("Dialog", Font.PLAIN, 12);
		typesFont = new Font("Dialog", Font.ITALIC, 12);

		Initial_value_Label = new JLabel("  Initial value ");
		Initial_value_Label.setFont(elementFont);
		Name_Label = new JLabel("  Name  ");
		Name_Label.setFont(elementFont);

		// ***********************************text_field
		text_field = new AllowedTextField();
		text_field.setColumns(10);
		text_field.setFont(typesFont);

		NumberFormat hourFormat = NumberFormat
				.getIntegerInstance(Locale.ITALIAN);
		hourFormat.setMaximumIntegerDigits(2);

		NumberFormat minutesFormat = NumberFormat
				.getIntegerInstance(Locale.ITALIAN);
		minutesFormat.setMaximumIntegerDigits(2);

		NumberFormat secondFormat = NumberFormat
				.getIntegerInstance(Locale.ITALIAN);
		secondFormat.setMaximumIntegerDigits(2);

		NumberFormat millisecondFormat = NumberFormat
				.getIntegerInstance(Locale.getDefault());
		millisecondFormat.setMaximumIntegerDigits(4);

		// *************************************h_
		h_text = new AllowedNaturalNumberTextField();
		h_text.setColumns(2);
		// h_text, s_text and ms_text report every property change, while m_text reports only
		// "value". propertyChange uses these events to refill emptied fields and carry overflow
		// between the four time fields.
		h_text.addPropertyChangeListener(this);
		h_text.setFont(elementFont);
		h_lab = new JLabel("h");
		h_lab.setFont(elementFont);

		// *************************************m_
		m_text = new AllowedNaturalNumberTextField();
		m_text.setColumns(2);
		m_text.addPropertyChangeListener("value", this);
		m_text.setFont(elementFont);
		m_lab = new JLabel("m");
		m_lab.setFont(elementFont);

		// *************************************s_
		s_text = new AllowedNaturalNumberTextField();
		s_text.setColumns(2);
		s_text.addPropertyChangeListener(this);
		s_text.setFont(elementFont);
		s_lab = new JLabel("s");
		s_lab.setFont(elementFont);

		// *************************************ms_
		ms_text = new AllowedNaturalNumberTextField();
		ms_text.setColumns(4);
		ms_text.addPropertyChangeListener(this);
		ms_text.setFont(elementFont);
		ms_lab = new JLabel("ms");
		ms_lab.setFont(elementFont);

		// ***********************************integerField
		NumberFormat integerFormat = NumberFormat
				.getIntegerInstance(Locale.ITALIAN);
		integerFormat.setMaximumIntegerDigits(6);
		integerFormat.setParseIntegerOnly(true);
		integerField = new AllowedNumberTextField();
		integerField.setColumns(8);
		// Listening to "value" lets propertyChange put "0" back into an emptied integer field;
		// realField below is handled the same way.
		integerField.addPropertyChangeListener("value", this);

		// ***********************************realField
		NumberFormat realFormat = NumberFormat
				.getIntegerInstance(Locale.ITALIAN);
		realFormat.setMaximumIntegerDigits(6);
		realFormat.setParseIntegerOnly(false);
		realField = new AllowedNumberTextField();
		realField.setColumns(8);
		realField.addPropertyChangeListener("value", this);

		// ***********************************booleanField
		NumberFormat booleanFormat = NumberFormat
				.getIntegerInstance(Locale.getDefault());
		booleanFormat.setMaximumIntegerDigits(1);
		// booleanField gets no property listener, so it can stay empty; Add and Apply then store
		// "0" for it.
		booleanField = new AllowedBooleanTextField();
		booleanField.setColumns(2);

		list = new JList();
		// The controller wraps the default renderer. The list reports both mouse events and
		// selection changes to this panel, which is how clicks, drags and highlight colors are
		// handled.
		list.setCellRenderer(controller.getAeRenderer(list.getCellRenderer()));
		list.addMouseListener(this);
		list.getSelectionModel().addListSelectionListener(this);

		// =============SETTING CONTAINER
		// Declaring Layout=================================================
		setLayout(new GridBagLayout());
		GridBagConstraints constr = new GridBagConstraints();
		GridBagConstraints constr2 = new GridBagConstraints();

		// =============VARIABLES
		// LIST=========================================================
		// GENERATING panel for the list of Variable

		if (code != -1) {
			// With code -1 the list keeps its empty default model until refresh installs one.
			list.setModel(controller.getModel(code));
		}

		// GENERATING BUTTONGOUP
		ButtonGroup types = new ButtonGroup();
		deselect_button = new JRadioButton();
		// Selecting this hidden member is how the form is reset to "no type" after each add,
		// apply, delete or refresh.
		types.add(deselect_button);

		// =============VARIABLE
		// PANEL=========================================================
		JPanel Var_Pan = new JPanel();
		Var_Pan.setLayout(new GridBagLayout());

		// =============SPACE=========================================================
		JPanel space = new JPanel();
		space.setPreferredSize(new Dimension(1, 1));
		constr2.gridwidth = GridBagConstraints.REMAINDER;
		constr2.fill = GridBagConstraints.BOTH;
		Var_Pan.add(space, constr2);

		// PANEL for NAME
		name_field = new AllowedTextField();
		// setFixedSize pins the minimum, maximum and preferred sizes, so GridBagLayout cannot
		// stretch or shrink the field.
		setFixedSize(name_field, new Dimension(140, 18));
		name_field.setAutoscrolls(false);
		name_field.setMaximumSize(name_field.getPreferredSize());

		JPanel name_pan = new JPanel();
		name_pan.setLayout(new GridBagLayout());
		GridBagConstraints name_constraints = new GridBagConstraints();
		name_constraints.anchor = GridBagConstraints.WEST;

		name_pan.add(Name_Label, name_constraints);
		name_constraints.weightx = 1;
		name_constraints.weighty = 1;
		// This empty panel has weight 1 and takes the spare width, pushing the name field to the
		// right edge; the weights are reset to 0 before the field itself is added.
		name_pan.add(new JPanel(), name_constraints);

		name_constraints.weightx = 0;
		name_constraints.weighty = 0;
		name_pan.add(name_field, name_constraints);

		Var_Pan.add(name_pan, constr2);

		// =============SPACE=========================================================
		space = new JPanel();
		space.setPreferredSize(new Dimension(1, 2));
		Var_Pan.add(space, constr2);

		// ================OPTION PANEL===============================================
		JPanel types_pan = new JPanel(new GridLayout(2, 2));
		types_pan.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED),
				"Types",
				TitledBorder.LEFT, TitledBorder.TOP, elementFont));

		input_button = new JRadioButton("Input");
		input_button.setIcon(new ImageIcon(getClass().getResource(
				iconPath + "radio_red.gif")));
		input_button.setSelectedIcon(new ImageIcon(getClass().getResource(
				iconPath + "radio_red_selected.gif")));
		input_button.setFocusable(false);
		input_button.setFont(typesFont);
		input_button.addActionListener(this);
		input_button.setForeground(VarController.INPUT_COLOR);
		input_button.setOpaque(true);
		types.add(input_button);
		types_pan.add(input_button);

		output_button = new JRadioButton("Output");
		output_button.setIcon(new ImageIcon(getClass().getResource(
				iconPath + "radio_green.gif")));
		output_button.setSelectedIcon(new ImageIcon(getClass().getResource(
				iconPath + "radio_green_selected.gif")));
		output_button.setFocusable(false);
		output_button.setFont(typesFont);
		output_button.addActionListener(this);
		output_button.setForeground(VarController.OUTPUT_COLOR);
		output_button.setOpaque(false);
		types.add(output_button);
		types_pan.add(output_button);

		internal_button = new JRadioButton("Internal");
		internal_button.setIcon(new ImageIcon(getClass().getResource(
				iconPath + "radio_black.gif")));
		internal_button.setSelectedIcon(new ImageIcon(getClass().getResource(
				iconPath + "radio_black_selected.gif")));
		internal_button.setFocusable(false);
		internal_button.setFont(typesFont);
		internal_button.addActionListener(this);
		internal_button.setForeground(VarController.INTERNAL_COLOR);
		types.add(internal_button);
		types_pan.add(internal_button);

		constant_button = new JRadioButton("Constant");
		constant_button.setIcon(new ImageIcon(getClass().getResource(
				iconPath + "radio_orange.gif")));
		constant_button.setSelectedIcon(new ImageIcon(getClass().getResource(
				iconPath + "radio_orange_selected.gif")));
		constant_button.setFocusable(false);
		constant_button.setFont(typesFont);
		constant_button.addActionListener(this);
		constant_button.setForeground(VarController.CONSTANT_COLOR);
		types.add(constant_button);
		types_pan.add(constant_button);
		Var_Pan.add(types_pan, constr2);

		// =============SPACE=========================================================
		space = new JPanel();
		space.setPreferredSize(new Dimension(1, 1));
		Var_Pan.add(space, constr2);

		// ADDING INITIAL VALUE to panel
		value_pan = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;

		value_pan.add(Initial_value_Label, gc);

		// The text editor is the starting value editor; refresh swaps it for the one that matches
		// the code.
		value_field = text_field;

		setFixedSize(value_field, new Dimension(140, 20));

		gc.weightx = 1;
		gc.weighty = 1;

		// Same filler trick as the name row: the weighted panel pushes the value editor to the
		// right.
		value_pan.add(new JPanel(), gc);
		gc.weightx = 0;
		gc.weighty = 0;

		value_pan.add(value_field, gc);
		Var_Pan.add(value_pan, constr2);

		// =============SPACE=========================================================
		space = new JPanel();
		space.setPreferredSize(new Dimension(1, 3));
		Var_Pan.add(space, constr2);

		// ============ADDING COMMENTS to panel========================================
		JPanel comment_pan = new JPanel(new GridBagLayout());

		comment_pan.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED),
				"Comment",
				TitledBorder.LEFT, TitledBorder.TOP, elementFont));

		comment_field = new JTextArea(5, 20);
		JScrollPane scroll = new JScrollPane(comment_field);

		setFixedSize(scroll, new Dimension(200, 75));
		scroll.setWheelScrollingEnabled(true);
		scroll.setAutoscrolls(true);

		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 1;
		comment_pan.add(scroll, c);

		// These weights apply to the comment panel added next, so it takes Var_Pan's spare space.
		constr2.weightx = 1;
		constr2.weighty = 1;

		Var_Pan.add(comment_pan, constr2);

		// ================================================================================
		Var_Pan.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED),
				"Selected Variables",
				TitledBorder.LEFT, TitledBorder.TOP, titleBorderFont));

		// =============PANEL FOR
		// VARIABLES================================================
		JPanel list_pan = new JPanel(new GridBagLayout());
		GridBagConstraints list_button_constraints = new GridBagConstraints();

		list_pan.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED),
				" Declared Variables",
				TitledBorder.LEFT, TitledBorder.TOP, titleBorderFont));
		setFixedSize(list_pan, new Dimension(197, 180));

		scr = new JScrollPane(list);
		scr.setWheelScrollingEnabled(true);
		scr.setAutoscrolls(true);
		scr.getVerticalScrollBar().setUnitIncrement(20);
		scr.getHorizontalScrollBar().setUnitIncrement(20);
		// This spacer is not added to list_pan; it goes between list_pan and Var_Pan at the top
		// level further down.
		space = new JPanel();
		space.setPreferredSize(new Dimension(1, 5));

		// =============PANEL FOR
		// BUTTONS=========================================================
		JPanel Button_List_Pan = new JPanel();
		Button_List_Pan.setLayout(new GridBagLayout());

		list_button_constraints.anchor = GridBagConstraints.EAST;
		list_button_constraints.fill = GridBagConstraints.BOTH;
		// REMAINDER gives each button its own row, stacking Move_Up, Move_Down and Order_By in a
		// column.
		list_button_constraints.gridwidth = GridBagConstraints.REMAINDER;

		Move_Up = new JButton();
		setButton(Move_Up, "Move_Up");
		Button_List_Pan.add(Move_Up, list_button_constraints);

		Move_Down = new JButton();
		setButton(Move_Down, "Move_Down");
		Button_List_Pan.add(Move_Down, list_button_constraints);

		Order_By = new JButton();
		setButton(Order_By, "Order_By");
		Order_By.setToolTipText("Order variables by name or type");
		Button_List_Pan.add(Order_By, list_button_constraints);
		// *****************************************************************************************************

		popup = new Order_PopupMenu();

		list_button_constraints.weightx = 1;
		list_button_constraints.weighty = 1;
		// gridwidth 1 with weight 1 puts the scroll pane beside the button column and lets it take
		// the free space.
		list_button_constraints.gridwidth = 1;
		list_pan.add(scr, list_button_constraints);

		list_button_constraints.anchor = GridBagConstraints.CENTER;
		list_button_constraints.weightx = 0;
		list_button_constraints.weighty = 0;
		list_pan.add(Button_List_Pan, list_button_constraints);

		constr.gridwidth = GridBagConstraints.REMAINDER;
		constr.fill = GridBagConstraints.BOTH;
		constr.weightx = 1;
		constr.weighty = 1;

		// ================ADDING PANELS TO COMPONENT PANEL===============================================
		constr.fill = GridBagConstraints.BOTH;
		// list_pan is added while the weights are still 1, so it takes the vertical spare space;
		// the spacer and Var_Pan added after the reset keep their preferred height.
		add(list_pan, constr);
		constr.weightx = 0;
		constr.weighty = 0;
		add(space, constr);
		add(Var_Pan, constr);

		// ==============BUTTONS
		// FOR VARIABLE=========================================================
		JPanel Button_Pan = new JPanel();
		Add_Variable = new JButton();
		setButton(Add_Variable, "Add_Variable");
		Button_Pan.add(Add_Variable);

		Apply_Changes = new JButton();
		setButton(Apply_Changes, "Apply_Changes");
		Button_Pan.add(Apply_Changes);

		Delete_Variable = new JButton();
		setButton(Delete_Variable, "Delete_Variable");
		Button_Pan.add(Delete_Variable);

		// Added with default constraints, under the comment panel inside Var_Pan.
		Var_Pan.add(Button_Pan);

		disabled = false;
		// Loads the model and the value editor for the starting code. This runs later, on the
		// event thread.
		refresh(code);
		this.addMouseListener(new MouseAdapter() {
			public void MousePressed(MouseEvent e) {
				refresh(-1);
			}
		});
		System.gc();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {

		// With no code chosen, every button does nothing. Type buttons only set the two type flags
		// and whether the value field is editable; list buttons reorder rows or open the sort
		// menu; Add, Apply and Delete check the form and call the controller.
		if (code == -1) {
			return;
		}

		if (ae.getSource() == constant_button) {
			value_field.setEditable(true);
			// Constant: both flags true give type 3.
			f = true;
			s = true;
			return;
		} else if (ae.getSource() == input_button) {
			// An Input variable has no initial value here, so the field is cleared and locked;
			// both flags false give type 0.
			value_field.setText("");
			value_field.setEditable(false);
			f = false;
			s = false;
			return;
		} else if (ae.getSource() == output_button) {
			value_field.setEditable(true);
			// Output: flags false and true give type 1.
			f = false;
			s = true;
			return;
		} else if (ae.getSource() == internal_button) {
			value_field.setEditable(true);
			// Internal: flags true and false give type 2.
			f = true;
			s = false;
			return;
		}

		else if (ae.getSource() == Move_Up) {

			if (list.getSelectedIndex() > 0) {

				// Only rows below the first can move up. Example: with row 3 selected, rows 3 and
				// 2 are exchanged and the selection follows to row 2. The view then scrolls up 15
				// pixels to keep the row in sight.
				int last_sel = list.getSelectedIndex() - 1;

				actual_var_index = list.getSelectedIndex() - 1;
				controller.exchange(last_sel + 1, last_sel, code);
				list.setSelectedIndex(last_sel);
				scr.getVerticalScrollBar().setValue(
						scr.getVerticalScrollBar().getValue() - 15);
			}
			return;
		}

		else if (ae.getSource() == Move_Down) {
			// Needs a selection, and that row must not be the last one; the swap mirrors Move_Up,
			// one row lower.
			if ((list.getSelectedIndex() < list.getModel().getSize() - 1)
					&& list.getSelectedIndex() > -1) {

				int last_sel = list.getSelectedIndex() + 1;
				actual_var_index = list.getSelectedIndex() + 1;
				controller.exchange(last_sel - 1, last_sel, code);
				list.setSelectedIndex(last_sel);
				scr.getVerticalScrollBar().setValue(
						scr.getVerticalScrollBar().getValue() + 15);
			}
			return;
		}

		else if (ae.getSource() == Order_By) {
			// The selection is cleared before sorting, so the reordered list does not keep a row
			// highlighted.
			list.clearSelection();
			Component comp = (Component) ae.getSource();
			Rectangle border = comp.getBounds();
			// A vertical offset equal to the button height opens the menu below the button.
			popup.show(comp, (int) border.getX(), (int) border.getHeight());
			return;
		}

		else if (ae.getSource() == Add_Variable) {

			// The hidden button still being selected means no type was picked since the last
			// reset.
			if (deselect_button.isSelected()) {
				JOptionPane
						.showMessageDialog(controller.getMain(),
								"No type selected.", "Attention...",
								JOptionPane.WARNING_MESSAGE);

				actual_var_index = -1;
				return;
			}

			// An empty name skips this block and reaches the warning at the end of the branch.
			if (name_field.getText() != null && !name_field.getText().equals("")) {
				// A variable named TRUE is accepted only as a constant whose value text is exactly
				// 1.
				if (name_field.getText().equals("TRUE")
						&& !(constant_button.isSelected() && value_field
								.getText().equals("1"))) {

					JOptionPane
							.showMessageDialog(
									controller.getMain(),
									"Variable TRUE must be defined as constant\nand with value 1.",
									"Attention...", JOptionPane.WARNING_MESSAGE);

					actual_var_index = -1;
					return;
				}
				// The type goes in as the two flags set by the type buttons or by populate.
				actual = new Variable(name_field.getText(), f, s);
				if (comment_field.getText() != null) {

					// A comment containing a double quote is refused; nothing is added and the
					// form keeps what was typed.
					if (comment_field.getText().indexOf("\"") != -1) {
						JOptionPane.showMessageDialog(controller.getMain(),
								"You cannot use the character \" in your comments.",
								"Attention...", JOptionPane.WARNING_MESSAGE);
						return;
					}
					actual.setComment(comment_field.getText());

				} else {
					actual.setComment("");
				}

				// CHECKING FORMAT OF THE INITIAL VALUE
				if (input_button.isEnabled()) {
					if (value_field.getText() == null
							|| value_field.getText().equals("")) {
						actual.setValue("0");
					} else {
						actual.setValue(value_field.getText());
					}
				}

				else {
					// Time mode: each non-empty field is checked digit by digit, range-checked and
					// appended with its unit. Example: h 1, m 30, s 5, ms 250 give "1h30m5s250ms";
					// an empty h field is left out, giving "30m5s250ms".
					StringBuffer comment = new StringBuffer();

					if (h_text.getText() != null
							&& !h_text.getText().equals("")) {
						// Hours are checked for digits only; they have no upper limit.
						for (int j = 0; j < h_text.getText().length(); j++) {

							if (h_text.getText().charAt(j) < '0'
									|| h_text.getText().charAt(j) > '9') {
								JOptionPane
										.showMessageDialog(
												controller.getMain(),
												"Please insert a numerical value\nin the HOURs (h) field.",
												"Attention...",
												JOptionPane.WARNING_MESSAGE);

								return;
							}
						}
						comment.append(h_text.getText());
						comment.append("h");
					}

					if (m_text.getText() != null
							&& !m_text.getText().equals("")
							|| m_text.getText().equals("0")) {
						// The digit scan runs before parseInt, so a sign or letter gets the
						// warning instead of a parse exception.
						for (int j = 0; j < m_text.getText().length(); j++) {
							if (m_text.getText().charAt(j) < '0'
									|| m_text.getText().charAt(j) > '9') {
								JOptionPane
										.showMessageDialog(
												controller.getMain(),
												"Please insert a numerical value\nin the MINUTEs (m) field.",
												"Attention...",
												JOptionPane.WARNING_MESSAGE);

								return;
							}
						}

						int val = Integer.parseInt(m_text.getText());
						// Minutes, like seconds below, must be from 0 to 59; milliseconds must be
						// from 0 to 999.
						if (val < 0 || val > 59) {
							JOptionPane
									.showMessageDialog(
											controller.getMain(),
											"Please insert a value between 0 and 59\nin the MINUTEs (m) field.",
											"Attention...",
											JOptionPane.WARNING_MESSAGE);

							return;

						}

						comment.append(m_text.getText());
						comment.append("m");
					}

					if (s_text.getText() != null
							&& !s_text.getText().equals("")
							|| s_text.getText().equals("0")) {
						for (int j = 0; j < s_text.getText().length(); j++) {
							if (s_text.getText().charAt(j) < '0'
									|| s_text.getText().charAt(j) > '9') {

								JOptionPane
										.showMessageDialog(
												controller.getMain(),
												"Please insert a numerical value\nin the SECONDs (s) field.",
												"Attention...",
												JOptionPane.WARNING_MESSAGE);

								return;
							}
						}

						int val = Integer.parseInt(s_text.getText());
						if (val < 0 || val > 59) {
							JOptionPane
									.showMessageDialog(
											controller.getMain(),
											"Please insert a value between 0 and 59 \nin the SECONDs (s) field.",
											"Attention...",
											JOptionPane.WARNING_MESSAGE);

							return;

						}

						comment.append(s_text.getText());
						comment.append("s");
					}

					if (ms_text.getText() != null
							&& !ms_text.getText().equals("")
							|| ms_text.getText().equals("0")) {
						for (int j = 0; j < ms_text.getText().length(); j++) {
							if (ms_text.getText().charAt(j) < '0'
									|| ms_text.getText().charAt(j) > '9') {

								JOptionPane
										.showMessageDialog(
												controller.getMain(),
												"Please insert a numerical value\nin the MILLISECONDs (ms) field.",
												"Attention...",
												JOptionPane.WARNING_MESSAGE);

								return;
							}
						}
						int val = Integer.parseInt(ms_text.getText());
						if (val < 0 || val > 999) {
							JOptionPane
									.showMessageDialog(
											controller.getMain(),
											"Please insert a value between 0 and 999\nin the MILLISECONDs (ms) field.",
											"Attention...",
											JOptionPane.WARNING_MESSAGE);

							return;
						}
						comment.append(ms_text.getText());
						comment.append("ms");
					}

					actual.setValue(comment.toString());
					comment = null;
					System.gc();
				}

				// Once the controller has the variable, the form is reset and deselect_button is
				// selected, so the next entry starts with no type.
				controller.add(actual, code);
				actual = null;
				value_field.setText("");
				name_field.setText("");
				comment_field.setText("");
				deselect_button.setSelected(true);
				list.clearSelection();
				System.gc();
				return;
			}

			// Reached only when the name field is empty.
			JOptionPane.showMessageDialog(controller.getMain(),
					"No variable selected or\nvariable without name.",
					"Attention...", JOptionPane.WARNING_MESSAGE);
			actual_var_index = -1;
			return;
		}

		else if (ae.getSource() == Apply_Changes) {

			if (deselect_button.isSelected()) {
				JOptionPane
						.showMessageDialog(controller.getMain(),
								"No type selected.", "Attention...",
								JOptionPane.WARNING_MESSAGE);

				actual_var_index = -1;
				return;
			}

			// With several rows selected, only the type is applied to all of them, using 2 * f +
			// s; the name, value and comment fields are ignored. Example: with Internal chosen,
			// val is 2.
			if (list.getSelectedIndices().length > 1) {
				int val = 0;
				if (f) {
					val += 2;
				}
				if (s) {
					val += 1;
				}
				controller.multiReplace(list.getSelectedIndices(), code, val);

				list.repaint();
				return;
			}

			// From here on a single row, or none, is edited, with the same checks as Add.
			if (name_field.getText() == null || name_field.getText().equals("")) {
				JOptionPane.showMessageDialog(controller.getMain(),
						"No variable selected or\nvariable without name.",
						"Attention...", JOptionPane.WARNING_MESSAGE);
				actual_var_index = -1;
				return;
			}

			if (name_field.getText().equals("TRUE")
					&& !(constant_button.isSelected() && value_field.getText()
							.equals("1"))) {

				JOptionPane
						.showMessageDialog(
								controller.getMain(),
								"Variable TRUE must be defined as constant\nand with value 1.",
								"Attention...", JOptionPane.WARNING_MESSAGE);

				actual_var_index = -1;
				return;
			}

			actual = new Variable(name_field.getText(), f, s);
			if (comment_field.getText() != null) {
				if (comment_field.getText().indexOf("\"") != -1) {
					JOptionPane.showMessageDialog(controller.getMain(),
							"You cannot use the character \" in your comments.",
							"Attention...", JOptionPane.WARNING_MESSAGE);
					return;
				}

				actual.setComment(comment_field.getText());
			} else
				actual.setComment("");

			// Same test as in Add: Input enabled means the single value editor is in use.
			if (input_button.isEnabled()) {
				if (value_field.getText() == null
						|| value_field.getText().equals("")) {
					actual.setValue("0");
				} else
					actual.setValue(value_field.getText());
			}

			else {

				// Time value built exactly as in Add, with the same per-field checks and units.
				StringBuffer comment = new StringBuffer();

				if (h_text.getText() != null && !h_text.getText().equals("")) {
					for (int j = 0; j < h_text.getText().length(); j++) {
						if (h_text.getText().charAt(j) < '0'
								|| h_text.getText().charAt(j) > '9') {

							JOptionPane
									.showMessageDialog(
											controller.getMain(),
											"Please insert a numerical value\nin the HOURs (h) field.",
											"Attention...",
											JOptionPane.WARNING_MESSAGE);

							return;
						}
					}
					comment.append(h_text.getText());
					comment.append("h");
				}
				if (m_text.getText() != null && !m_text.getText().equals("")
						|| m_text.getText().equals("0")) {
					for (int j = 0; j < m_text.getText().length(); j++) {
						if (m_text.getText().charAt(j) < '0'
								|| m_text.getText().charAt(j) > '9') {

							JOptionPane
									.showMessageDialog(
											controller.getMain(),
											"Please insert a numerical value\nin the MINUTEs (m) field.",
											"Attention...",
											JOptionPane.WARNING_MESSAGE);

							return;
						}
					}

					int val = Integer.parseInt(m_text.getText());
					if (val < 0 || val > 59) {
						JOptionPane
								.showMessageDialog(
										controller.getMain(),
										"Please insert a value between 0 and 59\nin the MINUTEs (m) field.",
										"Attention...",
										JOptionPane.WARNING_MESSAGE);

						return;
					}

					comment.append(m_text.getText());
					comment.append("m");
				}

				if (s_text.getText() != null && !s_text.getText().equals("")
						|| s_text.getText().equals("0")) {
					for (int j = 0; j < s_text.getText().length(); j++) {
						if (s_text.getText().charAt(j) < '0'
								|| s_text.getText().charAt(j) > '9') {
							JOptionPane
									.showMessageDialog(
											controller.getMain(),
											"Please insert a numerical value\nin the SECONDs (s) field.",
											"Attention...",
											JOptionPane.WARNING_MESSAGE);

							return;

						}
					}

					int val = Integer.parseInt(s_text.getText());
					if (val < 0 || val > 59) {
						JOptionPane
								.showMessageDialog(
										controller.getMain(),
										"Please insert a value between 0 and 59 \nin the SECONDs (s) field.",
										"Attention...",
										JOptionPane.WARNING_MESSAGE);

						return;
					}

					comment.append(s_text.getText());
					comment.append("s");
				}

				if (ms_text.getText() != null && !ms_text.getText().equals("")
						|| ms_text.getText().equals("0")) {
					for (int j = 0; j < ms_text.getText().length(); j++) {
						if (ms_text.getText().charAt(j) < '0'
								|| ms_text.getText().charAt(j) > '9') {
							JOptionPane
									.showMessageDialog(
											controller.getMain(),
											"Please insert a numerical value\nin the MILLISECONDs (ms) field.",
											"Attention...",
											JOptionPane.WARNING_MESSAGE);

							return;
						}
					}

					int val = Integer.parseInt(ms_text.getText());
					if (val < 0 || val > 999) {
						JOptionPane
								.showMessageDialog(
										controller.getMain(),
										"Please insert a value between 0 and 999\nin the MILLISECONDs (ms) field.",
										"Attention...",
										JOptionPane.WARNING_MESSAGE);

						return;
					}

					comment.append(ms_text.getText());
					comment.append("ms");
				}

				actual.setValue(comment.toString());
				comment = null;
				System.gc();

			}

			// With no row selected, the form is added as a new variable. If the name is unchanged
			// from the loaded row, the type is set and the row at actual_var_index is changed in
			// place. If it was renamed, that row is replaced with the new Variable.
			if (list.getSelectedValue() == null) {
				controller.add(actual, code);
			} else if (name_field.getText().equals(pre_value)) {
				int val = 0;
				if (f) {
					val += 2;
				}
				if (s) {
					val += 1;
				}
				// The combined value 2 * f + s is set explicitly before the in-place change.
				actual.setType(val);
				controller.change(actual_var_index, code, actual);
			} else {
				controller.replaceItem(actual_var_index, code, actual);
			}

			// The form and bookkeeping are reset, so the next action starts from an empty form
			// with no type.
			actual = null;
			actual_var_index = -1;
			value_field.setText("");
			name_field.setText("");
			comment_field.setText("");
			pre_value = "";
			deselect_button.setSelected(true);
			list.clearSelection();
			Add_Variable.setEnabled(true);
			System.gc();
		}

		else if (ae.getSource() == Delete_Variable) {

			// With several rows selected, all of them go to multiDelete at once.
			if (list.getSelectedIndices().length > 1) {
				controller.multiDelete(list.getSelectedIndices(), code);

				actual_var_index = -1;
				value_field.setText("");
				name_field.setText("");
				comment_field.setText("");
				deselect_button.setSelected(true);
				list.clearSelection();
				list.repaint();
				return;
			}

			if (list.getSelectedIndex() != -1) {

				// With one row selected, the controller is asked to replace that row with null.
				controller.replaceItem(list.getSelectedIndex(), code, null);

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

			// With no selection, the row last clicked is used, if there is one.
			if (actual_var_index == -1)
				return;

			controller.replaceItem(actual_var_index, code, null);

			actual = null;
			value_field.setText("");
			name_field.setText("");
			comment_field.setText("");
			actual_var_index = -1;
			deselect_button.setSelected(true);
			list.clearSelection();
			System.gc();
		}
		// Reached after Apply, after Delete's last path, or for an unknown source. The other
		// branches return before this line and keep actual_var_index.
		actual_var_index = -1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent e) {

		// With no code chosen, a click only clears the form.
		if (code == -1) {
			value_field.setText("");
			name_field.setText("");
			comment_field.setText("");
			deselect_button.setSelected(true);
			list.clearSelection();
			repaint();
			return;
		}

		if (list.getSelectedIndex() == -1) {
			// A click that leaves no row selected forgets the loaded row.
			actual_var_index = -1;
			return;
		}

		// to adjust the fitness of the mouse sensibility...
		if (list.getSelectedIndex() == list.getModel().getSize() - 1) {
			// A click below the rows selects the last row. A click more than fitness (20) pixels
			// below the top of that row counts as empty space and clears the form instead of
			// loading it.
			double pos = (list.indexToLocation(list.getSelectedIndex()).getY());
			if (e.getPoint().getY() - pos > fitness) {
				list.clearSelection();
				list.clearSelection();
				value_field.setText("");
				name_field.setText("");
				comment_field.setText("");
				deselect_button.setSelected(true);
				list.setSelectedIndex(-1);
				repaint();
				return;
			}
		}

		// Loads the clicked row; populate copies it into the form and then drops the reference.
		actual = (Variable) list.getSelectedValue();
		actual_var_index = list.getSelectedIndex();

		// After setDisabled, a click loads the row but leaves Apply and Delete off.
		if (!disabled) {
			Delete_Variable.setEnabled(true);
			Apply_Changes.setEnabled(true);
		}

		populate();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseExited(MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// The row selected at press time is kept as the drag origin.
		from = list.getSelectedIndex();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent )
	 */
	@Override
	public void mouseReleased(MouseEvent e) {

		// With no press recorded, the normal highlight is restored and nothing else happens.
		if (from == -1) {
			list.setSelectionBackground(VarController.SELECTED_COLOR);
			return;
		}

		// If the selection moved between press and release, the origin and target rows are
		// exchanged. Example: press on row 1 and release on row 4 calls exchange(1, 4, code).
		if (from != list.getSelectedIndex()) {
			// to adjust the fitness of the mouse sensibility...
			if (list.getSelectedIndex() == list.getModel().getSize() - 1) {
				double pos = (list.indexToLocation(list.getSelectedIndex())
						.getY());
				// A release far below the last row only clears the selection and returns, so no
				// exchange happens.
				if (e.getPoint().getY() - pos > fitness) {
					list.clearSelection();
					return;
				}
			}

			controller.exchange(from, list.getSelectedIndex(), code);
		}
		// After a move, or a plain click, the highlight, the form and the bookkeeping are reset.
		list.setSelectionBackground(VarController.SELECTED_COLOR);
		value_field.setText("");
		name_field.setText("");
		comment_field.setText("");
		deselect_button.setSelected(true);
		// -1 leaves the row selected: the click that follows the release fills the form from it.
		list.setSelectedIndex(-1);
		from = -1;
		actual_var_index = -1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event
	 * .ListSelectionEvent)
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// The highlight changes to DRAG_DROP_COLOR while a press is pending and the selection has
		// left the origin row; with no press pending it stays SELECTED_COLOR.
		if (from == -1) {
			list.setSelectionBackground(VarController.SELECTED_COLOR);
			return;
		}

		if (from != list.getSelectedIndex())
			list.setSelectionBackground(VarController.DRAG_DROP_COLOR);
	}

	/**
	 * Fills the editing fields with the data of the selected variable.
	 */
	private void populate() {

		// actual must already hold the clicked row; mouseClicked sets it just before calling this.
		name_field.setText(actual.getName());
		// Kept so Apply_Changes can tell an edit of this row from a rename.
		pre_value = actual.getName();
		comment_field.setText(actual.getComment());

		// Time mode, the same test as in refresh: the stored text is split at its unit letters,
		// and a missing unit gives "0". Example: "1h30m5s250ms" gives h 1, m 30, s 5 and ms 250.
		if ((code - 1) % 5 == 3) {
			String val = actual.getValue();
			if (val.indexOf('h') == -1) {
				h_text.setText("0");
			} else {
				h_text.setText(val.substring(0, val.indexOf('h')));
				val = val.substring(val.indexOf('h') + 1, val.length());
			}

			if (val.indexOf('m') == -1) {
				m_text.setText("0");
			} else if (val.indexOf("ms") != val.indexOf('m')) {
				m_text.setText(val.substring(0, val.indexOf('m')));
				val = val.substring(val.indexOf('m') + 1, val.length());
			} else {
				m_text.setText("0");
			}
			if (val.indexOf('s') == -1) {
				s_text.setText("0");
			} else if (!(val.indexOf("ms") == val.indexOf('s') - 1)) {
				s_text.setText(val.substring(0, val.indexOf('s')));
				val = val.substring(val.indexOf('s') + 1, val.length());
			} else {
				s_text.setText("0");

			}
			if (val.indexOf("ms") == -1) {
				ms_text.setText("0");
			} else {
				ms_text.setText(val.substring(0, val.indexOf("ms")));
				val = val.substring(val.indexOf("ms") + 1, val.length());
			}
		}

		else {
			// Outside time mode, the stored value goes straight into the active value editor.
			value_field.setText(actual.getValue());
		}

		// Type numbers 0 to 3 select the matching radio button; only Input locks the value field.
		switch (actual.getType()) {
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
		// The type is decoded back into the flags: type / 2 gives f and type % 2 gives s. For
		// example, 3 sets both true, and 1 sets f false and s true.
		if (actual.getType() / 2 == 0) {
			f = false;
		} else {
			f = true;
		}

		if (actual.getType() % 2 == 0) {
			s = false;
		} else {
			s = true;
		}

		actual = null;
		repaint();
		System.gc();
	}

	public void timer_istance() {

		// Disabling Input and Output sends Add and Apply down the time branch and leaves only
		// Internal and Constant to choose.
		input_button.setEnabled(false);
		output_button.setEnabled(false);

		GridBagConstraints gc = new GridBagConstraints();

		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;

		// value_pan is hidden while its children are removed and rebuilt.
		value_pan.setVisible(false);
		value_pan.removeAll();

		// The label and the filler each take a whole row with REMAINDER; the eight time components
		// then share the third row with gridwidth 1.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		value_pan.add(Initial_value_Label, gc);
		gc.weightx = 1;
		gc.weighty = 1;

		value_pan.add(new JPanel(), gc);

		gc.weightx = 1;
		gc.weighty = 0;
		gc.anchor = GridBagConstraints.CENTER;
		gc.gridwidth = 1;

		// All four time fields start at 0.
		h_text.setText("0");
		m_text.setText("0");
		s_text.setText("0");
		ms_text.setText("0");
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
		// The millisecond field gets twice the weight of the others because it holds up to 4
		// digits.
		gc.weightx = 0.4;
		value_pan.add(ms_text, gc);
		gc.weightx = 0.2;
		value_pan.add(ms_lab, gc);
		// The flags are preset to internal (2), although internal_button itself is not selected.
		f = true;
		s = false;
		setFixedSize(value_pan, new Dimension(190, 36));
		// Hiding and then showing the panel makes Swing lay out and repaint the rebuilt children.
		value_pan.setVisible(false);
		value_pan.setVisible(true);
		repaint();
	}

	/**
	 * Disables the add, apply and delete buttons.
	 */
	public void setDisabled() {
		Add_Variable.setEnabled(false);
		Apply_Changes.setEnabled(false);
		Delete_Variable.setEnabled(false);
		// Nothing after the constructor sets this back to false.
		disabled = true;
	}

	/**
	 * Refreshes the data of the component on the Swing event thread, after the current event.
	 * 
	 * @param code_new the new code related to the required component
	 */
	public void refresh(final int code_new) {
		// The work is deferred with invokeLater, so a call from the constructor runs after
		// construction has finished.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {

				// Values above 15, and -1, only empty the list; code and the editor stay
				// unchanged. Example: code 9 gives (9 - 1) % 5 = 3, time mode; code 7 gives 1, the
				// integer field; code 5 gives 4, the text field. Below 1 Java's remainder is
				// negative, so 0 and -3 give -1 and -4 and use the text field.
				if (code_new <= 15 && code_new != -1) {
					code = code_new;
					int code_relative = (code_new - 1) % 5;
					if (code_relative == 3) {
						timer_istance();
					} else {
						value_pan.setVisible(false);
						value_pan.removeAll();
						GridBagConstraints gc = new GridBagConstraints();

						gc.fill = GridBagConstraints.BOTH;
						gc.anchor = GridBagConstraints.WEST;
						value_pan.add(Initial_value_Label, gc);

						// 0 boolean, 1 integer, 2 real; any other remainder uses the text field.
						if (code_relative == 0)
							value_field = booleanField;
						else if (code_relative == 1)
							value_field = integerField;
						else if (code_relative == 2)
							value_field = realField;
						else
							value_field = text_field;
						// Re-enabling these undoes timer_istance, so Add and Apply use the single
						// value editor again.
						input_button.setEnabled(true);
						output_button.setEnabled(true);
						gc.weightx = 1;
						gc.weighty = 1;

						value_pan.add(new JPanel(), gc);
						gc.weightx = 0;
						gc.weighty = 0;

						setFixedSize(value_field, new Dimension(140, 18));
						value_pan.add(value_field, gc);
						setFixedSize(value_pan, new Dimension(140, 18));
						value_pan.setVisible(true);
						// The flags are reset to type 0, but no visible type button is chosen:
						// deselect_button is selected just below.
						f = false;
						s = false;
					}

					value_field.setText("");
					name_field.setText("");
					comment_field.setText("");
					deselect_button.setSelected(true);
					list.clearSelection();

					// getModel can throw while the controller has not built the model yet. The
					// refresh then waits on the controller's monitor and retries once when it is
					// notified. Without a notify, the event thread stays blocked.
					try {
						list.setModel(controller.getModel(code));
					} catch (Exception e) {
						// the model is not ready yet: wait for the controller
						try {
							synchronized (controller) {
								controller.wait();
							}
						} catch (Exception e2) {
						}
						list.setModel(controller.getModel(code));
					}

					repaint();
					System.gc();
					return;
				}
				// Reached for -1 or a code above 15: an empty model replaces the list contents.
				list.setModel(new DefaultListModel());
			}
		});
	}

	public void clear() {
		// The old list is detached from this listener before a fresh one is built, which the
		// scroll pane then shows in its place.
		list.removeMouseListener(this);
		list = null;
		// A JList built with no arguments starts with an empty model; refresh is needed to show a
		// controller model again.
		list = new JList();
		list.setCellRenderer(controller.getAeRenderer(list.getCellRenderer()));
		list.addMouseListener(this);
		list.getSelectionModel().addListSelectionListener(this);
		scr.setViewportView(list);
		name_field.setText("");
		comment_field.setText("");
		// Input enabled means the single value editor is in use; otherwise timer_istance resets
		// the time fields to 0.
		if (input_button.isEnabled()) {
			value_field.setText("");
		} else {
			timer_istance();
		}
		System.gc();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent
	 * )
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Keeps numeric fields from staying empty and carries overflow upward: ms into s, s into
		// m, m into h.
		Object source = e.getSource();
		// An emptied field gets "0". If it is a time field, all four are zeroed and the method
		// runs again, now with non-empty text, to do the carry checks.
		if (((JTextField) source).getText().equals("")) {
			((JTextField) source).setText("0");
			if ((source == h_text) || (source == m_text) || (source == s_text)
					|| (source == ms_text)) {
				h_text.setText("0");
				m_text.setText("0");
				s_text.setText("0");
				ms_text.setText("0");
				propertyChange(e);
			}
			return;
		}
		// The integer and real fields only need the "0" above; the time fields below may be empty.
		if ((source == integerField) || (source == realField)) {
			return;
		}
		// All four time fields are parsed even when only one changed, because a carry adds to the
		// next field's value.
		int hour = Integer.parseInt(h_text.getText());
		int minutes = Integer.parseInt(m_text.getText());
		int second = Integer.parseInt(s_text.getText());
		int millisecond = Integer.parseInt(ms_text.getText());

		// Hours have no upper bound, so there is nothing to carry.
		if (source == h_text) {
			return;
		}

		if (source == m_text) {
			// Example: m 75 with h 1 becomes m 15 and h 2.
			if (minutes >= 60) {
				m_text.setText(String.valueOf(minutes % 60));
				h_text.setText(String.valueOf(hour + (minutes / 60)));
			}
		} else if (source == s_text) {
			// Example: s 130 with m 10 becomes s 10 and m 12; the call with m_text as the source
			// then checks minutes for a further carry.
			if (second >= 60) {
				s_text.setText(String.valueOf(second % 60));
				m_text.setText(String.valueOf(minutes + (second / 60)));
				propertyChange(new PropertyChangeEvent(m_text, "value", null,
						null));
			}
		} else if (source == ms_text) {
			// Example: ms 2500 with s 59 becomes ms 500 and s 61. The call on s_text then carries
			// again, to s 1 and one more minute.
			if (millisecond >= 1000) {
				ms_text.setText(String.valueOf(millisecond % 1000));
				s_text.setText(String.valueOf(second + (millisecond / 1000)));
				propertyChange(new PropertyChangeEvent(s_text, "value", null,
						null));
			}
		}
	}

	/**
	 * Configures an icon button for the given action command.
	 * 
	 * @param btn     the button to configure
	 * @param command the action command, also used for tooltip and icon names
	 */
	private void setButton(JButton btn, String command) {
		// Example: command Move_Up gives the tooltip "Move Up" and the icons move_up.gif,
		// move_up_R.gif for rollover and move_up_P.gif for selected, all under iconPath.
		btn.setActionCommand(command);
		btn.setContentAreaFilled(false);
		btn.setBorderPainted(false);
		btn.setToolTipText(command.replaceAll("_", " "));
		btn.setRolloverEnabled(true);
		btn.setBorder(null);
		// getResource returns null for a missing file, and ImageIcon then fails, so all three GIFs
		// must exist for every command.
		btn.setIcon(new ImageIcon(getClass().getResource(
				iconPath + command.toLowerCase() + ".gif")));
		btn.setRolloverIcon(new ImageIcon(getClass().getResource(
				iconPath + command.toLowerCase() + "_R.gif")));
		btn.setSelectedIcon(new ImageIcon(getClass().getResource(
				iconPath + command.toLowerCase() + "_P.gif")));
		btn.setMargin(new Insets(0, 0, 0, 0));
		btn.setFocusable(false);
		// Every icon button is fixed at 22 by 22 pixels and reports to actionPerformed.
		setFixedSize(btn, new Dimension(22, 22));
		btn.addActionListener(this);
	}

	/**
	 * Sets minimum, maximum and preferred size of a component to the same value.
	 * 
	 * @param comp the component to size
	 * @param dim  the fixed size
	 */
	private void setFixedSize(JComponent comp, Dimension dim) {
		// All three sizes are set, so any layout that reads minimum, preferred or maximum size
		// sees the same dimension.
		comp.setMaximumSize(dim);
		comp.setMinimumSize(dim);
		comp.setPreferredSize(dim);
	}

	/* ************************************************************* */

	/**
	 * Implementing a popup menu for ordering the variables defined in the list.
	 */
	class Order_PopupMenu extends JPopupMenu {
		private static final long serialVersionUID = 1;

		public Order_PopupMenu() {
			// One shared listener: the mnemonic passed to each item's constructor (0, 1 or 2) is
			// read back to choose the sort.
			MouseAdapter m = new MouseAdapter() {
				// Sorting runs on a mouse press over an item; no action listener is attached, so
				// choosing an item from the keyboard does not sort.
				public void mousePressed(MouseEvent me) {
					JMenuItem MI = (JMenuItem) me.getComponent();
					switch (MI.getMnemonic()) {
					case 0: /* order by name */
						controller.quicksort(code);
						break;
					case 1: /* order by type */
						controller.quicksortType(code);
						break;
					case 2: // order by insertion
						controller.quicksortInsertion(code);
						break;
					}
				}
			};
			// The second argument of JMenuItem(String, int) is the mnemonic, which here also
			// serves as the sort id.
			JMenuItem item = new JMenuItem("Order by name", 0);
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
	}

	/**
	 * Draws the default radio icon installed through UIManager in the constructor: a white
	 * 10-pixel circle, filled with an 8-pixel dot in the button's foreground color when the button
	 * is selected.
	 */
	class RadioIconRenderer extends ButtonUI implements Icon, UIResource,
			Serializable {

		private static final long serialVersionUID = 1;

		private final int external_dim = 10;

		private final int internal_dim = 8;

		public RadioIconRenderer() {
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {

			JRadioButton rb = (JRadioButton) c;

			g.setColor(Color.WHITE);
			g.fillOval(x, y, external_dim, external_dim);

			ButtonModel model = rb.getModel();

			g.setColor(rb.getForeground());

			// With a 1-pixel offset, the 8-pixel dot sits inside the 10-pixel circle and leaves a
			// 1-pixel white ring.
			if (model.isSelected())
				g.fillOval(x + 1, y + 1, internal_dim, internal_dim);

		}

		public void paint(Graphics g, JComponent c) {
			// The icon is painted at the clip origin, so it lands at the top-left of the area
			// being repainted.
			paintIcon(c, g, (int) g.getClipBounds().getX(),
					(int) g.getClipBounds().getY());
		}

		/**
		 * Width and height are both 10, so layouts reserve a square for the icon.
		 */
		public int getIconWidth() {
			return external_dim;
		}

		public int getIconHeight() {
			return external_dim;
		}
	}

}
