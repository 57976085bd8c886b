/*
 * Holds one SFC element's grid row and column, type name, action text, label, ID and macro value
 * as plain data. ChangeAction is the only method that alters a field after construction, and it
 * changes only the action.
 */
package GUI.SFC;

public class GraphicElement {
	
	int riga=0;
	int colonna=0;
	String Tipo="";
	String Azioni="";
	String Etichetta="";
	int id=0;
	String macroiniz;
	
	public GraphicElement(int row,int column,String Name,String Action, String Etich,int identificativo,String imacro)
	{
		riga=row;
		colonna=column;
		Tipo=Name;
		Azioni=Action;
		Etichetta=Etich;
		id=identificativo;
		macroiniz=imacro;
	}
	public void ChangeAction(String action) 
	{
		Azioni=action;
	}
	
	public int getRow()
	{
		return riga;
	}
	
	public int getColumn()
	{
		return colonna;
	}
	
	public String getType()
	{
		return Tipo;
	}
	
	public String getAction()
	{
		return Azioni;
	}
	
	public String getEtichetta()
	{
		return Etichetta;
	}
	
	public int getID()
	{
		return id;
	}
	
	public String getMacroIniz()
	{
		return macroiniz;
	}
}
