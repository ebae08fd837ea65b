/*
 * Formats a collection by delegating to the owning PaperView's tree listener, which is looked up
 * on each call.
 */
package app.survey;

import java.util.Collection;

final class SummaryTextProvider implements CollectionFormatter {
    private PaperView owner;

    SummaryTextProvider(PaperView owner) {
        this.owner = owner;
    }

    @Override
    public final String format(Collection items) {
        return owner.treeListener.format(items);
    }
}
