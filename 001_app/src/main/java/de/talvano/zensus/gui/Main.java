/*
 * Drives a desktop client's startup, from command-line parsing to the visible main window, while
 * subclasses supply the product-specific hooks such as the app name, database distribution, user
 * areas and the main frame. runMain parses the options and then takes one of three paths: batch
 * unpacking of an update, server mode through connectAndLogin, or local mode through
 * checkForUpdates and startLogin. The local path continues through updateDatabaseSchema,
 * handleLogin, loginToArea and startEvaluation, and several steps hand this instance to dialog
 * listeners instead of continuing inline. The public static helpers expose those private steps to
 * other classes. The splash frame, a global key-value table and a few cached values are held in
 * static fields shared by all instances.
 */
package de.talvano.zensus.gui;

import com.twmacinta.util.MD5;

import de.talvano.common.Stuff;
import de.talvano.common.actions.ActionRunner;
import de.talvano.common.gui.AbstractDialog;
import de.talvano.zensus.Initializer;
import de.talvano.zensus.db.DatabaseSchema;

import jargs.gnu.CmdLineParser;

import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import app.survey.DatabaseException;
import app.survey.AppPreferences;
import app.survey.AreaSelectionDialog;
import app.survey.AuthenticationException;
import app.survey.AutoUpdateDisabler;
import app.survey.CommandLineOptions;
import app.survey.CommunicationException;
import app.survey.ConnectionPool;
import app.survey.ContextMenuEventQueue;
import app.survey.DatabaseConfig;
import app.survey.DatabaseConnectionInfo;
import app.survey.DefaultProperty;
import app.survey.EvalSelectionDialog;
import app.survey.Evaluation2;
import app.survey.ExecuteAction;
import app.survey.GuiConstants;
import app.survey.KlausException;
import app.survey.LaunchTask;
import app.survey.ListenerRegistry;
import app.survey.LockManager;
import app.survey.LoginDialog;
import app.survey.MainExitAction;
import app.survey.MainFrame;
import app.survey.MainLaunchTask;
import app.survey.MainLaunchWithItemTask;
import app.survey.MainFrameSwitchTask;
import app.survey.Messages;
import app.survey.NoDownloadHandler;
import app.survey.ApplyUserSettingsTask;
import app.survey.ProductType;
import app.survey.ProgressTicker;
import app.survey.QuitAction;
import app.survey.ReasonException;
import app.survey.ServerConnectionException;
import app.survey.UpdateCheckMessageListener;
import app.survey.SplashFrame;
import app.survey.StatusMessage;
import app.survey.Subject;
import app.survey.SwingUtil;
import app.survey.SystemPaths;
import app.survey.UiFactory;
import app.survey.UpdateAvailableDialog;
import app.survey.UpdateAvailableException;
import app.survey.UpdateCheckTask;
import app.survey.UpdateCheckResultHandler;
import app.survey.UpdateDownloadAction;
import app.survey.UpdateType;
import app.survey.UpdateUnpackingTask;
import app.survey.User;
import app.survey.UserLoginDialog;
import app.survey.ServerProtocolException;
import app.survey.ZensusClient;

import net.miginfocom.layout.LayoutUtil;

import org.apache.log4j.Logger;

public abstract class Main {

	/**
	 * Key under which markModified stores Boolean.TRUE in the globals table.
	 */
	public static String changeEvent = "change happend";
	public static String numEvalSwitchedEvent = "num.eval.switched";
	public static String emptyVatableNoteEvent = "empty.vatable.note";
	
	private static final Logger log = Logger.getLogger(Main.class);

	/**
	 * Shared by every instance; closeSplash and updateSplash dereference it whenever isGuiEnabled
	 * is true, so showSplash must have run first.
	 */
	public static SplashFrame splash;

	/**
	 * Database URL taken from the -f/--forcedb option; when it is set, startLogin uses it instead
	 * of the default connection.
	 */
	private String forcedDatabase;
	
	/**
	 * Created lazily on the first startEvaluation call and then reused for later evaluations.
	 */
	private static MD5 md5;
	
	/**
	 * Process-wide key-value store reached only through getGlobal, getGlobalInt and setGlobal.
	 */
	private static Hashtable globals = new Hashtable();

	protected abstract String getAppName();
	protected abstract String getSplashTitle();
	protected abstract MainFrame createMainWindow(User user, boolean expertMode);
	protected abstract String getAppId();
	
	/**
	 * Lower-cases the simple class name and drops a trailing "main". For example, a subclass
	 * FooMain gives "foomain", which ends with "main", so four characters are cut off and "foo"
	 * remains. A name without that ending is only lower-cased, and a class named just Main gives
	 * an empty string.
	 */
	protected String getShortName() {
		return getClass().getSimpleName().toLowerCase()
				.endsWith("main") ? getClass()
				.getSimpleName().toLowerCase()
				.substring(0, getClass().getSimpleName().toLowerCase()
						.length() - 4) : getClass().getSimpleName()
				.toLowerCase();
	}
	
	protected abstract ProductType getDbDistribution();
	
	/**
	 * Resolves the "client.database" connection only once and caches it in the static
	 * DatabaseConfig.defaultConnection, so later calls, including calls from other instances,
	 * return the same object.
	 */
	protected DatabaseConnectionInfo getDefaultDbConfig() {
		if(DatabaseConfig.defaultConnection == null){
			DatabaseConfig.defaultConnection = DatabaseConfig.connectionFor("client.database");
		}
		return DatabaseConfig.defaultConnection;
	}
	
	protected abstract Vector getUserAreas(User user);

	/**
	 * The default null is not usable when usesLocking returns true, because lockDatabase,
	 * startLogin and the locking code call getId on the returned area.
	 */
	protected Subject getCurrentArea() {
		return null;
	}
	
	/**
	 * When this returns null, loginToArea opens an evaluation selection dialog; otherwise it
	 * starts that evaluation directly.
	 */
	protected Evaluation2 getDefaultEval() {
		return null;
	}
	
	/**
	 * The user returned here is the one passed to the lock, to the login dialog and, in the
	 * no-login path, to handleLogin, which exits if it is null.
	 */
	protected User getDefaultUser() {
		return null;
	}
	
	protected abstract void initDatabase();

	public abstract boolean usesLocking();
	protected abstract boolean isServerMode();
	protected abstract boolean allowsAdminEdit();
	protected abstract boolean isGuiEnabled();
	protected boolean isLoginRequired() {
		return true;
	}
	
	protected abstract UpdateType getServerInfo();
	
	
	/**
	 * Labels handed to ProgressTicker in showSplash for the splash progress display.
	 */
	protected String[] getStartupSteps() {
		return new String[] { "Anmelden",
				"Initialisiere Java 6",
				"Lade lokale Einstellungen",
				"Stelle Datenbankverbindung her",
				"Prüfe Versionskompatibilität",
				"Lese Daten ein",
				"Lese Daten ein",
				"Erneuere Index",
				"Initialisiere Schnittstellen",
				"Baue Oberfläche",
				"Fertig" };
	}
	
	protected String getDbProgressText() {
		return Messages.getMessage("main.pr.getdb", new Object[0]);
	}
	

	protected String getConnectFailedMessage(String string) {
		return Messages.getMessage("main.could.not.connect.db",
				new Object[] { string });
	}
	
	protected String getVersionTooOldMessage() {
		return Messages.getMessage("main.er.version.too.old",
				new Object[0]);
	}
	
	protected String getUpdateCanceledMessage() {
		return Messages.getMessage("main.er.update.canceled",
				new Object[0]);
	}
	
	protected String getCouldNotConnectDbMessage() {
		return Messages.getMessage("main.er.could.not.connect.db",
				new Object[0]);
	}
	
	protected String getCouldNotUpdateMessage() {
		return Messages.getMessage("main.er.could.not.update",
				new Object[0]);
	}
	
	/**
	 * Both versions pass through Stuff.formatNumber; updateDatabaseSchema shows the success dialog
	 * only when an override returns non-null.
	 */
	protected String getSchemaUpdatedMessage(double oldVersion, double newVersion) {
		return Messages.getMessage("main.in.updated.schema",
				new Object[] {
						Stuff.formatNumber(oldVersion),
						Stuff.formatNumber(newVersion) });
		}
	/**
	 * Uses the configuration of the already connected pool, so it is only valid after
	 * connectDatabase has succeeded.
	 */
	protected String getNeedUpdateMessage() {
		 DatabaseConnectionInfo cfg = Initializer.getDataModel().getConfig();
		 return Messages.getMessage("main.need.update", new Object[] {cfg.database } );
	}
	
	
	/**
	 * Set by showSplash so that startLogin does not open a second splash when runMain already
	 * showed one.
	 */
	private boolean guiShown;
	/**
	 * Checked in a wait loop in checkForUpdates and set through setUpdateDate's static counterpart
	 * setUpdateDone.
	 */
	private boolean updateDone;
	private boolean batchMode;
	private boolean expertMode;
	private static CommandLineOptions cmdLine;
	/**
	 * Tri-state cache: null means markModified has not yet evaluated it.
	 */
	private static Boolean hsqlDb;

	/**
	 * Registers the extra forcedb string option before parsing, so the parsed value can later be
	 * looked up in cmdLine.values by the same option object.
	 */
	protected static void runMain(String[] args, Main main) {
		HashMap map = new HashMap();

		CmdLineParser.Option.StringOption forceDbOption = new CmdLineParser.Option.StringOption('f', "forcedb");
		map.put(forceDbOption, "Use the given database url");

		cmdLine = new CommandLineOptions(map, main.getDbDistribution().toString());
		cmdLine.parse(args);
		
		String basedir = cmdLine.getBasedir();
		// The working directory is set before Initializer.init, so initialization sees the base
		// directory given on the command line.
		if((basedir != null) && (basedir.trim().length() > 0)) {
			Initializer.setWorkingDir(basedir);
		}

		

		Initializer.init(main.getAppId(), main.getShortName());

		if(cmdLine.verbosity != null) {
			Logger.getRootLogger().setLevel(cmdLine.verbosity);
		}

		
		main.expertMode = cmdLine.expert;

		// The debug context menu and MiG layout design-time mode are only enabled when a display
		// exists.
		if(!GraphicsEnvironment.isHeadless() && main.expertMode) {
			ContextMenuEventQueue.debugMode = true;
			LayoutUtil.setDesignTime(null, true);

		}

		main.batchMode = cmdLine.updateFlag;
		main.forcedDatabase = (String) cmdLine.values.get(forceDbOption);

		SwingUtil.useWideLayout();
		
		GuiConstants.appTitle = main.getAppName(); 
		
		if(main.isGuiEnabled()) {
			main.showSplash();
		}
		
		// In batch mode the update unpacking runs synchronously through submitAndWait and the
		// application then exits with code 0, so none of the login steps below are reached.
		if(main.batchMode) {
			main.showSplash();
			
			UpdateUnpackingTask unpack = new UpdateUnpackingTask();
			new File(cmdLine.getBasedir());
			ActionRunner.submitAndWait(unpack);
			MainFrame.exitApplication(0);
		}
		
		// Sets a preliminary trash key from the class name; startEvaluation replaces it with a
		// hash that includes the evaluation label.
		Initializer.setTrashKey(main.getClass().getName() + "k.k");
		
		if(main.isServerMode()) {
	    	try {
		    	// Any DatabaseException from the server path ends the process with code 1; in
		    	// local mode errors are handled inside the called methods.
		    	main.connectAndLogin();
		    } catch(DatabaseException e) {
		    	MainFrame.exitApplication(1);
		    }
	    } else {
	    	main.checkForUpdates();	  	
	    }
	}

	private void showSplash() {
		splash = new SplashFrame(getSplashTitle());
		SwingUtil.centerOnScreen((Component) splash);
		SwingUtil.useLooseLayout();
		splash.setVisible(true);

		// ProgressTicker receives its labels only here, so a run that never shows the splash has
		// no step labels.
		ProgressTicker.setLabels(getStartupSteps());
		
		guiShown = true;
	}

	/**
	 * Every failure path closes the splash, logs, shows a dialog and throws DatabaseException, which
	 * runMain turns into exit code 1.
	 */
	private void connectAndLogin() throws DatabaseException {
		Main m;
		updateSplash(StatusMessage.create(5,
				Messages.getMessage("main.pr.zensusserver.connect", new Object[0])));

		try {
			// UnknownHostException is a subclass of IOException, so its catch must come first to
			// get the hostname-specific message; the IOException branch covers every other
			// connection failure.
			Initializer.setDataSource(getServerInfo());
		} catch (UnknownHostException uhe) {
			closeSplash();
			String sInfo = AppPreferences
							.getProperty("zensusserver.host")
					+ ":"
					+ AppPreferences
							.getProperty("zensusserver.port");

			log.error(
					"Konnte keine Verbindung zum Zensus/QuestorProServer aufbauen. ("
							+ sInfo + ")", uhe);

			JOptionPane.showMessageDialog(
							null,
							Messages.getMessage(
									"main.er.hostname.zensusserver",
									new Object[] {}),
							Messages.getMessage("generic.er.title",
									new Object[] {}),
							JOptionPane.ERROR_MESSAGE);
			throw new DatabaseException("Hostname not found");
		} catch (IOException e) {
			closeSplash();
			String sInfo = AppPreferences
							.getProperty("zensusserver.host")
					+ ":"
					+ AppPreferences
							.getProperty("zensusserver.port");

			log.error(
					"Konnte keine Verbindung zum Zensus/QuestorProServer aufbauen. ("
							+ sInfo + ")", e);

			JOptionPane.showMessageDialog(
							null,
							Messages
									.getMessage(
											"main.er.could.not.connect.zensusserver",
											new Object[] {}),
							Messages.getMessage("generic.er.title",
									new Object[] {}),
							JOptionPane.ERROR_MESSAGE);
			throw new DatabaseException("Hostname not found");
		}

		// The data handler is only available after setDataSource has succeeded above.
		ZensusClient zc = Initializer.getDataHandler();

		try {
			zc.setLanguage(Messages.getLocale());
		} catch (ServerConnectionException | IOException e) {
			closeSplash();
			log.error("Zensus/QuestorProServer dead", e);

			JOptionPane.showMessageDialog(null, Stuff.formatMessage(e
					.getMessage()), Messages.getMessage(
								"generic.er.title",new Object[] {}),
								JOptionPane.ERROR_MESSAGE);

			throw new DatabaseException("Zensus/QuestorProServer dead");
		} catch (CommunicationException e) {
			closeSplash();
			log.error("Communication error", e);

			JOptionPane.showMessageDialog(null, Stuff.formatMessage(e
					.getMessage()), Messages.getMessage(
								"generic.er.title",
								new Object[] {}),
								JOptionPane.ERROR_MESSAGE);

			throw new DatabaseException("Communication error");
		} catch (AuthenticationException e) {
		}

		try {
			// A false result from registerClient is treated as a version mismatch between client
			// and server.
			if (!zc.registerClient()) {
				closeSplash();
				log.error("Versionsfehler");
				JOptionPane.showMessageDialog(splash,
						Messages.getMessage("main.er.version.error",
						new Object[] {}),
						Messages
								.getMessage("generic.er.title",
										new Object[] {}),
						JOptionPane.ERROR_MESSAGE);
				
				throw new DatabaseException("Version error");
			} 
				m = this;

				updateSplash(StatusMessage.create(10,
						Messages.getMessage("main.pr.login",
								new Object[] {})));

				// Login continues asynchronously: QuitAction is the close listener and
				// ExecuteAction the confirm listener, both given this instance, so the method
				// returns once the dialog is executed.
				LoginDialog ld = new LoginDialog();
				ld.setCloseListener(new QuitAction(m));
				ld.setDialogListener(new ExecuteAction(m, ld));

				ActionRunner.execute(ld);
		
		} catch (CommunicationException e) {
			closeSplash();

			log.error("Communication error", e);

			JOptionPane.showMessageDialog(null, Stuff.formatMessage(e
					.getMessage()), Messages.getMessage(
							"generic.er.title", 
							new Object[] {}),
							JOptionPane.ERROR_MESSAGE);

			throw new DatabaseException("Communication error");
		} catch (ServerConnectionException | IOException e) {
			closeSplash();

			log.error("ZensusServer dead", e);

			JOptionPane.showMessageDialog(null, Stuff.formatMessage(e
					.getMessage()), Messages.getMessage(
							"generic.er.title",
							new Object[] {}),
							JOptionPane.ERROR_MESSAGE);

			throw new DatabaseException("ZensusServer dead");
		} catch (ServerProtocolException e) {
			closeSplash();

			log.error("Error during update", e);

			if (e.getCause() == null) {
				JOptionPane.showMessageDialog(null, Stuff.formatMessage(e
						.getMessage()), Messages.getMessage(
								"generic.er.title",
								new Object[] {}),
								JOptionPane.ERROR_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(null, e.getCause().getMessage(),
						Messages
								.getMessage("generic.er.title",
										new Object[] {}),
										JOptionPane.ERROR_MESSAGE);
			}

			throw new DatabaseException("Initialization failed");
		} catch (UpdateAvailableException e) {
			if (SystemPaths.isMacOs()) {
				JOptionPane
						.showMessageDialog(
								null,
								Messages.getMessage(
										"main.er.mac.autoupdate",
										new Object[] {}),
								Messages
										.getMessage(
												"main.ti.error.mac.update",
												new Object[] {}),
								JOptionPane.INFORMATION_MESSAGE);

				MainFrame.exitApplication(0);
			}

			log.debug("Received UpdateAvailableException");

			UpdateAvailableDialog uad = new UpdateAvailableDialog(null,
					e.versionName, e.buildNumber, e.changes);
			uad.setCloseListener(new NoDownloadHandler());
			uad.setDialogListener(new UpdateDownloadAction(zc, e.buildNumber, e.downloadLocation));
			ActionRunner.execute(uad);
		}
	}

	/**
	 * Despite its name, this calls LockManager.unlock for the current area with the given user and
	 * this client's id. It is called on the exit paths of updateDatabaseSchema before System.exit.
	 */
	private void lockDatabase(User user) {
		if (usesLocking()) {
			LockManager lMan = LockManager.getInstance();
			Subject area = getCurrentArea();
			int fachID = area.getId().intValue();
			int clientID = Initializer.getClientId();
			if (log.isDebugEnabled()) {
				log.debug("clientID = " + clientID);
			}
			lMan.unlock(user, clientID, fachID);
		}
	}

	private void updateDatabaseSchema(User user, String personName) {
		// A non-null person name is stored as the "user.flexi" property of the current area,
		// updating an existing entry or creating one; startLogin reads this property to name the
		// holder of a lock.
		if (personName != null) {
			if (DefaultProperty.existsForOwner(
					"user.flexi", getCurrentArea())) {
				DefaultProperty dp = DefaultProperty
						.getProperty(
								"user.flexi",
								getCurrentArea());
				dp.setValue(personName);
				dp.finish();
			} else {
				DefaultProperty.create(
						"user.flexi",
								getCurrentArea(), personName);
			}
		}
		
		// Check if needs update or begin to old
		Main m = this;
		
		try {
			double curVersion = DatabaseSchema.getNumericProperty(DatabaseSchema.versionKey);
	    	// Schema version 123.0 is the one this code works with. For example, a stored 120.0
	    	// asks to update, 123.0 skips both branches, and 124.0 reports that the program is too
	    	// old.
	    	boolean needUpdate = (curVersion < 123.0); 
	    	
	    	Initializer.getCustomerExtensions();
	    	
	    	if(needUpdate) {
	    		
	    		String message;
	    		m.updateSplash(StatusMessage.create(18, Messages.getMessage("main.pr.updating.schema", new Object[] {})));
	    		
	    		// Any answer other than YES, including NO, CANCEL or closing the dialog, takes the
	    		// abort branch, which releases the lock and exits with code 0.
	    		int n = JOptionPane.showConfirmDialog(null, m.getNeedUpdateMessage());
	    		
	    		if(n == JOptionPane.YES_OPTION) {
	    			try {
	    				DatabaseSchema.updateSchema();
	    				
	    				// The version is read again after updateSchema, so the message shows the
	    				// old value and the value actually reached.
	    				message = m.getSchemaUpdatedMessage(curVersion, DatabaseSchema.getNumericProperty(DatabaseSchema.versionKey));
	    				
	    				if(message != null) {
	    					JOptionPane.showMessageDialog(null, message,
	    							Messages.getMessage("main.pr.update.success", new Object[] {}), JOptionPane.INFORMATION_MESSAGE);
	    				} 
	    			} catch(DatabaseException e) {
	    				UiFactory.showErrorMessage(m.getCouldNotConnectDbMessage());
	    				
	    				m.lockDatabase(m.getDefaultUser());
	    				System.exit(1);
	    			} catch (KlausException e) {
	    				UiFactory.showErrorMessage(m.getCouldNotUpdateMessage());
	    				
	    				m.lockDatabase(m.getDefaultUser());
	    				System.exit(1);
					} catch (SQLException e) {
						UiFactory.showErrorMessage(m.getCouldNotUpdateMessage());
						
						m.lockDatabase(m.getDefaultUser());
	    				System.exit(1);
					}
	    		} else {
	    			UiFactory.openDialog(
							Messages.getMessage("main.pr.update.aborted", new Object[0]), m.getUpdateCanceledMessage());
					m.lockDatabase(m.getDefaultUser());
		    		System.exit(0);
	    		}
	    	} else if(curVersion > 123.0) {
	    		UiFactory.showErrorMessage(
						Messages.getMessage("main.er.version.too.old.2", new Object[] {m.getVersionTooOldMessage(), curVersion}));
	    		m.lockDatabase(m.getDefaultUser());
	    		System.exit(1);
	    	} 
	    	
	    	// The version is read again because the update branch may have run; anything still
	    	// below 123.0 ends the process with code 1.
	    	if(DatabaseSchema.getNumericProperty(DatabaseSchema.versionKey) < 123.0) {
	    		// HM, how could this happen??
				UiFactory.showErrorMessage(m.getConnectFailedMessage(Messages.getMessage("main.er.much.too.old", new Object[] {})));

				m.lockDatabase(m.getDefaultUser());
				System.exit(1);
	    	}

		} catch (DatabaseException e) {
			log.error("syncdb", e);

			UiFactory.showErrorMessage(m.getConnectFailedMessage(e.toString()));
			
			m.lockDatabase(m.getDefaultUser());
			System.exit(1);
		}
		

		// Only reached when the schema is at 123.0, since every other outcome above calls
		// System.exit.
		handleLogin(user);
	}

	/**
	 * Package-private, so only subclasses in this package can override it; a null or empty result
	 * skips the online update check.
	 */
	String[] updateLocations() {
		return null;
	}

	public String getUpdateKey() {
		return null;
	}

	public String getClientVersion() {
		return null;
	}

	/**
	 * There are three shortcuts straight to startLogin: no update locations, the omit_onlineupdate
	 * property, or the user property that disables the automatic update on startup.
	 */
	private void checkForUpdates() {
		
		
		
		String[] locs = updateLocations();
		String kString = getUpdateKey();
		
		if((locs == null) || (locs.length == 0)) {
			startLogin();
		} else if(Initializer.isPropertyTrue("omit_onlineupdate")) {
			log.info("Omitting online update...");
			startLogin();
		} else if(Initializer.isPropertyTrue("user.no_auto_update_on_startup")) {
			log.debug("User did disable auto update.");
			startLogin();
		} else {
			UpdateCheckTask  task = new UpdateCheckTask(locs, kString);
			// The task gets an error handler, a cancel handler and a message listener, each given
			// this instance.
			task.errorHandler = new AutoUpdateDisabler(this);
			task.setCancelHandler(new UpdateCheckResultHandler(this, task));
			task.messageListener = new UpdateCheckMessageListener(this, task);
			
			ActionRunner.submit(task);
			
			// Block until the update check reports that it is done
			synchronized(this) {
				// The loop waits on this instance's monitor and rechecks updateDone only after a
				// notify on the same object wakes it; an interrupt only starts the wait again.
				while(!updateDone) {
					try {
						wait();
					} catch (InterruptedException e) {}
				}
			}
			
			startLogin();
		} 
	}
	
	private void startLogin() {
		updateSplash(StatusMessage.create(5,
				getDbProgressText()));

		DatabaseConnectionInfo cfg;
		
		if(forcedDatabase != null) {
    		// A forced URL bypasses the cached default connection.
    		cfg = DatabaseConfig.buildConnection("foobar", forcedDatabase);  		
    	} else {
    		cfg = getDefaultDbConfig();
    	}
		
		if(!guiShown && isGuiEnabled()) {
			showSplash();
		} 
		
		connectDatabase(cfg);

		Main m = this;
		
		try {
			
			// A stored version of 0.0 means the database has no schema yet, so the schema for this
			// product's distribution is created and the subclass initDatabase hook fills it.
			if(DatabaseSchema.getNumericProperty(DatabaseSchema.versionKey) == 0.0) {
				m.updateSplash(StatusMessage.create(8,
						Messages.getMessage("main.pr.creating.schema", new Object[] {})));
				
		    	DatabaseSchema.createSchema(m.getDbDistribution());
				m.initDatabase();
			}
			
		} catch (IOException e) {
			log.error("syncdb", e);
			UiFactory.showErrorMessage(m.getConnectFailedMessage(e.toString()));
			System.exit(1);
		} catch (SQLException e) {
			log.error("syncdb", e);
			UiFactory.showErrorMessage(Messages.
					getMessage("generic.internal.error", new Object[0]));
			
			e.printStackTrace();
			System.exit(1);
		} catch (DatabaseException e) {
			log.error("cnc", e);
			UiFactory.showErrorMessage(m.getConnectFailedMessage(e.toString()));
			System.exit(1);
		}
		
		
		m = this;
		
		m.updateSplash(StatusMessage.create(10,
				Messages.getMessage(
						"main.pr.ensuring.db.comapibility", new Object[] {})));

		ProductType cda = m.getDbDistribution();
		ProductType dbt = DatabaseSchema.getDistributionType();

		// The product distribution must match the one recorded in the database; in expert mode the
		// user may overwrite the database's value, otherwise the process exits with code 1.
		if (cda != dbt) {
			log.error("Found distrib " + dbt + "; need: "
					+ cda);

			if (m.expertMode) {

				int a = JOptionPane.showConfirmDialog(
								null,
								Messages.getMessage(
										"main.er.incompatible.db.distrib",
										new Object[] {
												dbt,
												cda }),
								Messages.getMessage(
										"main.ti.expert.only",
										new Object[] {}),
								JOptionPane.YES_NO_OPTION);

				if (a == JOptionPane.YES_OPTION) {
					DatabaseSchema.setDistributionType(cda);
				} else {
					m.closeSplash();
					MainFrame.exitApplication(1);
				}
			} else {
				m.closeSplash();
				JOptionPane
						.showMessageDialog(
								null,
								Messages.getMessage(
										"main.er.db.incompatible",
										new Object[] {}),
								Messages.getMessage(
										"generic.bad.failure",
										new Object[] {}),
								JOptionPane.ERROR_MESSAGE);

				MainFrame.exitApplication(1);
			}
		}

		User user = getDefaultUser();
		
		

		m = this;
		

		if (m.usesLocking()) {
			LockManager lMan = LockManager.getInstance();
			// Expired locks are removed before the new lock is taken, so leftovers from ended
			// sessions do not block this client.
			LockManager.deleteExpiredLocks();
			Subject area = m.getCurrentArea();
			int fachID = area.getId().intValue();

			try {
				int clientID = Initializer.getClientId();
				if (log.isDebugEnabled()) {
					log.debug("clientID = " + clientID);
				}
				lMan.lock(user, clientID, fachID, 6);
			} catch (ReasonException e) {
				m.closeSplash();

				String flexi = null;
				if (DefaultProperty.existsForOwner(
						"user.flexi", area)) {
					flexi = DefaultProperty
							.getProperty(
									"user.flexi",
									area)
							.getValue();
				}

				String who = "";
				if ((flexi != null) && (flexi.trim().length() > 0))
					who = Messages.getMessage(
							"main.in.from",
							new Object[] { flexi })
							+ " ";

				JOptionPane.showMessageDialog(null, Messages.
									getMessage("main.er.someone.is.connected",
													new Object[] {who }),
															Messages.getMessage(
																"generic.bad.failure", new Object[0]),
																	JOptionPane.ERROR_MESSAGE);

				MainFrame.exitApplication(1);
			}
		}

		user = getDefaultUser();

		m = this;
		
		// With a login, the chain continues through ApplyUserSettingsTask; without one,
		// updateDatabaseSchema runs at once with a null person name, so "user.flexi" is left
		// unchanged.
		if(isLoginRequired()) {
			m.updateSplash(StatusMessage.create(15,
					Messages.getMessage("main.pr.login", new Object[] {})));

			UserLoginDialog ld = new UserLoginDialog(user);
			ld.setCloseListener(new MainExitAction(m, user));
			ld.setDialogListener(new ApplyUserSettingsTask(m, user, ld));
			ActionRunner.execute(ld);
		} else {
			m.updateDatabaseSchema(user, (String)null);
		}
		
	}

	private void handleLogin(User user) {
		if (log.isDebugEnabled()) {
			log.debug("Handle login with user:" + user);
		}

		if (user == null) {
			JOptionPane.showMessageDialog(null,
					Messages.getMessage("main.er.user.null",
							new Object[] {}),
					Messages.getMessage("generic.bad.failure",
							new Object[] {}), JOptionPane.ERROR_MESSAGE);
			MainFrame.exitApplication(1);
			return;
		}

		Vector med;

		// A user for whom isDozent is true goes straight to the area of their person, without the
		// area list from getUserAreas.
		if (user.isDozent()) {
			loginToArea(user, user.getPerson().getFach());
		} else if ((med = getUserAreas(user)).isEmpty()) {
			closeSplash();

			JOptionPane.showMessageDialog(null, Messages.getMessage(
					"main.er.no.users", new Object[] {}), Messages.
					getMessage("generic.bad.failure", new Object[] {}),
					JOptionPane.ERROR_MESSAGE);

			MainFrame.exitApplication(1);
		} else if (med.size() > 1) {

			
			updateSplash(StatusMessage.create(20, Messages
					.getMessage("main.pr.select.area", new Object[] {})));

			AreaSelectionDialog fsd = new AreaSelectionDialog(MainFrame
					.getMainWindow(), user);
			fsd.setDialogListener(new MainLaunchTask(this, user, fsd));
			fsd.setCloseListener(new MainFrameSwitchTask(this, user));
			ActionRunner.execute(fsd);
			
		} else if (med.size() == 1) {
			Subject area = (Subject) med.firstElement();

			User res = area.getResults();

			// A single area is refused when getResults is set and getCount differs from this
			// client's id. For example, a count of 7 seen by client 3 shows the locked-area dialog
			// and exits with code 1.
			if ((res != null)
					&& (area.getCount() != Initializer.getClientId())) {
				JOptionPane.showMessageDialog(null, Messages.getMessage(
						"main.er.area.locked", new Object[] { AreaSelectionDialog
								.describeArea(res) }), Messages
						.getMessage("main.ti.area.locked", new Object[0]),
						JOptionPane.ERROR_MESSAGE);

				MainFrame.exitApplication(1);
			}

			loginToArea(user, area);
		}
	}

	
	/**
	 * The main window is created before the evaluation is chosen; in expert mode it is also
	 * registered with ContextMenuEventQueue.
	 */
	private void loginToArea(User cuid, Subject area) {
		Evaluation2 eval = getDefaultEval();
				
		MainFrame fs = createMainWindow(cuid, expertMode);

		if(MainFrame.isExpertModeActive()) {
			ContextMenuEventQueue.frame = MainFrame.getMainWindow();
		}
		
		
		if (eval == null) {
			updateSplash(StatusMessage.create(25,
					Messages.getMessage("main.pr.select.eval",
							new Object[] {})));

			// The selection dialog offers admin editing only to users for whom isDozent is false,
			// and only when the subclass allows it.
			boolean admin = (!cuid.isDozent()) && (allowsAdminEdit());

			EvalSelectionDialog esd = new EvalSelectionDialog(
					MainFrame.getMainWindow(), cuid, area, admin, false);
			esd.setDialogListener(new MainLaunchWithItemTask(this, cuid, esd, fs));
			esd.setCloseListener(new MainFrameSwitchTask(this, cuid));
			ActionRunner.execute((AbstractDialog) esd);
		} else {
			startEvaluation(cuid, eval, fs);
		}
	}


	private void startEvaluation(final User cuid, 
			final Evaluation2 eval, final MainFrame fs) {
		
		// In server mode the data handler is closed before the evaluation is launched.
		if(isServerMode()) {
		    Initializer.closeDataHandler();
		}
		
		// The final trash key is the MD5 hex of the class name, a dot and the evaluation label,
		// computed with the pure-Java implementation because the native library is disabled.
		String evalTrashKey = getClass().getName() + "." + eval.getLabel(); 
		if(md5 == null) {
			MD5.initNativeLibrary(false);
			md5 = new MD5();
		}
		md5.Update(evalTrashKey);
		Initializer.setTrashKey(md5.asHex());
		
		if(isGuiEnabled()) {
			ProgressTicker.register(splash);
		}
		
		updateSplash(StatusMessage.create(28,
				Messages.getMessage("main.pr.starting.gui", new Object[] {})));

		
		// The launch runs asynchronously through ActionRunner.submit and receives this instance,
		// the frame, the evaluation and the user.
		ActionRunner.submit(new LaunchTask(this, fs, eval, cuid));
	}
	
	
	/**
	 * A null configuration and a failed pool initialization both end the process with code 1; only
	 * the failure case switches back to the default layout before the error is reported through
	 * ListenerRegistry.
	 */
	private void connectDatabase(DatabaseConnectionInfo cfg) {
		if (cfg != null) {
			ConnectionPool cp = Initializer.getDataModel();

			try {
				cp.init(cfg);
			} catch (DatabaseException e) {
				log.error("connectDB", e);
				SwingUtil.useDefaultLayout();

				ListenerRegistry.notifyError(Messages.getMessage(
								"main.er.db.conn.failed.details",
								new Object[] {
										cfg.database }), e,
										false);

				MainFrame.exitApplication(1);
			}
		} else {
			closeSplash();

			log.error("Could not retrieve data about the database.");

			JOptionPane.showMessageDialog(null, Messages.getMessage(
					"main.er.could.not.retrieve.db.data", new Object[] {}),
					Messages
							.getMessage("generic.er.title", new Object[] {}),
					JOptionPane.ERROR_MESSAGE);

			MainFrame.exitApplication(1);
		}
	}


	public final void showMainWindow(MainFrame fs) {
		updateSplash(StatusMessage.createDone());
		ProgressTicker.reset();
			
		closeSplash();
		
		// The subclass hook can veto startup after loading: a non-null message is shown and the
		// process exits with code 1.
		String msg = checkStartupError();
		if(null != msg) {
			UiFactory.showErrorMessage(msg);
			MainFrame.exitApplication(1);
		}
		
		Color color = MainFrame.getWindowConfig().getBackground();
		
		// UIManager defaults are read when a component's UI is installed, so these tabbed-pane
		// colours apply to tab UIs installed after this point.
		if(color != null) {
			ColorUIResource c = new ColorUIResource(color);
			
			UIManager.put("TabbedPane.contentAreaColor", c);

			UIManager.put("TabbedPane.selected", c);
			UIManager.put("TabbedPane.tabAreaBackground", c);
		    
			UIManager.put("TabbedPane.selected", c); 
			UIManager.put("TabbedPane.selectHighlight", c);
		     UIManager.put( "TabbedPane.tabsOpaque", Boolean.TRUE );
		     UIManager.put("TabbedPane.unselectedBackground", c); 
		}
		
	    SwingUtil.centerOnScreen((Component) fs);
	    fs.setVisible(true);
	}

	
	String checkStartupError() {
		return null;
	}
	

	/**
	 * Does nothing when the GUI is disabled; otherwise it requires that showSplash has set the
	 * static splash.
	 */
	public final void closeSplash() {
		if(isGuiEnabled()) {
			splash.dispose();
		}	
	}
	

	private void updateSplash(StatusMessage msg) {
		if(isGuiEnabled()) {
			splash.onSelected(msg);
		}
	}

	public static Object getGlobal(String key) {
		return globals.get(key);
	}

	public static int getGlobalInt(String key) {
		return Stuff.toInt(globals.get(key));
	}

	/**
	 * Null removes the key, because a Hashtable cannot store null values.
	 */
	public static void setGlobal(String key, Object o) {
		if (o == null)
			globals.remove(key);
		else
			globals.put(key, o);
	}

	public static void markModified() {
		setGlobal(changeEvent, Boolean.TRUE);
		
		// Computed only on the first call and then cached. If the pool is null at that moment, the
		// flag stays false for the rest of the process.
		if(hsqlDb == null) {
			ConnectionPool cp = Initializer.getDataModel();
			hsqlDb = ((SystemPaths.isMacOs()) 
					&& !GraphicsEnvironment.isHeadless()) 
						&& (cp != null) && (cp.getConfig().database.contains("hsql"));
		}
		
		if(hsqlDb) {
			// When the database URL contains "hsql", this runs on macOS with a display and marks
			// the main window's root pane through the "Window.documentModified" client property.
			MainFrame.getMainWindow().getRootPane().putClientProperty("Window.documentModified", Boolean.TRUE);
		}
	
	}

	/**
	 * Takes the database configuration from the server client instead of the local settings; on a
	 * communication or connection error it reports the message and calls exitApplication with code
	 * 1 before connecting and continuing with handleLogin.
	 */
	public static void connectAndInit(final Main main, final User cuid) {
		main.updateSplash(StatusMessage.create(15,
				Messages.getMessage("main.pr.connecting.db",
						new Object[] {})));
		

		ZensusClient zc = Initializer.getDataHandler();
		DatabaseConnectionInfo cfg = null;

		try {
			cfg = zc.getDatabaseConfig();
		} catch (CommunicationException e) {
			log.error("getdbdata", e);
			JOptionPane.showMessageDialog(
							null,
							Messages
									.getMessage(
											"main.er.db.con.failed",
											new Object[] { e
													.getLocalizedMessage() }),
							Messages.getMessage("generic.er.title",
									new Object[] {}),
							JOptionPane.ERROR_MESSAGE);

			MainFrame.exitApplication(1);
		} catch (ServerConnectionException | IOException e) {
			log.error("getdbdata", e);
			JOptionPane
					.showMessageDialog(
							null,
							Messages.getMessage("main.er.db.con.failed",
									new Object[] { e.getMessage() }),
							Messages.getMessage("generic.er.title",
									new Object[] {}),
							JOptionPane.ERROR_MESSAGE);

			MainFrame.exitApplication(1);
		}

		main.connectDatabase(cfg);

		main.handleLogin(cuid);
	}

	public static void lockDatabaseFor(Main m, User user) {
		m.lockDatabase(user);
	}

	public static void applyUserSettings(Main m, User cuid, String flexi) {
		m.updateDatabaseSchema(cuid, flexi);				
	}

	/**
	 * Sets the flag that the wait loop in checkForUpdates checks, and always returns true.
	 */
	public static boolean setUpdateDone(Main m, boolean b) {
		m.updateDone = true;
		return true;
	}

	public static void loginToAreaFor(Main m, User user, Subject subj) {
		m.loginToArea(user, subj);
	}
	
	public static void startEvaluationFor(Main m, User user, Evaluation2 eval, MainFrame fs) {
		m.startEvaluation(user, eval, fs);
	}

	/**
	 * Does nothing unless the subclass uses locking; otherwise it removes this user's and client's
	 * locks on other areas and starts the main frame's update thread.
	 */
	public static void lockArea(Main m, User cuid, Subject subj) {
		if (!m.usesLocking())
    		return;
    	
    	log.debug("Starting lock thread");
    	
		LockManager.getInstance();
		
		LockManager.deleteOtherFachLocks(cuid, Initializer.getClientId(), subj.getId().intValue());
		
		MainFrame.startUpdateThread();
	}

    
}
