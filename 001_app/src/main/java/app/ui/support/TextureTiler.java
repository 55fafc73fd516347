package app.ui.support;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.Serializable;

/**
* Assists in tiling a picture over a certain area.
*/
public	class	TextureTiler	implements	Serializable
{  
	/**
	* Tiles an image over an area.
	*/
	public	static	void	texture(	Image image, Graphics g,	int	x,
	int	y, int	width, int	height)
	{ TextureTiler.texture(	image, -  1, -  1, g, 0, 0, x, y, width,
		height);
	}

	/**
	* Tiles an image over an area.
	* The origin for the tiles will be ox and oy.
	*/
	public	static	void	texture(	Image image, Graphics g,	int	ox,
	int	oy, int	x, int	y, int	width, int	height)
	{ TextureTiler.texture(	image, -  1, -  1, g, ox, oy, x, y, width,
		height);
	}

	/**
	* Tiles an image over an area.
	*/
	public	static	void	texture(	Image image, int	relativeWidth,
	int	relativeHeight, Graphics g, int	x, int	y, int	width,
	int	height)
	{ TextureTiler.texture(	image, relativeWidth, relativeHeight, g, 0, 0,
		x, y, width, height);
	}

	/**
	* Tiles an image over an area.
	* @param relativeWidth The width of each copy of the image; the image's own width if not positive.
	* @param relativeHeight The height of each copy of the image; the image's own height if not positive.
	* The copies are laid out on a grid through the point (ox, oy),
	* and only the part inside the area (x, y, width, height) is painted.
	*/  
	public	static	void	texture(	Image image, int	relativeWidth,
	int	relativeHeight, Graphics g, int	ox, int	oy, int	x,
	int	y, int	width, int	height)
	{ int w = image.getWidth(null);
		int h = image.getHeight(null);
		if(w <  1 || h <  1)	{ return;
	}  //  Width and height of the relative area determine the
		//  separations of the tiles. 
		int rw = relativeWidth > 0 ? relativeWidth : w;
		int rh = relativeHeight > 0 ? relativeHeight : h;
		//  The last column	and the last row into which the
		//  image is painted.
		int lastColumn;
		int	lastRow;
		Rectangle r = g.getClipBounds();
		g.clipRect(x, y, width, height);
		/*
		* Move the origin up and left until it is no longer
		* past the upper left corner of the painted area.
		*/
		while(x < ox)	{ ox -= rw;
		}while(y < oy)	{ oy -= rh;
		} lastColumn = (	int	)Math.ceil(
			(x - ox + width) / rw);
		lastRow = (	int	)Math.ceil(
			(y - oy + height) / rh);
		//  The first column	which covers the upper left
		//  corner of the painted area.
		int column = (x - ox) / rw;
		//  The first row which covers the upper left corner. 
		int row = (y - oy) / rh;
		while(row <= lastRow)	{ int col = column;
			while(col <= lastColumn)	{ g.drawImage(image, col * rw + ox,
				row * rh + oy, (col + 1) * rw + ox,
				(row + 1) * rh + oy, 0, 0, w, h, null);
				++col;
			}
			++row;
		}
		if(r	!=	null)	{ g.setClip(r.x, r.y, r.width, r.height);
		}	else	g.setClip(null);
	}
}
