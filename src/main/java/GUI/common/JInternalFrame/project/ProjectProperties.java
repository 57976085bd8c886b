/*
 * Keeps a project's settings in an XML file named Properties.xml, held as a DOM document that is
 * edited in memory and written back only when save is called. Every getter and setter calls load
 * first, which parses the file once or, if it is missing or unreadable, starts a fresh document
 * with a PROPERTIES root. Library entries, the load-standard-library flag and the three
 * OpenModelica settings are child elements of one MODELICA element under the root. COMMENT is a
 * direct child of the root.
 */
package GUI.common.JInternalFrame.project;

import GUI.common.EditorWindow2;

import java.io.File;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import parser.ValidationTest;
import parser.WriteTest;

public class ProjectProperties {
	private static final String MODELICA = "MODELICA";
	private static final String LIBRARY = "LIBRARY";
	private static final String LOADSTANDARDLIBRARY = "LOADSTANDARDLIBRARY";
	private static final String PROPERTIES = "PROPERTIES";
	private static final String COMMENT = "COMMENT";
	
	private File fileProperties=null;
	/**
	 * Null only when both parsing and creating a fresh document failed; load then tries again on
	 * the next call.
	 */
	private Document doc;
	
	public ProjectProperties(File file){
		// A directory gets Properties.xml inside it; any other path, e.g. /p/a.mo, gets
		// /p/Properties.xml beside it.
		if(file.isDirectory()){
			fileProperties= new File(file.getAbsolutePath()+File.separator+"Properties.xml");
		}else{
			fileProperties= new File(file.getParent()+File.separator+"Properties.xml");
		}
		load();
	}
	private void load(){
		// Once a document is held it is reused, so edits made by the setters stay in memory until
		// save.
		if(doc!=null){return;}
		if(!fileProperties.exists()){
			doc = resetProperties();
		}else{
			try {
				// parse the XML file and create a DOM document
				doc = ValidationTest.parseDOM(fileProperties);
			} catch (Exception e) {
				// A file that fails to parse is replaced in memory by an empty document; the file
				// on disk is overwritten only when save runs.
				e.printStackTrace();
				// ripartiamo da un nuovo .xml
				doc = resetProperties();
			}
		}
	}
	/**
	 * Builds an empty document whose root element is PROPERTIES, or returns null if that fails.
	 */
	private static Document resetProperties(){
		try {
			return WriteTest.createDoc(PROPERTIES,null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Writes the whole in-memory document over Properties.xml; errors are printed and not
	 * rethrown.
	 */
	public void save(){
		if(doc!=null){
			try {
				WriteTest.writeXmlFile(doc, fileProperties.getAbsolutePath(),false, false);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
	}
	/**
	 * Reads LIBRARY elements only under the first MODELICA element, turning each text into a File
	 * and keeping the first of any equal Files, so two entries "lib/A" yield one File.
	 */
	public ArrayList<File> getLibrary(){
		load();
		ArrayList<File> array=new ArrayList<File>();
		NodeList list=doc.getElementsByTagName(MODELICA);
		if(list==null || list.getLength()==0){return array;}
		
		list=((Element)list.item(0)).getElementsByTagName(LIBRARY);
		if(list==null){return array;}
		for(int i=0;i<list.getLength();i++){
			String text=list.item(i).getTextContent();
			File f = new File(text);
			if(text!=null && f!=null){
				if(!array.contains(f)){
					array.add(f);
				}
			}
		}
		return array;
	}
	public void addLibrary(String library,String repositoryPath){
		load();
		
		ArrayList<File> list = getLibrary();
		if(list==null || new File(library)==null){return;}
		for(int i=0;i<list.size();i++){
			// Both the stored entry and the new one are resolved against repositoryPath before
			// comparing, so a relative and an absolute form of the same library match, and nothing
			// is added.
			if(EditorWindow2.getFileFromRelative(list.get(i).getPath(), repositoryPath).equals(EditorWindow2.getFileFromRelative(library, repositoryPath))){return;}
		}
		NodeList propertyList = doc.getElementsByTagName(MODELICA);
		Element property=null;
		// MODELICA is created under the root on first use; otherwise the first one found is
		// reused.
		if(propertyList==null || propertyList.getLength()==0){			
			property=doc.createElement(MODELICA);
			doc.getFirstChild().appendChild(property);
		}
		if(property==null){property=(Element)propertyList.item(0);}
		Element element=doc.createElement(LIBRARY);
		if(element != null){
			// The library string is stored exactly as given, not resolved.
			element.setTextContent(library);
			property.appendChild(element);			
		}
	}
	public void removeLibary(String library,String repositoryPath){
		load();
		new File(library);
		NodeList propertyList = doc.getElementsByTagName(MODELICA);
		// Without a MODELICA element there are no library entries to remove.
		if(propertyList==null || propertyList.getLength()==0){return;}
		Element property=(Element)propertyList.item(0);
		propertyList = property.getElementsByTagName(LIBRARY);
		for(int i=0;i<propertyList.getLength();i++){
			Element element = (Element)propertyList.item(i);
			if(EditorWindow2.getFileFromRelative(element.getTextContent(), repositoryPath).equals(EditorWindow2.getFileFromRelative(library, repositoryPath))){
				property.removeChild(element);
				// Only the first matching entry is removed; stopping also avoids walking the live
				// NodeList after it has shrunk.
				break;
			}
		}
	}
	public String getComment(){
		load();
		// Takes the first COMMENT anywhere in the document, or returns "" when there is none.
		NodeList propertyList = doc.getElementsByTagName(COMMENT);
		if(propertyList==null || propertyList.getLength()==0){return "";}
		Element property=(Element)propertyList.item(0);
		return property.getTextContent();
	}
	public Boolean isLoadStandardLibrary(){
		load();
		NodeList list = doc.getElementsByTagName(MODELICA);
		// A missing MODELICA or LOADSTANDARDLIBRARY element means true; a present one is true only
		// if its text is "true" in any case, so "yes" gives false.
		if(list==null || list.getLength()==0){return true;}
		list=((Element)list.item(0)).getElementsByTagName(LOADSTANDARDLIBRARY);
		if(list==null || list.getLength()==0){return true;}
		String value=(((Element)list.item(0)).getTextContent());
		return new Boolean(Boolean.parseBoolean(value));
	}
	public void setComment(String comment){
		load();
		NodeList propertyList = doc.getElementsByTagName(COMMENT);
		Element property=null;
		if(propertyList==null || propertyList.getLength()==0){			
			property=doc.createElement(COMMENT);
			doc.getFirstChild().appendChild(property);
		}
		if(property==null){property=(Element)propertyList.item(0);}
		// An empty comment removes the COMMENT element from the root instead of storing empty
		// text; an element created just above is appended and then removed again.
		if(comment.length()==0){
			//deve far sparire il tag commento
			doc.getFirstChild().removeChild(property);
		}else{
			property.setTextContent(comment);
		}	
	}
	public void setLoadStandardLibrary(Boolean load){
		// The parameter named load shadows only the variable name; this call still runs the load
		// method.
		load();
		NodeList propertyList = doc.getElementsByTagName(MODELICA);
		Element property=null;
		if(propertyList==null || propertyList.getLength()==0){			
			property=doc.createElement(MODELICA);
			doc.getFirstChild().appendChild(property);
		}
		if(property==null){property=(Element)propertyList.item(0);}
		
		propertyList=property.getElementsByTagName(LOADSTANDARDLIBRARY);
		Element lib=null;
		if(propertyList==null || propertyList.getLength()==0){			
			lib=doc.createElement(LOADSTANDARDLIBRARY);
			property.appendChild(lib);
		}
		if(lib==null){lib=(Element)propertyList.item(0);}
		
		// Stores "true" or "false", which isLoadStandardLibrary reads back with
		// Boolean.parseBoolean.
		lib.setTextContent(load.toString());
		
	}
	public String getOmcPath() {
		this.load();

		if (this.doc != null) {
			NodeList modelicaList = doc
					.getElementsByTagName(ProjectProperties.MODELICA);
			// A value is returned only when there is exactly one MODELICA element holding exactly
			// one OPENMODELICAHOME; any other count, e.g. two MODELICA elements, gives null.
			if (modelicaList.getLength() == 1) {
				if (((Element) modelicaList.item(0))
						.getElementsByTagName("OPENMODELICAHOME").getLength() == 1) {
					return ((Element) modelicaList.item(0))
							.getElementsByTagName("OPENMODELICAHOME").item(0)
							.getTextContent();
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	public String getOmcLibraryModelica() {
		this.load();

		if (this.doc != null) {
			NodeList modelicaList = doc
					.getElementsByTagName(ProjectProperties.MODELICA);
			// Same counting rule as getOmcPath, applied to OPENMODELICALIBRARY.
			if (modelicaList.getLength() == 1) {
				if (((Element) modelicaList.item(0))
						.getElementsByTagName("OPENMODELICALIBRARY").getLength() == 1) {
					return ((Element) modelicaList.item(0))
							.getElementsByTagName("OPENMODELICALIBRARY").item(0)
							.getTextContent();
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	public String getOmcLDLibraryPath() {
		this.load();

		if (this.doc != null) {
			NodeList modelicaList = doc
					.getElementsByTagName(ProjectProperties.MODELICA);
			// Same counting rule as getOmcPath, applied to LD_LIBRARY_PATH.
			if (modelicaList.getLength() == 1) {
				if (((Element) modelicaList.item(0))
						.getElementsByTagName("LD_LIBRARY_PATH").getLength() == 1) {
					return ((Element) modelicaList.item(0))
							.getElementsByTagName("LD_LIBRARY_PATH").item(0)
							.getTextContent();
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	public void setOmcPath(String path) {
		
		this.load();
		Element el = null;
		Element modelica = null;
		NodeList modelicaList = doc
				.getElementsByTagName(ProjectProperties.MODELICA);
		// MODELICA is created under the document's first child even when path is null and nothing
		// else changes.
		if (modelicaList == null || modelicaList.getLength() == 0) {
			modelica = doc.createElement(ProjectProperties.MODELICA);
			(doc.getChildNodes().item(0)).appendChild(modelica);
		}else{
			modelica=(Element)modelicaList.item(0);
		}
		// A null path removes an existing OPENMODELICAHOME or does nothing when it is absent; a
		// non-null path creates the element if needed and sets its text.
		if (modelica.getElementsByTagName("OPENMODELICAHOME").getLength() == 0) {
			// create the new node
			if (path != null) {
				el = doc.createElement("OPENMODELICAHOME");
				modelica.appendChild(el);
			}else{
				return;
			}
		} else {
			// modify existing version
			el = (Element) modelica
					.getElementsByTagName("OPENMODELICAHOME").item(0);
			if (path == null) {
				modelica.removeChild(el);
				return;
			}
		}
		if (el != null) {
			el.setTextContent(path);
		}
	}
	public void setOmcLibraryModelica(String path) {
		
		this.load();
		Element el = null;
		Element modelica = null;
		NodeList modelicaList = doc
				.getElementsByTagName(ProjectProperties.MODELICA);
		if (modelicaList == null || modelicaList.getLength() == 0) {
			modelica = doc.createElement(ProjectProperties.MODELICA);
			(doc.getChildNodes().item(0)).appendChild(modelica);
		}else{
			modelica=(Element)modelicaList.item(0);
		}
		// Same create, update or remove rule as setOmcPath, for OPENMODELICALIBRARY.
		if (modelica.getElementsByTagName("OPENMODELICALIBRARY").getLength() == 0) {
			// create the new node
			if (path != null) {
				el = doc.createElement("OPENMODELICALIBRARY");
				modelica.appendChild(el);
			}else{
				return;
			}
		} else {
			// modify existing version
			el = (Element) modelica
					.getElementsByTagName("OPENMODELICALIBRARY").item(0);
			if (path == null) {
				modelica.removeChild(el);
				return;
			}
		}
		if (el != null) {
			el.setTextContent(path);
		}
	}
	public void setLDLibraryPath(String path) {
		
		this.load();
		Element el = null;
		Element modelica=null;
		NodeList modelicaList = doc
				.getElementsByTagName(ProjectProperties.MODELICA);
		if (modelicaList == null || modelicaList.getLength() == 0) {
			modelica = doc.createElement(MODELICA);
			(doc.getChildNodes().item(0)).appendChild(modelica);
		}else{
			modelica = (Element)modelicaList.item(0);
		}
		// Same create, update or remove rule as setOmcPath, for LD_LIBRARY_PATH.
		if (modelica.getElementsByTagName("LD_LIBRARY_PATH").getLength() == 0) {
			// create the new node
			if (path != null) {
				el = doc.createElement("LD_LIBRARY_PATH");
				modelica.appendChild(el);
			}else{
				return;
			}
		} else {
			// modify existing version
			el = (Element) modelica
					.getElementsByTagName("LD_LIBRARY_PATH").item(0);
			if (path == null) {
				modelica.removeChild(el);
				return;
			}
		}
		if (el != null) {
			el.setTextContent(path);
		}
	}

	/**
	 * Prints false and touches no properties state.
	 */
	public static void main(String[] args) {
System.out.println(Boolean.valueOf(new Boolean(false).booleanValue()));
	}

}
