package GUI.common.abstractInternalFrame.logicControl;

import GUI.Dictionary.TypeDictionary;
import GUI.LD.PropertyEditor;
import GUI.LD.XML_Tools;
import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.dictionary.NewVarController;
import GUI.common.JInternalFrame.project.JInternalProject;
import GUI.common.WorkSpace;
import GUI.common.abstractInternalFrame.AbstractJInternalFrameFile;
import GUI.controller.CelController;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameEvent;

/**
 * Abstract class which provides logic functionalities to an internal frame. It
 * is the abstract representation of the logic control frames of PiF3 (as
 * LadderDiagram, Function Block, ProcedureDiagram,...). This class but provides
 * only logic functionality to the corresponding frame it is necessary to
 * instantiate a viewer that will show such logic to the user. The user can
 * interact with such viewer in order to build the logic program required to
 * perform the required automation task
 * 
 * @param <K>
 *            type of graphic elements used in the frame of this class
 * @param <Z>
 *            type of data memorized in the graphic elements
 */
public abstract class AbstractJInternalLogicControl<K, Z> extends
		AbstractJInternalFrameFile<K, Z> {

	/**
	 * Controller of variables associated
	 */
	protected NewVarController controller;
	/**
	 * Cel (Cell) controller
	 */
	protected CelController celController;
	/**
	 * PropertyEditor associated
	 */
	protected PropertyEditor propertyEditor;
	/**
	 * XML tool used to automatically translate a xml file to java loadable
	 * objects
	 */
	protected XML_Tools tools;
	/**
	 * Paste panel (with toolbar)
	 */
	protected PasteJPanel paste = new PasteJPanel(this);
	/**
	 * Scrollpanel of the class
	 */
	protected JScrollPane s;
	/**
	 * Horizontal scroll bar
	 */
	protected JScrollBar bh;
	/**
	 * Vertical scroll bar
	 */
	protected JScrollBar bv;
	/**
	 * WorkSpace associated with this frame
	 */
	protected WorkSpace workspace;

	/**
	 * Constructor
	 * 
	 * @param main
	 *            editor window associated
	 * @param file
	 *            file associated
	 * @param pr
	 *            project associated
	 */
	public AbstractJInternalLogicControl(EditorWindow2 main, File file,
			JInternalProject pr) {
		super(main, file, pr);
		// The XML tool is built after super returns so it receives a fully constructed frame; the
		// paste panel field initializer has already run with this same partly built frame.
		tools = new XML_Tools(this);
	}

	/**
	 * Returns the var controller
	 * 
	 * @return the var controller
	 */
	public NewVarController getVarController() {
		// May be null until a subclass assigns it; nothing in this class sets it.
		return controller;
	}

	/**
	 * Returns the workspace associated
	 * 
	 * @return the workspace associated
	 */
	public WorkSpace getWorkSpace() {
		// Null until a subclass assigns it, and centerCell dereferences it directly.
		return workspace;
	}

	/**
	 * Returns the contain panel
	 * 
	 * @return the current container
	 */
	public Container getMainPanel() {
		return this.getContentPane();
	}

	/**
	 * Centres the given rectangle into the current frame
	 * 
	 * @param r
	 *            the rectangle to center
	 */
	public void centerCell(Rectangle r) {
		// Only scrolls the workspace until the rectangle is visible. It does not place the
		// rectangle in the middle of the view.
		workspace.scrollRectToVisible(r);
	}

	/**
	 * Actions performed when closing the frame
	 */
	@Override
	public void internalFrameClosed(InternalFrameEvent e) {
		super.internalFrameClosed(e);
		// Detaches this frame from every dictionary it may be registered with. A dictionary whose
		// list of frames becomes empty is closed through its default close action. The controller
		// must be set by this time, or closing throws.
		for (int i = 0; i < TypeDictionary.values().length; i++) {
			if (controller.getDic(TypeDictionary.values()[i]) != null) {
				controller.getDic(TypeDictionary.values()[i]).getArray()
						.remove(this);
				// The size check follows the removal, so the dictionary is closed by the last
				// frame that is using it.
				if (controller.getDic(TypeDictionary.values()[i]).getArray()
						.size() == 0)
					controller.getDic(TypeDictionary.values()[i])
							.doDefaultCloseAction();
			}

		}
	}

	/**
	 * Set a fixed size to the given component
	 * 
	 * @param comp
	 *            component
	 * @param dim
	 *            fixed dimension
	 */
	public final void setFixedSize(JComponent comp, Dimension dim) {
		// All three sizes are set to the same value so layout managers that honour either minimum,
		// maximum or preferred size keep the component at exactly dim.
		comp.setMaximumSize(dim);
		comp.setMinimumSize(dim);
		comp.setPreferredSize(dim);
	}

	/**
	 * Specific method for abstract class
	 * 
	 * @param enable
	 *            whether undo is enabled
	 */
	public abstract void enableUndo(boolean enable);

	/**
	 * Specific method for abstract class
	 * 
	 * @param enable
	 *            whether redo is enabled
	 */
	public abstract void enableRedo(boolean enable);

	/**
	 * Specific method for abstract class
	 */
	public abstract void cut();

	/**
	 * Specific method for abstract class
	 */
	public abstract void redo();

	/**
	 * Specific method for abstract class
	 */
	public abstract void undo();

	/**
	 * Specific method for abstract class
	 */
	public abstract void copy();

	/**
	 * Specific method for abstract class
	 * 
	 * @param type
	 *            paste mode (0 left, 1 right, 2 parallel)
	 */
	public abstract void paste(int type);

	/**
	 * Specific method for abstract class
	 */
	public abstract void zoomIn();

	/**
	 * Specific method for abstract class
	 */
	public abstract void zoomOut();

	/**
	 * Disables the paste action
	 */
	public final void setDisablePaste() {
		// Delegates to the panel, which greys out both the paste button and the arrow.
		paste.setDisablePaste();
	}

	/**
	 * Enables the paste action
	 */
	public final void setEnablePaste() {
		paste.setEnablePaste();
	}

	/**
	 * Returns the JPanel associated to paste operation
	 * 
	 * @return the JPanel associated to paste operation
	 */
	public final PasteJPanel getPasteJPanel() {
		return paste;
	}

	/**
	 * Returns the tool for load xml file
	 * 
	 * @return the tool for load xml file
	 */
	public XML_Tools getXMLTools() {
		return tools;
	}

}
