/*
 * Builds and updates the Swing view of a cell that shows a block image, with input value labels
 * and wire segments on its left and output value labels on its right. The constructor stores the
 * parameter arrays and then uses the inherited element code to run one of five builders (init_a to
 * init_e). The builders differ in how many input labels, output labels and wire segments they lay
 * out. The other methods reuse the labels, panels and icons the chosen builder created, so they
 * depend on a builder having run. Images come from ImageSingleton by element or wire code and
 * dimension, and selection swaps in their selected versions along with black backgrounds and white
 * text.
 */
package GUI.LD.cel;

import GUI.common.ImageSingleton;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Extends Cel and reads and writes its inherited state directly: element, wire_element, dimension,
 * element_lab, wire_element_lab and the four parameter arrays are not declared here.
 */
public class FunctionBlockCel extends Cel {

  private static final long serialVersionUID = 1L;

  //ELEMENTI GRAFICI functio_block

  public int wire_element2;
  /**
   * Together with wire_element2, holds the codes of the second and third wire segments; in this
   * class they are written only by setWireImage2 and setWireImage3 and start at 0.
   */
  public int wire_element3;

  /**
   * Icons currently shown; wire_element_2_ico and wire_element_3_ico are still null when the init
   * methods wrap them in labels, so those labels show no image until setWireImage2 or
   * setWireImage3 assigns one.
   */
  ImageIcon wire_element_1_ico;
  ImageIcon wire_element_2_ico;
  ImageIcon wire_element_3_ico;
  ImageIcon element_ico;

  /**
   * Left and right connector icons, fetched from ImageSingleton with indices 0 and 3 at the
   * current dimension, both here and in setWireImage.
   */
  ImageIcon connection_ico_sx;
  ImageIcon connection_ico_dx;

  JLabel wire_element_2_lab;
  JLabel wire_element_3_lab;
  JLabel connection_sx_lab;
  JLabel connection_dx_lab;
  /**
   * Their size depends on the builder that ran: inputs 1, 1, 2, 2, 4 and outputs none, 1, 1, none,
   * 2 for init_a to init_e, so output_variable_lab can be null.
   */
  JLabel[] input_variable_lab;
  JLabel[] output_variable_lab;


  /**
   * sx_pan groups the wires, left connector and input labels, and dx_pan groups the right
   * connector and output labels; both are recoloured on selection.
   */
  JPanel sx_pan;
  JPanel dx_pan;

  /**
   * Empty panels added last with non-zero weights, so spare height goes to them and not to the
   * labels above; their backgrounds must be switched on selection like the panels.
   */
  JPanel other_sx;
  JPanel other_dx;//serve per fare in modo che l'altezza degli elementi si aggiusta al variare del numero di variabili



  //CONSTRUCTOR
  
  public FunctionBlockCel(int num_rung,int row,int column,int wire_code, String name_element, String name_type,int dimension, String[] inputParametersName,String[] inputParametersValue,String[] outputParametersName, String[] outputParametersValue) {
    // The super call runs first and is expected to set element, wire_element and dimension, which
    // the branch below and every builder read.
    super(num_rung,row,column,wire_code,name_element,name_type,dimension);
    this.inputParametersName = inputParametersName;
    this.inputParametersValue = inputParametersValue;
   
    this.outputParametersName = outputParametersName;
    this.outputParametersValue = outputParametersValue;
    // Picks the builder by element code. For example, 27 runs init_e and 20 runs init_d, while a
    // code such as 9 matches no branch and leaves every label and panel null.
    if((element>=12 && element<=14)){

      init_a();
    }
    else if(element==10 || element==11 ||(element>=28&&element<=30)||(element==34)){

      init_b();
    }
    else if((element>=15 && element<=18) || element==25||element==26||(element>=31 && element<=33)){


      init_c();
    }
    else if((element>=19&&element<=24)){
      init_d();
    }

    else if(element==27)  {
      init_e();
    }
  }



  /**
   * One input and no outputs; the only builder that places components with explicit gridx/gridy,
   * whereas the others rely on relative placement.
   */
  public void init_a(){
    //FUNZIONA SOLO CON MASSIMO UN INPUT VALUE---------------------

    input_variable_lab=new JLabel[1];

    //FIGURE DEL BLOCCO
    wire_element_1_ico = ImageSingleton.getWireImage(wire_element);
    element_ico = ImageSingleton.getElementImage(element,dimension);
    connection_ico_sx = ImageSingleton.getFb_conImage(0, dimension);
    connection_ico_dx = ImageSingleton.getFb_conImage(3, dimension);

    //PANNELLI

    sx_pan = new JPanel();
    dx_pan = new JPanel();

    //LABELS

    wire_element_lab = new JLabel(wire_element_1_ico);
    wire_element_2_lab=new JLabel(wire_element_2_ico);
    element_lab = new JLabel(element_ico);
    connection_sx_lab = new JLabel(connection_ico_sx);
    connection_dx_lab = new JLabel(connection_ico_dx);

    //VARIABLE_NAME
    input_variable_lab[0] = new JLabel(setSizeTextVariable(inputParametersValue[0].concat(" ")));
    input_variable_lab[0].setHorizontalAlignment(JLabel.RIGHT);
    Font font =new Font("Dialog",Font.BOLD,10);
    input_variable_lab[0].setFont(font);


    //CREA LayoutNOTE
    GridBagLayout lay = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    setLayout(lay);


    sx_pan.setLayout(lay); //ASSEGNA AL PANNELLO LA STESSA LAYOUT DI NOTE
    dx_pan.setLayout(lay);
    sx_pan.setBackground(Color.WHITE);
    dx_pan.setBackground(Color.WHITE);
//Assegna le costraints A sx_pane
    c.gridx=0;
    c.gridy=0;
    c.gridwidth=1;
    c.gridheight=1;
    lay.setConstraints(wire_element_lab, c);
    sx_pan.add(wire_element_lab);


    c.gridx=1;
    c.gridy=0;
    c.gridwidth=1;
    c.gridheight=1;
    lay.setConstraints(connection_sx_lab, c);
    sx_pan.add(connection_sx_lab);


    // Column 0, rows 1 and 2: the second wire runs down beside both the input label and the filler
    // beneath it.
    c.gridx=0;
    c.gridy=1;
    c.gridwidth=1;
    c.gridheight=2;
    
    lay.setConstraints(wire_element_2_lab, c);
    sx_pan.add(wire_element_2_lab);

//VARIABILE INPUT
    c.gridx=1;
    c.gridy=1;
    c.gridwidth=1;
    c.gridheight=1;
    lay.setConstraints(input_variable_lab[0], c);
    sx_pan.add(input_variable_lab[0]);

    //PANNELL AGGIUNTIVO
    other_sx=new JPanel();
    other_sx.setBackground(Color.WHITE);
    other_sx.setAlignmentX(1.0f);
    c.gridx=1;
    c.gridy=2;
    c.weightx=1.0;
    c.weighty=1.0;
    lay.setConstraints(other_sx, c);
    sx_pan.add(other_sx);


    //INSERISCE L'ELEMENTO DEL PRIMO PANNELLO
    c.gridx=0;
    c.gridy=0;
    // Weights are reset so sx_pan itself does not inherit the filler's 1.0 weights.
    c.weightx=0.0;
    c.weighty=0.0;
    c.gridwidth = 1;
    c.gridheight = 1;
    lay.setConstraints(sx_pan, c);
    add(sx_pan);

    //INSERISCE L'ELEMENTO DEL BLOCCO

    c.gridx=1;
    c.gridy=0;

    c.gridwidth=GridBagConstraints.REMAINDER;
    c.gridheight=GridBagConstraints.REMAINDER;
    c.gridwidth = 1;
    c.gridheight = 1;
    // The block image goes in column 1, between sx_pan in column 0 and dx_pan in column 2.
    lay.setConstraints(element_lab, c);
    add(element_lab);
//INSERISCE IL SECONDO PANNELLO QUINDI LA CONNECTION DOPO L'ELEMENTO

    c.gridx=0;
    c.gridy=0;
    c.gridwidth=1;
    c.gridheight = 1;
    lay.setConstraints(connection_dx_lab, c);
    dx_pan.add(connection_dx_lab);

    other_dx=new JPanel();
    other_dx.setBackground(Color.WHITE);
    other_dx.setAlignmentX(1.0f);
    c.gridx=0;
    c.gridy=1;
    c.weightx=0.0;
    // Only weighty is 1.0 here, so the right filler stretches vertically but not horizontally.
    c.weighty=1.0;
    lay.setConstraints(other_dx, c);
    dx_pan.add(other_dx);



    // Weights are not reset before this, so dx_pan keeps weighty 1.0 from other_dx.
    c.gridx=2;
    c.gridy=0;
    c.gridwidth=1;
    c.gridheight=1;
    lay.setConstraints(dx_pan, c);
    add(dx_pan);


    setBackground(Color.WHITE);

  }






  /**
   * One input and one output. gridx and gridy stay RELATIVE, so each add goes right of the
   * previous one, and gridwidth REMAINDER closes the current row.
   */
  public void init_b(){
    //FUNZIONA SOLO CON MASSIMO UN INPUT VALUE---------------------
    input_variable_lab=new JLabel[1];
    output_variable_lab=new JLabel[1];

    //FIGURE DEL BLOCCO
    wire_element_1_ico = ImageSingleton.getWireImage(wire_element);
    element_ico = ImageSingleton.getElementImage(element, dimension);
    connection_ico_sx = ImageSingleton.getFb_conImage(0, dimension);
    connection_ico_dx = ImageSingleton.getFb_conImage(3, dimension);

    //LABELS

    wire_element_lab = new JLabel(wire_element_1_ico);
    wire_element_2_lab=new JLabel(wire_element_2_ico);
    element_lab = new JLabel(element_ico);
    connection_sx_lab = new JLabel(connection_ico_sx);
    connection_dx_lab = new JLabel(connection_ico_dx);

   //VARIABLE_NAME
    input_variable_lab[0] = new JLabel(setSizeTextVariable(inputParametersValue[0]).concat(" "));
    input_variable_lab[0].setHorizontalAlignment(JLabel.RIGHT);

    output_variable_lab[0]=new JLabel(new String(" ").concat(setSizeTextVariable(outputParametersValue[0])));
     output_variable_lab[0].setHorizontalAlignment(JLabel.LEFT);

      //PANNELLI

    sx_pan = new JPanel();
    dx_pan = new JPanel();

    //FONT PER LA VARIABILE
     Font font =new Font("Dialog",Font.BOLD,10);
    input_variable_lab[0].setFont(font);
    output_variable_lab[0].setFont(font);
    //CREA LayoutNOTE
    GridBagLayout lay = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    setLayout(lay);

    sx_pan.setLayout(lay); //ASSEGNA AL PANNELLO LA STESSA LAYOUT DI NOTEQ
    dx_pan.setLayout(lay);
    sx_pan.setBackground(Color.WHITE);
    dx_pan.setBackground(Color.WHITE);
//Assegna le costraints A sx_pane
   

    c.gridwidth=1;
    c.gridheight=1;
    lay.setConstraints(wire_element_lab, c);
    sx_pan.add(wire_element_lab);





    // REMAINDER ends row 0 after the left connector, so the next component starts a new row.
    c.gridwidth=GridBagConstraints.REMAINDER;    
    c.gridheight=1;    
    lay.setConstraints(connection_sx_lab, c);
    sx_pan.add(connection_sx_lab);

   




    // Height 2 covers the input row and the filler row below it.
    c.gridwidth=1;
    c.gridheight=2;
    
    lay.setConstraints(wire_element_2_lab, c);
    sx_pan.add(wire_element_2_lab);

//VARIABILE INPUT

input_variable_lab[0].setHorizontalAlignment(JLabel.RIGHT);


    c.gridwidth=GridBagConstraints.REMAINDER;
    c.gridheight=1;
    lay.setConstraints(input_variable_lab[0], c);
    sx_pan.add(input_variable_lab[0]);

    //PANNELL AGGIUNTIVO
    other_sx=new JPanel();
    other_sx.setBackground(Color.WHITE);
    other_sx.setAlignmentX(1.0f);

    // gridwidth is still REMAINDER, so the filler takes its own row and lands in column 1, because
    // column 0 is still held by wire_element_2_lab.
    c.weightx=1.0;
    c.weighty=1.0;
    lay.setConstraints(other_sx, c);
    sx_pan.add(other_sx);


    //INSERISCE L'ELEMENTO DEL PRIMO PANNELLO
   
    c.weightx=0.0;
    // With weights reset and width 1, sx_pan, element_lab and dx_pan line up left to right in a
    // single row of the cell.
    c.weighty=0.0;
    c.gridwidth = 1;
    c.gridheight = 1;
    lay.setConstraints(sx_pan, c);
    add(sx_pan);

    //INSERISCE L'ELEMENTO DEL BLOCCO

    c.gridwidth=1;
    c.gridheight=1;
    lay.setConstraints(element_lab, c);
    add(element_lab);




//INSERISCE IL SECONDO PANNELLO QUINDI LA CONNECTION DOPO L'ELEMENTO
  c.gridwidth=GridBagConstraints.REMAINDER;
    // In dx_pan the connector, output label and filler each close their row, so they stack
    // vertically.
    c.gridheight=1;
    lay.setConstraints(connection_dx_lab, c);
    
    dx_pan.add(connection_dx_lab);

  output_variable_lab[0].setHorizontalAlignment(JLabel.LEFT);

  c.gridwidth=GridBagConstraints.REMAINDER;    
    c.gridheight=1;
    lay.setConstraints(output_variable_lab[0],c);
    dx_pan.add(output_variable_lab[0]);

    other_dx=new JPanel();
    other_dx.setBackground(Color.WHITE);
    other_dx.setAlignmentX(1.0f);




    c.weightx=1.0;
    c.weighty=1.0;

 
    lay.setConstraints(other_dx, c);
    dx_pan.add(other_dx);

    // Weights are still 1.0 from other_dx, so dx_pan gets them in the cell and absorbs its spare
    // space; init_c, init_d and init_e add dx_pan the same way.
    c.gridwidth=1;
    c.gridheight=1;
    lay.setConstraints(dx_pan, c);
    add(dx_pan);

  



  }



  /**
   * Two inputs and one output; needs inputParametersValue with at least two entries and
   * outputParametersValue with at least one.
   */
  public void init_c(){
    input_variable_lab=new JLabel[2];
    output_variable_lab=new JLabel[1];

    //FIGURE DEL BLOCCO
    wire_element_1_ico = ImageSingleton.getWireImage(wire_element);
    element_ico = ImageSingleton.getElementImage(element, dimension);
    connection_ico_sx = ImageSingleton.getFb_conImage(0, dimension);
    connection_ico_dx = ImageSingleton.getFb_conImage(3, dimension);
    wire_element_lab = new JLabel(wire_element_1_ico);
    wire_element_2_lab=new JLabel(wire_element_2_ico);
    element_lab = new JLabel(element_ico);
    connection_sx_lab = new JLabel(connection_ico_sx);
    connection_dx_lab = new JLabel(connection_ico_dx);

   //VARIABLE_NAME
    input_variable_lab[0] = new JLabel(setSizeTextVariable(inputParametersValue[0]).concat(" "));
    input_variable_lab[0].setHorizontalAlignment(JLabel.RIGHT);

    input_variable_lab[1] = new JLabel(setSizeTextVariable(inputParametersValue[1]).concat(" "));
    input_variable_lab[1].setHorizontalAlignment(JLabel.RIGHT);


    output_variable_lab[0]=new JLabel(new String(" ").concat(setSizeTextVariable(outputParametersValue[0])));
     output_variable_lab[0].setHorizontalAlignment(JLabel.LEFT);

      //PANNELLI

    sx_pan = new JPanel();
    dx_pan = new JPanel();

    //FONT PER LA VARIABILE

     Font font =new Font("Dialog",Font.BOLD,10);

    input_variable_lab[0].setFont(font);
    input_variable_lab[1].setFont(font);
    output_variable_lab[0].setFont(font);
    //CREA LayoutNOTE
    GridBagLayout lay = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    setLayout(lay);


    sx_pan.setLayout(lay); //ASSEGNA AL PANNELLO LA STESSA LAYOUT DI NOTE
    dx_pan.setLayout(lay);
    sx_pan.setBackground(Color.WHITE);


//Assegna le costraints A sx_pane

    c.gridwidth=1;
    c.gridheight=1;
    lay.setConstraints(wire_element_lab, c);
    sx_pan.add(wire_element_lab);





    c.gridwidth=GridBagConstraints.REMAINDER;
    c.gridheight=1;
    lay.setConstraints(connection_sx_lab, c);
    sx_pan.add(connection_sx_lab);






    c.gridwidth=1;
    // Height 3 covers the two input rows and the filler row.
    c.gridheight=3;

    lay.setConstraints(wire_element_2_lab, c);
    sx_pan.add(wire_element_2_lab);

//VARIABILE INPUT

    c.gridwidth=GridBagConstraints.REMAINDER;
    c.gridheight=1;
    lay.setConstraints(input_variable_lab[0], c);
    sx_pan.add(input_variable_lab[0]);


    c.gridwidth=GridBagConstraints.REMAINDER;
    c.gridheight=1;
    lay.setConstraints(input_variable_lab[1], c);
    sx_pan.add(input_variable_lab[1]);

    //PANNELL AGGIUNTIVO
    other_sx=new JPanel();
    other_sx.setBackground(Color.WHITE);
    other_sx.setAlignmentX(1.0f);


    c.weightx=1.0;
    c.weighty=1.0;
    lay.setConstraints(other_sx, c);
    sx_pan.add(other_sx);


    //INSERISCE L'ELEMENTO DEL PRIMO PANNELLOQ

    c.weightx=0.0;
    c.weighty=0.0;
    c.gridwidth = 1;
    c.gridheight = 1;
    lay.setConstraints(sx_pan, c);
    add(sx_pan);

    //INSERISCE L'ELEMENTO DEL BLOCCO

    c.gridwidth=1;
    c.gridheight=1;


    lay.setConstraints(element_lab, c);
    add(element_lab);




//INSERISCE IL SECONDO PANNELLO QUINDI LA CONNECTION DOPO L'ELEMENTO

 dx_pan.setBackground(Color.WHITE);

  c.gridwidth=GridBagConstraints.REMAINDER;
    c.gridheight=1;
    lay.setConstraints(connection_dx_lab, c);
    dx_pan.add(connection_dx_lab);

  output_variable_lab[0].setHorizontalAlignment(JLabel.LEFT);

  c.gridwidth=GridBagConstraints.REMAINDER;
    c.gridheight=1;
    lay.setConstraints(output_variable_lab[0],c);
    dx_pan.add(output_variable_lab[0]);

    other_dx=new JPanel();
    other_dx.setBackground(Color.WHITE);
    other_dx.setAlignmentX(1.0f);




    c.weightx=1.0;
    c.weighty=1.0;


    lay.setConstraints(other_dx, c);
    dx_pan.add(other_dx);


    c.gridwidth=1;
    c.gridheight=1;
    lay.setConstraints(dx_pan, c);
    add(dx_pan);









  }




  /**
   * Two inputs and no output labels: output_variable_lab stays null, which is why setParameter,
   * the zoom methods and the selection methods check it, and dx_pan holds only the connector and
   * filler.
   */
  public void init_d(){
    input_variable_lab=new JLabel[2];

    //FIGURE DEL BLOCCO
    wire_element_1_ico = ImageSingleton.getWireImage(wire_element);
    element_ico = ImageSingleton.getElementImage(element, dimension);
    connection_ico_sx = ImageSingleton.getFb_conImage(0, dimension);
    connection_ico_dx = ImageSingleton.getFb_conImage(3, dimension);

    //LABELS

    wire_element_lab = new JLabel(wire_element_1_ico);
    wire_element_2_lab=new JLabel(wire_element_2_ico);
    element_lab = new JLabel(element_ico);
    connection_sx_lab = new JLabel(connection_ico_sx);
    connection_dx_lab = new JLabel(connection_ico_dx);

   //VARIABLE_NAME

    input_variable_lab[0] = new JLabel(setSizeTextVariable(inputParametersValue[0]).concat(" "));
    input_variable_lab[0].setHorizontalAlignment(JLabel.RIGHT);

    input_variable_lab[1] = new JLabel(setSizeTextVariable(inputParametersValue[1]).concat(" "));
    input_variable_lab[1].setHorizontalAlignment(JLabel.RIGHT);



      //PANNELLI

    sx_pan = new JPanel();
    dx_pan = new JPanel();

    //FONT PER LA VARIABILE

     Font font =new Font("Dialog",Font.BOLD,10);

    input_variable_lab[0].setFont(font);
    input_variable_lab[1].setFont(font);
 
    //CREA LayoutNOTE
    GridBagLayout lay = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    setLayout(lay);

    sx_pan.setLayout(lay); //ASSEGNA AL PANNELLO LA STESSA LAYOUT DI NOTEQ
    dx_pan.setLayout(lay);
    sx_pan.setBackground(Color.WHITE);


//Assegna le costraints A sx_pane
    c.gridwidth=1;
    c.gridheight=1;
    lay.setConstraints(wire_element_lab, c);
    sx_pan.add(wire_element_lab);




    
    c.gridwidth=GridBagConstraints.REMAINDER;
    c.gridheight=1;
    lay.setConstraints(connection_sx_lab, c);    
    sx_pan.add(connection_sx_lab);







    c.gridwidth=1;
    c.gridheight=3;    
    lay.setConstraints(wire_element_2_lab, c);
    sx_pan.add(wire_element_2_lab);
//VARIABILE INPUT

c.gridwidth=GridBagConstraints.REMAINDER;
c.gridheight=1;
lay.setConstraints(input_variable_lab[0], c);
sx_pan.add(input_variable_lab[0]);

    c.gridwidth=GridBagConstraints.REMAINDER;
    c.gridheight=1;
    lay.setConstraints(input_variable_lab[1], c);
    sx_pan.add(input_variable_lab[1]);

    //PANNELL AGGIUNTIVO
    other_sx=new JPanel();
    other_sx.setBackground(Color.WHITE);
    other_sx.setAlignmentX(1.0f);

    c.weightx=1.0;
    c.weighty=1.0;
    lay.setConstraints(other_sx, c);
    sx_pan.add(other_sx);


    //INSERISCE L'ELEMENTO DEL PRIMO PANNELLO
    
   
    c.weightx=0.0;
    c.weighty=0.0;
    c.gridwidth = 1;
    c.gridheight = 1;
    lay.setConstraints(sx_pan, c);
    add(sx_pan);

    //INSERISCE L'ELEMENTO DEL BLOCCO

    c.gridwidth=1;
    c.gridheight=1;
    
    
    lay.setConstraints(element_lab, c);
    add(element_lab);




//INSERISCE IL SECONDO PANNELLO QUINDI LA CONNECTION DOPO L'ELEMENTO


  c.gridwidth=GridBagConstraints.REMAINDER;
    c.gridheight=1;
    lay.setConstraints(connection_dx_lab, c);
    dx_pan.add(connection_dx_lab);


    other_dx=new JPanel();
    other_dx.setBackground(Color.WHITE);
    other_dx.setAlignmentX(1.0f);




    c.weightx=1.0;
    c.weighty=1.0;


    lay.setConstraints(other_dx, c);
    dx_pan.add(other_dx);
    c.gridwidth=1;
    c.gridheight=1;
    lay.setConstraints(dx_pan, c);
    add(dx_pan);





  }



   /**
    * Four inputs, two outputs and a third wire segment; the only builder that creates
    * wire_element_3_lab, which is why the other methods call setWireImage3 only when element is
    * 27. Its variable font is plain, not bold.
    */
   public void init_e(){
     input_variable_lab=new JLabel[4];
     output_variable_lab=new JLabel[2];

    //FIGURE DEL BLOCCO
    wire_element_1_ico = ImageSingleton.getWireImage(wire_element);
    element_ico = ImageSingleton.getElementImage(element, dimension);
    connection_ico_sx = ImageSingleton.getFb_conImage(0, dimension);
    connection_ico_dx = ImageSingleton.getFb_conImage(3, dimension);

    //LABELS

    wire_element_lab = new JLabel(wire_element_1_ico);
    wire_element_2_lab=new JLabel(wire_element_2_ico);
    wire_element_3_lab=new JLabel(wire_element_3_ico);
    element_lab = new JLabel(element_ico);
    connection_sx_lab = new JLabel(connection_ico_sx);
    connection_dx_lab = new JLabel(connection_ico_dx);

   //VARIABLE_NAME

    input_variable_lab[0] = new JLabel(setSizeTextVariable(inputParametersValue[0]).concat(" "));
    input_variable_lab[0].setHorizontalAlignment(JLabel.RIGHT);

    input_variable_lab[1] = new JLabel(setSizeTextVariable(inputParametersValue[1]).concat(" "));
    input_variable_lab[1].setHorizontalAlignment(JLabel.RIGHT);


   input_variable_lab[2] = new JLabel(setSizeTextVariable(inputParametersValue[2]).concat(" "));
    input_variable_lab[2].setHorizontalAlignment(JLabel.RIGHT);

    input_variable_lab[3] = new JLabel(setSizeTextVariable(inputParametersValue[3]).concat(" "));
    input_variable_lab[3].setHorizontalAlignment(JLabel.RIGHT);



    output_variable_lab[0]=new JLabel(new String(" ").concat(setSizeTextVariable(outputParametersValue[0])));
     output_variable_lab[0].setHorizontalAlignment(JLabel.LEFT);

     output_variable_lab[1]=new JLabel(new String(" ").concat(setSizeTextVariable(outputParametersValue[1])));
     output_variable_lab[1].setHorizontalAlignment(JLabel.LEFT);

 

      

    sx_pan = new JPanel();
    dx_pan = new JPanel();

    //FONT PER LA VARIABILE

     Font font =new Font("Dialog",Font.PLAIN,10); 

    input_variable_lab[0].setFont(font);
    input_variable_lab[1].setFont(font);
    input_variable_lab[2].setFont(font);
    input_variable_lab[3].setFont(font);


    output_variable_lab[0].setFont(font);
    output_variable_lab[1].setFont(font);


    //CREA LayoutNOTE
    GridBagLayout lay = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    setLayout(lay);


    sx_pan.setLayout(lay); //ASSEGNA AL PANNELLO LA STESSA LAYOUT DI NOTE
    dx_pan.setLayout(lay);
    sx_pan.setBackground(Color.WHITE);

    dx_pan.setBackground(Color.WHITE);

//Assegna le costraints A sx_pane
    c.gridwidth=1;
    c.gridheight=1;


    lay.setConstraints(wire_element_lab, c);
    sx_pan.add(wire_element_lab);





    c.gridwidth=GridBagConstraints.REMAINDER;

    c.gridheight=1;
    lay.setConstraints(connection_sx_lab, c);
    sx_pan.add(connection_sx_lab);







    c.gridwidth=1;
    // Height 3 spans the rows of inputs 0, 1 and 2.
    c.gridheight=3;

    lay.setConstraints(wire_element_2_lab, c);
    sx_pan.add(wire_element_2_lab);

//VARIABILE INPUT

    c.gridwidth=GridBagConstraints.REMAINDER;
    c.gridheight=1;
    lay.setConstraints(input_variable_lab[0], c);
    sx_pan.add(input_variable_lab[0]);


    c.gridwidth=GridBagConstraints.REMAINDER;
    c.gridheight=1;
    lay.setConstraints(input_variable_lab[1], c);
    sx_pan.add(input_variable_lab[1]);

    c.gridwidth=GridBagConstraints.REMAINDER;
    c.gridheight=1;
    lay.setConstraints(input_variable_lab[2], c);
    sx_pan.add(input_variable_lab[2]);


    //WIRE_ELEMENT
    c.gridwidth=1;
    // The third wire starts in column 0 under the second one and spans the row of input 3 plus the
    // filler row after it.
    c.gridheight=2;

    lay.setConstraints(wire_element_3_lab, c);
    sx_pan.add(wire_element_3_lab);


    c.gridwidth=GridBagConstraints.REMAINDER;
    c.gridheight=1;
    lay.setConstraints(input_variable_lab[3], c);
    sx_pan.add(input_variable_lab[3]);











    //PANNELL AGGIUNTIVO
    other_sx=new JPanel();
    other_sx.setBackground(Color.WHITE);
    other_sx.setAlignmentX(1.0f);


    // The filler lands on the row after input 3, in column 1, beside the lower half of
    // wire_element_3_lab.
    c.weightx=1.0;
    c.weighty=1.0;
    lay.setConstraints(other_sx, c);
    sx_pan.add(other_sx);


    //INSERISCE L'ELEMENTO DEL PRIMO PANNELLOq

    c.weightx=0.0;
    c.weighty=0.0;
    c.gridwidth = 1;
    c.gridheight = 1;
    lay.setConstraints(sx_pan, c);
    add(sx_pan);

    //INSERISCE L'ELEMENTO DEL BLOCCO

    c.gridwidth=1;
    c.gridheight=1;


    lay.setConstraints(element_lab, c);
    add(element_lab);




//INSERISCE IL SECONDO PANNELLO QUINDI LA CONNECTION DOPO L'ELEMENTO

  c.gridwidth=GridBagConstraints.REMAINDER;
    c.gridheight=1;
    lay.setConstraints(connection_dx_lab, c);
    dx_pan.add(connection_dx_lab);

  c.gridwidth=GridBagConstraints.REMAINDER;
    c.gridheight=1;
    lay.setConstraints(output_variable_lab[0],c);
    dx_pan.add(output_variable_lab[0]);


    c.gridwidth=GridBagConstraints.REMAINDER;
    c.gridheight=1;
    lay.setConstraints(output_variable_lab[1],c);
    dx_pan.add(output_variable_lab[1]);

    other_dx=new JPanel();
    other_dx.setBackground(Color.WHITE);
    other_dx.setAlignmentX(1.0f);




    c.weightx=1.0;
    c.weighty=1.0;


    lay.setConstraints(other_dx, c);
    dx_pan.add(other_dx);


    c.gridwidth=1;
    c.gridheight=1;
    lay.setConstraints(dx_pan, c);
    add(dx_pan);

    
  }









/**
 * Uses one index over inputs then outputs: with 4 inputs, num 2 sets input 2 and num 5 sets output
 * 1. num must be non-negative and below the input and output counts combined, otherwise an array
 * access throws.
 */
@Override
  public void setParameter(int num ,String value){
    
    if(num<inputParametersValue.length){
      inputParametersValue[num]=value;
      input_variable_lab[num].setText(setSizeTextVariable(inputParametersValue[num]));}


    else if(outputParametersValue!=null) {

      
      // Shifts num into the output range, e.g. 1 input and num 1 gives output index 0.
      num=num-inputParametersValue.length;
      outputParametersValue[num]=value;
     
      // The value is stored even when the builder made no output labels, so the label update needs
      // its own null check.
      if(output_variable_lab!=null)
      output_variable_lab[num].setText(setSizeTextVariable(outputParametersValue[num]));
    }




  }

  /**
   * Stores dim and reloads every image in its unselected form, even if the cell is currently
   * selected, then recomputes every label text through setSizeTextVariable.
   */
  @Override
  public void setDimension(int dim){

    //SETTA LA DIMENSIONE UGUALE A QUELLA PASSATA E CHIAMA LA FUNZIONE SOTTO PER DISPLAY UN ELEMENTO DI QUELLA DIMENSIONE  
    dimension=dim;
    setElementImage(element,false,dim);

    setWireImage(wire_element,false,dim);
    setWireImage2(wire_element2, false, dim);
    // wire_element_3_lab exists only after init_e, and 27 is the code the constructor routes
    // there.
    if(element==27){//solo questo elemento ha il terzo wire
              setWireImage3(wire_element3,false,dim);
    }
    //Aggiorna il testo delle variabili
    int i;
    
    for(i=0;i<this.getInputLength();i++){
      
      input_variable_lab[i].setText(setSizeTextVariable(inputParametersValue[i]));
    }
    if(outputParametersValue!=null && output_variable_lab!=null) {

      for(i=0;i<this.getOutputLength();i++){
      output_variable_lab[i].setText(setSizeTextVariable(outputParametersValue[i]));
     }


    }




  }
  @Override
  public void zoomIn(){

    // Lowers dimension by one, e.g. 3 to 2, then repeats setDimension's image reload and text
    // refresh with the new value.
    dimension=(dimension-1);
    setElementImage(element,false,dimension);

    setWireImage(wire_element,false,dimension);
    setWireImage2(wire_element2, false, dimension);
    if(element==27){//solo questo elemento ha il terzo wire
              setWireImage3(wire_element3,false,dimension);
    }
    
    //Aggiorna il testo delle variabili
    int i;
    for(i=0;i<this.getInputLength();i++){

      input_variable_lab[i].setText(setSizeTextVariable(inputParametersValue[i]));
    }
    if(outputParametersValue!=null && output_variable_lab!=null) {

      for(i=0;i<this.getOutputLength();i++){
      output_variable_lab[i].setText(setSizeTextVariable(outputParametersValue[i]));
     }
    }
    


  }

  @Override
  public void zoomOut(){

    // Raises dimension by one, e.g. 2 to 3, then does the same reload as zoomIn.
    dimension=dimension+1;
    setElementImage(element,false,dimension);

    setWireImage(wire_element,false,dimension);
    setWireImage2(wire_element2, false, dimension);
    if(element==27){//solo questo elemento ha il terzo wire
              setWireImage3(wire_element3,false,dimension);
    }
    //Aggiorna il testo delle variabili
    int i;
    // Loops over the value arrays' lengths, so each label array must be at least as long as its
    // value array.
    for(i=0;i<inputParametersValue.length;i++){
      input_variable_lab[i].setText(setSizeTextVariable(inputParametersValue[i]));
    }
     if(outputParametersValue!=null && output_variable_lab!=null) {

      for(i=0;i<outputParametersValue.length;i++){
      output_variable_lab[i].setText(setSizeTextVariable(outputParametersValue[i]));
     }
    }

  }


 @Override
    public void setElementImage(int element_code, boolean selected, int dimension){
      // Overwrites element with element_code, so later element==27 checks use the new code;
      // element_lab must already exist.
      element=element_code;
      if(selected){
      element_ico=ImageSingleton.getElementImageSelected(element,dimension);
     }else{element_ico=ImageSingleton.getElementImage(element, dimension);}

      element_lab.setIcon(element_ico);
  }
  @Override
 public  void setWireImage(int wire_code,boolean selected,int dimension){
    wire_element=wire_code;
    

    // Wire icons are looked up by code only, while both connector icons also take dimension, so
    // this call is what refreshes the connectors for the dimension passed in.
    if(selected){
      wire_element_1_ico=ImageSingleton.getWireImageSelected(wire_code);
      connection_ico_sx = ImageSingleton.getFb_conImageSelected(0, dimension);
      connection_ico_dx = ImageSingleton.getFb_conImageSelected(3, dimension);

    }
    else{
      wire_element_1_ico=ImageSingleton.getWireImage(wire_code);
      connection_ico_sx = ImageSingleton.getFb_conImage(0, dimension);
      connection_ico_dx = ImageSingleton.getFb_conImage(3, dimension);

    }
     // Without a wire label a message is printed instead; the connector labels below are used
     // without a check.
     if(wire_element_lab!=null)
         wire_element_lab.setIcon(wire_element_1_ico);
     else
         System.out.println("non c'e' la wire_element_ico");
    connection_sx_lab.setIcon(connection_ico_sx);
    connection_dx_lab.setIcon(connection_ico_dx);

  }

//Il wireelemente 2 di function block varia tra sx e dx
@Override
  public  void setWireImage2(int wire_code,boolean selected,int dimension){

    // The dimension argument is not used; the icon depends only on the wire code and the selected
    // flag.
    wire_element2=wire_code;

    
    if(selected){
      wire_element_2_ico=ImageSingleton.getWireImageSelected(wire_code);

    }
    else{
      wire_element_2_ico=ImageSingleton.getWireImage(wire_code);

    }

     // wire_element_2_lab is created by every builder, so this call needs only that one has run.
     wire_element_2_lab.setIcon(wire_element_2_ico);


  }
//il wireelemente 3 di function block varia tra sx e dx
  @Override
  public  void setWireImage3(int wire_code,boolean selected,int dimension){

    wire_element3=wire_code;

    
    if(selected){
      wire_element_3_ico=ImageSingleton.getWireImageSelected(wire_code);

    }
    else{
      wire_element_3_ico=ImageSingleton.getWireImage(wire_code);

    }
     // wire_element_3_lab is created only by init_e, so callers must make sure that builder ran.
     wire_element_3_lab.setIcon(wire_element_3_ico);


  }

    @Override
    public void selectCel(){

      int i;
    // The cell, both side panels and both fillers are opaque panels with their own background, so
    // each must be set for the whole cell to look black.
    this.setBackground(Color.BLACK);
    sx_pan.setBackground(Color.BLACK);
    dx_pan.setBackground(Color.BLACK);
    other_sx.setBackground(Color.BLACK);
    other_dx.setBackground(Color.BLACK);

    //VARIABILE_NAME

    for(i=0;i<input_variable_lab.length;i++){
    input_variable_lab[i].setForeground(Color.WHITE);}

    // Output labels are null for init_a and init_d, so they are skipped then.
    if(output_variable_lab!=null){
    for(i=0;i<output_variable_lab.length;i++){
    output_variable_lab[i].setForeground(Color.WHITE);}}



    // Selected icons use the current dimension; the third wire is switched only when element is
    // 27.
    setWireImage(wire_element,true,dimension);
    setWireImage2(wire_element2, true, dimension);
    if(element==27){//solo questo elemento ha il terzo wire
              setWireImage3(wire_element3,true,dimension);
    }
    
    
    
    setElementImage(element, true, dimension);


  }

    //**************UNSELECT CEL**********************
  @Override
  public void unSelectCel(){
    // Reverses selectCel: white backgrounds, black variable text and unselected images at the
    // current dimension.
    int i;
    this.setBackground(Color.WHITE);
    sx_pan.setBackground(Color.WHITE);
    dx_pan.setBackground(Color.WHITE);
    other_sx.setBackground(Color.WHITE);
    other_dx.setBackground(Color.WHITE);

      for(i=0;i<input_variable_lab.length;i++){
    input_variable_lab[i].setForeground(Color.BLACK);}

    if(output_variable_lab!=null){
    for(i=0;i<output_variable_lab.length;i++){
    output_variable_lab[i].setForeground(Color.BLACK);}}
    setWireImage(wire_element,false,dimension);
    setWireImage2(wire_element2, false, dimension);
    if(element==27){//solo questo elemento ha il terzo wire
              setWireImage3(wire_element3,false,dimension);
    }
    
    setElementImage(element, false, dimension);





  }


}
