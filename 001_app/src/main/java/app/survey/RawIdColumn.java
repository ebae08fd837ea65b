/*
 * An export column that writes each result's code. begin emits the header name followed by the
 * format "f8.0", write adds nothing per question, and render returns the result code as text.
 */
package app.survey;

import java.util.List;

final class RawIdColumn extends AbstractExportColumn {

	public RawIdColumn(final PlainTextExtractor extractor, 
			final String key) {
		super(extractor, key);
	}

	@Override
	protected final void begin(final TextWrapper wrapper) {		
		final StringBuilder sb = new StringBuilder();		
		sb.append(getHeader());		
		sb.append(" ");		
		sb.append("f8.0");		
		sb.append(" ");				
		wrapper.append(sb.toString());	
	}

	@Override
	protected final void write(final TextWrapper wrapper, 
			final List questions) {		
	}

	@Override
	protected final String render(final ResultSelector result) {
		final StringBuilder sb = new StringBuilder();		
		sb.append(result.code);
		sb.append("");
		return sb.toString();
	}

	@Override
	final String getName() {
		return null;
	}

	@Override
	protected final String getHeader() {
		// The header is the column key with "rawid" appended. For example, key "q1" gives
		// "q1rawid", so begin writes "q1rawid f8.0 ".
		return key + "rawid";
	}

	@Override
	protected final String getFooter() {
		return null;
	}
}
