/*
 * Collects the QualifierFrequency entries found as qualifiers children of one element, in document
 * order. xmlize hands the buffer straight to writeContents, so only the entries are written and
 * the caller supplies any surrounding element.
 */
package gov.nih.nlm.kss.models.meta.cooccurrence;

import gov.nih.nlm.kss.models.KSVector;
import gov.nih.nlm.kss.util.XMLException;

import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;

/** The qualifier frequencies of one co-occurrence; written as bare &lt;qualifiers&gt; elements. */
public class QualifierFrequencyVector extends KSVector
{
    public QualifierFrequencyVector()
    {
        super("QualifierFrequencyCollection", "1.0");
    }

    protected void parse(Element root, Namespace namespace) throws XMLException
    {
        List qfs = root.getChildren(QualifierFrequency.XmlName, namespace);
        for (int i = 0; i < qfs.size(); i++)
            add(new QualifierFrequency((Element) qfs.get(i), namespace));
    }

    public void xmlize(StringBuffer xml)
    {
        writeContents(xml);
    }
}
