// Stand-in for the host editor's API: run-time checks.
package edu.stanford.smi.protege.util;

public class Assert {
    public static void assertNotNull(String description, Object o) {
        if (o == null) throw new IllegalStateException(description + " is null");
    }
}
