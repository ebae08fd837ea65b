/*
 * Report section with one primary block, a standard course evaluation form, no secondary blocks, a
 * fixed label and an empty name.
 */
package app.survey;

public final class CustomReportSection extends ReportSection {

  @Override
  final ChoiceTypeBase[] getPrimaryBlocks() {
    return new ChoiceTypeBase[] {
        new StandardCourseEvaluationForm() };
  }

  @Override
  final ChoiceTypeBase[] getSecondaryBlocks() {
    return new ChoiceTypeBase[0];
  }
  
  @Override
  final String getLabel() {
    return "Musterstadt";
  }

  @Override
  final String getName() {
    return "";
  }
}
