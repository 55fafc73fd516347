/*
 * Pairs a checkbox with a text label in one grid-bag panel, keeping the label text in a public
 * field and exposing the checkbox to callers.
 */
package com.zerog.ia.installer.util;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import unnamed.CheckboxFactory;
import unnamed.GridBagPanel;
import unnamed.CheckboxControl;
import unnamed.TextLabel;

class CheckboxNode extends GridBagPanel {
    private CheckboxControl checkbox = CheckboxFactory.createCheckbox();
    private TextLabel label;
    public String text;

    public CheckboxNode(String str) {
        super();
        this.label = new TextLabel(str);
        // The label takes the checkbox's font so both parts of the row render alike.
        this.label.setFont(this.checkbox.getFont());
        addComponent(this.checkbox, 0, 0, 1, GridBagConstraints.REMAINDER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0.0d, 0.0d);
        addComponent(this.label, 1, 0, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0d, 0.0d);
        // Holds the string given to the label, so callers can read it without going through the
        // label.
        this.text = str;
    }

    public CheckboxControl getCheckbox() {
        return this.checkbox;
    }
}
