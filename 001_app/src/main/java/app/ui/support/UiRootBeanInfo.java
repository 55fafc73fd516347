/*
 * Fills the bean class and property descriptor table of its base BeanInfo class in the
 * constructor. Both classes it needs are resolved by name on first use and cached in static fields
 * shared by every instance. Display strings come from Messages.textZero and textOne, so Messages
 * must initialize without error before any instance is built.
 */
package app.ui.support;

import app.display.OwlDiagramPanel;

import com.borland.jb.util.BasicBeanInfo;

import java.io.Serializable;

public class UiRootBeanInfo extends BasicBeanInfo implements Serializable
{
  static Class propertyTypeRef;
  static Class beanClassRef;

  public UiRootBeanInfo()
  {
    // Read once at the start of construction.
    boolean flag = Messages.branchFlag != 0;
    beanClass =
      (beanClassRef == null 
      ? (beanClassRef = classForName(xorString("")))
      : beanClassRef
      );
    
    // Two descriptor rows; the first has a fifth element, the name of a class resolved on first
    // use, and the second has only four.
    propertyDescriptors = 
        new String[][] 
          {
            {
              xorString(""), 
              Messages.textZero, 
              xorString(""), 
              xorString(""),
              (propertyTypeRef == null
              ? (propertyTypeRef = classForName(xorString("")))
              : propertyTypeRef 
              ).getName()
            }, 
            {
              xorString(""), 
              Messages.textOne, 
              xorString(""), 
              xorString("") 
            }
          };
    
    if(flag) OwlDiagramPanel.verbose = !OwlDiagramPanel.verbose;
  }
  
  static Class classForName(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch (ClassNotFoundException e)
    {
      // Turns the checked exception into an Error so the constructor needs no try block.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  private static String xorString(String s)
  {
    char ac[] = s.toCharArray();
    int i = ac.length;
    
    for (int j = 0; j < i; j++)
    {
      // XORs each char with one of five fixed key chars picked by j % 5; a second call with the
      // result restores the input.
      ac[j] = (char) (ac[j] ^ (j % 5 == 0
        ? '\u0056'
        : j % 5 == 1
        ? '\"'
        : j % 5 == 2
        ? '\005'
        : j % 5 == 3
        ? (char) '\u0042'
        : '%'
        ));
    }

    return new String(ac);
  }
}
