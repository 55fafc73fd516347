package app.ui.support;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Multicasts key events to a list of key listeners stored in an array that add and remove replace
 * under the object lock. The three KeyListener methods all go to dispatch, which uses the event ID
 * to pick the handler to call on each listener. Messages.branchFlag, read once per dispatch,
 * decides whether only the matching handler runs for every listener or whether the later handlers
 * also run and the loop stops after the first listener.
 */
public class KeyListenerList implements KeyListener
{
  private transient KeyListener[] listeners;

  @Override
  public void keyTyped(KeyEvent e)
  {
    if (listeners != null)
      dispatch(e);
  }

  @Override
  public void keyPressed(KeyEvent e)
  {
    if (listeners != null)
      dispatch(e);
  }

  @Override
  public void keyReleased(KeyEvent e)
  {
    if (listeners != null)
      dispatch(e);
  }

  public final boolean hasListeners()
  {
    return (listeners != null);
  }

  public final void dispatch(KeyEvent e)
  {
    // Read once before the loop, so a change to branchFlag during delivery does not affect the
    // current event.
    boolean flag0 = false;
    if (Messages.branchFlag != 0)
      flag0 = true;
      
    // Local copy keeps the walk on a single array even if add or remove runs meanwhile.
    KeyListener[] ll = listeners;
    if (ll == null)
      return;
    int len = ll.length;
    for (int i = 0; i < len; i++)
    {
      // With flag0 false each case calls its one handler and continue moves to the next listener;
      // a KEY_PRESSED event calls only keyPressed on each listener. With flag0 true a KEY_TYPED
      // event falls through to keyPressed and keyReleased as well. IDs outside these three call
      // nothing.
      switch (e.getID())
      {
      case KeyEvent.KEY_TYPED:
        ll[i].keyTyped(e);
        if (!flag0)
          continue;
        
      case KeyEvent.KEY_PRESSED:
        ll[i].keyPressed(e);
        if (!flag0)
          continue;
        
      case KeyEvent.KEY_RELEASED:
        ll[i].keyReleased(e);
        break;
        
      default:
        break;
      }
      
      if (flag0)
        break;
    }
  }

  public int find(KeyListener listener)
  {
    if (listeners != null)
    {
      for (int i = 0; i < listeners.length; i++)
      {
        // Identity match; -1 means not found or no list.
        if (listeners[i] == listener)
          return i;
        if (Messages.branchFlag != 0)
          break;
      }
    }
    return -1;
  }

  public final synchronized void add(KeyListener listener)
  {
    if (find(listener) < 0)
    {
      KeyListener[] temp;
      if (listeners == null)
      {
        temp = new KeyListener[1];
        if (Messages.branchFlag != 0)
        {
          temp = new KeyListener[listeners.length + 1];
          System.arraycopy(listeners, 0, temp, 0, listeners.length);
        }
      }
      else
      {
        // Copies the old array into one slot more and appends, keeping insertion order.
        temp = new KeyListener[listeners.length + 1];
        System.arraycopy(listeners, 0, temp, 0, listeners.length);
      }
      
      temp[temp.length - 1] = listener;
      listeners = temp;
    }
  }

  public final synchronized void remove(KeyListener listener)
  {
    int idx = find(listener);
    if (idx > -1)
    {
      if (listeners.length == 1)
      {
        listeners = null;
        if (Messages.branchFlag == 0)
          return;
      }
      // Shrinks by one, copying the part before idx and then shifting the rest left by one.
      KeyListener[] temp = new KeyListener[listeners.length - 1];
      System.arraycopy(listeners, 0, temp, 0, idx);
      if (idx < temp.length)
        System.arraycopy(listeners, idx + 1, temp, idx, temp.length - idx);
      listeners = temp;
    }
  }
}
