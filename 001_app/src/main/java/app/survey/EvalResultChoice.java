/*
 * Offers a radio choice of evaluation result types, where feature flags decide which types appear,
 * and records the chosen type in the shared settings. The constructor fills two parallel lists,
 * one of choices and one of help texts, where null means no help text. getTask writes the
 * selection into the settings, together with a grouping that depends on the type.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.List;

final class EvalResultChoice extends RadioChoicePanel {

	public EvalResultChoice() {
		super(true);
		// The two lists stay index-aligned: every add to choices is paired with an add to texts,
		// so setOptions can match each option with its explanation.
		List choices = new ArrayList(4);
		List texts = new ArrayList(4);
		// The QM result appears when the indicator feature is enabled for the current user, or
		// when the inventory feature is enabled globally.
		if (Initializer.isFeatureEnabledForUser(FeatureFlag.INDIKATOREN) || Initializer.isFeatureEnabled(FeatureFlag.INVENTAR_HILVE2)) {
			choices.add(EvalResultType.EVALRESULT_QM);
			texts.add(null);
		}
		if (Initializer.isFeatureEnabled(FeatureFlag.ALEXANDER)) {
			choices.add(EvalResultType.EVALRESULT_ALEXANDER);
			texts.add("<html>Die Alexander-Normwerte erlauben, Ergebnisse von Befragungen in Lehrveranstaltungen (kurz: &quot;LVen&quot;) in bes" +
					"onders g\u00fcnstiger Weise aufzubereiten. Normiert werden die Ergebnisse "
					+ "pro Frage bzw. Fragengruppe (kurz: &quot;Index&quot;).<br>Die Alexander-Normwerte haben folgende Vorteile:"
					+ "<ul>"
					+ "<li>(a) Die Ergebnisse werden \u00fcbersic" +
					"htlich, denn es ist sofort erkennbar, welche "
					+ "Indizes in jeder LV \u00fcber- oder unterdurchschnittlich beurteilt wurden. </li>"
					+ "<li>(b) Es f\u00fcr jeden Index sofort erkennbar, "
					+ "welche Normwert-Unterschiede zwischen LVen als &quot;wenig bedeutend&quot;, &quot;bedeutend&quot; oder &quot;sehr bedeutend&quot; "
					+ "anzusehen sind. </li>"
				    + "<li>(c) Es ist f\u00fcr jede LV sofort erkennbar, welches i" +
				    		"hre St\u00e4rken und Schw\u00e4chen sind, denn bestimmte Differenzen zwischen Alexander-Normwerten zur selben LV k\u00f6nnen als &quot;wenig bedeutend&quot;,"
				    + " &quot;bedeutend&quot; oder &quot;sehr bedeutend&quot; "
				    + "angesehen werden.</li>"
				    + "<li>(d) Die Aussagen &quot;wenig bedeutend&quot;, &quot;bedeutend&quot; oder &quot;sehr bedeutend&quot; zu Differenzen von Alex" +
				    		"ander-Normwerten sind aus wissenschaftlich anerkannten Standards hergeleitet."
				    + "</li>"
				    + "<li>(e) Es ist bestimmbar, welche Differenzen zwischen Alexander-Normwerten nach wissenschaftlich anerkannten Standards statistisch &quot;signifikant&quot; sind. "
				    + "(Werden z.B. nur LVen mit Befragungsergebnissen von mindestens 32 Personen in die lexander-Normierung "
				    + "einbezogen, sind &quot;bedeutende&quot; Differenzen "
				    + "zwischen Indizes auch &quot;signifikant&quot;.)"
				    + "</li>"
				    + "</ul>"
				    + "N\u00e4here Informationen zu Alexander-Normwerten finden Sie hier: http://apa.cs.tu-berlin.de/alexander/</html>");
		}
		// Ranking is the only option added without a feature check, so the choice list is never
		// empty.
		choices.add(EvalResultType.EVALRESULT_RANKING);
		texts.add(null);
		if (Initializer.isFeatureEnabled(FeatureFlag.EVALAUSW_DETAILLIERT)) {
			choices.add(EvalResultType.EVALRESULT_DETAIL_ALL);
			texts.add(null);
		}
		setOptions("Art der Auswertung", choices, texts);
	}

	/**
	 * Requires settings to hold an EvalResultSettings, or the casts fail. Detailed-all results
	 * group the complete evaluation, Alexander results require choosing specific groups, and every
	 * other type clears the grouping. Returns null, so callers read the outcome from settings
	 * rather than from a task.
	 */
	@Override
	public final ProgressTask getTask() {
		((EvalResultSettings) settings).resultType = (EvalResultType) getSelectedValue();
		switch (((EvalResultSettings) settings).resultType) {
			case EVALRESULT_DETAIL_ALL : ((EvalResultSettings) settings).grouping = GroupingType.GROUP_COMPLETE_EVAL; break;
			case EVALRESULT_ALEXANDER : ((EvalResultSettings) settings).grouping = GroupingType.GROUP_CHOOSE_SPECIFIC; break;
			default : ((EvalResultSettings) settings).grouping = null;
		}
		return null;
	}

}
