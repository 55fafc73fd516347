// Stand-in for the host editor's API: named string properties (a project's sources and settings).
package edu.stanford.smi.protege.util;

public class PropertyList extends java.util.Properties {
    public String getString(String name) { return getProperty(name); }

    public void setString(String name, String value) {
        if (value == null) remove(name);
        else setProperty(name, value);
    }
}
