package GUI.common.JInternalFrame.modelica;

import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.gjt.sp.jedit.View;

class MyInternalListener extends InternalFrameAdapter {

    private JInternalModelica modelica;
    private View f;
    private boolean error=false;

    public boolean isError() {
        return error;
    }

    /**
     * Costruttore con i campi.
     * @param modelica Il frame Modelica il quale é controllato.
     * @param f Il view di JEdit.
     */
    public MyInternalListener(JInternalModelica modelica, View f){
        super();
        this.modelica=modelica;
        this.f=f;        
    }

    /**
     * Quando un frame é attivato si disattiva il key listener di JEdit, si ricaricano i dati
     * della GUI se necessario.
     */
    @Override
	public void internalFrameActivated(InternalFrameEvent e) {
    	// Clearing the interceptor stops jEdit from taking key events meant for this frame.
    	f.setKeyEventInterceptor(null);
    	// Right after a failed save the reload is skipped once, so the unsaved text in the frame
    	// is not overwritten by the file contents.
    	if (!error)
    		modelica.chargeListModel();
        else
        	error = false;
    }

    /**
     * Comunica al frame che é in fase di chiusura.
     */
    @Override
	public void internalFrameClosing(InternalFrameEvent e) {
    	modelica.internalFrameClosing(e);
    }

    /**
     * Informa il frame che é stato chiuso.
     */
    @Override
	public void internalFrameClosed(InternalFrameEvent e) {
		modelica.internalFrameClosed(e);
	}

    /**
     * Se il frame si disattiva chiama il metodo per il salvataggio dei dati.
     */
    @Override
	public void internalFrameDeactivated(InternalFrameEvent e) {
		// No save is tried while the frame is closing; closing takes care of that itself.
		if (!modelica.isClosing()){
	        try {
                modelica.saveTextFile();
            } catch (Exception e1) {
                e1.printStackTrace();
				JOptionPane.showMessageDialog(f,e1.getMessage()+"\n\n"+
						"You can save this file with \"Save As\" and reload the file later");
				// Marks the failure so the next activation keeps the text in the frame instead of
				// reloading it.
				error=true;
            }
		}
	}

}
