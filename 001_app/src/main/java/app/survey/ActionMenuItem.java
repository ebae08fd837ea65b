/*
 * A menu item whose constructor picks the action listener that runs when the item is chosen. The
 * listener depends on what is passed: a dialog to open, a progress task to run, an action dialog,
 * a ready-made listener, or a value for a `ValueEditor` to select. Every adapter except the
 * plain-listener one also receives this item.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public final class ActionMenuItem extends JMenuItem {
    public ActionMenuItem( String title, ZensusDialog wizard ) {
        super( title );
        this.addActionListener( new ZensusDialogListener( this, wizard ) );
    }

    public ActionMenuItem( String title, ProgressTask action ) {
        super( title );
        this.addActionListener( new ActionMenuItemTaskListener( this, action ) );
    }

    public ActionMenuItem( String title, ActionDialog action ) {
        super( title );
        this.addActionListener( new ActionMenuItemDialogListener( this, action ) );
    }

    /**
     * The given listener is attached as is, with no wrapper around it.
     */
    public ActionMenuItem( String title, ActionListener listener ) {
        super( title );
        this.addActionListener( listener );
    }

    public ActionMenuItem( String title, ValueEditor editor, Object value ) {
        super( title );
        this.addActionListener( new SelectValueListener( this, editor, value ) );
    }
}
