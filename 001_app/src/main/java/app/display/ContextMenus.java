package app.display;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * This class holds references to all the context menus for the OwlDiagramPanel.
 * It has methods to create and return references to the appropriate JPopupMenu
 *   objects for the various kinds of objects in the diagram: right-click on
 *   blank diagram area, on a class, property (slot), or restriction.
 * It also adds menu item listeners to the various menu items, so that the
 *   proper events take place when the end user selects a command from a menu.
 */
public class ContextMenus
{
    /**
     * The OwlDiagramPanel for which these context menus are created.
     */
    OwlDiagramPanel owner;
    
    /**
     * Context menu to display when user performs a right-click on blank diagram area.
     */
    private JPopupMenu newMenu = new JPopupMenu();

    /**
     * Context menu to display when user performs a right-click on a class (class box).
     */
    private JPopupMenu classMenu = new JPopupMenu();
    /**
     * Add property slot command in class context menu.
     */
    private JMenuItem addPropertyItem = new JMenuItem( unscramble("") );
    /**
     * Draw an instance command in class context menu.
     */
    private JMenuItem drawInstanceItem = new JMenuItem( unscramble("") );
    /**
     * Edit a comment for this class in class context menu.
     */
    private JMenuItem commentItem = new JMenuItem( unscramble("") );
    /**
     * Show this class in Protege when choosing this command in class context menu.
     */
    private JMenuItem showClassInProtegeItem = new JMenuItem( unscramble("") );
    /**
     * Delete this class command in class context menu.
     */
    private JMenuItem deleteClassItem = new JMenuItem( unscramble("") );

    /**
     * Context menu to display when user performs a right-click on a property slot.
     */
    private JPopupMenu propertyMenu = new JPopupMenu();
    /**
     * Add a restriction on this property command in property context menu.
     */
    private JMenuItem addRestrictionItem = new JMenuItem( unscramble("") );
    /**
     * Show this property in Protege when choosing this command in property context menu.
     */
    private JMenuItem showPropertyInProtegeItem = new JMenuItem( unscramble("") );
    /**
     * Delete this property command in property context menu.
     */
    private JMenuItem deleteSlotItem = new JMenuItem( unscramble("") );

    /**
     * Context menu to display when user performs a right-click on a restriction in a property slot.
     */
    private JPopupMenu restrictionMenu = new JPopupMenu();
    /**
     * Show this restriction in Protege when choosing this command in restriction context menu.
     */
    private JMenuItem showRestrictionInProtegeItem = new JMenuItem( unscramble("") );
    /**
     * Delete this restriction command in restriction context menu.
     */
    private JMenuItem deleteRestrictionItem = new JMenuItem( unscramble("") );

    /**
     * Constructor simply sets the owning OwlDiagramPanel, adds the command menu items
     *   to each context menu and attaches the listeners to them.
     * @param owner The OwlDiagramPanel for which these context menus are created.
     */
    public ContextMenus(OwlDiagramPanel owner)
    {
        this.owner = owner;

        // Class menu - popup when user right-clicks on a class (a class box)
        addPropertyItem.addActionListener(new AddPropertyListener(this));
        classMenu.add(addPropertyItem);
        drawInstanceItem.addActionListener(new DrawInstanceListener(this));
        classMenu.add(drawInstanceItem);
        commentItem.addActionListener(new EditCommentListener(this));
        classMenu.add(commentItem);
        classMenu.addSeparator();
        showClassInProtegeItem.addActionListener(new ShowClassInProtegeListener(this));
        classMenu.add(showClassInProtegeItem);
        deleteClassItem.addActionListener(new DeleteClassListener(this));
        classMenu.add(deleteClassItem);

        // Property menu - popup when user right-clicks on a property slot name in a class
        addRestrictionItem.addActionListener(new AddRestrictionListener(this));
        propertyMenu.add(addRestrictionItem);
        propertyMenu.addSeparator();
        showPropertyInProtegeItem.addActionListener(new ShowPropertyInProtegeListener(this));
        propertyMenu.add(showPropertyInProtegeItem);
        deleteSlotItem.addActionListener(new DeleteSlotListener(this));
        propertyMenu.add(deleteSlotItem);

        // Restriction menu - popup when user right-clicks on a restriction in a property slot
        showRestrictionInProtegeItem.addActionListener(new ShowRestrictionInProtegeListener(this));
        restrictionMenu.add(showRestrictionInProtegeItem);
        deleteRestrictionItem.addActionListener(new DeleteRestrictionListener(this));
        restrictionMenu.add(deleteRestrictionItem);
    }

    /**
     * Returns a reference to the context menu for the blank diagram area.
     * @return A reference to the context menu for the blank diagram area.
     */
    public JPopupMenu getNewPopupMenu()
    {
        return newMenu;
    }

    /**
     * Returns a reference to the context menu for a class box.
     * @param canAddProperty Whether the add property command is enabled.
     * @param canComment Whether the comment command is enabled.
     * @return A reference to the context menu for a class box.
     */
    public JPopupMenu getClassPopupMenu(boolean canAddProperty, boolean canComment)
    {
        addPropertyItem.setEnabled(canAddProperty);
        commentItem.setEnabled(canComment);
        return classMenu;
    }

    /**
     * Returns a reference to the context menu for a property slot.
     * @param canAddRestriction Whether the add restriction command is enabled.
     * @param canDelete Whether the delete property command is enabled.
     * @return A reference to the context menu for a property slot.
     */
    public JPopupMenu getPropertyPopupMenu(boolean canAddRestriction, boolean canDelete)
    {
        addRestrictionItem.setEnabled(canAddRestriction);
        deleteSlotItem.setEnabled(canDelete);
        return propertyMenu;
    }

    /**
     * Returns a reference to the context menu for a restriction in a property slot.
     * @param canDelete Whether the delete restriction command is enabled.
     * @return A reference to the context menu for a restriction in a property slot.
     */
    public JPopupMenu getRestrictionPopupMenu(boolean canDelete)
    {
        deleteRestrictionItem.setEnabled(canDelete);
        return restrictionMenu;
    }
    
    private static String unscramble(String s) {
        char[] ca = s.toCharArray();
        for (int i = 0, len = ca.length; i < len; ++i) {
            switch (i%5) {
            case 0:
                ca[i] = (char) (ca[i] ^ 0x2d);
                break;
            case 1:
                ca[i] = (char) (ca[i] ^ 0x71);
                break;
            case 2:
                ca[i] = (char) (ca[i] ^ 0x6);
                break;
            case 3:
                ca[i] = (char) (ca[i] ^ 0x22);
                break;
            default:
                ca[i] = (char) (ca[i] ^ 0x13);
            }
        }
        return new String(ca);
    }

}
