// Stand-in for the host editor's API: lists the class values of a slot.
package edu.stanford.smi.protege.widget;

public class ClsListWidget extends InstanceListWidget {
}
