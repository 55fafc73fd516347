package uk.ac.calvidor.cs.mig.coode.owlwizard.services.protege;

import edu.stanford.smi.protegex.owl.model.OWLKnowledgeBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import uk.ac.calvidor.cs.mig.coode.owlwizard.EntriesSource;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.NamingService;

/**
 * Protege-OWL implementation of NamingService. A name can be used when it starts with a letter or
 * an underscore, holds only letters, digits, underscores, hyphens and dots, and names no frame of
 * the knowledge base yet.
 */
public class ProtegeFrameNamingService implements NamingService {
    private OWLKnowledgeBase kb;
    private Collection nameSources = new ArrayList();

    public ProtegeFrameNamingService(OWLKnowledgeBase kb) {
        this.kb = kb;
    }

    public String getUniqueName() {
        return freeName("Unnamed");
    }

    public String assertValidName(String currentName, EntriesSource source) {
        String validName = makeValidName(currentName, source);
        return validName.equals(currentName) ? null : validName;
    }

    /**
     * Illegal characters become underscores, and an underscore goes in front of a name that does
     * not start with a letter or an underscore. A name taken in the knowledge base gets _1, _2 and
     * so on appended until it is free. Example: "cheese topping" gives "cheese_topping".
     */
    public String makeValidName(String currentName, EntriesSource source) {
        StringBuffer name = new StringBuffer();
        for (int i = 0; i < currentName.length(); i++) {
            char c = currentName.charAt(i);
            name.append(Character.isLetterOrDigit(c) || c == '-' || c == '.' ? c : '_');
        }
        if (name.length() == 0 || !(Character.isLetter(name.charAt(0)) || name.charAt(0) == '_')) {
            name.insert(0, '_');
        }
        return freeName(name.toString());
    }

    public boolean registerNameSource(EntriesSource source) {
        return !nameSources.contains(source) && nameSources.add(source);
    }

    public boolean registerNameSources(EntriesSource[] sources) {
        boolean changed = false;
        for (int i = 0; i < sources.length; i++) {
            changed |= registerNameSource(sources[i]);
        }
        return changed;
    }

    public boolean removeNameSource(EntriesSource source) {
        return nameSources.remove(source);
    }

    public boolean removeNameSources(EntriesSource[] sources) {
        return nameSources.removeAll(Arrays.asList(sources));
    }

    private String freeName(String name) {
        String free = name;
        for (int i = 1; kb.getFrame(free) != null; i++) {
            free = name + "_" + i;
        }
        return free;
    }
}
