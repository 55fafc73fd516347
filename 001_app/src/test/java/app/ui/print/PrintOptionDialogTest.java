/*
 * Opens the print option dialog for real and checks that applying returns an option whose value is
 * 0 and that closing the window returns null.
 */
package app.ui.print;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.function.Consumer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import org.junit.jupiter.api.Test;

// needs a display: run under xvfb-run
class PrintOptionDialogTest {
	/** Shows the print options and acts on the dialog once it is up. */
	private static PrintOption show(Consumer<PrintOptionDialog> action) throws Exception {
		// showOptionDialog does not return until the dialog is dismissed, so a Swing Timer, firing
		// on the event thread while the dialog is up, checks every 100 ms for the visible dialog,
		// stops itself and runs the action; the one-element array carries the result out of the
		// lambda.
		PrintOption[] result = new PrintOption[1];
		Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
				if (w instanceof PrintOptionDialog && w.isVisible()) {
					timer.stop();
					action.accept((PrintOptionDialog) w);
				}
		});
		SwingUtilities.invokeAndWait(() -> {
			timer.start();
			result[0] = PrintOptionDialog.showOptionDialog(null);
		});
		return result[0];
	}

	@Test
	void applyReturnsTheChosenOptionAndClosingReturnsNone() throws Exception {
		PrintOption applied = show(d -> new PrintOptionDialog_btnApply_actionAdapter(d).actionPerformed(null));
		assertEquals(0, applied.getOption());
		assertNull(show(d -> new PrintOptionDialog_this_windowAdapter(d).windowClosing(null)));
	}
}
