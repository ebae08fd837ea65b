/*
 * Export column for the course id variable vlid in a statistics command text. begin declares the
 * variable with format f8.0. write adds its variable label, its format and a value label list that
 * pairs each course id with its quoted name. render writes a row's survey id.
 */
package app.survey;

import java.util.List;

final class VeranstaltungExporter extends AbstractExportColumn
{

    VeranstaltungExporter(PlainTextExtractor context, List items_)
    {
        super(context, "");
        items = items_;
    }

    @Override
    protected final void begin(TextWrapper tr)
    {
        tr.append("vlid f8.0 ");
    }

    @Override
    protected final void write(TextWrapper tr, List filterValues)
    {
        tr.newline();
        tr.append("var lab vlid 'Veranstaltung' .");
        tr.newline();
        tr.append("format vlid(f8) .");
        tr.newline();
        tr.append("val lab vlid ");
        // Every item must be an Evaluation. Each one adds its id, a space, its name passed through
        // quoteValue and a trailing space; e.g. id 7 gives 7 followed by the quoted name, and the
        // list then ends with the period below.
        for( int i = 0; i < this.items.size(); i++)
        {
            Evaluation course = ( Evaluation) items.get(i);
            tr.append((new StringBuilder()).append(course.getId()).append(" ").append(quoteValue(course.getName2())).append(" ").toString());
        }

        tr.append(".");
        tr.newline();
    }

    @Override
    final String getName()
    {
        return null;
    }

    @Override
    protected final String getHeader()
    {
        return "vlid";
    }

    @Override
    protected final String getFooter()
    {
        return "vlid";
    }

    @Override
    protected final String render(ResultSelector selector)
    {
        // Appending the empty string only turns the survey id into text.
        return (new StringBuilder()).append(selector.surveyId).append("").toString();
    }

    private List items;
}
