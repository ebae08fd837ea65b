/*
 * Provides the dialog in which the answers of a single-choice question get numeric weights, and
 * blocks saving unless the weights pass a check. The check box switches weighting on or off, the
 * combo box chooses whether good ratings lie at low or high values, and a WeightsPanel holds the
 * per-answer weights. setVisible loads the current state of the question into these controls,
 * prepare hands the question's sub-model to the weights panel, and getCommand validates before the
 * AnswerWeightAssigner returned by getAction does the work. getProblem decides up front whether a
 * question may be edited at all.
 */
package app.survey;

import java.awt.Component;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Ein Dialog zum Festlegen der Antwortgewichte einer Multiple-Choice-Frage.
 */
public final class AnswerWeightsPanel extends ActionDialogBase {

	/**
	 * Receives this dialog so that it can read the chosen weights and options when it runs;
	 * getAction hands out this one instance.
	 */
	private AnswerWeightAssigner weightsHelper = new AnswerWeightAssigner(this);

	/**
	 * Das Panel zur Eingabe der Gewichte.
	 */
	WeightsPanel weightsModel;

	JCheckBox useWeightsBox;

	JComboBox scaleCombo;

	private static final String[] SCALE_LABELS = { "niedrigen Werten", "hohen Werten" };

	/**
	 * Attached in setVisible only after the check box has been set from the question, so that
	 * state is loaded without firing it.
	 */
	private ItemListener checkListener = new UseAnswerWeightsListener(this);

	public AnswerWeightsPanel() {
		this("Antwortgewichte");
	}

	private AnswerWeightsPanel(String title) {
		super(title);
		buildDialog();
	}

	@Override
	protected final String getCommand() {
		// Returns an error text, or null when input is acceptable; with weighting switched off,
		// nothing is checked.
		if (useWeightsBox.isSelected()) {
			// Mindestens eine Antwort muss das Gewicht 1 haben (ganzzahliger Anteil).
			HashMap weights = this.weightsModel.weightsModel.weights;

			for (Iterator iterator = weights.keySet().iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();

				// Only the integer part is compared, so any weight from 1.0 up to but not
				// including 2.0 passes. For example, {a=0.5, b=1.7} passes because 1.7 truncates
				// to 1, while {a=2.0, b=3.0} fails. An empty map also fails.
				if (((Double) weights.get(key)).intValue() == 1) {
					return null;
				}
			}

			return "Eine der Antworten muss das Gewicht 1 haben.";
		}

		return null;
	}

	@Override
	public final ProgressTask getAction() {
		return this.weightsHelper;
	}

	@Override
	public final String getName() {
		return "Antwortgewichte";
	}

	@Override
	protected final void prepare() {
		this.weightsModel.setSource(((AbstractQuestion) this.value).getSubModel());
	}

	@Override
	public final String getDescription() {
		return "Antwortgewichte festlegen";
	}

	@Override
	protected final JComponent createMainPanel() {
		this.useWeightsBox = UiFactory.createCheckBox("Antwortgewichte verwenden", false);
		this.scaleCombo = new JComboBox(SCALE_LABELS);
		// The dialog's value can still be null while the panel is built, and the weights panel
		// then starts with no source; prepare supplies it later.
		this.weightsModel = new WeightsPanel((this.value == null) ? null : ((AbstractQuestion) this.value).getSubModel());

		JButton infoButton = UiFactory
				.createButton(
						"Über Antwortgewichte",
						"<html>Sie können den einzelnen Antworten von Multiple-Choice-Fragen <i>Gewichte</i> zuweisen. Wenn Sie dies tun, können für diese Fragenart statistische Eigenschaften wie Mittelwert, Median usw. berechnet werden. <p>Wenn Sie die Option <i>Antwortgewichte verwenden</i> nicht ankreuzen, so werden nur Häufigkeitsauszählungen für diese Frage angezeigt.<p>Die Antwortgewichte sollten aufsteigend sein, ansonsten kann Mittelwert / Median auf den Auswertungen nicht visualisiert werden. Es muss eine Antwort mit dem Gewicht 1 geben. Sie können Gewichte mit Dezimalstellen verwenden, z.B. \"1.7\" .</html>");

		Box main = Box.createVerticalBox();
		main.add(UiFactory.createSpacedColumn(new Component[] { this.useWeightsBox, Box.createHorizontalGlue(), infoButton }, 4));
		main.add(UiFactory
				.createColumn(UiFactory.createLabel("Eine gute Bewertung entspricht: "), this.scaleCombo));
		main.add(this.weightsModel);

		return main;
	}

	@Override
	public final void setVisible(final boolean visible) {
		if (visible) {
			boolean selected = false;

			if (value != null) {
				MultipleChoiceQuestion subModel = ((AbstractQuestion) this.value).getSubModel();
				selected = subModel.hasPositiveValue();
				// The combo box holds two entries, so this value must be 0 or 1 or JComboBox
				// rejects it.
				scaleCombo.setSelectedIndex(subModel.getMaxAnswers());
			}

			// The listener is removed around setSelected so that loading the stored state does not
			// run it as if the user had clicked.
			this.useWeightsBox.removeItemListener(this.checkListener);
			this.useWeightsBox.setSelected(selected);
			this.weightsModel.setEditable(selected);
			this.scaleCombo.setEnabled(selected);
			this.useWeightsBox.addItemListener(this.checkListener);
		}

		super.setVisible(visible);
	}

	/**
	 * Prüft, ob die Antwortgewichte einer Frage bearbeitet werden können.
	 * 
	 * @param q die Frage
	 * @return eine Problembeschreibung, wenn keine Bearbeitung möglich ist, oder
	 *         <code>null</code>
	 */
	public static String getProblem(AbstractQuestion q) {
		// Checks run in this order, and the first failing one gives the message: no question,
		// catalog finished and locked, no multiple-choice sub-model, or multiple answers allowed.
		if (q == null) {
			return "Keine Frage gewählt";
		}

		QuestionCatalogModel catalog = q.getCatalog();

		if (catalog.isFinished() && !catalog.isEditable()) {
			return "Der Fragenkatalog ist verknüpft.";
		}

		MultipleChoiceQuestion subModel = q.getSubModel();

		if (subModel == null) {
			return "Die Frage ist keine Multiple-Choice-Frage";
		}

		if (subModel.isAllowMultiple()) {
			return "Mehrfachantworten möglich, daher keine Gewichte";
		}

		return null;
	}

	@Override
	public final String getLabel(Object value) {
		// Uses the same rules as getProblem, so a non-null label means the action cannot be used
		// for this value.
		return getProblem(((AbstractQuestion) value));
	}
}
