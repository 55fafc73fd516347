// Stand-in for the host editor's API: window helpers.
package edu.stanford.smi.protege.util;

import java.awt.Component;
import java.awt.Window;

public class ComponentUtilities {
    public static void pack(Component c) {
        if (c instanceof Window) ((Window) c).pack();
    }

    public static void dispose(Component c) {
        if (c instanceof Window) ((Window) c).dispose();
    }
}
