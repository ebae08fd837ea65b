/*
 * Draws a fixed-size Swing cell that summarises an EvalScheme in two lines: a centred description,
 * then the step count and, if there is one, the refuse alternative's text. paintComponent first
 * fills the background according to the selected and focused flags. Callers set these flags
 * through setSelected and setFocused; Swing's own focus does not set them. It then picks a font
 * for each line with pickFont and draws each line with drawText, which calls shortenText when a
 * line is still too wide. When MainFrame allows closing, a plus sign is drawn near the top at a
 * position chosen by the scheme's optimum.
 */
package app.survey;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.SystemColor;
import java.util.Map;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class AnswerRangeView extends JComponent {
	@SuppressWarnings("unused")
	private final static Logger LOG        = Logger.getLogger(AnswerRangeView.class);

	/**
	 * Serves as the minimum and preferred size, and getPreferredSize returns this shared instance,
	 * so changing it changes every view at once.
	 */
	protected final static Dimension DEFAULT_SIZE   = new Dimension (200, 42);

    private EvalScheme model;
    private boolean selected;
    private boolean focused;
	
	public AnswerRangeView (EvalScheme model) {
		new Insets (0, 0, 0, 0);
		this.model = model;
		setMinimumSize (AnswerRangeView.DEFAULT_SIZE);
		setPreferredSize (AnswerRangeView.DEFAULT_SIZE);
		setToolTipText (model.toString());
		updateUI();
	}
	
	public String toString() {
		return model.toString();
	}

    /**
     * Returns the flag set by setFocused in place of the component's real keyboard focus, so
     * painting follows the caller's state.
     */
    public boolean hasFocus() {
        return focused;
    }
    
    public final void setFocused (boolean focused) {
        this.focused = focused;
    }

    public final void setSelected (boolean selected) {
        this.selected = selected;
    }

    public Dimension getPreferredSize() {
        return AnswerRangeView.DEFAULT_SIZE;
    }

	public void paintComponent (final Graphics graphics) {
	    // Fixed 2-pixel margin: after the translate, (0,0) is the inner corner and w, h are the
	    // inner size, e.g. 200x42 becomes 196x38.
	    final Insets insets = new Insets (2,2,2,2);
	    
	    graphics.translate (insets.left, insets.top);
	    
	    final int w = getWidth() - insets.left - insets.right;
	    final int h = getHeight() - insets.top - insets.bottom;
	    
	    final Graphics2D g2 = (Graphics2D)graphics;
	    
	    final RenderingHints rHints = GuiConstants.getRenderingHints();
	    
	    g2.setRenderingHints (rHints);
	    
	  if (selected) {
	      g2.setColor (SystemColor.textHighlight);
	      g2.fillRect (0, 0, w, h);
	  }
	  
	    // Focus is painted after selection, so a cell that is both selected and focused shows the
	    // control colour.
	    if (hasFocus()) {
	        g2.setColor (GuiConstants.controlColor);
	        g2.fillRect (0, 0, w, h);
	    }

	    final int padding = 4;
	    // Text width leaves 4 pixels on each side, e.g. 196 - 8 = 188 at the default size.
	    final int tw = w-padding*2;
	    
	    String title = model.describe();
	    
	  graphics.setFont (pickFont(graphics, tw, title));
	  
	  final FontMetrics fm1 = graphics.getFontMetrics();
	  
	  int h1 = fm1.getHeight();
	  
	    title = shortenText(title, tw, fm1);

		// 10 is the first line's vertical anchor; drawText places the baseline half an ascent
		// below it.
		drawText (graphics, padding, 10, tw, title);

		final StringBuffer label = new StringBuffer();
		
		label.append (model.getSteps());
        label.append (" ");
        label.append (Messages.getMessage("answerange.steps"));
        
        final Map atts = model.getAlternatives();
        
        // The refuse part is appended only when the alternatives map holds a non-null text under
        // REFUSE.
        final String refuseText = (atts.containsKey(ScaleAnswer.REFUSE) ? (String)atts.get(ScaleAnswer.REFUSE) : null);
        
        if (refuseText != null) {
        	label.append (", ");
        	label.append (Messages.getMessage("answerange.refuse"));
        	label.append (" ");
        	label.append (refuseText);
        }
        
        graphics.setFont (pickFont(graphics, tw, label.toString()));
        
  	  	final FontMetrics fm2 = graphics.getFontMetrics();

  	  	int h2 = fm2.getHeight();
        
  	  	// The second line sits below the taller of the two fonts plus 3 pixels, so lines drawn in
  	  	// different fonts do not overlap.
  	  	final int fh = (h2 > h1 ? h2 : h1);
  	  	
        drawText (graphics, padding, 10 + fh + 3, tw, label.toString());
        
        if (MainFrame.isCloseAllowed()) {
        	final Graphics2D gg = g2;
            final AnswerRangeOptimum optimum = model.getOptimum();
            // Measured in the font left set by the label's pickFont call, plus one pixel.
            final int hsize = gg.getFontMetrics().stringWidth("+") + 1;
            int start = 0;
            
            // Start 0 keeps the plus at the left; RIGHT ends it at the text width, and MIDDLE
            // starts it at half the width, e.g. 94 for a width of 188.
            if      (optimum == AnswerRangeOptimum.RIGHT) {
            	start = tw-hsize;
			}
            else if (optimum == AnswerRangeOptimum.MIDDLE) {
            	start = (tw)/2;
			}
        
        // The baseline is at 70% of the ascent, so the sign is drawn near the top edge.
        gg.drawString ("+", start, (int)(gg.getFontMetrics().getAscent() *0.7));
        }
	}
	
	/**
	 * Tries plainFont, then mediumFont, and returns smallFont without measuring it. The graphics
	 * is left holding the last font it measured, so the caller must set the returned font itself.
	 */
	private static Font pickFont (Graphics graphics, int width, String s) {
        final Font font = GuiConstants.plainFont;
		
		graphics.setFont (font);
		
		final FontMetrics fm = graphics.getFontMetrics();
		
		if (fm.stringWidth(s) > width) {
			graphics.setFont (GuiConstants.mediumFont);
			if (graphics.getFontMetrics().stringWidth(s) > width) {
				return GuiConstants.smallFont;
			}
			return GuiConstants.mediumFont;
		}
		
		return font;
	}
	
	/**
	 * Text colour changes only for selected or focused cells; otherwise the graphics keeps its
	 * current colour.
	 */
	private void drawText (Graphics graphics, int left, int top, int widthAvail, String text) {
	    
        if (selected) {
            graphics.setColor(SystemColor.textHighlightText);
        }
	    
		if (hasFocus()) {
            graphics.setColor(SystemColor.textHighlightText);
        }
		
        final FontMetrics metrics = graphics.getFontMetrics();
		
		// Text that fits is centred, overwriting left with 4 plus half the spare width, e.g. width
		// 188 and a 100-pixel string give 48. Text that is too wide keeps the given left and is
		// shortened.
		if (metrics.stringWidth(text) > widthAvail) {
			text = shortenText(text, widthAvail, metrics);
        }
		else {
			final int widthLeft = widthAvail - metrics.stringWidth(text);
			left = 4 + widthLeft / 2;
		}
		
        // The baseline is top plus half the ascent, so the glyphs sit roughly centred on top.
        graphics.drawString (text, left, top + metrics.getAscent() / 2);
	}
	
	/**
	 * Text that fits is returned unchanged. Otherwise "..." is appended and the character just
	 * before it is deleted until the string fits or only the ellipsis remains; insert always stays
	 * at the ellipsis start.
	 */
	private static String shortenText (final String text, int widthAvail, final FontMetrics metrics) {
        final StringBuffer help = new StringBuffer(text);
		
		if (metrics.stringWidth(text) > widthAvail) {
            help.append ("...");
            int insert = help.lastIndexOf ("...");
            // drop characters in front of the ellipsis until the text fits
			while (metrics.stringWidth(help.toString()) > widthAvail && help.length() > 3) {
                help.deleteCharAt (insert-- - 1);
            }
		}
		
		return help.toString();
	}
      
}
