/*
 * Opens a tab for the generated tokens, filling its lines from the owner's token generator and
 * running it through ActionRunner.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

final class ShowTokensAction implements Task {


    private TokenGenerationStep owner;

    ShowTokensAction(TokenGenerationStep owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {

        final GeneratedTokensTab dialog = new GeneratedTokensTab("Erzeugte Tokens");

        dialog.lines = owner.tokenGenerator.getTokenStrings(true);

        ActionRunner.execute(dialog);
    }
}
