/*
 * Lays out a horizontal row of components with fixed gaps and ends it with glue, so the components
 * sit at the left. The minimum height is held at 20, and setMaxWidth can cap the maximum width.
 */
package app.survey;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ButtonRow extends JPanel
{
	@SuppressWarnings("unused")
    private static final Logger LOG = Logger.getLogger(ButtonRow.class);
	
	private static final Dimension SPACER_SIZE = new Dimension(7, 1);
	
	/**
	 * A value of -1 means no cap, and getMaximumSize then returns the width the layout reports.
	 */
	private int maxWidth = -1;
	
	public ButtonRow(ValidatedComponent... vcs)
	{
	    this(false, vcs);
	}
	
	public ButtonRow(boolean allComponents, ValidatedComponent... vcs)
	{
		BoxLayout bl = new BoxLayout(this, BoxLayout.LINE_AXIS);
		setLayout(bl);
		if (vcs != null)
		{
		    boolean first = true;
		    for (ValidatedComponent vc : vcs)
		    {
		        if (vc == null)
		            continue;
		        // A 2x20 strut separates the entries, and it also comes before the first one when
		        // allComponents is set. Null entries are skipped without clearing first, so (a,
		        // null, b) gives a, strut, b, glue.
		        if (!first || allComponents)
		            add(Box.createRigidArea(new Dimension(2,20)));
		        if (vc == ValidatedComponent.EMPTY)
		            add(Box.createRigidArea(SPACER_SIZE));
		        else
		            add(vc.getComponent());
		        first = false;
		    }
		}
		else
		    add(Box.createRigidArea(new Dimension(1,20)));
		add(Box.createHorizontalGlue());
	}
	
	@Override
	public Dimension getMinimumSize()
	{
		Dimension toR = super.getMinimumSize();
		toR.height = 20;
		return toR;
	}
	
    @Override
    public Dimension getMaximumSize()
    {
        Dimension toR = super.getMaximumSize();
        if (maxWidth == -1)
            return toR;
        toR.width = maxWidth;
        return toR;
    }
    
    public final void setMaxWidth(int mW)
    {
        maxWidth = mW;
    }
}
