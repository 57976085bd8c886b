/*
 * Starts jEdit with its settings directory set to the absolute path of .simforge under the working
 * directory, and passes the command-line arguments on.
 */
import java.io.File;

import org.gjt.sp.jedit.jEdit;

public class Start{
    
    private static String settingsDirectory=".simforge";

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        File f = new File("./"+settingsDirectory);
        String[] myArg = new String[1];
        myArg[0]="-settings="+f.getAbsolutePath();
        jEdit.main(myArg,args);
    }
     
}
