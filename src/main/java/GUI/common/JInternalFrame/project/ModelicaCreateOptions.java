package GUI.common.JInternalFrame.project;

/**
 * Indica quale opzione è applicata ad un file modelica 
 * quando viene scelta la creazione di un nuovo albero modelica
 */
public enum ModelicaCreateOptions {
    /**
     * How a Modelica file is treated when a new Modelica tree is created.
     */
    SINGLELADDER, FROMUSER, PROJECTLADDERVARS, PROJECTLADDERCONS, PROJECTLADDERDIR;
}
