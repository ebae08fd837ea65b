/*
 * Questionnaire mail wizard for ImportMode.REAL: it passes null to the base constructor and
 * supplies a QuestionnairePrintCheck settings page and a CoverSheetListDialog, both tied to this
 * wizard in REAL mode.
 */
package app.survey;

public final class RealMappingFactory extends QuestionnaireMailWizard
{

    public RealMappingFactory()
    {
        super(null);
    }

    @Override
    protected final SheetSettingsPanel refreshPage()
    {
        return new QuestionnairePrintCheck(this, ImportMode.REAL, false);
    }

    @Override
    protected final CoverSheetTextTab createAnswerModel()
    {
        return new CoverSheetListDialog(this, ImportMode.REAL);
    }
}
