/*
 * Progress task that splits a fixed address array into valid and invalid lists, checking for an
 * abort before each address.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.Vector;

import org.apache.log4j.Logger;

public class EmailAddressValidationTask extends ProgressTask {

	private static final Logger logger = Logger.getLogger(EmailAddressValidationTask.class);

	/**
	 * addresses to validate
	 */
	private String[] addresses;

	private Vector validAddresses;

	private Vector invalidAddresses;

	/**
	 * constructor
	 */
	public EmailAddressValidationTask(String[] addresses) {
		super();

		this.addresses = addresses;
	}

	@Override
	public final void execute() {
		// With a null array the result vectors are never created, so the getters must only be
		// called after execute ran on a non-null array.
		if (addresses == null) {

			return;
		}

		validAddresses = new Vector();
		invalidAddresses = new Vector();

		setProgressPercent(0, "E-Mail-Adressen validieren", "");
		for (int i = 0; i < addresses.length; i++) {
			String addr = addresses[i];
			this.checkAborted();
			// Percent is reported before each check, e.g. three addresses give 0, 33 and 66, then
			// the final 100.
			setProgressPercent((i * 100) / addresses.length, "E-Mail-Adressen validieren", addr);

			if (!Stuff.isValidEmail(addr)) {
				invalidAddresses.add(addr);
			} else {
				validAddresses.add(addr);
			}
		}
		setProgressPercent(100, "E-Mail-Adressen validieren", "");
	}

	@Override
	public final String getActionName() {
		return "E-Mail-Adressen validieren";
	}

	@Override
	public final int getPriority() {
		return 1;
	}

	@Override
	public final boolean isRunnable() {
		return true;
	}

	/**
	 * Both getters return the addresses in input order as new arrays.
	 */
	public final String[] getInvalidAddresses() {
		return (String[]) invalidAddresses.toArray(new String[invalidAddresses.size()]);
	}

	public final String[] getValidAddresses() {
		return (String[]) validAddresses.toArray(new String[validAddresses.size()]);
	}

}
