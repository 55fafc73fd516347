package TelsaRen;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
*	A class used to interface with a Wordnet database. To use, the
*	native library WordNetDLL must be on the library path.
*	To create a TelsaRen system, just construct one.
*
*/

public class TelsaRen_2
{
	//part of speech types.
	/**
	 * These values are passed unchanged as the pos argument of the native calls, and POS_STRINGS
	 * is indexed by pos-1, so NOUN through SATELLITE must stay 1 through 5.
	 */
	public final static int NOUN = 1;
	public final static int VERB = 2;
	public final static int ADJ = 3;
	public final static int ADV = 4;
	public final static int SATELLITE = 5;
	public final static int ADJSAT = SATELLITE;

	/**
	 * Indexed by pos-1: VERB (2) maps to "VERB" and SATELLITE (5) maps to "ADJSAT".
	 */
	public final static String[] POS_STRINGS = {"NOUN", "VERB", "ADJ", "ADV", "ADJSAT"};

	public final static int ALLSENSES = 0;
	public final static int MAXID = 15;
	public final static int MAXDEPTH = 20;
	public final static int MAXSENSE = 75;
	public final static int MAX_FORMS = 5;
	public final static int MAXFNUM = 44;
	public final static int MAXPTR = 19;
	public final static int MAXSEARCH = 29;

	//search types.
	/**
	 * Search types are passed unchanged as search_type to the native calls. getRecursiveParents
	 * passes the negated value.
	 */
	public final static int ANTPTR = 1;
	public final static int HYPERPTR = 2;
	public final static int HYPOPTR = 3;
	public final static int ENTAILPTR = 4;
	public final static int SIMPTR = 5;
	public final static int ISMEMBERPTR = 6;
	public final static int ISSTUFFPTR = 7;
	public final static int ISPARTPTR = 8;
	public final static int HASMEMBERPTR = 9;
	public final static int HASSTUFFPTR = 10;
	public final static int HASPARTPTR = 11;
	public final static int MERONYM = 12;
	public final static int HOLONYM = 13;
	public final static int CAUSETO = 14;
	public final static int PPLPTR = 15;
	public final static int SEEALSOPTR = 16;
	public final static int PERTPTR = 17;
	public final static int ATTRIBUTE = 18;
	public final static int VERBGROUP = 19;
	public final static int SYNS = 20;
	public final static int FREQ = 21;
	public final static int FRAMES = 22;
	public final static int COORDS = 23;
	public final static int RELATIVES = 24;
	public final static int HMERONYM = 25;
	public final static int HHOLONYM = 26;

	public final static int WNESCORT = 27;
	public final static int WNGREP = 28;
	public final static int OVERVIEW = 29;

	public final static int NUMPARTS = 4; //number of parts of the database
	public final static int NUMFRAMES = 35; //number of frames defined

	/**
	 * Equals the count of NOUN..ADV. Arrays of this size are indexed by pos-1.
	 */
	public final static int NUM_SIM_WORD_TYPES = 4; //the number of word types to get for getSimilarWords( ... );

	/**
	 * Indices into the info arrays returned by getSimilarsAndInfo and getParent.
	 * Rows from getSimilarsAndInfo and getParent fill slots 0 to 4 in this order, so these indices
	 * must match the assignments there.
	 */
	public final static int SIM = 0;
	public final static int PARENT = SIM; //same thing, different names.
	public final static int POS = 1;
	public final static int DEF = 2;

	public final static int EXAMPLE = 3;
	public final static int SENSE_NUMBER = 4;

	//this loads the library containing the WordNet interface methods.
	static
	{
		System.loadLibrary( "WordNetDLL" );
	}

	private native int wninit();
	public native String findtheinfo( String word, int pos, int search_type, int sense );
	public native String findAllTheInfo( String word, int pos, int search_type, int sense );
	public native String[] getDefinitions( String word, int pos, int search_type, int sense );

	//this returns just the words of the search results.
	private native String[] getJustWords( String word, int pos, int search_type, int sense );

	//this retrieves a list of strings of all of the morphs of a particular word.
	public native String[] getMorphForms( String word, int pos );

	public TelsaRen_2( )
	{
		// A return of 0 is treated as failure: after the user presses return the constructor
		// throws, so no native search runs on a database that did not open.
		if( wninit( ) == 0 )
		{
			print( "problem calling wninit()" );
			pause( );
			throw new IllegalStateException( "problem calling wninit()" );
		}
	}
	/**
	*	To get the verbs, nouns, etc., of closest kind (RELATIVES for nouns and verbs
	*	and HYPERPTR for adjectives and adverbs).
	*/
	public String[] getSimilarVerbs( String word )
	{
		return( getSimilarWords( word, VERB ) );
	}
	public String[] getSimilarNouns( String word )
	{
		return( getSimilarWords( word, NOUN ) );
	}
	public String[] getSimilarAdjs( String word )
	{
		return( getSimilarWords( word, ADJ ) );
	}
	public String[] getSimilarAdvs( String word )
	{
		return( getSimilarWords( word, ADV ) );
	}
	/******************************************************************************/
	/** These methods return an array of non-redundant synonyms for the given string. */
	public String[] getSimilarWords( String word, int pos )
	{
		return( getJustWords( word, pos, getTypeForSimilar( pos ), ALLSENSES ) );
	}
	public String[] getSimilarWords( String word, int pos, int sense )
	{
		return( getJustWords( word, pos, getTypeForSimilar( pos ), sense ) );
	}
	public String[] getSimilarWords( String word )
	{
		// Slot i-1 holds the results for part of speech i. A null slot means no results and is
		// skipped.
		String thesTemp[][] = new String[NUM_SIM_WORD_TYPES][];
		//get all of the types.

		for( int i = NOUN; i<=ADV; i++ )
		{
			thesTemp[i-1] = getSimilarWords( word, i );
		}
		ArrayList allTheList = new ArrayList( );
		for( int i = 0; i < NUM_SIM_WORD_TYPES; i++ )
		{
			if( thesTemp[i] != null )
			{
				for( int j = 0; j < thesTemp[i].length; j++ )
				{
					// Keeps the first occurrence across parts of speech, in NOUN, VERB, ADJ, ADV
					// order. The test and the stored copy both have their leading spaces removed.
					if( !containsString( removeLeadingSpaces( thesTemp[i][j] ), allTheList ) )
					{
						allTheList.add( removeLeadingSpaces( thesTemp[i][j] ) ); //this is a helper method
					}
				}
			}
		}
		return( listToStringArray( allTheList ) ); //a helper method
	}

	public boolean isSynonym( String word1, String word2 )
	{
		if( word1 == null || word2 == null )
		{
			return( false );
		}
		// True if either word appears in the other's combined similar-word list. Each
		// getSimilarWords call runs four native searches, so this can run eight.
		if( containsString( word2, getSimilarWords( word1 ) ) ) return( true );
		if( containsString( word1, getSimilarWords( word2 ) ) ) return( true );
		return( false );
	}
	/**
	*	Gets the definitions for a word, for the given part of speech
	*	(NOUN, VERB, etc) and search type.
	*/
	public String[] getDefinitions( String word, int pos, int searchType )
	{
		//word, pos, type, sensenumber.
		return( getDefinitions( word, pos, searchType, ALLSENSES ) );
	}
	public String[] getDefinitions( String word, int pos )
	{
		return( getDefinitions( word, pos, getTypeForSimilar( pos ), ALLSENSES ) );
	}
	/**
	*	These are for a particular part of speech.
	*/
	public String[] getNounDefinitions( String word )
	{
		return( getDefinitions( word, NOUN ) );
	}
	public String[] getVerbDefinitions( String word )
	{
		return( getDefinitions( word, VERB ) );
	}
	public String[] getAdjDefinitions( String word )
	{
		return( getDefinitions( word, ADJ ) );
	}
	public String[] getAdvDefinitions( String word )
	{
		return( getDefinitions( word, ADV ) );
	}
	/**
	*	Returns, for every sense of every part of speech, the similar words
	*	followed by ": " and the definition.
	*/
	public String[] getWordsAndDefinitions( String word )
	{
		Vector vect = new Vector( );
		for( int i = NOUN; i <= ADV; i++ )
		{
			String retVal = findAllTheInfo( word, i, getTypeForSimilar( i ), ALLSENSES );
			// Each "Sense" line is taken to be followed by that sense's synset line, which is read
			// at once with the extra nextToken.
			StringTokenizer tok = new StringTokenizer( retVal, "\n" );
			while( tok.hasMoreTokens( ) )
			{
				String tempstr = tok.nextToken( );
				if( tempstr.startsWith( "Sense" ) )
				{
					tempstr = tok.nextToken( );
					vect.addElement( similarWordsSubstring( tempstr ) +
						": " +
						definitionSubstring( tempstr ) );
				}
			}
		}
		return( listToStringArray( vect ) );
	}
	/**
	*	Returns, for every sense of every part of speech, the similar words,
	*	the part of speech and the definition.
	*/
	public String[] getWordsPOSAndDefinitions( String word )
	{
		Vector vect = new Vector( );
		for( int i = NOUN; i <= ADV; i++ )
		{
			String retVal = findAllTheInfo( word, i, getTypeForSimilar( i ), ALLSENSES );
			StringTokenizer tok = new StringTokenizer( retVal, "\n" );
			while( tok.hasMoreTokens( ) )
			{
				String tempstr = tok.nextToken( );
				if( tempstr.startsWith( "Sense" ) )
				{
					tempstr = tok.nextToken( );
					vect.addElement( similarWordsSubstring( tempstr ) + ": " +
						partOfSpeechToString( i ) + "-- " +
						definitionSubstring( tempstr ) );
				}
			}
		}
		return( listToStringArray( vect ) );
	}
	/**
	*	This returns a 2D array of each word (with definitions and info).
	*	In each, the first position is the actual 'similar' word, the
	*	second is the part of speech type ("NOUN", etc), the
	*	third is the definition, the fourth is an example, and the
	*	fifth is the sense number.
	*/
	public String[][] getSimilarsAndInfo( String word )
	{
		Vector vect = new Vector( );
		for( int i = NOUN; i <= ADV; i++ )
		{
			String retVal = findAllTheInfo( word, i, getTypeForSimilar( i ), ALLSENSES );
			StringTokenizer tok = new StringTokenizer( retVal, "\n" );
			while( tok.hasMoreTokens( ) )
			{
				String tempstr = tok.nextToken( );
				if( tempstr.startsWith( "Sense" ) )
				{
					String tempstr2 = tok.nextToken( );
					String[] strs = new String[5];
					strs[SIM] = similarWordsSubstring( tempstr2 );
					strs[POS] = partOfSpeechToString( i );
					strs[DEF] = definitionSubstring( tempstr2 );
					strs[EXAMPLE] = exampleSubstring( tempstr2 );
					// Keeps everything from the first space onward, so "Sense 2" gives " 2" with
					// its leading space.
					strs[SENSE_NUMBER] = tempstr.substring( tempstr.indexOf( " " ) );
					vect.add( strs );
				}
			}
		}
		return( listToStringArrayArray( vect ) );
	}

	/******************************************************************************/
	/******************************************************************************/
	/******************************************************************************/
	/**
	*	The following set of methods processes the results from the above methods.
	*	They are "helper" methods for getting the strings in the results.
	*/
	/******************************************************************************/
	/******************************************************************************/
	/** If the returned string (from something like 'findAllTheInfo') has something like
	*	"NOUN: " that tells its part of speech, this returns the part of speech
	*	on a separate line. PartsofSpeech are NOUN, ADJ, ADV, and VERB.
	*/
	public static String partOfSpeechSubstring( String str )
	{
		for( int i = NOUN; i <= ADV; i++ )
		{
			String tempstr = partOfSpeechToString( i );
			// Matches anywhere in the string and tries NOUN first. Text containing "ADJSAT"
			// therefore yields "ADJ".
			if( str.indexOf( tempstr ) > -1 ) return( tempstr );
		}
		return( null );
	}
	/**
	*	If the returned String (from something like 'findAllTheInfo(...)') has something like
	*	 "(He struggled to lift the baggage) (u) NOUN --" this returns the associated baggage
	*	definition. (The "(He struggled...)" is the sample usage, or example string.
	*	The "(u)" is only sometimes present, and is for unique.  The "--"
	*	is really needed, though.
	*/
	public static String definitionSubstring( String str )
	{
		try
		{
			int begIndex = str.indexOf( "--" );
			if( begIndex <= -1 ) return( null );
			// A ';' counts as the end of the definition only when a quote sits two characters
			// after it, as in "; \"", where the example starts.
			int tempInd = str.indexOf( "; \"" );
			int tempInd2 = str.indexOf( ":" );
			// When both ends are found the earlier one wins; otherwise max picks whichever one
			// exists, or -1 if neither.
			if( tempInd > -1 && tempInd2 > -1 ) tempInd = least( tempInd, tempInd2 );
			else tempInd = max( tempInd, tempInd2 );
			int endIndex = -1;
			if( tempInd > -1 ) endIndex = tempInd;
			else endIndex = str.length( ) - 1;
			// The +4 skips "--", the space and the opening bracket, and with no end marker the
			// last character, the closing bracket, is dropped. For "dog -- (a pet; \"my dog\")"
			// the start is 4+4=8, the end is the ';' at 13, and the result is "a pet". A ':'
			// before the "--" gives an end before the start, and the method returns null.
			return( removeLeadingSpaces( str.substring( begIndex + 4, endIndex ) ) );
		}catch( Exception e ){ return( null ); }
	}
	/**
	*	If the returned String (from something like 'findAllTheInfo(...)') has something like
	*	 "(He struggled to lift the baggage) (u) NOUN --" this returns the associated baggage
	*	example. (The "(He struggled...)" is the sample usage, or example string.
	*	The "(u)" is only sometimes present, and is for unique.  The "--"
	*	is really needed, though.
	*/
	public static String exampleSubstring( String str )
	{
		try
		{
			int begIndex = str.indexOf( "\"" );
			if( begIndex <= -1 ) return( null );
			// The result keeps the opening quote and drops the line's final character.
			return( removeLeadingSpaces( str.substring( begIndex, str.length( ) - 1 ) ) );
		}catch( Exception e ){ return( null ); }
	}
	public static String similarWordsSubstring( String str )
	{
		try
		{
			int begIndex = str.indexOf( "--" );
			if( begIndex <= -1 ) return( null );
			// The -1 drops the space before "--", so "dog, domestic dog -- (...)" yields "dog,
			// domestic dog". If "--" is at index 0 the substring throws and null is returned.
			return( removeLeadingSpaces( str.substring( 0, begIndex - 1 ) ) );
		}catch( Exception e ){ return( null ); }
	}
	/**
	*	It returns a vector of Strings, each one a word.
	*/
	public static Vector similarWords( String str )
	{
		Vector rets = new Vector( );
		try
		{
			// If the line has no "--", the tokenizer gets null and throws. The catch then returns
			// null instead of an empty Vector.
			StringTokenizer tok = new StringTokenizer( similarWordsSubstring( str ), "," );
			while( tok.hasMoreTokens( ) )
			{
				rets.add( removeLeadingSpaces( tok.nextToken( ) ) );
			}
			return( rets );
		}catch( Exception e ){ return( null ); }
	}
	/******************************************************************************/
	/******************************************************************************/
	/******************************************************************************/
	/**
	* This methods gets all of the morphs of a word (for all of the parts
	* of speeches that it can), and returns them in a string array.
	*/
	public String[] getAllMorphForms( String word )
	{
		if( word == null )
		{
			return( null );
		}
		Vector v = new Vector( );
		// The input word itself is always the first entry, even when no morphs are found.
		v.add( word );
		for( int i = NOUN; i <= ADV; i++ )
		{
			String tempStrArray[] = getMorphForms( word, i );
			if( tempStrArray != null )
			{
				for( int j = 0; j < tempStrArray.length; j++ )
				{
					if( !containsString( removeLeadingSpaces( tempStrArray[j] ), v ) )
					{
						v.add( removeLeadingSpaces( tempStrArray[j] ) ); //a helper method.
					}
				}
			}
		}
		return( listToStringArray( v ) );
	}
	/********************************************************************************************/
	/********************************************************************************************/
	/********************************************************************************************/
	/**
	*	Simply returns the first order parent (or in the case of
	*	verbs, the more general verb) of a word, and its definitions,
	*	sample usages, etc. (Information about the most obvious, general context).
	*/
	/********************************************************************************************/
	/********************************************************************************************/
	/********************************************************************************************/

	/**
	*	Returns the directly related words or phrases (and definition
	*	information), that are effectively the same class of
	*	things/events/etc.	 Only applies to nouns and verbs.
	*/
	public String[][] getParent( String word )
	{
		//get both noun and verb, combine, and then return.
		// Two slots, NOUN at 0 and VERB at 1. getParent(word, pos) never returns null, so reading
		// length is always possible.
		String[][][] nounVerb = new String[NUM_SIM_WORD_TYPES/2][][];
		int numNounVerb = 0;

		for( int i = NOUN; i <= VERB; i++ )
		{
			nounVerb[i-NOUN] = getParent( word, i );
			numNounVerb += nounVerb[i-NOUN].length;
		}
		// Rows are sized 5 to match the rows built by getParent(word, pos). Nouns come first, then
		// verbs.
		String[][] returnVal = new String[numNounVerb][5];
		int index = 0;
		for( int i = 0; i < nounVerb.length; i++ )
		{
			for( int j = 0; j < nounVerb[i].length; j++ )
			{
				for( int k = 0; k < nounVerb[i][j].length; k++ )
				{
					returnVal[index][k] = nounVerb[i][j][k];
				}
				index++;
			}
		}
		return( returnVal );
	}
	/**
	*	Returns the directly related words or phrases (and definition
	*	information), that are effectively the same class of
	*	things/events/etc.
	*/
	public String[][] getParent( String word, int pos )
	{
		Vector v = new Vector( );
		String retVal = findAllTheInfo( word, pos, HYPERPTR, ALLSENSES );
		// Each line is a token, and empty tokens are not returned.
		StringTokenizer tok = new StringTokenizer( retVal, "\n" );
		String next = null;
		while( next != null || tok.hasMoreTokens( ) )
		{
			String tempstr = ( next != null ) ? next : tok.nextToken( );
			next = null;
			if( tempstr.startsWith( "Sense" ) )
			{
				// After a "Sense" line this skips the sense's own line. The text after "=>" on the
				// next line is the first hypernym; a sense without one (next "Sense" or the end
				// reached first) gets no row.
				tok.nextToken( );
				if( !tok.hasMoreTokens( ) ) break;
				String tempstr2 = tok.nextToken( );
				if( tempstr2.startsWith( "Sense" ) ) { next = tempstr2; continue; }
				tempstr2 = tempstr2.substring( tempstr2.indexOf( "=>" ) + 2 );
				String[] strs = new String[5];
				strs[PARENT] = similarWordsSubstring( tempstr2 );
				strs[POS] = partOfSpeechToString( pos );
				strs[DEF] = definitionSubstring( tempstr2 );
				strs[EXAMPLE] = exampleSubstring( tempstr2 );
				strs[SENSE_NUMBER] = tempstr.substring( tempstr.indexOf( " " ) );
				v.add( strs );
			}
		}
		return( listToStringArrayArray( v ) );
	}
	/**
	*	These return the general, recursive parents or ancestors, all the way
	*	to the top.	 Only applies to nouns and verbs.
	*/
	public DefaultMutableTreeNode[] getRecursiveParents( String word )
	{
		DefaultMutableTreeNode node = null;
		Vector v = new Vector( );
		for( int i = NOUN; i <= VERB; i++ ) //just for VERB and NOUN
		{
			//the negated search type asks for the full recursive search.
			String retVal = findAllTheInfo( word, i, -HYPERPTR, ALLSENSES );
			// The delimiters are returned as tokens, so addParents can see blank lines as two "\n"
			// tokens in a row.
			StringTokenizer tok = new StringTokenizer( retVal, "\n", true );
			while( tok.hasMoreTokens( ) )
			{
				String tempstr = tok.nextToken( );
				if( tempstr.startsWith( "Sense" ) )
				{
					// Skips the "\n" that ends the "Sense" line.
					tok.nextToken( );
					String tempstr2 = tok.nextToken( );
					node = new DefaultMutableTreeNode( removeLeadingSpaces( tempstr2 ) );
					addParents( node, tok ); //a helper method.
					v.add( node );
				}
			}
		}
		return( listToTreeNodeArray( v ) );
	}
	/**
	*	This is a helper method for getRecursiveParents( ... ) to build the tree of
	*	ancestors of a word from the indentation of the result lines.
	*/
	private void addParents( DefaultMutableTreeNode node, StringTokenizer tok )
	{
		if( node == null || tok == null || !tok.hasMoreTokens( ) ) return;
		int numNewLines = 0;
		// Starting at 6 means the first line indented by more than 6 spaces becomes a child of the
		// sense node.
		int lastNL = 6; //just to start
		DefaultMutableTreeNode curNode = node;
		while( tok.hasMoreTokens( ) )
		{
			String tempstr = tok.nextToken( );
			if( tempstr.equals( "\n" ) )
			{
				++numNewLines;
				// Two "\n" tokens in a row mean a blank line, which ends this sense's tree. The
				// tokenizer is left positioned for the next "Sense" line.
				if( numNewLines == 2 ) return;
				else continue;
			}
			else numNewLines = 0;
			int numSpaces = countSpaces( tempstr );
			DefaultMutableTreeNode tempNode = null;
			if( numSpaces > lastNL )
			{
				// The +3 skips "=> " after the indentation, so "       => canine" (7 spaces) gives
				// "canine".
				tempNode = new DefaultMutableTreeNode( tempstr.substring( numSpaces + 3 ) );
				curNode.add( tempNode );
				curNode = tempNode;
			}
			else
			{
				// Climbs one level per 4 spaces of depth difference, plus one to reach the
				// parent of the new line. For example, 27 spaces back to 7 climbs 6 levels.
				for( int i = numSpaces; i <= lastNL; i += 4 )
				{
					curNode = (DefaultMutableTreeNode)curNode.getParent( );
				}
				tempNode = new DefaultMutableTreeNode( tempstr.substring( numSpaces + 3 ) );
				curNode.add( tempNode );
				curNode = tempNode;
			}
			lastNL = numSpaces;
		}
	}
	private int countSpaces( String str )
	{
		// Returns -1 for null, and callers that add 3 would then start at index 2.
		if( str == null ) return( -1 );
		int numSpaces = 0;
		while( str.startsWith( " " ) )
		{
			str = str.substring( 1 );
			numSpaces++;
		}
		return( numSpaces );
	}
	/********************************************************************************************/
	/********************************************************************************************/
	/********************************************************************************************/
	/**
	*	Returns the phrases (definitions, sample usages, etc.) that are more specific types
	* 	of the word (that is, it's direct derivitives).	 Only applies to nouns and verbs.
	*/
	/********************************************************************************************/
	/********************************************************************************************/
	/********************************************************************************************/
	public String getDirectChildren( String word, int pos, int sense )
	{
		return( findAllTheInfo( word, pos, HYPOPTR, sense ) );
	}
	/**
	*	Simply returns the contents of getDirectChildren(...), as an array of strings,
	*	each of which contains the associated definition, etc. for the similar
	*	words (next method).
	*/
	public String[] getDirectChildrenByGroup( String word )
	{
		Vector v = new Vector( );
		for( int i = NOUN; i <= VERB; i++ )
		{
			String retVal = getDirectChildren( word, i, ALLSENSES );
			StringTokenizer tok = new StringTokenizer( retVal, "\n" );
			while( tok.hasMoreTokens( ) )
			{
				String tempstr = tok.nextToken( );
				if( tempstr.indexOf( "=>" ) > -1 )
				{
					// Removes the indentation and the "=> " that follow it.
					v.add( tempstr.substring( countSpaces( tempstr ) + 3 ) );
				}
			}
		}
		return( listToStringArray( v ) );
	}
	/**
	*	An array of the "similar" words of the similar words.
	*/
	public String[] getDirectChildren( String word )
	{
		try
		{
			String[] tempS = getDirectChildrenByGroup( word );
			Vector v = new Vector( );
			for( int i = 0; i < tempS.length; i++ )
			{
				// A group without "--" makes similarWords return null. The resulting exception is
				// caught below, so the whole method returns null.
				Enumeration e = similarWords( tempS[i] ).elements( );
				while( e.hasMoreElements( ) )
				{
					String s = (String)e.nextElement( );
					if( !containsString( s, v ) )
					{
						v.add( s );
					}
				}
			}
			return( listToStringArray( v ) );
		}catch( Exception e ){ return( null ); }
	}
	/**
	*	Search on substrings.
	*/
	public String[] searchBySubstring( String word, int pos )
	{
		if( word == null ) return( null );
		String retVal = findAllTheInfo( word, pos, WNGREP, ALLSENSES );
		StringTokenizer tok = new StringTokenizer( retVal, "\n" );
		Vector v = new Vector( );
		while( tok.hasMoreTokens( ) )
		{
			String tempstr = removeLeadingSpaces( tok.nextToken( ) );
			// Blank lines, including those made only of spaces, are dropped.
			if( tempstr.length( ) > 0 ) v.add( tempstr );
		}
		return( listToStringArray( v ) );
	}
	public String[][] searchBySubstring( String word )
	{
		int numItems = 0;
		Vector v = new Vector( );
		// With a null word every per-part search returns null, so the result is an empty array
		// rather than null.
		for( int i = NOUN; i <= ADV; i++ )
		{
			String[] tempArray = searchBySubstring( word, i );
			if( tempArray == null || tempArray.length <= 0 ) continue;
			String[][] tempArray2 = new String[tempArray.length][2];
			for( int j = 0; j < tempArray.length; j++ )
			{
				tempArray2[j][0] = tempArray[j];
				tempArray2[j][1] = partOfSpeechToString( i );
			}
			numItems += tempArray.length;
			v.add( tempArray2 );
		}
		// Each row is {matched text, part-of-speech name}, in NOUN..ADV order.
		String[][] returnVal = new String[numItems][2];
		Enumeration e = v.elements( );
		int index = 0;
		while( e.hasMoreElements( ) )
		{
			String[][] s = (String[][])e.nextElement( );
			for( int i = 0; i < s.length; i++ )
			{
				returnVal[index][0] = s[i][0];
				returnVal[index][1] = s[i][1];
				index++;
			}
		}
		return( returnVal );
	}
	/********************************************************************************************/
	/********************************************************************************************/
	/********************************************************************************************/
	/** TEST(S)
	*/
	/********************************************************************************************/
	/********************************************************************************************/
	/********************************************************************************************/
	public static void main( String[] args )
	{
		TelsaRen_2 wn = new TelsaRen_2( );
		BufferedReader in = new BufferedReader( new InputStreamReader( System.in ) );
		String prompt = "Enter a string to search on. (exit to quit)";
		try
		{
			print( prompt );
			String line;
			while( !( line = in.readLine( ) ).equals( "exit" ) )
			{
				print( "The results are:" );
				print( wn.getWordsPOSAndDefinitions( line ) );
				print( "" );
				print( "" );
				print( prompt );
			}
		}catch( Exception e )
		{
			e.printStackTrace( );
			pause( );
		}
	}
	public static void print( Object[] obs )
	{
		if( obs == null ) return;
		for( int i = 0; i < obs.length; i++ )
		{
			print( obs[i] );
		}
	}
	public static void print( Object ob )
	{
		if( ob != null ) System.out.println( ob );
	}
	public static void print( int i ) { print( new Integer( i ) ); }
	public static void print( DefaultMutableTreeNode node )
	{
		Enumeration e = node.preorderEnumeration( );
		while( e.hasMoreElements( ) )
		{
			// The cast requires every node's user object to be a String, as the trees built in
			// this class are.
			print( (String)((DefaultMutableTreeNode)e.nextElement( )).getUserObject( ) );
		}
	}
	public static boolean containsString( String s, List list )
	{
		if( s == null || list == null ) return( false );
		for( int i = 0; i < list.size( ); i++ )
		{
			if( s.equals( list.get( i ) ) )
			{
				return( true );
			}
		}
		return( false );
	}
	public static boolean containsString( String s, String[] list )
	{
		if( s == null || list == null ) return( false );
		for( int i = 0; i < list.length; i++ )
		{
			if( s.equals( list[i] ) )
			{
				return( true );
			}
		}
		return( false );
	}
	/**
	 * Every element must be a String, or the cast throws ClassCastException. A null list gives
	 * null, and an empty list gives an empty array.
	 */
	public static String[] listToStringArray( List list )
	{
		if( list == null ) return( null );
		String[] stringArray = new String[list.size( )];
		ListIterator itr = list.listIterator( );
		int index = 0;
		while( itr.hasNext( ) )
		{
			stringArray[index] = (String)itr.next( );
			index++;
		}
		return( stringArray );
	}
	public static String[][] listToStringArrayArray( List list )
	{
		if( list == null ) return( null );
		String[][] array = new String[list.size( )][];
		ListIterator itr = list.listIterator( );
		int index = 0;
		while( itr.hasNext( ) )
		{
			array[index] = (String[])itr.next( );
			index++;
		}
		return( array );
	}
	public static DefaultMutableTreeNode[] listToTreeNodeArray( List list )
	{
		if( list == null ) return( null );
		DefaultMutableTreeNode[] dmtnArray = new DefaultMutableTreeNode[list.size( )];
		ListIterator itr = list.listIterator( );
		int index = 0;
		while( itr.hasNext( ) )
		{
			dmtnArray[index] = (DefaultMutableTreeNode)itr.next( );
			index++;
		}
		return( dmtnArray );
	}

	public static String partOfSpeechToString( int pos )
	{
		// Accepts 1 to 5. Any other value, including 0 (ALLSENSES shares that value), gives null.
		if( pos < NOUN || pos > SATELLITE ) return( null );
		return( POS_STRINGS[pos-1] );
	}
	public static int max( int x, int y )
	{
		return( (x > y ? x : y) );
	}
	public static int least( int x, int y )
	{
		return( (x < y ? x : y) );
	}

	//Helper method for converting from the part of speech type to
	//the search type needed for getting the similar words.
	//This is just used by some of the above methods.
	public static int getTypeForSimilar( int pos )
	{
		// Any other value, including SATELLITE, gets RELATIVES.
		if( pos == ADJ || pos == ADV ) return( HYPERPTR );
		else return( RELATIVES );
	}
	public static String removeLeadingSpaces( String str )
	{
		if( str == null ) return( null );
		while( str.startsWith( " " ) ) str = str.substring( 1 );
		return( str );
	}
	public static void pause( )
	{
		// Blocks until a line is read from standard input. Read errors are ignored.
		BufferedReader in = new BufferedReader( new InputStreamReader( System.in ) );
		print( "Press return to continue." );
		try{ in.readLine( ); }catch( Exception e ){ ; }
	}

}
