package app.survey;

/**
 * Reads catalog files of version 7 with the rules of QuestionnaireImportHandler.
 */
final class ImportHeaderHandler extends QuestionnaireImportHandler {

    ImportHeaderHandler(QuestionCatalogImport context) {
        super(context);
    }
}
