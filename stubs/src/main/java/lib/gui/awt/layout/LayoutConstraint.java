// Stand-in for the layout constraint of an outside GUI library (lib.gui.awt.layout); it is the project's own app.jgo.fields.LayoutConstraint.
package lib.gui.awt.layout;

public class LayoutConstraint extends app.jgo.fields.LayoutConstraint {
	public LayoutConstraint(int x, int y, int width, int height) { super(x, y, width, height); }
}
