package galdevia.util;

import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.ModelUtilities;
import edu.stanford.smi.protege.model.Slot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Category;

/**
 * <p>Title: Notes utilities</p> <p>Description: Utility methods for creating and reading notes
 * attached to instances.</p>
 */
public class NotesUtilities
 {
	protected static Category cat = Category.getInstance(NotesUtilities.class.getName());

	static private String delimiter = ":;:;:";



	/**
	 * Retrieves the notes that are in the INSTANCE-ANNOTATION format
	 * and that point at the given instance.
	 * @param kb KnowledgeBase
	 * @param currentInstance Instance
	 * @return Collection
	 */
	public static Collection getStickyInstances(final KnowledgeBase kb,
					   final Instance currentInstance)
	{
		// Scans every :INSTANCE-ANNOTATION instance in the knowledge base. Notes match only when
		// the slot holds the very same Instance object (==). No match gives an empty list, never
		// null.
		Collection notesReturned = new ArrayList();
		Slot annotationSlot = kb.getSlot(":ANNOTATED-INSTANCE");
		Iterator i = kb.getCls(":INSTANCE-ANNOTATION").getInstances().iterator();
		while(i.hasNext())
		{
			Instance annotationInstance = (Instance)i.next();
			Instance pointedAtInstance = (Instance) annotationInstance.getOwnSlotValue(annotationSlot);
			if (pointedAtInstance == currentInstance)
			{
				// we are looking at a note that relates to the current instance so we need
				// to present it to the user.
				Comment comment = new Comment(); // a custom comment object
				// Each slot value is cast to String; a missing value becomes null in the Comment
				// and a non-String value throws ClassCastException.
				comment.setAuthor((String)annotationInstance.getOwnSlotValue(kb.getSlot(":CREATOR")));
				comment.setTimeStamp((String)annotationInstance.getOwnSlotValue(kb.getSlot(":CREATION-TIMESTAMP")));
				comment.setNote((String)annotationInstance.getOwnSlotValue(kb.getSlot(":ANNOTATION-TEXT")));
				notesReturned.add(comment);
			}
		}

		return notesReturned;
	}


	/**
	 * Create a NoteAnnotation note
	 *
	 * @param kb knowledgeBase kb
	 * @param currentInstance Instance
	 * @param author String
	 * @param note String
	 */
	public static void createYellowSticky(final KnowledgeBase kb,
			final Instance currentInstance,
			final String author,
			final String note)
	{


		// Passing null as the name leaves naming of the new annotation to the knowledge base.
		Instance instance = kb.createInstance(null, kb.getCls(":INSTANCE-ANNOTATION"));
		ModelUtilities.setOwnSlotValue(instance, ":CREATOR",author);
		// Stored as formatted text at minute precision in the default locale, so notes made in the
		// same minute share one timestamp.
		SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy h:mm a");
		String date = formatter.format(new Date());
		ModelUtilities.setOwnSlotValue(instance, ":CREATION-TIMESTAMP",date);
		ModelUtilities.setOwnSlotValue(instance,":ANNOTATED-INSTANCE",currentInstance);
		ModelUtilities.setOwnSlotValue(instance,":ANNOTATION-TEXT",note);

	}

	/**
	 * Creates a "sticky" note in the OWL format by adding
	 * "author ( date ): note" to the rdfs:comment slot of the instance.
	 *
	 * @param kb knowledgeBase kb
	 * @param currentInstance Instance
	 * @param author String
	 * @param note String
	 */
	public static void createYellowStickyForOwl(final KnowledgeBase kb,
			final Instance currentInstance,
			final String author,
			final String note)
	{
		// The note text goes to the debug log in full.
		cat.debug("Creating note for owl : note = " + note + " currentInstance = " + currentInstance);
		// we need to save the new instance to the owl
		// by setting the rdfs:comment slot up
		SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy h:mm a");
		String date = formatter.format(new Date());
		// e.g. "author ( Fri, 5 Mar 2004 9:07 AM ): note text". Author and date live only inside
		// this string.
		String commentStr = author + " ( " + date + " ): " + note;
		// Adds to the existing rdfs:comment values, so earlier notes stay on the instance.
		ModelUtilities.addOwnSlotValue(currentInstance,"rdfs:comment",commentStr);
		cat.debug("Note created ");



	}


	/**
	 * Retrieves the notes that are in the OWL format rather than
	 * in the INSTANCE-ANNOTATION format.
	 * This enables the owl comments to be displayed in the application
	 * along with the project files that were created in Protege.
	 * @param instance Instance
	 * @return Collection - a list of comments associated with this instance
	 */
	public static Collection getNotesForOwl(final Instance instance)
	{
		// Only the note text is set on each Comment; author and timestamp stay unset because they
		// are embedded in the text. Every rdfs:comment value must be a String or the cast throws.
		Collection notes = instance.getOwnSlotValues(instance.getKnowledgeBase().getSlot("rdfs:comment"));
		Iterator iter = notes.iterator();
		ArrayList notesReturned = new ArrayList();
		while (iter.hasNext())
		{
			String aNote = (String)iter.next();
			Comment comment = new Comment();
			comment.setNote(aNote);
			notesReturned.add(comment);
		}
		return notesReturned;
	}


 }
