package edu.stanford.smi.protegex.vkbc.storage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Iterator;

/**
 * Runs the code of the mappings: code frames (instances of the mapping KB whose "code" slot holds
 * the text), conditions and transform expressions. Text starting with "<LANG:X>" is in language X;
 * the default, and the only language there is, is TCL, run by one tclsh process (Debian package
 * tcl) that lives as long as the program, so that global variables last from one code frame to the
 * next. What the code prints goes to System.out.
 */
public abstract class Interpreter {
	/** The source instances and target instance of the mapping being executed. */
	static Object[] currentSourceInstances;
	static Object currentTargetInstance;
	private static Interpreter tcl;

	/** Runs a script and gives its result. */
	public abstract String execute(String code);

	/** Evaluates an expression and gives its truth value. */
	public abstract boolean evaluateToBoolean(String expr);

	public static Interpreter getInterpreter(String language) {
		if (!language.equalsIgnoreCase("TCL"))
			throw new RuntimeException("No interpreter for language " + language);
		if (tcl == null)
			tcl = new TclInterpreter();
		return tcl;
	}

	/** Runs code in the language its "<LANG:X>" prefix names, TCL by default. */
	static String executeCode(String code) {
		String language = "TCL";
		if (code.startsWith("<LANG:")) {
			int end = code.indexOf('>');
			if (end < 0)
				throw new RuntimeException("Bad \"<LANG:XXX>\" specification");
			language = code.substring("<LANG:".length(), end);
			code = code.substring(end + 1);
		}
		return getInterpreter(language).execute(code);
	}

	public static void ExecuteCodeFromFrameCollectionWithoutSubstitution(Collection codeFrames, MappingInterpreter mi) {
		if (codeFrames == null)
			return;
		for (Iterator i = codeFrames.iterator(); i.hasNext();)
			executeCode((String) mi.mappingKb.getSimpleSlotValue(i.next(), "code"));
	}

	/** Runs the code frames with each "*<slot path>*" replaced by the source instances' values. */
	public static void ExecuteCodeFromFrameCollection(Collection codeFrames, MappingInterpreter mi, InstanceMapping im, Object[] srcInsts) {
		if (codeFrames == null)
			return;
		for (Iterator i = codeFrames.iterator(); i.hasNext();) {
			String code = (String) mi.mappingKb.getSimpleSlotValue(i.next(), "code");
			executeCode(im.substituteSrcSlotValues(mi, code, srcInsts));
		}
	}

	public static void UpdateCurrentMappingInstanceSet(Object[] srcInsts, Object targetInst) {
		currentSourceInstances = srcInsts;
		currentTargetInstance = targetInst;
	}

	/**
	 * TCL through tclsh. A small server loop in tclsh reads "x|b length\ncode" from its stdin, runs
	 * the code at global level (x: a script; b: an expression, as a 1 or 0) and answers on its
	 * stderr with "status length\nresult"; status 1 is a TCL error.
	 */
	static class TclInterpreter extends Interpreter {
		private static final String SERVER = "proc vkbcServe {} {\n"
			+ "    fconfigure stdin -encoding utf-8 -translation lf\n"
			+ "    fconfigure stderr -encoding utf-8 -translation lf\n"
			+ "    while {[gets stdin head] >= 0} {\n"
			+ "        set code [read stdin [lindex $head 1]]\n"
			+ "        if {[lindex $head 0] eq \"b\"} {\n"
			+ "            set rc [catch {expr {[uplevel #0 [list expr $code]] ? 1 : 0}} res]\n"
			+ "        } else {\n"
			+ "            set rc [catch {uplevel #0 $code} res]\n"
			+ "        }\n"
			+ "        flush stdout\n"
			+ "        puts stderr \"$rc [string length $res]\"\n"
			+ "        puts -nonewline stderr $res\n"
			+ "        flush stderr\n"
			+ "    }\n"
			+ "}\n"
			+ "vkbcServe\n";
		private Writer toTcl;
		private BufferedReader answers;
		private InputStream output;

		TclInterpreter() {
			try {
				File server = File.createTempFile("vkbc", ".tcl");
				server.deleteOnExit();
				Files.writeString(server.toPath(), SERVER);
				Process p = new ProcessBuilder("tclsh", server.getPath()).start();
				toTcl = new OutputStreamWriter(p.getOutputStream(), StandardCharsets.UTF_8);
				answers = new BufferedReader(new InputStreamReader(p.getErrorStream(), StandardCharsets.UTF_8));
				output = p.getInputStream();
			} catch (IOException e) {
				throw new RuntimeException("Can't start tclsh (Debian package tcl): " + e.getMessage());
			}
		}

		public String execute(String code) {
			return run("x", code);
		}

		public boolean evaluateToBoolean(String expr) {
			return run("b", expr).equals("1");
		}

		private synchronized String run(String mode, String code) {
			try {
				toTcl.write(mode + " " + code.length() + "\n" + code);
				toTcl.flush();
				String head = answers.readLine();
				if (head == null)
					throw new RuntimeException("tclsh ended");
				int space = head.indexOf(' ');
				char[] result = new char[Integer.parseInt(head.substring(space + 1))];
				for (int n = 0; n < result.length;)
					n += answers.read(result, n, result.length - n);
				// The code's output was flushed before the answer, so it is all waiting here.
				byte[] printed = new byte[output.available()];
				output.read(printed);
				System.out.write(printed);
				System.out.flush();
				if (head.substring(0, space).equals("1"))
					throw new RuntimeException("TCL error: " + new String(result) + "\nin: " + code);
				return new String(result);
			} catch (IOException e) {
				throw new RuntimeException("tclsh failed: " + e.getMessage());
			}
		}
	}
}
