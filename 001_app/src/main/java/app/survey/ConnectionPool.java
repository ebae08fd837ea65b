package app.survey;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public final class ConnectionPool
{
	/**
	 * Logger names are fixed strings, not taken from the class, so log levels must be configured
	 * under these names.
	 */
	private static final Logger log = Logger.getLogger("de.talvano.zensus.db.ConnectionPool");
	private static final Logger callTraceLog = Logger.getLogger("de.talvano.zensus.db.ConnectionPoolCallTrace");
	private static final Logger dumpStoresLog = Logger.getLogger("de.talvano.zensus.db.ConnectionPoolDumpStores");
	
	/*
	 * Each state-String on this list will trigger
	 * invalidation of all open ConnectionStores
	 */
	private static HashSet fatalSqlStates = new HashSet();
	
	/**
	 * Static, so every pool instance ticks one shared counter.
	 */
	private static ProgressTicker statementCounter = new ProgressTicker();
	
	/**
	 * createConnectionAndStore waits retryDelay milliseconds after each of up to maxRetries failed
	 * validations.
	 */
	private int maxRetries = 6;
	private int retryDelay = 500;
	
	static
	{
		// Only this state is listed. An exception carrying it makes returnConnectionWithStats,
		// runUpdate and runQuery call invalidateStores.
		fatalSqlStates.add("08S01");
	}
	
	/*
	 * Statistics holder
	 */
	private ConnectionStatistics statistics = new ConnectionStatistics();
	
	/**
	 * Only used as a monitor by the constructor; nothing is ever added to it.
	 */
	private final HashSet creationLock = new HashSet();
		
	/**
	 * Public and static, so it is shared by every pool. While true, returned prepared statements
	 * and runUpdate/runQuery record durations.
	 */
	public static boolean timingEnabled = true;
	
	/*
	 * Map Structure: Key=PrepareStatement (String)
	 * 				  Value=list of Connectionstores (List of ConnectionStores)
	 */
	private final HashMap statementStores = new HashMap();
	
	/*
	 * Map Structure: Key=Connection
	 * 				  Value=ConnectionStore, if the attached
	 * 					    Connection is currently used.
	 */
	private final HashMap usedStores = new HashMap();
	
	/*
	 * List of free(unused) ConnectionStores
	 */
	private final List freeStores = new LinkedList();
	
	/*
	 * Timestamp of the last call of cleanUp()
	 */
	private final Date lastCleanUp = new Date();
		
	/** holds the databaseconnection info */
	private DatabaseConnectionInfo config;
	
	/**
	 * constructor for ConnectionPool
	 *
	 */
	public ConnectionPool()
	{
		callTraceLog.debug("in constructor");
		// enter and leave the creation lock once
		synchronized (creationLock)
		{
		}
	}
	
	/**
	 * Returns sum of all Statistics as a String
	 * 
	 * @return 	A String containing statistical data.
	 */
	public final synchronized String getStatus()
	{
		callTraceLog.debug("entered getStatus");
		int itsAmountOfConnections = 0;
		// Each count is read under its own lock, so the three numbers may come from different
		// moments.
		synchronized (freeStores)
		{
			itsAmountOfConnections = freeStores.size();
		}
		
		int itsAmountOfUsedConnections = 0;
		synchronized (usedStores)
		{
			itsAmountOfUsedConnections = usedStores.size();
		}
		
		int itsAmountOfStatements = 0;
		synchronized (statementStores)
		{
			itsAmountOfStatements = statementStores.size();
		}
		
		String itsStatistics        = statistics.toString();
		
		StringBuffer itsResult = new StringBuffer();
		
		/*idividual details*/
		itsResult.append("--------------------- <ConnectionPool status> ---------------------");
		itsResult.append("\n\tFree Connections: "                          ).append(itsAmountOfConnections);
		itsResult.append("\n\tUsed Connections: "                          ).append(itsAmountOfUsedConnections);
		itsResult.append("\n\tStatements cached: "                         ).append(itsAmountOfStatements);
		
		/* statistics */
		itsResult.append("\n\nGENERAL STATISTICS DUMP:\n");
		itsResult.append(itsStatistics);
		itsResult.append("\n\n SQL STATISTICS DUMP:"                           );
		itsResult.append(statistics.describeStats());
		itsResult.append("--------------------- </ConnectionPool status> ---------------------");
		callTraceLog.debug("leaving getStatus()");
		return itsResult.toString();
	}
	
	/**
	 * Clears list of free and used Connection-Stores
	 * and closes their connections.
	 * 
	 * Clears PreparedStatement -> Connections mapping.
	 *
	 */
	private synchronized void cleanUp()
	{
		
		callTraceLog.debug("entering cleanUp()");
		
		if (log.isDebugEnabled())
		{
			log.debug(getStatus());
		}
		
		log.debug("CLEAN_UP: setting lastCallOfClean to current time");
		synchronized (lastCleanUp)
		{
			// Stamped before the lists are emptied. validateStore and getConnectionStoreInternal
			// pass this date to updateToBeDeleted for every store they inspect.
			lastCleanUp.setTime(System.currentTimeMillis());
		}
		
		log.debug("CLEAN_UP: clearing list of free connections");
		synchronized (freeStores)
		{
			/*
			 * Remove every free store before clearing the list.
			 */
			while (!freeStores.isEmpty())
			{
				// Removal with false leaves a connection open if its store is still flagged used.
				// Its cached statements are unmapped and cleared.
				removeConnectionStore((ConnectionStore) freeStores.remove(0),false);
			}
			freeStores.clear();
			
			log.debug("CLEAN_UP: clearing remaining list of currently used Connctions");
			// Lock order here is freeStores, then usedStores, then statementStores.
			synchronized (usedStores)
			{
				Iterator itsIter = usedStores.values().iterator();
				
				ConnectionStore itsStore;
				while (itsIter.hasNext())
				{
					if ((itsStore = (ConnectionStore)itsIter.next())!=null)
					{
						// Used stores are closed directly rather than through
						// removeConnectionStore; their statement mapping is dropped wholesale
						// below.
						itsStore.close();
					}
				}
				usedStores.clear();
			}
				
			log.debug("CLEAN_UP: clearing remains of PreparedStatement->Connection mapping");
			synchronized (statementStores)
			{
				statementStores.clear();
			}
		}
		
		callTraceLog.debug("leaving cleanUp()");
	}
	
	/**
	 * Initializes the pool with the given database connection info.
	 *
	 * @param aConfig		driver, URL and connection properties of the database
	 */
	public final synchronized void init(DatabaseConnectionInfo aConfig) throws DatabaseException
	{
		this.config = aConfig;
		
		try
		{
			// Loading the driver class lets a pre-JDBC-4 driver register itself with DriverManager
			// before the first connection is requested.
			Class.forName(config.dialect.getDriverClassName());
			if (log.isDebugEnabled())
			{
				log.debug("aDbDriver = " + config.dialect.getDriverClassName() + "; aDbUrl = " + config.database + "; aCharset = " + "UNICODE");
			}
		}
		catch (ClassNotFoundException e)
		{
			throw new DatabaseException("Database driver not found!", e);
		}
		
		// Closes connections left from an earlier init before the new configuration is tested.
		cleanUp();
		
		Connection itsTestConnection = null;
		SQLException itsEx = null;
		try
		{
			itsTestConnection = getConnection();
			// internal usage...
			if (itsTestConnection != null && !itsTestConnection.isClosed())
			{
				/* connection successfully created */
			}
			else
			{
				throw new DatabaseException("Connection was " + (itsTestConnection == null ? "null" : "closed"));
			}
		}
		catch (SQLException itsException)
		{
			// Kept so the finally block returns the test connection with this error, which marks
			// its store reserved.
			itsEx = itsException;
			throw new DatabaseException("init: error creating first DB-Connection ",itsEx);
		}
		catch (Exception itsException)
		{
			throw new DatabaseException("init: error creating first DB-Connection ",itsException);
		}
		finally
		{
			// returnConnection accepts null, so this also runs when getConnection failed.
			returnConnection(itsTestConnection, itsEx);
		}
	}
	
	
	
	/**
	 * Returns a connection from the list of free connections, if
	 * one is found, or creates a new one it there's none
	 * that can be reused..
	 *
	 * @return					a db connection
	 */
	public final Connection getConnection() throws SQLException
	{
		
		callTraceLog.debug("entering getConnection()");
		statistics.normalConnectionUsed();
		// The tag "NC" goes to statistics.connectionOpened. Transaction connections use "TC",
		// prepared statements "PS: " plus the SQL.
		Connection itsResult = getConnectionInternal(true, "NC");
		callTraceLog.debug("leaving getConnection()");
		return itsResult;
	}
	
	
	
	/**
	 * Tests whether the ConnectionStore is ready to be used again.
	 * <ol>
	 * 	<li> check updateToBeDeleted() -> otherwise we might use Connections that must be deleted 
	 * 			 					 	  at the very moment. Remove Store if <code>updateToBeDeleted()</code>
	 *  </li>	
	 * 	<li> check isUsed() -> used stores must not be reused again</li>
	 * 	<li> check not null</li>
	 *  <li> check stores <code>Connection.isClosed()</code></li>
	 * </ol>
	 *  
	 * @param aStore        	ConnectionStore to be checked for usability
	 * @param aTestSlowly		if true, a test query is run on the connection
	 * @return       <code>true</code> if the Store can be reused, otherwise <code>false</code>.
	 */
	private boolean validateStore(ConnectionStore aStore, boolean aTestSlowly)
	{
		
		callTraceLog.debug("entering validateStoreUsability(ConnectionStore)");
		
		// if the Store itself is null, there's nothing we can do but returning false..
		
		if (aStore == null)
		{
			callTraceLog.debug("leaving validateStoreUsability(ConnectionStore)");
			return false;
		}
		
		
		// old store must be deleted, as there has been a cleanUp() after its creation
		if(aStore.updateToBeDeleted(lastCleanUp))
		{
			// "remove" the store (which means mainly to close the physical connection!!!)
			removeConnectionStore(aStore,false);
			aStore.closeIfExpired();
			
			callTraceLog.debug("leaving validateStoreUsability(ConnectionStore)");
			return false;
		}
		
		// A store flagged used belongs to a caller; rejecting it keeps one connection from being
		// handed out twice.
		if(aStore.isUsed())
		{
			// If the store is used, we can't use it again...
			callTraceLog.debug("leaving validateStoreUsability(ConnectionStore)");
			return false;
		}
		
		// first check if the Connection itself is still usable
		try
		{
			Connection itsConnection = aStore.getConnection();
			
			// a store that contains a closed or null connection cannot be used again 
			if(itsConnection == null || itsConnection.isClosed())
			{
				// Reached only for stores not flagged used, so the removal also closes the
				// connection object.
				removeConnectionStore(aStore,true);
				callTraceLog.debug("leaving validateStoreUsability(ConnectionStore)");
				return false;
			}
			else
			{
				// test connection for validity
				if (aTestSlowly)
				{		
					try
					{
						// Woraround to verify usability of connection
						// If connection is not usable anymore, fetching
						// info will fail.
						Statement theTestStmt = itsConnection.createStatement();
						theTestStmt.executeQuery(config.dialect.getTestQuery());
						theTestStmt.close();
					}
					catch(Exception e)
					{
						// the connection will not be tested, but closed
						ListenerRegistry.notifyError("While testing connection", e, false);
						removeConnectionStore(aStore,true);
						return false;
					}
				} // end if test slowly
				// Warnings are only logged; they never make validation fail.
				SQLWarning w = aStore.getConnection().getWarnings();
				while (w!=null)
				{
					String theDesc = w.getMessage();
					String theState = w.getSQLState();
					int theCode = w.getErrorCode();
					log.warn("mesg="+theDesc+";errcode="+theCode+";state="+theState);
					w = w.getNextWarning();
				}
			}
		}
		// Exceptions caught here indicate a non-working call to
		// Connection.isClosed() or a non-working call to 
		// Connection.createStatement() and related. 
		catch(Exception e)
		{
			// A store rejected here is not removed from the statement mapping; it just stays out
			// of the free list.
			ListenerRegistry.notifyError("Exception validating ConnectionStore connection", e, false);
			callTraceLog.debug("leaving validateStoreUsability(ConnectionStore)");
			return false;
		}		
		
		// we're sane - so go on
		callTraceLog.debug("leaving validateStoreUsability(ConnectionStore) -- success");
		
		return true;
	}
	
	/**
	 * Returns a prepared Statement with the given SQL.
	 * Check the List of Stores in the mapping for a PrepStatement with the given String,
	 * if there is none, get a store from the pool and prepare the
	 * statement on that store's connection.
	 *
	 * Please note that as soon as the PrepStatement wraps the same Connection  
	 * wrapped by the Store, the Store is used and cannot be found or returned
	 * by other method calls. 
	 * 
	 * @param aStmt	An SQL statement to create a prepared statement for
	 * @return	The PreparedStatement object for the given SQL.
	 */
	public final DbStatement getPreparedStatement(String aStmt)
	{
		if(callTraceLog.isDebugEnabled())
		{
			callTraceLog.debug("ENTER getPreparedStatement:" + aStmt);
		}
		statementCounter.tick();
		
		List itsStoreList       = null;
		ConnectionStore itsStore     = null;
		
		synchronized(statementStores)
		{
			// A list per SQL holds both free and used stores; only ones that validate are taken
			// below.
			itsStoreList = (List) statementStores.get(aStmt);
		}
		
		if(itsStoreList!=null)
		{
			synchronized (itsStoreList)
			{
				// Try to find a valid, free store that contains our prepared statement
				ConnectionStore theStore;
				List theStores = new ArrayList(itsStoreList);
				for(int i=0, itsAmount = theStores.size(); i<itsAmount; i++)
				{
					theStore = (ConnectionStore) theStores.get(i);
					if (dumpStoresLog.isDebugEnabled())
					{
						dumpStoresLog.debug("getPreparedStatement, store="+theStore);
					}
					// Validating and taking happen under the freeStores lock, the same lock
					// getConnectionStoreInternal takes stores under. This way one free store
					// cannot go to two callers.
					synchronized (freeStores)
					{
						// This store must be valid and free in order to get the statement..
						if (validateStore(theStore, false))
						{
							setStoreUsed(theStore);
							// A store found through the statement list may not be in the free
							// list; the statistic counts only a real removal.
							if (freeStores.remove(theStore))
								this.statistics.connectionTaken();
							itsStore = theStore;
							break;
						}
					}
				}
			}
		}
		else // there was no mapping => create one
		{
			// New empty list for this SQL; the store obtained below is added to it.
			itsStoreList = new ArrayList();
			synchronized(statementStores)
			{
				statementStores.put(aStmt, itsStoreList);
			}
		}
		
		DbStatement itsResult = null;
			
		// if we have found a store, try to get the cached
		// statement from it..
		if(itsStore!=null)
		{
			if (itsStore.attributes != null)
			{
				synchronized(itsStore.attributes)
				{
					// A listed store may still hold null for aStmt after a failed prepare. In that
					// case the statement is prepared again below.
					itsResult = (DbStatement) itsStore.attributes.get(aStmt);
				}
			}
		}
		
		// if we have found no store at all
		// we must get a new store from our
		// central storage facility...
		if(itsStore==null)
		{
			try
			{
					// With no reusable store for this SQL, any free store or a new connection is
					// used and the statement is prepared on it.
					itsStore = getConnectionStoreInternal(true, "PS: " + aStmt);
			}
			catch (SQLException e)
			{
				ListenerRegistry.notifySqlException(e);
				// A failure to take a store surfaces as an unchecked exception after listeners are
				// notified.
				throw new RuntimeException("Datenbankkommunikation fehlgeschlagen",e);
			}
			
			setStoreUsed(itsStore);
		
			// last but not least add the current store
			// to our mapping if it does not already happen to exist
			// there..
			synchronized(itsStoreList)
			{
				if (!itsStoreList.contains(itsStore))
				{
					itsStoreList.add(itsStore);
				}
			}
		} // end if no cached store is found
			
			
		// if there was no statement attached to the store
		// we must create an attach it to the store/mapping;
		// thus later calls with the same aStmt may be handled
		if(itsResult==null)
		{
			try
			{
				// If preparing fails, itsResult stays null. The null is cached for aStmt on this
				// store and returned, and a later lookup that finds null prepares again.
				itsResult = new DbStatement(itsStore.getConnection().prepareStatement(aStmt), aStmt);
			}
			catch (SQLException e)
			{
				ListenerRegistry.notifySqlException(e);
				returnConnectionInternal(itsStore.getConnection(), e);
			}
			synchronized(itsStore.attributes)
			{
				itsStore.attributes.put(aStmt, itsResult);
			}
			
			synchronized(itsStoreList)
			{
				synchronized(statementStores)
				{
					if (!itsStoreList.contains(itsStore))
					{
						itsStoreList.add(itsStore);
					}
					// Put again under both locks, so the list just extended is the one mapped for
					// aStmt.
					statementStores.put(aStmt, itsStoreList);
				}
			}
		}
		
		this.statistics.statementPrepared();		
		
		callTraceLog.debug("leaving getPrepStatement(String)");
		
		if (itsResult!=null)
		{
			this.statistics.statementOpened(itsResult);
			// Clears the error from an earlier use, since returnPreparedStatement passes
			// getError() on as the return error.
			itsResult.clearError();
		}
		
		return itsResult;
	}
	
	/**
	 * Returns a Statement back to the mapping so it can be reused later.
	 * 
	 * @param aStatement	Statement to be put back into the Pool
	 */
	public final void returnPreparedStatement(DbStatement aStatement)
	{
		/* please do nothing if the prepared statement
		 * was not retrieved from this pool as we might 
		 * receive null (which is ok)...
		 */
		if (aStatement == null)
		{
			return;
		}
		if(callTraceLog.isDebugEnabled())
		{
			callTraceLog.debug("RETURN:" + aStatement.getSql());
		}
				
		statistics.statementClosed(aStatement);
		 
		Connection itsConnection = aStatement.getConnection();
		 		
		// return the store, can reuse later
		
		if (timingEnabled)
		{
			int theExecutionCount = aStatement.getExecutionCount();
			aStatement.resetExecutionCount(); // will be returned later - so don't count it twice
			
			// Only the connection goes back; its store keeps the prepared statement in its
			// attributes for the next request with the same SQL.
			returnConnectionWithStats(itsConnection, aStatement.getSql(), aStatement.getDuration(), theExecutionCount, aStatement.getError());
		}
		else
		{
			returnConnectionInternal(itsConnection, aStatement.getError());
		}
		
		callTraceLog.debug("leaving returnPrepStatement(PrepSt)");
	}		
	
	/**
	 * Returns a connection, which has been returned prior via <code>getConnection()</code>,
	 * back to it's <code>ConnectionStore</code>.
	 * This store may be now reused be other users of this connection pool.
	 * 
	 * @param 	aConnection The connection which should be returned to the stores pool
	 */
	public final void returnConnection(Connection aConnection, SQLException aLastError)
	{
		callTraceLog.debug("entering returnConnection(Connection)");
		returnConnectionInternal(aConnection, aLastError);
		callTraceLog.debug("leaving returnConnection(Connection)");
	}
	
	/**
	 * Same as <code>returnConnectionWithStats(...)</code>, but without
	 * recording statement statistics.
	 * 
	 * @param aConnection
	 * @param aLastError
	 */
	private void returnConnectionInternal(Connection aConnection, SQLException aLastError)
	{
		callTraceLog.debug("entering returnConnectionInternal(Connection)");
		returnConnectionWithStats(aConnection,null,0,0,aLastError);
		callTraceLog.debug("leaving returnConnectionInternal(Connection)");
	}
	
	/**
	 * Same as <code>returnConnection(Connection)</code>, but also takes
	 * a String and a time in milliseconds to create statistics about timing.
	 * This method should be used preferably 
	 * 
	 * @param aConnection
	 * @param aStmt
	 * @param aDuration
	 */
	private void returnConnectionWithStats(Connection aConnection, String aStmt, long aDuration, int anExecutionCount, SQLException anException)
	{
		callTraceLog.debug("entering returnConnectionInternal(Connection,String,long)");
		
		// Runs before the null check, so a fatal state reported with a null connection still
		// invalidates every store.
		if (isFatalError(anException))
		{
			invalidateStores();
		}
		
		if (aConnection == null)
		{
			callTraceLog.debug("leaving returnConnectionInternal(Connection,String,long)");
			return;
		}

		ConnectionStore itsStore = null;
		synchronized (usedStores)
		{
			this.statistics.connectionClosed(aConnection);
			// A connection missing from usedStores is closed below instead of being pooled.
			itsStore = (ConnectionStore) usedStores.remove(aConnection);
		}

		if (dumpStoresLog.isDebugEnabled())
		{
			dumpStoresLog.debug("returning connection; store:\n"+itsStore);
		}

		boolean itsResult = false;
				
		if (itsStore != null)
		{
			if (anException != null)
			{
				// conceptually a store with errors is reserved
				itsStore.setReserved(true);
			}
			
			if (timingEnabled && aStmt != null)
			{
				this.statistics.recordExecution(aStmt, anExecutionCount, aDuration);
			}

			// Must come before validateStore, which rejects any store still flagged used.
			setStoreUnUsed(itsStore);
			// A store that came back with an error, or was reserved by invalidateStores, gets the
			// test query before it may rejoin the free list. Other stores skip that query.
			itsResult = validateStore(itsStore,itsStore.isReserved());
			if (itsResult)
			{
				itsStore.setReserved(false);
				
				// add the store to the free stores list, so that we can reuse it later..
				synchronized (freeStores)
				{
					// Inserted at the head. getConnectionStoreInternal takes from index 0, so the
					// most recently returned store is reused first.
					freeStores.add(0, itsStore);
				}
				this.statistics.connectionFreed();
			}
			else
			{
				// discard unusable store
				log.warn("discarding unusable store" + itsStore);
				if (log.isDebugEnabled())
				{
					log.debug(getStatus());
				}
			}
		}
		else
		{
			/*
			 * No ConnectionStore is registered for the given connection,
			 * so the connection is closed now.
			 */
			log.warn("return Connection: could not find my Connection's ConnectionStore in useList!");
			// Prints the caller's stack to standard error to show who returned a connection the
			// pool does not track.
			Thread.dumpStack();
			log.warn("=> closing the connection");
			try
			{
				aConnection.close();
			}
			catch (Exception e)
			{
				ListenerRegistry.notifyError("on connection.close()", e, false);
			}
		}

		callTraceLog.debug("leaving returnConnectionInternal(Connection,String,long)");
	} // end returnConnection(Connection,String,long)

	
	/**
	 * Removes and - if possible and necessary - closes a ConnectionStore.
	 * If the physical connection is marked as <code>used</code> by
	 * the Store, it will only be closed if the given aForcedFlag is set
	 * to true. If the flag is set to false, the Store itself is removed
	 * from everywhere, but the connection has to be closed later
	 * by places that still use it
	 * 
	 * @param aStore		The Store to be removed.
	 * 
	 * @param aForcedFlag	Flag indicating whether the connection should
	 * 							be closed if it is still marked as used.
	 */
	private void removeConnectionStore(ConnectionStore aStore, boolean aForcedFlag)
	{
		callTraceLog.debug("entering removeConnectionStore(ConnectionStore,boolean)");
		aStore.markToBeDeleted(true);
		
		// first remove the Store from all kinds of lists
		synchronized(freeStores)
		{
			// if there's was a change in the list, misc. statistics must be adjusted
			if (freeStores.remove(aStore))
			{
				// if the Store was still in the list, this means the
				// Store was free, thus it was taken before it was closed
				statistics.connectionTaken();
			}
		}
		
		// remove the Store from the statement mapping
		removeFromPreparedStatementMapping(aStore);
		
		// Clearing must follow removeFromPreparedStatementMapping, which walks these keys to find
		// the lists holding the store. Clearing first would leave the store in those lists.
		synchronized(aStore.attributes)
		{
			aStore.attributes.clear();
		}
		
		// Only a forced removal takes a used store out of usedStores. An unforced one leaves the
		// caller's entry in place.
		if (aStore.isUsed() && aForcedFlag)
		{
			boolean theResult = false;
			synchronized (usedStores)
			{
				Connection theConnection = aStore.getConnection();
				this.statistics.connectionClosed(theConnection);
				theResult = usedStores.remove(theConnection)!=null;
				if (theResult)
					this.statistics.connectionReleased();
			}
		}
		
		// close if possible 
		if (aStore.getConnection()!=null)
		{
			// An unforced removal of a used store leaves the connection open for the caller still
			// holding it.
			if(aForcedFlag || !aStore.isUsed())
			{
				aStore.close();
			}
		}
		callTraceLog.debug("leaving removeConnectionStore(ConnectionStore,boolean)");
	}
	
	/**
	 * Removes the given Store from the store list of every statement it holds.
	 * 
	 * @param aStore
	 */
	private void removeFromPreparedStatementMapping(ConnectionStore aStore)
	{
		callTraceLog.debug("entering removeFromPreparedStatementMapping(ConnectionStore)");
		synchronized(aStore.attributes)
		{
			for (Iterator itsIter = aStore.attributes.keySet().iterator(); itsIter.hasNext();)
			{
				String theStmt = (String) itsIter.next();
				synchronized(statementStores)
				{
					Collection theStores = (Collection) statementStores.get(theStmt);
					if (theStores != null)
					{
						boolean theResult = theStores.remove(aStore);
						if (dumpStoresLog.isDebugEnabled())
						{
							dumpStoresLog.debug("Removed store (" + aStore.getName() + ") from list for Statement: " + theStmt);
							if (log.isDebugEnabled())
							{
								log.debug("\tstore list changed after removal: " + theResult);
							}
						}
					}
				}
			}
		}
		callTraceLog.debug("leaving removeFromPreparedStatementMapping(ConnectionStore)");
	}
	
	/**
	 * Returns the Connection of a used <code>ConnectionStore</code>.
	 * 
	 * @return the connection of the store taken from the pool
	 */
	private Connection getConnectionInternal(boolean tryToStorePreparedStatement, String aStmt) throws SQLException
	{
		callTraceLog.debug("entering getConnectionInternal(boolean)");
		ConnectionStore theStore = this.getConnectionStoreInternal(true,aStmt);
		callTraceLog.debug("leaving getConnectionInternal(boolean)");
		// Always asks with anAtomicSearch true, so every reused free store runs the test query
		// before being handed out.
		return theStore.getConnection();
	}
		
	// boolean anAtomicSearch=true	=> every found store is tested with a query before use
	private ConnectionStore getConnectionStoreInternal(boolean anAtomicSearch, String aStmt) throws SQLException
	{
		// Takes free stores from the head until one validates, otherwise creates a new connection.
		// The result is marked used and set to autocommit.
		callTraceLog.debug("entering getConnectionStoreInternal(boolean)");
		Connection theConnection = null;
		ConnectionStore theStore = null;
		synchronized(freeStores)
		{
			// Each store popped here and rejected stays out of the free list. The loop ends at the
			// first valid store or when the list is empty.
			while (theConnection==null && !freeStores.isEmpty())
			{
				// We get the first element of the stack to get the most recently used
				// Connection and try to reuse that...
				theStore = (ConnectionStore) freeStores.remove(0);
				statistics.connectionTaken();
				
				// Such a store is only logged and counted; validateStore below decides whether it
				// is used.
				if (theStore.updateToBeDeleted(lastCleanUp))
				{
					log.warn("ConnectionPool.getConnectionInternal: ");
					log.warn("Found a ConnectionStore that is marked for deletion in the 'free' list of the pool:");
					log.warn(theStore.toString());
					statistics.wrongEntryRecorded();
				}
				
				// test the store... validateStore will remove the stores on errors by itself...
				if(validateStore(theStore,anAtomicSearch))
				{
					theConnection = theStore.getConnection();
				}
			}
			
			if (theConnection!=null)
			{
				setStoreUsed(theStore);
			}
		}
		// it can still be the case that no conn is found
		if (theStore==null || theConnection==null)
		{
			// we still need to return a working connection...
			theStore = createConnectionAndStore(true);
			if (theStore==null || theStore.getConnection()==null)
			{
				log.error("createConnection() returned a Connection"+(theStore==null?"Store":"")+"that was null!");
				log.error("the returned store: "+theStore);
				throw new SQLException("No valid database connection could be created");
			}
		}
		statistics.connectionOpened(theStore.getConnection(), aStmt);
		// Repeats the marking done inside the lock above for reused stores; put with the same
		// connection key keeps one entry. Stores created above need it.
		setStoreUsed(theStore);
		// Every handed-out connection, reused or new, leaves here in autocommit mode.
		try
		{
			// do not go into transactional mode
			theStore.getConnection().setAutoCommit(true);
		}
		catch (SQLException e)
		{
			log.error("SQLEx setting autoCommit to true",e);
		} 
		callTraceLog.debug("leaving getConnectionStoreInternal(boolean)");
		
		return theStore;
	}
	
	/** 
	 * Sets a ConnectionStore to be clearly used.
	 * This means that the Store's used flag is set
	 * and that the Store is remembered in the used list.
	 * 
	 * I.e.: the Store is now in the control/dependency of some use outside
	 * the pool.
	 * 
	 * Once the Store is finally no longer used, it must be returned by to 
	 * the usedStores list and the <code>setUsed(false)</code> method of
	 * this Store. 
	 * 
	 * @param aStore
	 */
	private void setStoreUsed(ConnectionStore aStore)
	{
		callTraceLog.debug("entering setStoreUsed(ConnectionStore)");
		if (!aStore.isUsed())
		{
			aStore.setUsed(true);
		}
		synchronized(usedStores)
		{
			usedStores.put(aStore.getConnection(),aStore);
		}
		callTraceLog.debug("leaving setStoreUsed(ConnectionStore)");
	}
	
	/**
	 * Simply does the oposite of <code>setStoreUsed(ConnectionStore)</code>..
	 * 
	 * @see setStoreUsed(ConnectionStore)
	 * 
	 * @param aStore
	 */
	private void setStoreUnUsed(ConnectionStore aStore)
	{
		callTraceLog.debug("entering setStoreUnUsed(ConnectionStore)");
		if (aStore.isUsed())
		{
			aStore.setUsed(false);
		}
		synchronized(usedStores)
		{
			Connection theConn = aStore.getConnection();
			this.statistics.connectionClosed(theConn);
			usedStores.remove(theConn);
		}
		callTraceLog.debug("leaving setStoreUnUsed(ConnectionStore)");
	}
	
	/**
	 * Creates a new Connection-Wrapper for a new connection
	 * and returns the wrapper.
	 * If the wrapper cannot be validated after several tries,
	 * <code>null</code> is returned.
	 *  
	 * @return a new ConnectionStore object, <code>null</code>> on creation errors
	 */
	private synchronized ConnectionStore createConnectionAndStore(boolean aTestSlowly) throws SQLException
	{
		callTraceLog.debug("entering createConnectionAndStore()");
		ConnectionStore itsStore = new ConnectionStore(statistics,createConnection());
		boolean itsResult = false; 
		int itsTries = 0;
		// Up to seven stores are created and validated. Failures one to six each wait retryDelay, and
		// the seventh returns null. With 6 and 500 ms a failing attempt waits about 3 seconds.
		while (!itsResult)
		{
			if (itsTries > 0)
				itsStore = new ConnectionStore(statistics,createConnection());
			itsResult = validateStore(itsStore,true);
			if (itsResult==true)
			{
				break;
			}
			// validateStore does not close the connection on every failure; close() is safe twice.
			itsStore.close();
			if(++itsTries>maxRetries)
			{
				log.error("Givining up in creating a DB-Connection after " + itsTries + " tries");
				return null;
			}
			else
			{
				// sleep a while and try later 
				try
				{
					Thread itsThread = Thread.currentThread();				
					// wait releases only the current thread's monitor. The pool's own monitor
					// stays held, so its other synchronized methods block during the retries.
					synchronized (itsThread)
					{
						itsThread.wait(retryDelay);
					}
				}
				catch(Exception e2)
				{
					log.warn("while waiting for connection retry", e2);	
				}	
			}
		}
		callTraceLog.debug("leaving createConnectionAndStore()");
		return itsStore;
	}
	
	
	/**
	 * Creates a new connection and returns it
	 * 
	 * @return the created connection or null if creation failed
	 */
	private synchronized Connection createConnection() throws SQLException
	{
		callTraceLog.debug("entering createConnection()");
		Connection itsResult = null;
		itsResult = DriverManager.getConnection(config.database, config.toProperties());
		
		if(itsResult != null)
		{
			// New connections start with autocommit off. getConnectionStoreInternal turns it on
			// before handing any store out, and getTransactionConnection turns it off again.
			itsResult.setAutoCommit(false);
			statistics.connectionCreated();				
		}
		
		return itsResult;
	}
	
	/**
	 * Returns a Connection capable to be used in a <code>Transaction</code>,
	 * i.e. with autocommit switched off.
	 *  
	 * @return the connection, or <code>null</code> if autocommit could not be switched off
	 */
	public final Connection getTransactionConnection()
	{
		callTraceLog.debug("entering getTransactionConnection()");
		Connection itsConnection = null;
		
		statistics.transactionConnectionUsed();
		try
		{
			itsConnection = getConnectionInternal(true,"TC");
			// Autocommit is switched off only after the connection was taken; on SQLException the
			// method returns null.
			itsConnection.setAutoCommit(false);		
		}
		catch(SQLException e)
		{
			ListenerRegistry.notifyError("error setting autoCommit=false for TransactionConnection",e, false);
			returnConnection(itsConnection, e);
			return null;
		}
		
		callTraceLog.debug("leaving getTransactionConnection()");
		return itsConnection;
	}

	/**
	 * Returns a given <b>Transaction capable</b> connection,
	 * enabling it's Store to be again an freed ("return global")-able 
	 * <code>ConnectionStore</code>.
	 * 
	 * @param aConnection The connection which should be returned to the stores pool
	 */
	public final void returnTransactionConnection(Connection aConnection,SQLException aLastError)
	{
		// a closed connection can never be returned to it's store 
		
		if(aConnection!=null)
		{
			try        
			{
		
				// With an error the transaction is rolled back. Without one, the
				// setAutoCommit(true) below commits any open transaction, as JDBC commits when the
				// mode changes mid-transaction.
				if (aLastError!=null)
				{
					aConnection.rollback();
					log.error("Transaction rollback. Reason: "+aLastError.getMessage());
				}
					
			
				// don't make the connection unusable because of an exception here...
				aConnection.setAutoCommit(true);
			} catch (SQLException e) {
				// A failed rollback or mode switch becomes the error passed on, so the store is
				// reserved and tested before reuse. An earlier error is kept.
				if (aLastError==null)
					aLastError=e;
			}
		}
		this.returnConnection(aConnection,aLastError);
		
		callTraceLog.debug("leaving returnTransactionConnection(Connection)");
	}
	
	
	/**
	 * Returns a given <b>Transaction capable</b> connection,
	 * enabling it's Store to be again an freed ("return global")-able 
	 * <code>ConnectionStore</code>.
	 * 
	 * @param aConnection ~
	 * @param aLastException if != null indicates a rollback because of an occurred exception
	 */
	public final void endTransaction(Connection aConnection, SQLException aLastException)
	{
		// a closed connection can never be returned to it's store 
		{
			if(aConnection!=null)
			{
				try
				{
					// Same steps as returnTransactionConnection: roll back on error, otherwise
					// switching autocommit on commits any open transaction.
					if (aLastException!=null)
					{
						aConnection.rollback();
						log.error("Transaction rollback. Reason: "+aLastException.getMessage());
					}
			
					// don't make the connection unusable because of an exception here...
					aConnection.setAutoCommit(true);
				} catch (SQLException e)
				{
					// A failure here is passed on only when there was no earlier error.
					if (aLastException==null)
					{
						aLastException=e;
					}
				}
			}
			this.returnConnection(aConnection,aLastException);
		}
		
		callTraceLog.debug("leaving returnTransactionConnection(Connection)");
	}
	
	/**
	 * executes a sql statement
	 * 
	 * @param aStmt	The statement to be executed
	 * @see app.survey.ConnectionPool#runUpdate(java.lang.String, boolean)
	 */
	public final int executeUpdate(String aStmt)
	{
		try
		{
			return runUpdate(aStmt, false);
		}
		catch (SQLException e)
		{
			ListenerRegistry.notifySqlException(e);
			// 0 on failure cannot be told apart from an update that touched no rows.
			return 0;
		}
	}
	
	// Other names under which the callers use the methods above.

	public final DbStatement prepareStatement(String aStmt) { return getPreparedStatement(aStmt); }

	public final DbStatement prepare(String aStmt) { return getPreparedStatement(aStmt); }

	public final DbStatement createStatement(String aStmt) { return getPreparedStatement(aStmt); }

	public final void release(DbStatement aStatement) { returnPreparedStatement(aStatement); }

	public final void releaseStatement(DbStatement aStatement) { returnPreparedStatement(aStatement); }

	public final void closeStatement(DbStatement aStatement) { returnPreparedStatement(aStatement); }

	public final void releaseConnection(Connection aConnection, SQLException aLastError) { returnConnection(aConnection, aLastError); }

	public final Connection beginTransaction() { return getTransactionConnection(); }

	public final Connection openTransactionConnection() { return getTransactionConnection(); }

	public final void closeTransaction(Connection aConnection, SQLException aLastError) { returnTransactionConnection(aConnection, aLastError); }

	public final void closeTransactionConnection(Connection aConnection, SQLException aLastError) { returnTransactionConnection(aConnection, aLastError); }

	public final int executeSql(String aStmt) { return executeUpdate(aStmt); }

	public final ResultReader query(String aStmt) { return executeQuery(aStmt); }

	/**
	 * Lets the sequence of the given name go on after the highest id of its table (the name less
	 * "seq"), so that rows the schema script inserts with fixed ids, such as subject 1, are not
	 * handed out again.
	 */
	public final void resetSequence(String aSequence)
	{
		ResultReader rs = executeQuery("SELECT MAX(id) FROM " + aSequence.substring(0, aSequence.length() - 3));
		// A failed query, which executeQuery reports, gives no row: the sequence then stays as it is.
		if (rs.next())
			executeUpdate("ALTER SEQUENCE " + aSequence + " RESTART WITH " + (rs.getInt(1) + 1));
	}
	
	/**
	 * Runs a Query that returns a ResultSet in no transactional context.
	 * 
	 * @param aStmt	The query to be executed
	 * @return the ResultSet as given from the server 
	 * @see app.survey.ConnectionPool#runQuery(java.lang.String, boolean)
	 */
	public final ResultReader executeQuery(String aStmt)
	{
		try
		{
			return runQuery(aStmt, false);
		}
		catch (SQLException e)
		{
			ListenerRegistry.notifySqlException(e);
			// Failure yields an EmptyResultSet instead of an exception.
			return new EmptyResultSet();
		}
	}
	
	
	/**
	 * Executes an update statement on a Request-Response basis.
	 * As no transaction is used here, there is no more need for the connection.
	 * So the connection is immediately returned to the ConnectinPool. 
	 * 
	 * @param aStmt	The Update-Statement to execute on the server
	 * @return 	the amount of updated rows
	 */
	private int runUpdate(String aStmt, boolean aTimingFlag) throws SQLException
	{
		long theStartTime = 0;
		try
		{
			
			if (timingEnabled)
			{
				theStartTime = System.currentTimeMillis();
			}
			
			return executeUpdateInternal(aStmt);
		}
		catch (SQLException e)
		{
			log.debug("SQLException in runUpdate(\""+aStmt+"\"): ", e);
			if (isFatalError(e))
			{
				invalidateStores();
			}
			throw e;
		}		
		finally
		{
		 	if(timingEnabled)
		 	{
				long theEndTime = System.currentTimeMillis();
				// Recorded as one execution with the elapsed time, even when the statement failed.
				statistics.recordExecution(aStmt, 1, (theEndTime-theStartTime));
		 	}
		 
			callTraceLog.debug("leaving runUpdate(String)");
		}
	}
	
	private int executeUpdateInternal(String aStmt) throws SQLException
	{
		Connection theConnection = null;
		SQLException anError = null;
		try
		{
			theConnection = getConnection();
			Statement theStmt = theConnection.createStatement();
			try
			{
				return theStmt.executeUpdate(aStmt);
			}
			finally
			{
				theStmt.close();
			}
		}
		catch (SQLException e) 
		{
			anError = e;
			throw e;
		}
		finally
		{
			returnConnection(theConnection, anError);
		}	
	}
	
	private ResultReader executeQueryInternal(String aStmt) throws SQLException
	{
		Connection theConnection = null;
		SQLException aSQLException = null;
		try
		{
			theConnection = getConnection();
			Statement theStmt = theConnection.createStatement();
			ResultSet itsResult = theStmt.executeQuery(aStmt);
			return new ResultReader(itsResult);
		}
		catch (SQLException e) 
		{
			aSQLException = e;
			throw e;
		}
		finally
		{
			// Return connection back to pool
			returnConnection(theConnection,aSQLException);
		}
	}
	
	/**
	 * Runs a query and records its execution time.
	 * @param aStmt the statement to be run
	 * @return result of statement execution
	 */
	private ResultReader runQuery(String aStmt, boolean aTimingFlag) throws SQLException
	{
		ResultReader itsResult  = null;
		long theStartTime = 0;
		try
		{
			if (timingEnabled)
			{
				theStartTime=System.currentTimeMillis();
			}
		
			// real statement execution here..!
			itsResult = executeQueryInternal(aStmt);
		}
		catch(SQLException e)
		{
			if (isFatalError(e))
			{
				invalidateStores();
			}
			throw e;
		}
		finally
		{
			if (timingEnabled)
			{
				long theEndTime = System.currentTimeMillis();
				// Recorded as one execution with the elapsed time, even when the query failed.
				statistics.recordExecution(aStmt, 1, (theEndTime-theStartTime));
			}
			callTraceLog.debug("leaving runQuery(String)");	
		}
		return itsResult;			
	}
	
	/**
	 * Tells whether the SQL state of the given exception requires
	 * all connections to be invalidated.
	 */
	private static boolean isFatalError(SQLException e)
	{
		if (e==null)
		{
			return false;
		}
		String state = e.getSQLState();
		// Matched on the exact SQLSTATE string; a null state never counts as fatal.
		if (state!=null && fatalSqlStates.contains(state))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * invalidates all connections
	 */
	private synchronized void invalidateStores() 
	{
		synchronized(usedStores)
		{
			for (Iterator iter = usedStores.values().iterator();iter.hasNext();)
			{
				ConnectionStore element = (ConnectionStore) iter.next();
				// Used stores are not tested while in use. Being reserved, they get the test query
				// when returned.
				element.setReserved(true);
			}
		}
		synchronized(freeStores)
		{
			// Free stores are tested with the query now. validateStore removes those whose
			// connection is closed or fails the query.
			Object[] theStores = freeStores.toArray();
			for(int i=0,amt=theStores.length; i<amt; i++)
			{
				ConnectionStore element = (ConnectionStore) theStores[i];
				validateStore(element, true);
			}
		}
	}

	/**
	 * closes all DB-Connections
	 */
	public final synchronized void close()
	{
		// Same as cleanUp: closes free and used connections and empties every mapping.
		cleanUp();
	}

	/**
	 * Returns an indication whether the DB-Server is online or not
	 */
	public final synchronized boolean isConnected()
	{
		callTraceLog.debug("entering isConnected()");
		boolean itsResult = false;
		SQLException itsError = null;
		
		// Without init there is no config, so false is returned without touching the database.
		if (config==null)
		{
			log.debug("isConnected: dbDriver was null; probably someone wants to find out whether the pool must be initialized..");
			
			callTraceLog.debug("leaving isConnected()");
			return false;
		}
		
		// Try to get a Connection and check that it is open
		Connection itsConn = null;
		try
		{
			itsConn = getConnection();
			itsResult = itsConn!=null && !itsConn.isClosed();
			if (log.isDebugEnabled())
			{
				log.debug("isConnected="+itsResult);
			}
		}
		catch(SQLException e)
		{
			itsError = e;
			log.error("in isConnected",e);
		}	
		finally
		{
			returnConnection(itsConn, itsError);
			callTraceLog.debug("leaving isConnected()");
		}
		
		return itsResult;
	}

	/**
	 * Resets all generated statistics
	 */
	public final void clearStatistics()
	{
		this.statistics.resetStatistics();
	}
	
	/**
	 * Returns the database connection info
	 */
	public final DatabaseConnectionInfo getConfig()
	{
		return this.config;
	}

	
	/**
	 * Fetches the current server time 
	 */
	public final java.util.Date getServerTime()
	{
		String theStmt = this.config.dialect.getServerTimeQuery();
		ResultReader itsTimeQueryResult = executeQuery(theStmt);
		
		// executeQuery hands back an EmptyResultSet on SQLException; null is returned when no row
		// comes back.
		if (itsTimeQueryResult.next())
		{
			return itsTimeQueryResult.getDate(1);
		}		
		
		return null;
	}
	
} // ConnectionPool
