/*
 * Report section with one primary block, a FilterQuestionnaireTemplate bound to this section, no
 * secondary blocks, a fixed label and an empty name.
 */
package app.survey;

public final class ShortFilterQuestionnaire extends ReportSection
{
    @Override
    final ChoiceTypeBase[] getPrimaryBlocks()
    {
        // A new array and template are built on every call, so callers never share block
        // instances.
        return new ChoiceTypeBase[] { new FilterQuestionnaireTemplate(this) };
    }


    @Override
    final ChoiceTypeBase[] getSecondaryBlocks()
    {
        return new ChoiceTypeBase[0];
    }


    @Override
    final String getLabel()
    {
        return "Kurzer Filterfragenbogen";
    }


    @Override
    final String getName()
    {
        return "";
    }
}
