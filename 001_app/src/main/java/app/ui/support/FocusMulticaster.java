/*
 * Forwards focus events to an array of listeners: focusGained and focusLost call dispatch, which
 * calls the matching method on each entry. add and remove never change an existing array; they
 * build a new one and swap the reference, while dispatch and find walk the array they read on
 * entry. Listeners are matched by identity, so one object is stored at most once.
 */
package app.ui.support;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class FocusMulticaster implements	FocusListener
{ private	transient	FocusListener[]	listeners;

	public	FocusMulticaster()
	{ 
	}

	public	void	focusGained (FocusEvent e)
	{ if(this.listeners !=	null)	{ this.dispatch(e);}
	}

	public	void	focusLost (FocusEvent e)
	{ if(this.listeners !=	null)	{ this.dispatch(e);}
	}

	public	final	boolean	hasListeners()
	{ return	this.listeners !=	null;
	}

	//  Forwards the event to every registered listener.
	public	final	void	dispatch (FocusEvent e)
	{ FocusListener[] f = this.listeners;
		if(f !=	null)
		{ int i = 0, len = f.length;
			// Events whose ID is neither FOCUS_GAINED nor FOCUS_LOST reach no listener.
			while(i < len)	{ switch(	e.getID())
						{
			case	FocusEvent.FOCUS_GAINED:
				f[i].focusGained(e);
				break;
			case	FocusEvent.FOCUS_LOST:
				f[i].focusLost(e);
				break;
			} ++i;
			}
		}
	}
	public	int	find (FocusListener target)
	{ FocusListener[] f = this.listeners;
		if(f !=	null)
		{ int i = 0, len = f.length;
			while(i <	len)	{ if(f[i] == target)	{ return i;}
				++i;
			}
		}
		return - 1;
	}

	public	final	synchronized	void	add (FocusListener l)
	{ if(this.find(l) < 0)
		{ FocusListener[] f;
			if(this.listeners == null)
			{ f = new FocusListener[1];
			} else	{ f = new	FocusListener[this.listeners.length + 1];
				System.arraycopy(this.listeners, 0, f, 0,
				this.listeners.length);
			} f[f.length - 1] = l;
			this.listeners = f;
		}
	}

	public	final	synchronized	void	remove(FocusListener l)
	{ int index = this.find(l);
		if(index >  - 1)
		{ FocusListener[] f;
			// Removing the only listener resets the array to null, so hasListeners returns false
			// again.
			if(this.listeners.length == 1)	{ this.listeners = null;}
			else { f = new	FocusListener[this.listeners.length - 1];
			// Example: removing B (index 1) from [A, B, C] copies A, then copies C into slot 1,
			// giving [A, C]; removing C (index 2) copies A and B and skips the second copy.
			System.arraycopy(this.listeners, 0, f, 0, index);
			if(index < f.length)	{ System.arraycopy(
				this.listeners, index + 1, f,
				index, f.length - index);
			} this.listeners = f;
			}
		}
	}



	/**
	 * Rethrows a missing class as a NoClassDefFoundError with the same message.
	 */
	static  Class classOf (String className) {
		try {
			return Class.forName (className);
		}
		catch (ClassNotFoundException e) {
			throw new  NoClassDefFoundError (e.getMessage());
		}
	}

}
