/*
 * List loader whose tokens are the inherited entries turned into a list by Stuff.toList.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.List;

public final class ListedEntries extends ListLoader {
    @Override
    final List loadTokens() {
        return Stuff.toList(this.entries);
    }
}
