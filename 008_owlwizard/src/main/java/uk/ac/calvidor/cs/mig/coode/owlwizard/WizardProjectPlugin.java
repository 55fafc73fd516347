package uk.ac.calvidor.cs.mig.coode.owlwizard;

import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Project;
import edu.stanford.smi.protege.plugin.ProjectPlugin;
import edu.stanford.smi.protegex.owl.model.OWLKnowledgeBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.AbstractList;
import java.util.ArrayList;

import javax.swing.JFrame;

import uk.ac.calvidor.cs.mig.coode.owlwizard.menu.WizardMenu;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.WizardManager;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.protege.ProtegeOWLWizardManager;

/**
 * The host project plug-in: on an OWL project it puts the "Wizards" menu with the registered
 * wizards into the main window's menu bar. The wizards are the classes named in the resource
 * wizards.txt beside this class, one per line ('#' starts a comment).
 */
public class WizardProjectPlugin implements ProjectPlugin {
    private static final String WIZARD_LIST = "wizards.txt";

    public void afterShow(Project project, JFrame mainWindow) {
        KnowledgeBase kb = project.getKnowledgeBase();
        if (kb instanceof OWLKnowledgeBase) {
            WizardManager wm = new ProtegeOWLWizardManager((OWLKnowledgeBase)kb);
            wm.getGUIInterface().setParentWindow(mainWindow);
            new WizardMenu(mainWindow.getJMenuBar(), wm, loadWizards());
        }
    }

    /**
     * The wizard classes named in the list; a name that cannot be loaded is reported and left out.
     */
    static AbstractList loadWizards() {
        AbstractList wizards = new ArrayList();
        InputStream in = WizardProjectPlugin.class.getResourceAsStream(WIZARD_LIST);
        if (in == null) {
            WizardUtils.error("No wizard list " + WIZARD_LIST);
            return wizards;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String name = line.replaceFirst("#.*", "").trim();
                if (name.length() > 0) {
                    try {
                        wizards.add(Class.forName(name));
                    } catch (ClassNotFoundException e) {
                        WizardUtils.error("Wizard " + name + " not found");
                    }
                }
            }
        } catch (IOException e) {
            WizardUtils.error("Cannot read " + WIZARD_LIST + ": " + e);
        }
        return wizards;
    }
}
