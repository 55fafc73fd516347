package galdevia.query.filters;

import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.KnowledgeBase;

import java.util.Collection;
import java.util.SortedSet;

import galdevia.exception.KBException;

/**
 * Each filter can either supply entry-point frames from a knowledge base or narrow a given
 * collection. The implementations here return an empty set rather than null when they have nothing
 * to give.
 */
public interface Filter {


  /**
   * Tests to see if a frame passes this filter.
   */
  public boolean passesFilter(Frame frame) throws KBException;

  /**
   * Returns a collection of all frames matching the filter.  These should be
   * the only entry points for the search (i.e. no super classes or subclasses
   * should be included in the collection returned).
   */
  public SortedSet getFrames(KnowledgeBase kb) throws KBException;

  /**
   * Filter a collection of frames for this filter.
   */
  public SortedSet getFrames(Collection frames) throws KBException;

  /**
   * Returns the string to display as the name of the filter.
   */
  public String getFilterDisplayName();

  /**
   * Returns the string representing the search value of this filter.
   */
  public String getFilterValue() throws KBException ;

  /**
   * Returns a string representation of the object to be used as the item in
   * the box on the UI.
   */
  public String toString();
}
