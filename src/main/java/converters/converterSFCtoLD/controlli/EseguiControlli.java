/*
 * Parses a saved SFC chart into a Diagram of bodies, branches and macro bodies, then links every
 * transition to the steps before and after it and collects check messages in four groups. leggi
 * builds the components and fills the step and transition lists; collega then runs segui over each
 * body, carrying the open ends through branches and macros, and finally resolves jumps by label.
 * Groups 0 to 2 are filled whatever the switches, group 3 only when c3 is on, and only switched-on
 * groups reach error. The Diagram constructor only links, for Traduttore's getPrecedenti and
 * getSuccessivi calls.
 */
package converters.converterSFCtoLD.controlli;

import GUI.Dictionary.Variable;
import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.dictionary.Models;
import GUI.common.JInternalFrame.project.JInternalProject;

import converters.converterSFCtoLD.Traduttore;
import converters.converterSFCtoLD.validation.Action;
import converters.converterSFCtoLD.validation.Body;
import converters.converterSFCtoLD.validation.Component;
import converters.converterSFCtoLD.validation.Convergence;
import converters.converterSFCtoLD.validation.ConvergenceAperta;
import converters.converterSFCtoLD.validation.ConvergenceChiusa;
import converters.converterSFCtoLD.validation.Diagram;
import converters.converterSFCtoLD.validation.Jump;
import converters.converterSFCtoLD.validation.Macrofase;
import converters.converterSFCtoLD.validation.Parallelo;
import converters.converterSFCtoLD.validation.ParalleloAperto;
import converters.converterSFCtoLD.validation.ParalleloChiuso;
import converters.converterSFCtoLD.validation.Step;
import converters.converterSFCtoLD.validation.SubTree;
import converters.converterSFCtoLD.validation.Transition;
import converters.converterSFCtoLD.validation.VertLine;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import parser.ValidationTest;

/**
 * Reads a saved SFC chart, links its steps and transitions through branches, jumps and macros
 * and checks it. Each switch (0 off, anything else on) selects a group of checks:
 * c0 one initial step, steps and transitions alternate, every transition leads to a step;
 * c1 every transition has a valid condition;
 * c2 jump targets and step labels, branches closed, macros resolved;
 * c3 the variables of actions and conditions are Boolean variables declared in the chart's
 *    dictionaries (<chart>_Dic.xml and Variables.xml beside it), the action qualifiers are N, S, R or P.
 */
public class EseguiControlli
{
	private Diagram diagram;
	/**
	 * Every step and transition in reading order, including those inside branches and macro
	 * bodies; collega builds its maps from trans, so both lists must be complete before it runs.
	 */
	private Vector<Step> step = new Vector<Step>();
	private Vector<Transition> trans = new Vector<Transition>();
	private Vector<Jump> jump = new Vector<Jump>();
	/**
	 * Parallel to jump: entry i is the transition that jump i follows, or null when it follows
	 * none; a jump after two open transitions appears twice, once per transition.
	 */
	private Vector<Transition> jumpDa = new Vector<Transition>();
	/**
	 * Filled by collega with an empty vector for every transition in trans, so get returns null
	 * only for a transition this object did not collect.
	 */
	private Hashtable<Transition, Vector<Step>> precedenti = new Hashtable<Transition, Vector<Step>>();
	private Hashtable<Transition, Vector<Step>> successivi = new Hashtable<Transition, Vector<Step>>();
	// messages of the four groups of checks
	private String[] errori = { "", "", "", "" };
	/**
	 * Only the reading constructor sets this, so after the Diagram constructor isOK is always
	 * true.
	 */
	private String error = "";

	public EseguiControlli(JInternalProject project, int c0, int c1, int c2, int c3, String path, String nome) throws Exception
	{
		// Each element child of the root becomes one Body; a non-numeric position attribute makes
		// Integer.parseInt throw NumberFormatException, which leaves the constructor.
		Element root = ValidationTest.parseDOM(new File(path)).getDocumentElement();
		Vector<Body> corpi = new Vector<Body>();
		for (Element e : figli(root))
		{
			Body b = new Body();
			leggi(e, b);
			corpi.add(b);
		}
		diagram = new Diagram(nome, corpi);
		// Must run after leggi has filled step and trans and before the checks below, which read
		// successivi.
		collega();

		int iniziali = 0;
		// Example: initial steps S1 and S2 give nomi " S1 S2" and the message "There is more than
		// one initial step: S1 S2."
		String nomi = "";
		for (Step s : step)
		{
			if (s.getTipoFase().equals("INIZIALE"))
			{
				iniziali++;
				nomi += " " + s.getNomeFase();
			}
		}
		if (iniziali == 0)
			errori[0] += "There is no initial step.\n";
		if (iniziali > 1)
			errori[0] += "There is more than one initial step:" + nomi + ".\n";

		for (Transition t : trans)
		{
			// Jump targets were already added to successivi by collega; jumpDa also covers a jump
			// whose label matched no step, which group 2 reports instead.
			if (successivi.get(t).isEmpty() && !jumpDa.contains(t))
				errori[0] += "Transition " + dove(t) + " is not followed by a step.\n";
			if (t.getCondition().length() == 0)
				errori[1] += "Transition " + dove(t) + " has no condition.\n";
			else
			{
				try
				{
					// Parsed only for its exception; the tree is discarded here and built again by
					// controllaVariabili and Traduttore.
					Traduttore.analizza(t.getCondition());
				}
				catch (IllegalArgumentException ex)
				{
					errori[1] += "The condition \"" + t.getCondition() + "\" of transition " + dove(t) + " is not valid: " + ex.getMessage() + "\n";
				}
			}
		}

		if (c3 != 0)
			controllaVariabili(path);

		// A switch only decides whether its group of messages reaches error; the checks themselves
		// already ran.
		int[] c = { c0, c1, c2, c3 };
		for (int i = 0; i < 4; i++)
			if (c[i] != 0)
				error += errori[i];
	}

	/** Links the steps and transitions of a diagram already read (Traduttore uses it). */
	public EseguiControlli(Diagram d)
	{
		diagram = d;
		for (Body b : d.getBody())
			raccogli(b);
		collega();
	}

	public boolean isOK()
	{
		return error.length() == 0;
	}

	public String getError()
	{
		return error;
	}

	public Diagram getDiagram()
	{
		return diagram;
	}

	public Vector getStep()
	{
		return step;
	}

	public Vector getTrans()
	{
		return trans;
	}

	/** The steps that must be active for t to fire. */
	public Vector<Step> getPrecedenti(Transition t)
	{
		return precedenti.get(t);
	}

	/** The steps t activates when it fires. */
	public Vector<Step> getSuccessivi(Transition t)
	{
		return successivi.get(t);
	}

	private static Vector<Element> figli(Element e)
	{
		Vector<Element> v = new Vector<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				v.add((Element) n);
		return v;
	}

	private static String tag(Element e)
	{
		// Drops any prefix: "x:step" gives "step", and a name without ':' is kept whole because
		// indexOf returns -1.
		return e.getNodeName().substring(e.getNodeName().indexOf(':') + 1);
	}

	private static Element figlio(Element e, String nome)
	{
		for (Element f : figli(e))
			if (tag(f).equals(nome))
				return f;
		return null;
	}

	private static int intero(Element e, String attr)
	{
		// A missing position element or attribute reads as 0 instead of failing.
		if (e == null || e.getAttribute(attr).length() == 0)
			return 0;
		return Integer.parseInt(e.getAttribute(attr));
	}

	/** Reads the children of e (a body, branch or macro body) into the components of v. */
	private void leggi(Element e, Vector<Component> v)
	{
		for (Element f : figli(e))
		{
			String t = tag(f);
			Element pos = figlio(f, "position");
			Element posM = figlio(f, "positionMultiple");
			Element posC = figlio(f, "positionMultipleComplete");
			Component c;
			// Any tag starting with step that is not one of the three special kinds becomes an
			// ordinary step.
			if (t.startsWith("step"))
			{
				Step s = new Step();
				if (t.equals("stepInitial"))
					s.setTipoFaseIniziale();
				else if (t.equals("stepInitialMacro"))
					s.setTipoFaseMacroIniziale();
				else if (t.equals("stepFinalMacro"))
					s.setTipoFaseMacroFinale();
				else
					s.setTipoFase();
				s.setNomeFase(f.getAttribute("nameStep"));
				s.setLabel(f.getAttribute("label"));
				s.setRow(intero(pos, "row"));
				s.setColumn(intero(pos, "column"));
				for (Element a : figli(f))
				{
					if (tag(a).equals("action"))
					{
						String q = a.getAttribute("actionType");
						// An actionType of NULL or empty is stored as null, which
						// controllaVariabili accepts and Traduttore treats as N.
						s.getAzioni().add(new Action(q.equals("NULL") || q.length() == 0 ? null : q, a.getAttribute("variable")));
					}
				}
				c = new Component(0, s.getNomeFase());
				c.setStep(s);
				step.add(s);
			}
			else if (t.equals("trans"))
			{
				Transition tr = new Transition();
				tr.setNomeTrans(f.getAttribute("nameTrans"));
				Element cond = figlio(f, "condition");
				tr.setCondition(cond == null ? "" : cond.getAttribute("string"));
				tr.setRow(intero(pos, "row"));
				tr.setColumn(intero(pos, "column"));
				c = new Component(1, tr.getNomeTrans());
				c.setTrans(tr);
				trans.add(tr);
			}
			else if (t.equals("jump"))
			{
				Jump j = new Jump();
				j.setNomeJump(f.getAttribute("nameJump"));
				j.setJumpTo(f.getAttribute("jumpTo"));
				j.setRow(intero(pos, "row"));
				j.setColumn(intero(pos, "column"));
				c = new Component(2, j.getNomeJump());
				c.setJump(j);
			}
			else if (t.equals("vertline"))
			{
				VertLine l = new VertLine();
				l.setRow(intero(f, "row"));
				l.setColumn(intero(f, "column"));
				c = new Component(11, "vertline");
				c.setVertLine(l);
			}
			else if (t.equals("macrofase"))
			{
				Macrofase m = new Macrofase();
				m.setNomeMacro(f.getAttribute("nameMacrofase"));
				m.setRow(intero(pos, "row"));
				m.setColumn(intero(pos, "column"));
				Element corpo = figlio(f, "TreeMacro");
				// The macro body is the TreeMacro child when present, otherwise the components
				// directly under the macrofase element; its steps and transitions join the same
				// lists.
				leggi(corpo == null ? f : corpo, m);
				c = new Component(5, m.getNomeMacro());
				c.setMacrofase(m);
			}
			else if (t.equals("parallelo") || t.equals("convergence"))
			{
				Parallelo p = t.equals("parallelo") ? new Parallelo() : new Convergence();
				// Complete branches take their position from positionMultipleComplete, open ones
				// and merge markers from positionMultiple.
				p.setRow(intero(posC, "rowInitial"));
				p.setRowFinal(intero(posC, "rowFinal"));
				p.setInitColumn(intero(posC, "columnInitial"));
				p.setFinalColumn(intero(posC, "columnFinal"));
				for (Element r : figli(f))
					if (tag(r).startsWith("subTree"))
						p.addSubTree(ramo(r));
				c = new Component(p instanceof Convergence ? 4 : 3, t);
				if (p instanceof Convergence)
					c.setConvergence((Convergence) p);
				else
					c.setParallelo(p);
			}
			else if (t.equals("paralleloAperto") || t.equals("convergenceAperta"))
			{
				ParalleloAperto p = t.equals("paralleloAperto") ? new ParalleloAperto() : new ConvergenceAperta();
				p.setRow(intero(posM, "row"));
				p.setInitColumn(intero(posM, "columnInitial"));
				p.setFinalColumn(intero(posM, "columnFinal"));
				for (Element r : figli(f))
					if (tag(r).startsWith("subTree"))
						p.addSubTree(ramo(r));
				c = new Component(p instanceof ConvergenceAperta ? 6 : 8, t);
				if (p instanceof ConvergenceAperta)
					c.setConvergenceAperta((ConvergenceAperta) p);
				else
					c.setParalleloAperto(p);
			}
			else if (t.equals("paralleloChiuso") || t.equals("convergenceChiusa") || t.equals("convergenzaChiusa"))
			{
				ParalleloChiuso p = t.equals("paralleloChiuso") ? new ParalleloChiuso() : new ConvergenceChiusa();
				p.setRow(intero(posM, "row"));
				p.setInitColumn(intero(posM, "columnInitial"));
				p.setFinalColumn(intero(posM, "columnFinal"));
				c = new Component(p instanceof ConvergenceChiusa ? 7 : 9, t);
				if (p instanceof ConvergenceChiusa)
					c.setConvergenceChiuso((ConvergenceChiusa) p);
				else
					c.setParalleloChiuso(p);
			}
			else
				continue;
			// Unrecognised tags were skipped by continue, so only known components reach v.
			v.add(c);
		}
	}

	private SubTree ramo(Element e)
	{
		Body b = new Body();
		leggi(e, b);
		SubTree st = new SubTree();
		for (Component c : b)
			st.addComponent(c);
		return st;
	}

	/** Collects the steps and transitions of a diagram that was not read by this object. */
	private void raccogli(Vector<Component> v)
	{
		// Recurses into macro bodies and into every branch returned by rami, so nested steps and
		// transitions are collected as leggi would collect them.
		for (Component c : v)
		{
			String n = c.getNome();
			if (n.equals("step"))
				step.add(c.getStep());
			else if (n.equals("trans"))
				trans.add(c.getTrans());
			else if (n.equals("macrofase"))
				raccogli(c.getMacrofase().getElement());
			for (SubTree st : rami(c))
				raccogli(st.returnInteroSubTree());
		}
	}

	/**
	 * Non-branch components give an empty vector, so callers can loop over the result without
	 * checking the kind.
	 */
	private static Vector<SubTree> rami(Component c)
	{
		String n = c.getNome();
		if (n.equals("parallelo"))
			return c.getParallelo().returnSubTree();
		if (n.equals("convergence"))
			return c.getConvergence().returnSubTree();
		if (n.equals("paralleloAperto"))
			return c.getParalleloAperto().returnSubTree();
		if (n.equals("convergenzaAperta"))
			return c.getConvergenceAperta().returnSubTree();
		return new Vector<SubTree>();
	}

	private static String dove(Step s)
	{
		return s.getNomeFase() + " (row " + s.getRow() + ", column " + s.getColumn() + ")";
	}

	private static String dove(Transition t)
	{
		return t.getNomeTrans() + " (row " + t.getRow() + ", column " + t.getColumn() + ")";
	}

	private void collega()
	{
		// Every transition gets empty vectors first, so segui and the checks can call get and add
		// without null checks.
		for (Transition t : trans)
		{
			precedenti.put(t, new Vector<Step>());
			successivi.put(t, new Vector<Step>());
		}
		// Each body starts with no open ends, so a transition at the top of a body is reported as
		// having no step before it.
		for (Body b : diagram.getBody())
			segui(b, new Vector<Object>(), false);

		// jumps go to the step with their label
		Hashtable<String, Step> etichette = new Hashtable<String, Step>();
		for (Step s : step)
		{
			// Unlabelled steps cannot be jump targets; with a repeated label the first step keeps
			// it.
			if (s.getLabel().length() == 0)
				continue;
			if (etichette.containsKey(s.getLabel()))
				errori[2] += "The label " + s.getLabel() + " is used by more than one step.\n";
			else
				etichette.put(s.getLabel(), s);
		}
		for (int i = 0; i < jump.size(); i++)
		{
			// A null source is only checked for its label; adding a target only when absent keeps
			// one entry per step in successivi.
			Step s = etichette.get(jump.get(i).getJumpTo());
			if (s == null)
				errori[2] += "Jump " + jump.get(i).getNomeJump() + " (row " + jump.get(i).getRow() + ", column " + jump.get(i).getColumn()
						+ ") goes to the label \"" + jump.get(i).getJumpTo() + "\", which no step has.\n";
			else if (jumpDa.get(i) != null && !successivi.get(jumpDa.get(i)).contains(s))
				successivi.get(jumpDa.get(i)).add(s);
		}
	}

	/**
	 * Follows a sequence of components from the open ends in (steps waiting for a transition or
	 * transitions waiting for a step; empty at the start of a body or after a jump) and returns the
	 * open ends after it. ramo is true for the components of a branch.
	 */
	private Vector<Object> segui(Vector<Component> v, Vector<Object> in, boolean ramo)
	{
		// cur is replaced, never changed in place, so the in vector shared by all branches of one
		// split stays the same for each of them.
		Vector<Object> cur = in;
		for (int i = 0; i < v.size(); i++)
		{
			Component c = v.get(i);
			String n = c.getNome();
			// All open ends are of one kind, so the first decides whether they are steps.
			boolean fasi = !cur.isEmpty() && cur.get(0) instanceof Step;
			if (n.equals("step"))
			{
				Step s = c.getStep();
				// Example: with open ends [T1], step S2 becomes a successor of T1 and cur becomes
				// [S2].
				if (fasi)
					errori[0] += "Step " + dove(s) + " follows step " + dove((Step) cur.get(0)) + " without a transition.\n";
				else
					for (Object o : cur)
						successivi.get(o).add(s);
				cur = new Vector<Object>();
				cur.add(s);
			}
			else if (n.equals("trans"))
			{
				Transition t = c.getTrans();
				// With S1 and S2 open after a parallel merge, the transition gets both as
				// predecessors, so it fires only when both are active.
				if (cur.isEmpty())
					errori[0] += "Transition " + dove(t) + " has no step before it.\n";
				else if (!fasi)
					errori[0] += "Transition " + dove(t) + " follows transition " + dove((Transition) cur.get(0)) + " without a step.\n";
				else
					for (Object o : cur)
						precedenti.get(t).add((Step) o);
				cur = new Vector<Object>();
				cur.add(t);
			}
			else if (n.equals("jump"))
			{
				Jump j = c.getJump();
				// A jump after steps or at the start is stored with a null source so collega still
				// checks its label.
				if (fasi || cur.isEmpty())
				{
					errori[0] += "Jump " + j.getNomeJump() + " (row " + j.getRow() + ", column " + j.getColumn() + ") does not follow a transition.\n";
					jump.add(j);
					jumpDa.add(null);
				}
				for (Object o : cur)
				{
					if (!fasi)
					{
						jump.add(j);
						jumpDa.add((Transition) o);
					}
				}
				// A jump ends the sequence: the next component starts with no open ends.
				cur = new Vector<Object>();
			}
			else if (n.equals("macrofase"))
			{
				Macrofase m = c.getMacrofase();
				Vector<Component> corpo = m.getElement();
				// The macro body is followed from the current open ends even when this check
				// fails, so the chain continues through it.
				if (corpo.isEmpty() || !corpo.firstElement().getNome().equals("step")
						|| !corpo.firstElement().getStep().getTipoFase().equals("MACROFASEINIZIALE")
						|| !corpo.lastElement().getNome().equals("step")
						|| !corpo.lastElement().getStep().getTipoFase().equals("MACROFASEFINALE"))
					errori[2] += "Macro step " + m.getNomeMacro() + " (row " + m.getRow() + ", column " + m.getColumn()
							+ ") does not resolve to a body from an initial to a final macro step.\n";
				cur = segui(corpo, cur, false);
			}
			else if (n.equals("parallelo") || n.equals("paralleloAperto") || n.equals("convergence") || n.equals("convergenzaAperta"))
			{
				boolean parallelo = n.startsWith("parallelo");
				int riga = n.equals("parallelo") ? c.getParallelo().getRow() : n.equals("convergence") ? c.getConvergence().getRow()
						: n.equals("paralleloAperto") ? c.getParalleloAperto().getRow() : c.getConvergenceAperta().getRow();
				// A parallel split must follow a transition and a selective split a step; an empty
				// cur is left to the checks on the branch contents.
				if (parallelo == fasi && !cur.isEmpty())
					errori[0] += (parallelo ? "The parallel branch at row " + riga + " follows a step, not a transition.\n"
							: "The selective branch at row " + riga + " follows a transition, not a step.\n");
				if (n.equals("paralleloAperto"))
					errori[2] += "The parallel branch at row " + riga + " is not closed.\n";
				// Every branch starts from the same cur; their final open ends are merged without
				// duplicates and become the open ends after the split.
				Vector<Object> out = new Vector<Object>();
				for (SubTree st : rami(c))
				{
					Vector<Component> r = st.returnInteroSubTree();
					Vector<Object> fine = segui(r, cur, true);
					if (n.equals("convergenzaAperta") && (r.isEmpty() || r.lastElement().getNome().equals("trans") || r.lastElement().getNome().equals("step")))
						errori[2] += "A selective branch opened at row " + riga + " is not closed.\n";
					// A parallel branch must end on a step and a selective one on a transition, so
					// the component after the merge links correctly.
					if (!fine.isEmpty() && (fine.get(0) instanceof Step) != parallelo)
						errori[0] += (parallelo ? "A parallel branch opened at row " + riga + " does not end with a step.\n"
								: "A selective branch opened at row " + riga + " does not end with a transition.\n");
					for (Object o : fine)
						if (!out.contains(o))
							out.add(o);
				}
				cur = out;
			}
			else if (n.equals("paralleloChiuso") || n.equals("convergenzaChiusa"))
			{
				// A merge marker is valid only as the last component of a branch; it leaves cur
				// unchanged either way.
				if (!ramo || i != v.size() - 1)
					errori[2] += "The branch merge at row "
							+ (n.equals("paralleloChiuso") ? c.getParalleloChiuso().getRow() : c.getConvergenceChiusa().getRow())
							+ " has no opening branch.\n";
			}
		}
		return cur;
	}

	/** Action and condition variables must be Boolean variables of the chart's dictionaries. */
	private void controllaVariabili(String path)
	{
		File sfc = new File(path);
		Models comuni = EditorWindow2.loadModelsDictionary(new File(sfc.getParentFile(), "Variables.xml"));
		// The local dictionary path replaces the last four characters of the chart path:
		// "plant/main.xml" gives "plant/main_Dic.xml".
		Models locali = EditorWindow2.loadModelsDictionary(new File(path.substring(0, path.length() - 4) + "_Dic.xml"));
		for (Step s : step)
		{
			for (Action a : s.getAzioni())
			{
				String q = a.getTypeAction();
				// A null qualifier stands for N and passes.
				if (q != null && !q.equals("N") && !q.equals("S") && !q.equals("R") && !q.equals("P"))
					errori[3] += "The action qualifier " + q + " of step " + dove(s) + " is not one of N, S, R, P.\n";
				errori[3] += dichiarata(a.getVar(), "step " + dove(s), comuni, locali);
			}
		}
		for (Transition t : trans)
		{
			Vector<String> nomi = new Vector<String>();
			try
			{
				Traduttore.variabili(Traduttore.analizza(t.getCondition()), nomi);
			}
			catch (IllegalArgumentException ex)
			{
				// A condition that does not parse, empty ones included, is skipped because group 1
				// already reports it.
				continue;
			}
			for (String v : nomi)
				errori[3] += dichiarata(v, "transition " + dove(t), comuni, locali);
		}
	}

	private static String dichiarata(String nome, String dove, Models comuni, Models locali)
	{
		// Common variables are searched before local ones and the first name match decides; model
		// 1 holds the list CreateDic writes with type B.
		for (Models m : new Models[] { comuni, locali })
		{
			for (int i = 0; i < 5; i++)
			{
				for (int j = 0; j < m.getModel(i).getSize(); j++)
				{
					if (((Variable) m.getModel(i).getElementAt(j)).getName().equals(nome))
						return i == 1 ? "" : "The variable " + nome + " of " + dove + " is not a Boolean variable.\n";
				}
			}
		}
		// An accepted name yields an empty string, so callers append the result unconditionally.
		return "The variable " + nome + " of " + dove + " is not declared in the dictionaries.\n";
	}
}
