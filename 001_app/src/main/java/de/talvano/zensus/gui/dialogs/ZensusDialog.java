package de.talvano.zensus.gui.dialogs;

import de.talvano.common.gui.AbstractDialog;

import java.awt.Dialog;
import java.awt.Frame;

import app.survey.MainFrame;

/**
 * Der {@link ZensusDialog} stellt übliche Methoden zur Verfügung, welche die Funktionalität des Dialogs bestimmen 
 */
public abstract class ZensusDialog extends AbstractDialog
{
   /**
    * Konstruktor, der einen modalen Dialog für den übergebenen <code>title</code> anlegt.
    * 
    * @param title
    *           Titel des Dialogs
    */
   public ZensusDialog(String title, Dialog owner, boolean enableActions)
   {
      // Creates a modal dialog owned by another dialog.
      super(title, owner, true);
   }

   /**
    * Konstruktor, der den Owner vom {@link MainFrame} bezieht.
    * 
    * @param title
    *           Titel des Dialogs
    */
   public ZensusDialog(String title)
   {
      // Takes its owner from the main window instead of a caller-supplied owner.
      super(title, MainFrame.getMainWindow());
   }
   /**
    * Konstruktor, der den Titel über {@link #getDialogTitle()} und den Owner vom {@link MainFrame} bezieht.
    */
   public ZensusDialog()
   {
      // getDialogTitle cannot be called inside this(...), so the title is set afterwards. It runs
      // before subclass fields are initialised, so implementations must not rely on them.
      this("");
      this.setTitle(getDialogTitle());
   }
   
   public abstract String getDialogTitle();
   
   
   protected ZensusDialog(String title, Frame owner)
   {
      super(title, owner);
   }
}
