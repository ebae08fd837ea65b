/*
 * A question block stored as a row of the questionblock table and loaded lazily: each getter calls
 * ensureLoaded and reads the shared EventRecord, and each setter changes it and calls markModified
 * so that createUpdate can write it back. Instances come from a cache keyed by id through
 * findById, and findByData inserts a new row through the mapper before fetching it. Child items,
 * filter rules and stored settings are three lazily loaded parts. Deletion first checks every
 * child, then removes filter rows, children in reverse order, attachments and the block row on one
 * connection, and returns updates to run after commit.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class StoredQuestionBlock extends DatabaseObject implements
		Deletable {

	/**
	 * Shared connection pool for all blocks; it is set in the static initializer and used for
	 * updates and deletion.
	 */
	static ConnectionPool database7;

	private static AbstractEntityDao mapper;

	/**
	 * Cache built over the mapper; findById goes through it, so one id maps to the cached
	 * instance.
	 */
	private static ValueSource cache;

	private QuestionTree children = new QuestionTree(this);

	private FilterRuleStore pageBreaks = new FilterRuleStore(this);

	private ValueStore settings = new ValueStore(this, PaperBreakKey
			.getBlockAttachmentKey());

	/**
	 * Handed to the base class through getChildren as the parts that load lazily with this block.
	 */
	private LazyLoadable[] parts = { this.children, this.pageBreaks,
			this.settings };

	/**
	 * Holds the column values under other names: points is the id, title the name, sortOrder the
	 * place, visible the randomized flag, course the parent and type the layout.
	 */
	EventRecord data = new EventRecord();

	StoredQuestionBlock() {
	}

	static {
		Logger.getLogger(StoredQuestionBlock.class);
		StoredQuestionBlock.database7 = Initializer.getDataModel();
		StoredQuestionBlock.mapper = new QuestionBlockPersister();
		StoredQuestionBlock.cache = ViewFactory
				.create(StoredQuestionBlock.mapper);
	}

	@Override
	final DbStatement createUpdate() {
		// The parameters follow the placeholders: parent, place, name, randomized, layout code,
		// and last the id for the WHERE clause.
		final DbStatement pstmt = StoredQuestionBlock.database7
				.getPreparedStatement("UPDATE questionblock SET parentid=?,place=?,name=?,randomized=?,targetlayer=? WHERE id=?");
		if (this.getParent() == null) {
			// 4 is the SQL type code for INTEGER
			pstmt.setNull(1, 4);
		} else {
			pstmt.setInt(1, this.getParent().getId().intValue());
		}
		pstmt.setInt(2, this.getPlace().intValue());
		pstmt.setString(3, this.getName());
		pstmt.setBoolean(4, this.isRandomized());
		pstmt.setInt(5, this.getLayout().getCode());
		pstmt.setInt(6, this.getId().intValue());
		return pstmt;
	}

	@Override
	final String getTableName() {
		return "questionblock";
	}

	@Override
	final void releaseResult() {
		// Only the id field is cleared; the other values stay in data.
		this.data.points = null;
	}

	@Override
	final void populate(final ResultReader rs) {
		Integer parentid = null;
		// Checked with getObject first so that a NULL column leaves the block without a parent
		// instead of looking up an id.
		if (rs.getObject("parentid") != null) {
			parentid = rs.getInt("parentid");
		}
		final Integer place = rs.getInt("place");
		String name = null;
		if (rs.getObject("name") != null) {
			name = rs.getString("name");
		}
		final Boolean randomized = rs.getBoolean("randomized");
		final Integer targetLayer = rs.getInt("targetlayer");
		this.data.title = name;
		this.data.sortOrder = place;
		this.data.visible = randomized;
		if (parentid != null) {
			// The parent is resolved through the cache, so loading a block can also load its chain
			// of parents.
			this.data.course = findById(parentid.intValue());
		} else {
			this.data.course = null;
		}
		this.data.type = IterationMode.fromCode(targetLayer);
	}

	@Override
	final LazyLoadable[] getChildren() {
		return this.parts;
	}

	public static StoredQuestionBlock findById(final int id) {
		return (StoredQuestionBlock) StoredQuestionBlock.cache.lookup(Integer
				.valueOf(id));
	}

	/**
	 * The mapper's insert returns the new id, and the block is then fetched from the cache by that
	 * id.
	 */
	public static StoredQuestionBlock findByData(final EventRecord data) {
		return findById(StoredQuestionBlock.mapper.insert(data));
	}

	public final EventRecord getData() {
		this.ensureLoaded();
		return this.data;
	}

	/**
	 * Walks up the parents recursively; only the top block is matched to its catalog.
	 */
	public final QuestionCatalog getContainer() {
		if (this.getParent() != null) {
			return this.getParent().getContainer();
		}
		return QuestionCatalog.findByTopBlock(this);
	}

	public final Integer getId() {
		this.ensureLoaded();
		return this.data.points;
	}

	public final void refreshChildren() {
		this.children.refresh();
	}

	public final Integer getPlace() {
		this.ensureLoaded();
		return this.data.sortOrder;
	}

	public final String getName() {
		this.ensureLoaded();
		return this.data.title;
	}

	public final IterationMode getLayout() {
		this.ensureLoaded();
		return this.data.type;
	}

	public final void setLayout(final IterationMode layout) {
		this.ensureLoaded();
		this.data.type = layout;
		this.markModified();
	}

	public final void setPlace(final int place) {
		this.ensureLoaded();
		this.data.sortOrder = place;
		this.markModified();
	}

	public final void setName(final String name) {
		this.ensureLoaded();
		this.data.title = name;
		this.markModified();
	}

	public final boolean isRandomized() {
		this.ensureLoaded();
		return this.data.visible;
	}

	public final StoredQuestionBlock getParent() {
		this.ensureLoaded();
		return this.data.course;
	}

	public final SessionData getItem(final int i) {
		this.ensureLoaded();
		return this.pageBreaks.getRule(i);
	}

	public final List getChildItems() {
		this.ensureLoaded();
		return this.children.getItems();
	}

	@Override
	public final boolean canDelete() {
		// Refreshed first so the check sees the current children. Items with neither a question
		// nor an option are ignored, and the first child that cannot be deleted gives false.
		this.children.refresh();
		final Iterator iter = this.getChildItems().iterator();
		while (iter.hasNext()) {
			final SortableItem child = (SortableItem) iter.next();
			if (child.getQuestion() != null) {
				if (!child.getQuestion().canDelete()) {
					return false;
				}
			} else if (child.getOption() != null
					&& !child.getOption().canDelete()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final void delete() {
		if (!this.canDelete()) {
			throw new IllegalStateException(
					"Dieser Fragenblock kann nicht gelöscht werden, weil ein enthaltenes Element nicht gelöscht werden kann.");
		}
		SQLException ex = null;
		final Connection con = StoredQuestionBlock.database7
				.getTransactionConnection();
		try {
			// The follow-up updates run only after commit; on an SQLException they are skipped,
			// listeners are notified, the exception is passed when the connection is returned, and
			// it is not rethrown.
			final PendingUpdate cr = this.deleteFromDatabase(con);
			con.commit();
			cr.update();
		} catch (final SQLException e) {
			ex = e;
			ListenerRegistry.notifySqlException(e);
		} finally {
			StoredQuestionBlock.database7.returnTransactionConnection(con, ex);
		}
	}

	public final PendingUpdate deleteFromDatabase(final Connection con) throws SQLException {
		this.children.refresh();
		final Statement stmt = con.createStatement();
		try {
		Question c = null;
		// Filter answers and filter questions of this block are removed before its children and
		// its own row.
		stmt
				.executeUpdate("DELETE FROM filteranswer WHERE questionblockid="
						+ this.getId());
		stmt
				.executeUpdate("DELETE FROM filterquestion WHERE questionblockid="
						+ this.getId());
		final List kids = this.getChildItems();
		final List ops = new ArrayList();
		// Children are handled from last to first: a question adds the result of
		// getStatistics(con), another item adds the result of its own deleteFromDatabase, and
		// items with neither are skipped.
		for (int i = kids.size() - 1; i >= 0; --i) {
			final SortableItem child = (SortableItem) kids.get(i);
			PendingUpdate cr;
			if (child.getQuestion() != null) {
				c = child.getQuestion();
				cr = c.getStatistics(con);
				ops.add(cr);
			} else {
				if (child.getOption() == null) {
					continue;
				}
				cr = child.getOption().deleteFromDatabase(con);
				ops.add(cr);
			}
		}
		stmt.executeUpdate("DELETE FROM questionblockatt WHERE id="
				+ this.getId());
		stmt.executeUpdate("DELETE FROM questionblock WHERE id=" + this.getId());
		// Nothing is committed here; the caller owns the transaction and runs the combined update
		// after commit. The finally block closes the statement even when a delete fails.
		return new CompositeRunnable(ops);
		} finally {
			stmt.close();
		}
	}

	public final void setParent(final StoredQuestionBlock parent) {
		this.ensureLoaded();
		this.data.course = parent;
		this.markModified();
	}

	public final void setRandomized(final boolean randomized) {
		this.ensureLoaded();
		this.data.visible = randomized;
		this.markModified();
	}

	public final int indexOfItem(final Question component) {
		this.ensureLoaded();
		return this.children.indexOfQuestion(component);
	}

	public final int getItemCount() {
		this.ensureLoaded();
		return this.children.getQuestionCount();
	}

	/**
	 * Counts the questions of this block and of all blocks below it.
	 */
	public final int countQuestions() {
		int count = 0;
		for (final Iterator iter = this.getChildItems().iterator(); iter.hasNext();) {
			final SortableItem child = (SortableItem) iter.next();
			// Example: two questions and one nested item that counts 3 give 5.
			if (child.getQuestion() != null) {
				count++;
			} else if (child.getOption() != null) {
				count += child.getOption().countQuestions();
			}
		}
		return count;
	}

	public final Question getItemAt(final int i) {
		this.ensureLoaded();
		return this.children.getQuestion(i);
	}

	public final boolean containsItem(final Question c) {
		this.ensureLoaded();
		return this.children.containsQuestion(c);
	}

	public final void addPageBreak(final SessionData entry) {
		this.pageBreaks.addRule(entry);
	}

	private String getSetting(final PaperBreakKey key) {
		return this.settings.getValue(key.getKey());
	}

	public final List getPageBreakPositions() {
		final List marks = new ArrayList();
		final String value = this
				.getSetting(PaperBreakKey.PAPER_PAGEBREAK_POSITIONS);
		if (value == null) {
			return marks;
		}
		final String[] split;
		// The setting is a comma-separated list, for example "3,7" gives [3, 7]; a part that is
		// not a number throws NumberFormatException.
		final int length = (split = value.split(",")).length;
		for (int i = 0; i < length; ++i) {
			final String m = split[i];
			marks.add(Integer.valueOf(Integer.parseInt(m)));
		}
		return marks;
	}

	public final void addPageBreakPosition(final int pos) {
		final String value = this
				.getSetting(PaperBreakKey.PAPER_PAGEBREAK_POSITIONS);
		final String addString = String.valueOf(pos);
		String newValue;
		// New positions are appended without a duplicate check: stored "3" plus 7 gives "3,7", and
		// adding 7 again gives "3,7,7".
		if (value == null) {
			newValue = addString;
		} else {
			newValue = String.valueOf(value) + "," + addString;
		}
		this.settings.setValue(PaperBreakKey.PAPER_PAGEBREAK_POSITIONS
				.getKey(), newValue);
	}

	public final void clearPageBreakPositions() {
		// Only the stored positions are reset; the page break rules are cleared separately by
		// clearPageBreaks.
		this.settings.setValue(PaperBreakKey.PAPER_PAGEBREAK_POSITIONS
				.getKey(), null);
	}

	public final void clearPageBreaks() {
		this.pageBreaks.clearRules();
	}

	public final int getPageBreakCount() {
		return this.pageBreaks.getRuleCount();
	}

	@Override
	public final Object createMainPanel() {
		// Returns the id field directly, without ensureLoaded, unlike getId.
		return this.data.points;
	}
}
