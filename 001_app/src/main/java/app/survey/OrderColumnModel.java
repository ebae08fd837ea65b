/*
 * Reads and writes each row's box order through WebBox's static order methods, always keyed by the
 * model's pageKey and page fields, with the row index resolved to a box by model.getColumn.
 */
package app.survey;

/**
 * Editable Integer column showing each box's order on the model's page.
 */
final class OrderColumnModel extends ColumnDefinition {

  private WebBoxTableModel model;

  OrderColumnModel(final WebBoxTableModel model) {
    this.model = model;
  }
  
  @Override
  public final String getTitle() {
    return "Reihenfolge";
  }

  @Override
  public final boolean isEditable() {
    return true;
  }

  @Override
  protected final Class getColumnClass() {
    return Integer.class;
  }

  @Override
  public final void applyValue(final Object value, final int index) {
    final Integer i = (Integer) value;
    WebBox.setOrderOnPage(model.pageKey, model.page, model.getColumn(index), i.intValue());
  }

  @Override
  public final Object getValue(final int index) {
    final WebBox webbox = model.getColumn(index);
    final Object returnValue;
    // Boxes with a null id show -1 and are never looked up.
    if (webbox.getId() == null)
      returnValue = Integer.valueOf(-1);
    else
      returnValue = Integer.valueOf(WebBox.getOrderOnPage(model.pageKey, model.page, webbox));
    return returnValue;
  }
  
}
