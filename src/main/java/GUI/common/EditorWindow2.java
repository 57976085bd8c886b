package GUI.common;

import GUI.Dictionary.Variable;
import GUI.LD.XML_Tools;
import GUI.common.JDialog.CreateProgramDialog;
import GUI.common.JInternalFrame.dictionary.Models;
import GUI.common.JInternalFrame.modelica.ghost.GhostDropListener;
import GUI.common.JInternalFrame.project.CreateFile;
import GUI.common.JInternalFrame.project.JInternalProject;
import GUI.common.JInternalFrame.project.ModelicaCreateOptions;
import GUI.common.abstractInternalFrame.AbstractJInternalFrame;
import GUI.common.abstractInternalFrame.AbstractJInternalFrameFile;
import GUI.common.abstractInternalFrame.AbstractJInternalFrameUnderProject;
import GUI.common.abstractInternalFrame.AbstractJToolBar;
import GUI.common.abstractInternalFrame.JMenuBarMain;
import GUI.common.abstractInternalFrame.JToolBarMain;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

import org.gjt.sp.jedit.View;
import org.gjt.sp.jedit.jEdit;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import omc.OMCProxy;
import parser.ValidationTest;
import setting.Setting;

/**
 * Main window: the menu bar and tool bars of the active frame (the main ones when no frame is
 * active), on the left the project combo and the tree of the selected project, on the right the
 * desktop holding every internal frame, and a status bar. Frames enter the desktop when they
 * open (addJInternalFrame) and leave it when they close.
 */
public class EditorWindow2 extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Suffixes of the files a simulation of model A leaves in Temp beside A_res.plt: each is
	 * appended to the stem A.
	 */
	public static String[] GETEXTENTIONRESULT = { "", ".exe", "_init.txt", ".libs" };

	/**
	 * Kept in opening order; the first one becomes selected when the selected project is removed.
	 */
	private ArrayList<JInternalProject> projects = new ArrayList<JInternalProject>();
	private JInternalProject projectSelected = null;
	private JDesktopPane desk;
	private JScrollPane deskScroll;
	private JSplitPane split;
	private JPanel leftPanel;
	private ProjectComboBox combo;
	private JPanel toolBarPanel;
	private JLabel statusBar;
	/**
	 * Null until getOmcTemp first needs it, and again after close() has quit it.
	 */
	private OMCProxy omcTemp = null;
	private GhostDropListener ghostListener = null;
	private CreateProgramDialog createProgramDialog = null;

	public EditorWindow2() {
		super("Modelica and IEC 61131-3 editor");
		setIconImage(new ImageIcon(getClass().getResource("/GUI/Icons/Others/SF_Logo_Icon.png")).getImage());
		// Closing the window must go through close(), which closes the projects and saves the
		// settings before exiting.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		// The desktop grows to hold every frame, so frames moved past its edge can be scrolled to.
		desk = new JDesktopPane() {
			private static final long serialVersionUID = 1L;

			// Starting from the empty rectangle at (0,0) keeps the origin in the union, so x +
			// width is the farthest right edge: one frame at (600,400) sized 640x480 gives
			// 1240x880.
			public Dimension getPreferredSize() {
				Rectangle r = new Rectangle();
				JInternalFrame[] frames = getAllFrames();
				for (int i = 0; i < frames.length; i++) {
					r = r.union(frames[i].getBounds());
				}
				return new Dimension(r.x + r.width, r.y + r.height);
			}
		};
		deskScroll = new JScrollPane(desk);
		combo = new ProjectComboBox(this);
		leftPanel = new JPanel(new BorderLayout());
		leftPanel.add(combo, BorderLayout.NORTH);
		split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, deskScroll);
		split.setDividerLocation(200);
		// The arrow keys (also with Shift), F6 and F8 belong to the editors' component bars, not to
		// the desktop, its scroll pane or the split pane.
		for (JComponent c : new JComponent[] { desk, deskScroll, split })
			for (String k : new String[] { "UP", "DOWN", "LEFT", "RIGHT", "shift UP", "shift DOWN", "shift LEFT", "shift RIGHT", "F6", "F8" })
				c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(k), "none");
		// One row per tool bar, so a second bar stacks under the first.
		toolBarPanel = new JPanel(new GridLayout(0, 1));
		statusBar = new JLabel(" ");
		statusBar.setBorder(BorderFactory.createEtchedBorder());
		getContentPane().add(toolBarPanel, BorderLayout.NORTH);
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		setFocusTraversalPolicy(new MainWindowFocusTraversalPolicy(desk));
		// No frame is active yet, so the main bars are shown.
		showMainBars();
		setSize(1024, 768);
		setLocationRelativeTo(null);
	}

	/**
	 * The main menu bar and tool bar, built anew so that their enabled items follow the selected
	 * project.
	 */
	private void showMainBars() {
		setJMenuBar(new JMenuBarMain(this));
		setJToolBar(new JToolBarMain(this), null);
	}

	private void showLeftPanel() {
		// The CENTER slot holds at most one project tree: the old one goes first, and with no
		// project selected the slot stays empty.
		BorderLayout l = (BorderLayout) leftPanel.getLayout();
		if (l.getLayoutComponent(BorderLayout.CENTER) != null) {
			leftPanel.remove(l.getLayoutComponent(BorderLayout.CENTER));
		}
		if (projectSelected != null) {
			leftPanel.add(projectSelected.getLeftPanel(), BorderLayout.CENTER);
		}
		leftPanel.revalidate();
		leftPanel.repaint();
		combo.repaint();
	}

	public void setJMenuBar(JMenuBar bar) {
		super.setJMenuBar(bar);
		// The menu bar is replaced while the window is shown, so the root pane must lay out again.
		getRootPane().revalidate();
		getRootPane().repaint();
	}

	public void setJToolBar(AbstractJToolBar<?> bar, JToolBar secondBar) {
		// Every earlier bar is dropped; the first bar is always shown, the second only when given.
		toolBarPanel.removeAll();
		toolBarPanel.add(bar);
		if (secondBar != null) {
			toolBarPanel.add(secondBar);
		}
		toolBarPanel.revalidate();
		toolBarPanel.repaint();
	}

	public JLabel getStatusBar() {
		return statusBar;
	}

	/*
	 * Frames
	 */

	/**
	 * Called when a frame opens: the frame enters the desktop (with a default size when it has none,
	 * and a cascade position when it sits at the corner).
	 */
	public void addJInternalFrame(JInternalFrame f) {
		// A frame already in the desktop keeps its bounds and gets no second listener.
		if (f.getParent() == desk) {
			return;
		}
		if (f.getWidth() == 0 || f.getHeight() == 0) {
			f.setSize(640, 480);
		}
		if (f.getX() == 0 && f.getY() == 0) {
			// Cascade slot from the frame count: with 12 frames open n = 2, so (50,50); slots
			// repeat every 10 frames, up to (225,225).
			int n = desk.getAllFrames().length % 10;
			f.setLocation(25 * n, 25 * n);
		}
		desk.add(f);
		// the desktop's preferred size follows the frames
		f.addComponentListener(new ComponentAdapter() {
			public void componentMoved(ComponentEvent e) {
				desk.revalidate();
			}

			public void componentResized(ComponentEvent e) {
				desk.revalidate();
			}
		});
		desk.revalidate();
	}

	/**
	 * Called when a frame closes: it leaves the desktop; with no frame active the main bars come
	 * back.
	 */
	public void removeJInternalFrame(AbstractJInternalFrame<?, ?> f) {
		if (f.getParent() == desk) {
			desk.remove(f);
		}
		desk.revalidate();
		desk.repaint();
		// The closing frame may still be the selected one, which also means no other frame is
		// active.
		if (desk.getSelectedFrame() == null || desk.getSelectedFrame() == f) {
			showMainBars();
		}
	}

	/**
	 * Brings f to the user: into the desktop if needed, deiconified, in front and selected. A null
	 * frame is ignored.
	 */
	public static void setVisibleFrame(JInternalFrame f) {
		if (f == null) {
			return;
		}
		// Relies on jEdit.edit holding the main window.
		EditorWindow2 main = jEdit.edit;
		main.addJInternalFrame(f);
		// Any of these steps may be vetoed; the veto is printed and the frame scrolled to as it
		// is.
		try {
			if (f.isIcon()) {
				f.setIcon(false);
			}
			f.setVisible(true);
			f.moveToFront();
			f.setSelected(true);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
		main.scroolDesk(f.getBounds());
	}

	public void scroolDesk(Rectangle r) {
		desk.scrollRectToVisible(r);
	}

	public void tile() {
		ArrayList<JInternalFrame> frames = arrangeableFrames();
		if (frames.size() == 0) {
			return;
		}
		// Example: 5 frames give 3 columns and 2 rows; in a 900x600 viewport each frame is 300x300
		// and the last row holds 2.
		int cols = (int) Math.ceil(Math.sqrt(frames.size()));
		int rows = (int) Math.ceil((double) frames.size() / cols);
		Dimension d = deskScroll.getViewport().getExtentSize();
		int w = d.width / cols;
		int h = d.height / rows;
		for (int i = 0; i < frames.size(); i++) {
			frames.get(i).setBounds((i % cols) * w, (i / cols) * h, w, h);
		}
		desk.revalidate();
	}

	public void cascade() {
		ArrayList<JInternalFrame> frames = arrangeableFrames();
		Dimension d = deskScroll.getViewport().getExtentSize();
		for (int i = 0; i < frames.size(); i++) {
			// Each frame is 2/3 of the viewport, 25 pixels further per frame, without wrapping;
			// the desktop grows to hold frames past its edge.
			frames.get(i).setBounds(25 * i, 25 * i, d.width * 2 / 3, d.height * 2 / 3);
			// Fronted in back-to-front order, so the last in the list ends on top and the stacking
			// order is kept.
			frames.get(i).moveToFront();
		}
		desk.revalidate();
	}

	/**
	 * The visible, not iconified frames, back to front (so cascading keeps the order).
	 */
	private ArrayList<JInternalFrame> arrangeableFrames() {
		ArrayList<JInternalFrame> list = new ArrayList<JInternalFrame>();
		JInternalFrame[] frames = desk.getAllFrames();
		for (int i = frames.length - 1; i >= 0; i--) {
			if (frames[i].isVisible() && !frames[i].isIcon()) {
				try {
					frames[i].setMaximum(false);
				} catch (PropertyVetoException e) {
					e.printStackTrace();
				}
				list.add(frames[i]);
			}
		}
		return list;
	}

	/**
	 * Widens the left panel to the selected project's tree (plus the scroll bar when shown).
	 */
	public void setDividerLocation(boolean verticalScrollBarVisible) {
		if (projectSelected == null) {
			return;
		}
		// 10 pixels of margin; the cast needs the project's left panel to be a JScrollPane.
		int width = projectSelected.getMinimunDimensionLeftPanel() + 10;
		if (verticalScrollBarVisible) {
			width += ((JScrollPane) projectSelected.getLeftPanel()).getVerticalScrollBar().getWidth();
		}
		// Never narrower than the combo's preferred width.
		split.setDividerLocation(Math.max(width, combo.getPreferredSize().width));
	}

	public GhostDropListener getGhostListener() {
		return ghostListener;
	}

	public void setGhostListener(GhostDropListener l) {
		this.ghostListener = l;
	}

	/*
	 * Projects
	 */

	public ArrayList<JInternalProject> getProjects() {
		return projects;
	}

	public JInternalProject getProjectSelected() {
		return projectSelected;
	}

	/**
	 * Shows p's tree and, when the active frame belongs to another project, deactivates it so that
	 * the main bars of p are shown. A null p (a frame without a project was activated) keeps the
	 * current selection.
	 */
	public void setProjectSelected(JInternalProject p) {
		// Reselecting the current project does nothing.
		if (p == null || p == projectSelected) {
			return;
		}
		// Set before showLeftPanel, which reads it.
		projectSelected = p;
		showLeftPanel();
		// the combo's model sends no events: the combo is told of the new selection
		combo.setSelectedItem(p);
		// A frame of another project is deactivated; a frame of p, or one outside any project,
		// stays active.
		JInternalFrame f = desk.getSelectedFrame();
		if (f instanceof AbstractJInternalFrameUnderProject && ((AbstractJInternalFrameUnderProject<?, ?>) f).getProject() != p) {
			try {
				f.setSelected(false);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
		}
		if (desk.getSelectedFrame() == null) {
			showMainBars();
		}
	}

	/**
	 * Called by JInternalProject.close(): another open project, if any, becomes the selected one.
	 */
	public void removeProject(JInternalProject p) {
		projects.remove(p);
		if (projectSelected == p) {
			// Cleared first so that, with no project left, showLeftPanel empties the tree slot.
			projectSelected = null;
			if (projects.size() > 0) {
				setProjectSelected(projects.get(0));
			} else {
				showLeftPanel();
				if (desk.getSelectedFrame() == null) {
					showMainBars();
				}
			}
		}
		combo.updateUI();
	}

	private void addProject(File dir) {
		JInternalProject p = new JInternalProject(this, dir);
		projects.add(p);
		// the combo's model sends no events: its list is rebuilt
		combo.updateUI();
		setProjectSelected(p);
	}

	/**
	 * File > New project: the folder chosen in CreateProgramDialog becomes a project with its
	 * sub-folders and Properties.xml.
	 */
	public void createProgram() {
		if (createProgramDialog == null) {
			// Built once and reused by later calls.
			createProgramDialog = new CreateProgramDialog(this);
		}
		if (createProgramDialog.show() == JOptionPane.OK_OPTION) {
			File dir = createProgramDialog.getDir();
			dir.mkdirs();
			addProject(dir);
			// addProject has made the new project the selected one.
			projectSelected.getProperties().save();
		}
	}

	/**
	 * File > Open project: a folder chosen from the default workspace; an open project is only
	 * selected.
	 */
	public void openProgram() {
		JFileChooser ch = new JFileChooser(Setting.getDefaultWorkspace());
		ch.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		ch.setDialogTitle("Open project");
		if (ch.showOpenDialog(this) != JFileChooser.APPROVE_OPTION || ch.getSelectedFile() == null) {
			return;
		}
		// Compared as absolute paths with the open projects' folders.
		File dir = ch.getSelectedFile().getAbsoluteFile();
		for (int i = 0; i < projects.size(); i++) {
			if (projects.get(i).getFile().getAbsoluteFile().equals(dir)) {
				setProjectSelected(projects.get(i));
				return;
			}
		}
		// Checked only after the open-project match, so an open project is selected even if its
		// folder is gone.
		if (!dir.isDirectory()) {
			JOptionPane.showMessageDialog(this, "Path file doesn't exist", "Path error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		addProject(dir);
	}

	/**
	 * File > Delete project: the selected project, after confirmation, is closed and its folder
	 * deleted.
	 */
	public void deleteProgram() {
		JInternalProject p = projectSelected;
		if (p == null) {
			JOptionPane.showMessageDialog(this, "No project selected", "Delete project", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (JOptionPane.showConfirmDialog(this,
				"Do you want to delete the project " + p + " and all its files?\n" + p.getFile().getAbsolutePath(),
				"Delete project", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		// Closed first, so it leaves the project list and the combo before its folder is deleted.
		p.close();
		// The project stays closed even when part of its folder is left.
		if (!deleteDirectory(p.getFile())) {
			JOptionPane.showMessageDialog(this, "Can't delete " + p.getFile().getAbsolutePath(), "Delete project",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * File > New file: an LD or SFC program in IEC61131/, opened at once, or a Modelica class
	 * through the Add class dialog. Existing names are refused.
	 */
	public void createFile(JInternalProject p) {
		CreateFile cf = new CreateFile(this);
		// Cancel ends; a taken name, or a type other than these, shows the dialog again.
		while (cf.showMessage(CreateFile.Option.File) == JOptionPane.OK_OPTION) {
			parser.Type t = cf.getType();
			if (t == parser.Type.MODELICAFILE) {
				p.createModelicaFile(cf.getName(), ModelicaCreateOptions.FROMUSER);
				return;
			}
			if (t == parser.Type.LD || t == parser.Type.SFC) {
				File f = new File(p.getFile(), "IEC61131" + File.separator + cf.getName() + ".xml");
				if (f.exists()) {
					JOptionPane.showMessageDialog(this, "A file with the name " + f.getAbsolutePath()
							+ " already exists!\nPlease change name", "Error", JOptionPane.ERROR_MESSAGE);
					continue;
				}
				// 0 makes an LD program, 1 an SFC one.
				XML_Tools.createNewProgram(cf.getName(), f.getAbsolutePath(), t == parser.Type.LD ? 0 : 1);
				// Files are reloaded before openFile so the new file is known to the project.
				p.loadFiles();
				setVisibleFrame(p.openFile(f));
				return;
			}
		}
	}

	/**
	 * File > Save as: an LD, SFC or dictionary frame is saved and copied under the new name in
	 * its folder (a program with its _Dic.xml and _Con.xml), then the copy is opened; a text view
	 * is written to a new .mo file in Modelica/.
	 */
	public void saveProgramAs(AbstractJInternalFrameUnderProject<?, ?> f) {
		// A frame without a project falls back to the selected one.
		JInternalProject p = f.getProject() != null ? f.getProject() : projectSelected;
		if (p == null || !(f instanceof AbstractJInternalFrameFile || f instanceof View)) {
			return;
		}
		CreateFile cf = new CreateFile(this);
		while (cf.showMessage(CreateFile.Option.SaveAs) == JOptionPane.OK_OPTION) {
			String name = cf.getName();
			try {
				File copy;
				if (f instanceof AbstractJInternalFrameFile) {
					File src = ((AbstractJInternalFrameFile<?, ?>) f).getFile();
					String srcName = src.getName();
					// The extension keeps its dot: "Main.xml" gives ".xml", a name without a dot
					// gives "".
					String ext = srcName.lastIndexOf('.') >= 0 ? srcName.substring(srcName.lastIndexOf('.')) : "";
					copy = new File(src.getParentFile(), name + ext);
					if (copy.exists()) {
						JOptionPane.showMessageDialog(this, "A file with the name " + copy.getAbsolutePath()
								+ " already exists!\nPlease change name", "Error", JOptionPane.ERROR_MESSAGE);
						continue;
					}
					// Saved before copying so the copy holds the unsaved edits.
					f.save();
					copyFile(src, copy);
					parser.Type t = f.getTipo();
					if (t == parser.Type.LD || t == parser.Type.SFC) {
						// "Main.xml" saved as "New" also copies Main_Dic.xml to New_Dic.xml and
						// Main_Con.xml to New_Con.xml; missing companions are skipped and existing
						// targets overwritten.
						String stem = srcName.substring(0, srcName.length() - ext.length());
						String[] companions = { "_Dic.xml", "_Con.xml" };
						for (int i = 0; i < companions.length; i++) {
							File c = new File(src.getParentFile(), stem + companions[i]);
							if (c.exists()) {
								copyFile(c, new File(src.getParentFile(), name + companions[i]));
							}
						}
					}
				} else {
					copy = new File(p.getFile(), "Modelica" + File.separator + name + ".mo");
					if (copy.exists()) {
						JOptionPane.showMessageDialog(this, "A file with the name " + copy.getAbsolutePath()
								+ " already exists!\nPlease change name", "Error", JOptionPane.ERROR_MESSAGE);
						continue;
					}
					Writer w = new FileWriter(copy);
					w.write(((View) f).getTextArea().getText());
					w.close();
				}
				p.loadFiles();
				setVisibleFrame(p.openFile(copy));
			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, "Can't save: " + e.getMessage(), "Save as", JOptionPane.ERROR_MESSAGE);
			}
			// One attempt only, whether it succeeded or failed; only a taken name loops.
			return;
		}
	}

	/**
	 * File > Exit: every project is closed (its Properties.xml saved), the settings are saved and
	 * the program ends.
	 */
	public void close() {
		// A copy, since each JInternalProject.close() calls removeProject and shrinks projects
		// during the loop.
		ArrayList<JInternalProject> open = new ArrayList<JInternalProject>(projects);
		for (int i = 0; i < open.size(); i++) {
			open.get(i).close();
		}
		if (omcTemp != null) {
			omcTemp.quit();
		}
		Setting.save();
		dispose();
		System.exit(0);
	}

	public void showSettings() {
		new omc.SettingsDialog(this).show("Settings", this, false);
	}

	public void showOMCs() {
		omc.OMCDialog.showSimulations(this);
	}

	/**
	 * The omc used to check Modelica text before it is written; callers may quit it, it starts
	 * again when next used.
	 */
	public OMCProxy getOmcTemp() {
		if (omcTemp == null) {
			omcTemp = new OMCProxy("temp", null, getStatusBar());
		}
		return omcTemp;
	}

	/*
	 * Files
	 */

	/**
	 * The kind of f: Modelica file (.mo or a folder holding package.mo), simulation result (.plt),
	 * for .xml the root element (LD, SFC, dictionary, connections) and then the name
	 * (Variables.xml, *_Dic.xml, *_Con.xml), a project folder, or UNKNOWN.
	 */
	public static parser.Type verifyTypeFile(File f) {
		// A null file is UNKNOWN.
		if (f == null) {
			return parser.Type.UNKNOWN;
		}
		String name = f.getName();
		if (f.isDirectory()) {
			// A folder with package.mo is Modelica even when it also looks like a project.
			if (new File(f, "package.mo").isFile()) {
				return parser.Type.MODELICAFILE;
			}
			if (new File(f, "Properties.xml").isFile()
					|| (new File(f, "Modelica").isDirectory() && new File(f, "IEC61131").isDirectory())) {
				return parser.Type.PROJECT;
			}
			return parser.Type.UNKNOWN;
		}
		// The suffix checks are case-sensitive: "A.MO" is UNKNOWN.
		if (name.endsWith(".mo")) {
			return parser.Type.MODELICAFILE;
		}
		if (name.endsWith(".plt")) {
			return parser.Type.MODELICARESULT;
		}
		if (!name.endsWith(".xml")) {
			return parser.Type.UNKNOWN;
		}
		try {
			String root = ValidationTest.parseDOM(f).getDocumentElement().getNodeName();
			// The namespace prefix is dropped: "ld:ladderDiagram" gives "ladderDiagram"; without a
			// colon indexOf gives -1 and the whole name is kept.
			root = root.substring(root.indexOf(':') + 1);
			if (root.equals("ladderDiagram")) {
				return parser.Type.LD;
			}
			if (root.equals("sfcDiagram")) {
				return parser.Type.SFC;
			}
			if (root.equals("dictionary")) {
				return parser.Type.DICTIONARY;
			}
			if (root.equals("connections") || root.equals("ladderDiagramConnections")) {
				return parser.Type.CONNECTIONS;
			}
		} catch (Exception e) {
			// unreadable: the name decides
		}
		// Reached when the file can't be parsed or its root is none of the above.
		if (name.equals("Variables.xml") || name.endsWith("_Dic.xml")) {
			return parser.Type.DICTIONARY;
		}
		if (name.endsWith("_Con.xml")) {
			return parser.Type.CONNECTIONS;
		}
		return parser.Type.UNKNOWN;
	}

	/**
	 * Reads a dictionary file as JInternalDictionary.save writes it; a missing or unreadable file
	 * gives empty lists.
	 */
	public static Models loadModelsDictionary(File f) {
		Models models = new Models();
		Document doc;
		try {
			doc = ValidationTest.parseDOM(f);
		} catch (Exception e) {
			logger.logger_2.out.error("Can't read the dictionary " + f + ": " + e.getMessage());
			return models;
		}
		// A one-letter type picks its slot by index in this string (0 to 4), each slot with its
		// own position counter.
		String types = "MBIRT";
		int[] pos = new int[5];
		NodeList list = doc.getDocumentElement().getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			if (list.item(i).getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element e = (Element) list.item(i);
			String type = e.getAttribute("type");
			// An empty or longer type gives -1, so the element is skipped.
			int slot = type.length() == 1 ? types.indexOf(type) : -1;
			String kind = e.getNodeName().substring(e.getNodeName().indexOf(':') + 1);
			// Elements of another kind, or of an unknown type, are skipped.
			int k = Arrays.asList("input", "output", "internal", "constant").indexOf(kind);
			if (slot < 0 || k < 0) {
				continue;
			}
			// Example: a constant (k = 3) of type "R" gives first and second true, slot 3; the
			// third "R" variable read gets position 2.
			boolean first = k >= 2;
			boolean second = k == 1 || k == 3;
			Variable v = new Variable(e.getAttribute("name"), first, second, e.getAttribute("value"),
					e.getAttribute("comment"));
			v.setPos(pos[slot]++);
			models.getModel(slot).addElement(v);
		}
		return models;
	}

	public static void copyFile(File src, File dst) throws IOException {
		// An existing dst is overwritten.
		Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Deletes a file or a folder with all it holds; false when something is left.
	 */
	public static boolean deleteDirectory(File f) {
		// listFiles gives null for a plain file or an unreadable folder, which is then deleted
		// directly.
		File[] files = f.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// A child that can't be deleted is not reported here; it keeps f from being
				// deleted, so the result is false.
				deleteDirectory(files[i]);
			}
		}
		f.delete();
		return !f.exists();
	}

	/**
	 * path (absolute, or relative like "./lib/A.mo") resolved against the folder baseDir,
	 * normalised.
	 */
	public static File getFileFromRelative(String path, String baseDir) {
		File f = new File(path);
		if (!f.isAbsolute()) {
			// Example: "./lib/A.mo" with baseDir "/p/Modelica" gives /p/Modelica/lib/A.mo; a
			// relative baseDir is taken from the working directory.
			f = new File(baseDir, path);
		}
		return f.toPath().toAbsolutePath().normalize().toFile();
	}

	/**
	 * path relative to the folder baseDir (with "../" when needed, no leading "./").
	 */
	public static String getRelativePath(String path, String baseDir) {
		// Example: "/p/lib/A.mo" with baseDir "/p/Modelica" gives "../lib/A.mo"; paths on
		// different roots make relativize throw IllegalArgumentException.
		return new File(baseDir).toPath().toAbsolutePath().normalize()
				.relativize(new File(path).toPath().toAbsolutePath().normalize()).toString();
	}

	public static FileFilter getModelicaFilter() {
		return new FileFilter() {
			public boolean accept(File f) {
				// Folders are accepted so the chooser can move through them.
				return f.isDirectory() || f.getName().endsWith(".mo");
			}

			public String getDescription() {
				return "Modelica files (*.mo)";
			}
		};
	}
}
