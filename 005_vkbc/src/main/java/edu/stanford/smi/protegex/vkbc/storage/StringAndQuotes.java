package edu.stanford.smi.protegex.vkbc.storage;

/**
 * A slot path with its double quotes taken out: quoted[i] tells whether theString's character i
 * stood between quotes, so that a quoted ':' or '.' is part of a name. For example,
 * "a.\"b.c\"" gives theString "a.b.c" with only the second '.' quoted.
 */
public class StringAndQuotes {
	public String theString;
	public boolean[] quoted;

	public StringAndQuotes(String s) {
		StringBuffer text = new StringBuffer();
		boolean[] q = new boolean[s.length()];
		boolean inQuotes = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"')
				inQuotes = !inQuotes;
			else {
				q[text.length()] = inQuotes;
				text.append(c);
			}
		}
		theString = text.toString();
		quoted = new boolean[theString.length()];
		System.arraycopy(q, 0, quoted, 0, quoted.length);
	}
}
