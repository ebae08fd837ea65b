/*
 * Takes the image preview's width and height divided by ten as the owner's centimetre sizes (e.g.
 * 85 gives 8.5), then refreshes the size limits and the percent label and signals a change.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreviewSizeListener implements ActionListener
{

    private ImageEditorPanel owner;

    PreviewSizeListener(ImageEditorPanel _owner)
    {
        owner = _owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        owner.widthCm = (float)owner.imagePreview.getWidth() / 10F;
        owner.heightCm = (float)owner.imagePreview.getHeight() / 10F;
        owner.updateSizeLimits();
        owner.updatePercentLabel();
        owner.onChange();
    }
}
