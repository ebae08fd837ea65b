package app.survey;

/**
 *
 * Editor for a single value.
 */
public abstract class ValueEditor {

    /**
     * Formats the value.
     *
     * @param value the value to be displayed
     * @return the formatted value
     */
    public abstract String format(Object value);

    /**
     * Gets the name used for display, by default the name.
     *
     * @return the detail for displaying the value
     */
    public String getDisplayName() {
        // By default the display name is the name itself; override this where the label shown
        // should differ.
        return getName();
    }

    /**
     * Gets the name of this type of value editor.
     *
     * @return the name of the attribute it refers to
     */
    public abstract String getName();

    /**
     * Sets the value.
     *
     * @param value the new value
     */
    public abstract void setValue(Object value);
}
