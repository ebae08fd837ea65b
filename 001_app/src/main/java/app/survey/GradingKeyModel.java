/*
 * Holds the grading key of one question catalog as a lazily loaded list of entries, each pairing a
 * points threshold with a grade. The entries are kept sorted after every load, add and remove.
 * Each edit marks the model modified. doSave replaces all of the catalog's rows in one
 * transaction. findEntryForPoints maps a score to the first entry whose threshold reaches it.
 */
package app.survey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class GradingKeyModel extends LazyLoadable
{
	/**
	 * Holds CacheEntry objects in their natural order, which Collections.sort restores after every
	 * change.
	 */
	ArrayList entries = new ArrayList();

	private QuestionCatalog catalog;

	public GradingKeyModel(QuestionCatalog catalog)
	{
		this.catalog = catalog;
	}

	protected final boolean doLoad()
	{
		DbStatement pstmt = null;
		try
		{
			// Clears the list first, so a failed query leaves the model empty instead of holding
			// stale entries.
			entries.clear();
			pstmt = context.getPreparedStatement("SELECT uptopoints, grade FROM gradingkey WHERE catalogid=? ORDER BY uptopoints");
			pstmt.setInt(1, catalog.getId().intValue());
			ResultReader rs = pstmt.executeQuery();
			// On a statement error the load reports failure and the list stays empty.
			if (pstmt.hasError())
			{
				return false;
			}
			while (rs.next())
			{
				entries.add(new CacheEntry(Integer.valueOf(rs.getInt("uptopoints")), rs.getString("grade"), this));
			}
			// Sorting again puts the list in CacheEntry's own order, which addEntry and
			// removeEntry also use.
			Collections.sort(entries);
			return true;
		} finally
		{
			context.returnPreparedStatement(pstmt);
		}
	}

	protected final boolean doSave()
	{
		Connection c = null;
		Statement st = null;
		PreparedStatement pstmt = null;
		SQLException error = null;
		try
		{
			c = context.getTransactionConnection();
			st = c.createStatement();
			// All existing rows of the catalog are deleted, then every current entry is inserted,
			// so the table ends up matching the list exactly.
			st.executeUpdate("DELETE FROM gradingkey WHERE catalogid=" + catalog.getId());
			pstmt = c.prepareStatement("INSERT INTO gradingkey (grade,uptopoints,catalogid) VALUES(?,?,?)");
			// The catalog id is bound once and reused for every inserted row.
			pstmt.setInt(3, catalog.getId().intValue());
			for (Iterator itr = entries.iterator(); itr.hasNext();)
			{
				CacheEntry entry = (CacheEntry) itr.next();
				pstmt.setInt(2, entry.getOrder().intValue());
				pstmt.setString(1, entry.getName());
				pstmt.executeUpdate();
			}
			c.commit();
		} catch (SQLException e)
		{
			error = e;
			// The finally block still runs, so the statements are closed and the connection is
			// returned with the error.
			return false;
		} finally
		{
			closeQuietly(st);
			closeQuietly(pstmt);
			context.returnTransactionConnection(c, error);
		}
		return true;
	}

	public final void removeEntry(CacheEntry e)
	{
		// load runs before the removal so that an unloaded model is filled before it is edited.
		load();
		entries.remove(e);
		Collections.sort(entries);
		markModified();
	}

	public final int size()
	{
		load();
		return entries.size();
	}

	public final CacheEntry getEntry(int ix)
	{
		load();
		return (CacheEntry) entries.get(ix);
	}

	public final CacheEntry addEntry(int order, String grade)
	{
		load();
		CacheEntry entry = new CacheEntry(order, grade, this);
		entries.add(entry);
		Collections.sort(entries);
		markModified();
		return entry;
	}

	/**
	 * Example with thresholds 10, 20 and 30: 15 gives the entry at 20, 5 gives 10, and 35 runs
	 * past the end and falls back to 30.
	 */
	public final CacheEntry findEntryForPoints(Integer points)
	{
		load();
		if (entries.isEmpty())
		{
			return null;
		}
		int ix = 0;
		while (ix < entries.size() && ((CacheEntry) entries.get(ix)).getOrder().intValue() < points.intValue())
		{
			ix++;
		}
		// A score above every threshold leaves ix equal to the size, so the last entry is used.
		if (ix == entries.size())
		{
			ix--;
		}
		return (CacheEntry) entries.get(ix);
	}

	/**
	 * Deletes every grading key row of the catalog on the given connection and closes the
	 * statement even if the delete fails.
	 */
	protected final void bindConnection(Connection c) throws SQLException
	{
		PreparedStatement ps = c.prepareStatement("DELETE FROM gradingkey WHERE catalogid=?");
		try
		{
			ps.setInt(1, catalog.getId().intValue());
			ps.executeUpdate();
		} finally
		{
			ps.close();
		}
	}

	/**
	 * Accepts null and swallows close errors, so the second close and the return of the connection
	 * in doSave still happen.
	 */
	private static void closeQuietly(Statement s)
	{
		if (s != null)
		{
			try
			{
				s.close();
			} catch (SQLException e)
			{
				// nothing more can be done here
			}
		}
	}
}
