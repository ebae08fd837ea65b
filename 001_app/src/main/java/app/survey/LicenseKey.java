/*
 * Holds a license key in decoded form and checks it against another key. The String constructor
 * runs the stored text through RsaDecryptor.decrypt and splits the result at '#' into licensee,
 * product, major version, expiry text and an optional features part. Empty input or a missing
 * field leaves the key invalid, with every field set to the localized invalid message.
 * checkCompatibility tests another key's product, version and expiry and returns the first failure
 * message, or null. Feature flags and numeric limits are read from the features part with
 * KeyValueParser.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LicenseKey {
	
	private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(LicenseKey.class);
	private final DateFormat dateFormat;
    /**
     * Exists only to supply a date format to the static parseDate.
     */
    private static final LicenseKey EMPTY_LICENSE = new LicenseKey();
    /**
     * Localized text that reset writes into every field.
     */
    private static final String invalidMessage = Messages.getMessage("license.INVALID");
    private String licensee;
    private String product;
    private String majorVersion;
    private String expiryDate;
    private String features;
    private boolean valid;

    private LicenseKey() {
		dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    }

    public LicenseKey(String s) {
		dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		// Null or blank input, or blank text after decryption, ends in reset.
		if(s != null && s.trim().length() != 0) {
		    s = RsaDecryptor.decrypt(s);
		    if(s != null && s.trim().length() != 0) {
				try {
				    // At least four parts are needed; a fifth is taken as features and any further
				    // parts are ignored. split drops trailing empty strings, so text ending in "#"
				    // after three fields has only three parts and is rejected below.
				    String[] as = s.split("#");
				    licensee = as[0];
				    product = as[1];
				    majorVersion = as[2];
				    expiryDate = as[3];
				    if(as.length > 4)
						features = as[4];
				}
				catch(ArrayIndexOutOfBoundsException arrayindexoutofboundsexception) {
				    log.warn("Lizenzschl\374ssel ist ung\374ltig:" + s);
				    reset();
				    return;
				}
				// valid means only that all four required parts were present; expiry is not looked
				// at here.
				valid = true;
		    } else {
		        reset();
		    }
		} else {
		    reset();
		}
    }

    private void reset() {
		valid = false;
		licensee = invalidMessage;
		expiryDate = invalidMessage;
		product = invalidMessage;
		majorVersion = invalidMessage;
		features = invalidMessage;
    }

    public final String getLicensee() {
    	return licensee;
    }

	public final String getProduct() {
    	return product;
    }

	private static Date parseDate(String text) {    	
    	// "infinite", in any case, maps to a fixed far-future date. Any other text must match
    	// dd.MM.yyyy.
    	if("infinite".equalsIgnoreCase(text)) {
    		try {
    			return EMPTY_LICENSE.dateFormat.parse("01.01.2200");
    		}
	    	catch(final ParseException parseexception) {	    		
	    		log.error("Could not parse date:" + parseexception.getMessage());	    		
	    		return null;
	    	}
    	}
    	
    	try {
    		return EMPTY_LICENSE.dateFormat.parse(text);
    	}
    	catch(final ParseException parseexception) {
    		// Unparsable text yields the current time. checkCompatibility then treats it as
    		// expired, because that instant is not after the Date it takes afterwards.
    		return Calendar.getInstance().getTime();
    	}
    }	
    
    public final String getExpiryText() {
    	if(!isUnlimited()) {
    		return expiryDate;
    	}
    	return Messages.getMessage("license.in.time.no.limit");
    }
    public final boolean isNotExpired() {
    	// True for unlimited keys, or when the expiry text differs from the invalid message; no
    	// date comparison happens here.
    	if(isUnlimited() || !Messages.equalsLocalized(getExpiryText(), invalidMessage)) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Non-numeric version text gives 0.
     */
    public final int getMajorVersion() {
		try {
		    return Integer.parseInt(majorVersion);
		}
		catch(final NumberFormatException exception) {
		    return 0;
		}
    }

    public final boolean isValid() {
    	return valid;
	}


    public final String checkCompatibility(final LicenseKey key) {    	    	
    	final String product = key.product;
		final int version = key.getMajorVersion();
		
		// Prüfe Produkt und Version
		if(product != null && version >= 1) {			
		    // The products must match under Messages.equalsLocalizedLoose; the check order is
		    // product, then version, then expiry.
		    if(!Messages.equalsLocalizedLoose(product, this.product)) {
		    	final String message = Messages.getMessage("license.er.products.do.not.match", product, this.product);
		    	log.warn(message);
		    	return message;
		    }
		    // The given key's version must be at least this key's version. Version 3 against 2
		    // passes; 2 against 3 fails.
		    if(version < getMajorVersion()) {
		    	final String message = Messages.getMessage("license.er.versions.do.not.match", version, getMajorVersion());
		    	log.warn(message);
		    	return message;
		    }
		    // Ablaufdatum überprüfen
		    if(!key.isUnlimited()) {
		    	// The expiry must lie strictly in the future.
		    	Date date = parseDate(key.expiryDate);
		    	if(!date.after(new Date(System.currentTimeMillis()))) {
				    final String message = Messages.getMessage("license.er.key.expired", date);
				    log.warn(message);
				    return message;
		    	}
		    }
		    
		    return null;
		}else {
		    // A null product or a version below 1 throws instead of returning a message. This
		    // includes a non-numeric version, which counts as 0.
		    throw new IllegalArgumentException("Must specify all: product, majorversion and date");
		}				    
    }
    
    public final boolean isUnlimited() {
		return expiryDate.equalsIgnoreCase("infinite");
    }

    /**
     * check for the existence of features
     */
    private boolean hasFeatures() {
        if(features != null && features.trim().length() > 0) {
            return true;
        }
		return false;
    }

    public final boolean hasFeature(final FeatureFlag flag) {
    	if(hasFeatures()) {    		    		    		
    		// A new parser is built on every call, and containsAd decides whether the flag is
    		// present.
    		KeyValueParser parser = new KeyValueParser(features);
    		
    		return parser.containsAd(flag);
		}
    	
    	return false;
    }
    
    public final String getFeatureValue(final FeatureFlag flag) {
    	if(hasFeatures()) {
    		KeyValueParser parser = new KeyValueParser(features);
    		if(parser.containsAd(flag)) {
    			// Prüfe auf boolsche Features
    			if(parser.values.containsKey("VD" + flag.getCode())) {
    				String value = (String) parser.values.get("VD" + flag.getCode());
    				if(value.equalsIgnoreCase("t")) {
	    				return "true";
	    			}else {
	    				return "false";
	    			}
    			}
    			return null;
    		}
    		return null;
    	}
    	
    	return null;
    }
    
    private int getFeatureInt(final String n) {
    	if(hasFeatures()) {    		    		    		
    		KeyValueParser parser = new KeyValueParser(features);
    		
    		return parser.getIntValue(n);
		}
    	
    	// Without features the result is -1; otherwise the parser's getIntValue decides.
    	return -1;
    }
    
    /**
     *  Returns the page limit, or -1 if the key has no features.
     */
    public final int getPageLimit() {
    	return getFeatureInt("PT");
    }

    /**
     *  Returns the respondent limit, or -1 if the key has no features.
     */
    public final int getRespondentLimit() {
    	return getFeatureInt("RN");
    }
    
    /**
     *  Returns the session limit, or -1 if the key has no features.
     */
    public final int getSessionLimit() {
    	return getFeatureInt("RS");
    }
    
    @Override
    public String toString() {
		return Messages.getMessage("license.to.string", product, majorVersion, licensee, expiryDate);
	}
    
    /**
     * Reads "licence.key" from basepath as text in the platform default charset. A missing or
     * unreadable file is logged and gives null.
     */
    public static String readKeyFile(final String basepath) {
		try {
		    File file = new File(basepath, "licence.key");
		    log.debug("Suche Lizenzschluessel:" + file);
		    
		    if(!file.exists()) {
		    	log.info("No licence file found: licence.key");
		    	return null;
		    }
		    
		    final FileInputStream inputStream = new FileInputStream(file);
		    final byte[] bytes = Stuff.readBytes(inputStream);
		    String key = new String(bytes);
		    inputStream.close();
            
		    return key;

		}
		catch(FileNotFoundException filenotfoundexception) {
		    log.info("Kein Lizenzschl\u00fcssel vorhanden:" + "licence.key");
		    return null;
		}
		catch(IOException ioexception) {
		    log.error("Konnte Lizenzdatei nicht lesen:" + "licence.key");
		    log.error(ioexception.toString());            
            
            return null;
		}		
    }
    
    public static void saveKey(String key) {
    	// Stores the text under the preference name "licence" without decoding or checking it.
    	AppPreferences.setProperty("licence", key);
    }

}
