/*
 * Lists the dictionary frame's menu and toolbar actions, each shown by its description; the
 * New_Diagram branch of doAction performs no action.
 */
package GUI.common.JInternalFrame.dictionary;

public enum EnumDictionary {
    
    New_Diagram("New diagram");
    
    private final String descrizione;
    
    EnumDictionary(String descrizione) {
        this.descrizione = descrizione;
    }
    
    @Override
    public String toString() {
        return descrizione;
    }
    
    public void doAction(JInternalDictionary res) {
        switch (this) {
        case New_Diagram:
            break;
        }
    }
}
