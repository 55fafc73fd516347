// Stand-in for the host editor's API: renders table cells, frames by their browser text.
package edu.stanford.smi.protege.ui;

import javax.swing.table.DefaultTableCellRenderer;

public class FrameRenderer extends DefaultTableCellRenderer {
    public static FrameRenderer createInstance() { return new FrameRenderer(); }
}
