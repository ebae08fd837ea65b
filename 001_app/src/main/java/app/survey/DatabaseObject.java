package app.survey;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.Main;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Base class for objects that can be loaded from the database. Deals with issues such as
 * dirty state, when to read and when to write...
 * 
 */
public abstract class DatabaseObject implements StepListener {

	private static final Logger LOG = Logger.getLogger(DatabaseObject.class);
	
	private static ConnectionPool database = Initializer.getDataModel();

	/**
	 * Whether we have loaded anything from the database or not.
	 * LoadState.NOT_LOADED means, nothing was loaded so far.
	 * LoadState.LOADED means, an instance was properly read from the database.
	 * LoadState.MODIFIED means, the object has unsaved changes.
	 */
	private LoadState state = LoadState.NOT_LOADED;

	// ////////////////////////////////////////////////////////////////////////////
	// interface StepListener
	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * Resets the object to a condition
	 * where neither data nor relation ids were loaded.
	 */
	@Override
	public synchronized void begin() {
		this.state = LoadState.NOT_LOADED;
		LazyLoadable[] children = getChildren();
		for (LazyLoadable lazyLoadable : children) {
			lazyLoadable.reset();
		}
	}

	/**
	 * Marks this object as modified.
	 */
	public final synchronized void markModified() {
		state = LoadState.MODIFIED;
		Main.markModified();
	}

	/**
	 * @return true if the object could be loaded
	 */
	boolean ensureLoaded() {
		return load(null);
	}

	private synchronized boolean load(final ResultReader rs) {
		if (this.state != LoadState.NOT_LOADED) {
			return true;
		} else {
			Integer id = (Integer) createMainPanel();
            
			if (id == null) {
				LOG.error("attempt to reload null in " + getClass().getName());
				if (LOG.isDebugEnabled()) {
					LOG.debug("attempt stack trace", new Exception());
				}
				return false;
			}

			if (LOG.isDebugEnabled()) {
				LOG.debug("(re)loading " + getClass().getName() + " (" 
						+ id + ")");
			}

			return loadFromDatabase(id);
		}


	}
	
	private boolean loadFromDatabase(final Integer id){
		DbStatement st = null;
		
		try{
			st = database.getPreparedStatement("SELECT * FROM " + getTableName() + " WHERE id=?");
			st.setInt(1, id.intValue());
			ResultReader rs = st.executeQuery();

			if (!rs.next()) {
					releaseResult();
					begin();
					return false;
			}else{
				populate(rs);
				this.state = LoadState.LOADED;
				
				if(st.hasError()){
					releaseResult();
					begin();
					return false;
				}
			}
		}finally{
			database.returnPreparedStatement(st);
		}
		
		return true;
	}
	


	/**
	 * Saves properties to storage.
	 */
	@Override
	public synchronized void finish() {
		if (createMainPanel() != null) {
			LazyLoadable[] children = getChildren();
			for (LazyLoadable lazyLoadable : children) {
				lazyLoadable.save();
			}
		}

		if (this.state != LoadState.MODIFIED) {
			return;
		}

		if (createMainPanel() != null) {
			DbStatement st = null;
			try{

				st = createUpdate();
				st.executeUpdate();
				this.state = LoadState.LOADED;
				
			}finally{
				database.returnPreparedStatement(st);
			}


		}
		else {
			LOG.fatal("internal error. trying to save invalid object. Ignoring.");
		}
	}
	// ////////////////////////////////////////////////////////////////////////////
	// abstract methods for reading properties from storage
	// ////////////////////////////////////////////////////////////////////////////
	abstract DbStatement createUpdate();

	/**
	 * @return the name of the database table that corresponds to this class. 
	 */
	abstract String getTableName();
	
	abstract void releaseResult();

	/**
	 * Populates the properties of the class with data from a database.
	 * 
	 * @param rs - a resultset that containts exactly one row matching the data
	 *            to look for.
	 */
	abstract void populate(ResultReader rs);

	// ////////////////////////////////////////////////////////////////////////////
	// child dependencies
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * @return An array of child dependencies. If none available, use the
	 *         supplied EMPTY member!
	 */
	LazyLoadable[] getChildren() {
		return EMPTY_CHILDREN;
	}

	private static final LazyLoadable[] EMPTY_CHILDREN = new LazyLoadable[0];
	
	/**
	 * @param queries queries that check whether relations to this object exists
	 */
	protected final boolean hasNoReferences(final String... queries) {

		DbStatement st = null;
		
		for (String lookup : queries) {
			try{
				st = database.getPreparedStatement(lookup);
				st.setInt(1, ((Integer)createMainPanel()).intValue());
				ResultReader rs = st.executeQuery();
				
				if(rs.next()){
					return false;
				}
			}finally{
				database.returnPreparedStatement(st);
			}
		}

		return true;

	}
	

	protected final boolean hasNoReferencesOn(final Connection con, final String... queries) throws SQLException {
		for (String lookup : queries) {
			PreparedStatement st = con.prepareStatement(lookup);
			try {
				st.setInt(1, (Integer) createMainPanel());
				ResultSet rs = st.executeQuery();
				if (rs.next()) {
					return false;
				}
			} finally {
				st.close();
			}
		}

		return true;

	}
	
	protected final void createTables(final Connection con) throws SQLException{
	  for(LazyLoadable ag: getChildren()){
		  ag.bindConnection(con);
	  }
	}

}
