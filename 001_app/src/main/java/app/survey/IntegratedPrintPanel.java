/*
 * Configures and starts the printing of exam questionnaires with participant sheets built into
 * them. The constructor picks a layout object by questionnaire mode and wraps it in one
 * PermutedExamPrinter. createContent builds the print options and arranges them in a two-column
 * grid. createExport copies the option values onto that layout object, sets the output mode and
 * returns the same printer on every call. buildEntries turns the evaluations into sort keys and
 * deals out exam permutations in turn. sheetChoice exists only when the sheet header is shown, and
 * the mode lookups fall back to one merged file when it is absent.
 */
package app.survey;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.KlausMain;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

/**
 * panel allowing users to print exam participant sheets integrated in the questionnaires
 */
public final class IntegratedPrintPanel extends AbstractItemPanel {

	/**
	 * It holds a SampleSolutionExport in sample-solution mode, so that type is a
	 * BesideColumnLayout too.
	 */
	private BesideColumnLayout printOptions;

	private PermutedExamPrinter printJob;

	private PrintOption dividerPosition;

	private PrintOption scoreOptions;

	private PrintOption evaluationOptions;

	private PrintOption sheetOptions;

	private PrintOption participantOptions;

	private FilePatternPanel sheetChoice;

	/**
	 * Holds every option object in a fixed order, including ones that are not laid out; it is null
	 * until createContent has run.
	 */
	private List items;

	private boolean showSheetHeader;

	private QuestionnaireMode printMode;

	protected IntegratedPrintPanel(boolean showSheetHeader, Checkable panel, Checkable exportList,
			QuestionnaireMode doubleSided) {
		super(panel, exportList);

		this.showSheetHeader = showSheetHeader;
		this.printMode = doubleSided;

		// construction printer
		if (doubleSided == QuestionnaireMode.REGULAR) {
			this.printOptions = new BesideColumnLayout();
		} else if (doubleSided == QuestionnaireMode.SAMPLE_SOLUTION) {
			this.printOptions = new SampleSolutionExport();
		} else {
			// Only REGULAR and SAMPLE_SOLUTION are supported; any other mode stops construction
			// here.
			throw new IllegalArgumentException();
		}

		// The printer keeps the same layout object that createExport later sets up, so the option
		// values reach the print job through printOptions.
		this.printJob = new PermutedExamPrinter(this.printOptions);

		init();
	}

	@Override
	final List getItems() {
		return items;
	}

	@Override
	protected final String getTitle() {
		return null;
	}

	@Override
	protected final JComponent createContent() {

		this.scoreOptions = PrintOption.createHeadingOption();
		this.evaluationOptions = PrintOption.createNumberOption();
		this.sheetOptions = PrintOption.createPageNumberOption();
		this.dividerPosition = PrintOption.createDividerOption();
		this.participantOptions = PrintOption.createCheckOption("exam.participant.data", "exam.sheet.topright.anon",
				"exam.sheet.topright.generic", true);

		// footer text
		PrintOption footerText = PrintOption.createFooterOption();

		// handwriting instructions
		PrintOption writingInstruction = PrintOption.createTextBoxOption("fillout.instruction");
		// The file pattern option exists only with the sheet header; every later use of
		// sheetChoice depends on this flag.
		if (showSheetHeader) {
			this.sheetChoice = PrintOption.createTextOption();
		}

		items = new ArrayList();
		items.add(this.scoreOptions);
		items.add(this.evaluationOptions);
		items.add(this.sheetOptions);
		items.add(this.dividerPosition);
		items.add(this.participantOptions);
		items.add(footerText);
		items.add(writingInstruction);
		if (showSheetHeader) {
			items.add(this.sheetChoice);
		}

		// columns size
		MigLayout layout = new MigLayout("wrap 2", "[:200:300][:400:750]");
		JPanel colors = new JPanel(layout);
		colors.setBackground(MainFrame.getWindowConfig().getBackground());

		JLabel sg1 = UiFactory.createLabel(Messages.getMessage("printexamintegrated.ti.first.page.head"),
				GuiConstants.headingFont);
		colors.add(sg1, new CC().spanX());

		footerText.addTo(colors);
		writingInstruction.addTo(colors);

		// general information
		JLabel genTitle = UiFactory.createLabel(Messages.getMessage("printexamintegrated.ti.on.every.page"),
				GuiConstants.headingFont);
		colors.add(genTitle, new CC().spanX().gapY("10", "0"));

		this.sheetOptions.addTo(colors);
		// An empty label takes one cell of the two-column grid before the participant option.
		colors.add(new JLabel());
		// The participant option is shown only in regular mode but stays in items and is still
		// read by createExport.
		if (this.printMode == QuestionnaireMode.REGULAR) {
			this.participantOptions.addTo(colors);
		}

		// information bezogen frage
		JLabel frageTitle = UiFactory.createLabel(
				Messages.getMessage("printexamintegrated.ti.information.per.question"), GuiConstants.headingFont);
		colors.add(frageTitle, new CC().spanX().gapY("10", "0"));

		this.scoreOptions.addTo(colors);
		this.evaluationOptions.addTo(colors);

		if (this.showSheetHeader) {
			colors.add(PrintOption.createInfoLabel(), new CC().spanX().gapY("10", "0"));
			this.sheetChoice.addTo(colors);
		}

		// The divider option is shown only with a light licence, yet createExport reads its value
		// in every case.
		if (KlausMain.isLightLicence()) {
			JLabel dividerTitle = UiFactory.createLabel(
					Messages.getMessage("printexamintegrated.ti.divider.position"), GuiConstants.headingFont);
			colors.add(dividerTitle, new CC().spanX().gapY("10", "0"));

			this.dividerPosition.addTo(colors);
		}

		// finally return a scroll pane containing the Jpanel
		JScrollPane scrollPane = UiFactory.createScrollPane(colors, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// The large preferred size asks the surrounding layout for all the room it will give; the
		// vertical scroll bar handles any overflow.
		scrollPane.setPreferredSize(new Dimension(10000, 10000));

		return scrollPane;
	}

	@Override
	public final String getViewName() {
		return AnswerSheetType.INTEGRATED.toString();
	}

	@Override
	public final String getHelpText() {
		return "verwalten";
	}

	@Override
	public final String getSubtitle() {
		return null;
	}

	@Override
	public final List filterItems(final List val) {
		return IntegratedPrintPanel.buildEntries(this.sheetChoice.getFilePattern(), val);
	}

	/**
	 * Makes one sort key per evaluation, in input order. For example, with 3 permutations and five
	 * evaluations without a preset, they get 0, 1, 2, 0, 1. Preset entries do not advance the
	 * counter, and with 0 permutations nothing is assigned, so the modulo never divides by zero.
	 */
	public static List buildEntries(final String pattern, final List course) {
		List result = new ArrayList();
		PermutationSortOrder order = new PermutationSortOrder(pattern);

		int countPermutations = KlausApplication.getExam().countPermutations();

		int nextNumber = 0;
		Iterator it = course.iterator();
		while (it.hasNext()) {
			Evaluation eval = (Evaluation) it.next();
			String predPermutation = eval.getProperty(EventAttribute.KLAUS_PERMUTATION_NUM);

			// entries without a preset permutation get the permutations in turn
			if (countPermutations > 0 && (predPermutation == null || predPermutation.trim().length() == 0)) {
				order.permutation = Integer.valueOf(nextNumber);
				nextNumber = (nextNumber + 1) % countPermutations;
			}

			result.add(order.getSortKey(eval, eval.getLecturer()));
		}

		return result;
	}

	@Override
	public final ProgressTask createExport(final boolean duplex, final String title, final Task itemList,
			final StringConsumer onError, final List items) {
		CompositionMode mode;

		// Without the file pattern option the output is one merged file, matching getRepository.
		if (this.sheetChoice != null) {
			mode = this.sheetChoice.getValue();
		} else {
			mode = CompositionMode.ONE_MERGED;
		}

		// PDFs stay editable only when the unlocked-PDFs feature is on; otherwise editing is
		// restricted.
		PdfProtection prot = new PdfProtection(Initializer.isFeatureEnabled(FeatureFlag.KLAUS_UNLOCKED_PDFS)
				? PdfRestriction.NONE
				: PdfRestriction.NO_EDITING);

		// Merged output uses title as the document name; separate output uses title as the target
		// directory and the pattern for the file names.
		if (mode == CompositionMode.ONE_MERGED) {
			this.printJob.setMergedOutput(title, prot);
		} else {
			this.printJob.setSeparateOutput(this.sheetChoice.getFilePattern(), prot);
			this.printJob.setOutputDir(title);
		}
		this.printJob.setQuestionnaires(items);

		BesideColumnLayout questions = this.printOptions;
		// The casts rely on the option kinds made in createContent; for example, the divider
		// option must yield an Integer, so createContent has to run before this method.
		questions.setPointsEnabled((Boolean) this.scoreOptions.getValue());
		questions.setPageNumbered((Boolean) this.sheetOptions.getValue());
		questions.setLabelsEnabled((Boolean) this.evaluationOptions.getValue());
		// a preview, or the sample sessions of the sample solution (deleted after printing): no
		// sheet is stored for them, and the pages carry the preview mark
		questions.setSuppressed(duplex);

		// the participant line heads every page, its placeholders filled for each participant
		questions.setNoteText((String) this.participantOptions.getValue());

		// sets the Divider:
		questions.setRatio((Integer) this.dividerPosition.getValue());

		// The notifier gets the mode, title and task list so it can act once the questionnaires
		// are printed.
		this.printJob.setCancelHandler(new QuestionnairesPrintedNotifier(this, mode, title, itemList));
		this.printJob.errorHandler = onError;

		return this.printJob;
	}

	@Override
	public final AnswerSheetType getState() {
		return AnswerSheetType.INTEGRATED;
	}

	@Override
	public final String getLabel() {
		return null;
	}

	@Override
	public final CompositionMode getRepository() {
		if (this.sheetChoice == null) {
			return CompositionMode.ONE_MERGED;
		}
		return this.sheetChoice.getValue();
	}
}
