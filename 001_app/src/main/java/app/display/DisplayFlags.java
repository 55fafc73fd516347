package app.display;

/**
 * Flag that selects alternate code paths while non-zero; it stays 0.
 */
class DisplayFlags {
    static int pleaseDoNotRemove = 0;
}
