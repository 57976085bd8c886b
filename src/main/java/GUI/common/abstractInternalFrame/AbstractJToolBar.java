/*
 * Builds a fixed-size, non-floating toolbar that always shows six project commands, then lets
 * subclasses append their own buttons keyed by K. Each button carries its command as a tag and
 * sends clicks to this toolbar's actionPerformed, which maps the built-in commands onto the main
 * window, the chosen project or the parent frame. The project is picked once in the constructor,
 * so later changes of selection do not reach these buttons.
 */
package GUI.common.abstractInternalFrame;

import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.project.JInternalProject;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.border.SoftBevelBorder;

/**
 * K is the type of the extra command keys a subclass supplies; its toString gives the tooltip, or
 * the label when no icon is named.
 */
public abstract class AbstractJToolBar<K> extends JToolBar implements ActionListener{
	
	
	/**
	 * Built-in commands: toString gives the tooltip and getIcon the base name of a GIF in the icon
	 * folder.
	 */
	public static enum EnumJToolBar {
		NewProject{
			public String toString(){
				return "New project";
			}
			@Override
			public String getIcon() {
				return "archive_insert";
			}},
		NewFile{
			public String toString(){
				return "New file";
			}
			@Override
			public String getIcon() {
				return "new";
			}},
		Close{
			public String toString(){
				return "Close";
			}
			@Override
			public String getIcon() {
				return "close";
			}},
		Open{
			public String toString(){
				return "Open project";
			}
			@Override
			public String getIcon() {
				return "archive_extract";
			}},
		Save{
			public String toString(){
				return "Save";
			}
			@Override
			public String getIcon() {
				return "save";
			}},
		Delete{
			public String toString(){
				return "Delete project";
			}
			@Override
			public String getIcon() {
				return "archive_remove";
			}};

		public abstract String getIcon();
	}
	private static final String path="/GUI/Icons/Menu/";
	private EditorWindow2 main;
	/**
	 * Subclass buttons by command; a repeated key replaces the map entry, though the earlier
	 * button stays on the toolbar.
	 */
	private HashMap<K, JButtonWithType<K>> item=null;
	/**
	 * Filled by the constructor with all six constants, so the EnumJToolBar overloads of
	 * setDisable and setEnable always find a button.
	 */
	private HashMap<EnumJToolBar,JButtonWithType<EnumJToolBar>> itemPred=null;
	private AbstractJInternalFrameUnderProject parentFrame;
	private JInternalProject pr;
	/**
	 * One filter object, reused for every button icon, that turns white pixels transparent.
	 */
	private MyImageIcon alpha;

	public AbstractJToolBar(EditorWindow2 main,AbstractJInternalFrameUnderProject parentFrame){
		this.item=new HashMap<K, JButtonWithType<K>>();
		this.itemPred=new HashMap<EnumJToolBar, JButtonWithType<EnumJToolBar>>();
		this.alpha=new MyImageIcon();
		this.parentFrame=parentFrame;
		this.main=main;
		// The parent frame's project, when it has one, wins over the project selected in the main
		// window.
		pr=this.main.getProjectSelected();
		if(parentFrame!=null){
			if(parentFrame.getProject()!=null){
				pr=this.parentFrame.getProject();
			}
		}
		
		addJButton(EnumJToolBar.NewProject);
		addJButton(EnumJToolBar.NewFile);
		addJButton(EnumJToolBar.Open);
		addJButton(EnumJToolBar.Save);
		addJButton(EnumJToolBar.Close);
		addJButton(EnumJToolBar.Delete);
		
		// With no project there is nothing to add a file to or close, so these two buttons start
		// disabled.
		if(pr==null){
			setDisable(EnumJToolBar.NewFile);
			setDisable(EnumJToolBar.Close);
		}
		// Save delegates to the parent frame, so a toolbar without one cannot save.
		if(parentFrame==null){
			setDisable(EnumJToolBar.Save);
		}
		addSeparator();
		
		setFloatable(false);
		setRollover(true);
        setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
		setMargin(new Insets(0,0, 0, 0));
		setFixedSize(this, new Dimension(150, 30));
	}
	

	/**
	 * Each built-in button is 22 by 22, borderless and unfocusable, so a click leaves keyboard
	 * focus where it was; buttons appear in call order.
	 */
	private final void addJButton(EnumJToolBar command){
		JButtonWithType<EnumJToolBar> b=new JButtonWithType<EnumJToolBar>(command);
        b.setOpaque(false);
        b.setBorderPainted(false);
		b.setToolTipText(command.toString());
        b.setRolloverEnabled(true);
		b.setBorder(null);
		ImageIcon i;
		try{
			// A missing GIF makes getResource return null, the ImageIcon constructor then throws,
			// and the catch leaves the button with neither icon nor text.
			i = alpha.getImageIcon(new ImageIcon(this.getClass().getResource(path+command.getIcon()+".gif")));
			b.setIcon(i);
		}catch (Exception e) {
		}
		b.setMargin(new Insets(0, 0, 0, 0));
		b.setFocusable(false);
		setFixedSize(b, new Dimension(22, 22));
		b.addActionListener(this);
		this.itemPred.put(command, b);
		add(b);
	}
	/**
	 * With a null icon name the command's toString is shown as text, still inside 22 by 22; unlike
	 * built-in buttons, the border is not cleared.
	 */
	public final void addJButton(K command,String icon){
		JButtonWithType<K> b=new JButtonWithType<K>(command);
        b.setOpaque(false);
        b.setBorderPainted(false);
		b.setToolTipText(command.toString());
        b.setRolloverEnabled(true);
        ImageIcon i;
		if(icon!=null){
			try{
				i =alpha.getImageIcon(new ImageIcon(this.getClass().getResource( path+icon+".gif")));
				b.setIcon(i);
			}catch (Exception e) {		}
		}else{
			b.setText(command.toString());
		}
		b.setMargin(new Insets(0, 0, 0, 0));
		b.setFocusable(false);
		setFixedSize(b, new Dimension(22, 22));
		b.addActionListener(this);
		this.item.put(command, b);
		add(b);
	}
	public final void addJComponent(JComponent component){
		add(component);
	}

	public final void setDisable(EnumJToolBar k){
		this.itemPred.get(k).setEnabled(false);
	}
	public final void setEnable(EnumJToolBar k){
		this.itemPred.get(k).setEnabled(true);
	}
	/**
	 * k must have been added through addJButton first, otherwise the lookup returns null and this
	 * call throws.
	 */
	public final void setDisable(K k){
		this.item.get(k).setEnabled(false);
	}
	public final void setEnable(K k){
		this.item.get(k).setEnabled(true);
	}
	/**
	 * Setting all three sizes pins the component whichever size the layout manager honours.
	 */
	public final void setFixedSize(JComponent comp,Dimension d){
		comp.setMaximumSize(d);
		comp.setMinimumSize(d);
		comp.setPreferredSize(d);
	}
	/**
	 * Each call inserts two items: the toolbar's own separator, then a vertical JSeparator capped
	 * at 12 by 22.
	 */
	@Override
	public final void addSeparator() {
		JSeparator sep=new JSeparator(JSeparator.VERTICAL);
		sep.setMaximumSize(new Dimension(12, 22));
		super.addSeparator();
		this.add(sep);
	}
	@Override
	public void actionPerformed(ActionEvent ae) {
		if(ae.getSource() instanceof JButtonWithType<?>){
			if(((JButtonWithType<?>) ae.getSource()).getTipo() instanceof EnumJToolBar){
				EnumJToolBar command=(EnumJToolBar)((JButtonWithType<?>) ae.getSource()).getTipo();
				switch(command){
				case NewProject:{
					this.main.createProgram();
				} break;
				case NewFile:{
					if(pr!=null){
						this.main.createFile(pr);
					}
				} break;
				case Close:{
					// Inside a frame, Close closes the frame; with no frame it closes the project
					// instead.
					if(parentFrame!=null){
						parentFrame.doDefaultCloseAction();
					}else{
						if(pr!=null){
						this.pr.close();
						}
					}
				} break;
				case Open:{
					this.main.openProgram();
				} break;
				case Save:{
					if(parentFrame!=null){
						parentFrame.save();
					}
				} break;
				case Delete:{
					this.main.deleteProgram();
				} break;
				default: 
				}
			}
		}
	}
}
