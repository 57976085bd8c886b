/*
 * Builds and shows a modal dialog where the user picks chart options: logarithmic x and y axes, a
 * modulo mode for the range axis, point and legend visibility, and zoom in and zoom out factors.
 * The choices are then read back through the public accessors. Each widget is created lazily by
 * its getter the first time the dialog is built, and its starting state is read from the wrapped
 * chart panel's plot, axes, renderer and chart, or set to a default when that panel is null.
 * showDialog blocks until Ok, Cancel or the window's close button disposes the dialog, then
 * returns the stored result. Nothing here writes to the chart, so callers apply the returned
 * choices themselves.
 */
package GUI.common.JInternalFrame.modelicaResult;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.ModuloAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * Adavanced property to set options.
 */
public class PropertyDialog {
	private JDialog jDialog = null;
	private JPanel jContentPane = null;
	private JCheckBox jCheckBox = null;
	private JCheckBox jCheckBox1 = null;
	/**
	 * Source of every widget's starting state; may be null, in which case check boxes start
	 * unselected and sliders use fixed defaults.
	 */
	private MyChartPanel chartPanel;
	private JCheckBox jCheckBox2 = null;
	private JSlider jSlider = null;
	private JSlider jSlider1 = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JToggleButton jToggleButton = null;
	private JCheckBox jCheckBox3 = null;
	private JPanel jPanel = null;
	private JRadioButton jRadioButton = null;
	private JRadioButton jRadioButton1 = null;
	private JRadioButton jRadioButton2 = null;
	/**
	 * Shared by the three modulo radio buttons to make them mutually exclusive. It is created in
	 * the constructor because the radio button getters add to it.
	 */
	private ButtonGroup g = null;
	private JTabbedPane jTabbedPane = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JPanel jPanel3 = null;
	private JPanel jPanel4 = null;
	private JPanel jPanel5 = null;
	private JPanel jPanel6 = null;
	private JPanel jPanel7 = null;
	private JPanel jPanel8 = null;
	private JButton jButton = null;
	private JButton jButton1 = null;
	private JPanel jPanel9 = null;
	/**
	 * Starts as OK_OPTION and only the Cancel handler changes it, so Ok and the title-bar close
	 * both leave it untouched.
	 */
	private int result = JOptionPane.OK_OPTION;
	/**
	 * Parent component, used both to find the dialog's owner frame and to centre the dialog on
	 * screen.
	 */
	private Component c;

	/**
	 * This is the constructor.
	 * 
	 * @param c
	 *            the containing component
	 * @param chartPanel
	 *            chartPanel to set property
	 */
	public PropertyDialog(Component c, MyChartPanel chartPanel) {

		this.chartPanel = chartPanel;
		g = new ButtonGroup();
		this.c = c;
	}

	/**
	 * This method shows property dialog.
	 * 
	 * @return OK_OPTION if user clicked OK button,CANCEL_OPTION if user
	 *         canceled.
	 */
	public int showDialog() {

		// The first call builds the whole component tree through the chain of lazy getters. Later
		// calls reuse the same dialog and widgets.
		getJDialog().setLocationRelativeTo(c);
		// Because the dialog is modal, this call blocks until a button handler or the window close
		// disposes it, so result is final when read below.
		getJDialog().setVisible(true);
		return result;
	}

	private JDialog getJDialog() {
		if (jDialog == null) {
			// The owner is the frame that contains c, which keeps the modal dialog tied to that
			// window.
			jDialog = new JDialog(JOptionPane.getFrameForComponent(c));
			jDialog.setModal(true);
			// Closing from the title bar only disposes the dialog and never touches result, so it
			// reports the same as Ok.
			jDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			jDialog.setSize(new Dimension(450, 320));
			jDialog.setTitle("Advanced properties");
			jDialog.setContentPane(getJContentPane());
		}
		return jDialog;
	}

	/**
	 * This method initializes jContentPane.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJTabbedPane(), BorderLayout.CENTER);
			// The button row sits below the tabs, so Ok and Cancel stay visible whichever tab is
			// shown.
			jContentPane.add(getJPanel8(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jPanel8.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel8() {
		if (jPanel8 == null) {
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints13.gridx = 2;
			gridBagConstraints13.gridy = 0;
			gridBagConstraints13.gridheight = 1;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints5.gridx = 1;
			gridBagConstraints5.gridy = 0;
			gridBagConstraints5.gridheight = 1;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridheight = 1;
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.gridy = 0;
			gridBagConstraints4.fill = GridBagConstraints.BOTH;
			gridBagConstraints4.weightx = 1.0D;
			gridBagConstraints4.weighty = 1.0D;
			gridBagConstraints4.gridwidth = 1;
			jPanel8 = new JPanel();
			jPanel8.setLayout(new GridBagLayout());
			// Empty filler with full weight that takes all spare width, pushing Ok and Cancel to
			// the right edge.
			jPanel8.add(getJPanel9(), gridBagConstraints4);
			jPanel8.add(getJButton(), gridBagConstraints5);
			jPanel8.add(getJButton1(), gridBagConstraints13);
		}
		return jPanel8;
	}

	/**
	 * This method initializes jCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox() {
		if (jCheckBox == null) {
			jCheckBox = new JCheckBox();
			jCheckBox.setText("log x");
			// Pre-ticked only when the plot's domain axis is already logarithmic.
			if (chartPanel != null && chartPanel.getPlot().getDomainAxis() instanceof LogarithmicAxis) {
				jCheckBox.setSelected(true);
			}
		}
		return jCheckBox;
	}

	/**
	 * This method initializes jCheckBox1
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox1() {
		if (jCheckBox1 == null) {
			jCheckBox1 = new JCheckBox();
			jCheckBox1.setText("log y");
			if (chartPanel != null && chartPanel.getPlot().getRangeAxis() instanceof LogarithmicAxis) {
				jCheckBox1.setSelected(true);
			}
		}
		return jCheckBox1;
	}

	/*
	 * Returns logarithmic property of axis x
	 * 
	 * @return true if axis x is logarithmic
	 */
	public boolean isSelectedLogx() {
		// Reads a field that getJDialog creates, so it needs showDialog to have run first; before
		// that the field is null and this throws NullPointerException.
		return jCheckBox.isSelected();
	}

	/*
	 * Returns logarithmic property of axis y
	 * 
	 * @return true if axis y is logarithmic
	 */
	public boolean isSelectedLogy() {
		return jCheckBox1.isSelected();
	}

	/**
	 * This method initializes jCheckBox2
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox2() {
		if (jCheckBox2 == null) {
			jCheckBox2 = new JCheckBox();
			jCheckBox2.setText("Visible point");
			// Pre-ticked only when the renderer is a line-and-shape renderer that currently draws
			// its shapes. Any other renderer leaves the box clear.
			if (chartPanel != null && chartPanel.getPlot().getRenderer() instanceof XYLineAndShapeRenderer) {
				XYLineAndShapeRenderer r = (XYLineAndShapeRenderer) chartPanel.getPlot().getRenderer();
				if (r.getShapesVisible()) {
					jCheckBox2.setSelected(true);
				}
			}
		}
		return jCheckBox2;
	}

	/**
	 * Checks if visible point property is set.
	 * 
	 * @return true if user wants to show points on xy curves
	 */
	public boolean isVisiblePoint() {
		return jCheckBox2.isSelected();
	}

	/**
	 * This method initializes jSlider
	 * 
	 * @return javax.swing.JSlider
	 */
	private JSlider getJSlider() {
		if (jSlider == null) {
			jSlider = new JSlider();
			// JSlider starts with a 0 to 100 range. Lowering the maximum before setValue clamps
			// the chart's value to 0..90. Raising the minimum to 50 afterwards pulls any smaller
			// value up to 50. For example, a zoom in factor of 0.8 gives 80.
			jSlider.setMaximum(90);
			jSlider.setMajorTickSpacing(5);
			jSlider.setPaintTicks(true);
			jSlider.setPaintLabels(true);
			jSlider.setMinorTickSpacing(1);
			if (chartPanel != null) {
				jSlider.setValue((int) (chartPanel.getChartPanel().getZoomInFactor() * 100));
			} else
				jSlider.setValue(80);
			// jLabel must already exist here; getJPanel1 creates both labels before it builds the
			// zoom panels that call this getter.
			jLabel.setText("" + (jSlider.getValue() / 100f));
			jSlider.setPreferredSize(new Dimension(300, 43));
			jSlider.setMinimum(50);
			// Keeps the value label in step with the slider. While the tie toggle is on, it also
			// sets the zoom out slider to the reciprocal: 80 becomes 10000/80 = 125, that is 1.25
			// = 1/0.8. Across the range 50..90 this yields 200..111, inside the zoom out slider's
			// 110..200 bounds.
			jSlider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					jLabel.setText("" + (jSlider.getValue() / 100f));
					if (jToggleButton.isSelected())
						jSlider1.setValue((int) (10000f / jSlider.getValue()));
				}
			});
		}
		return jSlider;
	}

	/**
	 * This method initializes jSlider1
	 * 
	 * @return javax.swing.JSlider
	 */
	private JSlider getJSlider1() {
		if (jSlider1 == null) {
			jSlider1 = new JSlider();
			// Same ordering as the zoom in slider. The value is set while the range is 0..200, and
			// the minimum of 110 is applied afterwards. With no chart the default 125 shows as
			// "1.25".
			jSlider1.setMaximum(200);
			jSlider1.setMajorTickSpacing(10);
			jSlider1.setMinorTickSpacing(2);
			jSlider1.setPaintLabels(true);
			jSlider1.setPaintTicks(true);
			jSlider1.setPreferredSize(new Dimension(300, 43));
			if (chartPanel != null)
				jSlider1.setValue((int) (chartPanel.getChartPanel().getZoomOutFactor() * 100));
			else
				jSlider1.setValue(125);
			jLabel1.setText("" + (jSlider1.getValue() / 100f));
			jSlider1.setMinimum(110);
			jSlider1.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					jLabel1.setText("" + (jSlider1.getValue() / 100f));
				}
			});
		}
		return jSlider1;
	}

	/**
	 * This method initializes jToggleButton
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getJToggleButton() {
		if (jToggleButton == null) {
			jToggleButton = new JToggleButton();
			jToggleButton.setText("tie");
			// While selected, the toggle disables the zoom out slider and immediately sets it to
			// 10000 divided by the zoom in value. Deselecting re-enables the slider but keeps the
			// last tied value.
			jToggleButton.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					jSlider1.setEnabled(!jToggleButton.isSelected());
					if (jToggleButton.isSelected())
						jSlider1.setValue((int) (10000f / jSlider.getValue()));

				}
			});
		}
		return jToggleButton;
	}

	/**
	 * Take zoom in factor.
	 * 
	 * @return Zoom in factor choise.
	 */
	public float getZoomInFactor() {
		// Converts the slider's integer percent back to a factor, for example 80 to 0.8. It needs
		// showDialog to have run first, like the other accessors.
		return jSlider.getValue() / 100f;
	}

	/**
	 * Take zoom out factor.
	 * 
	 * @return Zoom out factor choise.
	 */
	public float getZoomOutFactor() {
		return jSlider1.getValue() / 100f;
	}

	/**
	 * This method initializes jCheckBox3
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox3() {
		if (jCheckBox3 == null) {
			jCheckBox3 = new JCheckBox();
			jCheckBox3.setText("Visible legend");
			// Pre-ticked when the chart currently has a legend object, regardless of how that
			// legend is configured.
			if (chartPanel != null && chartPanel.getChart().getLegend() != null) {
				jCheckBox3.setSelected(true);
			}
		}
		return jCheckBox3;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			GridLayout gridLayout = new GridLayout();
			// Three rows, one per radio button, filled top to bottom in the order they are added
			// below.
			gridLayout.setRows(3);
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 1;
			gridBagConstraints7.gridy = 0;
			jPanel = new JPanel();
			jPanel.setBorder(BorderFactory.createTitledBorder(null, "Modulo Axis", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			jPanel.setLayout(gridLayout);
			// Adds the buttons in the order No modulo, Modulo 2*pi, Modulo 360, so the visual
			// order differs from the getter names.
			jPanel.add(getJRadioButton2(), null);
			jPanel.add(getJRadioButton1(), null);
			jPanel.add(getJRadioButton(), null);
		}
		return jPanel;
	}

	/**
	 * This method initializes jRadioButton
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getJRadioButton() {
		if (jRadioButton == null) {
			jRadioButton = new JRadioButton();
			jRadioButton.setText("Modulo 360");
			// Joining the shared group means selecting this button clears the other two.
			g.add(jRadioButton);
			if (chartPanel != null && chartPanel.getPlot().getRangeAxis() instanceof ModuloAxis) {
				ModuloAxis ax = (ModuloAxis) chartPanel.getPlot().getRangeAxis();
				// Pre-selected only when the ModuloAxis range's upper bound is exactly 180,
				// because Double.compare returns 0 only for equal values. A ModuloAxis whose upper
				// bound matches neither this nor PI leaves no button selected.
				if (Double.compare(ax.getRange().getUpperBound(), 180) == 0)
					jRadioButton.setSelected(true);
			}
		}
		return jRadioButton;
	}

	/**
	 * This method initializes jRadioButton1
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getJRadioButton1() {
		if (jRadioButton1 == null) {
			jRadioButton1 = new JRadioButton();
			jRadioButton1.setText("Modulo 2*pi");
			g.add(jRadioButton1);
			if (chartPanel != null && chartPanel.getPlot().getRangeAxis() instanceof ModuloAxis) {
				ModuloAxis ax = (ModuloAxis) chartPanel.getPlot().getRangeAxis();
				// Same exact-match test as the Modulo 360 button, here against Math.PI.
				if (Double.compare(ax.getRange().getUpperBound(), Math.PI) == 0)
					jRadioButton1.setSelected(true);
			}
		}
		return jRadioButton1;
	}

	/**
	 * This method initializes jRadioButton2
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getJRadioButton2() {
		if (jRadioButton2 == null) {
			jRadioButton2 = new JRadioButton();
			jRadioButton2.setText("No modulo");
			g.add(jRadioButton2);
			// In JFreeChart, ModuloAxis and LogarithmicAxis both extend NumberAxis. So a
			// logarithmic range axis also pre-selects this button, while a range axis that is not
			// a NumberAxis leaves it clear.
			if (chartPanel != null && !(chartPanel.getPlot().getRangeAxis() instanceof ModuloAxis)
					&& chartPanel.getPlot().getRangeAxis() instanceof NumberAxis)
				jRadioButton2.setSelected(true);
		}
		return jRadioButton2;
	}

	/**
	 * Return the user choise for modulo.
	 * 
	 * @return an integer value for modulo option choise.
	 */
	public int getModulo() {
		// Maps the selection to a code: 2 for Modulo 360, 1 for Modulo 2*pi, 0 for No modulo. It
		// returns -1 when no button is selected, which happens when pre-selection matched nothing
		// and the user chose none.
		if (jRadioButton.isSelected())
			return 2;
		else if (jRadioButton1.isSelected())
			return 1;
		else if (jRadioButton2.isSelected())
			return 0;
		return -1;
	}

	/**
	 * This method initializes jTabbedPane
	 * 
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			// Property is added first, so it is the tab shown when the dialog opens.
			jTabbedPane.addTab("Property", null, getJPanel2(), null);
			jTabbedPane.addTab("Zoom factor", null, getJPanel1(), null);
		}
		return jTabbedPane;
	}

	/**
	 * This method initializes jPanel2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.gridx = 4;
			gridBagConstraints15.fill = GridBagConstraints.BOTH;
			gridBagConstraints15.weightx = 1.0D;
			gridBagConstraints15.weighty = 1.0D;
			// jPanel5 spans all three rows in the last column with full weight, so it soaks up the
			// spare width to the right of the controls.
			gridBagConstraints15.gridheight = 3;
			gridBagConstraints15.gridy = 0;
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 2;
			gridBagConstraints14.fill = GridBagConstraints.BOTH;
			// The empty jPanel4 takes a smaller share of spare width, putting a gap between the
			// axis panels and the check boxes.
			gridBagConstraints14.weightx = 0.3F;
			gridBagConstraints14.weighty = 1.0D;
			gridBagConstraints14.gridheight = 2;
			gridBagConstraints14.gridy = 1;
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 0;
			gridBagConstraints12.fill = GridBagConstraints.BOTH;
			gridBagConstraints12.gridwidth = 2;
			gridBagConstraints12.gridy = 2;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.fill = GridBagConstraints.BOTH;
			gridBagConstraints11.gridwidth = 2;
			gridBagConstraints11.gridheight = 2;
			gridBagConstraints11.gridy = 0;
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 3;
			// The two check boxes share column 3. Anchoring the upper one SOUTHWEST and the lower
			// one NORTHWEST makes them sit together at the boundary between rows 1 and 2.
			gridBagConstraints10.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints10.gridy = 2;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 3;
			gridBagConstraints9.anchor = GridBagConstraints.SOUTHWEST;
			gridBagConstraints9.gridy = 1;
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.add(getJCheckBox2(), gridBagConstraints9);
			jPanel2.add(getJCheckBox3(), gridBagConstraints10);
			// Logarithmic axis panel spans columns 0 to 1 and rows 0 to 1, and the modulo panel
			// sits beneath it in row 2.
			jPanel2.add(getJPanel3(), gridBagConstraints11);
			jPanel2.add(getJPanel(), gridBagConstraints12);
			jPanel2.add(getJPanel4(), gridBagConstraints14);
			jPanel2.add(getJPanel5(), gridBagConstraints15);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
			gridBagConstraints17.gridx = 0;
			gridBagConstraints17.fill = GridBagConstraints.BOTH;
			gridBagConstraints17.weightx = 1.0D;
			gridBagConstraints17.weighty = 1.0D;
			gridBagConstraints17.gridwidth = 1;
			gridBagConstraints17.gridy = 1;
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.gridx = 0;
			gridBagConstraints16.weightx = 1.0D;
			gridBagConstraints16.weighty = 1.0D;
			gridBagConstraints16.fill = GridBagConstraints.BOTH;
			gridBagConstraints16.gridwidth = 1;
			gridBagConstraints16.gridy = 0;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 2;
			gridBagConstraints8.anchor = GridBagConstraints.EAST;
			gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints8.gridheight = 0;
			gridBagConstraints8.gridy = 0;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 2;
			gridBagConstraints7.anchor = GridBagConstraints.EAST;
			gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints7.gridheight = 0;
			gridBagConstraints7.gridy = 1;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.anchor = GridBagConstraints.EAST;
			gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
			// A gridheight of 0 equals GridBagConstraints.REMAINDER, so the tie toggle takes the
			// rest of column 1 below the two value labels.
			gridBagConstraints6.gridheight = 0;
			gridBagConstraints6.gridy = 2;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			gridBagConstraints3.gridy = 1;
			gridBagConstraints3.weightx = 1.0D;
			gridBagConstraints3.weighty = 1.0D;
			gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints3.gridx = 1;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.weightx = 1.0D;
			gridBagConstraints2.weighty = 1.0D;
			gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints2.gridx = 1;
			jPanel1 = new JPanel();
			// The labels are created before any slider, because both slider getters write their
			// starting value into these labels.
			jLabel = new JLabel();
			jLabel1 = new JLabel();
			jPanel1.setLayout(new GridBagLayout());
			// Built before the sliders. Its listener reads both sliders only when the user clicks
			// it, and by then getJPanel6 and getJPanel7 have created them.
			jPanel1.add(getJToggleButton(), gridBagConstraints6);
			// Zoom in panel goes in row 0 and zoom out panel in row 1, both filling column 0 with
			// full weight.
			jPanel1.add(getJPanel6(), gridBagConstraints16);
			jPanel1.add(getJPanel7(), gridBagConstraints17);
			GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
			gridBagConstraints18.gridx = 1;
			gridBagConstraints18.gridy = 0;
			gridBagConstraints18.weightx = 0.0D;
			// The value labels sit in column 1 beside their sliders with no horizontal weight, so
			// the slider panels keep all the extra width.
			jPanel1.add(jLabel, gridBagConstraints18);
			GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
			gridBagConstraints19.gridx = 1;
			gridBagConstraints19.gridy = 1;
			gridBagConstraints19.weightx = 0.0D;
			jPanel1.add(jLabel1, gridBagConstraints19);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jPanel3
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel3() {
		if (jPanel3 == null) {
			GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
			// A right inset of 48 on "log y", matched by a left inset of 47 on "log x", spreads
			// the two boxes apart inside the titled border.
			gridBagConstraints31.insets = new Insets(0, 0, 0, 48);
			gridBagConstraints31.gridy = 0;
			gridBagConstraints31.gridx = 1;
			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
			gridBagConstraints22.insets = new Insets(0, 47, 0, 0);
			gridBagConstraints22.gridy = 0;
			gridBagConstraints22.gridx = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = GridBagConstraints.RELATIVE;
			gridBagConstraints1.gridy = GridBagConstraints.RELATIVE;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
			gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
			jPanel3 = new JPanel();
			jPanel3.setLayout(new GridBagLayout());
			jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Logarithmic Axis",
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12),
					new Color(51, 51, 51)));
			// "log x" goes in column 0 and "log y" in column 1 of the single row.
			jPanel3.add(getJCheckBox(), gridBagConstraints22);
			jPanel3.add(getJCheckBox1(), gridBagConstraints31);
		}
		return jPanel3;
	}

	/**
	 * This method initializes jPanel4
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel4() {
		if (jPanel4 == null) {
			jPanel4 = new JPanel();
			// Empty panel used only as a spacer in the Property tab's grid.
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
		if (jPanel5 == null) {
			jPanel5 = new JPanel();
			// Empty panel used only as a spacer, taking the rightmost column of the Property tab.
			jPanel5.setLayout(new GridBagLayout());
		}
		return jPanel5;
	}

	/**
	 * This method initializes jPanel6
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel6() {
		if (jPanel6 == null) {
			jPanel6 = new JPanel();
			jPanel6.setLayout(new GridBagLayout());
			jPanel6.setBorder(BorderFactory.createTitledBorder(null, "Zoom in factor", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			// This local g shadows the button group field, so here g is only the layout
			// constraints that let the slider fill its bordered panel.
			GridBagConstraints g = new GridBagConstraints();
			g.fill = GridBagConstraints.BOTH;
			g.gridx = 0;
			g.gridy = 0;
			g.weighty = 1.0D;
			g.weightx = 1.0D;
			jPanel6.add(getJSlider(), g);
		}
		return jPanel6;
	}

	/**
	 * This method initializes jPanel7
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel7() {
		if (jPanel7 == null) {
			jPanel7 = new JPanel();
			jPanel7.setLayout(new GridBagLayout());
			jPanel7.setBorder(BorderFactory.createTitledBorder(null, "Zoom out factor", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			// Again a local g that shadows the button group field; it makes the zoom out slider
			// fill its panel.
			GridBagConstraints g = new GridBagConstraints();
			g.fill = GridBagConstraints.BOTH;
			g.gridx = 0;
			g.gridy = 0;
			g.weighty = 1.0D;
			g.weightx = 1.0D;
			jPanel7.add(getJSlider1(), g);
		}
		return jPanel7;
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
			jButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only disposes the dialog, which unblocks showDialog. result keeps whatever
					// value it already holds.
					getJDialog().dispose();
				}
			});
		}
		return jButton;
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
			jButton1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Set before dispose so that showDialog, which resumes as soon as the modal
					// dialog closes, reads CANCEL_OPTION.
					result = JOptionPane.CANCEL_OPTION;
					getJDialog().dispose();
				}
			});
		}
		return jButton1;
	}

	/**
	 * This method initializes jPanel9
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel9() {
		if (jPanel9 == null) {
			jPanel9 = new JPanel();
			// Empty panel; its grid cell carries the weight that pushes the buttons right.
			jPanel9.setLayout(new GridBagLayout());
		}
		return jPanel9;
	}

	/**
	 * Checks if set legend property .
	 * 
	 * @return true if legend has to be shown
	 */
	public boolean isLegendVisible() {
		// Reads the legend check box directly, so it also needs showDialog to have run first.
		return jCheckBox3.isSelected();
	}

}
