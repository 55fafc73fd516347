/*
 * Loads a resource bundle, cast to MessageBundle, when the class is initialized, checks its
 * checksum against a stored constant and caches four of its strings by index. Later static fields
 * copy two of those cached strings, so they depend on the static block having run first.
 * getStringById reads a static String field by name through reflection from a class looked up once
 * and cached, and getString reads the bundle by index.
 */
package app.ui.support;

import java.lang.reflect.Field;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <b>Messages</b> - доступ к строкам пакета ресурсов
 * с проверкой его контрольной суммы.
 */
public class Messages
{
  private static final long checksum = 1201579124L;

  static final MessageBundle bundle;
  static final String textZero;
  static final String textOne;
  static final String textTwo;
  static final String textThree;
  static Class bundleClass;
  
  static
  {
    bundle = (MessageBundle) ResourceBundle.getBundle(xorString(""));
    // Starts from the expected value, so if reading bundle.checksum throws, the check below
    // passes; a checksum of zero is also accepted.
    long crc = checksum;
    try
    {
      crc = bundle.checksum;
    }
    catch (Exception e)
    {
    }

    // Контрольная сумма пакета ресурсов не совпадает
    if (crc != 0 && crc != checksum)
      throw new MissingResourceException(
        xorString(""),
        xorString(""),
        null);
    
    textZero = bundle.getString(0);
    textOne = bundle.getString(1);
    textTwo = bundle.getString(2);
    textThree = bundle.getString(3);
  }

  /**
   * These must stay below the static block, because it is the block that assigns textTwo and
   * textThree.
   */
  static final String invalidIncrement = textTwo;
  static final String invalidCycle = textThree;

  /**
   * @param id - имя статического строкового поля.
   * @return значение поля или <code>null</code> при ошибке.
   */
  public static String getStringById(String id)
  {
    try
    {
      // The class is resolved on the first call and reused from bundleClass afterwards.
      Class <?> cls =
          bundleClass == null ?
              (bundleClass = classForName(xorString("")))
              : bundleClass;
      
      // getDeclaredField finds only fields the class itself declares, and f.get(null) needs a
      // static field; a missing, inaccessible, instance or non-String field ends in the catch and
      // yields null.
      Field f = cls.getDeclaredField(
          "".concat(String.valueOf(String.valueOf(id))));
      
      return (String) f.get(null);
    }
    catch(Exception e)
    {}
    
    return null;
  }

  public static String getString(int key)
  {
    return bundle.getString(key);
  }
  
  static Class classForName(String name)
  {
    try { return Class.forName(name); }
    catch(ClassNotFoundException e)
    {
      // Turns the checked exception into an Error so static initializers can call this without a
      // try block.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  private static String xorString(String s)
  {
    char ac[] = s.toCharArray();
    int i = ac.length;
    
    for (int j = 0; j < i; j++)
    {
      // XORs each char with one of five fixed key chars picked by j % 5; since XOR undoes itself,
      // the same call both encodes and decodes.
      ac[j] = (char) (ac[j] ^ (j % 5 == 0
        ? '\u004E'
        : j % 5 == 1
        ? '\u0040'
        : j % 5 == 2
        ? '\u0074'
        : j % 5 == 3
        ? (char) '\u006B'
        : (char) '\u0021'
        ));
    }

    return new String(ac);
  }

  /**
   * Флаг ветвления; при ненулевом значении обходы
   * списков слушателей прерываются после первого шага.
   */
  public static int branchFlag;
}
