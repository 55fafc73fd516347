/*
 * Checks TelsaRen_2 against an installed WordNet: synonym and similar-word lookups, definitions
 * and the columns of the info rows, morphological forms, parents and ancestor trees, children and
 * substring searches. It also runs the console loop, both with a working database and with one
 * that fails to open. One shared instance serves every test, and the expected words and counts are
 * those of the installed database.
 */
package TelsaRen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.util.Arrays;
import java.util.List;
import javax.swing.tree.DefaultMutableTreeNode;
import org.junit.jupiter.api.Test;

/** Each job of TelsaRen_2 through the real native library and Debian's WordNet database. */
class TelsaRen_2Test {
	static final TelsaRen_2 wn = new TelsaRen_2( );

	@Test
	void similarWordsAndSynonyms( ) {
		List<String> nouns = Arrays.asList( wn.getSimilarNouns( "dog" ) );
		assertTrue( nouns.containsAll( List.of( "domestic dog", "frump", "hot dog" ) ), nouns.toString( ) );
		assertTrue( Arrays.asList( wn.getSimilarWords( "dog" ) ).contains( "give chase" ) );
		assertTrue( wn.isSynonym( "dog", "hound" ) );
		assertFalse( wn.isSynonym( "dog", "table" ) );
		// A string WordNet does not know gives null, not an empty array.
		assertNull( wn.getSimilarNouns( "xqzv" ) );
	}

	@Test
	void definitionsAndWordsWithDefinitions( ) {
		String[] defs = wn.getNounDefinitions( "dog" );
		assertEquals( 7, defs.length );
		assertTrue( defs[0].contains( "member of the genus Canis" ) );
		String[] pos = wn.getWordsPOSAndDefinitions( "dog" );
		assertEquals( 8, pos.length );
		assertTrue( pos[7].startsWith( "chase, chase after" ) && pos[7].contains( ": VERB-- go after with the intent to catch" ) );
		// In each info row, column 1 holds the part of speech, 2 the definition, 3 the quoted
		// example and 4 the sense number with a leading space.
		String[][] info = wn.getSimilarsAndInfo( "dog" );
		assertEquals( "NOUN", info[0][1] );
		assertEquals( "\"the dog barked all night\"", info[0][3] );
		// the definition ends at the "; \"" before the example, not at an earlier ';'
		assertTrue( info[0][2].endsWith( "since prehistoric times; occurs in many breeds" ), info[0][2] );
		assertEquals( " 1", info[0][4] );
		assertTrue( wn.getWordsAndDefinitions( "hot dog" )[0].startsWith( "hotdog, hot dog: " ) );
	}

	@Test
	void morphFormsFromBaseForms( ) {
		// The given word comes first, followed by its base forms in the order they are returned.
		assertEquals( List.of( "axes", "ax", "axis", "axe" ), Arrays.asList( wn.getAllMorphForms( "axes" ) ) );
		// findtheinfo does no morphology; the native searches the base forms too.
		assertTrue( wn.getNounDefinitions( "dogs" ).length >= 7 );
	}

	@Test
	void directParentsSkipSensesWithoutOne( ) {
		// Parent rows use the same layout: the parent words in column 0, the part of speech in 1
		// and the sense number in 4.
		String[][] dog = wn.getParent( "dog" );
		assertEquals( "canine, canid", dog[0][0] );
		assertEquals( "NOUN", dog[0][1] );
		String[][] run = wn.getParent( "run" );
		// verb sense 7 of "run" has no hypernym: it gets no row and sense 8 keeps its own parent
		String[] verb8 = Arrays.stream( run ).filter( r -> r[1].equals( "VERB" ) && r[4].equals( " 8" ) ).findFirst( ).get( );
		assertEquals( "be", verb8[0] );
		assertTrue( Arrays.stream( run ).noneMatch( r -> r[1].equals( "VERB" ) && r[4].equals( " 7" ) ) );
		// noun sense 2 of "power" has "=" in its gloss
		assertEquals( "physical phenomenon", wn.getParent( "power" )[1][0] );
	}

	@Test
	void ancestorTreeFollowsIndentation( ) {
		// Each indented line of the ancestor output becomes a child of the line above it, so
		// getDepth, the longest path to a leaf, is the length of the longest ancestor chain, 6 for
		// this sense.
		DefaultMutableTreeNode person = wn.getRecursiveParents( "person" )[0];
		assertEquals( 2, person.getChildCount( ) );
		assertTrue( person.getChildAt( 1 ).toString( ).startsWith( "causal agent" ) );
		assertEquals( 6, person.getDepth( ) );
		assertTrue( wn.getRecursiveParents( "run" ).length > 50 );
		DefaultMutableTreeNode einstein = wn.getRecursiveParents( "einstein" )[0];
		assertTrue( einstein.getChildAt( 0 ).toString( ).startsWith( "physicist" ) );
		// WordNet ends this output with a line of spaces only
		assertEquals( 10, wn.getRecursiveParents( "air gun" )[0].getDepth( ) );
	}

	@Test
	void childrenAndSubstringSearch( ) {
		List<String> kids = Arrays.asList( wn.getDirectChildren( "dog" ) );
		assertTrue( kids.containsAll( List.of( "puppy", "hunting dog", "poodle" ) ) );
		// With a part of speech and a sense number, the children come back as one formatted string
		// with "=>" lines, not as an array of words.
		assertTrue( wn.getDirectChildren( "dog", TelsaRen_2.NOUN, 1 ).contains( "=> puppy" ) );
		assertTrue( Arrays.asList( wn.searchBySubstring( "hunting dog", TelsaRen_2.NOUN ) ).contains( "african hunting dog" ) );
		String[][] rows = wn.searchBySubstring( "hunting dog" );
		assertEquals( "NOUN", rows[0][1] );
	}

	@Test
	void consoleLoopSearchesEachLine( ) throws Exception {
		// The console reads System.in and writes System.out, so both are swapped for in-memory
		// streams and restored in finally even if main throws; the input ends with exit so the
		// loop stops.
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream( );
		try {
			System.setIn( new ByteArrayInputStream( "dog\nexit\n".getBytes( ) ) );
			System.setOut( new PrintStream( buf ) );
			TelsaRen_2.main( new String[0] );
		} finally {
			System.setIn( in );
			System.setOut( out );
		}
		assertTrue( buf.toString( ).contains( "dog, domestic dog, Canis familiaris: NOUN-- a member of the genus Canis" ) );
	}

	@Test
	void consoleStopsWhenTheDatabaseDoesNotOpen( ) throws Exception {
		File empty = java.nio.file.Files.createTempDirectory( "wn" ).toFile( );
		// main runs in a child JVM with the same library path and class path, because the child's
		// environment, unlike this JVM's, can be given a WNSEARCHDIR that points at an empty
		// directory, and because its exit code has to be checked; error output is merged into the
		// stream that is read.
		ProcessBuilder pb = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java",
			"-Djava.library.path=" + System.getProperty( "java.library.path" ),
			"-cp", System.getProperty( "java.class.path" ), "TelsaRen.TelsaRen_2" ).redirectErrorStream( true );
		pb.environment( ).put( "WNSEARCHDIR", empty.getPath( ) );
		Process p = pb.start( );
		// The input is written and closed before any reading, so the child never waits for more;
		// the error message must appear and the prompt must not, because the loop never starts.
		p.getOutputStream( ).write( "\ndog\nexit\n".getBytes( ) );
		p.getOutputStream( ).close( );
		String out = new String( p.getInputStream( ).readAllBytes( ) );
		assertNotEquals( 0, p.waitFor( ) );
		assertTrue( out.contains( "problem calling wninit()" ) && !out.contains( "Enter a string" ), out );
		empty.delete( );
	}
}
