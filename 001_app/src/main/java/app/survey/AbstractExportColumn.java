package app.survey;

import de.talvano.common.Stuff;

import java.util.HashMap;
import java.util.List;

/**
 * Base class for export columns.
 */
abstract class AbstractExportColumn {
	protected String key;
	private PlainTextExtractor context;

	protected AbstractExportColumn(PlainTextExtractor formularPreview, String key) {
		this.context = formularPreview;
		this.key = key;
	}

	protected abstract void begin(TextWrapper job);

	protected abstract void write(TextWrapper writer, List items);

	abstract String getName();

	/**
	 * Renders the value stored under this column's key. When it is missing, returns null if there
	 * is no header, else an empty string.
	 */
	public String renderFor(HashMap values) {
		ResultSelector value = (ResultSelector) values.get(key);
		if (value != null) {
			return render(value);
		}
		if (getHeader() == null) {
			return null;
		}
		return "";
	}

	protected final String encode(String s) {
		return context.postprocessText(s);
	}

	protected final String encodeRaw(String s, boolean maxLen200) {
		return context.getPlainText(s, maxLen200);
	}

	/**
	 * Wraps the value in single quotes after removing any contained ones.
	 */
	final String quoteValue(String s) {
		String trim = "'";
		return stripAndWrap(stripAndWrap(s, trim), "\n");
	}

	private static String stripAndWrap(String s, String trim) {
		if (trim.trim().length() > 0) {
			String result = s;
			if (s.contains(trim)) {
				result = Stuff.replaceStrings(s, trim, "");
			}
			return trim + result + trim;
		} else {
			return s;
		}
	}

	protected abstract String getHeader();

	protected abstract String getFooter();

	protected abstract String render(ResultSelector av);

	protected final String buildKey(SurveyItem si) {
		Question question = si.getQuestion();
		String catalogKey = question.getCodeplanValue();
		if (catalogKey == null) {
			catalogKey = "fr_" + question.getId();
		}
		if (si.valueId != null) {
			catalogKey += "+" + si.valueId;
		}
		return key + catalogKey;
	}

}
