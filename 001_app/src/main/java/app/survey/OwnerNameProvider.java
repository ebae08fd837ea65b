/*
 * Ignores the given selection and returns the status text of the owning view's indicator node.
 */
package app.survey;

import java.util.Collection;

final class OwnerNameProvider implements CollectionFormatter
{
    private IndicatorView owner;


    OwnerNameProvider(IndicatorView indicatorView)
    {
        this.owner = indicatorView;
    }


    @Override
    public final String format(Collection selection)
    {
        return owner.indicatorNode.getStatusText();
    }
}
