package converters.converterSFCtoLD.validation;

/**
 * One step action: an IEC qualifier (N, S, R, P, L, D...; null when none was written) and a variable.
 */
public class Action {

	private String typeAction;
	private String var;

	/**
	 * typeAction is null when the step text gave only a variable; both values are stored exactly
	 * as passed.
	 */
	public Action(String typeAction, String var) {
		this.typeAction = typeAction;
		this.var = var;
	}

	public String getTypeAction() { return typeAction; }
	public String getVar() { return var; }
}
