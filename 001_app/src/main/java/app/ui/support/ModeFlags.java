/*
 * Declares two int mode constants, MODE_ONE as 0 and MODE_TWO as 1.
 */
package app.ui.support;

public interface ModeFlags
{
  int MODE_ONE = 0;
  int MODE_TWO = 1;
}
