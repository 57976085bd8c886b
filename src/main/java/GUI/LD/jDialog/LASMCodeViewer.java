/*
 * Shows, in a modal dialog over the given ladder window, the text of the .lasm file that sits next
 * to that window's XML file. The text is read-only and uses a monospaced font. The constructor
 * works in a fixed order: it sets the title from the derived path, builds the menu bar and
 * toolbar, loads the file, and finally shows the dialog. The File menu entry and the toolbar
 * button both call sendToRCX. The toolbar builds its icon names from the static folder kept here.
 */
package GUI.LD.jDialog;

import GUI.common.JInternalFrame.LD.JInternalLD;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LASMCodeViewer extends JDialog {
	private static final long serialVersionUID = 1L;
	public JPanel mainPanel;
	public JTextArea textArea;
	public LASMViewerToolBar tool;
	
	/**
	 * Text placed in the area: the file contents, or a placeholder when nothing was read.
	 */
	String LASMCode;
	/**
	 * Resource folder for the menu and toolbar icons; it is package-visible so that
	 * LASMViewerToolBar can use it.
	 */
	static final String path = "/GUI/Icons/Menu/";

    private JInternalLD ld;
				
	public LASMCodeViewer(JInternalLD ld) {
		// Passing true makes the dialog modal, owned by the frame that contains the ladder window.
		super(JOptionPane.getFrameForComponent(ld),true);
        this.ld = ld;
        String xml_file = ld.getXMLFilePath();
        // Replaces everything after the last dot, so "prog.xml" becomes "prog.lasm"; the path must
        // contain a dot, because otherwise lastIndexOf returns -1 and substring gets a negative
        // end.
        String file = xml_file.substring(0, xml_file.lastIndexOf("."))+".lasm";
		this.setTitle("LASM Code Viewer - "+file);
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());	
		
		//Quando si chiude la finestra
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				dispose();
			}
		});
		
		buildMenuBar();
		
	    tool = new LASMViewerToolBar(this);	    
	    mainPanel.add(tool,BorderLayout.NORTH);
	       
	    //Cerca il file in input		      
	    String content = new String("");
	    try{
	    	File LASMFile = new File(file);
	    	ByteArrayOutputStream buffer = new ByteArrayOutputStream();   			
	      	FileInputStream inputStream = new FileInputStream(LASMFile);
	      	try {
	      		byte[] read = new byte[20];
	      		int length;
	      		// Reads in 20-byte chunks; write(read, 0, length) ignores bytes left in the buffer by
	      		// an earlier, longer read. The bytes are decoded once, after the whole file is read.
	      		while((length = inputStream.read(read)) != -1) 
	      			buffer.write(read, 0, length); 
	      	} finally {
	      		inputStream.close();
	      	}
	      	// Converts the bytes to text with the platform default charset.
	      	content = buffer.toString();
	    }catch (IOException ioe){		
	    	Toolkit.getDefaultToolkit().beep();
		    JOptionPane.showMessageDialog(ld, "Error opening the LASM file \""+file+"\".\nBefore opening " +
		      		"the LASM file you must to convert the source file.",
		     		"Error...",JOptionPane.ERROR_MESSAGE);	
	    }
	    // A failed read and an empty file both leave content empty, so both show the placeholder;
	    // after a failure it appears once the error message is closed.
	    if (content.equals(""))
	    	LASMCode = "no code available...";
	    else
	    	LASMCode = content;
		
	    textArea = new JTextArea(LASMCode);
	    textArea.setEditable(false);
	    textArea.setFont(new Font ("Monospaced", Font.PLAIN,12));
	    JScrollPane scroll = new JScrollPane (textArea);
	    mainPanel.add(scroll,BorderLayout.CENTER);
		
	    getContentPane().add(mainPanel);
	    this.setSize(600, 500);	    
		
		// Must stay last: on a modal dialog setVisible(true) blocks until the dialog is closed, so
		// the constructor returns only after the user dismisses it.
		showFrame();
	}
	
	// Costruisce il MenuBar
    private void buildMenuBar () {
	    JMenuBar menu_bar = new JMenuBar();
	    
	    JMenu m_file = new JMenu("File");
	    
	    JMenuItem m_file_send = new JMenuItem("Send to RCX");
		m_file_send.setIcon(new ImageIcon(getClass().getResource(path+"send_to_rcx.gif")));
	    m_file_send.addActionListener(new ActionListener() { 
	    	public void actionPerformed(ActionEvent ae){ sendToRCX();  }});
	    m_file_send.setMnemonic('R');
	    m_file.add(m_file_send);
	    
	    JMenuItem m_file_close = new JMenuItem("Close");	    
		m_file_close.setIcon(new ImageIcon(getClass().getResource(path+"close.gif")));
	    m_file_close.addActionListener(new ActionListener() { 
	    	public void actionPerformed(ActionEvent ae){ dispose();  }});
	    m_file_close.setMnemonic('C');
	    m_file.add(m_file_close);
	    
	    m_file.setMnemonic('F');
	    menu_bar.add(m_file);
	    setJMenuBar(menu_bar);
	}
	
    /**
     * Called by both the File menu item and the toolbar button; it only shows an error message
     * dialog.
     */
    public void sendToRCX(){
    	JOptionPane.showMessageDialog(ld, "Please contact service...","Error...",JOptionPane.ERROR_MESSAGE);
    }
	
	//Questa funzione si occupa della visualizzazione vera e propria della finestra di dialogo
	public void showFrame(){
		//Posiziona la finestra di dialogo al centro del frame padre
		setLocationRelativeTo(ld);
		setVisible(true);
	}
}
