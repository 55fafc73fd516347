/*
 * Fans one ItemEvent out to a set of item listeners held in an array that is replaced rather than
 * edited on each change. The list is itself an ItemListener, so it can be registered on a source
 * and will forward what it receives to dispatch. add and remove are synchronized and publish a new
 * array, while dispatch and find read the field without taking the lock.
 */
package app.ui.support;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ItemListenerList implements ItemListener
{
  /**
   * Null stands for an empty list; removing the only listener stores null rather than a
   * zero-length array.
   */
  private transient ItemListener[] listeners;

  @Override
  public void itemStateChanged(ItemEvent e)
  {
    if (listeners != null)
      dispatch(e);
  }

  public final boolean hasListeners()
  {
    return (listeners != null);
  }

  public final void dispatch(ItemEvent e)
  {
    // Reads the field once, so an add or remove that swaps in a new array cannot change the array
    // being walked.
    ItemListener[] ll = listeners;
    if (ll == null)
      return;
    int len = ll.length;
    for (int i = 0; i < len; i++)
    {
      ll[i].itemStateChanged(e);
      if (Messages.branchFlag != 0)
        break;
    }
  }

  public int find(ItemListener listener)
  {
    if (listeners != null)
    {
      for (int i = 0; i < listeners.length; i++)
      {
        // Matches by reference, not equals, and returns -1 when the listener is absent or the list
        // is null.
        if (listeners[i] == listener)
          return i;
        if (Messages.branchFlag != 0)
          break;
      }
    }
    return -1;
  }

  public final synchronized void add(ItemListener listener)
  {
    // A listener already present is ignored, so each reference appears at most once.
    if (find(listener) < 0)
    {
      ItemListener[] temp;
      if (listeners == null)
      {
        temp = new ItemListener[1];
        if (Messages.branchFlag != 0)
        {
          temp = new ItemListener[listeners.length + 1];
          System.arraycopy(listeners, 0, temp, 0, listeners.length);
        }
      }
      else
      {
        // Grows by one slot and appends, so dispatch order is insertion order: two listeners
        // become a three-slot copy with the new one at index 2.
        temp = new ItemListener[listeners.length + 1];
        System.arraycopy(listeners, 0, temp, 0, listeners.length);
      }
      
      temp[temp.length - 1] = listener;
      listeners = temp;
    }
  }

  public final synchronized void remove(ItemListener listener)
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
      ItemListener[] temp = new ItemListener[listeners.length - 1];
      // For [A,B,C] with idx 1: temp has 2 slots, A is copied, then C moves from index 2 to 1,
      // giving [A,C]; when idx is the last index the second copy is skipped.
      System.arraycopy(listeners, 0, temp, 0, idx);
      if (idx < temp.length)
        System.arraycopy(listeners, idx + 1, temp, idx, temp.length - idx);
      listeners = temp;
    }
  }
}
