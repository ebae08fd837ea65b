/*
 * Ignores the owning view and returns AddIndicatorAction's rejection reason for the given
 * selection. The static call alone decides the text.
 */
package app.survey;

import java.util.Collection;

final class SelectionTextProvider implements CollectionFormatter
{
    private IndicatorView owner;


    SelectionTextProvider(IndicatorView indicatorView)
    {
        this.owner = indicatorView;
    }


    @Override
    public final String format(Collection selection)
    {
        return AddIndicatorAction.getRejectionReason(selection);
    }

}
