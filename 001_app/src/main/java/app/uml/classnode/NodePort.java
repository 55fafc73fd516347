/*
 * JGoPort subtype adding no behaviour of its own.
 */
package app.uml.classnode;

import com.nwoods.jgo.JGoPort;

public class NodePort extends JGoPort {}
