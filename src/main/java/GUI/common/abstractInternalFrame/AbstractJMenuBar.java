/*
 * Builds the menu bar shared by the editor's internal frames: six top-level menus, a fixed set of
 * standard commands, and slots where subclasses add their own items keyed by K. Standard items are
 * stored in itemPred and report clicks to actionPerformed, which hands the item's EnumJMenuItem to
 * doAction together with the main window, project and frame captured when the bar was built.
 * Subclass items are stored in item and use the listener their caller supplies. The Window menu is
 * rebuilt from the main window's project list each time it opens. Help documents open as PDFs on a
 * separate thread.
 */
package GUI.common.abstractInternalFrame;

import GUI.common.EditorWindow2;
import GUI.common.JDialog.About;
import GUI.common.JInternalFrame.project.JInternalProject;
import GUI.common.PDFViewer;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * K is the key type subclasses use for their own items; the enable, disable and visibility
 * overloads look those keys up in the item map.
 */
public abstract class AbstractJMenuBar<K> extends JMenuBar implements ActionListener {
    /**
     * Prefix for classpath icon resources; the leading slash makes getResource resolve from the
     * classpath root rather than from this class's package.
     */
    private static final String path = "/GUI/Icons/Menu/";

    /**
     * Standard commands present in every bar; toString returns the human-readable label, not the
     * constant name.
     */
    public static enum EnumJMenuItem
    {
        New("New project"),
        NewFile("New file"),
        Open("Open project"),
        CloseAll("Close all"),
        Save("Save"),
        SaveAs("Save as"),
        Close("Close"),
        Exit("Exit"),
        UserGuide("User's guide"),
        ModelicaLanguageRef("Modelica language reference"),
        IEC61131LanguageRef("IEC61131.3 language reference"),
        About("About"),
        Tile("Tile"),
        Cascade("Cascade"),
        Delete("Delete project"),
        Settings("Settings"),
        ShowOMC("Show omc"),
        ProjectProperties("Project properties"),
        OMCs("OMC dialog"),
        DAEXmlTools("DAE XML Tools");

        private final String descrizione;
        
        private EnumJMenuItem(String descrizione)
        {
            this.descrizione = descrizione;
        }
        @Override
        public String toString()
        {
            return descrizione;
        }
        
        /**
         * Commands that need a project or frame silently do nothing when that argument is null, so
         * a bar built without a project or frame cannot fail here.
         */
        public void doAction(EditorWindow2 main,JInternalProject project, AbstractJInternalFrameUnderProject frameParent){
        	switch (this){
        	case New:
        		main.createProgram();
		        break;
        	case NewFile:
        		if(project != null)
        			main.createFile(project);
	            break;
        	case Open:
	            main.openProgram();
	            break;
        	case CloseAll:
        		if(project != null)
        			project.close();
		        break;
        	case Save:
        		if(frameParent != null)
	                frameParent.save();
	            break;
        	case SaveAs:
        		if(frameParent != null)
	                main.saveProgramAs(frameParent);
	            break;
        	// Close prefers the owning frame; only when the bar has no frame does it close the
        	// whole project instead.
        	case Close:
        		if(frameParent != null)
	        		frameParent.doDefaultCloseAction();
	            else
	            	if(project != null)
	            		project.close();
	      		break;
        	case Exit:
        		main.close();
		        break;
        	case UserGuide:
        		// The name becomes the file <working dir>/Documentation/SimForge-MinimalHowto.pdf
        		// via PdfThread.
        		AbstractJMenuBar.viewPdf("SimForge-MinimalHowto");
        		break;
        	case ModelicaLanguageRef:
        		AbstractJMenuBar.viewPdf("ModelicaSpec30");
        		break;
        	case IEC61131LanguageRef:
        		AbstractJMenuBar.viewPdf("IEC61131.3-Spec");
        		break;
        	case About:
        		new About(main);
	            break;
        	case Tile:
        		main.tile();
		        break;
        	case Cascade:
        		main.cascade();
        		break;
        	case Delete:
        		main.deleteProgram();
        		break;
        	case Settings:
        		main.showSettings();
        		break;
        	case ShowOMC:
	        	if(project != null)
	        		project.showOMC();
	      		break;
        	case ProjectProperties:
	        	if(project != null)
	        		project.showProjectPropertiesDialog();
	      		break;
        	case OMCs:
        		main.showOMCs();
        		break;
        	case DAEXmlTools:
        		// Inside the enum, toString() is this constant's label, so the dialog is titled
        		// "DAE XML Tools".
        		new xml.XMLToolsDialog(main).show(toString(), main, false);
        		break;
        	default:
        		break;
        	}
        }
    }

    /**
     * Top-level menus with their keyboard mnemonics; the constructor adds them in declaration
     * order, which fixes their left-to-right position on the bar.
     */
    public static enum EnumJMenuMainBar
    {
        File("File", 'F'),
        Edit("Edit", 'E'),
        View("View", 'V'),
        Tools("Tools", 'T'),
        Window("Window", 'W'),
        Help("Help", 'H');

		private final String descrizione;
        private final char mnemonic;

        private EnumJMenuMainBar(String descrizione, char mnemonic)
        {
            this.descrizione = descrizione;
            this.mnemonic = mnemonic;
        }
        
        /**
         * Private, yet still callable from the enclosing class, as insertJMenuEx does.
         */
        private char getMnemonic(){
            return mnemonic;
        }

		@Override
        public String toString()
        {
            return descrizione;
        }
    }

    /**
     * Subclass items by their K key; a second insert with the same key replaces the map entry
     * while the older item stays in its menu.
     */
    private HashMap<K, JMenuItemWithType<K>> item = null;
    private HashMap<EnumJMenuMainBar, JMenuWithType<EnumJMenuMainBar>> menu = null;
    /**
     * Standard items by command; the Window menu listener re-puts Cascade and Tile on every
     * opening, so these entries always point at the latest copies.
     */
    private HashMap<EnumJMenuItem, JMenuItemWithType<EnumJMenuItem>> itemPred = null;
    private EditorWindow2 main;
    /**
     * May be null when the bar is not tied to a frame; the constructor then disables Save, Save
     * as, Edit and View.
     */
    private AbstractJInternalFrameUnderProject frameParent;
    private JInternalProject project;
    private MyImageIcon alpha;
    private Font font = new Font("Arial", Font.BOLD, 12);

    public AbstractJMenuBar(EditorWindow2 main, AbstractJInternalFrameUnderProject frame)
    {
        super();
        item = new HashMap<K, JMenuItemWithType<K>>();
        itemPred = new HashMap<EnumJMenuItem, JMenuItemWithType<EnumJMenuItem>>();
        menu = new HashMap<EnumJMenuMainBar, JMenuWithType<EnumJMenuMainBar>>();
        alpha = new MyImageIcon();
        frameParent = frame;
        this.main = main;
        // The frame's own project wins over the main window's selection; the result can still be
        // null, which selects the reduced menu set below.
        project = main.getProjectSelected();
        if(frameParent!=null&& frameParent.getProject()!=null)
        	project = frameParent.getProject();
        insertJMenuEx(EnumJMenuMainBar.File);
        insertJMenuEx(EnumJMenuMainBar.Edit);
        insertJMenuEx(EnumJMenuMainBar.View);
        insertJMenuEx(EnumJMenuMainBar.Tools);
        insertJMenuEx(EnumJMenuMainBar.Window);
        insertJMenuEx(EnumJMenuMainBar.Help);
        // The Window menu is rebuilt on every opening so it reflects the projects and frames that
        // exist at that moment rather than at construction.
        menu.get(EnumJMenuMainBar.Window).addMenuListener(new MenuListener(){

            public void menuCanceled(MenuEvent e) {}
            public void menuDeselected(MenuEvent e) {}
            public void menuSelected(MenuEvent e) {
                menu.get(EnumJMenuMainBar.Window).removeAll();
                insertJMenuItemWithType(EnumJMenuItem.Cascade, new ImageIcon(getClass().getResource(path+"kcmkwm.gif")), 'a', EnumJMenuMainBar.Window);
                insertJMenuItemWithType(EnumJMenuItem.Tile, new ImageIcon(getClass().getResource(path+"view_top_bottom.gif")), 'T', EnumJMenuMainBar.Window);
                // After removeAll only Cascade and Tile remain, so these put two separators after
                // Tile, ahead of the project entries.
                insertSeparator(EnumJMenuMainBar.Window, 2);
                insertSeparator(EnumJMenuMainBar.Window, 3);
                for(int i=0;i<main.getProjects().size();i++){
                    insertJMenuInternalFrame(main.getProjects().get(i));
                }
            }
        });
        insertJMenuItemWithType(EnumJMenuItem.New, new ImageIcon(getClass().getResource(path+"archive_insert.gif")), 'N', EnumJMenuMainBar.File);
        insertJMenuItemWithType(EnumJMenuItem.NewFile, new ImageIcon(getClass().getResource(path+"new.gif")), 'N', EnumJMenuMainBar.File);
        insertJMenuItemWithType(EnumJMenuItem.Open, new ImageIcon(getClass().getResource(path+"archive_extract.gif")), 'O', EnumJMenuMainBar.File);
        insertJMenuItemWithType(EnumJMenuItem.Save, new ImageIcon(getClass().getResource(path+"save.gif")), 'S', EnumJMenuMainBar.File);
        insertJMenuItemWithType(EnumJMenuItem.SaveAs, new ImageIcon(getClass().getResource(path+"save_as.gif")), 'A', EnumJMenuMainBar.File);
        insertJMenuItemWithType(EnumJMenuItem.Close, new ImageIcon(getClass().getResource(path+"close.gif")), 'C', EnumJMenuMainBar.File);
        insertJMenuItemWithType(EnumJMenuItem.CloseAll, new ImageIcon(getClass().getResource(path+"close.gif")), 'C', EnumJMenuMainBar.File);
        insertJMenuItemWithType(EnumJMenuItem.Delete, new ImageIcon(getClass().getResource(path+"archive_remove.gif")), 'C', EnumJMenuMainBar.File);
        insertJMenuItemWithType(EnumJMenuItem.Exit, new ImageIcon(getClass().getResource(path+"exit.gif")), 'x', EnumJMenuMainBar.File);
        // Separator indexes count the separators already inserted: at 3 before Save, then at 6
        // before Close, then at 10 before Exit, giving the groups New/New file/Open, Save/Save as,
        // Close/Close all/Delete, Exit.
        insertSeparator(EnumJMenuMainBar.File, 3);
        insertSeparator(EnumJMenuMainBar.File, 6);
        insertSeparator(EnumJMenuMainBar.File, 10);
        insertJMenuItemWithType(EnumJMenuItem.UserGuide, new ImageIcon(getClass().getResource(path+"users_guide.gif")), 'U', EnumJMenuMainBar.Help); 
        insertJMenuItemWithType(EnumJMenuItem.ModelicaLanguageRef, new ImageIcon(getClass().getResource(path+"Modelica_language_reference.gif")), 'm', EnumJMenuMainBar.Help); 
        insertJMenuItemWithType(EnumJMenuItem.IEC61131LanguageRef, new ImageIcon(getClass().getResource(path+"IEC61131.3_language_reference.gif")), 'i', EnumJMenuMainBar.Help);
        insertJMenuItemWithType(EnumJMenuItem.About, new ImageIcon(getClass().getResource(path+"about.gif")), 'C', EnumJMenuMainBar.Help);
        // The Help menu holds four items, so index 3 places the separator just before About.
        insertSeparator(EnumJMenuMainBar.Help, 3);
        insertJMenuItemWithType(EnumJMenuItem.Settings, new ImageIcon(getClass().getResource(path+"agt_utilities.gif")), 'S', EnumJMenuMainBar.Tools);
        insertJMenuItemWithType(EnumJMenuItem.OMCs, new ImageIcon(getClass().getResource(path+"agt_utilities.gif")), 'S', EnumJMenuMainBar.Tools);
        insertJMenuItemWithType(EnumJMenuItem.DAEXmlTools, new ImageIcon(getClass().getResource(path+"XML_Tools.gif")), 'S', EnumJMenuMainBar.Tools);
        insertJMenuItemWithType(EnumJMenuItem.ShowOMC, new ImageIcon(getClass().getResource(path+"txt.gif")), 'O', EnumJMenuMainBar.Tools);
        insertJMenuItemWithType(EnumJMenuItem.ProjectProperties, new ImageIcon(getClass().getResource(path+"advancedsettings.gif")), 's', EnumJMenuMainBar.Tools);
        // Without a project, the project-dependent commands are disabled or hidden, and the Tools
        // separators are not added.
        if(project == null)
        {
            setDisable(EnumJMenuItem.NewFile);
            setDisable(EnumJMenuItem.CloseAll);
            setDisable(EnumJMenuItem.Close);
            setDisable(EnumJMenuMainBar.Window);
            setVisible(EnumJMenuItem.ShowOMC, false);
            setVisible(EnumJMenuItem.ProjectProperties, false);
            setVisible(EnumJMenuItem.DAEXmlTools, false);
        }else{
            // Index 2 falls before DAE XML Tools; once that separator is in, index 5 falls before
            // Project properties.
            insertSeparator(EnumJMenuMainBar.Tools, 2);
            insertSeparator(EnumJMenuMainBar.Tools, 5);
        }
        if(frameParent == null){
            setDisable(EnumJMenuItem.Save);
            setDisable(EnumJMenuItem.SaveAs);
            setDisable(EnumJMenuMainBar.Edit);
            setDisable(EnumJMenuMainBar.View);
        }
    }

    /**
     * Each call appends one top-level menu and registers it, so later lookups through the menu map
     * find it.
     */
    private final void insertJMenuEx(EnumJMenuMainBar e)
    {
        JMenuWithType<EnumJMenuMainBar> t = new JMenuWithType<EnumJMenuMainBar>(e);
        t.setFont(font);
        t.setMnemonic(e.getMnemonic());
        menu.put(e, t);
        add(t);
    }

    /**
     * Registers this bar as the listener, which is what routes the click through actionPerformed
     * to doAction.
     */
    private final JMenuItemWithType insertJMenuItemWithType(EnumJMenuItem tipo, ImageIcon icon, char mnemonic, EnumJMenuMainBar e)
    {
        JMenuItemWithType t = new JMenuItemWithType<EnumJMenuItem>(tipo);
        t.setIcon(alpha.getImageIcon(icon));
        t.addActionListener(this);
        t.setMnemonic(mnemonic);
        t.setFont(font);
        menu.get(e).add(t);
        itemPred.put(tipo, t); 
        return t;
    }
    
    /**
     * Adds one entry that selects the project, followed by one entry per frame under it that makes
     * that frame visible and brings it into view.
     */
    private final void insertJMenuInternalFrame(JInternalProject project)
    {
        JMenuItemJInternalProject projectItem= new JMenuItemJInternalProject(project);
        projectItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(e.getSource() instanceof JMenuItemJInternalProject)
                    main.setProjectSelected(((JMenuItemJInternalProject)e.getSource()).getProject());
            }});
        menu.get(EnumJMenuMainBar.Window).add(projectItem);
        for (int i=0;i<project.getFrameUnderProject().size();i++)
        {
            AbstractJInternalFrame frame = project.getFrameUnderProject().get(i);
            JMenuItemInternalFrame frameItem = new JMenuItemInternalFrame(frame);
            frameItem.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    if(e.getSource() instanceof JMenuItemInternalFrame)
                    {
                        JMenuItemInternalFrame i = (JMenuItemInternalFrame)e.getSource();
                        EditorWindow2.setVisibleFrame(i.getInternal());
                        try {
                            i.getInternal().setSelected(true);
                            // Scrolls the desktop to the frame's bounds so a frame positioned
                            // outside the visible area is brought into view; a vetoed selection is
                            // only printed.
                            main.scroolDesk(i.getInternal().getBounds());
                        } catch (PropertyVetoException e1) {
                            e1.printStackTrace();
                        } 
                    }
                }});
            // The frame owning this bar is shown in bold italic with its state set to true.
            if(frameParent!=null && frame==frameParent)
            {
                frameItem.setFont(new Font("Arial", Font.BOLD | Font.ITALIC, 12));
                frameItem.setState(true);
                // This extra listener sets the state back to true after each click, so the entry
                // stays marked.
                frameItem.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e) {
                        ((JMenuItemInternalFrame)e.getSource()).setState(true);
                    }});
            }
            frameItem.setIcon(frame.getFrameIcon());
            menu.get(EnumJMenuMainBar.Window).add(frameItem);
        }
    }
  
    /**
     * The icon is a classpath resource path; any exception while loading it is swallowed, leaving
     * the item without an icon rather than failing.
     */
    public final JMenuItemWithType insertJMenuItemWithType(K tipo, String icon, ActionListener mc, char mnemonic, EnumJMenuMainBar e)
    {
        JMenuItemWithType t = new JMenuItemWithType<K>(tipo);
        if(icon!=null)
            try{
                t.setIcon(alpha.getImageIcon(new ImageIcon(getClass().getResource(icon))));
            }catch(Exception ex){}
        t.addActionListener(mc);
        t.setMnemonic(mnemonic);
        t.setFont(font);
        menu.get(e).add(t);
        item.put(tipo, t);
        return t; 
    }
    
    /**
     * Same as the previous insert, but places the item at the given index, which counts existing
     * items and separators.
     */
    public final JMenuItemWithType insertJMenuItemWityType(K tipo,String icon, ActionListener mc, char mnemonic, EnumJMenuMainBar e, int position)
    {
        JMenuItemWithType t = new JMenuItemWithType<K>(tipo);
        if(icon!=null)
            try{
                t.setIcon(alpha.getImageIcon(new ImageIcon(getClass().getResource(icon))));
            }catch(Exception ex){}
        t.addActionListener(mc);
        t.setMnemonic(mnemonic);
        t.setFont(font);
        menu.get(e).add(t,position);
        item.put(tipo, t);
        return t;
    }
    
    public final int getCountJMenuItemWityType(EnumJMenuMainBar e)
    {
        return menu.get(e).getComponentCount();
    }
    
    /**
     * Targets any JMenu, including submenus; with a null menu it returns null and registers
     * nothing in the item map.
     */
    public final JMenuItemWithType insertJMenuItemWithType(K tipo,String icon, ActionListener mc, char mnemonic, JMenu menu)
    {
        JMenuItemWithType t = new JMenuItemWithType<K>(tipo);
        if(icon!=null)
            try{
                t.setIcon(alpha.getImageIcon(new ImageIcon(getClass().getResource(icon))));
            }catch(Exception e){}
        t.addActionListener(mc);
        t.setMnemonic(mnemonic);
        t.setFont(font);
        if (menu!=null){
            menu.add(t);
            item.put(tipo, t);
            return t;
        }
        else return null;
    }
 
    /**
     * The index counts the items and separators already in that menu at the moment of the call.
     */
    public final void insertSeparator(EnumJMenuMainBar e, int index)
    {
        menu.get(e).insertSeparator(index);
    }

    /**
     * A key that was never inserted makes get return null, and the call throws
     * NullPointerException; the same holds for every setter below.
     */
    public final void setEnable(K k)
    {
        item.get(k).setEnabled(true);
    }

    public final void setEnable(EnumJMenuItem k)
    {
        itemPred.get(k).setEnabled(true);
    }

    public final void setEnable(EnumJMenuMainBar barra)
    {
        menu.get(barra).setEnabled(true);
    }

    public final void setDisable(K k)
    {
        item.get(k).setEnabled(false);
    }

    public final void setDisable(EnumJMenuItem k)
    {
        itemPred.get(k).setEnabled(false);
    }
    
    public final void setDisable(EnumJMenuMainBar barra)
    {
        menu.get(barra).setEnabled(false);
    }

    public final void setVisible(EnumJMenuItem k, boolean visible)
    {
        itemPred.get(k).setVisible(visible);
    }

    public final void setVisible(K k, boolean visible)
    {
        item.get(k).setVisible(visible);
    }

    public final void setVisible(EnumJMenuMainBar barra, boolean visible)
    {
        menu.get(barra).setVisible(visible);
    }

    /**
     * Inserts before the last two menus: with the six built-in menus the count is 6, so index 4
     * lands just before Window, and each later call again lands just before Window, after earlier
     * insertions.
     */
    public final void insertJMenu(JMenu menu)
    {
        menu.setFont(font);
        this.add(menu, this.getComponentCount()-2);
    }
    
    public final void insertJMenu(EnumJMenuMainBar e, JMenu menu)
    {
        menu.setFont(font);
        this.menu.get(e).add(menu);
    }
    
    public final void insertJMenu(EnumJMenuMainBar e, JMenu menu, int posizione)
    {
        menu.setFont(font);
        this.menu.get(e).add(menu,posizione);
    }

    /**
     * Subclass items whose key is not an EnumJMenuItem are skipped here; they rely on their own
     * listeners.
     */
    public void actionPerformed(ActionEvent e)
    {	
        if(e.getSource() instanceof JMenuItemWithType){
            if (((JMenuItemWithType)e.getSource()).getTipo() instanceof EnumJMenuItem){
                EnumJMenuItem actionCommand = (EnumJMenuItem)((JMenuItemWithType)e.getSource()).getTipo();
                // The project is the one captured at construction, so a later change of the main
                // window's selection does not change what these commands act on.
                actionCommand.doAction(main, project, frameParent);
            }
        }
    }
    
    /**
     * The thread's name carries the document's base name; run turns it into the file path, so no
     * other state is needed.
     */
    static class PdfThread extends Thread 
	{
		public PdfThread(String name){
			super(name);
		}
		public void run(){
			try{
				// Resolved against the process working directory, not the classpath, so the
				// Documentation folder must sit beside the launch directory.
				File file = new File(System.getProperty("user.dir")+"/Documentation/"+this.getName()+".pdf");
			    PDFViewer pdfView = new PDFViewer(true);
			    pdfView.openFile(file); 
			   	pdfView.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Starts a fresh thread on each call and returns at once; a failure to open the file is only
	 * printed by that thread.
	 */
	public static void viewPdf(String filename){
		new PdfThread(filename).start();
	}
}
