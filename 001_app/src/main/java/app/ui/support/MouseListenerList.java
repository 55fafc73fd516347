package app.ui.support;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Multicasts mouse button and crossing events to a list of mouse listeners kept in an array that
 * add and remove replace under the object lock. All five MouseListener methods go to dispatch,
 * which switches on the event ID to choose the handler. While Messages.branchFlag is zero each
 * listener gets just the matching handler; when it is nonzero the cases fall through to the
 * handlers below the matching one and the walk stops after the first listener.
 */
public class MouseListenerList implements MouseListener
{
  private transient MouseListener[] listeners;

  @Override
  public void mouseClicked(MouseEvent e)
  {
    if (listeners != null)
      dispatch(e);
  }

  @Override
  public void mousePressed(MouseEvent e)
  {
    if (listeners != null)
      dispatch(e);
  }

  @Override
  public void mouseReleased(MouseEvent e)
  {
    if (listeners != null)
      dispatch(e);
  }
  
  @Override
  public void mouseEntered(MouseEvent e)
  {
    if (listeners != null)
      dispatch(e);
  }
  
  @Override
  public void mouseExited(MouseEvent e)
  {
    if (listeners != null)
      dispatch(e);
  }

  public final boolean hasListeners()
  {
    return (listeners != null);
  }
  
  public final void dispatch(MouseEvent e)
  {
    // Read once before the loop, so all listeners see the same mode for one event.
    boolean flag0 = false;
    if (Messages.branchFlag != 0)
      flag0 = true;
      
    // Working on a local copy keeps the walk stable if the list is replaced meanwhile.
    MouseListener[] ll = listeners;
    if (ll == null)
      return;
    int len = ll.length;
    for (int i = 0; i < len; i++)
    {
      // With flag0 false, MOUSE_RELEASED calls only mouseReleased on each listener and continue
      // moves on. With flag0 true, MOUSE_CLICKED falls through all five handlers in order and
      // MOUSE_ENTERED calls mouseEntered then mouseExited, after which the loop ends. Unknown IDs
      // call nothing.
      switch (e.getID())
      {
      case MouseEvent.MOUSE_CLICKED:
        ll[i].mouseClicked(e);
        if (!flag0)
          continue;
        
      case MouseEvent.MOUSE_PRESSED:
        ll[i].mousePressed(e);
        if (!flag0)
          continue;
        
      case MouseEvent.MOUSE_RELEASED:
        ll[i].mouseReleased(e);
        if (!flag0)
          continue;
        
      case MouseEvent.MOUSE_ENTERED:
        ll[i].mouseEntered(e);
        if (!flag0)
          continue;
        
      case MouseEvent.MOUSE_EXITED:
        ll[i].mouseExited(e);
        break;
        
      default:
        break;
      }
      
      if (flag0)
        break;
    }
  }

  public int find(MouseListener listener)
  {
    if (listeners != null)
    {
      for (int i = 0; i < listeners.length; i++)
      {
        // Identity match; returns -1 when absent or the list is null.
        if (listeners[i] == listener)
          return i;
        if (Messages.branchFlag != 0)
          break;
      }
    }
    return -1;
  }

  /**
   * Skips a listener already present and otherwise appends it to a copy one slot larger, so
   * dispatch order follows insertion order.
   */
  public final synchronized void add(MouseListener listener)
  {
    if (find(listener) < 0)
    {
      MouseListener[] temp;
      if (listeners == null)
      {
        temp = new MouseListener[1];
        if (Messages.branchFlag != 0)
        {
          temp = new MouseListener[listeners.length + 1];
          System.arraycopy(listeners, 0, temp, 0, listeners.length);
        }
      }
      else
      {
        temp = new MouseListener[listeners.length + 1];
        System.arraycopy(listeners, 0, temp, 0, listeners.length);
      }
      
      temp[temp.length - 1] = listener;
      listeners = temp;
    }
  }

  /**
   * Removing from [A,B,C] at idx 0 copies nothing first, then B and C move down, giving [B,C].
   */
  public final synchronized void remove(MouseListener listener)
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
      MouseListener[] temp = new MouseListener[listeners.length - 1];
      System.arraycopy(listeners, 0, temp, 0, idx);
      if (idx < temp.length)
        System.arraycopy(listeners, idx + 1, temp, idx, temp.length - idx);
      listeners = temp;
    }
  }
}
