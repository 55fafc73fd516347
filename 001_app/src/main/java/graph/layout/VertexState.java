/*
 * Mutable per-vertex record: marked, visited and fixed flags plus layer, index, depth and rank.
 */
package graph.layout;

public class VertexState implements VertexData {
  public boolean isMarked;
  public boolean isVisited;
  public int layer;
  public int index;
  public int depth;
  public int rank;
  public boolean isFixed;
}
