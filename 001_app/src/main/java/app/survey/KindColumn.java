package app.survey;

/**
 * Column that shows the kind of a document, derived from its MIME type.
 */
final class KindColumn extends ColumnDefinition {

    /**
     * Table this appears in.
     */
    private DocumentTableModel source;

    /**
     * Creates new column in given document table model.
     */
    private KindColumn(DocumentTableModel owner, byte notCreateSecond) {
        // The byte argument only tells the constructors apart. It is not stored.
        this.source = owner;
    }

    /**
     * Returns table column title.
     */
    @Override
    public final String getTitle() {
        return "Art";
    }

    /**
     * Returns String.class
     */
    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    /**
     * Returns the description of the document kind at the given row.
     */
    @Override
    public final Object getValue(int row) {
        // The description is derived from the MIME type of the document at that row.
        return MimeTypes.documentDescription(this.source.getDocument(row).getMimeType());
    }

    KindColumn(DocumentTableModel owner) {
        // The package-private constructor delegates with 0.
        this(owner, (byte) 0);
    }

}
