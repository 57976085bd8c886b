package GUI.common.JInternalFrame.project;

import java.io.File;

import omc.ConnectException;
import omc.OMCProxy;
import omc.result.StringHandler;

public class ModelicaHelper {

	/**
	 * Ritorna il modo in cui deve essere salvato un file,
	 * come costante intera; -1 se il percorso del file non corrisponde al riferimento
	 * @param ref il riferimento modelica
	 * @param omc il proxy verso OMC
	 * @return il modo di salvataggio
	 */
	public static int getHowSaveFile(String ref, OMCProxy omc) throws ConnectException{
		File file = new File(omc.getSourceFile(ref));
		if(ref.lastIndexOf('.') == -1){
			if(file.getName().equals(ref + ".mo"))
				return 6; 
			else if(file.getName().equals("package.mo") && file.getParentFile().getName().equals(ref))
				return 7;
			else
				return -1;
		}else{
			File parentFile = new File(omc.getSourceFile(ref.substring(0, ref.lastIndexOf('.'))));
			// The parent is checked recursively, so one mismatch anywhere up the path gives -1.
			int retSuperValue = getHowSaveFile(ref.substring(0, ref.lastIndexOf('.')), omc);
			if(retSuperValue == -1)
				return -1;
			// the class is stored in the same file as its parent
			if(parentFile.equals(file)){
				switch(retSuperValue){
				case 1:
					return 5;
				case 2: 
					return 5;
				case 3:
					return 5;
				case 4:
					return 5;
				case 5:
					return 5;
				case 6:
					return 1;
				case 7:
					return 4;
				}
				return 0;
			}
			else if(file.getName().equals("package.mo") && 
					file.getParentFile().getName().equals(StringHandler.getLastNamePoint(ref)))
				return 2;
			else if(file.getName().equals(StringHandler.getLastNamePoint(ref) + ".mo"))
				return 3;
			else
				return -1;
		}
	}
}
