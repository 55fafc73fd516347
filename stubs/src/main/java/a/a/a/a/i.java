// Stand-in for an obfuscated outside class (name kept as it is): the absolute layout, i.e. the project's own app.jgo.fields.AbsoluteLayout.
package a.a.a.a;

public class i extends app.jgo.fields.AbsoluteLayout {
	public i() {}
}
