package app.survey;

/**
 * Adds no members to ImportModel.
 */
public interface SurveyListener extends ImportModel {

}
