/*
 * Holds up to limit images keyed by any object and evicts the least recently used one. recentKeys
 * lists keys most recent first: get moves a hit to the front and put evicts from the back. Example
 * with limit 2: put A, then put B gives [B, A]; get A gives [A, B]; put C evicts B.
 */
package app.ui.support;

import java.awt.Component;
import java.awt.Image;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

class	ImageCache	implements	Serializable
{ private	transient	Hashtable	imageMap = new Hashtable<> ();
	private	transient	Vector	recentKeys = new Vector<> ();
	int limit;

	ImageCache()
	{ this(10);
	}

	ImageCache(int limit)
	{ if(limit <= 0)	{ throw new IllegalArgumentException();
		}else	this.limit = limit;
	}

	void	setLimit(int limit)
	{ if(limit <= 0)	{ throw new IllegalArgumentException();
	} int len;
		while(true && ((len = this.recentKeys.size()) > limit))
		{ Object	o = this.recentKeys.elementAt(len - 1);
			this.recentKeys.removeElementAt(len - 1);
			this.imageMap.remove(o);
		} this.limit = limit;
	}

	int	getLimit()
	{ return	this.limit;
	}

	void	put(Object key, Image image, Component watcher)
	{ this.recentKeys.removeElement(key);
		if(this.limit > 0)
		{ if(this.recentKeys.size() >= this.limit)
			{ Object	oldKey = this.recentKeys.elementAt(
					this.recentKeys.size()
					-  1);
				this.recentKeys.removeElementAt(
				this.recentKeys.size()
				-  1);
				if(oldKey !=	null)	{ ImageUtil.waitForImage(watcher,
					(Image)this.imageMap.get(oldKey));
				} this.imageMap.remove(oldKey);
			}
		} this.imageMap.put(key, image);
		this.recentKeys.insertElementAt(key, 0);
	}

	Image	get(Object key)
	{ Image image = (Image)this.imageMap.get(key);
		if(image !=	null)
		{ this.recentKeys.removeElement(key);
			this.recentKeys.insertElementAt(key, 0);
		} return image;
	}
}
