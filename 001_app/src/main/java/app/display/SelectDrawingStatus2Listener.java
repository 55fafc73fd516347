package app.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectDrawingStatus2Listener implements ActionListener {

    private final DrawToolBar owner;

    SelectDrawingStatus2Listener(DrawToolBar bar) {
        owner = bar;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.host.getDiagramView().setDrawingStatus(2);
    }
}
