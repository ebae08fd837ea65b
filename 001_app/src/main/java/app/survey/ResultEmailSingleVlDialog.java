/*
 * Selection dialog over elements for a single Evaluation. checkEvaluations returns an error text
 * for no selection or for one without ratings, and null when the choice is acceptable.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.List;

/**
 * Ein-veranstaltung-auswahl-aktion zum versenden der Ergebnissse
 */
public final class ResultEmailSingleVlDialog extends SelectionDialog
{
    @Override
	final String getIdentifier() {
		return "ResultEmailSingleVlDialog";
	}

    @Override
	final List getItems() {
        return Stuff.toList(elements);
    }

    // precond: nichts gewählt oder VL mit ratings ausgewählt
    @Override
	public final String checkEvaluations(Object el) {
        // The cast expects an Evaluation or null; any other type fails here.
        Evaluation sel_vl = (Evaluation)el;

        if (sel_vl == null) {
            return "Nichts gewählt.";
        } else if (!sel_vl.hasAnyRatings()) {
            return "Es existieren keine Bewertungen.";
        }

        return null;
    }

}
