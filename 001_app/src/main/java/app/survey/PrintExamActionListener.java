/*
 * Handles the print button of the questionnaire panel. It stores the chosen answer-sheet type,
 * then decides between a first print and an additional print from the mode and counts. The generic
 * and anonymous paths may ask how many sheets to print and raise the stored count. It then picks
 * one of four file selectors and asks for the output path. For per-event output, it lists the
 * existing PDFs and asks before overwriting them. Finally it submits the export task, attaching a
 * PrintVersionAction only when not anonymous.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

final class PrintExamActionListener implements ActionListener {
    /**
     * When true, the export gets no PrintVersionAction.
     */
    private boolean anonymous;
    private PrintQuestionnairePanel owner;

    public PrintExamActionListener(PrintQuestionnairePanel aInTemplateWizard,
            boolean aInAnon) {
        owner = aInTemplateWizard;
        anonymous = aInAnon;
    }

    @Override
    public final void actionPerformed(ActionEvent aInEvent) {
        // The click does anything only when the current panel is an AbstractItemPanel.
        if (owner.current instanceof AbstractItemPanel) {
            AbstractItemPanel printMethodPanel = (AbstractItemPanel)
                    owner.current;

            AnswerSheetType desk = printMethodPanel.getState();
            KlausApplication.setLookSetting(desk);
            // This count is compared with the unprinted events, or raised by the number the user
            // enters.
            int count = MainFrame.requireOpenEvaluation().countQuestions();
            // True selects the first-print selectors (saveDir or questionnaireSaveFile); false
            // selects the additional ones.
            Boolean confirmation;

            String input;
            if (KlausApplication.isAnonymousMode()) {

                // With a generic questionnaire, the participant list is launched and the run
                // counts as a first print.
                if (KlausApplication.useGenericQuestionnaire()) {
                    GenericParticipantPanel.launchParticipantList();
                    confirmation = true;
                } else {

                    // With no unprinted events, the user is asked how many sheets to print, with
                    // 10 as the default. A count of 0 means a first print; otherwise the reprint
                    // question is asked and the additional selectors are used.
                    if (PrintQuestionnairePanel.getUnprintedEvents()
                            .isEmpty()) {
                        int answerCount;
                        String inputNumber;
                        confirmation = true;

                        if (count == 0) {
                            input = Messages
                                    .getMessage("klausanonparticipants.qu.print.how.many");
                        } else {
                            input = Messages
                                    .getMessage("klausanonparticipants.qu.reprint.how.many");
                            confirmation = false;
                        }

                        inputNumber = JOptionPane.showInputDialog(
                                FrameHolder.getFrame(), input, "10");

                        answerCount = Stuff.toInt((Object) inputNumber);

                        // An entered value of 0 stops here without printing.
                        if (answerCount == 0)
                            return;

                        // For example, a stored count of 30 plus an entered 10 gives 40, which is
                        // written back as the participant count.
                        count += answerCount;

                        AnonParticipantsPanel.updateParticipantCount(count);
                    } else {
                        confirmation = true;
                    }
                }
            }

            else if (count == 0) {
                UiFactory
                        .showErrorMessage(Messages
                                .getMessage("printexam.er.no.printing.need.participants"));
                return;
            } else if (PrintQuestionnairePanel.getUnprintedEvents().isEmpty()) {
                UiFactory
                        .showErrorMessage(Messages
                                .getMessage("printexam.er.no.printing.need.more.participants"));
                return;
            } else
                confirmation = (count == PrintQuestionnairePanel
                        .getUnprintedEvents().size());

            if (confirmation == null)
                return;

            // A non-null result from getLabel is shown as an error and cancels printing.
            if ((input = printMethodPanel.getLabel()) != null) {
                UiFactory.showErrorMessage(input);
                return;
            }

            // Individual mode writes one PDF per event into a directory; otherwise a single file
            // is chosen.
            boolean individual = printMethodPanel.getRepository() == CompositionMode.INDIVIDUAL;
            FileSelector st;

            if (confirmation.booleanValue()) {
                if (individual) {
                    st = owner.saveDir;
                } else {
                    st = owner.questionnaireSaveFile;
                }
            } else {
                if (individual) {
                    st = owner.additionalSaveDir;
                } else {
                    st = owner.additionalQuestionnaireSaveFile;
                }
            }

            st.showDialog();
            String outputFileName = st.getPath();

            // A null path means the dialog was cancelled; this is reported as an aborted print.
            if (outputFileName == null) {
                MessageHub.reportInfo(Messages
                        .getMessage("printexam.it.print.aborted"));
                return;
            }

            Vector unprintedEvents = PrintQuestionnairePanel
                    .getUnprintedEvents();
            // Only the names whose PDF already exists in the directory are kept. For example, with
            // events a and b and only a.pdf present, the prompt lists a.
            if (individual) {
                List filteredList = printMethodPanel
                        .filterItems(unprintedEvents);
                Iterator filteredEvents = filteredList.iterator();

                while (filteredEvents.hasNext()) {
                    File file = new File(outputFileName, (String) filteredEvents
                            .next() + "." + "pdf");

                    if (!file.exists()) {
                        filteredEvents.remove();
                    }
                }

                if (!filteredList.isEmpty()) {
                    JPanel panel = ConfirmationDialog.buildListPanel(filteredList,
                            Messages
                                    .getMessage("printexam.ti.overwrite.files.question"),
                            new PdfFileNameProvider(this));

                    int choice = JOptionPane.showConfirmDialog(MainFrame
                            .getMainWindow(), panel,
                            Messages
                                    .getMessage("printexam.ti.overwrite.files.question"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);

                    // Any answer other than Yes, including closing the dialog, aborts the print.
                    boolean ok = choice == JOptionPane.YES_OPTION;

                    if (!ok) {
                        MessageHub
                                .reportInfo(Messages
                                        .getMessage("printexam.it.print.aborted"));
                        return;
                    }

                }

            }

            PrintVersionAction t2 = anonymous ? null : new PrintVersionAction(this);

            // The export receives the full unprinted list; the filtered list served only the
            // overwrite prompt.
            ProgressTask dtask = printMethodPanel.createExport(anonymous,
                    outputFileName, t2, null, unprintedEvents);
            ActionRunner.submit(dtask);
        }
    }
}
