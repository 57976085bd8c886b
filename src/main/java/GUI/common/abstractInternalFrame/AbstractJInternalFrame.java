package GUI.common.abstractInternalFrame;

import GUI.common.EditorWindow2;

import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JInternalFrame;
import javax.swing.JToolBar;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import parser.Type;

/**
 * Base for internal frames: installs its own menu bar and toolbar into the main window when
 * activated, and registers and unregisters itself with the main window on open and close.
 */
public abstract class AbstractJInternalFrame<K,Z> extends JInternalFrame implements InternalFrameListener, ComponentListener{

	
	private AbstractJMenuBar<K> barraMenu;
	private AbstractJToolBar<Z> toolBar;
	private EditorWindow2 main;
	private JToolBar toolBar2=null;
	
	

	/**
	 * Costruttore con i possibili argomenti per la classe.
	 * @param main editorWindow2 il collegamento con il main
	 */
	public AbstractJInternalFrame(EditorWindow2 main){
		// The frame listens to its own events, so subclasses overriding the internalFrame* methods
		// must call super to keep the menu swap and registration.
		this.main=main;
		this.addInternalFrameListener(this);
		this.addComponentListener(this);
		// Defaults to the main menu and toolbar; subclasses replace them through setJMenuBar and
		// setJToolBar.
		this.barraMenu=new JMenuBarMain(main);
		this.toolBar=new JToolBarMain(main);
	}
	/**
	 * setta i relativi componenti sulla barra menu
	 */
	public final void setMenu(){
		if(barraMenu!=null){
			main.setJMenuBar(barraMenu);
		}
	}
	public final void setToolBar(){
		if(toolBar!=null){
			// toolBar2 may be null when no secondary toolbar was given.
			main.setJToolBar(toolBar,toolBar2);
		}
	}
	
	/**
	 * 
	 * @return la barra menù di questa finestra JInternalFrame, se presente
	 */
	public AbstractJMenuBar<K> getBarraMenu() {
		return barraMenu;
	}
	public AbstractJToolBar<Z> getToolBar(){
		return toolBar;
	}
	/**
	 * Setta la barra.
	 * @param menuBarMain la barra menu di questa finestra
	 */
	public void setJMenuBar(AbstractJMenuBar<K> menuBarMain){
		this.barraMenu=menuBarMain;
	}
	public void setJToolBar(AbstractJToolBar<Z> toolBar){
		this.toolBar=toolBar;
	}
	public void setToolBar2(JToolBar toolBar){
		this.toolBar2=toolBar;
	}
	/**
	 * Salva i cambiamenti se possibile.
	 */
	public abstract void save();
	public abstract Type getTipo();
	

	
	/* (non-Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameActivated(javax.swing.event.InternalFrameEvent)
	 */
	@Override
	public void internalFrameActivated(InternalFrameEvent e) {

		if(barraMenu!=null){
			//inserisce il menu
			setMenu();			
		}
		if(toolBar!=null){
			this.setToolBar();
		}
		System.out.println("Frame activated "+this.getTitle());
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameClosed(javax.swing.event.InternalFrameEvent)
	 */
	@Override
	public void internalFrameClosed(InternalFrameEvent e) {
		System.out.println("Frame closed "+this.getTitle());
		// Pairs with addJInternalFrame in internalFrameOpened so the main window's list tracks the
		// frames that are open.
		main.removeJInternalFrame(this);
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameClosing(javax.swing.event.InternalFrameEvent)
	 */
	@Override
	public void internalFrameClosing(InternalFrameEvent e) {
		System.out.println("Frame closing "+this.getTitle());
	}
	/* (non-Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameDeactivated(javax.swing.event.InternalFrameEvent)
	 */
	@Override
	public void internalFrameDeactivated(InternalFrameEvent e) {
		System.out.println("Frame deactivated "+this.getTitle());
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameDeiconified(javax.swing.event.InternalFrameEvent)
	 */
	@Override
	public void internalFrameDeiconified(InternalFrameEvent e) {
		System.out.println("Frame deiconified "+this.getTitle());
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameIconified(javax.swing.event.InternalFrameEvent)
	 */
	@Override
	public void internalFrameIconified(InternalFrameEvent e) {
		System.out.println("Frame iconified "+this.getTitle());
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameOpened(javax.swing.event.InternalFrameEvent)
	 */
	@Override
	public void internalFrameOpened(InternalFrameEvent e) {
		System.out.println("Frame opened: "+this.getTitle());
		main.addJInternalFrame(this);
	}
	@Override
	public void componentHidden(ComponentEvent e) {
		System.out.println("component hidden");	
	}
	@Override
	public void componentMoved(ComponentEvent e) {
		// keeps the frame from moving past the top or left edge
		Rectangle bounds = ((AbstractJInternalFrame<?,?>)e.getSource()).getBounds();
		this.setLocation(bounds.getMinX() < 0 ? 0:(int)bounds.getMinX(), bounds.getMinY() < 0 ? 0:(int)bounds.getMinY());
	}
	@Override
	public void componentResized(ComponentEvent e) {
		
	}
	@Override
	public void componentShown(ComponentEvent e) {
		
	}
	
	public EditorWindow2 getMain() {
		return main;
	}
}
