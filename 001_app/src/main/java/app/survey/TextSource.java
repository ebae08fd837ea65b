/*
 * Supplies title, subtitle and description texts, plus labels formatted per answer sheet type.
 */
package app.survey;

public interface TextSource {

	String getTitle();

	String getSubtitle();

	String getDescription();

	String formatLabel( AnswerSheetType type, String title );
}
