/*
 * Report section made of three primary questionnaire blocks, created anew on each call, with no
 * secondary blocks, a fixed label and an empty name.
 */
package app.survey;

public final class InventoryCategory extends ReportSection
{
	@Override
    final ChoiceTypeBase[] getPrimaryBlocks()
	{
		return new ChoiceTypeBase[]{new FevorQuestionnaire(), new SeminarQuestionnaire(), new PraktikumQuestionnaire()};
	}
	
	@Override
    final ChoiceTypeBase[] getSecondaryBlocks()
	{
		return new ChoiceTypeBase[]{};
	}
	
	@Override
    final String getLabel()
	{
		return "Inventar Prof. Mustermann";
	}

	@Override
	final String getName()
	{
		return "";
	}
}
