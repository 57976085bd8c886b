package GUI.common;

import java.io.File;

import parser.Type;

/**
 * This class is helpful in order to get the file from the dialog when we create a new class
 * This could be a class (CC,FB,PR or other) or a Project or a simulation production
 *
 */
public class CreateReturn {
	
	public static final String separator = System.getProperty("file.separator");
	private Type tipo;
	private File path;
	private File file;
	
	/**
	 * The construct with the type, the file and its path
	 * @param tipo the type of the file created
	 * @param file the abstract filename of the file
	 * @param path the abstract path of the file
	 */
	public CreateReturn(Type tipo,File file, File path) {
		this.tipo=tipo;
		this.path=path;
		this.file=file;
	}

	/**
	 * The construct with the type, the string of the filename and its path
	 * @param tipo the type of the file created
	 * @param file the abstract filename written as string of the file
	 * @param path the abstract path of the file
	 */
	public CreateReturn(Type tipo,String file, File path) {
		this.tipo=tipo;
		this.path=path;
		// The file is resolved inside path, for example path /a and file "x.xml" give /a/x.xml;
		// path must not be null.
		this.file= new File(path.getAbsolutePath()+separator+file);
	}
	
	/**
	 * This method returns the filename of the 
	 * object file
	 * @return a string with the name of the object file
	 */
	public String getFileName(){
		return file.getName();
	}
	
	/**
	 * This method returns the object file
	 * @return the file object
	 */
	public File getFile() {
		return file;
	}

	/**
	 * This method get the complete path of the object file
	 * @return the abstract path of this object file
	 */
	public File getPath() {
		return path;
	}

	/**
	 * This method returns the type of the class
	 * @return the type of this class
	 */
	public Type getTipo(){
		return tipo;
	}

	/**
	 * This method returns a string that can say
	 * which is the type, the path and the filename of this object
	 */
	public String toString(){
		// The output has the form "type: path file".
		return tipo+": "+path+" "+file;
	}



	
}
