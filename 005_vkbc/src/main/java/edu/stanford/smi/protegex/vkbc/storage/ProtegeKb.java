/*
 * Adapts a project file of the host editor to the VKBCKb interface. The constructor loads the
 * project and keeps its knowledge base. The accessors cast the plain objects they receive back to
 * Cls, Frame or Instance. closeKb writes the project back. An unknown class or slot goes through
 * badClassSpec, so callers see the shared message.
 */
package edu.stanford.smi.protegex.vkbc.storage;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Project;
import edu.stanford.smi.protege.model.Slot;

import java.util.ArrayList;
import java.util.Collection;

/** The knowledge base of a project file (.pprj) of the host editor, saved with the project. */
public class ProtegeKb extends VKBCKb {
	private Project project;
	private KnowledgeBase kb;

	public ProtegeKb(String projectFile) {
		Collection errors = new ArrayList();
		// Load problems are reported into errors. Any entry at all becomes an exception here, so
		// the object never holds a KB that loaded with errors.
		project = new Project(projectFile, errors);
		if (!errors.isEmpty())
			throw new RuntimeException("Can't open project " + projectFile + ": " + errors);
		kb = project.getKnowledgeBase();
	}

	public Object coerceToClass(String className) {
		Cls cls = kb.getCls(className);
		if (cls == null)
			throw badClassSpec();
		return cls;
	}

	public Collection getClassInstances(Object cls) {
		return ((Cls) cls).getDirectInstances();
	}

	public Collection getAllClassInstances(Object cls) {
		return ((Cls) cls).getInstances();
	}

	private Slot slotOf(Object frame, String slotName) {
		Slot slot = kb.getSlot(slotName);
		// The slot must exist in the KB and be one of the frame's own slots. A non-frame argument
		// also ends in the bad-class-spec exception, before any cast.
		if (!(frame instanceof Frame) || slot == null || !((Frame) frame).getOwnSlots().contains(slot))
			throw badClassSpec();
		return slot;
	}

	public Collection getSlotValues(Object frame, String slotName) {
		return ((Frame) frame).getOwnSlotValues(slotOf(frame, slotName));
	}

	public void addSlotValue(Object frame, String slotName, Object value) {
		((Frame) frame).addOwnSlotValue(slotOf(frame, slotName), value);
	}

	public boolean isInstance(Object value) {
		return value instanceof Instance && !(value instanceof Cls);
	}

	public Object getSimpleValue(Object value) {
		return value instanceof Frame ? ((Frame) value).getName() : value;
	}

	public Object getInstance(String name) {
		return kb.getInstance(name);
	}

	public String getInstanceClassName(Object frame) {
		return ((Instance) frame).getDirectType().getName();
	}

	public Object createInstance(String className, Object cls) {
		// No name is passed, and className plays no part; the type of the new instance comes only
		// from cls.
		return kb.createInstance(null, (Cls) cls);
	}

	public void closeKb(boolean save) {
		// Without save, nothing is written and any changes stay only in memory.
		if (!save)
			return;
		Collection errors = new ArrayList();
		project.save(errors);
		if (!errors.isEmpty())
			throw new RuntimeException("Can't save project " + project.getName() + ": " + errors);
	}
}
