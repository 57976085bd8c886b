/*
 * Turns a parsed SFC diagram, held as a Vector of Body objects, into a DOM tree under an
 * ae04:sfcDiagram root and writes that tree to a file, all from the constructor. The constructor
 * runs three steps in a fixed order: creaIntestazione builds the document and its root,
 * scorriDiagramma2 adds one ae04:body per Body, and SalvaFile writes the result. Each body's
 * components are walked by scorriDiagramma, which picks an element kind from each component's name
 * string and recurses into the subtrees of branching components. The contents of a macrofase go
 * through scorriMacro_miriam, which hands branch subtrees back to scorriDiagramma. Every method
 * builds its elements from the shared xmlDoc field.
 */
package peltaRo;

import converters.converterSFCtoLD.validation.Action;
import converters.converterSFCtoLD.validation.Body;
import converters.converterSFCtoLD.validation.Component;
import converters.converterSFCtoLD.validation.Jump;
import converters.converterSFCtoLD.validation.Step;
import converters.converterSFCtoLD.validation.SubTree;
import converters.converterSFCtoLD.validation.Transition;
import converters.converterSFCtoLD.validation.VertLine;

import java.util.Vector;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import parser.WriteTest;

/**
 * All methods are private, so the constructor is the only entry point: creating an instance
 * converts and saves one diagram, and the object has nothing further to offer afterwards.
 */
public class ScriviXML {
 
  // nome namespace e XML da salvare
  private String ns = "ae04";
  /**
   * Only passed to createDoc for the root; every later element is made with plain createElement
   * and the ns prefix typed into its name string, so no namespace URI is attached to those
   * elements individually.
   */
  private String nsUrl = "http://www.elet.polimi.it/autoedit2004";
  /**
   * Shared factory for every element the walkers create; it stays null until creaIntestazione
   * succeeds, and both walkers and SalvaFile read it.
   */
  private Document xmlDoc = null;
  /**
   * Root element; each ae04:body is appended here in the order the Body objects appear in the
   * input Vector.
   */
  private Element sfcDiagramEl = null;
  /**
   * Reassigned for every Body in scorriDiagramma2, so after the constructor it only refers to the
   * last body written, or stays null for an empty diagram.
   */
  private Element bodyEl;

  /**
   * Order matters: the header must exist before walking, because the walkers create elements from
   * xmlDoc and append bodies to sfcDiagramEl, and the save comes last so the file holds the
   * complete tree. The same nomefile string becomes both the nameDiagram attribute and the output
   * path.
   */
  public ScriviXML(Vector diagramma, String nomefile) {
	
	creaIntestazione(nomefile);
    scorriDiagramma2(diagramma);
    SalvaFile(nomefile);
	  
  }   
 

private void creaIntestazione(String nomefile) {

	// creo l'intestazione per il file
	  
	try {
		// The root is named ae04:sfcDiagram, the prefix and local name joined with a colon, and
		// the namespace URL is handed to WriteTest together with it.
		xmlDoc = WriteTest.createDoc(ns+":sfcDiagram", nsUrl);
	} catch (Exception e) {
		// On failure the stack trace is printed and the method returns early, leaving xmlDoc and
		// sfcDiagramEl null for the later steps.
		e.printStackTrace();
		return;
	} 
	// Takes the document's first child as the root element; this relies on createDoc having placed
	// the ae04:sfcDiagram element first, otherwise the cast fails.
	sfcDiagramEl = (Element)xmlDoc.getFirstChild();
	// The attribute holds nomefile exactly as passed, so any directory part of the path ends up in
	// the diagram name too.
	sfcDiagramEl.setAttribute("nameDiagram", nomefile);

	
}


/**
 * Top level of the walk: d is the parser's output, one Body per diagram body. An empty Vector
 * leaves the root with no children, and the file is still written.
 */
private void scorriDiagramma2(Vector d) {
	
	
	// la struttura dati in uscita dal parser ha un Vector di Body
	// quindi bisogna creare per ogni Body del Vector un elemento body
	
	for(int k=0; k<d.size(); k++)
	{
		// Every element of d must be a Body; anything else throws ClassCastException and aborts
		// the constructor before the save.
		Body b=(Body)d.elementAt(k);
		// returnVector yields the body's flat list of Component objects, the same shape
		// scorriDiagramma expects for subtrees.
		Vector v=b.returnVector();
	
		// creiamo un elemento di tipo Body
		bodyEl = xmlDoc.createElement(ns+":body");
		// The body element is filled completely before it is attached to the root; DOM lets
		// children be added either way, so the order only affects readability.
		scorriDiagramma(v, bodyEl);
		// Appending inside the loop keeps the bodies in input order: the Body at index 0 becomes
		// the first ae04:body.
		sfcDiagramEl.appendChild(bodyEl);
	
	}
			
	
	
	
}
  
  
/**
 * Writes each Component of v as a child of el, choosing the element kind by comparing getNome()
 * with fixed strings. Components of branching kinds recurse through their subtrees, so the XML
 * nesting mirrors the diagram tree; a macrofase is handed to scorriMacro_miriam. A component whose
 * name matches none of the strings is skipped silently.
 */
private void scorriDiagramma(Vector v, Element el) { // scorre il diagramma

	// scorre il diagramma rappresentato dal vettore 'v' 
	// bisogna creare un elemento per ogni componente di v
	// la struttura ad albero deve essere rispecchiata nel file XMl
	// quindi scegliamo di scrivere fino in profondità, risalendo l'albero di tipo più ampio
	// per arrivare all'elemento di tipo più ristretto e solo a questo punto
	// usciamo dalla ricorsione

	for (int i=0; i<v.size();i++)
		
		
	{
		
		// The names are distinct, so at most one branch runs per component; the comparison is
		// case-sensitive, so for example "Parallelo" would match nothing and be dropped.
		if(((Component) v.elementAt(i)).getNome().equals("parallelo")) 
		
			{
				Element corrente =xmlDoc.createElement(ns+":parallelo");
				// before and after carry the IDs of the neighbouring components as strings, copied
				// through unchanged.
				corrente.setAttribute("before",((Component) v.elementAt(i)).getParallelo().getBeforeID ());
				corrente.setAttribute("after",((Component) v.elementAt(i)).getParallelo().getAfterID ());
					
				// A complete block spans several rows, so it records both row bounds; for example
				// row 2, final row 5 and columns 1 to 3 give rowInitial="2" rowFinal="5"
				// columnInitial="1" columnFinal="3".
				Element posMult=xmlDoc.createElement(ns + ":positionMultipleComplete");
					
				// getRow supplies the starting row; the empty-string concatenation turns the
				// number into its decimal text.
				posMult.setAttribute("rowInitial", "" + ((Component) v.elementAt(i)).getParallelo().getRow() ); 
				posMult.setAttribute("rowFinal", "" + ((Component) v.elementAt(i)).getParallelo().getRowFinal() );
					
				posMult.setAttribute("columnInitial", "" + ((Component) v.elementAt(i)).getParallelo().getInitColumn()); 
				posMult.setAttribute("columnFinal", "" + ((Component) v.elementAt(i)).getParallelo().getFinalColumn()); 
					
				// The position is appended before any subtree, so it is always the first child of
				// the parallelo element.
				corrente.appendChild(posMult);
					
				// Each entry of this Vector is one branch of the parallel block.
				Vector st= ((Component) v.elementAt(i)).getParallelo().returnSubTree();
					
				for(int j=0; j<st.size(); j++){
						
						SubTree sub=((SubTree) st.elementAt(j));
						
						// Each branch gets its own wrapper element, so a block with three subtrees
						// yields three subTreeParallelo children in subtree order.
						Element stEl=xmlDoc.createElement(ns+":subTreeParallelo");
						
						// Recursive call: the branch's full component list is written into the
						// wrapper with the same rules, so branches may contain further branches or
						// macrofasi. Depth grows with nesting.
						scorriDiagramma(sub.returnInteroSubTree(),stEl);
						
						corrente.appendChild(stEl);
						
					}
					
				// Attached to the parent only after all branches are written, which keeps the
				// subtree order intact.
				el.appendChild(corrente);
					
		
	}
			
		else if(((Component) v.elementAt(i)).getNome().equals("convergence")) {
			
			// Same layout as parallelo: before and after attributes, a four-value
			// positionMultipleComplete, then one subTreeConvergence per subtree.
			Element corrente =xmlDoc.createElement(ns+":convergence");
			corrente.setAttribute("before",((Component) v.elementAt(i)).getConvergence().getBeforeID ());
			corrente.setAttribute("after",((Component) v.elementAt(i)).getConvergence().getAfterID ());
			
			Element posMult=xmlDoc.createElement(ns + ":positionMultipleComplete");
					
			posMult.setAttribute("rowInitial", "" + ((Component) v.elementAt(i)).getConvergence().getRow() ); 
			posMult.setAttribute("rowFinal", "" + ((Component) v.elementAt(i)).getConvergence().getRowFinal());
					
			posMult.setAttribute("columnInitial", "" + ((Component) v.elementAt(i)).getConvergence().getInitColumn()); 
			posMult.setAttribute("columnFinal", "" + ((Component) v.elementAt(i)).getConvergence().getFinalColumn()); 
			
			corrente.appendChild(posMult);
			
			// The subtrees of the convergence are walked in order, each into its own wrapper.
			Vector st= ((Component) v.elementAt(i)).getConvergence().returnSubTree();
			
			for(int j=0; j<st.size(); j++){
		
				SubTree sub=((SubTree) st.elementAt(j));
				
				Element stEl=xmlDoc.createElement(ns+":subTreeConvergence");
				
				scorriDiagramma(sub.returnInteroSubTree(),stEl);
				
				corrente.appendChild(stEl);
				
				}
			
			el.appendChild(corrente);
			
			
			}
		
		else if(((Component) v.elementAt(i)).getNome().equals("paralleloAperto")) 
			
		{
			// The open form occupies a single row, so it uses positionMultiple with one row
			// attribute plus the column span, instead of rowInitial and rowFinal.
			Element corrente =xmlDoc.createElement(ns+":paralleloAperto");
			corrente.setAttribute("before",((Component) v.elementAt(i)).getParalleloAperto().getBeforeID() );
			corrente.setAttribute("after",((Component) v.elementAt(i)).getParalleloAperto().getAfterID() );
				
			Element posMult=xmlDoc.createElement(ns + ":positionMultiple");
				
			posMult.setAttribute("row", "" + ((Component) v.elementAt(i)).getParalleloAperto().getRow() ); 
			posMult.setAttribute("columnInitial", "" + ((Component) v.elementAt(i)).getParalleloAperto().getInitColumn()); 
			posMult.setAttribute("columnFinal", "" + ((Component) v.elementAt(i)).getParalleloAperto().getFinalColumn()); 
				
			corrente.appendChild(posMult);
				
			// Like the complete forms, an open parallel still carries subtrees, each walked
			// recursively.
			Vector st= ((Component) v.elementAt(i)).getParalleloAperto().returnSubTree();
				
			for(int j=0; j<st.size(); j++){
					
					SubTree sub=((SubTree) st.elementAt(j));
					
					Element stEl=xmlDoc.createElement(ns+":subTreeParalleloAperto");
					
					scorriDiagramma(sub.returnInteroSubTree(),stEl);
					
					corrente.appendChild(stEl);
					
				}
				
			el.appendChild(corrente);
				
	
		} 
		else if(((Component) v.elementAt(i)).getNome().equals("convergenzaAperta")) {
			
			// The component name convergenzaAperta is written under the element name
			// convergenceAperta, so readers of the file must look for that spelling.
			Element corrente =xmlDoc.createElement(ns+":convergenceAperta");
			corrente.setAttribute("before",((Component) v.elementAt(i)).getConvergenceAperta().getBeforeID ());
			corrente.setAttribute("after",((Component) v.elementAt(i)).getConvergenceAperta().getAfterID ());
			
			Element posMult=xmlDoc.createElement(ns + ":positionMultiple");
					
			posMult.setAttribute("row", "" + ((Component) v.elementAt(i)).getConvergenceAperta().getRow() ); 
			posMult.setAttribute("columnInitial", "" + ((Component) v.elementAt(i)).getConvergenceAperta().getInitColumn()); 
			posMult.setAttribute("columnFinal", "" + ((Component) v.elementAt(i)).getConvergenceAperta().getFinalColumn()); 
			
			corrente.appendChild(posMult);
			
			// One subTreeConvergenceAperta wrapper per subtree, filled recursively.
			Vector st= ((Component) v.elementAt(i)).getConvergenceAperta().returnSubTree();
			
			for(int j=0; j<st.size(); j++){
		
				SubTree sub=((SubTree) st.elementAt(j));
				
				Element stEl=xmlDoc.createElement(ns+":subTreeConvergenceAperta");
				
				scorriDiagramma(sub.returnInteroSubTree(),stEl);
				
				corrente.appendChild(stEl);
				
				}
			
			el.appendChild(corrente);
						
			}
		else if (((Component) v.elementAt(i)).getNome().equals("paralleloChiuso"))
		{	
			// A closed parallel carries no subtrees: only before and after plus a single-row
			// positionMultiple.
			Element pcEl= xmlDoc.createElement(ns+":paralleloChiuso");	
			Element posEl=xmlDoc.createElement(ns+":paralleloChiuso");
				
			pcEl.setAttribute("before",((Component) v.elementAt(i)).getParalleloChiuso().getBeforeID() );
			pcEl.setAttribute("after", ((Component) v.elementAt(i)).getParalleloChiuso().getAfterID() );
				
			// Single row, with columnInitial and columnFinal giving the horizontal span.
			Element posMult=xmlDoc.createElement(ns + ":positionMultiple");
				
			posMult.setAttribute("row", "" + ((Component) v.elementAt(i)).getParalleloChiuso().getRow() ); 
			posMult.setAttribute("columnInitial", "" + ((Component) v.elementAt(i)).getParalleloChiuso().getInitColumn()); 
			posMult.setAttribute("columnFinal", "" + ((Component) v.elementAt(i)).getParalleloChiuso().getFinalColumn()); 
				
			pcEl.appendChild(posMult);
				
			// pcEl is the only element attached to the parent in this case.
			el.appendChild(pcEl);
			
		}	
		else if (((Component) v.elementAt(i)).getNome().equals("convergenzaChiusa"))
		{
			// The component name convergenzaChiusa is written as convergenceChiusa; like the
			// closed parallel it has no subtree children.
			Element ccEl=xmlDoc.createElement(ns+":convergenceChiusa");
			
			ccEl.setAttribute("before",((Component) v.elementAt(i)).getConvergenceChiusa().getBeforeID() );
			ccEl.setAttribute("after", ((Component) v.elementAt(i)).getConvergenceChiusa().getAfterID() );
				
			Element posMult=xmlDoc.createElement(ns + ":positionMultiple");
				
			posMult.setAttribute("row", "" + ((Component) v.elementAt(i)).getConvergenceChiusa().getRow() ); 
			posMult.setAttribute("columnInitial", "" + ((Component) v.elementAt(i)).getConvergenceChiusa().getInitColumn()); 
			posMult.setAttribute("columnFinal", "" + ((Component) v.elementAt(i)).getConvergenceChiusa().getFinalColumn()); 
				
			ccEl.appendChild(posMult);
				
			el.appendChild(ccEl);
			
		}		
		else if(((Component) v.elementAt(i)).getNome().equals("macrofase"))
		{
			
			// nameMacrofase comes from getNomeMacro; the element then gets a position child and a
			// TreeMacro child, in that order.
			Element corrente =xmlDoc.createElement(ns+":macrofase");
			corrente.setAttribute("nameMacrofase",((Component) v.elementAt(i)).getMacrofase().getNomeMacro());
			
			Element positionMacro=xmlDoc.createElement(ns + ":position");
			
			positionMacro.setAttribute("row", "" + ((Component) v.elementAt(i)).getMacrofase().getRow() ); 
			positionMacro.setAttribute("column", "" + ((Component) v.elementAt(i)).getMacrofase().getColumn());
			corrente.appendChild(positionMacro);
			
			// TreeMacro is the container for everything inside the macrofase.
			Element treeMacro=xmlDoc.createElement(ns + ":TreeMacro");
			
			// The contents go through scorriMacro_miriam rather than this method; a branching
			// component inside the macrofase comes back here for its subtrees.
			scorriMacro_miriam(((Component) v.elementAt(i)).getMacrofase().getElement(), treeMacro);	
			corrente.appendChild(treeMacro);
			el.appendChild(corrente);
			
		}	
		else if(((Component) v.elementAt(i)).getNome().equals("step"))
			
			{
				// The step kind comes from getTipoFase: INIZIALE, NORMALE, MACROFASEFINALE and
				// MACROFASEINIZIALE each map to their own element name, and any other value writes
				// nothing for this step.
				Step s =((Component) v.elementAt(i)).getStep();
				
				// INIZIALE becomes ae04:stepInitial; the four step cases differ only in this
				// element name.
				if (s.getTipoFase().equals("INIZIALE"))
				{					
					Element stepEl=xmlDoc.createElement(ns+":stepInitial"); // elemento step iniziale
					
					stepEl.setAttribute("nameStep", s.getNomeFase());
					
					// The label attribute is omitted when the label is the empty string, so an
					// absent label attribute means an empty label.
					if (!s.getLabel().equals("")) stepEl.setAttribute("label",s.getLabel());
					
					Element positionEl=xmlDoc.createElement(ns + ":position");
					positionEl.setAttribute("row", "" + s.getRow() );
					positionEl.setAttribute("column", "" + s.getColumn());
					
					stepEl.appendChild(positionEl);
					
					// One ae04:action child per action, after the position, in the order of
					// getAzioni.
					for (int j=0; j<s.getAzioni().size(); j++)
					{
						
						// per ogni azione di quella fase
						
						Element actionEl=xmlDoc.createElement(ns+":action");
						
						// if't' necessario per la scrittura
						
						String typeAction=s.getAzioni().elementAt(j).getTypeAction();
						
						// A missing action type is written as the literal text NULL, so the
						// attribute is always present and always gets a string value.
						if (typeAction==null) typeAction="NULL";
						
						actionEl.setAttribute("actionType", typeAction);
						
						// variable is copied from getVar without any substitution.
						actionEl.setAttribute("variable", s.getAzioni().elementAt(j).getVar());
						
						// metto l'elemento come figlio dello step
						
						stepEl.appendChild(actionEl);
						
					}
					
					
					el.appendChild(stepEl);
						
					
				}
				
				
				else if (s.getTipoFase().equals("NORMALE"))
				{
					
					// NORMALE becomes the plain ae04:step element, with the same attributes and
					// children as the initial step.
					Element stepEl=xmlDoc.createElement(ns+":step");
					
					stepEl.setAttribute("nameStep", s.getNomeFase());
					
					if (!s.getLabel().equals("")) stepEl.setAttribute("label",s.getLabel());
					
					Element positionEl=xmlDoc.createElement(ns + ":position");
					positionEl.setAttribute("row", "" + s.getRow() );
					positionEl.setAttribute("column", "" + s.getColumn());
					
					stepEl.appendChild(positionEl);
					
					for (int j=0; j<s.getAzioni().size(); j++)
					{
						
						// per ogni azione di quella fase
						
						Element actionEl=xmlDoc.createElement(ns+":action");
						
						// if't' necessario per la scrittura
						
						String typeAction=s.getAzioni().elementAt(j).getTypeAction();
						
						// Same null rule as for initial steps: a missing type is written as NULL.
						if (typeAction==null) typeAction="NULL";
						
						actionEl.setAttribute("actionType", typeAction);
						
						actionEl.setAttribute("variable", s.getAzioni().elementAt(j).getVar());
						
						// metto l'elemento come figlio dello step
						
						stepEl.appendChild(actionEl);
						
					}
					
					
					el.appendChild(stepEl);
					
					
				}
				
				
				else if (s.getTipoFase().equals("MACROFASEFINALE"))
				{
					
					// MACROFASEFINALE becomes ae04:stepFinalMacro.
					Element stepEl=xmlDoc.createElement(ns+":stepFinalMacro"); // tipo step finale !
					
					stepEl.setAttribute("nameStep", s.getNomeFase());
					
					if (!s.getLabel().equals("")) stepEl.setAttribute("label",s.getLabel());
					
					Element positionEl=xmlDoc.createElement(ns + ":position");
					positionEl.setAttribute("row", "" + s.getRow() );
					positionEl.setAttribute("column", "" + s.getColumn());
					
					stepEl.appendChild(positionEl);
					
					for (int j=0; j<s.getAzioni().size(); j++)
					{
						
						// per ogni azione di quella fase
						
						Element actionEl=xmlDoc.createElement(ns+":action");
						
						// if't' necessario per la scrittura
						
						String typeAction=s.getAzioni().elementAt(j).getTypeAction();
						
						// The action type falls back to NULL here too.
						if (typeAction==null) typeAction="NULL";
						
						actionEl.setAttribute("actionType", typeAction);
						
						actionEl.setAttribute("variable", s.getAzioni().elementAt(j).getVar());
						
						// metto l'elemento come figlio dello step
						
						stepEl.appendChild(actionEl);
						
					}
					
					
					el.appendChild(stepEl);
					
					
				}
				
				
				else if (s.getTipoFase().equals("MACROFASEINIZIALE"))
				{
					
					// MACROFASEINIZIALE becomes ae04:stepInitialMacro.
					Element stepEl=xmlDoc.createElement(ns+":stepInitialMacro"); // elemento step iniziale per macrofase
					
					stepEl.setAttribute("nameStep", s.getNomeFase());
					
					if (!s.getLabel().equals("")) stepEl.setAttribute("label",s.getLabel());
					
					Element positionEl=xmlDoc.createElement(ns + ":position");
					positionEl.setAttribute("row", "" + s.getRow() );
					positionEl.setAttribute("column", "" + s.getColumn());
					
					stepEl.appendChild(positionEl);
					
					for (int j=0; j<s.getAzioni().size(); j++)
					{
						
						// per ogni azione di quella fase
						
						Element actionEl=xmlDoc.createElement(ns+":action");
						
						// if't' necessario per la scrittura
						
						String typeAction=s.getAzioni().elementAt(j).getTypeAction();
						
						// Null types again become the text NULL.
						if (typeAction==null) typeAction="NULL";
						
						actionEl.setAttribute("actionType", typeAction);
						
						actionEl.setAttribute("variable", s.getAzioni().elementAt(j).getVar());
						
						// metto l'elemento come figlio dello step
						
						stepEl.appendChild(actionEl);
						
					}
					
					el.appendChild(stepEl);
					
					
				}
				
							
			}
		
		else if(((Component) v.elementAt(i)).getNome().equals("trans")) 
		{
			// A transition is written as nameTrans, a position child and, only when present, a
			// condition child.
			Transition t=((Component) v.elementAt(i)).getTrans();
			Element transEl=xmlDoc.createElement(ns+":trans"); // creo l'elemento transizione
						 
			transEl.setAttribute("nameTrans",t.getNomeTrans()); // setto gli attributi
							
			Element positionEl=xmlDoc.createElement(ns + ":position"); // una posizione
			
			// scrivo le posizioni
			
			positionEl.setAttribute("row", "" + t.getRow() );
			// Position values are written as text, for example row 4 and column 2 give row="4"
			// column="2".
			positionEl.setAttribute("column", "" + t.getColumn());
							
			transEl.appendChild(positionEl); // figlio di trans
			
			// se c'è una condizione la scrivo
			
			if (t.getCondition().length()!=0) // devo scrivere una condizione
			{
			// Written only for a non-empty condition; the condition text goes into an attribute
			// named string, not into element content.
			Element conditionEl=xmlDoc.createElement(ns+":condition");
			conditionEl.setAttribute("string", t.getCondition());
			transEl.appendChild(conditionEl);		 
			}
			
			// attacco la transizione
			
			el.appendChild(transEl); 
			
				
		}
		else if(((Component) v.elementAt(i)).getNome().equals("vertline")) 
		{	
			// Unlike other components, a vertical line keeps row and column as attributes on its
			// own element, with no position child.
			VertLine vert= ((Component) v.elementAt(i)).getVertLine();
	 
			Element VertEl =xmlDoc.createElement(ns+":vertline");
			VertEl.setAttribute("row", "" + vert.getRow());
			VertEl.setAttribute("column", "" + vert.getColumn());
			el.appendChild(VertEl); 
		}
		
		else if(((Component) v.elementAt(i)).getNome().equals("jump")) 
		{	
			// A jump records its own name and the target in jumpTo, then its position.
			Jump j= ((Component) v.elementAt(i)).getJump();
		 
			Element jumpEl =xmlDoc.createElement(ns+":jump");
			jumpEl.setAttribute("nameJump", j.getNomeJump());
			// jumpTo is copied as given; this code does not check that the target exists.
			jumpEl.setAttribute("jumpTo", j.getJumpTo());
			
			Element positionEl=xmlDoc.createElement(ns + ":position");
			positionEl.setAttribute("row", "" + j.getRow());
			positionEl.setAttribute("column", "" + j.getColumn());
			
			jumpEl.appendChild(positionEl);
			
			el.appendChild(jumpEl); 
		}
		
	
	}
	
}
  

 
// metodo per la scrittura su file

private void SalvaFile(String nomeFile) {
    // The save is attempted even if building the document failed. Any exception is printed and
    // shown to the user; the constructor still returns normally to its caller.
    try {
      		 
  	  // Write XML file;
  	  
  	  WriteTest.writeXmlFile(xmlDoc, nomeFile,true, false);
  	 

    } catch (Exception e) {
      // The trace goes to standard error; the dialog below is what the user sees.
      e.printStackTrace();
      // A null parent component makes JOptionPane use a default frame; if the exception has no
      // message, the concatenation shows the text null.
      JOptionPane.showMessageDialog(null, "Unable to save the diagram: " + e.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);                }
}
 
/**
 * This is a second walker, used only for the contents of a macrofase reached from scorriDiagramma.
 * It writes the same element kinds, but the subtrees of branching components are walked with
 * scorriDiagramma rather than with this method. A nested macrofase recurses here, with its own
 * position and TreeMacro.
 */
private void scorriMacro_miriam(Vector v, Element el) {   // scorre il diagramma
	
	// Walks a macrofase's component list into its TreeMacro element, one child per matched
	// component; names that match no case are skipped.
	for (int i=0; i<v.size();i++)
		
		
	{
		
		// The cases are tested in a different order than in scorriDiagramma, but the names are
		// distinct, so the order does not change which case runs.
		if(((Component) v.elementAt(i)).getNome().equals("paralleloAperto")) 
		
			{
				Element corrente =xmlDoc.createElement(ns+":paralleloAperto");
				corrente.setAttribute("before",((Component) v.elementAt(i)).getParalleloAperto().getBeforeID());
				corrente.setAttribute("after",((Component) v.elementAt(i)).getParalleloAperto().getAfterID());
					
				Element posMult=xmlDoc.createElement(ns + ":positionMultiple");
					
				posMult.setAttribute("row", "" + ((Component) v.elementAt(i)).getParalleloAperto().getRow()); 
				posMult.setAttribute("columnInitial", "" + ((Component) v.elementAt(i)).getParalleloAperto().getInitColumn()); 
				posMult.setAttribute("columnFinal", "" + ((Component) v.elementAt(i)).getParalleloAperto().getFinalColumn()); 
					
				corrente.appendChild(posMult);
					
				// Each subtree of the open parallel gets one wrapper filled by scorriDiagramma.
				Vector st= ((Component) v.elementAt(i)).getParalleloAperto().returnSubTree();
					
				for(int j=0; j<st.size(); j++){
						
						SubTree sub=((SubTree) st.elementAt(j));
						
						Element stEl=xmlDoc.createElement(ns+":subTreeParalleloAperto");
						
						// Subtree contents go through scorriDiagramma, so a macrofase inside a
						// branch is handled by that method's macrofase case, which calls back into
						// this one.
						scorriDiagramma(sub.returnInteroSubTree(),stEl);
						
						corrente.appendChild(stEl);
						
					}
					
				el.appendChild(corrente);
					
				}
				
	
		else if(((Component) v.elementAt(i)).getNome().equals("convergence")) {
				
				// Written exactly as in scorriDiagramma: before, after, a four-value
				// positionMultipleComplete and one wrapper per subtree.
				Element corrente =xmlDoc.createElement(ns+":convergence");
				corrente.setAttribute("before",((Component) v.elementAt(i)).getConvergence().getBeforeID());
				corrente.setAttribute("after",((Component) v.elementAt(i)).getConvergence().getAfterID());
				
				Element posMult=xmlDoc.createElement(ns + ":positionMultipleComplete");
						
				posMult.setAttribute("rowInitial", "" + ((Component) v.elementAt(i)).getConvergence().getRow()); 
				posMult.setAttribute("rowFinal", "" + ((Component) v.elementAt(i)).getConvergence().getRowFinal());
						
				posMult.setAttribute("columnInitial", "" + ((Component) v.elementAt(i)).getConvergence().getInitColumn()); 
				posMult.setAttribute("columnFinal", "" + ((Component) v.elementAt(i)).getConvergence().getFinalColumn()); 
				
				corrente.appendChild(posMult);
				
				// The subtrees of the convergence are walked in order, each into its own
				// subTreeConvergence wrapper.
				Vector st= ((Component) v.elementAt(i)).getConvergence().returnSubTree();
				
				for(int j=0; j<st.size(); j++){
					
					SubTree sub=((SubTree) st.elementAt(j));
					
					Element stEl=xmlDoc.createElement(ns+":subTreeConvergence");
					
					scorriDiagramma(sub.returnInteroSubTree(),stEl);
					
					corrente.appendChild(stEl);
					
				}
				
				el.appendChild(corrente);
				
				
			}
			
		else if(((Component) v.elementAt(i)).getNome().equals("parallelo")) 
			
			{
				// Complete parallel inside a macrofase: getRow becomes rowInitial and getRowFinal
				// becomes rowFinal.
				Element corrente =xmlDoc.createElement(ns+":parallelo");
				corrente.setAttribute("before",((Component) v.elementAt(i)).getParallelo().getBeforeID() );
				corrente.setAttribute("after",((Component) v.elementAt(i)).getParallelo().getAfterID());
				
				Element posMult=xmlDoc.createElement(ns + ":positionMultipleComplete");
				
				posMult.setAttribute("rowInitial", "" + ((Component) v.elementAt(i)).getParallelo().getRow()); 
				posMult.setAttribute("rowFinal", "" + ((Component) v.elementAt(i)).getParallelo().getRowFinal());
				
				posMult.setAttribute("columnInitial", "" + ((Component) v.elementAt(i)).getParallelo().getInitColumn()); 
				posMult.setAttribute("columnFinal", "" + ((Component) v.elementAt(i)).getParallelo().getFinalColumn()); 
				
				corrente.appendChild(posMult);
				
				Vector st= ((Component) v.elementAt(i)).getParallelo().returnSubTree();
				
				for(int j=0; j<st.size(); j++){
					
					SubTree sub=((SubTree) st.elementAt(j));
					
					Element stEl=xmlDoc.createElement(ns+":subTreeParallelo");
					
					// Branch contents are written through scorriDiagramma, not through this
					// method.
					scorriDiagramma(sub.returnInteroSubTree(),stEl);
					
					corrente.appendChild(stEl);
					
				}
				
				el.appendChild(corrente);
				
				
			}
			
	
		else if(((Component) v.elementAt(i)).getNome().equals("convergenzaAperta")) {
				
				// The name convergenzaAperta is again written as the element convergenceAperta.
				Element corrente =xmlDoc.createElement(ns+":convergenceAperta");
				corrente.setAttribute("before",((Component) v.elementAt(i)).getConvergenceAperta().getBeforeID ());
				corrente.setAttribute("after",((Component) v.elementAt(i)).getConvergenceAperta().getAfterID());
				
				Element posMult=xmlDoc.createElement(ns + ":positionMultiple");
						
				posMult.setAttribute("row", "" + ((Component) v.elementAt(i)).getConvergenceAperta().getRow() ); 
				posMult.setAttribute("columnInitial", "" + ((Component) v.elementAt(i)).getConvergenceAperta().getInitColumn()); 
				posMult.setAttribute("columnFinal", "" + ((Component) v.elementAt(i)).getConvergenceAperta().getFinalColumn()); 
				
				corrente.appendChild(posMult);
				
				Vector st= ((Component) v.elementAt(i)).getConvergenceAperta().returnSubTree();
				
				for(int j=0; j<st.size(); j++){
		
				SubTree sub=((SubTree) st.elementAt(j));
				
				Element stEl=xmlDoc.createElement(ns+":subTreeConvergenceAperta");
				
				scorriDiagramma(sub.returnInteroSubTree(),stEl);
				
				corrente.appendChild(stEl);
				
				}
				
				el.appendChild(corrente);
						
			}
		else if (((Component) v.elementAt(i)).getNome().equals("paralleloChiuso"))
		{	
			// Closed parallel: no subtrees, just the IDs and a single-row position.
			Element pcEl= xmlDoc.createElement(ns+":paralleloChiuso");	
				
			pcEl.setAttribute("before",((Component) v.elementAt(i)).getParalleloChiuso().getBeforeID());
			pcEl.setAttribute("after", ((Component) v.elementAt(i)).getParalleloChiuso().getAfterID());
				
			Element posMult=xmlDoc.createElement(ns + ":positionMultiple");
				
			posMult.setAttribute("row", "" + ((Component) v.elementAt(i)).getParalleloChiuso().getRow()); 
			posMult.setAttribute("columnInitial", "" + ((Component) v.elementAt(i)).getParalleloChiuso().getInitColumn()); 
			posMult.setAttribute("columnFinal", "" + ((Component) v.elementAt(i)).getParalleloChiuso().getFinalColumn()); 
				
			pcEl.appendChild(posMult);
				
			el.appendChild(pcEl);
			
		}	
		else if (((Component) v.elementAt(i)).getNome().equals("convergenzaChiusa"))
		{
			// Inside a macrofase this case writes the element name convergenzaChiusa, the same
			// spelling as the component name.
			Element ccEl=xmlDoc.createElement(ns+":convergenzaChiusa");
			
			
			ccEl.setAttribute("before",((Component) v.elementAt(i)).getConvergenceChiusa().getBeforeID() );
			ccEl.setAttribute("after", ((Component) v.elementAt(i)).getConvergenceChiusa().getAfterID());
				
			Element posMult=xmlDoc.createElement(ns + ":positionMultiple");
				
			posMult.setAttribute("row", "" + ((Component) v.elementAt(i)).getConvergenceChiusa().getRow()); 
			posMult.setAttribute("columnInitial", "" + ((Component) v.elementAt(i)).getConvergenceChiusa().getInitColumn()); 
			posMult.setAttribute("columnFinal", "" + ((Component) v.elementAt(i)).getConvergenceChiusa().getFinalColumn()); 
				
			ccEl.appendChild(posMult);
				
			el.appendChild(ccEl);
			
		}		
		else if(((Component) v.elementAt(i)).getNome().equals("macrofase"))
		{
			
			Element corrente =xmlDoc.createElement(ns+":macrofase");
			// A nested macrofase is written like a top-level one: position, then its body in TreeMacro.
			corrente.setAttribute("nameMacrofase",((Component) v.elementAt(i)).getMacrofase().getNomeMacro());
			Element positionMacro=xmlDoc.createElement(ns + ":position");
			positionMacro.setAttribute("row", "" + ((Component) v.elementAt(i)).getMacrofase().getRow() );
			positionMacro.setAttribute("column", "" + ((Component) v.elementAt(i)).getMacrofase().getColumn());
			corrente.appendChild(positionMacro);
			Element treeMacro=xmlDoc.createElement(ns + ":TreeMacro");
			// Recursion into this same method, so macrofasi may nest to any depth, each with its
			// own position and TreeMacro.
			scorriMacro_miriam(((Component) v.elementAt(i)).getMacrofase().getElement(),treeMacro);
			corrente.appendChild(treeMacro);
			el.appendChild(corrente);
			
		}	
		else if(((Component) v.elementAt(i)).getNome().equals("step"))
			
			{
				// Same four step kinds and element names as in scorriDiagramma; any other
				// getTipoFase value writes nothing.
				Step s =((Component) v.elementAt(i)).getStep();
				
				if (s.getTipoFase().equals("INIZIALE"))
				{					
					Element stepEl=xmlDoc.createElement(ns+":stepInitial"); // elemento step iniziale
					
					stepEl.setAttribute("nameStep", s.getNomeFase());
					
					// The label attribute appears only for a non-empty label.
					if (!s.getLabel().equals("")) stepEl.setAttribute("label",s.getLabel());
					
					Element positionEl=xmlDoc.createElement(ns + ":position");
					positionEl.setAttribute("row", "" + s.getRow() );
					positionEl.setAttribute("column", "" + s.getColumn());
					
					stepEl.appendChild(positionEl);
					
					for (int j=0; j<s.getAzioni().size(); j++)
					{
						
						// per ogni azione di quella fase
						
						Element actionEl=xmlDoc.createElement(ns+":action");
						
						// if't' necessario per la scrittura
						
						String typeAction=s.getAzioni().elementAt(j).getTypeAction();
						
						// A null action type is stored as the text NULL.
						if (typeAction==null) typeAction="NULL";
						
						actionEl.setAttribute("actionType", typeAction);
						
						actionEl.setAttribute("variable", s.getAzioni().elementAt(j).getVar());
						
						// metto l'elemento come figlio dello step
						
						stepEl.appendChild(actionEl);
						
					}
					
					
					el.appendChild(stepEl);
						
					
				}
				
				
				else if (s.getTipoFase().equals("NORMALE"))
				{
					
					// NORMALE steps become ae04:step.
					Element stepEl=xmlDoc.createElement(ns+":step");
					
					stepEl.setAttribute("nameStep", s.getNomeFase());
					
					if (!s.getLabel().equals("")) stepEl.setAttribute("label",s.getLabel());
					
					Element positionEl=xmlDoc.createElement(ns + ":position");
					positionEl.setAttribute("row", "" + s.getRow() );
					positionEl.setAttribute("column", "" + s.getColumn());
					
					stepEl.appendChild(positionEl);
					
					for (int j=0; j<s.getAzioni().size(); j++)
					{
						
						// per ogni azione di quella fase
						
						Element actionEl=xmlDoc.createElement(ns+":action");
						
						// if't' necessario per la scrittura
						
						String typeAction=s.getAzioni().elementAt(j).getTypeAction();
						
						// The NULL fallback again keeps actionType present on every action.
						if (typeAction==null) typeAction="NULL";
						
						actionEl.setAttribute("actionType", typeAction);
						
						actionEl.setAttribute("variable", s.getAzioni().elementAt(j).getVar());
						
						// metto l'elemento come figlio dello step
						
						stepEl.appendChild(actionEl);
						
					}
					
					
					el.appendChild(stepEl);
					
					
				}
				
				
				else if (s.getTipoFase().equals("MACROFASEFINALE"))
				{
					
					// MACROFASEFINALE becomes ae04:stepFinalMacro.
					Element stepEl=xmlDoc.createElement(ns+":stepFinalMacro"); // tipo step finale !
					
					stepEl.setAttribute("nameStep", s.getNomeFase());
					
					if (!s.getLabel().equals("")) stepEl.setAttribute("label",s.getLabel());
					
					Element positionEl=xmlDoc.createElement(ns + ":position");
					positionEl.setAttribute("row", "" + s.getRow() );
					positionEl.setAttribute("column", "" + s.getColumn());
					
					stepEl.appendChild(positionEl);
					
					for (int j=0; j<s.getAzioni().size(); j++)
					{
						
						// per ogni azione di quella fase
						
						Element actionEl=xmlDoc.createElement(ns+":action");
						
						// if't' necessario per la scrittura
						
						String typeAction=s.getAzioni().elementAt(j).getTypeAction();
						
						// Missing types are written as NULL.
						if (typeAction==null) typeAction="NULL";
						
						actionEl.setAttribute("actionType", typeAction);
						
						actionEl.setAttribute("variable", s.getAzioni().elementAt(j).getVar());
						
						// metto l'elemento come figlio dello step
						
						stepEl.appendChild(actionEl);
						
					}
					
					
					el.appendChild(stepEl);
					
					
				}
				
				
				else if (s.getTipoFase().equals("MACROFASEINIZIALE"))
				{
					
					// MACROFASEINIZIALE becomes ae04:stepInitialMacro.
					Element stepEl=xmlDoc.createElement(ns+":stepInitialMacro"); // elemento step iniziale per macrofase
					
					stepEl.setAttribute("nameStep", s.getNomeFase());
					
					if (!s.getLabel().equals("")) stepEl.setAttribute("label",s.getLabel());
					
					Element positionEl=xmlDoc.createElement(ns + ":position");
					positionEl.setAttribute("row", "" + s.getRow() );
					positionEl.setAttribute("column", "" + s.getColumn());
					
					stepEl.appendChild(positionEl);
					
					for (int j=0; j<s.getAzioni().size(); j++)
					{
						
						// per ogni azione di quella fase
						
						Element actionEl=xmlDoc.createElement(ns+":action");
						
						// if't' necessario per la scrittura
						
						String typeAction=s.getAzioni().elementAt(j).getTypeAction();
						
						// Null action types become NULL here as well.
						if (typeAction==null) typeAction="NULL";
						
						actionEl.setAttribute("actionType", typeAction);
						
						actionEl.setAttribute("variable", s.getAzioni().elementAt(j).getVar());
						
						// metto l'elemento come figlio dello step
						
						stepEl.appendChild(actionEl);
						
					}
					
					el.appendChild(stepEl);
					
					
				}
				
							
			}
		
		else if(((Component) v.elementAt(i)).getNome().equals("trans")) 
		{
			// Transitions inside a macrofase use the same layout: name, position, then an optional
			// condition.
			Transition t=((Component) v.elementAt(i)).getTrans();
			Element transEl=xmlDoc.createElement(ns+":trans"); // creo l'elemento transizione
						 
			transEl.setAttribute("nameTrans",t.getNomeTrans()); // setto gli attributi
							
			Element positionEl=xmlDoc.createElement(ns + ":position"); // una posizione
			
			// scrivo le posizioni
			
			positionEl.setAttribute("row", "" + t.getRow() );
			positionEl.setAttribute("column", "" + t.getColumn());
							
			transEl.appendChild(positionEl); // figlio di trans
			
			// se c'è una condizione la scrivo
			
			if (t.getCondition().length()!=0) // devo scrivere una condizione
			{
			// Added only when the condition string has at least one character.
			Element conditionEl=xmlDoc.createElement(ns+":condition");
			conditionEl.setAttribute("string", t.getCondition());
			transEl.appendChild(conditionEl);		 
			}
			
			// attacco la transizione
			
			el.appendChild(transEl);  
			
				
		}
		else if(((Component) v.elementAt(i)).getNome().equals("vertline")) 
		{	
			VertLine vert= ((Component) v.elementAt(i)).getVertLine();
	 
			// Row and column go straight on the vertline element, not into a position child.
			Element VertEl =xmlDoc.createElement(ns+":vertline");
			VertEl.setAttribute("row", "" + vert.getRow());
			VertEl.setAttribute("column", "" + vert.getColumn());
			el.appendChild(VertEl); 
		}
		else if(((Component) v.elementAt(i)).getNome().equals("jump")) 
		{	
			Jump j= ((Component) v.elementAt(i)).getJump();
		 
			// Jump name and target are copied as given, followed by a position child.
			Element jumpEl =xmlDoc.createElement(ns+":jump");
			jumpEl.setAttribute("nameJump", j.getNomeJump());
			jumpEl.setAttribute("jumpTo", j.getJumpTo());
			
			Element positionEl=xmlDoc.createElement(ns + ":position");
			positionEl.setAttribute("row", "" + j.getRow());
			positionEl.setAttribute("column", "" + j.getColumn());
			
			jumpEl.appendChild(positionEl);
			
			el.appendChild(jumpEl); 
		}
		
	
	}
  
}

}
