// Stand-in for an obfuscated outside class (name kept as it is): the absolute layout's constraint, i.e. the project's own app.jgo.fields.LayoutConstraint.
package a.a.a.a;

public class h extends app.jgo.fields.LayoutConstraint {
	public h(int x, int y, int width, int height) { super(x, y, width, height); }
}
