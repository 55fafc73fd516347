/*
 * Runs the mapper end to end on example KBs copied into a temporary folder, and checks the method
 * KB it writes. Single mapping features are tested through run, which joins the example schema to
 * instance text written in each test. values reads slot values back as simple values, in the order
 * the KB lists instances and then values. The choose test answers Swing file dialogs from a
 * polling thread. It turns System.exit into an exception through a security manager, and restores
 * the previous manager afterwards.
 */
package edu.stanford.smi.protegex.vkbc.storage;

import static org.junit.jupiter.api.Assertions.*;

import edu.stanford.smi.protegex.vkbc.client.Mapper;

import java.awt.Component;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Mapper and MappingInterpreter on the example KBs of stubs/examples/vkbc (TCL code needs tclsh). */
class MapperTest {
	/**
	 * A relative path, so the tests must run from the folder that holds stubs.
	 */
	static final Path EXAMPLES = Path.of("stubs/examples/vkbc");
	@TempDir
	Path dir;

	private String copy(String name) throws Exception {
		// Files.copy fails if the target exists, so each name can be copied once per test. The
		// result is the copy's path as a string.
		return Files.copy(EXAMPLES.resolve(name), dir.resolve(name)).toString();
	}

	/** Every value of a slot over the direct instances of a class, as simple values. */
	private static List values(VKBCKb kb, String cls, String slot) {
		List vals = new ArrayList();
		// Only direct instances are read, so instances of subclasses of cls add no values.
		for (Iterator i = kb.getClassInstances(kb.coerceToClass(cls)).iterator(); i.hasNext();)
			for (Iterator v = kb.getSlotValues(i.next(), slot).iterator(); v.hasNext();)
				vals.add(kb.getSimpleValue(v.next()));
		return vals;
	}

	/** Runs the example domain KB through mappings written after the schema of the example mapping KB. */
	private JavaKb run(String mappings) throws Exception {
		String schema = Files.readString(EXAMPLES.resolve("mapping.kb"));
		// Keeps the schema text up to the marker "# Code run" and appends the test's instances.
		// Without the marker, indexOf gives -1 and substring throws.
		Path mappingKb = Files.writeString(dir.resolve("m.kb"), schema.substring(0, schema.indexOf("# Code run")) + mappings);
		JavaKb method = new JavaKb(EXAMPLES.resolve("method.kb").toString());
		new MappingInterpreter(new JavaKb(mappingKb.toString()),
			new VKBCKb[] {new JavaKb(EXAMPLES.resolve("domain.kb").toString())}, method).doAllMappings();
		// The checks read the in-memory method KB that the interpreter filled.
		return method;
	}

	@Test
	void mapperFillsAndSavesTheExampleMethodKb() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured with autoflush to see the line printed by the mapping code.
		// The finally block restores it even when map() throws.
		System.setOut(new PrintStream(printed, true));
		try {
			new Mapper(copy("domain.kb"), copy("mapping.kb"), copy("method.kb")).map();
		} finally {
			System.setOut(out);
		}
		// Global-Mapping's code and the per-instance code of "jobs" share one TCL interpreter
		assertTrue(printed.toString().contains("VKBC --- 2 jobs mapped"), printed.toString());
		// Reopens the copied method KB from disk, so the assertions check what map() saved.
		JavaKb m = new JavaKb(dir.resolve("method.kb").toString());
		assertEquals(List.of(16, 42, 35), values(m, "Agent", "years"));
		assertEquals(List.of("person", "person", "person"), values(m, "Agent", "kind"));
		assertEquals(List.of("Smith, Ann", "Miller, Cy"), values(m, "Adult", "label"));
		assertEquals(List.of("Ann at Acme Corp", "Cy at Acme Corp"), values(m, "Job", "label"));
		assertEquals(List.of("high", "standard"), values(m, "Job", "band"));
		// Instances made once and shared: the on-demand organisation, the registry, the agents
		assertEquals(List.of("Organisation_1", "Organisation_1"), values(m, "Job", "organisation"));
		assertEquals(List.of("Acme Corp"), values(m, "Organisation", "title"));
		assertEquals(List.of("Registry_1", "Registry_1"), values(m, "Job", "registry"));
		assertEquals(List.of("Agent_1", "Agent_2", "Agent_3"), values(m, "Registry", "agents"));
		assertEquals(List.of("Agent_2", "Agent_3"), values(m, "Job", "holder"));
	}

	@Test
	void mapperTakesHostProjectsAndNewJavaKb() throws Exception {
		// The projects are loaded from the copy folder, so their rdf files are copied there too.
		copy("domain.rdf");
		copy("method.rdf");
		String method = copy("method.pprj");
		new Mapper(copy("domain.pprj"), copy("mapping.kb"), method).map();
		// Reopens the saved host project to read what the mapping added.
		ProtegeKb m = new ProtegeKb(method);
		assertEquals(3, values(m, "Agent", "kind").size());
		assertEquals(List.of("Acme Corp"), values(m, "Organisation", "title"));
		assertEquals(2, values(m, "Job", "band").size());
		// An empty mapping KB maps nothing; the method KB is saved as it was
		String before = Files.readString(Path.of(copy("method.kb")));
		new Mapper(copy("domain.kb"), "newJavaKb", dir.resolve("method.kb").toString()).map();
		// The comparison starts at the first line that begins with "class". Anything the save
		// writes above it is not compared.
		assertEquals(before.substring(before.indexOf("\nclass") + 1), Files.readString(dir.resolve("method.kb")));
	}

	/** Answers the next file dialog: chooses file, or cancels when it is null; gives the dialog's title. */
	private static CompletableFuture<String> answerDialog(File file) {
		// Completes with the title of the first file-chooser dialog found. complete returns true
		// only once, so a later poll never answers a second dialog.
		CompletableFuture<String> title = new CompletableFuture<>();
		Runnable answer = () -> {
			for (Window w : Window.getWindows()) {
				// a dialog may still be under construction on the test's thread
				Component[] shown = w.isShowing() && w instanceof JDialog && ((JDialog) w).getRootPane() != null
					? ((JDialog) w).getContentPane().getComponents() : new Component[0];
				if (shown.length > 0 && shown[0] instanceof JFileChooser && title.complete(((JDialog) w).getTitle())) {
					JFileChooser chooser = (JFileChooser) shown[0];
					if (file == null)
						chooser.cancelSelection();
					else {
						chooser.setSelectedFile(file);
						chooser.approveSelection();
					}
				}
			}
		};
		// Every 20 ms the answer is scheduled on the event thread, until a dialog has been
		// answered. As a daemon, the thread cannot keep the JVM alive if no dialog ever appears.
		Thread poll = new Thread(() -> {
			for (; !title.isDone(); LockSupport.parkNanos(20_000_000))
				SwingUtilities.invokeLater(answer);
		});
		poll.setDaemon(true);
		poll.start();
		return title;
	}

	@SuppressWarnings("removal")
	@Test
	void chooseOpensTheChosenKbAndCancellingEndsTheRun() throws Exception {
		// The current manager is saved so the finally block can put it back.
		SecurityManager sm = System.getSecurityManager();
		// Allows every permission but turns System.exit into a SecurityException that carries the
		// status, so the cancelled run can be checked.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The answerer starts before map(), since map() shows the dialog on this thread.
			CompletableFuture<String> title = answerDialog(new File(copy("domain.kb")));
			new Mapper("choose", copy("mapping.kb"), copy("method.kb")).map();
			assertEquals("Select domain KB", title.get(10, TimeUnit.SECONDS));
			assertEquals(List.of(16, 42, 35), values(new JavaKb(dir.resolve("method.kb").toString()), "Agent", "years"));
			title = answerDialog(null);
			// Cancelling the method-KB chooser ends the run with exit status 1.
			assertEquals("exit 1", assertThrows(SecurityException.class,
				() -> new Mapper("newJavaKb", "newJavaKb", "choose").map()).getMessage());
			assertEquals("Select method KB", title.get(10, TimeUnit.SECONDS));
		} finally {
			System.setSecurityManager(sm);
		}
	}

	@Test
	void conditions() throws Exception {
		String mapping = "instance p : source-class-desc\n  name = \"Person\"\n  inherit = true\n"
			+ "instance l : lexical-slotmap\n  target-slot = \"label\"\n  pattern = \"*<first-name>*\"\n"
			+ "instance never : lexical-mapping\n  mapping-name = \"never\"\n  source-class-desc = @p\n"
			+ "  target-class = \"Adult\"\n  condition = \"NIL\"\n  slot-maps = @l\n"
			+ "instance tcl : lexical-mapping\n  mapping-name = \"tcl\"\n  source-class-desc = @p\n  target-class = \"Adult\"\n"
			+ "  condition = \"<LANG:TCL>{*<last-name>*} in {Jones Miller}\"\n  slot-maps = @l\n";
		// "never" has condition NIL and adds no Adult. "tcl" keeps only persons whose last name is
		// in {Jones Miller}, giving the labels Bob and Cy.
		assertEquals(List.of("Bob", "Cy"), values(run(mapping), "Adult", "label"));
		// Unbraced, the substituted names are no TCL expression
		RuntimeException e = assertThrows(RuntimeException.class, () -> run(mapping.replace("{*<last-name>*} in", "*<last-name>* in")));
		assertTrue(e.getMessage().startsWith("TCL error"), e.getMessage());
	}

	@Test
	void slotPathsWithAuxClassesAndEquivalentMappings() throws Exception {
		// "jobs" reads the auxiliary class Company through *<Company:city>*. It reads the quoted
		// slot name "employer" and joins its products with the text after '|'. The backslashed
		// *<age>* is left alone.
		String mapping = "instance p : source-class-desc\n  name = \"Person\"\n  inherit = true\n"
			+ "instance e : source-class-desc\n  name = \"Employee\"\n  inherit = false\n"
			+ "instance c : source-class-desc\n  name = \"Company\"\n  inherit = false\n"
			+ "instance agents : direct-mapping\n  mapping-name = \"agents\"\n  source-class-desc = @p\n"
			+ "  target-class = \"Agent\"\n  condition = \"t\"\n  equivalent-mappings = @agent-of\n  slot-maps = @years\n"
			+ "instance agent-of : direct-mapping\n  mapping-name = \"agent-of\"\n  source-class-desc = @p\n"
			+ "  target-class = \"Agent\"\n  condition = \"t\"\n  on-demand = true\n  equivalent-mappings = @agents\n"
			+ "instance years : renaming-slotmap\n  target-slot = \"years\"\n  source-slot = \"age\"\n"
			+ "instance jobs : transform-mapping\n  mapping-name = \"jobs\"\n  source-class-desc = @e\n"
			+ "  aux-source-classes-desc = @c\n  target-class = \"Job\"\n  condition = \"t\"\n"
			+ "  slot-maps = @label\n  slot-maps = @holder\n"
			+ "instance label : lexical-slotmap\n  target-slot = \"label\"\n"
			+ "  pattern = \"*<first-name>*@*<Company:city>*: *<\\\"employer\\\".products|;>* \\\\*<age>*\"\n"
			+ "instance holder : instance-slotmap\n  target-slot = \"holder\"\n  source-slot = \"<SELF>\"\n  mapping = @agent-of\n";
		JavaKb m = run(mapping);
		// Traced: the first name Ann, '@', the company city Springfield, the products anvils and
		// rockets joined by ';', then the backslash and *<age>* kept as written.
		assertEquals(List.of("Ann@Springfield: anvils;rockets \\*<age>*", "Cy@Springfield: anvils;rockets \\*<age>*"),
			values(m, "Job", "label"));
		// The on-demand mapping is equivalent to "agents", so it hands back the agents made there
		assertEquals(List.of(16, 42, 35), values(m, "Agent", "years"));
		assertEquals(List.of("Agent_2", "Agent_3"), values(m, "Job", "holder"));
		// Without the equivalence it makes agents of its own
		m = run(mapping.replace("  equivalent-mappings = @agents\n", ""));
		// Agents 1 to 3 come from "agents", so the unlinked on-demand mapping numbers its own
		// agents from 4.
		assertEquals(List.of("Agent_4", "Agent_5"), values(m, "Job", "holder"));
	}

	@Test
	void badClassSpec() throws Exception {
		// A mapping KB without most mapping classes and slots: a source class under "source-class"
		String mapping = "class source-class-desc\n  slot source-class\n  slot inherit\n"
			+ "class mapping\n  slot mapping-name\n  slot source-class-desc\n  slot target-class\n  slot condition\n"
			+ "  slot on-demand\n  slot reverse-mapping\n  slot slot-maps\n"
			+ "class renaming-mapping : mapping\nclass renaming-slotmap\n  slot target-slot\n  slot source-slot\n"
			+ "class direct-slotmap\n  slot target-slot\n  slot value\n"
			+ "instance p : source-class-desc\n  source-class = \"Person\"\n  inherit = false\n"
			+ "instance m : renaming-mapping\n  mapping-name = \"m\"\n  source-class-desc = @p\n  target-class = \"Agent\"\n"
			+ "  condition = \"t\"\n  slot-maps = @y\ninstance y : renaming-slotmap\n  target-slot = \"years\"\n  source-slot = \"age\"\n";
		// This KB uses "source-class" where the example schema uses "name" for the source class.
		JavaKb method = new JavaKb(EXAMPLES.resolve("method.kb").toString());
		VKBCKb[] domain = {new JavaKb(EXAMPLES.resolve("domain.kb").toString())};
		new MappingInterpreter(kb(mapping), domain, method).doAllMappings();
		// With inherit false, only direct Person instances are mapped, which here gives one agent
		// aged 16.
		assertEquals(List.of(16), values(method, "Agent", "years"));
		// An unknown target class fails while the interpreter is being built, with the shared
		// bad-class-spec message.
		assertEquals("Bad class spec?!", assertThrows(RuntimeException.class,
			() -> new MappingInterpreter(kb(mapping.replace("\"Agent\"", "\"Robot\"")), domain, method)).getMessage());
		assertEquals("Couldn't find source class Robot in the domain KBs", assertThrows(RuntimeException.class,
			() -> new MappingInterpreter(kb(mapping.replace("\"Person\"", "\"Robot\"")), domain, method)).getMessage());
		// A renaming mapping does not allow a direct slot map. readSlotmap rejects it with a
		// message that ends in the slot map's class name.
		assertTrue(assertThrows(RuntimeException.class,
			() -> new MappingInterpreter(kb(mapping.replace("y : renaming-slotmap", "y : direct-slotmap")
				.replace("source-slot = \"age\"", "value = 1")), domain, method)).getMessage().endsWith("can't have slot map direct-slotmap"));
	}

	private JavaKb kb(String text) throws Exception {
		// Each file is named by its text's hash, so different texts in one test get different
		// files. Files.writeString replaces a file that already has that name.
		return new JavaKb(Files.writeString(dir.resolve("kb" + text.hashCode() + ".kb"), text).toString());
	}
}
