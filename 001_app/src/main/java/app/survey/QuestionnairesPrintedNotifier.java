/*
 * Task that reports finished printing in a dialog and then runs the next task in the chain.
 */
package app.survey;

import de.talvano.common.Stuff;

final class QuestionnairesPrintedNotifier implements Task {
    private CompositionMode type;
    private String printedName;
    private Task next;

    QuestionnairesPrintedNotifier(final IntegratedPrintPanel panel, final CompositionMode type, final String printedName,
                                  final Task next) {
        this.type = type;
        this.printedName = printedName;
        this.next = next;
    }

    @Override
    public final void execute() {
        // In INDIVIDUAL mode the dialog appears even without a name; in other modes it appears
        // only when printedName is non-empty.
        if (type == CompositionMode.INDIVIDUAL || !Stuff.isEmpty(printedName)) {
            String title = Messages.getMessage("printexam.ti.questionnaires.printed");
            String detail = Messages.getMessage("printexam.it.questionnaires.printed.detail", printedName);
            UiFactory.openDialog(title, detail);
        }
        // The next task runs whether or not the dialog was shown; null ends the chain.
        if (next != null) {
            next.execute();
        }
    }
}
