package app.survey;

/**
 * Adds no members to ImportModel.
 */
public interface CatalogWizardSettings extends ImportModel {

}
