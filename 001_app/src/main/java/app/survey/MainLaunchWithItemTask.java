/*
 * Deferred task that starts an evaluation for the user through Main, with the given main window
 * and frame. The evaluation is taken from the selection dialog when execute runs, not at
 * construction.
 */
package app.survey;

import de.talvano.zensus.gui.Main;

public final class MainLaunchWithItemTask implements Task3 {
    private User state;
    private EvalSelectionDialog item;
    private MainFrame view;
    private Main mainWindow;

    public MainLaunchWithItemTask(final Main mainWindow_,
                                  final User state_,
                                  final EvalSelectionDialog controlProvider_,
                                  final MainFrame view_) {
        this.mainWindow = mainWindow_;
        this.state = state_;
        this.item = controlProvider_;
        this.view = view_;
    }

    @Override
    public final void execute() {
        Main.startEvaluationFor(this.mainWindow, this.state, this.item.getSelectedEval(), this.view);
    }
}
