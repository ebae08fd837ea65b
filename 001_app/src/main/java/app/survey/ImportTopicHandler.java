package app.survey;

/**
 * Reads catalog files of version 8 with the rules of QuestionnaireImportHandler.
 */
final class ImportTopicHandler extends QuestionnaireImportHandler {

    ImportTopicHandler(QuestionCatalogImport context) {
        super(context);
    }
}
