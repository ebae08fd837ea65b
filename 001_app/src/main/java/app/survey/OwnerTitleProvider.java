/*
 * Ignores the given selection and returns the owning view's question node's checkDuplicable
 * result.
 */
package app.survey;

import java.util.Collection;

final class OwnerTitleProvider implements CollectionFormatter
{
    private IndicatorView owner;


    OwnerTitleProvider(IndicatorView indicatorView)
    {
        this.owner = indicatorView;
    }


    @Override
    public final String format(Collection selection)
    {
        return owner.questionNode.checkDuplicable();
    }

}
