// Stand-in for the diagram library: an area that is a node of the diagram (links end at ports inside it).
package com.nwoods.jgo;

public class JGoNode extends JGoArea {}
