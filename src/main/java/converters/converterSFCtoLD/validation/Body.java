package converters.converterSFCtoLD.validation;

import java.util.Vector;

/**
 * One connected sequence of components, in flow order.
 */
public class Body extends Vector<Component> {

	private static final long serialVersionUID = 1L;

	/** The body itself (live). */
	public Vector<Component> returnVector() {
		// The result is this body, so callers working with a plain Vector still edit the body
		// itself.
		return this;
	}
}
