/*
 * Base for the exam printing tab, a segmented button bar with one button per layout panel.
 * Subclasses must call setPanels before the bar asks for counts or groups. The initial panel
 * follows the stored look setting, and a static check reports multiple-choice answers too long for
 * the answer sheet.
 */
package app.survey;

import de.talvano.zensus.gui.KlausMain;

import java.util.Iterator;
import java.util.List;

public abstract class PrintExamTab extends SegmentedButtonBar {

	/**
	 * Holds AbstractItemPanel instances, also cast to AbstractView; buttonCount and getItemGroups
	 * read it without a null check.
	 */
	protected List panels;

	protected final void setPanels(List panels) {
		this.panels = panels;
	}

	/**
	 * Scans multiple-choice questions in order and returns a message for the first answer longer
	 * than the default code length, with prefix appended at the end. Returns null when none is too
	 * long.
	 */
	static String findLongAnswerError(String prefix) {
		QuestionCatalog catalog = KlausApplication.getExam();
		for (int i = 0; i < catalog.countElements(); ++i) {
			Question question = catalog.getElement(i);
			if (!question.isMChoice())
				continue;
			@SuppressWarnings("unchecked")
			List<String> answerList = question.getAnswers();
			Iterator<String> j = answerList.iterator();
			while (j.hasNext()) {
				String answer = j.next();
				if (answer.length() > AnswerSheetType.defaultCode) {
					return Messages.getMessage(
							"klausurview.er.exam.contains.too.long.answer",
							answer, AnswerSheetType.defaultCode)
							+ prefix;
				}
			}
		}
		return null;
	}

	@Override
	protected final int buttonCount() {
		return panels.size();
	}

	@Override
	protected final String title() {
		return Messages.getMessage("printexam.co.questionnaires.style");
	}

	/**
	 * Positions 0 to 3 map to the four layout buttons; any other position gets no label.
	 */
	@Override
	protected final String buttonLabel(int pos) {
		if (pos == 0)
			return "but_look_integrated";
		if (pos == 1)
			return "but_look_split";
		if (pos == 2)
			return "but_look_table";
		if (pos == 3)
			return "but_look_fixed";
		return null;
	}

	/**
	 * Wraps each panel in its own one-element group, so each button shows exactly one panel.
	 */
	@Override
	protected final AbstractView[][] getItemGroups() {
		AbstractView[][] result = new AbstractView[panels.size()][];
		for (int i = 0; i < panels.size(); ++i)
			result[i] = new AbstractView[] { (AbstractView) panels
					.get(i) };
		return result;
	}

	@Override
	public final String getLabel() {
		return Messages.getMessage("printexam.ti.short");
	}

	@Override
	public final String getDescription() {
		return null;
	}

	@Override
	public final String getTooltip() {
		return getLabel();
	}

	@Override
	public final ImageButtonIcons getDefinition() {
		return ImageButtonIcons.load("klaus_2-icon-ausdruck-klein.png");
	}

	@Override
	public final void onRefresh() {
		super.onRefresh();
		getInitialItem().onRefresh();
		MainFrame.refreshPerspectivesStatic();
	}

	/**
	 * Picks the panel whose state equals the current look setting, falling back to the empty item.
	 */
	@Override
	protected final AbstractView getInitialItem() {
		AnswerSheetType lookSetting = KlausApplication.getLookSetting();
		Iterator iter = panels.iterator();
		while (iter.hasNext()) {
			AbstractItemPanel p = (AbstractItemPanel) iter.next();
			if (p.getState().equals(lookSetting))
				return p;
		}
		return getEmptyItem();
	}

	@Override
	public final String getTitle() {
		StringBuffer b = new StringBuffer();
		b.append("<li>").append(ExamPerspective.INTEGRATED_LABEL).append("</li>");
		b.append("<li>").append(ExamPerspective.SPLIT_LABEL).append("</li>");
		// The matrix and fixed layouts are listed only under a matrix licence.
		if (KlausMain.isMatrixLicence()) {
			b.append("<li>").append(ExamPerspective.MATRIX_LABEL).append("</li>");
			b.append("<li>").append(ExamPerspective.FIXED_LABEL).append("</li>");
		}
		return Messages.getMessage("printexam.he.instruction", b.toString());
	}
}
