/*
 * A single shared object builds a "Wizards" menu, inserts it into a given menu bar at index 4 and
 * fills it with one item per wizard class. Choosing an item creates and shows that wizard through
 * reflection. getInstance creates the instance on first use and rebinds it to the passed manager
 * and menu bar on later calls; updateMenu then shows the menu and adds the wizards. If the menu
 * bar already had a menu titled "Wizards" when the instance was built, no menu exists, and
 * updateMenu reports an error and adds nothing. Each wizard class needs a public static String
 * field "name" and a public constructor taking a WizardManager.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.menu;

import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import uk.ac.calvidor.cs.mig.coode.owlwizard.WizardUtils;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.WizardManager;
import uk.ac.calvidor.cs.mig.coode.owlwizard.wizard.AbstractOWLWizard;

public class OWLWizardMenu {


    private static final String MENU_NAME = "Wizards";

    private static final int positionInMenu = 4;

    /**
     * updateMenu and showWizardMenu work through this shared instance rather than through this.
     */
    private static OWLWizardMenu instance = null;

    private WizardManager wm;

    /**
     * Kept in step with the menu items: when an item is replaced, its action is removed here too.
     */
    private AbstractList actions = new ArrayList();

    private JMenu wizard_menu;

    private JMenuBar mainMenuBar;


    protected OWLWizardMenu(JMenuBar mainMenuBar, WizardManager wm) {
        this.wm = wm;
        this.mainMenuBar = mainMenuBar;
        // first we check the menu hasn't already been added
        for (int i=0; i < mainMenuBar.getMenuCount(); i++) {
            // Leaves wizard_menu null, which updateMenu checks before adding any wizards.
            if (MENU_NAME.equals(mainMenuBar.getMenu(i).getText())) return;
        }
        wizard_menu = new JMenu(MENU_NAME);
    }

    public static OWLWizardMenu getInstance(JMenuBar mainMenuBar, WizardManager wm) {
        if (instance == null) {
            instance = new OWLWizardMenu(mainMenuBar, wm);
        } else {
            // Existing items read menu.wm when clicked, so rebinding also changes the manager
            // passed to wizards whose items were added earlier.
            if (instance.wm != wm) instance.wm = wm;
            if (instance.mainMenuBar != mainMenuBar) instance.mainMenuBar = mainMenuBar;
        }
        return instance;
    }

    public void updateMenu(AbstractList loadedWizards) {
        // Runs before the null check, so a missing menu is reported as "menu is empty" on every
        // call.
        instance.showWizardMenu();
        if (instance.wizard_menu == null) return;
        for (Iterator iterator = loadedWizards.iterator(); iterator.hasNext();) {
            // Each list element must be a Class; any other element type throws ClassCastException
            // here.
            instance.addWizard((Class) iterator.next());
        }
    }

    private void showWizardMenu() {
        if (instance != null) {
            if (wizard_menu == null) {
                WizardUtils.error("menu is empty");
                return;
            }
            if (null != mainMenuBar.add(wizard_menu, positionInMenu)) {
                mainMenuBar.validate();
            } else {
                WizardUtils.error("Could not add the menu");
            }
        }
    }

    private void addWizard(Class wizardClass) {
        String wizardName = null;

        try {
            // get(null) reads the field statically, so the class needs a public static name field.
            wizardName = (String)wizardClass.getField("name").get(null);
            int position = -1;
            // Finds an item already added for the same class and removes it, so updating with a
            // class twice replaces its item instead of duplicating it. The loop stops at the first
            // match. Every item is cast to WizardAction because this class adds only
            // WizardActions.
            for (int i = 0, n = wizard_menu.getItemCount(); ((i < n) && (position == -1)); i++) {
                JMenuItem wi = wizard_menu.getItem(i);
                WizardAction wa = (WizardAction)wi.getAction();
                if (wa.getWizardClass() == wizardClass) {
                    wizard_menu.remove(wi);
                    actions.remove(wa);
                    position = i;
                }
            }
            // The new item is appended at the end of the menu.
            WizardAction wa = new WizardAction(this, wizardName, wizardClass);
            actions.add(wa);
            wizard_menu.add(wa);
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
     * A menu item bound to one wizard class that builds a fresh wizard instance on each selection.
     */
    private static class WizardAction extends AbstractAction {
        private String wizardName = null;
        private Class wizardToInstantiate = null;

        private final OWLWizardMenu menu;

        public WizardAction(OWLWizardMenu menu, String name, Class wizardClass) {
            super(name);
            this.menu = menu;
            this.wizardName = name;
            wizardToInstantiate = wizardClass;
        }

        /**
         * Looks up the wizard's constructor taking a WizardManager and passes the menu's current
         * manager. Any reflective failure is reported and leaves wizard null, so nothing is shown.
         */
        public void actionPerformed(ActionEvent event) {
            AbstractOWLWizard wizard = null;
            try {
                Class params[] = {WizardManager.class};
                Constructor con = wizardToInstantiate.getConstructor(params);
                Object param[] = {menu.wm};
                wizard = (AbstractOWLWizard)con.newInstance(param);
            }
            catch (java.lang.InstantiationException e) {
                WizardUtils.error("Sorry, could not create the Wizard");
            }
            catch (IllegalAccessException e) {
                WizardUtils.error("Sorry, could not create the Wizard");
                e.printStackTrace();
            }
            catch (NoSuchMethodException e) {
                WizardUtils.error("Constructor for this wizard should be of the form:\n" +
                                  "public TheWizard(WizardManager manager)");
            }
            catch (InvocationTargetException e) {
                WizardUtils.error("Could not create the Instance using this constructor");
                e.printStackTrace();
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
