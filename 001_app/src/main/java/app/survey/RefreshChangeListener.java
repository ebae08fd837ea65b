/*
 * On a change event, refreshes the owner's percent label and signals a change, but only while the
 * owner's updating flag is false.
 */
package app.survey;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RefreshChangeListener implements ChangeListener
{

    private ImageEditorPanel owner;

    RefreshChangeListener(ImageEditorPanel _owner)
    {
        owner = _owner;
    }

    @Override
    public final void stateChanged(ChangeEvent e)
    {
        if(!owner.updating)
        {
            owner.updatePercentLabel();
            owner.onChange();
        }
    }
}
