package converters.converterSFCtoLD.validation;

/**
 * One element of an SFC diagram: wraps exactly one step, transition, jump, vertical line, macro step
 * or branch structure. The int kind says which; getNome gives the kind's category name and the
 * String id (e.g. "step7") names the element in the before/after links.
 */
public class Component {

	/** Category names by kind code: 0 step, 1 transition, 2 jump, 3 closed parallel, 4 closed divergence,
	 *  5 macro step, 6 open divergence, 7 divergence merge, 8 open parallel, 9 parallel merge, 11 vertical line. */
	private static final String[] NOMI = {"step", "trans", "jump", "parallelo", "convergence", "macrofase",
		"convergenzaAperta", "convergenzaChiusa", "paralleloAperto", "paralleloChiuso", "", "vertline"};

	private int tipo;
	/**
	 * id is package-private so that ParalleloAperto and ParalleloChiuso can read it when they
	 * build their ID strings.
	 */
	String id;
	private Step step;
	private Transition trans;
	private Jump jump;
	private VertLine vertLine;
	private Macrofase macrofase;
	private Parallelo parallelo;
	private Convergence convergence;
	private ParalleloAperto paralleloAperto;
	private ConvergenceAperta convergenceAperta;
	private ParalleloChiuso paralleloChiuso;
	private ConvergenceChiusa convergenceChiusa;

	/**
	 * Only the kind and the id are set here. The element is attached afterwards through its own
	 * setter, and every other getter stays null.
	 */
	public Component(int tipo, String id) {
		this.tipo = tipo;
		this.id = id;
	}

	public String getNome() {
		// Kind 10 has no name and gives an empty string. A kind outside 0..11 throws
		// ArrayIndexOutOfBoundsException.
		return NOMI[tipo];
	}

	public Step getStep() { return step; }
	public void setStep(Step s) { step = s; }
	public Transition getTrans() { return trans; }
	public void setTrans(Transition t) { trans = t; }
	public Jump getJump() { return jump; }
	public void setJump(Jump j) { jump = j; }
	public VertLine getVertLine() { return vertLine; }
	public void setVertLine(VertLine v) { vertLine = v; }
	public Macrofase getMacrofase() { return macrofase; }
	public void setMacrofase(Macrofase m) { macrofase = m; }
	public Parallelo getParallelo() { return parallelo; }
	public void setParallelo(Parallelo p) { parallelo = p; }
	public Convergence getConvergence() { return convergence; }
	public void setConvergence(Convergence c) { convergence = c; }
	public ParalleloAperto getParalleloAperto() { return paralleloAperto; }
	public void setParalleloAperto(ParalleloAperto p) { paralleloAperto = p; }
	public ConvergenceAperta getConvergenceAperta() { return convergenceAperta; }
	public void setConvergenceAperta(ConvergenceAperta c) { convergenceAperta = c; }
	public ParalleloChiuso getParalleloChiuso() { return paralleloChiuso; }
	public void setParalleloChiuso(ParalleloChiuso p) { paralleloChiuso = p; }
	public ConvergenceChiusa getConvergenceChiusa() { return convergenceChiusa; }
	public void setConvergenceChiuso(ConvergenceChiusa c) { convergenceChiusa = c; }

	/** The ids of the given components, space-separated; "" for none. */
	static String ids(java.util.List<Component> v) {
		// Null entries are skipped without adding a separator, so [step1, null, trans2] gives
		// "step1 trans2".
		String s = "";
		for (Component c : v)
			if (c != null)
				s += (s.length() == 0 ? "" : " ") + c.id;
		return s;
	}
}
