/*
 * Keeps application-wide state in static fields and hands it out through static accessors. init
 * loads the bundled properties and lays an optional user properties file over them. It passes both
 * to AppPreferences with extra defaults, sets up logging and locale, empties the temp directory,
 * registers error listeners and works out the licence state. Almost every other method calls
 * checkInitialized first, so it throws IllegalStateException until init has run. Temp dir, client
 * id, data model, distribution, release version, customer extensions and the licence check result
 * are each computed on first use and then cached for the rest of the run.
 */
package de.talvano.zensus;

import de.talvano.common.Stuff;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import app.survey.ConnectionPool;
import app.survey.DatabaseConnectionInfo;
import app.survey.DefaultProperty;
import app.survey.ErrorDialog;
import app.survey.ErrorLogger;
import app.survey.Evaluation2;
import app.survey.FeatureFlag;
import app.survey.FeatureSettings;
import app.survey.LicenseKey;
import app.survey.ListenerRegistry;
import app.survey.LookAndFeelInitializer;
import app.survey.MainFrame;
import app.survey.Placeholder;
import app.survey.ProductType;
import app.survey.StartOption;
import app.survey.Rating;
import app.survey.RsaDecryptor;
import app.survey.SqlDialect;
import app.survey.SqlErrorHandler;
import app.survey.Subject;
import app.survey.UpdateType;
import app.survey.AppPreferences;
import app.survey.ZensusClient;
import app.survey.LocaleSettings;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class Initializer
{
    private static final Logger LOG = Logger.getLogger(Initializer.class);
    public static String FILE_SEPARATOR = System.getProperty("file.separator");

    /**
     * Suffix appended to "trash.items." to form the property key read and written by getTrashItems
     * and setTrashItems; while empty the key is just "trash.items.".
     */
    private static String trashKey = "";
    private static ConnectionPool dataModel;

    private static LicenseKey licence;
    private static String releaseVersion;
    private static Placeholder customerExtensions;
    private static ZensusClient dataHandler;
    /**
     * -1 means the id has not been computed yet; getClientId fills it on first call and keeps it
     * for the run.
     */
    private static int clientId = -1;
    /**
     * -1 means the stored "uz.user.lastid" property has not been read yet.
     */
    private static int lastClientId = -1;
    /**
     * Read by init to locate the licence key file when the "licence" property fails validation, so
     * setWorkingDir only affects that lookup if called before init.
     */
    private static File workingDir = new File(".");
    /**
     * Stays null until init reaches its licence section; isLicenceInvalid unboxes it and so
     * depends on init having set it.
     */
    private static Boolean licenceValid;
    private static boolean initialized;
    /**
     * Null until isLicenced first runs, then holds its cached answer.
     */
    private static Boolean licenceChecked;
    private static ProductType distribution;
    /**
     * When true, getClientId writes each newly derived id back to "uz.user.lastid" so the next
     * start seeds from it.
     */
    private static boolean saveClientId = true;
    private static File tempDir;
    /**
     * Override sets checked before licence or device in both feature checks; a flag in the
     * disabled set is off even if also in the enabled set. init empties both.
     */
    private static EnumSet disabledFeatures = EnumSet.noneOf(FeatureFlag.class);
    private static EnumSet enabledFeatures = EnumSet.noneOf(FeatureFlag.class);

    /**
     * Any later change to the property is seen, since nothing is cached; the raw string, which may
     * be null, is converted by Stuff.toInt.
     */
    public static int parseIntProperty(String propertyName)
    {
        checkInitialized();
        return Stuff.toInt(AppPreferences.getProperty(propertyName));
    }

    public static String getPersonName(int i)
    {
        String prop;
        // The key is built inline and kept in prop so the placeholder test can reuse it. For i = 2
        // the key is "person.free2.name", and a value of exactly "@person.free2.name@" counts as
        // unset.
        String name = AppPreferences.getProperty(prop="person.free" + i + ".name");
        if (name != null && name.trim().length() != 0 && !name.equals("@"+prop+"@"))
        {
            return name;
        }
        else
        {
            return null;
        }
    }

    public static String getEventName(int i)
    {
        String prop;
        // Same rule as getPersonName, under the "veranstaltung.free<i>.name" keys.
        String name = AppPreferences.getProperty(prop="veranstaltung.free" + i + ".name");
        if (name != null && name.trim().length() != 0 && !name.equals("@"+prop+"@"))
        {
            return name;
        }
        else
        {
            return null;
        }
    }

    public static int countPersons()
    {
        // Counts consecutive names starting at 1 and stops at the first gap: with names 1, 2 and 4
        // set the result is 2.
        int i=1;
        while(getPersonName(i)!=null)i++;
        return i-1;
    }

    public static int countEvents()
    {
        // Same consecutive counting as countPersons: the first index whose name is unset ends the
        // count.
        int i=1;
        while(getEventName(i)!=null)i++;
        return i-1;
    }

    public static boolean isCachingEnabled()
    {
        checkInitialized();
        // With no property, caching defaults to on. Otherwise only a case-insensitive "true"
        // enables it, so "yes" or "1" turn it off.
        String caching = AppPreferences.getProperty("model.caching");
        if (caching != null)
        {
            boolean result = Boolean.valueOf(caching).booleanValue();
            if(LOG.isInfoEnabled())
            {
                LOG.info("caching of data model (determined by property): " + result);
            }
            return result;
        }
        else
        {
            LOG.info("caching of data model is enabled. (by default)");
            return true;
        }
    }

    /**
     * Returns true if caching is disabled, and caching without timeout was requested.
     */
    public static boolean isCachingWithoutTimeout()
    {
        checkInitialized();
        // Both conditions must hold: with caching on, the timeout-free flag is ignored.
        if (!isCachingEnabled() && isPropertyTrue("model.caching_without_timeout"))
        {
            return true;
        }
        return false;
    }

    public static File getTempDir()
    {
        checkInitialized();
        // The directory is created once per run and reused by every later call.
        if (tempDir == null)
        {
            try
            {
                String pPrefix = "acmeapp";
                // createTempFile reserves a unique name by creating an empty file, which is then
                // deleted and replaced by a directory of the same name.
                tempDir = File.createTempFile(pPrefix, null);
            }
            catch (IOException ioe)
            {
                LOG.error("could not create temp dir", ioe);
                // Leaving the field null lets a later call try again instead of returning a
                // half-made directory.
                tempDir=null;
                throw new IllegalStateException("Could not create temp dir");
            }
            tempDir.delete();
            tempDir.mkdir();
            // Entries registered with deleteOnExit are removed in reverse order of registration,
            // so temp files registered later by createTempFile go before this directory. The
            // directory itself is removed only if it is empty by then.
            tempDir.deleteOnExit();
            LOG.debug("Using temp dir: " + tempDir.getAbsolutePath());
        }
        return tempDir;
    }

    public static String getTempDirPath()
    {
        return getTempDir().getAbsolutePath();
    }

    /**
     * Checks if the tmp dir is usable.
     */
    public static boolean isTempDirValid()
    {
        checkInitialized();
        // getTempDir creates the directory if needed, so this check also triggers that creation.
        return Stuff.isUsableDirectory(Initializer.getTempDir().getAbsolutePath());
    }

    public static int getClientId()
    {
        checkInitialized();
        if (clientId == -1)
        {
            checkInitialized();
            // The stored last id is read only once per run; later calls reuse the field.
            if (lastClientId == -1)
            {
                lastClientId = parseIntProperty("uz.user.lastid");
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("lastClientID: " + lastClientId);
                }
            }
            int pLastClientId = lastClientId;
            if (lastClientId > 0)
            {
                // Seeding with the previous id makes the new id a fixed function of it, so the
                // same stored id always gives the same next id. nextInt(Integer.MAX_VALUE) + 1
                // lies in 1 to Integer.MAX_VALUE, so the result is always positive.
                clientId = (new Random(lastClientId)).nextInt(Integer.MAX_VALUE) + 1;
            }
            else
            {
                clientId = (new Random()).nextInt(Integer.MAX_VALUE) + 1;
            }
            if (LOG.isDebugEnabled())
            {
                LOG.debug("clientID: " + clientId);
            }
            if (saveClientId)
            {
                checkInitialized();
                if (clientId > 0)
                {
                    // Storing the new id means the next start derives its id from this one.
                    AppPreferences.setProperty("uz.user.lastid", clientId + "");
                    if (LOG.isDebugEnabled())
                    {
                        LOG.debug("saved clientID " + clientId);
                    }
                }
            }
        }
        return clientId;
    }

    public static ConnectionPool getDataModel()
    {
        checkInitialized();
        // Created lazily on first request. isDataModelLoaded reports whether this has happened
        // without creating it.
        if (dataModel == null)
        {
            dataModel = new ConnectionPool();
        }
        return dataModel;
    }

    public static boolean isDataModelLoaded()
    {
        checkInitialized();
        if (dataModel != null)
        {
            return true;
        }
        return false;
    }

    public static ZensusClient getDataHandler()
    {
        checkInitialized();
        // Null until setDataSource has been called.
        return dataHandler;
    }

    public static void setDataSource(UpdateType pUpdateType) throws IOException
    {
        checkInitialized();
        // Replaces any earlier handler with the ZensusClient instance for the given update type.
        dataHandler = ZensusClient.getInstance(pUpdateType);
    }

    /**
     * Lets checked exceptions from ZensusClient.shutdown escape without a throws clause. The
     * dataHandler field is left as it is.
     */
    @SneakyThrows
    public static void closeDataHandler()
    {
        checkInitialized();
        ZensusClient.shutdown();
    }

    private static void clearTempDir()
    {
        // Calling getTempDir also creates the directory on first use. Only direct children are
        // deleted, and File.delete leaves any non-empty subdirectory in place.
        File _tmpDir = new File(Initializer.getTempDir().getAbsolutePath());
        if (_tmpDir.exists() && _tmpDir.isDirectory())
        {
            for (File _tmpFile : _tmpDir.listFiles())
            {
                _tmpFile.delete();
            }
        }
    }

    /**
     * Initializes the application with a specified configuration.
     * @param        userPropertiesname        the properties name. can be
     *                                      <CODE>null</CODE>. then the property
     *                                      file for the application is used.
     * @param        installDir                passed on to the preferences; if not
     *                                      <CODE>null</CODE>, the user properties
     *                                      file is deleted on exit.
     */
    public static void init(String userPropertiesname, String installDir)
    {
        // Set first so calls made inside init (getTempDir, isPropertyTrue, isLicenceValid) pass
        // checkInitialized. It stays set even though a load failure then exits.
        initialized = true;
        disabledFeatures.clear();
        enabledFeatures.clear();
        try
        {
            Properties _p = loadProperties();
            // The bundled properties serve as defaults for _user: keys from the user file override
            // them, and keys missing there fall back to the bundled values.
            Properties _user = new Properties(_p);

            // Es wurde ein eigenes Eigenschaftsobjekt vorgegeben?
            File _userFile = null;
            // A name that does not point to an existing file is ignored silently, and only the
            // bundled properties are used.
            if (userPropertiesname != null && (_userFile = new File(userPropertiesname.trim())).exists())
            {
                try (FileInputStream _fis = new FileInputStream(_userFile))
                {
                    _user.load(_fis);
                }
                // Muss eine temporäre Datei sein.
                if (installDir != null)
                {
                    _userFile.deleteOnExit();
                }
            }

            // Extra defaults handed to AppPreferences alongside the merged properties; how they
            // rank against those properties is decided inside AppPreferences.
            HashMap<String, String> _defaults = new HashMap<String, String>();
            _defaults.put("user.autosave_interval", "10");
            _defaults.put("user.autoopen.limit", "2");
            _defaults.put("cph.filename.pattern",
                    "Personenhistorie_$$nachname$$_$$vorname$$_$$sekretariat$$");
            _defaults.put("mail.smtp.connectiontimeout", "20000");
            _defaults.put("mail.smtp.timeout", "20000");
            _defaults.put("user.column_delim", String.valueOf(';'));
            _defaults.put("user.text_delim", String.valueOf('"'));

            AppPreferences.init(_user, _defaults, installDir, false);

            // Logging is configured only here, after the properties are merged, so log4j output
            // before this point uses whatever configuration log4j already had.
            PropertyConfigurator.configure(_user);
            LocaleSettings.setLocale(
                    AppPreferences.getProperty("locale.language"),
                    AppPreferences.getProperty("locale.country"),
                    AppPreferences.getProperty("locale.variant"));

            AppPreferences.save();

            LOG.debug("Cleaning tmp dir.");
            // In a normal start this is also the call that first creates the temp directory.
            Initializer.clearTempDir();
        }
        catch (IOException ioe)
        {
            LOG.error("Could not load properties, exiting.", ioe);
            // Without properties the application cannot run, so it exits with status 1.
            System.exit(1);
        }

        // Look-and-feel setup and the error dialog listener need a display and are skipped when
        // headless; the SQL error logger below is registered either way.
        if (!GraphicsEnvironment.isHeadless())
        {
            boolean lookAndFeel = Initializer.isPropertyTrue("look_and_feel");
            LookAndFeelInitializer.initLookAndFeel(lookAndFeel);
            ListenerRegistry.addErrorListener(ErrorDialog.getInstance());
        }
        ListenerRegistry.addSqlListener((SqlErrorHandler) ErrorLogger.getInstance());
        
        // When licensing applies, the key from the "licence" property is tried first. If it fails,
        // the key file in the working directory is used whatever its content, and licenceValid
        // records whether that chosen key passes. When licensing does not apply, licence stays
        // null.
        if (isLicenced())
        {
            // Erst ein Mal die Lizenz aus den Eigenschaften laden.
            String keyId = AppPreferences.getProperty("licence");
            LicenseKey propKey = new LicenseKey(keyId);
            boolean propKeyOk = isLicenceValid(propKey);
            if (propKeyOk)
            {
                // Für korrekte Lizenzen diejenige aus den Eigenschaften verwenden.
                licence = propKey;
            }
            else
            {
                // Für falsche Lizenzen den Lizenz-Schlüssel aus dem
                // Arbeitsverzeichnis auslesen.
                String keyFileContent = LicenseKey.readKeyFile(workingDir.getAbsolutePath());
                LicenseKey fileKey = new LicenseKey(keyFileContent);
                licence = fileKey;
            }
            licenceValid = isLicenceValid(licence);
        }
        else
        {
            licenceValid = Boolean.FALSE;
        }
    }


    public static int getTrashItems()
    {
        checkInitialized();
        // Reads the count for the key selected by setTrashKey.
        String property = AppPreferences.getProperty( "trash.items."+trashKey );
        // A missing or empty value falls back to 220. A non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        if(null==property || property.isEmpty()) property = "220";
        return Integer.parseInt(property);
    }

    public static void setTrashKey(String key)
    {
        checkInitialized();
        trashKey = key;
    }

    public static void setTrashItems(int pItems)
    {
        checkInitialized();
        // Writes under the same "trash.items.<key>" property that getTrashItems reads.
        AppPreferences.setProperty("trash.items."+trashKey, ""+pItems);
    }

    /**
     * Gets the version identifier of this program.
     *
     * @return                    "device" plus "-" plus the revision number
     */
    public static String getVersionString()
    {
        checkInitialized();
        // With "affirmative.device" unset this gives "deploy-480".
        return getDevice() + "-" + 480;
    }

    /**
     * Returns the release version. If there is installed a special version, it
     * is returned If no alternative version is installed, this String is the
     * same as {@link Initializer#getVersionString()}.
     *
     * @return the alternative version string.
     */
    public static String getReleaseVersion()
    {
        checkInitialized();
        if (releaseVersion == null)
        {
            // The resource is resolved relative to this class's package. Only its first line is
            // used, and the result is cached.
            InputStream stream = Initializer.class.getResourceAsStream("version.txt");
            if (stream == null)
            {
                LOG.info("No release String available. Using version string.");
                releaseVersion = Initializer.getVersionString();
            }
            else
            {
                BufferedReader versionFile = new BufferedReader(new InputStreamReader(stream));
                try
                {
                    // readLine returns null on an empty resource. The field then stays null, so
                    // the next call reads the resource again.
                    releaseVersion = versionFile.readLine();
                    versionFile.close();
                }
                catch (IOException ioex)
                {
                    LOG.info("No release String available. Using version string.");
                    releaseVersion = Initializer.getVersionString();
                }
            }
        }
        return releaseVersion;
    }

    public static String getDevice()
    {
        checkInitialized();
        // Falls back to "deploy" when the property is absent.
        String device = AppPreferences.getProperty("affirmative.device");
        if (device == null)
        {
            return "deploy";
        }
        return device;
    }

    /**
     * Returns whether test mode is activated.
     *
     * @return                    true, if test mode is active
     */
    public static boolean isTestMode()
    {
        checkInitialized();
        String token = AppPreferences.getProperty("affirmative.test");
        // Test mode needs an exact, case-sensitive match with the fixed token; a missing or
        // different value means false.
        if (token != null && token.equals("E3N0LaR8ioo"))
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the network distribution of the program,
     * determined by the corresponding property in the configuration file.
     * This value is unchangeable while the program is running.
     *
     * @return                    An enum value of {@link ProductType} indicating
     *                            the distribution.
     */
    public static synchronized ProductType getDistribution()
    {
        checkInitialized();
        if (distribution == null)
        {
            // Read through DefaultProperty with the default subject rather than AppPreferences.
            // The synchronized cache means the value cannot change for the rest of the run.
            distribution = ProductType.fromLabel(
                    DefaultProperty.getProperty("distribution.type", Subject.getDefault()).getValue());
        }
        return distribution;
    }


    /**
     * Returns true, if the property is setted to "true".
     */
    public static boolean isPropertyTrue(String name)
    {
        checkInitialized();
        String token = AppPreferences.getProperty(name);
        // Boolean.valueOf ignores case, so "TRUE" counts as true while "1" or "yes" do not.
        if (token != null && Boolean.valueOf(token).booleanValue())
        {
            return true;
        }
        return false;
    }

    /**
     * Returns true, if the option's property is set to "true".
     */
    public static boolean isOptionSet(StartOption option)
    {
        // The initialization check happens inside isPropertyTrue.
        return isPropertyTrue(option.getKey());
    }

    public static File getWorkingDir()
    {
        return workingDir;
    }

    public static void setWorkingDir(String pWorkingDirPath)
    {
        workingDir = new File(pWorkingDirPath);
    }

    /**
     * Returns true, if the constant feature is enabled by the licence or the device.
     */
    public static boolean isFeatureEnabled(FeatureFlag flag)
    {
        checkInitialized();
        // The overrides win even for changeable flags, so the exception below is reached only by
        // changeable flags in neither set.
        if (disabledFeatures.contains(flag))
        {
            return false;
        }
        if (enabledFeatures.contains(flag))
        {
            return true;
        }

        // Changeable flags depend on an evaluation and must go through isFeatureEnabledFor
        // instead.
        if (flag.isChangeable())
        {
            throw new IllegalArgumentException(
                    "Changeable, use checkChangeableFeature() : " + flag);
        }

        return isFeatureEnabledByDevice(flag);
    }

    private static boolean isFeatureEnabledByDevice(FeatureFlag flag)
    {
        // A licence that carries the flag enables it outright; otherwise a device property
        // "affirmative.device.<code>" must hold a code that passes FeatureFlag.verifyCode.
        if(licence!=null && licence.hasFeature(flag)) return true;
        int featureCode = 0;

        featureCode = parseIntProperty("affirmative.device." + flag.getCode());
        // A value of 0 means the feature is off without any verification or warning.
        if (featureCode == 0)
        {
            return false;
        }
        boolean valid = FeatureFlag.verifyCode(flag.getCode(), featureCode);
        if (!valid)
        {
            // A nonzero code that fails verification is logged and treated as disabled.
            LOG.warn("Ungültiger Wert '"+featureCode+"' für affirmative.device: "+flag.getCode());
        }
        return valid;
    }

    /**
     * Checks, if the changeable feature is enabled by the active Execution.
     */
    public static boolean isFeatureEnabledForUser(FeatureFlag flag)
    {
        checkInitialized();
        // The evaluation comes from MainFrame.requireOpenEvaluation, so this check is meant for
        // use while an evaluation is open.
        Evaluation2 openExecution = MainFrame.requireOpenEvaluation();
        return isFeatureEnabledFor(flag, openExecution);
    }

    /**
     * Returns true, if the changeable feature is enabled by the given Execution.
     */
    public static boolean isFeatureEnabledFor(FeatureFlag flag, Evaluation2 exec)
    {
        checkInitialized();
        // Availability comes first, so a flag unavailable for the current distribution is false
        // even if it sits in enabledFeatures.
        boolean available = flag.isAvailableFor(getDistribution());
        // An inavailable feature for this distribution is always disabled.
        if(!available) return false;

        if (disabledFeatures.contains(flag))
        {
            return false;
        }
        if (enabledFeatures.contains(flag))
        {
            return true;
        }

        if (!flag.isChangeable())
        {
            throw new IllegalArgumentException(
                    "Not changeable, use check() : " + flag);
        }
        ProductType distribution = getDistribution();
        // Outside ZIAB, changeable flags follow the same licence and device rules as constant
        // ones. Only ZIAB asks FeatureSettings for the given evaluation, and there a null
        // evaluation means disabled.
        if (distribution != ProductType.ZIAB)
        {
            return isFeatureEnabledByDevice(flag);
        }

        if (exec != null && FeatureSettings.getInstance().isEnabled(flag,exec))
        {
            return true;
        }
        return false;
    }

    public static SqlDialect getDialect()
    {
        checkInitialized();
        // getDataModel creates the connection pool if needed, so asking for the dialect can create
        // it. Without a configuration the result is null.
        DatabaseConnectionInfo config = getDataModel().getConfig();
        if (config == null)
        {
            return null;
        }
        return config.dialect;
    }

    /**
     * Returns the number of raw-data objects that may still be entered
     * while the licence is invalid.
     *
     * @return                    number of objects allowed, zero if none is left,
     *                            or -1 if the licence is not invalid
     */
    public static int getRemainingLicences()
    {
        checkInitialized();
        // An invalid licence allows 10 raw-data objects: 7 used gives 3, 12 used gives 0. A valid
        // licence, or none required, gives -1.
        if (isLicenceInvalid())
        {
            int used = Rating.countRawData();
            if (used <= 10)
            {
                return 10 - used;
            }
            return 0;
        }
        return -1;
    }

    /**
     * Returns true, if the given user entry contains a valid product key.
     */
    public static boolean isLicenceValid(LicenseKey userKey)
    {
        checkInitialized();
        // When licensing does not apply, every key is accepted.
        if (!isLicenced())
        {
            return true;
        }
        // Checks run in order: the embedded validation key, then the user's key, then their
        // compatibility. checkCompatibility returns null on success and otherwise a reason that is
        // logged.
        LicenseKey valKey = Initializer.getValidationLicence();
        if (!valKey.isValid())
        {
            LOG.error("Validierungslizenz ist fehlerhaft.");
            return false;
        }

        if (!userKey.isValid())
        {
            LOG.error("Benutzerlizenz ist nicht gültig.");
            return false;
        }

        String err = valKey.checkCompatibility(userKey);
        if (err != null)
        {
            LOG.error("Produkt:" + valKey.toString());
            LOG.error("Benutzerschlüssel:" + userKey.toString());
            LOG.error("Ursache:" + err);
            return false;
        }
        return true;
    }

    /**
     * Returns the licence key as it is stored internal in the program.
     */
    public static LicenseKey getValidationLicence()
    {
        // Builds a new LicenseKey from the embedded key text on each call. No initialization check
        // is made, and isLicenced embeds the same text.
        String id = "M7GEICIE+HpiPzG1Pk3iczBuu3UKheo60LdZ62pn6IIJD1fGgqUzqim5gTwXLi9lfnRSJeouscV+"
        		  + "RTGf090OnSm5wLjRwTmOxSJEd/CGZjuKgpaEIaQ0tdFry0Pr3YfA/fjUI/etng72A81jUyyq307u"
        		  + "AEkD43UECIHjw3k3iWM=" + "" + "" + "" + "" + "" + "";

        // Creates an object from the given information.
        LicenseKey licence = new LicenseKey(id);
        // Returns the product key.
        return licence;
    }

    public static void requireDistribution(ProductType pNetzMode)
    {
        checkInitialized();
        // Throws IllegalStateException naming the required distribution whenever another one is
        // active.
        if (getDistribution() != pNetzMode)
        {
            throw new IllegalStateException("Only permitted in " + pNetzMode);
        }
    }

    /**
     * Returns as flag, if the KLAUS distribution is active.
     */
    public static boolean isKlaus()
    {
        // The initialization check happens in getDistribution, as for the other distribution tests
        // below.
        if (getDistribution() == ProductType.KLAUS)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns as flag, if the QUESTOR distribution is active.
     */
    public static boolean isQuestor()
    {
        if (getDistribution() == ProductType.QUESTOR)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns as flag, if the QUESTOR_PRO distribution is active.
     */
    public static boolean isQuestorPro()
    {
        if (getDistribution() == ProductType.QUESTOR_PRO)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns as flag, if one of the distributions of ProductType.defaultTypes is active.
     */
    public static boolean isExtendedEdition()
    {
        // Compares the cached distribution against each entry of ProductType.defaultTypes.
        for (int i = 0; i < ProductType.defaultTypes.length; i++)
        {
            if (getDistribution() == ProductType.defaultTypes[i])
            {
                return true;
            }
        }
        return false;
    }

    private static void checkInitialized()
    {
        // Guard called at the start of most accessors; it only checks that init has set the flag.
        if (!initialized)
        {
            throw new IllegalStateException(
                    "Die Anwendung wurde nicht initialisiert. Der Aufruf kann nicht fortgef?hrt werden.");
        }
    }


    public static LicenseKey getLicence()
    {
        checkInitialized();
        // Null unless init found licensing to apply and picked a key.
        return licence;
    }

    public static boolean isLicenced()
    {
        // Needs no initialization and caches its answer. TRUE is stored before the check, so if
        // decryption throws, later calls still see TRUE.
        if (licenceChecked == null)
        {
            // Default for the case, that something went wrong.
            licenceChecked = Boolean.TRUE;
            // Prüfe den Schlüssel im Programm.
            String id = "M7GEICIE+HpiPzG1Pk3iczBuu3UKheo60LdZ62pn6IIJD1fGgqUzqim5gTwXLi9lfnRSJeouscV+"
        		      + "RTGf090OnSm5wLjRwTmOxSJEd/CGZjuKgpaEIaQ0tdFry0Pr3YfA/fjUI/etng72A81jUyyq307u"
        		      + "AEkD43UECIHjw3k3iWM=" + "" + "" + "" + "" + "" + "";

            String encrypted = "U6I0u/WqRvV9TaNi0gfSUk5XjUMeYp+0ct9eX5ZsuEqxNIpCsooatofFEa7ei3p+O80lb8IbCspI5MF+M/zI+PdmpZHL5C6pwXI6HzNuJ8l5e0IolJfLFFdkfkpUiEnlW0GlVO/fXmYpDdfcIwUE8prBcOlYf0corVrXe7PbO2w=";
            String testData = "@";

            // The answer becomes FALSE only if the embedded key text contains '@' and, with every
            // '@' removed, equals the decrypted text.
            if (id.contains(testData))
            {
                String testId = id.replaceAll("\\@","");
                String decodedTest = RsaDecryptor.decrypt(encrypted);
                if (testId.equals(decodedTest))
                {
                    licenceChecked = Boolean.FALSE;
                }
            }
        }
        return licenceChecked;
    }

    public static boolean isLicenceInvalid()
    {
        // Licensing must apply and init must have set licenceValid, since it is unboxed here; the
        // repeated isLicenced call just returns the cached value.
        if (isLicenced())
        {
            checkInitialized();
            if (!(isLicenced() && licenceValid.booleanValue()))
            {
                return true;
            }
        }
        return false;
    }

    public static boolean isZensusCentral()
    {
        ProductType distribution = getDistribution();
        // Both the central and the ZIAB distribution count as central here.
        if (distribution == ProductType.ZENSUS_ZENTRAL || distribution == ProductType.ZIAB)
        {
            return true;
        }
        return false;
    }

    public static boolean isZiab()
    {
        if (getDistribution() == ProductType.ZIAB)
        {
            return true;
        }
        return false;
    }

    public static boolean isUnizensus()
    {
        if (getDistribution() == ProductType.UNIZENSUS)
        {
            return true;
        }
        return false;
    }

    public static boolean isInitialized()
    {
        return initialized;
    }

    /**
     * Returns the Signatur for a feature.
     */
    public static String getFeatureDescriptor(FeatureFlag flag)
    {
        checkInitialized();
        String fromLicence;
        // Looks first for a value carried by the licence, then for the
        // "volatile.descriptor.<code>" property, and otherwise returns "false".
        if (licence != null && (fromLicence = licence.getFeatureValue(flag)) != null)
        {
            return fromLicence;
        }
        String signature;
        if ((signature = AppPreferences.getProperty("volatile.descriptor." + flag.getCode())) != null)
        {
            return signature;
        }
        return String.valueOf(Boolean.FALSE);
    }

    /**
     * Returns the content of the property after {@link #addLastOpenFile(int,String)}
     * was invoked. The result is never <CODE>null</CODE>. It does not contain
     * duplictaes or properties that do not corespond to readable and regular files.
     */
    public static Vector getLastOpenFiles(int pExpectedOpenNext)
    {
        // Reads "last.open.file.1" up to "last.open.file.<n>". Paths that are missing or not
        // readable are skipped, and a repeated path keeps only its first position; n of 0 gives an
        // empty vector.
        Vector result = new Vector();
        for (int i = 0; i < pExpectedOpenNext; i++)
        {
            String path = AppPreferences.getProperty("last.open.file." + ((i + 1)));
            if (path != null && Stuff.isReadableFile(new File(path)))
            {
                if (!result.contains(path))
                {
                    result.add(path);
                }
            }
        }
        return result;
    }

    /**
     * Returns the last file that was opened by the programm.
     * @param pExpectedOpenNext Specifies the number of history items.
     * @return Null, or a file path.
     */
    public static String getLastOpenFile(int pExpectedOpenNext)
    {
        Vector lastOpenFiles = getLastOpenFiles(pExpectedOpenNext);
        if (lastOpenFiles.isEmpty())
        {
            return null;
        }
        else
        {
            // The first element is the newest entry, because addLastOpenFile always writes the
            // latest path at index 1.
            return (String) lastOpenFiles.firstElement();
        }
    }

    /**
     * Updates the history, what files were opened by the user. The last stied
     * must be at the beginning.
     *
     * @param pExpectedOpenNext                the number of items that shall be updated.
     */
    public static void addLastOpenFile(int pExpectedOpenNext, String pPath)
    {
        // Starts from the filtered history, so unreadable or duplicate entries are dropped when it
        // is rewritten.
        Vector lastOpenFiles = getLastOpenFiles(pExpectedOpenNext);
        for (Iterator i = lastOpenFiles.iterator(); i.hasNext();)
        {
            String pName = (String) i.next();
            if (pName.equals(pPath))
            {
                i.remove();
            }
        }
        // Schreibe die gegebene Datei an den Anfang der Liste.
        lastOpenFiles.insertElementAt(pPath, 0);

        for (int i = 0; i < lastOpenFiles.size() && i < pExpectedOpenNext; i++)
        {
            String name = (String) lastOpenFiles.elementAt(i);
            // Each property is set without an immediate save, and one save follows the loop.
            // Indices beyond the new list length are not overwritten.
            AppPreferences.setProperty("last.open.file." + ((i + 1)), name, false);
        }
        AppPreferences.save();
    }

    /**
     * Creates a temp file in the temp dir. The file is always deleted when
     * the virtual machine exits.
     *
     * @param        pPrefix            the prefix of the name
     * @param        pSuffix            the suffix( the filename type), if
     *                                  not<CODE>null</CODE> or the empty
     *                                  String.
     * @param      pDeleteOnExit    not evaluated.
     */
    public static File createTempFile(String pPrefix, String pSuffix, boolean pDeleteOnExit) throws IOException
    {
        try
        {
            // A bare suffix gets a leading dot ("csv" becomes ".csv"). File.createTempFile uses
            // ".tmp" for a null suffix and adds no extension for an empty one.
            if (pSuffix != null && !pSuffix.isEmpty() && !pSuffix.startsWith("."))
            {
                pSuffix = "." + pSuffix;
            }
            // Files go inside the per-run temp directory, which is created if needed.
            File tmpFile = File.createTempFile(pPrefix, pSuffix, getTempDir());
            tmpFile.deleteOnExit();
            return tmpFile;
        }
        catch (IOException ex)
        {
            // The IOException reaches callers unchanged.
            throw ex;
        }
    }

    public static File createTempDir(String pPrefix) throws IOException
    {
        // The empty suffix gives a name with no extension. The reserved file is replaced by a
        // directory under the same name, which is removed at exit only if empty.
        File tmpFile = Initializer.createTempFile(pPrefix, "", true);
        tmpFile.delete();
        if (!tmpFile.mkdir())
        {
            // Thrown with no message when the directory cannot be created.
            throw new IOException();
        }
        return tmpFile;
    }

    /**
     * Loads all properties from the class package.
     */
    public static Properties loadProperties() throws IOException
    {
        // The resource is resolved relative to the Stuff class's package, not this class's; this
        // needs no initialization because init calls it first.
        String propName = "application.properties";
        InputStream is = Stuff.class.getResourceAsStream(propName);
        if (is != null)
        {
            Properties props = new Properties();
            try
            {
                props.load(is);
            }
            finally
            {
                is.close();
            }
            return props;
        }
        else
        {
            System.err.println("Could not load properties from archive, exiting.\nMaybe you forgot to call \"ant copyProppy\"?");
            // A missing resource ends the process with status 1; the return after exit only
            // satisfies the compiler.
            System.exit(1);
            return null;
        }
    }

    /**
     * Returns an object with special functions for customer requirements.
     */
    public static Placeholder getCustomerExtensions()
    {
        if (customerExtensions == null)
        {
            // Uses the same unset rules as the name lookups: null, blank, or the literal
            // "@customer.extensions.classname@".
            String className = AppPreferences.getProperty("customer.extensions.classname");
            if (className != null && className.trim().length() != 0 && !className.equals("@" + "customer.extensions.classname"
                    + "@"))
            {
                try
                {
                    Class clazz = Class.forName(className);
                    // The class needs a public no-argument constructor, and its instance is cast
                    // to Placeholder.
                    Constructor cons = clazz.getConstructor(null);
                    customerExtensions = (Placeholder) cons.newInstance(null);
                }
                catch (ClassNotFoundException cnfe)
                {
                    // Each of the five reflective failures is reported and replaced by a plain
                    // Placeholder. Since the result is cached, a failure is reported only once per
                    // run.
                    reportExtensionError(cnfe, className);
                    customerExtensions = new Placeholder();
                }
                catch (NoSuchMethodException cnfe)
                {
                    reportExtensionError(cnfe, className);
                    customerExtensions = new Placeholder();
                }
                catch (InstantiationException cnfe)
                {
                    reportExtensionError(cnfe, className);
                    customerExtensions = new Placeholder();
                }
                catch (IllegalAccessException cnfe)
                {
                    reportExtensionError(cnfe, className);
                    customerExtensions = new Placeholder();
                }
                catch (InvocationTargetException cnfe)
                {
                    reportExtensionError(cnfe, className);
                    customerExtensions = new Placeholder();
                }
            }
            else
            {
                customerExtensions = new Placeholder();
            }
        }
        return customerExtensions;
    }

    private static void reportExtensionError(Exception ex, String pClassName)
    {
        ListenerRegistry.notifyError("Could not load customer extensions class:" + pClassName, ex, false);
    }

    /**
     * Rethrows the given throwable unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The unchecked cast to T makes the compiler treat any throwable as unchecked. The
        // RuntimeException return type allows callers to write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
