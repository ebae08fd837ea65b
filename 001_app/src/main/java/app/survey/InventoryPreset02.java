/*
 * Report section preset labelled "Inventar 02". It has the course catalog and closing questions as
 * primary blocks and talk and discussion questions as secondary blocks; the name is empty, and
 * each call builds new block instances.
 */
package app.survey;

public final class InventoryPreset02 extends ReportSection {
	@Override
	final ChoiceTypeBase[] getPrimaryBlocks() {
		return new ChoiceTypeBase[] { new GeneralCourseCatalog(), new ClosingQuestions() };
	}
	@Override
	final ChoiceTypeBase[] getSecondaryBlocks() {
		return new ChoiceTypeBase[] { new TalkQuestions(), new DiscussionQuestionnaire() };
	}
	@Override
	final String getLabel() {
		return "Inventar 02";
	}
	@Override
	final String getName() {
		return "";
	}
}
