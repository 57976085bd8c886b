/*
 * Shows a modal dialog listing 25 function-block names with a preview of the selected one. On OK
 * or a left double-click, it builds the input and output pin names for that block and hands the
 * name and pins to the LDToolController. All state lives in static fields. init stores the owning
 * LD window, getFBFrame rebuilds the dialog and list on every call and records the controller, and
 * the Inner_Action listener calls create, which reads the list selection and the stored
 * controller. So init must run before getFBFrame, and create works only after getFBFrame has built
 * the list.
 */
package GUI.LD;

import GUI.common.ImageSingleton;
import GUI.common.JInternalFrame.LD.JInternalLD;
import GUI.controller.LDToolController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class let the user to select a Function Block from a JList and passes
 * it to the controller. A preview of the selected block is displayed.
 *
 */
public class FBSelection {

    /**
     * These fields are static, so each getFBFrame call overwrites what the previous dialog used.
     * The listeners read these fields rather than holding their own references.
     */
    private static JList fbList;
    private static JLabel lblPreview;
    private static JInternalLD parent;
    private static LDToolController inner_c;
    private static JDialog FBDial; //Dialog window
    private static Inner_Action inner_listener;
    private static GridBagLayout gridBagLayout;
    private static GridBagConstraints constraints;

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
    }

    /**
     * Initialize the parent frame
     * @param window
     */
    public static void init(JInternalLD window){
        // getFBFrame uses the stored window to find the owner frame and the workspace. A null
        // window makes getFBFrame fail at getWorkSpace.
        parent=window;
    }

    /**
     * Shows the modal dialog for choosing a function block.
     */
    public static void getFBFrame(LDToolController controller){
            // A new modal dialog is built on every call, owned by the frame that contains the
            // stored parent window. Being modal, the final setVisible(true) blocks until the
            // dialog is hidden.
            FBDial = new JDialog(JOptionPane.getFrameForComponent(parent));
            FBDial.setModal(true);
            FBDial.setTitle("Function Block...");
            gridBagLayout = new GridBagLayout();
            constraints = new GridBagConstraints();
            FBDial.getContentPane().setLayout(gridBagLayout);
            constraints.insets = new Insets(5,5,5,5);
            // Closing the window only hides the dialog, and no block is created. The next call
            // builds a new dialog anyway.
            FBDial.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            FBDial.setResizable(false);
            // Saved for create, which passes the chosen block to this controller.
            inner_c=controller;
            inner_listener = new Inner_Action();
             // Build the button panel; the mnemonics identify the buttons in the listener
             JButton Ok_butt = new JButton("OK");
             Ok_butt.setMnemonic(0);
             Ok_butt.addActionListener(inner_listener);
             JButton Cancel_butt = new JButton("Cancel");
             Cancel_butt.setMnemonic(1);
             Cancel_butt.addActionListener(inner_listener);
             JPanel Butt_Pan = new JPanel( new GridLayout(1,2));
             Butt_Pan.add(Ok_butt);
             Butt_Pan.add(Cancel_butt);

             JPanel mainPanel = new JPanel();
             mainPanel.setLayout(new GridLayout(2, 1));

             // List indices follow getFBNameList, and both create and the preview depend on that
             // order.
             fbList = new JList(getFBNameList());
             fbList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
             fbList.addMouseListener(inner_listener);
             mainPanel.add(new JScrollPane(fbList));

             lblPreview = new JLabel();
             lblPreview.setHorizontalAlignment(SwingConstants.CENTER);
             mainPanel.add(lblPreview);

             fbList.addListSelectionListener(new ListSelectionListener() {
                 @Override
                public void valueChanged(ListSelectionEvent lse) {
                     // Adds 10 so the index matches the function-block codes in CelElementsTable,
                     // where functionBlock_SET is 10. For example, RAND at index 24 gives 34.
                     lblPreview.setIcon(ImageSingleton.getElementImage(fbList.getSelectedIndex()+10,1));
                 }
             });

             // Selecting the first entry after the listener is attached fires it, so the SET
             // preview shows at once, and pressing OK without clicking creates SET.
             fbList.setSelectedIndex(0);

             // Place all the components
             constraints.gridx = 0;
             constraints.gridy = 0;
             FBDial.getContentPane().add(new JLabel("Select a function block: "),constraints);
             constraints.gridx = 0;
             constraints.gridy = 1;
             FBDial.getContentPane().add(mainPanel,constraints);
             constraints.gridx = 0;
             constraints.gridy = 2;
             FBDial.getContentPane().add(Butt_Pan,constraints);

             // Set the frame.
             if(parent.getWorkSpace() instanceof LDWorkSpace){
                // Reached only when the workspace is an LDWorkSpace. For any other workspace the
                // dialog is built but never shown, so no block can be created.
                LDWorkSpace ld_ws=(LDWorkSpace)parent.getWorkSpace();
                ld_ws.getMS().setMultipleSelection(false, -1);
                FBDial.pack();
                // Position the window.
                Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
                // Centres the dialog on the screen: a 1920x1080 screen and a 300x400 dialog give
                // (810, 340). pack must run first so that getWidth and getHeight return the real
                // size.
                FBDial.setLocation((int)((dim.getWidth() - FBDial.getWidth())/2), (int)((dim.getHeight() - FBDial.getHeight())/2));
                //set visible the JDialog
                FBDial.setVisible(true);
            }
    }

    /**
     * Inner class for holding listener.
     */
    static class Inner_Action implements ActionListener, MouseListener {

            /**
             * Calls the correct method depending on what the user has done.
             */
            @Override
            public void actionPerformed(ActionEvent ae) {
                    // The mnemonic set on each button picks the case. OK has no break, so after
                    // create it falls into the Cancel case and the dialog is hidden as well.
                    switch(((JButton) ae.getSource()).getMnemonic()) {
                        //If the used presses OK.
                        case 0:
                            create();
                            //If the used presses Cancel
                        case 1:
                            FBDial.setVisible(false);
                    }
                System.gc();
            }

        /**
         * If double click occurs on the JList, close the dialog
         * and create the FBlock
         * @param e
         */
        @Override
        public void mouseClicked(MouseEvent e) {
            // A left double-click on the list does what OK does. The first click of the pair
            // selects the item, and create then acts on the current selection.
            if(e.getClickCount()==2 && e.getButton()==MouseEvent.BUTTON1){
                create();
                FBDial.setVisible(false);
                System.gc();
            }
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }
    }

        /**
         * Create the new function block
         */
        private static void create(){
            // The pin-name lists start empty, so a selection index with no case below passes two
            // empty vectors to the controller.
            Vector input=new Vector();
            Vector output=new Vector();
            // The cases are the list indices from getFBNameList. For example, index 17 (CUD) gives
            // inputs CD, RESET, LOAD, PV and outputs QD, CV.
            switch(fbList.getSelectedIndex()){
                case 0: //SET
                case 1: //NOT
                    input.add("IN");
                    output.add("Q");
                    break;
                case 2: //AND
                case 3: //OR
                case 4: //XOR
                    input.add("IN2");
                    break;
                case 5: //ADD
                case 6: //SUB
                case 7: //MUL
                case 8: //DIV
                    input.add("IN1");
                    input.add("IN2");
                    output.add("Q");
                    break;
                case 9: //LT
                case 10: //LTE
                case 11: //GT
                case 12: //GTE
                case 13: //NE
                case 14: //E
                    input.add("IN1");
                    input.add("IN2");
                    break;
                case 15: //CU
                case 16: //CD
                    input.add("RESET");
                    input.add("PV");
                    output.add("CV");
                    break;
                case 17: //CUD
                    input.add("CD");
                    input.add("RESET");
                    input.add("LOAD");
                    input.add("PV");
                    output.add("QD");
                    output.add("CV");
                    break;
                case 18: //TON
                case 19: //TOFF
                    input.add("PT");
                    output.add("ET");
                    break;
                case 20: //ABS
                    input.add("IN");
                    output.add("Q");
                    break;
                case 21: //MAX
                case 22: //MIN
                    input.add("IN1");
                    input.add("IN2");
                    output.add("Q");
                    break;
                case 23: //MOD
                    input.add("IN");
                    input.add("Base");
                    output.add("Q");
                    break;
                case 24: //RAND
                    input.add("Base");
                    output.add("Q");
                    break;
                }
            // getSelectedValue returns the displayed name, such as "ADD", which the controller
            // receives together with the two pin lists.
            inner_c.createFunctionBlock((String)fbList.getSelectedValue(),input,output);
        }

        /**
         * Return the list of the function blocks:
         * add, sub, mul.. etc.
         * @return
         */
        private static String[] getFBNameList(){
            // This order fixes the list indices that create's switch and the preview's +10 offset
            // rely on. The 25 names fill indices 0 to 24.
            String[] memo = new String[25];
            memo[0]="SET";
            memo[1]="NOT";
            memo[2]="AND";
            memo[3]="OR";
            memo[4]="XOR";
            memo[5]="ADD";
            memo[6]="SUB";
            memo[7]="MUL";
            memo[8]="DIV";
            memo[9]="LT";
            memo[10]="LTE";
            memo[11]="GT";
            memo[12]="GTE";
            memo[13]="NE";
            memo[14]="E";
            memo[15]="CU";
            memo[16]="CD";
            memo[17]="CUD";
            memo[18]="TON";
            memo[19]="TOFF";
            memo[20]="ABS";
            memo[21]="MAX";
            memo[22]="MIN";
            memo[23]="MOD";
            memo[24]="RAND";
            return memo;
        }
}
