/*
 * Abstract table panel that edits per-subject default values for the parameter names a
 * FachParamTableModel lists for a MessageBundle. Subclasses supply the subject and, optionally,
 * the evaluation period. The table model and the detail editor are created lazily. loadItem points
 * the editor at the selected name, and storeItem writes, creates or deletes the matching
 * DefaultProperty depending on the editor's default checkbox.
 */
package app.survey;

import java.util.List;

public abstract class CourseArchiveBase extends TableViewPanel
{
   private DefaultValueEditor detailEditor;
   private FachParamTableModel statusView;
   protected MessageBundle model;

   protected CourseArchiveBase(MessageBundle param)
   {
      this.model = param;
      this.statusView.loadFachNames(param, getSubject(), getPeriod());
      this.reloadTable();
   }
   
   /**
    * After the base reset, an existing editor's value source is set to the current subject.
    */
   public final void onReset()
   {
      super.onReset();
      if(this.detailEditor != null)
         this.detailEditor.valueSource = this.getSubject();
   }

   protected abstract Subject getSubject();

   protected abstract Evaluation2 getPeriod();

   public final AbstractModelEditor createDetailProvider()
   {
      // The editor is created once and reused; loadItem and storeItem depend on it already
      // existing.
      if(this.detailEditor == null)
         this.detailEditor = new DefaultValueEditor(this.getSubject());
      return this.detailEditor;
   }

   public final List getViews()
   {
      return null;
   }

   public final BaseTableModel getTableModel()
   {
      if(this.statusView == null)
         this.statusView = new FachParamTableModel();
      return this.statusView;
   }

   protected final DataChangeListener getActionModel()
   {
      return null;
   }

   public final void prepareReload()
   {
      this.statusView.loadFachNames(this.model, getSubject(), getPeriod());
   }

   protected final String getTitle()
   {
      if(this.model == null)
         return "";
      return this.model.getCode();
   }

   public final String getViewName()
   {
      String name = this.model.getLabel();
      return name;
   }

   public final String getViewClassName()
   {
      // Joins this panel's class name with the string form of the bundle's Class object.
      return this.getClass().getName() + "." + this.model.getClass();
   }

   public final String getSubtitle()
   {
      return this.model.getCodeName();
   }

   public final void loadItem(Object item    )
   {
      String value = (String) item;
      this.detailEditor.setKey(value);
   }

   /**
    * A null item is ignored. With the checkbox ticked, an existing property gets the editor's
    * value. Otherwise a new property is created whose value comes from the period's ResultParam
    * when a period is set, else from the bundle, else from the editor if the bundle's value is
    * empty. With the checkbox unticked, any existing property is deleted.
    */
   public final void storeItem(Object item    )
   {
      String val = (String) item;
      if(val != null)
      {
         String key = MessageBundle.toParamKey(val);
         boolean hasUser = DefaultProperty.existsForOwner(key, getSubject());

         if(this.detailEditor.defaultCheckBox.isSelected())
         {
            if(hasUser)
            {
               // modify existing
               DefaultProperty dp = DefaultProperty.getProperty(key, getSubject());
               dp.setValue(this.detailEditor.getValue());
               dp.finish();
            } else
            {
               // create new
               String value = null;
               if(getPeriod() != null)
               {
                  // get value for period
                  ResultParam rpi = ResultParam.of(val, getPeriod(), this.model.getType());
                  value = rpi.getValue();
               }
               else if((value = MessageBundle.getValue(val, null)).length() == 0)
               {
                  // fallback value, or the value from the ui if there is none
                  value = this.detailEditor.getValue();
               }
               // default value
               DefaultProperty.create(key, getSubject(), value);
               this.detailEditor.setKey( val );
            }
         } else
         {
            // clear old
            if(hasUser)
            {
               DefaultProperty dp = DefaultProperty.getProperty(key, getSubject());
               dp.delete();
            }
         }
      }
   }
}
