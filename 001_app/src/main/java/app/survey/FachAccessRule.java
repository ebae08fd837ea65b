package app.survey;

/**
 * questiontype helper for fach-name question. Tutor
 * questions only match if the evaluation has tutors.
 *
 */
public final class FachAccessRule extends QuestionTypeHelper {

    private Evaluation config;

    /**
     * initializes. 
     * @param config evaluation config, needed to check
     * for tutors.
     */
    public FachAccessRule(Evaluation config) {
        this.config = config;
    }
    
    /**
     * step mode depends on Evaluation.questnDisplay property.
     */
    @Override
    public final StepMode getStepMode() {
        return WebPortalParams.getQuestnDisplay(config.getEvaluation());
    }
    
    @Override
    public final boolean matches(Question question, Person person) {
        if (!config.hasTutors() && question.isTutor()) {
            return false;
        } else {
            return true;
        }
    }
    
    @Override
    public final boolean isScoreable() {
        return true;
    }
    
    @Override
    public final boolean isCountable() {
        return false;
    }
    
    @Override
    public final boolean isOptional() {
        return true;
    }
    
    @Override
    public final boolean hasRange() {
        return true;
    }
}
