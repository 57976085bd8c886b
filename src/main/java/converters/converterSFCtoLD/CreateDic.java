package converters.converterSFCtoLD;

import GUI.Dictionary.Variable;
import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.dictionary.JInternalDictionary;
import GUI.common.JInternalFrame.dictionary.Models;

import converters.converterSFCtoLD.validation.Step;
import converters.converterSFCtoLD.validation.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.swing.DefaultListModel;

/**
 * The local dictionary of the LD program made from an SFC chart: the variables Traduttore adds
 * (one per step and per transition, and SFC_INIT) as internal Booleans, followed by the chart's
 * own local variables. The added names must not be variables of the chart already.
 */
public class CreateDic
{
	private String error = "";

	public CreateDic(String sfcPath, String ldPath, Vector fasi, Vector trans)
	{
		String[] file = { new File(sfcPath).getParent() + File.separator + "Variables.xml", base(sfcPath) + "_Dic.xml" };
		for (int i = 0; i < file.length; i++)
		{
			Models m = EditorWindow2.loadModelsDictionary(new File(file[i]));
			for (Variable v : generate(fasi, trans))
				if (!m.confronta(v.getName()).isEmpty())
					error += "The name " + v.getName() + ", which the LD program gives to a " + v.getComment().substring(4)
							+ ", is already a variable of " + new File(file[i]).getName() + ".\n";
		}
	}

	public boolean isOK()
	{
		return error.length() == 0;
	}

	public String getError()
	{
		return error;
	}

	/** Writes <LD program>_Dic.xml in the format of JInternalDictionary and returns its path. */
	public String scrivi(String sfcPath, String ldPath, Vector fasi, Vector trans)
	{
		String path = base(ldPath) + "_Dic.xml";
		Models locali = EditorWindow2.loadModelsDictionary(new File(base(sfcPath) + "_Dic.xml"));
		try
		{
			FileOutputStream f = new FileOutputStream(path);
			f.write(("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + "<ae04:dictionary program=\"None in particular\" project=\"Every\" xmlns:ae04=\"http://www.autoedit2004.it\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n").getBytes("ISO-8859-1"));
			for (Variable v : generate(fasi, trans))
				JInternalDictionary.writeVar(f, v, "B");
			String[] code = { "B", "I", "R", "T", "M" };
			for (int i = 1; i <= 5; i++)
			{
				DefaultListModel mod = locali.getModel(i);
				for (int j = 0; j < mod.getSize(); j++)
					JInternalDictionary.writeVar(f, (Variable) mod.elementAt(j), code[i - 1]);
			}
			f.write("</ae04:dictionary>".getBytes("ISO-8859-1"));
			f.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return path;
	}

	private static String base(String path)
	{
		return path.substring(0, path.length() - 4);
	}

	/** The variables Traduttore uses for the steps, the transitions and the initialisation. */
	private static Vector<Variable> generate(Vector fasi, Vector trans)
	{
		Vector<Variable> v = new Vector<Variable>();
		for (Object o : fasi)
			v.add(new Variable(((Step) o).getNomeFase(), true, false, "0", "SFC step"));
		for (Object o : trans)
			v.add(new Variable(((Transition) o).getNomeTrans(), true, false, "0", "SFC transition"));
		v.add(new Variable(Traduttore.INIT, true, false, "0", "SFC initialisation flag"));
		return v;
	}
}
