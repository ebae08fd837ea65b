package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Detailed result of one group of courses: each part (letter, charts, comments) is written over
 * the questions of the chosen catalogs, one after the other. The parts carry their group
 * themselves, so no job handler collects data first.
 */
public final class DetailsPdfRenderer extends PdfReportBase {

    private PdfElementRenderer[] parts;

    /** The catalogs whose questions are shown. */
    private List catalogs;

    private String groupName;

    private String groupType;

    public DetailsPdfRenderer(PdfElementRenderer[] parts, List catalogs, String groupName, String groupType) {
        super(new AbstractJobHandler[0]);
        this.parts = parts;
        this.catalogs = catalogs;
        this.groupName = groupName;
        this.groupType = groupType;
    }

    @Override
    public final void addItem(AbstractJobHandler jobHandler) {
    }

    @Override
    public final void writeContent(Document document, PdfWriter writer, PdfContentByte cb)
            throws DocumentException {
        for (int p = 0; p < parts.length; p++) {
            PdfElementRenderer part = parts[p];
            part.writeQuestionnaire(document, cb, null, null, InstructorType.DOZENT);
            SurveyPlanner planner = new SurveyPlanner(catalogs, part.getDataSource());
            for (Iterator pages = planner.getPages().iterator(); pages.hasNext();) {
                List units = ((ItemList) pages.next()).entries;
                for (Iterator it = units.iterator(); it.hasNext();) {
                    part.writeUnit(document, cb, writer, (SurveyItem) it.next());
                }
            }
            part.writeContent(document, cb);
        }
    }

    @Override
    public final Collection getItems() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public final String getLabel() {
        return EvalWideDetailsSettings.getInstance().getLabel();
    }

    public final String getTitle() {
        return groupName;
    }

    public final String getSubtitle() {
        return groupType;
    }
}
