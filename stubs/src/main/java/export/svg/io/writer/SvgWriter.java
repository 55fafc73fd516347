// Stand-in for the SVG writer add-on of the diagram library (export.svg.io.writer): writes a plain SVG file with one rectangle per top-level object of a document.
package export.svg.io.writer;

import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoListPosition;
import com.nwoods.jgo.JGoObject;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class SvgWriter {
	private boolean generateSVG = true;

	public SvgWriter() {}

	/** This stand-in writes no diagram-library XML, whatever is asked. */
	public void setGenerateJGoXML(boolean b) {}

	public void setGenerateSVG(boolean b) { generateSVG = b; }

	public void SVGWriteDoc(OutputStream out, JGoDocument doc) throws IOException {
		Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<svg xmlns=\"http://www.w3.org/2000/svg\">\n");
		if (generateSVG)
			for (JGoListPosition p = doc.getFirstObjectPos(); p != null; p = doc.getNextObjectPosAtTop(p)) {
				JGoObject o = doc.getObjectAtPos(p);
				if (!o.isVisible()) continue;
				Rectangle r = o.getBoundingRect();
				w.write("<rect x=\"" + r.x + "\" y=\"" + r.y + "\" width=\"" + r.width + "\" height=\"" + r.height + "\" fill=\"none\" stroke=\"black\"/>\n");
			}
		w.write("</svg>\n");
		w.flush();
	}
}
