/*
 * Toggle-button model that carries one value object alongside its selection state.
 */
package app.survey;

import javax.swing.JToggleButton;

final class ValueToggleModel extends JToggleButton.ToggleButtonModel
{
    /**
     * Set only by the constructor, as given, so it may be null.
     */
    Object value;

    public ValueToggleModel(SingleChoicePanel aSingleChoicePanel, Object aValue)
    {
        value = aValue;
    }
}
