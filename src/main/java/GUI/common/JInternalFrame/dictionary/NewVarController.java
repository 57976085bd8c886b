/*
 * Links one logic-control editor to its two variable dictionaries and builds Swing selectors from
 * them. The common dictionary is Variables.xml in the edited file's directory, and the local one
 * is named after the file with _Dic.xml. Integer codes 1–15 each pick a dictionary and a type
 * group. getDic turns a code into a dictionary and getModel into that dictionary's list model.
 * Each combo builder runs getVarByCode over a fixed sequence of codes, filling the combo and the
 * shared clr_list in step before handing both to AECellRenderer_Combo. A separate label model is
 * seeded from the control's XML labels through replace, which refuses to add a name already
 * present, and three static quicksorts reorder a DefaultListModel of Variable by name, type or
 * position.
 */
package GUI.common.JInternalFrame.dictionary;

import GUI.Dictionary.TypeDictionary;
import GUI.Dictionary.Variable;
import GUI.common.EditorWindow2;
import GUI.common.abstractInternalFrame.AbstractJInternalFrame;
import GUI.common.abstractInternalFrame.logicControl.AbstractJInternalLogicControl;

import java.awt.Color;
import java.io.File;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import parser.Type;

public class NewVarController {
	
	/**
	 * Codes 1–5, 6–10 and 11–15 are the global, common and local blocks, each in the order
	 * boolean, integer, real, timer, message, so code = 5 × block + type group, e.g. LOCAL_REAL =
	 * 10 + 3.
	 */
	public final static int GLOBAL_BOOLEAN = 1;
	public final static int GLOBAL_INTEGER = 2;
	public final static int GLOBAL_REAL = 3;
	public final static int GLOBAL_TIMER = 4;
	public final static int GLOBAL_MESSAGE = 5;
	public final static int COMMON_BOOLEAN = 6;
	public final static int COMMON_INTEGER = 7;
	public final static int COMMON_REAL = 8;
	public final static int COMMON_TIMER = 9;
	public final static int COMMON_MESSAGE = 10;
	public final static int LOCAL_BOOLEAN = 11;
	public final static int LOCAL_INTEGER = 12;
	public final static int LOCAL_REAL = 13;
	public final static int LOCAL_TIMER = 14;
	public final static int LOCAL_MESSAGE = 15;
	/**
	 * Set only when the edited file has a grandparent directory and the opened frame is a
	 * JInternalDictionary, otherwise null; codes 6–10 resolve here.
	 */
	private JInternalDictionary common;
	/**
	 * Null if the opened frame is not a JInternalDictionary; codes 11–15 resolve here.
	 */
	private JInternalDictionary local;
	private EditorWindow2 main;
	/**
	 * One entry per item of the combo most recently built: -1 for the blank first item, then each
	 * listed variable's getType() in the order added. Every builder clears and refills this one
	 * list and passes that same object to its new renderer.
	 */
	private LinkedList<Integer> clr_list;
	final public static Color Selected = new Color(78,94,195);
	final public static Color Drag_Drop = new Color(136,136,136);
	final public static Color internal = new Color(0,0,0);
	final public static Color input = new Color(253,3,9);
	final public static Color output = new Color(2,136,27);
	final public static Color constant = new Color(230, 115, 13);
	
	/**
	 * Distinct label strings, filled through replace and read by getLabels.
	 */
	private DefaultListModel labelModel;
	
	public NewVarController(EditorWindow2 main, AbstractJInternalLogicControl lc){
		this.main = main;
		File file = lc.getFile();
		
		labelModel = new DefaultListModel();
		
		// Each label is added through replace(label, ""), so it goes in once; a second copy of a
		// name raises the already-present dialog instead, and a null vector leaves the model
		// empty.
		Vector labVect = lc.getXMLTools().getLabels();
		
		if(labVect != null){		
			for(int i = 0; i < labVect.size(); i++)
				replace((String)labVect.get(i), "");
		}
		
		clr_list = new LinkedList<Integer>();
		
		
		// The common dictionary is opened only when the file's parent directory itself has a
		// parent.
		if(file.getParentFile() != null && file.getParentFile().getParent() != null){
			
			AbstractJInternalFrame temp = lc.getProject().openFile(new File(file.getParent() + File.separator + "Variables.xml"),Type.DICTIONARY);
			temp.setTitle("Common dictionary - " + lc.getProject().getFile().getName());
			if(temp instanceof JInternalDictionary){
				((JInternalDictionary)temp).setTypeDictionary(TypeDictionary.Common);
				common = (JInternalDictionary) temp;
				common.getArray().add(lc);
			}
		}
		
		// Drops everything from the last '.' of the absolute path and appends _Dic.xml, e.g.
		// /p/d/main.st becomes /p/d/main_Dic.xml; this runs whether or not the common dictionary
		// was opened.
		AbstractJInternalFrame temp = lc.getProject().openFile(new File(file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf(".")) + "_Dic.xml"),Type.DICTIONARY);
		temp.setTitle("Local dictionary - " + lc.getProject().getFile().getName() + " - " + file.getName());
		if(temp instanceof JInternalDictionary){
			((JInternalDictionary)temp).setTypeDictionary(TypeDictionary.Local);
			local = (JInternalDictionary) temp;
			local.getArray().add(lc);
		}
	}

	
	/**
	 * Codes 1–5, codes above 15 and a dictionary field left null all show the dialog and yield a
	 * fresh empty model that belongs to no dictionary.
	 */
	public DefaultListModel getModel(int code){
		JInternalDictionary dic = getDic(code);
		if(dic != null)
			return dic.getModel(code);
		
		JOptionPane.showMessageDialog(main, "The selected list doesn' t exists!!!!");
		return new DefaultListModel();
	}
	
	/**
	 * Maps blocks of five codes to a dictionary: 6–10 give common and 11–15 give local, while 1–5
	 * and anything above 15 give null.
	 */
	private JInternalDictionary getDic(int code){
		if( code >= 1 && code <= 5){
			// no global dictionary is available
			return null;
		}
		if( code <= 10)
			return common;
		if( code <= 15)
			return local;
		return null;
	}
	
	/**
	 * Returns the matching field, which may itself be null; any other enum value gives null.
	 */
	public JInternalDictionary getDic(TypeDictionary type){
		switch(type){
		case Common:
			return common;
		case Local:
			return local;
		default:
			return null;
		}
	}

		
	/**
	 * Lists the blank item, then the common booleans and then the local booleans; the GLOBAL code
	 * adds nothing because it has no dictionary. Clearing clr_list first keeps its index i matched
	 * to combo item i, as in every builder below.
	 */
	public JComboBox getBooleanVars(){
		JComboBox vars = new JComboBox();
		vars.setEditable(false);
		clr_list.clear();
		vars.addItem("");
		clr_list.add(new Integer(-1));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_BOOLEAN));
		clr_list.addAll( getVarByCode(vars, NewVarController.COMMON_BOOLEAN));
		clr_list.addAll( getVarByCode(vars, NewVarController.LOCAL_BOOLEAN));
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(), clr_list));
		return vars;
	}
	
	/**
	 * Appends to combo the name of each variable in the code's model and returns their getType()
	 * values in the same order. With type filters, only variables whose type equals one of them
	 * are kept. Without filters (an empty varargs array), every variable is kept.
	 */
	private LinkedList<Integer> getVarByCode(JComboBox combo, int code, int... typeIn){
		LinkedList<Integer> ln = new LinkedList<Integer>();
		// Tested first so that a code with no dictionary returns an empty list without getModel
		// showing its missing-list dialog.
		if(isNull(code)) return ln;

			for(int i = 0; i < this.getModel(code).getSize(); i++){
				Variable v = (Variable)this.getModel(code).getElementAt(i);

					if(typeIn != null && typeIn.length != 0){
						for(int j = 0; j < typeIn.length; j++){
							if(v.getType() == typeIn[j]){
								combo.addItem(v.getName());
								ln.add(new Integer(v.getType()) );
								// Stops after the first match, so a variable is not added twice
								// when a filter value repeats.
								break;
							}
						}
					}else{
						combo.addItem(v.getName());
						ln.add(new Integer(v.getType()) );
					}
				
			}
			
			
			return ln;	}
	
	/**
	 * True for codes 1–5, codes above 15, or when the matching dictionary field is null.
	 */
	private boolean isNull(int code) {
		if(getDic(code) == null)
			return true;
		return false;
	}
	
	/**
	 * Walks every code from 1 to 15, so all five type groups of both dictionaries are scanned,
	 * keeping only type values 1 and 2; codes 1–5 contribute nothing.
	 */
	public JComboBox getOutput_InternalVars(){
		JComboBox vars = new JComboBox();
		vars.setEditable(false);
		clr_list.clear();
		vars.addItem("");
		clr_list.add(new Integer(-1));
		for(int i = 1; i <= 15; i++)
			clr_list.addAll(getVarByCode(vars, i, 1, 2));
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(), clr_list));
		return vars;
	}
	
	/**
	 * Items follow the call order: all booleans, then integers, then reals, each group with common
	 * before local; clr_list follows the same order.
	 */
	public JComboBox getBoolean_Integer_RealVars(){
		JComboBox vars = new JComboBox();
		vars.setEditable(false);
		clr_list.clear();
		vars.addItem("");
		clr_list.add(new Integer(-1));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_BOOLEAN));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_BOOLEAN));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_BOOLEAN));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_INTEGER));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_INTEGER));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_INTEGER));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_REAL));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_REAL));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_REAL));

		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(), clr_list));
		return vars;
	}
	
	
	public JComboBox getInteger_RealVars(){
		JComboBox vars = new JComboBox();
		vars.setEditable(false);
		clr_list.clear();
		vars.addItem("");
		clr_list.add(new Integer(-1));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_INTEGER));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_INTEGER));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_INTEGER));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_REAL));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_REAL));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_REAL));

		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(), clr_list));
		return vars;
	}
	
	public JComboBox getIntegerVars(){
		JComboBox vars = new JComboBox();
		vars.setEditable(false);
		clr_list.clear();
		vars.addItem("");
		clr_list.add(new Integer(-1));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_INTEGER));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_INTEGER));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_INTEGER));
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(), clr_list));
		return vars;
	}
	
	public JComboBox getRealVars(){
		JComboBox vars = new JComboBox();
		vars.setEditable(false);
		clr_list.clear();
		vars.addItem("");
		clr_list.add(new Integer(-1));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_REAL));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_REAL));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_REAL));
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(), clr_list));
		return vars;
	}
	
	/**
	 * Reals of type 1 or 2 only; the Integer, Timer and Boolean variants below apply the same
	 * filter to their own group.
	 */
	public JComboBox getOutput_Internal_RealVars(){
		JComboBox vars = new JComboBox();	
		vars.setEditable(false);
		clr_list.clear();
		vars.addItem("");
		clr_list.add(new Integer(-1));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_REAL, 1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_REAL, 1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_REAL, 1,2));
		
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(), clr_list));
		return vars;
	}
	
	
	public JComboBox getOutput_Internal_IntegerVars(){
		JComboBox vars = new JComboBox();	
		vars.setEditable(false);
		clr_list.clear();
		vars.addItem("");
		clr_list.add(new Integer(-1));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_INTEGER, 1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_INTEGER, 1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_INTEGER, 1,2));
		
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(), clr_list));
		return vars;
	}
	
	public JComboBox getOutput_Internal_TimerVars(){
		JComboBox vars = new JComboBox();	
		vars.setEditable(false);
		clr_list.clear();
		vars.addItem("");
		clr_list.add(new Integer(-1));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_TIMER, 1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_TIMER, 1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_TIMER, 1,2));
		
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(), clr_list));
		return vars;
	}
	
	
	public JComboBox getTimerVars(){
		JComboBox vars = new JComboBox();
		vars.setEditable(false);
		clr_list.clear();
		vars.addItem("");
		clr_list.add(new Integer(-1));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_TIMER));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_TIMER));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_TIMER));
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(), clr_list));
		return vars;
	}
	
	/**
	 * Timers come first here, whereas getBoolean_Integer_Real_TimerVars puts them last.
	 */
	public JComboBox getInteger_Real_TimerVars(){
		JComboBox vars = new JComboBox();
		vars.setEditable(false);
		clr_list.clear();
		vars.addItem("");
		clr_list.add(new Integer(-1));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_TIMER));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_TIMER));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_TIMER));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_INTEGER));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_INTEGER));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_INTEGER));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_REAL));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_REAL));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_REAL));
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(), clr_list));
		return vars;
	}	
	
	public JComboBox getOutput_Internal_BooleanVars(){
		JComboBox vars = new JComboBox();	
		vars.setEditable(false);
		clr_list.clear();
		vars.addItem("");
		clr_list.add(new Integer(-1));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_BOOLEAN, 1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_BOOLEAN, 1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_BOOLEAN, 1,2));
		
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(), clr_list));
		return vars;
	}
	
	public JComboBox getOutput_Internal_Boolean_Integer_RealVars(){
		JComboBox vars = new JComboBox();	
		vars.setEditable(false);
		clr_list.clear();
		vars.addItem("");
		clr_list.add(new Integer(-1));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_BOOLEAN,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_BOOLEAN,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_BOOLEAN,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_INTEGER,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_INTEGER,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_INTEGER,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_REAL,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_REAL,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_REAL,1,2));

		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(), clr_list));
		return vars;
	}
	
	public JComboBox getOutput_Internal_Integer_RealVars(){
		JComboBox vars = new JComboBox();	
		vars.setEditable(false);
		clr_list.clear();
		vars.addItem("");
		clr_list.add(new Integer(-1));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_INTEGER,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_INTEGER,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_INTEGER,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_REAL,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_REAL,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_REAL,1,2));

		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(), clr_list));
		return vars;
	}

	public JComboBox getBoolean_Integer_Real_TimerVars(){
		JComboBox vars = new JComboBox();
		vars.setEditable(false);
		clr_list.clear();
		vars.addItem("");
		clr_list.add(new Integer(-1));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_BOOLEAN));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_BOOLEAN));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_BOOLEAN));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_INTEGER));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_INTEGER));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_INTEGER));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_REAL));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_REAL));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_REAL));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_TIMER));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_TIMER));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_TIMER));
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(), clr_list));
		return vars;
	}
	
	public JComboBox getOutput_Internal_Boolean_Integer_Real_TimerVars(){
		JComboBox vars = new JComboBox();	
		vars.setEditable(false);
		clr_list.clear();
		vars.addItem("");
		clr_list.add(new Integer(-1));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_BOOLEAN,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_BOOLEAN,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_BOOLEAN,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_INTEGER,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_INTEGER,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_INTEGER,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_REAL,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_REAL,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_REAL,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.GLOBAL_TIMER,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.COMMON_TIMER,1,2));
		clr_list.addAll(getVarByCode(vars, NewVarController.LOCAL_TIMER,1,2));

		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(), clr_list));
		return vars;
	}
	
	/**
	 * Unlike the variable builders, it sets no renderer and leaves clr_list untouched.
	 */
	public JComboBox getLabels(){
		JComboBox vars = new JComboBox();	
		vars.setEditable(false);
		vars.addItem("");
		
		for(int i = 0; i < labelModel.getSize(); i++)
			vars.addItem(labelModel.getElementAt(i));
		
		return vars;
	}
	
	/**
	 * Collects variables whose getType() is 0.
	 */
	public JLabel[] getArrayOfInput(){
		return getArrayOfInputOutput(0);
	}
	
	
	/**
	 * Collects variables whose getType() is 1.
	 */
	public JLabel[] getArrayOfOutput(){
		return getArrayOfInputOutput(1);
	}
	
	
	/**
	 * Scans codes 6–8 of common and 11–13 of local, i.e. only the boolean, integer and real
	 * groups, and keeps names whose getType() equals type, common first. A null dictionary is
	 * skipped, and the array is empty when nothing matches.
	 */
	private JLabel[] getArrayOfInputOutput(int type){
		Vector<JLabel> vector = new Vector<JLabel>();

		if(common != null){
			for(int i = COMMON_BOOLEAN; i <= COMMON_REAL; i++){
				for(int j = 0; j < common.getModel(i).size(); j++){
					if(((Variable)common.getModel(i).getElementAt(j)).getType() == type)
						vector.add(new JLabel(((Variable)common.getModel(i).getElementAt(j)).getName()));
				}
					
			}
		}
		
		
		if(local != null){
			for(int i = LOCAL_BOOLEAN; i <= LOCAL_REAL; i++){
				for(int j = 0; j < local.getModel(i).size(); j++){
					if(((Variable)local.getModel(i).getElementAt(j)).getType() == type)
						vector.add(new JLabel(((Variable)local.getModel(i).getElementAt(j)).getName()));
				}
					
			}
		}

		JLabel[] labels = new JLabel[vector.size()];
		return vector.toArray(labels);
	}


	/**
	 * Both dictionaries must be set, and common is only set when the constructor found a
	 * grandparent directory.
	 */
	public void SaveAll() {
		common.save();
		local.save();
	}


	/**
	 * Going by the code, the first argument is the label to add and the second is the one to drop.
	 * It returns the label that ends up in force.
	 */
	public String replace(String oldLabel, String newLabel){
		if(oldLabel.equals(newLabel)) return oldLabel;
		// An empty first argument means delete: newLabel is removed and "" is returned.
		if(oldLabel.equals("")){
			labelModel.removeElement(newLabel);
			return "";
		}
		
		for(int i = 0; i < labelModel.getSize(); i++)
			if(oldLabel.equals((String)labelModel.getElementAt(i))){
				// The change is refused and the model is left as it was, e.g. [A, B] with
				// replace("B", "A") returns "A".
				JOptionPane.showMessageDialog(main, "The label named \"" + oldLabel + "\" is already present!");
				return newLabel;
			}
		
		// Removing newLabel first turns the add into a rename when newLabel is present, e.g. [A,
		// B] with replace("C", "A") becomes [B, C] and returns "C".
		labelModel.removeElement(newLabel);
		labelModel.addElement(oldLabel);
		return oldLabel;
	}
	
	
	

	/**
	 * Sorts list[IndiceSinistro..IndiceDestro] in place by variable name. Both bounds are
	 * inclusive; an empty or one-element range is left as it is. Swaps are done as remove/add pairs
	 * on the DefaultListModel, so every swap fires list-model events.
	 */
	public static void quicksort_inner(DefaultListModel list, int IndiceSinistro, int IndiceDestro){
		if (IndiceDestro <= IndiceSinistro) return;
		
		// Because IndiceDestro > IndiceSinistro, the middle index is always below IndiceDestro, so
		// the swap below exchanges two distinct slots.
		int pivot_ind = (IndiceDestro + IndiceSinistro)/2;


		
		String Pivot = ((Variable)list.elementAt(pivot_ind)).getName();
		Object Temp;
		
		// move the pivot to the right end
		Temp = list.elementAt(IndiceDestro);
		// Removing at IndiceDestro leaves lower indices unchanged, so elementAt(pivot_ind) still
		// reads the pivot when it is re-added.
		list.remove(IndiceDestro);
		list.add(IndiceDestro, list.elementAt(pivot_ind));	
		list.remove(pivot_ind);
		list.add(pivot_ind, Temp);


		// The pivot parked at IndiceDestro is a sentinel: the l scan stops there at the latest,
		// because the pivot name is not less than itself. The r scan is kept at or above
		// IndiceSinistro by its loop test.
		int l = IndiceSinistro - 1, r = IndiceDestro;
		while(true){
			do{
				l++;
			} while (((Variable)list.elementAt(l)).getName().compareTo(Pivot)<0);
			
			// r moves left past names greater than the pivot and stops on one less than or equal
			// to it, or at IndiceSinistro.
			while(r != IndiceSinistro)
				if (((Variable)list.elementAt(--r)).getName().compareTo(Pivot)<=0)
					break;
			 
			if (l>=r) break;
			
			// Here r > l, so removing at r does not shift position l.
			Temp = list.elementAt(r);
			list.remove(r);
			list.add(r, list.elementAt(l));
			list.remove(l);
			list.add(l, Temp);
		}
		
		// Places the pivot at l, its final position; when l equals IndiceDestro, the pivot is
		// already there.
		if (l<IndiceDestro ){

			Temp = list.elementAt(IndiceDestro);
			list.remove(IndiceDestro);
			// Removing at IndiceDestro shortens the list, so when it was the last index the
			// element is appended, which lands it back at IndiceDestro.
			if (IndiceDestro < list.size())
				list.add(IndiceDestro, list.elementAt(l));
			else
				list.addElement(list.elementAt(l));	
			list.remove(l);
			list.add(l, Temp);
		}

		// Recurses only on sides holding two or more elements, with the pivot at l left out. For
		// names [C, A, B] over 0..2, pivot A is moved to the end giving [C, B, A], both scans stop
		// at 0, the pivot swap gives [A, B, C], and only 1..2 is sorted again.
		if (l-IndiceSinistro>1) 
			quicksort_inner(list, IndiceSinistro, l-1);
	
		if (IndiceDestro-l>1)   
			quicksort_inner(list, l+1, IndiceDestro);
		

	}
	
	
	
	/**
	 * Same partitioning as quicksort_inner over list[IndiceSinistro..IndiceDestro], both
	 * inclusive, but it orders by the int from getType() in ascending order. Equal keys do not
	 * keep their order: three variables a, b, c of one type come out as c, b, a.
	 */
	public static void quicksort_type_inner(DefaultListModel list, int IndiceSinistro, int IndiceDestro){
		if (IndiceDestro <= IndiceSinistro) return;
		
		int pivot_ind = (IndiceDestro + IndiceSinistro)/2;


		
		int Pivot = ((Variable)list.elementAt(pivot_ind)).getType();
		Object Temp;
		
		Temp = list.elementAt(IndiceDestro);
		list.remove(IndiceDestro);
		list.add(IndiceDestro, list.elementAt(pivot_ind));	
		list.remove(pivot_ind);
		list.add(pivot_ind, Temp);


		int l = IndiceSinistro - 1, r = IndiceDestro;
		while(true){
			do{
				l++;
			} while (((Variable)list.elementAt(l)).getType() < Pivot);
			
			while(r != IndiceSinistro)
				if (((Variable)list.elementAt(--r)).getType() <= Pivot)
					break;
			 
			if (l>=r) break;
			
			Temp = list.elementAt(r);
			list.remove(r);
			list.add(r, list.elementAt(l));
			list.remove(l);
			list.add(l, Temp);
		}
		
		if (l<IndiceDestro ){

			Temp = list.elementAt(IndiceDestro);
			list.remove(IndiceDestro);
			if (IndiceDestro < list.size())
				list.add(IndiceDestro, list.elementAt(l));
			else
				list.addElement(list.elementAt(l));	
			list.remove(l);
			list.add(l, Temp);
		}

		if (l-IndiceSinistro>1) 
			quicksort_type_inner(list, IndiceSinistro, l-1);
	
		if (IndiceDestro-l>1)   
			quicksort_type_inner(list, l+1, IndiceDestro);
		

	}

	
	/**
	 * Same algorithm again, keyed on the int from getPos() in ascending order. Every swap is a
	 * remove/add pair on the model, as in the other two sorts.
	 */
	public static void quicksort_insertion_inner(DefaultListModel list, int IndiceSinistro, int IndiceDestro){
		if (IndiceDestro <= IndiceSinistro) return;
		
		int pivot_ind = (IndiceDestro + IndiceSinistro)/2;


		
		int Pivot = ((Variable)list.elementAt(pivot_ind)).getPos();
		Object Temp;
		
		Temp = list.elementAt(IndiceDestro);
		list.remove(IndiceDestro);
		list.add(IndiceDestro, list.elementAt(pivot_ind));	
		list.remove(pivot_ind);
		list.add(pivot_ind, Temp);


		int l = IndiceSinistro - 1, r = IndiceDestro;
		while(true){
			do{
				l++;
			} while (((Variable)list.elementAt(l)).getPos() < Pivot);
			
			while(r != IndiceSinistro)
				if (((Variable)list.elementAt(--r)).getPos() <= Pivot)
					break;
			 
			if (l>=r) break;
			
			Temp = list.elementAt(r);
			list.remove(r);
			list.add(r, list.elementAt(l));
			list.remove(l);
			list.add(l, Temp);
		}
		
		if (l<IndiceDestro ){

			Temp = list.elementAt(IndiceDestro);
			list.remove(IndiceDestro);
			if (IndiceDestro < list.size())
				list.add(IndiceDestro, list.elementAt(l));
			else
				list.addElement(list.elementAt(l));	
			list.remove(l);
			list.add(l, Temp);
		}

		if (l-IndiceSinistro>1) 
			quicksort_insertion_inner(list, IndiceSinistro, l-1);
	
		if (IndiceDestro-l>1)   
			quicksort_insertion_inner(list, l+1, IndiceDestro);
		

	}


	/**
	 * After this, getLabels combos hold only the blank item until labels are added again through
	 * replace.
	 */
	public void clearLabel() {
		labelModel.removeAllElements();
	}

}
