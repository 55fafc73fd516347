package app.ui.support;

import java.awt.Color;
import java.io.Serializable;

/**
* A class for obtaining a sequence of colors.
* Example:
* ColorCycler cc = new ColorCycler (red);
* for(i = 0; i < 10000000; ++i)
*   doSomething(cc.next());
*/
public	class ColorCycler	implements	Serializable
{  
	private	int	increment = 50,
	cycle = GREEN_UP;

	private	Color	color = Color.red;

	public static final int GREEN_UP = 1,
	RED_DOWN = 2,
	BLUE_UP = 3,
	GREEN_DOWN = 4,
	RED_UP = 5,
	BLUE_DOWN = 6;

	/**
	* Creates a new color cycler.
	*/
	public	ColorCycler()
	{    
	}


	public	ColorCycler(Color initial)
	{
		this.color = initial;
	}

	/**
	* Creates a new color cycler with an initial color
	* and an initial cycle direction.
	*/
	public	ColorCycler(Color initial, int cycle)    
	{
		this.color = initial;
		this.cycle = cycle;
	}

	/**
	* Creates a new color cycler with an initial color,
	* an initial cycle direction, and an increment.    
	*/
	public	ColorCycler(Color initial, int cycle, int increment)    
	{
		this.color = initial;
		this.cycle = cycle;
		this.increment = increment;
	}

	/**
	* Gets the increment.    
	*/
	public	int	getIncrement()    
	{
		return this.increment;
	}

	/**
	* Sets the increment.    
	*/
	public	void	setIncrement(int	increment)    
	{
		if(increment < 1	|	increment > 255)
			throw new IllegalArgumentException(Messages.invalidIncrement);
		this.increment = increment;
	}

	/**
	* Gets the cycle.    
	*/
	public	int	getCycle()    
	{
		return this.cycle;
	}

	/**
	* Sets the cycle.    
	*/
	public	void	setCycle(int	cycle)    
	{
		if(cycle < 1	|	cycle > 6)
			throw	new	IllegalArgumentException(Messages.invalidCycle
			+ cycle);
		this.cycle = cycle;
	}

	/**
	* Gets the current color.
	*/
	public	Color	getColor()    
	{
		return this.color;
	}

	/**
	* Sets the current color.
	*/
	public	void	setColor(Color	color)    
	{
		if(color != null)
			this.color = color;

		
	}

	/**
	* Gets the next color.
	* This method will call next (this.color).
	*/
	public Color next ()
	{
		return	this.next(this.color);
	}

	/**
	* Gets the next color based on some color.
	*/
	public Color next (Color color)
	{
		int	red = color.getRed(),
		green = color.getGreen(),
		blue = color.getBlue();

		switch(this.cycle)
		{
		case	GREEN_UP:
			green += this.increment;
			if(green > 255)
			{
				green = 255;
				this.cycle = RED_DOWN;
			}
			break;

		case	RED_DOWN:
			red -= this.increment;
			if(red < 0)
			{
				red = 0;
				this.cycle = BLUE_UP;
			}
			break;

		case	BLUE_UP:
			blue += this.increment;
			if(blue > 255)
			{
				blue = 255;
				this.cycle = GREEN_DOWN;
			}
			break;

		case	GREEN_DOWN:
			green -= this.increment;
			if(green < 0)
			{
				green = 0;
				this.cycle = RED_UP;
			}
			break;

		case	RED_UP:
			red += this.increment;
			if(red > 255)
			{
				red = 255;
				this.cycle = BLUE_DOWN;
			}
			break;

		case	BLUE_DOWN:
			blue -= this.increment;
			if(blue < 0)
			{
				blue = 0;
				this.cycle = GREEN_UP;
			}
			break;

		default:
			this.cycle = GREEN_UP;
			break;
		}

		this.color = new Color (red, green, blue);
		return	this.color;
	}
}
