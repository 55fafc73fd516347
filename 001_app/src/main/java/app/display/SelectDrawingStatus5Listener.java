package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectDrawingStatus5Listener implements ActionListener {

    private final DrawToolBar owner;

    SelectDrawingStatus5Listener(DrawToolBar bar) {
        owner = bar;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.host.getDiagramView().setDrawingStatus(5);
    }
}
