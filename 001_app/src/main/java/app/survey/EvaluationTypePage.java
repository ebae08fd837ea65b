/*
 * Wizard page that offers two evaluation types, overall history or individual histories, each with
 * an explanatory text, and records the chosen one in the shared export options when its task is
 * requested.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Dialog, der nach dem Typ der zu erzeugenden Auswertung fragt.
 */
public class EvaluationTypePage extends RadioChoicePanel {
	static {
		Logger.getLogger(EvaluationTypePage.class);
	}

	protected EvaluationTypePage() {
		super(false);

		// Labels and descriptions are paired by position, so both lists must keep the same order
		// and length.
		List labels = new ArrayList(2);
		labels.add("Gesamthistorie");
		labels.add("Einzelhistorien");
		List descriptions = new ArrayList(2);
		descriptions
				.add("In der Gesamthistorie werden die Rankingwerte aller Personen angezeigt, die im gew\u00e4hlten Bereich und Zeitraum eine Veranstaltung geleitet haben.");
		descriptions
				.add("Durch Auswahl von \"Einzelhistorien\" wird f\u00fcr alle Personen, die im gew\u00e4hlten Bereich und Zeitraum eine Veranstaltung geleitet haben, eine eigene Personenhistorie erstellt.");
		setOptions("Auswertungstyp festlegen", labels, descriptions);
	}

	@Override
	public final ProgressTask getTask() {
		((ExportOptions) settings).type = (String) getSelectedValue();
		return null;
	}
}
