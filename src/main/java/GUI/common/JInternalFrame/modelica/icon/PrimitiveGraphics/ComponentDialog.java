/*
 * Shows a modal, tabbed properties dialog for one component placed in a Modelica class, and writes
 * the edits back through the OMC connection of the owning panel. The constructor finds the
 * component among the class's components. It then loads the component's modifiers, its
 * transformation relative to the parent icon and the class comment, and builds the whole widget
 * tree through lazy getX builders that seed each widget from that state. show blocks until the
 * dialog is disposed and returns OK_OPTION, CANCEL_OPTION or ERROR_OPTION. Ok runs
 * saveTransformation, saveAttributes, saveModifier and saveGeneral in that order, while the
 * Modifiers tab's Execute button sends a single modification at once. In read-only mode Ok,
 * Execute and most inputs are disabled, and each save method returns without writing anything.
 */
package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

import GUI.common.JInternalFrame.modelica.EnumJMenuItemModelica;
import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;
import GUI.common.JInternalFrame.modelica.icon.IconAnnotationPanel;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.connector.ConnectionAnnotation;

import Jama.Matrix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import omc.ConnectException;
import omc.Modifier;
import omc.result.ComponentsProperties;

import org.gjt.sp.jedit.jEdit;

public class ComponentDialog {
	/**
	 * Lists the four inner/outer combinations a component can have, each shown by its label text.
	 * getDynamic and getBoolean convert between a constant and the pair of flags kept in
	 * ComponentsProperties.
	 */
	enum Dynamic {
		Normal("Normal"),
		Inner("Inner"),
		Outer("Outer"),
		InnerOuter("Inner and outer");
		
		private final String descrizione;
		Dynamic(String des){
			this.descrizione = des;
		}
		public String toString() {
			return descrizione;
		}
		
		/**
		 * Maps the flag pair (inner, outer) to a constant. For example, (false, true) gives Outer.
		 * (true, false) matches none of the three tests, so it falls through to Inner.
		 */
		public static Dynamic getDynamic(boolean inner, boolean outer) {
			if (inner && outer)
				return Dynamic.InnerOuter;
			if (!inner && !outer)
				return Dynamic.Normal;
			if (!inner && outer)
				return Dynamic.Outer;
			return Dynamic.Inner;
		}
		
		/**
		 * Inverse of getDynamic. Index 0 holds inner and index 1 holds outer, so InnerOuter gives
		 * {true, true} and Outer gives {false, true}. saveAttributes reads the flags in this
		 * order.
		 */
		public boolean[] getBoolean() {
			boolean []r = new boolean[2];
			switch (this) {
			case Normal:
				r[0] = false;
				r[1] = false;
				break;
			case Inner:
				r[0] = true;
				r[1] = false;				
				break;
			case Outer:
				r[0] = false;
				r[1] = true;
				break;
			case InnerOuter:
				r[0] = true;
				r[1] = true;;
				break;
			}
			return r;
		}
	}
	private JDialog jDialog = null;
	private JPanel jContentPane = null;
	private JTabbedPane jTabbedPane = null;
	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JPanel jPanel3 = null;
	private JButton jButton = null;
	private JButton jButton1 = null;
	private JPanel jPanel4 = null;
	private JPanel jPanel5 = null;
	private JLabel jLabel = null;
	private JTextField jTextField = null;
	private JLabel jLabel1 = null;
	private JTextField jTextField1 = null;
	private JPanel jPanel6 = null;
	private JLabel jLabel2 = null;
	private JTextField jLabel3 = null;
	private JLabel jLabel4 = null;
	private JLabel jLabel5 = null;
	private JPanel jPanel7 = null;
	private JLabel jLabel6 = null;
	private JCheckBox jCheckBox = null;
	private JSpinner jSpinnerPosX = null;
	private JLabel jLabel7 = null;
	private JSpinner jSpinnerPosY = null;
	private JPanel jPanel8 = null;
	private JCheckBox jCheckBox1 = null;
	private JCheckBox jCheckBox2 = null;
	private JPanel jPanel9 = null;
	private JPanel jPanel10 = null;
	private JPanel jPanel11 = null;
	private JLabel jLabel8 = null;
	private JSpinner jSpinnerAngle = null;
	private JPanel jPanel12 = null;
	private JLabel jLabel9 = null;
	private JSpinner jSpinnerScale = null;
	private JLabel jLabel10 = null;
	private JSpinner jSpinnerAspectRatio = null;
	/**
	 * Starts as CANCEL_OPTION, so closing the window or pressing Cancel reports a cancel. Ok sets
	 * OK_OPTION, and a failed attribute save sets ERROR_OPTION.
	 */
	private int result = 1;
	public static final int CANCEL_OPTION = 1;
	public static final int OK_OPTION = 0;
	public static final int ERROR_OPTION = 2;
	private IconAnnotation icon;
	private IconAnnotationPanel owner;
	private SpinnerNumberModel spinnerModelPosX;
	private SpinnerNumberModel spinnerModelPosY;
	private SpinnerNumberModel spinnerModelScale;
	private SpinnerNumberModel spinnerModelAscpectRatio;
	private SpinnerNumberModel spinnerModelAngle;
	private JScrollPane jScrollPane;
	private JPanel panelParameter;
	/**
	 * Transformation of the icon relative to its parent icon, computed once in the constructor.
	 * The Transformations tab seeds its spinners and check boxes from it.
	 */
	private Transformation transformation;
	private JPanel jPanel13 = null;
	private JPanel jPanelVariability = null;
	private JPanel jPanelCausality = null;
	private JPanel jPanelProperties = null;
	private JPanel jPanelDynamic = null;
	private JCheckBox jCheckBox3 = null;
	private JCheckBox jCheckBox4 = null;
	private JCheckBox jCheckBox5 = null;
	private ButtonGroup radioGroupVariability;
	private ButtonGroup radioGroupCasuality;
	private ButtonGroup radioGroupDynamic;
	
	private ComponentsProperties properties;
	/**
	 * Text fields of the Parameters tab, kept in the same order as arrayParameter, so index i of
	 * both lists refers to the same parameter.
	 */
	private ArrayList<JTextField> arrayJTextField;
	
	/**
	 * 1-based index of this component in the class's component list. It is used to ask the model
	 * for the component's nth modification.
	 */
	private int posizioneProperties;
	/**
	 * Modifiers of the component as last read from the model. saveModifier compares the typed text
	 * against each one's current and default value.
	 */
	private ArrayList<Modifier> arrayParameter;
	private String classComment;
	private JPanel jPanelModifier;
	private JTextField jTextFieldModifier;
	private JButton jButtonExecuteModifier;
	private JLabel jLabelModifier;
	private JTextField jTextFieldModifier1;
	/**
	 * When true, the editing widgets and Ok are disabled, and every save or execute method returns
	 * before touching the model.
	 */
	private final boolean readOnly;
	/**
	 * Builds the dialog for the component shown by the given icon
	 * @throws Exception if the component is not found in the class
	 */
	public ComponentDialog(IconAnnotationPanel owner, IconAnnotation icon, boolean readOnly) throws Exception {
		super();
		this.icon = icon;
		this.readOnly = readOnly;
		this.owner = owner;

		// Lists all components of the viewed class. The entry whose name matches the icon supplies
		// the properties shown on the General and Attributes tabs.
		ArrayList<ComponentsProperties> arrayPro  = owner.getOmc().getComponents(icon.getClassToView());
		
		// the component position is 1-based
		for (int i = 0; i < arrayPro.size();i++) {
			if (arrayPro.get(i).getName().equals(icon.getProperties())) {
				properties = arrayPro.get(i);
				posizioneProperties = i+1;
				break;
			}			
		}
		
		// Stops construction when no component carries the icon's name. This happens before any
		// builder would read the null properties.
		if (properties == null) {
			throw new Exception ("component " + icon.getProperties() + " not found in the class "+icon.getClassToView());
		}
		// Reads the component's modifiers, which the Parameters tab lists one per row.
		arrayParameter = owner.getOmc().getModifier(icon.getClassToView(), icon.getRef(),  icon.getProperties());
		// Relative transformation is inverse(parent) times the icon's absolute matrix. For
		// example, if the parent translates by (10, 0) and the icon by (15, 0), the relative
		// transformation translates by (5, 0).
		transformation = new Transformation(icon.getIconPrec().getTransformation().inverse().times(icon.getTransformation()));

		classComment = owner.getOmc().getClassInformation(icon.getRef()).getComment();
		arrayJTextField = new ArrayList<JTextField>();
		// Builds the whole widget tree now. It has to come last, because the builders read
		// properties, arrayParameter, transformation, classComment and arrayJTextField.
		getJDialog();
	}
	
	/**
	 * Centres the dialog on the owner. Because the dialog is modal, setVisible blocks until a
	 * button or the close box disposes it, and result then holds the outcome.
	 */
	public int show () {
		getJDialog().setLocationRelativeTo(owner);
		getJDialog().setVisible(true);
		return result;
	}
	
	/**
	 * This method initializes jDialog	
	 * 	
	 * @return javax.swing.JDialog	
	 */
	private JDialog getJDialog() {
		// The dialog is built only on the first call, from the constructor, and later calls from
		// show and the button handlers get the same instance. DISPOSE_ON_CLOSE lets the window's
		// close box end the modal wait with result left unchanged.
		if (jDialog == null) {
			jDialog = new JDialog(JOptionPane.getFrameForComponent(owner));
			jDialog.setSize(new Dimension(600, 400));
			jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jDialog.setTitle(EnumJMenuItemModelica.Properties.toString());
			jDialog.setModal(true);
			jDialog.setContentPane(getJContentPane());
			jDialog.setIconImage(new ImageIcon(this.getClass().getResource("/GUI/Icons/Others/SF_Logo_Icon.png")).getImage());
		}
		return jDialog;
	}

	/**
	 * This method initializes jContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJContentPane() {
		// The tabs fill the centre, and the Ok/Cancel row sits along the bottom edge.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJTabbedPane(), BorderLayout.CENTER);
			jContentPane.add(getJPanel3(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jTabbedPane	
	 * 	
	 * @return javax.swing.JTabbedPane	
	 */
	private JTabbedPane getJTabbedPane() {
		// Each tab's builder runs here exactly once, during construction. The tab order is
		// General, Parameters, Modifiers, Transformations and Attributes.
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			jTabbedPane.addTab("General", null, getJPanel(), null);
			jTabbedPane.addTab("Parameters", null, getJPanel1(), null);
			jTabbedPane.addTab("Modifiers", null, getJPanelModifier(), null);
			jTabbedPane.addTab("Trasformations", null, getJPanel2(), null);
			jTabbedPane.addTab("Attributes", null, getJPanel13(), null);
		}
		return jTabbedPane;
	}

	/**
	 * This method initializes jPanelModifier	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelModifier() {
		// Row 0 holds the sub-path field, an equals sign and the value field. With weights 1, 0
		// and 2, the value field takes two thirds of any spare width. Row 1 spans the three
		// columns with the current modification text, and row 2 right-aligns Execute.
		if (jPanelModifier == null) {
			jPanelModifier = new JPanel();
			jPanelModifier.setLayout(new GridBagLayout());
			GridBagConstraints g = new GridBagConstraints();
			g.fill = GridBagConstraints.BOTH;
			g.weightx = 1;
			g.gridx = 0;
			g.gridy = 0;
			g.insets = new Insets(5,5,5,5);
			jPanelModifier.add(getJTextFieldModifier(),g);
			g.gridx = 1;
			g.weightx = 0;
			jPanelModifier.add(new JLabel("="),g);
			g.gridx = 2;
			g.weightx = 2;
			jPanelModifier.add(getJTextFieldModifier1(),g);
			
			// From here on each item spans all three columns of row 0 and takes no spare width.
			g.gridx = 0;
			g.weightx = 0;
			g.gridwidth = 3;
			g.gridy++;
			jPanelModifier.add(getJLabel(),g);
			
			g.gridy++;
			g.fill =  GridBagConstraints.NONE;
			g.anchor = GridBagConstraints.EAST;
			jPanelModifier.add(getJButtonExecuteModifier(),g);
			
		}
		return jPanelModifier;
	}

	/**
	 * The label is created once and filled straight away with the component's current
	 * modification, so the tab shows it before any Execute.
	 */
	private JLabel getJLabel() {
		if (jLabelModifier == null) {
			jLabelModifier = new JLabel();
			resetLabelModifier();
		} 
		return jLabelModifier;
	}
	
	/**
	 * Asks the model for the modification of the component at its 1-based position and shows that
	 * text. If the connection fails, the trace is printed and the label keeps its previous text.
	 */
	private void resetLabelModifier() {
		try {
			String value = owner.getOmc().getNthComponentModification(icon.getClassToView(), posizioneProperties);
			jLabelModifier.setText(value);
		} catch (ConnectException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method initializes jTextFieldModifier	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextFieldModifier() {
		// Holds the path below the component, such as a parameter name. The right-to-left
		// orientation keeps its text aligned against the equals sign.
		if (jTextFieldModifier == null) {
			jTextFieldModifier = new JTextField();
			jTextFieldModifier.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
			jTextFieldModifier.setEnabled(!readOnly);
		}
		return jTextFieldModifier;
	}

	/**
	 * This method initializes jTextFieldModifier1	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextFieldModifier1() {
		// Holds the right-hand side of the modification. If it is left empty, Execute sends the
		// empty modification instead.
		if (jTextFieldModifier1 == null) {
			jTextFieldModifier1 = new JTextField();
			jTextFieldModifier1.setEnabled(!readOnly);
		}
		return jTextFieldModifier1;
	}

	/**
	 * This method initializes jButtonExecuteModifier	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonExecuteModifier() {
		if (jButtonExecuteModifier == null) {
			jButtonExecuteModifier = new JButton("Execute");
			jButtonExecuteModifier.setEnabled(!readOnly);
			// Sends the modification and only then re-reads the label, so the label shows the
			// state after the change. The change reaches the model at once, and Cancel does not
			// take it back.
			jButtonExecuteModifier.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					executeModifierQuery();
					resetLabelModifier();
				}
			});
		}
		return jButtonExecuteModifier;
	}
	
	private void executeModifierQuery() {
		if (readOnly)
			return;
		try {
			// Builds the target and value from the two fields. With component r1, path R and value
			// 10, it sends r1.R with =10. An empty path targets r1 itself, and an empty value
			// sends ().
			String query = getJTextFieldModifier1().getText().trim();
			String pos = getJTextFieldModifier().getText().trim();
			String posizione = icon.getProperties();
			if (pos.length() != 0) {
				posizione += "." + pos;
			}
			
			String value = "()";
			if (query.length() != 0) {
				value = "=" + query;
			}
			
			owner.getOmc().setComponentModifierValue(icon.getClassToView(), posizione, value);
			// Re-reads the modifiers and copies their new values into the Parameters fields so
			// that tab matches the model. This relies on the re-read list lining up index by index
			// with arrayJTextField.
			arrayParameter = owner.getOmc().getModifier(icon.getClassToView(), icon.getRef(), icon.getProperties());
			for (int i = 0; i < arrayParameter.size();i++) {
				arrayJTextField.get(i).setText(arrayParameter.get(i).getValue());
			}
		} catch (ConnectException e) {
			e.printStackTrace();
		}
		
			
	}	
	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		// General tab layout: the component box at (0, 0) and the class box at (0, 1) share the
		// spare space, while the icon preview in column 1 spans both rows.
		if (jPanel == null) {
			java.awt.GridBagConstraints panel7Constraints = new GridBagConstraints();
			panel7Constraints.gridx = 1;
			panel7Constraints.insets = new java.awt.Insets(5,5,5,5);
			panel7Constraints.gridheight = 2;
			panel7Constraints.fill = java.awt.GridBagConstraints.BOTH;
			panel7Constraints.gridy = 0;
			java.awt.GridBagConstraints panel6Constraints = new GridBagConstraints();
			panel6Constraints.gridx = 0;
			panel6Constraints.insets = new java.awt.Insets(0,0,0,0);
			panel6Constraints.weightx = 1.0D;
			panel6Constraints.weighty = 1.0D;
			panel6Constraints.fill = java.awt.GridBagConstraints.BOTH;
			panel6Constraints.gridy = 1;
			java.awt.GridBagConstraints panel5Constraints = new GridBagConstraints();
			panel5Constraints.gridx = 0;
			panel5Constraints.weightx = 1.0D;
			panel5Constraints.weighty = 1.0D;
			panel5Constraints.fill = java.awt.GridBagConstraints.BOTH;
			panel5Constraints.gridy = 0;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.add(getJPanel5(), panel5Constraints);
			jPanel.add(getJPanel6(), panel6Constraints);
			jPanel.add(getJPanel7(), panel7Constraints);
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		// Parameters tab: the parameter grid sits inside a scroll pane, so a long list stays
		// reachable in the fixed 600 by 400 dialog.
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.add(getJScrollPane(), BorderLayout.CENTER);
		}
		return jPanel1;
	}

	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getPanelParameter());
		}
		return jScrollPane;
	}

	/**
	 * Adds one row per modifier, in arrayParameter order: a label with the name and quoted
	 * comment, a text field seeded with the current value, and a label with the default value. An
	 * empty modifier list leaves the panel empty.
	 */
	private JPanel getPanelParameter() {
		if (panelParameter == null) {
			panelParameter = new JPanel();
			panelParameter.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.weightx = 1;
			c.gridx = 0;
			c.gridy = 0;
			c.insets = new Insets(5,5,5,5);
			for (int i = 0; i < arrayParameter.size();i++) {
				Modifier m = arrayParameter.get(i);
				
				// Only the text-field column takes spare width, while the two label columns keep
				// their preferred size.
				c.gridx = 0;
				c.weightx = 0;
				c.fill = GridBagConstraints.NONE;
				JLabel l = new JLabel(m.getName() + " : \"" + m.getComment() + "\"");
				panelParameter.add(l,c);
				c.weightx = 1;
				c.gridx++;
				JTextField t = new JTextField();
				// The field's name is the parameter name, which saveModifier appends to the
				// component name to build component.parameter.
				t.setName(m.getName());
				t.setText(m.getValue());
				c.fill = GridBagConstraints.BOTH;
				panelParameter.add(t,c);
				
				// Appended in the same order as arrayParameter, which keeps the two lists aligned
				// by index.
				arrayJTextField.add(t);
				
				c.fill = GridBagConstraints.NONE;
				c.weightx = 0;
				c.gridx++;
				panelParameter.add(new JLabel("Default: " + m.getDefaultValue()),c);
				c.gridy++;
			}			
		}
		return panelParameter;
	}
	
	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel2() {
		// Transformations tab rows: position X in row 1, position Y in row 2, the flip check boxes
		// in row 3, the angle in row 4 and the scale/aspect-ratio strip in row 5. Each spinner
		// stretches across column 1.
		if (jPanel2 == null) {
			java.awt.GridBagConstraints panel12Constraints = new GridBagConstraints();
			panel12Constraints.gridx = 0;
			panel12Constraints.gridwidth = 2;
			panel12Constraints.insets = new java.awt.Insets(5,5,5,5);
			panel12Constraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			panel12Constraints.gridy = 5;
			java.awt.GridBagConstraints angleSpinnerConstraints = new GridBagConstraints();
			angleSpinnerConstraints.fill = java.awt.GridBagConstraints.BOTH;
			angleSpinnerConstraints.gridy = 4;
			angleSpinnerConstraints.weightx = 1.0;
			angleSpinnerConstraints.insets = new java.awt.Insets(5,5,5,5);
			angleSpinnerConstraints.gridx = 1;
			java.awt.GridBagConstraints angleLabelConstraints = new GridBagConstraints();
			angleLabelConstraints.gridx = 0;
			angleLabelConstraints.insets = new java.awt.Insets(5,5,5,5);
			angleLabelConstraints.gridy = 4;
			jLabel8 = new JLabel();
			jLabel8.setText("Angle:");
			java.awt.GridBagConstraints panel8Constraints = new GridBagConstraints();
			panel8Constraints.gridx = 0;
			panel8Constraints.fill = java.awt.GridBagConstraints.BOTH;
			panel8Constraints.insets = new java.awt.Insets(5,5,5,5);
			panel8Constraints.gridwidth = 2;
			panel8Constraints.gridy = 3;
			java.awt.GridBagConstraints posYSpinnerConstraints = new GridBagConstraints();
			posYSpinnerConstraints.fill = java.awt.GridBagConstraints.BOTH;
			posYSpinnerConstraints.gridy = 2;
			posYSpinnerConstraints.weightx = 1.0;
			posYSpinnerConstraints.insets = new java.awt.Insets(5,5,5,5);
			posYSpinnerConstraints.gridx = 1;
			java.awt.GridBagConstraints posYLabelConstraints = new GridBagConstraints();
			posYLabelConstraints.gridx = 0;
			posYLabelConstraints.insets = new java.awt.Insets(5,5,5,5);
			posYLabelConstraints.gridy = 2;
			jLabel7 = new JLabel();
			jLabel7.setText("Position Y:");
			java.awt.GridBagConstraints posXSpinnerConstraints = new GridBagConstraints();
			posXSpinnerConstraints.fill = java.awt.GridBagConstraints.BOTH;
			posXSpinnerConstraints.gridy = 1;
			posXSpinnerConstraints.weightx = 1.0D;
			posXSpinnerConstraints.insets = new java.awt.Insets(5,5,5,5);
			posXSpinnerConstraints.gridx = 1;
			java.awt.GridBagConstraints posXLabelConstraints = new GridBagConstraints();
			posXLabelConstraints.gridx = 0;
			posXLabelConstraints.insets = new java.awt.Insets(5,5,5,5);
			posXLabelConstraints.gridy = 1;
			jLabel6 = new JLabel();
			jLabel6.setText("Position X:");
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.add(jLabel6, posXLabelConstraints);
			jPanel2.add(getJSpinnerPosX(), posXSpinnerConstraints);
			jPanel2.add(jLabel7, posYLabelConstraints);
			jPanel2.add(getJSpinnerPosY(), posYSpinnerConstraints);
			jPanel2.add(getJPanel8(), panel8Constraints);
			jPanel2.add(jLabel8, angleLabelConstraints);
			jPanel2.add(getJSpinnerAngle(), angleSpinnerConstraints);
			jPanel2.add(getJPanel12(), panel12Constraints);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jPanel3	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel3() {
		// Ok sits at column 1 and Cancel at column 2. The empty jPanel4 at column 0 takes all
		// spare width, which pushes both buttons to the right edge.
		if (jPanel3 == null) {
			java.awt.GridBagConstraints okConstraints = new GridBagConstraints();
			okConstraints.gridx = 1;
			okConstraints.gridy = 0;
			okConstraints.insets = new java.awt.Insets(5,5,5,5);
			java.awt.GridBagConstraints panel4Constraints = new GridBagConstraints();
			panel4Constraints.gridx = 0;
			panel4Constraints.weightx = 1.0;
			panel4Constraints.gridy = 0;
			java.awt.GridBagConstraints cancelConstraints = new GridBagConstraints();
			cancelConstraints.gridx = 2;
			cancelConstraints.insets = new java.awt.Insets(5,5,5,5);
			cancelConstraints.gridy = 0;
			jPanel3 = new JPanel();
			jPanel3.setLayout(new GridBagLayout());
			jPanel3.add(getJButton(), okConstraints);
			jPanel3.add(getJButton1(), cancelConstraints);
			jPanel3.add(getJPanel4(), panel4Constraints);
		}
		return jPanel3;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setText("Ok");
			jButton.setEnabled(!readOnly);
			// Sets OK_OPTION first, so a failure inside saveAttributes can still overwrite it with
			// ERROR_OPTION. saveGeneral, which renames the component, runs after the saves that
			// still address it by its old name.
			jButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					result = OK_OPTION;
					saveTransformation();
					saveAttributes();
					saveModifier();
					saveGeneral();
					
					// refresh of the icon and update Modelica text
					icon.invalidateTextString();
					owner.checkConnection();
					// Disposing ends the modal wait in show, which then returns result.
					getJDialog().dispose();
				}
			});
		}
		return jButton;
	}

	/**
	 * Method that execute the eqution query for changing the modifier of the component
	 */
	private void saveModifier() {
		if (readOnly)
			return;
		try {
			// Handles each field by case. Empty text or text equal to the default sends (). Text
			// equal to the current value sends nothing. Any other text sends =text. For example,
			// with default 1 and current value 2, typing 1 sends (), typing 3 sends =3, and typing
			// 2 sends nothing.
			for (int i = 0; i < arrayJTextField.size(); i++) {
				JTextField t=  arrayJTextField.get(i); 
				String value = t.getText().trim();
				if (value.length() == 0 || value.equals(arrayParameter.get(i).getDefaultValue())) {
					owner.getOmc().setComponentModifierValue(icon.getClassToView(), icon.getProperties()+ "." + t.getName(), "()");
				} else {
					if (!value.equals(arrayParameter.get(i).getValue())) {
						owner.getOmc().setComponentModifierValue(icon.getClassToView(), icon.getProperties()+ "." + t.getName(), "=" + value);
					}
				}
			}
		} catch (ConnectException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Method that make query for change the general information of component
	 * es.:
	 * name
	 */
	private void saveGeneral() {
		if (readOnly)
			return;
		// A rename happens only when the name is non-empty and differs from the current one. The
		// text is used as typed, without trimming.
		String newIstance = getJTextField().getText();
		if (newIstance.length() > 0) {
			if (!newIstance.equals(properties.getName())) {
				try {
					// Renames the component in the model first, then on the icon, and invalidates
					// the icon's text so it is regenerated. If the connection fails, the icon
					// rename and the connection update are both skipped.
					owner.getOmc().renameComponent(icon.getClassToView(), properties.getName(),getJTextField().getText());
					icon.renameComponent(newIstance);
					icon.invalidateTextString();
					// The connections keep their ends' names as text, which is what they are saved
					// under, so those names are read again from the renamed icons.
					for (ConnectionAnnotation c : owner.getIcon().getConnection()) {
						// A connection end with no icon is left as it is.
						if (c.getIconFrom() != null)
							c.setIconFrom(c.getIconFrom(), ConnectionAnnotation.getNameFromIcon(c.getIconFrom()));
						if (c.getIconTo() != null)
							c.setIconTo(c.getIconTo(), ConnectionAnnotation.getNameFromIcon(c.getIconTo()));
					}
				} catch (ConnectException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * This method initializes jButton1	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton1() {
		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setText("Cancel");
			// Disposes the dialog without saving, leaving result at CANCEL_OPTION. This button
			// stays enabled in read-only mode.
			jButton1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					getJDialog().dispose();
				}
			});
		}
		return jButton1;
	}

	/**
	 * This method initializes jPanel4	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel4() {
		// Empty filler panel. Its weight in getJPanel3 is what right-aligns the Ok and Cancel
		// buttons.
		if (jPanel4 == null) {
			jPanel4 = new JPanel();
			jPanel4.setLayout(new GridBagLayout());
		}
		return jPanel4;
	}

	/**
	 * This method initializes jPanel5	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel5() {
		// Component box: Name in row 0 and Comment in row 1, with the fields taking the spare
		// width.
		if (jPanel5 == null) {
			java.awt.GridBagConstraints commentFieldConstraints = new GridBagConstraints();
			commentFieldConstraints.fill = java.awt.GridBagConstraints.BOTH;
			commentFieldConstraints.gridy = 1;
			commentFieldConstraints.weightx = 1.0;
			commentFieldConstraints.insets = new java.awt.Insets(5,5,5,5);
			commentFieldConstraints.gridx = 1;
			java.awt.GridBagConstraints commentLabelConstraints = new GridBagConstraints();
			commentLabelConstraints.gridx = 0;
			commentLabelConstraints.gridy = 1;
			jLabel1 = new JLabel();
			jLabel1.setText("Comment:");
			java.awt.GridBagConstraints nameFieldConstraints = new GridBagConstraints();
			nameFieldConstraints.fill = java.awt.GridBagConstraints.BOTH;
			nameFieldConstraints.gridy = 0;
			nameFieldConstraints.weightx = 1.0;
			nameFieldConstraints.insets = new java.awt.Insets(5,5,5,5);
			nameFieldConstraints.gridx = 1;
			java.awt.GridBagConstraints nameLabelConstraints = new GridBagConstraints();
			nameLabelConstraints.gridx = 0;
			nameLabelConstraints.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText("Name:");
			jPanel5 = new JPanel();
			jPanel5.setLayout(new GridBagLayout());
			jPanel5.setBorder(BorderFactory.createTitledBorder(null, "Component", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			jPanel5.add(jLabel, nameLabelConstraints);
			jPanel5.add(getJTextField(), nameFieldConstraints);
			jPanel5.add(jLabel1, commentLabelConstraints);
			jPanel5.add(getJTextField1(), commentFieldConstraints);
		}
		return jPanel5;
	}

	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField() {
		// Seeded with the component's name. saveGeneral compares its text against
		// properties.getName() to decide whether to rename.
		if (jTextField == null) {
			jTextField = new JTextField();
			jTextField.setText(properties.getName());
			jTextField.setEnabled(!readOnly);
		}
		return jTextField;
	}

	/**
	 * This method initializes jTextField1	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField1() {
		// Seeded with the component's comment. saveAttributes writes its trimmed text back into
		// properties.
		if (jTextField1 == null) {
			jTextField1 = new JTextField();
			jTextField1.setText(properties.getComment());
			jTextField1.setEnabled(!readOnly);
		}
		return jTextField1;
	}

	/**
	 * This method initializes jPanel6	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel6() {
		// Class box: the component's class name in row 0 and, in row 1, the class comment read in
		// the constructor.
		if (jPanel6 == null) {
			java.awt.GridBagConstraints classCommentConstraints = new GridBagConstraints();
			classCommentConstraints.gridx = 1;
			classCommentConstraints.fill = java.awt.GridBagConstraints.BOTH;
			classCommentConstraints.insets = new java.awt.Insets(5,5,5,5);
			classCommentConstraints.gridy = 1;
			jLabel5 = new JLabel();
			jLabel5.setText("JLabel");
			java.awt.GridBagConstraints commentLabelConstraints = new GridBagConstraints();
			commentLabelConstraints.gridx = 0;
			commentLabelConstraints.gridy = 1;
			jLabel4 = new JLabel();
			jLabel4.setText("Comment:");
			java.awt.GridBagConstraints pathFieldConstraints = new GridBagConstraints();
			pathFieldConstraints.gridx = 1;
			pathFieldConstraints.weightx = 1.0D;
			pathFieldConstraints.fill = java.awt.GridBagConstraints.BOTH;
			pathFieldConstraints.insets = new java.awt.Insets(5,5,5,5);
			pathFieldConstraints.gridy = 0;
			// Because this is a non-editable text field rather than a label, the class path can
			// still be selected.
			jLabel3 = new JTextField();
			jLabel3.setEditable(false);
			jLabel3.setText(properties.getClassname());
			java.awt.GridBagConstraints pathLabelConstraints = new GridBagConstraints();
			pathLabelConstraints.gridx = 0;
			pathLabelConstraints.gridy = 0;
			jLabel2 = new JLabel();
			jLabel2.setText("Path:");
			jPanel6 = new JPanel();
			jPanel6.setLayout(new GridBagLayout());
			jPanel6.setBorder(BorderFactory.createTitledBorder(null, "Class", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
			jPanel6.add(jLabel2, pathLabelConstraints);
			jPanel6.add(jLabel3, pathFieldConstraints);
			jPanel6.add(jLabel4, commentLabelConstraints);
			jPanel6.add(new JLabel(classComment), classCommentConstraints);
		}
		return jPanel6;
	}

	/**
	 * This method initializes jPanel7	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel7() {
		// Asks the model for a 300 by 300 rendering of the component class's icon. Fixing the
		// preferred, minimum and maximum sizes keeps GridBagLayout from resizing the preview.
		if (jPanel7 == null) {
			jPanel7 = new JPanel();
			jPanel7.setLayout(new BorderLayout());
			jPanel7.setBorder(BorderFactory.createTitledBorder(null, "Icon", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
			String ref = icon.getRef();
			JPanel iconPreview = owner.getOmc().getIcon(ref,300, 300, IconAnnotationPanel.IconType.icon);
			jPanel7.add(iconPreview, BorderLayout.CENTER);
			jPanel7.setPreferredSize(new Dimension(300,300));
			jPanel7.setMinimumSize(new Dimension(300,300));
			jPanel7.setMaximumSize(new Dimension(300,300));
			jPanel7.setSize(new Dimension(300,300));
		}
		return jPanel7;
	}
	
	/**
	 * This method initializes jCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox() {
		// Seeded from the visibility flag of the relative transformation.
		if (jCheckBox == null) {
			jCheckBox = new JCheckBox();
			jCheckBox.setText("Visible");
			jCheckBox.setEnabled(!readOnly);
			jCheckBox.setSelected(transformation.isVisible());
		}
		return jCheckBox;
	}
	
	/**
	 * This method initializes jSpinnerPosX	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getJSpinnerPosX() {
		// The default SpinnerNumberModel has no bounds, and the step is set to 1 here. The value
		// is replaced with the relative x position. saveTransformation reads it back through
		// Number, so any numeric type works.
		if (jSpinnerPosX == null) {
			spinnerModelPosX = new SpinnerNumberModel();
			spinnerModelPosX .setStepSize(1);
			spinnerModelPosX.setValue(transformation.getPos_x());
			jSpinnerPosX = new JSpinner(spinnerModelPosX);
			jSpinnerPosX.setEnabled(!readOnly);
		}
		return jSpinnerPosX;
	}
	

	/**
	 * This method initializes jSpinnerPosY	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getJSpinnerPosY() {
		// Set up the same way as the X spinner, but for the relative y position.
		if (jSpinnerPosY == null) {
			spinnerModelPosY = new SpinnerNumberModel();
			spinnerModelPosY .setStepSize(1);
			spinnerModelPosY.setValue(transformation.getPos_y());
			jSpinnerPosY = new JSpinner(spinnerModelPosY);
			jSpinnerPosY.setEnabled(!readOnly);
		}
		return jSpinnerPosY;
	}

	/**
	 * This method initializes jPanel8	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel8() {
		// Flip row: the check boxes sit at columns 1 and 3, and the empty panels at columns 0, 2
		// and 4 carry equal weight. Spare width therefore goes to the panels, which spreads the
		// two boxes across the row.
		if (jPanel8 == null) {
			GridBagConstraints panel11Constraints = new GridBagConstraints();
			panel11Constraints.gridx = 4;
			panel11Constraints.weightx = 1.0D;
			panel11Constraints.gridy = 0;
			GridBagConstraints panel10Constraints = new GridBagConstraints();
			panel10Constraints.gridx = 0;
			panel10Constraints.weightx = 1.0D;
			panel10Constraints.gridy = 0;
			GridBagConstraints horizontalFlipConstraints = new GridBagConstraints();
			horizontalFlipConstraints.insets = new java.awt.Insets(0,0,0,0);
			horizontalFlipConstraints.gridx = 1;
			GridBagConstraints verticalFlipConstraints = new GridBagConstraints();
			verticalFlipConstraints.gridx = 3;
			GridBagConstraints panel9Constraints = new GridBagConstraints();
			panel9Constraints.gridx = 2;
			panel9Constraints.weightx = 1.0D;
			panel9Constraints.weighty = 0.0D;
			panel9Constraints.gridy = 0;
			jPanel8 = new JPanel();
			jPanel8.setLayout(new GridBagLayout());
			jPanel8.add(getJCheckBox1(), horizontalFlipConstraints);
			jPanel8.add(getJCheckBox2(), verticalFlipConstraints);
			jPanel8.add(getJPanel9(), panel9Constraints);
			jPanel8.add(getJPanel10(), panel10Constraints);
			jPanel8.add(getJPanel11(), panel11Constraints);
		}
		return jPanel8;
	}

	/**
	 * This method initializes jCheckBox1	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox1() {
		// Seeded from the relative transformation's horizontal flip. saveTransformation reads the
		// state back.
		if (jCheckBox1 == null) {
			jCheckBox1 = new JCheckBox();
			jCheckBox1.setText("Horizontal flip");
			jCheckBox1.setSelected(transformation.isFliphorizontal());
			jCheckBox1.setEnabled(!readOnly);
		}
		return jCheckBox1;
	}

	/**
	 * This method initializes jCheckBox2	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox2() {
		// Seeded from the relative transformation's vertical flip. saveTransformation reads the
		// state back.
		if (jCheckBox2 == null) {
			jCheckBox2 = new JCheckBox();
			jCheckBox2.setText("Vertical flip");
			jCheckBox2.setSelected(transformation.isFlipvertical());
			jCheckBox2.setEnabled(!readOnly);
		}
		return jCheckBox2;
	}

	/**
	 * This method initializes jPanel9	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel9() {
		if (jPanel9 == null) {
			jPanel9 = new JPanel();
			jPanel9.setLayout(new GridBagLayout());
		}
		return jPanel9;
	}

	/**
	 * This method initializes jPanel10	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel10() {
		if (jPanel10 == null) {
			jPanel10 = new JPanel();
			jPanel10.setLayout(new GridBagLayout());
		}
		return jPanel10;
	}

	/**
	 * This method initializes jPanel11	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel11() {
		if (jPanel11 == null) {
			jPanel11 = new JPanel();
			jPanel11.setLayout(new GridBagLayout());
		}
		return jPanel11;
	}
	
	/**
	 * This method initializes jSpinnerAngle	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getJSpinnerAngle() {
		// The arrows keep the value between -180 and 180 in steps of 1. The model is seeded with
		// the relative rotation angle.
		if (jSpinnerAngle == null) {
			spinnerModelAngle = new SpinnerNumberModel();
			spinnerModelAngle.setMinimum(-180F);
			spinnerModelAngle.setMaximum(180F);
			spinnerModelAngle .setStepSize(1);
			spinnerModelAngle.setValue(transformation.getRotangle());
			jSpinnerAngle = new JSpinner(spinnerModelAngle);
			jSpinnerAngle.setEnabled(!readOnly);
		}
		return jSpinnerAngle;
	}

	/**
	 * This method initializes jPanel12	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel12() {
		// Scale strip: two label-and-spinner pairs side by side, with both spinners sharing spare
		// width equally.
		if (jPanel12 == null) {
			GridBagConstraints scaleLabelConstraints = new GridBagConstraints();
			scaleLabelConstraints.insets = new java.awt.Insets(5,5,5,5);
			GridBagConstraints aspectRatioSpinnerConstraints = new GridBagConstraints();
			aspectRatioSpinnerConstraints.fill = java.awt.GridBagConstraints.BOTH;
			aspectRatioSpinnerConstraints.gridy = 0;
			aspectRatioSpinnerConstraints.weightx = 1.0;
			aspectRatioSpinnerConstraints.insets = new java.awt.Insets(5,5,5,5);
			aspectRatioSpinnerConstraints.gridx = 3;
			GridBagConstraints aspectRatioLabelConstraints = new GridBagConstraints();
			aspectRatioLabelConstraints.gridx = 2;
			aspectRatioLabelConstraints.insets = new java.awt.Insets(5,5,5,5);
			aspectRatioLabelConstraints.gridy = 0;
			jLabel10 = new JLabel();
			jLabel10.setText("Aspectratio:");
			GridBagConstraints scaleSpinnerConstraints = new GridBagConstraints();
			scaleSpinnerConstraints.fill = java.awt.GridBagConstraints.BOTH;
			scaleSpinnerConstraints.gridy = 0;
			scaleSpinnerConstraints.weightx = 1.0;
			scaleSpinnerConstraints.insets = new java.awt.Insets(5,5,5,5);
			scaleSpinnerConstraints.gridx = 1;
			jLabel9 = new JLabel();
			jLabel9.setText("Scale:");
			jPanel12 = new JPanel();
			jPanel12.setLayout(new GridBagLayout());
			jPanel12.add(jLabel9, scaleLabelConstraints);
			jPanel12.add(getJSpinnerScale(), scaleSpinnerConstraints);
			jPanel12.add(jLabel10, aspectRatioLabelConstraints);
			jPanel12.add(getJSpinnerAspectRatio(), aspectRatioSpinnerConstraints);
		}
		return jPanel12;
	}

	/**
	 * This method initializes jSpinnerScale	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getJSpinnerScale() {
		// Uses a step of 0.1 with a floor of 0.01, so the arrows never reach a zero or negative
		// scale. From 0.05, a step down would give -0.05, which is below the minimum, so the value
		// stays at 0.05.
		if (jSpinnerScale == null) {
			spinnerModelScale = new SpinnerNumberModel();
			spinnerModelScale.setStepSize(0.1F);
			spinnerModelScale.setMinimum(0.01F);
			spinnerModelScale.setValue(transformation.getScale());
			jSpinnerScale = new JSpinner(spinnerModelScale);
			jSpinnerScale.setEnabled(!readOnly);
		}
		return jSpinnerScale;
	}

	/**
	 * This method initializes jSpinnerAspectRatio	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getJSpinnerAspectRatio() {
		// Uses the same bounds and step as the scale spinner, seeded with the relative aspect
		// ratio.
		if (jSpinnerAspectRatio == null) {
			spinnerModelAscpectRatio = new SpinnerNumberModel();
			spinnerModelAscpectRatio .setStepSize(0.1F);
			spinnerModelAscpectRatio.setMinimum(0.01F);
			spinnerModelAscpectRatio.setValue(transformation.getAspectratio());
			jSpinnerAspectRatio = new JSpinner(spinnerModelAscpectRatio);
			jSpinnerAspectRatio.setEnabled(!readOnly);
		}
		return jSpinnerAspectRatio;
	}
	
	private void saveTransformation() {
		if (readOnly)
			return;
		// Collects every spinner and flip value into a fresh Transformation. Like the one the
		// widgets were seeded from, it is relative to the parent icon.
		Transformation t = new Transformation();
		
		t.setAspectratio(((Number)spinnerModelAscpectRatio.getValue()).floatValue());
		t.setFliphorizontal(getJCheckBox1().isSelected());
		t.setFlipvertical(getJCheckBox2().isSelected());
		
		t.setPos_x(((Number)spinnerModelPosX.getValue()).floatValue());
		t.setPos_y(((Number)spinnerModelPosY.getValue()).floatValue());

		t.setRotangle(((Number)spinnerModelAngle.getValue()).floatValue());
		t.setScale(((Number)spinnerModelScale.getValue()).floatValue());
		
		// the edited values are relative to the parent icon: convert back to the absolute transformation
		Matrix n = Transformation.getTransformationToSum(icon.getIconPrec().getTransformation().inverse().times(icon.getTransformation()), t.getMatrix());
		// getTransformationToSum combines the old relative matrix with the edited one. The result
		// n is conjugated by the parent matrix P as P·n·P⁻¹ and stored as the icon's
		// transformation.
		icon.setTransformation(icon.getIconPrec().getTransformation().times(n.times(icon.getIconPrec().getTransformation().inverse())));
	}
	
	private void saveAttributes() {
		if (readOnly)
			return;
		// set Variability
		Enumeration<AbstractButton> elements = radioGroupVariability.getElements();
		@SuppressWarnings("unchecked")
		MyRadioButton<ComponentsProperties.Variability> t;
		
		// Walks the Variability group and copies the constant held by the selected button into
		// properties. If no button is selected, properties keeps its earlier variability.
		while (elements.hasMoreElements()) {
			AbstractButton t2 = elements.nextElement();
			if (t2 instanceof MyRadioButton<?>) {
				t = (MyRadioButton<ComponentsProperties.Variability>)t2;
				// The instanceof test on the held object guards the unchecked cast above, since
				// MyRadioButton's type argument is not checked at run time.
				if (t.getObject() instanceof ComponentsProperties.Variability) {
					if (t.isSelected()) {
						properties.setVariablity(t.getObject());
						break;
					}
				}
			}
			
		}
		
		// set Dynamic
		elements = radioGroupDynamic.getElements();
		@SuppressWarnings("unchecked")
		MyRadioButton<Dynamic> tt;
		// The selected Dynamic choice is split into the inner and outer flags through getBoolean.
		// For example, Outer sets inner to false and outer to true.
		while (elements.hasMoreElements()) {
			AbstractButton t2 = elements.nextElement();
			if (t2 instanceof MyRadioButton<?>) {
				tt = (MyRadioButton<Dynamic>)t2;
				if (tt.getObject() instanceof Dynamic) {
					if (tt.isSelected()) {
						boolean[] tt2 = tt.getObject().getBoolean();
						properties.setInner(tt2[0]);
						properties.setOuter(tt2[1]);
						break;
					}
				}
			}
		}
		
		// set causality
		elements = radioGroupCasuality.getElements();
		@SuppressWarnings("unchecked")
		MyRadioButton<ComponentsProperties.Causality> t1;
		// Uses the same walk as for Variability: the selected Causality constant, if any, is
		// copied into properties.
		while (elements.hasMoreElements()) {
			AbstractButton t2 = elements.nextElement();
			if (t2 instanceof MyRadioButton<?>) {
				t1 = (MyRadioButton<ComponentsProperties.Causality>)t2;
				if (t1.getObject() instanceof ComponentsProperties.Causality) {
					if (t1.isSelected()) {
						properties.setCausality(t1.getObject());
						break;
					}
				}
			}
		}
		// The check boxes and the trimmed comment also go into properties, so the single call
		// below sends every attribute together.
		properties.setFinal(getJCheckBox3().isSelected());
		properties.setProtected(getJCheckBox4().isSelected());
		properties.setReplaceable(getJCheckBox5().isSelected());
		
		properties.setComment(getJTextField1().getText().trim());
		
		try {
			// On a connection failure the user is told, result becomes ERROR_OPTION and the dialog
			// is disposed. The Ok handler still goes on with the remaining saves.
			owner.getOmc().setComponentsProperties(icon.getClassToView(), properties);
		} catch (ConnectException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(jEdit.edit, "Errore during the saving of component properties.");
			result = ERROR_OPTION;
			getJDialog().dispose();
		}
	}

	/**
	 * This method initializes jPanel13	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel13() {
		// Attributes tab: a 2 by 2 grid with Variability and Causality in column 0 and Properties
		// and Inner/Outer in column 1, all sharing space equally.
		if (jPanel13 == null) {
			GridBagConstraints dynamicConstraints = new GridBagConstraints();
			dynamicConstraints.gridx = 1;
			dynamicConstraints.insets = new java.awt.Insets(5,5,5,5);
			dynamicConstraints.fill = java.awt.GridBagConstraints.BOTH;
			dynamicConstraints.weightx = 1.0D;
			dynamicConstraints.weighty = 1.0D;
			dynamicConstraints.gridy = 1;
			GridBagConstraints propertiesConstraints = new GridBagConstraints();
			propertiesConstraints.gridx = 1;
			propertiesConstraints.insets = new java.awt.Insets(5,5,5,5);
			propertiesConstraints.fill = java.awt.GridBagConstraints.BOTH;
			propertiesConstraints.weightx = 1.0D;
			propertiesConstraints.weighty = 1.0D;
			propertiesConstraints.gridy = 0;
			GridBagConstraints causalityConstraints = new GridBagConstraints();
			causalityConstraints.gridx = 0;
			causalityConstraints.fill = java.awt.GridBagConstraints.BOTH;
			causalityConstraints.insets = new java.awt.Insets(5,5,5,5);
			causalityConstraints.weightx = 1.0D;
			causalityConstraints.weighty = 1.0D;
			causalityConstraints.gridy = 1;
			GridBagConstraints variabilityConstraints = new GridBagConstraints();
			variabilityConstraints.gridx = 0;
			variabilityConstraints.fill = java.awt.GridBagConstraints.BOTH;
			variabilityConstraints.insets = new java.awt.Insets(5,5,5,5);
			variabilityConstraints.weightx = 1.0D;
			variabilityConstraints.weighty = 1.0D;
			variabilityConstraints.gridy = 0;
			jPanel13 = new JPanel();
			jPanel13.setLayout(new GridBagLayout());
			jPanel13.setSize(new Dimension(534, 277));
			jPanel13.add(getJPanelVariability(), variabilityConstraints);
			jPanel13.add(getJPanelCausality(), causalityConstraints);
			jPanel13.add(getJPanelProperties(), propertiesConstraints);
			jPanel13.add(getJPanelDynamic(), dynamicConstraints);
		}
		return jPanel13;
	}

	/**
	 * This method initializes jPanelVariability	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelVariability() {
		if (jPanelVariability == null) {
			jPanelVariability = new JPanel();
			jPanelVariability.setLayout(new GridBagLayout());
			jPanelVariability.setBorder(BorderFactory.createTitledBorder(null, "Variability", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
			// Disabling the panel leaves its radio buttons clickable. In read-only mode
			// saveAttributes returns before reading them, so any choice is dropped.
			jPanelVariability.setEnabled(!readOnly);
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.WEST;
			c.gridx = 0;
			c.gridy = 0;
			radioGroupVariability = new ButtonGroup();
			
			MyRadioButton<ComponentsProperties.Variability> t;
			// Adds one radio button per Variability constant, stacked in declaration order and
			// grouped so only one can be selected. The constant equal to the component's current
			// variability starts selected.
			for (int i = 0 ; i < ComponentsProperties.Variability.values().length; i++) {
				t = new MyRadioButton<ComponentsProperties.Variability>(
						ComponentsProperties.Variability.values()[i],
						ComponentsProperties.Variability.values()[i].toStringToView());
				radioGroupVariability.add(t);
				jPanelVariability.add(t,c);
				c.gridy++;
				if (ComponentsProperties.Variability.values()[i] == properties.getVariablity())
					t.setSelected(true);
			}
		}
		return jPanelVariability;
	}

	/**
	 * This method initializes jPanelCausality	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelCausality() {
		if (jPanelCausality == null) {
			jPanelCausality = new JPanel();
			jPanelCausality.setLayout(new GridBagLayout());
			jPanelCausality.setBorder(BorderFactory.createTitledBorder(null, "Causality", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
			jPanelCausality.setEnabled(!readOnly);
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.WEST;
			c.gridx = 0;
			c.gridy = 0;
			radioGroupCasuality = new ButtonGroup();
			MyRadioButton<ComponentsProperties.Causality> t;
			// Built the same way as the Variability panel, for the Causality constants and the
			// component's current causality.
			for (int i = 0 ; i < ComponentsProperties.Causality.values().length; i++) {
				t = new MyRadioButton<ComponentsProperties.Causality>(
						ComponentsProperties.Causality.values()[i],
						ComponentsProperties.Causality.values()[i].toStringToView());
				radioGroupCasuality.add(t);
				jPanelCausality.add(t,c);
				c.gridy++;
				if (ComponentsProperties.Causality.values()[i] == properties.getCausality())
					t.setSelected(true);
			}
		}
		return jPanelCausality;
	}

	/**
	 * This method initializes jPanelProperties	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelProperties() {
		// The Final, Protected and Replaceable check boxes are stacked in rows 0 to 2 and anchored
		// to the left edge.
		if (jPanelProperties == null) {
			GridBagConstraints replaceableConstraints = new GridBagConstraints();
			replaceableConstraints.gridx = 0;
			replaceableConstraints.anchor = GridBagConstraints.WEST;
			replaceableConstraints.gridy = 2;
			GridBagConstraints protectedConstraints = new GridBagConstraints();
			protectedConstraints.gridx = 0;
			protectedConstraints.anchor = GridBagConstraints.WEST;
			protectedConstraints.gridy = 1;
			GridBagConstraints finalConstraints = new GridBagConstraints();
			finalConstraints.gridx = 0;
			finalConstraints.anchor = GridBagConstraints.WEST;
			finalConstraints.gridy = 0;
			jPanelProperties = new JPanel();
			jPanelProperties.setLayout(new GridBagLayout());
			jPanelProperties.setBorder(BorderFactory.createTitledBorder(null, "Properties", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
			jPanelProperties.add(getJCheckBox3(), finalConstraints);
			jPanelProperties.add(getJCheckBox4(), protectedConstraints);
			jPanelProperties.add(getJCheckBox5(), replaceableConstraints);
		}
		return jPanelProperties;
	}

	/**
	 * This method initializes jPanelDynamic	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelDynamic() {
		if (jPanelDynamic == null) {
			jPanelDynamic = new JPanel();
			jPanelDynamic.setLayout(new GridBagLayout());
			jPanelDynamic.setBorder(BorderFactory.createTitledBorder(null, "Inner/Outer", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
			jPanelDynamic.setEnabled(!readOnly);
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.WEST;
			c.gridx = 0;
			c.gridy = 0;
			radioGroupDynamic = new ButtonGroup();
			
			MyRadioButton<Dynamic> t;
			// Preselects the constant that getDynamic derives from the component's inner and outer
			// flags. For example, a component that is only inner starts with Inner selected.
			for (int i = 0 ; i < Dynamic.values().length; i++) {
				t = new MyRadioButton<Dynamic>(
						Dynamic.values()[i],
						Dynamic.values()[i].toString());
				radioGroupDynamic.add(t);
				jPanelDynamic.add(t,c);
				c.gridy++;
				if (Dynamic.values()[i] == Dynamic.getDynamic(properties.isInner(), properties.isOuter()))
					t.setSelected(true);
			}
			
		}
		return jPanelDynamic;
	}
	/**
	 * This method initializes jCheckBox3	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox3() {
		// Seeded from properties.isFinal(). saveAttributes copies the state back with setFinal.
		if (jCheckBox3 == null) {
			jCheckBox3 = new JCheckBox();
			jCheckBox3.setText("Final");
			jCheckBox3.setSelected(properties.isFinal());
			jCheckBox3.setEnabled(!readOnly);
		}
		return jCheckBox3;
	}

	/**
	 * This method initializes jCheckBox4	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox4() {
		// Seeded from properties.isProtected(). saveAttributes copies the state back with
		// setProtected.
		if (jCheckBox4 == null) {
			jCheckBox4 = new JCheckBox();
			jCheckBox4.setText("Protected");
			jCheckBox4.setSelected(properties.isProtected());
			jCheckBox4.setEnabled(!readOnly);
		}
		return jCheckBox4;
	}

	/**
	 * This method initializes jCheckBox5	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox5() {
		// Seeded from properties.isReplaceable(). saveAttributes copies the state back with
		// setReplaceable.
		if (jCheckBox5 == null) {
			jCheckBox5 = new JCheckBox();
			jCheckBox5.setText("Replaceable");
			jCheckBox5.setSelected(properties.isReplaceable());
			jCheckBox5.setEnabled(!readOnly);
		}
		return jCheckBox5;
	}
}
