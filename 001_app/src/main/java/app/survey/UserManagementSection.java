/*
 * Table view that lists all users, with no detail editor, no sub-views and empty load and store.
 * getTableModel creates the model on first use from User.findAllOrdered, and prepareReload swaps
 * in a fresh query result.
 */
package app.survey;

import java.util.List;

public final class UserManagementSection extends TableViewPanel {

  private SupervisorTableModel model;

  public UserManagementSection() {

  }
  @Override
  public final String getSubtitle() {
    return "Daten der Anwender sehen";
  }
  @Override
  protected final String getTitle() {
    return "Benutzerverwaltung";
  }
  @Override
  public final String getViewName() {
    return "Anwender";
  }
  @Override
  public final AbstractModelEditor createDetailProvider() {
    return null;
  }
  @Override
  public final List getViews() {
    return null;
  }
  @Override
  public final BaseTableModel getTableModel() {
    if (model == null) {
      model = new SupervisorTableModel(User.findAllOrdered());
    }
    return model;
  }
  @Override
  public final void loadItem(Object o) {

  }
  @Override
  public final void storeItem(Object o) {

  }

  @Override
  protected final DataChangeListener getActionModel() {
    // Each call returns a new reload listener bound to this section.
    return new UserManagementReloadListener(this);
  }

  @Override
  public final void prepareReload() {
    // model is only set by getTableModel, so that must have run before a reload, or model is still
    // null.
    model.setRows(User.findAllOrdered());
  }
}
