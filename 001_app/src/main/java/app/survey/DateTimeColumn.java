/*
 * Export column that writes each result's timestamp as "dd-MMM-yyyy HH:mm" under a header made of
 * the column key plus "zeit", announced as type DATETIME17 in the opening text. A result with no
 * timestamp yields an empty string.
 */
package app.survey;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

final class DateTimeColumn extends AbstractExportColumn
{
    private static SimpleDateFormat dateFormat;
    
    static {
        // The US locale fixes the month abbreviations to English regardless of the default locale.
        DateTimeColumn.dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US);
    }
    
    public DateTimeColumn(final PlainTextExtractor plainTextExtractor, final String s) {
        super(plainTextExtractor, s);
    }
    
    @Override
    protected final void write(final TextWrapper textWrapper, final List list) {
    }
    
    @Override
    final String getName() {
        return null;
    }
    
    @Override
    protected final void begin(final TextWrapper textWrapper) {
        // Writes the header, the type and a trailing space as one declaration.
        textWrapper.append(this.getHeader() + " " + "DATETIME17" + " ");
    }
    
    @Override
    protected final String getHeader() {
        return this.key + "zeit";
    }
    
    @Override
    protected final String getFooter() {
        return null;
    }
    
    @Override
    protected final String render(final ResultSelector resultSelector) {
        final ResultSelector resultSelector2 = resultSelector;
        // A null timestamp leaves the empty default, so such rows export an empty cell.
        final Timestamp timestamp = resultSelector.timestamp;
        String format = "";
        if (timestamp != null) {
            format = DateTimeColumn.dateFormat.format(timestamp);
        }
        return format;
    }
}
