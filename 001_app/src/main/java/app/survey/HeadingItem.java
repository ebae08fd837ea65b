/*
 * Builds an export entry for a subheading. It contributes only a name line with the encoded
 * heading text and adds no script lines, header, footer or cell values.
 */
package app.survey;

import java.util.List;

public final class HeadingItem extends AbstractExportColumn
{
	private SurveyItem questionDef;

	protected HeadingItem(PlainTextExtractor context, SurveyItem questionDef)
	{
		// An empty string is passed as the base label. The text shown comes from getName instead.
		super(context, "");
		this.questionDef = questionDef;
	}

	@Override
	protected final String getName()
	{
		// The name starts and ends with a line break, so the heading stands on its own lines, with
		// a fixed fr_0 prefix and a type line.
		return "\nfr_0 -- " + encodeRaw(questionDef.getText(), true) + "\nTyp: Unterüberschrift";
	}

	@Override
	protected final void begin(TextWrapper writer)
	{
	}

	@Override
	protected final void write(TextWrapper writer, List list)
	{
	}

	/**
	 * getHeader, getFooter and render return null, so callers must accept null.
	 */
	@Override
	protected final String getHeader()
	{
		return null;
	}

	@Override
	protected final String getFooter()
	{
		return null;
	}

	@Override
	protected final String render(ResultSelector selector)
	{
		return null;
	}
}
