package app.ui.support;

/**
* This class contains static flags for different areas of the
* framework such that they can be turned on and off easily.
*/
public	class	Flags
{ public	static	final	boolean	DEBUG_MODE = false;

	public	static	boolean	debugMode = DEBUG_MODE;

	public	Flags()
	{    
	}

}	//	end - class Flags
