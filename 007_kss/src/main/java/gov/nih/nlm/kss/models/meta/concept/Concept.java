package gov.nih.nlm.kss.models.meta.concept;

import java.io.Serializable;

/** A concept: its unique identifier and its name. */
public class Concept implements Serializable
{
    private String cui;
    private String cn;

    public Concept(String cui, String cn)
    {
        this.cui = cui;
        this.cn = cn;
    }

    public String getCUI() { return cui; }
    public String getCN() { return cn; }
}
