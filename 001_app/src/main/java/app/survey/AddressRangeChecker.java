/*
 * Accepts an item as an IP pattern or, failing that, as a host name resolved to its address, then
 * tests it against each range the parser collected. Unparseable or unresolvable input is treated
 * as no match.
 */
package app.survey;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;

public final class AddressRangeChecker {
	public static boolean matchesAddress(ItemListParser parser, String item) {
		IpPattern address;
		try {
			address = new IpPattern(item);
		} catch (IllegalArgumentException ex) {
			try {
				address = new IpPattern(InetAddress.getByName(item)
						.getHostAddress());
			} catch (UnknownHostException err) {
				return false;
			} catch (IllegalArgumentException err) {
				return false;
			}
		}
		Iterator<IpPattern> i = parser.items.iterator();
		while (i.hasNext()) {
			IpPattern range = i.next();
			// A range matches when the item's address, masked by the range mask, equals the range
			// address, and the item's own mask keeps every bit of the range mask.
			if ((address.address & range.mask) == range.address
					&& (address.mask & range.mask) == range.mask) {
				return true;
			}
		}
		return false;
	}
}
