/*
 * Configures the settings tab for cover-sheet text by fixing the base panel's switches: copy count
 * is supported, cover-sheet mode is on, the tab is not generic and has no participants. Its two
 * help buttons carry HTML text, and the instruction help lists the placeholder keys from
 * PlaceholderUtil. The text context is taken from MainFrame.requireOpenFach(). The return-note and
 * extended-option sections are left empty.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public abstract class CoverSheetTextTab extends SheetSettingsPanel {

	protected CoverSheetTextTab(JDialog dialog, ImportMode mode,
			Object value, boolean quick) {
		super(dialog, mode, value, quick);
	}

	@Override
	protected final boolean supportsCopyCount() {
		return true;
	}

	@Override
	protected final boolean isCoverSheetMode() {
		return true;
	}

	@Override
	protected final boolean isGeneric() {
		return false;
	}

	@Override
	protected final String getInstructionTitle() {
		return "Text auf dem Deckblatt";
	}

	@Override
	protected final JButton createInstructionHelpButton() {
		// The help HTML is built as a heading, a short explanation, then a list whose items come
		// from describeKeys, closed by "</ul></html>".
		StringBuilder b = new StringBuilder("<html><h2>Variablen im Deckblatttext</h2>");
		b.append("Das Programm ersetzt folgende Spezialvariablen im<br>");
		b.append("Deckblatttext durch die jeweils aktuellen Werte:<ul>");
		List keys = PlaceholderUtil.getAllPlaceholderKeys();
		// The list documents placeholder keys first and questionnaire-name keys second, which is
		// the reverse of the order getInvalidVariables uses.
		keys.addAll(PlaceholderUtil.getQuestionnaireNameKeys());
		b.append(PlaceholderUtil.describeKeys(keys));
		b.append("</ul></html>");
		return UiFactory.createButton("Hilfe zur Formatierung des Deckblatttextes", b.toString());
	}

	@Override
	protected final JButton createDocumentTypeHelpButton() {
		return UiFactory.createButton(
				"Art der Dokumente",
				"<html><h2>Voransicht</h2>"
				+ "Erzeugen Sie eine Vorschau der echten Deckblätter, um das Layout zu prüfen. "
				+ "Diese Bögen können <b>nicht</b> automatisch erfasst werden!"
				+ "<h2>Echte Bögen</h2>Diese Deckblätter können automatisch erfasst werden. "
				+ "Es kann zu jeder Veranstaltung nur einmal ein echtes Deckblatt erzeugt werden. "
				+ "Wenn Sie sich vertan haben, müssen Sie die entsprechende Veranstaltung zurücksetzen. ");
	}

	@Override
	protected final Evaluation2 getTextContext() {
		// The text context comes from whatever is currently open in the main frame, so this tab
		// depends on that state when it is called.
		return MainFrame.requireOpenFach().getUnpublication();
	}

	@Override
	protected final String getInstructionKey() {
		return "cover.sheet.text";
	}

	@Override
	protected final void addReturnNoteSection(JPanel p) {
	}

	@Override
	protected final boolean hasParticipants() {
		return false;
	}

	@Override
	protected final List getInvalidVariables() {
		// The keys that the help text lists are those the cover sheet text may use (the check
		// reports any other), questionnaire-name keys first, then placeholder keys.
		List l = new ArrayList(PlaceholderUtil.getQuestionnaireNameKeys());
		l.addAll(PlaceholderUtil.getAllPlaceholderKeys());
		return l;
	}

	@Override
	protected final void addExtendedOptions(JPanel p) {
	}
}
