package app.display;

import java.io.Serializable;

/**
 * NameGenerator just prints a number behind a prefix.
 */
public class NameGenerator implements Serializable
{

    /**
     * Prefix constant; not used by nextName().
     */
    private static final String prefix = "";

    /**
     * Stores the number of the last generated name.
     */
	private int counter = 0;

    /**
     * Increments the counter and returns a new unique name.
     *
     * @return String
     */
	public String nextName() {
		counter++;
        return (unscramble("") + counter);
    }

    public void reset() {
        this.counter = 0;
    }

    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = '`';
                    break;
                case 1:
                    key = '*';
                    break;
                case 2:
                    key = '?';
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = ')';
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars);
    }


}
