package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * An QueryExecutor for the "findCUI" query type. This method extracts some necessary data from the
 * xml object, then calls one of the retriever.findCUI methods. The data extracted include the
 * concept name ('cn'), vector of sabs, language, and manipulation data.
 */
public class CUIExecutor extends QueryExecutor
{

    /** Constructor */
    public CUIExecutor()
    {
        super();
    }

    public CUIExecutor(String kssServerName) throws DatabaseException
    {
        super(kssServerName);
    }

    public CUIExecutor(KSSRetrieverV4_2 server)
    {
        super(server);
    }

    /**
     * Method to handle findCUI queries. The method pulls the appropriate data from the XML element,
     * then tries to call retriever.findCUI with the release version, the cn, vector of sabs, the
     * language, and the manipulation. If that fails, it tries to call retriever.findCUI with the
     * release version and the semantic type. If that fails, it tries to call retriever.findCUI with
     * the release version and sab, and scd {@inheritDoc}
     */
    public char[] request(Element request, Namespace ns)
            throws XMLException,
                DatabaseException
    {
        if (request.getName().equals("findCUI"))
        {
            // A RemoteException in any of the three attempts ends the search at once, without
            // trying the later forms.
            try
            {
                // try with releaseVersion, cn, vector of sabs, language,
                // manipulation
                try
                {
                    String dbyear = getRelease(request, ns);
                    String cn = getCN(request, ns);
                    Vector<String> sabVector = getSABS(request, ns, false);
                    String lang = getLAT(request, ns, false);
                    int manip = getManip(request, ns);
                    boolean includeSuppressibles = getIncSuppressibles(request, ns);
                    return retriever.findCUI(dbyear, cn, sabVector, lang, manip,
                            includeSuppressibles);
                }
                catch (XMLException xmle1)
                {
                    // try with releaseVersion and semantic type
                    try
                    {
                        // This point is reached on any XMLException from the first attempt.
                        // Release is extracted again in every attempt, so a bad release fails all
                        // three, and the combined message then repeats its error three times.
                        String dbyear = getRelease(request, ns);
                        String semanticType = getSemType(request, ns, true);
                        return retriever.findCUI(dbyear, semanticType);
                    }
                    catch (XMLException xmle2)
                    {
                        // try with releaseVersion, sab, and scd
                        try
                        {
                            // This is the last form. getSAB is passed true here but false in the
                            // first attempt.
                            String dbyear = getRelease(request, ns);
                            String sab = getSAB(request, ns, true);
                            String scd = getSCD(request, ns);
                            return retriever.findCUI(dbyear, sab, scd);
                        }
                        catch (XMLException xmle3)
                        {
                            // Builds "Either <first>, <second>, or <third>" from the three
                            // failures in attempt order, so the caller sees what each form lacked.
                            String msg = "Either ";

                            msg += xmle1.getMessage();
                            msg += ", ";
                            msg += xmle2.getMessage();
                            msg += ", or ";
                            msg += xmle3.getMessage();
                            throw new XMLException(msg);
                        }
                    }
                }
            }
            catch (RemoteException rex)
            {
                System.err.println("RemoteException: " + rex.getMessage());
                throw new DatabaseException("Unable to connect: " + rex.getMessage());
            }
        }
        else
            throw new XMLException("CUIExecutor:Query is not a 'findCUI' query");
    }

}
