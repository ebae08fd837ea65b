/*
 * Form tab that shows the owning table view's detail editor and moves data between it and that
 * view. reset loads the view's current item into the editor or clears it, and setValue stores a
 * value only while the editor reports no validation error.
 */
package app.survey;

import javax.swing.JComponent;

final class BaseDataTab
  extends AbstractFormSection
{
  private String title;
  final TableViewPanel owner;
  
  public BaseDataTab(TableViewPanel view, String title)
  {
    this.owner = view;
    this.title = title;
    
    // When createDetailProvider returns null, no commit action is registered and the filterable
    // check is skipped.
    AbstractModelEditor provider = view.createDetailProvider();
    if (provider != null)
    {
      // In a filterable view the editor starts disabled; reset enables it once the view has an
      // item.
      if (view.isFilterable()) {
        provider.setComponentsEnabled(false);
      }
      provider.register(new CommitEditorAction(this, view));
    }
  }
  
  @Override
  public final JComponent createComponent()
  {
    return this.owner.createDetailProvider().getPanel();
  }
  
  @Override
  public final String getTitle()
  {
    return this.title;
  }
  
  @Override
  public final void reset()
  {
    Object item;
    if ((item = this.owner.getItem()) != null) {
      this.owner.loadItem(item);
    } else {
      this.owner.createDetailProvider().clear();
    }
    // Enabled only when an item was loaded, so a cleared editor cannot be typed into.
    this.owner.createDetailProvider().setComponentsEnabled(item != null);
  }
  
  @Override
  public final void setValue(Object value)
  {
    String error;
    if ((error = this.owner.createDetailProvider().getValidationError()) != null)
    {
      // On a validation error the stored item is reloaded, which drops the edit, and the first tab
      // is selected when the view has a tabbed pane.
      UiFactory.showErrorMessage(error);
      this.owner.loadItem(this.owner.getItem());
      if (this.owner.tabbedPane != null) {
        this.owner.tabbedPane.setSelectedIndex(0);
      }
    }
    else
    {
      this.owner.storeItem(value);
    }
  }
  
  @Override
  public final String getKey()
  {
    return Messages.getMessage("tableview.ti.base.data", new Object[0]);
  }
}
