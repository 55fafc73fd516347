// Stand-in for the host editor's API: makes plain Swing components.
package edu.stanford.smi.protege.util;

import java.awt.BorderLayout;
import java.awt.Component;
import javax.swing.*;

public class ComponentFactory {
    public static JFrame createFrame() { return new JFrame(); }
    public static JPanel createPanel() { return new JPanel(new BorderLayout()); }
    public static JScrollPane createScrollPane(Component c) { return new JScrollPane(c); }
}
