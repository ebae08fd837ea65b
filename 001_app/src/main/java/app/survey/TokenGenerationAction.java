/*
 * Action bound to an Evaluation that starts token generation for it: it derives the auth domain
 * for the evaluation, builds a German HTML intro naming the evaluation, adds a warning when no
 * catalogs are assigned, and runs a TokenGenerationStep through ActionRunner.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.common.actions.ActionRunner;

public final class TokenGenerationAction
        extends ObjectBoundAction
{
    @Override
    public final void execute() {
        TokenGenerationStep step;
        StringBuffer buffer;
        AuthDomain domain;
        // The bound value must be an Evaluation; any other type makes the cast throw
        // ClassCastException.
        domain = AuthDomain.forVeranstaltung((Evaluation) value);
        (buffer = new StringBuffer()).append("<p>Dieser Assistent erzeugt Tokens, die nur f&uuml;r die ausgew&auml;hlte<br>");
        buffer.append("Veranstaltung &quot;");
        // The evaluation name is HTML-escaped because it is inserted into HTML text.
        buffer.append(Stuff.escapeHtml(((Evaluation) value).toString()));
        buffer.append("&quot; g&uuml;ltig sind.</p>");

        // The warning appears only when the evaluation has no catalogs at all.
        if (((Evaluation) value).getAllCatalogs().isEmpty()) {
            buffer.append("<p><h3>Hinweis</h3>");
            buffer.append("Der Veranstaltung sind noch keine Fragenkataloge zugeordnet.<br>");
            buffer.append("Bitte holen Sie das im Anschluss nach, damit ein Fragebogen erscheint.</p>");
        }

        step = new TokenGenerationStep(buffer.toString(), domain, false, false);
        ActionRunner.execute(step);
    }

    @Override
	public final String getActionName() {
        return "Tokens erzeugen";
    }

    @Override
	public final int getPriority() {
        return 1;
    }

    @Override
	public final String getLabel(Object arg0) {
        // The argument form returns no label, while getLabel() gives the fixed action name.
        return null;
    }

    @Override
	public final String getLabel() {
        return "Tokens erzeugen";
    }
}
