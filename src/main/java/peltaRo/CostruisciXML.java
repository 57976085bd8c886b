/*
 * Turns a grid of chart pieces into a list of Body sequences of validation Components. The
 * constructor fills a Tabella and scans it row by row; each unvisited cell starts a downward
 * column walk in esploraDown, which appends pieces to the current Body and, at divergences, fills
 * one SubTree per branch, moving sideways to the next branch via trovaPezzoSuccessivo. While
 * treeMacro is non-empty the walk fills nested Macrofase objects instead. Shared fields carry the
 * walk's state across these mutually recursive calls. returnDiagramma then links before and after
 * neighbours and merges fully closed divergences into Parallelo or Convergence components.
 */
package peltaRo;

import GUI.SFC.GraphicElement;

import converters.converterSFCtoLD.validation.Body;
import converters.converterSFCtoLD.validation.Component;
import converters.converterSFCtoLD.validation.Convergence;
import converters.converterSFCtoLD.validation.ConvergenceAperta;
import converters.converterSFCtoLD.validation.ConvergenceChiusa;
import converters.converterSFCtoLD.validation.Jump;
import converters.converterSFCtoLD.validation.Macrofase;
import converters.converterSFCtoLD.validation.Parallelo;
import converters.converterSFCtoLD.validation.ParalleloAperto;
import converters.converterSFCtoLD.validation.ParalleloChiuso;
import converters.converterSFCtoLD.validation.Step;
import converters.converterSFCtoLD.validation.SubTree;
import converters.converterSFCtoLD.validation.Transition;
import converters.converterSFCtoLD.validation.VertLine;

import java.util.Vector;

/**
 * The whole structure is built inside the constructor; callers only read it back through
 * returnDiagramma, which post-processes diagramma before handing it out.
 */
public class CostruisciXML {
    /**
     * Grid bounds: they size tabella_visitata and limit the row and column loops of every scan in
     * this class.
     */
    private int maxRiga, maxColonna;
    /**
     * Grid lookup filled from ge; getPezzo(row, column) gives the piece in a cell or null for an
     * empty cell, and an empty cell is what ends each downward walk.
     */
    private Tabella t;
    /**
     * The element vector given to the constructor; it is only used to fill t.
     */
    private Vector <GraphicElement> ge;
    /**
     * Stack of Macrofase objects under construction, innermost macro-step last. A nested one is
     * popped when its column ends (finMacro or the TAROCCO sentinel) and attached to the entry
     * beneath it.
     */
    private Vector macro = new Vector();//LO USO PER LA MACROFASE ......... E' UN VETTORE PERCHE' LAVORO CO I NESTED!!!!!
    /**
     * Sequence being assembled. At top level it also acts as a stack: when a divergence opens
     * inside another, the outer wrapper is appended here, and the closing logic later takes it
     * back with lastElement to receive the finished inner one.
     */
    private Body body = new Body();
    /**
     * In practice it holds the wrapper Component of the innermost open divergence. Each update
     * takes the wrapper out and appends a fresh Component around the same ParalleloAperto or
     * ConvergenceAperta object.
     */
    private Vector<Component> corrente = new Vector <Component>(); //QUESTO VETTORE CONTIENE L' ULTIMO ELEMENTO INSERITO IN BODY
    /**
     * Finished sequences in discovery order; a Body is appended whenever the scan finds no
     * divergence open while the Body holds at least one element.
     */
    private Vector<Body> diagramma = new Vector <Body>();
    /**
     * Scratch reference to the branch just created; every opener, branch marker and final-branch
     * marker overwrites it before giving it to a divergence.
     */
    private SubTree subTree;
    /**
     * Stack of open divergence pieces at top level. The top's type says where the walk is:
     * paralaperta, divaperta, paralopen or divopen mean a branch is being walked and another
     * follows to the right; closeparal or closediv mean the final branch has been entered.
     */
    private Vector <GraphicElement>tree = new Vector <GraphicElement> ();
    /**
     * Stack of macroPasso pieces being expanded; while it is non-empty esploraDown takes its macro
     * branch, writing into macro and correnteMacro instead of body and corrente.
     */
    private Vector <GraphicElement>treeMacro = new Vector <GraphicElement> ();
    /**
     * Holds the open divergence wrappers of the current macro-step, newest last, so the enclosing
     * divergence sits just before the last. Its entries are parked in the parent Macrofase's
     * corrente while a nested macro-step is expanded, and moved back afterwards.
     */
    Vector<Component> correnteMacro = new Vector<Component>(); //SERVE PER LA MACROFASE....
    /**
     * 1 marks a cell already consumed by a walk, including line and twoline connectors passed
     * over; 0 a cell still pending. The scan skips marked cells, and returnUpChiuso stops at the
     * first one.
     */
    private int [][] tabella_visitata;

    /**
     * Order matters: the table and visit matrix must exist before the scan, which leaves its
     * result in diagramma. Example: step, transition and step stacked in column 0 yield one Body
     * of three Components once the scan reaches cell (0,1) with nothing open.
     */
    public CostruisciXML (int riga,int colonna, Vector v){
        this.maxRiga = riga;
        this.maxColonna = colonna;
        this.ge=v;
        costruisciTabella(ge);
        esploraTabella(0,0);
    }

    /**
     * Creates a fresh Tabella of maxRiga x maxColonna, lets it place the elements of v, and
     * allocates the visit matrix with every cell unvisited.
     */
    private void costruisciTabella(Vector v){
        this.t = new Tabella(maxRiga, maxColonna);
        t.riempiTabella(v);
        tabella_visitata = new int [maxRiga][maxColonna];
        for (int i=0; i<maxRiga; i++){
            for (int j=0; j<maxColonna; j++)
              tabella_visitata[i][j] = 0;
        }
    }


    /**
     * Row-major scan from (m, n). Before looking at cell (i, j) it first resumes any divergence
     * still open in tree, so branch walks that returned early are continued from here; only then
     * can an unvisited piece start a new column walk. The inner loop restarts at column n on every
     * row; the constructor passes (0, 0).
     */
    private void esploraTabella (int m,int n){
        for (int i =m; i <this.maxRiga ;i++){
            for (int j =n; j <this.maxColonna ;j++){ //scorro tutta la tabella
                // A divergence is still open: the top marker decides whether to walk its next
                // branch or to fold a finished inner divergence into its parent.
                if (tree.size()>0) {
                    // The top is an opener or intermediate branch marker, so the next branch
                    // marker to the right on the same row is looked up and its column walked.
                    if (tree.lastElement().getType().equals("paralaperta") || tree.lastElement().getType().equals("paralopen")
                        || tree.lastElement().getType().equals("divaperta") || tree.lastElement().getType().equals("divopen") )
                       {
                           GraphicElement l = trovaPezzoSuccessivo (tree.lastElement());
                           if (l!=null){
                                // returnDown includes the marker itself, so esploraDown meets
                                // paralopen, divopen, closeparal or closediv first and updates
                                // tree before the branch's pieces arrive.
                                Vector alterSubTree = returnDown (l);
                                esploraDown(alterSubTree);
                           }
                       }
                       else if (tree.lastElement().getType().equals("closeparal") || tree.lastElement().getType().equals("closediv")){
                            // Outermost divergence: its wrapper becomes one element of body, and
                            // since nothing remains open the Body is complete and is filed in
                            // diagramma.
                            if (tree.size() == 1){
                                body.add(corrente.lastElement()); //ad body aggiungo una VOLTA l'ultimo esaminato presente in corrente
                                tree.removeAllElements();
                                corrente.removeAllElements();
                                if (body.size() !=0){
                                    diagramma.add(body);
                                    body = new Body();
                                }
                            }
                            else {
                                // Nested case: the inner marker is dropped, the enclosing
                                // divergence parked at the end of body is taken back, the finished
                                // inner wrapper is added to its last branch, and the enclosing
                                // wrapper becomes current again.
                                tree.remove(tree.lastElement());
                                Component last = body.lastElement();
                                // The last SubTree is removed and re-added around addComponent so
                                // it stays the last branch; this remove, add and rewrap pattern
                                // recurs throughout the class.
                                if (last.getNome().equals("paralleloAperto")){
                                    ParalleloAperto pa = last.getParalleloAperto();
                                    body.remove(last);
                                    SubTree s = pa.returnSubTree().lastElement();
                                    pa.removeSubTree(s);
                                    s.addComponent(corrente.lastElement());
                                    pa.addSubTree(s);
                                    Component add = new Component(8, "paralleloAperto");
                                    add.setParalleloAperto(pa);
                                    corrente.removeAllElements();
                                    corrente.add(add);
                                    // After folding, the enclosing divergence's own next branch to
                                    // the right is walked.
                                    GraphicElement l = trovaPezzoSuccessivo (tree.lastElement());
                                    if (l!=null){
                                        Vector alterSubTree = returnDown (l);
                                        esploraDown(alterSubTree);
                                    }
                                }
                                else if(last.getNome().equals("convergenzaAperta")){
                                    ConvergenceAperta ca = last.getConvergenceAperta();
                                    body.remove(last);
                                    SubTree s = ca.returnSubTree().lastElement();
                                    ca.removeSubTree(s);
                                    s.addComponent(corrente.lastElement());
                                    ca.addSubTree(s);
                                    Component add = new Component(6, "convergenzaAperta");
                                    add.setConvergenceAperta(ca);
                                    corrente.removeAllElements();
                                    corrente.add(add);
                                    GraphicElement l = trovaPezzoSuccessivo (tree.lastElement());
                                    if (l!=null){
                                        Vector alterSubTree = returnDown (l);
                                        esploraDown(alterSubTree);
                                    }
                                }
                            }
                        }
                }else {
                    // Nothing open: a non-empty Body is complete, so it is filed and a new one
                    // started, and corrente is cleared. Because this runs for every scanned cell,
                    // a Body ends as soon as the scan moves past the walk that filled it.
                    if (body.size()!=0){
                        diagramma.add(body);
                        body = new Body();
                    }
                corrente.removeAllElements();
                }
                // Only non-null, unvisited cells start a walk; pieces reached by earlier walks
                // were marked and are skipped.
                if (t.getPezzo (i,j)!=null && tabella_visitata[i][j] == 0){
                    Vector v = returnDown (t.getPezzo (i,j));
                    // returnDown always returns a Vector, possibly empty when the cell holds only
                    // a connector.
                    if (v!=null)
                        esploraDown(v);
                }
            }
        }
    }

    /**
     * Consumes a top-down list of pieces from one column. Each piece is placed by the current
     * state: straight into body when nothing is open, into the last branch of the innermost open
     * divergence, or into the current Macrofase when treeMacro is non-empty. Divergence pieces
     * push, replace or pop tree entries and may recurse sideways into the next branch or down into
     * a macro-step, so one call can walk a whole nested structure.
     */
    private void esploraDown(Vector v){
        // Local flag, false at each call. The macro branches set it on closeparal or closediv and
        // read it when a closing row follows later in the same list, to know the final branch was
        // just walked; the top-level branches set it too but decide from tree's top instead.
        boolean Ultimo = false;
        for (int i = 0; i< v.size();i++){
            GraphicElement g = (GraphicElement)v.elementAt(i);
            // Top-level mode: no macro-step is being expanded.
            if (treeMacro.size()==0){
                if (g.getType().equals("fase")){
                    // No divergence open, so the step goes straight into the Body.
                    if (tree.size()==0){
                        Component c = creaComponent(g);
                        body.add(c);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    }
                    else {
                        // Inside a divergence: corrente holds its wrapper, which is taken out,
                        // extended and put back. Example: a ParalleloAperto with branches [A] and
                        // [] receiving step S ends with branches [A] and [S].
                        Component temp = corrente.lastElement();
                        corrente.removeAllElements();
                        if (temp.getNome().equals("paralleloAperto")){
                            ParalleloAperto pa = temp.getParalleloAperto();
                            SubTree st = pa.returnSubTree().lastElement();
                            pa.removeSubTree(st);
                            Component c = creaComponent(g);
                            st.addComponent(c);
                            pa.addSubTree(st);
                            corrente.removeAllElements();
                            Component comp_pa = new Component(8, "paralleloAperto");
                            comp_pa.setParalleloAperto(pa);
                            corrente.add(comp_pa);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                        else if (temp.getNome().equals("convergenzaAperta")){
                            ConvergenceAperta ca = temp.getConvergenceAperta();
                            SubTree st = ca.returnSubTree().lastElement();
                            ca.removeSubTree(st);
                            Component c = creaComponent(g);
                            st.addComponent(c);
                            ca.addSubTree(st);
                            corrente.remove(temp);
                            Component comp_ca = new Component(6, "convergenzaAperta");
                            comp_ca.setConvergenceAperta(ca);
                            corrente.add(comp_ca);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                    }
                }
                else if (g.getType().equals("trans")){
                    if (tree.size()==0){
                        Component c = creaComponent(g);
                        body.add(c);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    }
                    else {
                        Component temp = corrente.lastElement();
                        corrente.removeAllElements();
                        if (temp.getNome().equals("paralleloAperto")){
                            ParalleloAperto pa = temp.getParalleloAperto();
                            SubTree st = pa.returnSubTree().lastElement();
                            pa.removeSubTree(st);
                            Component c = creaComponent(g);
                            st.addComponent(c);
                            pa.addSubTree(st);
                            corrente.removeAllElements();
                            Component comp_pa = new Component(8, "paralleloAperto");
                            comp_pa.setParalleloAperto(pa);
                            corrente.add(comp_pa);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                        else if (temp.getNome().equals("convergenzaAperta")){
                        ConvergenceAperta ca = temp.getConvergenceAperta();
                        SubTree st = ca.returnSubTree().lastElement();
                        ca.removeSubTree(st);
                        Component c = creaComponent(g);
                        st.addComponent(c);
                        ca.addSubTree(st);
                        corrente.remove(temp);
                        Component comp_ca = new Component(6, "convergenzaAperta");
                        comp_ca.setConvergenceAperta(ca);
                        corrente.add(comp_ca);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                    }
                }
                else if (g.getType().equals("jump")){
                    if (tree.size()==0){
                        Component c = creaComponent(g);
                        body.add(c);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    }
                    else {
                        Component temp = corrente.lastElement();
                        corrente.removeAllElements();
                        if (temp.getNome().equals("paralleloAperto")){
                            ParalleloAperto pa = temp.getParalleloAperto();
                            SubTree st = pa.returnSubTree().lastElement();
                            pa.removeSubTree(st);
                            Component c = creaComponent(g);
                            st.addComponent(c);
                            pa.addSubTree(st);
                            corrente.removeAllElements();
                            Component comp_pa = new Component(8, "paralleloAperto");
                            comp_pa.setParalleloAperto(pa);
                            corrente.add(comp_pa);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                        else if (temp.getNome().equals("convergenzaAperta")){
                        ConvergenceAperta ca = temp.getConvergenceAperta();
                        SubTree st = ca.returnSubTree().lastElement();
                        ca.removeSubTree(st);
                        Component c = creaComponent(g);
                        st.addComponent(c);
                        ca.addSubTree(st);
                        corrente.remove(temp);
                        Component comp_ca = new Component(6, "convergenzaAperta");
                        comp_ca.setConvergenceAperta(ca);
                        corrente.add(comp_ca);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                    }
                }
                else if (g.getType().equals("faseI")){
                    if (tree.size()==0){
                        Component c = creaComponent(g);
                        body.add(c);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    }
                    else {
                        Component temp = corrente.lastElement();
                        corrente.removeAllElements();
                        if (temp.getNome().equals("paralleloAperto")){
                            ParalleloAperto pa = temp.getParalleloAperto();
                            SubTree st = pa.returnSubTree().lastElement();
                            pa.removeSubTree(st);
                            Component c = creaComponent(g);
                            st.addComponent(c);
                            pa.addSubTree(st);
                            corrente.removeAllElements();
                            Component comp_pa = new Component(8, "paralleloAperto");
                            comp_pa.setParalleloAperto(pa);
                            corrente.add(comp_pa);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                        else if (temp.getNome().equals("convergenzaAperta")){
                        ConvergenceAperta ca = temp.getConvergenceAperta();
                        SubTree st = ca.returnSubTree().lastElement();
                        ca.removeSubTree(st);
                        Component c = creaComponent(g);
                        st.addComponent(c);
                        ca.addSubTree(st);
                        corrente.remove(temp);
                        Component comp_ca = new Component(6, "convergenzaAperta");
                        comp_ca.setConvergenceAperta(ca);
                        corrente.add(comp_ca);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                    }
                }
                else if (g.getType().equals("inizMacro")){
                    if (tree.size()==0){
                        Component c = creaComponent(g);
                        body.add(c);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    }
                    else {
                        Component temp = corrente.lastElement();
                        corrente.removeAllElements();
                        if (temp.getNome().equals("paralleloAperto")){
                            ParalleloAperto pa = temp.getParalleloAperto();
                            SubTree st = pa.returnSubTree().lastElement();
                            pa.removeSubTree(st);
                            Component c = creaComponent(g);
                            st.addComponent(c);
                            pa.addSubTree(st);
                            corrente.removeAllElements();
                            Component comp_pa = new Component(8, "paralleloAperto");
                            comp_pa.setParalleloAperto(pa);
                            corrente.add(comp_pa);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                        else if (temp.getNome().equals("convergenzaAperta")){
                            ConvergenceAperta ca = temp.getConvergenceAperta();
                            SubTree st = ca.returnSubTree().lastElement();
                            ca.removeSubTree(st);
                            Component c = creaComponent(g);
                            st.addComponent(c);
                            ca.addSubTree(st);
                            corrente.remove(temp);
                            Component comp_ca = new Component(6, "convergenzaAperta");
                            comp_ca.setConvergenceAperta(ca);
                            corrente.add(comp_ca);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                    }
                }
                else if (g.getType().equals("finMacro")){
                    if (tree.size()==0){
                        Component c = creaComponent(g);
                        body.add(c);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    }
                    else {
                        Component temp = corrente.lastElement();
                        corrente.removeAllElements();
                        if (temp.getNome().equals("paralleloAperto")){
                            ParalleloAperto pa = temp.getParalleloAperto();
                            SubTree st = pa.returnSubTree().lastElement();
                            pa.removeSubTree(st);
                            Component c = creaComponent(g);
                            st.addComponent(c);
                            pa.addSubTree(st);
                            corrente.removeAllElements();
                            Component comp_pa = new Component(8, "paralleloAperto");
                            comp_pa.setParalleloAperto(pa);
                            corrente.add(comp_pa);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                        else if (temp.getNome().equals("convergenzaAperta")){
                            ConvergenceAperta ca = temp.getConvergenceAperta();
                            SubTree st = ca.returnSubTree().lastElement();
                            ca.removeSubTree(st);
                            Component c = creaComponent(g);
                            st.addComponent(c);
                            ca.addSubTree(st);
                            corrente.remove(temp);
                            Component comp_ca = new Component(6, "convergenzaAperta");
                            comp_ca.setConvergenceAperta(ca);
                            corrente.add(comp_ca);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                    }
                }
                else if (g.getType().equals("macroPasso")){
                    // Pushing g switches esploraDown into macro mode for the recursive call below.
                    treeMacro.add(g);
                    Macrofase macroTemp = new Macrofase();
                    macroTemp.setColumn(g.getColumn());
                    macroTemp.setRow(g.getRow());
                    macroTemp.setNomeMacro("macrofase"+g.getID());
                    macro.add(macroTemp);
                    // The piece whose ID is the first number of g's macro range is located
                    // elsewhere in the grid; its column, down to finMacro or an empty cell, is the
                    // macro's content.
                    GraphicElement gg = trovaFaseInizialeMacro_IVANO (g);
                    Vector vv = trovaMacrofase_IVANO (gg);
                    // With content, the recursion fills macroTemp and the finMacro or TAROCCO
                    // handling empties treeMacro again; with none, treeMacro is cleared here so
                    // later pieces return to top-level placement.
                    if (vv.size() != 0)
                        esploraDown(vv);
                    else
                        treeMacro.removeAllElements();
                    // Wrapped with code 5 under the Macrofase's name, then placed like a step.
                    Component comp_macro = new Component(5, macroTemp.getNomeMacro());
                    comp_macro.setMacrofase(macroTemp);
                    if (tree.size() == 0){
                        body.add(comp_macro);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    }
                    else {
                        Component temp = corrente.lastElement();
                        corrente.removeAllElements();
                        if (temp.getNome().equals("paralleloAperto")){
                            ParalleloAperto pa = temp.getParalleloAperto();
                            SubTree st = pa.returnSubTree().lastElement();
                            pa.removeSubTree(st);
                            st.addComponent(comp_macro);
                            pa.addSubTree(st);
                            corrente.removeAllElements();
                            Component comp_pa = new Component(8, "paralleloAperto");
                            comp_pa.setParalleloAperto(pa);
                            corrente.add(comp_pa);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                        else if (temp.getNome().equals("convergenzaAperta")){
                        ConvergenceAperta ca = temp.getConvergenceAperta();
                        SubTree st = ca.returnSubTree().lastElement();
                        ca.removeSubTree(st);
                        st.addComponent(comp_macro);
                        ca.addSubTree(st);
                        corrente.remove(temp);
                        Component comp_ca = new Component(6, "convergenzaAperta");
                        comp_ca.setConvergenceAperta(ca);
                        corrente.add(comp_ca);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                    }
                }
                // This if starts a second chain instead of continuing the else-if chain above;
                // piece types are distinct, so a piece already handled above matches nothing
                // below.
                if (g.getType().equals("vertline")){
                    if (tree.size()==0){
                        Component c = creaComponent(g);
                        body.add(c);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    }
                    else {
                        Component temp = corrente.lastElement();
                        corrente.removeAllElements();
                        if (temp.getNome().equals("paralleloAperto")){
                            ParalleloAperto pa = temp.getParalleloAperto();
                            SubTree st = pa.returnSubTree().lastElement();
                            pa.removeSubTree(st);
                            Component c = creaComponent(g);
                            st.addComponent(c);
                            pa.addSubTree(st);
                            corrente.removeAllElements();
                            Component comp_pa = new Component(8, "paralleloAperto");
                            comp_pa.setParalleloAperto(pa);
                            corrente.add(comp_pa);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                        else if (temp.getNome().equals("convergenzaAperta")){
                        ConvergenceAperta ca = temp.getConvergenceAperta();
                        SubTree st = ca.returnSubTree().lastElement();
                        ca.removeSubTree(st);
                        Component c = creaComponent(g);
                        st.addComponent(c);
                        ca.addSubTree(st);
                        corrente.remove(temp);
                        Component comp_ca = new Component(6, "convergenzaAperta");
                        comp_ca.setConvergenceAperta(ca);
                        corrente.add(comp_ca);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                    }
                }
                else if (g.getType().equals("paralaperta")){
                    tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    ParalleloAperto pa = new ParalleloAperto();
                    pa.setRow(g.getRow());
                    pa.setInitColumn(g.getColumn());
                    subTree = new SubTree();
                    pa.addSubTree(subTree);
                    Component pa_comp = new Component(8, "paralleloAperto");
                    pa_comp.setParalleloAperto(pa);
                    // When another divergence is already open, its wrapper is parked at the end of
                    // body first; the closing logic later takes it back from there.
                    if (tree.size()==0){//devo ancora inserire l' elemento .....
                        corrente.add(pa_comp);
                    }
                    else {
                        body.add(corrente.lastElement());
                        corrente.removeAllElements();
                        corrente.add(pa_comp);
                    }
                    tree.add(g);
                }
                else if (g.getType().equals("divaperta")){
                    // Same for a divaperta opener, using ConvergenceAperta and code 6.
                    subTree = new SubTree();
                    tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    ConvergenceAperta ca = new ConvergenceAperta();
                    ca.setRow(g.getRow());
                    ca.setInitColumn(g.getColumn());
                    ca.addSubTree(subTree);
                    Component ca_comp = new Component(6, "convergenzaAperta");
                    ca_comp.setConvergenceAperta(ca);
                    if (tree.size()==0){
                        corrente.add(ca_comp);
                    }
                    else {
                        body.add(corrente.lastElement());
                        corrente.removeAllElements();
                        corrente.add(ca_comp);
                    }
                    tree.add(g);
                }
                else if (g.getType().equals("paralopen")){
                    // Next parallel branch marker: it replaces the tree top, so later sideways
                    // lookups start from its column, and a new empty branch is opened on the
                    // current divergence to receive the pieces below it.
                    subTree = new SubTree();
                    tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    Component c = corrente.lastElement();
                    tree.remove(tree.lastElement());
                    tree.add(g);
                    corrente.remove(c);
                    if (c.getNome().equals("paralleloAperto")){
                        ParalleloAperto pa = c.getParalleloAperto();
                        pa.addSubTree(subTree);
                        Component comp_pa = new Component(8, "paralleloAperto");
                        comp_pa.setParalleloAperto(pa);
                        corrente.add(comp_pa);
                    }
                    else if (c.getNome().equals("convergenzaAperta")){
                    }
                }
                else if (g.getType().equals("divopen")){
                    // Mirror for the next branch of a ConvergenceAperta.
                    subTree = new SubTree();
                    tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    Component c = corrente.lastElement();
                    tree.remove(tree.lastElement());
                    tree.add(g);
                    corrente.remove(c);
                    if (c.getNome().equals("convergenzaAperta")){
                        ConvergenceAperta ca = c.getConvergenceAperta();
                        ca.addSubTree(subTree);
                        Component comp_ca = new Component(6, "convergenzaAperta");
                        comp_ca.setConvergenceAperta(ca);
                        corrente.add(comp_ca);
                    }
                    else if (c.getNome().equals("paralleloAperto")){
                    }
                }
                else if (g.getType().equals("paralchiusa") || g.getType().equals("paralclose") || g.getType().equals("closeendparal")){
                    // Closing row piece of a parallel divergence; its column span is found by
                    // scanning its row left to paralchiusa and right to closeendparal.
                    tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    ParalleloChiuso pc = new ParalleloChiuso();
                    pc.setRow(g.getRow());
                    // Example: with paralchiusa at column 1 and closeendparal at column 4, a
                    // paralclose at column 3 gets init 1 and final 4.
                    pc.setInitColumn(trovaColonnaInizialePC(g));
                    pc.setFinalColumn(trovaColonnaFinalePC(g));
                    Component comp_pc = new Component(9, "paralleloChiuso");
                    comp_pc.setParalleloChiuso(pc);
                    // With nothing open the closing row is appended to body as it is;
                    // trovaPezzoParalleloChiuso then gathers the unvisited pieces above the next
                    // closing piece to the right, top-down, so that branch is walked too.
                    if (tree.size() == 0){
                        body.add(comp_pc);
                        Vector vv = trovaPezzoParalleloChiuso(g);
                        if (vv!=null)
                            esploraDown(vv);
                    }
                    else {
                        // Inside a divergence the closing piece ends the branch being filled, so
                        // it is stored as that branch's last element; creaParalleloConvergence
                        // later checks every branch for this trailing closing piece.
                        Component c = corrente.lastElement();
                        if (c.getNome().equals("paralleloAperto")){
                            ParalleloAperto pa = c.getParalleloAperto();
                            corrente.remove(c);
                            SubTree st = pa.returnSubTree().lastElement();
                            pa.removeSubTree(st);
                            st.addComponent(comp_pc);
                            pa.addSubTree(st);
                            Component add = new Component(8, "paralleloAperto");
                            add.setParalleloAperto(pa);
                            corrente.add(add);
                            // Single open divergence: if the final branch was entered (top is
                            // closeparal or closediv) the divergence is complete, moves into body
                            // and tree empties; otherwise the next branch to the right is walked.
                            if (tree.size()==1){
                                if (tree.lastElement().getType().equals("closeparal") || tree.lastElement().getType().equals("closediv"))  {
                                    body.add(add);
                                    corrente.removeElement(add);
                                    tree.remove(tree.lastElement());
                                    Ultimo = false;
                                }
                                else{
                                    GraphicElement l = trovaPezzoSuccessivo (tree.lastElement());
                                    if (l!=null){
                                        Vector alterSubTree = returnDown (l);
                                        esploraDown(alterSubTree);
                                    }
                                }
                            }
                            else{//size maggiore di 1
                                if (tree.lastElement().getType().equals("closeparal") || tree.lastElement().getType().equals("closediv"))  {
                                    Component last = body.lastElement();
                                    body.remove(last);
                                    if (last.getNome().equals("paralleloAperto")){
                                        ParalleloAperto pa_old = last.getParalleloAperto();
                                        SubTree s = last.getParalleloAperto().returnSubTree().lastElement();
                                        pa_old.removeSubTree(s);
                                        s.addComponent(corrente.lastElement());
                                        pa_old.addSubTree(s);
                                        corrente.removeAllElements();
                                        Component cc = new Component(8, "paralleloAperto");
                                        cc.setParalleloAperto(pa_old);
                                        corrente.add(cc);
                                        tree.remove(tree.lastElement());
                                        Ultimo=false;
                                    }
                                    else if(last.getNome().equals("convergenzaAperta")){
                                        ConvergenceAperta ca_old = last.getConvergenceAperta();
                                        SubTree s = last.getConvergenceAperta().returnSubTree().lastElement();
                                        ca_old.removeSubTree(s);
                                        s.addComponent(corrente.lastElement());
                                        ca_old.addSubTree(s);
                                        corrente.removeAllElements();
                                        Component comp_ca_old = new Component(6, "convergenzaAperta");
                                        comp_ca_old.setConvergenceAperta(ca_old);
                                        corrente.add(comp_ca_old);
                                        tree.remove(tree.lastElement());
                                        Ultimo=false;
                                    }
                                }
                                else{
                                    GraphicElement l = trovaPezzoSuccessivo (tree.lastElement());
                                    if (l!=null){
                                        Vector alterSubTree = returnDown (l);
                                        esploraDown(alterSubTree);
                                    }
                                }
                            }
                        }
                        else if (c.getNome().equals("convergenzaAperta")){
                            ConvergenceAperta ca = c.getConvergenceAperta();
                            corrente.remove(c);
                            SubTree st = ca.returnSubTree().lastElement();
                            ca.removeSubTree(st);
                            st.addComponent(comp_pc);
                            ca.addSubTree(st);
                            Component add = new Component(6, "convergenzaAperta");
                            add.setConvergenceAperta(ca);
                            corrente.add(add);
                            // Only one divergence open: completion goes straight to body, else the
                            // walk moves right.
                            if (tree.size()==1){
                                if (tree.lastElement().getType().equals("closeparal") || tree.lastElement().getType().equals("closediv"))  {
                                    body.add(add);
                                    corrente.removeElement(add);
                                    tree.remove(tree.lastElement());
                                    Ultimo = false;
                                }
                                else{
                                    GraphicElement l = trovaPezzoSuccessivo (tree.lastElement());
                                    if (l!=null){
                                        Vector alterSubTree = returnDown (l);
                                        esploraDown(alterSubTree);
                                    }
                                }
                            }
                            else{//size maggiore di 1
                                // More than one open: a completed inner divergence is folded into
                                // the wrapper parked at the end of body.
                                if (tree.lastElement().getType().equals("closeparal") || tree.lastElement().getType().equals("closediv"))  {
                                    Component last = body.lastElement();
                                    body.remove(last);
                                    if (last.getNome().equals("paralleloAperto")){
                                        ParalleloAperto pa_old = last.getParalleloAperto();
                                        SubTree s = last.getParalleloAperto().returnSubTree().lastElement();
                                        pa_old.removeSubTree(s);
                                        s.addComponent(corrente.lastElement());
                                        pa_old.addSubTree(s);
                                        corrente.removeAllElements();
                                        Component cc = new Component(8, "paralleloAperto");
                                        cc.setParalleloAperto(pa_old);
                                        corrente.add(cc);
                                        tree.remove(tree.lastElement());
                                        Ultimo=false;
                                    }
                                    else if(last.getNome().equals("convergenzaAperta")){
                                        ConvergenceAperta ca_old = last.getConvergenceAperta();
                                        SubTree s = last.getConvergenceAperta().returnSubTree().lastElement();
                                        ca_old.removeSubTree(s);
                                        s.addComponent(corrente.lastElement());
                                        ca_old.addSubTree(s);
                                        corrente.removeAllElements();
                                        Component comp_ca_old = new Component(6, "convergenzaAperta");
                                        comp_ca_old.setConvergenceAperta(ca_old);
                                        corrente.add(comp_ca_old);
                                        tree.remove(tree.lastElement());
                                        Ultimo=false;
                                    }
                                }
                                else{
                                    GraphicElement l = trovaPezzoSuccessivo (tree.lastElement());
                                    if (l!=null){
                                        Vector alterSubTree = returnDown (l);
                                        esploraDown(alterSubTree);
                                    }
                                }
                            }
                        }
                    }
                }
                else if (g.getType().equals("divchiusa") || g.getType().equals("divclose") || g.getType().equals("closeenddiv")){
                    // Closing row of a convergence: same structure as the parallel case, with a
                    // ConvergenceChiusa spanning divchiusa to closeenddiv.
                    tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    ConvergenceChiusa cclose = new ConvergenceChiusa();
                    cclose.setRow(g.getRow());
                    cclose.setInitColumn(trovaColonnaInizialeCC(g));
                    cclose.setFinalColumn(trovaColonnaFinaleCC(g));
                    Component comp_cclose = new Component (7, "convergenzaChiusa");
                    comp_cclose.setConvergenceChiuso(cclose);
                    if (tree.size() == 0){
                        body.add(comp_cclose);
                        Vector vv = trovaPezzoParalleloChiuso(g);
                        if (vv!=null)
                            esploraDown(vv);
                    }
                    else {
                        Component c = corrente.lastElement();
                        // Convergence closing row ending a branch of a ParalleloAperto; the
                        // completion and sideways rules match the parallel case above.
                        if (c.getNome().equals("paralleloAperto")){
                            ParalleloAperto pa = c.getParalleloAperto();
                            corrente.remove(c);
                            SubTree st = pa.returnSubTree().lastElement();
                            pa.removeSubTree(st);
                            st.addComponent(comp_cclose);
                            pa.addSubTree(st);
                            Component add = new Component(8, "paralleloAperto");
                            add.setParalleloAperto(pa);
                            corrente.add(add);
                            if (tree.size()==1){
                                if (tree.lastElement().getType().equals("closeparal") || tree.lastElement().getType().equals("closediv"))  {
                                    body.add(add);
                                    corrente.removeElement(add);
                                    tree.remove(tree.lastElement());
                                    Ultimo = false;
                                }
                                else{
                                    GraphicElement l = trovaPezzoSuccessivo (tree.lastElement());
                                    if (l!=null){
                                        Vector alterSubTree = returnDown (l);
                                        esploraDown(alterSubTree);
                                    }
                                }
                            }
                            else{//size maggiore di 1
                                if (tree.lastElement().getType().equals("closeparal") || tree.lastElement().getType().equals("closediv"))  {
                                    Component last = body.lastElement();
                                    body.remove(last);
                                    if (last.getNome().equals("paralleloAperto")){
                                        ParalleloAperto pa_old = last.getParalleloAperto();
                                        SubTree s = last.getParalleloAperto().returnSubTree().lastElement();
                                        pa_old.removeSubTree(s);
                                        s.addComponent(corrente.lastElement());
                                        pa_old.addSubTree(s);
                                        corrente.removeAllElements();
                                        Component cc = new Component(8, "paralleloAperto");
                                        cc.setParalleloAperto(pa_old);
                                        corrente.add(cc);
                                        tree.remove(tree.lastElement());
                                        Ultimo=false;
                                    }
                                    else if(last.getNome().equals("convergenzaAperta")){
                                        ConvergenceAperta ca_old = last.getConvergenceAperta();
                                        SubTree s = last.getConvergenceAperta().returnSubTree().lastElement();
                                        ca_old.removeSubTree(s);
                                        s.addComponent(corrente.lastElement());
                                        ca_old.addSubTree(s);
                                        corrente.removeAllElements();
                                        Component comp_ca_old = new Component(6, "convergenzaAperta");
                                        comp_ca_old.setConvergenceAperta(ca_old);
                                        corrente.add(comp_ca_old);
                                        tree.remove(tree.lastElement());
                                        Ultimo=false;
                                    }
                                }
                                else{
                                    GraphicElement l = trovaPezzoSuccessivo (tree.lastElement());
                                     if (l!=null){
                                        Vector alterSubTree = returnDown (l);
                                        esploraDown(alterSubTree);
                                     }
                                }
                            }
                        }
                        else if (c.getNome().equals("convergenzaAperta")){
                            ConvergenceAperta ca = c.getConvergenceAperta();
                            corrente.remove(c);
                            SubTree st = ca.returnSubTree().lastElement();
                            ca.removeSubTree(st);
                            st.addComponent(comp_cclose);
                            ca.addSubTree(st);
                            Component add = new Component(6, "convergenzaAperta");
                            add.setConvergenceAperta(ca);
                            corrente.add(add);
                            if (tree.size()==1){
                                if (tree.lastElement().getType().equals("closeparal") || tree.lastElement().getType().equals("closediv"))  {
                                    body.add(add);
                                    corrente.removeElement(add);
                                    tree.remove(tree.lastElement());
                                    Ultimo = false;
                                }
                                else{ //tree.lastElement() non è closeparal né closediv
                                    GraphicElement l = trovaPezzoSuccessivo (tree.lastElement());
                                    if (l!=null){
                                        Vector alterSubTree = returnDown (l);
                                        esploraDown(alterSubTree);
                                    }
                                }
                            }
                            else{//size maggiore di 1
                                if (tree.lastElement().getType().equals("closeparal") || tree.lastElement().getType().equals("closediv"))  {
                                    Component last = body.lastElement();
                                    body.remove(last);
                                    if (last.getNome().equals("paralleloAperto")){
                                        ParalleloAperto pa_old = last.getParalleloAperto();
                                        SubTree s = last.getParalleloAperto().returnSubTree().lastElement();
                                        pa_old.removeSubTree(s);
                                        s.addComponent(corrente.lastElement());
                                        pa_old.addSubTree(s);
                                        corrente.removeAllElements();
                                        Component cc = new Component(8, "paralleloAperto");
                                        cc.setParalleloAperto(pa_old);
                                        corrente.add(cc);
                                        tree.remove(tree.lastElement());
                                        Ultimo=false;
                                    }
                                    else if(last.getNome().equals("convergenzaAperta")){
                                        ConvergenceAperta ca_old = last.getConvergenceAperta();
                                        SubTree s = last.getConvergenceAperta().returnSubTree().lastElement();
                                        ca_old.removeSubTree(s);
                                        s.addComponent(corrente.lastElement());
                                        ca_old.addSubTree(s);
                                        corrente.removeAllElements();
                                        Component comp_ca_old = new Component(6, "convergenzaAperta");
                                        comp_ca_old.setConvergenceAperta(ca_old);
                                        corrente.add(comp_ca_old);
                                        tree.remove(tree.lastElement());
                                        Ultimo=false;
                                    }
                                }
                                else{
                                    GraphicElement l = trovaPezzoSuccessivo (tree.lastElement());
                                    if (l!=null){
                                        Vector alterSubTree = returnDown (l);
                                        esploraDown(alterSubTree);
                                    }
                                }
                            }
                        }
                    }
                }
                else if (g.getType().equals("closediv")){
                    // Final branch marker of a ConvergenceAperta: its column becomes the final
                    // column, the last branch is opened, and it replaces the tree top so the
                    // closing logic knows no branch follows.
                    tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    Ultimo = true;
                    subTree = new SubTree();
                    tree.remove(tree.lastElement());
                    tree.add(g);
                    tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    Component c = corrente.lastElement();
                    corrente.remove(c);
                    if (c.getNome().equals("convergenzaAperta")){
                        ConvergenceAperta ca = c.getConvergenceAperta();
                        ca.setFinalColumn(g.getColumn());
                        ca.addSubTree(subTree);
                        Component comp_ca = new Component(6, "convergenzaAperta");
                        comp_ca.setConvergenceAperta(ca);
                        corrente.add(comp_ca);
                        // A list holding only this marker means nothing lies below it in the
                        // column, so the divergence is complete at once: it moves to body and the
                        // marker is popped. Example: a closediv with an empty cell right under it.
                        if (v.size() == 1){
                            body.add(comp_ca);
                            corrente.removeElement(comp_ca);
                            tree.remove(tree.lastElement());
                            Ultimo = false;
                        }
                    }
                    else if (c.getNome().equals("paralleloAperto")){
                    }
                }
                else if (g.getType().equals("closeparal")){
                    // Mirror for the final branch marker of a ParalleloAperto.
                    tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    Ultimo = true;
                    subTree = new SubTree();
                    tree.remove(tree.lastElement());
                    tree.add(g);
                    tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    Component c = corrente.lastElement();
                    corrente.remove(c);
                    if (c.getNome().equals("paralleloAperto")){
                        ParalleloAperto pa = c.getParalleloAperto();
                        pa.setFinalColumn(g.getColumn());
                        pa.addSubTree(subTree);
                        Component comp_pa = new Component(8, "paralleloAperto");
                        comp_pa.setParalleloAperto(pa);
                        corrente.add(comp_pa);
                        if (v.size() == 1){
                            body.add(comp_pa);
                            corrente.removeElement(comp_pa);
                            tree.remove(tree.lastElement());
                            Ultimo = false;
                        }
                    }
                    else if (c.getNome().equals("convergenzaAperta")){
                    }
                }
            }
            else if (treeMacro.size() >0){
                // Macro mode: pieces go into the innermost Macrofase (last in macro) or into a
                // divergence open inside it; the Macrofase's own tree of open markers stands in
                // for tree, and correnteMacro for corrente.
                if (g.getType().equals("fase")){
                    Component c = creaComponent(g);
                    Macrofase macro_old = (Macrofase)macro.lastElement();
                    // No divergence open inside this macro-step: the piece is appended to its
                    // element list.
                    if (macro_old.getTree().size()==0){
                        macro_old.addElement(c);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    }
                    else {
                        // Inside a divergence: the ParalleloAperto case extends the last branch in
                        // place and leaves its wrapper in correnteMacro, while the
                        // ConvergenceAperta case swaps in a fresh wrapper.
                        Component temp = correnteMacro.lastElement();
                        if (temp.getNome().equals("paralleloAperto")){
                            ParalleloAperto pa = temp.getParalleloAperto();
                            SubTree st = pa.returnSubTree().lastElement();
                            pa.removeSubTree(st);
                            st.addComponent(c);
                            pa.addSubTree(st);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                        else if (temp.getNome().equals("convergenzaAperta")){
                            ConvergenceAperta ca = temp.getConvergenceAperta();
                            SubTree st = ca.returnSubTree().lastElement();
                            ca.removeSubTree(st);
                            st.addComponent(c);
                            ca.addSubTree(st);
                            correnteMacro.remove(temp);
                            Component comp_ca = new Component(6, "convergenzaAperta");
                            comp_ca.setConvergenceAperta(ca);
                            correnteMacro.add(comp_ca);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                    }
                }
                else if (g.getType().equals("trans")){
                    Component c = creaComponent(g);
                    Macrofase macro_old = (Macrofase)macro.lastElement();
                    if (macro_old.getTree().size()==0){
                        macro_old.addElement(c);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    }
                    else {
                        Component temp = correnteMacro.lastElement();
                        if (temp.getNome().equals("paralleloAperto")){
                            ParalleloAperto pa = temp.getParalleloAperto();
                            SubTree st = pa.returnSubTree().lastElement();
                            pa.removeSubTree(st);
                            st.addComponent(c);
                            pa.addSubTree(st);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                        else if (temp.getNome().equals("convergenzaAperta")){
                            ConvergenceAperta ca = temp.getConvergenceAperta();
                            SubTree st = ca.returnSubTree().lastElement();
                            ca.removeSubTree(st);
                            st.addComponent(c);
                            ca.addSubTree(st);
                            correnteMacro.remove(temp);
                            Component comp_ca = new Component(6, "convergenzaAperta");
                            comp_ca.setConvergenceAperta(ca);
                            correnteMacro.add(comp_ca);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                    }
                }
                else if (g.getType().equals("jump")){
                    Component c = creaComponent(g);
                    Macrofase macro_old = (Macrofase)macro.lastElement();
                    if (macro_old.getTree().size()==0){
                        macro_old.addElement(c);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    }
                    else {
                        Component temp = correnteMacro.lastElement();
                        if (temp.getNome().equals("paralleloAperto")){
                            ParalleloAperto pa = temp.getParalleloAperto();
                            SubTree st = pa.returnSubTree().lastElement();
                            pa.removeSubTree(st);
                            st.addComponent(c);
                            pa.addSubTree(st);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                        else if (temp.getNome().equals("convergenzaAperta")){
                            ConvergenceAperta ca = temp.getConvergenceAperta();
                            SubTree st = ca.returnSubTree().lastElement();
                            ca.removeSubTree(st);
                            st.addComponent(c);
                            ca.addSubTree(st);
                            correnteMacro.remove(temp);
                            Component comp_ca = new Component(6, "convergenzaAperta");
                            comp_ca.setConvergenceAperta(ca);
                            correnteMacro.add(comp_ca);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                    }
                }
                else if (g.getType().equals("faseI")){
                    Component c = creaComponent(g);
                    Macrofase macro_old = (Macrofase)macro.lastElement();
                    if (macro_old.getTree().size()==0){
                        macro_old.addElement(c);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    }
                    else {
                        Component temp = correnteMacro.lastElement();
                        if (temp.getNome().equals("paralleloAperto")){
                            ParalleloAperto pa = temp.getParalleloAperto();
                            SubTree st = pa.returnSubTree().lastElement();
                            pa.removeSubTree(st);
                            st.addComponent(c);
                            pa.addSubTree(st);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                        else if (temp.getNome().equals("convergenzaAperta")){
                            ConvergenceAperta ca = temp.getConvergenceAperta();
                            SubTree st = ca.returnSubTree().lastElement();
                            ca.removeSubTree(st);
                            st.addComponent(c);
                            ca.addSubTree(st);
                            correnteMacro.remove(temp);
                            Component comp_ca = new Component(6, "convergenzaAperta");
                            comp_ca.setConvergenceAperta(ca);
                            correnteMacro.add(comp_ca);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                    }
                }
                else if (g.getType().equals("inizMacro")){
                    Component c = creaComponent(g);
                    Macrofase macro_old = (Macrofase)macro.lastElement();
                    if (macro_old.getTree().size()==0){
                        macro_old.addElement(c);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    }
                    else {
                        Component temp = correnteMacro.lastElement();
                        correnteMacro.remove(temp);
                        if (temp.getNome().equals("paralleloAperto")){
                            ParalleloAperto pa = temp.getParalleloAperto();
                            SubTree st = pa.returnSubTree().lastElement();
                            pa.removeSubTree(st);
                            st.addComponent(c);
                            pa.addSubTree(st);
                            // This remove targets the top-level corrente, not correnteMacro.
                            corrente.remove(temp);
                            Component comp_pa = new Component(8, "paralleloAperto");
                            comp_pa.setParalleloAperto(pa);
                            correnteMacro.add(comp_pa);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                        else if (temp.getNome().equals("convergenzaAperta")){
                            ConvergenceAperta ca = temp.getConvergenceAperta();
                            SubTree st = ca.returnSubTree().lastElement();
                            ca.removeSubTree(st);
                            st.addComponent(c);
                            ca.addSubTree(st);
                            corrente.remove(temp);
                            Component comp_ca = new Component(6, "convergenzaAperta");
                            comp_ca.setConvergenceAperta(ca);
                            correnteMacro.add(comp_ca);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                    }
                }
                else if (g.getType().equals("finMacro")){
                    Component c = creaComponent(g);
                    Macrofase macro_old = (Macrofase)macro.lastElement();
                    if (macro_old.getTree().size()==0){
                        macro_old.addElement(c);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    }
                    else {
                        Component temp = correnteMacro.lastElement();
                        correnteMacro.remove(temp);
                        if (temp.getNome().equals("paralleloAperto")){
                            ParalleloAperto pa = temp.getParalleloAperto();
                            SubTree st = pa.returnSubTree().lastElement();
                            pa.removeSubTree(st);
                            st.addComponent(c);
                            pa.addSubTree(st);
                            corrente.remove(temp);
                            Component comp_pa = new Component(8, "paralleloAperto");
                            comp_pa.setParalleloAperto(pa);
                            correnteMacro.add(comp_pa);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                        else if (temp.getNome().equals("convergenzaAperta")){
                            ConvergenceAperta ca = temp.getConvergenceAperta();
                            SubTree st = ca.returnSubTree().lastElement();
                            ca.removeSubTree(st);
                            st.addComponent(c);
                            ca.addSubTree(st);
                            corrente.remove(temp);
                            Component comp_ca = new Component(6, "convergenzaAperta");
                            comp_ca.setConvergenceAperta(ca);
                            correnteMacro.add(comp_ca);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                    }
                    // Outermost macro-step: emptying treeMacro returns to top-level mode, and the
                    // macroPasso branch that started the expansion then wraps and places the
                    // Macrofase.
                    if (treeMacro.size()==1)
                        treeMacro.removeAllElements();
                    else {
                        // Nested macro-step: its Macrofase is popped, wrapped with code 5 under
                        // the name parallelo, and attached to the parent, now last in macro.
                        Macrofase m = (Macrofase)macro.lastElement();
                        Component comp_m = new Component(5, "parallelo");
                        comp_m.setMacrofase(m);
                        macro.remove(macro.lastElement());
                        // Parent with no open divergence: the nested one is appended to its
                        // elements; removing and re-adding the same object leaves it last in
                        // macro.
                        if (((Macrofase)macro.lastElement()).getTree().size()==0){
                            Macrofase m_new = (Macrofase)macro.lastElement();
                            m_new.addElement(comp_m);
                            macro.remove(macro.lastElement());
                            macro.add(m_new);
                        }
                        else{
                            // Parent with an open divergence: its correnteMacro was parked in the
                            // parent's corrente when the nested macro-step began. The nested
                            // Macrofase goes into the last branch of the last parked wrapper, and
                            // the parked entries are copied back into correnteMacro and cleared.
                            Macrofase ultima = (Macrofase)macro.lastElement();
                            // This local shadows the field corrente; it is the parent's parked
                            // list.
                            Vector corrente = ultima.getCorrente();
                            Component ult = (Component)corrente.lastElement();
                            if (ult.getNome().equals("paralleloAperto")){
                                ParalleloAperto pa = ult.getParalleloAperto();
                                SubTree st = pa.returnSubTree().lastElement();
                                pa.removeSubTree(st);
                                st.addComponent(comp_m);
                                pa.addSubTree(st);
                                if (((Macrofase)macro.lastElement()).getCorrente().size()>0){
                                    for (int j=0; j<((Macrofase)macro.lastElement()).getCorrente().size(); j++){
                                        correnteMacro.add(((Macrofase)macro.lastElement()).getCorrente().elementAt(j));
                                    }
                                    ((Macrofase)macro.lastElement()).getCorrente().removeAllElements();
                                }
                            }
                            else if (ult.getNome().equals("convergenzaAperta")){
                            ConvergenceAperta ca = ult.getConvergenceAperta();
                            SubTree st = ca.returnSubTree().lastElement();
                            ca.removeSubTree(st);
                            st.addComponent(comp_m);
                            ca.addSubTree(st);
                            if (((Macrofase)macro.lastElement()).getCorrente().size()>0){
                                for (int j=0; j<((Macrofase)macro.lastElement()).getCorrente().size(); j++){
                                    correnteMacro.add(((Macrofase)macro.lastElement()).getCorrente().elementAt(j));
                                }
                                ((Macrofase)macro.lastElement()).getCorrente().removeAllElements();
                            }
                            }
                        }
                        // Leaves the nested level; the parent macro-step's expansion continues in
                        // the caller.
                        treeMacro.remove(treeMacro.lastElement());
                    }
                }
                else if (g.getType().equals("macroPasso")){
                    treeMacro.add(g);
                    tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    Macrofase macroTemp = new Macrofase();
                    macroTemp.setColumn(g.getColumn());
                    macroTemp.setRow(g.getRow());
                    macroTemp.setNomeMacro("macrofase"+g.getID());
                    // The first Macrofase pushed needs no parking.
                    if (macro.size()==0)
                        macro.add(macroTemp);
                    else {
                        Macrofase old = (Macrofase)macro.lastElement();
                        // Parked entries keep their order; correnteMacro is then emptied for the
                        // nested expansion.
                        if (correnteMacro.size()>0){
                            for (int ii=0; ii<correnteMacro.size(); ii++)
                                old.addElementToCorrente(correnteMacro.elementAt(ii));
                            correnteMacro.removeAllElements();
                        }
                        macro.add(macroTemp);
                    }
                    // The nested content is located the same way as at top level.
                    GraphicElement gg = trovaFaseInizialeMacro_IVANO (g);
                    Vector vv = trovaMacrofase_IVANO (gg);
                    // With content, the recursive walk ends on finMacro or TAROCCO, which attaches
                    // the nested Macrofase to its parent.
                    if (vv.size()!=0)
                        esploraDown(vv);
                    else{
                        // Empty nested macro-step: it is attached to its parent straight away,
                        // wrapped with code 5.
                        Macrofase ins = (Macrofase)macro.lastElement();
                        Component comp_ins = new Component(5, "parallelo");
                        comp_ins.setMacrofase(ins);
                        // The lookup at size-2 needs an entry beneath the new one; there is one
                        // whenever this runs after an outer macroPasso pushed its Macrofase.
                        if (((Macrofase)macro.elementAt(macro.size()-2)).getTree().size() == 0){
                            macro.remove(macro.size()-1);
                            ((Macrofase)macro.lastElement()).addElement(comp_ins);
                            treeMacro.remove(treeMacro.lastElement());
                        }
                        else{
                           // Parent with an open divergence: the nested Macrofase goes into the
                           // last branch of the last parked wrapper, which is rewrapped in place
                           // in the parked list.
                           macro.remove(macro.size()-1);
                           Vector old = ((Macrofase)macro.lastElement()).getCorrente();
                           if (((Component)old.lastElement()).getNome().equals("paralleloAperto")){
                                ParalleloAperto pa = ((Component)old.lastElement()).getParalleloAperto();
                                SubTree st = pa.returnSubTree().lastElement();
                                pa.removeSubTree(st);
                                st.addComponent(comp_ins);
                                pa.addSubTree(st);
                                old.remove((Component)old.lastElement());
                                Component comp_pa = new Component(8, "paralleloAperto");
                                comp_pa.setParalleloAperto(pa);
                                old.addElement(comp_pa);
                            }
                            else if (((Component)old.lastElement()).getNome().equals("convergenzaAperta")){
                            ConvergenceAperta ca =  ((Component)old.lastElement()).getConvergenceAperta();
                            SubTree st = ca.returnSubTree().lastElement();
                            ca.removeSubTree(st);
                            st.addComponent(comp_ins);
                            ca.addSubTree(st);
                            old.remove((Component)old.lastElement());
                            Component comp_ca = new Component(6, "convergenzaAperta");
                            comp_ca.setConvergenceAperta(ca);
                            old.addElement(comp_ca);
                            }
                            // addAll copies the parked entries back, then the parked list is
                            // emptied, so the wrappers live only in correnteMacro again.
                            correnteMacro.addAll(old);
                            old.removeAllElements();
                            treeMacro.remove(treeMacro.lastElement());
                       }
                    }
                    int size_macro = macro.size();
                }
                else if (g.getType().equals("vertline")){
                    // Vertical line inside a macro-step, same rules as a step.
                    Component c = creaComponent(g);
                    Macrofase macro_old = (Macrofase)macro.lastElement();
                    if (macro_old.getTree().size()==0){
                        macro_old.addElement(c);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    }
                    else {
                        Component temp = correnteMacro.lastElement();
                        if (temp.getNome().equals("paralleloAperto")){
                            ParalleloAperto pa = temp.getParalleloAperto();
                            SubTree st = pa.returnSubTree().lastElement();
                            pa.removeSubTree(st);
                            st.addComponent(c);
                            pa.addSubTree(st);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                        else if (temp.getNome().equals("convergenzaAperta")){
                        ConvergenceAperta ca = temp.getConvergenceAperta();
                        SubTree st = ca.returnSubTree().lastElement();
                        ca.removeSubTree(st);
                        st.addComponent(c);
                        ca.addSubTree(st);
                        correnteMacro.remove(temp);
                        Component comp_ca = new Component(6, "convergenzaAperta");
                        comp_ca.setConvergenceAperta(ca);
                        correnteMacro.add(comp_ca);
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        }
                    }
                }
                else if(g.getType().equals("TAROCCO")){ //elemento fittizio che chiude la colonna della macrofase
                    if (treeMacro.size()==1)
                        treeMacro.removeAllElements();
                    else {
                        Macrofase m = (Macrofase)macro.lastElement();
                        Component comp_m = new Component(5, "parallelo");
                        comp_m.setMacrofase(m);
                        macro.remove(macro.lastElement());
                        Macrofase m_new = (Macrofase)macro.lastElement();
                        m_new.addElement(comp_m);
                        macro.remove(macro.lastElement());
                        macro.add(m_new);
                        treeMacro.remove(treeMacro.lastElement());
                    }
                }
                else if (g.getType().equals("paralaperta")){
                    ((Macrofase)macro.lastElement()).addElementToTree(g);
                    // Divergence opener inside a macro-step: its piece is pushed on the
                    // Macrofase's tree and its wrapper appended to correnteMacro, so nested
                    // openers stack up there instead of being parked in body.
                    tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    ParalleloAperto pa = new ParalleloAperto();
                    pa.setRow(g.getRow());
                    pa.setInitColumn(g.getColumn());
                    subTree = new SubTree();
                    pa.addSubTree(subTree);
                    Component pa_comp = new Component(8, "paralleloAperto");
                    pa_comp.setParalleloAperto(pa);
                    correnteMacro.add(pa_comp);
                }
                else if (g.getType().equals("divaperta")){
                    ((Macrofase)macro.lastElement()).addElementToTree(g);
                    // Same for a ConvergenceAperta opener inside a macro-step.
                    tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    ConvergenceAperta ca = new ConvergenceAperta();
                    ca.setRow(g.getRow());
                    ca.setInitColumn(g.getColumn());
                    subTree = new SubTree();
                    ca.addSubTree(subTree);
                    Component ca_comp = new Component(6, "convergenzaAperta");
                    ca_comp.setConvergenceAperta(ca);
                    correnteMacro.add(ca_comp);
                }
                else if (g.getType().equals("paralopen")){
                    ((Macrofase)macro.lastElement()).getTree().remove(((Macrofase)macro.lastElement()).getTree().lastElement());
                    ((Macrofase)macro.lastElement()).addElementToTree(g);
                    // Next branch marker inside a macro-step: it has just replaced the macro
                    // tree's top, and a new branch is opened on the current wrapper, for either
                    // divergence kind.
                    tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    subTree = new SubTree();
                    Component temp = correnteMacro.lastElement();
                    if (temp.getNome().equals("paralleloAperto")){
                        ParalleloAperto pa = temp.getParalleloAperto();
                        correnteMacro.remove(correnteMacro.lastElement());
                        pa.addSubTree(subTree);
                        Component comp_pa = new Component(8, "paralleloAperto");
                        comp_pa.setParalleloAperto(pa);
                        correnteMacro.add(comp_pa);
                    }
                    else if (temp.getNome().equals("convergenzaAperta")){
                        ConvergenceAperta ca = temp.getConvergenceAperta();
                        correnteMacro.remove(correnteMacro.lastElement());
                        ca.addSubTree(subTree);
                        Component comp_ca = new Component(6, "convergenzaAperta");
                        comp_ca.setConvergenceAperta(ca);
                        correnteMacro.add(comp_ca);
                    }
                }
                else if (g.getType().equals("divopen")){
                   ((Macrofase)macro.lastElement()).getTree().remove(((Macrofase)macro.lastElement()).getTree().lastElement());
                    ((Macrofase)macro.lastElement()).addElementToTree(g);
                    // Mirror for divopen; the branch is added to whichever kind the current
                    // wrapper holds.
                    tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    subTree = new SubTree();
                    Component temp = correnteMacro.lastElement();
                    if (temp.getNome().equals("paralleloAperto")){
                        ParalleloAperto pa = temp.getParalleloAperto();
                        correnteMacro.remove(correnteMacro.lastElement());
                        pa.addSubTree(subTree);
                        Component comp_pa = new Component(8, "paralleloAperto");
                        comp_pa.setParalleloAperto(pa);
                        correnteMacro.add(comp_pa);
                    }
                    else if (temp.getNome().equals("convergenzaAperta")){
                        ConvergenceAperta ca = temp.getConvergenceAperta();
                        correnteMacro.remove(correnteMacro.lastElement());
                        ca.addSubTree(subTree);
                        Component comp_ca = new Component(6, "convergenzaAperta");
                        comp_ca.setConvergenceAperta(ca);
                        correnteMacro.add(comp_ca);
                    }
                }
                else if (!g.getType().equals("paralchiusa") && !g.getType().equals("paralclose") && !g.getType().equals("closeendparal")){
                    if (!g.getType().equals("divchiusa") && !g.getType().equals("divclose") && !g.getType().equals("closeenddiv")){
                        // Final parallel branch marker in a macro-step: opens the last branch,
                        // sets the final column on a ParalleloAperto, and sets Ultimo so a closing
                        // row later in this same list is taken as ending the divergence.
                        if (g.getType().equals("closeparal")){
                            ((Macrofase)macro.lastElement()).getTree().remove(((Macrofase)macro.lastElement()).getTree().lastElement());
                            ((Macrofase)macro.lastElement()).addElementToTree(g);
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                            subTree = new SubTree();
                            Component temp = correnteMacro.lastElement();
                            if (temp.getNome().equals("paralleloAperto")){
                                ParalleloAperto pa = temp.getParalleloAperto();
                                pa.setFinalColumn(g.getColumn());
                                correnteMacro.remove(correnteMacro.lastElement());
                                pa.addSubTree(subTree);
                                Component comp_pa = new Component(8, "paralleloAperto");
                                comp_pa.setParalleloAperto(pa);
                                correnteMacro.add(comp_pa);
                            }
                            else if (temp.getNome().equals("convergenzaAperta")){
                                ConvergenceAperta ca = temp.getConvergenceAperta();
                                correnteMacro.remove(correnteMacro.lastElement());
                                ca.addSubTree(subTree);
                                Component comp_ca = new Component(6, "convergenzaAperta");
                                comp_ca.setConvergenceAperta(ca);
                                correnteMacro.add(comp_ca);
                            }
                            Ultimo=true;
                        }
                        else if (g.getType().equals("closediv")){
                            ((Macrofase)macro.lastElement()).getTree().remove(((Macrofase)macro.lastElement()).getTree().lastElement());
                            ((Macrofase)macro.lastElement()).addElementToTree(g);
                            // Mirror for closediv; here the final column is set on a
                            // ConvergenceAperta.
                            tabella_visitata[g.getRow()][g.getColumn()] = 1;
                            subTree = new SubTree();
                            Component temp = correnteMacro.lastElement();
                            if (temp.getNome().equals("paralleloAperto")){
                                ParalleloAperto pa = temp.getParalleloAperto();
                                correnteMacro.remove(correnteMacro.lastElement());
                                pa.addSubTree(subTree);
                                Component comp_pa = new Component(8, "paralleloAperto");
                                comp_pa.setParalleloAperto(pa);
                                correnteMacro.add(comp_pa);
                            }
                            else if (temp.getNome().equals("convergenzaAperta")){
                                ConvergenceAperta ca = temp.getConvergenceAperta();
                                correnteMacro.remove(correnteMacro.lastElement());
                                ca.setFinalColumn(g.getColumn());
                                ca.addSubTree(subTree);
                                Component comp_ca = new Component(6, "convergenzaAperta");
                                comp_ca.setConvergenceAperta(ca);
                                correnteMacro.add(comp_ca);
                            }
                            Ultimo=true;
                        }
                    }
                    else {
                        // Convergence closing row inside a macro-step.
                        tabella_visitata[g.getRow()][g.getColumn()] = 1;
                        ConvergenceChiusa cc = new ConvergenceChiusa();
                        cc.setRow(g.getRow());
                        cc.setInitColumn(trovaColonnaInizialeCC(g));
                        cc.setFinalColumn(trovaColonnaFinaleCC(g));
                        Component comp_cc = new Component(7, "convergenzaChiusa");
                        comp_cc.setConvergenceChiuso(cc);
                        // No divergence open in the macro-step: the closing row is appended to the
                        // Macrofase's elements, and the branch ending at the next closing piece to
                        // the right is walked.
                        if (((Macrofase)macro.lastElement()).getTree().size()==0){
                            Macrofase temp = (Macrofase)macro.lastElement();
                            macro.remove(macro.lastElement());
                            temp.addElement(comp_cc);
                            Component comp_temp = new Component(5, "parallelo");
                            comp_temp.setMacrofase(temp);
                            macro.add(temp);
                            Vector vv = trovaPezzoParalleloChiuso(g);
                            if (vv!=null)
                                esploraDown(vv);
                        }
                        else {
                            // Otherwise it ends the branch being filled in the innermost wrapper.
                            Component c = correnteMacro.lastElement();
                            if (c.getNome().equals("paralleloAperto")){
                                ParalleloAperto pa = c.getParalleloAperto();
                                correnteMacro.remove(c);
                                SubTree st = pa.returnSubTree().lastElement();
                                pa.removeSubTree(st);
                                st.addComponent(comp_cc);
                                pa.addSubTree(st);
                                Component add = new Component(8, "paralleloAperto");
                                add.setParalleloAperto(pa);
                                correnteMacro.add(add);
                                // One divergence open in the macro-step. If Ultimo shows the final
                                // branch was walked, the divergence moves to the Macrofase's
                                // elements, its marker is popped, and the last entry of the
                                // Macrofase's parked list, if any, is appended to correnteMacro
                                // while the list keeps it; otherwise the next branch to the right
                                // is walked.
                                if (((Macrofase)macro.lastElement()).getTree().size()==1){
                                    if (Ultimo){
                                        ((Macrofase)macro.lastElement()).addElement(add);
                                        correnteMacro.removeElement(add);
                                        ((Macrofase)macro.lastElement()).getTree().remove(((Macrofase)macro.lastElement()).getTree().lastElement());
                                        if (((Macrofase)macro.lastElement()).getCorrente().size()>0)
                                            correnteMacro.add(((Macrofase)macro.lastElement()).getCorrente().lastElement());
                                        Ultimo = false;
                                    }
                                    else{
                                        GraphicElement l = trovaPezzoSuccessivo (((Macrofase)macro.lastElement()).getTree().lastElement());
                                        if (l!=null){
                                            Vector alterSubTree = returnDown (l);
                                            esploraDown(alterSubTree);
                                        }
                                    }
                                }
                                else{//size maggiore di 1
                                    if (Ultimo){
                                        Component last_old = correnteMacro.lastElement();
                                        correnteMacro.remove(last_old);
                                        Component last = correnteMacro.lastElement();
                                        if (last.getNome().equals("paralleloAperto")){
                                            ParalleloAperto pa2 = last.getParalleloAperto();
                                            SubTree s = last.getParalleloAperto().returnSubTree().lastElement();
                                            pa2.removeSubTree(s);
                                            s.addComponent(last_old);
                                            pa2.addSubTree(s);
                                            Component c2 = new Component (8, "paralleloAperto");
                                            c2.setParalleloAperto(pa2);
                                            ((Macrofase)macro.lastElement()).getTree().remove(((Macrofase)macro.lastElement()).getTree().lastElement());
                                            Ultimo = false;
                                        }
                                        else if (last.getNome().equals("convergenzaAperta")){
                                            ConvergenceAperta ca2 = last.getConvergenceAperta();
                                            SubTree s = last.getConvergenceAperta().returnSubTree().lastElement();
                                            ca2.removeSubTree(s);
                                            s.addComponent(last_old);
                                            ca2.addSubTree(s);
                                            Component c2 = new Component (6, "convergenzaAperta");
                                            c2.setConvergenceAperta(ca2);
                                            ((Macrofase)macro.lastElement()).getTree().remove(((Macrofase)macro.lastElement()).getTree().lastElement());
                                            Ultimo = false;
                                        }
                                    }
                                    else{
                                        GraphicElement l = trovaPezzoSuccessivo (((Macrofase)macro.lastElement()).getTree().lastElement());
                                        if (l!=null){
                                            Vector alterSubTree = returnDown (l);
                                            esploraDown(alterSubTree);
                                        }
                                    }
                                }
                            }
                            else if (c.getNome().equals("convergenzaAperta")){
                                // Same handling when the innermost wrapper is a ConvergenceAperta.
                                ConvergenceAperta ca = c.getConvergenceAperta();
                                correnteMacro.remove(c);
                                SubTree st = ca.returnSubTree().lastElement();
                                ca.removeSubTree(st);
                                st.addComponent(comp_cc);
                                ca.addSubTree(st);
                                Component add = new Component(6, "convergenzaAperta");
                                add.setConvergenceAperta(ca);
                                correnteMacro.add(add);
                                // Single open divergence: with Ultimo set it is moved into the
                                // Macrofase's elements.
                                if (((Macrofase)macro.lastElement()).getTree().size()==1){
                                    if (Ultimo){
                                        ((Macrofase)macro.lastElement()).addElement(add);
                                        correnteMacro.removeElement(add);
                                        ((Macrofase)macro.lastElement()).getTree().remove(((Macrofase)macro.lastElement()).getTree().lastElement());
                                        if (((Macrofase)macro.lastElement()).getCorrente().size()>0)
                                            correnteMacro.add(((Macrofase)macro.lastElement()).getCorrente().lastElement());
                                        Ultimo = false;
                                    }
                                    else{
                                        GraphicElement l = trovaPezzoSuccessivo (((Macrofase)macro.lastElement()).getTree().lastElement());
                                        if (l!=null){
                                            Vector alterSubTree = returnDown (l);
                                            esploraDown(alterSubTree);
                                        }
                                    }
                                }
                                else{//size maggiore di 1
                                    // Nested: with Ultimo set the inner wrapper is folded into the
                                    // enclosing one still in correnteMacro.
                                    if (Ultimo){
                                        Component last_old = correnteMacro.lastElement();
                                        correnteMacro.remove(last_old);
                                        Component last = correnteMacro.lastElement();
                                        if (last.getNome().equals("paralleloAperto")){
                                            ParalleloAperto pa2 = last.getParalleloAperto();
                                            SubTree s = last.getParalleloAperto().returnSubTree().lastElement();
                                            pa2.removeSubTree(s);
                                            s.addComponent(last_old);
                                            pa2.addSubTree(s);
                                            Component c2 = new Component (8, "paralleloAperto");
                                            c2.setParalleloAperto(pa2);
                                            ((Macrofase)macro.lastElement()).getTree().remove(((Macrofase)macro.lastElement()).getTree().lastElement());
                                            Ultimo = false;
                                        }
                                        else if (last.getNome().equals("convergenzaAperta")){
                                            ConvergenceAperta ca2 = last.getConvergenceAperta();
                                            SubTree s = last.getConvergenceAperta().returnSubTree().lastElement();
                                            ca2.removeSubTree(s);
                                            s.addComponent(last_old);
                                            ca2.addSubTree(s);
                                            Component c2 = new Component (6, "convergenzaAperta");
                                            c2.setConvergenceAperta(ca2);
                                            ((Macrofase)macro.lastElement()).getTree().remove(((Macrofase)macro.lastElement()).getTree().lastElement());
                                            Ultimo = false;
                                        }
                                    }
                                    else{
                                        GraphicElement l = trovaPezzoSuccessivo (((Macrofase)macro.lastElement()).getTree().lastElement());
                                        if (l!=null){
                                            Vector alterSubTree = returnDown (l);
                                            esploraDown(alterSubTree);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    // The remaining types are the parallel closing row pieces paralchiusa,
                    // paralclose and closeendparal, handled like the convergence case above but
                    // with a ParalleloChiuso.
                    tabella_visitata[g.getRow()][g.getColumn()] = 1;
                    ParalleloChiuso pc = new ParalleloChiuso();
                    pc.setRow(g.getRow());
                    pc.setInitColumn(trovaColonnaInizialePC(g));
                    pc.setFinalColumn(trovaColonnaFinalePC(g));
                    Component comp_pc = new Component(9, "paralleloChiuso");
                    comp_pc.setParalleloChiuso(pc);
                    // No divergence open in the macro-step: the closing row joins its elements and
                    // the branch to the right is walked.
                    if (((Macrofase)macro.lastElement()).getTree().size() == 0){
                        Macrofase temp = (Macrofase)macro.lastElement();
                        macro.remove(macro.lastElement());
                        temp.addElement(comp_pc);
                        Component comp_temp = new Component(5, "parallelo");
                        comp_temp.setMacrofase(temp);
                        macro.add(temp);
                        Vector vv = trovaPezzoParalleloChiuso(g);
                        if (vv!=null)
                            esploraDown(vv);
                    }
                    else {
                        // The closing row ends the branch being filled in the innermost wrapper.
                        Component c = correnteMacro.lastElement();
                        if (c.getNome().equals("paralleloAperto")){
                            ParalleloAperto pa = c.getParalleloAperto();
                            correnteMacro.remove(c);
                            SubTree st = pa.returnSubTree().lastElement();
                            pa.removeSubTree(st);
                            st.addComponent(comp_pc);
                            pa.addSubTree(st);
                            Component add = new Component(8, "paralleloAperto");
                            add.setParalleloAperto(pa);
                            correnteMacro.add(add);
                            // Single open divergence: Ultimo decides between completing it and
                            // walking the next branch.
                            if (((Macrofase)macro.lastElement()).getTree().size()==1){
                                if (Ultimo){
                                    ((Macrofase)macro.lastElement()).addElement(add);
                                    correnteMacro.removeElement(add);
                                    ((Macrofase)macro.lastElement()).getTree().remove(((Macrofase)macro.lastElement()).getTree().lastElement());
                                    if (((Macrofase)macro.lastElement()).getCorrente().size()>0)
                                        correnteMacro.add(((Macrofase)macro.lastElement()).getCorrente().lastElement());
                                    Ultimo = false;
                                }
                                else{
                                    GraphicElement l = trovaPezzoSuccessivo (((Macrofase)macro.lastElement()).getTree().lastElement());
                                    if (l!=null){
                                        Vector alterSubTree = returnDown (l);
                                        esploraDown(alterSubTree);
                                    }
                                }
                            }
                            else{//size maggiore di 1
                                   // Several open: Ultimo folds the inner wrapper into the one
                                   // beneath it.
                                   if (Ultimo){
                                       Component last_old = correnteMacro.lastElement();
                                       correnteMacro.remove(last_old);
                                       Component last = correnteMacro.lastElement();
                                       if (last.getNome().equals("paralleloAperto")){
                                            ParalleloAperto pa2 = last.getParalleloAperto();
                                            SubTree s = last.getParalleloAperto().returnSubTree().lastElement();
                                            pa2.removeSubTree(s);
                                            s.addComponent(last_old);
                                            pa2.addSubTree(s);
                                            Component cc = new Component (8, "paralleloAperto");
                                            cc.setParalleloAperto(pa2);
                                            ((Macrofase)macro.lastElement()).getTree().remove(((Macrofase)macro.lastElement()).getTree().lastElement());
                                            Ultimo = false;
                                       }
                                       else if (last.getNome().equals("convergenzaAperta")){
                                           ConvergenceAperta ca2 = last.getConvergenceAperta();
                                           SubTree s = last.getConvergenceAperta().returnSubTree().lastElement();
                                           ca2.removeSubTree(s);
                                           s.addComponent(last_old);
                                           ca2.addSubTree(s);
                                           Component cc = new Component (6, "convergenzaAperta");
                                           cc.setConvergenceAperta(ca2);
                                           ((Macrofase)macro.lastElement()).getTree().remove(((Macrofase)macro.lastElement()).getTree().lastElement());
                                            Ultimo = false;
                                       }
                                   }
                                   else{
                                        GraphicElement l = trovaPezzoSuccessivo (((Macrofase)macro.lastElement()).getTree().lastElement());
                                        if (l!=null){
                                            Vector alterSubTree = returnDown (l);
                                            esploraDown(alterSubTree);
                                        }
                                   }
                            }
                        }
                        else if (c.getNome().equals("convergenzaAperta")){
                            // Same for a parallel closing row ending a ConvergenceAperta branch.
                            ConvergenceAperta ca = c.getConvergenceAperta();
                            correnteMacro.remove(c);
                            SubTree st = ca.returnSubTree().lastElement();
                            ca.removeSubTree(st);
                            st.addComponent(comp_pc);
                            ca.addSubTree(st);
                            Component add = new Component(6, "convergenzaAperta");
                            add.setConvergenceAperta(ca);
                            correnteMacro.add(add);
                            // Single open divergence, completion or sideways walk as above.
                            if (((Macrofase)macro.lastElement()).getTree().size()==1){
                                if (Ultimo){
                                    ((Macrofase)macro.lastElement()).addElement(add);
                                    correnteMacro.removeElement(add);
                                    ((Macrofase)macro.lastElement()).getTree().remove(((Macrofase)macro.lastElement()).getTree().lastElement());
                                    if (((Macrofase)macro.lastElement()).getCorrente().size()>0)
                                        correnteMacro.add(((Macrofase)macro.lastElement()).getCorrente().lastElement());
                                    Ultimo = false;
                                }
                                else{
                                    GraphicElement l = trovaPezzoSuccessivo (((Macrofase)macro.lastElement()).getTree().lastElement());
                                    if (l!=null){
                                        Vector alterSubTree = returnDown (l);
                                        esploraDown(alterSubTree);
                                    }
                                    }
                            }
                            else{//size maggiore di 1
                                   // Several open, folding as above.
                                   if (Ultimo){
                                       Component last_old = correnteMacro.lastElement();
                                       correnteMacro.remove(last_old);
                                       Component last = correnteMacro.lastElement();
                                       if (last.getNome().equals("paralleloAperto")){
                                            ParalleloAperto pa2 = last.getParalleloAperto();
                                            SubTree s = last.getParalleloAperto().returnSubTree().lastElement();
                                            pa2.removeSubTree(s);
                                            s.addComponent(last_old);
                                            pa2.addSubTree(s);
                                            Component cc = new Component (8, "paralleloAperto");
                                            cc.setParalleloAperto(pa2);
                                            ((Macrofase)macro.lastElement()).getTree().remove(((Macrofase)macro.lastElement()).getTree().lastElement());
                                            Ultimo = false;
                                       }
                                       else if (last.getNome().equals("convergenzaAperta")){
                                           ConvergenceAperta ca2 = last.getConvergenceAperta();
                                           SubTree s = last.getConvergenceAperta().returnSubTree().lastElement();
                                           ca2.removeSubTree(s);
                                           s.addComponent(last_old);
                                           ca2.addSubTree(s);
                                           Component cc = new Component (6, "convergenzaAperta");
                                           cc.setConvergenceAperta(ca2);
                                           ((Macrofase)macro.lastElement()).getTree().remove(((Macrofase)macro.lastElement()).getTree().lastElement());
                                           Ultimo = false;
                                       }
                                   }
                                   else{
                                        GraphicElement l = trovaPezzoSuccessivo (((Macrofase)macro.lastElement()).getTree().lastElement());
                                        if (l!=null){
                                            Vector alterSubTree = returnDown (l);
                                            esploraDown(alterSubTree);
                                        }
                                   }
                            }
                        }
                    }
                }
            }
        }
        // After the list is used up, if the top marker is an intermediate branch marker its branch
        // has just been walked, so the next branch to the right is walked now. If that leaves
        // closeparal on top, the divergence is finished: its wrapper goes to body and the marker
        // is popped.
        if (tree.size()>0){
            if (tree.lastElement().getType().equals("paralopen")){
                    GraphicElement l = trovaPezzoSuccessivo (tree.lastElement());
                    if (l!=null){
                        Vector alterSubTreeAppenaInserito = returnDown (l);
                        esploraDown(alterSubTreeAppenaInserito);
                    }
                    // The size check guards against a recursion that already emptied tree.
                    if (tree.size()>0 && (tree.lastElement().getType().equals("closeparal"))) {
                       Ultimo = false;
                       body.add(corrente.lastElement());
                       corrente.removeAllElements();
                       tree.removeElement(tree.lastElement());
                    }
          }
            else if (tree.lastElement().getType().equals("divopen")){
                // Mirror for divopen and closediv.
                GraphicElement l = trovaPezzoSuccessivo (tree.lastElement());
                if (l!=null){
                    Vector alterSubTreeAppenaInserito = returnDown (l);
                    esploraDown(alterSubTreeAppenaInserito);
                }
                if (tree.size()>0 && (tree.lastElement().getType().equals("closediv"))) {
                   Ultimo = false;
                   body.add(corrente.lastElement());
                   corrente.removeAllElements();
                   tree.removeElement(tree.lastElement());
            }
      }
     }
    }


    // *********************** METODI UTILI PER LA VISITA DELA DIAGRAMMA **********************************

    private Vector returnDown (GraphicElement g){
        // Collects the pieces from g's cell downward in g's column, stopping at the first empty
        // cell; line and twoline connectors are left out but marked visited. Example: step, line,
        // trans, then an empty cell give [step, trans]. The result starts with g unless g is a
        // connector, and is never null.
        Vector v = new Vector ();
        for (int i = g.getRow(); i<maxRiga; i++){
            GraphicElement temp = t.getPezzo (i,g.getColumn());
            if (temp == null) //vuoto
                break;
            else if (!temp.getType().equals("line") && !temp.getType().equals("twoline"))
                v.add(temp);
            else
                tabella_visitata[i][g.getColumn()] = 1;
        }
        return v;
    }

    /**
     * Collects pieces from g's row upward in g's column, stepping over empty cells and stopping at
     * the first visited one; the result is bottom-up and includes g when g is unvisited.
     */
    private Vector returnUpChiuso (GraphicElement g){
        Vector v = new Vector ();
        for (int i = g.getRow(); i >=0; i--){
            GraphicElement up = t.getPezzo (i,g.getColumn());
            if (up != null) {
                if (tabella_visitata[up.getRow()][up.getColumn()] != 0)
                    break;
                else
                    v.add(up);
            }
        }
        return v;
    }

    /**
     * Maps a piece type to a Component code and a name built from the piece's ID: fase and faseI
     * give code 0 named stepN and stepInitialN, inizMacro and finMacro code 0 named MacroIN and
     * MacroFN, macroPasso 5 as macrofaseN, trans 1, jump 2, paralleloAperto 8 and vertline 11. Any
     * other type returns null. Example: a fase with ID 7 becomes Component(0, step7).
     */
    private Component creaComponent (GraphicElement gE){
        Component c = null;
        Step s = null;
        // This local shadows the field t.
        Transition t = null;
        Macrofase m = null;
        VertLine v = null;
        int id;
        String name;
            if (gE.getType().equals("fase")){ // VEDO SE HO LA FASE!!!!
                s = new Step();
                s.setTipoFase();
                id = gE.getID();
                name = "step"+id;
                c = new Component (0, name);
                s.setNomeFase(name);
                s.setAzioneString(gE.getAction());
                s.setLabel(gE.getEtichetta());
                s.setColumn(gE.getColumn());
                s.setRow(gE.getRow());
                c.setStep(s);
            }
            else if (gE.getType().equals("faseI")){ // VEDO SE HO LA FASE INIZIALE!!!!
                s = new Step();
                s.setTipoFaseIniziale();
                id = gE.getID();
                name = "stepInitial"+id;
                s.setNomeFase(name);
                s.setAzioneString(gE.getAction());
                s.setLabel(gE.getEtichetta());
                s.setColumn(gE.getColumn());
                s.setRow(gE.getRow());
                c = new Component (0, name);
                c.setStep(s);
            }
            else if (gE.getType().equals("inizMacro")){
                s = new Step();
                s.setTipoFaseMacroIniziale();
                id = gE.getID();
                name = "MacroI"+id;
                s.setNomeFase(name);
                s.setAzioneString(gE.getAction());
                s.setLabel(gE.getEtichetta());
                s.setColumn(gE.getColumn());
                s.setRow(gE.getRow());
                c = new Component(0, name);
                c.setStep(s);
            }
            else if (gE.getType().equals("finMacro")){
                s = new Step();
                s.setTipoFaseMacroFinale();
                id = gE.getID();
                name = "MacroF"+id;
                s.setNomeFase(name);
                s.setAzioneString(gE.getAction());
                s.setLabel(gE.getEtichetta());
                s.setColumn(gE.getColumn());
                s.setRow(gE.getRow());
                c = new Component(0, name);
                c.setStep(s);
            }
            else if (gE.getType().equals("macroPasso")){
                m = new Macrofase();
                id = gE.getID();
                name = "macrofase"+id;
                m.setColumn(gE.getColumn());
                m.setRow(gE.getRow());
                m.setNomeMacro(name);
                c = new Component(5, name);
                c.setMacrofase(m);
            }
            else if (gE.getType().equals("trans")){
                t = new Transition();
                id = gE.getID();
                name = "trans"+id;
                t.setNomeTrans(name);
                // The piece's action text becomes the transition condition.
                t.setCondition(gE.getAction());
                gE.getAction();
                t.setColumn(gE.getColumn());
                t.setRow(gE.getRow());
                c = new Component(1, name);
                c.setTrans(t);
            }
            else if (gE.getType().equals("jump")){
                Jump j = new Jump();
                j.setNomeJump("jump"+gE.getID());
                j.setColumn(gE.getColumn());
                j.setRow(gE.getRow());
                // The jump target is taken from the piece's label.
                j.setJumpTo(gE.getEtichetta());
                c = new Component (2, "jump"+gE.getID());
                c.setJump(j);
            }
            else if (gE.getType().equals("paralleloAperto")){
                c = new Component (8, "paralleloAperto");
                ParalleloAperto pa = new ParalleloAperto();
                pa.setRow(gE.getRow());
                pa.setInitColumn(gE.getColumn());
                pa.setFinalColumn(gE.getColumn());
                c.setParalleloAperto(pa);
            }
            else if (gE.getType().equals("vertline")){
                c = new Component (11, "vertline");
                v = new VertLine();
                v.setRow(gE.getRow());
                v.setColumn(gE.getColumn());
                c.setVertLine(v);
            }
        return c;
    }

    /**
     * Searches right along g's row for the next branch marker of the same divergence kind: after
     * paralaperta or paralopen the first paralopen or closeparal, after divaperta or divopen the
     * first divopen or closediv. Example: paralaperta at column 1 with paralopen at column 4
     * returns the column-4 piece.
     */
    private GraphicElement trovaPezzoSuccessivo (GraphicElement g){
        GraphicElement gg = null;
            for (int i = g.getColumn()+1; i<maxColonna; i++){
                if (g.getType().equals("paralopen") || g.getType().equals("paralaperta")){
                    gg = t.getPezzo(g.getRow(), i);
                    if (gg!=null)
                        if (gg.getType().equals("paralopen") || gg.getType().equals("closeparal"))
                            return gg;
                }
                  if (g.getType().equals("divopen") || g.getType().equals("divaperta")){
                    gg = t.getPezzo(g.getRow(), i);
                    if (gg!=null)
                        if (gg.getType().equals("divopen") || gg.getType().equals("closediv"))
                         return gg;
                }
            }
        // Without a match the result is whatever the last scanned cell held, which is null only
        // when that cell is empty, g is in the last column, or g is of another type.
        return gg;
    }

    /**
     * For paralchiusa or paralclose, and for divchiusa or divclose, finds the next matching
     * closing piece to the right and returns the unvisited pieces above it in top-down order,
     * ready for esploraDown. Other types, closeendparal and closeenddiv included, are not matched
     * and get null.
     */
    private Vector trovaPezzoParalleloChiuso (GraphicElement g){
        Vector v = null;
        Vector v2 = null;
        if (g.getType().equals("paralchiusa") || g.getType().equals("paralclose")){
            for (int i=1; i<maxColonna-(g.getColumn())+1; i++){
                GraphicElement dx = t.getPezzo(g.getRow(), g.getColumn()+i);
                if (dx.getType().equals("paralclose") || dx.getType().equals("closeendparal")){
                    v = returnUpChiuso(dx);
                    break;
               }
            }
        }
        else if (g.getType().equals("divchiusa") || g.getType().equals("divclose")){
            for (int i=1; i<maxColonna-(g.getColumn())+1; i++){
                GraphicElement dx = t.getPezzo(g.getRow(), g.getColumn()+i);
                if (dx.getType().equals("divclose") || dx.getType().equals("closeenddiv")){
                     v = returnUpChiuso(dx);
                     break;
                }
            }
        }
        else if (g.getType().equals("inizMacro")){
            // For an inizMacro piece with tree non-empty, a step built from it is put into the
            // last branch of correnteMacro's open divergence; v stays null, so null is returned.
            if (tree.size()==0){
                Component c = creaComponent(g);
                tabella_visitata[g.getRow()][g.getColumn()] = 1;
            }
            else {
                Component temp = correnteMacro.lastElement();
                correnteMacro.removeAllElements();
                if (temp.getNome().equals("paralleloAperto")){
                    ParalleloAperto pa = temp.getParalleloAperto();
                    int s = pa.returnSubTree().size();
                    SubTree st = pa.returnSubTree().lastElement();
                    pa.removeSubTree(st);
                    Component c = creaComponent(g);
                    st.addComponent(c);
                    pa.addSubTree(st);
                    correnteMacro.removeAllElements();
                    Component comp_pa = new Component(8, "paralleloAperto");
                    comp_pa.setParalleloAperto(pa);
                    correnteMacro.add(comp_pa);
                    tabella_visitata[g.getRow()][g.getColumn()] = 1;
                }
                else if (temp.getNome().equals("convergenzaAperta")){
                ConvergenceAperta ca = temp.getConvergenceAperta();
                SubTree st = ca.returnSubTree().lastElement();
                ca.removeSubTree(st);
                Component c = creaComponent(g);
                st.addComponent(c);
                ca.addSubTree(st);
                correnteMacro.remove(temp);
                Component comp_ca = new Component(6, "convergenzaAperta");
                comp_ca.setConvergenceAperta(ca);
                correnteMacro.add(comp_ca);
                tabella_visitata[g.getRow()][g.getColumn()] = 1;
                }
            }
        }
            // invertiVettore turns the bottom-up order of returnUpChiuso into top-down and passes
            // null through.
            v2 = invertiVettore (v);
            return v2;
    }

    /**
     * Two passes over diagramma in a fixed order: after stores before and after links on the open
     * and closing divergence objects, and creaParalleloConvergence then copies those links into
     * Parallelo and Convergence, so swapping the calls would copy unset links.
     */
    public Vector returnDiagramma (){
        Vector d = after(diagramma) ;
        creaParalleloConvergence(d);
        return d;
    }

    /**
     * Returns a new Vector with v's elements in reverse order; null in gives null out.
     */
    private Vector invertiVettore(Vector v){
        Vector v2 = new Vector();
        if (v!=null){
            for (int i = v.size()-1; i >=0 ; i--)
                v2.add(v.elementAt(i));
            return v2;
        }
        else{
            v2 = null;
            return v2;
        }
    }

    /**
     * Returns the first unvisited inizMacro piece in row-major order; g is not read. When none
     * exists the result is the last cell read, at (maxRiga-1, maxColonna-1), which may be null or
     * any piece.
     */
    public GraphicElement trovaFaseInizialeMacro (GraphicElement g){
        GraphicElement gg = null;
        for (int i =0; i <maxRiga ;i++)
            for (int j =0; j <maxColonna ;j++){
                gg = t.getPezzo (i,j);
                if (gg != null && gg.getType().equals("inizMacro") && tabella_visitata[i][j] == 0)
                    return gg;
            }
        return gg;
    }

    /**
     * Collects a macro column from g's cell down, like returnDown, but stops after a finMacro
     * piece or, at an empty cell, appends a TAROCCO sentinel and stops; esploraDown's macro branch
     * closes the Macrofase on either.
     */
    public Vector trovaMacrofase (GraphicElement g){
        Vector v = new Vector ();
        for (int i = g.getRow(); i<maxRiga; i++){
            GraphicElement temp = t.getPezzo (i,g.getColumn());
            if (temp == null){ //vuoto
                GraphicElement t = new GraphicElement (i, g.getColumn(), "TAROCCO", null, null, -100, null);
                v.add(t);
                break;
            }
            else if (!temp.getType().equals("line") && !temp.getType().equals("twoline"))
                v.add(temp);
            else
                tabella_visitata[i][g.getColumn()] = 1;
            // The empty-cell case has already left the loop, so temp is non-null here.
            if (temp.getType().equals("finMacro"))
                break;
        }
        return v;
    }

    // ********************** METODI PER LE MACROFASI *************************

    private GraphicElement trovaFaseInizialeMacro_IVANO (GraphicElement g){
        // Reads g's macro range in the form first-last and returns the grid piece whose ID equals
        // first. Example: 12-15 returns the piece with ID 12. No dash, or a first part that is ?
        // or empty, gives null; both parts must parse as integers, or Integer.valueOf throws
        // NumberFormatException.
        GraphicElement gg = null;
        String id_iniz = g.getMacroIniz();
        if (id_iniz.indexOf("-") != -1){//CE L'HA!!!!!!!!
            String temp_s = id_iniz.substring(0,id_iniz.indexOf("-"));
            if (temp_s.equals("?") || temp_s.equals(""))
                return gg;
            else{
                int id_first_int = Integer.valueOf(temp_s).intValue();
                String temp2 = id_iniz.substring(id_iniz.indexOf("-")+1);
                int id_last_int = Integer.valueOf(temp2);
                // If no piece has that ID, the loop leaves gg at the last cell read.
                for (int i =0; i <maxRiga ;i++){
                    for (int j =0; j <maxColonna ;j++){
                        gg = t.getPezzo (i,j);
                        if (gg != null && gg.getID() == id_first_int)
                            return gg;
                    }
                }
            }
        }
        return gg;
    }

    /**
     * Same walk as trovaMacrofase, starting from the piece found by trovaFaseInizialeMacro_IVANO;
     * a null start gives an empty Vector, which esploraDown treats as a macro-step without
     * content. The start cell is marked first so the main scan does not walk it again.
     */
    private Vector trovaMacrofase_IVANO (GraphicElement gg){
        Vector v = new Vector ();
        if (gg!=null){
            tabella_visitata[gg.getRow()][gg.getColumn()] = 1;
            for (int i = gg.getRow(); i<maxRiga; i++){
                GraphicElement temp = t.getPezzo (i,gg.getColumn());
                if (temp == null){ //vuoto
                    GraphicElement t = new GraphicElement (i, gg.getColumn(), "TAROCCO", null, null, -100, null);
                    v.add(t);
                    break;
                }
                else if (!temp.getType().equals("line") && !temp.getType().equals("twoline"))
                    v.add(temp);
                else
                    tabella_visitata[i][gg.getColumn()] = 1;
                if (temp.getType().equals("finMacro"))
                    break;
            }
        }
        return v;
    }

    // *********** CREO GLI AFTER ***************

    private Vector after (Vector d){
        // First pass of returnDiagramma. Open divergences get as before the nearest preceding
        // non-vertline element of the same Body and as after the first non-vertline element of
        // each branch, and their branches are handled by after2; closing rows get their before
        // from the grid above and their after from the grid below. Returns d itself.
        for (int j=0; j<d.size(); j++){//scorro il diagramma.....
            Vector v = ((Body)d.elementAt(j)).returnVector();
            for (int i=0; i<v.size();i++){
                Component c = (Component)v.elementAt(i);
                if (c.getNome().equals("paralleloAperto")){
                    ParalleloAperto pa = c.getParalleloAperto();
                    // For the first element of a Body i-1 is -1, and notLine returns null.
                    pa.setBefore(notLine(v,i-1));
                    pa.setAfterVector(trovaAfterPA(c));
                    Vector st = pa.returnSubTree();
                    for (int k=0; k<st.size(); k++){
                        SubTree s = (SubTree)st.elementAt(k);
                        Vector vs = s.returnInteroSubTree();
                        after2(vs);
                    }
               }
                else if (c.getNome().equals("convergenzaAperta")){
                     ConvergenceAperta ca = c.getConvergenceAperta();
                    ca.setBefore(notLine(v,i-1));
                    ca.setAfterVector(trovaAfterCA(c));
                    Vector st = ca.returnSubTree();
                    for (int k=0; k<st.size(); k++){
                        SubTree s = (SubTree)st.elementAt(k);
                        Vector vs = s.returnInteroSubTree();
                        after2(vs);
                    }
               }
                else if (c.getNome().equals("paralleloChiuso")){
                     ParalleloChiuso pc = c.getParalleloChiuso();
                     trovaBeforePC(c);
                     pc.setAfter(trovaAfterPC (c));
                }
                else if (c.getNome().equals("convergenzaChiusa")){
                     ConvergenceChiusa cc = c.getConvergenceChiusa();
                     trovaBeforeCC(c);
                     cc.setAfter(trovaAfterCC(c));
                }
                else if (c.getNome().equals("macrofase")){
                    // Matches only a component whose name is exactly macrofase; its element list
                    // is processed by after2.
                    Macrofase macroTemp = c.getMacrofase();
                    Vector macro_vec = macroTemp.getElement();
                    after2 (macro_vec);
                }
            }
        }
        return d;
    }

    /**
     * Branch-level version of after. It starts at index 1, so element 0 is never processed, and an
     * open divergence takes the element directly before it as before, even a vertline. Example: in
     * [step3, parallel wrapper] the wrapper gets step3 as before.
     */
    private void after2(Vector v){
        //scorro il vettore passato....
        for (int i=1; i<v.size();i++){
            Component c = (Component)v.elementAt(i);
            if (c.getNome().equals("paralleloAperto")){
                ParalleloAperto pa = c.getParalleloAperto();
                pa.setBefore((Component)v.elementAt(i-1));
                pa.setAfterVector(trovaAfterPA(c));
                Vector st = pa.returnSubTree();
                for (int k=0; k<st.size(); k++){
                    SubTree s = (SubTree)st.elementAt(k);
                    Vector vs = s.returnInteroSubTree();
                    after2(vs);
                }
            }
            else if (c.getNome().equals("convergenzaAperta")){
                 ConvergenceAperta ca = c.getConvergenceAperta();
                ca.setBefore((Component)v.elementAt(i-1));
                ca.setAfterVector(trovaAfterCA(c));
                Vector st = ca.returnSubTree();
                for (int k=0; k<st.size(); k++){
                    SubTree s = (SubTree)st.elementAt(k);
                    Vector vs = s.returnInteroSubTree();
                    after2(vs);
                }
            }
            else if (c.getNome().equals("paralleloChiuso")){
                 ParalleloChiuso pc = c.getParalleloChiuso();
                 trovaBeforePC (c);
                 pc.setAfter(trovaAfterPC (c));
            }
            else if (c.getNome().equals("convergenzaChiusa")){
                ConvergenceChiusa cc = c.getConvergenceChiusa();
                trovaBeforeCC(c);
                cc.setAfter(trovaAfterCC(c));
            }
        }
    }


    /**
     * Collects, for each branch in order, its first component that is not a vertline; empty
     * branches and branches of only vertlines add nothing, so the result can be shorter than the
     * branch count. Example: branches [vertline, step3] and [trans5] give [step3, trans5].
     */
    private Vector trovaAfterPA (Component c){
        Vector after = new Vector ();
        ParalleloAperto pa = c.getParalleloAperto();
        Vector st = pa.returnSubTree();
        for (int k=0; k<st.size(); k++){
            SubTree s = (SubTree)st.elementAt(k);
            if (s.returnInteroSubTree().size()!=0){
                for (int j=0;j<s.returnInteroSubTree().size(); j++){
                    Component first = s.returnInteroSubTree().elementAt(j);
                    if (!first.getNome().equals("vertline")){
                        after.add(first);
                        break;
                    }
                }
            }
        }
        return after;
    }

     /**
      * Same as trovaAfterPA for a ConvergenceAperta.
      */
     private Vector trovaAfterCA  (Component c){
        Vector after = new Vector ();
        ConvergenceAperta ca = c.getConvergenceAperta();
        Vector st = ca.returnSubTree();
        for (int k=0; k<st.size(); k++){
            SubTree s = (SubTree)st.elementAt(k);
            if (s.returnInteroSubTree().size()!=0){
                for (int j=0;j<s.returnInteroSubTree().size(); j++){
                    Component first = s.returnInteroSubTree().elementAt(j);
                    if (!first.getNome().equals("vertline")){
                        after.add(first);
                        break;
                    }
                }
            }
        }
        return after;
    }

    /**
     * Leftmost column of a parallel closing row: a paralchiusa is its own start, any other piece
     * scans left along the row for the nearest paralchiusa; -22 is returned when none is found.
     * Example: paralclose at column 5 with paralchiusa at column 2 gives 2.
     */
    private int trovaColonnaInizialePC (GraphicElement g){
        int pos = -22;
        if (!g.getType().equals("paralchiusa")){
            for (int i=g.getColumn()-1; i>=0; i--){
                GraphicElement post = t.getPezzo(g.getRow(), i);
                if (post.getType().equals("paralchiusa")){
                    pos = i;
                    break;
                }
            }
        }
        else
            pos = g.getColumn();
        return pos;
    }

    /**
     * Rightmost column: a closeendparal is its own end, otherwise the row is scanned right for the
     * nearest closeendparal; -22 when none is found.
     */
    private int trovaColonnaFinalePC (GraphicElement g){
        int pos = -22;
        if (!g.getType().equals("closeendparal")){
            for (int i=g.getColumn()+1; i<=maxColonna; i++){
                GraphicElement post = t.getPezzo(g.getRow(),i);
                if (post.getType().equals("closeendparal")){
                    pos = i;
                    break;
                }
            }
        }
        else
            pos = g.getColumn();
        return pos;
    }

    /**
     * Convergence version of trovaColonnaInizialePC, matching divchiusa.
     */
    private int trovaColonnaInizialeCC (GraphicElement g){
        int pos = -22;
        if (!g.getType().equals("divchiusa")){
            for (int i=g.getColumn()-1; i>=0; i--){
                GraphicElement post = t.getPezzo(g.getRow(), i);
                if (post.getType().equals("divchiusa")){
                    pos = i;
                    break;
                }
            }
        }
        else
            pos = g.getColumn();
        return pos;
    }

    /**
     * Convergence version of trovaColonnaFinalePC, matching closeenddiv.
     */
    private int trovaColonnaFinaleCC (GraphicElement g){
        int pos = -22;
        if (!g.getType().equals("closeenddiv")){
            for (int i=g.getColumn()+1; i<=maxColonna; i++){
                GraphicElement post = t.getPezzo(g.getRow(),i);
                if (post.getType().equals("closeenddiv")){
                    pos = i;
                    break;
                }
            }
        }
        else
            pos = g.getColumn();
        return pos;
    }

    /**
     * The after of a parallel closing row is the first piece below it in its start column that is
     * not a vertline, turned into a new Component by creaComponent; empty cells are stepped over,
     * and null means nothing follows. Example: a closing row at row 6, column 2, with vertline at
     * (7,2) and step at (8,2) gives the step.
     */
    private Component trovaAfterPC (Component cc){
        int col = cc.getParalleloChiuso().getInitColumn();
        int r = cc.getParalleloChiuso().getRow();
        Component c = null;
        if (r < maxRiga){
            for (int i=r+1; i<maxRiga; i++){
                GraphicElement post = t.getPezzo(i,col);
                if (t.getPezzo(i,col)!=null && !post.getType().equals("vertline")){
                    c = creaComponent(post);
                    break;
                }
            }
        }
        return c;
    }

     /**
      * Same as trovaAfterPC for a ConvergenceChiusa.
      */
     private Component trovaAfterCC (Component cc){
        int col = cc.getConvergenceChiusa().getInitColumn();
        int r = cc.getConvergenceChiusa().getRow();
        Component c = null;
        if (r < maxRiga){
            for (int i=r+1; i<maxRiga; i++){
                GraphicElement post = t.getPezzo(i,col);
                if (t.getPezzo(i,col)!=null && !post.getType().equals("vertline")){
                    c = creaComponent(post);
                    break;
                }
            }
        }
        return c;
    }

     /**
      * For each column of the closing row from initCol to finCol, skipping twoline cells, finds
      * the piece just above, or above a vertline the nearest non-vertline piece further up,
      * stopping at an empty cell. setBefore is called once per column where one is found, each
      * time with a new Component. Row 0 has nothing above and is skipped.
      */
     private void trovaBeforePC (Component c){
        ParalleloChiuso pc = c.getParalleloChiuso();
        int riga = pc.getRow();
        int initCol = pc.getInitColumn();
        int finCol = pc.getFinalColumn();
        if (riga > 0){
            for (int i=initCol; i<=finCol; i++){
                if (!t.getPezzo(riga,i).getType().equals("twoline")){
                    GraphicElement g = t.getPezzo(riga-1, i);
                    if (g!=null){
                        if (g.getType().equals("vertline")){
                            for (int j=riga-2; j>=0; j--){
                                GraphicElement gg = t.getPezzo(j, i);
                                if (gg==null)
                                    break;
                                else if (!gg.getType().equals("vertline")){
                                    Component b = creaComponent(gg);
                                    pc.setBefore(b);
                                    break;
                                }
                            }
                        }
                        else{
                            Component b = creaComponent(g);
                            pc.setBefore(b);
                        }
                    }
                }
            }
        }
     }

     /**
      * Convergence version of trovaBeforePC; here the closing row's line cells are skipped instead
      * of twoline cells.
      */
     private void trovaBeforeCC (Component c){
        ConvergenceChiusa cc = c.getConvergenceChiusa();
        int riga = cc.getRow();
        int initCol = cc.getInitColumn();
        int finCol = cc.getFinalColumn();
        if (riga > 0){
            for (int i=initCol; i<=finCol; i++){
                if (!t.getPezzo(riga,i).getType().equals("line")){
                    GraphicElement g = t.getPezzo(riga-1, i);
                    if (g!=null){
                        if (g.getType().equals("vertline")){
                            for (int j=riga-2; j>=0; j--){
                                GraphicElement gg = t.getPezzo(j, i);
                                if (gg==null)
                                    break;
                                else if (!gg.getType().equals("vertline")){
                                    Component b = creaComponent(gg);
                                    cc.setBefore(b);
                                    break;
                                }
                            }
                        }
                        else{
                            if (g!=null){
                                Component b = creaComponent(g);
                                cc.setBefore(b);
                            }
                        }
                    }
                }
            }
        }
     }


     // ************************** CREO PARALLELO E CONVERGENCE **********************

    private void creaParalleloConvergence (Vector d){
        // Second pass of returnDiagramma. For each open divergence in a Body it checks whether
        // every branch ends with the matching closing row; if so the pair is merged into one
        // Parallelo or Convergence whose branches lose that closing element, placed at the same
        // index. Branches and macro contents are then searched with creaParalleloConvergence2.
        for (int i=0; i<d.size(); i++){
            Body b = (Body)d.elementAt(i);
            Vector v = b.returnVector();
            for (int j=0; j<v.size();j++){
                if (((Component)v.elementAt(j)).getNome().equals("paralleloAperto")){//Devo controllare se gli elementi all'interno degli altri parallelo sono
                    Vector num = new Vector();//CHIUSI. ...se è cosi creo parallelo-closeParal......La stessa cosa vale per le convergenze
                    // num_size stays -1 if every branch is empty and otherwise holds the count
                    // reached at the last non-empty branch, so an empty branch makes the counts
                    // differ. Example: [S1, pc] and [S2, pc] give 2 against 2 and merge; [S1, pc]
                    // and [] give 1 against 2.
                    int num_size = -1;
                    ParalleloAperto pa = ((Component)v.elementAt(j)).getParalleloAperto();
                    Vector st = pa.returnSubTree();
                    for (int k=0; k<st.size(); k++){
                        SubTree s = (SubTree)st.elementAt(k);
                        Vector albero = s.returnInteroSubTree();
                        if (albero.size()>0){
                            if (((Component)albero.lastElement()).getNome().equals("paralleloChiuso")){
                                Integer ii = new Integer (i);
                                num.add(ii);
                            }
                            num_size=num.size();
                        }
                    }
                    if (num_size == st.size()){
                        //creo parallelo
                        Parallelo p = new Parallelo();
                        p.setRow(pa.getRow());
                        p.setInitColumn(pa.getInitColumn());
                        p.setFinalColumn(pa.getFinalColumn());
                        p.setBefore(pa.getBefore());
                        p.setBeforeID(pa.getBeforeID());
                        // The after link and final row come from the closing element of the first
                        // branch; the closing elements of the other branches are dropped with it.
                        ParalleloChiuso pc = ((SubTree)st.elementAt(0)).returnInteroSubTree().lastElement().getParalleloChiuso();
                        p.setAfter(pc.getAfter());
                        p.setAfterID(pc.getAfterID());
                        p.setRowFinal(pc.getRow());
                        // Removing each branch's last component strips the closing row, which the
                        // check above showed is there. The loop variable t shadows the field t.
                        for (int t=0; t<st.size(); t++){
                            SubTree s = (SubTree)st.elementAt(t);
                            Vector albero = s.returnInteroSubTree();
                            s.removeComponentAt(s.size()-1);
                            p.addSubTree(s);
                        }
                        Component comp_p = new Component(3, "parallelo");
                        comp_p.setParallelo(p);
                        // Replacing at index j keeps the Body's order; the loop then moves past
                        // the new element.
                        v.removeElementAt(j);
                        v.insertElementAt(comp_p,j);
                    }
                    //Nel caso cerco PA internamente ad altri PA e CA, se GLI ISTERNAMENTE AL PA CHE HO TROVATO
                    Vector st2 = pa.returnSubTree();
                    // Branches are still reached through pa after the replacement, so nested
                    // divergences and macro contents inside them are searched too.
                    for (int k=0; k<st2.size(); k++){
                        SubTree s2 = (SubTree)st2.elementAt(k);
                        creaParalleloConvergence2(s2.returnInteroSubTree());
                    }
                }
                else if (((Component)v.elementAt(j)).getNome().equals("convergenzaAperta")){
                    Vector num = new Vector();
                    int num_size = -1;
                    ConvergenceAperta ca = ((Component)v.elementAt(j)).getConvergenceAperta();
                    Vector st = ca.returnSubTree();
                    for (int k=0; k<st.size(); k++){
                        SubTree s = (SubTree)st.elementAt(k);
                        Vector albero = s.returnInteroSubTree();
                        if (albero.size()>0){
                            if (((Component)albero.lastElement()).getNome().equals("convergenzaChiusa")){
                                Integer ii = new Integer (i);
                                num.add(ii);
                            }
                            num_size=num.size();
                        }
                    }
                    // Here num.size() is compared directly; an empty branch again makes the counts
                    // differ.
                    if ((num.size() == st.size())){
                        //creo convergence
                        Convergence con = new Convergence();
                        con.setRow(ca.getRow());
                        con.setInitColumn(ca.getInitColumn());
                        con.setFinalColumn(ca.getFinalColumn());
                        con.setBefore(ca.getBefore());
                        con.setBeforeID(ca.getBeforeID());
                        ConvergenceChiusa cc = ((SubTree)st.elementAt(0)).returnInteroSubTree().lastElement().getConvergenceChiusa();
                        con.setAfter(cc.getAfter());
                        con.setAfterID(cc.getAfterID());
                        con.setRowFinal(cc.getRow());
                        for (int t=0; t<st.size(); t++){
                            SubTree s = (SubTree)st.elementAt(t);
                            Vector albero = s.returnInteroSubTree();
                            s.removeComponentAt(s.size()-1);
                            con.addSubTree(s);
                        }
                        // The Convergence is wrapped with code 4 under the name parallelo; the
                        // nested pass names the same code convergenza.
                        Component comp_con = new Component(4, "parallelo");
                        comp_con.setConvergence(con);
                        v.removeElementAt(j);
                        v.insertElementAt(comp_con, j);
                    }
                    Vector st2 = ca.returnSubTree();
                    for (int k=0; k<st2.size(); k++){
                        SubTree s2 = (SubTree)st2.elementAt(k);
                        creaParalleloConvergence2(s2.returnInteroSubTree());
                    }
                }
                else if (((Component)v.elementAt(j)).getNome().equals("macrofase")){
                    // Same exact name test as in after: a macrofase component has its element list
                    // searched.
                    Macrofase macroTemp = ((Component)v.elementAt(j)).getMacrofase();
                    Vector el_macro = macroTemp.getElement();
                    creaParalleloConvergence2(el_macro);
                }
            }
        }
    }

    /**
     * Nested form of creaParalleloConvergence. Every divergence branch must be non-empty here,
     * since lastElement is read there without a size check.
     */
    private void creaParalleloConvergence2 (Vector v){
        // Applies the same merge to a branch or macro element list at any depth, recursing into
        // every divergence it visits.
        for (int j=0; j<v.size();j++){
                if (((Component)v.elementAt(j)).getNome().equals("paralleloAperto")){//Devo controllare se gli elementi all'interno degli altri parallelo sono
                    Vector num = new Vector();//CHIUSI. ...se è cosi creo parallelo-closeParal......La stessa cosa vale per le convergenze
                    ParalleloAperto pa = ((Component)v.elementAt(j)).getParalleloAperto();
                    Vector st = pa.returnSubTree();
                    for (int k=0; k<st.size(); k++){
                        SubTree s = (SubTree)st.elementAt(k);
                        Vector albero = s.returnInteroSubTree();
                        // An empty parallel branch fails this test and so blocks the merge.
                        if (albero.size()>0 && ((Component)albero.lastElement()).getNome().equals("paralleloChiuso")){
                            Integer ii = new Integer (j);
                            num.add(ii);
                        }
                    }
                    if (num.size() == st.size()){
                        //creo parallelo
                        Parallelo p = new Parallelo();
                        p.setRow(pa.getRow());
                        p.setInitColumn(pa.getInitColumn());
                        p.setFinalColumn(pa.getFinalColumn());
                        p.setBefore(pa.getBefore());
                        p.setBeforeID(pa.getBeforeID());
                        ParalleloChiuso pc = ((SubTree)st.elementAt(0)).returnInteroSubTree().lastElement().getParalleloChiuso();
                        p.setAfter(pc.getAfter());
                        p.setAfterID(pc.getAfterID());
                        p.setRowFinal(pc.getRow());
                        for (int t=0; t<st.size(); t++){
                            SubTree s = (SubTree)st.elementAt(t);
                            Vector albero = s.returnInteroSubTree();
                            s.removeComponentAt(s.size()-1);
                            p.addSubTree(s);
                        }
                        Component comp_p = new Component(3, "parallelo");
                        comp_p.setParallelo(p);
                        v.removeElementAt(j);
                        v.insertElementAt(comp_p,j);
                    }
                    //Nel caso cerco PA internamente ad altri PA e CA, se GLI ISTERNAMENTE AL PA CHE HO TROVATO
                    Vector st2 = pa.returnSubTree();
                    for (int k=0; k<st2.size(); k++){
                        SubTree s2 = (SubTree)st2.elementAt(k);
                        creaParalleloConvergence2(s2.returnInteroSubTree());
                    }
                }
                else if (((Component)v.elementAt(j)).getNome().equals("convergenzaAperta")){
                    Vector num = new Vector();
                    ConvergenceAperta ca = ((Component)v.elementAt(j)).getConvergenceAperta();
                    Vector st = ca.returnSubTree();
                    for (int k=0; k<st.size(); k++){
                        SubTree s = (SubTree)st.elementAt(k);
                        Vector albero = s.returnInteroSubTree();
                        if (((Component)albero.lastElement()).getNome().equals("convergenzaChiusa")){
                            Integer ii = new Integer (j);
                            num.add(ii);
                        }
                    }
                    if (num.size()== st.size()){
                        //creo convergence
                        Convergence c = new Convergence();
                        c.setRow(ca.getRow());
                        c.setInitColumn(ca.getInitColumn());
                        c.setFinalColumn(ca.getFinalColumn());
                        c.setBefore(ca.getBefore());
                        c.setBeforeID(ca.getBeforeID());
                        ConvergenceChiusa cc = ((SubTree)st.elementAt(0)).returnInteroSubTree().lastElement().getConvergenceChiusa();
                        c.setAfter(cc.getAfter());
                        c.setAfterID(cc.getAfterID());
                        c.setRowFinal(cc.getRow());
                        for (int t=0; t<st.size(); t++){
                            SubTree s = (SubTree)st.elementAt(t);
                            Vector albero = s.returnInteroSubTree();
                            s.removeComponentAt(s.size()-1);
                            c.addSubTree(s);
                        }
                        Component comp_p = new Component(4, "convergenza");
                        comp_p.setConvergence(c);
                        v.removeElementAt(j);
                        v.insertElementAt(comp_p,j);
                    }
                    // The recursion uses st, fetched before any replacement.
                    for (int k=0; k<st.size(); k++){
                        SubTree s = (SubTree)st.elementAt(k);
                        creaParalleloConvergence2(s.returnInteroSubTree());
                    }
                }
                else if (((Component)v.elementAt(j)).getNome().equals("macrofase")){
                    Macrofase macroTemp = ((Component)v.elementAt(j)).getMacrofase();
                    Vector el_macro = macroTemp.getElement();
                    creaParalleloConvergence2(el_macro);
                }
            }
    }

     //********** LEGIATO AL BEFORE ********

    private static Component notLine(Vector v, int i){
        // Scans backward from index i for the first component whose name is not vertline,
        // returning null when i is negative or only vertlines precede. The test compares String
        // references with !=, so it depends on getNome returning the same String object as the
        // literal.
        Component c = null;
        for (int j=i; j>=0; j--){
            Component comp = (Component)v.elementAt(j);
            if (comp.getNome() != "vertline"){
                c = comp;
                break;
            }
        }
        return c;
    }
}
