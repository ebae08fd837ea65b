/*
 * Shows a read-only report after mail sending. One text area lists each sent address on its own
 * line; another lists non-blank failed addresses together with their reasons. Both sit under
 * labels in a vertical box. The same text is assembled into a plain message and passed with the
 * box to customizeContent, which does nothing here and lets subclasses add to the panel.
 */
package app.survey;

import de.talvano.common.gui.AbstractDialog;

import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Dialog, der nach dem Mailversand anzeigt, welche Mails versandt wurden und bei welchen es
 * Fehler gab.
 */


public class SendReportDialog extends AbstractDialog
{


	private String title;

	private Vector sentAddresses;

	private Vector reasons;

	private Vector failedAddresses;

	/**
	 * failedAddresses and reasons are parallel: the reason at index i belongs to the failed
	 * address at index i.
	 */
	public SendReportDialog (String title, Vector sentAddresses, Vector failedAddresses, Vector reasons)
	{
		super ("Protokoll des E-Mail-Versands", FrameHolder.getFrame ());
		this.title = title;

		this.sentAddresses = sentAddresses;

		this.failedAddresses = failedAddresses;
		this.reasons = reasons;

		buildDialog ();
	}

	/**
	 * Always true, so the report can be closed at any time.
	 */
	protected final boolean canSubmit ()
	{
		return true;
	}


	public String getName ()
	{
		return super.getName ();
	}

	protected final JComponent createMainPanel ()
	{
		SendReportDialog _this = this;

		JTextArea sentArea;
		JScrollPane sentScroll = SwingUtil.wrapInScrollPane (sentArea = new JTextArea (10, 60));
		sentScroll.setHorizontalScrollBarPolicy (ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sentScroll.setVerticalScrollBarPolicy (ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		sentArea.setEditable (false);
		StringBuffer buf = new StringBuffer ();
		for (String addr : (Vector<String>) _this.sentAddresses)
		{
			buf.append (addr);
			buf.append ("\n");
		}
		sentArea.setText (buf.toString ());

		JTextArea failArea;
		JScrollPane failScroll = SwingUtil.wrapInScrollPane (failArea = new JTextArea (10, 60));
		failScroll.setHorizontalScrollBarPolicy (ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		failScroll.setVerticalScrollBarPolicy (ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		failArea.setEditable (false);
		StringBuffer buf2 = new StringBuffer ();
		// i advances for every entry, blank ones included, so it stays aligned with reasons. With
		// failed entries "" and "B" and reasons null and "timeout", the blank is skipped and "B"
		// gets "timeout".
		int i = 0;
		for (String addr : (Vector<String>) _this.failedAddresses)
		{

			if (addr != null && addr.trim ().length () > 0)
			{
				buf2.append (addr);

				String reason = (String) _this.reasons.elementAt (i);
				// With a reason the entry reads address, newline, "  Grund: " plus the reason,
				// newline, newline; without one, address and a single newline.
				if (reason != null)
				{
					buf2.append ("\n  Grund: ");
					buf2.append (reason);
					buf2.append ("\n");
				}
				buf2.append ("\n");
			}
			i++;
		}
		failArea.setText (buf2.toString ());

		Box box;
		(box = Box.createVerticalBox ()).add (SwingUtil.rightAlignedRow (new Component[] { new JLabel (_this.title + " ausgeführt.") }));
		box.add (Box.createVerticalStrut (5));
		box.add (SwingUtil.rightAlignedRow (new Component[] { new JLabel ("Erfolgreich versandt an:") }));
		box.add (sentScroll);
		box.add (Box.createVerticalStrut (5));
		box.add (SwingUtil.rightAlignedRow (new Component[] { new JLabel ("Senden fehlgeschlagen an:") }));
		box.add (failScroll);

		// Built from the text areas after they are filled, so the message matches exactly what the
		// dialog shows.
		StringBuffer nachrichtBuf;
		(nachrichtBuf = new StringBuffer ()).append (_this.title);
		nachrichtBuf.append (" ausgeführt.\n\n");
		nachrichtBuf.append ("Erfolgreich versandt an:\n");
		nachrichtBuf.append (sentArea.getText ());
		nachrichtBuf.append ("\nSenden fehlgeschlagen an:\n");
		nachrichtBuf.append (failArea.getText ());
		_this.customizeContent (box, nachrichtBuf);
		box.setBorder (BorderFactory.createEmptyBorder (5, 5, 5, 5));
		return box;
	}

	protected void customizeContent (Box panel, StringBuffer nachricht)
	{
	}

	protected final void prepareShow ()
	{
	}
}
