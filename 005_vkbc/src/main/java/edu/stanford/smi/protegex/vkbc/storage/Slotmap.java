package edu.stanford.smi.protegex.vkbc.storage;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Fills one slot ("target-slot") of the target instance of a mapping. The class of the slot-map
 * frame gives the kind, by index:
 * <ol start="0">
 * <li>renaming-slotmap: the values along the slot path "source-slot";</li>
 * <li>direct-slotmap: the fixed values of "value";</li>
 * <li>lexical-slotmap: the text "pattern" with each "*&lt;slot path&gt;*" replaced;</li>
 * <li>transform-slotmap: the result of the code "expression", after the same replacement;</li>
 * <li>instance-slotmap: the target instances that the mapping "mapping" makes from each value
 * along "source-slot" ("&lt;SELF&gt;" for the source instance itself);</li>
 * <li>singleton-slotmap: the one target instance of the mapping "mapping", which has no source
 * class;</li>
 * <li>all-instances-slotmap: the target instances of the mapping "mapping" for all its source
 * instances.</li>
 * </ol>
 * Each class of instance mapping allows some kinds (InstanceMapping.instmapClassAllowedSlotmapNdxs).
 * The referred mapping is usually on-demand; mapping it again for the same instances gives the
 * target instance made before.
 */
public class Slotmap {
	static final String[] slotmapClassNames = {"renaming-slotmap", "direct-slotmap", "lexical-slotmap",
		"transform-slotmap", "instance-slotmap", "singleton-slotmap", "all-instances-slotmap"};
	static final int RENAMING_SLOTMAP = 0;
	static final int DIRECT_SLOTMAP = 1;
	static final int LEXICAL_SLOTMAP = 2;
	static final int TRANSFORM_SLOTMAP = 3;
	static final int INSTANCE_SLOTMAP = 4;
	static final int SINGLETON_SLOTMAP = 5;
	static final int ALL_INSTANCES_SLOTMAP = 6;
	int kind;
	String targetSlot;
	String sourceSlot;
	Vector values;
	/** The pattern of a lexical slot map or the expression of a transform slot map. */
	String text;
	String mappingName;

	public static Slotmap readSlotmap(MappingInterpreter mi, InstanceMapping im, Object slotmapFrame, int mappingClassNdx) {
		VKBCKb kb = mi.mappingKb;
		Slotmap sm = new Slotmap();
		String className = kb.getInstanceClassName(slotmapFrame);
		for (sm.kind = 0; sm.kind < slotmapClassNames.length && !slotmapClassNames[sm.kind].equals(className); sm.kind++)
			;
		boolean allowed = false;
		int[] allowedNdxs = InstanceMapping.instmapClassAllowedSlotmapNdxs[mappingClassNdx];
		for (int i = 0; i < allowedNdxs.length; i++)
			allowed |= allowedNdxs[i] == sm.kind;
		if (!allowed)
			throw new RuntimeException("Instance mapping " + im.mappingName + " (a "
				+ InstanceMapping.instmapClassNames[mappingClassNdx] + ") can't have slot map " + className);
		sm.targetSlot = (String) kb.getSimpleSlotValue(slotmapFrame, "target-slot");
		switch (sm.kind) {
			case RENAMING_SLOTMAP :
				sm.sourceSlot = (String) kb.getSimpleSlotValue(slotmapFrame, "source-slot");
				break;
			case DIRECT_SLOTMAP :
				sm.values = new Vector();
				for (Iterator i = kb.getSlotValues(slotmapFrame, "value").iterator(); i.hasNext();)
					sm.values.add(kb.getSimpleValue(i.next()));
				break;
			case LEXICAL_SLOTMAP :
				sm.text = (String) kb.getSimpleSlotValue(slotmapFrame, "pattern");
				break;
			case TRANSFORM_SLOTMAP :
				sm.text = (String) kb.getSimpleSlotValue(slotmapFrame, "expression");
				break;
			case INSTANCE_SLOTMAP :
				sm.sourceSlot = (String) kb.getSimpleSlotValue(slotmapFrame, "source-slot");
				// and, like the two kinds below, a mapping
			default :
				sm.mappingName = (String) kb.getSimpleSlotValue(kb.getSlotValue(slotmapFrame, "mapping"), "mapping-name");
		}
		return sm;
	}

	public void doSlotMapping(MappingInterpreter mi, InstanceMapping im, Object[] srcInsts, Object targetInst) {
		Collection vals = new Vector();
		switch (kind) {
			case RENAMING_SLOTMAP :
				vals = im.getSimpleSlotPathVals(mi, sourceSlot, srcInsts);
				break;
			case DIRECT_SLOTMAP :
				vals = values;
				break;
			case LEXICAL_SLOTMAP :
				vals.add(im.substituteSrcSlotValues(mi, text, srcInsts));
				break;
			case TRANSFORM_SLOTMAP :
				vals.add(Interpreter.executeCode(im.substituteSrcSlotValues(mi, text, srcInsts)));
				break;
			case INSTANCE_SLOTMAP :
				InstanceMapping m = mi.findMapping(mappingName);
				ValsAndKb srcVals = im.getSlotPathValsAndKb(mi, sourceSlot, srcInsts, true);
				for (Iterator i = srcVals.vals.iterator(); i.hasNext();)
					addTarget(vals, m.execMapping(mi, new Object[] {i.next()}));
				break;
			case SINGLETON_SLOTMAP :
				addTarget(vals, mi.findMapping(mappingName).execMapping(mi));
				break;
			default :
				InstanceMapping all = mi.findMapping(mappingName);
				for (Enumeration e = all.sequentialMappingEnumeration(); e.hasMoreElements();)
					addTarget(vals, all.execMapping(mi, (Object[]) e.nextElement()));
		}
		for (Iterator i = vals.iterator(); i.hasNext();)
			mi.targetKb.addSlotValue(targetInst, targetSlot, i.next());
	}

	/** A mapping whose condition fails makes no target instance. */
	private static void addTarget(Collection vals, Object targetInst) {
		if (targetInst != null)
			vals.add(targetInst);
	}
}
