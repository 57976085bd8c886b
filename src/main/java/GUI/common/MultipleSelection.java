/*
 * Keeps the state of a multiple selection in the ladder diagram: start and end cells, bounds,
 * rung, kind and row and column modifiers. Only the kind and the minimum and maximum row and
 * column are readable, through getters.
 */
package GUI.common;

/**
 * This class express an multiple selection in the ladder diagram
 */


public class MultipleSelection {
    
    private boolean multiple_selection;
    private int ms_start_row;
    private int ms_start_col;
    private int ms_end_row;
    private int ms_end_col;
    private int max_sel_row;
    private int min_sel_row;
    private int max_sel_col;
    private int min_sel_col;
    private int ms_rung;
    private int ms_type;
    private int rowModifier;
    private int columnModifier;
    
    /**
     * The kinds are coded 0, 1 and 2, and only MS_MOUSE is public.
     */
    private final int MS_NULL = 0;
    public final int MS_MOUSE = 1;
    private final int MS_KEYBOARD = 2;

    // GETTERS/SETTERS
    
    public int getType(){
        return ms_type;
    }
    
    public int getMaxSelRow(){
        return max_sel_row;
    }

    public int getMinSelRow(){
        return min_sel_row;
    }

    public int getMaxSelCol(){
        return max_sel_col;
    }

    public int getMinSelCol(){
        return min_sel_col;
    }
    
    public void setMultipleSelection(boolean bool, int i){
    	
    }

}
