/*
 * A table column titled "Tokens" that shows, as an Integer, the paper response count of the
 * Evaluation2 in each row of the wrapped EvalsTableModel.
 */
package app.survey;

public final class TokenTableModel extends ColumnDefinition {

    private EvalsTableModel tokenSource;

    protected TokenTableModel(final EvalsTableModel model) {
        super();
        tokenSource = model;
    }

    @Override
    public final String getTitle() {
        return "Tokens";
    }

    @Override
    protected final Class getColumnClass() {
        return Integer.class;
    }

    @Override
    public final int getPreferredWidth() {
        return 20;
    }

    @Override
    public final Object getValue(final int rowIndex) {
        final Evaluation2 evalRow = tokenSource.getRow(rowIndex);

        final int tokenSize = evalRow.countPaperResponses();
        // The int is autoboxed to Integer, matching getColumnClass.
        return tokenSize;
    }
}
