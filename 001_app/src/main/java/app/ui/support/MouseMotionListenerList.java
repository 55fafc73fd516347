package app.ui.support;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Multicasts motion events to a list of motion listeners held in an array that add and remove
 * replace under the object lock. mouseMoved and mouseDragged both forward to dispatch, which picks
 * the handler from the event ID. When Messages.branchFlag is nonzero, a moved event also reaches
 * mouseDragged, and only the first listener is called.
 */
public class MouseMotionListenerList implements MouseMotionListener
{
  private transient MouseMotionListener[] listeners;

  @Override
  public void mouseMoved(MouseEvent e)
  {
    if (listeners != null)
      dispatch(e);
  }
  
  @Override
  public void mouseDragged(MouseEvent e)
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
    // Captured once so the whole event is handled in one mode.
    boolean flag0 = false;
    if (Messages.branchFlag != 0)
      flag0 = true;
      
    MouseMotionListener[] ll = listeners;
    if (ll == null)
      return;
    int len = ll.length;
    for (int i = 0; i < len; i++)
    {
      // MOUSE_DRAGGED calls only mouseDragged; other IDs call nothing for that listener.
      switch (e.getID())
      {
      case MouseEvent.MOUSE_DRAGGED:
        ll[i].mouseDragged(e);
        break;
        
      case MouseEvent.MOUSE_MOVED:
        // With flag0 true this listener also gets mouseDragged with the same moved event.
        ll[i].mouseMoved(e);
        if (flag0)
          ll[i].mouseDragged(e);
        break;
        
      default:
        break;
      }
      
      // With flag0 true the loop ends after index 0, so later listeners get nothing.
      if (flag0)
        break;
    }
  }

  public int find(MouseMotionListener listener)
  {
    if (listeners != null)
    {
      for (int i = 0; i < listeners.length; i++)
      {
        // Compares by reference and returns -1 when absent.
        if (listeners[i] == listener)
          return i;
        if (Messages.branchFlag != 0)
          break;
      }
    }
    return -1;
  }

  public final synchronized void add(MouseMotionListener listener)
  {
    if (find(listener) < 0)
    {
      MouseMotionListener[] temp;
      if (listeners == null)
      {
        temp = new MouseMotionListener[1];
        if (Messages.branchFlag != 0)
        {
          temp = new MouseMotionListener[listeners.length + 1];
          System.arraycopy(listeners, 0, temp, 0, listeners.length);
        }
      }
      else
      {
        // Appends to a one-larger copy; three listeners become four with the new one at index 3.
        temp = new MouseMotionListener[listeners.length + 1];
        System.arraycopy(listeners, 0, temp, 0, listeners.length);
      }
      
      temp[temp.length - 1] = listener;
      listeners = temp;
    }
  }
  
  public final synchronized void remove(MouseMotionListener listener)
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
      // Builds a copy one slot shorter that skips idx, with later entries shifted down by one.
      MouseMotionListener[] temp = new MouseMotionListener[listeners.length - 1];
      System.arraycopy(listeners, 0, temp, 0, idx);
      if (idx < temp.length)
        System.arraycopy(listeners, idx + 1, temp, idx, temp.length - idx);
      listeners = temp;
    }
  }
}
