/*
 * Mutable per-edge layout record: selection flag, position, size, column and weight.
 */
package graph.layout;

public class EdgeState implements EdgeData {
  public boolean isSelected;
  public int x, y;
  public int width, height;
  public int column;
  public int weight;
}
