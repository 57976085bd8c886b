/*
 * Shows a dialog where the user picks a target brick and conversion mode for the LASM converter,
 * and keeps the resulting converter name and command-line option string for callers to read. Brick
 * types come from BrickTypes.dat in the converter directory, or a single built-in default when
 * that file is absent; the last choice is restored from LASMOptions.dat. The constructor's order
 * matters: brick types must be loaded before the Choice is filled, and the options file is read
 * only after that, because a stored brick index is checked against the loaded list. The item
 * listeners keep the mode fields in step with the widgets, so pressing OK can rebuild the option
 * string from those fields and write the current selection back to the file.
 */
package GUI.LD;

import GUI.common.JInternalFrame.LD.JInternalLD;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.gjt.sp.jedit.jEdit;

public class LASMSettingsDialog extends JDialog implements MouseListener, ActionListener   {

	private static final long serialVersionUID = 1L;
	/**
	 * Index into brick_types of the chosen brick; readLASMOptionsFile forces it into range,
	 * falling back to 0.
	 */
	int brick;
	String LASM_converter_name;
	/**
	 * Each flag that is false adds its matching suppressing switch to the option string.
	 */
	boolean simulate_plc,brick_limitations,infinite_loop;
	String LASM_converter_options;
	static final String no_simulate_plc_command="-noplc";
	static final String no_brick_limitations_command="-nolimits";
	static final String no_infinite_loop_command="-onestep";
	static final String errors_command="-errors";

	String separator=System.getProperty("file.separator");
	/**
	 * Ends with the separator so file names can be appended directly; with user.dir "/opt/app" on
	 * Unix it is "/opt/app/converter/".
	 */
	String converter_path=System.getProperty("user.dir",".")+separator+"converter"+separator;
	Font titleBorderFont=new Font("Dialog",Font.BOLD,14);
	/**
	 * Holds BrickType objects in file order; a brick's position here is the same as its index in
	 * select_brick.
	 */
	Vector brick_types=new Vector(1,1);
	Choice select_brick;
	JTextField jtf_inputs;
	JTextField jtf_outputs;
	JTextField jtf_variables;
	JTextField jtf_slots;
	JTextField jtf_tasks;
	JTextField jtf_timers;
	JTextField jtf_timer_resolution;
	JRadioButton jrb_standard;
	JRadioButton jrb_optimized;
	JCheckBox jcb_simulate_plc;
	JCheckBox jcb_brick_limitations;
	JCheckBox jcb_infinite_loop;

	static final String DEFAULT_BRICK_NAME="RCX 1.0";
	static final String DEFAULT_INPUTS_NUMBER="3";
	static final String DEFAULT_OUTPUTS_NUMBER="3";
	static final String DEFAULT_VARIABLES_NUMBER="32";
	static final String DEFAULT_SLOTS="5";
	static final String DEFAULT_TASKS="8";
	static final String DEFAULT_TIMERS="4";
	static final String DEFAULT_TIMERS_RESOLUTION="100";
	static final String DEFAULT_COMMAND="-RCX";

	static final int DEFAULT_BRICK=0;
	static final String DEFAULT_LASM_CONVERTER_NAME="L2LCC_04";
	static final boolean DEFAULT_SIMULATE_PLC=true;
	static final boolean DEFAULT_BRICK_LIMITATIONS=true;
	static final boolean DEFAULT_INFINITE_LOOP=true;


	public LASMSettingsDialog (JInternalLD ld) {
		super(JOptionPane.getFrameForComponent(ld));

		setTitle("LASM conversion options");
		// Must run before fillBrickChoice, which reads brick_types.
		getBrickTypes();


		// Init the content pane
		Container cp=getContentPane();
		cp.setLayout(new BorderLayout());
		// Brick panel
		JPanel brick_panel=new JPanel(new GridLayout(8,2,3,3));
		brick_panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),"Brick", TitledBorder.LEFT,TitledBorder.TOP,titleBorderFont));


		JLabel jl_select_brick=new JLabel("Generate for brick");
		JLabel jl_inputs=new JLabel("Inputs");
		JLabel jl_outputs=new JLabel("Outputs");
		JLabel jl_variables=new JLabel("Variables");
		JLabel jl_slots=new JLabel("Slots");
		JLabel jl_tasks=new JLabel("Tasks");
		JLabel jl_timers=new JLabel("Timers");
		JLabel jl_timer_resolution=new JLabel("Timer resolution");

		jtf_inputs=new JTextField();
		jtf_outputs=new JTextField();
		jtf_variables=new JTextField();
		jtf_slots=new JTextField();
		jtf_tasks=new JTextField();
		jtf_timers=new JTextField();
		jtf_timer_resolution=new JTextField();
		jtf_inputs.setHorizontalAlignment(JTextField.RIGHT);
		jtf_outputs.setHorizontalAlignment(JTextField.RIGHT);
		jtf_variables.setHorizontalAlignment(JTextField.RIGHT);
		jtf_slots.setHorizontalAlignment(JTextField.RIGHT);
		jtf_tasks.setHorizontalAlignment(JTextField.RIGHT);
		jtf_timers.setHorizontalAlignment(JTextField.RIGHT);
		jtf_timer_resolution.setHorizontalAlignment(JTextField.RIGHT);

		brick_panel.add(jl_select_brick,null);
		select_brick=(Choice)brick_panel.add(new Choice());
		// Refreshes the read-only-by-intent text fields with the newly chosen brick's limits.
		select_brick.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				fillBrickParameters();
			}
		});
		brick_panel.add(jl_inputs,null);
		brick_panel.add(jtf_inputs,null);
		brick_panel.add(jl_outputs,null);
		brick_panel.add(jtf_outputs,null);
		brick_panel.add(jl_variables,null);
		brick_panel.add(jtf_variables,null);
		brick_panel.add(jl_slots,null);
		brick_panel.add(jtf_slots,null);
		brick_panel.add(jl_tasks,null);
		brick_panel.add(jtf_tasks,null);
		brick_panel.add(jl_timers,null);
		brick_panel.add(jtf_timers,null);
		brick_panel.add(jl_timer_resolution,null);
		brick_panel.add(jtf_timer_resolution,null);
		cp.add(brick_panel,BorderLayout.WEST);

		// fillBrickChoice selects index 0, so the following fillBrickParameters shows the first
		// brick's values.
		fillBrickChoice();
		fillBrickParameters();

		// Sets brick, LASM_converter_name, the three flags and the option string, all of which the
		// widgets below read.
		readLASMOptionsFile();

		select_brick.select(brick);


		// Options panel
		JPanel options_panel=new JPanel(new GridLayout(5,1));
		options_panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),"Conversion mode", TitledBorder.LEFT,TitledBorder.TOP,titleBorderFont));

		jrb_standard=new JRadioButton("Standard");
		jrb_optimized=new JRadioButton("Optimized");
		jcb_simulate_plc=new JCheckBox("Simulate PLC");
		jcb_brick_limitations=new JCheckBox("Brick limitations");
		jcb_infinite_loop=new JCheckBox("Infinite loop");

		ButtonGroup bg=new ButtonGroup();
		// The radio listeners ignore whether the event is a select or deselect and just store
		// their own converter name.
		jrb_standard.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				LASM_converter_name="L2LCC_04";
			}
		});
		bg.add(jrb_standard);
		jrb_optimized.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				LASM_converter_name="L2LCCO_04";
			}
		});
		bg.add(jrb_optimized);
		jcb_simulate_plc.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				simulate_plc=jcb_simulate_plc.isSelected();
			}
		});
		jcb_brick_limitations.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				brick_limitations=jcb_brick_limitations.isSelected();
			}
		});
		jcb_infinite_loop.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				infinite_loop=jcb_infinite_loop.isSelected();
			}
		});

		// The listeners are already attached, so these calls also feed the fields; the name is
		// only ever one of these two literals, so exactly one radio button ends up selected.
		if (LASM_converter_name.equals("L2LCC_04"))
			jrb_standard.setSelected(true);
		if (LASM_converter_name.equals("L2LCCO_04"))
			jrb_optimized.setSelected(true);
		jcb_simulate_plc.setSelected(simulate_plc);
		jcb_brick_limitations.setSelected(brick_limitations);
		jcb_infinite_loop.setSelected(infinite_loop);

		options_panel.add(jrb_standard,null);
		options_panel.add(jrb_optimized,null);
		options_panel.add(jcb_simulate_plc,null);
		options_panel.add(jcb_brick_limitations,null);
		options_panel.add(jcb_infinite_loop,null);
		options_panel.setPreferredSize(new Dimension(150,200));
		cp.add(options_panel,BorderLayout.EAST);

		// Buttons panel
		JPanel buttons_panel=new JPanel(new FlowLayout());
		JButton ok=new JButton("OK");
		ok.addActionListener(this);
		JButton cancel=new JButton("Cancel");
		cancel.addActionListener(this);
		buttons_panel.add(ok);
		buttons_panel.add(cancel);
		cp.add(buttons_panel,BorderLayout.SOUTH);

		// Closing the window discards changes exactly like Cancel: nothing is saved and the option
		// string is left as it was.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		pack();
		Dimension screenDimension=Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the packed dialog; a 1920-pixel-wide screen and a 300-pixel dialog give x = 810.
		setLocation((int)(screenDimension.getWidth()-getWidth())/2,(int)(screenDimension.getHeight()-getHeight())/2);
	}


	/**
	 * Resets everything to defaults; with all three flags true the option string is " -RCX
	 * -errors".
	 */
	public void initLASMConverterOptions() {
		brick=DEFAULT_BRICK;
		simulate_plc=DEFAULT_SIMULATE_PLC;
		brick_limitations=DEFAULT_BRICK_LIMITATIONS;
		infinite_loop=DEFAULT_INFINITE_LOOP;
		LASM_converter_name=DEFAULT_LASM_CONVERTER_NAME;
		LASM_converter_options=" "+DEFAULT_COMMAND+
								(simulate_plc? "":" "+no_simulate_plc_command)+
								(brick_limitations?"":" "+no_brick_limitations_command)+
								(infinite_loop?"":" "+no_infinite_loop_command)+
								" "+errors_command;
	}
	
	public String getLASMConverterName() {
		return LASM_converter_name;
	}

	public String getLASMConverterOptions() {
	    return LASM_converter_options;
	}

	/**
	 * Rebuilds the option string from the chosen brick's command and the current flags; a brick
	 * command "-RCX" with only simulate_plc false gives " -RCX -noplc -errors". An index outside
	 * brick_types makes Vector.get throw.
	 */
	public  void setLASMConverterOptions(int brick_number) {
		BrickType brick=(BrickType)brick_types.get(brick_number);
		LASM_converter_options=" "+ brick.command + (simulate_plc? "":" "+no_simulate_plc_command)+
								(brick_limitations?"":" "+ no_brick_limitations_command)+
								(infinite_loop?"":" "+no_infinite_loop_command)+
								" "+errors_command;
	}

	/**
	 * Reads one brick per line until a line that is exactly "|"; if the file ends before that
	 * line, readLine returns null and the equals call throws, which ends in the error dialog and
	 * program exit.
	 */
	public void getBrickTypes(){
		try {
			BrickType default_brick;
			File file=new File(converter_path+"BrickTypes.dat");
			if (file.exists()) {
				BufferedReader buffer=new BufferedReader(new FileReader(file));
				String brick_parameters;
				String[] brick_parameters_tokens ;
				BrickType brick;
				while (!(brick_parameters=buffer.readLine()).equals("|")) {
					// Fields are semicolon-separated in the order the array constructor of
					// BrickType expects.
					brick_parameters_tokens=brick_parameters.split(";");
					brick=new BrickType(brick_parameters_tokens);
					brick_types.add(brick);
				}
				buffer.close();
			}
			else {
				default_brick=	new BrickType(DEFAULT_BRICK_NAME,DEFAULT_INPUTS_NUMBER,DEFAULT_OUTPUTS_NUMBER,DEFAULT_VARIABLES_NUMBER,DEFAULT_SLOTS,DEFAULT_TASKS,DEFAULT_TIMERS,DEFAULT_TIMERS_RESOLUTION,DEFAULT_COMMAND);
				brick_types.add(default_brick);
			}
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(jEdit.edit, e.toString(), "SimForge", JOptionPane.ERROR_MESSAGE);
			// Any read or parse failure here terminates the whole JVM.
			System.exit(1);
		}
	}

	/**
	 * Expects a single line "brick;mode;simulate;limits;loop"; an empty or missing file, or a line
	 * with too few fields or a non-numeric index, falls back to the defaults.
	 */
	public void readLASMOptionsFile() {
		try {
			File file=new File(converter_path+"LASMOptions.dat");
			BufferedReader buffer;
			if (file.exists() && file.length()!=0) {
				buffer=new BufferedReader(new FileReader(file));
				// line of option file read  is tokenized
				String [] options=buffer.readLine().split(";");
				brick=Integer.parseInt(options[0]);
				if (brick<0 || brick>=brick_types.size())
					brick=0;
				// Only "0" means standard or false; any other text selects the optimized converter
				// or turns the flag on.
				LASM_converter_name=(options[1].equals("0") ? "L2LCC_04" : "L2LCCO_04");
				simulate_plc=(options[2].equals("0") ? false : true);
				brick_limitations=(options[3].equals("0") ? false : true);
				infinite_loop=(options[4].equals("0") ? false : true);
				buffer.close();
				// Must come after the fields above are set, since the option string is built from
				// them.
				setLASMConverterOptions(brick);
			}
			else
			    initLASMConverterOptions();
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(jEdit.edit, "Some problems occurred when reading LASM settings file.\n" + e.toString() + "\nThe file will be newly created.", "SimForge", JOptionPane.ERROR_MESSAGE);
			initLASMConverterOptions();
		}
	}


	/**
	 * Replaces the file with one line and no trailing newline; brick 1, optimized, simulate and
	 * limits checked, loop unchecked gives "1;1;1;1;0". Failures are reported but not fatal.
	 */
	public void saveLASMOptionsFile() {
		try{
			FileWriter file_out;
			File file;
			
			file=new File(converter_path+"LASMOptions.dat");
			if (file.exists())
				file.delete();
			// now i have to create file and to fill it
			file_out=new FileWriter(converter_path+"LASMOptions.dat");
			String tmp;
			// Mode is written as "0" for standard, matching what readLASMOptionsFile decodes.
			tmp=select_brick.getSelectedIndex()+";"+(jrb_standard.isSelected()?"0":"1")+";"+
			(jcb_simulate_plc.isSelected()?"1":"0")+";"+(jcb_brick_limitations.isSelected()?"1":"0")+";"+
			(jcb_infinite_loop.isSelected()?"1":"0");
			file_out.write(tmp);
			file_out.flush();
			file_out.close();		
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(jEdit.edit, e.toString(), "SimForge", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Copies the selected brick's limits into the text fields; any failure exits the program.
	 */
	public void fillBrickParameters() {
		try{
			BrickType brick=(BrickType)brick_types.get(select_brick.getSelectedIndex());
			jtf_inputs.setText(brick.inputs);
			jtf_outputs.setText(brick.outputs);
			jtf_variables.setText(brick.variables);
			jtf_slots.setText(brick.slots);
			jtf_tasks.setText(brick.tasks);
			jtf_timers.setText(brick.timers);
			jtf_timer_resolution.setText(brick.timer_resolution);
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(jEdit.edit, e.toString(), "AutoEdit2004", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * With an empty brick_types, select(0) throws IllegalArgumentException and the program exits.
	 */
	public void fillBrickChoice() {
		try{
			for (int i=0; i<brick_types.size();i++) {
				select_brick.add(((BrickType)brick_types.elementAt(i)).name);
			}
			select_brick.select(0);
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(jEdit.edit, e.toString(), "AutoEdit2004", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * All values are kept as the raw strings read or given; none is parsed as a number.
	 */
	public class BrickType {
		String name,inputs,outputs,variables,slots,tasks,timers,timer_resolution,command ;

		public BrickType(String name,String inputs, String outputs, String variables, String slots, String tasks , String timers, String timer_resolution,String command){
			this.name=name;
			this.inputs=inputs;
			this.outputs=outputs;
			this.variables=variables;
			this.slots=slots;
			this.tasks=tasks;
			this.timers=timers;
			this.timer_resolution=timer_resolution;
			this.command=command;
		}

		/**
		 * Needs at least 11 tokens; tokens 2 and 3 are not read, and the order differs from the
		 * field order, for example token 7 is inputs and token 1 is the command.
		 */
		public BrickType(String[] brick_parameters){
			this.name=brick_parameters[0];
			this.inputs=brick_parameters[7];
			this.outputs=brick_parameters[8];
			this.variables=brick_parameters[6];
			this.slots=brick_parameters[4];
			this.tasks=brick_parameters[5];
			this.timers=brick_parameters[9];
			this.timer_resolution=brick_parameters[10];
			this.command=brick_parameters[1];
		}
	}



	public void showFrame(){
		setVisible(true);
	}

	/**
	 * Buttons are told apart by their label text, so renaming a button also means changing these
	 * comparisons.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof JButton) {
			JButton b=(JButton) e.getSource();
			String command=b.getText();

			if (command.equals("OK")){
				// Uses the flags that the listeners have been updating, then persists the same
				// selection so the next dialog restores it.
				setLASMConverterOptions(select_brick.getSelectedIndex());
				saveLASMOptionsFile();
				dispose();
			}
			else if (command.equals("Cancel"))
				dispose();
		}
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}


}
