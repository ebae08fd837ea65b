package app.survey;

import com.sun.mail.smtp.SMTPTransport;

import de.talvano.common.Stuff;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message.RecipientType;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

/**
 * Javamail Baukasten
 */
public class MailSender
{
  private static final Logger LOG = Logger.getLogger(MailSender.class);

  private static final Logger DEBUG_LOG = Logger.getLogger(MailSender.class.getName()
      + ".mail");

  public static final String testMailSubject = Messages.getMessage("smtpmail.testmail.de.subject");

  private MimeMessage message;

  private final boolean debugEnabled = DEBUG_LOG.isDebugEnabled();

  private String host;

  private InternetAddress sender;

  private InternetAddress[] replyTo;

  private InternetAddress[] recipients;

  private InternetAddress[] ccRecipients;

  private String subject;

  private String text;

  private String senderName;

  private boolean failed;

  private ErrorInfo error;

  private LinkedList attachments = new LinkedList();

  private Session session;

  private boolean useAuth;

  private boolean startTls;

  private String user;

  private String password;

  public MailSender(boolean useAuth, boolean startTls, String user,
      String password, String host, boolean standardSession,
      String connectTimeout, String timeout)
  {
    this.useAuth = useAuth;
    this.startTls = startTls;
    this.user = user;
    this.password = "";
    if (password != null && password.trim().length() > 0)
    {
      this.password = DesCipher.decrypt(password);
    }

    Properties props = new Properties();
    props.put("mail.smtp.host", host);
    this.host = host;
    props.put("mail.transport.protocol", "smtp");

    props.put("mail.smtp.connectiontimeout", connectTimeout != null
        ? connectTimeout : "20000");
    props.put("mail.smtp.timeout", timeout != null ? timeout : "20000");
    if (this.useAuth)
    {
      props.put("mail.smtp.auth", "true");
    }

    // a session of its own each time: the shared default session keeps the settings of its first
    // call, so a mail server changed later would not be used
    session = Session.getInstance(props);

    session.setDebug(debugEnabled);

    message = new MimeMessage(session);
  }

  /**
   * Setzt Sender und Name
   * 
   * @param sender
   *          Die Absenderadresse
   * @param senderName
   *          Der Name des Absenders
   */
  public final void setSenderAndName(String sender, String senderName)
  {
    this.sender = parseAddress(sender);
    this.senderName = senderName;
  }

  /**
   * Setzt eine Recipientliste. Immer ein Aufruf von setRecipientList
   * 
   * @param addresses
   *          Die Recipientliste
   */
  public final void setRecipients(String... addresses)
  {
    setRecipientList(null, addresses);
  }

  /**
   * Setzt eine Recipientliste
   * 
   * @param addreses
   *          Die Recipientliste
   */
  public final void setRecipientList(Collection addreses, String... addresses)
  {
    this.recipients = parseAddresses(addreses, addresses);
  }

  /**
   * Setzt die Recipients auf die uebergebene Liste
   * 
   * @param to
   *          Recipientliste
   */
  public final void setRecipientAddresses(InternetAddress... to)
  {
    recipients = to;
  }

  /**
   * Setzt die Recipients auf die uebergebene Liste
   * 
   * @param to
   */
  public final void setRecipientAddressList(Collection col,
      InternetAddress... to)
  {
    recipients = toAddressArray(col, to);
  }

  /**
   * Holt die Adressen aus dem Mail
   * 
   * @return Die Adressen aus dem Mail
   */
  public final InternetAddress[] getRecipients()
  {
    return recipients;
  }

  /**
   * Setzt die cc Liste
   * 
   * @param ccs
   *          Die cc Liste
   * @param p_addreses
   */
  public final void setCcRecipients(Collection p_addreses, String... ccs)
  {
    ccRecipients = parseAddresses(p_addreses, ccs);
  }

  /**
   * Setzt einen Betreff
   * 
   * @param subject
   *          Der Mail Betreff
   */
  public final void setSubject(String subject)
  {
    this.subject = subject;
  }

  public final String getSubject()
  {
    return subject;
  }

  /**
   * Setzt den Mailtext
   * 
   * @param text
   *          Der Mailtext
   */
  public final void setText(String text)
  {
    this.text = text;
  }

  public final String getText()
  {
    return text;
  }

  /**
   * Parse eine Adresse
   * 
   * @param p_address
   *          Die zu parsende Emailadresse im RfC Format
   * @return Das InternetAddress Mailobjekt
   */
  private static InternetAddress parseAddress(String p_address)
  {
    try
    {
      if (LOG.isDebugEnabled())
      {
        LOG.debug("Checking Address:" + p_address);
      }
      return new InternetAddress(p_address, true);
    }
    catch (AddressException ex)
    {
      throw new IllegalArgumentException("\""
          + p_address + "\" seems not to be a valid email address");
    }
  }

  /**
   * Erzeugt den mehrteiligen Body aus Text und Anhaengen
   * 
   * @return den mehrteiligen Body
   */
  private MimeMultipart buildMultipart() throws MessagingException
  {
    MimeMultipart multipart = new MimeMultipart();

    // normaler Text
    MimeBodyPart htmlMBP = new MimeBodyPart();
    MimeBodyPart textMBP = htmlMBP;

    textMBP.setText(this.text);
    multipart.addBodyPart(textMBP);

    // attachments
    Iterator iter = attachments.iterator();

    while (iter.hasNext())
    {
      textMBP = (MimeBodyPart) iter.next();

      multipart.addBodyPart(textMBP);
    }

    return multipart;
  }

  /**
   * Fuegt Files als Anhang ein
   * 
   * @param attachments
   *          Die anzuhaengenden Files
   */
  public final void addAttachmentList(Collection attachments) throws MessagingException
  {
    addAllAttachments(attachments, null);
  }

  public final void addAllAttachments(Collection attachments,
      Collection extraAttachments, Attachment... attachment)
  {
    if (attachments != null)
    {
      for (Attachment att : (Collection<Attachment>) attachments)
      {
        attachFile(att);
      }
    }

    if (extraAttachments != null)
    {
      for (Attachment att : (Collection<Attachment>) extraAttachments)
      {
        attachFile(att);
      }
    }

    if (attachment != null)
    {
      for (Attachment att2 : attachment)
      {
        attachFile(att2);
      }
    }
  }

  public final void addAttachmentArray(Collection attachments,
      Attachment... attachment)
  {
    addAllAttachments(attachments, null, attachment);
  }

  @SneakyThrows
  private void attachFile(Attachment attachment)
  {
    // Ist ein Content-Type angegeben, liefert eine eigene FileTypeMap ihn
    // fuer die DataSource des BodyParts.

    FileDataSource fds = new FileDataSource(attachment.file);

    if (attachment.contentType != null)
    {
      fds.setFileTypeMap(new AttachmentFileTypeMap(this, attachment));
    }

    MimeBodyPart attachmentBP;
    attachmentBP = new MimeBodyPart();
    attachmentBP.setDataHandler(new DataHandler(fds));

    // Dateinamen des Anhangs setzen
    attachmentBP.setFileName(attachment.fileName);

    attachments.add(attachmentBP);
  }

  /**
   * Versenden der Mail
   * 
   * @return true bei erfolgreichem Versand
   */
  public final boolean send()
  {

    if (sender == null)
    {
      throw new IllegalStateException("No sender was set!");
    }
    if (recipients == null)
    {
      throw new IllegalStateException("No recipient was set!");
    }
    if (text == null)
    {
      throw new IllegalStateException("No message text was set!");
    }
    failed = false;
    error = null;
    SMTPTransport transport = null;
    try
    {
      if (senderName != null)
      {
        sender.setPersonal(senderName);
      }

      // Setzt Standardantwortadresse falls vorhanden
      if (replyTo != null)
      {
        message.setReplyTo(replyTo);
      }

      message.setFrom(sender);

      Stuff.logArray(recipients, LOG, "to-addresses");
      message.setRecipients(RecipientType.TO, recipients);

      Stuff.logArray(ccRecipients, LOG, "cc-addresses");
      message.setRecipients(RecipientType.CC, ccRecipients);

      Stuff.logArray((Object[]) null, LOG, "bcc-addresses");
      message.setRecipients(RecipientType.BCC, (Address[]) null);

      // Mailbetreff einstellen
      message.setSubject(subject);

      // Inhalt setzen
      if (attachments.isEmpty())
      {
        message.setText(text);
      }
      else
      {
        // User gesetzte attachments
        MimeMultipart multipart = buildMultipart();
        message.setContent(multipart);
      }

      // Sendedatum setzen
      message.setSentDate(Calendar.getInstance().getTime());

      transport = (SMTPTransport) session.getTransport("smtp");
      if (startTls)
      {
        transport.setStartTLS(true);
      }

      if (useAuth)
      {
        if (LOG.isDebugEnabled())
        {
          LOG.debug("Sending user:" + user + ",pass:****");
        }

        transport.connect(host, user, password);
      }
      else
      {
        transport.connect();
      }
      message.saveChanges();

      // Verschickt an alle adressen
      transport.sendMessage(message, message.getAllRecipients());
      transport.close();
    }
    catch (SendFailedException ex)
    {
      LOG.error(ex.getMessage(), ex);
      failed = true;
      error = new ErrorInfo(ex.toString());

      ex.getInvalidAddresses();
      ex.getValidSentAddresses();
      ex.getValidUnsentAddresses();
    }
    // Codierung nicht unterstuetzt
    catch (UnsupportedEncodingException ex)
    {
      LOG.error(ex.getMessage(), ex);
      failed = true;
      error = new ErrorInfo(ex.toString());
    }
    catch (MessagingException ex)
    {
      LOG.error(ex.getMessage(), ex);
      failed = true;
      error = new ErrorInfo(ex.toString());
    }
    finally
    { // auch wenn eine exception auftritt, muessen die attachments zurueckgesetzt
      // werden!
      // sonst wuerden die Attachemnts frueherer Aktivitaeten mitgeschickt.
      attachments.clear();
      if (transport != null)
      {
        try
        {
          transport.close();
        }
        catch (MessagingException ex)
        {
          LOG.debug(ex.getMessage(), ex);
        }
      }
    }

    if (!failed)
    {
      return true;
    }

    return false;
  }

  /**
   * Holt die Errornachricht bei nicht erfolgreichem Mailversand
   * 
   * @return die Errornachricht bei nicht erfolgreichem Mailversand
   */
  public final ErrorInfo getError()
  {
    return error;
  }

  /**
   * Setzt die Antwortadresse
   * 
   * @param adresse
   *          Die Antwortadresse
   */
  public final void setReplyTo(String adresse)
  {
    if (adresse != null && adresse.trim().length() > 0)
    {
      InternetAddress address = parseAddress(adresse);
      replyTo = new InternetAddress[] { address };
    }
  }

  /**
   * Erzeugen eines InternetAddressArrays
   * 
   * @param col
   *          Eine Liste von InternetAddressen
   * @param extra
   *          Elemente, die auch dazukommen sollen
   * @return InternetAddress Array
   */
  private static InternetAddress[] toAddressArray(Collection col,
      InternetAddress... extra)
  {
    int size = 0;
    if (col != null)
    {
      size += col.size();
    }

    if (extra != null)
    {
      size += extra.length;
    }

    InternetAddress[] result = new InternetAddress[size];
    int i = 0;
    if (col != null)
    {
      for (InternetAddress obj : (Collection<InternetAddress>) col)
      {
        result[i++] = obj;
      }
    }

    if (extra != null)
    {
      System.arraycopy(extra, 0, result, i, extra.length);
    }

    return result;
  }

  /**
   * Parsen der angegebenen Adressen
   * 
   * @param addreses
   *          Die hinzuzufuegenden Adressen
   */
  private InternetAddress[] parseAddresses(Collection addreses,
      String... mailAddresses)
  {
    ArrayList parsedList = new ArrayList();
    if (addreses != null)
    {
      for (String adr : (Collection<String>) addreses)
      {
        parsedList.add(MailSender.parseAddress(adr));
      }
    }

    for (String adr : mailAddresses)
    {
      parsedList.add(MailSender.parseAddress(adr));
    }

    return toAddressArray(parsedList);
  }

  public static String createTestMailText(String sender, String recipient)
  {
    String locationText = "";
    try
    {
      String ipAddress =
        InetAddress.getLocalHost().getHostAddress();

      locationText =
        Messages.getMessage(
          "smtpmail.testmail.sourcehosttext",
          ipAddress);
    }
    catch (UnknownHostException ex)
    {
      LOG.debug("uhe", ex);
    }

    return Messages.getMessage(
      "smtpmail.testmail.text",
      sender,
      recipient,
      Stuff.formatDate(new Date()),
      locationText);
  }

  public static String formatAddresses(String mailadressenstring,
      boolean p_inEditBox, int lineSize)
  {
    List adressen = splitAddresses(mailadressenstring);

    StringBuffer r = new StringBuffer();
    int laenge = 0;

    String str;
    boolean first = true;
    for (String adr : (List<String>) adressen)
    {
      if (Stuff.isBlank(str = adr))
      {
        continue;
      }

      laenge = laenge + str.length();
      if (laenge > lineSize)
      {
        r.append("\n");
        laenge = str.length();
        first = true;
        if (laenge > lineSize)
        {
          str = Stuff.abbreviate(str, lineSize);
          laenge = str.length();
        }
      }

      if (!first)
      {
        r.append(",");
      }

      r.append(str);
      first = false;
    }

    if (r.length() == 0)
    {
      return null;
    }
    else
    {
      return r.toString();
    }
  }

  public static List splitAddresses(String mailadressenstring)
  {
    ArrayList adressen = new ArrayList();
    if (mailadressenstring == null || mailadressenstring.trim().isEmpty())
    {
      return adressen;
    }

    String[] vorsplitt = Stuff.split(mailadressenstring, ',', '"', true);

    for (String str : vorsplitt)
    {
      if (!str.trim().isEmpty())
      {
        adressen.add(str.trim());
      }
    }

    return adressen;
  }
}
