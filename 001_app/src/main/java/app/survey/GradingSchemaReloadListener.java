/*
 * Reloads the owner's grading schemas when the schema box's selection differs from the active
 * grading, and acts only while the owner's updating flag is set.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GradingSchemaReloadListener
    implements ActionListener
{

    private GradingPerspective owner;

    GradingSchemaReloadListener(GradingPerspective _owner)
    {
        owner = _owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ev)
    {
        if(!owner.updating)
            return;
        if(owner.schemaBox.getSelectedItem() != owner.activeGrading)
            owner.reloadSchemas();
    }
}
