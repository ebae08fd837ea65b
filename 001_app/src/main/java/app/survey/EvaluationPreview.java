/*
 * Builds a read-only text summary of what the bound import step will copy, section by section.
 * Each section prints either a "none" line or a heading followed by one line per item. refresh
 * rebuilds the whole text from the step's current collections and replaces the text area contents.
 * Confirming with signal 1 submits an import task for the same step. isValid always returns false.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.common.actions.ActionRunner;

import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Zeigt eine zusammenfassende Voransicht der Importvorgänge.
 */
final class EvaluationPreview extends AbstractNotifier {

	/**
	 * Shared import state: every collection read in refresh comes from this step.
	 */
	private EvaluationImportStep importStep;
	private JTextArea previewArea;
	private JScrollPane scrollPane;

	EvaluationPreview(EvaluationImportStep step) {
		this.previewArea = UiFactory.createUndoableTextArea(20, 50, null);
		this.scrollPane = UiFactory.createScrollPane(this.previewArea);
		importStep = step;
	}

	@Override
	public final JComponent getPanel() {
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		previewArea.setEditable(false);
		return scrollPane;
	}

	@Override
	public final JComponent getComponent() { return null; }

	@Override
	public final String getKey() { return null; }

	@Override
	public final String getTitle() { return "Voransicht"; }

	@Override
	public final void refresh() {
		// Sections follow a fixed order, with a blank line after each one.
		StringBuffer info = new StringBuffer();
		info.append("*** Kopiere von Evaluation ");
		info.append(importStep.source.toString());
		info.append(": \n\n");
		if (importStep.importedItems.isEmpty()) {
			info.append("*** Kopiere keine Veranstaltungen.\n");
		} else {
			info.append("*** Kopiere folgende Veranstaltungen:\n");
			Evaluation item;
			Iterator<Evaluation> iter = importStep.importedItems.iterator();
			while (iter.hasNext()) {
				item = iter.next();
				info.append(item.toString()); info.append("\n");
			}
		}
		info.append("\n");
		if (importStep.pendingValues.isEmpty()) {
			info.append("*** Kopiere keine Veranstaltungstypen.\n");
		} else {
			info.append("*** Kopiere folgende Veranstaltungstypen:\n");
			for (int i=0; i < importStep.pendingValues.size(); i++) {
				EvalType et = (EvalType) importStep.pendingValues.elementAt(i);
				info.append(et.toString()); info.append("\n");
			}
		}
		info.append("\n");
		if (importStep.pendingRows.isEmpty()) {
			info.append("*** Kopiere keine Veranstaltungskategorien.\n");
		} else {
			info.append("*** Kopiere folgende Veranstaltungskategorien:\n");
			for (int i=0; i < importStep.pendingRows.size(); i++) {
				Category cat = (Category) importStep.pendingRows.elementAt(i);
				info.append(cat.toString()); info.append("\n");
			}
		}
		info.append("\n");
		// The catalogue section appears when either pendingList or history is non-empty. Its
		// layout depends on importStep.valid.
		if (importStep.pendingList.isEmpty() && importStep.history.isEmpty()) {
			info.append("*** Importiere keine Fragenkataloge.\n");
		} else appendQuestionnaires(info);

		info.append("\n");
		if (importStep.lookup.isEmpty()) {
			info.append("*** Kopiere keine Texte auf den PDF-Fragebögen oder -Tokencoupons.\n");
		} else {
			info.append("*** Kopiere Texte für die PDF-Fragebögen und -Tokencoupons:\n");
			// Prints each lookup entry as key, colon, then value.
			Iterator iter = importStep.lookup.keySet().iterator();
			String key;
			while (iter.hasNext()) {
				key = (String) iter.next();
				info.append(key);
				info.append(": ");
				info.append((String) importStep.lookup.get(key));
				info.append("\n");
			}
		}

		info.append("\n");
		if (importStep.sectionsA.isEmpty()) {
			info.append("*** Kopiere keine Auswertungseinstellungen.\n");
		} else {
			info.append("*** Kopiere folgende Auswertungseinstellungen:\n");
			// sectionsA and sectionsC are read by the same index, so sectionsC needs at least as
			// many entries as sectionsA, or get(i) throws.
			for (int i=0; i < importStep.sectionsA.size(); i++) {
				String val = (String) importStep.sectionsA.elementAt(i);
				info.append(((EvaluationType) importStep.sectionsC.get(i)).getLabel());
				info.append(" - ");
				info.append(MessageBundle.getDefaultValue(val));
				info.append(": ");
				// Newlines become spaces, so each setting stays on one line, and the text is
				// shortened to 120 characters.
				info.append(Stuff.abbreviate(
						ResultParam.of(val, importStep.source, (EvaluationType) importStep.sectionsC.get(i)).getValue().replaceAll("\n", " "), 120));
				info.append("\n");
			}
		}
		info.append("\n");
		if (importStep.sectionsB.isEmpty()) {
			info.append("*** Kopiere keine Portalinfoboxen.\n");
		} else {
			info.append("*** Kopiere folgende Portalinfoboxen:\n");
			WebBox box;
			for (int i=0; i < importStep.sectionsB.size(); i++) {
				box = (WebBox) importStep.sectionsB.elementAt(i);
				// A box with an empty title or empty content is left out of the list.
				if (box.getTitle().length() > 0 && box.getContent().length() > 0) {
					info.append(box.getTitle()); info.append(": "); info.append(box.getContent());
					info.append("\n");
				}
			}
		}
		info.append("\n");
		previewArea.setText(info.toString());
	}

	/**
	 * When valid, pendingList is printed twice: first under the publish-and-withdraw heading (only
	 * if non-empty), then under the link heading, which is printed even if pendingList is empty.
	 * When not valid, pendingList is listed as copies. History entries follow under the link
	 * heading, which is printed again only in the not-valid case.
	 */
	private void appendQuestionnaires(StringBuffer info) {
		if (importStep.valid) {
			if (!importStep.pendingList.isEmpty()) {
				info.append("*** Publiziere folgende Fragenkataloge, und ziehe sie zurück:\n");
				Iterator<QuestionCatalog> iter = importStep.pendingList.iterator();
				QuestionCatalog qc;
				while (iter.hasNext()) {
					qc = iter.next();
					info.append(qc.toString());
					info.append("\n");
				}
				info.append("\n");
			}
			info.append("*** Verknüpfe folgende Fragenkataloge:\n");
			Iterator<QuestionCatalog> iter2 = importStep.pendingList.iterator();
			QuestionCatalog qc;
			while (iter2.hasNext()) {
				qc = iter2.next();
				info.append(qc.toString());
				info.append("\n");
			}
		} else {
			info.append("*** Kopiere folgende Fragenkataloge in diese Evaluation:\n");
			Iterator<QuestionCatalog> iter2 = importStep.pendingList.iterator();
			QuestionCatalog qc;
			while (iter2.hasNext()) {
				qc = iter2.next();
				info.append(qc.toString());
				info.append("\n");
			}
			info.append("\n");
		}
		if (!importStep.history.isEmpty()) {
			if (!importStep.valid) {
				info.append("*** Verknüpfe folgende Fragenkataloge:\n");
			}
			Iterator<QuestionCatalog> iter3 = importStep.history.iterator();
			QuestionCatalog linked;
			while (iter3.hasNext()) {
				linked = iter3.next();
				info.append(linked.toString());
				info.append("\n");
			}
		}
	}

	@Override
	public final void select(int signal) {
		// Any other signal does nothing.
		if (signal == 1) {
			ActionRunner.submit(new ImportFromPreviousTask(importStep));
		}
	}

	@Override
	public final boolean isValid() { return false; }

}
