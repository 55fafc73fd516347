package gov.nih.nlm.kss.models;

import java.io.PrintStream;

/**
 * Value comparison of the models. equals compares exactly, equivalent compares canonical forms;
 * a non-null PrintStream gets the differences found. getKey matches elements of two collections.
 */
public interface KSComparable
{
    boolean equals(KSComparable comp);
    boolean equals(KSComparable comp, PrintStream out);
    boolean equivalent(KSComparable comp);
    boolean equivalent(KSComparable comp, PrintStream out);
    String getKey();
}
