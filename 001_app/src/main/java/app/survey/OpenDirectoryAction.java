package app.survey;

import de.talvano.common.Stuff;

final class OpenDirectoryAction implements Task {


    private TokenGenerationStep owner;


    OpenDirectoryAction(TokenGenerationStep owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // owner.config must be an ExportSettings, or the cast throws ClassCastException.
        Stuff.openPath(((ExportSettings) owner.config).file.getAbsolutePath());

    }
}
