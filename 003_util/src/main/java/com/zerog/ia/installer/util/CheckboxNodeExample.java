/*
 * Opens a window holding one CheckboxNode captioned with the first command-line argument, or a
 * default text when none is given.
 */
package com.zerog.ia.installer.util;

import javax.swing.JFrame;

/**
 * Shows one CheckboxNode in a window.
 */
public class CheckboxNodeExample {
    public static void main(String[] args) {
        JFrame frame = new JFrame("CheckboxNode");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new CheckboxNode(args.length > 0 ? args[0] : "Install documentation"));
        frame.pack();
        frame.setVisible(true);
    }
}
