package app.survey;

/**
 * Counts the comments of an evaluation: the typed text comments and the image comments cut from
 * scanned forms.
 */
final class CommentCountQuery extends LazyLoadable {
    private Evaluation2 evaluation;
    private int textCount;
    private int imageCount;

    CommentCountQuery(Evaluation2 evaluation) {
        this.evaluation = evaluation;
    }

    /**
     * Read-only, nothing is written back.
     */
    @Override
    protected final boolean doSave() {
        return false;
    }

    @Override
    protected final boolean doLoad() {
        Integer text = count("SELECT COUNT(*) FROM kommentar WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?)");
        Integer image = count("SELECT COUNT(*) FROM imagecomment WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?)");
        if (text == null || image == null) {
            return false;
        }
        textCount = text.intValue();
        imageCount = image.intValue();
        return true;
    }

    private Integer count(String sql) {
        DbStatement stmt = null;
        try {
            (stmt = context.createStatement(sql)).setInt(1, evaluation.getId().intValue());
            ResultReader rs = stmt.executeQuery();
            if (stmt.hasError()) {
                return null;
            }
            rs.next();
            return Integer.valueOf(rs.getInt(1));
        } finally {
            context.release(stmt);
        }
    }

    /**
     * The sum of the selected kinds: text comments and image comments.
     */
    final int countSelected(boolean text, boolean images) {
        load();
        return (text ? textCount : 0) + (images ? imageCount : 0);
    }
}
