/*
 * Holds two untyped public values that any caller may read or replace.
 */
package app.ui.support;

import java.io.Serializable;

/**
 * Пара данных.
 */
public class Pair implements Serializable
{
  // Версия записи объекта в потоке.
  private static final long serialVersionUID = 200L;
  public Object first;
  public Object second;

  public Pair()
  {
  }

  public Pair(Object f, Object s)
  {
    this.first = f;
    this.second = s;
  }
  
  /**
   * Copies only the two references, so both pairs share the same objects; a null argument throws
   * NullPointerException.
   */
  public Pair(Pair existed)
  {
    this.first = existed.first;
    this.second = existed.second;
  }
}
