/*
 * Starts making personal result PDFs from the settings of a PersonalResultGroup. It checks
 * placeholders, saves the annotation text, stores the participant line as an evaluation property
 * and then asks for an output path. With a path, it picks the detailed printer and logo-section
 * renderer when question text is selected, and otherwise the compact printer and plain sheet
 * renderer. It then copies the checkbox states onto the renderer and submits the printer to
 * ActionRunner for all sessions.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.KlausMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartResultAction implements ActionListener
{

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        PersonalResultGroup.checkParticipantPlaceholders(group);
        group.annotationField.save();
        EvalProperty evalProperty = EvalProperty.get("klaus.personal.result.partdata", MainFrame.requireOpenEvaluation());
        evalProperty.setValue(group.participantField.getText());
        evalProperty.finish();
        group.fileChooser.reset();
        group.fileChooser.showDialog();

        final String filename;
        // A null path means no file was chosen: an info message is reported and nothing is
        // printed.
        if((filename = group.fileChooser.getPath())==null)
		{
			MessageHub.reportInfo(PersonalResultGroup.abortedMessage);
			return;			
		}
        PermutedExamPrinter examqueprinter;
        AbstractPdfQuestionRenderer pdfquestionrenderer;
        // Question text selected: detailedOption with logoSection; otherwise compactOption with
        // sheet.
        if(group.questionTextBox.isSelected())
        {
            examqueprinter = group.detailedOption;
            pdfquestionrenderer = logoSection;
        } else
        {
            examqueprinter = group.compactOption;
            pdfquestionrenderer = sheet;
        }
        // Output goes to one merged file at the chosen path; when Initializer reports the licence
        // as invalid the PDF forbids printing, and otherwise it has no restriction.
        examqueprinter.setMergedOutput(filename, new PdfProtection((Initializer.isLicenceInvalid() ? PdfRestriction.NO_PRINTING : PdfRestriction.NONE)));
        examqueprinter.setQuestionnaires(KlausMain.getSessions());
        // The completion action receives this action and the chosen file name.
        examqueprinter.setCompletionAction(new DeleteDirectoryAction(this, filename));
        ((ToggleStateListener)pdfquestionrenderer).onActiveChanged(group.gradeBox.isSelected());
        ((ToggleStateListener)pdfquestionrenderer).onVisibleChanged(group.totalPointsBox.isSelected());
        // Every renderer setting is applied here, before submit hands the printer to ActionRunner.
        pdfquestionrenderer.setPageNumbered(group.pageNumbersBox.isSelected());
        pdfquestionrenderer.setPointsEnabled(group.pointsPerQuestionBox.isSelected());
        pdfquestionrenderer.setLabelsEnabled(group.questionNumbersBox.isSelected());
        // the participant line heads every page, its placeholders filled for each participant
        pdfquestionrenderer.createParagraph(group.annotationField.textArea.getText());
        pdfquestionrenderer.setNoteText(group.participantField.getText());
        pdfquestionrenderer.setExtraItemsEnabled(group.duplexBox.isSelected());
        // Submitted last, once the output, sessions, completion action and renderer settings are
        // all in place.
        ActionRunner.submit(examqueprinter);
    }

    StartResultAction(PersonalResultGroup personalresultgroup, PersonalResultLogoSection personalresultlogosection, PlainResultSheetPdf plainresultsheetpdf)
    {
        group = personalresultgroup;
        logoSection = personalresultlogosection;
        sheet = plainresultsheetpdf;
    }

    private PersonalResultGroup group;
    private PersonalResultLogoSection logoSection;
    private PlainResultSheetPdf sheet;
}
