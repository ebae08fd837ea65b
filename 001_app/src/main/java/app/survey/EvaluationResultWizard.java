/*
 * Builds the cross-evaluation result reports as a wizard whose pages all read and write one shared
 * EvalResultSettings, held in config. createNextPage chooses the next page from the current page
 * and the settings chosen so far. Every path starts on startStep, goes through rankingStep (with
 * detailStep before it for full detail reports), optionally goes through the group selection page,
 * then reaches detailPrintStep (via qmStep for QM and norm results), and ends on finalStep.
 * getAction then turns the settings into a list of report objects and hands them to one reused
 * ResultsPdfGenerator.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.LinkedList;
import java.util.List;

/**
 * Einstellungswizard zur Erstellung pro Veranstaltungsgruppe einer
 * evaluationübergreifenden Auswertung.
 * 
 */
public final class EvaluationResultWizard extends AbstractWizard {

	public EvaluationResultWizard() {
		super("Evaluationsweites Ergebnis erzeugen");
		// Field initializers such as startStep run after the superclass constructor returns and
		// before this line, so the pages exist when buildDialog runs.
		buildDialog();
	}

	/**
	 * first page: choice of the result type
	 */
	private EvalResultChoice startStep = new EvalResultChoice();

	/**
	 * Dialog to edit the group selection
	 */
	private CourseSelectionPanel groupSelectStep;

	/**
	 * step shown before the grouping step for detail reports
	 */
	private CatalogSelectionPage detailStep;

	/**
	 * settings step shown before the last step
	 */
	private EvalSettingsPanel detailPrintStep = new EvalSettingsPanel(this);

	/**
	 * step to choose the grouping
	 */
	private CourseGroupingStep rankingStep = new CourseGroupingStep();

	/**
	 * last step of the wizard
	 */
	private RankingDirPanel finalStep = new RankingDirPanel();

	/**
	 * step shown for QM and norm results
	 */
	private IndicatorSelectionPanel qmStep = new IndicatorSelectionPanel();

	/**
	 * the {@link ProgressTask} to create the evaluation overall results
	 */
	private ResultsPdfGenerator resultPage;

	@Override
	protected final TabPanel createNextPage() {
		// Only full detail reports get the catalog page before the grouping page; every other
		// result type goes straight to the grouping choice.
		if (currentPage == startStep) {
			if (((EvalResultSettings) config).resultType.equals(EvalResultType.EVALRESULT_DETAIL_ALL)) {
				return getDetailStep();
			} else {
				return rankingStep;
			}
		}
		if (currentPage == rankingStep) {
			switch (((EvalResultSettings) config).grouping) {
			// Only an explicit group choice needs the group selection page; each fixed grouping
			// goes straight to the type-dependent page.
			case GROUP_CHOOSE_SPECIFIC:
				return getGroupSelectStep();
			case GROUP_COMPLETE_EVAL:
			case GROUP_BY_CATEGORY:
			case GROUP_BY_TYPE:
			case GROUP_BY_FREE1:
			case GROUP_BY_FREE2:
			case GROUP_BY_FREE3:
			case GROUP_BY_CUSTOM1:
			case GROUP_BY_CUSTOM2:
			case GROUP_BY_CUSTOM3:
				return refreshPage();
			default:
				throw new IllegalStateException("unknown grouping " + ((EvalResultSettings) config).grouping);
			}
		}
		// detailStep is only reached for EVALRESULT_DETAIL_ALL, so it always continues to the
		// grouping choice.
		if (currentPage == detailStep) {
			return rankingStep;
		}
		if (currentPage == groupSelectStep) {
			return refreshPage();
		}
		// The indicator page for QM and norm results still leads to the general print settings.
		if (currentPage == qmStep) {
			return detailPrintStep;
		}
		if (currentPage == detailPrintStep) {
			return finalStep;
		}

		// finalStep has no successor; isNextEnabled returns false on it.
		throw new IllegalStateException("unknown step");
	}

	/**
	 * Picks the page after grouping. For example, QM with GROUP_BY_TYPE runs start, rankingStep,
	 * qmStep, detailPrintStep, finalStep, and a ranking runs start, rankingStep, detailPrintStep,
	 * finalStep.
	 */
	private TabPanel refreshPage() {
		switch (((EvalResultSettings) config).resultType) {
		case EVALRESULT_QM:
		case EVALRESULT_ALEXANDER:
			return qmStep;
		case EVALRESULT_DETAIL_ALL:
		case EVALRESULT_RANKING:
			return detailPrintStep;
		default:
			throw new IllegalStateException("unknown resultType " + ((EvalResultSettings) config).resultType);
		}
	}

	/**
	 * method to return the group selection step, created on first use
	 * 
	 * @return a new {@link CourseSelectionPanel} or the existing {@link CourseSelectionPanel}
	 */
	@SuppressWarnings("synthetic-access")
	private CourseSelectionPanel getGroupSelectStep() {
		// The page is built on first use and then reused, so its selections survive going back and
		// forth in the wizard.
		if (this.groupSelectStep == null) {
			this.groupSelectStep = new CourseSelectionPanel();
		}
		return this.groupSelectStep;
	}

	/**
	 * method to return the detail step, created on first use
	 * 
	 * @return a new {@link CatalogSelectionPage} or the existing {@link CatalogSelectionPage}
	 */
	@SuppressWarnings("synthetic-access")
	private CatalogSelectionPage getDetailStep() {
		if (this.detailStep == null) {
			this.detailStep = new CatalogSelectionPage();
		}

		return this.detailStep;
	}

	@Override
	protected final TabPanel createFirstPage() {
		return startStep;
	}

	@Override
	protected final boolean isNextEnabled() {
		return currentPage != finalStep;
	}

	@Override
	protected final boolean isFinishEnabled() {
		return currentPage == finalStep;
	}

	@Override
	public final String getName() {
		return "Gesamtauswertung erzeugen";
	}

	@Override
	public final ProgressTask getAction() {
		// The generator and its auto-open listener are created once, so repeated calls add no
		// second listener; each call only reconfigures the same generator.
		if (this.resultPage == null) {
			resultPage = new ResultsPdfGenerator();

			addTaskListener(new AutoOpenPdfsAction(resultPage));
		}

		Evaluation2 course = MainFrame.requireOpenEvaluation();
		List result;

		switch (((EvalResultSettings) config).resultType) {
		case EVALRESULT_ALEXANDER: {
			AlexanderNormen data = AlexanderNormen.getInstance();

			// An explicit choice passes selectedGroups; otherwise the fixed grouping is turned
			// into a ComparisonScope by toCourseGroup.
			if (((EvalResultSettings) config).grouping.equals(GroupingType.GROUP_CHOOSE_SPECIFIC)) {
				result = data.createSelfChosenReports(course, ((EvalResultSettings) config).indicators,
						((EvalResultSettings) config).selectedGroups);
			} else {
				result = data.collectIndicators(course, ((EvalResultSettings) config).indicators,
						toCourseGroup(((EvalResultSettings) config).grouping));
			}
			break;
		}

		case EVALRESULT_RANKING: {
			RankingSettings data = RankingSettings.getInstance();

			if (((EvalResultSettings) config).grouping.equals(GroupingType.GROUP_CHOOSE_SPECIFIC)) {
				// The ranking for chosen groups needs only the groups, not the open evaluation.
				result = data.buildRankingList(((EvalResultSettings) config).selectedGroups, false);
			} else {
				result = data.buildRankings(course, toCourseGroup(((EvalResultSettings) config).grouping), false);
			}
			break;
		}

		case EVALRESULT_QM: {
			DeanReport data = DeanReport.getInstance();

			if (((EvalResultSettings) config).grouping == GroupingType.GROUP_CHOOSE_SPECIFIC) {
				result = data.buildSelectionReport(course, ((EvalResultSettings) config).indicators,
						((EvalResultSettings) config).selectedGroups);
			} else {
				result = data.buildReports(course, ((EvalResultSettings) config).indicators,
						toCourseGroup(((EvalResultSettings) config).grouping));
			}
			break;
		}

		// Builds one DetailsPdfRenderer per scope entry. toCourseGroup is called without a check
		// for GROUP_CHOOSE_SPECIFIC, so this branch relies on config.grouping being one of the
		// fixed groupings.
		case EVALRESULT_DETAIL_ALL: {
			EvalWideDetailsSettings data = EvalWideDetailsSettings.getInstance();

			List reports = new LinkedList();

			List<ScopeEntry> entries = ScopeEntry.forScope(course,
					toCourseGroup(((EvalResultSettings) config).grouping));

			// create one detail report per group
			for (ScopeEntry selected : entries) {
				Evaluation2 evaluation = selected.item.getEvaluation();

				SupplementalTextElement anschreiben = new SupplementalTextElement();
				ResultDataSource chart = new ResultDataSource();
				CommentPageReport txtQuestions = new CommentPageReport();
				List questionItems = selected.listItems();

				// Each entry reads its settings from its own item's evaluation, so entries from
				// different evaluations can render differently.
				String rendering = data.getText("ewrRend", evaluation);
				ProfileSettings settings = new ProfileSettings();
				settings.setBoolean(ReportSetting.DRAW_PRIMARY_FORK, true);
				settings.setBoolean(ReportSetting.DRAW_SECONDARY_FORK, false);
				settings.setBoolean(ReportSetting.HISTO_PRINT_Y_AXIS_CENTER, true);
				settings.setValue(ReportSetting.PRIMARY_FORK_COLOR, data.getColor("ewrPrimCol", evaluation));
				settings.setValue(ReportSetting.DETAIL_FILL_COLOR, data.getColor("ewrFillCol", evaluation));
				settings.setBoolean(ReportSetting.HISTO_PRINT_N, data.isYes("ewrShowN", evaluation));

				settings.setBoolean(ReportSetting.HISTO_PRINT_NZ, data.isYes("ewrShowNz", evaluation));

				// AUTOSCALE is only set when enabled; otherwise it keeps whatever ProfileSettings
				// starts with.
				if (GeneralEvalSettings.isAutoscale(evaluation)) {
					settings.setBoolean(ReportSetting.AUTOSCALE, true);
				}

				chart.setChartType(rendering, settings);
				chart.setTexts("", "");
				chart.setFlags(false, true);
				chart.setShowFirst(data.isYes("ewrDetCtHd", evaluation));
				chart.setShowTitle(data.isYes("ewrExpl", evaluation));
				chart.setShowNumbers(data.isYes("ewrImg", evaluation));
				chart.filter2 = null;
				chart.selection = selected;

				String erweitertesThema;
				// The explanation text follows the chosen rendering: "Kreise" gets the circle
				// explanation, and any other value gets the bar one.
				if (rendering.equals("Kreise")) {
					erweitertesThema = GeneralEvalSettings.getKreisExplanation(evaluation);
				} else {
					erweitertesThema = GeneralEvalSettings.getBalkenExplanation(evaluation);
				}
				anschreiben.setTexts(data.getText("ewrAnschr", evaluation), erweitertesThema);

				anschreiben.setPrintSupplemental(false);
				// fill in the group placeholders
				String value = data.getText("ewrResVl", evaluation);
				// Fills the placeholders "group" and "grouptype" with the entry's value and label,
				// so each report names its own group.
				value = Stuff.replaceVariable(value, "group", selected.value);
				value = Stuff.replaceVariable(value, "grouptype", selected.label);
				anschreiben.setTextContent(value);
				anschreiben.setShortText(data.isYes("ewrHdFt", evaluation), data.getText("erwHeader",
						evaluation));

				txtQuestions.setTexts(data.isYes("ewrTxtTxts", evaluation),
						GeneralEvalSettings.getFreeTextHeader(evaluation),
						GeneralEvalSettings.getPublicFreeTextNote(evaluation), "",
						data.getText("ewrEndCom", evaluation), erweitertesThema);
				// The second flag shows comments unless the private-comments setting is yes.
				txtQuestions.setCommentFlags(true, !data.isYes("ewrPrivCm", evaluation));
				txtQuestions.setFlags(false, true);
				txtQuestions.questions = questionItems;

				PdfElementRenderer[] parts;

				// Any show value other than the two named ones prints the cover letter and chart
				// only, so the closing comment moves onto the chart because txtQuestions is not
				// printed.
				String show = data.getText("ewrShow", evaluation);
				if (show.equals("Ankreuzfragen und Textkommentare")) {
					parts = new PdfElementRenderer[] { anschreiben, chart, txtQuestions };
				} else if (show.equals("Nur Kommentare")) {
					parts = new PdfElementRenderer[] { anschreiben, txtQuestions };
				} else {
					chart.setTexts(data.getText("ewrEndCom", evaluation), erweitertesThema);
					parts = new PdfElementRenderer[] { anschreiben, chart };
				}

				reports.add(new DetailsPdfRenderer(parts, ((EvalResultSettings) config).selectedCatalogs,
						selected.value, selected.label));
			}

			result = reports;
			break;
		}

		default:
			throw new IllegalStateException("unknown resultType "
					+ ((EvalResultSettings) config).resultType);
		}

		// Handing over the result list and the file name template from the settings finishes the
		// reconfiguration of the shared generator.
		this.resultPage.configure(((EvalResultSettings) config).value, result, new FileNameTemplate(
				((EvalResultSettings) config).getValue()), ((EvalResultSettings) config).enabled,
				((EvalResultSettings) config).modified);
		return resultPage;
	}

	private static ComparisonScope toCourseGroup(final GroupingType isCurrent) {
		switch (isCurrent) {
		case GROUP_COMPLETE_EVAL:
			return ComparisonScope.EVAL;
		case GROUP_BY_CATEGORY:
			return ComparisonScope.CATEGORY;
		case GROUP_BY_TYPE:
			return ComparisonScope.TYPE;
		case GROUP_BY_FREE1:
			return ComparisonScope.FREE1;
		case GROUP_BY_FREE2:
			return ComparisonScope.FREE2;
		case GROUP_BY_FREE3:
			return ComparisonScope.FREE3;

		case GROUP_BY_CUSTOM1:
			return ComparisonScope.CUSTOM1;
		case GROUP_BY_CUSTOM2:
			return ComparisonScope.CUSTOM2;
		case GROUP_BY_CUSTOM3:
			return ComparisonScope.CUSTOM3;

		default:
			throw new IllegalStateException("unknown grouping " + isCurrent);
		}
	}

	@Override
	protected final ImportModel createConfig() {
		// Every cast of config to EvalResultSettings in this class relies on this instance.
		return new EvalResultSettings();
	}
}
