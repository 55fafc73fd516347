/*
 * Builds a CheckboxNode and checks its layout: the checkbox is child 0, and child 1 is a label
 * with the same text and font in grid column 1.
 */
package com.zerog.ia.installer.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import javax.swing.JLabel;
import org.junit.jupiter.api.Test;

class CheckboxNodeTest {
	@Test
	void checkboxBesideLabelTakingSpareWidth( ) {
		CheckboxNode node = new CheckboxNode( "Docs" );
		assertEquals( "Docs", node.text );
		Component box = node.getComponent( 0 );
		JLabel label = (JLabel)node.getComponent( 1 );
		assertSame( node.getCheckbox( ), box );
		assertEquals( "Docs", label.getText( ) );
		assertEquals( box.getFont( ), label.getFont( ) );
		GridBagConstraints c = ( (GridBagLayout)node.getLayout( ) ).getConstraints( label );
		assertEquals( 1, c.gridx );
		// A weight of 1.0 gives the label all spare width, while the checkbox, weighted 0, keeps
		// its preferred size.
		assertEquals( 1.0, c.weightx );
		assertEquals( GridBagConstraints.WEST, c.anchor );
	}
}
