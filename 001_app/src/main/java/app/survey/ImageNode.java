/*
 * Export column for an image item that contributes only its name: a newline, "fr_0", the item text
 * passed through encodeRaw, then a line "Typ: Bild". begin and write do nothing, and header,
 * footer and render all return null.
 */
package app.survey;

import java.util.List;

public final class ImageNode extends AbstractExportColumn
{

	private SurveyItem image;

	protected ImageNode (PlainTextExtractor owner, SurveyItem image)
	{
		super (owner, "");
		this.image = image;
	}

	final String getName ()
	{
		ImageNode _this = this;
		return new StringBuilder ().append ("\n").append ("fr_0").append (" -- ").append (encodeRaw (_this.image.getText (), true)).append ("\n").append ("Typ: Bild").toString ();
	}

	protected final void begin (TextWrapper formatter)
	{
	}

	protected final void write (TextWrapper fmt, List answers)
	{
	}

	protected final String getHeader ()
	{
		return null;
	}

	protected final String getFooter ()
	{
		return null;
	}

	protected final String render (ResultSelector sel)
	{
		return null;
	}
}
