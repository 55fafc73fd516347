package uk.ac.calvidor.cs.mig.coode.owlwizard.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import uk.ac.calvidor.cs.mig.coode.owlwizard.services.WizardManager;
import uk.ac.calvidor.cs.mig.util.popup.PopupComponent;
import uk.ac.calvidor.cs.mig.util.wizard.Wizard;
import uk.ac.calvidor.cs.mig.util.wizard.WizardEvent;
import uk.ac.calvidor.cs.mig.util.wizard.WizardEventListener;
import uk.ac.calvidor.cs.mig.util.wizard.WizardPage;

/**
 * This abstract class should be extended to create actual wizards.
 */
public abstract class AbstractOWLWizard extends Wizard {
  /**
   * Static and mutable, so one value is shared by this class and every subclass that does not
   * declare its own field of the same name.
   */
  public static String name = "Unnamed Wizard";
  public static String description = "No description available";
  /**
   * Null when the resource is not found; the help label is then shown without an icon.
   */
  private static final URL iconSource = AbstractOWLWizard.class.getResource("icons/wizard.gif");
  private static final String defaultNoHelpString = "<html><center>Sorry, no help available for this page</center></html>";
  /** List of page names. Used to display wizard in the nav panel */
  private ArrayList pageNames;
  /** Colour of the navigation panel background (other than selected items) */
  private static final Color navBarColor = Color.WHITE;
  /** Colour of the background of the selected item in the navigation panel */
  private static final Color navBarSelectedColor = new Color(200, 200, 255);
  /** Font used as the navigation panel header */
  private static final Font navHeaderFont = new Font("Arial", Font.BOLD, 14);
  /** Font used for non-header text in the navigation panel */
  private static final Font navNormalFont = new Font("Arial", Font.PLAIN, 14);
  /** Padding around each item in the navigation panel */
  private static final EmptyBorder paddedBorder = new EmptyBorder(5, 5, 5, 5);
  /** Background colour of the help popup */
  private static final Color helpBackgroundColour = new Color(255, 255, 255);
  /** Default dimensions of the help popup */
  private static final Dimension helpPaneDimensions = new Dimension(300, 200);
  /** Icon used to display the "Click here for more help" icon */
  JLabel wizardIcon;
  /** Popup window which gives help (RTFM!) */
  PopupComponent helpPopup;
  /** Component within helpPopup - used for display of HTML */
  JEditorPane helpContentPane;

  /** Panel displayed in the left hand side of the wizard */
  private PagesPanel navPanel;

  /** Path for the HTML help sheet*/
  URL htmlToLoad = null;

  /**
   * Gives access to the KB and GUI services. Should be used by all wizards in
   * order to get access to the KB
   */
  private WizardManager wm;
  /**
   * Flag to signal whether the help page should be loaded (if it is a URL)
   * when the button is next clicked.
   */
  boolean loadHelpRequired;

  /**
   * Called when the wizard has finished.
   */
  protected abstract void handleFinished();

  /**
   * Creates the wizard with the given title, owned by the GUI's parent window.
   */
  public AbstractOWLWizard(String title, WizardManager wm) {
    // wm and its GUI interface must be non-null here. The dialog owner is whatever getParentWindow
    // returns, which is null with TestGUIUtils.
    super(wm.getGUIInterface().getParentWindow(), title);
    setResizable(true);
    this.wm = wm;
  }

  /**
   * Lays out the wizard. Creates the help/nav panels. Adds the close window
   * listener. Adds all the wizard listener and then packs and positions the
   * Wizard. This method must be called as the last step when
   * a subclass creates a wizard
   */
  protected void completeWizardSetup() {
    // create the help/navigation panel for the left of the wizard.
    JPanel leftPanel = createLeftBar();
    getContentPane().add(leftPanel, BorderLayout.WEST);
    // put cancel action on window close
    addWindowListener(
        new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            // Closing the window takes the same path as the Cancel button.
            cancelButtonPressed();
          }
        });
    // add listener for wizards specific events
    addWizardListener(new OWLWizardEventListener());

    // add component listener so that when the wizard is
    // shown, the first page's pageSelected method is called to initialise
    // the page.
    addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent e) {
        // The source is this wizard itself, since the listener is added to it.
        AbstractOWLWizard wizard = (AbstractOWLWizard) e.getSource();
        super.componentShown(e);
        // Initialises whichever page is current when the dialog becomes visible, normally the
        // first.
        wizard.getCurrentPage().pageSelected(wizard);
      }
    });

    // Set up the wizard
    pack();
    setWizardLocation();
  }

  /**
   * Sets the pages. Also records the page names for use as the
   * navigation panel.
   */
  public void setPages(WizardPage[] pages) {
    super.setPages(pages);
    // Rebuilt on every call, but the nav panel copies the names once in completeWizardSetup, so
    // pages set afterwards are not listed in it.
    pageNames = new ArrayList();
    for (int i=0; i < pages.length; i++) {
      pageNames.add(pages[i].getName());
    }
  }

  /**
   * Sets the HTML help sheet shown in the helpPopup associated with
   * this wizard instance.  If the HTMLFile is null, a default message (
   * defaultNoHelpString) is displayed instead.
   * @param HTMLFile File containing HTML to put into this wizard's help popup
   */
  public void setHelpSource(URL HTMLFile) {
    htmlToLoad = HTMLFile;
    if (htmlToLoad != null) {
      loadHelpRequired = true;
    } else {
      loadHelpRequired = false;
    }
  }

  /**
   * Gets the Wizard Manager associated with this wizard. Individual pages need
   * access to this in order to get the KB services.
   */
  public WizardManager getWizardManager() {
    return wm;
  }

  //////// Non-Public Methods //////////

  /**
   * Constructs the left bar. This contains ImageIcon loaded from
   * iconSource at the top (used for loading help when clicked) and the
   * navPanel below it.
   * @return the left bar panel
   */
  protected JPanel createLeftBar() {
    JPanel panel = new JPanel(new BorderLayout(12, 12));
    panel.setBorder(paddedBorder);

    ImageIcon icon = null;
    if (iconSource != null) {
      icon = new ImageIcon(iconSource);
    }
    // The HTML line breaks stack the prompt one word per line beside the icon.
    wizardIcon = new JLabel("<html>click<br>here<br>for<br>more<br>help</html>", icon, SwingConstants.RIGHT);
    // add a mouse listener to the label so that a click causes the
    // help pane for this page to be displayed.
    helpPopup = createHelpPopup();
    // The listener uses helpPopup and helpContentPane, both set by createHelpPopup just above.
    wizardIcon.addMouseListener(
        new MouseAdapter() {
          public void mouseClicked(MouseEvent e) {
            super.mouseClicked(e);
            try {
              // only set the help if loadHelpRequired flag has been set in
              // setHelpSource.
              if (loadHelpRequired) {
                // Loads the URL only on the first click after setHelpSource; later clicks reuse
                // the page already in the pane.
                helpContentPane.setPage(htmlToLoad);
              } else {
                // no HTML to display, use default message
                if (htmlToLoad == null) {
                  // Reached only when no URL is set; a URL loaded earlier is left as it is.
                  helpContentPane.setText(defaultNoHelpString);
                }
              }
              // Scrolls back to the top each time the popup opens.
              helpContentPane.getCaret().setDot(0);
              helpPopup.showPopup(wizardIcon, e.getX(), e.getY());
            } catch (IOException ioe) {
              // no HTML to display - System.err message
              uk.ac.calvidor.cs.mig.coode.owlwizard.WizardUtils.error("No HTML help to display");
            }
            // Cleared even after an IOException, so a failed load is not retried on later clicks.
            loadHelpRequired = false;
          }
        });
    // panel that shows the names of the pages in this wizard
    navPanel = new PagesPanel(this);

    panel.setBackground(navBarColor);
    panel.add(wizardIcon, BorderLayout.NORTH);
    panel.add(navPanel, BorderLayout.CENTER);

    return panel;
  }

  /**
   * Creates the help window that is displayed when wizardIcon is clicked on.
   */
  private PopupComponent createHelpPopup() {
    helpContentPane = new JEditorPane(){
      /**
       * Overriding this method lets the helpContentPane resize. Without it,
       * The help windows displays as one long line
       */
      public boolean getScrollableTracksViewportWidth() {
        return true;
      }
    };
    helpContentPane.addMouseListener(
        new MouseAdapter() {
          public void mouseReleased(MouseEvent e) {
            super.mouseReleased(e);
            // Any mouse release inside the help text closes the popup.
            helpPopup.hidePopup();
          }
        });

    helpContentPane.setEditable(false);
    helpContentPane.setContentType("text/html;");
    helpContentPane.setBorder(paddedBorder);

    helpContentPane.setBackground(helpBackgroundColour);

    // No horizontal scrollbar; with the viewport-width override, the text wraps to the popup
    // width.
    JScrollPane scrollPane = new JScrollPane(helpContentPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setPreferredSize(helpPaneDimensions);
    return new PopupComponent(scrollPane);
  }

  public String toString() {
    return this.getClass().toString() + " : " + getName();
  }

  /////// Private Classes ////////
  /**
   * Displays the list of pages in the wizard
   */
  private static class PagesPanel
    extends JPanel {
    private JPanel listPanel;
    private final AbstractOWLWizard wizard;

    public PagesPanel(AbstractOWLWizard wizard) {
      super(new BorderLayout());
      this.wizard = wizard;
      setBackground(navBarColor);
      JLabel header = new JLabel("Steps");
      header.setFont(navHeaderFont);

      // Twelve rows for the pages plus the Finish label. With more than twelve labels, GridLayout
      // adds a column rather than more rows.
      listPanel = new JPanel(new GridLayout(12, 1));
      listPanel.setBackground(navBarColor);
      // pageNames is null until setPages runs, so setPages must come before completeWizardSetup.
      for (Iterator it = wizard.pageNames.iterator(); it.hasNext();) {
        JLabel pageLabel = new JLabel((String)it.next());
        pageLabel.setFont(navNormalFont);
        // some of the components will not be set to opaque, but their
        // background colour needs to be set anyway.
        pageLabel.setBackground(navBarSelectedColor);
        pageLabel.setBorder(paddedBorder);
        listPanel.add(pageLabel);
      }
      // finish "page"
      JLabel pageLabel = new JLabel("Finish!");
      pageLabel.setFont(navNormalFont);
      pageLabel.setBorder(paddedBorder);
      // Always last, at index getNumberOfPages(), so setList never reaches it and it is never
      // highlighted.
      listPanel.add(pageLabel);

      add(header, BorderLayout.NORTH);
      // wrap the page-displaying list in a scroll pane
      JScrollPane scrollPane = new JScrollPane(listPanel);
      scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
      add(scrollPane, BorderLayout.CENTER);

      // Highlights the first page at construction.
      setList(0);
    }

    public void setList(int currentStep) {
      // Label i belongs to page i, in the order of pageNames.
      for (int i = 0; i < wizard.getNumberOfPages(); i++) {
        // get the Jlabel for the i^th page
        JLabel pageLabel = (JLabel)listPanel.getComponent(i);
        // check whether this is the page that is currently selected
        if (i == currentStep) {
          // Only an opaque label paints its selected background colour, which marks the current
          // step.
          pageLabel.setOpaque(true);
        } else {
          // is not, so page will not be opaque.
          pageLabel.setOpaque(false);
        }
      }
      repaint();
    }
  }

  /**
   * Listens for events from the Wizard not handled by specific pages.
   */
  private class OWLWizardEventListener implements WizardEventListener {
    /**
     * Kept apart from the wizard's own position and used only to pick the highlighted step. It
     * stays right only if every move goes through nextPressed or prevPressed.
     */
    private int currentPageNumber;

    {
      currentPageNumber = 0;
    }

    /**
     * Calls the page's nextButtonPressed method
     */
    public void nextPressed(WizardEvent wEvt) {
      AbstractOWLWizard wizard = (AbstractOWLWizard) wEvt.getSource();
      // The page commits its input before the counter moves on.
      wizard.getCurrentPage().nextButtonPressed(wizard);
      currentPageNumber++;
    }

    public void prevPressed(WizardEvent wEvt) {
      currentPageNumber--;
    }

    /**
     *  Updates the nav panel and calls the current page's pageSelected method
     */
    public void pageChanged(WizardEvent wEvt) {
      AbstractOWLWizard wizard = (AbstractOWLWizard) wEvt.getSource();
      navPanel.setList(currentPageNumber);
      // Re-enables Next on every page change. A page that wants it off must disable it in
      // pageSelected, which runs afterwards.
      AbstractOWLWizard.this.setNextButtonEnabled(true);
      wizard.getCurrentPage().pageSelected(wizard);
    }
    /**
     * Calls the current page's nextButtonPressed method then the
     * handleFinished method.
     */
    public void finishPressed(WizardEvent wEvt) {
      AbstractOWLWizard wizard = (AbstractOWLWizard) wEvt.getSource();
      // The last page commits its input through nextButtonPressed before handleFinished runs.
      wizard.getCurrentPage().nextButtonPressed(wizard);
      wizard.handleFinished();
    }

    /**
     * Cancel needs no work here.
     */
    public void cancelPressed(WizardEvent wEvt) {}
  }
}
