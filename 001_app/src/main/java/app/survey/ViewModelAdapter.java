package app.survey;

import de.talvano.zensus.gui.KlausMain;

/**
 * Entry row of the participants table: a value typed into it creates a new participant.
 */
final class ViewModelAdapter extends AbstractColumnAdapter {
    private ParticipantTableModel model;

    ViewModelAdapter(ParticipantTableModel model) {
        super(model);
        this.model = model;
    }

    @Override
    public final Object createNewRow() {
        return KlausMain.createDefaultSession();
    }

    @Override
    public final TableViewPanel getParentView() {
        return model.context;
    }

    /**
     * Nothing is kept between entries.
     */
    @Override
    public final void reset(int[] newValueCount) {
    }

    @Override
    public final String getLabel() {
        return "Neue Teilnehmer";
    }
}
