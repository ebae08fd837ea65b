package app.survey;

/**
 * Reads catalog files before version 7: questions and their indicators, with the rules of
 * QuestionnaireImportHandler.
 */
final class IndicatorImportHandler extends QuestionnaireImportHandler {

    IndicatorImportHandler(QuestionCatalogImport context) {
        super(context);
    }
}
