package app.display;

/**
 * Flags that select alternate code paths while non-zero; both stay 0.
 */
class Constants {
    static int flag = 0;
    static int exitOnMatch = 0;
}
