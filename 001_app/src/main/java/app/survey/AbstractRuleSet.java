/*
 * Gives rule-set pages a single main view, a ReportTab around a CatalogImportAction, built on the
 * first call and cached; getViews is final and returns null.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRuleSet extends EvaluationPageBase
{
    private List items;


    @Override
    public final List getViews()
    {
        return null;
    }


    @Override
    final List getMainViews()
    {
        if (items == null)
        {
            items = new ArrayList();
            // Later calls return this same list object, so anything a caller adds to it stays for
            // the page's lifetime.
            items.add(new ReportTab(new CatalogImportAction()));
        }

        return items;
    }
}
