package app.survey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>
 * ListLoader, die alle Objekte in einem ArrayList vorhält
 * </p>
 */
public final class ArrayListView extends ListLoader {
    /**
     * Returns a new list on every call. tokens must be a Collection.
     */
    final List loadTokens() {
        return new ArrayList((Collection) tokens);
    }
}
