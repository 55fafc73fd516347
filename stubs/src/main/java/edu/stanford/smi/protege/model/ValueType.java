// Stand-in for the host editor's API: the value types of slots.
package edu.stanford.smi.protege.model;

public enum ValueType {
    ANY, BOOLEAN, CLS, FLOAT, INSTANCE, INTEGER, STRING;

    public String toString() { return name().charAt(0) + name().substring(1).toLowerCase(); }
}
