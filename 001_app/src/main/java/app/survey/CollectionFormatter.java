package app.survey;

import java.util.Collection;

/**
 * Gives a text for a collection of selected elements, or null where there is nothing to say.
 * As a validator a null text means the selection is accepted.
 */
interface CollectionFormatter {

    String format(Collection items);
}
