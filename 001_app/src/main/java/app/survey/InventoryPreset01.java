/*
 * Report section preset labelled "Inventar 01" with one primary block, a new CompactQuestionnaire,
 * no secondary blocks and an empty name.
 */
package app.survey;

public final class InventoryPreset01 extends ReportSection {
	@Override
	final ChoiceTypeBase[] getPrimaryBlocks() {
		return new ChoiceTypeBase[] { new CompactQuestionnaire() };
	}
	@Override
	final ChoiceTypeBase[] getSecondaryBlocks() {
		return new ChoiceTypeBase[0];
	}
	@Override
	final String getLabel() {
		return "Inventar 01";
	}
	@Override
	final String getName() {
		return "";
	}
}
