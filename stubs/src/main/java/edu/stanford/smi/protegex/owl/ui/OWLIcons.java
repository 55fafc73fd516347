// Stand-in for the host editor's OWL layer: generated icons for creating and deleting OWL classes.
package edu.stanford.smi.protegex.owl.ui;

import edu.stanford.smi.protege.resource.Icons;
import java.awt.Color;
import javax.swing.Icon;

public class OWLIcons {
    private static final Color CLASS = new Color(210, 160, 40);

    /** An OWL class icon with a plus; the name says what is created and is shown as a letter. */
    public static Icon getCreateIcon(String name) {
        return new OverlayIcon(Icons.icon(name.isEmpty() ? "C" : name.substring(0, 1), CLASS), Icons.icon("+", new Color(0, 0, 0, 0)));
    }

    public static Icon getDeleteClsIcon() { return new OverlayIcon(Icons.icon("C", CLASS), Icons.icon("x", new Color(0, 0, 0, 0))); }
}
