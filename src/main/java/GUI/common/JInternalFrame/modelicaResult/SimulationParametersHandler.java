package GUI.common.JInternalFrame.modelicaResult;

import GUI.common.JInternalFrame.modelica.SimulationProcess;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Edits the modelname_init.txt file of a compiled model and runs modelname.exe from the same
 * folder, so new parameter values take effect in the next simulation.
 */
public class SimulationParametersHandler {

	private String path;
	
	private String modelname;
	
	private File file;
	
	private ArrayList<OmcParameterFileComponent> parameters=new ArrayList<OmcParameterFileComponent>();
	
	private File file_exe;
	
	private SimulationProcess simulationProcess;
	
	/**
	 * @param path
	 * @param modelname
	 * Costruttore della classe.
	 * Il parametro path deve contenere il percorso del file modelname_init.txt
	 */
	public SimulationParametersHandler(String path,String modelname) throws Exception{
		this.path=path;
		this.modelname=modelname;
		// The _init.txt and .libs files and the executable (.exe or the bare model name) must all
		// exist in path, otherwise the constructor throws before any parsing happens.
		file=new File(this.path,this.modelname+"_init.txt");
		
		File file_libs=new File(this.path,this.modelname+".libs");
		file_exe=new File(this.path,this.modelname+".exe");
		// Without ".exe" (UNIX, omc other than 1.4.3) the executable has the bare model name.
		if(!file_exe.exists())
			file_exe=new File(this.path,this.modelname);
		
		
		if(!file.exists())
			throw new Exception("errore nei file init!!");
		if(!(file_libs.exists() && file_exe.exists()))
			throw new Exception("errore nei file!!");
		
			// Parsing happens once here; later edits go through writeFile, which rewrites the
			// whole file from the in-memory list.
			parseFile();
	}
	
	
	/**
	 * @return ritorna la lista di parametri modificabili in una simulazione
	 */
	public ArrayList<OmcParameterFileComponent> getParameters() {
		// Returns a new list holding only lines that had a "//" name, so indexes in it need not
		// match indexes used by setNthParameterValue.
		ArrayList<OmcParameterFileComponent> res=new ArrayList<OmcParameterFileComponent>();
		for (int i = 0; i < parameters.size(); i++) {
			if(parameters.get(i).isValid())
				res.add(parameters.get(i));
		}
		return res;
	}
	

	public void setParameters(ArrayList<OmcParameterFileComponent> par) {

		this.parameters = par;
		writeFile();
	}
	
	/**
	 * Deletes and recreates the file, writing every entry in list order, including non-parameter
	 * lines, so the original layout is kept.
	 */
	public void writeFile(){
		
		if(file!=null)
			file.delete();
		file=new File(this.path,this.modelname+"_init.txt");
		
		RandomAccessFile raf;
		try {
			raf = new RandomAccessFile(file,"rw");
			for (int i = 0; i <parameters.size() ; i++) {
				try {
					// getBytes uses the platform default charset and each line ends with a bare
					// newline.
					raf.write((parameters.get(i).getStringForFile()+"\n").getBytes());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		
	}
	
	/**
	 * Each line of the form "value // name" becomes a valid entry; any other line is kept verbatim
	 * as an invalid entry so it is written back unchanged.
	 */
	public void parseFile(){
		
		parameters=new ArrayList<OmcParameterFileComponent>();
		
		RandomAccessFile raf;
		try {
			raf = new RandomAccessFile(file,"rw");
		
			try {
				String s=raf.readLine();
				
				while(s!=null){
					
					int index=s.indexOf("//");
					if(index!=-1){

						// For "0.5 // stopTime" the value is "0.5" and the name is "stopTime";
						// only the first "//" splits the line.
						String value=s.substring(0, index).trim();
						String name=s.substring(index+2).trim();
						
						parameters.add(new OmcParameterFileComponent(name,value,true));
						
					}else{
						parameters.add(new OmcParameterFileComponent("",s,false));
					}
					s=raf.readLine();
				}
				
				raf.close();
				
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		} 
	}
	
	/**
	 * @param index indice del parametro che si vuole settare
	 * @param value stringa con il nuovo valore
	 */
	public void setNthParameterValue(int index,String value){
		// The replacement entry keeps the valid flag of the entry it replaces, so a parameter
		// line is written back with its name.
		OmcParameterFileComponent temp=new OmcParameterFileComponent("",value,this.parameters.get(index).isValid());
		temp.setValue(value);
		temp.setName(this.parameters.get(index).getName());
		this.parameters.set(index, temp);
		writeFile();
	}
	
	/**
	 * @param name nome del parametro del quale si vuole settare il valore
	 * @param value nuovo valore del parametro
	 * 
	 */
	public void setParameterValue(String name,String value){
		// A do-while reads element 0 before checking the size, so an empty list throws instead of
		// reaching "not found".
		int index=0;
		
		do{
		
			// Only the first valid entry with a matching name is replaced, and the file is
			// rewritten at once.
			if(this.parameters.get(index).getName().equals(name) && this.parameters.get(index).isValid()){
				OmcParameterFileComponent temp=new OmcParameterFileComponent(name,value,true);
				this.parameters.set(index, temp);
				writeFile();
				return;
			}
			index++;
		}while(index<this.parameters.size());
		System.out.println("not found");
		
	}
	
	
	public String toString(){
		String res=new String();
		for (int i = 0; i < parameters.size(); i++) {
			res+=parameters.get(i).toString();
			res+="\n";
		}
		return res;
	}
	

	/**
	 * One line of the init file; valid means the line carried a "//" name part.
	 */
	public class OmcParameterFileComponent{
		private String name;
		private String value;
		private boolean valid;
		
		public OmcParameterFileComponent() {
		}
		
		public OmcParameterFileComponent(String name,String value,boolean valid) {
			super();
			this.name = name;
			this.value = value;
			this.valid=valid;
		}
		/**
		 * @return the value
		 */
		public String getValue() {
			return value;
		}
		/**
		 * @return the valid
		 */
		public boolean isValid() {
			return valid;
		}
		/**
		 * @param value the value to set
		 */
		public void setValue(String value) {
			this.value = value;
		}
		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}
		/**
		 * @param name the name to set
		 */
		public void setName(String name) {
			this.name = name;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString() {
			
			if(valid)
				return value+"  "+name;
			return value;
		}
		
		/**
		 * Rebuilds the "value // name" form that parseFile reads back.
		 */
		public String getStringForFile(){
			if(valid)
				return getValue()+" // "+getName();
			return value;
		}
		
		
	}


	/**
	 * Blocks the calling thread until the simulation executable exits; the working directory is
	 * the executable's folder so it finds its companion files.
	 */
	public void writeAndExecFile() {
		
		writeFile();
		
		Runtime r=Runtime.getRuntime();
		try {
			Process p=r.exec(new String[] { file_exe.getAbsolutePath() }, null, file_exe.getParentFile());
			// A waiting observer obtained through getProcess is reused and woken with notify once
			// the process is attached.
			if(simulationProcess==null)
				simulationProcess=new SimulationProcess(p, "Simulating: "+file_exe);
			else
				simulationProcess.set(p, "Simulating: "+file_exe);
			synchronized (simulationProcess) {
				simulationProcess.notify();
			}
			
			p.waitFor();
			// Cleared after the run so the next getProcess call gets a fresh SimulationProcess.
			simulationProcess=null;
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// the Run button waits on the process object until it is notified
			if(simulationProcess!=null) {
				synchronized (simulationProcess) {
					simulationProcess.notify();
				}
			}
		}

	}

	/**
	 * @return the simulationProcess
	 */
	public SimulationProcess getProcess() {
		if(simulationProcess==null)
			simulationProcess=new SimulationProcess();
		return simulationProcess;
	}

}
