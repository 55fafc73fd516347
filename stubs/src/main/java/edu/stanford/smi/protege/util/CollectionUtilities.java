// Stand-in for the host editor's API: collection helpers.
package edu.stanford.smi.protege.util;

import java.util.Collection;

public class CollectionUtilities {
    public static Object getFirstItem(Collection c) {
        return c == null || c.isEmpty() ? null : c.iterator().next();
    }
}
