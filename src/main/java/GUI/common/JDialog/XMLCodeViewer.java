/*
 * Opens a modal editor on the XML text of an LD workspace and writes the edited text back on save.
 * The constructor pulls the text through the workspace's XML object and puts it in a monospaced
 * text area. It then builds a menu bar and an XMLViewerToolBar, and both route to the same copy,
 * cut, paste and save methods. Save parses the text into cels, works out the next rung number,
 * refreshes the workspace with both, and closes the dialog. Every other way out closes without
 * writing anything back.
 */
package GUI.common.JDialog;

import GUI.LD.cel.Cel;
import GUI.common.JInternalFrame.LD.JInternalLD;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class XMLCodeViewer
	extends JDialog {

  private JPanel        mainPanel;
  private JTextArea     textArea;
  private XMLViewerToolBar tool;
  /**
   * Shared icon folder on the classpath, also used by XMLViewerToolBar; every icon file named from
   * it must exist there.
   */
  static final String path="/GUI/Icons/Menu/";
  private JInternalLD ld;

  //constructor
  public XMLCodeViewer(JInternalLD ld) {
    // Modal, owned by the frame that contains ld.
    super( JOptionPane.getFrameForComponent(ld), true);
    this.ld=ld;
    setTitle("XML Code Viewer - " + ld.getXMLFilePath() ); 
    mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout());
    // Closing the window discards the edits, the same as "Exit without saving".
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dispose();
      }
    });

    buildMenuBar();

    tool = new XMLViewerToolBar(this);
    mainPanel.add(tool,BorderLayout.NORTH);
    
    String xmlCode = ld.getWorkSpace().getXML().getXMLtext();
    // With no XML text the placeholder is shown instead, and saving at that point hands the
    // placeholder to the parser.
    if(xmlCode==null) 
      xmlCode = "no code available...";
    
    textArea   = new JTextArea( xmlCode );
    textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
    JScrollPane scroll = new JScrollPane(textArea);
    mainPanel.add(scroll,BorderLayout.CENTER);

    getContentPane().add(mainPanel);

    setSize(600, 500);
    setLocationRelativeTo(ld);

    // The dialog is modal, so setVisible blocks here until the dialog is disposed; constructing
    // the viewer runs the whole editing session.
    setVisible(true);
  }


  /**
   * Menu bar
   *
   */
  private void buildMenuBar(){
    JMenuBar menu_bar = new JMenuBar();
    /**
     * Create menus
     */
    JMenu  m_file = new JMenu("File");
      // This item calls save(), which also disposes the dialog, hence "& Exit".
      JMenuItem m_file_save = new JMenuItem("Save & Exit");
      m_file.add(m_file_save);
      m_file_save.addActionListener(new ActionListener(){
	  public void actionPerformed(ActionEvent ae){
	    save();
	  }
	});
      m_file_save.setMnemonic('S');
      m_file_save.setIcon(new ImageIcon(getClass().getResource(path+ "save.gif")));
      JMenuItem m_file_exit = new JMenuItem("Exit without saving");
      m_file_exit.setIcon(new ImageIcon(getClass().getResource(path+ "close.gif")));
      m_file_exit.addActionListener(new ActionListener(){
	  public void actionPerformed(ActionEvent ae){
	    dispose();
	  }
	});
      m_file.add(m_file_exit);
      m_file_exit.setMnemonic('x');
    m_file.setMnemonic('F');
    
    JMenu  m_edit = new JMenu("Edit");
    
    JMenuItem m_edit_cut = new JMenuItem("Cut");
    m_edit.add(m_edit_cut);
    m_edit_cut.addActionListener(new ActionListener(){
	  public void actionPerformed(ActionEvent ae){
	     cut();
	  }
	});
    m_edit_cut.setMnemonic('t');
    m_edit_cut.setIcon(new ImageIcon(getClass().getResource(path+ "cut.gif")));
    JMenuItem m_edit_copy = new JMenuItem("Copy");
    m_edit.add(m_edit_copy);
    m_edit_copy.addActionListener(new ActionListener(){
	  public void actionPerformed(ActionEvent ae){
	    copy();
	    
	    
	  }
	});
    
    m_edit_copy.setMnemonic('C');
    m_edit_copy.setIcon(new ImageIcon(getClass().getResource(path+ "copy.gif")));
    JMenuItem m_edit_paste = new JMenuItem("Paste");
    m_edit.add(m_edit_paste);
    m_edit_paste.addActionListener(new ActionListener(){
	  public void actionPerformed(ActionEvent ae){
	    paste();
	  }
	});
    m_edit_paste.setMnemonic('p');
    m_edit_paste.setIcon(new ImageIcon(getClass().getResource(path+ "paste.gif")));
    m_edit.setMnemonic('E');
    // Add menus in the menu bar
    menu_bar.add(m_file);
    menu_bar.add(m_edit);
    this.setJMenuBar(menu_bar);
  }	

  /**
   * Copy operation
   */
  void copy() {
    textArea.copy();
  }

  /**
   * Cut operation
   */
  void cut() {
    textArea.cut();
  }

  /**
   * Paste operation
   */
  void paste() {
    textArea.paste();
  }

  /**
   * Save operation
   */
  void save() {
    Vector cels = ld.getWorkSpace().getXML().openXMLtext( textArea.getText());
    int r_num;
    //Empty or missing result starts at rung 0
    try{
      cels.firstElement();
      Cel last=((Cel) cels.lastElement());
      // The next rung is one past the rung of the last cel in the list; for example, a last cel on
      // rung 4 gives r_num 5.
      r_num=last.getRung()+1;
    }
    catch(Exception ex){
      r_num=0;
    }
    // The workspace is rebuilt from the parsed cels starting at r_num, and only then is the dialog
    // closed.
    ld.getWorkSpace().refreshWorkspace(cels,r_num);
    dispose();
  }
}
