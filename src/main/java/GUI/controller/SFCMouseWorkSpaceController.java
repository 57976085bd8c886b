/*
 * Turns mouse clicks on SFC workspace cells into a single grey selection, keeping the selection
 * state in the shared SFCWorkspace. A click first whites out the matching cell in the workspace's
 * "other" panel, then whites out the previously selected cell, and finally greys the clicked cell.
 * The clicked cell's row, column and reference are saved in the workspace so the next click can
 * undo this highlight. setWorkSpace must be called before any click, because every step reads ws.
 */
package GUI.controller;

import GUI.SFC.CellSFC;
import GUI.SFC.CellText;
import GUI.SFC.SFCWorkspace;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class SFCMouseWorkSpaceController implements MouseListener, ActionListener{
    /**
     * Shared state holder; it is never null-checked, so it must be set through setWorkSpace first.
     */
    private SFCWorkspace ws;
    
    /**
     * metodo per permettere al mouse di rendere grigio il colore delle celle quando fa click su esse
     * @param e evento
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // Runs before the new row and column are stored, so it clears the cell from the previous
        // click.
        desSelCel(ws.riga,ws.colonna);
        if (ws.before.getRiga() == -1){
            ws.cell2 = (CellSFC) e.getSource();
            // A type outside this list makes the source be handled as a CellText in cell1; a
            // listed type keeps it as a CellSFC in cell2. After each click exactly one of the two
            // fields is non-null.
            if (ws.cell2.getType()!= "paralchiusa" && ws.cell2.getType()!="paralaperta" && ws.cell2.getType()!= "divchiusa" && ws.cell2.getType()!="divaperta" && ws.cell2.getType()!="vertline" 
                    && ws.cell2.getType()!= "paral" && ws.cell2.getType()!="div" && ws.cell2.getType()!="closeparal" && ws.cell2.getType()!="closeendparal" && ws.cell2.getType()!= "closediv" 
                    && ws.cell2.getType()!="closeenddiv" && ws.cell2.getType()!= "white" && ws.cell2.getType()!= "line"  && ws.cell2.getType()!="twoline" && ws.cell2.getType()!= "divclose"
                    && ws.cell2.getType()!="divopen" && ws.cell2.getType()!= "paralclose" && ws.cell2.getType()!="paralopen"){
                ws.cell2 = null;
                ws.cell1 = (CellText) e.getSource();
                ws.cell1.setBackground(Color.GRAY);
                // The stored row and column are what desSelCel matches on during the next click.
                ws.setColonna(ws.cell1.getColonna());
                ws.setRiga(ws.cell1.getRiga());
                // Kept so the next click can repaint this cell white.
                ws.before = ws.cell1;
            }else{
                ws.cell1 = null;
                ws.cell2.setBackground(Color.GRAY);
                ws.setColonna(ws.cell2.getColonna());
                ws.setRiga(ws.cell2.getRiga());
                ws.before = ws.cell2;
            }
        }else{
            // Resets the previous selection before the new cell is greyed, so at most one cell in
            // this path stays grey.
            ws.before.setBackground(Color.WHITE);
            ws.cell2 = (CellSFC) e.getSource();
            if (ws.cell2.getType()!= "paralchiusa" && ws.cell2.getType() !="paralaperta" && ws.cell2.getType() != "divchiusa" && ws.cell2.getType() !="divaperta" && ws.cell2.getType() !="vertline" 
                    && ws.cell2.getType()!= "paral" && ws.cell2.getType() !="div" && ws.cell2.getType() !="closeparal" && ws.cell2.getType() !="closeendparal" && ws.cell2.getType() != "closediv" 
                    && ws.cell2.getType()!="closeenddiv" && ws.cell2.getType() != "white" && ws.cell2.getType() != "line" && ws.cell2.getType() !="twoline" && ws.cell2.getType() != "divclose" 
                    && ws.cell2.getType()!="divopen" && ws.cell2.getType() != "paralclose" && ws.cell2.getType() !="paralopen"){
                ws.cell2 = null;
                ws.cell1 = (CellText) e.getSource();
                ws.cell1.setBackground(Color.GRAY);
                ws.setColonna(ws.cell1.getColonna());
                ws.setRiga(ws.cell1.getRiga());
                ws.before=ws.cell1;
            }else{
                ws.cell1 = null;
                ws.cell2.setBackground(Color.GRAY);
                ws.setColonna(ws.cell2.getColonna());
                ws.setRiga(ws.cell2.getRiga());
                ws.before=ws.cell2;
            }
        }
    }
    
    
    
    /**
     * Only clicks matter here; the other mouse and action events do nothing.
     */
    @Override
    public void mouseReleased(MouseEvent me) {}

    @Override
    public void mouseEntered(MouseEvent me) {
        
    }

    @Override
    public void mouseExited(MouseEvent me) {}

    @Override
    public void mousePressed(MouseEvent me) {}

    @Override
    public void actionPerformed(ActionEvent ae) {}

    public void setWorkSpace(SFCWorkspace ws){
        this.ws = ws;
    }
    
    
    
    /**
     * funzione utilizzata per deselezionare, nel pannello inferiore "other",
     * la cella alla riga e colonna correnti del workspace
     */
    public void desSelCel(int re, int ce){
        // Non-CellSFC components are skipped, the loop stops at the first match, and nothing
        // changes if no cell matches.
        for(int f = 0; f <ws.other.getComponentCount();f++){
            if(ws.other.getComponent(f) instanceof CellSFC){
                CellSFC cellatemp = (CellSFC)ws.other.getComponent(f);
                if(cellatemp.getRiga() == ws.riga && cellatemp.getColonna() == ws.colonna){
                    cellatemp.setBackground(Color.WHITE);
                    break;
                }
            }
        }
    }
}
