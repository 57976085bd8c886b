/*
 * Builds a modal dialog in which variable labels from a NewVarController are dragged onto numbered
 * input and output pin slots, and the result is saved as an XML connections file next to the
 * project file. Four position listeners record which group a press started in (source_pos) and
 * which group the pointer last entered (actual_pos), while the dialog itself, as MouseListener,
 * tracks the pressed and hovered labels; mouseReleased combines both to assign, unassign or move a
 * variable. draw builds the layout and then calls refresh, which derives the connections path and
 * reloads saved assignments through rechargeVars. Clear empties all slots, Save writes the file
 * and closes, Cancel closes.
 */
package GUI.common.JDialog;

import GUI.common.JInternalFrame.LD.JInternalLD;
import GUI.common.JInternalFrame.dictionary.NewVarController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/***********************************
 * Dialog to set I/O connections
 *
 ***********************************
 */

// Subscribe listeners to enable/disable text fields
public class ConnectionsDialog  extends JDialog implements MouseListener, ActionListener {

	private static final long serialVersionUID = 1L;

	// Father
	private JInternalLD ld;

	// Constant values for dimension of slots and variables
	final static int input_dim=8;
	/**
	 * Default pin counts used by the two-argument constructor: eight input slots and eight output
	 * slots.
	 */
	final static int output_dim=8;
	final static Dimension input_lab_dim = new Dimension(100,20);
	final static Dimension output_lab_dim = new Dimension(100,20);
	final static Dimension input_slot_dim = new Dimension(100,20);
	final static Dimension output_slot_dim = new Dimension(100,20);
	/**
	 * Preferred size of each scroll pane that lists input or output variables.
	 */
	final static Dimension variables_panel_dim = new Dimension(140,80);
	
	// Drag and drop control: source and release (references and positions)
	JLabel source; int source_pos; JLabel actual; int actual_pos; MouseAdapter[] Position_Listeners; String var_name;
	String separator = System.getProperty("file.separator");
	
	// Path of actual project
	public static String path;


	// Array of slot labels: the index is the position of the slot 
	// and the text is the variable assigned (empty if nothing assigned)
	JLabel[] slots;
	// Variables of slots
	JLabel[] variables;
	/**
	 * Index in slots where output slots begin: slots[0..n-1] are inputs and slots[n..] are
	 * outputs, so with the defaults slots has 16 entries and output pin 1 is slots[8].
	 */
	int input_slot_dim_delimiter ;
	/**
	 * Same split for the variables array, set in draw from the number of input variables.
	 */
	int input_variables_delimiter ;

	Font titleBorderFont = new Font("Dialog",Font.BOLD,14);
	/**
	 * Default label background, restored when a highlighted label loses the highlight or a drag
	 * ends.
	 */
	Color bck_color;


	public ConnectionsDialog(JInternalLD ld,NewVarController cont){
		this(ld,cont,input_dim,output_dim);
	}

	/**
	 * Fields used by draw (slots, the delimiter, the position listeners) must be set before draw
	 * runs.
	 */
	public ConnectionsDialog(JInternalLD ld,NewVarController cont,int input_length,int output_length){

		/*	Modal container set up */
		super(JOptionPane.getFrameForComponent(ld));
		this.ld=ld;
		setModal(true);
		setTitle("Set I/O connections");

		input_slot_dim_delimiter = input_length;
		slots = new JLabel[input_length+output_length];

		// -1 means no group has been recorded yet; mouseReleased resets both to this after each
		// drag.
		source_pos = -1;
		actual_pos = -1;

		// Group tags: 0 is an input slot, 1 an output slot, 2 an input variable and 3 an output
		// variable. mousePressed sets where the drag started and mouseEntered sets where the
		// pointer is now.
		Position_Listeners = new MouseAdapter[4];
		Position_Listeners[0] = new MouseAdapter()
		{
			public void mousePressed(MouseEvent me){
				source_pos = 0;
			}
			public void mouseEntered(MouseEvent me){
				actual_pos = 0;
			}
		};
		Position_Listeners[1] = new MouseAdapter()
		{
			public void mousePressed(MouseEvent me){
				source_pos = 1;
			}
			public void mouseEntered(MouseEvent me){
				actual_pos = 1;
			}
		};
		Position_Listeners[2] = new MouseAdapter()
		{
			public void mousePressed(MouseEvent me){
				source_pos = 2;
			}
			public void mouseEntered(MouseEvent me){
				actual_pos = 2;
			}
		};
		Position_Listeners[3] = new MouseAdapter()
		{
			public void mousePressed(MouseEvent me){
				source_pos = 3;
			}
			public void mouseEntered(MouseEvent me){
				actual_pos = 3;
			}
		};

		// Path of image
		path = System.getProperty("user.dir",".") + separator + "GUI" +separator + "Icons" + separator ;   	

		// The path set just above is overwritten by refresh inside draw with the connections file
		// path, which save_Connections later writes to.
		draw(cont);
		// The dialog is modal, so this call blocks until Save, Cancel or closing the window
		// disposes it.
		setVisible(true);
	}


	/**
	 * Removes everything from the content pane first, so showFrame can call it again to rebuild
	 * the dialog with fresh slot labels.
	 */
	private void draw(NewVarController cont){


		Container cp_all = getContentPane();
		cp_all.removeAll();
		cp_all.setLayout(new BorderLayout());


		JPanel sup_panel = new JPanel(); 
		sup_panel.setLayout(new BorderLayout());
		JPanel cards_panel = new JPanel(new GridLayout(0,2,4,4));
		JPanel variables_panel = new JPanel(new GridLayout(0,2,4,4));
		JPanel buttons_panel = new JPanel(new GridLayout(0,1,4,4));



		JLabel temp2;
		JPanel temp;

		GridBagLayout lay = new GridBagLayout();


		GridBagConstraints c = new GridBagConstraints(); 
		c.fill=GridBagConstraints.BOTH;
		c.anchor=GridBagConstraints.WEST;
		c.insets=new Insets(4,4,4,4);


		// It's initialized here for perform all method references, only in this portion of code
		bck_color = new JLabel().getBackground();


		// Reading of all variables from variables container
		JLabel[] input_lab_dimens=cont.getArrayOfInput();
		input_variables_delimiter=input_lab_dimens.length;
		JLabel[] output_lab_dimens=cont.getArrayOfOutput();
		// Input variables first, then output variables, mirroring the layout of slots.
		variables = new JLabel[input_lab_dimens.length+output_lab_dimens.length];
		// Creation of all input slots
		int i = 0;
		JPanel input_panel = new JPanel(lay);
		input_panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)
				, "Inputs card", TitledBorder.LEFT, TitledBorder.TOP, titleBorderFont));
		// Each row is a pin number label followed by an empty slot label that ends the row.
		for(int in = 0;in<input_slot_dim_delimiter;in++){

			c.weightx=0.0;
			c.weighty=0;
			c.gridwidth = 1;
			temp2 = new JLabel("("+String.valueOf(in+1)+")");
			lay.setConstraints(temp2,c);
			input_panel.add(temp2);

			// REMAINDER makes the slot the last cell of its row, so the next number label starts a
			// new row.
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.weightx=1.0;
			c.weighty=1;
			temp2 = new JLabel(""); 
			// Each slot gets its group tag listener plus this dialog, which tracks the pressed and
			// hovered labels.
			temp2.addMouseListener(Position_Listeners[0]);
			temp2.addMouseListener(this);
			// Opaque is needed for the blue hover background to be painted.
			temp2.setOpaque(true);
			temp2.setPreferredSize(input_slot_dim);
			lay.setConstraints(temp2,c);
			input_panel.add(temp2);
			slots[in] = temp2;
		}
		// Add panel to cards panel
		cards_panel.add(input_panel);

		// Creation of all output slots
		lay = new GridBagLayout();
		JPanel output_panel = new JPanel(lay);
		output_panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)
				, "Outputs Card", TitledBorder.LEFT, TitledBorder.TOP, titleBorderFont));
		// The output count is whatever remains after the inputs, e.g. 16 slots with 8 inputs gives
		// 8 output rows.
		for(int on = 0;on<slots.length-input_slot_dim_delimiter;on++){

			c.weightx=0.0;
			c.weighty=0.0;
			c.gridwidth = 1;
			temp2 = new JLabel("("+String.valueOf(on+1)+")");
			lay.setConstraints(temp2,c);
			output_panel.add(temp2);

			c.gridwidth = GridBagConstraints.REMAINDER;
			c.weightx=1.0;
			c.weighty=1.0;
			temp2 = new JLabel("");
			temp2.addMouseListener(Position_Listeners[1]);
			temp2.addMouseListener(this);
			temp2.setOpaque(true);
			temp2.setPreferredSize(output_slot_dim);
			lay.setConstraints(temp2,c);
			output_panel.add(temp2);
			slots[on+input_slot_dim_delimiter] = temp2;
		}
		// Add panel to cards panel
		cards_panel.add(output_panel);

		// Creation of input variables
		temp = null;
		temp2 = null; System.gc();
		JPanel input_variables_titled_panel = new JPanel(new GridBagLayout());
		input_variables_titled_panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)
				, "Input variables", TitledBorder.LEFT, TitledBorder.TOP, titleBorderFont));
		// Rows are the variable count plus two, so the grid holds two empty rows below the labels.
		JPanel input_variables_panel = new JPanel(new GridLayout(input_lab_dimens.length+2,1));


		for(i=0;i<input_lab_dimens.length;i++){

			// These labels belong to the controller, so the listeners are added to the
			// controller's own label objects.
			input_lab_dimens[i].addMouseListener(Position_Listeners[2]);
			input_lab_dimens[i].addMouseListener(this);
			input_lab_dimens[i].setPreferredSize(input_lab_dim);
			input_variables_panel.add(input_lab_dimens[i]);
			variables[i] = input_lab_dimens[i];
		}
		JScrollPane jsp_i = new JScrollPane(input_variables_panel);
		jsp_i.setWheelScrollingEnabled(true);
		jsp_i.setAutoscrolls(true);
		jsp_i.getVerticalScrollBar().setUnitIncrement(20);
		jsp_i.getHorizontalScrollBar().setUnitIncrement(20);
		jsp_i.setPreferredSize(variables_panel_dim);
		input_variables_titled_panel.add(jsp_i);
		variables_panel.add(input_variables_titled_panel);

		// Creation of output variables
		JPanel output_variables_titled_panel = new JPanel();
		output_variables_titled_panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)
				, "Outputs variables", TitledBorder.LEFT, TitledBorder.TOP, titleBorderFont));
		JPanel output_variables_panel = new JPanel(new GridLayout(output_lab_dimens.length+2,1));

		for(i=0;i<output_lab_dimens.length;i++){
			output_lab_dimens[i].addMouseListener(Position_Listeners[3]);
			output_lab_dimens[i].addMouseListener(this);
			output_lab_dimens[i].setPreferredSize(output_lab_dim);
			output_variables_panel.add(output_lab_dimens[i]);
			// Output variables go after the inputs, e.g. with 3 input variables the first output
			// lands in variables[3].
			variables[i+input_lab_dimens.length] = output_lab_dimens[i];
		}
		JScrollPane jsp_o = new JScrollPane(output_variables_panel);
		jsp_o.setWheelScrollingEnabled(true);
		jsp_o.setAutoscrolls(true);
		jsp_o.getVerticalScrollBar().setUnitIncrement(20);
		jsp_o.getHorizontalScrollBar().setUnitIncrement(20);
		jsp_o.setPreferredSize(variables_panel_dim);
		output_variables_titled_panel.add(jsp_o);
		variables_panel.add(output_variables_titled_panel);

		// Creation of buttons
		JButton clear = new JButton("Clear");
		clear.addActionListener(this);
		JButton save = new JButton("Save");
		save.addActionListener(this);
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(this);
		buttons_panel= new JPanel();
		buttons_panel.add(clear);
		buttons_panel.add(save);
		buttons_panel.add(cancel);

		// Add slots and variables content-panel
		sup_panel.add(cards_panel,BorderLayout.NORTH);
		sup_panel.add(variables_panel,BorderLayout.CENTER);
		cp_all.add(sup_panel,BorderLayout.WEST);
		// Add buttons
		cp_all.add(buttons_panel,BorderLayout.SOUTH);

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});

		// Must run after slots and variables are filled, because loading saved assignments writes
		// into those labels.
		refresh(ld.getFile().getAbsolutePath());


		// Set the dimension and position of the frame
		this.pack();
		this.setLocationRelativeTo(ld);
	}

	/**
	 * Moves the blue highlight from the previously hovered label to the one just entered; only
	 * labels register this listener, so the cast holds.
	 */
	public void mouseEntered(MouseEvent e){
		// Highlight the component under the cursor
		if(actual != null)
			actual.setBackground(bck_color);
		actual = (JLabel)e.getSource();
		actual.setBackground(Color.BLUE);
		actual.setForeground(Color.WHITE);
		setVisible(true);
		System.gc();
	}
	/**
	 * Restores the background but keeps actual pointing at the exited label, so a release after
	 * leaving still has a target.
	 */
	public void mouseExited(MouseEvent e){
		if(actual != null)
			actual.setBackground(bck_color);
		actual = (JLabel)e.getSource();
		actual.setForeground(Color.BLACK);		
		setVisible(true);
		System.gc();

	}
	public void mouseClicked(MouseEvent e) {}
	/**
	 * A disabled label (a variable already placed in a slot) cannot start a drag; a null source
	 * makes mouseReleased do nothing.
	 */
	public void mousePressed(MouseEvent e) {
		source = (JLabel)e.getSource();
		if(source.isEnabled())
			var_name = source.getText();
		else
			source=null;
	}

	/**
	 * Decides the action from where the press began (source_pos) and where the pointer last
	 * entered (actual_pos). Example: pressing input variable "X" (group 2) and releasing over an
	 * empty input slot (group 0) disables "X" and writes "X" into the slot.
	 */
	public void mouseReleased(MouseEvent e) {

		// Control and action on variables or a slots
		if(source != null && actual != null){
			// If something is dragged
			if(!var_name.equals("")){
				// From a variable to a slot
				if(source_pos==2 && actual_pos==0 || source_pos==3 && actual_pos==1){
					// If slot is free
					if(actual.getText().equals("")){
						source.setEnabled(false);
						actual.setText(var_name);
					}
				}
				// From a slot back to its variable
				else if(source_pos==0 && actual_pos==2 || source_pos==1 && actual_pos==3){
					// If is the same variable
					if(actual.getText().equals(var_name)){
						source.setText("");
						actual.setEnabled(true);
					}
				}
				// It's reaccomodated, else there's no operation
				else if(source_pos==0 && actual_pos==0 || source_pos==1 && actual_pos==1){
					if(actual.getText().equals("")){
						source.setText("");
						actual.setText(var_name);
					}
				} else Toolkit.getDefaultToolkit().beep();
			}
			// Clears drag state so the next press starts fresh.
			source = null;
			actual.setBackground(bck_color);
			actual = null;
			source_pos = -1;
			actual_pos = -1;
			var_name = "";
			System.gc();
			setVisible(true);
		}
	}


	// Clear, save and cancel buttons
	public void actionPerformed(ActionEvent e){

		// Dispatches on button text, so these strings must match the labels given in draw.
		JButton b = (JButton)e.getSource();
		String command = b.getText();

		// Only resets the dialog; nothing is written until Save.
		if(command.equals("Clear")){
			int i;
			for(i=0;i<slots.length;i++)
				slots[i].setText("");
			for(i=0;i<variables.length;i++)
				variables[i].setEnabled(true);
		}
		else if(command.equals("Save")){
			save_Connections();
			dispose();
		}
		else if(command.equals("Cancel")){
			dispose();
		}
	}


	/**
	 * Writes one element per non-empty slot, with pin numbers counted from 1 within each card.
	 * Example: with 8 inputs, slots[9] holding "Y" becomes an output element with name "Y" and pin
	 * 2.
	 */
	private void save_Connections() {

		try{

			FileOutputStream f = new FileOutputStream(path);
			f.write(new String("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"+"\n").getBytes());
			f.write(new String("<ae04:connections xmlns:ae04=\"http://www.autoedit2004.it\">"+"\n").getBytes());

			for(int i=0;i<slots.length;i++)
				// If slot was changed
				if(! slots[i].getText().equals("")){

					f.write(new String("  <ae04:").getBytes());

					// Input case
					if(i<input_slot_dim_delimiter){
						f.write(new String("input").getBytes());
						f.write(new String(" name=\"" + slots[i].getText() + "\"" + " pin=\"" + (i+1) + "\"" + "/>" + "\n").getBytes());
					}
					else{
						f.write(new String("output").getBytes());
						f.write(new String(" name=\"" + slots[i].getText() + "\"" + " pin=\"" + (i-input_slot_dim_delimiter+1) + "\"" + "/>" + "\n").getBytes());
					}
				}
			f.write(new String("</ae04:connections>").getBytes());

			f.flush(); 
			f.close(); f=null;
			// Deletes the .tmp sibling, named by cutting the path at its first dot, so
			// rechargeVars, which prefers the .tmp file, reads the saved file next time.
			new File(path.substring(0,path.indexOf('.'))+".tmp").delete();
			System.gc();
		}
		catch(Exception e){
			// Save is followed by dispose in actionPerformed whether or not writing succeeded.
			System.out.println(e.getMessage());
			// A write error is reported to the user; the application keeps running.
			JOptionPane.showMessageDialog(this, "Unable to save connections: " + e.getMessage(), "Save error", JOptionPane.ERROR_MESSAGE);
		}
	}


	/**
	 * Derives the connections file from the project file, e.g. "/p/main.ld" becomes
	 * "/p/main_Con.xml", and reloads only if that file or its .tmp sibling exists.
	 */
	public void refresh(String filepath){
		path=filepath.substring(0,filepath.lastIndexOf("."));
		path+="_Con.xml";
		if((new File(path)).exists() || (new File(path.substring(0,path.indexOf('.'))+".tmp")).exists())
			rechargeVars();
	}

	/**
	 * The list is read as pairs of pin number and variable name; a null element switches the
	 * offsets from inputs to outputs. Example: ["2","A",null,"1","B"] puts "A" in slots[1] and "B"
	 * in the first output slot, disabling both variables. Names matching no variable in the
	 * current group are skipped.
	 */
	private void rechargeVars(){

		DefaultListModel l;
		if( (new File(path.substring(0,path.indexOf('.'))+".tmp")).exists() )
			l=ld.getWorkSpace().getXML().openConnections(path.substring(0,path.indexOf('.'))+".tmp");
		else
			l=ld.getWorkSpace().getXML().openConnections(path);


		String var_val;
		int slot_val;

		// Counters
		int offset_vars = 0;
		int end_vars = input_variables_delimiter;
		int offset_slots = 0;

		for(int i=0; i<l.size(); i++){
			// Pin number followed by the variable name
			if(l.elementAt(i) != null){
				var_val = (String)l.elementAt(i);
				slot_val = Integer.parseInt(var_val) - 1;
				i++;
				var_val = (String)l.elementAt(i);

				for(int j=offset_vars; j<end_vars; j++){
					if(variables[j].getText().equals(var_val)){
						variables[j].setEnabled(false);
						slots[offset_slots + slot_val].setText(variables[j].getText());
						break;
					}
				}
				var_val = null; System.gc();
			}
			// Shifts offset position for outputs
			else{
				offset_slots = input_slot_dim_delimiter;
				offset_vars = input_variables_delimiter;
				end_vars = variables.length;
			}
		}
	}

	// ensure frame of correct variable panel size
	public void showFrame(){
		draw(ld.getVarController());
		setVisible(true);
	}
}
