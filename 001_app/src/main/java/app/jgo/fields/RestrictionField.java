package app.jgo.fields;

import java.util.Vector;

import app.display.Configurable;
import app.display.DisplayConfig;

/**
* This class represents a restriction on a slot.  It can be either inherited or not.
*/
public class RestrictionField extends SelectorText
	implements Configurable
{
	private boolean inherited = false;

	private String id;

	public RestrictionField()
	{
		super();
		id = null;
		initialize();
	}

	public RestrictionField(String str)
	{
		super(str);
		id = null;
		initialize();
	}

	public RestrictionField(String str, Object[] items)
	{
		super(str, items);
		id = null;
		initialize();
	}

	public RestrictionField(String str, Vector items)
	{
		super(str, items);
		id = null;
		initialize();
	}

	private void initialize()
	{
		setAlignment(2);
		setTransparent(false);
		setEditable(true);
		setListVisible(true);
		setSelectable(true);
		setMultiline(false);
		setAutoResize(false);
		applyConfig();
	}

	public void setId(String id){ this.id = id; }
	public String getId(){ return this.id; }

	public boolean isInherited() { return inherited; }
	public void setInherited(boolean inherited) { this.inherited = inherited; }


	/**
	* Applies configuration options to all relevant values.  Uses values from the current DisplayConfig.
	*/

	public void applyConfig()
	{
		DisplayConfig config = DisplayConfig.getCurrentConfig();
		setFont(config.getRestrictionFont());
		setBkColor(config.getRestrictionBackground());
		setTextColor(config.getRestrictionForeground());
	}
}
