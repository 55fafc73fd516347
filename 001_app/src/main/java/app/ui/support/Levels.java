/*
 * Declares five int constants with the values 0 through 4.
 */
package app.ui.support;

public interface Levels
{
  int LEVEL_0 = 0;

  int LEVEL_1 = 1;

  int LEVEL_2 = 2;

  int LEVEL_3 = 3;

  int LEVEL_4 = 4;
}
