package app.ui.print;

/**
 * The print mode chosen in the PrintOptionDialog: 0 fit the page, 1 fit the width,
 * 2 fit the height, 3 a custom scale (the slider value).
 */
public class PrintOption {
	private int option = 0;

	private int customScale = 100;

	public PrintOption() {
	}

	public int getOption() {
		return option;
	}

	public void setOption(int option) {
		this.option = option;
	}

	public int getCustomScale() {
		return customScale;
	}

	public void setCustomScale(int customScale) {
		this.customScale = customScale;
	}
}
