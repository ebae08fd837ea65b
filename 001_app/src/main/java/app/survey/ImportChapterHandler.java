package app.survey;

/**
 * Reads catalog files of version 9 with the rules of QuestionnaireImportHandler.
 */
final class ImportChapterHandler extends QuestionnaireImportHandler {

    ImportChapterHandler(QuestionCatalogImport context) {
        super(context);
    }
}
