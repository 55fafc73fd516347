package galdevia;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.Slot;

import java.util.Vector;

public class SearchResult {
	private Frame frame;
	private String name;
	private Vector slots;
	private Object matchedValue;
	private String matchedSlot;
	private String graphName;
	private Cls cls;
	private Slot slot;
	private Instance graph;
	private Vector highlightedInstances;

	public Frame getFrame() {
		return frame;
	}

	public Instance getGraph() {
		return graph;
	}

	public String getGraphName() {
		return graphName;
	}

	public String getMatchedSlot() {
		return matchedSlot;
	}

	public Object getMatchedValue() {
		return matchedValue;
	}

	public String getName() {
		return name;
	}

	public void setName(String string) {
		name = string;
	}

	/**
	 * Sets the matched value; strings containing "http://" are wrapped in a hyperlink.
	 */
	public void setMatchedValue(Object value) {
		String str=null;
		if(value instanceof String) {
			str=(String) value;
			int linkStart = str.indexOf("http://");
			if (linkStart>=0) {
				str="<a href=\""+escapeHtml(str.substring(linkStart))+"\" target=externalLink>"+escapeHtml(str)+"</a>";
			}
			matchedValue=str;
		} else {
			// Values that are not strings are stored as given, without escaping.
			matchedValue=value;
		}			
	}

	/**
	 * Each character is looked at once, so text that is already escaped is escaped again: "&lt;"
	 * becomes "&amp;lt;".
	 */
	private static String escapeHtml(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public void setMatchedSlot(String string) {
		matchedSlot = string;
	}

	public void setGraphName(String string) {
		graphName = string;
	}

	public void setFrame(Frame f) {
		frame = f;
	}

	public void setGraph(Instance instance) {
		graph = instance;
	}

	public Cls getCls() {
		return cls;
	}

	public void setCls(Cls cls) {
		this.cls = cls;
	}

	public Slot getSlot() {
		return slot;
	}

	public void setSlot(Slot slot) {
		this.slot = slot;
		// matchedSlot follows the slot's browser text and becomes null with a null slot; a later
		// setMatchedSlot call overrides it.
		matchedSlot = (slot == null) ? null : slot.getBrowserText();
	}

	public Vector getSlots() {
		return slots;
	}

	public void setSlots(Vector slots) {
		this.slots = slots;
	}

	/**
	 * Returns the highlightedInstances.
	 * @return Vector
	 */
	public Vector getHighlightedInstances() {
		return highlightedInstances;
	}

	/**
	 * Sets the highlightedInstances.
	 * @param highlightedInstances The highlightedInstances to set
	 */
	public void setHighlightedInstances(Vector highlightedInstances) {
		this.highlightedInstances = highlightedInstances;
	}
}
