package gov.nih.nlm.kss.models;

/** A model that writes itself as an XML fragment. */
public interface Xmlizable
{
    String xmlize();
}
