/*
 * Resets a style scheme for the open subject when an action fires. First it deletes every stored
 * property whose key the scheme lists and that exists for the subject. Then it sets each mapped
 * component's background to the color the scheme now returns, and finally it clears the shared
 * style cache.
 */
package app.survey;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

final class ColorSchemeListener implements ActionListener
{
    private BaseStyleSource source;

    ColorSchemeListener(BaseStyleSource source)
    {
        this.source = source;
    }

    @Override
	public final void actionPerformed(ActionEvent e)
    {
        BaseStyleSource scheme = this.source;
        Subject subject = MainFrame.requireOpenFach();


        String[] keys = scheme.getKeys();
        for (int i = 0, n = keys.length; i < n; i++)
        {
            String key = keys[i];
            if (DefaultProperty.existsForOwner(key, subject))
            {
                DefaultProperty property;
                (property = DefaultProperty.getProperty(key, subject)).delete();
            }
        }
        
        // This second pass starts only after the first has removed every matching property, so no
        // color lookup runs between two deletions.
        for (int i = 0, n = keys.length; i < n; i++)
        {
            String key = keys[i];
            Color bg = scheme.getColor(subject,key);
            JComponent comp;
            (comp = (JComponent) scheme.components.get(key)).setBackground(bg);
        }
        
        BaseStyleSource.clearCache();
    }

}
