package GUI.common.JInternalFrame.modelica.ghost;

/**
 * 
 * si occupa di aggiungere il componente ai connettori. Questo sarà gestito
 * dopo.
 *
 */
public interface GhostDropListener {
	
	//GhostDropEvent: ottiene l'evento ghost
	void ghostDropped(GhostDropEvent event);
}
