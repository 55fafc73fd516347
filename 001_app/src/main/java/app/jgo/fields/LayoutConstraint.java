package app.jgo.fields;

/**
* Position and size of one component in an AbsoluteLayout.
* A width or height of -1 means the component's preferred width or height.
*/
public class LayoutConstraint
{
	int x;
	int y;
	int width;
	int height;

	public LayoutConstraint(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
