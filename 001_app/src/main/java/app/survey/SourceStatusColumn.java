/*
 * An export column that writes each rating's ownerId in f8.0 format under the key followed by
 * owner, with no codebook text and no syntax lines.
 */
package app.survey;

import java.util.List;

/**
 * Export column with the owner value stored with each rating.
 */
final class SourceStatusColumn extends AbstractExportColumn {

	SourceStatusColumn(PlainTextExtractor extractor, String key) {
		super(extractor, key);
	}

	@Override
	protected final void begin(TextWrapper wrapper) {
		wrapper.append(getHeader() + " " + "f8.0" + " ");
	}

	@Override
	protected final void write(TextWrapper wrapper, List recodes) {
	}

	@Override
	protected final String render(ResultSelector result) {
		return String.valueOf(result.ownerId);
	}

	@Override
	final String getName() {
		return null;
	}

	@Override
	protected final String getHeader() {
		return key + "owner";
	}

	@Override
	protected final String getFooter() {
		return null;
	}
}
