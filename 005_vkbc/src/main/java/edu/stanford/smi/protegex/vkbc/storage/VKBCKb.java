package edu.stanford.smi.protegex.vkbc.storage;

import java.util.Collection;
import java.util.Iterator;

/**
 * Access to a knowledge base whatever stores it. Classes and frames are handed out as plain
 * objects of the store. An unknown class name, or a slot that a frame does not have, throws a
 * RuntimeException whose message is exactly "Bad class spec?!": InstanceMapping tests for it.
 */
public abstract class VKBCKb {
	static final String BAD_CLASS_SPEC = "Bad class spec?!";

	static RuntimeException badClassSpec() {
		return new RuntimeException(BAD_CLASS_SPEC);
	}

	public abstract Object coerceToClass(String className);

	/** The direct instances of a class. */
	public abstract Collection getClassInstances(Object cls);

	/** The instances of a class and of all its subclasses. */
	public abstract Collection getAllClassInstances(Object cls);

	public abstract Collection getSlotValues(Object frame, String slotName);

	public abstract void addSlotValue(Object frame, String slotName, Object value);

	/** Whether a value is an instance frame (not a class or a plain value). */
	public abstract boolean isInstance(Object value);

	/** A frame's name; any other value is handed back as it is. */
	public abstract Object getSimpleValue(Object value);

	/** The instance of that name, or null. */
	public abstract Object getInstance(String name);

	public abstract String getInstanceClassName(Object frame);

	public abstract Object createInstance(String className, Object cls);

	public abstract void closeKb(boolean save);

	/** The first value of a slot, or null. */
	public Object getSlotValue(Object frame, String slotName) {
		Iterator i = getSlotValues(frame, slotName).iterator();
		return i.hasNext() ? i.next() : null;
	}

	public Object getSimpleSlotValue(Object frame, String slotName) {
		return getSimpleValue(getSlotValue(frame, slotName));
	}

	/** True for Boolean.TRUE and for "t", "true" and "yes" in any case; false for anything else. */
	public boolean coerceToBoolean(Object value) {
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		if (value == null)
			return false;
		String s = getSimpleValue(value).toString();
		return s.equalsIgnoreCase("t") || s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes");
	}
}
