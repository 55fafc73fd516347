package graph.layout;

import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoGlobal;
import com.nwoods.jgo.JGoSelection;

public abstract class NetworkLayout {
    private JGoDocument document = null;
    private Network network = null;

    /** Constructor taking nothing */
    public NetworkLayout() {
        initialize(null,null);
    }
    /** Constructor taking a document */
    public NetworkLayout(JGoDocument doc) {
        initialize(doc,new Network(doc));
    }
    /** Constructor taking a selection */
    public NetworkLayout(JGoSelection sel) {
        initialize(sel.getView().getDocument(),new Network(sel));
    }
    /** Constructor taking a document and a network */
    public NetworkLayout(JGoDocument doc, Network net) {
        initialize(doc,net);
    }

    // Requires JGo 4.0 or later
    private void initialize(JGoDocument doc, Network net) {
        if(!JGoGlobal.isAtLeastJGoVersion(4.0)) {
            throw new LinkageError(unscramble(""));
        }

        // Set our local members
        document = doc;
        network  = net;
    }

    /** Method that performs the actual step of laying out the network. */
    public abstract void performLayout();

    ///////////////////////////////////////////////////////////////////////
    // public properties: get/set methods

    /** Override to supply a percentage estimate of which amount of the total work is being done. */
    public void progressUpdate(double percent) { }

    /** Get the document used  */
    public JGoDocument getDocument() {
        return document;
    }
    /** Set the document used  */
    public void setDocument(JGoDocument doc) {
        document = doc;
    }

    /** Get the network that will be laid out */
    public Network getNetwork() {
        return network;
    }
    /** Set the network that will be laid out */
    public void setNetwork(Network net) {
        network = net;
    }

        // Static methods
        private static String unscramble(String cryptic) {
            char[] chars = cryptic.toCharArray();
            int i,len = chars.length, mask;
            for (i=0; i < len; i++) {
                switch (i%5) {
                    case 0: mask = 0x003e; break;
                    case 1: mask = 0x0002; break;
                    case 2: mask = 0x006b; break;
                    case 3: mask = 0x003e; break;
                    default: mask = 0x0003; break;
                }
                chars[i] = (char)(chars[i] ^ mask);
            }
            return new String(chars);
        }


}
