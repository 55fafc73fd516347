package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectDrawingStatus7Listener implements ActionListener {

    private final DrawToolBar owner;

    SelectDrawingStatus7Listener(DrawToolBar bar) {
        owner = bar;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.host.getDiagramView().setDrawingStatus(7);
    }
}
