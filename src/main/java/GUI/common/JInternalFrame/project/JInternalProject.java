/*
 * Builds and drives the project panel: a JTree with Modelica, IEC61131-3 and result categories,
 * backed by the project folder on disk and by one OMCProxy session. The constructor creates the
 * proxy and builds the category nodes, filling them from disk through caricaNodiPrincipali and
 * loadFiles. It then wires mouse and expansion listeners, so that clicks open frames, right clicks
 * build per-node popups, and expansion loads Modelica, library and plt content lazily. Frames
 * opened from the tree are tracked in shared registries (frameUnderProject, arrayModelica, htmls,
 * arrayResult). Files that cannot be deleted at once are queued and retried by close. The Modelica
 * files are loaded into omc only on the first expansion of the Modelica node or before
 * createModelicaFile adds a class.
 */
package GUI.common.JInternalFrame.project;

import GUI.Dictionary.TypeDictionary;
import GUI.common.EditorWindow2;
import GUI.common.JDialog.DialogLTMParser_new;
import GUI.common.JInternalFrame.HTMLViewer.JInternalHtml;
import GUI.common.JInternalFrame.LD.JInternalLD;
import GUI.common.JInternalFrame.SFC.JInternalSFC;
import GUI.common.JInternalFrame.dictionary.ConfrontaModels;
import GUI.common.JInternalFrame.dictionary.JInternalDictionary;
import GUI.common.JInternalFrame.dictionary.Models;
import GUI.common.JInternalFrame.modelica.JInternalModelica;
import GUI.common.JInternalFrame.modelica.JInternalOmc;
import GUI.common.JInternalFrame.modelica.ModelicaNode;
import GUI.common.JInternalFrame.modelica.ReplaceTextInFile;
import GUI.common.JInternalFrame.modelica.TreeRenderModelica;
import GUI.common.JInternalFrame.modelica.ghost.GhostComponentAdapter;
import GUI.common.JInternalFrame.modelica.ghost.GhostMotionAdapter;
import GUI.common.JInternalFrame.modelicaResult.JInternalModelicaResult;
import GUI.common.JInternalFrame.modelicaResult.ModelicaResultTreeNode;
import GUI.common.JInternalFrame.modelicaResult.MyChartPanel;
import GUI.common.abstractInternalFrame.AbstractJInternalFrame;
import GUI.common.abstractInternalFrame.AbstractJInternalFrameFile;
import GUI.common.abstractInternalFrame.AbstractJInternalFrameUnderProject;
import GUI.common.abstractInternalFrame.MyNode;

import converters.converterLDtoModelica.variables.Variable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import logger.logger_2;

import omc.ConnectException;
import omc.OMCProxy;
import omc.result.ClassInformation;
import omc.result.StringHandler;

import org.gjt.sp.jedit.Buffer;
import org.gjt.sp.jedit.View;
import org.gjt.sp.jedit.jEdit;

import parser.Type;

/**
 * Holds one open project; the main window places the scroll pane returned by getLeftPanel in its
 * left panel, and frames call back here to register, close or reload.
 */
public class JInternalProject {
	private static final long serialVersionUID = 1L;
	/**
	 * Tree in left panel
	 */
	private JTree jTree;
	/**
	 * Hidden root (setRootVisible(false)), so the visible top level is the Modelica folder, the
	 * IEC61131-3 folder and the MODELICARESULT category node.
	 */
	private DefaultMutableTreeNode root;
	/**
	 * Removals go through model.removeNodeFromParent so the tree is notified; nodes added straight
	 * onto category nodes only show after repaintTree or a reload.
	 */
	private DefaultTreeModel model;
	/**
	 * Scroll for panel in left panel
	 */
	private JScrollPane scroll;
	/**
	 * Proxy for omc
	 */
	private OMCProxy omc;
	/**
	 * Node for modelica Library
	 */
	private DefaultMutableTreeNode modelicaLibraryNode;
	/**
	 * Hashtable for children in the tree
	 */
	private Hashtable<Type, DefaultMutableTreeNode> hash;
	/**
	 * Dictionary contents keyed by bare file name, for example "Variables.xml", which
	 * confrontaDictionary looks up directly; filled by loadDictionary, loadFiles, reloadDictionary
	 * and getModelsDictionary.
	 */
	private Hashtable<String, Models> dictionaryLocal = null;
	/**
	 * File of the project
	 */
	private File file;
	/**
	 * Render modelica types in tree
	 */
	private TreeRenderModelica renderModelica;
	/**
	 * List of plt file
	 */
	private ArrayList<PltNode> arrayPltNode;
	/**
	 * List of frame under the main window
	 */
	private ArrayList<AbstractJInternalFrameUnderProject> frameUnderProject;
	/**
	 * Frame of modelica result
	 */
	private JInternalModelicaResult result;
	/**
	 * Array of Result frame
	 */
	private ArrayList<JInternalModelicaResult> arrayResult;
	/**
	 * Array of modelica file open
	 */
	private Hashtable<String, JInternalModelica> arrayModelica;
	/**
	 * Top-level names of the libraries loaded into omc, with "Modelica" for the standard library;
	 * verifyIsLibrary tests the first segment of a class name against it, and loadAllModelicaFiles
	 * clears and refills it.
	 */
	private ArrayList<String> modelicaLoadedLibrary = null;
	/**
	 * Array of html frame
	 */
	private Hashtable<String, JInternalHtml> htmls;
	/**
	 * Main window
	 */
	private EditorWindow2 main;
	/**
	 * Set on each mouse press over a ModelicaNode that has an image, and null otherwise;
	 * mouseReleased uses null to skip the drop.
	 */
	private GhostComponentAdapter componentAdapter;
	/**
	 * Assigned in the constructor after the mouse listener is registered; since events only arrive
	 * once the constructor has finished, the listener finds it set.
	 */
	private GhostMotionAdapter ghostMotionAdapter;
	/**
	 * Created on the first showOMC call and disposed by closeAll.
	 */
	private JInternalOmc internalOmc = null;
	/**
	 * The "Modelica" folder node; expanding it, checked by identity in the will-expand listener,
	 * loads every Modelica file into omc the first time.
	 */
	private DefaultMutableTreeNode modelica;
	private ProjectProperties properties;
	/**
	 * The "Modelica classes" node; its children are the root classes that addClass and removeClass
	 * search to find the root containing a given class.
	 */
	private ModelicaNode modelicaModelsNode;
	/**
	 * Files that deleteDirectory could not remove; loadFiles skips them, addClass refuses
	 * top-level names that clash with them, and close retries them. Read it through
	 * getArrayToDelete, which creates it on demand.
	 */
	private ArrayList<File> arrayFileToDelete;
	private AddClassDialog addClassDialog;
	/**
	 * Set to true by loadAllModelicaFiles; the expansion listener and createModelicaFile load the
	 * files only while it is still false.
	 */
	private boolean loadedModelicaFile;
	private ProjectPropertiesDialog projectPropertiesDialog;
	private DialogLTMParser_new LTM_dialog;

	/**
	 * Creates the properties on demand, though the constructor already sets them, so this normally
	 * returns the instance made there.
	 */
	public ProjectProperties getProperties() {
		if (this.properties == null) {
			this.properties = new ProjectProperties(this.file);
		}
		return this.properties;
	}

	/**
	 * Order matters here: omc and the renderer must exist before caricaNodiPrincipali builds the
	 * ModelicaNode instances that take them, and the tree must exist before loadFiles calls
	 * repaintTree.
	 */
	public JInternalProject(EditorWindow2 mainWindow, File file) {
		this.file = file;
		this.properties = new ProjectProperties(this.file);
		this.main = mainWindow;
		this.dictionaryLocal = new Hashtable<String, Models>();
		// A failed cd is only printed, so the project still opens even when omc is unreachable.
		this.omc = new OMCProxy(file.getName(), this, mainWindow.getStatusBar());
		try {
			this.omc.cd(file);
		} catch (ConnectException e1) {
			e1.printStackTrace();
		}
		this.frameUnderProject = new ArrayList<AbstractJInternalFrameUnderProject>();
		this.root = new DefaultMutableTreeNode("Root");
		this.model = new DefaultTreeModel(this.root);
		this.jTree = new JTree(this.model);
		this.jTree.setScrollsOnExpand(true);
		this.arrayResult = new ArrayList<JInternalModelicaResult>();
		this.arrayModelica = new Hashtable<String, JInternalModelica>();
		this.htmls = new Hashtable<String, JInternalHtml>();
		this.modelicaLoadedLibrary = new ArrayList<String>();
		this.arrayPltNode = new ArrayList<PltNode>();
		DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
		// Mode 1 is SINGLE_TREE_SELECTION; the popup, the click handling and
		// getNodeModelicaSelected all read just one selected path.
		selectionModel.setSelectionMode(1);
		this.jTree.setSelectionModel(selectionModel);
		this.jTree.setRootVisible(false);
		ProjectTreeRender render = new ProjectTreeRender();
		this.jTree.setCellRenderer(render);
		// Builds the category nodes and fills them from disk before the model is reloaded and
		// shown.
		caricaNodiPrincipali();
		this.model.reload();
		this.jTree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Resolves the node under the pointer directly, because the selection may not yet
				// have moved to it when the press arrives.
				TreePath path = JInternalProject.this.jTree.getPathForLocation(e.getPoint().x, e.getPoint().y);
				// A ghost drag starts only for a ModelicaNode that has an image, and only while
				// the main window has a ghost drop listener to receive the drop.
				if ((path != null) && (path.getLastPathComponent() != null)
						&& ((path.getLastPathComponent() instanceof ModelicaNode))
						&& (JInternalProject.this.main.getGhostListener() != null)
						&& (((ModelicaNode) path.getLastPathComponent()).getImage() != null)) {
					ModelicaNode node = (ModelicaNode) path.getLastPathComponent();
					JInternalProject.this.componentAdapter = new GhostComponentAdapter(
							JInternalProject.this.main.getGlassPane(), node.getName());
					JInternalProject.this.componentAdapter
							.addGhostDropListener(JInternalProject.this.main.getGhostListener());
					JInternalProject.this.componentAdapter.setComponent(node.getImage());
					JInternalProject.this.ghostMotionAdapter.setComponent(node.getImage());
					// The adapters expect screen coordinates, so the point goes from tree space to
					// main-window space and then to the screen.
					Point p = SwingUtilities.convertPoint(JInternalProject.this.jTree, e.getPoint(),
							JInternalProject.this.main);
					SwingUtilities.convertPointToScreen(p, JInternalProject.this.main);
					JInternalProject.this.componentAdapter.mousePressedAtPoint(p);
				} else {
					// Clearing both adapters keeps a later release or drag on another node from
					// moving or dropping a stale ghost image.
					JInternalProject.this.componentAdapter = null;
					JInternalProject.this.ghostMotionAdapter.setComponent(null);
				}
				// Button 3 is BUTTON3, the right button. The row under the pointer is selected
				// first so the popup targets it; on empty space getRowForLocation yields -1, the
				// selection clears, and no popup appears.
				if (e.getButton() == 3) {
					JInternalProject.this.jTree.setSelectionRow(JInternalProject.this.jTree.getRowForLocation(
							(int) e.getPoint().getX(), (int) e.getPoint().getY()));
					if (JInternalProject.this.jTree.getSelectionPath() == null) {
						return;
					}
					final JPopupMenu popupTree = JInternalProject.this
							.caricaPopup(JInternalProject.this.jTree.getSelectionPath().getLastPathComponent());
					// The popup opens 10 pixels below the pointer.
					popupTree.show(JInternalProject.this.jTree, (int) e.getPoint().getX(),
							(int) e.getPoint().getY() + 10);
				}
			}

			// Acts on the selection set by the press. Clicks on DefaultMutableTreeNode folders
			// that have children are ignored, so those only expand or collapse.
			public void mouseClicked(MouseEvent e) {
				if (JInternalProject.this.jTree.getSelectionPath() == null) {
					return;
				}
				if (((JInternalProject.this.jTree
						.getSelectionPath().getLastPathComponent() instanceof DefaultMutableTreeNode))
						&& (!((DefaultMutableTreeNode) JInternalProject.this.jTree.getSelectionPath()
								.getLastPathComponent()).isLeaf())) {
					return;
				}
				// A MyNode handles its own click after its frame, when it has one, is brought
				// forward.
				if ((JInternalProject.this.jTree.getSelectionPath().getLastPathComponent() instanceof MyNode)) {
					MyNode m = (MyNode) JInternalProject.this.jTree.getSelectionPath().getLastPathComponent();
					if (m.getParentFrame() != null) {
						EditorWindow2.setVisibleFrame(m.getParentFrame());
					}
					m.mouseClicked(e);
				} else if ((e.getClickCount() > 1)
						&& ((JInternalProject.this.jTree.getSelectionPath()
								.getLastPathComponent() instanceof FileNode))) {
					// Only a double click on a leaf FileNode opens a frame; single clicks on files
					// do nothing.
					FileNode fn = (FileNode) JInternalProject.this.jTree.getSelectionPath().getLastPathComponent();
					if (fn.isLeaf()) {
						AbstractJInternalFrame f = JInternalProject.this.openFile(fn.getFile());
						EditorWindow2.setVisibleFrame(f);
					}
				}
			}

			// Completes the ghost drop begun in mousePressed, in screen coordinates; when no drag
			// started the adapter is null and nothing happens.
			public void mouseReleased(MouseEvent e) {
				if (JInternalProject.this.componentAdapter != null) {
					Point p = SwingUtilities.convertPoint(JInternalProject.this.jTree, e.getPoint(),
							JInternalProject.this.main);
					SwingUtilities.convertPointToScreen(p, JInternalProject.this.main);
					JInternalProject.this.componentAdapter.mouseReleasedAtPoint(p);
				}
			}
		});
		this.ghostMotionAdapter = new GhostMotionAdapter(mainWindow.getGlassPane());
		this.jTree.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				if (JInternalProject.this.ghostMotionAdapter != null) {
					Point p = SwingUtilities.convertPoint(JInternalProject.this.jTree, e.getPoint(),
							JInternalProject.this.main);
					SwingUtilities.convertPointToScreen(p, JInternalProject.this.main);
					JInternalProject.this.ghostMotionAdapter.mouseDraggedAtPoint(p);
				}
			}
		});
		// Loads content lazily as nodes expand; nothing is vetoed, so every expansion proceeds.
		this.jTree.addTreeWillExpandListener(new TreeWillExpandListener() {
			@Override
			public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
				System.out.println("Collapse");
			}

			@Override
			public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
				System.out.println("Expand");
				Object node = event.getPath().getLastPathComponent();
				if ((node instanceof PltNode)) {
					PltNode plt = (PltNode) node;
					// The first plt expanded while no result frame exists creates one, so the
					// loaded series have a frame to be plotted in.
					if (JInternalProject.this.arrayResult.size() == 0) {
						JInternalProject.this.addResult();
					}
					// A plt is parsed only once; openFile resets the loaded flag to force a fresh
					// parse.
					if (!plt.isLoaded()) {
						plt.caricaFilePlt();
					}
				} else if ((node instanceof ModelicaNode)) {
					ModelicaNode modNode = (ModelicaNode) node;
					modNode.chargeNode();
				} else if ((node instanceof ModelicaFileNode)) {
					ModelicaFileNode modNode = (ModelicaFileNode) node;
					modNode.loadFileNode();
				} else if (node == JInternalProject.this.modelica) {
					try {
						if (!JInternalProject.this.isLoadModelicaFile()) {
							JInternalProject.this.loadAllModelicaFiles();
						}
					} catch (ConnectException e) {
						e.printStackTrace();
					}
				}
				// Expansion can make the vertical scrollbar appear, so the main window's divider
				// is recomputed after every expansion.
				JInternalProject.this.resetJTreeDimension();
			}
		});
		this.scroll = new JScrollPane();
		this.scroll.setViewportView(this.jTree);
	}

	/**
	 * Builds the right-click menu from the node's type. "Refresh" is always first; the FileNode,
	 * ModelicaFileNode and ModelicaNode checks are separate, so one node can collect items from
	 * several of them.
	 */
	private JPopupMenu caricaPopup(Object node) {
		final JPopupMenu popupTree = new JPopupMenu();
		JMenuItem i = new JMenuItem("Refresh");
		i.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JInternalProject.this.loadFiles();
			}
		});
		popupTree.add(i);
		if ((node instanceof FileNode)) {
			final FileNode mfn = (FileNode) node;
			i = new JMenuItem("Delete File");
			i.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JInternalProject.this.deleteFile(mfn);
				}
			});
			popupTree.add(i);
			// "Convert to modelica" is offered only for files that verifyTypeFile classifies as
			// LD.
			if (EditorWindow2.verifyTypeFile(((FileNode) node).getFile()) == Type.LD) {
				JMenuItem c = new JMenuItem("Convert to modelica");
				c.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						// The modal conversion dialog is kept in LTM_dialog and placed at a fixed
						// screen position.
						JInternalProject.this.LTM_dialog = new DialogLTMParser_new(JInternalProject.this.main,
								JInternalProject.this, mfn.getFile(), true);
						JInternalProject.this.LTM_dialog.setLocation(360, 300);
						JInternalProject.this.LTM_dialog.setVisible(true);
					}
				});
				popupTree.add(c);
			}
		}
		if ((node instanceof ModelicaFileNode)) {
			final ModelicaFileNode mfn = (ModelicaFileNode) node;
			i = new JMenuItem("Reload in omc");
			i.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						JInternalProject.this.loadFileModelicaAndRedrawTree(mfn);
					} catch (ConnectException e1) {
						e1.printStackTrace();
					}
				}
			});
			popupTree.add(i);
		}
		if ((node instanceof ModelicaNode)) {
			final ModelicaNode mfn = (ModelicaNode) node;
			i = new JMenuItem("Reload file");
			i.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					mfn.chargeNode();
				}
			});
			popupTree.add(i);
			i = new JMenuItem("Open class");
			i.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					mfn.openModelica();
				}
			});
			popupTree.add(i);
			// Library classes are read-only in the tree, so they get no Add class or Remove Class
			// items.
			if (!mfn.isLibrary()) {
				i = new JMenuItem("Add class");
				i.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							JInternalProject.this.addClass(mfn);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				});
				popupTree.add(i);
				i = new JMenuItem("Remove Class");
				i.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							JInternalProject.this.removeClass(mfn, true);
						} catch (ConnectException e1) {
							e1.printStackTrace();
						}
					}
				});
				popupTree.add(i);
			}
			i = new JMenuItem("Show Documentation");
			i.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JInternalProject.this.showHTML(mfn);
				}
			});
			popupTree.add(i);
		} else if ((node instanceof PltNode)) {
			final PltNode plt = (PltNode) node;
			// Plt nodes offer these two items only when isShowableDialogParameter allows;
			// otherwise they get just Refresh and Delete File.
			if (plt.isShowableDialogParameter()) {
				i = new JMenuItem("Show Dialog parameter");
				i.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						plt.showDialogParameter();
					}
				});
				popupTree.add(i);
				i = new JMenuItem("Move in Simulation results");
				i.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						JInternalProject.this.movePltInModelicaResult(plt);
					}
				});
				popupTree.add(i);
			}
		}
		return popupTree;
	}

	/**
	 * Moves a simulation result into the project's Results folder under a name the user picks. The
	 * dialog repeats until the name is free and the copy succeeds; cancelling returns with nothing
	 * changed. The tree node is then moved to the MODELICARESULT category and pointed at the new
	 * file.
	 */
	private void movePltInModelicaResult(final PltNode plt) {
		File newFile = null;
		boolean removeFileExecute = true;
		boolean exit = false;
		String error = null;
		do {
			JLabel lab = new JLabel("Name of plt:");
			JCheckBox ch = new JCheckBox();
			ch.setText("Do you want to delete the temporary files?");
			ch.setSelected(removeFileExecute);
			JPanel p = new JPanel();
			p.setLayout(new BorderLayout());
			p.add(ch, "Center");
			p.add(lab, "South");
			// The default name is the plt file name without its last four characters, so "run.plt"
			// is offered as "run"; the extension is added back below when missing.
			String name = plt.getFile().getName();
			String nomeFile = JOptionPane.showInputDialog(getMain(), p,
					name.substring(0, name.length() - 4));
			if (nomeFile == null) {
				return;
			}
			if (!nomeFile.endsWith(".plt")) {
				nomeFile = nomeFile + ".plt";
			}
			removeFileExecute = ch.isSelected();
			newFile = new File(
					getFile().getAbsolutePath() + File.separator + "Results" + File.separator + nomeFile);
			// A name counts as taken when the file already exists in Results or when a plt node
			// with that name is already shown in the result category.
			boolean exist = newFile.exists();
			if (!exist) {
				Enumeration children = this.hash.get(Type.MODELICARESULT).children();
				while (children.hasMoreElements()) {
					Object t = children.nextElement();
					if ((t instanceof PltNode)) {
						String namePlt = t.toString();
						if (namePlt.equals(nomeFile)) {
							exist = true;
							break;
						}
					}
				}
			}
			if (exist) {
				JOptionPane.showMessageDialog(getMain(), "The file already exists, please change the name");
				continue;
			}
			// Reset on each pass, so after the loop error holds only a failed delete of the
			// original; a copy error makes the loop ask again instead.
			error = null;
			try {
				String firstPart = plt.getFile().getAbsolutePath();
				// Base path for the result files that sit beside the plt: the last eight
				// characters are cut, and each extension in GETEXTENTIONRESULT is appended to find
				// the files to delete.
				firstPart = firstPart.substring(0, firstPart.length() - 8);
				EditorWindow2.copyFile(plt.getFile(), newFile);
				if (removeFileExecute) {
					boolean done = EditorWindow2.deleteDirectory(plt.getFile());
					if (!done) {
						error = "Impossible delete file";
					}
					for (int i = 0; i < EditorWindow2.GETEXTENTIONRESULT.length; i++) {
						File f = new File(firstPart + EditorWindow2.GETEXTENTIONRESULT[i]);
						if (f.exists()) {
							EditorWindow2.deleteDirectory(f);
						}
					}
				}
				exit = true;
			} catch (IOException e) {
				// a failed copy asks for the name again
				error = e.getMessage();
				e.printStackTrace();
			}
		} while (!exit);
		if (error != null) {
			JOptionPane.showMessageDialog(getMain(), error, "Error", 0);
		}
		boolean exp = false;
		// The expansion state is read before removal, because a removed node's path is no longer
		// in the tree.
		if (this.jTree.isExpanded(getPathFromNode(plt))) {
			exp = true;
		}
		// The node leaves arrayPltNode and is re-added only under the result category.
		this.model.removeNodeFromParent(plt);
		this.arrayPltNode.remove(plt);
		plt.savePltInModelicaResult(newFile);
		this.hash.get(Type.MODELICARESULT).add(plt);
		if (exp) {
			this.jTree.expandPath(getPathFromNode(plt));
		}
		// When the temporary files were kept, a rescan lists them in the tree again.
		if (!removeFileExecute) {
			loadFiles();
		}
		repaintTree();
	}

	/**
	 * Asks for confirmation (option type 0, YES_NO_OPTION); any answer other than Yes (0) returns.
	 * Each node kind is cleaned up first: Modelica classes leave omc and their editors, plt series
	 * leave every chart, and other files close their frames. Then the file goes from disk and the
	 * node leaves the tree.
	 */
	private void deleteFile(FileNode mfn) {
		int choice = JOptionPane.showConfirmDialog(
				getMain(), new StringBuilder().append("Deleting file ").append(mfn.getFile().getName())
						.append(".\nAre you sure?").toString(),
				"Deleting file", 0, 1);
		if (choice != 0) {
			return;
		}
		if ((mfn instanceof ModelicaFileNode)) {
			// jEdit views editing the file are closed before it disappears from disk.
			View[] views = jEdit.getViews();
			for (int i = 0; i < views.length; i++) {
				if (views[i].getBuffer().getFile().equals(mfn.getFile())) {
					jEdit.closeView(views[i]);
				}
			}
			// Deleting a package.mo stands for deleting its whole package, so the target becomes
			// the parent node and its directory.
			if (mfn.getFile().getName().equals("package.mo")) {
				mfn = (FileNode) ((ModelicaFileNode) mfn).getParent();
			}
			ModelicaFileNode node = (ModelicaFileNode) mfn;
			Enumeration<JInternalModelica> modelicaFrames = this.arrayModelica.elements();
			JInternalModelica m = null;
			String refDelete = node.getRef();
			while (modelicaFrames.hasMoreElements()) {
				m = modelicaFrames.nextElement();
				if (m == null) {
					continue;
				}
				// Editors on the deleted class or on a class nested in it are closed unsaved. For
				// example, deleting "P.A" closes an editor on "P.A.B".
				if (isRefOrNested(m.getRef(), refDelete)) {
					m.forceClose();
					continue;
				}
				// Editors on a class that contains the deleted one, such as "P" when deleting
				// "P.A", are kept. With YES_NO_CANCEL (1), Yes saves, No continues unsaved, and
				// Cancel (2) aborts the whole deletion.
				if (isRefOrNested(refDelete, m.getRef())) {
					int saveChoice = JOptionPane.showConfirmDialog(
							getMain(),
							new StringBuilder().append("I found an open istance (").append(m.getRef())
									.append(") of textual editor")
									.append(" containing the root class of what you are deleting.\n")
									.append("This will cause instability. You have to save ").append(m.getRef())
									.append(" or you will lose your work.").append("\nDo you want to save?")
									.toString(),
							"Saving", 1, 2);
					if (saveChoice == 0) {
						m.save();
					} else if (saveChoice == 2) {
						return;
					}
				}
			}
			try {
				// A connection failure is only printed; the file and the tree node are still
				// removed below.
				this.omc.deleteClass(refDelete);
			} catch (ConnectException e) {
				e.printStackTrace();
			}
			// Removes the matching node from the Modelica classes branch, found by the segment
			// list of the deleted ref, when one is shown there.
			ModelicaNode nn = this.modelicaModelsNode.getModelicaNodeFromRef(StringHandler.getStringPoint(refDelete));
			if (nn != null) {
				this.model.removeNodeFromParent(nn);
			}
		} else if ((mfn instanceof PltNode)) {
			PltNode plt = (PltNode) mfn;
			// Every series of this plt is taken out of every panel of every result frame before
			// the file goes away.
			ArrayList<ModelicaResultTreeNode> array = plt.getArrayNode();
			for (int j = 0; j < this.arrayResult.size(); j++) {
				for (int k = 0; k < this.arrayResult.get(j).getArrayPanel().size(); k++) {
					for (int i = 0; i < array.size(); i++) {
						if (this.arrayResult.get(j).getArrayPanel().get(k)
								.contains(array.get(i).getXYSeries())) {
							this.arrayResult.get(j).getArrayPanel()
									.get(k).removeSeries(array.get(i).getXYSeries());
						}
					}
				}
			}
			// The sibling result files are removed only for plts that live in the Temp folder.
			if (mfn.getFile().getParentFile().equals(getDirTemp())) {
				String firstPart = plt.getFile().getAbsolutePath();
				firstPart = firstPart.substring(0, firstPart.length() - 8);
				for (int i = 0; i < EditorWindow2.GETEXTENTIONRESULT.length; i++) {
					File f = new File(firstPart + EditorWindow2.GETEXTENTIONRESULT[i]);
					if (f.exists()) {
						EditorWindow2.deleteDirectory(f);
					}
				}
			}
			this.arrayPltNode.remove(plt);
		} else if ((mfn instanceof DefaultFileNode)) {
			// Frames showing this file are closed, so none keeps editing a deleted file.
			for (int i = 0; i < this.frameUnderProject.size(); i++) {
				if (((this.frameUnderProject.get(i) instanceof AbstractJInternalFrameFile))
						&& (((AbstractJInternalFrameFile) this.frameUnderProject.get(i)).getFile()
								.equals(mfn.getFile()))) {
					this.frameUnderProject.get(i).doDefaultCloseAction();
				}
			}
		}
		// A file that cannot be deleted now is queued for close to retry; loadFiles skips it
		// meanwhile.
		boolean done = EditorWindow2.deleteDirectory(mfn.getFile());
		if (!done) {
			getArrayToDelete().add(mfn.getFile());
		}
		if ((mfn instanceof MutableTreeNode)) {
			this.model.removeNodeFromParent((MutableTreeNode) mfn);
		} else {
			repaintTree();
		}
	}

	/**
	 * Deletes a class from omc and the tree. Nested classes are removed from their root's saved
	 * file, while root classes may take their file or folder along, as decided by
	 * ModelicaHelper.getHowSaveFile. With fromuser set, it first asks for confirmation.
	 */
	private void removeClass(ModelicaNode modelicaNode, boolean fromuser) throws ConnectException {
		if (fromuser) {
			int choice = JOptionPane.showConfirmDialog(
					getMain(), new StringBuilder().append("Deleting class ").append(modelicaNode.getName())
							.append(".\nAre you sure?").toString(),
					"Deleting class", 0, 1);
			if (choice != 0) {
				return;
			}
		}
		// Editors on classes that contain the deleted one; they are refreshed once omc has
		// changed.
		ArrayList<JInternalModelica> ms = new ArrayList<JInternalModelica>();
		// With an empty name no editors are scanned or closed.
		if ((modelicaNode.getName() != null) && (modelicaNode.getName().length() > 0)) {
			Enumeration<JInternalModelica> modelicaFrames = this.arrayModelica.elements();
			JInternalModelica m = null;
			String refDelete = modelicaNode.getName();
			while (modelicaFrames.hasMoreElements()) {
				m = modelicaFrames.nextElement();
				if (m == null) {
					continue;
				}
				if (isRefOrNested(m.getRef(), refDelete)) {
					m.forceClose();
					continue;
				}
				if (isRefOrNested(refDelete, m.getRef())) {
					ms.add(m);
					int saveChoice = JOptionPane.showConfirmDialog(
							getMain(),
							new StringBuilder().append("I found an open istance (").append(m.getRef())
									.append(") of textual editor")
									.append(" containing the root class of what you are deleting.\n")
									.append("This will cause instability. You have to save ").append(m.getRef())
									.append(" or you will lose your work.").append("\nDo you want to save?")
									.toString(),
							"Saving", 1, 2);
					if (saveChoice == 0) {
						m.save();
					} else if (saveChoice == 1) {
						// Unlike deleteFile, No here restores the editor's backup instead of
						// leaving its unsaved text.
						m.restoreBackup();
					} else if (saveChoice == 2) {
						return;
					}
				}
			}
		}
		View[] views = jEdit.getViews();
		// The source file and, below, the save mode are read before deleteClass, while the class
		// still exists in omc.
		File fileToDelete = new File(this.omc.getSourceFile(modelicaNode.getName()));
		Enumeration children = this.modelicaModelsNode.children();
		ModelicaNode modelicaRootParentNode = null;
		while (children.hasMoreElements()) {
			Object t = children.nextElement();
			if (!(t instanceof ModelicaNode)) {
				continue;
			}
			modelicaRootParentNode = (ModelicaNode) t;
			// Finds the root class that is the deleted class or contains it; if no root matches,
			// the method returns without touching omc or disk.
			if (isRefOrNested(modelicaNode.getName(), modelicaRootParentNode.getName())) {
				break;
			}
			modelicaRootParentNode = null;
		}
		if (modelicaRootParentNode == null) {
			return;
		}
		int retValue = ModelicaHelper.getHowSaveFile(modelicaNode.getName(), this.omc);
		boolean delete = this.omc.deleteClass(modelicaNode.getName());
		if (!delete) {
			JOptionPane.showMessageDialog(getMain(), "An error occured with omc", "Empty file error", 0);
			return;
		}
		// For a nested class the root is saved, so its file is rewritten without the class; a
		// deleted root instead has its own editor closed.
		if (modelicaRootParentNode != modelicaNode) {
			this.omc.save(modelicaRootParentNode.getName());
		} else {
			JInternalModelica modelicaFrame = this.arrayModelica.get(modelicaNode.getName());
			if (modelicaFrame != null) {
				modelicaFrame.forceClose();
			}
		}
		// Return codes 2 and 7 remove the folder that holds the source file, 3 and 6 remove the
		// file itself, and 1, 4 and 5 leave the disk unchanged.
		switch (retValue) {
		case 4:
			break;
		case 2:
			removeClassHelper(fileToDelete.getParentFile());
			break;
		case 3:
			removeClassHelper(fileToDelete);
			break;
		case 5:
			break;
		case 6:
			removeClassHelper(fileToDelete);
			break;
		case 7:
			removeClassHelper(fileToDelete.getParentFile());
			break;
		case 1:
			break;
		}
		for (int i = 0; i < ms.size(); i++) {
			ms.get(i).refresh(true);
		}
		// Closes jEdit views still showing the removed source file.
		for (int i = 0; i < views.length; i++) {
			if (views[i].getBuffer().getFile().equals(fileToDelete)) {
				jEdit.closeView(views[i]);
			}
		}
		this.model.removeNodeFromParent(modelicaNode);
		repaintTree();
	}

	/**
	 * Deletes f or queues it for close, then drops its node from the Modelica files branch when
	 * one is shown.
	 */
	private void removeClassHelper(File f) {
		boolean done = EditorWindow2.deleteDirectory(f);
		if (!done) {
			getArrayToDelete().add(f);
		}
		ModelicaFileNode node = getFileNodeFromFile(f);
		if (node != null) {
			this.model.removeNodeFromParent(node);
		}
	}

	/**
	 * True when ref equals outer or lies inside it: ("A.B", "A") and ("A", "A") are true, while
	 * ("AB", "A") is false because of the required dot.
	 */
	private static boolean isRefOrNested(String ref, String outer) {
		return ref.equals(outer) || ref.startsWith(outer + ".");
	}

	private ArrayList<File> getArrayToDelete() {
		if (this.arrayFileToDelete == null) {
			this.arrayFileToDelete = new ArrayList<File>();
		}
		return this.arrayFileToDelete;
	}

	/**
	 * Depth-first search of ModelicaFileNode children. It descends only into a node whose path is
	 * a folder prefix of f, for example into "Modelica/P" when looking for "Modelica/P/Q.mo".
	 * Children not yet loaded into the tree are not found, and null is returned.
	 */
	private ModelicaFileNode getFileNodeFromFile(File f, DefaultMutableTreeNode files) {
		Enumeration iter = files.children();
		while (iter.hasMoreElements()) {
			Object t = iter.nextElement();
			if (!(t instanceof ModelicaFileNode)) {
				continue;
			}
			ModelicaFileNode node = (ModelicaFileNode) t;
			if (f.equals(node.getFile())) {
				return node;
			}
			if (f.getAbsolutePath().startsWith(node.getFile().getAbsolutePath() + File.separator)) {
				return getFileNodeFromFile(f, node);
			}
		}
		return null;
	}

	/**
	 * Searches from the Modelica files category.
	 */
	private ModelicaFileNode getFileNodeFromFile(File f) {
		return getFileNodeFromFile(f, this.hash.get(Type.MODELICAFILE));
	}

	/**
	 * User-driven entry: asks for the name and kind through the add-class dialog.
	 */
	private void addClass(ModelicaNode modelicaNode) throws Exception {
		addClass(modelicaNode, null, ModelicaCreateOptions.FROMUSER);
	}

	/**
	 * Creates class nomeMod inside modelicaNode, or as a new top-level file when no root class
	 * contains modelicaNode. It warns about editors on enclosing classes and loops until the name
	 * is accepted. It then picks the file to write, writes the class text there and reloads it
	 * into omc. A non-user op always creates a non-structured Package with the given name and
	 * returns on any rejected name.
	 */
	private void addClass(ModelicaNode modelicaNode, String name, ModelicaCreateOptions op) throws Exception {
		ArrayList<JInternalModelica> ms = new ArrayList<JInternalModelica>();
		if (modelicaNode.getName() != null) {
			ArrayList<String> stringsPoint = StringHandler.getStringPoint(modelicaNode.getName());
			if (stringsPoint.size() > 0) {
				String completeRef = "";
				// Checks each prefix of the parent name for an open editor: for "A.B" it looks up
				// "A" and then "A.B". Yes saves, No restores the backup, and Cancel aborts.
				while (stringsPoint.size() > 0) {
					completeRef = completeRef + stringsPoint.get(0);
					JInternalModelica m = this.arrayModelica.get(completeRef);
					if (m != null) {
						ms.add(m);
						int result = JOptionPane.showConfirmDialog(
								getMain(),
								new StringBuilder().append("I found an open istance (").append(completeRef)
										.append(") of textual editor")
										.append(" containing the root class of what you are creating.\n")
										.append("This will cause instability. You have to save ").append(completeRef)
										.append(" or you will lose your work.").append("\nDo you want to save?")
										.toString(),
								"Saving", 1, 2);
						if (result == 0) {
							m.save();
						} else if (result == 1) {
							m.restoreBackup();
						} else if (result == 2) {
							return;
						}
					}
					stringsPoint.remove(0);
					completeRef = completeRef + ".";
				}
			}
		}
		Enumeration children = this.modelicaModelsNode.children();
		ModelicaNode modelicaRootParentNode = null;
		while (children.hasMoreElements()) {
			Object tempNode = children.nextElement();
			if (!(tempNode instanceof ModelicaNode)) {
				continue;
			}
			modelicaRootParentNode = (ModelicaNode) tempNode;
			// The root class that is modelicaNode or contains it; null means the new class becomes
			// a new top-level file in the Modelica folder.
			if (isRefOrNested(modelicaNode.getName(), modelicaRootParentNode.getName())) {
				break;
			}
			modelicaRootParentNode = null;
		}
		boolean structed = false;
		boolean wrongName = false;
		String nomeMod = null;
		OMCProxy.IsWhat typeWanted = OMCProxy.IsWhat.Class;
		do {
			if (op == ModelicaCreateOptions.FROMUSER) {
				// The first pass resets the dialog and offers the preset name; after a rejected
				// name it passes no reset and no name. A return value of 2 ends the method with
				// nothing created.
				AddClassDialog dialog = showDialogAddClass(wrongName == false, wrongName == true ? null : name);
				if (dialog.getReturnValue() == 2) {
					return;
				}
				wrongName = false;
				typeWanted = dialog.getTypeWanted();
				nomeMod = dialog.getName();
				structed = dialog.isStructed();
				if (nomeMod == null) {
					return;
				}
			} else {
				if (wrongName) {
					return;
				}
				nomeMod = name;
				typeWanted = OMCProxy.IsWhat.Package;
				structed = false;
			}
			// A top-level name whose folder or .mo file in the Modelica folder is still queued for
			// deletion is rejected.
			if (modelicaRootParentNode == null) {
				boolean cont = false;
				for (int i = 0; i < getArrayToDelete().size(); i++) {
					File f = getArrayToDelete().get(i);
					File dir = new File(getFile() + File.separator + "Modelica");
					if (f.getParentFile().equals(dir)) {
						if ((f.isDirectory()) && (f.getName().equals(nomeMod))) {
							cont = true;
							break;
						}
						if ((f.isFile()) && (f.getName().equals(nomeMod + ".mo"))) {
							cont = true;
							break;
						}
					}
				}
				if (cont) {
					wrongName = true;
					JOptionPane
							.showMessageDialog(
									getMain(), new StringBuilder()
											.append("Exist the file with the name: ").append(nomeMod)
											.append("\nthat will be delete on exit").toString(),
									"Error", 0);
					continue;
				}
			}
			// A name with more than one segment, for example "A.B", is rejected because it
			// contains a point.
			if (StringHandler.getStringPoint(nomeMod).size() != 1) {
				JOptionPane.showMessageDialog(
						getMain(), new StringBuilder().append("There is a point in ").append(nomeMod)
								.append("\nIt's not allowed").toString(),
						"Error", 0);
				wrongName = true;
			} else if (nomeMod.equals("package")) {
				wrongName = true;
			} else {
				String classEx;
				if (modelicaRootParentNode != null) {
					classEx = modelicaNode.getName() + "." + nomeMod;
				} else {
					classEx = nomeMod;
				}
				// The check uses the full name, for example "P.New" under P. Only a user answering
				// Yes (0) gets another try; otherwise the method returns without creating the
				// class.
				if (this.omc.existClass(classEx)) {
					int result = JOptionPane.showConfirmDialog(getMain(),
							"There is a class with the same name\nDo you want change name?", "Error", 0, 0);
					if ((result == 0) && (op == ModelicaCreateOptions.FROMUSER)) {
						wrongName = true;
					} else {
						return;
					}
				}
			}
		} while (wrongName);
		File file;
		if (modelicaRootParentNode == null) {
			file = new File(getFile().getAbsolutePath() + File.separator + "Modelica");
		} else {
			file = new File(this.omc.getSourceFile(modelicaNode.getName()));
		}
		File fileWhatToSave = null;
		boolean replaceAllText = false;
		// Top level: the class goes into omc, and a new file is created for it, either
		// <name>/package.mo for a structured package or <name>.mo. A plain file already holding
		// the folder name raises an IOException.
		if (modelicaRootParentNode == null) {
			this.omc.createModel(nomeMod);
			replaceAllText = true;
			if ((typeWanted == OMCProxy.IsWhat.Package) && (structed)) {
				File f = new File(file.getAbsolutePath() + File.separator + nomeMod);
				if ((f.exists()) && (!f.isDirectory())) {
					throw new IOException("The file: " + f.getAbsolutePath() + " exists");
				}
				if (!f.exists()) {
					f.mkdir();
				}
				fileWhatToSave = new File(f.getAbsolutePath() + File.separator + "package.mo");
				fileWhatToSave.createNewFile();
			} else {
				fileWhatToSave = new File(file.getAbsolutePath() + File.separator + nomeMod + ".mo");
				fileWhatToSave.createNewFile();
			}
		} else {
			// Nested: codes 1, 3, 4, 5 and 6 write into the parent's own source file. Codes 2 and
			// 7 create a file or folder beside it for a package, or use package.mo in its folder
			// for any other kind. Any other code returns.
			this.omc.newModel(nomeMod, modelicaNode.getName());
			int retval = ModelicaHelper.getHowSaveFile(modelicaNode.getName(), this.omc);
			if ((retval != 1) && (retval != 3) && (retval != 5) && (retval != 6) && (retval != 4)) {
				if ((retval == 2) || (retval == 7)) {
					if (typeWanted == OMCProxy.IsWhat.Package) {
						replaceAllText = true;
						if (structed) {
							File f = new File(file.getParent() + File.separator + nomeMod);
							if ((f.exists()) && (!f.isDirectory())) {
								throw new IOException("The file: " + f.getAbsolutePath() + " exists");
							}
							if (!f.exists()) {
								f.mkdir();
							}
							fileWhatToSave = new File(f.getAbsolutePath() + File.separator + "package.mo");
							fileWhatToSave.createNewFile();
						} else {
							fileWhatToSave = new File(file.getParent() + File.separator + nomeMod + ".mo");
							fileWhatToSave.createNewFile();
						}
					} else {
						fileWhatToSave = new File(file.getParent() + File.separator + "package.mo");
					}
				} else {
					return;
				}
			} else {
				fileWhatToSave = file;
			}
		}
		// Editing inside an existing file: the class is spliced in through a second, temporary omc
		// so that the rest of the file's text is kept.
		if (!replaceAllText) {
			// File.createTempFile rejects prefixes under three characters, so names shorter than
			// four get "___" appended.
			File fileTemp = File.createTempFile(
					modelicaNode.getName().length() < 4 ? new StringBuilder().append(modelicaNode.getName())
							.append("___").toString() : modelicaNode.getName(),
					".mot", getDirTemp());
			fileTemp.deleteOnExit();
			EditorWindow2.copyFile(fileWhatToSave, fileTemp);
			getMain().getOmcTemp().loadFile(fileTemp);
			String prefix = modelicaNode.getName();
			boolean find = true;
			// Walks up the parent name while each prefix still has fileWhatToSave as its source.
			// For "A.B.C" with A in A/package.mo and both B and C in A/B.mo, it stops at "A" and
			// base becomes "B.C". When every prefix shares the file, base is the whole name.
			while ((find) && (prefix != null)) {
				File f = new File(this.omc.getSourceFile(prefix));
				if (!f.equals(fileWhatToSave)) {
					find = false;
					break;
				}
				if (prefix.lastIndexOf('.') != -1) {
					prefix = modelicaNode.getName().substring(0, prefix.lastIndexOf('.'));
				} else {
					prefix = null;
				}
			}
			String base;
			if (!find) {
				base = modelicaNode.getName().substring(prefix.length() + 1, modelicaNode.getName().length());
			} else {
				base = modelicaNode.getName();
			}
			getMain().getOmcTemp().newModel(nomeMod, base);
			String textComplete = base + "." + nomeMod;
			getMain().getOmcTemp().setSourceFile(textComplete, fileTemp);
			getMain().getOmcTemp().save(base);
			getMain().getOmcTemp().loadFile(fileTemp);
			// The temporary omc reports where the new class sits in the temp copy; that span is
			// replaced with the text from getClassToSend before the copy is written back.
			ClassInformation info = getMain().getOmcTemp().getClassInformation(textComplete);
			ArrayList<String> ar = new ArrayList<String>(1);
			ar.add(getClassToSend(typeWanted, nomeMod));
			ReplaceTextInFile.replace(fileTemp, ar, info.getStartLine(), info.getStartColumn(), info.getEndLine(),
					info.getEndColumn());
			getMain().getOmcTemp().clear();
			getMain().getOmcTemp().quit();
			EditorWindow2.copyFile(fileTemp, fileWhatToSave);
			fileTemp.delete();
		} else {
			// A freshly created file is filled entirely with the new class text.
			ReplaceTextInFile.replace(fileWhatToSave, getClassToSend(typeWanted, nomeMod));
		}
		// Reloads the new file, or the root's source file, so the main omc sees the new class.
		if (modelicaRootParentNode == null) {
			getOmc().loadFile(fileWhatToSave);
		} else {
			getOmc().loadFile(new File(this.omc.getSourceFile(modelicaRootParentNode.getName())));
		}
		for (int i = 0; i < ms.size(); i++) {
			ms.get(i).refresh(true);
		}
		modelicaNode.chargeNode();
		// A new top-level file needs a rescan to get a tree node; otherwise only the folder node
		// that holds the written file is reloaded.
		if (modelicaRootParentNode == null) {
			loadFiles();
		} else {
			ModelicaFileNode node = getFileNodeFromFile(fileWhatToSave.getParentFile());
			if (node != null) {
				node.loadFileNode();
			}
		}
		repaintTree();
	}

	/**
	 * Reloads the file behind mfn into omc, refreshes or closes editors on classes inside its ref,
	 * and rebuilds that root class's subtree with its expanded paths kept.
	 */
	private void loadFileModelicaAndRedrawTree(ModelicaFileNode mfn) throws ConnectException {
		// A folder is turned into its package.mo by loadFileModelica.
		loadFileModelica(mfn.getParentFile());
		for (int i = 0; i < this.frameUnderProject.size(); i++) {
			if (!(this.frameUnderProject.get(i) instanceof JInternalModelica)) {
				continue;
			}
			JInternalModelica modelica = (JInternalModelica) this.frameUnderProject.get(i);
			if (isRefOrNested(modelica.getRef(), mfn.getRef())) {
				// An editor whose class survived the reload is refreshed; one whose class vanished
				// is closed.
				if (this.omc.existClass(modelica.getRef())) {
					modelica.refresh(true);
				} else {
					modelica.forceClose();
				}
			}
		}
		ArrayList<String> refs = StringHandler.getStringPoint(mfn.getRef());
		ArrayList<String> refs2 = new ArrayList<String>();
		if (refs.size() == 0) {
			return;
		}
		// Only the first segment is used, so the whole root class node is rebuilt.
		refs2.add(refs.get(0));
		ModelicaNode node = this.modelicaModelsNode.getModelicaNodeFromRef(refs2);
		if (node == null) {
			return;
		}
		ArrayList<TreePath> expands = getExpandedPathFromNode(node);
		node.chargeNode(expands);
	}

	/**
	 * Entry for a file path; a file with no node in the Modelica files branch is ignored.
	 */
	public void reloadFileModelicaInOMC(File selectedFile) throws ConnectException {
		ModelicaFileNode mfn = getFileNodeFromFile(selectedFile);
		if (mfn == null) {
			return;
		}
		loadFileModelicaAndRedrawTree(mfn);
		for (int i = 0; i < this.frameUnderProject.size(); i++) {
			if ((this.frameUnderProject.get(i) instanceof JInternalModelica)) {
				JInternalModelica modelica = (JInternalModelica) this.frameUnderProject.get(i);
				if (isRefOrNested(modelica.getRef(), mfn.getRef())) {
					if (this.omc.existClass(modelica.getRef())) {
						modelica.refresh(true);
					} else {
						modelica.forceClose();
					}
				}
			}
		}
	}

	public void removeNode(MutableTreeNode childAt) {
		this.model.removeNodeFromParent(childAt);
	}

	/**
	 * Collapsing before expanding makes the will-expand listener fire again, so lazily loaded
	 * nodes reload their content.
	 */
	public void expand(ArrayList<TreePath> expands) {
		if (expands == null) {
			return;
		}
		for (int j = 0; j < expands.size(); j++) {
			TreePath path = expands.get(j);
			this.jTree.collapsePath(path);
			this.jTree.expandPath(path);
		}
	}

	/**
	 * Depth-first and parent before children, so expanding the result in list order opens outer
	 * paths first; collapsed children are skipped with their whole subtree.
	 */
	public ArrayList<TreePath> getExpandedPathFromNode(DefaultMutableTreeNode node) {
		ArrayList<TreePath> expanded = new ArrayList<TreePath>();
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			Object t = children.nextElement();
			if ((t instanceof DefaultMutableTreeNode)) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) t;
				if (this.jTree.isExpanded(getPathFromNode(child))) {
					expanded.add(getPathFromNode(child));
					expanded.addAll(getExpandedPathFromNode(child));
				}
			}
		}
		return expanded;
	}

	/**
	 * A folder stands for its package, so its package.mo is loaded instead.
	 */
	private boolean loadFileModelica(File f) throws ConnectException {
		if (f.isDirectory()) {
			f = new File(f.getAbsolutePath() + File.separator + "package.mo");
		}
		return this.omc.loadFile(f);
	}

	private boolean isLoadModelicaFile() {
		return this.loadedModelicaFile;
	}

	/**
	 * Clears omc and loads libraries and project files again. The two Modelica branches are
	 * collapsed first and re-expanded only when they still have children. The selected frame is
	 * then redrawn against the new omc state.
	 */
	public void reloadAllModelicaFiles() throws ConnectException {
		TreePath pathLN = getPathFromNode(this.modelicaLibraryNode);
		TreePath pathMN = getPathFromNode(this.modelicaModelsNode);
		boolean exLN = this.jTree.isExpanded(pathLN);
		boolean exMN = this.jTree.isExpanded(pathMN);
		if (exLN) {
			this.jTree.collapsePath(pathLN);
		}
		if (exMN) {
			this.jTree.collapsePath(pathMN);
		}
		getOmc().clear();
		loadAllModelicaFiles();
		if ((exLN) && (this.modelicaLibraryNode.getChildCount() > 0)) {
			this.jTree.expandPath(getPathFromNode(this.modelicaLibraryNode));
		}
		if ((exMN) && (this.modelicaModelsNode.getChildCount() > 0)) {
			this.jTree.expandPath(getPathFromNode(this.modelicaModelsNode));
		}
		for (int i = 0; i < getFrameUnderProject().size(); i++) {
			if (getFrameUnderProject().get(i).isSelected()) {
				if ((getFrameUnderProject().get(i) instanceof JInternalModelica)) {
					((JInternalModelica) getFrameUnderProject().get(i)).redraw();
				} else if ((getFrameUnderProject().get(i) instanceof View)) {
					if (((View) getFrameUnderProject().get(i)).getModelica() != null) {
						((View) getFrameUnderProject().get(i)).getModelica().chargeListModel();
					}
				}
			}
		}
		repaintTree();
	}

	/**
	 * Loads the libraries first, then each top-level entry of the Modelica files category; nested
	 * files are reached through their folder's package.mo.
	 */
	private void loadAllModelicaFiles() throws ConnectException {
		this.modelicaLoadedLibrary.clear();
		loadLibraryModelica();
		Enumeration children = this.hash.get(Type.MODELICAFILE).children();
		while (children.hasMoreElements()) {
			Object t = children.nextElement();
			if ((t instanceof ModelicaFileNode)) {
				ModelicaFileNode node = (ModelicaFileNode) t;
				// loadFile answers false on failure; an error is logged for that file.
				boolean e = loadFileModelica(node.getFile());
				if (!e) {
					logger_2.out.error(new StringBuilder().append("Can't load: ").append(node.getFile()).toString());
				}
			}
		}
		this.loadedModelicaFile = true;
	}

	/**
	 * Loads the standard library when the project enables it, then each configured library.
	 * Library paths are resolved against the project folder, folders become their package.mo, and
	 * missing files or failed loads are skipped silently.
	 */
	private void loadLibraryModelica() throws ConnectException {
		if ((getProperties().isLoadStandardLibrary() != null)
				&& (Boolean.valueOf(getProperties().isLoadStandardLibrary().booleanValue()).booleanValue())) {
			loadStandardLibrary();
			this.modelicaLoadedLibrary.add("Modelica");
		}
		ArrayList<File> libraries = getProperties().getLibrary();
		for (int i = 0; i < libraries.size(); i++) {
			File f = EditorWindow2.getFileFromRelative(libraries.get(i).getPath(), this.file.getAbsolutePath());
			if (f.exists()) {
				if (f.isDirectory()) {
					f = new File(f.getAbsolutePath() + File.separator + "package.mo");
				}
				boolean ok = this.omc.loadFile(f);
				if (ok) {
					String key = null;
					if (f.isDirectory()) {
						key = f.getName();
					} else if (f.getName().equals("package.mo")) {
						key = f.getParentFile().getName();
						f = f.getParentFile();
					} else {
						key = f.getName().substring(0, f.getName().length() - 3);
					}
					this.modelicaLoadedLibrary.add(key);
				}
			}
		}
	}

	private void loadStandardLibrary() throws ConnectException {
		this.omc.getStandardLibrary();
	}

	public void repaintTree() {
		// On the event thread the update runs at once; waiting there would only freeze the UI.
		if (SwingUtilities.isEventDispatchThread()) {
			this.jTree.updateUI();
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JInternalProject.this.jTree.updateUI();
				// notify must be called while holding the tree's monitor; if the update finishes
				// before the caller starts waiting, the 500 ms timeout ends the wait.
				synchronized (JInternalProject.this.jTree) {
					JInternalProject.this.jTree.notify();
				}
			}
		});
		// Blocks this caller until the event-thread update signals or 500 ms pass.
		synchronized (this.jTree) {
			try {
				this.jTree.wait(500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the path by walking parents up to the root and prepending each one: for root,
	 * Modelica, node the path is [root, Modelica, node].
	 */
	private static TreePath getPathFromNode(DefaultMutableTreeNode node) {
		ArrayList<Object> t = new ArrayList<Object>();
		TreeNode n = node;
		t.add(node);
		while (n.getParent() != null) {
			n = n.getParent();
			t.add(0, n);
		}
		return new TreePath(t.toArray());
	}

	/**
	 * A category node is made for every Type, but only MODELICAFILE, SFC, LD, DICTIONARY,
	 * CONNECTIONS and MODELICARESULT are attached. loadFiles must run before loadDictionary, which
	 * reads the dictionary nodes it creates.
	 */
	private void caricaNodiPrincipali() {
		this.modelicaLibraryNode = new ModelicaNode(this, "Used external packages", this.omc, getRenderModelica(),
				true, true);
		// A placeholder child makes the library node expandable before omc is queried; its
		// expansion calls chargeNode.
		this.modelicaLibraryNode.add(new DefaultMutableTreeNode("Loading"));
		this.hash = new Hashtable<Type, DefaultMutableTreeNode>();
		for (int i = 0; i < Type.values().length; i++) {
			this.hash.put(Type.values()[i], new DefaultMutableTreeNode(Type.values()[i]));
		}
		this.modelica = new DefaultMutableTreeNode("Modelica");
		DefaultMutableTreeNode iec61131 = new DefaultMutableTreeNode("IEC61131-3");
		this.root.add(this.modelica);
		this.root.add(iec61131);
		this.modelica.add(this.modelicaLibraryNode);
		this.modelicaModelsNode = new ModelicaNode(this, "Modelica classes", this.omc, getRenderModelica(), false, true);
		this.modelica.add(this.modelicaModelsNode);
		this.modelica.add((MutableTreeNode) this.hash.get(Type.MODELICAFILE));
		iec61131.add((MutableTreeNode) this.hash.get(Type.SFC));
		iec61131.add((MutableTreeNode) this.hash.get(Type.LD));
		iec61131.add((MutableTreeNode) this.hash.get(Type.DICTIONARY));
		iec61131.add((MutableTreeNode) this.hash.get(Type.CONNECTIONS));
		this.root.add((MutableTreeNode) this.hash.get(Type.MODELICARESULT));
		loadFiles();
		loadDictionary();
	}

	/**
	 * Creates the project folder and its four subfolders when missing, then lists each folder one
	 * level deep. Each file goes under the category node of its type; types without directories
	 * are skipped, and a file whose node already exists is not added twice.
	 */
	public void loadFiles() {
		String[] directories = { "", "Modelica", "IEC61131", "Results", "Temp" };
		// Null means ask for each misplaced file. Yes with "Don't ask me again" sets true, so
		// later misplaced files move without a prompt; No with it sets false, so later ones are
		// left in place.
		Boolean reOrganize = null;
		for (int i = 0; i < directories.length; i++) {
			File fileDir = new File(
					this.file.getAbsolutePath() + (directories[i].length() > 0 ? File.separator + directories[i] : ""));
			if (!fileDir.exists()) {
				fileDir.mkdir();
			}
		}
		for (int j = 0; j < directories.length; j++) {
			File fileDir = new File(
					this.file.getAbsolutePath() + (directories[j].length() > 0 ? File.separator + directories[j] : ""));
			File[] files = fileDir.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (!getArrayToDelete().contains(files[i])) {
					// Properties.xml in the project root is the project's own settings file and is
					// not listed.
					if ((!directories[j].equals("")) || (!files[i].getName().equals("Properties.xml"))) {
						File fileToRead = files[i];
						Type t = EditorWindow2.verifyTypeFile(fileToRead);
						ArrayList<String> rightDirs = t.getDirectories();
						if (rightDirs != null) {
							boolean positionErr = true;
							// An empty directory list accepts the file in any folder; otherwise
							// the folder must be one of the listed ones.
							if (rightDirs.size() != 0) {
								for (int k = 0; k < rightDirs.size(); k++) {
									if (directories[j].equals(rightDirs.get(k))) {
										positionErr = false;
									}
								}
							} else {
								positionErr = false;
							}
							if (positionErr) {
								JCheckBox b = new JCheckBox("Don't ask me again");
								String text = new StringBuilder().append("<html>Find ").append(fileToRead.getName())
										.append(" in wrong position (./").append(directories[j]).append(")<br>")
										.append("It would have to be in ./").append(rightDirs.get(0))
										.append("<br>").append("Do you want move this file?</html>").toString();
								JLabel lab = new JLabel(text);
								lab.setToolTipText(text);
								JPanel p = new JPanel();
								p.setLayout(new BorderLayout());
								p.add(lab, "Center");
								p.add(b, "South");
								if ((reOrganize == null) || (Boolean.valueOf(reOrganize.booleanValue()).booleanValue())) {
									int result = 0;
									if (reOrganize == null) {
										result = JOptionPane.showConfirmDialog(this.main, p, "Warning", 0, 1);
									}
									if (result == 1) {
										if (b.isSelected()) {
											reOrganize = new Boolean(false);
										}
									} else if (result == 0) {
										if (b.isSelected()) {
											reOrganize = new Boolean(true);
										}
										// The target is the first listed folder; an empty name
										// means the project root, with no extra separator.
										File dest = new File(getFile().getAbsolutePath()
												+ (rightDirs.get(0).length() > 0 ? File.separator : "")
												+ rightDirs.get(0) + File.separator + fileToRead.getName());
										if (dest.exists()) {
											JOptionPane.showMessageDialog(this.main,
													"The file " + dest.getAbsolutePath() + " exists.", "Copy", 1);
										} else {
											try {
												EditorWindow2.copyFile(fileToRead, dest);
												EditorWindow2.deleteDirectory(fileToRead);
												// After a move the node is built for the new
												// location; an existing target keeps the file where
												// it is.
												fileToRead = dest;
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
									}
								}
							}
							DefaultMutableTreeNode node = this.hash.get(t);
							Enumeration a = node.children();
							boolean inserito = false;
							while (a.hasMoreElements()) {
								Object o = a.nextElement();
								if ((!(o instanceof FileNode)) || (!((FileNode) o).getFile().equals(fileToRead))) {
									continue;
								}
								inserito = true;
								break;
							}
							if (!inserito) {
								if (t == Type.MODELICARESULT) {
									PltNode no = new PltNode(this, fileToRead);
									this.hash.get(t).add(no);
									this.arrayPltNode.add(no);
								} else if (t == Type.MODELICAFILE) {
									ModelicaFileNode no = new ModelicaFileNode(this, fileToRead);
									this.hash.get(t).add(no);
								} else {
									this.hash.get(t).add(new DefaultFileNode(fileToRead));
									// A dictionary found after the project opened is read now, unless
									// a frame already keeps lists under its name.
									if (t == Type.DICTIONARY
											&& !this.dictionaryLocal.containsKey(fileToRead.getName())) {
										this.dictionaryLocal.put(fileToRead.getName(), EditorWindow2.loadModelsDictionary(fileToRead));
									}
								}
							}
						}
					}
				}
			}
		}
		repaintTree();
	}

	public Type getTipo() {
		return Type.PROJECT;
	}

	/**
	 * Allows closing a result frame when more than one exists; with one left, closing is refused
	 * while any plt node is expanded.
	 */
	public boolean canCloseModelicaResult() {
		boolean r = true;
		if (this.arrayResult.size() > 1) {
			return true;
		}
		for (int i = 0; i < this.arrayPltNode.size(); i++) {
			if (this.jTree.isExpanded(getPathFromNode((DefaultMutableTreeNode) this.arrayPltNode.get(i)))) {
				return false;
			}
		}
		return r;
	}

	public Component getLeftPanel() {
		return this.scroll;
	}

	/**
	 * Passes whether the vertical scrollbar is showing, so the main window can widen the left
	 * panel to make room.
	 */
	public void resetJTreeDimension() {
		this.main.setDividerLocation(this.scroll.getVerticalScrollBar().isVisible());
	}

	public int getMinimunDimensionLeftPanel() {
		return (int) this.jTree.getPreferredSize().getWidth();
	}

	/**
	 * File frames other than dictionaries close first, then every remaining frame is closed and
	 * disposed, and finally the omc console frame.
	 */
	private void closeAll() {
		for (int i = 0; i < this.frameUnderProject.size(); i++) {
			if (((this.frameUnderProject.get(i) instanceof AbstractJInternalFrameFile))
					&& (!(this.frameUnderProject.get(i) instanceof JInternalDictionary))) {
				((AbstractJInternalFrameFile) this.frameUnderProject.get(i--)).doDefaultCloseAction();
			}
		}
		// Each closed frame leaves frameUnderProject, so these loops run from the end.
		for (int i = this.frameUnderProject.size() - 1; i >= 0; i--) {
			this.frameUnderProject.get(i).doDefaultCloseAction();
		}
		for (int i = this.frameUnderProject.size() - 1; i >= 0; i--) {
			this.frameUnderProject.get(i).dispose();
		}
		if (this.internalOmc != null) {
			this.internalOmc.dispose();
		}
	}

	/**
	 * Saves only file-backed frames.
	 */
	public void saveAll() {
		for (int i = 0; i < this.frameUnderProject.size(); i++) {
			if ((this.frameUnderProject.get(i) instanceof AbstractJInternalFrameFile)) {
				this.frameUnderProject.get(i).save();
			}
		}
	}

	/**
	 * Recreates the Temp folder when it has been removed since loadFiles ran.
	 */
	public File getDirTemp() {
		File dirTemp = new File(this.file + File.separator + "Temp");
		if (!dirTemp.exists()) {
			dirTemp.mkdir();
		}
		return dirTemp;
	}

	public File getFile() {
		return this.file;
	}

	public DefaultTreeCellRenderer getRenderModelica() {
		if (this.renderModelica == null) {
			this.renderModelica = new TreeRenderModelica();
		}
		return this.renderModelica;
	}

	/**
	 * Flattens the series nodes of all plts tracked in arrayPltNode.
	 */
	public ArrayList<ModelicaResultTreeNode> getArrayNode() {
		ArrayList<ModelicaResultTreeNode> a = new ArrayList<ModelicaResultTreeNode>();
		for (int i = 0; i < this.arrayPltNode.size(); i++) {
			a.addAll(this.arrayPltNode.get(i).getArrayNode());
		}
		return a;
	}

	public JInternalModelicaResult getResult() {
		return this.result;
	}

	/**
	 * Titles count from one, so with two frames open the next is "Simulation Result: 3"; the new
	 * frame also becomes the current result.
	 */
	public void addResult() {
		JInternalModelicaResult resultFrame = new JInternalModelicaResult(getMain(), this);
		resultFrame.setTitle("Simulation Result: " + (this.arrayResult.size() + 1));
		resultFrame.setOpaque(true);
		resultFrame.setResizable(true);
		resultFrame.setIconifiable(true);
		resultFrame.setMaximizable(true);
		resultFrame.setClosable(true);
		resultFrame.setVisible(true);
		this.arrayResult.add(resultFrame);
		EditorWindow2.setVisibleFrame(resultFrame);
		this.result = resultFrame;
	}

	public void setResult(JInternalModelicaResult result) {
		this.result = result;
	}

	/**
	 * The current result is cleared only when no result frame is left.
	 */
	public void removeResult(JInternalModelicaResult resultFrame) {
		this.frameUnderProject.remove(resultFrame);
		this.arrayResult.remove(resultFrame);
		if (this.arrayResult.size() == 0) {
			this.result = null;
		}
	}

	public AbstractJInternalFrame openFile(File selectFile) {
		return openFile(selectFile, Type.UNKNOWN);
	}

	/**
	 * Reuses an open frame when possible. For a Modelica file that is a jEdit view on the same
	 * file; for other types a frame on the same file and of the same type, while a frame of
	 * another type on that file is closed and replaced. Result files are reloaded into the current
	 * result frame, which is created when missing.
	 */
	public AbstractJInternalFrame openFile(File selectFile, Type type) {
		if (type == Type.UNKNOWN) {
			type = EditorWindow2.verifyTypeFile(selectFile);
		}
		if ((type != Type.PROJECT) && (selectFile != null)) {
			if (type == Type.MODELICAFILE) {
				for (int j = 0; j < jEdit.getViewCount(); j++) {
					View v = jEdit.getViews()[j];
					if ((v.getTipo() == Type.MODELICAFILE) && (v.getBuffer().getFile().equals(selectFile))) {
						EditorWindow2.setVisibleFrame(v);
						return v;
					}
				}
			} else {
				for (int i = 0; i < this.frameUnderProject.size(); i++) {
					if (((this.frameUnderProject.get(i) instanceof AbstractJInternalFrameFile))
							&& (((AbstractJInternalFrameFile) this.frameUnderProject.get(i)).getFile()
									.equals(selectFile))) {
						if (this.frameUnderProject.get(i).getTipo() == type) {
							EditorWindow2.setVisibleFrame(this.frameUnderProject
									.get(i));
							return this.frameUnderProject.get(i);
						}
						this.frameUnderProject.get(i).doDefaultCloseAction();

						break;
					}
				}
			}
		}
		AbstractJInternalFrameUnderProject internal = null;
		switch (type) {
		case LD:
			internal = new JInternalLD(getMain(), selectFile, this);
			break;
		case SFC:
			internal = new JInternalSFC(getMain(), selectFile, this);
			break;
		case DICTIONARY:
			internal = new JInternalDictionary(getMain(), selectFile, TypeDictionary.Unknown, this);
			break;
		case MODELICARESULT:
			for (int i = 0; i < this.arrayPltNode.size(); i++) {
				if ((this.arrayPltNode.get(i).getFile().equals(selectFile))) {
					PltNode node = this.arrayPltNode.get(i);

					// Marks the plt unloaded and keeps its current series, so the collapse and
					// expand below reparse it through the will-expand listener; the old series are
					// then swapped for the new.
					node.setLoaded(false);
					ArrayList<ModelicaResultTreeNode> arrayTreeNode = new ArrayList<ModelicaResultTreeNode>();
					for (int ii = 0; ii < node.getArrayNode().size(); ii++) {
						arrayTreeNode.add(node.getArrayNode().get(ii));
					}
					this.jTree.collapsePath(getPathFromNode(node));
					this.jTree.expandPath(getPathFromNode(node));
					rechargePltNode(node.getArrayNode(), arrayTreeNode);
				}
			}
			if (getResult() == null) {
				addResult();
			}
			EditorWindow2.setVisibleFrame(getResult());
			return getResult();
		case MODELICAFILE:
			// Modelica files open in a jEdit view, tagged as MODELICAFILE so the reuse check above
			// finds it later.
			Buffer buffer = jEdit.openFiles(null, selectFile.getParent(), new String[] { selectFile.getName() });
			internal = jEdit.newView(null, buffer, true);
			if ((internal instanceof View)) {
				((View) internal).setType(Type.MODELICAFILE);
			}
			break;
		default:
			break;
		}
		if (internal != null) {
			// Title is the type's string form followed by the file name, or the type alone when
			// there is no file.
			internal.setTitle(type + (selectFile == null ? "" : new StringBuilder().append(" ")
					.append(selectFile.getName()).toString()));
			internal.setOpaque(true);
			internal.setResizable(true);
			internal.setIconifiable(true);
			internal.setMaximizable(true);
			internal.setClosable(true);
			internal.setVisible(true);
		}
		return internal;
	}

	/**
	 * Replaces each old series found in any panel with the new series that has the same key, for
	 * example an old "x" series with the freshly parsed "x"; old series without a matching key are
	 * just removed.
	 */
	private void rechargePltNode(ArrayList<ModelicaResultTreeNode> newArray,
			ArrayList<ModelicaResultTreeNode> oldArray) {
		for (int j = 0; j < this.arrayResult.size(); j++) {
			for (int k = 0; k < this.arrayResult.get(j).getArrayPanel().size(); k++) {
				for (int i = 0; i < oldArray.size(); i++) {
					if (this.arrayResult.get(j).getArrayPanel().get(k)
							.contains(oldArray.get(i).getXYSeries())) {
						this.arrayResult.get(j).getArrayPanel().get(k)
								.removeSeries(oldArray.get(i).getXYSeries());
						for (int ii = 0; ii < newArray.size(); ii++) {
							if (oldArray.get(i).getXYSeries().getKey()
									.equals(newArray.get(ii).getXYSeries().getKey())) {
								this.arrayResult.get(j).getArrayPanel().get(k)
										.addSeries(newArray.get(ii).getXYSeries());
								this.arrayResult.get(j).repaint();
							}
						}
					}
				}
			}
		}
		repaintTree();
	}

	/**
	 * The documentation is fetched on every call, but it only fills a new viewer; an open viewer
	 * for the same ref is brought forward unchanged. When omc fails, the fallback error text is
	 * shown.
	 */
	public void showHTML(String ref) {
		String htmlString = "Error, documentation not found";
		try {
			htmlString = getOmc().getDocumentationAnnotation(ref);
		} catch (ConnectException e) {
			e.printStackTrace();
		}
		JInternalHtml html = this.htmls.get(ref);
		if (html == null) {
			html = new JInternalHtml(this.main, this, htmlString, ref);
			html.setTitle("Html viewer: " + ref);
			html.setOpaque(true);
			html.setResizable(true);
			html.setIconifiable(true);
			html.setMaximizable(true);
			html.setClosable(true);
			html.setSize(300, 200);
			this.htmls.put(ref, html);
		}
		html.setVisible(true);
		EditorWindow2.setVisibleFrame(html);
	}

	public void showHTML(ModelicaNode mn) {
		showHTML(mn.getName());
	}

	public EditorWindow2 getMain() {
		return this.main;
	}

	public ArrayList<AbstractJInternalFrameUnderProject> getFrameUnderProject() {
		return this.frameUnderProject;
	}

	/**
	 * Order: close the frames, quit omc, pause 500 ms when deletions are queued, try each queued
	 * deletion up to twice, unregister from the main window and save the properties.
	 */
	public void close() {
		closeAll();
		getOmc().quit();
		System.out.println("Deleting file");
		if (getArrayToDelete().size() > 0) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		for (int i = 0; i < getArrayToDelete().size(); i++) {
			boolean done = EditorWindow2.deleteDirectory(getArrayToDelete().get(i));
			if (!done) {
				EditorWindow2.deleteDirectory(getArrayToDelete().get(i));
			}
		}
		getMain().removeProject(this);
		getProperties().save();
	}

	public OMCProxy getOmc() {
		return this.omc;
	}

	public void showOMC() {
		if (this.internalOmc == null) {
			this.internalOmc = new JInternalOmc(this.main, this);
		}
		this.internalOmc.setVisible(true);
		EditorWindow2.setVisibleFrame(this.internalOmc);
	}

	public ModelicaNode getNodeModelicaSelected() {
		if ((this.jTree.getSelectionPath() != null) && (this.jTree.getSelectionPath().getLastPathComponent() != null)
				&& ((this.jTree.getSelectionPath().getLastPathComponent() instanceof ModelicaNode))) {
			ModelicaNode node = (ModelicaNode) this.jTree.getSelectionPath().getLastPathComponent();
			return node;
		}
		return null;
	}

	/**
	 * Opens read-only when the first segment of the name is a loaded library.
	 */
	public JInternalModelica openModelica(String testoCompleto) {
		return openModelica(testoCompleto, verifyIsLibrary(testoCompleto));
	}

	/**
	 * One editor per full class name; a second request brings the existing one forward and ignores
	 * readOnly.
	 */
	public JInternalModelica openModelica(String testoCompleto, boolean readOnly) {
		JInternalModelica modelica = this.arrayModelica.get(testoCompleto);
		if (modelica == null) {
			modelica = new JInternalModelica(getMain(), testoCompleto, this, readOnly);
			modelica.setTitle("Modelica: " + getFile().getName() + " - " + testoCompleto);
			modelica.setOpaque(true);
			modelica.setResizable(true);
			modelica.setIconifiable(true);
			modelica.setMaximizable(true);
			modelica.setClosable(true);
			modelica.setVisible(true);
			this.arrayModelica.put(testoCompleto, modelica);
		}
		EditorWindow2.setVisibleFrame(modelica);
		return modelica;
	}

	/**
	 * Keyed by the frame's ref, matching the key openModelica stored it under.
	 */
	public void removeModelica(JInternalModelica modelica) {
		this.arrayModelica.remove(modelica.getRef());
	}

	public AddClassDialog showDialogAddClass(boolean reset) {
		return showDialogAddClass(reset, null);
	}

	/**
	 * A single dialog instance is created once and reused for every add.
	 */
	public AddClassDialog showDialogAddClass(boolean reset, String name) {
		if (this.addClassDialog == null) {
			this.addClassDialog = new AddClassDialog(getMain());
		}
		this.addClassDialog.showDialog(reset, name);
		return this.addClassDialog;
	}

	public void showProjectPropertiesDialog() {
		if (this.projectPropertiesDialog == null) {
			this.projectPropertiesDialog = new ProjectPropertiesDialog(getProperties(), getFile(), this);
		}
		this.projectPropertiesDialog.show(getMain());
	}

	/**
	 * Builds the text of an empty class: for Package and "P" it gives "package P\nend P;"; a null
	 * name gives "".
	 */
	public static String getClassToSend(OMCProxy.IsWhat type, String arr) {
		if (arr == null) {
			return "";
		}
		String name = arr;
		return type.toString().toLowerCase() + " " + name + "\n" + "end " + name + ";";
	}

	@Override
	public String toString() {
		return this.file.getName();
	}

	public void removeHtml(JInternalHtml html) {
		this.htmls.remove(html.getRef());
	}

	/**
	 * Looks only at the first segment: "Modelica.Blocks" is checked as "Modelica".
	 */
	public boolean verifyIsLibrary(String string) {
		String ref = "";
		if (string.contains(".")) {
			ref = string.substring(0, string.indexOf("."));
		} else {
			ref = string;
		}
		if (this.modelicaLoadedLibrary.contains(ref)) {
			return true;
		}
		return false;
	}

	/**
	 * An empty segment list counts as a library.
	 */
	public boolean verifyIsLibrary(ArrayList<String> strings) {
		if (strings.size() > 0) {
			return verifyIsLibrary(strings.get(0));
		}
		return true;
	}

	/**
	 * Reads each listed file that verifyTypeFile confirms as a dictionary, keyed by its file name.
	 */
	private void loadDictionary() {
		DefaultMutableTreeNode f = this.hash.get(Type.DICTIONARY);
		Enumeration iter = f.children();
		while (iter.hasMoreElements()) {
			Object child = iter.nextElement();
			if ((child instanceof FileNode)) {
				File file = ((FileNode) child).getFile();
				if (EditorWindow2.verifyTypeFile(file) == Type.DICTIONARY) {
					Models mod = EditorWindow2.loadModelsDictionary(file);
					this.dictionaryLocal.put(file.getName(), mod);
				}
			}
		}
	}

	/**
	 * Re-reads a changed dictionary; a file no longer typed as a dictionary is dropped from the
	 * table.
	 */
	public void reloadDictionary(File file) {
		String nomeFile = file.getName();
		if (EditorWindow2.verifyTypeFile(file) == Type.DICTIONARY) {
			Models m = EditorWindow2.loadModelsDictionary(file);
			this.dictionaryLocal.put(nomeFile, m);
		} else {
			this.dictionaryLocal.remove(nomeFile);
		}
	}

	/**
	 * Unknown dictionaries get null. A missing entry gets an empty Models, stored so that later
	 * calls for the same file name share it.
	 */
	public Models getModelsDictionary(File file, TypeDictionary t) {
		switch (t) {
		case Unknown:
			return null;
		default:
			break;
		}
		String nomeFile = file.getName();
		Models d = this.dictionaryLocal.get(nomeFile);
		if (d == null) {
			d = new Models();
			this.dictionaryLocal.put(nomeFile, d);
			return d;
		}
		return d;
	}

	/**
	 * Returns false and lists every place the name is found. Common searches every dictionary;
	 * Local searches Variables.xml and then the given file; any other kind finds nothing and
	 * returns true.
	 */
	public boolean confrontaDictionary(String name, TypeDictionary dic, File file) {
		ArrayList<ConfrontaModels> array = new ArrayList<ConfrontaModels>();
		if (dic == TypeDictionary.Common) {
			Enumeration<Models> el = this.dictionaryLocal.elements();
			Enumeration<String> keyElements = this.dictionaryLocal.keys();
			while (el.hasMoreElements()) {
				Models l = el.nextElement();
				String nameFile = keyElements.nextElement();
				ArrayList<Integer> interi = l.confronta(name);
				for (int i = 0; i < interi.size(); i++) {
					array.add(new ConfrontaModels(interi.get(i).intValue(), nameFile));
				}
			}
		} else if (dic == TypeDictionary.Local) {
			Models common = this.dictionaryLocal.get("Variables.xml");
			ArrayList<Integer> interi = common.confronta(name);
			for (int i = 0; i < interi.size(); i++) {
				array.add(new ConfrontaModels(interi.get(i).intValue(), "Variables.xml"));
			}
			Models local = this.dictionaryLocal.get(file.getName());
			ArrayList<Integer> interi1 = local.confronta(name);
			for (int i = 0; i < interi1.size(); i++) {
				array.add(new ConfrontaModels(interi1.get(i).intValue(), file.getName()));
			}
		}
		if (array.size() != 0) {
			String result = new StringBuilder().append("The variable \"").append(name).append("\" is already in:")
					.toString();
			for (int i = 0; i < array.size(); i++) {
				ConfrontaModels m = array.get(i);
				result = result + "\n" + m.getNomeFile() + "\t " + m.getModels();
			}
			JOptionPane.showMessageDialog(this.main, result,
					new StringBuilder().append("Error - ").append(getFile().getName()).toString(), 0);
			return false;
		}
		return true;
	}

	/**
	 * Loads the project files into omc first, so the existence check in addClass sees them, then
	 * adds the class under the Modelica classes node; errors are only printed.
	 */
	public void createModelicaFile(String name, ModelicaCreateOptions op) {
		try {
			if (!isLoadModelicaFile()) {
				loadAllModelicaFiles();
			}
			addClass(this.modelicaModelsNode, name, op);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up Modelica/<name>.mo in the tree and passes it to deleteFile, which still asks the
	 * user to confirm.
	 */
	public void removeModelica(String name) {
		ModelicaFileNode nodefile = getFileNodeFromFile(new File(getFile().getAbsolutePath() + File.separator
				+ "Modelica" + File.separator + name + ".mo"));
		deleteFile(nodefile);
	}

	/**
	 * Returns the showConfirmDialog result: 0 for Yes (ignore), 1 for No, 2 for Cancel, or -1 when
	 * the dialog is closed; a null parent centres it on the screen.
	 */
	public int showUnusedVarDialog(Variable v) {
		String message = new StringBuilder().append("The variable ").append(v.getName())
				.append(" is unused\n").append(" Do you want to ingore that variable in the model creation?\n")
				.append(" Yes->ignore\n").append("No->unpredictable result\n")
				.append("Cancel->stop conversion\n").toString();
		int choice = JOptionPane.showConfirmDialog(null, message);
		return choice;
	}
}
