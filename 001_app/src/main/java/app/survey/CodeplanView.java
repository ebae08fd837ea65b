/*
 * Tree detail view whose only content is a PermutationsPanel side panel built over the catalog
 * tree. The selection and element-change callbacks do nothing, and both selection methods return
 * new empty vectors, so the view reports no selected items. refresh only rebinds the panel's
 * observers. The view offers no actions and reports priority 64, a fixed title and an icon key.
 */
package app.survey;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CodeplanView extends TreeDetailView
{
   private static final Logger log = Logger.getLogger(CodeplanView.class);
    
   private PermutationsPanel editor;
    
    public CodeplanView(CatalogSelectionPanel treePanel)
    {
       super(treePanel);
       // Every element counts, since every question has a code.
       editor = new PermutationsPanel(treePanel, new QuestionnaireViewFactory(this), 0);
    }

   @Override
   public final ObservingComponent getSidePanel()
   {
      return editor;
   }

   @Override
   public final void onElementChange(CatalogItem oldSelection, CatalogItem newSelection)
   {
   }

   @Override
   public final void onSelect(CatalogItem selection)
   {
   }

   @Override
   public final int getPriority()
   {
      return 64;
   }

   @Override
   public final String getClassName()
   {
      return CodeplanView.class.getName();
   }

   @Override
   public final String getTitle()
   {
      return "Codeplansicht";
   }

   @Override
   public final String getIconName()
   {
      return "qcview_codeplan";
   }

   @Override
   public final void refresh()
   {
      editor.rebindObservers();
   }

   @Override
   public final ValidatedComponent[] getActions()
   {
      return null;
   }

   @Override
   protected final List getTreeSelection()
   {
      return new Vector();
   }

   @Override
   protected final List collectSelected(boolean includeAnchor)
   {
      return new Vector();
   }


}
