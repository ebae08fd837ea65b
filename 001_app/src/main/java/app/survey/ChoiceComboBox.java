/*
 * Offers every PortalStatus value in a combo box drawn by a PortalStatusComboRenderer, and shows
 * the selected status's description as the tooltip.
 */
package app.survey;

import org.apache.log4j.Logger;

public class ChoiceComboBox extends AutoWidthComboBox
{

    static {
        Logger.getLogger(ChoiceComboBox.class);
    }

    public ChoiceComboBox(ChangeNotifier callback)
    {
        super(callback, null);
        setRenderer(new PortalStatusComboRenderer(this));
        setItemsFromArray(PortalStatus.values());
    }

    @Override
    public String getToolTipText()
    {
        return getSelectedStyle().getDescription();
    }

    public final PortalStatus getSelectedStyle()
    {
        Object selected = getSelectedItem();
        // With no selection, GET_FROM_EVAL is returned, so getToolTipText always has a status to
        // describe.
        if(selected == null)
            return PortalStatus.GET_FROM_EVAL;
        else
            return (PortalStatus)selected;
    }
}
