/*
 * Project actions labelled through toString; doAction runs the chosen action on a project, and
 * New_Diagram calls addResult.
 */
package GUI.common.JInternalFrame.project;

public enum EnumProject {
    New_Diagram("New diagram");
    
    private final String descrizione;
	
	EnumProject(String descrizione){
    	this.descrizione = descrizione;
	}
	
	@Override
	public String toString(){
		return descrizione;
	}
	
	public void doAction(JInternalProject res){
		switch(this){
			case New_Diagram:
				res.addResult();
				break;
		}
	}
}
