/*
 * Shows a running simulation as a row with its command text and a Stop button that destroys the
 * process. isDestroyed polls the process, and toString returns the command, so lists of these rows
 * show the command.
 */
package GUI.common.JInternalFrame.modelica;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SimulationProcess extends JPanel implements ActionListener {

    private Process process;
    private String ref;

    public SimulationProcess(Process process, String command){
    	set(process, command);
    }
    
    public void set(Process process, String command){

        this.ref=command;

        this.process=process;

        // The label takes column 0 with weight 1 and stretches; the button in column 1 keeps its
        // size, with a wider right inset.
        this.setLayout(new GridBagLayout());
        JLabel lab = new JLabel(command);
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = 0;
        g.weightx = 1;
        g.fill = GridBagConstraints.BOTH;
        g.insets=new Insets(5,5,5,5);
        this.add(lab,g);
        JButton button = new JButton();
        button.setText("Stop");
        button.addActionListener(this);
        g.gridx=1;
        g.weightx=0;
        g.insets=new Insets(5,5,5,15);
        this.add(button,g);
    }
    
    /**
     * exitValue throws while the process is still running, so true means it has ended; with a null
     * process the exception is caught as well and the result is false.
     */
    public boolean isDestroyed(){
        try{
            process.exitValue();
            return true;
        }catch(Exception e) {
            return false;
        }
    }

    @Override
	public String toString(){
        return ref;
    }

    /**
     * Chiama il metodo destroy del processo
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        process.destroy();
    }
    
    
    /**
     * Leaves process null and adds no label or button; toString gives an empty string.
     */
    public SimulationProcess(){
        this.ref = "";
    }
}
