/*
 * Describes one element of a printed questionnaire: a question, heading, explanation, image, page
 * break, scale heading or footer, or one of two pseudo items for choosing a tutor or lecturer.
 * itemId holds a question id as text, or "-2" or "-3" for the pseudo items; valueId optionally
 * adds a value or person id. The text, header, label and answer getters reload the question from
 * the database on every call, but SCALE_HEADING items answer from their own label, scaleValue and
 * headings. getKey and resolveKey build string keys from itemId plus valueId or a person's id.
 */
package app.survey;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class SurveyItem implements Serializable {
    public PaperElementType type;
    String   itemId;
    public String valueId;
    public String label;
    Integer  scaleValue;
    /**
     * For scale headings and pseudo items, the answer labels; the first and last entries also
     * serve as the left and right labels.
     */
    List     headings;
    
    static SurveyItem createScaleFooter() {
        final SurveyItem item = new SurveyItem();
        
        item.type = PaperElementType.SCALE_FOOTER;
        
        return item;
    }
    
    public static SurveyItem createPageBreak() {
        final SurveyItem item = new SurveyItem();
        
        item.type = PaperElementType.MANUAL_PAPER_PAGE_BREAK;
        
        return item;
    }
    
    static SurveyItem fromQuestion (final Question q, Integer valueId, final String label) {
        final SurveyItem item = new SurveyItem();
        
        // The question id is stored as text; the getters parse it back with Integer.parseInt.
        item.itemId = q.getId() + "";
        item.valueId = (valueId == null ? null : valueId.toString());
        
        switch (q.getType()) {
            case SCALED:
            case MCHOICE:
                item.type = PaperElementType.QUESTION;
                // label is still null here, so getHeaderText cannot fall back to it. The label is
                // stored only for a multiple-answer choice or a question without refuse text.
                if (item.getHeaderText() == null) {
                    item.label = label;
                }
                break;
            case NUMBER:
            case FREETEXT:
                item.type = PaperElementType.QUESTION;
                break;
            case SUB_HEADING:
                item.type = PaperElementType.SUB_HEADING;
                break;
            case EXPLANATION:
                item.type = PaperElementType.EXPLANATION;
                break;
            case IMAGE:
                item.type = PaperElementType.IMAGE_FULL_WIDTH;
                break;
            // Any other question type is rejected.
            default:
                throw new IllegalArgumentException("No such type");
        }

        return item;
    }
    
    /**
     * E.g. itemId "12" and valueId "7" give "12+7"; without a valueId the result is just "12".
     */
    public final String getKey() {
        if (valueId == null) {
            return itemId;
        }
        return itemId + "+" + valueId;
    }
    
    /**
     * Without a valueId, uses the tutor's id for tutor questions and the lecturer's otherwise, and
     * "INVALID" when that person is null.
     */
    public final String resolveKey (final Person lecturer, final Person tutor) {
        if (valueId != null) {
            return getKey();
        }
        
        final Person p = (getQuestion().isTutor() ? tutor : lecturer);
        
        if (p == null) {
            return "INVALID";
        }
        
        return itemId + "+" + p.getId();
    }
    
    public final Question getQuestion() {
        // Pseudo items and non-numeric ids give null instead of an exception.
        if (itemId == null || isTutorChoice() || isDozentChoice()) {
            return null;
        }
        try {
            return Question.loadFromDatabase(Integer.valueOf(Integer.parseInt (itemId)));
        }
        catch (NumberFormatException e) {
            return null;
        }
    }
    
    public final String getText() {
        if (itemId == null) {
            return label;
        }
        // The pseudo items return intlkey-prefixed keys, not question text.
        if (isTutorChoice()) {
            return "intlkey:choose.tutor";
        }
        if (isDozentChoice()) {
            return "intlkey:choose.dozent";
        }
        
        final Question q = Question.loadFromDatabase(Integer.valueOf(Integer.parseInt (itemId)));
        
        String text = q.getText();
        
        // Placeholders are replaced only in sub headings and explanations containing "$$", using
        // the person named by valueId, or null when there is no valueId.
        if ((type == PaperElementType.SUB_HEADING || type == PaperElementType.EXPLANATION) && text.contains("$$")) {
            final Person p = (valueId == null ? null : Person.findById(Integer.parseInt(valueId)));
            text = PlaceholderUtil.replaceParticipantPlaceholders(p, text);
        }
        
        return text;
    }
    
    /**
     * Fallback order: scale heading label, number refuse text, null for multiple-answer multiple choice,
     * refuse text or scale refuse attribute, then the stored label.
     */
    public final String getHeaderText() {
        if (type == PaperElementType.SCALE_HEADING) {
            return label;
        }
        if (itemId == null || isTutorChoice() || isDozentChoice()) {
            return null;
        }
        
        final Question q = Question.loadFromDatabase(Integer.valueOf(Integer.parseInt (itemId)));
        
        if (q.isNumber()) {
            return q.getRefuseText();
        }
        
        String s = null;
        
        if (q.isMChoice()) {
            if (q.allowsMultipleAnswers()) {
                return null;
            }
            s = q.getRefuseText();
        }

        if (q.isScaled()) {
            final Map atts = q.getScale().getAlternatives();
            s = (String)atts.get(ScaleAnswer.REFUSE);
        }
        
        if (s == null) {
            s = label;
        }
        
        return s;
    }
    
    public final int getAnswerCount() {
        // Scale headings report scaleValue, pseudo items and items without itemId report -1, and
        // questions report their scale's step count.
        if (type == PaperElementType.SCALE_HEADING) {
            return scaleValue.intValue();
        }
        if (itemId == null || isTutorChoice() || isDozentChoice()) {
            return -1; 
        }
        
        final Question q = Question.loadFromDatabase(Integer.valueOf(Integer.parseInt (itemId)));
        
        return q.getScale().getSteps();
    }
    
    public final String getLeftLabel() {
        // Scale headings use the first headings entry; items without itemId and pseudo items give
        // an empty string.
        if (type == PaperElementType.SCALE_HEADING) {
            return (String)headings.get(0);
        }
        if (itemId == null || isTutorChoice() || isDozentChoice()) {
            return ""; 
        }
        
        final Question q = Question.loadFromDatabase(Integer.valueOf(Integer.parseInt (itemId)));
        
        return q.getScale().getMin();
    }
    
    public final String getRightLabel() {
        if (type == PaperElementType.SCALE_HEADING) {
            return (String)headings.get(headings.size()-1);
        }
        if (itemId == null || isTutorChoice() || isDozentChoice()) {
            return ""; 
        }
        
        final Question q = Question.loadFromDatabase(Integer.valueOf(Integer.parseInt (itemId)));
        
        return q.getScale().getMax();
    }
    
    public final List getAnswers() {
        // Returns the headings list itself, not a copy; an item without an itemId gets a new empty
        // list.
        if (isTutorChoice() || isDozentChoice() || type == PaperElementType.SCALE_HEADING) {
            return headings;
        }
        
        if (itemId == null) {
            return new LinkedList();
        }
        else { 
            final Question q = Question.loadFromDatabase(Integer.valueOf(Integer.parseInt (itemId)));
            
            return q.getAnswers();
        }
    }

    // pseudo item id for choosing a tutor
    public final boolean isTutorChoice() {
        return "-2".equals (itemId);
    }

    // pseudo item id for choosing a lecturer
    public final boolean isDozentChoice() {
        return "-3".equals (itemId);
    }
}
