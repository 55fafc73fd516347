// Stand-in for the host editor's API: a component under a header of label, header component and buttons.
package edu.stanford.smi.protege.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.swing.*;

public class LabeledComponent extends JPanel {
    private final JLabel label = new JLabel();
    private final JPanel header = new JPanel(new BorderLayout());
    private final JToolBar buttonBar = new JToolBar();
    private final List<JButton> buttons = new ArrayList<>();
    private final Component center;

    public LabeledComponent(String label, Component center) {
        super(new BorderLayout());
        this.center = center;
        this.label.setText(label);
        buttonBar.setFloatable(false);
        header.add(this.label, BorderLayout.WEST);
        header.add(buttonBar, BorderLayout.EAST);
        add(header, BorderLayout.NORTH);
        add(center, BorderLayout.CENTER);
    }

    public Component getCenterComponent() { return center; }
    public void setHeaderLabel(String text) { label.setText(text); }
    public void setHeaderComponent(Component c) { header.add(c, BorderLayout.CENTER); }
    public void addHeaderSeparator() { buttonBar.addSeparator(); }
    public Collection getHeaderButtons() { return new ArrayList<>(buttons); }

    public JButton addHeaderButton(Action action) {
        JButton b = new JButton(action);
        if (action.getValue(Action.SMALL_ICON) != null) b.setText(null);
        buttons.add(b);
        buttonBar.add(b);
        return b;
    }

    public void removeHeaderButton(int index) {
        buttonBar.remove(buttons.remove(index));
    }
}
