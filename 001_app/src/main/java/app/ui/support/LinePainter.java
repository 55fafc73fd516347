/*
 * Draws patterned horizontal and vertical lines and rectangles by copying pieces of a strip image.
 * The style number picks one pixel-wide row of the horizontal image or column of the vertical
 * image. The public draw methods check the style, order the endpoints and call drawLine. drawLine
 * loads each strip into a static field on first use, then copies it in chunks whose length
 * dashPattern gives for that style.
 */
package app.ui.support;

import java.awt.Graphics;
import java.awt.Image;
import java.io.Serializable;

/**
* A class that draws lines from an image map based on
* a certain line style index. Each style index selects
* a row (or column) of the image map.
*/
public	class	LinePainter	implements Serializable
{
	public static final int STYLE_0	=	0;
	public static final int STYLE_1	=	1;
	public static final int STYLE_2	=	2;
	public static final int STYLE_3	=	3;
	public static final int STYLE_4	=	4;
	public static final int STYLE_5	=	5;
	public static final int STYLE_6	=	6;
	public static final int STYLE_7	=	7;
	public static final int STYLE_8	=	8;
	public static final int STYLE_9	=	9;
	public static final int STYLE_10	=	10;
	public static final int STYLE_11	=	11;
	public static final int STYLE_12	=	12;
	public static final int STYLE_13	=	13;
	public static final int STYLE_14	=	14;

	static	int	dashPattern[]	=	{};

	final public	static	int	STYLE_MIN	=	STYLE_0;
	final public	static	int	STYLE_MAX	=	STYLE_14;

	static	int	defaultStyle	=	STYLE_0;

	//	This variable is only used within drawLine.
	static	int	lastPass	=	1;

	static Image verticalImage, horizontalImage;
	static Class imageLoaderClass;

	/**
	 * Accepts 0 through 14; any other value throws IllegalArgumentException with the value as its
	 * message.
	 */
	static void checkStyle (int style)
	{
		if(style < STYLE_MIN || style > STYLE_MAX)
			throw new IllegalArgumentException("" + style)
			;
	}

	public	static	void	setDefaultStyle(int	defaultStyle)
	{
		checkStyle(defaultStyle);
		LinePainter.defaultStyle = defaultStyle;
	}

	public	static	int	getDefaultStyle()
	{
		return LinePainter.defaultStyle;
	}

	public	static	void	drawRect (Graphics g,
	int x, int y, int w, int h)
	{
		drawRect(g, x, y, w, h, LinePainter.defaultStyle);
	}

	public	static	void	drawRect (Graphics g, int x, int y,
	int w, int	h, int	style)
	{
		// Top and bottom rows span x to x + w - 1 and the sides start at y + 1; for x = 0, y = 0,
		// w = 10, h = 5 the sides are columns 0 and 9, rows 1 to 4.
		drawLine(g, false, y, x, x + w - 1, style);
		drawLine(g, false, y + h - 1, x,
		x + w - 1, style);

		drawLine(g, true, x, y + 1, y + h - 1, style);
		drawLine(g, true, x + w - 1, y + 1, y + h - 1, style);

	}
	public	static	void	drawHLine (Graphics g, int x1, int x2, int y)
	{
		drawHLine(g, x1, x2, y, LinePainter.defaultStyle);
	}

	public	static	void	drawHLine (Graphics g, int x1, int x2, int y, int	style)
	{
		checkStyle(style);
		// drawLine takes the fixed coordinate first and the span after it, so a horizontal line
		// passes y as the parameter named x.
		if(x2 >= x1)
			drawLine(g, false, y, x1, x2, style);
		else
			drawLine(g, false, y, x2, x1, style);
	}

	public	static	void	drawVLine (Graphics g, int x, int y1, int y2)
	{
		drawVLine(g, x, y1, y2, LinePainter.defaultStyle);
	}

	public	static	void	drawVLine (Graphics g, int x, int y1, int y2, int	style)
	{
		checkStyle(style);
		if(y2 >= y1)
			drawLine(g, true, x, y1, y2, style);
		else
			drawLine(g, true, x, y2, y1, style);
	}

	static void drawLine (Graphics g, boolean vertical, int x, int y1, int y2, int style) {
		//	Start on an even coordinate.
		if (y1 % 2 != 0)
			y1 += 1;

		if (!vertical && horizontalImage == null || vertical && verticalImage == null) {

			//	prefetch the image from ImageUtil
			Image image;

			ImageProcessor processor = new ImageProcessor();
			String resourceName = vertical ?
			decode("") :
				decode("");


			// The loader class is resolved through classOf on first use and then reused from
			// imageLoaderClass.
			image = ImageUtil.loadFromResource (resourceName, processor,
			(imageLoaderClass == null ?
			(imageLoaderClass = classOf(decode(""))) :
			imageLoaderClass));

			if (vertical)
				verticalImage = image;
			else
				horizontalImage = image; 

		}
		// If loading failed, nothing is drawn, and the next call tries again because the field is
		// still null.
		if (vertical && verticalImage == null) return;
		if (!vertical && horizontalImage == null) return;

		// The start has been rounded up to an even value, so y1 = 3, y2 = 10 becomes 4 to 10,
		// length 7.
		int length = y2 - y1 + 1, index = 0, step;
		LinePainter.lastPass = 1;
		while (length > index) {
			step = Math.min(dashPattern[style], length - index);
			// Each chunk maps source column style (row style when horizontal), step - 1 pixels
			// long, onto the line starting at y1 + index.
			if (vertical)
				g.drawImage(verticalImage, x, y1 + index, 
					x + 1, y1 + index + step - 1, 
					style, 0, style + 1, step - 1, null);
			else
				g.drawImage(horizontalImage, y1 + index, x,
					y1 + index + step - 1, x + 1,
					0, style, step - 1, style + 1, null);
			index += step;
		}

	}

	static  Class classOf (String className) {
		try {
			return Class.forName (className);
		}
		catch (ClassNotFoundException e) {
			throw new  NoClassDefFoundError (e.getMessage());
		}
	}

/**
 * XORs each character with a key chosen by its position modulo 5, so applying it twice returns the
 * input.
 */
private static String decode (String s) {
	char[] chars = s.toCharArray();
	for (int i = 0, len = chars.length; i < len; i++) {
		int key;
		switch (i % 5) {
		case 0: key = 77; break;
		case 1: key = 42; break;
		case 2: key = 96; break;
		case 3: key = 115; break;
		default: key = 37; break;
		}
		chars[i] = (char)(chars[i] ^ key);
	}
	return new String(chars);
}
}
