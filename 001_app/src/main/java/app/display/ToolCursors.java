/*
 * Creates each of the application's custom cursors once, when the class is first used, through
 * Dialogs.createCustomCursor, and exposes them as public constants; the class cannot be
 * instantiated. Each cursor is built from three strings passed through unscramble.
 */
package app.display;

import java.awt.Cursor;

import app.ui.print.Dialogs;

/**
 * Holds the custom cursors of the application.
 */
public class ToolCursors {
    private static final String EMPTY_TEXT = "";

    /**
     * Static fields initialise in order on the class's first use, so all cursors are built
     * together even if only one is needed.
     */
    public static final Cursor grabCursor = Dialogs.createCustomCursor( unscramble(""),
            unscramble(""),
            unscramble("") );

    public static final Cursor zoomInCursor = Dialogs.createCustomCursor( unscramble(""),
            unscramble(""),
            unscramble("") );

    public static final Cursor zoomOutCursor = Dialogs.createCustomCursor( unscramble(""),
            unscramble(""),
            unscramble("") );

    public static final Cursor rotateCursor = Dialogs.createCustomCursor( unscramble(""),
            unscramble(""),
            unscramble("") );

    public static final Cursor linkCursor = Dialogs.createCustomCursor( unscramble(""),
            unscramble(""),
            unscramble("") );

    public static final Cursor moveCursor = Dialogs.createCustomCursor( unscramble(""),
            unscramble(""),
            unscramble("") );

    public static final Cursor resizeCursor = Dialogs.createCustomCursor( unscramble(""),
            unscramble(""),
            unscramble("") );

    public static final Cursor selectCursor = Dialogs.createCustomCursor( unscramble(""),
            unscramble(""),
            unscramble("") );

    public static final Cursor pointerCursor = Dialogs.createCustomCursor( unscramble(""),
            unscramble(""),
            unscramble("") );

    public static final Cursor deleteCursor = Dialogs.createCustomCursor( unscramble(""),
            unscramble(""),
            unscramble("") );

    /**
     * Private constructor, cannot be called
     */
    private ToolCursors () {
        // do nothing
    }
    
    /** 
     * unscrambles the String passed in and returns new String
     * @param secure string which we want to unscramble
     */
    private static String unscramble(String secure) {
        // Each character is XORed with one of five char keys picked by its index modulo 5, so
        // index 8 falls in case 3, and the compound ^= narrows the result back to char. Applying
        // the same keys again restores the original.
        char[] charArray = secure.toCharArray();
        for (int i = 0, ln = charArray.length; i < ln; i++) {
            int newi = i;
            char ch = charArray[newi];
            switch (i % 5) {
                case 0:
                    ch ^= 'm';
                    break;
                case 1:
                    ch ^= '8';
                    break;
                case 2:
                    ch ^= '1';
                    break;
                case 3:
                    ch ^= '\n';
                    break;
                default:
                    ch ^= '\b';
            }
            charArray[newi] = ch;
        }
        return new String(charArray);  // Return the unscrambled string
    }
}
