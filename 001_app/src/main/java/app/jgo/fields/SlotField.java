package app.jgo.fields;

import java.util.Vector;

import app.display.Configurable;
import app.display.DisplayConfig;

/**
* This class represents a slot, displayed as the slot's name.  It is not editable.
* A slot can be either inherited or not.
*/
public class SlotField extends SelectorText
	implements Configurable
{
	private boolean inherited = false;

	/**
	* Constructs an empty SlotField.
	*/
	public SlotField()
	{
		super();
		initialize();
	}

	public SlotField(String str)
	{
		super(str);
		initialize();
	}

	public SlotField(String str, Object[] items)
	{
		super(str, items);
		initialize();
	}

	public SlotField(String str, Vector items)
	{
		super(str, items);
		initialize();
	}

	private void initialize()
	{
		setAlignment(2);
		setEditable(false);
		setTransparent(false);
		setSelectable(true);
		setMultiline(false);
		setAutoResize(false);
		applyConfig();
	}

	/**
	* Returns whether this slot is inherited.
	*/
	public boolean isInherited() {return inherited;}

	/**
	* Sets whether this slot is inherited.
	*/
	public void setInherited(boolean inherited)
	{
		this.inherited = inherited;
		applyConfig();
	}


	/**
	* Applies configuration options to all relevant values.  Uses values from the current DisplayConfig.
	*/

	public void applyConfig()
	{
		DisplayConfig config = DisplayConfig.getCurrentConfig();
		if (isInherited())
		{
		  setFont(config.getInheritedSlotFont());
      setBold(config.getInheritedSlotFont().isBold());
      setItalic(config.getInheritedSlotFont().isItalic());
      setBkColor(config.getInheritedSlotBackground());
		  setTextColor(config.getInheritedSlotForeground());
		  return;
		}
		setFont(config.getSlotFont());
    setBold(config.getSlotFont().isBold());
    setItalic(config.getSlotFont().isItalic());
    setBkColor(config.getSlotBackground());
		setTextColor(config.getSlotForeground());
	}
}
