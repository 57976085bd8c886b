package GUI.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;

/**
 * This focus traversal policy always gives the focus to the workspace
 * component of the EditorWindow.
 */
public class MainWindowFocusTraversalPolicy extends FocusTraversalPolicy {

	/**
	 * Every traversal request answers with this one component, so Tab and Shift-Tab never move the
	 * focus away from it.
	 */
	private Component workspace;

	/**
	 * This is the constructor of the FocusTraversalPolicy, it needs a Component
	 * from which get the focus
	 * 
	 * @param workspace the component that always receives the focus
	 */
	public MainWindowFocusTraversalPolicy(Component workspace) {
		this.workspace = workspace;
	}

	@Override
	public Component getComponentAfter(Container focusCycleRoot,
			Component aComponent) {

		// The container and the current component are ignored.
		return workspace;
	}

	@Override
	public Component getComponentBefore(Container focusCycleRoot,
			Component aComponent) {

		return workspace;
	}

	@Override
	public Component getDefaultComponent(Container focusCycleRoot) {

		return workspace;
	}

	@Override
	public Component getFirstComponent(Container focusCycleRoot) {

		return workspace;
	}

	@Override
	public Component getInitialComponent(Window window) {

		return workspace;
	}

	@Override
	public Component getLastComponent(Container focusCycleRoot) {

		return workspace;
	}

}
