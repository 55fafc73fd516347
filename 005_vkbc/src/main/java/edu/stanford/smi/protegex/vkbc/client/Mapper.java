package edu.stanford.smi.protegex.vkbc.client;

import edu.stanford.smi.protegex.vkbc.storage.JavaKb;
import edu.stanford.smi.protegex.vkbc.storage.MappingInterpreter;
import edu.stanford.smi.protegex.vkbc.storage.ProtegeKb;
import edu.stanford.smi.protegex.vkbc.storage.VKBCKb;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

public class Mapper {
    private String _domainKB;

    private String _methodKB;

    private String _mappingsKB;

    private VKBCKb _vkbcMappingKB;

    private VKBCKb[] _vkbcDomainKBs;

    private VKBCKb _vkbcMethodKB;

    private MappingInterpreter _vkbcInterpreter;

    private File prevDirLoc;

    /**
     * Constructor doesn't do anything of significance.
     * 
     * @param domainKB
     *            Domain KB location
     * @param mappingsKB
     *            Mappings KB location
     * @param methodKB
     *            Method KB location
     */
    public Mapper(String domainKB, String mappingsKB, String methodKB) {
        // Only stores the names; nothing is opened or prompted until map().
        _domainKB = domainKB;
        _methodKB = methodKB;
        _mappingsKB = mappingsKB;
    }

    /**
     * Do the mapping (the interesting stuff happens here...)
     */
    public void map() {
        // Set up domain knowledgebase
        System.out.println("VKBC --- Initializing Mapping Interpreter...");
        // The interpreter takes an array of domain KBs; only one is ever supplied here.
        _vkbcDomainKBs = new VKBCKb[1];
        System.out.println("VKBC --- Domain KB = " + _domainKB);
        _vkbcDomainKBs[0] = getKb(_domainKB, "Select domain KB");

        // Set up mappings knowledgebase
        System.out.println("VKBC --- Mapping KB = " + _mappingsKB);
        _vkbcMappingKB = getKb(_mappingsKB, "Select mapping KB");

        // Set up method knowledgebase
        System.out.println("VKBC --- Method KB = " + _methodKB);
        _vkbcMethodKB = getKb(_methodKB, "Select method KB");

        // Create the mapping interpreter
        System.out.println("VKBC --- Creating Mapping Interpreter...");
        _vkbcInterpreter = new MappingInterpreter(_vkbcMappingKB,
                _vkbcDomainKBs, _vkbcMethodKB);

        // Do the mappings
        System.out.println("VKBC --- Calling Mapping Interpreter...");
        // All three KBs are opened first, prompting in the order domain, mapping, method; only the
        // method KB is then closed and saved.
        _vkbcInterpreter.doAllMappings();

        // Close the method knowledgebase, saving it
        _vkbcMethodKB.closeKb(true);

        // Done...
        System.out.println("VKBC --- Done.");
    }

    /**
     * Allow the client of this application to choose an existing knowledgebase.
     * 
     * @param message
     *            for the user
     * @return chosen file name, or null if none was chosen
     */
    private String getOpenFile(String message) {
        JFileChooser chooser = new JFileChooser();
        // On the first prompt this is null, so the chooser starts in the user's default directory.
        chooser.setCurrentDirectory(this.prevDirLoc);
        chooser.setDialogTitle(message);
        int returnVal = chooser.showOpenDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File openFile = chooser.getSelectedFile();
            // Remember the chooser's directory so the next prompt opens where the user last
            // browsed.
            prevDirLoc = chooser.getCurrentDirectory();
            try {
                System.out.println("Got file: " + openFile.getCanonicalPath());
                // If resolving the canonical path fails, the trace is printed and null is returned
                // as if nothing was chosen.
                return openFile.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Get the knowledge base given a named file.
     * 
     * This method will process the KB argument and handle appropriately.
     * Special values can be sent which will cause the user to be prompted for
     * an existing KB to use, or to automatically create a new (empty) KB to
     * use.
     * 
     * @param kb
     *            String denoting which knowledge base file to open. This is
     *            normally a file name but the special values "choose" and
     *            "newJavaKb" may be used in place of a file name.
     * @param chooseMessage
     *            (Only used if kb="choose") prompt for the user
     * @return KnowledgeBase object to reference the specified (or selected)
     *         knowledge base.
     */
    private VKBCKb getKb(String kb, String chooseMessage) {
        VKBCKb vkbckb = null;

        // Get a new KB?
        if (kb.equalsIgnoreCase("newJavaKb")) {
            vkbckb = new JavaKb();
        } else {
            // Prompt the user for selection?
            if (kb.equalsIgnoreCase("choose")) {
                kb = getOpenFile(chooseMessage);
                if (kb == null) {
                    System.out.println("VKBC --- No KB chosen.");
                    System.exit(1);
                }
            }
            // Open KB based on file extension
            // Open PPRJ as Protege KB
            // Otherwise, open as Java KB
            if (kb.endsWith(".pprj")) {
                vkbckb = new ProtegeKb(kb);
            } else {
                vkbckb = new JavaKb(kb);
            }
        }

        // Return the KB
        return vkbckb;
    }

    /**
     * Main processing method (only used for command line parameters)
     * 
     * @param argv
     *            command line parameters
     */
    public static void main(String[] argv) {
        Mapper mapper;
        // Any argument count other than exactly three ignores all arguments and prompts for every
        // KB.
        if ((argv.length < 3) || (argv.length > 3)) {
            mapper = new Mapper("choose", "choose", "choose");
        } else {
            mapper = new Mapper(argv[0], argv[1], argv[2]);
        }
        mapper.map();
        // Exit explicitly, since a shown file dialog can leave Swing threads that keep the JVM
        // running.
        System.exit(0);
    }
}
