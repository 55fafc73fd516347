// Stand-in for the host editor's API: anything with a label shown by the host.
package edu.stanford.smi.protege.widget;

public interface Widget {
    String getLabel();
}
