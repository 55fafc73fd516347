package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectDrawingStatus9Listener implements ActionListener {

    private final DrawToolBar owner;

    SelectDrawingStatus9Listener(DrawToolBar bar) {
        owner = bar;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.host.getDiagramView().setDrawingStatus(9);
    }
}
