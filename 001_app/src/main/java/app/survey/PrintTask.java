/*
 * Task run after questionnaires are printed: it may show a dialog reporting them under the given
 * name, then hands control to the next task, if there is one.
 */
package app.survey;

import de.talvano.common.Stuff;

final class PrintTask implements Task {
    private CompositionMode printMode;
    private String name;
    private Task next;

    PrintTask(final PrintExamPanel pep,
              final CompositionMode printMode, final String name,
              final Task next) {

        this.printMode = printMode;
        this.name = name;
        this.next = next;

    }

    @Override
    public final void execute() {

        // The dialog shows in INDIVIDUAL mode, or when Stuff.isNotEmpty(name) is false.
        if (this.printMode == CompositionMode.INDIVIDUAL
                || !Stuff.isNotEmpty(this.name)) {

            UiFactory.openDialog(
                    Messages.getMessage("printexam.ti.questionnaires.printed"),
                    Messages.getMessage(
                            "printexam.it.questionnaires.printed.detail",
                            this.name));

        }

        // A null next ends the chain; otherwise the next task runs after the openDialog call
        // returns.
        if (this.next != null) {
            this.next.execute();
        }

    }

}
