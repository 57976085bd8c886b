/*
 * A modal Swing dialog for editing the graphic properties of one ShapeAnnotation: its extent,
 * bitmap, line, fill, points, arrows, border and text. The tabs come from whichever capability
 * interfaces the annotation implements. Each control is built lazily by its own getter and seeded
 * from the annotation. While the dialog is open, each listener changes only a separate preview
 * shape and repaints it on the left. Ok copies every control back into the annotation through
 * saveAll; Cancel or closing the window drops all edits. When readOnly is set, editing controls
 * and Ok are disabled and every save returns at once.
 */
package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

import GUI.common.JInternalFrame.modelica.CenterInterface;
import GUI.common.JInternalFrame.modelica.EnumJMenuItemModelica;
import GUI.common.JInternalFrame.modelica.ghost.GhostPanel;
import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;
import GUI.common.JInternalFrame.modelica.icon.IconAnnotationPanel;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation.BitmapAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.ArrowAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.BitmapAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.BorderAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.ExtentAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.FillAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.LineAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.PointsAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.SmoothAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.TextAble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Holds the annotation being edited and every widget. Each getXxx method builds its widget on the
 * first call and caches it in the matching field. Later calls from listeners and save methods
 * therefore get the same widget back and never build a second one.
 */
public class ShapeAnnotationDialog {

    /**
     * Built once by getJDialog. PointDialog, FontChooser and the color chooser all use this window
     * as their parent, so it must exist before any of them opens.
     */
    private JDialog jDialog = null;
    private JPanel jContentPane = null;
    private JPanel jPanel = null;
    private JButton jButton = null;
    private JPanel jPanel1 = null;
    private JPanel jPanel2 = null;
    private JButton jButtonOk = null;
    private JButton jButtonCancel = null;
    private JButton jButtonPreview = null;
    private JPanel jPanel3 = null;
    private JTabbedPane jTabbedPane = null;
    private JPanel jPanel4 = null;
    private JPanel jPanel5 = null;
    private JPanel jPanel6 = null;
    private JPanel jPanel7 = null;
    private JPanel jPanel8 = null;
    private JPanel jPanel9 = null;
    private JPanel jPanel10 = null;
    private JPanel jPanel11 = null;
    private JPanel jPanel12 = null;
    private JPanel jPanel14 = null;
    private JLabel jLabel = null;
    private JLabel jLabel1 = null;
    private JSpinner jSpinnerPointAx = null;
    private SpinnerNumberModel spinnerModelPointAx = null;
    private JSpinner jSpinnerPointBx = null;
    private SpinnerNumberModel spinnerModelPointBx = null;
    private JLabel jLabel2 = null;
    private JLabel jLabel3 = null;
    private JSpinner jSpinnerPointBy = null;
    private SpinnerNumberModel spinnerModelPointBy = null;
    private JSpinner jSpinnerPointAy = null;
    private SpinnerNumberModel spinnerModelPointAy = null;
    private JLabel jLabel4 = null;
    private JTextField jTextFieldFileName = null;
    private JButton jButtonBrowse = null;
    private JPanel jPanel13 = null;
    private JTextArea jTextAreaImageSource = null;
    private JLabel jLabel5 = null;
    private JLabel jLabel6 = null;
    private JLabel jLabel7 = null;
    private JComboBox jComboBoxLinePattern = null;
    private JButton jButtonLineColor = null;
    private JSpinner jSpinnerTickness = null;
    private JLabel jLabel8 = null;
    private JCheckBox jCheckBoxSmooth = null;
    private JLabel jLabel9 = null;
    private JLabel jLabel10 = null;
    private JComboBox jComboBoxFillPattern = null;
    private JButton jButtonFillColor = null;
    private JPanel jPanelAA = null;
    private JPanel jPanel16 = null;
    private JList jListPoint = null;
    private JButton jButtonAdd = null;
    private JButton jButtonRemove = null;
    private JButton jButtonRemoveAll = null;
    private JButton jButtonSS = null;
    private JButton jButtonS = null;
    private JButton jButtonA = null;
    private JButton jButtonAA = null;
    private JPanel jPanel17 = null;
    private JPanel jPanel18 = null;
    private JLabel jLabel11 = null;
    private JLabel jLabel12 = null;
    private JLabel jLabel13 = null;
    private JSpinner jSpinnerArrowSize = null;
    private JComboBox jComboBoxArrowStart = null;
    private JComboBox jComboBoxArrowEnd = null;
    private JLabel jLabel14 = null;
    private JLabel jLabel15 = null;
    private JSpinner jSpinnerCornerRadious = null;
    private JComboBox jComboBoxBorderPattern = null;
    private JLabel jLabel16 = null;
    private JLabel jLabel17 = null;
    private JLabel jLabel18 = null;
    private JPanel jPanel19 = null;
    private JCheckBox jCheckBoxBold = null;
    private JCheckBox jCheckBoxItalic = null;
    private JCheckBox jCheckBoxUnderlined = null;
    private JTextField jTextFieldTextString = null;
    private JButton jButtonFontName = null;
    private JSpinner jSpinnerFontSize = null;

    /**
     * The shape the caller passed in. Controls read their start values from it. Only the save
     * methods write to it, and they run only after Ok is pressed with readOnly false.
     */
    private ShapeAnnotation annotation;
    private SpinnerNumberModel spinnerModelTickness;
    private SpinnerNumberModel spinnerModelArrowSize;
    private SpinnerNumberModel spinnerModelCornerRadious;
    private SpinnerNumberModel spinnerModelFontSize;
    /**
     * List model over clones of the annotation's points, built in getJListPoint. The point buttons
     * edit its array in place, and savePointsAble hands that array to the annotation. It stays
     * null when the annotation is not PointsAble.
     */
    private PointsList modelPoints;
    /**
     * Used twice: to find the parent frame for the dialog, and to centre the dialog in show.
     */
    private Component owner;
    /**
     * Shared point editor for Add and Modify. Its show returns the entered point, or null when
     * nothing was entered, and callers then leave the list as it was.
     */
    private PointDialog pointDialog = null;
    /**
     * Whether the preview pane is open. It starts true because getJSplitPane puts the divider at
     * the preview's 200-pixel width. The Preview button flips it together with the divider.
     */
    private boolean preview = true;
    private JSplitPane split;
    /**
     * Panel that draws the preview icon. Every listener repaints it after changing
     * annotationPreview, because the shape setters alone do not redraw it.
     */
    private JPanel iconPreview;
    /**
     * Separate shape obtained from annotation.getDefaultShape and drawn in the preview. Listeners
     * change only this object, so live edits never reach annotation. Its type can differ from the
     * edited shape's, so each listener checks it with instanceof before casting.
     */
    private ShapeAnnotation annotationPreview;
    /**
     * Values show can return; OK_OPTION appears only after Ok has been pressed.
     */
    public static final int OK_OPTION = 0;
    public static final int CANCEL_OPTION = 1;
    /**
     * Starts as CANCEL_OPTION, so Cancel and closing the window both leave it unchanged. Only the
     * Ok listener sets it, just before the dialog is disposed.
     */
    public int result = CANCEL_OPTION;
    private JButton jButtonModify;
    private JScrollPane jScrollPane;
    private JCheckBox jCheckBoxVisible;
    /**
     * When true, every editing control and Ok are disabled, and each save method returns without
     * writing. Cancel and Preview stay enabled, so the dialog can still be inspected and closed.
     */
    private final boolean readOnly;

    /**
     * The fields must be assigned before getJDialog, because building the controls reads
     * annotation, owner and readOnly. The whole window, tabs included, is built here rather than
     * in show. pointDialog comes last because it needs the finished dialog as its owner.
     */
    public ShapeAnnotationDialog(Component owner, ShapeAnnotation annotation, boolean readOnly) {
        super();

        this.readOnly = readOnly;
        this.annotation = annotation;
        this.owner = owner;

        getJDialog();

        pointDialog = new PointDialog(getJDialog());
    }

    /**
     * The dialog is modal, so setVisible blocks until Ok, Cancel or the close box disposes it.
     * result is read only after that and tells which way the dialog was closed.
     */
    public int show() {
        getJDialog().setLocationRelativeTo(owner);
        getJDialog().setVisible(true);
        return result;
    }

    /**
     * The parent is the frame that contains owner, found by JOptionPane.getFrameForComponent.
     * DISPOSE_ON_CLOSE makes the title-bar close button act like Cancel, because result is left
     * untouched. The size is fixed at 577 by 358 and cannot be changed.
     */
    private JDialog getJDialog() {
        if (jDialog == null) {
            jDialog = new JDialog(JOptionPane.getFrameForComponent(owner));
            jDialog.setSize(new Dimension(577, 358));
            jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            jDialog.setModal(true);
            jDialog.setResizable(false);
            jDialog.setTitle(EnumJMenuItemModelica.Properties.toString());
            jDialog.setContentPane(getJContentPane());
            jDialog.setIconImage(new ImageIcon(getClass().getResource("/GUI/Icons/Others/SF_Logo_Icon.png")).getImage());
        }
        return jDialog;
    }

    /**
     * Two rows in a GridBagLayout. The split pane sits in row 1 and takes all spare width and
     * height through its weights. The button footer sits in row 2 and stretches only horizontally.
     * Row 0 holds nothing.
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            GridBagConstraints footerConstraints = new GridBagConstraints();
            footerConstraints.gridx = 0;
            footerConstraints.weightx = 1.0D;
            footerConstraints.ipadx = 5;
            footerConstraints.ipady = 5;
            footerConstraints.fill = GridBagConstraints.HORIZONTAL;
            footerConstraints.gridy = 2;
            GridBagConstraints splitConstraints = new GridBagConstraints();
            splitConstraints.gridx = 0;
            splitConstraints.fill = GridBagConstraints.BOTH;
            splitConstraints.weightx = 1.0D;
            splitConstraints.weighty = 1.0D;
            splitConstraints.gridy = 1;
            jContentPane = new JPanel();
            jContentPane.setLayout(new GridBagLayout());
            jContentPane.add(getJSplitPane(), splitConstraints);
            jContentPane.add(getJPanel2(), footerConstraints);
        }
        return jContentPane;
    }

    /**
     * Builds the preview on the left and the tabs on the right. The first call also creates
     * annotationPreview, so the preview shape exists before any tab listener can fire.
     */
    private JSplitPane getJSplitPane() {

        if (split == null) {

            // Throwaway icon with empty strings and no further data; it exists only to host the
            // preview shape inside the GhostPanel.
            IconAnnotation icon = new IconAnnotation("", "", false, IconAnnotationPanel.IconType.icon, null);
            // The preview shape comes from the edited annotation but is a different object. It is
            // added to the icon so the GhostPanel draws it.
            annotationPreview = annotation.getDefaultShape(icon);
            icon.addShapeAnnotation(annotationPreview);

            // The preview panel is fixed at 200 by 200. That width is also the divider position
            // and the width the Preview button restores.
            iconPreview = new GhostPanel(icon);
            iconPreview.setSize(200, 200);

            // The split is disabled so the divider can't be dragged; only the Preview button moves
            // it, between 200 and 0. After the divider is placed, the preview's centre point is
            // set to half its width and height, (100, 100). The cast there needs GhostPanel to
            // implement CenterInterface.
            split = new JSplitPane();
            split.setEnabled(false);
            split.setRightComponent(getJPanel1());
            split.setLeftComponent(iconPreview);
            split.setDividerLocation(iconPreview.getWidth());

            ((CenterInterface) iconPreview).getCenter().setLocation(iconPreview.getWidth() / 2, iconPreview.getBounds().getHeight() / 2.0d);
        }

        return split;
    }

    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            jPanel.setLayout(new GridBagLayout());
        }
        return jPanel;
    }

    /**
     * Wraps the tabbed pane in a GridBagLayout cell with full weights, so the tabs fill the whole
     * right side of the split.
     */
    private JPanel getJPanel1() {
        if (jPanel1 == null) {
            GridBagConstraints tabbedConstraints = new GridBagConstraints();
            tabbedConstraints.fill = GridBagConstraints.BOTH;
            tabbedConstraints.gridy = 0;
            tabbedConstraints.weightx = 1.0D;
            tabbedConstraints.weighty = 1.0D;
            tabbedConstraints.gridx = 0;
            jPanel1 = new JPanel();
            jPanel1.setLayout(new GridBagLayout());
            jPanel1.add(getJTabbedPane(), tabbedConstraints);
        }
        return jPanel1;
    }

    /**
     * The footer's single row, left to right: an empty spacer, jPanel3, in column 0 with weightx 1
     * takes the slack. That pushes the Visible box and the Ok, Cancel and Preview buttons in
     * columns 1 to 4 against the right edge.
     */
    private JPanel getJPanel2() {
        if (jPanel2 == null) {
            GridBagConstraints previewButtonConstraints = new GridBagConstraints();
            previewButtonConstraints.gridx = 4;
            GridBagConstraints cancelConstraints = new GridBagConstraints();
            cancelConstraints.gridx = 3;
            GridBagConstraints okConstraints = new GridBagConstraints();
            okConstraints.gridx = 2;
            GridBagConstraints visibleConstraints = new GridBagConstraints();
            visibleConstraints.gridx = 1;
            GridBagConstraints panel3Constraints = new GridBagConstraints();
            panel3Constraints.gridx = 0;
            panel3Constraints.weightx = 1.0D;
            panel3Constraints.gridy = 0;
            jPanel2 = new JPanel();
            jPanel2.setLayout(new GridBagLayout());
            jPanel2.add(getJCheckBoxVisible(), visibleConstraints);
            jPanel2.add(getJButtonOk(), okConstraints);
            jPanel2.add(getJButtonCancel(), cancelConstraints);
            jPanel2.add(getJButtonPreview(), previewButtonConstraints);
            jPanel2.add(getJPanel3(), panel3Constraints);
        }
        return jPanel2;
    }

    /**
     * Starts from annotation.isVisible. saveAll writes it back as its last step, and only when Ok
     * is pressed.
     */
    private JCheckBox getJCheckBoxVisible() {
        if (jCheckBoxVisible == null) {
            jCheckBoxVisible = new JCheckBox();

            jCheckBoxVisible.setText("Visible");
            jCheckBoxVisible.setEnabled(!readOnly);
            jCheckBoxVisible.setSelected(annotation.isVisible());
        }
        return jCheckBoxVisible;
    }

    /**
     * Disabled in read-only mode, so its listener, and therefore saveAll, only ever runs on an
     * editable dialog.
     */
    private JButton getJButtonOk() {
        if (jButtonOk == null) {
            jButtonOk = new JButton();
            jButtonOk.setText("Ok");
            jButtonOk.setEnabled(!readOnly);
            jButtonOk.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // result is set before dispose, because dispose is what lets the blocked show
                    // return. show then reads OK_OPTION.
                    result = OK_OPTION;
                    saveAll();
                    getJDialog().dispose();
                }
            });
        }
        return jButtonOk;
    }

    /**
     * Always enabled. It disposes without saving. Edits shown in the preview lived only on
     * annotationPreview, so they are discarded along with the window.
     */
    private JButton getJButtonCancel() {
        if (jButtonCancel == null) {
            jButtonCancel = new JButton();
            jButtonCancel.setText("Cancel");
            jButtonCancel.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    getJDialog().dispose();
                }
            });
        }
        return jButtonCancel;
    }

    private JButton getJButtonPreview() {
        if (jButtonPreview == null) {
            jButtonPreview = new JButton();
            jButtonPreview.setText("Preview");
            jButtonPreview.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Flips the preview pane. Example: on the first press preview is true, so the
                    // divider goes to 0, hiding the preview, and preview becomes false. A second
                    // press puts the divider back at 200.
                    if (!preview) {
                        getJSplitPane().setDividerLocation(200);
                        preview = true;
                    } else {
                        getJSplitPane().setDividerLocation(0);
                        preview = false;
                    }

                }
            });
        }
        return jButtonPreview;
    }

    /**
     * Empty panel whose only job is to take the horizontal slack in the footer.
     */
    private JPanel getJPanel3() {
        if (jPanel3 == null) {
            jPanel3 = new JPanel();
            jPanel3.setLayout(new GridBagLayout());
        }
        return jPanel3;
    }

    /**
     * Adds one tab per capability interface the annotation implements, tested in a fixed order:
     * Extent, Bitmap, Line, Fill, Point, Arrow, Rectangle, Text. A shape that implements several
     * interfaces gets all those tabs. Each tab's panel getter, and the control getters inside it,
     * are called only under the matching instanceof, here or in a save method. That is why many
     * control getters may return null for other shapes.
     */
    private JTabbedPane getJTabbedPane() {

        if (jTabbedPane == null) {

            jTabbedPane = new JTabbedPane();

            if (annotation instanceof ExtentAble) {
                jTabbedPane.addTab("Extent", null, getJPanel4(), null);
            }

            if (annotation instanceof BitmapAble) {
                jTabbedPane.addTab("Bitmap", null, getJPanel5(), null);
            }

            if (annotation instanceof LineAble) {
                jTabbedPane.addTab("Line", null, getJPanel6(), null);
            }

            if (annotation instanceof FillAble) {
                jTabbedPane.addTab("Fill", null, getJPanel7(), null);
            }

            if (annotation instanceof PointsAble) {
                jTabbedPane.addTab("Point", null, getJPanel8(), null);
            }

            if (annotation instanceof ArrowAble) {
                jTabbedPane.addTab("Arrow", null, getJPanel9(), null);
            }

            if (annotation instanceof BorderAble) {
                jTabbedPane.addTab("Rectangle", null, getJPanel10(), null);
            }

            if (annotation instanceof TextAble) {
                jTabbedPane.addTab("Text", null, getJPanel11(), null);
            }
        }

        return jTabbedPane;
    }

    /**
     * This method initializes jPanel4
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel4() {
        // Stacks the Point A box (row 0) above the Point B box (row 1). Both have weight 1 in each
        // direction, so they split the tab's height evenly.
        if (jPanel4 == null) {
            GridBagConstraints jPanel14Constraints = new GridBagConstraints();
            jPanel14Constraints.gridx = 0;
            jPanel14Constraints.fill = GridBagConstraints.BOTH;
            jPanel14Constraints.weightx = 1.0D;
            jPanel14Constraints.weighty = 1.0D;
            jPanel14Constraints.gridy = 1;
            GridBagConstraints jPanel12Constraints = new GridBagConstraints();
            jPanel12Constraints.gridx = 0;
            jPanel12Constraints.weightx = 1.0D;
            jPanel12Constraints.weighty = 1.0D;
            jPanel12Constraints.fill = GridBagConstraints.BOTH;
            jPanel12Constraints.gridy = 0;
            jPanel4 = new JPanel();
            jPanel4.setLayout(new GridBagLayout());
            jPanel4.add(getJPanel12(), jPanel12Constraints);
            jPanel4.add(getJPanel14(), jPanel14Constraints);
        }
        return jPanel4;
    }

    /**
     * This method initializes jPanel5
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel5() {
        // Row 0 holds the label, the file name field that takes the spare width, and the Browse
        // button. Row 1 holds the Image source box, which spans all three columns and takes the
        // spare height.
        if (jPanel5 == null) {
            GridBagConstraints panel13Constraints = new GridBagConstraints();
            panel13Constraints.gridx = 0;
            panel13Constraints.weightx = 1.0D;
            panel13Constraints.weighty = 1.0D;
            panel13Constraints.fill = GridBagConstraints.BOTH;
            panel13Constraints.gridwidth = 3;
            panel13Constraints.insets = new Insets(5, 5, 5, 5);
            panel13Constraints.gridy = 1;
            GridBagConstraints browseConstraints = new GridBagConstraints();
            browseConstraints.gridx = 2;
            browseConstraints.insets = new Insets(5, 5, 5, 5);
            browseConstraints.gridy = 0;
            GridBagConstraints fileNameFieldConstraints = new GridBagConstraints();
            fileNameFieldConstraints.fill = GridBagConstraints.BOTH;
            fileNameFieldConstraints.gridy = 0;
            fileNameFieldConstraints.weightx = 1.0D;
            fileNameFieldConstraints.insets = new Insets(5, 5, 5, 5);
            fileNameFieldConstraints.gridx = 1;
            GridBagConstraints fileNameLabelConstraints = new GridBagConstraints();
            fileNameLabelConstraints.gridx = 0;
            fileNameLabelConstraints.insets = new Insets(5, 5, 5, 5);
            fileNameLabelConstraints.gridy = 0;
            jLabel4 = new JLabel();
            jLabel4.setText("File Name:");
            jPanel5 = new JPanel();
            jPanel5.setLayout(new GridBagLayout());
            jPanel5.add(jLabel4, fileNameLabelConstraints);
            jPanel5.add(getJTextFieldFileName(), fileNameFieldConstraints);
            jPanel5.add(getJButtonBrowse(), browseConstraints);
            jPanel5.add(getJPanel13(), panel13Constraints);
        }
        return jPanel5;
    }

    /**
     * This method initializes jPanel6
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel6() {
        // Rows 0 to 2 pair a label in column 0 with the line pattern combo, the color button and
        // the thickness spinner in column 1. Only the combo and the spinner carry weightx, so
        // column 1 takes the width.
        if (jPanel6 == null) {
            GridBagConstraints smoothCheckConstraints = new GridBagConstraints();
            smoothCheckConstraints.gridx = 1;
            smoothCheckConstraints.insets = new Insets(5, 5, 5, 5);
            smoothCheckConstraints.anchor = GridBagConstraints.WEST;
            smoothCheckConstraints.gridy = 3;
            GridBagConstraints smoothLabelConstraints = new GridBagConstraints();
            smoothLabelConstraints.gridx = 0;
            smoothLabelConstraints.gridy = 3;
            jLabel8 = new JLabel();
            jLabel8.setText("Smooth:");
            GridBagConstraints thicknessSpinnerConstraints = new GridBagConstraints();
            thicknessSpinnerConstraints.fill = GridBagConstraints.BOTH;
            thicknessSpinnerConstraints.gridy = 2;
            thicknessSpinnerConstraints.weightx = 1.0D;
            thicknessSpinnerConstraints.insets = new Insets(5, 5, 5, 5);
            thicknessSpinnerConstraints.gridx = 1;
            GridBagConstraints lineColorButtonConstraints = new GridBagConstraints();
            lineColorButtonConstraints.gridx = 1;
            lineColorButtonConstraints.fill = GridBagConstraints.BOTH;
            lineColorButtonConstraints.insets = new Insets(5, 5, 5, 5);
            lineColorButtonConstraints.gridy = 1;
            GridBagConstraints linePatternComboConstraints = new GridBagConstraints();
            linePatternComboConstraints.fill = GridBagConstraints.BOTH;
            linePatternComboConstraints.gridy = 0;
            linePatternComboConstraints.weightx = 1.0D;
            linePatternComboConstraints.insets = new Insets(5, 5, 5, 5);
            linePatternComboConstraints.gridx = 1;
            GridBagConstraints thicknessLabelConstraints = new GridBagConstraints();
            thicknessLabelConstraints.gridx = 0;
            thicknessLabelConstraints.insets = new Insets(5, 5, 5, 5);
            thicknessLabelConstraints.gridy = 2;
            jLabel7 = new JLabel();
            jLabel7.setText("Tickness:");
            GridBagConstraints lineColorLabelConstraints = new GridBagConstraints();
            lineColorLabelConstraints.gridx = 0;
            lineColorLabelConstraints.insets = new Insets(5, 5, 5, 5);
            lineColorLabelConstraints.gridy = 1;
            jLabel6 = new JLabel();
            jLabel6.setText("Line color:");
            GridBagConstraints linePatternLabelConstraints = new GridBagConstraints();
            linePatternLabelConstraints.gridx = 0;
            linePatternLabelConstraints.insets = new Insets(5, 5, 5, 5);
            linePatternLabelConstraints.gridy = 0;
            jLabel5 = new JLabel();
            jLabel5.setText("Line pattern:");
            jPanel6 = new JPanel();
            jPanel6.setLayout(new GridBagLayout());
            jPanel6.add(jLabel5, linePatternLabelConstraints);
            jPanel6.add(jLabel6, lineColorLabelConstraints);
            jPanel6.add(jLabel7, thicknessLabelConstraints);
            jPanel6.add(getJComboBoxLinePattern(), linePatternComboConstraints);
            jPanel6.add(getJButtonLineColor(), lineColorButtonConstraints);
            jPanel6.add(getJSpinnerTickness(), thicknessSpinnerConstraints);

            // The Smooth row (row 3) is added only for SmoothAble shapes. For any other line shape
            // getJCheckBoxSmooth is never called, and saveSmoothAble skips it.
            if (annotation instanceof SmoothAble) {
                jPanel6.add(jLabel8, smoothLabelConstraints);
                jPanel6.add(getJCheckBoxSmooth(), smoothCheckConstraints);
            }
        }
        return jPanel6;
    }

    /**
     * This method initializes jPanel7
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel7() {
        // Two rows: fill pattern combo and fill color button, each with its label in column 0. The
        // combo's weightx lets column 1 take the width.
        if (jPanel7 == null) {
            GridBagConstraints fillColorButtonConstraints = new GridBagConstraints();
            fillColorButtonConstraints.gridx = 1;
            fillColorButtonConstraints.fill = GridBagConstraints.BOTH;
            fillColorButtonConstraints.insets = new Insets(5, 5, 5, 5);
            fillColorButtonConstraints.gridy = 1;
            GridBagConstraints fillPatternComboConstraints = new GridBagConstraints();
            fillPatternComboConstraints.fill = GridBagConstraints.BOTH;
            fillPatternComboConstraints.gridy = 0;
            fillPatternComboConstraints.weightx = 1.0D;
            fillPatternComboConstraints.insets = new Insets(5, 5, 5, 5);
            fillPatternComboConstraints.gridx = 1;
            GridBagConstraints fillColorLabelConstraints = new GridBagConstraints();
            fillColorLabelConstraints.gridx = 0;
            fillColorLabelConstraints.insets = new Insets(5, 5, 5, 5);
            fillColorLabelConstraints.gridy = 1;
            jLabel10 = new JLabel();
            jLabel10.setText("Fill color:");
            GridBagConstraints fillPatternLabelConstraints = new GridBagConstraints();
            fillPatternLabelConstraints.gridx = 0;
            fillPatternLabelConstraints.insets = new Insets(5, 5, 5, 5);
            fillPatternLabelConstraints.gridy = 0;
            jLabel9 = new JLabel();
            jLabel9.setText("Fill pattern:");
            jPanel7 = new JPanel();
            jPanel7.setLayout(new GridBagLayout());
            jPanel7.add(jLabel9, fillPatternLabelConstraints);
            jPanel7.add(jLabel10, fillColorLabelConstraints);
            jPanel7.add(getJComboBoxFillPattern(), fillPatternComboConstraints);
            jPanel7.add(getJButtonFillColor(), fillColorButtonConstraints);
        }
        return jPanel7;
    }

    /**
     * This method initializes jPanel8
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel8() {
        // The Points box in row 0 has full weights and takes all spare space. The Add, Modify,
        // Remove and Remove all row below it has zero weights and keeps its preferred height.
        if (jPanel8 == null) {
            GridBagConstraints panel16Constraints = new GridBagConstraints();
            panel16Constraints.gridx = 0;
            panel16Constraints.fill = GridBagConstraints.BOTH;
            panel16Constraints.weightx = 0.0D;
            panel16Constraints.weighty = 0.0D;
            panel16Constraints.gridy = 1;
            GridBagConstraints panelAAConstraints = new GridBagConstraints();
            panelAAConstraints.gridx = 0;
            panelAAConstraints.fill = GridBagConstraints.BOTH;
            panelAAConstraints.weightx = 1.0D;
            panelAAConstraints.weighty = 1.0D;
            panelAAConstraints.gridy = 0;
            jPanel8 = new JPanel();
            jPanel8.setLayout(new GridBagLayout());
            jPanel8.add(getJPanelAA(), panelAAConstraints);
            jPanel8.add(getJPanel16(), panel16Constraints);
        }
        return jPanel8;
    }

    /**
     * This method initializes jPanel9
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel9() {
        // Rows 0 to 2 hold the start arrow, end arrow and arrow size controls, each labelled in
        // column 0 and stretched across column 1.
        if (jPanel9 == null) {
            GridBagConstraints arrowEndConstraints = new GridBagConstraints();
            arrowEndConstraints.fill = GridBagConstraints.BOTH;
            arrowEndConstraints.gridy = 1;
            arrowEndConstraints.weightx = 1.0D;
            arrowEndConstraints.insets = new Insets(5, 5, 5, 5);
            arrowEndConstraints.gridx = 1;
            GridBagConstraints arrowStartConstraints = new GridBagConstraints();
            arrowStartConstraints.fill = GridBagConstraints.BOTH;
            arrowStartConstraints.gridy = 0;
            arrowStartConstraints.weightx = 1.0D;
            arrowStartConstraints.insets = new Insets(5, 5, 5, 5);
            arrowStartConstraints.gridx = 1;
            GridBagConstraints arrowSizeConstraints = new GridBagConstraints();
            arrowSizeConstraints.fill = GridBagConstraints.BOTH;
            arrowSizeConstraints.gridy = 2;
            arrowSizeConstraints.weightx = 1.0D;
            arrowSizeConstraints.insets = new Insets(5, 5, 5, 5);
            arrowSizeConstraints.gridx = 1;
            GridBagConstraints sizeLabelConstraints = new GridBagConstraints();
            sizeLabelConstraints.gridx = 0;
            sizeLabelConstraints.insets = new Insets(5, 5, 5, 5);
            sizeLabelConstraints.gridy = 2;
            jLabel13 = new JLabel();
            jLabel13.setText("Size:");
            GridBagConstraints endLabelConstraints = new GridBagConstraints();
            endLabelConstraints.gridx = 0;
            endLabelConstraints.insets = new Insets(5, 5, 5, 5);
            endLabelConstraints.gridy = 1;
            jLabel12 = new JLabel();
            jLabel12.setText("End:");
            GridBagConstraints startLabelConstraints = new GridBagConstraints();
            startLabelConstraints.gridx = 0;
            startLabelConstraints.insets = new Insets(5, 5, 5, 5);
            startLabelConstraints.gridy = 0;
            jLabel11 = new JLabel();
            jLabel11.setText("Start:");
            jPanel9 = new JPanel();
            jPanel9.setLayout(new GridBagLayout());
            jPanel9.add(jLabel11, startLabelConstraints);
            jPanel9.add(jLabel12, endLabelConstraints);
            jPanel9.add(jLabel13, sizeLabelConstraints);
            jPanel9.add(getJSpinnerArrowSize(), arrowSizeConstraints);
            jPanel9.add(getJComboBoxArrowStart(), arrowStartConstraints);
            jPanel9.add(getJComboBoxArrowEnd(), arrowEndConstraints);
        }
        return jPanel9;
    }

    /**
     * This method initializes jPanel10
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel10() {
        // Listed under the Rectangle tab for BorderAble shapes. Row 0 holds the border pattern,
        // row 1 the corner radius, both stretched across column 1.
        if (jPanel10 == null) {
            GridBagConstraints borderPatternConstraints = new GridBagConstraints();
            borderPatternConstraints.fill = GridBagConstraints.BOTH;
            borderPatternConstraints.gridy = 0;
            borderPatternConstraints.weightx = 1.0D;
            borderPatternConstraints.insets = new Insets(5, 5, 5, 5);
            borderPatternConstraints.gridx = 1;
            GridBagConstraints cornerRadiousConstraints = new GridBagConstraints();
            cornerRadiousConstraints.fill = GridBagConstraints.BOTH;
            cornerRadiousConstraints.gridy = 1;
            cornerRadiousConstraints.weightx = 1.0D;
            cornerRadiousConstraints.insets = new Insets(5, 5, 5, 5);
            cornerRadiousConstraints.gridx = 1;
            GridBagConstraints cornerLabelConstraints = new GridBagConstraints();
            cornerLabelConstraints.gridx = 0;
            cornerLabelConstraints.insets = new Insets(5, 5, 5, 5);
            cornerLabelConstraints.gridy = 1;
            jLabel15 = new JLabel();
            jLabel15.setText("Corner radious:");
            GridBagConstraints borderLabelConstraints = new GridBagConstraints();
            borderLabelConstraints.gridx = 0;
            borderLabelConstraints.insets = new Insets(5, 5, 5, 5);
            borderLabelConstraints.gridy = 0;
            jLabel14 = new JLabel();
            jLabel14.setText("Border pattern:");
            jPanel10 = new JPanel();
            jPanel10.setLayout(new GridBagLayout());
            jPanel10.add(jLabel14, borderLabelConstraints);
            jPanel10.add(jLabel15, cornerLabelConstraints);
            jPanel10.add(getJSpinnerCornerRadious(), cornerRadiousConstraints);
            jPanel10.add(getJComboBoxBorderPattern(), borderPatternConstraints);
        }
        return jPanel10;
    }

    /**
     * This method initializes jPanel11
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel11() {
        // Rows 0 to 2 hold the text string field, the font button and the font size spinner. Row 3
        // holds the style check boxes in jPanel19, spanning both columns.
        if (jPanel11 == null) {
            GridBagConstraints fontSizeConstraints = new GridBagConstraints();
            fontSizeConstraints.fill = GridBagConstraints.BOTH;
            fontSizeConstraints.gridy = 2;
            fontSizeConstraints.weightx = 1.0D;
            fontSizeConstraints.insets = new Insets(5, 5, 5, 5);
            fontSizeConstraints.gridx = 1;
            GridBagConstraints fontButtonConstraints = new GridBagConstraints();
            fontButtonConstraints.gridx = 1;
            fontButtonConstraints.fill = GridBagConstraints.BOTH;
            fontButtonConstraints.insets = new Insets(5, 5, 5, 5);
            fontButtonConstraints.gridy = 1;
            GridBagConstraints textStringConstraints = new GridBagConstraints();
            textStringConstraints.fill = GridBagConstraints.BOTH;
            textStringConstraints.gridy = 0;
            textStringConstraints.weightx = 1.0D;
            textStringConstraints.insets = new Insets(5, 5, 5, 5);
            textStringConstraints.gridx = 1;
            GridBagConstraints styleConstraints = new GridBagConstraints();
            styleConstraints.gridx = 0;
            styleConstraints.fill = GridBagConstraints.BOTH;
            styleConstraints.gridwidth = 2;
            styleConstraints.gridy = 3;
            GridBagConstraints fontSizeLabelConstraints = new GridBagConstraints();
            fontSizeLabelConstraints.gridx = 0;
            fontSizeLabelConstraints.insets = new Insets(5, 5, 5, 5);
            fontSizeLabelConstraints.gridy = 2;
            jLabel18 = new JLabel();
            jLabel18.setText("Font Size:");
            GridBagConstraints fontNameLabelConstraints = new GridBagConstraints();
            fontNameLabelConstraints.gridx = 0;
            fontNameLabelConstraints.insets = new Insets(5, 5, 5, 5);
            fontNameLabelConstraints.gridy = 1;
            jLabel17 = new JLabel();
            jLabel17.setText("Font Name:");
            GridBagConstraints textLabelConstraints = new GridBagConstraints();
            textLabelConstraints.gridx = 0;
            textLabelConstraints.insets = new Insets(5, 5, 5, 5);
            textLabelConstraints.gridy = 0;
            jLabel16 = new JLabel();
            jLabel16.setText("Text String:");
            jPanel11 = new JPanel();
            jPanel11.setLayout(new GridBagLayout());
            jPanel11.add(jLabel16, textLabelConstraints);
            jPanel11.add(jLabel17, fontNameLabelConstraints);
            jPanel11.add(jLabel18, fontSizeLabelConstraints);
            jPanel11.add(getJPanel19(), styleConstraints);
            jPanel11.add(getJTextFieldTextString(), textStringConstraints);
            jPanel11.add(getJButtonFontName(), fontButtonConstraints);
            jPanel11.add(getJSpinnerFontSize(), fontSizeConstraints);
        }
        return jPanel11;
    }

    /**
     * This method initializes jPanel12
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel12() {
        // Titled "Point A" box with X in row 0 and Y in row 1. The spinner getters return null for
        // shapes that are not ExtentAble, but this panel is built only for ExtentAble ones.
        if (jPanel12 == null) {
            GridBagConstraints pointAyConstraints = new GridBagConstraints();
            pointAyConstraints.fill = GridBagConstraints.BOTH;
            pointAyConstraints.gridy = 1;
            pointAyConstraints.weightx = 1.0D;
            pointAyConstraints.insets = new Insets(5, 5, 5, 5);
            pointAyConstraints.gridx = 1;
            GridBagConstraints yLabelConstraints = new GridBagConstraints();
            yLabelConstraints.gridx = 0;
            yLabelConstraints.insets = new Insets(5, 5, 5, 5);
            yLabelConstraints.gridy = 1;
            jLabel2 = new JLabel();
            jLabel2.setText("Y:");
            GridBagConstraints pointAxConstraints = new GridBagConstraints();
            pointAxConstraints.fill = GridBagConstraints.BOTH;
            pointAxConstraints.gridy = 0;
            pointAxConstraints.weightx = 1.0D;
            pointAxConstraints.insets = new Insets(5, 5, 5, 5);
            pointAxConstraints.gridx = 1;
            GridBagConstraints xLabelConstraints = new GridBagConstraints();
            xLabelConstraints.gridx = 0;
            xLabelConstraints.insets = new Insets(5, 5, 5, 5);
            xLabelConstraints.gridy = 0;
            jLabel = new JLabel();
            jLabel.setText("X:");
            jPanel12 = new JPanel();
            jPanel12.setLayout(new GridBagLayout());
            jPanel12.setBorder(BorderFactory.createTitledBorder(null, "Point A", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
            jPanel12.add(jLabel, xLabelConstraints);
            jPanel12.add(getJSpinnerPointAx(), pointAxConstraints);
            jPanel12.add(jLabel2, yLabelConstraints);
            jPanel12.add(getJSpinnerPointAy(), pointAyConstraints);
        }
        return jPanel12;
    }

    /**
     * This method initializes jPanel14
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel14() {
        // Same layout as the Point A box, bound to pointB instead.
        if (jPanel14 == null) {
            GridBagConstraints pointByConstraints = new GridBagConstraints();
            pointByConstraints.fill = GridBagConstraints.BOTH;
            pointByConstraints.gridy = 1;
            pointByConstraints.weightx = 1.0D;
            pointByConstraints.insets = new Insets(5, 5, 5, 5);
            pointByConstraints.gridx = 1;
            GridBagConstraints yLabelBConstraints = new GridBagConstraints();
            yLabelBConstraints.gridx = 0;
            yLabelBConstraints.insets = new Insets(5, 5, 5, 5);
            yLabelBConstraints.gridy = 1;
            jLabel3 = new JLabel();
            jLabel3.setText("Y:");
            GridBagConstraints pointBxConstraints = new GridBagConstraints();
            pointBxConstraints.fill = GridBagConstraints.BOTH;
            pointBxConstraints.gridy = 0;
            pointBxConstraints.weightx = 1.0D;
            pointBxConstraints.insets = new Insets(5, 5, 5, 5);
            pointBxConstraints.gridx = 1;
            GridBagConstraints xLabelBConstraints = new GridBagConstraints();
            xLabelBConstraints.gridx = 0;
            xLabelBConstraints.insets = new Insets(5, 5, 5, 5);
            xLabelBConstraints.gridy = 0;
            jLabel1 = new JLabel();
            jLabel1.setText("X:");
            jPanel14 = new JPanel();
            jPanel14.setLayout(new GridBagLayout());
            jPanel14.setBorder(BorderFactory.createTitledBorder(null, "Point B", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
            jPanel14.add(jLabel1, xLabelBConstraints);
            jPanel14.add(getJSpinnerPointBx(), pointBxConstraints);
            jPanel14.add(jLabel3, yLabelBConstraints);
            jPanel14.add(getJSpinnerPointBy(), pointByConstraints);
        }
        return jPanel14;
    }

    /**
     * This method initializes jSpinnerPointAx
     *
     * @return javax.swing.JSpinner
     */
    private JSpinner getJSpinnerPointAx() {
        // The default SpinnerNumberModel has no minimum or maximum, so any integer coordinate is
        // accepted. It is seeded with pointA.x and steps by 1. saveExtentAble reads the value back
        // through Number.intValue.
        if (jSpinnerPointAx == null) {

            if (annotation instanceof ExtentAble) {
                spinnerModelPointAx = new SpinnerNumberModel();
                spinnerModelPointAx.setValue(((ExtentAble) annotation).getPointA().x);
                spinnerModelPointAx.setStepSize(1);
                jSpinnerPointAx = new JSpinner(spinnerModelPointAx);
                jSpinnerPointAx.setEnabled(!readOnly);
            }
        }
        return jSpinnerPointAx;
    }

    /**
     * This method initializes jSpinnerPointBx
     *
     * @return javax.swing.JSpinner
     */
    private JSpinner getJSpinnerPointBx() {
        // Same model as the A x spinner, seeded with pointB.x.
        if (jSpinnerPointBx == null) {

            if (annotation instanceof ExtentAble) {
                spinnerModelPointBx = new SpinnerNumberModel();
                spinnerModelPointBx.setValue(((ExtentAble) annotation).getPointB().x);
                spinnerModelPointBx.setStepSize(1);
                jSpinnerPointBx = new JSpinner(spinnerModelPointBx);
                jSpinnerPointBx.setEnabled(!readOnly);
            }
        }
        return jSpinnerPointBx;
    }

    /**
     * This method initializes jSpinnerPointBy
     *
     * @return javax.swing.JSpinner
     */
    private JSpinner getJSpinnerPointBy() {
        // Same model as the A x spinner, seeded with pointB.y.
        if (jSpinnerPointBy == null) {

            if (annotation instanceof ExtentAble) {
                spinnerModelPointBy = new SpinnerNumberModel();
                spinnerModelPointBy.setValue(((ExtentAble) annotation).getPointB().y);
                spinnerModelPointBy.setStepSize(1);
                jSpinnerPointBy = new JSpinner(spinnerModelPointBy);
                jSpinnerPointBy.setEnabled(!readOnly);
            }
        }
        return jSpinnerPointBy;
    }

    /**
     * This method initializes jSpinnerPointAy
     *
     * @return javax.swing.JSpinner
     */
    private JSpinner getJSpinnerPointAy() {
        // Same model as the A x spinner, seeded with pointA.y.
        if (jSpinnerPointAy == null) {

            if (annotation instanceof ExtentAble) {
                spinnerModelPointAy = new SpinnerNumberModel();
                spinnerModelPointAy.setValue(((ExtentAble) annotation).getPointA().y);
                spinnerModelPointAy.setStepSize(1);
                jSpinnerPointAy = new JSpinner(spinnerModelPointAy);
                jSpinnerPointAy.setEnabled(!readOnly);
            }
        }
        return jSpinnerPointAy;
    }

    /**
     * This method initializes jTextFieldFileName
     *
     * @return javax.swing.JTextField
     */
    private JTextField getJTextFieldFileName() {
        // Seeded from getFileName only for BitmapAble shapes; otherwise it starts empty.
        // saveBitmapAble copies its text unchanged.
        if (jTextFieldFileName == null) {
            jTextFieldFileName = new JTextField();
            if (annotation instanceof BitmapAble) {
                jTextFieldFileName.setText(((BitmapAble) annotation).getFileName());
            }
            jTextFieldFileName.setEnabled(!readOnly);
            jTextFieldFileName.addFocusListener(new java.awt.event.FocusAdapter() {

                // The preview picks up a new file name only when focus leaves the field, not on
                // each keystroke. The test requires the concrete BitmapAnnotation class, not just
                // the BitmapAble interface.
                public void focusLost(java.awt.event.FocusEvent e) {
                    if (annotationPreview instanceof BitmapAnnotation) {
                        ((BitmapAnnotation) annotationPreview).setFileName(getJTextFieldFileName().getText());
                        iconPreview.repaint();
                    }
                }
            });
        }
        return jTextFieldFileName;
    }

    /**
     * This method initializes jButtonBrowse
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonBrowse() {
        if (jButtonBrowse == null) {
            jButtonBrowse = new JButton();
            jButtonBrowse.setText("Browse");
            jButtonBrowse.setEnabled(!readOnly);
            jButtonBrowse.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    System.out.println("actionPerformed()");
                }
            });
        }
        return jButtonBrowse;
    }

    /**
     * This method initializes jPanel13
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel13() {
        // Titled "Image source" box whose single text area fills it in both directions.
        if (jPanel13 == null) {
            GridBagConstraints textAreaConstraints = new GridBagConstraints();
            textAreaConstraints.fill = GridBagConstraints.BOTH;
            textAreaConstraints.gridy = 0;
            textAreaConstraints.weightx = 1.0D;
            textAreaConstraints.weighty = 1.0D;
            textAreaConstraints.gridx = 0;
            jPanel13 = new JPanel();
            jPanel13.setLayout(new GridBagLayout());
            jPanel13.setBorder(BorderFactory.createTitledBorder(null, "Image source", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
            jPanel13.add(getJTextAreaImageSource(), textAreaConstraints);
        }
        return jPanel13;
    }

    /**
     * This method initializes jTextAreaImageSource
     *
     * @return javax.swing.JTextArea
     */
    private JTextArea getJTextAreaImageSource() {
        if (jTextAreaImageSource == null) {
            jTextAreaImageSource = new JTextArea();
            jTextAreaImageSource.setEnabled(!readOnly);
        }
        return jTextAreaImageSource;
    }

    /**
     * This method initializes jComboBoxLinePattern
     *
     * @return javax.swing.JComboBox
     */
    private JComboBox getJComboBoxLinePattern() {
        // The items are all LinePattern constants, and the selection starts at the annotation's
        // current pattern. Null and non-null returns for this getter follow the same LineAble test
        // that decides whether the Line tab exists.
        if (jComboBoxLinePattern == null) {

            if (annotation instanceof LineAble) {
                jComboBoxLinePattern = new JComboBox(LinePattern.values());
                jComboBoxLinePattern.setSelectedItem(((LineAble) annotation).getLinePattern());
                jComboBoxLinePattern.setEnabled(!readOnly);
                jComboBoxLinePattern.addItemListener(new java.awt.event.ItemListener() {

                    // JComboBox sends one event for the item left and one for the item chosen. By
                    // then the selection already holds the new item, so both events write the same
                    // new pattern to the preview. The type check keeps an empty selection from
                    // being written.
                    public void itemStateChanged(java.awt.event.ItemEvent e) {
                        if (annotationPreview instanceof LineAble) {
                            if (getJComboBoxLinePattern().getSelectedItem() != null && getJComboBoxLinePattern().getSelectedItem() instanceof LinePattern) {
                                ((LineAble) annotationPreview).setLinePattern((LinePattern) getJComboBoxLinePattern().getSelectedItem());
                            }
                            iconPreview.repaint();
                        }
                    }
                });
            }
        }
        return jComboBoxLinePattern;
    }

    /**
     * This method initializes jButtonLineColor
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonLineColor() {
        // The button's background doubles as the stored line color. It is seeded from the
        // annotation, replaced by each color the user picks, and read back by saveLineAble.
        if (jButtonLineColor == null) {

            if (annotation instanceof LineAble) {
                jButtonLineColor = new JButton();
                jButtonLineColor.setBackground(((LineAble) annotation).getLineColor());
                jButtonLineColor.setEnabled(!readOnly);
                jButtonLineColor.addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        // showColorChooser returns null when the user cancels, and the background
                        // then stays as it was. The preview is still set from the background, so
                        // it receives the unchanged color.
                        Color chosen = showColorChooser("line", getJButtonLineColor().getBackground());
                        if (chosen != null) {
                            getJButtonLineColor().setBackground(chosen);
                        }
                        if (annotationPreview instanceof LineAble) {
                            ((LineAble) annotationPreview).setLineColor(getJButtonLineColor().getBackground());
                            iconPreview.repaint();
                        }
                    }
                });
            }
        }
        return jButtonLineColor;
    }

    /**
     * This method initializes jSpinnerTickness
     *
     * @return javax.swing.JSpinner
     */
    private JSpinner getJSpinnerTickness() {
        // Range is 0.1 to 20 in steps of 0.1. The SpinnerNumberModel constructor rejects a start
        // value outside its bounds, so the annotation's thickness must fall in that range for the
        // dialog to build.
        if (jSpinnerTickness == null) {

            if (annotation instanceof LineAble) {
                spinnerModelTickness = new SpinnerNumberModel(((LineAble) annotation).getTickness(), 0.1d, 20d, 0.1d);
                jSpinnerTickness = new JSpinner(spinnerModelTickness);
                jSpinnerTickness.setEnabled(!readOnly);
                jSpinnerTickness.addChangeListener(new javax.swing.event.ChangeListener() {

                    public void stateChanged(javax.swing.event.ChangeEvent e) {
                        if (annotationPreview instanceof LineAble) {
                            // The spinner holds a Number and is narrowed to float for the shape.
                            // Example: two up-clicks from 1.0 give 1.2, passed on as 1.2f.
                            Number a = (Number) getJSpinnerTickness().getValue();
                            ((LineAble) annotationPreview).setTickness(a.floatValue());
                            iconPreview.repaint();
                        }
                    }
                });
            }
        }
        return jSpinnerTickness;
    }

    /**
     * This method initializes jCheckBoxSmooth
     *
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getJCheckBoxSmooth() {
        // Returns null unless the shape is SmoothAble. Both callers, getJPanel6 and
        // saveSmoothAble, test SmoothAble before calling it.
        if (jCheckBoxSmooth == null) {

            if (annotation instanceof SmoothAble) {
                jCheckBoxSmooth = new JCheckBox();
                jCheckBoxSmooth.setSelected(((SmoothAble) annotation).isSmooth());
                jCheckBoxSmooth.setEnabled(!readOnly);
                jCheckBoxSmooth.addItemListener(new java.awt.event.ItemListener() {

                    // Each toggle copies the box's current state to the preview, so the drawing
                    // switches between the smooth and plain forms at once.
                    public void itemStateChanged(java.awt.event.ItemEvent e) {
                        if (annotationPreview instanceof SmoothAble) {
                            ((SmoothAble) annotationPreview).setSmooth(getJCheckBoxSmooth().isSelected());
                            iconPreview.repaint();
                        }
                    }
                });
            }
        }
        return jCheckBoxSmooth;
    }

    /**
     * This method initializes jComboBoxFillPattern
     *
     * @return javax.swing.JComboBox
     */
    private JComboBox getJComboBoxFillPattern() {
        // The items are all FillPattern constants, and the selection starts at the annotation's
        // fill pattern. As with the line pattern, both item events per change write the same new
        // selection.
        if (jComboBoxFillPattern == null) {

            if (annotation instanceof FillAble) {
                jComboBoxFillPattern = new JComboBox(FillPattern.values());
                jComboBoxFillPattern.setSelectedItem(((FillAble) annotation).getFillPattern());
                jComboBoxFillPattern.setEnabled(!readOnly);
                jComboBoxFillPattern.addItemListener(new java.awt.event.ItemListener() {

                    public void itemStateChanged(java.awt.event.ItemEvent e) {
                        if (annotationPreview instanceof FillAble && getJComboBoxFillPattern().getSelectedItem() != null && getJComboBoxFillPattern().getSelectedItem() instanceof FillPattern) {
                            ((FillAble) annotationPreview).setFillPattern((FillPattern) getJComboBoxFillPattern().getSelectedItem());
                            iconPreview.repaint();
                        }
                    }
                });
            }
        }
        return jComboBoxFillPattern;
    }

    /**
     * This method initializes jButtonFillColor
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonFillColor() {
        // This getter has no instanceof guard of its own. Its only callers are the Fill tab and
        // saveFillAble, and both require FillAble, so the cast always sees a FillAble.
        if (jButtonFillColor == null) {
            jButtonFillColor = new JButton();
            jButtonFillColor.setBackground(((FillAble) annotation).getFillColor());
            jButtonFillColor.setEnabled(!readOnly);
            jButtonFillColor.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // A cancelled chooser returns null and keeps the current background. The
                    // preview still receives that same background color.
                    Color chosen = showColorChooser("fill", getJButtonFillColor().getBackground());
                    if (chosen != null) {
                        getJButtonFillColor().setBackground(chosen);
                    }
                    if (annotationPreview instanceof FillAble) {
                        ((FillAble) annotationPreview).setFillColor(getJButtonFillColor().getBackground());
                        iconPreview.repaint();
                    }
                }
            });
        }
        return jButtonFillColor;
    }

    /**
     * This method initializes jPanelAA
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelAA() {
        // Column 0 holds the scrollable point list, spanning seven rows. In column 1, empty panels
        // in rows 0 and 6 each have weighty 1 and share the vertical slack. That keeps the four
        // move buttons (<<, <, >, >>) in rows 1 to 4 grouped in the middle; row 5 holds nothing.
        if (jPanelAA == null) {

            GridBagConstraints panel18Constraints = new GridBagConstraints();
            panel18Constraints.gridx = 1;
            panel18Constraints.weighty = 1.0D;
            panel18Constraints.gridy = 6;
            GridBagConstraints panel17Constraints = new GridBagConstraints();
            panel17Constraints.gridx = 1;
            panel17Constraints.weighty = 1.0D;
            panel17Constraints.gridy = 0;
            GridBagConstraints aaButtonConstraints = new GridBagConstraints();
            aaButtonConstraints.gridx = 1;
            aaButtonConstraints.fill = GridBagConstraints.BOTH;
            aaButtonConstraints.gridy = 4;
            GridBagConstraints aButtonConstraints = new GridBagConstraints();
            aButtonConstraints.gridx = 1;
            aButtonConstraints.fill = GridBagConstraints.BOTH;
            aButtonConstraints.gridy = 3;
            GridBagConstraints sButtonConstraints = new GridBagConstraints();
            sButtonConstraints.gridx = 1;
            sButtonConstraints.fill = GridBagConstraints.BOTH;
            sButtonConstraints.gridy = 2;
            GridBagConstraints ssButtonConstraints = new GridBagConstraints();
            ssButtonConstraints.gridx = 1;
            ssButtonConstraints.fill = GridBagConstraints.BOTH;
            ssButtonConstraints.gridy = 1;
            GridBagConstraints scrollConstraints = new GridBagConstraints();
            scrollConstraints.fill = GridBagConstraints.BOTH;
            scrollConstraints.gridy = 0;
            scrollConstraints.weightx = 1.0;
            scrollConstraints.weighty = 1.0;
            scrollConstraints.gridheight = 7;
            scrollConstraints.insets = new Insets(5, 5, 5, 5);
            scrollConstraints.gridx = 0;
            jPanelAA = new JPanel();
            jPanelAA.setLayout(new GridBagLayout());
            jPanelAA.setBorder(BorderFactory.createTitledBorder(null, "Points", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
            jPanelAA.add(getJScroolPane(), scrollConstraints);
            jPanelAA.add(getJButtonSS(), ssButtonConstraints);
            jPanelAA.add(getJButtonS(), sButtonConstraints);
            jPanelAA.add(getJButtonA(), aButtonConstraints);
            jPanelAA.add(getJButtonAA(), aaButtonConstraints);
            jPanelAA.add(getJPanel17(), panel17Constraints);
            jPanelAA.add(getJPanel18(), panel18Constraints);
        }
        return jPanelAA;
    }

    /**
     * This method initializes jScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    public JScrollPane getJScroolPane() {
        // Public, unlike the other getters. It wraps the point list, which is null for shapes that
        // are not PointsAble; the pane itself is built only in the Point tab.
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();
            jScrollPane.setViewportView(getJListPoint());
        }
        return jScrollPane;
    }

    /**
     * This method initializes jPanel16
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel16() {
        // A single row with Add, Modify, Remove and Remove all in columns 0 to 3. Its zero weights
        // leave the buttons at their preferred size.
        if (jPanel16 == null) {
            GridBagConstraints removeAllConstraints = new GridBagConstraints();
            removeAllConstraints.gridx = 3;
            removeAllConstraints.gridy = 0;
            GridBagConstraints removeConstraints = new GridBagConstraints();
            removeConstraints.gridx = 2;
            removeConstraints.gridy = 0;
            GridBagConstraints modifyConstraints = new GridBagConstraints();
            modifyConstraints.gridx = 1;
            modifyConstraints.gridy = 0;
            GridBagConstraints addConstraints = new GridBagConstraints();
            addConstraints.gridx = 0;
            addConstraints.gridy = 0;
            jPanel16 = new JPanel();
            jPanel16.setLayout(new GridBagLayout());
            jPanel16.add(getJButtonAdd(), addConstraints);
            jPanel16.add(getJButtonModify(), modifyConstraints);
            jPanel16.add(getJButtonRemove(), removeConstraints);
            jPanel16.add(getJButtonRemoveAll(), removeAllConstraints);
        }
        return jPanel16;
    }

    /**
     * This method initializes jButtonModify
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonModify() {
        if (jButtonModify == null) {
            jButtonModify = new JButton();
            jButtonModify.setText("Modify");
            jButtonModify.setEnabled(!readOnly);
            jButtonModify.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The bounds check also covers the case with no selection, where
                    // getSelectedIndex returns -1.
                    int index = getJListPoint().getSelectedIndex();
                    if (index >= 0 && index < getJListPoint().getModel().getSize()) {
                        // The point editor opens pre-filled with the selected point. A null result
                        // leaves the entry as it was. The list is refreshed in either case.
                        Point p = pointDialog.show(modelPoints.getArray().get(index));
                        if (p != null)
                            modelPoints.getArray().set(index, p);
                        refreshPointsList();
                    }
                }
            });
        }
        return jButtonModify;
    }

    /**
     * This method initializes jListPoint
     *
     * @return javax.swing.JList
     */
    private JList getJListPoint() {
        // Each point is cloned into a new list. Edits, moves and removals in the dialog therefore
        // leave the annotation's own list and Point objects alone until savePointsAble runs. A
        // cancelled dialog drops the copies.
        if (jListPoint == null) {

            if (annotation instanceof PointsAble) {
                ArrayList<Point> points = ((PointsAble) annotation).getArrayPoints();
                ArrayList<Point> newPoints = new ArrayList<Point>(points.size());
                for (int i = 0; i < points.size(); i++) {
                    newPoints.add((Point) points.get(i).clone());
                }

                modelPoints = new PointsList(newPoints);
                jListPoint = new JList(modelPoints);
                // Single selection gives Modify, Remove and the move buttons exactly one index to
                // work on.
                jListPoint.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            }
        }
        return jListPoint;
    }

    /**
     * This method initializes jButtonAdd
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonAdd() {
        if (jButtonAdd == null) {
            jButtonAdd = new JButton();
            jButtonAdd.setText("Add");
            jButtonAdd.setEnabled(!readOnly);
            jButtonAdd.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // show(null) asks for a brand-new point. A non-null result is appended at the
                    // end; for example, a list of two points receives the new one at index 2.
                    Point p = pointDialog.show(null);
                    if (p != null)
                        modelPoints.getArray().add(p);
                    refreshPointsList();
                }
            });
        }
        return jButtonAdd;
    }

    /**
     * This method initializes jButtonRemove
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonRemove() {
        if (jButtonRemove == null) {
            jButtonRemove = new JButton();
            jButtonRemove.setText("Remove");
            jButtonRemove.setEnabled(!readOnly);
            jButtonRemove.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // After the removal, the selection stays at the same index or moves to the new
                    // last entry. Example: removing index 2 from three points leaves two, and
                    // min(2, 1) = 1 selects the new last one.
                    if (getJListPoint().getSelectedIndex() >= 0) {
                        int index = getJListPoint().getSelectedIndex();
                        modelPoints.getArray().remove(index);
                        getJListPoint().setSelectedIndex(Math.min(index, modelPoints.getSize() - 1));
                        refreshPointsList();
                    }
                }
            });
        }
        return jButtonRemove;
    }

    /**
     * This method initializes jButtonRemoveAll
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonRemoveAll() {
        if (jButtonRemoveAll == null) {
            jButtonRemoveAll = new JButton();
            jButtonRemoveAll.setText("Remove all");
            jButtonRemoveAll.setEnabled(!readOnly);
            jButtonRemoveAll.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Empties only the dialog's working copy. The annotation's points change only
                    // if Ok follows.
                    modelPoints.getArray().clear();
                    refreshPointsList();
                }
            });
        }
        return jButtonRemoveAll;
    }

    /**
     * This method initializes jButtonSS
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonSS() {
        // The << button moves the selected point to the front of the list, then reselects it and
        // scrolls it into view.
        if (jButtonSS == null) {
            jButtonSS = new JButton();
            jButtonSS.setText("<<");
            jButtonSS.setEnabled(!readOnly);
            jButtonSS.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // getJListPoint returns null for shapes that are not PointsAble. These buttons
                    // exist only in the Point tab, so this is a guard.
                    if (getJListPoint() == null) {
                        return;
                    }

                    // With no selection there is nothing to move, so the list stays as it is.
                    if (getJListPoint().getSelectedValue() == null) {
                        return;
                    }

                    // The selected point is taken out and reinserted at index 0. Example: [p0, p1,
                    // p2] with p2 selected becomes [p2, p0, p1].
                    Point a = (Point) getJListPoint().getSelectedValue();
                    modelPoints.getArray().remove(a);
                    modelPoints.getArray().add(0, a);
                    refreshPointsList();
                    // The selection is restored right away, while the redraw queued by
                    // refreshPointsList runs later on the event thread.
                    getJListPoint().setSelectedValue(a, true);
                }
            });
        }
        return jButtonSS;
    }

    /**
     * This method initializes jButtonS
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonS() {
        // The < button moves the selected point one place toward the front of the list.
        if (jButtonS == null) {
            jButtonS = new JButton();
            jButtonS.setText("<");
            jButtonS.setEnabled(!readOnly);
            jButtonS.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {

                    if (getJListPoint() == null) {
                        return;
                    }

                    int a = getJListPoint().getSelectedIndex();

                    // a < 1 covers two cases: no selection (-1) and a point that is already first
                    // (0).
                    if (a < 1) {
                        return;
                    }

                    // Index-based move. Example: selecting index 2 in [p0, p1, p2] removes p2 and
                    // inserts it at 1, giving [p0, p2, p1].
                    Point p = modelPoints.getArray().remove(a);
                    modelPoints.getArray().add(a - 1, p);
                    refreshPointsList();
                    getJListPoint().setSelectedValue(p, true);
                }
            });
        }
        return jButtonS;
    }

    /**
     * This method initializes jButtonA
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonA() {
        // The > button moves the selected point one place toward the end of the list.
        if (jButtonA == null) {
            jButtonA = new JButton();
            jButtonA.setText(">");
            jButtonA.setEnabled(!readOnly);
            jButtonA.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    if (getJListPoint() == null) {
                        return;
                    }

                    int a = getJListPoint().getSelectedIndex();

                    // Returns when nothing is selected and when the last entry is selected. With
                    // four points, index 3 gives 3 + 1 >= 4.
                    if (a < 0 || a + 1 >= modelPoints.getSize()) {
                        return;
                    }

                    // Example: index 0 in [p0, p1, p2] becomes [p1, p0, p2], and p0 stays
                    // selected.
                    Point p = modelPoints.getArray().remove(a);
                    modelPoints.getArray().add(a + 1, p);
                    refreshPointsList();
                    getJListPoint().setSelectedValue(p, true);
                }
            });
        }
        return jButtonA;
    }

    /**
     * This method initializes jButtonAA
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonAA() {
        // The >> button moves the selected point to the end of the list.
        if (jButtonAA == null) {
            jButtonAA = new JButton();
            jButtonAA.setText(">>");
            jButtonAA.setEnabled(!readOnly);
            jButtonAA.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {

                    if (getJListPoint() == null) {
                        return;
                    }

                    if (getJListPoint().getSelectedValue() == null) {
                        return;
                    }

                    Point a = (Point) getJListPoint().getSelectedValue();
                    modelPoints.getArray().remove(a);
                    // add without an index appends. Example: [p0, p1, p2] with p0 selected becomes
                    // [p1, p2, p0].
                    modelPoints.getArray().add(a);
                    refreshPointsList();
                    getJListPoint().setSelectedValue(a, true);
                }
            });
        }
        return jButtonAA;
    }

    /**
     * This method initializes jPanel17
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel17() {
        // Empty filler in row 0 of jPanelAA. Its weighty takes spare height above the move
        // buttons.
        if (jPanel17 == null) {
            jPanel17 = new JPanel();
            jPanel17.setLayout(new GridBagLayout());
        }
        return jPanel17;
    }

    /**
     * This method initializes jPanel18
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel18() {
        // Empty filler in row 6 of jPanelAA. Its weighty takes spare height below the move
        // buttons, matching the one above.
        if (jPanel18 == null) {
            jPanel18 = new JPanel();
            jPanel18.setLayout(new GridBagLayout());
        }
        return jPanel18;
    }

    /**
     * This method initializes jSpinnerArrowSize
     *
     * @return javax.swing.JSpinner
     */
    private JSpinner getJSpinnerArrowSize() {

        // Range is 0.1 to 20 in steps of 0.1, like thickness. The annotation's arrow size must lie
        // inside that range, or the model constructor rejects it while the dialog is built.
        if (jSpinnerArrowSize == null) {

            if (annotation instanceof ArrowAble) {
                spinnerModelArrowSize = new SpinnerNumberModel(((ArrowAble) annotation).getArrowSize(), 0.1d, 20d, 0.1d);
                jSpinnerArrowSize = new JSpinner(spinnerModelArrowSize);
                jSpinnerArrowSize.setEnabled(!readOnly);
                jSpinnerArrowSize.addChangeListener(new javax.swing.event.ChangeListener() {

                    public void stateChanged(javax.swing.event.ChangeEvent e) {

                        if (annotationPreview instanceof ArrowAble) {
                            Number a = (Number) getJSpinnerArrowSize().getValue();
                            ((ArrowAble) annotationPreview).setArrowSize(a.floatValue());
                            iconPreview.repaint();
                        }
                    }
                });
            }
        }
        return jSpinnerArrowSize;
    }

    /**
     * This method initializes jComboBoxArrowStart
     *
     * @return javax.swing.JComboBox
     */
    private JComboBox getJComboBoxArrowStart() {
        // The items are all Arrow constants, and the selection starts at the annotation's start
        // arrow. Each change reaches the preview only when the selection really is an Arrow.
        if (jComboBoxArrowStart == null) {

            if (annotation instanceof ArrowAble) {
                jComboBoxArrowStart = new JComboBox(Arrow.values());
                jComboBoxArrowStart.setSelectedItem(((ArrowAble) annotation).getStartArrow());
                jComboBoxArrowStart.setEnabled(!readOnly);
                jComboBoxArrowStart.addItemListener(new java.awt.event.ItemListener() {

                    public void itemStateChanged(java.awt.event.ItemEvent e) {
                        if (annotationPreview instanceof ArrowAble && getJComboBoxArrowStart().getSelectedItem() != null && getJComboBoxArrowStart().getSelectedItem() instanceof Arrow) {
                            ((ArrowAble) annotationPreview).setStartArrow((Arrow) getJComboBoxArrowStart().getSelectedItem());
                            iconPreview.repaint();
                        }
                    }
                });
            }
        }
        return jComboBoxArrowStart;
    }

    /**
     * This method initializes jComboBoxArrowEnd
     *
     * @return javax.swing.JComboBox
     */
    private JComboBox getJComboBoxArrowEnd() {
        // Same as the start combo, bound to the end arrow.
        if (jComboBoxArrowEnd == null) {

            if (annotation instanceof ArrowAble) {
                jComboBoxArrowEnd = new JComboBox(Arrow.values());
                jComboBoxArrowEnd.setSelectedItem(((ArrowAble) annotation).getEndArrow());
                jComboBoxArrowEnd.setEnabled(!readOnly);
                jComboBoxArrowEnd.addItemListener(new java.awt.event.ItemListener() {

                    public void itemStateChanged(java.awt.event.ItemEvent e) {
                        if (annotationPreview instanceof ArrowAble && getJComboBoxArrowEnd().getSelectedItem() != null && getJComboBoxArrowEnd().getSelectedItem() instanceof Arrow) {
                            ((ArrowAble) annotationPreview).setEndArrow((Arrow) getJComboBoxArrowEnd().getSelectedItem());
                            iconPreview.repaint();
                        }
                    }
                });
            }
        }
        return jComboBoxArrowEnd;
    }

    /**
     * This method initializes jSpinnerCornerRadious
     *
     * @return javax.swing.JSpinner
     */
    private JSpinner getJSpinnerCornerRadious() {
        // Range is 0 to 20 in steps of 0.1. Unlike thickness and arrow size, zero is allowed here.
        // The annotation's corner radius must fall within the range for the model to accept it.
        if (jSpinnerCornerRadious == null) {

            if (annotation instanceof BorderAble) {
                spinnerModelCornerRadious = new SpinnerNumberModel(((BorderAble) annotation).getCornerRadious(), 0d, 20d, 0.1d);
                jSpinnerCornerRadious = new JSpinner(spinnerModelCornerRadious);
                jSpinnerCornerRadious.setEnabled(!readOnly);
                jSpinnerCornerRadious.addChangeListener(new javax.swing.event.ChangeListener() {

                    public void stateChanged(javax.swing.event.ChangeEvent e) {
                        if (annotationPreview instanceof BorderAble) {
                            Number a = (Number) getJSpinnerCornerRadious().getValue();
                            ((BorderAble) annotationPreview).setCornerRadious(a.floatValue());
                            iconPreview.repaint();
                        }
                    }
                });
            }
        }
        return jSpinnerCornerRadious;
    }

    /**
     * This method initializes jComboBoxBorderPattern
     *
     * @return javax.swing.JComboBox
     */
    private JComboBox getJComboBoxBorderPattern() {
        // The items are all BorderPattern constants, and the selection starts at the annotation's
        // border pattern. Both item events per change write the new selection to the preview.
        if (jComboBoxBorderPattern == null) {

            if (annotation instanceof BorderAble) {
                jComboBoxBorderPattern = new JComboBox(BorderPattern.values());
                jComboBoxBorderPattern.setSelectedItem(((BorderAble) annotation).getBorderPattern());
                jComboBoxBorderPattern.setEnabled(!readOnly);
                jComboBoxBorderPattern.addItemListener(new java.awt.event.ItemListener() {

                    public void itemStateChanged(java.awt.event.ItemEvent e) {
                        if (annotationPreview instanceof BorderAble && getJComboBoxBorderPattern().getSelectedItem() != null && getJComboBoxBorderPattern().getSelectedItem() instanceof BorderPattern) {
                            ((BorderAble) annotationPreview).setBorderPattern((BorderPattern) getJComboBoxBorderPattern().getSelectedItem());
                            iconPreview.repaint();
                        }
                    }
                });
            }
        }
        return jComboBoxBorderPattern;
    }

    /**
     * This method initializes jPanel19
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel19() {
        // The Bold, Italic and Underlined boxes sit side by side in row 0, each with a 5-pixel
        // inset.
        if (jPanel19 == null) {
            GridBagConstraints spanConstraints = new GridBagConstraints();
            spanConstraints.fill = GridBagConstraints.BOTH;
            spanConstraints.gridx = 1;
            spanConstraints.gridy = 1;
            spanConstraints.weightx = 1.0;
            spanConstraints.gridwidth = 2;
            spanConstraints.insets = new Insets(5, 5, 5, 5);
            GridBagConstraints spareConstraints = new GridBagConstraints();
            spareConstraints.insets = new Insets(5, 5, 5, 5);
            spareConstraints.gridy = 1;
            spareConstraints.gridx = 0;
            GridBagConstraints underlinedConstraints = new GridBagConstraints();
            underlinedConstraints.insets = new Insets(5, 5, 5, 5);
            underlinedConstraints.gridy = 0;
            underlinedConstraints.gridx = 2;
            GridBagConstraints italicConstraints = new GridBagConstraints();
            italicConstraints.insets = new Insets(5, 5, 5, 5);
            italicConstraints.gridy = 0;
            italicConstraints.gridx = 1;
            GridBagConstraints boldConstraints = new GridBagConstraints();
            boldConstraints.insets = new Insets(5, 5, 5, 5);
            boldConstraints.gridy = 0;
            boldConstraints.gridx = 0;
            jPanel19 = new JPanel();
            jPanel19.setLayout(new GridBagLayout());
            jPanel19.add(getJCheckBoxBold(), boldConstraints);
            jPanel19.add(getJCheckBoxItalic(), italicConstraints);
            jPanel19.add(getJCheckBoxUnderlined(), underlinedConstraints);
        }
        return jPanel19;
    }

    /**
     * This method initializes jCheckBoxBold
     *
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getJCheckBoxBold() {
        // Each style box copies its state to the preview on every toggle. saveTextAble copies all
        // three flags to the annotation on Ok.
        if (jCheckBoxBold == null) {

            if (annotation instanceof TextAble) {
                jCheckBoxBold = new JCheckBox();
                jCheckBoxBold.setText("Bold");
                jCheckBoxBold.setSelected(((TextAble) annotation).isBold());
                jCheckBoxBold.setEnabled(!readOnly);
                jCheckBoxBold.addItemListener(new java.awt.event.ItemListener() {

                    public void itemStateChanged(java.awt.event.ItemEvent e) {
                        if (annotationPreview instanceof TextAble) {
                            ((TextAble) annotationPreview).setBold(getJCheckBoxBold().isSelected());
                            iconPreview.repaint();
                        }
                    }
                });
            }
        }
        return jCheckBoxBold;
    }

    /**
     * This method initializes jCheckBoxItalic
     *
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getJCheckBoxItalic() {
        // Same pattern as the Bold box, bound to the italic flag.
        if (jCheckBoxItalic == null) {

            if (annotation instanceof TextAble) {
                jCheckBoxItalic = new JCheckBox();
                jCheckBoxItalic.setText("Italic");
                jCheckBoxItalic.setSelected(((TextAble) annotation).isItalic());
                jCheckBoxItalic.setEnabled(!readOnly);
                jCheckBoxItalic.addItemListener(new java.awt.event.ItemListener() {

                    public void itemStateChanged(java.awt.event.ItemEvent e) {
                        if (annotationPreview instanceof TextAble) {
                            ((TextAble) annotationPreview).setItalic(getJCheckBoxItalic().isSelected());
                            iconPreview.repaint();
                        }
                    }
                });
            }
        }
        return jCheckBoxItalic;
    }

    /**
     * This method initializes jCheckBoxUnderlined
     *
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getJCheckBoxUnderlined() {
        // Same pattern as the Bold box, bound to the underlined flag.
        if (jCheckBoxUnderlined == null) {

            if (annotation instanceof TextAble) {
                jCheckBoxUnderlined = new JCheckBox();
                jCheckBoxUnderlined.setText("Underlined");
                jCheckBoxUnderlined.setSelected(((TextAble) annotation).isUnderlined());
                jCheckBoxUnderlined.setEnabled(!readOnly);
                jCheckBoxUnderlined.addItemListener(new java.awt.event.ItemListener() {

                    public void itemStateChanged(java.awt.event.ItemEvent e) {
                        if (annotationPreview instanceof TextAble) {
                            ((TextAble) annotationPreview).setUnderlined(getJCheckBoxUnderlined().isSelected());
                            iconPreview.repaint();
                        }
                    }
                });
            }
        }
        return jCheckBoxUnderlined;
    }

    /**
     * This method initializes jTextFieldTextString
     *
     * @return javax.swing.JTextField
     */
    private JTextField getJTextFieldTextString() {
        // Seeded with the annotation's text. It has no listener, so its text reaches the
        // annotation only through saveTextAble.
        if (jTextFieldTextString == null) {

            if (annotation instanceof TextAble) {
                jTextFieldTextString = new JTextField(((TextAble) annotation).getTextString());
                jTextFieldTextString.setEnabled(!readOnly);
            }
        }
        return jTextFieldTextString;
    }

    /**
     * This method initializes jButtonFontName
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonFontName() {
        // The button's text serves as the stored font name. It is set from getFontName after the
        // listener is attached, replaced on each confirmed choice, and written back by
        // saveTextAble.
        if (jButtonFontName == null) {
            if (annotation instanceof TextAble) {

                jButtonFontName = new JButton();
                jButtonFontName.setEnabled(!readOnly);
                jButtonFontName.addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        FontChooser c = new FontChooser(getJDialog());
                        // A return of 0 from the chooser counts as a confirmed choice; anything
                        // else leaves the text as it was. Picking "Dialog" clears the text, so an
                        // empty font name is what gets stored for that font.
                        if (c.show() == 0) {
                            if ("Dialog".equals(c.getFontName())) {
                                jButtonFontName.setText("");
                            } else {
                                jButtonFontName.setText(c.getFontName());
                            }
                        }
                        // The preview receives the button text whether or not the choice was
                        // confirmed.
                        if (annotationPreview instanceof TextAble) {
                            ((TextAble) annotationPreview).setFontName(getJButtonFontName().getText());
                            iconPreview.repaint();
                        }
                    }
                });
                jButtonFontName.setText(((TextAble) annotation).getFontName());
            }
        }
        return jButtonFontName;
    }

    /**
     * This method initializes jSpinnerFontSize
     *
     * @return javax.swing.JSpinner
     */
    private JSpinner getJSpinnerFontSize() {
        // Range is 0 to 64 in whole steps, seeded from getFontSize. A start size outside that
        // range is rejected by the model constructor.
        if (jSpinnerFontSize == null) {
            if (annotation instanceof TextAble) {
                spinnerModelFontSize = new SpinnerNumberModel(((TextAble) annotation).getFontSize(), 0d, 64d, 1d);
                jSpinnerFontSize = new JSpinner(spinnerModelFontSize);
                jSpinnerFontSize.setEnabled(!readOnly);
                jSpinnerFontSize.addChangeListener(new javax.swing.event.ChangeListener() {

                    public void stateChanged(javax.swing.event.ChangeEvent e) {
                        if (annotationPreview instanceof TextAble) {
                            Number a = (Number) getJSpinnerFontSize().getValue();
                            ((TextAble) annotationPreview).setFontSize(a.floatValue());
                            iconPreview.repaint();
                        }
                    }
                });
            }
        }
        return jSpinnerFontSize;
    }

    /**
     * Opens a modal color chooser over this dialog. Example: title "line" gives "Choose line
     * color". Returns the picked color, or null when cancelled.
     */
    private Color showColorChooser(String title, Color color) {
        return JColorChooser.showDialog(this.getJDialog(), "Choose " + title + " color", color);
    }

    /**
     * Builds two fresh Points from the four spinners instead of changing the annotation's existing
     * points, then sets both corners. Each spinner value becomes an integer coordinate through
     * Number.intValue.
     */
    private void saveExtentAble() {

        if (readOnly) {
            return;
        }

        if (annotation instanceof ExtentAble) {
            Point pA = new Point();
            Point pB = new Point();

            pA.x = ((Number) getJSpinnerPointAx().getValue()).intValue();
            pA.y = ((Number) getJSpinnerPointAy().getValue()).intValue();
            pB.x = ((Number) getJSpinnerPointBx().getValue()).intValue();
            pB.y = ((Number) getJSpinnerPointBy().getValue()).intValue();


            ExtentAble e = (ExtentAble) annotation;
            e.setPointA(pA);
            e.setPointB(pB);
        }
    }

    /**
     * Writes the file name field's text as typed; the text area in the Bitmap tab is not read
     * here.
     */
    private void saveBitmapAble() {

        if (readOnly) {
            return;
        }

        if (annotation instanceof BitmapAble) {
            ((BitmapAble) annotation).setFileName(getJTextFieldFileName().getText());
        }
    }

    /**
     * Sets the color from the button's background and narrows the thickness to float. The pattern
     * is written only when the combo holds a LinePattern; otherwise the shape keeps its old
     * pattern.
     */
    private void saveLineAble() {

        if (readOnly) {
            return;
        }

        if (annotation instanceof LineAble) {
            LineAble l = (LineAble) annotation;
            l.setLineColor(getJButtonLineColor().getBackground());
            if (getJComboBoxLinePattern().getSelectedItem() instanceof LinePattern) {
                l.setLinePattern((LinePattern) getJComboBoxLinePattern().getSelectedItem());
            }
            l.setTickness(((Number) getJSpinnerTickness().getValue()).floatValue());
        }
    }

    /**
     * Writes the Smooth box only for SmoothAble shapes, the same condition under which the box was
     * created.
     */
    private void saveSmoothAble() {

        if (readOnly) {
            return;
        }

        if (annotation instanceof SmoothAble) {
            ((SmoothAble) annotation).setSmooth(getJCheckBoxSmooth().isSelected());
        }
    }

    /**
     * Sets the fill color from the button's background. The pattern is written only when the combo
     * holds a FillPattern.
     */
    private void saveFillAble() {

        if (readOnly) {
            return;
        }

        if (annotation instanceof FillAble) {
            FillAble f = (FillAble) annotation;
            f.setFillColor(getJButtonFillColor().getBackground());
            if (getJComboBoxFillPattern().getSelectedItem() instanceof FillPattern) {
                f.setFillPattern((FillPattern) getJComboBoxFillPattern().getSelectedItem());
            }
        }
    }

    /**
     * Always writes the arrow size. Each end arrow is written only when its combo holds an Arrow.
     */
    private void saveArrowAble() {

        if (readOnly) {
            return;
        }

        if (annotation instanceof ArrowAble) {

            ArrowAble a = (ArrowAble) annotation;
            a.setArrowSize(((Number) getJSpinnerArrowSize().getValue()).floatValue());
            if (getJComboBoxArrowStart().getSelectedItem() instanceof Arrow) {
                a.setStartArrow((Arrow) getJComboBoxArrowStart().getSelectedItem());
            }
            if (getJComboBoxArrowEnd().getSelectedItem() instanceof Arrow) {
                a.setEndArrow((Arrow) getJComboBoxArrowEnd().getSelectedItem());
            }
        }
    }

    /**
     * The border pattern is written only when the combo holds a BorderPattern. The corner radius
     * is always written, narrowed to float.
     */
    private void saveBorderAble() {

        if (readOnly) {
            return;
        }

        if (annotation instanceof BorderAble) {

            BorderAble a = (BorderAble) annotation;
            if (getJComboBoxBorderPattern().getSelectedItem() instanceof BorderPattern) {
                a.setBorderPattern((BorderPattern) getJComboBoxBorderPattern().getSelectedItem());
            }

            float radious = ((Number) getJSpinnerCornerRadious().getValue()).floatValue();

            a.setCornerRadious(radious);
        }
    }

    /**
     * Copies all three style flags, the text string, the font name taken from the button text and
     * the font size narrowed to float.
     */
    private void saveTextAble() {

        if (readOnly) {
            return;
        }

        if (annotation instanceof TextAble) {

            TextAble a = (TextAble) annotation;
            a.setBold(getJCheckBoxBold().isSelected());
            a.setItalic(getJCheckBoxItalic().isSelected());
            a.setUnderlined(getJCheckBoxUnderlined().isSelected());
            a.setTextString(getJTextFieldTextString().getText());
            a.setFontName(getJButtonFontName().getText());
            float size = ((Number) getJSpinnerFontSize().getValue()).floatValue();
            a.setFontSize(size);
        }
    }

    /**
     * Passes the working list of cloned points, in the order shown in the dialog, to the
     * annotation.
     */
    private void savePointsAble() {

        if (readOnly) {
            return;
        }

        if (annotation instanceof PointsAble) {
            ((PointsAble) annotation).setArrayPoint(modelPoints.getArray());
        }
    }

    /**
     * Runs every save in turn. Each save tests its own interface, so only the property groups the
     * shape supports are written. Visibility is set last, from the Visible box. Each save also
     * checks readOnly on its own, so it does nothing in read-only mode even when called alone.
     */
    private void saveAll() {

        if (readOnly) {
            return;
        }

        saveArrowAble();
        saveBitmapAble();
        saveBorderAble();
        saveExtentAble();
        saveFillAble();
        saveLineAble();
        savePointsAble();
        saveSmoothAble();
        saveTextAble();

        annotation.setVisible(getJCheckBoxVisible().isSelected());

    }

    /**
     * The point buttons change the array behind modelPoints directly. Calling updateUI here,
     * queued on the event thread by invokeLater, rebuilds the list's display so it shows the new
     * size and order. The null check covers shapes that are not PointsAble.
     */
    public void refreshPointsList() {

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                if (getJListPoint() != null) {
                    getJListPoint().updateUI();
                }
            }
        });
    }
}
