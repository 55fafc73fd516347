package app.jgo.fields;

import static org.junit.jupiter.api.Assertions.*;

import com.nwoods.jgo.JGoText;
import java.awt.Insets;
import org.junit.jupiter.api.Test;

class ItemListTest {
	@Test
	void itemsSitSideBySideInsideTheInsetsAndFollowTheList() {
		ItemList list = new ItemList();
		list.initialize();
		list.setVertical(false);
		list.setInsets(new Insets(2, 3, 2, 3));
		list.setSpacing(4);
		JGoText first = new JGoText("first"), second = new JGoText("second");
		list.addItem(first, null, null, null);
		list.addItem(second, null, null, null);
		assertSame(second, list.getItem(1));
		assertNull(list.getItem(2));
		assertEquals(3 + first.getWidth() + 4 + second.getWidth() + 3, list.getWidth());
		list.setTopLeft(100, 50);
		assertEquals(103, first.getTopLeft().x);
		assertEquals(52, first.getTopLeft().y);
		assertEquals(103 + first.getWidth() + 4, second.getTopLeft().x);
		assertEquals(list.getBoundingRect(), list.getRect().getBoundingRect());
	}
}
