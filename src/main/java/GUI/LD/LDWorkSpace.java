package GUI.LD;

import GUI.LD.cel.Cel;
import GUI.LD.cel.GhostCel;
import GUI.LD.cel.WireCel;
import GUI.common.ImageSingleton;
import GUI.common.MultipleSelection;
import GUI.common.WorkSpace;
import GUI.common.abstractInternalFrame.logicControl.AbstractJInternalLogicControl;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LDWorkSpace extends WorkSpace {
	private static final long serialVersionUID = 1L;
	// Instance variables //
    int dimension;
    Vector rungVector;
    Vector current_rung_cels;
    Cel current;
    LDMultipleSelection ms;
    GridBagLayout lay_w; 
    GridBagConstraints c_w; 
    JPanel other;
    JPanel other_left;
    JPanel other_down;
    JLabel arrow;
    boolean arrowIsShowed;
    MouseListener property_listener;
    MouseListener tool_listener;
    MouseEventDispatcher mouse;
    KeyboardEventDispatcher keyboard;
    private AbstractJInternalLogicControl main;

    class MouseEventDispatcher implements MouseListener { 
        /**
         * current_rung_cels is created here because the dispatcher is built before ms and the
         * keyboard, which both read it.
         */
        public MouseEventDispatcher() {
            current_rung_cels = new Vector(10);
        }

        public void mousePressed(MouseEvent e) {
            //if there's a multiple selection, deselect the cells
            if(ms.isActive())
                for(int i = 0; i < current_rung_cels.size(); i++) {
                    ((Cel)current_rung_cels.get(i)).unSelectCel();
                }
            
            // Only a left press on a cell other than element 39 selects it. It becomes the anchor
            // of a new mouse selection, and current must be set before setMultipleSelection reads
            // it.
            if(e.getSource() instanceof Cel && ((Cel)e.getSource()).getElement() != 39 && e.getButton() == MouseEvent.BUTTON1) {
                if(current != null)
                    current.unSelectCel();
                current = (Cel)e.getSource();
                current.selectCel();
                //remove the arrow if present
                if(arrowIsShowed)
                	removeArrow();
                //start of a new multiple selection
                ms.setMultipleSelection(true, ms.MS_MOUSE);
			}

			//if not clicked a component or a rung remove the selection highlight
			//and display the arrow
			if((!(e.getSource() instanceof Cel) || ((Cel)e.getSource()).getElement() == 39) && !arrowIsShowed) 
			    showArrow();
            
            main.setRequestFocusEnabled(true);
            main.grabFocus();
            // Listeners run after current and the arrow are updated, so they see the new state.
            // The tool listener always runs before the property listener.
            if(tool_listener != null)
                tool_listener.mousePressed(e);
            if(property_listener != null)
                property_listener.mousePressed(e);
        }

        public void mouseEntered(MouseEvent e) {
            // While a mouse selection is running, every cell the pointer enters becomes current
            // and grows the selection. No button state is checked; the selection ends only on
            // release.
            if(e.getSource() instanceof Cel)
            	if(ms.getType() == ms.MS_MOUSE) {
            		//the entered cell becomes the current one
            		current = (Cel)e.getSource();
            		//add current cell to multiple selection
            		ms.addSelectedCel(current);
            		
            		//positioning code
                    double currentCellYOrigin = 10;//10 is the height of the top panel
                    // Same scroll offset as for keyboard moves: the heights of all rungs above are
                    // added.
                    for (int i = 0; i < current.getRung(); i++)
                    {
                        RungPanel temp = (RungPanel)rungVector.get(i);
                        currentCellYOrigin += temp.getBounds().getHeight();
                    }                    
                    Rectangle r = current.getBounds();
                    r.y = (int) (r.y + currentCellYOrigin);
            		main.centerCell(r);
            	}
            
            if(tool_listener != null)
                tool_listener.mouseEntered(e);
            if(property_listener != null)
                property_listener.mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            if(tool_listener != null)
                tool_listener.mouseExited(e);
            if(property_listener != null)
                property_listener.mouseExited(e);
            
        }

        /**
         * Any release ends a running selection. Offsets are computed only for a multi-square
         * result released over a cell.
         */
        public void mouseReleased(MouseEvent e) {
            //end of current multiple selection
            ms.setMultipleSelection(false, -1);
            
            if(ms.isActive() && e.getSource() instanceof Cel)
            	ms.resizeMSExtremes();
            
            if(tool_listener != null)
                tool_listener.mouseReleased(e);
            if(property_listener != null)
                property_listener.mouseReleased(e);
        }

        public void mouseClicked(MouseEvent e) {
            if(tool_listener != null)
                tool_listener.mouseClicked(e);
            if(property_listener != null)
                property_listener.mouseClicked(e);
        }

    }

    /**
     *this class is used to catch the key pressure on the keyboard
     */
    class KeyboardEventDispatcher extends KeyAdapter
    {
        Cel next_cel;
        Cel temp_cel;
        int current_rung;
        int current_row;
        int current_column;
        int min_rung;
        int max_rung;
        int min_row;
        int max_row;
        int min_column;
        int max_column;
        int row;
        int column;
        Vector cels_vector;
        int next_column;
        int change_rung;

        /**
         * Arrow keys move current around the grid of its rung. Plain up and down can also cross
         * into the previous or next rung. Shift plus an arrow grows the keyboard multiple
         * selection instead. Nothing happens while no cell is current. After any move, the tool
         * and property listeners get a synthetic press on the new current, and the view is
         * scrolled to it.
         */
        public void keyTyped(KeyEvent e)
        {
        	//ignore characters that don't are arrows or shift
            int key_code = e.getKeyCode();

            if((key_code == KeyEvent.VK_UP || key_code == KeyEvent.VK_DOWN || key_code == KeyEvent.VK_LEFT || key_code == KeyEvent.VK_RIGHT || key_code == KeyEvent.VK_SHIFT) && current != null)
            {
            	//initialize
                next_cel = null;
                
                current_rung = current.getRung();
                current_row = current.getRow();
                current_column = current.getColumn();
                
                // The lower bounds are always 0. The upper bounds come from every cell of the
                // current rung, fillers included.
                min_rung = min_row = min_column = 0;
                max_rung = rungVector.size() - 1;
                
                //to find the max_row, max_column to current rung
                cels_vector = ((RungPanel)rungVector.get(current_rung)).getCels();
                
                max_row = max_column = 0;
                
                for(int i = 0; i < cels_vector.size(); i++)
                {
                    temp_cel = (Cel)cels_vector.get(i);
                    row = temp_cel.getRow();
                    column = temp_cel.getColumn();
                    
                    if(row > max_row) max_row = row;
                    if(column > max_column) max_column = column;
                }

                change_rung = 0;
                
                switch(key_code) {
                    // Shift on its own closes the keyboard selection. If the result spans more
                    // than one square, the offsets are computed.
                    case KeyEvent.VK_SHIFT : 
                        //end of current multiple selection
                        ms.setMultipleSelection(false, -1);
                        
                        if(ms.isActive())
                    		ms.resizeMSExtremes();
                        break;
                    // For all four arrows, shift mode needs the modifiers to equal SHIFT_MASK
                    // exactly. Shift with any other modifier held behaves as a plain move.
                    case KeyEvent.VK_LEFT :
                    	//current multiple selection
                    	if(e.getModifiers() == KeyEvent.SHIFT_MASK)
                    	{
                    		//start of a new multiple selection
                    		if(!ms.getMultipleSelection())
                    			ms.setMultipleSelection(true, ms.MS_KEYBOARD);
                    		
                    		// At column 0 the key only beeps and current stays.
                    		if(current_column == min_column)
                    		{
                    			Toolkit.getDefaultToolkit().beep();
                    		}
                    		else
                    			if(current_column > min_column) //find the correct cell
                            {
                    			//search the cells of the rung
                                cels_vector = ((RungPanel)rungVector.get(current_rung)).getCels();
                                
                                for(int i = 0; i < cels_vector.size(); i++)
                                {
                                    temp_cel = (Cel)cels_vector.get(i);
                                    // Picks the nearest cell to the left on the same row, the
                                    // largest column below current. Ghosts are skipped, so a block
                                    // is reached at its anchor. Unlike the plain move, element 39
                                    // cells may be picked here.
                                    if (temp_cel.getRow() == current_row && temp_cel.getColumn() < current_column && !(temp_cel instanceof GhostCel)){ 
                                        if (next_cel == null)
                                            next_cel = temp_cel;
                                        else
                                            if (next_cel.getColumn() < temp_cel.getColumn())
                                                next_cel = temp_cel;
                                    }
                                }
                                
                                //fallback when no cell is found on the row
                                if(next_cel == null) {
                                	// If no cell lies to the left on this row, the first element
                                	// 35 cell of the rung is used.
                                	for(int i = 0; i < cels_vector.size(); i++) {
                                		temp_cel = (Cel)cels_vector.get(i);
    	                                if(temp_cel.getElement() == 35) {
    	                                	next_cel = temp_cel;
    	                                	break;
    	                                }
                                	}
                            	}
                            }
                    		
                    		// In shift mode the target becomes current before the common code
                    		// below, so it is added to the selection at once.
                    		if(next_cel != null) {
                            	current = next_cel;
                            	ms.addSelectedCel(current);
                            }
                    	}
                    	else
                    	{
                            if(current_column == min_column)
                                Toolkit.getDefaultToolkit().beep();
                            else
                                if(current_column > min_column) //find the correct cell
                            {
                                //search the cells of the rung
                                cels_vector = ((RungPanel)rungVector.get(current_rung)).getCels();
                                
                                for(int i = 0; i < cels_vector.size(); i++)
                                {
                                    temp_cel = (Cel)cels_vector.get(i);
                                    // A plain move skips element 39 cells and ghosts and takes the
                                    // largest column below current on the same row.
                                    if ((temp_cel.getRow() == current_row) && (temp_cel.getColumn() < current_column) && (temp_cel.getElement() != 39) && !(temp_cel instanceof GhostCel)){ 
                                        if (next_cel == null)
                                            next_cel = temp_cel;
                                        else
                                            if (next_cel.getColumn() < temp_cel.getColumn())
                                                next_cel = temp_cel;
                                    }
                                }
                                
                                //fallback when no cell is found on the row
                                if(next_cel == null) {
                                	for(int i = 0; i < cels_vector.size(); i++) {
                                		temp_cel = (Cel)cels_vector.get(i);
    	                                if(temp_cel.getElement() == 35) {
    	                                	next_cel = temp_cel;
    	                                	break;
    	                                }
                                	}
                            	}
                            }
                            
                            // After a finished multiple selection, a plain move only clears the
                            // highlight. The stored bounds are not reset here.
                            if(ms.isActive())
                    		{
                                for(int i = 0; i < current_rung_cels.size(); i++)
                                {
                                    ((Cel)current_rung_cels.get(i)).unSelectCel();
                                }
                            }
                    	}
                        break;
                    case KeyEvent.VK_UP :
                    	//current multiple selection
                    	if(e.getModifiers() == KeyEvent.SHIFT_MASK)
                    	{
                    	    //start of a new multiple selection
                    		if(!ms.getMultipleSelection())
                    			ms.setMultipleSelection(true, ms.MS_KEYBOARD);
                    		
                    		// The row-0 check does not guard the search below. Both ifs are
                    		// tested, and the search runs only when a row above exists.
                    		if(current_row == min_row)
                    		{
                    			Toolkit.getDefaultToolkit().beep();
                    		}
                    		if(current_row > min_row) //find the correct cell
                            {
                    			//search the cells of the rung
                                cels_vector = ((RungPanel)rungVector.get(current_rung)).getCels();
                                
                                next_column = 0;

                                // Each pass probes one column further left: pass 0 looks at the
                                // current column, pass 1 one column to the left, and so on. A
                                // function block also matches when its anchor lies 1 or 2 columns
                                // left of the probed column, since it spans 3.
                                while(next_cel == null)
                                {
                                    for(int i = 0; i < cels_vector.size(); i++)
                                    {
                                        temp_cel = (Cel)cels_vector.get(i);
                                        if((temp_cel.getColumn() == current_column - next_column || (temp_cel.getElementName().equals("functionBlock") && (temp_cel.getColumn() == current_column - 1 - next_column || temp_cel.getColumn() == current_column - 2 - next_column))) && temp_cel.getRow() < current_row && !(temp_cel instanceof GhostCel))
                                        {
                                            if (next_cel == null)
                                                next_cel = temp_cel;
                                            else
                                                if (next_cel.getRow() < temp_cel.getRow())
                                                    next_cel = temp_cel;
                                            // A cell on the row just above is the closest
                                            // possible, so the scan of this pass stops early.
                                            if(next_cel.getRow() == current_row-1)
                                                i = cels_vector.size();
                                        }
                                    }
                                    next_column++;
                                }
                            }
                            
                           	if(next_cel != null) {
                           		current = next_cel;
                           		ms.addSelectedCel(current);
                           	}
                    	}
                    	else
                    	{
                            // Only at row 0 of rung 0 is there nowhere to go up.
                            if(current_rung == min_rung && current_row == min_row)
                                Toolkit.getDefaultToolkit().beep();
                            else
                                if(current_rung > min_rung && current_row == min_row) //find the correct cell from the previous rung
                                {
                                    // From row 0 of a later rung, the move goes into the previous
                                    // rung.
                                    cels_vector = ((RungPanel)rungVector.get(current_rung - 1)).getCels();
                                    
                                    // An element 35 cell jumps to the first element 35 cell of the
                                    // previous rung. Any other cell runs the column-widening
                                    // search over the whole previous rung and keeps the largest
                                    // row found.
                                    if(current.getElement() == 35) //find the matching cell in the previous rung
                                    {
                                        for(int i = 0; i < cels_vector.size(); i++)
                                        {
                                            temp_cel = (Cel)cels_vector.get(i);
                                            if(temp_cel.getElement() == 35) {
                                                next_cel = temp_cel;
                                                break;
                                            }
                                        }
                                    }    
                                    else
                                    {
                                        next_column = 0;

                                        while(next_cel == null)
                                        {
                                            for(int i = 0; i < cels_vector.size(); i++)
                                            {
                                                temp_cel = (Cel)cels_vector.get(i);
                                                if(((temp_cel.getColumn() == current_column - next_column || (temp_cel.getElementName().equals("functionBlock") && (temp_cel.getColumn() == current_column - 1 - next_column || temp_cel.getColumn() == current_column - 2 - next_column))) && temp_cel.getElement() != 39) && !(temp_cel instanceof GhostCel))
                                                {
                                                    if(next_cel == null)
                                                        next_cel = temp_cel;
                                                    else
                                                        if (next_cel.getRow() < temp_cel.getRow())
                                                            next_cel = temp_cel;
                                                }
                                            }
                                            next_column++;
                                        }
                                    }
                                }
                                else
                                    if(current_rung >= min_rung && current_row > min_row) //find the correct cell from the previous row
                                    {
                                        // Within the rung, the search keeps the lowest row above
                                        // current, using the same widening over columns.
                                        cels_vector = ((RungPanel)rungVector.get(current_rung)).getCels();

                                        next_column = 0;

                                        while(next_cel == null)
                                        {
                                            for(int i = 0; i < cels_vector.size(); i++)
                                            {
                                                temp_cel = (Cel)cels_vector.get(i);
                                                if((temp_cel.getColumn() == current_column - next_column || (temp_cel.getElementName().equals("functionBlock") && (temp_cel.getColumn() == current_column - 1 - next_column || temp_cel.getColumn() == current_column - 2 - next_column))) && temp_cel.getRow() < current_row && temp_cel.getElement() != 39 && !(temp_cel instanceof GhostCel))
                                                {
                                                    if(next_cel == null)
                                                        next_cel = temp_cel;
                                                    else
                                                        if (next_cel.getRow() < temp_cel.getRow())
                                                            next_cel = temp_cel;
                                                    if(next_cel.getRow() == current_row-1)
                                                        i = cels_vector.size();//exit
                                                }
                                            }
                                            next_column++;
                                        }
                                    }

                            if(ms.isActive())
                		    {
                                for(int i = 0; i < current_rung_cels.size(); i++)
                                {
                                    ((Cel)current_rung_cels.get(i)).unSelectCel();
                                }
                            }
                    	}
                        break;
                    case KeyEvent.VK_RIGHT :
                    	//current multiple selection
                    	if(e.getModifiers() == KeyEvent.SHIFT_MASK)
                    	{
                    		//start of a new multiple selection
                    		if(!ms.getMultipleSelection())
                    			ms.setMultipleSelection(true, ms.MS_KEYBOARD);
                    		
                    		if(current_column == max_column)
                    		{
                    			Toolkit.getDefaultToolkit().beep();
                    		}
                    		if(current_column < max_column) //find the correct cell
                            {
                    			//search the cells of the rung
                                cels_vector = ((RungPanel)rungVector.get(current_rung)).getCels();
                                
                                for(int i = 0; i < cels_vector.size(); i++)
                                {
                                    temp_cel = (Cel)cels_vector.get(i);
                                    // Picks the nearest cell to the right on the same row, the
                                    // smallest column above current. Element 39 cells may be
                                    // picked in shift mode.
                                    if (temp_cel.getRow() == current_row && temp_cel.getColumn() > current_column && !(temp_cel instanceof GhostCel)){ 
                                        if (next_cel == null)
                                            next_cel = temp_cel;
                                        else
                                            if (next_cel.getColumn() > temp_cel.getColumn())
                                                next_cel = temp_cel;
                                    }
                                }
                                
                                //fallback when no cell is found on the row
                                if(next_cel == null) {
                                	for(int i = 0; i < cels_vector.size(); i++) {
                                		temp_cel = (Cel)cels_vector.get(i);
    	                                // If no cell lies to the right on this row, the first
    	                                // element 36 cell of the rung is used.
    	                                if(temp_cel.getElement() == 36) {
    	                                	next_cel = temp_cel;
    	                                	break;
    	                                }
                                	}
                            	}
                            }
                    		
                    		if(next_cel != null) {
                            	current = next_cel;
                            	ms.addSelectedCel(current);
                            }
                    	}
                    	else
                    	{
                            if(current_column == max_column)
                                Toolkit.getDefaultToolkit().beep();
                            else
                                if(current_column < max_column) //find the correct cell
                            {
                                //search the cells of the rung
                                cels_vector = ((RungPanel)rungVector.get(current_rung)).getCels();
                                
                                for(int i = 0; i < cels_vector.size(); i++)
                                {
                                    temp_cel = (Cel)cels_vector.get(i);
                                    if ((temp_cel.getRow() == current_row) && (temp_cel.getColumn() > current_column) && (temp_cel.getElement() != 39) && !(temp_cel instanceof GhostCel)){ 
                                        if (next_cel == null)
                                            next_cel = temp_cel;
                                        else
                                            if (next_cel.getColumn() > temp_cel.getColumn())
                                                next_cel = temp_cel;
                                    }
                                }
                                
                                //fallback when no cell is found on the row
                                if(next_cel == null) {
                                	for(int i = 0; i < cels_vector.size(); i++) {
                                		temp_cel = (Cel)cels_vector.get(i);
    	                                if(temp_cel.getElement() == 36) {
    	                                	next_cel = temp_cel;
    	                                	break;
    	                                }
                                	}
                            	}
                            }
                            
                            if(ms.isActive())
                    		{
                                for(int i = 0; i < current_rung_cels.size(); i++)
                                {
                                    ((Cel)current_rung_cels.get(i)).unSelectCel();
                                }
                            }
                    	}
                        break;
                    case KeyEvent.VK_DOWN :
                    	//current multiple selection
                    	if(e.getModifiers() == KeyEvent.SHIFT_MASK)
                    	{
                            //start of a new multiple selection
                    		if(!ms.getMultipleSelection())
                    			ms.setMultipleSelection(true, ms.MS_KEYBOARD);
                    		
                    		if(current_row == max_row)
                    		{
                    			Toolkit.getDefaultToolkit().beep();
                    		}
                    		else
                    			if(current_rung <= max_rung && current_row < max_row) //find the correct cell
                                {
                    				//search the cells of the rung
                                    cels_vector = ((RungPanel)rungVector.get(current_rung)).getCels();
                                    
                                    next_column = 0;

                                    // Unlike the other searches, this one stops after probing
                                    // column 0. If nothing below is found, next_cel stays null and
                                    // current does not change.
                                    while(next_cel == null && next_column <= current_column)
                                    {
                                        for(int i = 0; i < cels_vector.size(); i++)
                                        {
                                            temp_cel = (Cel)cels_vector.get(i);
                                            if((temp_cel.getColumn() == current_column - next_column || (temp_cel.getElementName().equals("functionBlock") && (temp_cel.getColumn() == current_column - 1 - next_column || temp_cel.getColumn() == current_column - 2 - next_column))) && temp_cel.getRow() > current_row && !(temp_cel instanceof GhostCel))
                                            {
                                                if(next_cel == null)
                                                    next_cel = temp_cel;
                                                else
                                                    if(next_cel.getRow() > temp_cel.getRow())
                                                        next_cel = temp_cel;
                                                if(next_cel.getRow() == current_row-1)
                                                    i = cels_vector.size();
                                            }
                                        }
                                        next_column++;
                                    }
                                    
                                    if(next_cel != null) {
                                	   	current = next_cel;
                                	   	ms.addSelectedCel(current);
                                	}
                                }
                    	}
                    	else
                    	{
                            // This runs at most twice. The first pass looks below inside the
                            // current rung. If that finds nothing, change_rung becomes 1 and the
                            // second pass goes to the next rung.
                            do
                            {
                                // Beeps on the last rung when the cell is on the last row, or is a
                                // block whose bottom reaches the last row, or is element 35. A
                                // block reaches the last row when its top is 2 rows above it for
                                // element 27 and 1 row above it otherwise. Those same conditions
                                // send a cell on an earlier rung straight to the next rung.
                                if (current_rung == max_rung && (current_row == max_row || (current.getElementName().equals("functionBlock") && current_row == max_row - (current.getElement() == 27 ? 2 : 1)) || current.getElement() == 35))//if it's the last rung
                                    Toolkit.getDefaultToolkit().beep();
                                else
                                    if (change_rung != 1 && (current_rung >= max_rung || (current_row != max_row && !(current.getElementName().equals("functionBlock") && current_row == max_row - (current.getElement() == 27 ? 2 : 1)) && current.getElement() != 35)))
                                    {
                                        if(current_rung <= max_rung && current_row < max_row) //find the correct cell from the next row
                                        {
                                            next_column = 0;

                                            // Probes columns from current down to 1, with function
                                            // blocks also matching 1 or 2 columns further left. At
                                            // column 0 the loop never runs, so the move goes on to
                                            // the next rung.
                                            while(next_cel == null && next_column < current_column)
                                            {
                                                for(int i = 0; i < cels_vector.size(); i++)
                                                {
                                                    temp_cel = (Cel)cels_vector.get(i);
                                                    if((temp_cel.getColumn() == current_column - next_column || (temp_cel.getElementName().equals("functionBlock") && (temp_cel.getColumn() == current_column - 1 - next_column || temp_cel.getColumn() == current_column - 2 - next_column))) && temp_cel.getRow() > current_row && temp_cel.getElement() != 39 && !(temp_cel instanceof GhostCel))
                                                    {
                                                        if(next_cel == null)
                                                            next_cel = temp_cel;
                                                        else
                                                            if (next_cel.getRow() > temp_cel.getRow())
                                                                next_cel = temp_cel;
                                                        if(next_cel.getRow() == current_row-1)
                                                            i = cels_vector.size();//exit
                                                    }
                                                }
                                                next_column++;
                                            }
                                            //nothing found below in this rung: try the next rung
                                            if(next_cel == null && current_rung < max_rung)
                                                change_rung = 1;
                                            else if(next_cel == null)
                                                Toolkit.getDefaultToolkit().beep();
                                        }
                                    }
                                    else //find the correct cell in the next rung
                                    {
                                        // The next rung is reached either from a bottom cell on
                                        // the first pass or on the second pass after an empty
                                        // search.
                                        cels_vector = ((RungPanel)rungVector.get(current_rung + 1)).getCels();

                                        if(current.getElement() == 35) //find the matching cell in the next rung
                                        {
                                            for(int i = 0; i < cels_vector.size(); i++)
                                            {
                                                temp_cel = (Cel)cels_vector.get(i);
                                                if(temp_cel.getElement() == 35) {
                                                    next_cel = temp_cel;
                                                    break;
                                                }
                                            }
                                            // continue skips the column search. change_rung is
                                            // still 0 on this path, so the loop ends.
                                            continue;
                                        }

                                        next_column = 0;

                                        while(next_cel == null && next_column < current_column)
                                        {
                                            for(int i = 0; i < cels_vector.size(); i++)
                                            {
                                                temp_cel = (Cel)cels_vector.get(i);
                                                if(((temp_cel.getColumn() == current_column - next_column || (temp_cel.getElementName().equals("functionBlock") && (temp_cel.getColumn() == current_column - 1 - next_column || temp_cel.getColumn() == current_column - 2 - next_column))) && temp_cel.getElement() != 39) && !(temp_cel instanceof GhostCel))
                                                {
                                                    if(next_cel == null)
                                                        next_cel = temp_cel;
                                                    else
                                                        if (next_cel.getRow() > temp_cel.getRow())
                                                            next_cel = temp_cel;
                                                }
                                            }
                                            next_column++;
                                        }

                                        // Clearing the flag ends the do-while after the rung
                                        // change.
                                        change_rung = 0;
                                    }
                                        
                            } while(change_rung == 1);

                            if(ms.isActive())
                		    {
                                for(int i = 0; i < current_rung_cels.size(); i++)
                                {
                                    ((Cel)current_rung_cels.get(i)).unSelectCel();
                                }
                            }
                    	}
                        
                        break;
                }

                // Any branch that found a target moves the highlight. Otherwise current keeps its
                // cell.
                if(next_cel != null)
                {
                    current.unSelectCel();
                    current = next_cel;                
                    current.selectCel();
                }
                
                // Arguments are source, id, when, modifiers, x, y, clickCount, popupTrigger and
                // button, so the event looks like a left click on the cell. It goes only to the
                // tool and property listeners, not through this workspace's own press handling.
                MouseEvent me = new MouseEvent(current, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 1, false, 1);

                if(tool_listener != null)
                    tool_listener.mousePressed(me);
                if(property_listener != null)
                    property_listener.mousePressed(me);
                
    	    	/*go to the selected cell*/
                double currentCellYOrigin = 10;//10 is the height of the top panel
                // Cell bounds are relative to their rung panel, so the heights of all rungs above
                // are added. Example: rungs of height 120 and 80 above and a cell at y 30 give y
                // 240.
                for (int i = 0; i < current.getRung(); i++)
                {
                    RungPanel temp = (RungPanel)rungVector.get(i);
                    currentCellYOrigin += temp.getBounds().getHeight();
                }                    
                Rectangle r = current.getBounds();
                r.y = (int) (r.y + currentCellYOrigin);
                 
                main.centerCell(r);
            }
        }
    }
    
    /**
	 * this class keeps trace of a multiple selection, update what is selected,
	 * keeps trace of the start and end of the selection, etc...
	 */
    public class LDMultipleSelection extends MultipleSelection {
        /**
         * Start is the anchor cell and end is the latest cell. The min/max fields hold the
         * normalised rectangle after growing over blocks. A selection never leaves ms_rung.
         */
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
        
        private final int MS_NULL = 0;
        public final int MS_MOUSE = 1;
        private final int MS_KEYBOARD = 2;
        
        
        /**
         * add a new cell to the current multiple selection
         * @param local_current - the cell to be added to the current multiple selection
         */
        public void addSelectedCel (Cel local_current){
        	boolean stop_increasing_selection = false;
        	
        	// The check is on current, not on the argument. Cells from a rung other than the
        	// anchor's, or arriving while no selection is in progress, are ignored.
        	if (current == null)
        		return;
        	
        	if (getMultipleSelection() && ms_rung == local_current.getRung()) {
        		ms_end_row = local_current.getRow();
                ms_end_col = local_current.getColumn();
                // From here on, current_rung_cels is the rung's own cell vector. resizeMSExtremes
                // and isValid read that same vector.
                current_rung_cels = ((RungPanel)rungVector.get(current.getRung())).getCels();
                
                // The rectangle is normalised whatever the drag direction. Example: anchor (row 2,
                // col 5) and end (row 0, col 3) give rows 0..2 and cols 3..5.
                max_sel_row = ms_start_row <= ms_end_row ? ms_end_row : ms_start_row;
                min_sel_row = ms_start_row <= ms_end_row ? ms_start_row : ms_end_row;
                max_sel_col = ms_start_col <= ms_end_col ? ms_end_col : ms_start_col;
                min_sel_col = ms_start_col <= ms_end_col ? ms_start_col : ms_end_col;
               
                int inc_row, inc_col, dec_row, dec_col;
                int local_current_row, local_current_col;
                
                //grow the selection until it fully contains every function block it touches
                while(!stop_increasing_selection) {

                	//init value
                	inc_row = inc_col = dec_row = dec_col = 0;

                	// Each pass widens the rectangle so it never cuts through a function block.
                	// Widening can touch new blocks, so passes repeat until one adds nothing. On
                	// each side only the largest step needed is kept, not the sum. Example: rows
                	// 1..1, cols 4..6 with a 2-row block anchored at (1,3) gives dec_col 1 and
                	// inc_row 1, so rows 1..2, cols 3..6. The next pass finds nothing more.
                	for(int i = 0; i < current_rung_cels.size(); i++) {
                		local_current = (Cel)current_rung_cels.get(i);
                		local_current_row = local_current.getRow();
                		local_current_col = local_current.getColumn();
                		if(local_current.getElementName().equals("functionBlock")) {
                			int fb_3x3;
                			if(local_current.getElement() == 27)
                				fb_3x3 = 1;
                			else
                				fb_3x3 = 0;

                			//blocks above the selection
                			if(local_current_col >= min_sel_col - 2 && local_current_col <= max_sel_col) {
                				// A block whose columns col..col+2 overlap the selection and whose
                				// top sits just above it pulls the top edge up. The top may also
                				// sit two rows above, for the 3-row kind.
                				if(local_current_row == min_sel_row - 1) {
                					if(dec_row < 1)
                						dec_row = 1;
                				}
                				else
                					if(local_current_row == min_sel_row - 2 && fb_3x3 == 1) {
                						if(dec_row < 2)
                							dec_row = 2;
                					}
                			}

                			//blocks crossing the bottom of the selection
                			if(local_current_col >= min_sel_col - 2 && local_current_col <= max_sel_col) {
                				// A block anchored on the bottom row needs 1 more row, or 2 for
                				// the 3-row kind. A 3-row block anchored one row above the bottom
                				// needs 1.
                				if(local_current_row == max_sel_row) {
                					if(fb_3x3 == 0) {
                						if(inc_row < 1)
                							inc_row = 1;
                					}
                					else
                						if(fb_3x3 == 1) {
                							if(inc_row < 2)
                								inc_row = 2;
                						}
                				}
                				else
                					if(local_current_row == max_sel_row - 1 && fb_3x3 == 1) {
                						if(inc_row < 1)
                							inc_row = 1;
                					}
                			}

                			//blocks on the left
                			if((local_current_col == min_sel_col - 1 || local_current_col == min_sel_col - 2) && (local_current_row >= min_sel_row - 1 && local_current_row <= max_sel_row)) {
                				// A block anchored one or two columns left of the selection pulls
                				// the left edge left by that distance.
                				if(local_current_col == min_sel_col - 1) {
                					if(dec_col < 1)
                						dec_col = 1;
                				}
                				else
                					if(local_current_col == min_sel_col - 2) {
                						if(dec_col < 2)
                							dec_col = 2;
                					}
                			}

                			//blocks crossing the right edge
                			if((local_current_col == max_sel_col || local_current_col == max_sel_col - 1) && (local_current_row >= min_sel_row - 1 && local_current_row <= max_sel_row)) {
                				// A block anchored on the right column still spans 2 more columns.
                				// One anchored a column before it spans 1 more.
                				if(local_current_col == max_sel_col) {
                					if(inc_col < 2)
                						inc_col = 2;
                				}
                				else
                					if(local_current_col == max_sel_col - 1) {
                						if(inc_col < 1)
                							inc_col = 1;
                					}
                			}
                		}
                	}

            		min_sel_row -= dec_row;
                	max_sel_row += inc_row;

                	min_sel_col -= dec_col;
                	max_sel_col += inc_col;

                	stop_increasing_selection = (dec_row == 0 && inc_row == 0 && dec_col == 0 && inc_col == 0);
                }

            	//select the cells according to the new multiple selection
                for(int i = 0; i < current_rung_cels.size(); i++) {
                    // Every cell of the rung is set from the final rectangle, so cells left
                    // outside are unselected, including an earlier current.
                    local_current = (Cel)current_rung_cels.get(i);
                    local_current_row = local_current.getRow();
                    local_current_col = local_current.getColumn();
                    if(local_current_row >= min_sel_row && local_current_row <= max_sel_row && local_current_col >= min_sel_col && local_current_col <= max_sel_col)
                        local_current.selectCel();
                    else
                        local_current.unSelectCel();
                }
            }
		}
        
        /**
         * get the selection extremes, set rowModifier - columnModifier to
         * the size of the current MS (for offset view)
         */
        public void resizeMSExtremes() {
            // rowModifier becomes the tallest cell height on the top row of the selection.
            // columnModifier becomes width - 1 of a function block on the top row anchored at
            // max_sel_col - 2; the last one found wins. Example: a 3-wide block ending at the
            // right edge gives 2.
            rowModifier = columnModifier = 0;
            
    		//resize MS
			for(int i = 0; i < current_rung_cels.size(); i++) {
                Cel local_cel = (Cel)current_rung_cels.get(i);
                
             	//if there's a cell on the first row of the selection remember its size
         		//we need it for the offset
         		if(local_cel.getRow() == min_sel_row)
         		{
         			int localRowModifier = local_cel.getCelHeight();
         			if(rowModifier < localRowModifier)
         				rowModifier = localRowModifier;
         		}
         		
         		//if a function block ends at the right edge of the selection remember its width
         		if(local_cel.getRow() == min_sel_row && local_cel.getColumn() == max_sel_col - 2 && local_cel.getElementName().equals("functionBlock"))
         		{
         			columnModifier = local_cel.getCelWidth() - 1;
         		}
            }
		}

		public boolean getMultipleSelection() {
            return multiple_selection;
        }

        /**
         * Starting reads current, so current must be set first. It resets the rectangle to a
         * single square, so isActive stays false until a cell is added. Stopping keeps the
         * rectangle, so a finished rectangle larger than one cell makes isActive true.
         */
        public void setMultipleSelection(boolean value, int source) {
        	
            multiple_selection = value;
            if(value)
            {
	            //reset the selection and start it from the current cell
	            max_sel_row = min_sel_row = max_sel_col = min_sel_col = 0;
	            ms_start_row = current.getRow();
	            ms_start_col = current.getColumn();
	            ms_rung = current.getRung();
	            ms_type = source;
            }
            else
            	ms_type = ms.MS_NULL;
        }

        /**
         * check if a multiple selection is active
         * 
         * @return the check result
         */
        public boolean isActive() {
            // True only for a finished selection covering more than one square. While a drag or
            // shift selection is running it is false.
            if(multiple_selection == false && (min_sel_row != max_sel_row || min_sel_col != max_sel_col))
                return true;
            else
                return false;
        }
        
        /**
         * Returns false when a cell with element 38 lies on the top row at the left or right
         * selection column. It stops after two such corner cells. An empty rung gives true.
         */
        public boolean isValid() {
        	int cont = 0;
        	for(int i = 0; i < current_rung_cels.size(); i++) {
                Cel local_cel = (Cel)current_rung_cels.get(i);
                if(local_cel.getRow() == min_sel_row && (local_cel.getColumn() == min_sel_col || local_cel.getColumn() == max_sel_col)) {
                	if(local_cel.getElement() == 38) {
                		return false;
                	}
                	cont++;
                }
                if(cont == 2)
                	return true;
			}
        	
        	return true;
        }
        
        /**
         * check the origin of multiple selection to include valid cells
         * 
         * @return multiple selection origin
         */
        public int getType(){
        	return ms_type;
        }
        
        /**
         * @return the max row in the multiple selection
         */
        public int getMaxSelRow (){
        	return max_sel_row;
        }
        
        /**
         * @return the min row in the multiple selection
         */
        public int getMinSelRow (){
        	return min_sel_row;
        }
        
        /**
         * @return the max column in the multiple selection
         */
        public int getMaxSelCol (){
        	return max_sel_col;
        }
        
        /**
         * @return the min column in the multiple selection
         */
        public int getMinSelCol (){
        	return min_sel_col;
        }
    }
    
    /**
     * subclass used to rapresent the grpahical characteristic of 
     * the ladder diagram workspace
     */
    class RungPanel extends JPanel {
		private static final long serialVersionUID = 1L;
		// Instance variables //
        int number; // pannel identifier
        Vector celVector; // array containig cells in the rung
        JPanel work;
        JPanel left;
        JPanel space;
        GridBagLayout lay; // general pannel layout
        GridBagLayout work_lay; // rungPanel layout
        GridBagConstraints c;

        /**
         * constructor
         * 
         */
        public RungPanel(int num, Vector celVec) {        
            // Layout: row 0 holds the space panel across two columns. Row 1 holds work at its
            // natural size and left taking the spare width. All three forward mouse events, so a
            // press on empty space reaches mousePressed as a non-cell press.
            number = num;
            celVector = celVec;
            
            //dispaly components
            work = new JPanel();
            lay = new GridBagLayout();
            work_lay = new GridBagLayout();
            c = new GridBagConstraints();
            
            // mouse must already exist. init() creates it before any rung panel is built.
            work.addMouseListener(mouse);
            
            //static graphic code
            c.fill = GridBagConstraints.BOTH;
            c.anchor = GridBagConstraints.LINE_START;
            setLayout(lay);
            
            work.setLayout(work_lay);
            work.setBackground(Color.WHITE);
            setBackground(Color.WHITE);
            // c must already carry fill and anchor here, since drawRung places the cells with it.
            drawRung(celVector);
            
            // draw the work canvas
            c.weightx = 0;
            c.weighty = 0;
            c.gridx = 0;
            c.gridy = 1;
            c.gridwidth = 1;
            c.gridheight = 1;
            lay.setConstraints(work, c);
            add(work);
            
            // filler panel on the right of the work canvas
            c.gridwidth = 1;
            left = new JPanel(); 
            left.addMouseListener(mouse);
            
            left.setBackground(Color.WHITE);
            left.setAlignmentX (JComponent.RIGHT_ALIGNMENT);
            
            c.gridx = 1;
            c.gridy = 1;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1;
            c.weighty = 1;
            
            lay.setConstraints(left, c);
            add(left);

            space = new JPanel();
            space.addMouseListener(mouse);
            space.setBackground(Color.WHITE);
            space.setAlignmentX (JComponent.RIGHT_ALIGNMENT);
            
            //placed in the first row
            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 1;
            c_w.gridheight = 1;
            
            c.weightx = 0;
            c.weighty = 0;
            c.gridwidth = 2;
            
            lay.setConstraints(space, c);
            add(space);
        }

        /**
         * draw the rung
         */
        public void drawRung(Vector cels) {
            for(int i = 0; i < cels.size(); i++) {
                Cel cel = (Cel)cels.get(i);
                
                // GhostCel fillers get no listener here, so events on them never reach the
                // dispatcher.
                if(!(cel instanceof GhostCel))
                	cel.addMouseListener(mouse);
                
                // draw each element in the vector
                c.gridx = cel.getColumn();
                // A cell is placed at its row and column and spans its cell height and width, so a
                // block covers its full footprint.
                c.gridy = cel.getRow();
                c.gridheight = cel.getCelHeight();
                c.gridwidth = cel.getCelWidth();
                work_lay.setConstraints(cel, c);
                work.add(cel); 
            }
        }

        /**
         * allow the user to select a cell
         * 
         * @param row - the row
         * @param column - the column
         */
        public void setSelected(int row, int column) {
        	// (-1,-1) clears the selection and shows the arrow. Any position without an exact cell
        	// match does the same.
        	if(row == -1 && column == -1)
        	{
        		setCurrent(null);
        		return;
        	}
        	
            for(int i = 0; i < celVector.size(); i++) {
                Cel cel = (Cel)celVector.get(i);
                if(cel.getRow() == row && cel.getColumn() == column) {
                    setCurrent(cel);
                    return;
                }
            }
            
            setCurrent(null);
        }
        
        /**
         * set the cells of the rung
         * 
         * @param cels - the cells of the rung
         */
        public void setCels(Vector cels) {
            celVector = cels;
        }

        /**
         * return all the cells in the rung
         * 
         * @return  vector containing all the cells
         */
        public Vector getCels() {
            return celVector;
        }
        
        /**
         * get the number of the rung
         *
         * @return number      - rung id
         */
        public int getNumber() {
            return number;
        }
        
        /**
         * method to set the number for the rung
         * 
         * @param number   - actual rung number
         */
        public void setNumber(int number) {
           // The rung number is also written into every cell, so getRung keeps indexing the right
           // panel after rungs shift.
           this.number = number;
           Cel temp;
           
           for(int valIndex = 0; valIndex < celVector.size(); valIndex++) {
               temp = ((Cel)celVector.get(valIndex));
               temp.rung = number;
           }
        }
    }
    
    /**
     * constructor
     * 
     */
    public LDWorkSpace(AbstractJInternalLogicControl main) {
    	this.main = main;
        init();

        // draw the work canvas
        
        other.setBackground(Color.WHITE);
        other.removeMouseListener(mouse);
        other.addMouseListener(mouse);

        c_w.gridx = 0;
        c_w.gridy = getNumberOfRung();
        c_w.weightx = 1;
        c_w.weighty = 1;
        lay_w.setConstraints(other, c_w);
        add(other);
    }

    /**
     * inserisce i celli di ogni rung in un vettore, aggiungendo i ghostcel e wire cell 
     * e con questi inserisce il panel corrispondente al rung
     * 
     * @param v - il vettore ricevuto dal sotto sistema XML durante l'apertura di un file
     */
    public void init(Vector v) {
    	//indici
        int i = 0;
        // v must be ordered by rung. A missing rung number yields an empty rung panel.
        int j = 0;

        while(i < v.size()) {
            // inserisce nel vettore i celli che rappresentanto il rung
            Vector v_rung = new Vector(10, 0); 
            
            while(i < v.size() && ((Cel)v.get(i)).getRung() == j) {
                v_rung.add((Cel)v.get(i));
                i++;
            }
            //second step: aggiungo celle vuote o di collegamento

            v_rung = addEmptyCels(v_rung);

            //insert rung
            RungPanel r = new RungPanel(getNumberOfRung(), v_rung);
            // The panel number equals its index in rungVector and its grid row.
            rungVector.add(r);
            r.setAlignmentX(RIGHT_ALIGNMENT);
            c_w.gridx = 0;
            c_w.gridy = r.getNumber();
            lay_w.setConstraints(r, c_w);
            add(r);
            j++;
        }

        other.setBackground(Color.WHITE);
        other.removeMouseListener(mouse);
        other.addMouseListener(mouse);
        
        // The arrow area always sits in the row after the last rung. Its weight of 1 takes all
        // spare space.
        c_w.gridx = 0;
        c_w.gridy = getNumberOfRung();
        c_w.weightx = 1;
        c_w.weighty = 1;
        lay_w.setConstraints(other, c_w);
        add(other);
        
    	/*set default selected cell*/
        if(rungVector.size() == 0)
    		showArrow();
    	else {
    		// Selects the cell at row 0, column 0 of the first rung. If none is there, setSelected
    		// shows the arrow instead.
    		RungPanel rp = ((RungPanel)rungVector.elementAt(0));
    		rp.setSelected(0, 0);
    	}
    }

    /**
     * try to initialize the rung
     * 
     */
    private void init() {
        // Order matters: the dispatchers and ms must exist before any panel registers them, and
        // the dispatcher constructor also creates current_rung_cels.
        mouse = new MouseEventDispatcher();
        keyboard = new KeyboardEventDispatcher();
        ms = new LDMultipleSelection();
        
        dimension = 1;
        current = null;
        
        rungVector = new Vector(10);
        
        lay_w = new GridBagLayout();
        c_w = new GridBagConstraints();
        
        //static graphic code
        
        other= new JPanel();
        other_left = new JPanel();
        other_down = new JPanel();
        
        arrow = new JLabel();
        arrow.setVerticalTextPosition(SwingConstants.CENTER);
        removeArrow();
        
        GridBagLayout lay_o = new GridBagLayout();
        GridBagConstraints c_o = new GridBagConstraints();
        
        c_o.fill = GridBagConstraints.BOTH;
        
        other.setLayout(lay_o);
        
        other_left.setBackground(Color.WHITE);
        other_down.setBackground(Color.WHITE);
        
        c_o.gridheight = 1;
        c_o.gridwidth = 1;
        c_o.gridx = 0;
        c_o.gridy = 0;
        c_o.weightx = 0;
        c_o.weighty = 0;
        lay_o.setConstraints(arrow, c_o);
        other.add(arrow);
        
        c_o.gridheight = 1;
        c_o.gridwidth = 1;
        c_o.gridx = 1;
        c_o.gridy = 0;
        c_o.weightx = 1;
        c_o.weighty = 0;
        lay_o.setConstraints(other_left, c_o);
        other.add(other_left);
        
        c_o.gridheight = 1;
        c_o.gridwidth = 2;
        c_o.gridx = 0;
        c_o.gridy = 1;
        c_o.weightx = 0;
        c_o.weighty = 1;
        lay_o.setConstraints(other_down, c_o);
        other.add(other_down);
        
        other.addMouseListener(mouse);
        
        c_w.fill = GridBagConstraints.BOTH;
        c_w.anchor = GridBagConstraints.NORTH;
        setLayout(lay_w);
        setBackground(Color.WHITE);
        c_w.gridheight = 1;
        // REMAINDER gives each rung a whole grid row.
        c_w.gridwidth = GridBagConstraints.REMAINDER;
        
        // Key events are handled only when other_left has focus.
        other_left.addKeyListener(keyboard);
    }
    
    /**
     * return the dispatcher
     * 
     * @return the dispatcher
     */
    public MouseEventDispatcher getDispatcher() {
        return mouse;
    }

    /**
     * return the multiple selection object
     * 
     * @return the multiple selection object
     */
    public MultipleSelection getMS() {
        return ms;
    }
    
	/**
	 * check if a multiple selection is active
	 * 
	 * @return true if is active
	 */
    public boolean isMultipleSelectionActive() {
        return ms.isActive();
    }
    
    /**
     * check if all the elements within the MS are compatibles with a future ungroup action
     * 
     * @return true if there are only compatibles elements
     */
    public boolean isMultipleSelectionValid() {
    	return ms.isValid();
    }
    
    public int getMSMinRow () {
        return ms.getMinSelRow();        
    }

    public int getMSMinColumn (){
        return ms.getMinSelCol();        
    }

    public int getMSMaxRow () {
        return ms.getMaxSelRow();
    }

    public int getMSMaxColumn (){
    	return ms.getMaxSelCol();
    }
    
    public int getMSRowModifier() {
    	return ms.rowModifier;
    }
    public int getMSColumnModifier() {
    	return ms.columnModifier;
    }
    
    public int getMSRung() {
        return ms.ms_rung;
    }
    
    /**
     * allow the user to select a cell
     * 
     * @param cel - the cell to make selected
     */
    public void setCurrent(Cel cel) {
    	// Changes go through the workspace's own press, release and click handling, so listeners
    	// and the arrow are updated exactly as for a real click.
    	MouseEvent me;
    	
        current = cel;
        
        if(cel == null)
        {
            /* 
             * if no cel is selected impose a mouse pressed mouse release and
             * mouse clicked
             */
        	me = new MouseEvent(this, 0, 0, 0, 0, 0, 1, true, 1);
        	// The source is the workspace, not a cell, so the press shows the arrow and clears
        	// current.
        	mouse.mousePressed(me);
        	mouse.mouseReleased(me);
        	mouse.mouseClicked(me);
            if(!arrowIsShowed)
                showArrow();
        }
        else
        {
            me = new MouseEvent(cel, 0, 0, 0, 0, 0, 1, true, 1);
            mouse.mousePressed(me);
            // The press starts a one-cell mouse selection, and the release right after it ends
            // that selection so no drag stays open.
            mouse.mouseReleased(me);
            mouse.mouseClicked(me);
            if(arrowIsShowed)
                removeArrow();
        }
    }
    
    /**
     * add a rung
     * 
     * @param v - vector containing the cells to insert in the new rung        
     */
    public void addRung(Vector v) {
        // Hidden while rebuilding. The arrow area is taken out and put back below the new rung so
        // it stays last.
        setVisible(false);
        remove(other);

        RungPanel rp = new RungPanel(getNumberOfRung(), v);
        rungVector.add(rp);
        
        //inserisce l'ultimo rung prima della riga che contiene l'arrow
        c_w.gridx = 0;
        // The new panel was just appended, so its grid row is its index: count - 1.
        c_w.gridy = getNumberOfRung() - 1;
        c_w.weightx = 0;
        c_w.weighty = 0;
        c_w.gridwidth = GridBagConstraints.REMAINDER;
        c_w.gridheight = 1;
        lay_w.setConstraints(rp, c_w);
        add(rp);
        
        other.setBackground(Color.WHITE);
        
        c_w.gridx = 0;
        c_w.gridy = getNumberOfRung();
        c_w.weightx = 1;
        c_w.weighty = 1;
        lay_w.setConstraints(other, c_w);
        add(other);
        
        setVisible(true);
    }
    
    /**
     * add a rung at a certain position
     * 
     * @param v - vector containing the cells to insert in the new rung 
     * @param number - position of the new rung
     */
    public void addRung(Vector v, int number) {
        int i;
        // Inserting at number shifts later rungs down. Example: with 3 rungs, inserting at 1 moves
        // the old rungs 1 and 2 to 2 and 3, and the arrow area goes to row 4.
        RungPanel r = new RungPanel(i = number, v);
        rungVector.add(i, r);
       
        setVisible(false);
        remove(other);
                
        // Each panel from the insert point is renumbered along with its cells and placed at its
        // new row. The next panel is removed first and re-added on the following step.
        for(; i < rungVector.size() - 1; i++) {
            RungPanel n = (RungPanel)rungVector.get(i);
            n.setNumber(i);
            
            remove((RungPanel)rungVector.get(i + 1));
            
            c_w.gridx = 0;
            c_w.gridy = i;
            
            c_w.weightx = 0;
            c_w.weighty = 0;
            
            c_w.gridwidth = 1;
            c_w.gridheight = 1;
            
            lay_w.setConstraints(n, c_w);
            add(n);
        }
        
        ((RungPanel)rungVector.get(i)).setNumber(i);
        
        c_w.gridx = 0;
        c_w.gridy = i;
        
        c_w.weightx = 0;
        c_w.weighty = 0;
        
        c_w.gridwidth = 1;
        c_w.gridheight = 1;
        
        lay_w.setConstraints(((RungPanel)rungVector.get(i)), c_w);
        add(((RungPanel)rungVector.get(i)));
        
        
        other.setBackground(Color.WHITE);
        
        c_w.gridx = 0;
        c_w.gridy = getNumberOfRung();
        c_w.weightx = 1;
        c_w.weighty = 1;
        lay_w.setConstraints(other, c_w);
        add(other);
        
        setVisible(true);
    }
    
    
    /**
     * reload one rung of the workspace
     * 
     * @param number - the rung to refresh
     * @param v  - the vector containing the cell of the rung
     * @param row - cursor row after refresh
     * @param col - cursor column after refresh
     */
    public void refreshRung(int number, Vector v, int row, int col) {
        // Replaces every cell of one existing panel. number must already be a valid index.
        RungPanel r = (RungPanel)rungVector.get(number);
        
        GridBagConstraints rc = new GridBagConstraints();
        
        rc.anchor = GridBagConstraints.LINE_START;
        rc.fill = GridBagConstraints.BOTH;
        setVisible(false);
        r.work.removeAll();
        r.setCels(v);
        r.number = number;

        for(int i = 0; i < v.size(); i++) {
		    Cel cel = (Cel)v.get(i);
		    
            // Here every cell gets the listener, fillers included.
            cel.addMouseListener(mouse);
		    
		    // draw the element
		    rc.gridx = cel.getColumn();
		    rc.gridy = cel.getRow();
		    rc.gridheight = cel.getCelHeight();
		    rc.gridwidth = cel.getCelWidth();
		    r.work_lay.setConstraints(cel, rc);
		    r.work.add(cel); 
		}	
      
    	/*set default selected cell*/
    	
    	//se riga e colonna non sono impostate
    	if(row == -2 && col == -2)
    	{
	    	// (-2,-2) means: put the cursor on the last jump cell of the rung. With no jump, row
	    	// and col stay -2, and setSelected shows the arrow.
	    	Vector cels = r.getCels();
	    	for(int i = 0; i < cels.size(); i++)
	    	{
	    		Cel cel = (Cel)cels.get(i);
	    		if(cel.getElementName().equals("jump"))
	    		{
	    			row = cel.getRow();
	    			col = cel.getColumn();
	    		}
	    	}
    	}
    	
    	// (-1,-1) clears the selection and shows the arrow.
    	r.setSelected(row, col);
    	setVisible(true);
    }

    /**
     * reload all rung of the workspace using the cell provided in the vector
     * 
     * @param v  - the vector containing the cell of the workspace
     */
    public void refreshWorkspace(Vector v) {
        // The last panel is dropped and each rung in v refreshes the panel at its index. At least
        // one rung must exist beforehand, and v may describe no more rungs than remain.
        int i = 0;
        int j = 0;
        int number = rungVector.size() - 1;
        setVisible(false);
        remove((RungPanel)rungVector.get(getNumberOfRung() - 1));
        remove(other);
        rungVector.remove(number);
        while(i < v.size()) {
            // inserisce nel vettore i celli che rappresentanto il rung
            Vector v_rung = new Vector(10, 0); 
            
            while(i < v.size() && ((Cel)v.get(i)).getRung() == j) {
                v_rung.add((Cel)v.get(i));
                i++;
            }

            v_rung = addEmptyCels(v_rung);
            
            // insert the rung
            refreshRung(j, v_rung, -1, -1);
            j++;
        }
        
        other.setBackground(Color.WHITE);
        other.removeMouseListener(mouse);
        other.addMouseListener(mouse);
        
        c_w.anchor = GridBagConstraints.LINE_START;
        c_w.fill = GridBagConstraints.BOTH;
        c_w.gridx = 0;
        c_w.gridy = getNumberOfRung();
        c_w.weightx = 1;
        c_w.weighty = 1;
        lay_w.setConstraints(other, c_w);
        add(other);
        
        setVisible(true);
        
        /*set default selected cell*/
        if(rungVector.size() == 0)
    		setCurrent(null);
    }

    /**
     * reload the workspace using the cells provided in the vector
     * 
     * @param v        - the vector containing the cell of the workspace to refresh
     * @param r_num    - the number of rung within v that must entirely substitute old one
     */
    public void refreshWorkspace(Vector v, int r_num) {
        // start and current indexes
        int i = 0;
        int j = 0;
        // r_num is the number of rungs in v. The caller takes it from the last cell's rung + 1, so
        // v must be ordered by rung.
        int old_num_rung = rungVector.size();
        setVisible(false);
        
        //if there are no more rung
        try {
            // An empty Vector throws NoSuchElementException and a null one throws
            // NullPointerException. Either way the workspace is emptied down to the arrow area.
            v.firstElement();
        }
        catch(Exception e) {
            removeAll();
            rungVector.removeAllElements();
            
            other.setBackground(Color.WHITE);
            other.removeMouseListener(mouse);
            other.addMouseListener(mouse);
            
            c_w.anchor = GridBagConstraints.LINE_START;
            c_w.fill = GridBagConstraints.BOTH;
            c_w.gridx = 0;
            c_w.gridy = getNumberOfRung();
            c_w.weightx = 1;
            c_w.weighty = 1;
            lay_w.setConstraints(other, c_w);
            add(other);
            
            setVisible(true);
        
            setCurrent(null);
        
            return;
        }
        
        // With the same count, each rung is refreshed in place. refreshRung restores visibility.
        if(r_num == old_num_rung) { //if the new rungs are the same of the old ones
            while(i < v.size() && (j >= 0 && j < rungVector.size())) {
                // inserisce nel vettore i celli che rappresentanto il rung
                Vector v_rung = new Vector(10, 0); 

                while(i < v.size() && ((Cel)v.get(i)).getRung() == j) {
                    v_rung.add((Cel)v.get(i));
                    i++;
                }

                v_rung = addEmptyCels(v_rung);
                
                // insert the rung
                refreshRung(j, v_rung, -1, -1);
                j++;
            }
            return;
        }        
        else { //if there's a discrepancy between the old and the new workspace
            if(r_num < old_num_rung) { //if there's less rung than before
                remove(other);
                
                // Surplus panels are dropped from the end before the remaining ones are refreshed.
                while(rungVector.size() > r_num) {
                    remove((RungPanel)rungVector.get(r_num));
                    rungVector.remove(r_num);
                }

                while(i < v.size() && (j >= 0 && j < rungVector.size())) {
                    // inserisce nel vettore i celli che rappresentanto il rung
                    Vector v_rung = new Vector(10, 0); 
                    
                    while(i < v.size() && ((Cel)v.get(i)).getRung() == j) {
                        v_rung.add((Cel)v.get(i));
                        i++;
                    }
                    v_rung = addEmptyCels(v_rung);
                    
                    // insert the rung
                    refreshRung(j, v_rung, -1, -1);
                    j++;
                }
            }
            else { //if there are more rungs than before
                //reload old rungs
                while(i < v.size() && j < old_num_rung) {
                    // inserisce nel vettore i celli che rappresentanto il rung
                    Vector v_rung = new Vector(10, 0); 

                    while(i < v.size() && ((Cel)v.get(i)).getRung() == j) {
                        v_rung.add((Cel)v.get(i));
                        i++;
                    }

                    v_rung = addEmptyCels(v_rung);
                    
                    // insert the rung
                    refreshRung(j, v_rung, -1, -1);

                    j++;
                }
                // Rungs beyond the old count are appended with addRung, which also moves the arrow
                // area below them.
                while(i < v.size()) {
                    // inserisce nel vettore i celli che rappresentanto il rung
                    Vector v_rung = new Vector(10, 0); 
                    
                    while(i < v.size() && ((Cel)v.get(i)).getRung() == j) {
                        v_rung.add((Cel)v.get(i));
                        i++;
                    }

                    v_rung = addEmptyCels(v_rung);
                    
                    // add the rung
                    addRung(v_rung);
                    j++;
                }
                return;
            }
        }
        
        other.setBackground(Color.WHITE);
        other.removeMouseListener(mouse);
        other.addMouseListener(mouse);
        
        c_w.anchor = GridBagConstraints.LINE_START;
        c_w.fill = GridBagConstraints.BOTH;
        c_w.gridx = 0;
        // Only the fewer-rungs case reaches here. It ends with the arrow shown and no current
        // cell.
        c_w.gridy = getNumberOfRung() + 1;
        c_w.weightx = 1;
        c_w.weighty = 1;
        lay_w.setConstraints(other, c_w);
        add(other);
        setVisible(true);
        
        setCurrent(null);
    }
    
    /**
     * remove a rung
     * 
     * @param number - the number of the rung to remove
     */
    public void removeRung(int number) {}

    /**
     * fill the rung with GhostCel or WireCel
     * 
     * @param vector - the rung as a vector of cell
     */
    public Vector addEmptyCels(Vector vector) {
        //number of rows and columns of the rung (actual and of the filled rung)
        int max_row = 0;
        int max_col = 0;
        //minimum offset for rows (non bigCell)
        int offset = 0;
        //initial rung number
        int rung;
        
        // An empty vector is returned untouched, because firstElement throws on it. All fillers
        // take the rung number of the first cell, so every cell passed in must belong to one rung.
        try {
            vector.firstElement();
            rung = ((Cel)vector.firstElement()).getRung();
        }
        catch(Exception e) {
            return vector;
        }
        
        /* riempe le posizioni vuote con gli elemeti vuoti (wire cell o ghost cell) */
        // to find out the number of rows and columns
        for(int i = 0; i < vector.size(); i++) {
            Cel cel = (Cel)vector.get(i);
            if(max_row < cel.getRow())
                max_row = cel.getRow();
            if(max_col < cel.getColumn())
                max_col = cel.getColumn();
        }
        
        // From here max_row and max_col are counts, not indexes. Example: cells up to row 1 and
        // column 4 give max_row 2 and max_col 5.
        max_col ++; max_row ++;
        // Cells carry 1, squares covered by a function block carry 2, and free squares stay 0. The
        // two extra rows let a block on the last row mark the rows below it. Columns get no slack:
        // col + 1 and col + 2 of every block must fall below max_col, so the rung has to reach at
        // least two columns past each block.
        int[][] matrix = new int[max_row + 2][max_col]; //allows to keep the information of the position
        
        for(int i = 0; i < vector.size(); i++) {
            Cel cel = (Cel)vector.get(i);
            int row = cel.getRow();
            int col = cel.getColumn();
            // If a real cell lies on a square that a block also covers, whichever is written last
            // wins.
            matrix[row][col] = 1;

            if(cel.getElementName().equals("functionBlock")) {
                matrix[row][col + 1] = 2;
                matrix[row][col + 2] = 2;

                // Every function block covers 2 rows by 3 columns from its top-left cell. Element
                // 27 covers a third row.
                matrix[row + 1][col] = 2;
                matrix[row + 1][col + 1] = 2;
                matrix[row + 1][col + 2] = 2;
                
                if(cel.getElement() == 27) {
                	matrix[row + 2][col] = 2;
                	matrix[row + 2][col + 1] = 2;
                	matrix[row + 2][col + 2] = 2;
                }
        		// offset lets the fill loop run past max_row when a block starting on the last or
        		// second-to-last row hangs below it. It is 1 for a 2-row block and 2 for element
        		// 27, and once it is 2 it is never lowered. Example: rows 0..3 and an element 27
        		// block at row 3 give rows 0..5.
        		if(cel.getRow() == max_row - 1 && offset < 2)
    				offset = (cel.getElement() == 27 ? 2 : 1); 
                if(cel.getRow() == max_row - 2 && offset < 2)
    				offset = (cel.getElement() == 27 ? 2 : 1);    				
            }
        }        

        // Every square without a real cell gets a filler so the grid has no holes. A GhostCel goes
        // under a block and a WireCel goes elsewhere. Fillers are appended after the real cells,
        // with element 0 and the current dimension.
        for(int i = 0; i < max_row + offset; i++)
            for(int j = 0; j < max_col; j++) {
                if(matrix[i][j] != 1){
                	if(matrix[i][j] == 2){
	                    GhostCel w = new GhostCel(rung, i, j, 0, "ghost", null, dimension);//imposta la posizione con la combinazione di rung, row e column
	                    vector.add(w);
					}
                	else {
                		WireCel w = new WireCel(rung, i, j, 0, "empty", null, dimension);//imposta la posizione con la combinazione di rung, row e column
                		vector.add(w);
                	}
                }
            }
        
        return vector;
    }
    
    /**
     * method to get the rungs
     */
    public Vector getRungs() {
       return rungVector;
    }

    /**
     * resize the rung
     * 
     * @param zoom - the zoom step to apply to the current dimension
     * @return true if actions is done
     */
    public boolean zoom(int zoom) {
//      check consistency of action
        if(!(dimension + zoom < 0 || dimension + zoom > 2)) {
            // dimension stays within 0..2. Example: dimension 1 with zoom +1 gives 2. zoom +2
            // would give 3, so it returns false and nothing changes.
            dimension = dimension + zoom;
//          unselect current to avoid painting problems
            if(current != null)
                current.unSelectCel();

            // The current cell is unselected before resizing and selected again afterwards.
            XML.setCelDim(dimension);
//          avoid flickering before repaint
            setVisible(false);

            // Every cell, fillers included, takes the new dimension.
            for(int i = 0; i < rungVector.size(); i++) {
                RungPanel r = (RungPanel)rungVector.get(i);
                Vector cels = r.getCels();
                for(int j = 0; j < cels.size(); j++)
                    ((Cel)cels.get(j)).setDimension(dimension);                   
            }
            setVisible(true);
            
            //select the current cell again
            if(current != null)
                current.selectCel();
        
            return true;
        }
        return false;
    }
    
    /**
     * this function removes the image used to make enable source edit
     */
    public void removeArrow() {
        arrow.setIcon(ImageSingleton.getArrow(0));
        arrowIsShowed = false;
    }
    
    /**
     * this function shows the image used to make enable source edit
     */
    public void showArrow() {
        // Showing the arrow always leaves no current cell. removeArrow does not bring current
        // back.
        if(current != null)
            current.unSelectCel();
        current = null;
        
        arrow.setIcon(ImageSingleton.getArrow(1));
        arrowIsShowed = true;
    }
    
    /**
     * get the dimension of the cells
     * 
     * @return dimension of the cells
     */
    public int getDimension() {
       return dimension;
    }   
    
    /**
     * get the number of rung
     * 
     * @return number of rung
     */
    public int getNumberOfRung() {
      return rungVector.size();
    }
    
    /* XML functions */
    
    /**
     * Insert an element inside the ladder logic source code
     * 
     * @param idx - index of the rung
     * @param current_row     - offset
     * @param current_column     - offset
     * @param name     - name of the component that will be inserted
     * @param sellement    - "S" or "P" in case of a variable is being placed
     * @param description - "D" or "S" in case of a variable is being placed
     * @param type   - type of the variable to link
     * @param inputName - the input variable names to link with the component
     * @param outputName - the output variable names to link with the component
     * @param row - cursor position (if row == -1 cursor is in the previous rung) after refresh workspace
     * @param column - cursor position after refresh workspace
     */
    public void insertElement(int idx, int current_row, int current_column, String name, String sellement, String description, String type, Vector inputName, Vector outputName, int row, int column) {
        // The rung returned for idx gets its fillers here before the panel is redrawn.
        Vector v = XML.addComponent(idx, current_row, current_column, name, sellement, description, type, inputName, outputName);
        v = addEmptyCels(v);
        refreshRung(idx, v, row, column);
    }

    /**
     * Insert a multiple element inside the ladder logic source code
     * 
     * @param idx          - index of the rung
     * @param start_row    - offset of the top cell
     * @param start_column - offset of the left most cell
     * @param end_column   - offset of the right most cell
     * @param name         - name of the component that will be inserted
     * @param sellement    - "S" or "P" in case of a variable is being placed
     * @param description  - "D" or "S" in case of a variable is being placed
     * @param type         - type of the variable to link
     * @param inputName    - the input variable names to link with the component
     * @param outputName   - the output variable names to link with the component
     * @param row          - cursor row after refresh workspace
     * @param column       - cursor column after refresh workspace
     */
    public void insertElement(int idx, int start_row, int start_column, int end_column, String name, String sellement, String description, String type, Vector inputName, Vector outputName, int row, int column) {
        Vector v = XML.addComponent(idx, start_row, start_column, end_column, name, sellement, description, type, inputName, outputName);
        // A null result means nothing was inserted, so the panel is left as it is.
        if(v == null)
        	return;
        v = addEmptyCels(v);
        refreshRung(idx, v, row, column);
    }

    /**
     * insert a new rung in the ladder logic source code
     * 
     * @param idx     - the index of the rung to insert
     * @param selement        - below, above or zero to indicate the position of the other rung
     * @param v_t   - type of the variable to link
     * @param inputName - the input variable name to link to the workspace
     * @param outputName - the output variable name to link to the workspace
     */
    public void insertRung(int idx, int selement, String v_t, Vector inputName, Vector outputName) {
        Vector v = XML.createNewRung(idx, selement, v_t, inputName, outputName);
        v = addEmptyCels(v);
        //controllo esito della callback
        try {
    		// An empty result adds no rung.
    		v.firstElement();
    	}
    	catch(Exception e) {
    		return;
    	}
        addRung(v, idx);
        if(current != null)
            current.unSelectCel();
        // The first cell of the new rung becomes current.
        setCurrent((Cel)v.elementAt(0));
        current.selectCel();
    }

    /**
     * delete an element inside the ladder logic source code
     * 
     * @param idx        - index of the rung
     * @param current_row    - offset
     * @param current_column - offset
     * @param row - cursor row after refresh workspace
     * @param column - cursor column after refresh workspace
     */
    public void deleteElement(int idx, int current_row, int current_column, int row, int column) {
        Vector v = XML.deleteComponent(idx, current_row, current_column);
        v = addEmptyCels(v);
        refreshRung(idx, v, row, column);
    }

    /**
     * delete a rung inside the ladder logic source code
     * 
     * @param idx - index of the rung
     */
    public void deleteRung(int idx) {
        Vector v = XML.deleteRung(idx);
        
        //get the number of rung after the action
        int r_num;
        try {
            v.firstElement();
            // Rung count is the last cell's rung + 1. A null or empty result gives 0, which
            // empties the workspace.
            r_num = ((Cel)v.lastElement()).getRung() + 1;
        }
        catch(Exception e) {
            r_num = 0;
        }
        
        refreshWorkspace(v, r_num);
        setVisible(true);
    }


    /**
     * apply the modifications to the component 
     * 
     * @param idx            - the rung containing the component to modify 
     * @param row            - offset
     * @param column         - offset
     * @param type           - name of the component
     * @param description    - type of the component
     * @param inVarName      - the input variable names
     * @param inVarDataType  - the input variables
     * @param outVarName     - the output variable names
     * @param outVarDataType - the output variables
     */
    public void changeComponent(int idx, int row, int column, String type, String description, Vector inVarName, Vector inVarDataType, Vector outVarName, Vector outVarDataType) {
    	Vector v = XML.modifyComponent(idx, row, column, type, description, inVarName, inVarDataType, outVarName, outVarDataType);
        v = addEmptyCels(v);
        refreshRung(idx, v, row, column);
    }
    
    /**
     * @return the current cell 
     */
    public Cel getCurrent() {
       return current;
    }
    
    
    /**
     * insert in XML the copy component action
     * 
     * @param idx        - the rung index of the component to copy
     * @param row        - offset
     * @param column     - offset
     */
    public void copy(int idx, int row, int column) {
    	//check if cells are ungrouped or not
	    if(!ms.isActive()) {
	    	// Acts only when no finished multi-square selection exists. An element 35 current
	    	// copies its whole rung, anything else copies one component. current must not be null.
	    	if(current.getElement() == 35)//check if a rung is current cell
	            XML.copyRung(idx);
	        else
	            XML.copyComponent(idx, row, column);
	    }
    }
    

    /**
     * delete the component (the source code) after the cut done in the workspace
     * 
     * @param idx        - the rung index of the component to cut
     * @param row        - offset
     * @param column     - offset
     */
    public void cut(int idx, int row, int column) {
	    //check if cells are ungrouped or not
	    if(!ms.isActive())
	    {
	    	// Cutting an element 35 current rebuilds the whole workspace. Cutting a component
	    	// redraws only its rung.
	    	if(current.getElement() == 35){ //delete the rung if present in current element
	            Vector v = XML.cutRung(idx);
	            setVisible(false);
	            refreshWorkspace(v);
	        }
	        else { //remove a single component
	            Vector v = XML.cutComponent(idx, row, column);
	            v = addEmptyCels(v);
	            refreshRung(idx, v, row, column);
	        }
	    }
    }
    
    /**
     * switch the behaviour of insert according to the type of paste to do
     * 
     * @param type - abstract, it represent one of the possible cells that can be inserted. Equivalent of the insert type.
     * @param idx - the index of the rung that contain the cursor
     * @param row - offset
     * @param column - offset
     */
    public void paste(int type, int idx, int row, int column) {
        //if cells are ungrouped do nothing
        if(ms.isActive())
            return;
        
        // A copied rung takes precedence over type. With idx -1 it is appended after the last
        // rung.
        if(XML.isCopyARung() == true) {
            //if a rung was copied
            if(idx == -1)
                idx = XML.getNofRungs();

            addRung(addEmptyCels(XML.pasteRung(idx)), idx);
            return;
        }
        // With no rung under the cursor and no copied rung, the paste only beeps. A type outside
        // 0..2 does nothing.
        if(idx != -1) { //se c'è un rung sotto il cursore
            switch(type) {
                case 0 : 
                            refreshRung(idx, addEmptyCels(XML.pasteComponent(idx, row, column, "L", "ae04:series")), row, column);
                             break;
                case 1 : 
                	int pad;
                	// Type 1 moves the cursor right past what was pasted. Example: a block at
                	// column 2 moves it to column 5.
                	if(current.getElementName().equals("functionBlock") == true) { //if pasted on a block function
                		pad = 3;
                	}
                	else
                		pad = 1;
                			
                	refreshRung(idx, addEmptyCels(XML.pasteComponent(idx, row, column, "R", "ae04:series")), row, column + pad);
                         	 break;
                case 2 :
                	if(current.getElementName().equals("functionBlock") == true) { //if pasted on a block function
                		// Type 2 moves the cursor down by the pasted height. Example: on a 2-row
                		// block at row 0 the cursor goes to row 2.
                		if(current.getElement() == 27) //if the block is 3x3
                			pad = 3;
                		else
                			pad = 2;
                	}
                	else
                		pad = 1;
                		
                	refreshRung(idx, addEmptyCels(XML.pasteComponent(idx, row, column, "R", "ae04:parallel")), row + pad, column);
                         	 break;
            }
        }
        else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * get the undo action from XML
     * 
     */
    public void undo() {
        Vector v = XML.undoAction();
        
        int r_num;
        try {
            v.firstElement();
            // Same rung count rule as deleteRung. An empty result clears the workspace.
            r_num = ((Cel)v.lastElement()).getRung() + 1;
        }
        catch(Exception e) {
            r_num = 0;
        }
        
        refreshWorkspace(v, r_num);
    }
    
    /**
     * get the redo action from XML
     * 
     */
    public void redo() {
        Vector v = XML.redoAction();

        int r_num;
        try {
            v.firstElement();
            r_num = ((Cel)v.lastElement()).getRung() + 1;
        }
        catch(Exception e) {
            r_num = 0;
        }
        
        refreshWorkspace(v, r_num);
    }

    /**
     * get the keyboard controller 
     */
    public KeyListener getKeyboard() {
       return keyboard;
    }    
    
    /**
     * set the tool controller
     * 
     * @param t - MouseListener that represent the tool controller (the graphical control that could insert an element via mouse click)
     */
    public void setToolController(MouseListener t) {
        // A null listener is allowed. Each event is passed to the tool listener first, then to the
        // property listener.
        tool_listener = t;
    }
    
    /**
     * set the property properties manager 
     * 
     * @param t - MouseListener that represent the property controller (this is the control that handle the property changing in the current element)
     */
    public void setPropertyController(MouseListener t) {
        property_listener = t;
    }
    
    /**
     * modify the variable name in the source code
     * 
     * @param old_name - the old name of the variable
     * @param new_name        - the new name of the variable
     * @param lab_var - if true change the label name. If false change the var name
     */
    public void renameVariable(String old_name, String new_name, boolean lab_var) {
        Vector v;
        if(lab_var)
            v = XML.modifyLabName(old_name, new_name);
        else
            v = XML.modifyVarName(old_name, new_name);
        //get number of rungs
        int r_num;
        try {
            v.firstElement();
            r_num = ((Cel)v.lastElement()).getRung() + 1;
        }
        catch(Exception e) {
            r_num = 0;
        }
        
        refreshWorkspace(v, r_num);
        setVisible(true);
    }
}
