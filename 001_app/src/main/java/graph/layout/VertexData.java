package graph.layout;

/** Marker for the layout data a NetworkLayout keeps per node. */
public interface VertexData {
}
