package converters.converterSFCtoLD.validation;

import java.util.Vector;

/**
 * One branch of a parallel or selective divergence: its components in flow order.
 */
public class SubTree {

	private Vector<Component> v = new Vector<Component>();

	public void addComponent(Component c) {
		v.add(c);
	}

	/** The branch's components (live). */
	public Vector<Component> returnInteroSubTree() {
		return v;
	}

	/**
	 * Later components shift down one index. An index outside 0..size-1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void removeComponentAt(int i) {
		v.removeElementAt(i);
	}

	public int size() {
		return v.size();
	}
}
