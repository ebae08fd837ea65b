/*
 * Base SAX handler that dispatches questionnaire elements, by exact, case-sensitive qualified
 * name, to hook methods that do nothing by default. Subclasses override only the hooks they need,
 * and elements with unknown names are ignored. There are 17 start hooks but only 9 end hooks:
 * SCALEDQUESTION, FREEQUESTION, NUMBERQUESTION, INDICATOR, ANSWER, META, EXTERNALIDREF and
 * FILTERANSWER have no end hook. Namespace URI and local name are never consulted. The two static
 * helpers read attributes with fixed fallbacks.
 */
package app.survey;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public abstract class QuestionnaireXmlHandler extends DefaultHandler {

    /**
     * Missing and unparseable values both return 0, so a caller cannot tell them from a real "0";
     * "12" gives 12, while "abc" and " 5" give 0 because parseInt does not trim.
     */
    public static int getIntAttribute(final Attributes attrs, final String attr) {
        if (attrs.getValue(attr) != null) {
            try {
                return Integer.parseInt(attrs.getValue(attr));
            } catch (final NumberFormatException nfe) {
                // not a number: fall back to 0
                return 0;
            }
        }
        return 0;
    }

    public static Boolean getBooleanAttribute(final Attributes attrs, final String name) {
        final String value = attrs.getValue(name);
        // Boolean.valueOf is true only for "true" in any letter case; "yes", "1" or a missing
        // attribute give FALSE.
        return value != null ? Boolean.valueOf(value) : Boolean.FALSE;
    }

    /**
     * The end hooks below do nothing until overridden; endElement calls them.
     */
    protected void endQuestionnaire() {
    }

    protected void endPermutation() {
    }

    protected void endImage() {
    }

    protected void endMcQuestion() {
    }

    protected void endHeading() {
    }

    protected void endExplanation() {
    }

    protected void endImageData() {

    }

    protected void endQuestionBlock() {

    }

    protected void endFilterQuestion() {

    }

    @Override
    public void endElement(final String uri, final String name, final String qName) {

        // Only the 9 listed names reach a hook; any other closing tag does nothing.
        if (qName.equals("MCQUESTION")) {

            endMcQuestion();

        } else if (qName.equals("IMAGEDATA")) {
            endImageData();
        } else if (qName.equals("IMAGE")) {

            endImage();
        } else if (qName.equals("PERMUTATION")) {
            endPermutation();
        }


        else if (qName.equals("QUESTIONNAIRE")) {
            endQuestionnaire();
        } else if (qName.equals("QUESTIONBLOCK")) {
            endQuestionBlock();

        }


        else if (qName.equals("FILTERQUESTION")) {

            endFilterQuestion();
        }


        else if (qName.equals("EXPLANATION")) {
            endExplanation();


        } else if (qName.equals("HEADING")) {

            endHeading();
        }
    }

    /**
     * Start hooks do nothing until overridden; each receives the element's attributes.
     */
    protected void startQuestionnaire(final Attributes attrs) {
    }

    protected void startQuestionBlock(final Attributes attrs) {
    }

    protected void startHeading(final Attributes attrs) {
    }

    protected void startExplanation(final Attributes attrs) {
    }

    protected void startScaledQuestion(final Attributes attrs) {
    }

    protected void startFreeQuestion(final Attributes attrs) {
    }

    protected void startNumberQuestion(final Attributes attrs) {
    }

    protected void startMcQuestion(final Attributes attrs) {

    }

    protected void startAnswer(final Attributes attrs) {

    }

    protected void startMeta(final Attributes attrs) {

    }

    protected void startImage(final Attributes attrs) {
    }

    protected void startImageData(final Attributes attrs) {
    }

    protected void startPermutation(final Attributes attrs) {
    }

    protected void startExternalIdRef(final Attributes attrs) {
    }

    protected void startIndicator(final Attributes attrs) {
    }

    protected void startFilterQuestion(final Attributes attrs) {

    }

    protected void startFilterAnswer(final Attributes attrs) {
    }

    @Override
    public void startElement(final String uri, final String name, final String qName, final Attributes attrs) {

        // The names are distinct, so returning after the first match makes the order of checks
        // irrelevant.
        if (qName.equals("QUESTIONNAIRE")) {
            startQuestionnaire(attrs);
            return;
        }

        if (qName.equals("HEADING")) {
            startHeading(attrs);
            return;
        }

        if (qName.equals("EXPLANATION")) {
            startExplanation(attrs);
            return;
        }

        if (qName.equals("SCALEDQUESTION")) {
            startScaledQuestion(attrs);
            return;
        }

        if (qName.equals("FREEQUESTION")) {
            startFreeQuestion(attrs);
            return;
        }

        if (qName.equals("NUMBERQUESTION")) {
            startNumberQuestion(attrs);
            return;
        }

        if (qName.equals("MCQUESTION")) {
            startMcQuestion(attrs);
            return;
        }

        if (qName.equals("INDICATOR")) {
            startIndicator(attrs);
            return;
        }

        if (qName.equals("ANSWER")) {
            startAnswer(attrs);
            return;
        }

        if (qName.equals("META")) {
            startMeta(attrs);
            return;
        }

        if (qName.equals("IMAGE")) {
            startImage(attrs);
            return;
        }

        if (qName.equals("IMAGEDATA")) {
            startImageData(attrs);
            return;
        }

        if (qName.equals("PERMUTATION")) {
            startPermutation(attrs);
            return;
        }

        if (qName.equals("EXTERNALIDREF")) {
            startExternalIdRef(attrs);
            return;
        }

        if (qName.equals("QUESTIONBLOCK")) {
            startQuestionBlock(attrs);
            return;
        }

        if (qName.equals("FILTERQUESTION")) {
            startFilterQuestion(attrs);
            return;
        }

        if (qName.equals("FILTERANSWER")) {
            startFilterAnswer(attrs);
        }


    }


}
