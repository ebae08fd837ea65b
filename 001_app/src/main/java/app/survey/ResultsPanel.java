/*
 * Results tab: a segmented button bar whose buttons open the result views. The set of views
 * depends on the licence, and every view gets the window background before it is shown. The help
 * text depends on whether a grade summary or incomplete results exist.
 */
package app.survey;

import de.talvano.zensus.gui.KlausMain;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;

public final class ResultsPanel extends SegmentedButtonBar {
	/**
	 * Every view is created up front, including the distractor panel, even when the licence leaves
	 * it out.
	 */
	private ScheinExportTab scheinExportTab = new ScheinExportTab();
	private ResultAnnouncementPanel resultAnnouncement = new ResultAnnouncementPanel();
	private BarChartPage barChart = new BarChartPage();
	private PersonalResultGroup personalResults = new PersonalResultGroup();
	private SampleSolutionPanel sampleSolution = new SampleSolutionPanel();
	private DistractorAnalysisPanel distractorAnalysis = new DistractorAnalysisPanel();
	/**
	 * Each inner array is one button's group; here each holds a single view.
	 */
	private AbstractView[][] itemGroups;

	public ResultsPanel() {
		// Under a light licence a sixth group, distractor analysis, is added after the five shared
		// ones.
		if (KlausMain.isLightLicence())
			this.itemGroups = new AbstractView[][] { { scheinExportTab },
					{ resultAnnouncement }, { barChart },
					{ personalResults }, { sampleSolution },
					{ distractorAnalysis } };
		else
			this.itemGroups = new AbstractView[][] { { scheinExportTab },
					{ resultAnnouncement }, { barChart },
					{ personalResults }, { sampleSolution } };
		AbstractView[][] groups = itemGroups;
		int groupCount = groups.length;
		// Gives every view the configured window background and makes it opaque, so that
		// background is painted.
		for (int g = 0; g < groupCount; ++g) {
			AbstractView[] itemGroup = groups[g];
			AbstractView[] items = itemGroup;
			int itemCount = itemGroup.length;
			for (int k = 0; k < itemCount; ++k) {
				AbstractView group_item = items[k];
				group_item.setBackground(MainFrame.getWindowConfig()
						.getBackground());
				group_item.setOpaque(true);
			}
		}
	}

	@Override
	protected final AbstractView[][] getItemGroups() {
		return itemGroups;
	}

	@Override
	protected final int buttonCount() {
		return itemGroups.length;
	}

	@Override
	protected final String title() {
		return "";
	}

	/**
	 * An empty label that grows across the row fills the space after the buttons.
	 */
	@Override
	protected final void addFiller(JPanel targetPanel) {
		targetPanel.add(new JLabel(), new CC().growX().spanX());
	}

	@Override
	protected final String buttonLabel(int pos) {
		// Positions 0 to 4 follow the group order; position 5 or any higher one gets the
		// distractor label.
		String buttonText;
		if (pos == 0)
			buttonText = "but_internal_overview";
		else if (pos == 1)
			buttonText = "but_result_announcement";
		else if (pos == 2)
			buttonText = "but_histogram";
		else if (pos == 3)
			buttonText = "but_personal_results";
		else if (pos == 4)
			buttonText = "but_sample_solution";
		else
			buttonText = "but_distractors";
		return buttonText;
	}

	@Override
	public final ImageButtonIcons getDefinition() {
		return ImageButtonIcons
				.load("klaus_2-icon-auswertung-klein.png");
	}

	@Override
	public final String getLabel() {
		return getTooltip();
	}

	@Override
	public final String getDescription() {
		return Messages.getMessage("klausresult.ti.text");
	}

	@Override
	public final String getTooltip() {
		return Messages.getMessage("klausresult.ti.text");
	}

	@Override
	public final void onReset() {
		super.onReset();
		// Reset also clears the score caches.
		ScoreCalculator.clearCaches();

	}

	@Override
	public final String getHelpText() {
		// A grade summary takes priority; without one, a message is shown only when there are no
		// incomplete results, otherwise no help text at all.
		String summary = KlausApplication.getGradeSummary();
		if (summary != null)
			return summary;
		if (!KlausApplication.hasIncompleteResults())
			return Messages.getMessage("klausreport.er.noactivationnoresults");
		else
			return null;
	}

	@Override
	public final String getTitle() {
		String title = Messages.getMessage("klausresult.he.text");
		return "<html>" + title + "</html>";
	}
}
