/*
 * Reads instance-mapping definitions from the mapping knowledge base and executes them against
 * source and target knowledge bases. initInstanceMappingConsts must fill the interpreter's
 * instmapClasses before readAllMappings builds one InstanceMapping per frame of each resolved
 * mapping class, including its source classes, target class, condition, code frames and slotmaps.
 * Execution runs global pre-code at most once per object, then handles each source-instance
 * combination. For each combination it substitutes "*<slot path>*" markers into the condition and
 * evaluates it. If the condition passes, it reuses or creates a target instance through the
 * interpreter's instancesAlreadyMapped cache, fills its slots and runs per-instance code. Slot
 * paths such as "Class:slot.slot|c" are resolved by recursive slot lookups in the chosen source
 * class's KB.
 */
package edu.stanford.smi.protegex.vkbc.storage;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * An instance mapping represents a set of input instances
 * (from source ontologies) which can be mapped, given a
 * certain condition, to new instances of a certain target
 * class by filling their slots through slotmaps. The source
 * class may or may not be provided; in the latter case the
 * mapping is executed without source instances.
 */
public class InstanceMapping {
	public String mappingName;
	/**
	 * Index 0 holds the primary class from "source-class-desc" and later indexes hold the aux
	 * classes, in the same order as the source-instance arrays given to execMapping. The field is
	 * null for a mapping with no source class, which must then run through the one-argument
	 * execMapping.
	 */
	public SourceClass[] sourceClasses;
	public Object targetClass;
	public String targetClassName;
	/**
	 * May be a literal such as "t" or "nil", may start with a "<LANG:...>" prefix, and may contain
	 * "*<path>*" markers that are filled from the source instances before evaluation.
	 */
	public String condition;
	/**
	 * These four collections are null when the mapping KB lacks the code slots. The per-instance
	 * code runs around each new target instance. Global pre-code runs once, and global post-code
	 * runs at the end of each doMapping call.
	 */
	public Collection perInstancePreExecuteCodeFrames;
	public Collection perInstancePostExecuteCodeFrames;
	public Collection globalPreExecuteCodeFrames;
	public Collection globalPostExecuteCodeFrames;
	/**
	 * Shared by doMapping and both execMapping variants so global pre-code runs at most once for
	 * this object.
	 */
	public boolean globalPreCodeExecuted = false;
	public boolean onDemand_p;
	public Slotmap[] slotmaps;
	/**
	 * Holds this mapping's own name plus the names of its equivalent mappings. It forms the first
	 * half of the cache key, so equivalent mappings share one target instance per source set.
	 */
	public HashSet equivalentInstanceMappings;
	public boolean reverseMapping_p;

	/**
	 * A position in this array is the mappingClassNdx used by every reader below, and
	 * initInstanceMappingConsts resolves the names in the same order.
	 */
	static final String[] instmapClassNames = {"renaming-mapping", // The order of these
		"direct-mapping", // subsequent "_INSTMAP" values
		"lexical-mapping", // should correspond exactly with the
		"transform-mapping", // order of the elements of this array!
		"instance-mapping"};
	static final int RENAMING_INSTMAP = 0;
	static final int DIRECT_INSTMAP = 1;
	static final int LEXICAL_INSTMAP = 2;
	static final int TRANSFORM_INSTMAP = 3;
	static final int INSTMAP_INSTMAP = 4;
	/**
	 * One row per mapping class, holding the slotmap type codes filled in below. Element 0 of
	 * every row is never assigned and keeps Java's default 0. The rows have lengths 1, 2, 3, 7 and
	 * 7: direct adds DIRECT, lexical adds LEXICAL, and transform and instance-mapping list all six
	 * types.
	 */
	static final int[][] instmapClassAllowedSlotmapNdxs;
	static {
		instmapClassAllowedSlotmapNdxs = new int[5][];
		instmapClassAllowedSlotmapNdxs[RENAMING_INSTMAP] = new int[1];
		instmapClassAllowedSlotmapNdxs[DIRECT_INSTMAP] =
			new int[2];
		instmapClassAllowedSlotmapNdxs[LEXICAL_INSTMAP] =
			new int[3];
		instmapClassAllowedSlotmapNdxs[TRANSFORM_INSTMAP] =
			new int[7];
		instmapClassAllowedSlotmapNdxs[INSTMAP_INSTMAP] =
			new int[7];
		instmapClassAllowedSlotmapNdxs[DIRECT_INSTMAP][1] = Slotmap.DIRECT_SLOTMAP;
		instmapClassAllowedSlotmapNdxs[LEXICAL_INSTMAP][1] = Slotmap.DIRECT_SLOTMAP;
		instmapClassAllowedSlotmapNdxs[LEXICAL_INSTMAP][2] = Slotmap.LEXICAL_SLOTMAP;
		instmapClassAllowedSlotmapNdxs[TRANSFORM_INSTMAP][1] = Slotmap.DIRECT_SLOTMAP;
		instmapClassAllowedSlotmapNdxs[TRANSFORM_INSTMAP][2] = Slotmap.LEXICAL_SLOTMAP;
		instmapClassAllowedSlotmapNdxs[TRANSFORM_INSTMAP][3] = Slotmap.TRANSFORM_SLOTMAP;
		instmapClassAllowedSlotmapNdxs[TRANSFORM_INSTMAP][4] = Slotmap.INSTANCE_SLOTMAP;
		instmapClassAllowedSlotmapNdxs[TRANSFORM_INSTMAP][5] = Slotmap.SINGLETON_SLOTMAP;
		instmapClassAllowedSlotmapNdxs[TRANSFORM_INSTMAP][6] = Slotmap.ALL_INSTANCES_SLOTMAP;
		instmapClassAllowedSlotmapNdxs[INSTMAP_INSTMAP][1] = Slotmap.DIRECT_SLOTMAP;
		instmapClassAllowedSlotmapNdxs[INSTMAP_INSTMAP][2] = Slotmap.LEXICAL_SLOTMAP;
		instmapClassAllowedSlotmapNdxs[INSTMAP_INSTMAP][3] = Slotmap.TRANSFORM_SLOTMAP;
		instmapClassAllowedSlotmapNdxs[INSTMAP_INSTMAP][4] = Slotmap.INSTANCE_SLOTMAP;
		instmapClassAllowedSlotmapNdxs[INSTMAP_INSTMAP][5] = Slotmap.SINGLETON_SLOTMAP;
		instmapClassAllowedSlotmapNdxs[INSTMAP_INSTMAP][6] = Slotmap.ALL_INSTANCES_SLOTMAP;
	}

	/**
	 * A class that the mapping KB reports as BAD_CLASS_SPEC gets a null entry, so
	 * readAllMappingsOfClass later skips it, while any other failure propagates. Must run before
	 * readAllMappings.
	 */
	public static void initInstanceMappingConsts(MappingInterpreter mi) {
		mi.instmapClasses = new Object[instmapClassNames.length];
		for (int i = 0; i < instmapClassNames.length; i++) {
			try {
				mi.instmapClasses[i] =
					mi.mappingKb.coerceToClass(instmapClassNames[i]);
			} catch (RuntimeException rte) {
				if (rte.getMessage().equals(VKBCKb.BAD_CLASS_SPEC))
					mi.instmapClasses[i] = null;
				else
					throw rte;
			}
		}
	}

	/**
	 * The fixed call order means the result holds all renaming mappings first, then direct,
	 * lexical, transform and instance-mapping ones, each in KB iteration order. Returns an empty
	 * array if no class resolves.
	 */
	static InstanceMapping[] readAllMappings(MappingInterpreter mappInt) {
		Vector allMappings = new Vector(100, 100);
		readAllMappingsOfClass(mappInt, allMappings, RENAMING_INSTMAP);
		readAllMappingsOfClass(mappInt, allMappings, DIRECT_INSTMAP);
		readAllMappingsOfClass(mappInt, allMappings, LEXICAL_INSTMAP);
		readAllMappingsOfClass(mappInt, allMappings, TRANSFORM_INSTMAP);
		readAllMappingsOfClass(mappInt, allMappings, INSTMAP_INSTMAP);
		InstanceMapping[] mapArray = new InstanceMapping[allMappings.size()];
		allMappings.copyInto(mapArray);
		return mapArray;
	}

	private static void readAllMappingsOfClass(
		MappingInterpreter mappInt,
		Vector mapList,
		int mappingClassNdx) {
		// Skips a mapping class that is absent from this KB.
		if (mappInt.instmapClasses[mappingClassNdx] == null)
			return;
		// Prints the class name's text before its first '-', upper-cased; for example,
		// "renaming-mapping" prints "Reading all RENAMING mappings...".
		System.out.println(
			"Reading all "
				+ instmapClassNames[mappingClassNdx]
					.substring(0, instmapClassNames[mappingClassNdx].indexOf('-'))
					.toUpperCase()
				+ " mappings...");
		Collection mappingInsts =
			mappInt.mappingKb.getClassInstances(mappInt.instmapClasses[mappingClassNdx]);
		Iterator mappingInstsI = mappingInsts.iterator();
		while (mappingInstsI.hasNext()) {
			InstanceMapping mInst = new InstanceMapping();
			Object mInstFrame = mappingInstsI.next();
			mInst.readMappingWithRestrictedSlotmaps(
				mappInt,
				mInstFrame,
				mappingClassNdx);
			mapList.add(mInst);
		}
	}

	/**
	 * Fills every field from one mapping frame. Slotmaps are read last, after all other fields are
	 * set, and this object and the class index are passed to Slotmap.readSlotmap.
	 */
	private void readMappingWithRestrictedSlotmaps(
		MappingInterpreter mappInt,
		Object mInstFrame,
		int mappingClassNdx) {
		VKBCKb kb = mappInt.mappingKb;
		mappingName = (String) kb.getSimpleSlotValue(mInstFrame, "mapping-name");
		System.out.print("Mapping " + mappingName + ": ");
		Collection auxSrcClassFrames;
		// Aux source classes are optional, and any failure while reading them is treated as having
		// none.
		try {
			auxSrcClassFrames = kb.getSlotValues(mInstFrame, "aux-source-classes-desc");
		} catch (Exception e) {
			auxSrcClassFrames = null;
		}
		Object[] srcClassFrames;
		// Slot 0 is reserved for the primary source class; for example, two aux frames give a
		// 3-element array with the aux frames at indexes 1 and 2.
		if ((auxSrcClassFrames == null) || (auxSrcClassFrames.size() == 0)) {
			srcClassFrames = new Object[1];
		} else {
			Iterator it = auxSrcClassFrames.iterator();
			int i = 1;
			srcClassFrames = new Object[auxSrcClassFrames.size() + 1];
			while (it.hasNext())
				srcClassFrames[i++] = it.next();
		}
		srcClassFrames[0] = kb.getSlotValue(mInstFrame, "source-class-desc");

		// With no primary source class, the mapping runs without source instances, so any aux
		// classes are rejected.
		if (srcClassFrames[0] == null) {
			if (srcClassFrames.length > 1)
				throw new RuntimeException("None-to-One mappings (no source-class) mappings cannot have aux-source-classes!");
			sourceClasses = null;
		} else
			sourceClasses = readSourceClassDescs(mappInt, mInstFrame, srcClassFrames);

		Object targetClassSlotVal = kb.getSlotValue(mInstFrame, "target-class");
		// The target-class slot may hold an instance frame, whose "name" slot supplies the name,
		// or a plain value, which is converted by getSimpleValue.
		if (kb.isInstance(targetClassSlotVal))
			targetClassName = (String) kb.getSimpleSlotValue(targetClassSlotVal, "name");
		else
			targetClassName = (String) kb.getSimpleValue(targetClassSlotVal);
		targetClass = mappInt.targetKb.coerceToClass(targetClassName);
		condition = (String) kb.getSimpleSlotValue(mInstFrame, "condition");
		try {
			perInstancePreExecuteCodeFrames = kb.getSlotValues(mInstFrame, "per-instance-pre-execute-code");
			perInstancePostExecuteCodeFrames = kb.getSlotValues(mInstFrame, "per-instance-post-execute-code");
			globalPreExecuteCodeFrames = kb.getSlotValues(mInstFrame, "pre-execute-code");
			globalPostExecuteCodeFrames = kb.getSlotValues(mInstFrame, "post-execute-code");
		} catch (RuntimeException rte) {
			// All four fields are reset, including any read before the exception was thrown.
			if (rte.getMessage().equals(VKBCKb.BAD_CLASS_SPEC)) {
				// A KB without these slots simply has no code frames
				perInstancePreExecuteCodeFrames =
					perInstancePostExecuteCodeFrames =
					globalPreExecuteCodeFrames = globalPostExecuteCodeFrames = null;
			} else
				throw rte;
		}
		onDemand_p = kb.coerceToBoolean(kb.getSimpleSlotValue(mInstFrame, "on-demand"));
		// On-demand mappings may not carry global post-code; the message is printed before the
		// exception is thrown.
		if (onDemand_p
			&& (globalPostExecuteCodeFrames != null)
			&& !globalPostExecuteCodeFrames.isEmpty()) {
			System.out.println(
				"Error in instance mapping "
					+ mappingName
					+ "\n"
					+ "on-demand instance mappings may not have global-post-execute-code\n"
					+ "(e.g. \"Execute after all mappings finish\" code) because it is\n"
					+ "undefined when all on-demand mappings are finished. Use the \"Global-Mapping\"\n"
					+ "instance for cleanup code to be executed after all mappings finish.\n");
			throw new RuntimeException("on-demand instance mapping with global-post-execute-code.");
		}
		System.out.print(
			", tgt-class: " + targetClassName + ", cond=" + condition);
		if (onDemand_p)
			System.out.print(", on-dmd=true\n");
		else
			System.out.print(", on-dmd=false\n");
		reverseMapping_p = kb.coerceToBoolean(kb.getSimpleSlotValue(mInstFrame, "reverse-mapping"));
		// Starts with this mapping's own name. If the "equivalent-mappings" slot is missing, the
		// set keeps only that name.
		equivalentInstanceMappings = new HashSet();
		equivalentInstanceMappings.add(mappingName);
		try {
			Collection equivMaps = kb.getSlotValues(mInstFrame, "equivalent-mappings");
			for (Iterator i = equivMaps.iterator(); i.hasNext();)
				equivalentInstanceMappings.add(kb.getSimpleSlotValue(i.next(), "mapping-name"));
		} catch (RuntimeException rte) {
			if (!rte.getMessage().equals(VKBCKb.BAD_CLASS_SPEC))
				throw rte;
		}
		readAllSlotmaps(mappInt, mInstFrame, mappingClassNdx);
	}

	/**
	 * Builds one SourceClass per frame, in the same order as the frames. The class name comes from
	 * the frame's "name" slot, or from "source-class" when that slot is missing. The inherit flag
	 * comes from the mapping frame's "apply-to-subclass-instances?" slot, which is the same for
	 * every class, and falls back to each source frame's own "inherit" slot.
	 */
	private SourceClass[] readSourceClassDescs(
		MappingInterpreter mappInt,
		Object mappingInstFrame,
		Object[] srcClassFrames) {
		SourceClass[] srcClasses = new SourceClass[srcClassFrames.length];
		for (int i = 0; i < srcClassFrames.length; i++) {
			Object srcClassFrame = srcClassFrames[i];
			String srcClassName;
			try {
				srcClassName = (String) mappInt.mappingKb.getSimpleSlotValue(srcClassFrame, "name");
			} catch (RuntimeException rte) {
				if (rte.getMessage().equals(VKBCKb.BAD_CLASS_SPEC))
					srcClassName = (String) mappInt.mappingKb.getSimpleSlotValue(srcClassFrame, "source-class");
				else
					throw rte;
			}
			boolean inherit_p;
			try {
				inherit_p = mappInt.mappingKb.coerceToBoolean(mappInt.mappingKb.getSimpleSlotValue(mappingInstFrame, "apply-to-subclass-instances?"));
			} catch (RuntimeException rte) {
				if (!rte.getMessage().equals(VKBCKb.BAD_CLASS_SPEC))
					throw rte;
				inherit_p = mappInt.mappingKb.coerceToBoolean(mappInt.mappingKb.getSimpleSlotValue(srcClassFrame, "inherit"));
			}
			ClassAndKb classAndKb = mappInt.findSourceClassAndKb(srcClassName);
			srcClasses[i] = new SourceClass(classAndKb, inherit_p);
		}
		return srcClasses;
	}

	/**
	 * Keeps the slotmaps in the order of the "slot-maps" values, and execMapping applies them in
	 * that order.
	 */
	private void readAllSlotmaps(
		MappingInterpreter mappInt,
		Object mInstFrame,
		int mappingClassNdx) {
		Vector slotmaps_v = new Vector(20, 10);
		Collection slotmapRefs = mappInt.mappingKb.getSlotValues(mInstFrame, "slot-maps");
		Iterator slotmapRefs_i = slotmapRefs.iterator();
		while (slotmapRefs_i.hasNext()) {
			Object slotmapFrame = slotmapRefs_i.next();
			slotmaps_v.add(Slotmap.readSlotmap(mappInt, this, slotmapFrame, mappingClassNdx));
		}
		slotmaps = new Slotmap[slotmaps_v.size()];
		slotmaps_v.copyInto(slotmaps);
	}

	/**
	 * doMapping treats each element as an Object[] of source instances whose positions line up
	 * with sourceClasses.
	 */
	public Enumeration sequentialMappingEnumeration() {
		return new MappingInstInstEnumeration(sourceClasses);
	}

	/**
	 * Runs global pre-code if it has not run yet. It then maps every combination, or makes one
	 * source-less call when there are no source classes, and finally runs global post-code.
	 */
	void doMapping(MappingInterpreter mappingInterpreter) {
		// Starts at -1 so the first combination counts as 0. Progress prints 0, 10, 20 and so on,
		// and each combination that passes its condition also prints a '.'.
		int dbgCnt = -1;
		System.out.print("doMapping(" + mappingName + ")");
		if (!globalPreCodeExecuted) {
			Interpreter.ExecuteCodeFromFrameCollectionWithoutSubstitution(globalPreExecuteCodeFrames, mappingInterpreter);
			globalPreCodeExecuted = true;
		}
		if (sourceClasses != null) {
			// Map every combination of source instances, printing progress
			Enumeration currMappedInsts_e = sequentialMappingEnumeration();
			while (currMappedInsts_e.hasMoreElements()) {
				Object[] srcClassInstList = (Object[]) currMappedInsts_e.nextElement();
				dbgCnt++;
				if (dbgCnt % 10 == 0)
					System.out.print(dbgCnt);
				System.out.flush();
				execMapping(mappingInterpreter, srcClassInstList);
			}
			System.out.println();
		} else {
			execMapping(mappingInterpreter);
		}
		Interpreter.ExecuteCodeFromFrameCollectionWithoutSubstitution(globalPostExecuteCodeFrames, mappingInterpreter);
	}

	/**
	 * Returns the target instance for this source set, or null when the condition fails.
	 * Substitution happens before the condition is evaluated, and the current set is published
	 * with a null target for the duration of that evaluation.
	 */
	public Object execMapping(MappingInterpreter mappingInterpreter, Object[] srcInstSet) {
		if (!globalPreCodeExecuted) {
			Interpreter.ExecuteCodeFromFrameCollectionWithoutSubstitution(globalPreExecuteCodeFrames, mappingInterpreter);
			globalPreCodeExecuted = true;
		}
		String condToEval =
			substituteSrcSlotValues(
				mappingInterpreter,
				condition,
				srcInstSet);
		Interpreter.UpdateCurrentMappingInstanceSet(srcInstSet, null);
		if (evalExpressionToBoolean(condToEval)) {
			System.out.print('.');
			System.out.flush();
			// See if that IDENTICAL set of instances has already been mapped...
			Vector query = new Vector();
			// The key is [equivalent names, set of source instances]. Because it is a HashSet,
			// order and duplicates do not matter: the sources {a, b} and {b, a} give equal keys.
			query.add(equivalentInstanceMappings);
			HashSet srcIns = new HashSet();
			for (int i = 0; i < srcInstSet.length; i++) {
				srcIns.add(srcInstSet[i]);
			}
			query.add(srcIns);
			if (mappingInterpreter.instancesAlreadyMapped.containsKey(query)) {
				// A cache hit returns the earlier target without running per-instance code or
				// slotmaps again.
				return mappingInterpreter.instancesAlreadyMapped.get(query);
			}
			// We haven't mapped yet, so map...
			Interpreter.ExecuteCodeFromFrameCollection(perInstancePreExecuteCodeFrames, mappingInterpreter, this, srcInstSet);
			Object targetInst = mappingInterpreter.targetKb.createInstance(targetClassName, targetClass);
			Interpreter.UpdateCurrentMappingInstanceSet(srcInstSet, targetInst);
			// Remember the target instance created for this source set
			mappingInterpreter.instancesAlreadyMapped.put(query, targetInst);
			for (int i = 0; i < slotmaps.length; i++) {
				slotmaps[i].doSlotMapping(mappingInterpreter,
					this,
					srcInstSet,
					targetInst);
			}
			Interpreter.ExecuteCodeFromFrameCollection(perInstancePostExecuteCodeFrames, mappingInterpreter, this, srcInstSet);
			return targetInst;
		}
		return null;
	}

	/**
	 * Variant for mappings without source classes. The condition is used unsubstituted, and global
	 * pre-code runs only after the condition passes. The key's instance set is empty, so this
	 * mapping and its equivalents yield at most one cached target.
	 */
	public Object execMapping(MappingInterpreter mappingInterpreter) {
		if (sourceClasses != null)
			throw new RuntimeException("Instance mapping " + mappingName + " requires source instances, but not provided with any!");
		String condToEval = condition;
		if (evalExpressionToBoolean(condToEval)) { // Only instantiate a new copy of the target-class if
			// it has not already been instantiated...
			if (!globalPreCodeExecuted) {
				Interpreter.ExecuteCodeFromFrameCollectionWithoutSubstitution(globalPreExecuteCodeFrames, mappingInterpreter);
				globalPreCodeExecuted = true;
			}
			System.out.print('.');
			System.out.flush();
			// See if that IDENTICAL set of instances has already been mapped...
			Vector query = new Vector();
			query.add(equivalentInstanceMappings);
			HashSet srcIns = new HashSet();
			query.add(srcIns);
			if (mappingInterpreter.instancesAlreadyMapped.containsKey(query)) {
				return mappingInterpreter.instancesAlreadyMapped.get(query);
			}
			// We haven't mapped yet, so map...
			Interpreter.ExecuteCodeFromFrameCollectionWithoutSubstitution(perInstancePreExecuteCodeFrames, mappingInterpreter);
			Object targetInst = mappingInterpreter.targetKb.createInstance(targetClassName, targetClass);
			Interpreter.UpdateCurrentMappingInstanceSet(null, targetInst);
			// Remember the target instance created for this mapping
			mappingInterpreter.instancesAlreadyMapped.put(query, targetInst);
			for (int i = 0; i < slotmaps.length; i++) {
				slotmaps[i].doSlotMapping(mappingInterpreter,
					this,
					null,
					targetInst);
			}
			Interpreter.ExecuteCodeFromFrameCollectionWithoutSubstitution(perInstancePostExecuteCodeFrames, mappingInterpreter);
			return targetInst;
		}
		return null;
	}

	/**
	 * "t", "true", "nil" and "false" are decided directly, ignoring case. Otherwise an optional
	 * "<LANG:name>" prefix picks the interpreter and is stripped; for example, "<LANG:TCL>expr"
	 * gives language "TCL" and expression "expr". Without a prefix, the language defaults to TCL.
	 */
	boolean evalExpressionToBoolean(String expr) {
		if (expr.equalsIgnoreCase("t") || expr.equalsIgnoreCase("true"))
			return true;
		if (expr.equalsIgnoreCase("nil") || expr.equalsIgnoreCase("false"))
			return false;
		String language;
		if (expr.startsWith("<LANG:")) {
			int end;
			if ((end = expr.indexOf('>')) < 0)
				throw new RuntimeException("Bad \"<LANG:XXX>\" specification");
			language = expr.substring("<LANG:".length(), end);
			expr = expr.substring(end + 1);
		} else
			language = "TCL";
		return Interpreter.getInterpreter(language).evaluateToBoolean(expr);
	}

	// *******************************************
	// Indexing into sourceClasses and the instance mapping sets...
	// *******************************************
	int findSourceClassAndKbNdx(String className) {
		// Exact, case-sensitive linear search that returns -1 when there is no match.
		for (int i = 0; i < sourceClasses.length; i++) {
			if (className.equals(sourceClasses[i].classAndKb.className))
				return i;
		}
		return -1;
	}

	/**
	 * Copies the pattern, replacing each "*<spec>*" with that spec's joined values. For example,
	 * with "x=*<name>*;", pos is 2, posEnd is 10 and the spec is substring(4, 8), "name", giving
	 * "x=" + values + ";". A pattern without markers is returned unchanged, even when sourceInsts
	 * is null. "*<>*" gives posEnd == pos + 4 and is rejected.
	 */
	String substituteSrcSlotValues(MappingInterpreter mappingInterpreter, String pattern, Object[] sourceInsts) {
		int posEnd = 0, pos;
		StringBuffer filledPattern = new StringBuffer();
		while ((pos = findNextSlotSpecPos(pattern, posEnd)) >= 0) {
			if (sourceInsts == null)
				throw new RuntimeException("No source instances to substitute slot values from!");
			filledPattern.append(pattern.substring(posEnd, pos));
			posEnd = findSlotSpecEnd(pattern, pos + 2);
			if ((posEnd < 0) || (posEnd == pos + 4))
				throw new RuntimeException("null or unterminated slot spec in pattern!");
			String slotSpec = pattern.substring(pos + 2, posEnd - 2);
			filledPattern.append(getSlotPathValsAsStr(mappingInterpreter, slotSpec, sourceInsts));
		}
		if (posEnd < pattern.length())
			filledPattern.append(pattern.substring(posEnd));
		return filledPattern.toString();
	}

	/**
	 * A "*<" preceded by a backslash is skipped and the search resumes one character later. A
	 * match exactly at start is accepted without looking at the character before it.
	 */
	static int findNextSlotSpecPos(String pattern, int start) {
		int next;
		// Skip "*<" markers escaped by a preceding backslash
		while (((next = pattern.indexOf("*<", start)) >= 0)
			&& ((next != start) && (pattern.charAt(next - 1) == '\\')))
			start = next + 1;
		return next;
	}

	/**
	 * Returns the index just past ">*", or -1 when there is none.
	 */
	static int findSlotSpecEnd(String pattern, int pos) {
		int end = pattern.indexOf(">*", pos);
		if (end >= 0)
			end += 2;
		return end;
	}

	String getSlotPathValAsStr( MappingInterpreter mappingInterpreter, String slotPath, Object[] sourceInsts) {
		// Uses only the first value of the path.
		return getSimpleSlotPathVal(mappingInterpreter, slotPath, sourceInsts).toString();
	}

	/**
	 * A trailing "|c" sets the separator; for example, "name|;" joins the values of "name" with
	 * ';'. No separator goes before the first appended value, and an empty result gives "".
	 */
	String getSlotPathValsAsStr( MappingInterpreter mappingInterpreter, String slotPath, Object[] sourceInsts) {
		// A trailing "|<char>" selects the separator; the default is ','
		StringBuffer catStr = new StringBuffer();
		int len = slotPath.length();
		char sepChar;
		if ((len >= 2) && (slotPath.charAt(len - 2) == '|')) {
			sepChar = slotPath.charAt(len - 1);
			slotPath = slotPath.substring(0, len - 2);
		} else
			sepChar = ',';
		Vector vals = getSimpleSlotPathVals( mappingInterpreter, slotPath, sourceInsts);
		for (Iterator i = vals.iterator(); i.hasNext();) {
			if (catStr.length() > 0)
				catStr.append(sepChar);
			try {
				catStr.append(i.next().toString());
			} catch (Exception e) { // Values that can't be turned into a string are skipped
			}
		}
		return catStr.toString();
	}

	/**
	 * Vector.firstElement throws NoSuchElementException when the path yields no values.
	 */
	Object getSimpleSlotPathVal(
		MappingInterpreter mappingInterpreter,
		String slotPath,
		Object[] sourceInsts) {
		return getSimpleSlotPathVals(
			mappingInterpreter,
			slotPath,
			sourceInsts)
			.firstElement();
	}

	/**
	 * Passes allowSelf as false, so "<SELF>" gets no special treatment here. Each raw value is
	 * converted by the chosen source class's KB.
	 */
	Vector getSimpleSlotPathVals(
		MappingInterpreter mappingInterpreter,
		String slotPath,
		Object[] sourceInsts) {
		ValsAndKb srcInstsAndKb =
			getSlotPathValsAndKb(mappingInterpreter,
				slotPath,
				sourceInsts,
				false);
		Vector simpleVals = new Vector(srcInstsAndKb.vals.size());
		for (Iterator srcInstsI = srcInstsAndKb.vals.iterator();
			srcInstsI.hasNext();
			) {
			Object nextVal = srcInstsI.next();
			simpleVals.add(srcInstsAndKb.kb.getSimpleValue(nextVal));
		}
		return simpleVals;
	}

	/**
	 * Text before the first colon not flagged in quoted names the source class; with no colon,
	 * class 0 is used and slotNamePos becomes 0. For example, "Person:address.city" picks class
	 * "Person" and the path "address.city".
	 */
	ValsAndKb getSlotPathValsAndKb(
		MappingInterpreter mappingInterpreter,
		String slotPath,
		Object[] sourceInsts,
		boolean allowSelf) {
		StringAndQuotes strAndQuotes = new StringAndQuotes(slotPath);
		int classNdx, colonPos;
		for (colonPos = -1;
			((colonPos = strAndQuotes.theString.indexOf(':', colonPos))
				>= 0)
				&& strAndQuotes.quoted[colonPos];
			colonPos++)
			;
		if (colonPos < 0)
			classNdx = 0;
		else {
			String className =
				strAndQuotes.theString.substring(0, colonPos);
			classNdx = findSourceClassAndKbNdx(className);
			if (classNdx < 0)
				throw new RuntimeException(
					"Couldn't find class " + className);
		}
		int slotNamePos = colonPos + 1;
		Vector collectedVals;
		// Assumes sourceInsts has an entry at the same index as the chosen source class.
		Object topInst = sourceInsts[classNdx];
		// With allowSelf set, the path "<SELF>" returns the source instance itself rather than a
		// slot value.
		if (allowSelf
			&& strAndQuotes.theString.substring(slotNamePos).equals("<SELF>")) {
			collectedVals = new Vector(1);
			collectedVals.add(topInst);
		} else {
			collectedVals =
				recursivelyGetSlotValues(
					sourceClasses[classNdx].classAndKb.kb,
					topInst,
					strAndQuotes.theString,
					strAndQuotes.quoted,
					slotNamePos);
		}
		return new ValsAndKb(
			collectedVals,
			sourceClasses[classNdx].classAndKb.kb);
	}

	/**
	 * Takes the slot name up to the next '.' not flagged in quoted and reads that slot. If that
	 * slot is the last one, its values are returned; otherwise the rest of the path is followed
	 * from each value. For example, "address.city" with address values A1 and A2 returns A1's
	 * cities followed by A2's, with duplicates kept. An empty slot at any step contributes
	 * nothing.
	 */
	private static Vector recursivelyGetSlotValues(
		VKBCKb kb,
		Object currSrcInst,
		String slotPath,
		boolean[] quoted,
		int currSlotPos) {
		int nextSlotPos;
		for (nextSlotPos = currSlotPos;
			((nextSlotPos = slotPath.indexOf('.', nextSlotPos)) >= 0)
				&& quoted[nextSlotPos];
			nextSlotPos++)
			;
		String currSlotName;
		if (nextSlotPos < 0)
			currSlotName = slotPath.substring(currSlotPos);
		else
			currSlotName = slotPath.substring(currSlotPos, nextSlotPos);
		Collection childSlotVals = kb.getSlotValues(currSrcInst, currSlotName);
		if (nextSlotPos < 0)
			// Last slot of the path: its values are the result
			return new Vector(childSlotVals);
		else {
			// Follow the rest of the path from every value and collect the results
			Vector collectedSlotVals = new Vector(10 * childSlotVals.size());
			for (Iterator i = childSlotVals.iterator(); i.hasNext();) {
				Collection childValsInBranch =
					recursivelyGetSlotValues(
						kb,
						i.next(),
						slotPath,
						quoted,
						nextSlotPos + 1);
				collectedSlotVals.addAll(childValsInBranch);
			}
			return collectedSlotVals;
		}
	}
}
