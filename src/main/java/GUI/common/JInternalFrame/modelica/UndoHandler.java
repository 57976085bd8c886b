/*
 * Keeps text snapshots on an undo stack and a redo stack; undo and redo each pop one side and push
 * the caller's current text onto the other.
 */
package GUI.common.JInternalFrame.modelica;

import java.util.EmptyStackException;
import java.util.Stack;

public class UndoHandler {
	
	private Stack<String> undo=new Stack<String>();
	
	private Stack<String> redo=new Stack<String>();
	
	/**
	 * A snapshot equal to the top is skipped; on an empty stack peek throws, so the first snapshot
	 * is always pushed.
	 */
	public void addString(String string){
		try {
			if (undo.peek().equals(string))
				return;
		} catch (EmptyStackException e) {
			//Nessun dato nello stack all'inizio
		}
		undo.push(string);
	}
	
	/**
	 * On an empty stack pop throws before current is pushed, so redo stays unchanged.
	 */
	public String undo(String current) throws EmptyStackException{
		String pop = undo.pop();
		redo.push(current);
		return pop;
	}
	
	public void clearRedo(){
		redo.clear();
	}
	
	public void clearAll() {
		redo.clear();
		undo.clear();
	}
	
	public String redo(String current) throws EmptyStackException {
		String pop = redo.pop();
		undo.push(current);
		return pop;
	}

}
