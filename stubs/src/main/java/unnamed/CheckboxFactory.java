// Stand-in for an obfuscated outside library (name kept as the code uses it): makes checkboxes.
package unnamed;

public class CheckboxFactory {
    public static CheckboxControl createCheckbox() {
        return new CheckboxControl();
    }
}
