/*
 * Base type for the name patterns of result documents: subclasses supply the pattern text, a
 * description, the instructor type and the PDF renderers for an evaluation. The nested
 * PersonSections turns one person's settings, read through isYes and getText with a key prefix,
 * into a configured list of section renderers. The flags on chart, comment and colour sections
 * come from getInstructorType, which decides between the tutor and lecturer questions.
 */
package app.survey;

import de.talvano.common.Stuff;

public abstract class NamePattern extends MessageBundle {

    public abstract PdfElementRenderer[] getRenderers(final Evaluation2 evaluation);

    protected abstract InstructorType getInstructorType();

    /**
     * Available by default; subclasses may override this.
     */
    protected boolean isAvailable() {
        return true;
    }

    public abstract String getPattern();

    public abstract String getDescription();

    public abstract void setPattern(final String pattern);

    /**
     * The text, chart, other-answers and comment sections of a result document for one person
     * (lecturer or tutor). Their settings share one key scheme: a prefix, then the same names.
     */
    static final class PersonSections {
        private final TextBlockFormatter textSection = new TextBlockFormatter();
        private final PdfReportWriter chartSection = new PdfReportWriter();
        private final CommentPageReport colorSection = new CommentPageReport();
        private final ScaleBoundsSettings commentSection = new ScaleBoundsSettings();

        /**
         * The sections are shared and mutable. Each configure call reconfigures these same objects,
         * and the order here is the output order.
         */
        private final PdfElementRenderer[] allSections = {textSection, chartSection, commentSection, colorSection};
        private final PdfElementRenderer[] basicSections = {textSection, chartSection};

        /**
         * Configures the sections from the settings keys starting with p and returns those to print.
         */
        PdfElementRenderer[] configure(NamePattern s, String p, Evaluation2 current, boolean inclFreeText) {
            ProfileSettings sett = new ProfileSettings();

            // Primary and secondary forks and the centred y axis are always on; autoscale is set
            // only when enabled, otherwise ProfileSettings keeps its own default.
            sett.setBoolean(ReportSetting.DRAW_PRIMARY_FORK, true);
            sett.setBoolean(ReportSetting.DRAW_SECONDARY_FORK, true);
            sett.setBoolean(ReportSetting.HISTO_PRINT_Y_AXIS_CENTER, true);

            if (GeneralEvalSettings.isAutoscale(current)) {
                sett.setBoolean(ReportSetting.AUTOSCALE, true);
            }

            // Every key is the prefix plus a fixed name: with p "X", this reads "XStdDev", and the
            // colours below read "XPrimCol", "XSecCol" and "XFillCol".
            sett.setBoolean(ReportSetting.DRAW_FORK_STDDEV, s.isYes(p + "StdDev", current));

            sett.setValue(ReportSetting.PRIMARY_FORK_COLOR, Stuff.parseColor(s.getText(p + "PrimCol", current)));
            sett.setValue(ReportSetting.SECONDARY_FORK_COLOR, Stuff.parseColor(s.getText(p + "SecCol", current)));
            sett.setValue(ReportSetting.DETAIL_FILL_COLOR, Stuff.parseColor(s.getText(p + "FillCol", current)));

            ComparisonScope scope = GeneralEvalSettings.getCompScope(current);
            String expl2 = "";
            // Only "Balken" and "Kreise" pick an explanation text; any other render type leaves
            // expl2 empty.
            String type = s.getText(p + "_rend", current);
            if (type.equals("Balken")) {
                expl2 = GeneralEvalSettings.getBalkenExplanation(current);
            } else if (type.equals("Kreise")) {
                expl2 = GeneralEvalSettings.getKreisExplanation(current);
            }
            textSection.setTexts(s.getText(p + "_anschr", current), expl2);
            textSection.text = s.getText(p + "Head", current);
            textSection.showPhrase = s.isYes(p + "UseHead", current);
            textSection.phraseText = s.getText(p + "Header", current);

            chartSection.setChartType(type, sett);
            // A tutor's document shows the tutor questions, a lecturer's the others.
            boolean tutor = s.getInstructorType() == InstructorType.TUTOR;
            // Exactly one of the two flags is true, so each document takes either the tutor or the
            // lecturer questions.
            chartSection.setFlags(tutor, !tutor);
            chartSection.setFilter(scope);
            chartSection.setShowTitle(s.isYes(p + "Expl", current));
            chartSection.setShowNumbers(s.isYes(p + "Img", current));

            boolean showComments = false;
            String endCom = s.getText(p + "EndCom", current);
            boolean inclComments = s.isYes(p + "Comm", current);
            // When comments are included, the chart's end texts are emptied and endCom and expl2
            // go to colorSection; otherwise the chart carries them and both are blanked so
            // colorSection gets empty strings.
            if (inclComments) {
                // Schlusstext und Erläuterung folgen dann erst nach den Kommentaren
                showComments = true;
                chartSection.setTexts("", "");
            } else {
                chartSection.setTexts(endCom, expl2);
                endCom = "";
                expl2 = "";
            }

            boolean inclHeaders = s.isYes(p + "TxtTxts", current);
            colorSection.setTexts(
                    inclHeaders,
                    GeneralEvalSettings.getFreeTextHeader(current),
                    GeneralEvalSettings.getPublicFreeTextNote(current),
                    "",
                    endCom,
                    expl2);

            // Free-text comments follow the inclFreeText argument; the second flag is always false
            // here.
            colorSection.setCommentFlags(inclFreeText, false);
            colorSection.setFlags(tutor, !tutor);
            // The other-answers section is switched on or off per call by the "OthAns" setting.
            commentSection.enabled = s.isYes(p + "OthAns", current);
            commentSection.setTexts(inclHeaders, GeneralEvalSettings.getOtherAnswersHeader(current), "", "", "", "");
            commentSection.setFlags(tutor, !tutor);

            // Both extra sections are configured in every case, but only included when comments
            // are on.
            if (showComments) {
                return allSections;
            }

            return basicSections;
        }
    }
}
