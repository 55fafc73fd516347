// Stand-in for the absolute layout of an outside GUI library (lib.gui.awt.layout); it is the project's own app.jgo.fields.AbsoluteLayout.
package lib.gui.awt.layout;

public class AbsoluteLayout extends app.jgo.fields.AbsoluteLayout {
	public AbsoluteLayout() {}
}
