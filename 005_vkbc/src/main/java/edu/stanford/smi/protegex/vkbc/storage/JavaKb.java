package edu.stanford.smi.protegex.vkbc.storage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * A knowledge base held in memory: empty, or loaded from a file in a plain format of its own and
 * saved back to it by closeKb(true). One declaration a line, blanks at either end ignored, '#'
 * starting a comment line:
 * <pre>
 * class Employee : Person      a class, with its superclasses after ':'
 *   slot salary                a slot of the instances of the class above and of its subclasses
 * instance ann : Employee      an instance of a class declared above
 *   salary = 50000             a value: an integer or decimal number, true or false,
 *   employer = @acme           a reference to an instance (of this file),
 *   first-name = "Ann"         or a string with \" \\ and \n escaped; a line a value
 * </pre>
 */
public class JavaKb extends VKBCKb {
	private String fileName;
	private final Map<String, Cls> classes = new LinkedHashMap<>();
	private final Map<String, Inst> instances = new LinkedHashMap<>();

	static class Cls {
		String name;
		List<Cls> superclasses = new ArrayList<>();
		List<Cls> subclasses = new ArrayList<>();
		List<String> slots = new ArrayList<>();
		List<Inst> instances = new ArrayList<>();

		boolean hasSlot(String slot) {
			if (slots.contains(slot))
				return true;
			for (Cls c : superclasses)
				if (c.hasSlot(slot))
					return true;
			return false;
		}

		void collectInstances(Collection<Object> all) {
			all.addAll(instances);
			for (Cls c : subclasses)
				c.collectInstances(all);
		}
	}

	static class Inst {
		String name;
		Cls cls;
		Map<String, List<Object>> values = new LinkedHashMap<>();

		public String toString() {
			return name;
		}
	}

	/** An empty KB with no file. */
	public JavaKb() {
	}

	public JavaKb(String fileName) {
		this.fileName = fileName;
		List<String[]> values = new ArrayList<>();
		Cls cls = null;
		Inst inst = null;
		try {
			for (String line : Files.readAllLines(Path.of(fileName), StandardCharsets.UTF_8)) {
				String l = line.trim();
				if (l.isEmpty() || l.startsWith("#"))
					continue;
				if (l.startsWith("class ")) {
					String[] p = l.substring(6).split(":");
					cls = new Cls();
					cls.name = p[0].trim();
					classes.put(cls.name, cls);
					for (int i = 1; i < p.length; i++)
						for (String s : p[i].trim().split("\\s+")) {
							Cls sup = declared(s, line);
							cls.superclasses.add(sup);
							sup.subclasses.add(cls);
						}
					inst = null;
				} else if (l.startsWith("slot ") && cls != null && inst == null)
					cls.slots.add(l.substring(5).trim());
				else if (l.startsWith("instance ") && l.indexOf(':') > 0) {
					inst = newInstance(l.substring(9, l.indexOf(':')).trim(), declared(l.substring(l.indexOf(':') + 1).trim(), line));
				} else if (inst != null && l.indexOf(" = ") > 0) {
					String slot = l.substring(0, l.indexOf(" = "));
					if (!inst.cls.hasSlot(slot))
						throw new RuntimeException(fileName + ": " + inst.name + " has no slot " + slot);
					values.add(new String[] {inst.name, slot, l.substring(l.indexOf(" = ") + 3)});
				} else
					throw new RuntimeException(fileName + ": can't read line: " + line);
			}
		} catch (IOException e) {
			throw new RuntimeException("Can't read Java KB " + fileName + ": " + e);
		}
		// Values are read last, so that references may point to instances further down
		for (String[] v : values)
			addSlotValue(instances.get(v[0]), v[1], parseValue(v[2]));
	}

	private Cls declared(String className, String line) {
		Cls c = classes.get(className);
		if (c == null)
			throw new RuntimeException(fileName + ": class " + className + " not declared above: " + line);
		return c;
	}

	private Inst newInstance(String name, Cls cls) {
		Inst inst = new Inst();
		inst.name = name;
		inst.cls = cls;
		instances.put(name, inst);
		cls.instances.add(inst);
		return inst;
	}

	private Object parseValue(String v) {
		if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
			StringBuilder s = new StringBuilder();
			for (int i = 1; i < v.length() - 1; i++) {
				char c = v.charAt(i);
				if (c == '\\')
					c = (c = v.charAt(++i)) == 'n' ? '\n' : c;
				s.append(c);
			}
			return s.toString();
		}
		if (v.startsWith("@")) {
			if (!instances.containsKey(v.substring(1)))
				throw new RuntimeException(fileName + ": no instance " + v.substring(1));
			return instances.get(v.substring(1));
		}
		if (v.equals("true") || v.equals("false"))
			return Boolean.valueOf(v);
		try {
			return v.matches("-?\\d+") ? (Object) Integer.valueOf(v) : (Object) Double.valueOf(v);
		} catch (NumberFormatException e) {
			throw new RuntimeException(fileName + ": bad value " + v);
		}
	}

	private static String formatValue(Object v) {
		if (v instanceof Inst)
			return "@" + ((Inst) v).name;
		if (v instanceof Boolean || v instanceof Integer || v instanceof Double)
			return v.toString();
		return "\"" + v.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	public Object coerceToClass(String className) {
		Cls c = classes.get(className);
		if (c == null)
			throw badClassSpec();
		return c;
	}

	public Collection getClassInstances(Object cls) {
		return new ArrayList<>(((Cls) cls).instances);
	}

	public Collection getAllClassInstances(Object cls) {
		Collection<Object> all = new LinkedHashSet<>();
		((Cls) cls).collectInstances(all);
		return new ArrayList<>(all);
	}

	private Inst frameWithSlot(Object frame, String slotName) {
		if (!(frame instanceof Inst) || !((Inst) frame).cls.hasSlot(slotName))
			throw badClassSpec();
		return (Inst) frame;
	}

	public Collection getSlotValues(Object frame, String slotName) {
		return new ArrayList<>(frameWithSlot(frame, slotName).values.getOrDefault(slotName, List.of()));
	}

	public void addSlotValue(Object frame, String slotName, Object value) {
		frameWithSlot(frame, slotName).values.computeIfAbsent(slotName, s -> new ArrayList<>()).add(value);
	}

	public boolean isInstance(Object value) {
		return value instanceof Inst;
	}

	public Object getSimpleValue(Object value) {
		return value instanceof Inst ? ((Inst) value).name : value;
	}

	public Object getInstance(String name) {
		return instances.get(name);
	}

	public String getInstanceClassName(Object frame) {
		return ((Inst) frame).cls.name;
	}

	/** A new instance named after its class: Person_1, Person_2, ... */
	public Object createInstance(String className, Object cls) {
		int n = 1;
		while (instances.containsKey(className + "_" + n))
			n++;
		return newInstance(className + "_" + n, (Cls) cls);
	}

	/** Saves to the file the KB was read from; a KB without a file is not saved. */
	public void closeKb(boolean save) {
		if (!save || fileName == null)
			return;
		StringBuilder b = new StringBuilder();
		for (Cls c : classes.values()) {
			b.append("class ").append(c.name);
			if (!c.superclasses.isEmpty())
				b.append(" :");
			for (Cls s : c.superclasses)
				b.append(' ').append(s.name);
			b.append('\n');
			for (String s : c.slots)
				b.append("  slot ").append(s).append('\n');
		}
		for (Inst i : instances.values()) {
			b.append("instance ").append(i.name).append(" : ").append(i.cls.name).append('\n');
			for (Map.Entry<String, List<Object>> e : i.values.entrySet())
				for (Object v : e.getValue())
					b.append("  ").append(e.getKey()).append(" = ").append(formatValue(v)).append('\n');
		}
		try {
			Files.writeString(Path.of(fileName), b, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException("Can't save Java KB " + fileName + ": " + e);
		}
	}
}
