package GUI.common.JInternalFrame.modelica.exception;

/**
 * Classe usata nel progetto
 * 
 * questa classe sarà sollevata quando non troviamo un componente
 * 
 */
public class ComponentNotFoundException extends Exception {

}
