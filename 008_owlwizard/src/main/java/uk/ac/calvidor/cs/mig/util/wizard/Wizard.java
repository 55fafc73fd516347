/*
 * Runs a paged dialog on a CardLayout keyed by page index, with current tracking the shown page
 * and updateButtons deriving the button states from it. Buttons tell the listeners through fire,
 * then move or dispose. setPages must come before showing, because with no pages getCurrentPage
 * fails with an index error.
 */
package uk.ac.calvidor.cs.mig.util.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.BiConsumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog that shows its pages one at a time, with Prev, Next, Finish and Cancel buttons. Next
 * and Prev tell the listeners (nextPressed/prevPressed), move, then tell them pageChanged. Finish
 * and Cancel tell the listeners and close the dialog.
 */
public class Wizard extends JDialog {
  private WizardPage[] pages = new WizardPage[0];
  private int current;
  /**
   * fire iterates over a copy, so a listener may add or remove listeners while it is being told.
   */
  private final ArrayList listeners = new ArrayList();
  private final CardLayout cards = new CardLayout();
  private final JPanel pagePanel = new JPanel(cards);
  private final JButton prevButton = new JButton("< Prev");
  private final JButton nextButton = new JButton("Next >");
  private final JButton finishButton = new JButton("Finish");
  private final JButton cancelButton = new JButton("Cancel");

  public Wizard(Frame owner, String title) {
    super(owner, title);
    // The window's close box does nothing; only Finish and Cancel end the wizard and notify
    // listeners.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(prevButton);
    buttons.add(nextButton);
    buttons.add(finishButton);
    buttons.add(cancelButton);
    prevButton.addActionListener(e -> prevButtonPressed());
    nextButton.addActionListener(e -> nextButtonPressed());
    finishButton.addActionListener(e -> finishButtonPressed());
    cancelButton.addActionListener(e -> cancelButtonPressed());
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(pagePanel, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  public void setPages(WizardPage[] pages) {
    this.pages = pages;
    pagePanel.removeAll();
    for (int i = 0; i < pages.length; i++) {
      pagePanel.add(pages[i], String.valueOf(i));
    }
    current = 0;
    // Example: with one page Finish is enabled at once; with no pages Next is enabled, but
    // nextButtonPressed then does nothing because current < -1 fails.
    updateButtons(true);
  }

  public void addWizardListener(WizardEventListener l) {
    listeners.add(l);
  }

  public WizardPage getCurrentPage() {
    return pages[current];
  }

  public int getNumberOfPages() {
    return pages.length;
  }

  /** On the last page this enables or disables Finish, since there is no next page. */
  public void setNextButtonEnabled(boolean enabled) {
    updateButtons(enabled);
  }

  protected void nextButtonPressed() {
    if (current < pages.length - 1) {
      // Listeners are told before current changes, so getCurrentPage still gives the page being
      // left.
      fire(WizardEventListener::nextPressed);
      showPage(current + 1);
    }
  }

  protected void prevButtonPressed() {
    if (current > 0) {
      fire(WizardEventListener::prevPressed);
      showPage(current - 1);
    }
  }

  protected void finishButtonPressed() {
    // Finish and Cancel do not check the page; a disabled button is the only guard.
    fire(WizardEventListener::finishPressed);
    dispose();
  }

  protected void cancelButtonPressed() {
    fire(WizardEventListener::cancelPressed);
    dispose();
  }

  /** Centres the wizard on its owner (on the screen without one). */
  protected void setWizardLocation() {
    setLocationRelativeTo(getOwner());
  }

  public void showWizard() {
    setVisible(true);
  }

  private void showPage(int index) {
    current = index;
    cards.show(pagePanel, String.valueOf(index));
    // Every move re-enables going on, undoing an earlier setNextButtonEnabled(false).
    updateButtons(true);
    fire(WizardEventListener::pageChanged);
  }

  private void updateButtons(boolean goOn) {
    // Example: two pages with current 1 gives Prev on, Next off, and Finish following goOn.
    boolean last = current == pages.length - 1;
    prevButton.setEnabled(current > 0);
    nextButton.setEnabled(goOn && !last);
    finishButton.setEnabled(goOn && last);
  }

  private void fire(BiConsumer<WizardEventListener, WizardEvent> call) {
    // One event object is shared by all listeners of a single fire.
    WizardEvent evt = new WizardEvent(this);
    for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
      call.accept((WizardEventListener) it.next(), evt);
    }
  }
}
