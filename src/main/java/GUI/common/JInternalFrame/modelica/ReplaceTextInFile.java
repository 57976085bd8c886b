package GUI.common.JInternalFrame.modelica;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 
 * Questa classe serve con un certo numero di metodi di supporto per la GUI di modelica.
 * Questa classe consente di sostituire una certa parte di testo in un certo file individuato
 * con le coordinate di carattere (identificati come rigo, colonna).
 * Il carattere a colonna 0 é colonna 1 e quindi la sostituzione avviene in modo inclusivo.
 * La sorgente é comunque rappresentata da un file e non da una stringa.
 * Si dichiara uno StringList con il nuovo testo, con le coordinate di inizio e di fine.
 * Quindi si esegue il metodo replace.
 * 
 */ 
public class ReplaceTextInFile {
	
	/**
	 * Questo metodo é utilizzato per dei test.
	 * @param args Stringa vuota.
	 */
	public static void main(String[] args) {
		  String file = "c:/Documents and settings/Utente/Desktop/ll.mo";
		   int startLine = 2;
		   int startColumn = 15;
		   int endLine=5;
		   int endColumn=8;
		   ArrayList<String> text=new ArrayList<String>();
		   text.add("model ciao\n\t\tB b7(a2=3);");
		   text.add("end ciao;");
		   
		   File f=new File(file);
		   try {
			replace(f, text, startLine, startColumn, endLine, endColumn);
		   } catch (IOException e) {
			e.printStackTrace();
		   }
	 }
	
	/**
	 * Questo é il metodo principale che modifica il file.
	 * @param f Il file da modificare.
	 * @param text Le righe del nuovo testo.
	 * @param startLine Il rigo iniziale.
	 * @param startColumn La colonna iniziale.
	 * @param endLine Il rigo finale.
	 * @param endColumn La colonna finale.
	 * @throws IOException Un IOException é lanciata se c'é un problema con il file. Questa é utilizzata per 
	 * informare l'utente di un certo problema.
	 */
	public static void replace(File f,ArrayList<String> text, int startLine, int startColumn, int endLine, int endColumn) throws IOException{
		ArrayList<String> arr=new ArrayList<String>();
		FileReader rd=new FileReader(f);
		BufferedReader br=new BufferedReader(rd);
		
		int i=1;
		String line=br.readLine();
		// Each line gets its "\n" back, since readLine removes it; the file is rebuilt with "\n"
		// endings whatever it used before.
		if (line!=null) line+="\n";
		while ((i<startLine) && (line!=null)){
				arr.add(line);
				line = br.readLine();
	    		i++;
	    		// The start line gets no "\n" when startColumn reaches past its end, so trailing
	    		// spaces padded onto it are not placed after a line break.
	    		if ((line!=null) && ((i!=startLine) || (startColumn<line.length())))
	    			line+="\n";
		}
		// If the file is shorter than startLine, empty lines are added to reach it.
		for (;i<startLine;i++)
			arr.add("\n");
		String newLine="";
		if ((startColumn>1) && (line!=null)) {
	    	try {
				// Columns count from 1: startColumn 15 keeps the first 14 characters of the start
				// line.
				newLine=line.substring(0,startColumn-1);
			} catch (IndexOutOfBoundsException e) {
				// A line shorter than the start column is padded with spaces up to startColumn
				// characters.
				StringBuffer b=new StringBuffer();
				b.append(line);
				while (b.length()<startColumn)
					b.append(" ");
				newLine=b.toString();
			}
	    }
	    int j=0;
	    // The replacement must hold at least one line; an empty list throws
	    // IndexOutOfBoundsException.
	    newLine+=text.get(j);
	    j++;
	    for (;j<text.size();j++)
	    	newLine+="\n"+text.get(j);
	    for (;i<endLine && (line!=null);i++){
	    	line=br.readLine();
	    	if (line!=null)
	    		line+="\n";
	    }
	    if ((i==endLine) && (line!=null))
	    	newLine+=line.substring(endColumn,line.length());
	    arr.add(newLine);
	    line=br.readLine();
	    if (line!=null)
    		line+="\n";
	    while (line!=null) {
	    	arr.add(line);
	    	line=br.readLine();
	    	if (line!=null)
	    		line+="\n";
	    }
	    for (int m=0;m<arr.size();m++)
	    	System.out.println(arr.get(m));
	    br.close();
		rd.close();
		// The file is written again only after it has been read in full and the reader closed,
		// since FileWriter empties the file when opened.
		FileWriter fw=new FileWriter(f);
		BufferedWriter bw=new BufferedWriter(fw);
		for (int z=0;z<arr.size();z++)
			bw.write(arr.get(z));
		bw.close();
		fw.close();
	}
	
	/**
	 * Questo metodo é lo stesso del precedente metodo, con la semplice differenza che
	 * questo cancella tutto il file e ci scrive il testo.
	 * @param f Il file da cancellare.
	 * @param t La stringa da scrivere.
	 * @throws IOException Il metodo lancia un'eccezione se c'é un problema di 
	 * modifica del file.
	 */
	public static void replace(File f,String t) throws IOException{
		FileWriter fw=new FileWriter(f);
		BufferedWriter bw=new BufferedWriter(fw);
		bw.write(t);
		bw.close();
		fw.close();
	}
}
