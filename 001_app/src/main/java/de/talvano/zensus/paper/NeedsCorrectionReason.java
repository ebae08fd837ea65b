/*
 * Serializable source of a reason text, read through getReason.
 */
package de.talvano.zensus.paper;

import java.io.Serializable;

public interface NeedsCorrectionReason extends Serializable {
	public String getReason();
}
