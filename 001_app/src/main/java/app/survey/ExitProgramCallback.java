/*
 * Sets the owning ExitProgramTask's stopRequested flag when executed and does nothing else.
 */
package app.survey;

final class ExitProgramCallback implements Task3 {

    private ExitProgramTask owner;

    ExitProgramCallback(ExitProgramTask owner0) {
        this.owner = owner0;
    }

    @Override
    public final void execute() {
        this.owner.stopRequested = true;
    }
}
