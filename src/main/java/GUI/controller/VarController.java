/*
 * Keeps a program's variable dictionary in ten Swing list models, plus a model of label names.
 * There are five common kinds, read from Variables.xml in the file's directory, and five local
 * kinds, read from the file's own "_Dic.xml" dictionary. setFilePath loads both through the
 * workspace XML tool, which returns one flat list that null markers split into boolean, integer,
 * real, timer and message runs. add, replaceItem, change, multiDelete, exchange and the sorts edit
 * the models and set the workspace's modified flag; renames and deletions are passed on to the
 * workspace's renameVariable, with an empty new name for a deletion. The combo getters flatten
 * chosen models into a JComboBox with a parallel array of type codes that AECellRenderer_Combo
 * uses for coloring. saveAll writes both dictionaries on two threads and waits on synchro until
 * the shared join counter reaches 2.
 */
package GUI.controller;

import GUI.Dictionary.Variable;
import GUI.common.JInternalFrame.dictionary.JInternalDictionary;
import GUI.common.abstractInternalFrame.logicControl.AbstractJInternalLogicControl;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;

import logger.logger_2;

/**
 * VarController
 * @see It is able to create, modify and delete the variables of the program;
 * it is also able to give an edit cell renderer to list component, in order to
 * give it an Autoedit color effect.
 */
public class VarController
{
		//--------------------------------
		//code:
		//Autoedit variables;
		// 0=input;
		// 1=output;
		// 2=internal;
		// 3=constant
		//Variables code:
		// 6=common boolean variable;
		// 7=common integer variable;
		// 8=common real variable;
		// 9=common timer variable;
		// 10=common message variable;
		// 11=local boolean variable;
		// 12=local integer variable;
		// 13=local real variable;
		// 14=local timer variable;
		// 15=local message variable;
	private AbstractJInternalLogicControl main;
	//Costants that identify variables code
	public final static int COMMON_BOOLEAN = 6;
	/**
	 * The ten model codes run from 6 to 15, so code-1 indexes last_pos from 5 to 14; the loaders
	 * reset only those ten slots of the fifteen-slot array.
	 */
	public final static int COMMON_INTEGER = 7;
	public final static int COMMON_REAL = 8;
	public final static int COMMON_TIMER = 9;
	public final static int COMMON_MESSAGE = 10;
	public final static int LOCAL_BOOLEAN = 11;
	public final static int LOCAL_INTEGER = 12;
	public final static int LOCAL_REAL = 13;
	public final static int LOCAL_TIMER = 14;
	public final static int LOCAL_MESSAGE = 15;
	//Cost. that identify the list cell colors
	public final static Color SELECTED_COLOR = new Color(78,94,195);
	public final static Color DRAG_DROP_COLOR = new Color(136,136,136);
	/**
	 * The renderers below map variable type codes 0, 1, 2 and 3 to INPUT, OUTPUT, INTERNAL and
	 * CONSTANT colors respectively; any other type keeps the wrapped renderer's foreground.
	 */
	public final static Color INTERNAL_COLOR = new Color(0,0,0);
	public final static Color INPUT_COLOR= new Color(253,3,9);
	public final static Color OUTPUT_COLOR= new Color(2,136,27);
	public final static Color CONSTANT_COLOR = new Color(230,115,13);
	//locals
	private String path;//it is the path of the file being opened, in order to get variables into a dictionary;
	/**
	 * Every directory split of path below uses this platform separator with lastIndexOf; if the
	 * separator is absent, lastIndexOf returns -1 and the following substring(0,-1) throws.
	 */
	private String separator=System.getProperty("file.separator");
	//DefaultListModel
	private DefaultListModel commonBooleanModel;
	private DefaultListModel commonIntegerModel;
	private DefaultListModel commonRealModel;
	private DefaultListModel commonTimerModel;
	private DefaultListModel commonMessageModel;
	private DefaultListModel localBooleanModel;
	private DefaultListModel localIntegerModel;
	private DefaultListModel localRealModel;
	private DefaultListModel localTimerModel;
	private DefaultListModel localMessageModel;
	/**
	 * Holds plain label strings, filled in the constructor through replace, which keeps them
	 * unique.
	 */
	private DefaultListModel labelModel;
	/**
	 * Scratch list shared by the output/internal combo builders: each clears and refills it, and
	 * AECellRenderer_Combo copies it into its own int array, so a combo already built is
	 * unaffected when the list is reused.
	 */
	private LinkedList<Integer> clr_list;//list that store the variables colors
	/**
	 * Next insertion position per model, indexed by code-1. add and the loaders stamp it onto each
	 * Variable through setPos and then increment it, and quicksortInsertion sorts by that value to
	 * restore insertion order. For example, after three common booleans are loaded, last_pos[5] is
	 * 3, so the next boolean added gets position 3.
	 */
	private int[] last_pos;
	/**
	 * Method getModel
	 * @see Return the dmodel of the variable specified into the code parameter;
	 * @return DefaultListModel
	 */
	public DefaultListModel getModel(int code)
	{
		// Codes 6 to 15 each return their own field; any other code falls through to the dialog
		// below.
		switch(code)
		{
			case COMMON_BOOLEAN:
				return commonBooleanModel;
			case COMMON_INTEGER:
				return commonIntegerModel;
			case COMMON_REAL:
				return commonRealModel;
			case COMMON_TIMER:
				return commonTimerModel;
			case COMMON_MESSAGE:
				return commonMessageModel;
			case LOCAL_BOOLEAN:
				return localBooleanModel;
			case LOCAL_INTEGER:
				return localIntegerModel;
			case LOCAL_REAL:
				return localRealModel;
			case LOCAL_TIMER:
				return localTimerModel;
			case LOCAL_MESSAGE:
				return localMessageModel;
		}
		//if code hasn' t a meaningful value, it returns an empty default;
		JOptionPane.showMessageDialog(main,"The selected list doesn' t exists!!!!");
		// The fresh model keeps callers from getting null for a bad code, but anything added to it
		// is stored nowhere. For example, getModel(3) shows the dialog and returns a new empty
		// model.
		return new DefaultListModel<>();
	}
	/**
	 * Method confronta
	 * @see This method identify the position where link variable, tests for its
	 * duplicity in each common and local models
	 * @return boolean
	 */
	private boolean confronta(String testo)
	{
		// Names must be unique across all ten lists, not only within one list. The scan order is
		// common boolean, integer, real, message and timer, then the same five locals. The first
		// exact, case-sensitive match shows a dialog naming that list and returns false. Null
		// models count as having no match, and labels are not checked.
		if(commonBooleanModel!=null)
		{
			//test if another variable has the selection name
			DefaultListModel mod=commonBooleanModel;
			for(int i=0;i<mod.getSize();i++)
				if(testo.equals(((Variable)(mod.getElementAt(i))).getName()))
				{
					JOptionPane.showMessageDialog(main,"The variable \""+testo+"\" is already in common boolean variable list");
					return false;
				}
		}
		if(commonIntegerModel!=null)
		{
			DefaultListModel mod=commonIntegerModel;
			for(int i=0;i<mod.getSize();i++)
				if(testo.equals(((Variable)(mod.getElementAt(i))).getName()))
				{
					JOptionPane.showMessageDialog(main,"The variable \""+testo+"\" is already in common integer variable list");
					return false;
				}
		}
		if(commonRealModel!=null)
		{
			DefaultListModel mod=commonRealModel;
			for(int i=0;i<mod.getSize();i++)
				if(testo.equals(((Variable)(mod.getElementAt(i))).getName()))
				{
					JOptionPane.showMessageDialog(main,"The variable \""+testo+"\" is already in common real variable list");
					return false;
				}	
		}
		if(commonMessageModel!=null)
		{
			DefaultListModel mod=commonMessageModel;
			for(int i=0;i<mod.getSize();i++)
				if(testo.equals(((Variable)(mod.getElementAt(i))).getName()))
				{
					JOptionPane.showMessageDialog(main,"The variable \""+testo+"\" is already in common message variable list");
					return false;
				}	
		}
		if(commonTimerModel!=null)
		{
			DefaultListModel mod=commonTimerModel;
			for(int i=0;i<mod.getSize();i++)
				if(testo.equals(((Variable)(mod.getElementAt(i))).getName()))
				{
					JOptionPane.showMessageDialog(main,"The variable \""+testo+"\" is already in common timer variable list");
					return false;
				}	
		}
		if(localBooleanModel!=null)
		{
			DefaultListModel mod=localBooleanModel;
			for(int i=0;i<mod.getSize();i++)
				if(testo.equals(((Variable)(mod.getElementAt(i))).getName()))
				{
					JOptionPane.showMessageDialog(main,"The variable \""+testo+"\" is already in local boolean variable list");
					return false;
				}
		}
		if(localIntegerModel!=null)
		{
			DefaultListModel mod=localIntegerModel;
			for(int i=0;i<mod.getSize();i++)
				if(testo.equals(((Variable)(mod.getElementAt(i))).getName()))
				{
					JOptionPane.showMessageDialog(main,"The variable \""+testo+"\" is already in local integer variable list");
					return false;
				}
		}
		if(localRealModel!=null)
		{
			DefaultListModel mod=localRealModel;
			for(int i=0;i<mod.getSize();i++)
				if(testo.equals(((Variable)(mod.getElementAt(i))).getName()))
				{
					JOptionPane.showMessageDialog(main,"The variable \""+testo+"\" is already in local real variable list");
					return false;
				}
		}
		if(localMessageModel!=null)
		{
			DefaultListModel mod=localMessageModel;
			for(int i=0;i<mod.getSize();i++)
				if(testo.equals(((Variable)(mod.getElementAt(i))).getName()))
				{
					JOptionPane.showMessageDialog(main,"The variable \""+testo+"\" is already in local message variable list");
					return false;
				}
		}
		if(localTimerModel!=null)
		{
			DefaultListModel mod=localTimerModel;
			for(int i=0;i<mod.getSize();i++)
				if(testo.equals(((Variable)(mod.getElementAt(i))).getName()))
				{
					JOptionPane.showMessageDialog(main,"The variable \""+testo+"\" is already in local timer variable list");
					return false;
				}
		}
		DefaultListModel mod=null;
		//Ritorno "false" se il nome passato si trova in una qualche lista;
		//altrimenti viene ritornato "true";
		System.gc();
		// Reached only when no model holds the name.
		return true;
	}
	/**
	 * Method add
	 * @see This method add new variable to the chosen variable list;
	 * @return void
	 */
	public void add(Variable var,int code)
	{
		// The length limit is inclusive: a 16-character name passes and a 17-character one is
		// rejected. An empty name passes this test and then makes charAt(0) throw.
		if(var.getName().length()>16)
		{
			JOptionPane.showMessageDialog(main,"The variables' name must have at least 16 caracter size.");
			return;
		}
		char c=var.getName().charAt(0);
		// Only an ASCII letter may start the name here: anything below 'A', between 'Z' and 'a',
		// or above 'z' is rejected. For example, "X1" passes, while "1X" and "_x" fail. Digits are
		// refused here although replaceItem accepts them.
		if((c<'A')||((c>'Z')&(c<'a'))||(c>'z'))
		{
			JOptionPane.showMessageDialog(main,"The name of the variable must start with upper or lower case caracter or with a number.");
			return;
		}
		System.gc();
		if(confronta(var.getName()))
		{
			// The post-increment gives the new variable the current counter and advances it. For
			// example, code 7 with last_pos[6] equal to 4 stamps position 4 and leaves the counter
			// at 5. The modified flag is set only when the name was unique.
			var.setPos(last_pos[code-1]++);
			getModel(code).addElement(var);
			main.getWorkSpace().getXML().setOnModifyFlag();
		}
	}
	/**
	 * Method replaceItem
	 * @see This method is able to modify parameter in a variable;
	 * @return void
	 */
	public void replaceItem(int ind,int code,Object variable)
	{
		// An index of -1 means a new item, so the call goes to add and uses add's stricter
		// first-character rule.
		if(ind==-1)
		{
			add((Variable)variable,code);
			return;
		}
		// A null variable means deletion, so name validation is skipped and change removes the
		// item.
		if(variable!=null)
		{
			if(((Variable)variable).getName().length()>16)
			{
				JOptionPane.showMessageDialog(main,"The variables' name must have at least 16 caracter size.");
				return;
			}
			char c=((Variable)variable).getName().charAt(0);
			// Unlike add, this accepts an ASCII digit or letter as the first character; for
			// example, "3x" passes, while "_x" and "-x" fail.
			if((c<'0')||((c>'9')&(c<'A'))||((c>'Z')&(c<'a'))||(c>'z'))
			{
				JOptionPane.showMessageDialog(main,"The variables' name must start with upper or lower case caracter or with a number.");
				return;
			}
		}
		System.gc();
		// An edit that keeps the variable's own name skips the check, because the old item is
		// still in its list during the check.
		if((ind!=-1)&&(variable!=null)&&!((Variable)getModel(code).getElementAt(ind)).getName().equals(((Variable)variable).getName()))
			if(!confronta(((Variable)variable).getName()))
				return;
		// Reached for deletions, for unchanged names and for new names that confronta accepted.
		change(ind,code,variable);
	}
	/**
	 * Replaces or deletes the item at ind and keeps the workspace in step. The replacement is
	 * inserted at the same index, so the list order is kept. A changed name triggers
	 * renameVariable(old,new), and a deletion triggers renameVariable(old,""). With ind equal to
	 * -1, nothing is removed or renamed, but the modified flag is still set. No name validation
	 * happens here, so direct callers bypass the checks in replaceItem.
	 */
	public void change(int ind,int code,Object var)
	{
		Variable v=null;
		if(ind!=-1)
		{
			// remove returns the old Variable, whose name is needed for the rename calls that
			// follow.
			v=(Variable)(getModel(code)).remove(ind);
			if(var!=null)
			{
				getModel(code).add(ind,var);
				if(!v.getName().equals(((Variable)var).getName()))
					main.getWorkSpace().renameVariable(v.getName(),((Variable)var).getName(),false);
			}
		}
		// v is non-null only when an item was actually removed, so a null var with ind -1 renames
		// nothing.
		if((var==null)&&(v!=null))
			main.getWorkSpace().renameVariable(v.getName(),"",false);
		main.getWorkSpace().getXML().setOnModifyFlag();
	}
	/**
	 * Lists common booleans, then local booleans, after an empty first item. clr holds a type code
	 * for each combo row, with -1 for the empty item. For example, two common and one local
	 * boolean give a clr of length 4: [-1, t1, t2, t3].
	 */
	public JComboBox getBooleanVars()
	{
		JComboBox vars=new JComboBox<>();
		vars.setEditable(false);
		int[] clr;
		int dim=0;
		if(commonBooleanModel!=null)dim+=commonBooleanModel.getSize();
		if(localBooleanModel!=null)dim+=localBooleanModel.getSize();
		// The +1 makes room for the empty item at slot 0.
		clr=new int[dim+1];
		Variable v;
		vars.addItem("");//void item;
		clr[0]=-1;
		// dim is reused as the write cursor into clr, starting just after the empty item's slot.
		dim=1;
		if(commonBooleanModel!=null)
			for(int i=0;i<commonBooleanModel.getSize();i++)
			{
				v=(Variable)commonBooleanModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		if(localBooleanModel!=null)
			for(int i=0;i<localBooleanModel.getSize();i++)
			{
				v=(Variable)localBooleanModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		// The combo's own renderer is wrapped, so the look-and-feel drawing is kept and only the
		// foreground changes.
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(),clr));
		return vars;	
	}
	/**
	 * Lists variables of type 1 or 2 from every model: the common boolean, integer, real, timer
	 * and message models, then the five locals. The count is not known in advance, so the shared
	 * LinkedList collects the type codes in place of a pre-sized array.
	 */
	public JComboBox getOutput_InternalVars()
	{
		JComboBox vars=new JComboBox<>();
		vars.setEditable(false);
		Variable var;
		clr_list.clear();
		System.gc();
		vars.addItem("");//void item;
		// -1 matches no case in AECellRenderer_Combo, so the empty item keeps the default color.
		clr_list.add(new Integer(-1));
		if(commonBooleanModel!=null)
			for(int i=0;i<commonBooleanModel.getSize();i++)
			{
				var=(Variable)commonBooleanModel.getElementAt(i);
				// Types 1 and 2 are output and internal; input (0) and constant (3) are left out.
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(commonIntegerModel!=null)
			for(int i=0;i<commonIntegerModel.getSize();i++)
			{
				var=(Variable)commonIntegerModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(commonRealModel!=null)
			for(int i=0;i<commonRealModel.getSize();i++)
			{
				var=(Variable)commonRealModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(commonTimerModel!=null)
			for(int i=0;i<commonTimerModel.getSize();i++)
			{
				var=(Variable)commonTimerModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(commonMessageModel!=null)
			for(int i=0;i<commonMessageModel.getSize();i++)
			{
				var=(Variable)commonMessageModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(localBooleanModel!=null)
			for(int i=0;i<localBooleanModel.getSize();i++)
			{
				var=(Variable)localBooleanModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(localIntegerModel!=null)
			for(int i=0;i<localIntegerModel.getSize();i++)
			{
				var=(Variable)localIntegerModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(localRealModel!=null)
			for(int i=0;i<localRealModel.getSize();i++)
			{
				var=(Variable)localRealModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(localTimerModel!=null)
			for(int i=0;i<localTimerModel.getSize();i++)
			{
				var=(Variable)localTimerModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(localMessageModel!=null)
			for(int i=0;i<localMessageModel.getSize();i++)
			{
				var=(Variable)localMessageModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		// The renderer constructor copies clr_list into an int array, so the shared list can be
		// cleared by the next builder.
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(),clr_list));
		return vars;
	}
	/**
	 * Order: common boolean, local boolean, common integer, local integer, common real, local
	 * real, with no type filter. The local int[] clr_list shadows the field, so the shared
	 * LinkedList is not touched.
	 */
	public JComboBox getBoolean_Integer_RealVars()
	{
		JComboBox vars=new JComboBox<>();
		vars.setEditable(false);
		int[] clr_list;
		int dim=0;
		if(commonBooleanModel!=null)dim+=commonBooleanModel.getSize();
		if(localBooleanModel!=null)dim+=localBooleanModel.getSize();
		if(commonIntegerModel!=null)dim+=commonIntegerModel.getSize();
		if(localIntegerModel!=null)dim+=localIntegerModel.getSize();
		if(commonRealModel!=null)dim+=commonRealModel.getSize();
		if(localRealModel!=null)dim+=localRealModel.getSize();
		clr_list=new int[dim+1];
		Variable v;
		vars.addItem("");//void item;
		clr_list[0]=-1;
		dim=1;
		if(commonBooleanModel!=null)
			for(int i=0;i<commonBooleanModel.getSize();i++)
			{
				v=(Variable)commonBooleanModel.getElementAt(i);
				vars.addItem(v.getName());
				clr_list[dim++]=v.getType();
			}
		if(localBooleanModel!=null)
			for(int i=0;i<localBooleanModel.getSize();i++)
			{
				v=(Variable)localBooleanModel.getElementAt(i);
				vars.addItem(v.getName());
				clr_list[dim++]=v.getType();
			}
		if(commonIntegerModel!=null)
			for(int i=0;i<commonIntegerModel.getSize();i++)
			{
				v=(Variable)commonIntegerModel.getElementAt(i);
				vars.addItem(v.getName());
				clr_list[dim++]=v.getType();
			}
		if(localIntegerModel!=null)
			for(int i=0;i<localIntegerModel.getSize();i++)
			{
				v=(Variable)localIntegerModel.getElementAt(i);
				vars.addItem(v.getName());
				clr_list[dim++]=v.getType();
			}
		if(commonRealModel!=null)
			for(int i=0;i<commonRealModel.getSize();i++)
			{
				v=(Variable)commonRealModel.getElementAt(i);
				vars.addItem(v.getName());
				clr_list[dim++]=v.getType();
			}
		if(localRealModel!=null)
			for(int i=0;i<localRealModel.getSize();i++)
			{
				v=(Variable)localRealModel.getElementAt(i);
				vars.addItem(v.getName());
				clr_list[dim++]=v.getType();
			}
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(),clr_list));
		return vars;
	}
	/**
	 * Integer models, then real models, each common before local, with every type included.
	 */
	public JComboBox getInteger_RealVars()
	{
		JComboBox vars=new JComboBox<>();
		vars.setEditable(false);
		int[] clr;
		int dim=0;
		if(commonIntegerModel!=null)dim+=commonIntegerModel.getSize();
		if(localIntegerModel!=null)dim+=localIntegerModel.getSize();
		if(commonRealModel!=null)dim+=commonRealModel.getSize();
		if(localRealModel!=null)dim+=localRealModel.getSize();
		clr=new int[dim+1];
		Variable v;
		vars.addItem("");//void item;
		clr[0]=-1;
		dim=1;
		if(commonIntegerModel!=null)
			for(int i=0;i<commonIntegerModel.getSize();i++)
			{
				v=(Variable)commonIntegerModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		if(localIntegerModel!=null)
			for(int i=0;i<localIntegerModel.getSize();i++)
			{
				v=(Variable)localIntegerModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		if(commonRealModel!=null)
			for(int i=0;i<commonRealModel.getSize();i++)
			{
				v=(Variable)commonRealModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		if(localRealModel!=null)
			for(int i=0;i<localRealModel.getSize();i++)
			{
				v=(Variable)localRealModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(),clr));
		return vars;
	}
	/**
	 * Lists only the common and local integer models. The array length also counts the boolean
	 * models, and slots past the last combo row are never indexed, because the renderer looks up
	 * row indexes only.
	 */
	public JComboBox getIntegerVars()
	{
		JComboBox vars=new JComboBox<>();
		vars.setEditable(false);
		int[] clr;
		int dim=0;
		if(commonBooleanModel!=null)dim+=commonBooleanModel.getSize();
		if(localBooleanModel!=null)dim+=localBooleanModel.getSize();
		if(commonIntegerModel!=null)dim+=commonIntegerModel.getSize();
		if(localIntegerModel!=null)dim+=localIntegerModel.getSize();
		clr=new int[dim+1];
		Variable v;
		vars.addItem("");//void item;
		clr[0]=-1;
		dim=1;
		if(commonIntegerModel!=null)
			for(int i=0;i<commonIntegerModel.getSize();i++)
			{
				v=(Variable)commonIntegerModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		if(localIntegerModel!=null)
			for(int i=0;i<localIntegerModel.getSize();i++)
			{
				v=(Variable)localIntegerModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(),clr));
		return vars;
	}
	/**
	 * Common reals, then local reals, with all types included.
	 */
	public JComboBox getRealVars()
	{
		JComboBox vars=new JComboBox<>();
		vars.setEditable(false);
		int[] clr;
		int dim=0;
		if(commonRealModel!=null)dim+=commonRealModel.getSize();
		if(localRealModel!=null)dim+=localRealModel.getSize();
		clr=new int[dim+1];
		Variable v;
		vars.addItem("");//void item;
		clr[0]=-1;
		dim=1;
		if(commonRealModel!=null)
			for(int i=0;i<commonRealModel.getSize();i++)
			{
				v=(Variable)commonRealModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		if(localRealModel!=null)
			for(int i=0;i<localRealModel.getSize();i++)
			{
				v=(Variable)localRealModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(),clr));
		return vars;
	}
	/**
	 * Real variables of output or internal type only, common before local, collected through the
	 * shared clr_list.
	 */
	public JComboBox getOutput_Internal_RealVars()
	{
		JComboBox vars=new JComboBox<>();
		vars.setEditable(false);
		Variable var;
		clr_list.clear();
		System.gc();
		vars.addItem("");//void item;
		clr_list.add(new Integer(-1));
		if(commonRealModel!=null)
			for(int i=0;i<commonRealModel.getSize();i++)
			{
				var=(Variable)commonRealModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(localRealModel!=null)
			for(int i=0;i<localRealModel.getSize();i++)
			{
				var=(Variable)localRealModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(),clr_list));
		return vars;	
	}
	/**
	 * Integer variables of output or internal type only, common before local.
	 */
	public JComboBox getOutput_Internal_IntegerVars()
	{
		JComboBox vars=new JComboBox<>();
		vars.setEditable(false);
		Variable var;
		clr_list.clear();
		System.gc();
		vars.addItem("");//void item;
		clr_list.add(new Integer(-1));
		if(commonIntegerModel!=null)
			for(int i=0;i<commonIntegerModel.getSize();i++)
			{
				var=(Variable)commonIntegerModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(localIntegerModel!=null)
			for(int i=0;i<localIntegerModel.getSize();i++)
			{
				var=(Variable)localIntegerModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(),clr_list));
		return vars;	
	}
	/**
	 * Timer variables of output or internal type only, common before local.
	 */
	public JComboBox getOutput_Internal_TimerVars()
	{
		JComboBox vars=new JComboBox<>();
		vars.setEditable(false);
		Variable var;
		clr_list.clear();
		System.gc();
		vars.addItem("");//void item;
		clr_list.add(new Integer(-1));
		if(commonTimerModel!=null)
			for(int i=0;i<commonTimerModel.getSize();i++)
			{
				var=(Variable)commonTimerModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(localTimerModel!=null)
			for(int i=0;i<localTimerModel.getSize();i++)
			{
				var=(Variable)localTimerModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(),clr_list));
		return vars;	
	}
	/**
	 * Common timers, then local timers, with all types included.
	 */
	public JComboBox getTimerVars()
	{
		JComboBox vars=new JComboBox<>();
		vars.setEditable(false);
		int[] clr;
		int dim=0;
		if(commonTimerModel!=null)dim+=commonTimerModel.getSize();
		if(localTimerModel!=null)dim+=localTimerModel.getSize();
		clr=new int[dim+1];
		Variable v;
		vars.addItem("");//void item;
		clr[0]=-1;
		dim=1;
		if(commonTimerModel!=null)
			for(int i=0;i<commonTimerModel.getSize();i++)
			{
				v=(Variable)commonTimerModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		if(localTimerModel!=null)
			for(int i=0;i<localTimerModel.getSize();i++)
			{
				v=(Variable)localTimerModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(),clr));
		return vars;
	}
	/**
	 * Timers come first here, then integers, then reals, each common before local.
	 */
	public JComboBox getInteger_Real_TimerVars()
	{
		JComboBox vars=new JComboBox<>();
		vars.setEditable(false);
		int[] clr;
		int dim=0;
		if(commonTimerModel!=null)dim+=commonTimerModel.getSize();
		if(localTimerModel!=null)dim+=localTimerModel.getSize();
		if(commonIntegerModel!=null)dim+=commonIntegerModel.getSize();
		if(localIntegerModel!=null)dim+=localIntegerModel.getSize();
		if(commonRealModel!=null)dim+=commonRealModel.getSize();
		if(localRealModel!=null)dim+=localRealModel.getSize();
		clr=new int[dim+1];
		Variable v;
		vars.addItem("");//void item;
		clr[0]=-1;
		dim=1;
		if(commonTimerModel!=null)
			for(int i=0;i<commonTimerModel.getSize();i++)
			{
				v=(Variable)commonTimerModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		if(localTimerModel!=null)
			for(int i=0;i<localTimerModel.getSize();i++)
			{
				v=(Variable)localTimerModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		if(commonIntegerModel!=null)
			for(int i=0;i<commonIntegerModel.getSize();i++)
			{
				v=(Variable)commonIntegerModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		if(localIntegerModel!=null)
			for(int i=0;i<localIntegerModel.getSize();i++)
			{
				v=(Variable)localIntegerModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		if(commonRealModel!=null)
			for(int i=0;i<commonRealModel.getSize();i++)
			{
				v=(Variable)commonRealModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		if(localRealModel!=null)
			for(int i=0;i<localRealModel.getSize();i++)
			{
				v=(Variable)localRealModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(),clr));
		return vars;
	}
	/**
	 * Boolean variables of output or internal type only, common before local.
	 */
	public JComboBox getOutput_Internal_BooleanVars()
	{
		JComboBox vars=new JComboBox<>();
		vars.setEditable(false);
		Variable var;
		clr_list.clear();
		System.gc();
		vars.addItem("");//void item;
		clr_list.add(new Integer(-1));
		if(commonBooleanModel!=null)
			for(int i=0;i<commonBooleanModel.getSize();i++)
			{
				var=(Variable)commonBooleanModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(localBooleanModel!=null)
			for(int i=0;i<localBooleanModel.getSize();i++)
			{
				var=(Variable)localBooleanModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(),clr_list));
		return vars;	
	}
	/**
	 * Boolean, then integer, then real variables of output or internal type, each common before
	 * local.
	 */
	public JComboBox getOutput_Internal_Boolean_Integer_RealVars()
	{
		JComboBox vars=new JComboBox<>();
		vars.setEditable(false);
		Variable var;
		clr_list.clear();
		System.gc();
		vars.addItem("");//void item;
		clr_list.add(new Integer(-1));
		if(commonBooleanModel!=null)
			for(int i=0;i<commonBooleanModel.getSize();i++)
			{
				var=(Variable)commonBooleanModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(localBooleanModel!=null)
			for(int i=0;i<localBooleanModel.getSize();i++)
			{
				var=(Variable)localBooleanModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(commonIntegerModel!=null)
			for(int i=0;i<commonIntegerModel.getSize();i++)
			{
				var=(Variable)commonIntegerModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(localIntegerModel!=null)
			for(int i=0;i<localIntegerModel.getSize();i++)
			{
				var=(Variable)localIntegerModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(commonRealModel!=null)
			for(int i=0;i<commonRealModel.getSize();i++)
			{
				var=(Variable)commonRealModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(localRealModel!=null)
			for(int i=0;i<localRealModel.getSize();i++)
			{
				var=(Variable)localRealModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(),clr_list));
		return vars;	
	}
	/**
	 * Integer, then real variables of output or internal type, each common before local.
	 */
	public JComboBox getOutput_Internal_Integer_RealVars()
	{
		JComboBox vars=new JComboBox<>();
		vars.setEditable(false);
		Variable var;
		clr_list.clear();
		System.gc();
		vars.addItem("");//void item;
		clr_list.add(new Integer(-1));
		if(commonIntegerModel!=null)
			for(int i=0;i<commonIntegerModel.getSize();i++)
			{
				var=(Variable)commonIntegerModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(localIntegerModel!=null)
			for(int i=0;i<localIntegerModel.getSize();i++)
			{
				var=(Variable)localIntegerModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(commonRealModel!=null)
			for(int i=0;i<commonRealModel.getSize();i++)
			{
				var=(Variable)commonRealModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(localRealModel!=null)
			for(int i=0;i<localRealModel.getSize();i++)
			{
				var=(Variable)localRealModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(),clr_list));
		return vars;	
	}
	/**
	 * Boolean, integer, real and timer models, each common before local, with every type included
	 * and message models left out.
	 */
	public JComboBox getBoolean_Integer_Real_TimerVars()
	{
		JComboBox vars=new JComboBox<>();
		vars.setEditable(false);
		int[] clr;
		int dim=0;
		if(commonBooleanModel!=null)dim+=commonBooleanModel.getSize();
		if(localBooleanModel!=null)dim+=localBooleanModel.getSize();
		if(commonIntegerModel!=null)dim+=commonIntegerModel.getSize();
		if(localIntegerModel!=null)dim+=localIntegerModel.getSize();
		if(commonRealModel!=null)dim+=commonRealModel.getSize();
		if(localRealModel!=null)dim+=localRealModel.getSize();
		if(commonTimerModel!=null)dim+=commonTimerModel.getSize();
		if(localTimerModel!=null)dim+=localTimerModel.getSize();
		clr=new int[dim+1];
		Variable v;
		vars.addItem("");//void item;
		clr[0]=-1;
		dim=1;
		if(commonBooleanModel!=null)
			for(int i=0;i<commonBooleanModel.getSize();i++)
			{
				v=(Variable)commonBooleanModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		if(localBooleanModel!=null)
			for(int i=0;i<localBooleanModel.getSize();i++)
			{
				v=(Variable)localBooleanModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		if(commonIntegerModel!=null)
			for(int i=0;i<commonIntegerModel.getSize();i++)
			{
				v=(Variable)commonIntegerModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		if(localIntegerModel!=null)
			for(int i=0;i<localIntegerModel.getSize();i++)
			{
				v=(Variable)localIntegerModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		if(commonRealModel!=null)
			for(int i=0;i<commonRealModel.getSize();i++)
			{
				v=(Variable)commonRealModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		if(localRealModel!=null)
			for(int i=0;i<localRealModel.getSize();i++)
			{
				v=(Variable)localRealModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		if(commonTimerModel!=null)
			for(int i=0;i<commonTimerModel.getSize();i++)
			{
				v=(Variable)commonTimerModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		if(localTimerModel!=null)
			for(int i=0;i<localTimerModel.getSize();i++)
			{
				v=(Variable)localTimerModel.getElementAt(i);
				vars.addItem(v.getName());
				clr[dim++]=v.getType();
			}
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(),clr));
		return vars;
	}
	/**
	 * Same order as getBoolean_Integer_Real_TimerVars, but keeps only types 1 and 2 and uses the
	 * shared clr_list.
	 */
	public JComboBox getOutput_Internal_Boolean_Integer_Real_TimerVars()
	{
		JComboBox vars=new JComboBox<>();
		vars.setEditable(false);
		Variable var;
		clr_list.clear();
		System.gc();
		vars.addItem("");//void item;
		clr_list.add(new Integer(-1));
		if(commonBooleanModel!=null)
			for(int i=0;i<commonBooleanModel.getSize();i++)
			{
				var=(Variable)commonBooleanModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(localBooleanModel!=null)
			for(int i=0;i<localBooleanModel.getSize();i++)
			{
				var=(Variable)localBooleanModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(commonIntegerModel!=null)
			for(int i=0;i<commonIntegerModel.getSize();i++)
			{
				var=(Variable)commonIntegerModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(localIntegerModel!=null)
			for(int i=0;i<localIntegerModel.getSize();i++)
			{
				var=(Variable)localIntegerModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(commonRealModel!=null)
			for(int i=0;i<commonRealModel.getSize();i++)
			{
				var=(Variable)commonRealModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(localRealModel!=null)
			for(int i=0;i<localRealModel.getSize();i++)
			{
				var=(Variable)localRealModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(commonTimerModel!=null)
			for(int i=0;i<commonTimerModel.getSize();i++)
			{
				var=(Variable)commonTimerModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		if(localTimerModel!=null)
			for(int i=0;i<localTimerModel.getSize();i++)
			{
				var=(Variable)localTimerModel.getElementAt(i);
				if(var.getType()==1||var.getType()==2)
				{
					vars.addItem(var.getName());
					clr_list.add(new Integer(var.getType()));
				}
			}
		vars.setRenderer(new AECellRenderer_Combo(vars.getRenderer(),clr_list));
		return vars;	
	}
	/**
	 * Method getLabels
	 * @see Return the label list;
	 * @return JComboBox
	 */
	public JComboBox getLabels()
	{
		// Labels are listed after an empty item, with no renderer, so every row uses the default
		// color.
		JComboBox vars=new JComboBox<>();
		vars.setEditable(false);
		vars.addItem("");//void item;
		for(int i=0;i<labelModel.getSize();i++)
			vars.addItem(labelModel.getElementAt(i));
		return vars;
	}
	/**
	 * Collects the names of type 0 variables from the integer, real and boolean models, common
	 * before local; timer and message models are not read. It returns one JLabel per name, or a
	 * zero-length array when there are none.
	 */
	public JLabel[] getArrayOfInput()
	{
		DefaultListModel l=new DefaultListModel<>();
			if(commonIntegerModel!=null)
			{
				DefaultListModel mod=commonIntegerModel;
				for(int i=0;i<mod.getSize();i++)
					if(((Variable)(mod.getElementAt(i))).getType()==0)
						l.addElement(((Variable)(mod.getElementAt(i))).getName());
			}
			if(commonRealModel!=null)
			{
				DefaultListModel mod=commonRealModel;
				for(int i=0;i<mod.getSize();i++)
					if(((Variable)(mod.getElementAt(i))).getType()==0)
						l.addElement(((Variable)(mod.getElementAt(i))).getName());
			}
			if(commonBooleanModel!=null)
			{
				DefaultListModel mod=commonBooleanModel;
				for(int i=0;i<mod.getSize();i++)
					if(((Variable)(mod.getElementAt(i))).getType()==0)
						l.addElement(((Variable)(mod.getElementAt(i))).getName());
			}
			//Locals----------------------------------------------------       
			if(localIntegerModel!=null)
			{
				DefaultListModel mod=localIntegerModel;
				for(int i=0;i<mod.getSize();i++)
					if(((Variable)(mod.getElementAt(i))).getType()==0)
						l.addElement(((Variable)(mod.getElementAt(i))).getName());
			}
			if(localRealModel!=null)
			{
				DefaultListModel mod=localRealModel;
				for(int i=0;i<mod.getSize();i++)
					if(((Variable)(mod.getElementAt(i))).getType()==0)
						l.addElement(((Variable)(mod.getElementAt(i))).getName());
			}
			if(localBooleanModel!=null)
			{
				DefaultListModel mod=localBooleanModel;
				for(int i=0;i<mod.getSize();i++)
					if(((Variable)(mod.getElementAt(i))).getType()==0)
						l.addElement(((Variable)(mod.getElementAt(i))).getName());
			}
			DefaultListModel mod=null;
			// The array is sized after all six scans, so it matches the number of names found
			// exactly.
			JLabel[] lb=new JLabel[l.size()];
			for(int i=0;i<l.size();i++)
				lb[i]=new JLabel((String)l.getElementAt(i));
		System.gc();
		return lb;
	}
	
	/**
	 * Same scan as getArrayOfInput but keeps type 1 variables, again over integer, real and
	 * boolean models only.
	 */
	public JLabel[] getArrayOfOutput()
	{
		DefaultListModel l=new DefaultListModel<>();
			if(commonIntegerModel!=null)
			{
				DefaultListModel mod=commonIntegerModel;
				for(int i=0;i<mod.getSize();i++)
					if(((Variable)(mod.getElementAt(i))).getType()==1)
						l.addElement(((Variable)(mod.getElementAt(i))).getName());
			}
			if(commonRealModel!=null)
			{
				DefaultListModel mod=commonRealModel;
				for(int i=0;i<mod.getSize();i++)
					if(((Variable)(mod.getElementAt(i))).getType()==1)
						l.addElement(((Variable)(mod.getElementAt(i))).getName());
			}
			if(commonBooleanModel!=null)
			{
				DefaultListModel mod=commonBooleanModel;
				for(int i=0;i<mod.getSize();i++)
					if(((Variable)(mod.getElementAt(i))).getType()==1)
						l.addElement(((Variable)(mod.getElementAt(i))).getName());
			}
			//Locals----------------------------------------------------       
			if(localIntegerModel!=null)
			{
				DefaultListModel mod=localIntegerModel;
				for(int i=0;i<mod.getSize();i++)
					if(((Variable)(mod.getElementAt(i))).getType()==1)
						l.addElement(((Variable)(mod.getElementAt(i))).getName());
			}
			if(localRealModel!=null)
			{
				DefaultListModel mod=localRealModel;
				for(int i=0;i<mod.getSize();i++)
					if(((Variable)(mod.getElementAt(i))).getType()==1)
						l.addElement(((Variable)(mod.getElementAt(i))).getName());
			}
			if(localBooleanModel!=null)
			{
				DefaultListModel mod=localBooleanModel;
				for(int i=0;i<mod.getSize();i++)
					if(((Variable)(mod.getElementAt(i))).getType()==1)
						l.addElement(((Variable)(mod.getElementAt(i))).getName());
			}
			DefaultListModel mod=null;
			JLabel[] lb=new JLabel[l.size()];
			for(int i=0;i<l.size();i++)
				lb[i]=new JLabel((String)l.getElementAt(i));
		System.gc();
		return lb;
	}
	/**
	 * Writes the common models on a new thread, so the method returns at once; saveAll waits for
	 * completion through join. The output goes to Variables.xml in the directory of path, and the
	 * project name is that directory's last component. For example, /work/proj/prog.x gives
	 * /work/proj/Variables.xml with project "proj".
	 */
	private void saveCommonVars()
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					String addr=path.substring(0,path.lastIndexOf(separator));
					addr=addr+separator+"Variables.xml";
					String project_name=path.substring(0,path.lastIndexOf(separator));
					project_name=project_name.substring(project_name.lastIndexOf(separator)+1,project_name.length());
					FileOutputStream f=new FileOutputStream(addr);
					// The header declares ISO-8859-1, but its bytes, including the project name,
					// come from getBytes with the platform default charset.
					f.write(new String("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<ae04:dictionary program=\"Every in this project\" project=\""+project_name+"\" xmlns:ae04=\"http://www.dictionary-ns.example\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n").getBytes());
					//salvataggio dei common variables (var controller data)
					if(commonBooleanModel!=null)
					{
						// Models are written in boolean, integer, real, timer, message order,
						// matching the order in which chargeCommonVars fills them. Each element
						// gets type letter B, I, R, T or M.
						DefaultListModel mod=commonBooleanModel;
						for(int i=0;i<mod.getSize();i++)
							writeVar(f,(Variable)mod.elementAt(i),"B");
					}
					if(commonIntegerModel!=null)
					{
						DefaultListModel mod=commonIntegerModel;
						for(int i=0;i<mod.getSize();i++)
							writeVar(f,(Variable)mod.elementAt(i),"I");
					}
					if(commonRealModel!=null)
					{
						DefaultListModel mod=commonRealModel;
						for(int i=0;i<mod.getSize();i++)
							writeVar(f,(Variable)mod.elementAt(i),"R");
					}
					if(commonTimerModel!=null)
					{
						DefaultListModel mod=commonTimerModel;
						for(int i=0;i<mod.getSize();i++)
							writeVar(f,(Variable)mod.elementAt(i),"T");
					}
					if(commonMessageModel!=null)
					{
						DefaultListModel mod=commonMessageModel;
						for(int i=0;i<mod.getSize();i++)
							writeVar(f,(Variable)mod.elementAt(i),"M");
					}
					f.write(new String("</ae04:dictionary>").getBytes());
					f.flush();
					f.close();
					DefaultListModel mod=null;
					System.gc();
					// join is shared with the other save thread, so it is changed only under the
					// synchro lock. Whichever thread raises it to 2 wakes saveAll.
					synchronized(synchro)
					{
						join++;
						if(join==2)
							synchro.notify();
					}
				}
				catch(Exception e)
				{
					// Any failure, such as a path without a separator or an unwritable file, logs
					// the message and ends the whole JVM with status 1. The notify step is then
					// never reached.
					logger_2.out.error(e.getMessage());
					System.exit(1);
				}
			}
		}
		.start();
	}
	/**
	 * Writes the local models on a new thread to the path with its last extension replaced by
	 * "_Dic.xml". The program attribute is the file name without directory or extension. For
	 * example, /work/proj/prog.x gives /work/proj/prog_Dic.xml with program "prog" and project
	 * "proj".
	 */
	private void saveLocalVars()
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					String addr=path.substring(0,path.lastIndexOf("."));
					addr=addr+"_Dic"+".xml";
					String project_name=path.substring(0,path.lastIndexOf(separator));
					project_name=project_name.substring(project_name.lastIndexOf(separator)+1,project_name.length());
					FileOutputStream f=new FileOutputStream(addr);
					f.write(new String("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<ae04:dictionary program=\""+(path.substring(path.lastIndexOf(separator)+1,path.lastIndexOf(".")))+"\" project=\""+project_name+"\" xmlns:ae04=\"http://www.dictionary-ns.example\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n").getBytes());
					//salvataggio dei local variables (var controller data)
					if(localBooleanModel!=null)
					{
						DefaultListModel mod=localBooleanModel;
						for(int i=0;i<mod.getSize();i++)
							writeVar(f,(Variable)mod.elementAt(i),"B");
					}
					if(localIntegerModel!=null)
					{
						DefaultListModel mod=localIntegerModel;
						for(int i=0;i<mod.getSize();i++)
							writeVar(f,(Variable)mod.elementAt(i),"I");
					}
					if(localRealModel!=null)
					{
						DefaultListModel mod=localRealModel;
						for(int i=0;i<mod.getSize();i++)
							writeVar(f,(Variable)mod.elementAt(i),"R");
					}
					if(localTimerModel!=null)
					{
						DefaultListModel mod=localTimerModel;
						for(int i=0;i<mod.getSize();i++)
							writeVar(f,(Variable)mod.elementAt(i),"T");
					}
					if(localMessageModel!=null)
					{
						DefaultListModel mod=localMessageModel;
						for(int i=0;i<mod.getSize();i++)
							writeVar(f,(Variable)mod.elementAt(i),"M");
					}
					f.write(new String("</ae04:dictionary>").getBytes());
					f.flush();
					f.close();
					DefaultListModel mod=null;
					System.gc();
					// Same counting as in saveCommonVars: the second thread to finish brings join
					// to 2 and notifies.
					synchronized(synchro)
					{
						join++;
						if(join==2)
							synchro.notify();
					}
				}
				catch(Exception e)
				{
					logger_2.out.error(e.getMessage());
					System.exit(1);
				}
			}
		}
		.start();
	}
	/**
	 * Writes the same local dictionary to a "-LD_Dic.xml" file, for example
	 * /work/proj/prog-LD_Dic.xml, also on its own thread. It notifies only when its increment
	 * brings join to exactly 3, so it signals only after two other counted threads have finished.
	 */
	public void saveLocalVarsLD()
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					String addr=path.substring(0,path.lastIndexOf("."));
					addr=addr+"-LD"+"_Dic"+".xml";
					String project_name=path.substring(0,path.lastIndexOf(separator));
					project_name=project_name.substring(project_name.lastIndexOf(separator)+1,project_name.length());
					FileOutputStream f=new FileOutputStream(addr);
					f.write(new String("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<ae04:dictionary program=\""+(path.substring(path.lastIndexOf(separator)+1,path.lastIndexOf(".")))+"\" project=\""+project_name+"\" xmlns:ae04=\"http://www.dictionary-ns.example\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n").getBytes());
					//salvataggio dei local variables (var controller data)
					if(localBooleanModel!=null)
					{
						DefaultListModel mod=localBooleanModel;
						for(int i=0;i<mod.getSize();i++)
							writeVar(f,(Variable)mod.elementAt(i),"B");
					}
					if(localIntegerModel!=null)
					{
						DefaultListModel mod=localIntegerModel;
						for(int i=0;i<mod.getSize();i++)
							writeVar(f,(Variable)mod.elementAt(i),"I");
					}
					if(localRealModel!=null)
					{
						DefaultListModel mod=localRealModel;
						for(int i=0;i<mod.getSize();i++)
							writeVar(f,(Variable)mod.elementAt(i),"R");
					}
					if(localTimerModel!=null)
					{
						DefaultListModel mod=localTimerModel;
						for(int i=0;i<mod.getSize();i++)
							writeVar(f,(Variable)mod.elementAt(i),"T");
					}
					if(localMessageModel!=null)
					{
						DefaultListModel mod=localMessageModel;
						for(int i=0;i<mod.getSize();i++)
							writeVar(f,(Variable)mod.elementAt(i),"M");
					}
					f.write(new String("</ae04:dictionary>").getBytes());
					f.flush();
					f.close();
					DefaultListModel mod=null;
					System.gc();
					synchronized(synchro)
					{
						join++;
						if(join==3)
							synchro.notify();
					}
				}
				catch(Exception e)
				{
					logger_2.out.error(e.getMessage());
					System.exit(1);
				}
			}
		}
		.start();
	}
	/**
	 * Runs on the caller's thread and writes the locals under new_path's "_Dic.xml" name. When
	 * new_path is in the same directory as path, it rewrites Variables.xml there as well. It then
	 * copies path's "_Con.xml" file next to new_path if that file exists. Any exception logs and
	 * exits the JVM.
	 */
	public void saveNewLocationVars(String new_path)
	{
		try
		{
			String addr=new_path.substring(0,new_path.lastIndexOf("."));
			addr=addr+"_Dic"+".xml";
			String project_name=new_path.substring(0,new_path.lastIndexOf(separator));
			project_name=project_name.substring(project_name.lastIndexOf(separator)+1,project_name.length());
			FileOutputStream f=new FileOutputStream(addr);
			f.write(new String("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<ae04:dictionary program=\""+(new_path.substring(new_path.lastIndexOf(separator)+1,new_path.lastIndexOf(".")))+"\" project=\""+project_name+"\" xmlns:ae04=\"http://www.dictionary-ns.example\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n").getBytes());
			//salvataggio dei local variables (var controller data)
			if(localBooleanModel!=null)
			{
				DefaultListModel mod=localBooleanModel;
				for(int i=0;i<mod.getSize();i++)
					writeVar(f,(Variable)mod.elementAt(i),"B");
			}
			if(localIntegerModel!=null)
			{
				DefaultListModel mod=localIntegerModel;
				for(int i=0;i<mod.getSize();i++)
					writeVar(f,(Variable)mod.elementAt(i),"I");
			}
			if(localRealModel!=null)
			{
				DefaultListModel mod=localRealModel;
				for(int i=0;i<mod.getSize();i++)
					writeVar(f,(Variable)mod.elementAt(i),"R");
			}
			if(localTimerModel!=null)
			{
				DefaultListModel mod=localTimerModel;
				for(int i=0;i<mod.getSize();i++)
					writeVar(f,(Variable)mod.elementAt(i),"T");
			}
			if(localMessageModel!=null)
			{
				DefaultListModel mod=localMessageModel;
				for(int i=0;i<mod.getSize();i++)
					writeVar(f,(Variable)mod.elementAt(i),"M");
			}
			f.write(new String("</ae04:dictionary>").getBytes());
			f.flush();
			f.close();
			DefaultListModel mod=null;
			System.gc();
			// This comparison splits on the platform file separator.
			if(new_path.substring(0,new_path.lastIndexOf(separator)).equals(path.substring(0,path.lastIndexOf(separator))))
			{
				// Common variables belong to the directory, so Variables.xml is written only when
				// the old and new paths share one; a move to another directory leaves no common
				// dictionary behind from this method.
				addr=path.substring(0,path.lastIndexOf(separator));
				addr=addr+separator+"Variables.xml";
				f=new FileOutputStream(addr);
				f.write(new String("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<ae04:dictionary program=\"Every in this project\" project=\""+project_name+"\" xmlns:ae04=\"http://www.dictionary-ns.example\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n").getBytes());
				//salvataggio dei common variables (var controller data)
				if(commonBooleanModel!=null)
				{
					mod=commonBooleanModel;
					for(int i=0;i<mod.getSize();i++)
						writeVar(f,(Variable)mod.elementAt(i),"B");
				}
				if(commonIntegerModel!=null)
				{
					mod=commonIntegerModel;
					for(int i=0;i<mod.getSize();i++)
						writeVar(f,(Variable)mod.elementAt(i),"I");
				}
				if(commonRealModel!=null)
				{
					mod=commonRealModel;
					for(int i=0;i<mod.getSize();i++)
						writeVar(f,(Variable)mod.elementAt(i),"R");
				}
				if(commonTimerModel!=null)
				{
					mod=commonTimerModel;
					for(int i=0;i<mod.getSize();i++)
						writeVar(f,(Variable)mod.elementAt(i),"T");
				}
				if(commonMessageModel!=null)
				{
					mod=commonMessageModel;
					for(int i=0;i<mod.getSize();i++)
						writeVar(f,(Variable)mod.elementAt(i),"M");
				}
				f.write(new String("</ae04:dictionary>").getBytes());
				f.flush();
				f.close();
				mod=null;
				System.gc();
			}
			//save of the common variables, if the new location is in the same project
			if(new_path.substring(0,new_path.lastIndexOf(separator)).equals(path.substring(0,path.lastIndexOf(separator))))
			{
				addr=path.substring(0,path.lastIndexOf(separator));
				addr=addr+separator+"Variables.xml";
				f=new FileOutputStream(addr);
				f.write(new String("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<ae04:dictionary program=\"Every in this project\" project=\""+project_name+"\" xmlns:ae04=\"http://www.dictionary-ns.example\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n").getBytes());
				//salvataggio dei common variables (var controller data)
				if(commonBooleanModel!=null)
				{
					mod=commonBooleanModel;
					for(int i=0;i<mod.getSize();i++)
						writeVar(f,(Variable)mod.elementAt(i),"B");
				}
				if(commonIntegerModel!=null)
				{
					mod=commonIntegerModel;
					for(int i=0;i<mod.getSize();i++)
						writeVar(f,(Variable)mod.elementAt(i),"I");
				}
				if(commonRealModel!=null)
				{
					mod=commonRealModel;
					for(int i=0;i<mod.getSize();i++)
						writeVar(f,(Variable)mod.elementAt(i),"R");
				}
				if(commonTimerModel!=null)
				{
					mod=commonTimerModel;
					for(int i=0;i<mod.getSize();i++)
						writeVar(f,(Variable)mod.elementAt(i),"T");
				}
				if(commonMessageModel!=null)
				{
					mod=commonMessageModel;
					for(int i=0;i<mod.getSize();i++)
						writeVar(f,(Variable)mod.elementAt(i),"M");
				}
				f.write(new String("</ae04:dictionary>").getBytes());
				f.flush();
				f.close();
				mod=null;
				System.gc();
			}
			//copy of the connections file, if present
			String con_addr=path.substring(0,path.indexOf('.'));
			con_addr=con_addr+"_Con.xml";
			File sourceF=new File(con_addr);
			// Without a connections file the method returns early; the dictionary files above are
			// already written.
			if(!sourceF.exists())
				return;
			f=new FileOutputStream(new_path.substring(0,new_path.indexOf('.'))+"_Con.xml");
			FileInputStream read_src=new FileInputStream(sourceF);
			int i=0;
			byte[] read=new byte[100];
			// Copies in 100-byte chunks, writing only the count read when a chunk is short. For
			// example, a 250-byte file is written as 100, 100 and then 50 bytes.
			while((i=read_src.read(read))!=-1)
				if(i<read.length)
					f.write(read,0,i);
				else
					f.write(read);
			read_src.close();
			f.flush();
			f.close();
			read=null;
			read_src=null;
			f=null;
			System.gc();
		}
		catch(Exception e)
		{
			// An I/O failure at any step, including the copy, ends the JVM with status 1 after
			// logging.
			logger_2.out.error(e.getMessage());
			System.exit(1);
		}
	}
	/**
	 * Method saveAll
	 * @see This method save all common and local variable;
	 */
	public void saveAll()
	{
		// join must be reset before the threads start, or increments left over from an earlier
		// save would count toward the threshold of 2.
		join=0;
		// Both threads start before this thread takes the synchro lock. Because join is tested in
		// a loop while the lock is held, a thread that finished before wait was reached is still
		// counted and no wakeup is lost.
		saveCommonVars();
		saveLocalVars();
		synchronized(synchro)
		{
			try
			{
				// Blocks the caller until both save threads have raised join to 2.
				while(join<2)
					synchro.wait();
			}
			catch(Exception e)
			{
				// On interruption, this wakes any other waiters, logs, and returns without
				// confirming that both files were written.
				synchro.notifyAll();
				logger_2.out.error("Errore nei thread di salvataggio");
			}
		}
	}
	/**
	 * Method setFilePath
	 * @see This method set the file of the working board and charge
	 * the common and local variables;
	 * @return void
	 */
	public void setFilePath(String filepath)
	{
		// path must be set first because both loaders derive their dictionary file names from it.
		path=filepath;
		chargeCommonVars();
		chargeLocalVars();
	}
	/**
	 * Method getFilePath
	 * @see This method simply return the path of the current file;
	 * @return String
	 */
	public String getFilePath()
	{
		return path;
	}
	/**
	 * Counts finished save threads. Each thread increments it under synchro and calls notify when
	 * it reaches its threshold, 2 for the threads started by saveAll, which wakes the wait there.
	 */
	private int join;//number of thread running (used into save functions);
	/**
	 * Lock and monitor created in the constructor; the save threads change join only while holding
	 * it, and saveAll waits on it.
	 */
	private Object synchro;//this is an object to synchronyze into saving functions;
	/**
	 * Writes one self-closing element: the "ae04:" prefix, a kind word from the type, then type,
	 * name, value and comment attributes. For example, an output variable Q1 with value 0 saved
	 * from an integer model becomes: ae04:output type="I" name="Q1" value="0" comment="...". A
	 * type outside 0 to 3 writes no kind word, and a null comment is written as the text "null" by
	 * String.valueOf.
	 */
	private void writeVar(OutputStream o,Variable var,String code) throws IOException
	{
		//Method that write xml code inside an OutputStream
		o.write(new String("  <ae04:").getBytes());
		switch(var.getType())
		{
			case 0://input
			{
				o.write(new String("input ").getBytes());
				break;
			}
			case 1://output
			{
				o.write(new String("output ").getBytes());
				break;
			}
			case 2://internal
			{
				o.write(new String("internal ").getBytes());
				break;
			}
			case 3://constant
			{
				o.write(new String("constant ").getBytes());
				break;
			}
		}
		// Attribute values are escaped, and characters outside ISO-8859-1 are written as
		// character references, so the bytes match the encoding the header declares.
		o.write(new String("type=\""+code+"\" "+"name=\""+JInternalDictionary.esc(var.getName())+"\" value=\""+JInternalDictionary.esc(String.valueOf(var.getValue()))+"\" comment=\""+JInternalDictionary.esc(String.valueOf(var.getComment()))+"\"/>\n").getBytes("ISO-8859-1"));
		// Flushing after every element pushes each line to the stream as it is written.
		o.flush();
		System.gc();
	}
	/**
	 * Returns a fresh empty model for null; otherwise it clears the existing model in place and
	 * returns the same instance, so anything already showing that model sees it empty.
	 */
	private DefaultListModel emptied(DefaultListModel m)
	{
		if(m==null)
			return new DefaultListModel<>();
		m.removeAllElements();
		return m;
	}
	private void chargeCommonVars()
	{
		String addr=path.substring(0,path.lastIndexOf(separator));
		addr=addr+separator+"Variables.xml";
		// Resets the position counters for codes 6 to 10 before loading, so loaded common
		// variables are numbered from 0 in each model.
		last_pos[5]=0;
		last_pos[6]=0;
		last_pos[7]=0;
		last_pos[8]=0;
		last_pos[9]=0;
		// Without a dictionary file, start all five common lists empty. Existing models are
		// emptied in place, so lists already shown see the change.
		if(!(new File(addr).exists()))
		{
			commonBooleanModel=emptied(commonBooleanModel);
			commonIntegerModel=emptied(commonIntegerModel);
			commonRealModel=emptied(commonRealModel);
			commonTimerModel=emptied(commonTimerModel);
			commonMessageModel=emptied(commonMessageModel);		
			return;
		}
		// openDictionary returns one flat list in which each null moves filling to the next model.
		// For example, [a, b, null, c, null, null, d] puts a and b in booleans, c in integers,
		// nothing in reals and d in timers. The message model is not reached, so it is neither
		// created nor cleared and keeps its earlier contents or stays null.
		DefaultListModel l=main.getWorkSpace().getXML().openDictionary(addr);
		//The following DefaultListModel mark the need to control on which list
		//to insert the variable element being tested;
		DefaultListModel m;
		if(commonBooleanModel==null)
			commonBooleanModel=new DefaultListModel<>();
		m=commonBooleanModel;
		m.removeAllElements();
		int code=6;
		for(int i=0;i<l.size();i++)
		{
			// After the fourth null the code is 10, which matches no case, so any further null is
			// simply skipped and later items go to the message model.
			if(l.elementAt(i)==null)
			{
				//If an element is a null pointer, there are two possible events:
				//1)End model insert;
				//2)Change model being filled;
				//the event number 1 will happen only once, so i can put the two cases into
				//a only if statement
				switch(code)
				{
					case 6:
					{
						if(commonIntegerModel==null)
							commonIntegerModel=new DefaultListModel<>();
						m=commonIntegerModel;
						m.removeAllElements();
						code=7;
						break;
					}
					case 7:
					{
						if(commonRealModel==null)
							commonRealModel=new DefaultListModel<>();
						m=commonRealModel;
						m.removeAllElements();
						code=8;
						break;
					}
					case 8:
					{
						if(commonTimerModel==null)
							commonTimerModel=new DefaultListModel<>();
						m=commonTimerModel;
						m.removeAllElements();
						code=9;
						break;
					}
					case 9:
					{
						if(commonMessageModel==null)
							commonMessageModel=new DefaultListModel<>();
						m=commonMessageModel;
						m.removeAllElements();
						code=10;
						break;
					}
				}
				continue;
			}
			((Variable)(l.elementAt(i))).setPos(last_pos[code-1]++);
			m.addElement(l.elementAt(i));
		}
	}
	private void chargeLocalVars()
	{
		// The local dictionary name replaces the last extension of path with "_Dic.xml", the same
		// name saveLocalVars writes.
		String addr=path.substring(0,path.lastIndexOf("."));
		addr=addr+"_Dic"+".xml";
		// Resets the position counters for codes 11 to 15 before loading.
		last_pos[10]=0;
		last_pos[11]=0;
		last_pos[12]=0;
		last_pos[13]=0;
		last_pos[14]=0;
		if(!(new File(addr).exists()))
		{
			localBooleanModel=emptied(localBooleanModel);
			localIntegerModel=emptied(localIntegerModel);
			localRealModel=emptied(localRealModel);
			localTimerModel=emptied(localTimerModel);
			localMessageModel=emptied(localMessageModel);
			return;
		}
		// The same null-separated splitting as chargeCommonVars, here into the local boolean,
		// integer, real, timer and message models; a local model never reached keeps its earlier
		// contents.
		DefaultListModel l=main.getWorkSpace().getXML().openDictionary(addr);
		//The following DefaultListModel mark the need to control on which list
		//to insert the variable element being tested;
		DefaultListModel m;
		if(localBooleanModel==null)
			localBooleanModel=new DefaultListModel<>();
		m=localBooleanModel;
		m.removeAllElements();
		int code=11;
		for(int i=0;i<l.size();i++)
		{
			if(l.elementAt(i)==null)
			{
				//If an element is a null pointer, there are two possible events:
				//1)End model insert;
				//2)Change model being filled;
				//the event number 1 will happen only once, so i can put the two cases into
				//a only if statement
				switch(code)
				{
					case 11:
					{
						if(localIntegerModel==null)
							localIntegerModel=new DefaultListModel<>();
						m=localIntegerModel;
						m.removeAllElements();
						code=12;
						break;
					}
					case 12:
					{
						if(localRealModel==null)
							localRealModel=new DefaultListModel<>();
						m=localRealModel;
						m.removeAllElements();
						code=13;
						break;
					}
					case 13:
					{
						if(localTimerModel==null)
							localTimerModel=new DefaultListModel<>();
						m=localTimerModel;
						m.removeAllElements();
						code=14;
						break;
					}
					case 14:
					{
						if(localMessageModel==null)
							localMessageModel=new DefaultListModel<>();
						m=localMessageModel;
						m.removeAllElements();
						code=15;
						break;
					}
				}
				continue;
			}
			((Variable)(l.elementAt(i))).setPos(last_pos[code-1]++);
			m.addElement(l.elementAt(i));
		}
	}
	/**
	 * Refills the local models from a list the caller supplies, using the same null-separated
	 * layout as the loaders. It does not reset last_pos or touch path or the common models, so
	 * positions continue from the current counters. For example, with last_pos[10] at 3, the first
	 * loaded boolean gets position 3.
	 */
	public void chargeVersionVars(DefaultListModel l)
	{
		//The following DefaultListModel mark the need to control on which list
		//to insert the variable element being tested;
		DefaultListModel m;
		if(localBooleanModel==null)
			localBooleanModel=new DefaultListModel<>();
		m=localBooleanModel;
		m.removeAllElements();
		int code=11;
		for(int i=0;i<l.size();i++)
		{
			if(l.elementAt(i)==null)
			{
				//If an element is a null pointer, there are two possible events:
				//1)End model insert;
				//2)Change model being filled;
				//the event number 1 will happen only once, so i can put the two cases into
				//a only if statement
				switch(code)
				{
					case 11:
					{
						if(localIntegerModel==null)
							localIntegerModel=new DefaultListModel<>();
						m=localIntegerModel;
						m.removeAllElements();
						code=12;
						break;
					}
					case 12:
					{
						if(localRealModel==null)
							localRealModel=new DefaultListModel<>();
						m=localRealModel;
						m.removeAllElements();
						code=13;
						break;
					}
					case 13:
					{
						if(localTimerModel==null)
							localTimerModel=new DefaultListModel<>();
						m=localTimerModel;
						m.removeAllElements();
						code=14;
						break;
					}
					case 14:
					{
						if(localMessageModel==null)
							localMessageModel=new DefaultListModel<>();
						m=localMessageModel;
						m.removeAllElements();
						code=15;
						break;
					}
				}
				continue;
			}
			((Variable)(l.elementAt(i))).setPos(last_pos[code-1]++);
			m.addElement(l.elementAt(i));
		}
	}
	/**
	 * Method VarController()
	 * @see This is the constructor method for VarController;
	 */
	public VarController(AbstractJInternalLogicControl main)
	{
		// labelModel is created before the loop because replace writes into it; the variable
		// models are left null until setFilePath.
		this.main=main;
		labelModel=new DefaultListModel<>();
		Vector lab_vect=main.getXMLTools().getLabels();
		if(lab_vect!=null)
			for(int i=0;i<lab_vect.size();i++)
				replace((String)lab_vect.get(i),"");
		lab_vect=null;
		// Fifteen slots, so that indexes 5 to 14 can serve codes 6 to 15 through code-1.
		last_pos=new int[15];
		clr_list=new LinkedList<>();
		synchro=new Object();
		System.gc();
	}
	/**
	 * Rules: an unchanged name returns s1 untouched; an empty s1 removes s2 and returns ""; an s1
	 * already present shows a dialog and returns s2; otherwise s2 is removed, if present, and s1
	 * is appended. For example, replace("L2","L1") on [L1] leaves [L2] and returns "L2".
	 */
	private String replace(String s1,String s2)
	{
		//This method set into the label_model the old label;
		//s1=new label;
		//s2=old label;
		if(s1.equals(s2))return s1;
		if(s1.equals(""))
		{
			labelModel.removeElement(s2);
			return "";
		}
		for(int i=0;i<labelModel.getSize();i++)
			if(s1.equals((String)labelModel.getElementAt(i)))
			{
				JOptionPane.showMessageDialog(main,"The label named \""+s1+"\" is already present!");
				return s2;
			}
		labelModel.removeElement(s2);
		labelModel.addElement(s1);
		return s1;
	}
	/**
	 * Sets every listed index in the chosen model to the given type code. An empty model returns
	 * without setting the modified flag. Each index must be in range, or getElementAt throws.
	 */
	public void multiReplace(int[]values,int code,int type)
	{
		DefaultListModel mod=getModel(code);
		if((mod==null)||(mod.size()==0))return;
		for(int i=0;i<values.length;i++)
			((Variable)mod.getElementAt(values[i])).setType(type);
		main.getWorkSpace().getXML().setOnModifyFlag();
	}
	/**
	 * The indexes are taken as ascending; subtracting i makes up for the shift caused by earlier
	 * removals. For example, [1,3] on [a,b,c,d] removes b, leaving [a,c,d], and then removes index
	 * 2, which is d. Each removed name goes to renameVariable with an empty new name.
	 */
	public void multiDelete(int[] values,int code)
	{
		DefaultListModel mod=getModel(code);
		if((mod==null)||(mod.size()==0))return;
		Variable v;
		for(int i=0;i<values.length;i++)
		{
			v=(Variable)mod.remove(values[i]-i);
			main.getWorkSpace().renameVariable(v.getName(),"",false);
		}
		main.getWorkSpace().getXML().setOnModifyFlag();
	}
	/**
	 * Method exchange
	 * @see This method specifies the movement from a position to the other;
	 * @return void
	 */
	public void exchange(int from,int to,int code)
	{
		// Swaps the items at from and to. For example, from 0 and to 2 on [A,B,C,D]: A is removed,
		// leaving [B,C,D]. C, now at index to-1, is copied into index 0, giving [C,B,C,D]. The
		// duplicate at index 2 is removed and A is inserted there, giving [C,B,A,D]. When from
		// equals to, the list ends up unchanged.
		DefaultListModel mod=getModel(code);
		if((mod==null)||(mod.size()==0))return;
		Object o=mod.getElementAt(from);
		mod.removeElementAt(from);
		// When from is before to, removing from has shifted the target one place left, which is
		// why to-1 is read in that branch.
		if(from>to)
			mod.add(from,mod.getElementAt(to));
		else
			mod.add(from,mod.getElementAt(to-1));//from saves the position;
		mod.removeElementAt(to);
		mod.add(to,o);
		o=null;
		main.getWorkSpace().getXML().setOnModifyFlag();
		System.gc();
	}
	/**
	 * Method quicksort
	 * @see This method identify the appropriate method to use
	 * and the DefaultListModel to order;
	 * @return void
	 */
	public void quicksort(int code)
	{
		// Sorts the chosen model by name. An empty model gives a right bound of -1, which returns
		// at once. An invalid code reaches getModel twice, once for each argument.
		quicksortInner(getModel(code),0,getModel(code).getSize()-1);
		main.getWorkSpace().getXML().setOnModifyFlag();
	}
	/**
	 * Sorts the chosen model by type code, so inputs (0) come before outputs, internals and
	 * constants.
	 */
	public void quicksortType(int code)
	{
		quicksortTypeInner(getModel(code),0,getModel(code).getSize()-1);
		main.getWorkSpace().getXML().setOnModifyFlag();
	}
	/**
	 * Sorts by the stored position, which restores the order in which variables were loaded or
	 * added.
	 */
	public void quicksortInsertion(int code)
	{
		quicksortInsertionInner(getModel(code),0,getModel(code).getSize()-1);
		main.getWorkSpace().getXML().setOnModifyFlag();
	}
	/**
	 * A partitioning quicksort on the model in place. The middle element's name becomes the pivot
	 * and is parked at the right end. l scans right past names below it, and r scans left past
	 * names above it, stopping at the left bound. Out-of-order pairs are swapped until the scans
	 * cross, and then the pivot moves to l. Names compare with String.compareTo, so uppercase
	 * sorts before lowercase. For example, [d,a,c,b] parks pivot a at the end, finds no pair to
	 * swap, swaps a into index 0, and recurses on the rest.
	 */
	private void quicksortInner(DefaultListModel list,int IndiceSinistro,int IndiceDestro)
	{
		if(IndiceDestro<=IndiceSinistro)return;//nothing to sort;
		int l,r,pivot_ind;
		Object Temp;
		String Pivot;							//The element being tested;
		pivot_ind=(IndiceDestro+IndiceSinistro)/2;
		Pivot=((Variable)(list.elementAt(pivot_ind))).getName();
		// Swaps the pivot with the right end by remove and add pairs. pivot_ind is always less
		// than IndiceDestro here, so the two indexes differ.
		Temp=list.elementAt(IndiceDestro);
		list.remove(IndiceDestro);
		list.add(IndiceDestro,list.elementAt(pivot_ind));
		list.remove(pivot_ind);
		list.add(pivot_ind,Temp);			//setting from the unsorted list to pivot;
		l=IndiceSinistro-1;
		r=IndiceDestro;
		// The parked pivot stops the l scan at the right end, because a name is never less than
		// itself, so l cannot run past the range.
		do
		{
			//Front crowning until it finds something that violates the relation order;
			while(((((Variable)(list.elementAt(++l))).getName()).compareTo(Pivot))<0);
			//Back crowning until it finds something that violates the relation order;
			while(r!=IndiceSinistro)
				if((((Variable)(list.elementAt(--r))).getName()).compareTo(Pivot)>0);
				else break;
			if(l<r)//checking if the crowning went ahead;
			{
				//a) If NO, the swap in order to sort the pair of elements;
				Temp=list.elementAt(r);
				list.remove(r);
				list.add(r,list.elementAt(l));
				list.remove(l);
				list.add(l,Temp);
			}
			else
				break;
		}
		while(true);
		// Moves the pivot from the right end to l, its final place, by swapping it with the
		// element found there.
		if(l<IndiceDestro)//loop exit; crowning is crossed;
		{
			Temp=list.elementAt(IndiceDestro);
			list.remove(IndiceDestro);
			// Both branches place the element at IndiceDestro; appending covers the case where the
			// removal made it the last index of the whole list.
			if(IndiceDestro<list.size())
				list.add(IndiceDestro,list.elementAt(l));
			else
				list.addElement(list.elementAt(l));
			list.remove(l);
			list.add(l,Temp);
		}
		// Recurses only on sublists of at least two elements; the pivot at l is excluded from
		// both.
		if(l-IndiceSinistro>1)
			quicksortInner(list,IndiceSinistro,l-1);//sorts the sublists;
		if(IndiceDestro-l>1)
			quicksortInner(list,l+1,IndiceDestro);
	}
	/**
	 * Same partitioning as quicksortInner, but compares the integer type codes, so ties between
	 * equal types are possible and their relative order is not kept.
	 */
	private void quicksortTypeInner(DefaultListModel list,int IndiceSinistro,int IndiceDestro)
	{
		if(IndiceDestro<=IndiceSinistro)return;//nothing to sort;
		int l,r,pivot_ind;
		Object Temp;
		int Pivot;							//The element being tested;
		pivot_ind=(IndiceDestro+IndiceSinistro)/2;
		Pivot=((Variable)(list.elementAt(pivot_ind))).getType();
		Temp=list.elementAt(IndiceDestro);
		list.remove(IndiceDestro);
		list.add(IndiceDestro,list.elementAt(pivot_ind));
		list.remove(pivot_ind);
		list.add(pivot_ind,Temp);			//setting from the unsorted list to pivot;
		l=IndiceSinistro-1;
		r=IndiceDestro;
		do
		{
			//Front crowning until it finds something that breaks the relation order;
			while(((Variable)(list.elementAt(++l))).getType()<Pivot);
			//Back crowning until it finds something that breaks the relation order
			while(r!=IndiceSinistro)
				if(((Variable)(list.elementAt(--r))).getType()>Pivot);
				else break;
			if(l<r)//checks if the crowning has gone ahead;
			{
				//a) If NO, exchange to ordain the two items;
				Temp=list.elementAt(r);
				list.remove(r);
				list.add(r,list.elementAt(l));
				list.remove(l);
				list.add(l,Temp);
			}
			else
				break;
		}
		while(true);
		if(l<IndiceDestro)//exit from loop: crowning is crossed;
		{
			Temp=list.elementAt(IndiceDestro);
			list.remove(IndiceDestro);
			if(IndiceDestro<list.size())
				list.add(IndiceDestro,list.elementAt(l));
			else
				list.addElement(list.elementAt(l));
			list.remove(l);
			list.add(l,Temp);
		}
		if(l-IndiceSinistro>1)
			quicksortTypeInner(list,IndiceSinistro,l-1);//order the two sublists;
		if(IndiceDestro-l>1)
			quicksortTypeInner(list,l+1,IndiceDestro);
	}
	/**
	 * Same partitioning again, keyed on getPos; positions from one model's counter are distinct,
	 * so the result is the insertion order.
	 */
	private void quicksortInsertionInner(DefaultListModel list,int IndiceSinistro,int IndiceDestro)
	{
		if(IndiceDestro<=IndiceSinistro)return;//nothing to sort;
		int l,r,pivot_ind;
		Object Temp;
		int Pivot;							//The element being tested;
		pivot_ind=(IndiceDestro+IndiceSinistro)/2;
		Pivot=((Variable)(list.elementAt(pivot_ind))).getPos();
		Temp=list.elementAt(IndiceDestro);
		list.remove(IndiceDestro);
		list.add(IndiceDestro,list.elementAt(pivot_ind));
		list.remove(pivot_ind);
		list.add(pivot_ind,Temp);			//setting from the unsorted list to pivot;
		l=IndiceSinistro-1;
		r=IndiceDestro;
		do
		{
			//Front crowning until it finds something that breaks the relation order;
			while(((Variable)(list.elementAt(++l))).getPos()<Pivot);
			//Back crowning until it finds something that breaks the relation order
			while(r!=IndiceSinistro)
				if(((Variable)(list.elementAt(--r))).getPos()>Pivot);
				else break;
			if(l<r)//checks if the crowning has gone ahead;
			{
				//a) If NO, exchange to ordain the two items;
				Temp=list.elementAt(r);
				list.remove(r);
				list.add(r,list.elementAt(l));
				list.remove(l);
				list.add(l,Temp);
			}
			else
				break;
		}
		while(true);
		if(l<IndiceDestro)//exit from loop: crowning is crossed;
		{
			Temp=list.elementAt(IndiceDestro);
			list.remove(IndiceDestro);
			if(IndiceDestro<list.size())
				list.add(IndiceDestro,list.elementAt(l));
			else
				list.addElement(list.elementAt(l));
			list.remove(l);
			list.add(l,Temp);
		}
		if(l-IndiceSinistro>1)
			quicksortInsertionInner(list,IndiceSinistro,l-1);//order the two sublists;
		if(IndiceDestro-l>1)
			quicksortInsertionInner(list,l+1,IndiceDestro);
	}
	/**
	 * Method getAeRenderer
	 * @see Create the autoedit render;
	 * @return ListCellRenderer
	 */
	public ListCellRenderer getAeRenderer(ListCellRenderer in)
	{
		// Wraps the given renderer so lists of Variable items show names colored by type.
		return new AECellRenderer(in);
	}
	/**
	 * Method clearLabel
	 * @see Removing all elements and throw garbage collector;
	 */
	public void clearLabel()
	{
		// Only the label names are cleared; the variable models are untouched.
		labelModel.removeAllElements();
		System.gc();
	}
	public AbstractJInternalLogicControl getMain()
	{
		return main;
	}
	
	
	/**
	 * Renders Variable items for a JList. It lets the wrapped renderer build the cell, then sets
	 * the text to the variable's name, sets the foreground by type, and draws a one-pixel gray
	 * line along the bottom. It casts value to Variable and the wrapped result to
	 * DefaultListCellRenderer.UIResource, so any other value or renderer class makes the cast
	 * throw.
	 */
	public class AECellRenderer implements ListCellRenderer
	{
		private ListCellRenderer inner;
		public AECellRenderer(ListCellRenderer in)
		{
			this.inner = in;
		}
		/**
		 * Lets a caller swap the wrapped renderer, for example after a look-and-feel change,
		 * without building a new wrapper.
		 */
		public void setInnerCellRenderer(ListCellRenderer in)
		{
			this.inner = in;
		}
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			Variable v = (Variable)value;
			DefaultListCellRenderer.UIResource cmp = (DefaultListCellRenderer.UIResource)inner.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			cmp.setText(v.getName());
			// The type color is applied whether or not the cell is selected; a type outside 0 to 3
			// keeps the wrapped renderer's foreground.
			switch(v.getType())
			{
				case 0://input_list
					cmp.setForeground(INPUT_COLOR);
					break;
				case 1://output_list
					cmp.setForeground(OUTPUT_COLOR);
					break;
				case 2://internal_list
					cmp.setForeground(INTERNAL_COLOR);
					break;
				case 3://constant_list;
					cmp.setForeground(CONSTANT_COLOR);
					break;
			}
			cmp.setBorder(BorderFactory.createMatteBorder(0,0,1,0,Color.GRAY));
			return cmp;
		}	
	}
	
	/**
	 * AECellRenderer_Combo
	 * @see It wraps a ListCellRenderer and colors the combo items by variable type;
	 */
	public class AECellRenderer_Combo implements ListCellRenderer
	{
		/**
		 * The renderer the combo already had, which still draws each row.
		 */
		private ListCellRenderer inner;
		/**
		 * Type code for each combo row, with slot 0 belonging to the empty item.
		 */
		int[]indx;
		/**
		 * Keeps the caller's array itself; the array builders above create a new one for each
		 * combo.
		 */
		public AECellRenderer_Combo(ListCellRenderer in,int[]ind)
		{
			this.inner=in;
			this.indx=ind;
		}
		/**
		 * Method AECellRenderer_Combo
		 * @see It is constructor method;
		 */
		public AECellRenderer_Combo(ListCellRenderer in,LinkedList list)
		{
			// Copies the shared LinkedList into a new int array, so the builders can clear and
			// refill clr_list later. A null element would throw when it is unboxed.
			this.inner=in;
			this.indx=new int[list.size()];
			for(int i=0;i<list.size();i++)
				this.indx[i]=(Integer)(list.get(i));
			System.gc();
		}
		public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus)
		{
			Component cmp=inner.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
			// An index of -1 is the closed combo's own display, which keeps the default color.
			if(index==-1)return cmp;//rendering del combo box;
			// An empty array skips coloring; otherwise each row index must be inside the array,
			// which the builders ensure by adding one code per item, including the -1 of the empty
			// item.
			if(indx.length>0)
			switch(indx[index])
			{
				case 0:
				{
					cmp.setForeground(INPUT_COLOR);
					break;
				}
				case 1:
				{
					cmp.setForeground(OUTPUT_COLOR);
					break;
				}
				case 2:
				{
					cmp.setForeground(INTERNAL_COLOR);
					break;
				}
				case 3:
				{
					cmp.setForeground(CONSTANT_COLOR);
					break;
				}
			}
			return cmp;
		}
	}
}
