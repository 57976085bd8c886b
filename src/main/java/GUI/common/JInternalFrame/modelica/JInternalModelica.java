/*
 * Edits one Modelica class, named by ref, in a graphical frame paired with a jEdit text view of
 * the same source. The constructor opens the class text from OMC in a temporary file in jEdit and
 * records it as a backup, wires keyboard shortcuts, and builds the scroll bars. It then calls
 * redraw, which rebuilds the IconAnnotationPanel from OMC and keeps the previous grid and view
 * transformation. Edits reach OMC by one of two paths: saveView writes the graphical annotations,
 * and saveTextFile checks the text in a temporary OMC before splicing it into the class's source
 * file. The backup string and the undo handler hold earlier text, so undo, redo and a close
 * without saving can write it back. Closing either frame disposes of both, and the closing flag
 * keeps the second event from prompting again.
 */
package GUI.common.JInternalFrame.modelica;

import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.jEdit.JMenuBarJEdit;
import GUI.common.JInternalFrame.jEdit.JToolBarJEdit;
import GUI.common.JInternalFrame.modelica.ghost.GhostDropManager;
import GUI.common.JInternalFrame.modelica.icon.IconAnnotationPanel;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.GridLine;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Transformation;
import GUI.common.JInternalFrame.project.JInternalProject;
import GUI.common.abstractInternalFrame.AbstractJInternalFrameUnderProject;

import Jama.Matrix;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.NoSuchElementException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;

import omc.ConnectException;
import omc.OMCDialog;
import omc.OMCProxy;
import omc.SimulationOptionObject;
import omc.SimulationThread;
import omc.result.ClassInformation;

import org.gjt.sp.jedit.Buffer;
import org.gjt.sp.jedit.View;
import org.gjt.sp.jedit.jEdit;

import parser.Type;

import setting.Setting;

public class JInternalModelica extends AbstractJInternalFrameUnderProject<EnumJMenuItemModelica, EnumJMenuItemModelica> {

    private static final long serialVersionUID = 1L;

    /**
     * Appended to the error dialogs of save and restoreBackup.
     */
    public static final String ErrorSaveText = "You can save this file with \"Save As\" and reload the file later";

    private EditorWindow2 main;

    private UndoHandler undoHandler;

    /**
     * Set once in the constructor. When true, saveView, save, the public saveTextFile and
     * restoreModel return without writing, closing asks nothing, and the jEdit buffer is marked
     * read-only.
     */
    private final boolean readOnly;// if frame is read only

    /**
     * Variabili pannello
     */
    private IconAnnotationPanel panel;

    /**
     * Listener che controlla il comportamento del pannello durante il drop
     */
    private GhostDropManager listener;

    /**
     * Riferimento in OMC della classe da visualizzare
     */
    private String ref;

    /**
     * File temporaneo su cui viene fatto il parsing
     */
    private File fileTemp;

    /**
     * JSCrollBar
     */
    private JScrollBar verticalBar, orizontalBar;

    /**
     * JButton sullo spigolo in basso a destra che contiene qualcosa di simile al centraggio della visuale C'è un listener
     * che controlla il comportamento
     */
    private JButton buttonCenter;

    /**
     * Finestra con la lista delle figure presenti
     */
    private JDialogList listShape;

    /**
     * Tipo di iconcomponent che si vuole visualizzare Default: diagramma
     */
    private IconAnnotationPanel.IconType type =IconAnnotationPanel.IconType.diagram;

    /**
     * TextEditor
     */
    private View textEditor;

    /**
     * Finestra con la lista di component non piazzati
     */
    private JDialogNotPlaceComponent listNotPlaceComponent;
    /**
     * Listener attached to the text view. Its isError flag decides whether activating this frame
     * redraws it or brings the text view forward instead.
     */
    private MyInternalListener internalListener;

    /**
     * The class text as OMC listed it when the frame opened or after the last successful save.
     * verifyUnsaveClass compares the current listing with it, and restoreModel writes it back. It
     * becomes null after a save if listing the class again fails.
     */
    private String backup;

    /**
     * Label descrittiva tipo di modello e azioni eseguite su di lui
     */
    private JLabel jLabel;

    /**
     * jEdit buffer on fileTemp. chargeListModel reloads it in place while the view still shows
     * that path, and internalFrameClosed closes it.
     */
    private Buffer buffer;

    /**
     * Becomes true once internalFrameClosing has run, so later closing or deactivation events for
     * the pair skip the save prompt and saveView.
     */
    private boolean closing = false;

    /**
     *
     * @param main
     * @param ref riferimento in OMC del modello
     */
    public JInternalModelica(final EditorWindow2 main, final String ref, final JInternalProject pr, boolean readOnly) {
        super(main, pr);
        this.main = main;
        this.readOnly = readOnly;


        this.ref = ref;
        this.undoHandler = new UndoHandler();


        jLabel = new JLabel();
        jLabel.setBackground(Color.white);
        jLabel.setForeground(Color.red);

        setJMenuBar(new JMenuBarModelica(main, this));
        setJToolBar(new JToolbarModelica(main, this, jLabel));

        // Both frames use DO_NOTHING_ON_CLOSE, so closing always goes through
        // internalFrameClosing, which decides on saving and disposes of both frames together.
        this.textEditor = jEdit.newView(null, null, true);
        textEditor.setJToolBar(new JToolBarJEdit(main, this));
        textEditor.setJMenuBar(new JMenuBarJEdit(main, this));
        textEditor.setMyTitle("Text editor: " + getProject().getFile().getName() + " - " + ref);
        textEditor.setOpaque(true);
        textEditor.setResizable(true);
        textEditor.setIconifiable(true);
        textEditor.setMaximizable(true);
        textEditor.setClosable(true);
        textEditor.setModelica(this);
        textEditor.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // chargeListModel needs textEditor to exist because it attaches the buffer to it.
        // loadBackupModel records the OMC text before any edit, and that text is what a later
        // close compares against.
        chargeListModel();
        loadBackupModel();

        textEditor.setVisible(true);
        try {
            textEditor.setSelected(false);
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }
        internalListener = new MyInternalListener(this, textEditor);

        textEditor.addInternalFrameListener(internalListener);
        textEditor.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // getModifiers() == CTRL_MASK matches Ctrl alone, so Ctrl+Shift+Space does not
                // switch frames.
                if (e.getKeyCode() == KeyEvent.VK_SPACE && e.getModifiers() == Event.CTRL_MASK) {
                    viewModelicaEditor();
                }
            }
        });


        setMenu();

        this.getContentPane().setLayout(new GridBagLayout());
        KeyListener listener = new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getModifiers() == Event.CTRL_MASK) {
                    switch (e.getKeyCode()) {
                        case KeyEvent.VK_D:
                            setType(IconAnnotationPanel.IconType.diagram);
                            break;
                        case KeyEvent.VK_I:
                            setType(IconAnnotationPanel.IconType.icon);
                            break;
                        case KeyEvent.VK_SPACE:
                            viewTextEditor();
                            break;
                        case KeyEvent.VK_S:
                            save();
                            break;
                        case KeyEvent.VK_Y:
                            redo();
                            break;
                        case KeyEvent.VK_Z:
                            undo();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        this.getContentPane().addKeyListener(listener);

        this.textEditor.setKeyEventInterceptor(listener);

        // Must come before redraw, which places the panel in the free cell (0,0) and calls
        // resetBars on these bars.
        chargeBars();

        redraw();

        addComponentListener(new ComponentAdapter() {

            // Zooms only once a panel exists. If redraw returned early because the class is
            // missing, panel may still be null.
            public void componentShown(ComponentEvent e) {
                System.out.println("Component Modelica shown");
                if (panel != null) {
                    panel.autoZoom();
                }
            }
        });
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setLabelText(String text) {
        // Null is shown as an empty label instead of being passed to JLabel.
        if (text == null) {
            text = "";
        }
        jLabel.setText(text);
    }

    /**
     * Charge le 2 JScrollBar al pannello
     */
    private void chargeBars() {
        // Lays out a 2x2 grid: the vertical bar in cell (1,0) stretches vertically, the horizontal
        // bar in cell (0,1) stretches horizontally, and the centering button fills the corner cell
        // (1,1). Cell (0,0), which takes all extra space, is left for the panel that redraw adds.
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;

        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        this.getContentPane().add(this.getVerticalBar(), gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;

        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        this.getContentPane().add(this.getHorizontalBar(), gridBagConstraints);


        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;

        this.getContentPane().add(this.getButtonCenter(), gridBagConstraints);

    }

    /**
     * Resetta la posizione dei 2 jScrollbar e si imposta il valore max e min
     */
    private void resetBars() {
        // The copy is taken first, so both bar values come from the transformation as it was
        // before either setValue fires the bars' adjustment listeners.
        Transformation transformation = new Transformation(panel.getIcon().getTransformation());

        // Each range is centered on zero and reaches half the icon size on each side, with a unit
        // step of a tenth and a block step of a fifth (integer division). An icon 200 high gives
        // the range -100..100, a unit step of 20 and a block step of 40.
        getVerticalBar().setUnitIncrement(panel.getIcon().getHeight() / 10);
        getVerticalBar().setBlockIncrement(panel.getIcon().getHeight() / 5);
        getVerticalBar().setMaximum(+panel.getIcon().getHeight() / 2);
        getVerticalBar().setMinimum(-panel.getIcon().getHeight() / 2);

        getHorizontalBar().setUnitIncrement(panel.getIcon().getWidth() / 10);
        getHorizontalBar().setBlockIncrement(panel.getIcon().getWidth() / 5);
        getHorizontalBar().setMaximum(+panel.getIcon().getWidth() / 2);
        getHorizontalBar().setMinimum(-panel.getIcon().getWidth() / 2);

        getVerticalBar().setValue(transformation.getPos_y());
        // The x position is negated, the same sign convention the horizontal bar's listener uses
        // when it turns a bar value back into a position.
        getHorizontalBar().setValue(-transformation.getPos_x());

    }

    private void copyInFileTemp(OMCProxy omc) {
        try {
            // The temporary file is created once and rewritten on later calls. A ref shorter than
            // four characters gets "___" appended because File.createTempFile rejects prefixes
            // shorter than three characters.
            if (fileTemp == null) {
                fileTemp = File.createTempFile(((ref.length() < 4) ? ref + "___" : ref), ".mot", getProject().getDirTemp());
                fileTemp.deleteOnExit();
            }
            // FileWriter truncates the file, so it holds only the current OMC listing of the
            // class. Failures are printed and swallowed.
            FileWriter fwrite = new FileWriter(fileTemp);
            fwrite.append(omc.list(ref));
            fwrite.close();

        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    public void zoomIn() {
        this.panel.zoomIn();
    }

    public void zoomOut() {
        this.panel.zoomOut();
    }

    public String getRef() {
        return this.ref;
    }

    /**
     * Called from saveTextFile when the saved text declares a different class name. It keeps both
     * frame titles and the icon in step with the new ref.
     */
    public void setRef(String ref) {
        this.ref = ref;
        textEditor.setMyTitle("Text editor: " + getProject().getFile().getName() + " - " + ref);
        setTitle("Modelica: " + getProject().getFile().getName() + " - " + ref);
        this.panel.getIcon().setRef(ref);
    }

    public IconAnnotationPanel getPanel() {
        return this.panel;
    }

    /**
     * Esegue il redraw di tutta la finestra Richiede la creazione di un nuovo iconcomponent È da usare ad esempio quando si
     * applica un undo
     */
    public void redraw() {
        System.out.println("Redraw");
        try {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;

            GridLine grid = null;
            Matrix matrix = null;

            // The old grid and transformation are kept so the rebuilt panel shows the same grid
            // and view position. The old panel is removed along with its key listener.
            if (panel != null) { // panel iniziale non settato, creo il contenuto senza
                // rimuovere niente
                grid = panel.getGrid();// salvo la vecchia griglia
                matrix = panel.getIcon().getTransformation();// salvo l'ultima trasformazione
                // fatta
                this.getContentPane().removeKeyListener(panel);
                this.getContentPane().remove(panel);
            }

            // If the class is gone, verifyExistClass has already closed both frames. The old panel
            // stays removed.
            if (!verifyExistClass()) {
                return;
            }

            getProject().getOmc().removeFromHash(ref);
            this.panel = getProject().getOmc().getIconAnnotationPanel(ref, type, this);

            // The shape list described the old panel's shapes, so it is closed and dropped.
            // showDialogShapes builds a new one for the new panel.
            if (listShape != null) {
                listShape.close();
            }
            listShape = null;

            if (grid != null) {// metto la vecchia griglia
                panel.setGrid(grid);
            }

            if (matrix != null) {// metto l'ultima trasformazione
                panel.getIcon().setTransformation(matrix);
            }

            // Runs after the saved matrix is restored, so the bars match the restored view
            // position.
            resetBars();

            panel.setSize(300, 300);

            // Creazione del listener per gli shape in drop
            listener = new GhostDropManager(panel, getProject().getOmc());
            // The main window must drop on this new panel, not on the one just replaced.
            if (isSelected()) {
                main.setGhostListener(listener);
            }


            // Goes into the cell (0,0) left free by chargeBars, and receives the content pane's
            // key events in place of the old panel.
            this.getContentPane().add(panel, gridBagConstraints);
            this.getContentPane().addKeyListener(panel);


            listShape = null;
            // Dropped without closing, so the next showDialogNotPlaceComponent builds it from the
            // new icon.
            listNotPlaceComponent = null;

            panel.revalidate();
            this.getContentPane().repaint();
            this.setLabelText(type.toString());
        } catch (ConnectException e) {
            e.printStackTrace();

        }

    }

    @Override
    public Type getTipo() {
        return null;
    }

    /**
     * Redraws on every activation, so the graphics reflect edits made in the text view. If the
     * text-view listener reports an error, the text view is shown instead and nothing is redrawn.
     */
    public void internalFrameActivated(InternalFrameEvent e) {
        if (!internalListener.isError()) {
            super.internalFrameActivated(e);
            this.redraw();
            // Passo il listener al mainw
            main.setGhostListener(listener);
        } else {
            EditorWindow2.setVisibleFrame(textEditor);
        }
    }

    /**
     * Once closing has started, nothing more is written. Otherwise the drop target is cleared and
     * the graphical annotations are pushed to OMC.
     */
    public void internalFrameDeactivated(InternalFrameEvent e) {

        super.internalFrameDeactivated(e);

        if (isClosing()) {
            return;
        }

        // Passo il listener al mainw
        main.setGhostListener(null);
        this.saveView();
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) {
        super.internalFrameClosing(e);

        if (!closing && !readOnly && verifyUnsaveClass()) {
            DefaultOperationOnClose operation = Setting.getDefaultOperationOnClose();
            if (operation == DefaultOperationOnClose.Nothing) {
                JLabel label = new JLabel("Do you want to save on closing?");
                JCheckBox chk = new JCheckBox("Don't ask me again");
                JPanel panel = new JPanel();

                panel.setLayout(new BorderLayout());

                panel.add(label, BorderLayout.CENTER);
                panel.add(chk, BorderLayout.SOUTH);


                int res = JOptionPane.showConfirmDialog(this, panel, "Save", JOptionPane.YES_NO_CANCEL_OPTION);


                // Only a checked box turns the answer into a stored default: checked with Yes
                // gives SaveOnClose, checked with No or Cancel gives DontSaveOnClose, and an
                // unchecked box gives Nothing. Whatever the result, it is saved to the settings.
                operation = (chk.isSelected()) ? (
                        res == JOptionPane.YES_OPTION) ? DefaultOperationOnClose.SaveOnClose : DefaultOperationOnClose.DontSaveOnClose : DefaultOperationOnClose.Nothing;

                Setting.setDefaultOperationOnClose(operation);
                Setting.save();

                // With Nothing, the answer is applied here and the switch below does nothing.
                // Cancel returns before closing is set, so both frames stay open.
                if (operation == DefaultOperationOnClose.Nothing) {
                    if (res == JOptionPane.CANCEL_OPTION) {
                        return;
                    } else if (res == JOptionPane.YES_OPTION) {
                        save();
                    } else if (res == JOptionPane.NO_OPTION && backup != null) {
                        try {
                            restoreModel();
                        } catch (Exception e1) {
                            JOptionPane.showMessageDialog(this, e1.getMessage(), "Error restore model",
                                    JOptionPane.ERROR_MESSAGE);
                        }

                    }
                }

            }

            // Applies a stored default, or a default the user has just chosen with the checkbox.
            switch (operation) {
                case SaveOnClose:
                    save();
                    break;
                case DontSaveOnClose:
                    if (backup != null) {
                        try {
                            restoreModel();
                        } catch (Exception e1) {
                            JOptionPane.showMessageDialog(this, e1.getMessage(), "Error restore model",
                                    JOptionPane.ERROR_MESSAGE);
                        }

                    }
                    break;
                default:
                    break;
            }
        }

        // Set before disposing, so later events for either frame skip the prompt.
        closing = true;

        // Whichever frame started the close, its partner is disposed first and then the frame
        // itself. A source of any other type disposes nothing.
        if (e.getSource() instanceof View) {
            System.out.println("DoDefaultCloseAction di TextEditor");
            dispose();
        } else if (e.getSource() instanceof JInternalModelica) {
            System.out.println("DoDefaultCloseAction di Modelica Editor");
            textEditor.dispose();
        } else {
            return;
        }
        ((JInternalFrame) e.getSource()).dispose();


    }

    /**
     * First pushes the active frame's content to OMC: the text if the text view is selected,
     * otherwise the annotations. If that throws, it falls back to saving the annotations. It then
     * compares OMC's listing with backup. With no backup it reports nothing unsaved, and on a
     * connection error it reports unsaved so the user is still asked.
     */
    public boolean verifyUnsaveClass() {

        try {
            this.saveWithoutBackup();
        } catch (Exception e) {
            this.saveView();
        }
        if (backup == null) {
            return false;
        }
        try {
            return !backup.equals(getProject().getOmc().list(ref));
        } catch (ConnectException e) {
            e.printStackTrace();

        }
        return true;
    }

    public void internalFrameClosed(InternalFrameEvent e) {
        // The graphical frame unregisters from the project and clears the drop target. The text
        // view closes its jEdit buffer.
        if (e.getSource() instanceof JInternalModelica) {
            System.out.println("Dispose di Modelica Editor");

            getProject().removeModelica(this);

            main.setGhostListener(null);
        } else if (e.getSource() instanceof View) {
            jEdit._closeBuffer(textEditor, buffer);
        }

        super.internalFrameClosed(e);

    }

    /**
     * private method
     *
     * @throws Exception
     */
    private void restoreModel() throws Exception {
        // Writes the backup text through the same checked path as a text save.
        if (!readOnly) {
            saveTextFile(backup);
        }

    }

    private void saveTextFile(String textString) throws Exception {
        // Null or empty text is ignored, so a failed listing never blanks the class.
        if (textString != null && textString.length() > 0) {

            // verifica la validità del modello

            OMCProxy omc = getProject().getMain().getOmcTemp();
            ClassInformation ci = getProject().getOmc().getClassInformation(ref);

            System.out.println("Trying to verify if the class:\n" +
                    ci.getFile() + "\nis correct..........");

            // Reloads the class's source file into the project OMC so the start and end positions
            // read next match the file as it is now.
            getProject().getOmc().loadFile(new File(ci.getFile()));

            ci = getProject().getOmc().getClassInformation(ref);



            ArrayList<String> textArrayList = new ArrayList<String>();
            textArrayList.add(textString);
            File file = new File(ci.getFile());

            // A scratch file named after the real source file, with "___" prepended to names under
            // four characters, in the project's temporary directory.
            File source = File.createTempFile(((file.getName().length() < 4) ? "___" + file.getName() : file.getName()),
                    ".tmp", getProject().getDirTemp());
            source.deleteOnExit();

            ReplaceTextInFile.replace(source, textArrayList, ci.getStartLine(), ci.getStartColumn(), ci.getEndLine(),
                    ci.getEndColumn());

            // Clearing the temporary OMC before loading means getClassNames reports only what the
            // scratch file defines.
            omc.clear();

            System.out.println("The temporary omc is trying to load the file:\n" + source.getAbsolutePath().toString());
            // A load failure throws with OMC's error text, before the real file is touched.
            boolean resp = omc.loadFile(source);
            if (!resp)
                throw new Exception("There are syntactic errors:\n" + omc.getErrorStrings());
            else if (omc.getClassNames().length != 1)
                throw new Exception("This file contains more than one or no class definition");
            else {

                boolean sameRef = false;


                // Compares the one declared class with the last segment of ref. With ref
                // "Lib.Pkg.Motor" and text declaring Engine, myref2 is "Motor", so the frame is
                // renamed to "Lib.Pkg.Engine". A ref without a dot compares whole, and its prefix
                // is empty.
                String ref2 = omc.getClassNames()[0].toString();
                String myref2 = ref.substring(ref.lastIndexOf('.') + 1, ref.length());

                sameRef = !(myref2.compareTo(ref2) != 0);
                // The real file is changed only after the scratch copy has passed both checks.
                ReplaceTextInFile.replace(file, textArrayList, ci.getStartLine(), ci.getStartColumn(),
                        ci.getEndLine(), ci.getEndColumn());
                if (!sameRef) {
                    setRef(ref.substring(0, ref.lastIndexOf('.') + 1) + ref2);
                }
            }
            // Reloads the changed file into the project OMC. The temporary OMC and the scratch
            // file are then cleared.
            getProject().getOmc().loadFile(ci.getFile());
            omc.clear();
            source.delete();
        }

    }

    /**
     * Metodo che salva il contenuto della text area su OMC e aggiorna anche la mia rappresentazione grafica. Viene
     * lanciata un' eccezione nel caso di errori nell' inserimento del testo
     *
     * @throws Exception
     */
    public void saveTextFile() throws Exception {

        // Pushes the text view's content to OMC. The text is added to the undo history only when
        // the save does not throw.
        if (readOnly) {
            return;
        }

        // Returns quietly while the view has no buffer or text area.
        if (textEditor == null || textEditor.getBuffer() == null || textEditor.getTextArea() == null)
            return;
        String text = textEditor.getTextArea().getText();
        saveTextFile(text);
        undoHandler.addString(text);
    }

    /**
     * Shows OMC's check result for the class in a message box. Connection errors are only printed.
     */
    public void checkModel() {
        try {
            String result = getProject().getOmc().checkModel(ref);
            JOptionPane.showMessageDialog(this, result);
        } catch (ConnectException e) {
            e.printStackTrace();
        }
    }

    public void dumpXMLDAE() {
        try {
            String result = getProject().getOmc().dumpXMLDAE(ref, null, null, null, null, null, null, null);
            JOptionPane.showMessageDialog(this, result);
        } catch (ConnectException e) {
            e.printStackTrace();
        }
    }


    public void simulate() {

        // The label keeps "Simulating ..." even if the dialog is cancelled.
        this.setLabelText(this.type + "| Simulating ...");
        SimulationDialog dialog = new SimulationDialog(this);
        SimulationOptionObject[] option = dialog.showDialog();
        if (dialog.isOk()) {
            SimulationThread simulationTask = new SimulationThread(getProject(), ref, this, option);

            // wait on the options until the simulation thread releases them
            System.out.println("Syncronization started for simulation thread....");
            // Blocks the calling thread until SimulationThread calls notify on the same options
            // array. The thread starts while the monitor is held, so its notify cannot come before
            // the wait.
            synchronized (option) {
                try {
                    simulationTask.start();
                    option.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Shown once the wait returns, either after the thread's notify or after an
            // interruption.
            OMCDialog.show(this);
        }

    }

    /**
     * On a connection error, backup keeps its previous value.
     */
    public void loadBackupModel() {
        try {
            backup = getProject().getOmc().list(ref);
        } catch (ConnectException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carica la listModel con il testo
     */
    public void chargeListModel() {

        if (!verifyExistClass()) {
            return;
        }

        copyInFileTemp(getProject().getOmc());

        String[] paths = new String[1];
        paths[0] = fileTemp.getName();

        if (buffer != null && textEditor.getBuffer().getPath().equals(fileTemp.getAbsolutePath())) {
            textEditor.getEditPane().saveCaretInfo();
            buffer.load(textEditor, true);
        } else {
            buffer = jEdit.openFiles(null, fileTemp.getParent(), paths);
            if (readOnly) {
                buffer.setReadOnly(true);
            }
            textEditor.setBuffer(buffer);
        }
    }

    /**
     * When OMC says the class is missing, a message is shown and both frames are closed, the
     * unselected one last. A connection error returns false without closing anything or showing a
     * message.
     */
    protected boolean verifyExistClass() {

        try {
            if (!getProject().getOmc().existClass(ref)) {
                JOptionPane.showMessageDialog(getMain(), "OMC cannot retrieve class" + ref + ".\n"
                        + "This may be because class " + ref + " has been deleted.\n"
                        + "All related frames will be closed.", "Class not found",
                        JOptionPane.ERROR_MESSAGE);
                if (textEditor.isSelected()) {
                    this.doDefaultCloseAction();
                    textEditor.doDefaultCloseAction();
                } else {
                    textEditor.doDefaultCloseAction();
                    this.doDefaultCloseAction();

                }
                return false;
            } else {
                return true;
            }
        } catch (ConnectException e) {
            return false;
        }
    }

    /**
     * private method
     *
     * @throws Exception
     */
    private void saveWithoutBackup() throws Exception {
        // Picks the side the user is working in: the text goes to OMC only when the text view is
        // the selected frame, otherwise the annotations are saved.
        if (this.isSelected()) {
            this.saveView();
        } else if (textEditor.isSelected()) {
            saveTextFile();
        } else {
            this.saveView();
        }

    }

    @Override
    public void save() {

        if (readOnly) {
            return;
        }

        try {
            saveWithoutBackup();
            backup = null;
            undoHandler.clearAll();
            loadBackupModel();
            getProject().getOmc().removeFromHash(ref);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage() + "\n\n"
                    + ErrorSaveText);
        }
    }

    /**
     * Writes the backup text back and clears the undo history. Errors are shown with
     * ErrorSaveText.
     */
    public void restoreBackup() {
        try {
            restoreModel();
            undoHandler.clearAll();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage() + "\n\n"
                    + ErrorSaveText);
        }
    }

    /**
     * Writes the panel's annotations, then asks OMC to save the class. Connection errors are only
     * printed.
     */
    public void saveView() {
        if (readOnly) {
            return;
        }
        try {
            panel.saveAnnotation();
            getProject().getOmc().save(ref);
        } catch (ConnectException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on first use. Its listener builds a transformation whose y is the bar value minus
     * the icon's current y, sets it on the icon, and repaints.
     */
    private JScrollBar getVerticalBar() {
        if (verticalBar != null) {
            return verticalBar;
        }

        verticalBar = new JScrollBar(Adjustable.VERTICAL);
        verticalBar.setValue(0);

        verticalBar.setValueIsAdjusting(true);

        verticalBar.addAdjustmentListener(new AdjustmentListener() {

            public void adjustmentValueChanged(AdjustmentEvent e) {
                int value = e.getValue();
                Transformation transformation = new Transformation();
                Transformation tAttuale = new Transformation(panel.getIcon().getTransformation());

                transformation.setPos_y(value - tAttuale.getPos_y());

                panel.getIcon().setTransformation(transformation.getMatrix());

                panel.repaint();
            }
        });
        return verticalBar;
    }

    private JScrollBar getHorizontalBar() {
        if (orizontalBar != null) {
            return orizontalBar;

        }

        orizontalBar = new JScrollBar(JScrollBar.HORIZONTAL);
        orizontalBar.setValue(0);
        orizontalBar.setValueIsAdjusting(true);

        orizontalBar.addAdjustmentListener(new AdjustmentListener() {

            // Uses the negated value, the same convention as resetBars. With a current x of 5 and
            // a bar value of 20, the new transformation gets x = -20 - 5 = -25.
            public void adjustmentValueChanged(AdjustmentEvent e) {
                int value = e.getValue();
                Transformation transformation = new Transformation();
                Transformation tAttuale = new Transformation(panel.getIcon().getTransformation());

                transformation.setPos_x(-value - tAttuale.getPos_x());

                panel.getIcon().setTransformation(transformation.getMatrix());
                panel.repaint();
            }
        });
        return orizontalBar;
    }

    /**
     * Resets both bars to zero, which fires their listeners and moves the view. The button cannot
     * take focus, so the content pane keeps its keyboard shortcuts.
     */
    private Component getButtonCenter() {
        if (buttonCenter != null) {
            return buttonCenter;
        }

        buttonCenter = new JButton();
        buttonCenter.setBackground(Color.GRAY);
        buttonCenter.setFocusable(false);
        buttonCenter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                getVerticalBar().setValue(0);
                getHorizontalBar().setValue(0);
            }
        });
        return buttonCenter;
    }

    public void showDialogGrid() {
        GridLine grid = panel.getGrid();
        new GridDialog(grid, this);
        panel.repaint();
    }

    /**
     * Reuses the existing dialog until redraw drops it.
     */
    public void showDialogShapes() {

        // Se la dialog esiste non la creo
        if (listShape == null) {
            listShape = new JDialogList(panel.getIcon().getShapes(), panel.getIcon()
                    .getComponents(), panel.getIcon().getConnection(), this);
        }

        listShape.show();
    }

    public void showDialogNotPlaceComponent() {
        if (listNotPlaceComponent == null) {
            listNotPlaceComponent = new JDialogNotPlaceComponent(panel.getIcon().getComponentsNotPlace(),
                    this);
        }

        listNotPlaceComponent.show();
    }

    /**
     * Disposes of both frames without the save prompt in internalFrameClosing.
     */
    public void forceClose() {
        this.textEditor.dispose();
        this.dispose();
    }

    /**
     * Choosing the type already shown does nothing. Otherwise the current view's annotations are
     * saved before the panel is rebuilt for the other type.
     */
    public void setType(IconAnnotationPanel.IconType type) {
        if (type != this.type) {
            this.type = type;
            saveView();
            this.redraw();
        }
    }

    public IconAnnotationPanel.IconType getType() {
        return this.type;
    }

    public void showClassExtent() {
        new ClassProperties(this);
    }

    public void showShapeProperties() {
        getPanel().showShapeProperties();
    }

    /**
     * If the text view is selected, only the text is reloaded. If this frame is selected, only the
     * graphics are rebuilt. If neither is, both are.
     */
    public void refresh(boolean forsreRedraw) {
        if (textEditor.isSelected()) {
            chargeListModel();
        } else if (this.isSelected()) {
            redraw();
        } else {
            chargeListModel();
            redraw();
        }
    }

    public void viewTextEditor() {
        EditorWindow2.setVisibleFrame(textEditor);
    }

    public View getTextEditor() {
        return textEditor;
    }

    public void viewModelicaEditor() {
        EditorWindow2.setVisibleFrame(this);
    }

    public boolean isClosing() {
        return closing;
    }

    /**
     * Gives the undo handler OMC's current text. A non-null result is written through the private
     * saveTextFile, which does not add it to the history. Both views are then rebuilt, and every
     * error is printed.
     */
    public void undo() {
        String text = null;
        try {
            text = undoHandler.undo(getProject().getOmc().list(ref));

            if (text != null) {
                saveTextFile(text);
            }

            redraw();
            chargeListModel();
        } catch (NoSuchElementException e) {
            e.printStackTrace();
        } catch (ConnectException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors undo, taking the text from the redo side of the handler.
     */
    public void redo() {
        String text = null;
        try {
            text = undoHandler.redo(getProject().getOmc().list(ref));

            if (text != null) {
                saveTextFile(text);
            }

            redraw();
            chargeListModel();
        } catch (NoSuchElementException e) {
            e.printStackTrace();
        } catch (ConnectException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Annotations are written to OMC first, so the recorded text includes the latest graphical
     * edits.
     */
    public void addUndo() {
        try {
            panel.saveAnnotation();
            undoHandler.addString(getProject().getOmc().list(ref));
        } catch (ConnectException e) {
            e.printStackTrace();
        }
    }

    /**
     * Choice applied by internalFrameClosing. toString gives the label, and Nothing, shown as
     * "Prompt", makes the handler ask each time.
     */
    public enum DefaultOperationOnClose {
        SaveOnClose("Save"), DontSaveOnClose("Don't save"), Nothing("Prompt");

        private final String desc;

        DefaultOperationOnClose(String desc) {
            this.desc = desc;
        }

        public String toString() {
            return desc;
        }
    }
}
