// Stand-in for the host editor's API: where a slot widget sits on its form.
package edu.stanford.smi.protege.widget;

import java.awt.Rectangle;

public class WidgetDescriptor {
    private final Rectangle bounds;

    public WidgetDescriptor(Rectangle bounds) {
        this.bounds = bounds;
    }

    public Rectangle getBounds() { return bounds; }
}
