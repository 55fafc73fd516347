package galdevia;

import edu.stanford.smi.protege.model.Frame;

/**
 * A simple class used as a wrapper to a Frame in the knowledgebase.
 * Has an instance variable which stores the Frame corresponding to
 * the underlying knowledgebase. The Frame is null unless one is
 * given to the constructor or the setter.
 */
public class FrameWrapper
{
    /**
     * May be null when the default constructor is used and no setter call follows.
     */
    protected Frame m_frame = null;

    public FrameWrapper(Frame frame) { m_frame = frame; }

	// Default constructor
	public FrameWrapper() { }

	/**
	 * Returns the text "null" when no frame is wrapped, so callers can print it without a check.
	 */
	@Override
	public String toString( )
	{
		if (m_frame == null) {
			return "null";
		}
		return m_frame.toString();
	}

	/**
	 * Another wrapper is equal only if it is the same object. A Frame is equal when its equals
	 * accepts the wrapped frame.
	 */
	@Override
	public boolean equals(final Object o)
	{
		final boolean rval;
		if ( o instanceof FrameWrapper ) {
			if ( o == this ) {
				rval = true;
			} else {
				rval = false;
			}
		} else if ( o instanceof Frame ) {
			return o.equals(m_frame);
		} else {
			rval = false;
		}
		return rval;
	}

    public Frame getFrame() { return(m_frame);}
    public void setFrame(Frame f) { m_frame = f;}
}
