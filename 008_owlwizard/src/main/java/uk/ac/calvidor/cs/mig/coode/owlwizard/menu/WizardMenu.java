/*
 * Builds a "Wizards" menu that inserts itself into the menu bar at index 4 when constructed. It
 * holds one item per loaded wizard class, then a separator, then a "Loaded Wizards" item that
 * opens a modal WizardsDialog listing those classes. If the bar already has a "Wizards" menu, the
 * constructor returns early and leaves this menu unattached and empty. Wizard items take their
 * label from the class's static name field and build the wizard through its WizardManager
 * constructor. SelectorAction keeps its dialog in a package-visible field so DialogHideListener
 * can hide it.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.menu;

import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import uk.ac.calvidor.cs.mig.coode.owlwizard.WizardProjectPlugin;
import uk.ac.calvidor.cs.mig.coode.owlwizard.WizardUtils;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.WizardManager;
import uk.ac.calvidor.cs.mig.coode.owlwizard.wizard.AbstractOWLWizard;

public class WizardMenu extends JMenu {
    private static final String MENU_NAME = "Wizards";

    private static final int positionInMenu = 4;

    /**
     * Resolved relative to WizardProjectPlugin's package; SelectorAction gives it to the dialog's
     * owner frame as its icon.
     */
    private static final URL iconSource =
      WizardProjectPlugin.class.getResource("icons/hat.gif");
    private static final String controlDialogTitle = "Loaded Wizards";

    private WizardManager wm;
    private AbstractList actions = new ArrayList();
    /**
     * Kept so SelectorAction can pass the classes to the dialog, which it creates only when first
     * opened.
     */
    private Collection loadedWizards;
    
    
    public WizardMenu(JMenuBar mainMenu, WizardManager wm, AbstractList loadedWizards) {
        super(MENU_NAME);
        this.wm = wm;
        this.loadedWizards = loadedWizards;
        // first we check the menu hasn't already been added
        for (int i=0; i < mainMenu.getMenuCount(); i++) {
            // Returns before adding anything, so a second menu never enters the bar.
            if (MENU_NAME.equals(mainMenu.getMenu(i).getText())) return;
        }
        mainMenu.add(this, positionInMenu);
        for (Iterator iterator = loadedWizards.iterator(); iterator.hasNext();) {
            addWizard((Class) iterator.next());
        }
        addSeparator();
        add(new SelectorAction(this, controlDialogTitle));
    }


    /**
     * Unlike OWLWizardMenu.addWizard, this adds no duplicate check. A class without a readable
     * name is reported and skipped.
     */
    private void addWizard(Class wizardClass) {
        String wizardName = null;

        try {
            wizardName = (String)wizardClass.getField("name").get(null);
            WizardAction wa = new WizardAction(this, wizardName, wizardClass);
            actions.add(wa);
            add(wa);
        } catch(NoSuchFieldException e) {
            WizardUtils.error("WIzard " + wizardClass + " has no name!");
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            WizardUtils.error("Illegal access " + wizardClass + "!");
            e.printStackTrace();
        }
    }

    /**
     * Opens the loaded-wizards dialog. The dialog is created once and reused on later selections.
     */
    static class SelectorAction extends AbstractAction {
        JDialog selectorDialog;
        private final WizardMenu menu;

        public SelectorAction(WizardMenu menu,
                              String controlDialogTitle) {
            super(controlDialogTitle);
            this.menu = menu;
        }

        public void actionPerformed(ActionEvent event) {
            if (selectorDialog==null) {
                // The icon must be set before the dialog is built, because WizardsDialog uses the
                // shared frame that setDialogIcon creates as its owner.
                WizardsDialog.setDialogIcon(iconSource);
                selectorDialog = new WizardsDialog(controlDialogTitle, menu.loadedWizards);
            }
            // The dialog is modal, so this call blocks until the dialog is hidden.
            selectorDialog.show();
        }
    }

    private static class WizardAction extends AbstractAction {
        private String wizardName = null;
        private Class wizardToInstantiate = null;
        private Class[] constructorParams;

        private Object[] constructorValues;

        private final WizardMenu menu;

        public WizardAction(WizardMenu menu, String name, Class wizardClass) {
            super(name);
            this.menu = menu;
            // The manager is captured when the item is created, so a later change to menu.wm does
            // not reach this item.
            constructorParams =
              new Class[]{WizardManager.class};
            constructorValues = new Object[]{menu.wm};
            this.wizardName = name;
            wizardToInstantiate = wizardClass;
        }

        public void actionPerformed(ActionEvent event) {
            AbstractOWLWizard wizard = null;
            Constructor con = null;
            try
            {
            // The constructor lookup is kept apart so a missing constructor gets its own message
            // and instantiation is skipped.
            con = wizardToInstantiate.getConstructor(constructorParams);
            }
            catch (NoSuchMethodException e) {
                WizardUtils.error("ERROR: constructor for this wizard should be of the form:\n" +
                                  "public TheWizard(WizardManager manager)");
            }
            if (con != null) {
                try {
                    wizard = (AbstractOWLWizard)con.newInstance(constructorValues);
                } 
                catch (java.lang.InstantiationException e) {
                    WizardUtils.error("Sorry, could not create the Wizard");
                }
                catch (IllegalAccessException e) {
                    WizardUtils.error("Sorry, could not create the Wizard");
                    e.printStackTrace();
                }
                catch (InvocationTargetException e) {
                    WizardUtils.error("Could not create the Instance using this constructor");
                    // Prints the exception that the wizard's own constructor threw, not the
                    // reflective wrapper.
                    e.getCause().printStackTrace();
                }
            }
            if (wizard != null) {
                wizard.showWizard();
            }
        }

        public String getWizardName() {
            return this.wizardName;
        }

        public Class getWizardClass() {
            return this.wizardToInstantiate;
        }
    }
}
