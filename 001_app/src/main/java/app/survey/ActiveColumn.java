/*
 * Editable Boolean table column that shows and toggles whether the WebBox behind each row is
 * active on the model's current page. Reads and writes both find the row's WebBox through
 * model.getColumn and go through WebBox's static page-activity methods, keyed by the model's
 * pageKey and page.
 */
package app.survey;

final class ActiveColumn extends ColumnDefinition {

    private WebBoxTableModel model;

    ActiveColumn(WebBoxTableModel webBoxTableModel) {
        model = webBoxTableModel;
    }

    @Override
    public int getPreferredWidth() {
        return 20;
    }

    @Override
    public String getTitle() {
        return "Aktiv";
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    protected Class getColumnClass() {
        return Boolean.class;
    }

    @Override
    public void applyValue(Object value, int rowIndex) {
        // The cast relies on the table handing back a Boolean, as getColumnClass declares.
        Boolean flag = (Boolean)value;
        WebBox wb = model.getColumn(rowIndex);
        WebBox.setActiveOnPage(model.pageKey, model.page, wb, flag.booleanValue());
    }

    @Override
    public Object getValue(int rowIndex) {
        WebBox wb = model.getColumn(rowIndex);
        Boolean active = WebBox.isActiveOnPage(model.pageKey, model.page, wb);
        return active;
    }
}
