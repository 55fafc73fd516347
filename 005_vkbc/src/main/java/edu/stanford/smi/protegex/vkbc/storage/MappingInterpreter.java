package edu.stanford.smi.protegex.vkbc.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the instance mappings of a mapping KB and runs them: source instances come from the domain
 * KBs, target instances go to the method KB (targetKb). An instance named "Global-Mapping" in the
 * mapping KB may hold code to run before ("pre-execute-code") and after ("post-execute-code") all
 * mappings.
 */
public class MappingInterpreter {
	public VKBCKb mappingKb;
	public VKBCKb[] domainKbs;
	/** The method KB. */
	public VKBCKb targetKb;
	public Object[] instmapClasses;
	/** Target instance by [names of a mapping and its equivalents, set of source instances]. */
	public Map instancesAlreadyMapped = new HashMap();
	public InstanceMapping[] mappings;

	public MappingInterpreter(VKBCKb mappingKb, VKBCKb[] domainKbs, VKBCKb methodKb) {
		this.mappingKb = mappingKb;
		this.domainKbs = domainKbs;
		targetKb = methodKb;
		InstanceMapping.initInstanceMappingConsts(this);
		mappings = InstanceMapping.readAllMappings(this);
	}

	/** Runs every mapping that is not on-demand, in the order read; on-demand ones run when asked for. */
	public void doAllMappings() {
		Object global = mappingKb.getInstance("Global-Mapping");
		if (global != null)
			Interpreter.ExecuteCodeFromFrameCollectionWithoutSubstitution(mappingKb.getSlotValues(global, "pre-execute-code"), this);
		for (int i = 0; i < mappings.length; i++) {
			if (!mappings[i].onDemand_p)
				mappings[i].doMapping(this);
		}
		if (global != null)
			Interpreter.ExecuteCodeFromFrameCollectionWithoutSubstitution(mappingKb.getSlotValues(global, "post-execute-code"), this);
	}

	/** The first domain KB that has the class. */
	public ClassAndKb findSourceClassAndKb(String className) {
		for (int i = 0; i < domainKbs.length; i++) {
			try {
				return new ClassAndKb(className, domainKbs[i].coerceToClass(className), domainKbs[i]);
			} catch (RuntimeException rte) {
				if (!VKBCKb.BAD_CLASS_SPEC.equals(rte.getMessage()))
					throw rte;
			}
		}
		throw new RuntimeException("Couldn't find source class " + className + " in the domain KBs");
	}

	public InstanceMapping findMapping(String mappingName) {
		for (int i = 0; i < mappings.length; i++) {
			if (mappings[i].mappingName.equals(mappingName))
				return mappings[i];
		}
		throw new RuntimeException("No instance mapping named " + mappingName);
	}
}
