package app.survey;

import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.pdf.FontSelector;

import java.util.HashMap;

/**
* Cached font selector for document generation.
*
*/
public final class CachedFont
{
    private FontSelector selector;

    // Specify fonts to use
    private String fontName;
    private float size;
    private int style;

    private String cjkFontName = "STSongStd-Light"; // Simplified Chinese font
    private String cjkEncoding = "UniGB-UCS2-H"; // UniGB-UCS2-H (CMap for UCS2-encoded Simplified Chinese)

    private static HashMap cache = new HashMap();

    private CachedFont(final String fontName, final float size, final int style)
    {
        this.fontName = fontName;
        this.size = size;
        this.style = style;
    }

    public static CachedFont getInstance(final String fontName, final float size, final int style)
    {
        // The key joins name, size and style, for example "Helvetica_10.0_1", so each combination
        // maps to one shared instance.
        final String key = fontName + '_' + size + '_' + style;
        if (cache.get(key) == null)
        {
            cache.put(key, new CachedFont(fontName, size, style));
        }
        return (CachedFont) cache.get(key);
    }

    public static CachedFont withStyle(final CachedFont base, final int style)
    {
        // Keeps the base font's name and size and changes only the style.
        return CachedFont.getInstance(base.fontName, base.size, style);
    }

    public final FontSelector getFontSelector()
    {
        // The selector is built once per instance on first use and reused after that.
        if (selector == null)
        {
            selector = new FontSelector();

            // get the chosen font
            selector.addFont(FontFactory.getFont(fontName, size, style));
            // get the Symbol font for special symbol rendering
            selector.addFont(FontFactory.getFont("Symbol", size, style));
            // get Chinese font
            selector.addFont(FontFactory.getFont(cjkFontName, cjkEncoding, false, size, style));
        }

        return selector;
    }

    // Bold variant at a fixed 12 pt size
    public final CachedFont getBold()
    {
    	return CachedFont.getInstance(fontName,12.0F,Font.BOLD);
    }

    public final float getSize()
    {
        return size;
    }

    public final String getFontName()
    {
        return fontName;
    }
}
