package graph.layout;

/** Marker for the layout data a NetworkLayout keeps per link. */
public interface EdgeData {
}
