package app.survey;

/**
 * Gewichtsspalte einer Tabelle mit Rankingfragen.
 */
final class WeightColumn extends ColumnDefinition {

    private RankingTableModel questions;

    /**
     * Erzeugt die Gewichtsspalte einer Tabelle mit Rankingfragen.
     * 
     * @param questions Fragen einer Kategorie
     */
    WeightColumn(RankingTableModel questions) {
        super();
        this.questions=questions;
    }

    @Override
    public final int getPreferredWidth() {
        return 10;
    }

    @Override
    public final boolean isEditable() {
        return questions.ascending;
    }

    @Override
    protected final Class getColumnClass(){
        return Integer.class;
    }

    /**
     * Gibt der Spalte die Bezeichnung 'Gewicht'
     * 
     * @return 'Gewicht'
     */
    @Override
    public final String getTitle(){
        return "Gewicht";
    }

    /**
     * Prueft den Wert und liefert eine Fehlermeldung oder null.
     */
    @Override
    public final String formatValue(int rowNumber, Object value){
        // Null means the weight is accepted. Only negative weights are rejected, so 0 is valid.
        String error=null;
        int weight=((Integer)value).intValue();

        if (weight<0)
            error="Das Gewicht einer Frage kann nicht kleiner 0 sein.";

        return error;
    }

    /**
     * Bei Wertänderung der Gewichtsspalte wird dies der entsprechenden
     * Frage gesetzt.
     * 
     * @param value neuer Wert
     * @param rowNumber betroffene Frage
     */
    @Override
    public final void applyValue(Object value, int rowNumber){
        // Expects an Integer, matching getColumnClass. The weight is written straight into the
        // model's question.
        Integer newWeight=(Integer)value;
        questions.getRow(rowNumber).setPoints(newWeight);
    }

    /**
     * Liefert das Gewicht der aktuellen Frage.
     * 
     * @param rowNumber Nummer der Zeile.
     * @return Gewicht der aktuellen Frage.
     */
    @Override
    public final Object getValue(int rowNumber) {
        // Reads from the question itself, so values set through applyValue show up at once.
        return questions.getRow(rowNumber).getPoints();
    }
}
