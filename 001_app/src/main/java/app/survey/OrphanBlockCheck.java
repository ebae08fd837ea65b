/*
 * Finds top-level question blocks that no question catalog references as its top block, and
 * reports them as HTML. Unless it runs in test mode, it also deletes them. setVisible does the
 * work and fills summary and details, which getSubtitle and getDescription return; both stay null
 * when no orphan is found. appendBlock lists each block together with its questions and nested
 * blocks.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class OrphanBlockCheck implements EvaluationLabel {
    private static final Logger log = Logger.getLogger(OrphanBlockCheck.class);

    private String summary;
    private String details;

    @Override
    public final String getTitle() {
        return "Verwaiste Frageblöcke";
    }

    @Override
    public final void setVisible(boolean testMode) {
        ConnectionPool myDb = Initializer.getDataModel();
        DbStatement wrapper = null;
        // Reset first, so a run with no findings does not keep the previous run's text.
        summary = null;
        details = null;

        try {
            StringBuffer summarySb = new StringBuffer();
            StringBuffer detailsSb = new StringBuffer();
            detailsSb.append("<p>Folgende Frageblöcke sind verwaist und ");
            // Test mode words the text as "can be deleted", and a real run as "were deleted".
            detailsSb.append(testMode? "können" :"wurden");
            detailsSb.append(" gelöscht");
            if (testMode) {
                detailsSb.append(" werden");
            }
            detailsSb.append(":</p>\n<ul>");
            // Orphans are blocks without a parent whose id is not the topblockid of any catalog.
            String query = "SELECT id FROM questionblock WHERE parentid IS NULL AND id NOT IN (SELECT topblockid FROM fragenkatalog)";
            wrapper = myDb.getPreparedStatement(query);
            ResultReader stmt = wrapper.executeQuery();
            int ccount = 0;
            while (stmt.next()) {
                ccount++;

                StoredQuestionBlock block = StoredQuestionBlock.findById(stmt.getInt(1));
                appendBlock(detailsSb, block);
                // In test mode nothing is deleted. Otherwise each block is deleted right after it
                // has been written into the details.
                if (!testMode) {
                    block.delete();
                }
            }

            detailsSb.append("</ul>");
            summarySb.append("<p>Verwaiste Frageblöcke gefunden, Anzahl der Fälle:");
            summarySb.append(ccount);
            summarySb.append("</p>");
            // The text is published only when at least one block was found.
            if (ccount > 0) {
                details = detailsSb.toString();
                summary = summarySb.toString();
            }
        } finally {
            // The prepared statement goes back to the pool even if listing or deleting fails.
            myDb.returnPreparedStatement(wrapper);
        }
    }

    /**
     * Writes one list entry for the block with its quoted name, or "ohne Name", and its id. For a
     * block with children it then adds a nested list of them.
     */
    private void appendBlock(final StringBuffer buffer, StoredQuestionBlock block) {
        buffer.append("<li>Frageblock ");
        String name = block.getName();
        if (name == null) {
            buffer.append("ohne Name");
        } else {
            buffer.append("\"");
            buffer.append(name);
            buffer.append("\"");
        }
        buffer.append("<br>\nDB-Id: ");
        buffer.append(block.getId());

        List children = block.getChildItems();
        if (!children.isEmpty()) {
            buffer.append("<br>\nEnthaltene Elemente:<br>\n<ul>");
            for (Iterator j = children.iterator(); j.hasNext();) {
                SortableItem item = (SortableItem) j.next();
                Question q = item.getQuestion();
                // A child without a question is treated as a nested block and rendered by
                // recursion, so the HTML nests as deep as the block tree.
                if (q != null) {
                    buffer.append("<li>Frage vom Typ ");
                    buffer.append(q.getType().getLabel());
                    buffer.append(": ");
                    buffer.append(q.getText());
                    buffer.append("</li>\n");
                } else {
                    appendBlock(buffer, item.getOption());
                }
            }
            buffer.append("</ul>\n");
        }
        buffer.append("</li>\n");
    }

    @Override
    public final String getSubtitle() {
        return summary;
    }

    @Override
    public final String getDescription() {
        return details;
    }
}
