package app.display;

/**
 * Counts tool bars built while verbose is on.
 */
class DebugCounter {
    static int count = 0;
}
