package app.survey;

/**
 * Adds no members to WizardSettings.
 */
public interface SurveyListener extends WizardSettings {

}
