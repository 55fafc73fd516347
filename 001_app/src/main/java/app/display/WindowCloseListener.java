package app.display;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hides the overview dialog of an OverviewToggleListener when its window is closed.
 */
class WindowCloseListener
    extends WindowAdapter
{
    private final OverviewToggleListener toggleListener;

    WindowCloseListener(OverviewToggleListener toggleListener) {
        super();

        this.toggleListener = toggleListener;
    }

    /**
     * Disables the overview panel if a windowclose happened (own frame).
     *
     * @param e WindowEvent
     */
    public void windowClosing(WindowEvent e)
    {
        MainToolBar.getDialog(toggleListener.getOwner()).hide();
        toggleListener.getButton().setSelected(false);
    }
}
