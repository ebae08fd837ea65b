package app.survey;

import java.util.Collection;
import java.util.List;

/**
 * Supplies the list of items (tokens, courses) a job works through; subclasses say where they
 * come from.
 */
public abstract class ListLoader {

    /** The items as handed in, for loaders that keep them. */
    Object tokens;

    /** The items as a collection, for loaders that keep them. */
    Collection entries;

    abstract List loadTokens();
}
