package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectDrawingStatus10Listener implements ActionListener {

    private final DrawToolBar owner;

    SelectDrawingStatus10Listener(DrawToolBar bar) {
        owner = bar;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.host.getDiagramView().setDrawingStatus(10);
    }
}
