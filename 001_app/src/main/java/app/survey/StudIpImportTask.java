/*
 * Downloads one or more Stud.IP export URLs and merges what the importer extracts into a shared
 * `ReportData`. For each URL, the response is streamed into a new temp file while progress is
 * reported. The importer is then configured with that file and run. Its person data, students,
 * duplicates, matches and semester are added to the report. `buildExportUrl` builds such a URL for
 * a server and course, with a timestamp and an MD5 hash of that timestamp between two fixed
 * strings.
 */
package app.survey;

import com.twmacinta.util.MD5;

import de.talvano.zensus.Initializer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

class StudIpImportTask extends ProgressTask {
    private static final Logger logger = Logger.getLogger( StudIpImportTask.class );
    /**
     * The minute-precision pattern determines the text that appears both in `ex_tstamp` and inside
     * the hashed string.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd-HH-mm" );
    private ArrayList urls;
    private StudIpImporter processor;
    private ReportData importData;

    public StudIpImportTask( String url, ReportData reportData, StudIpImporter processor ) {
        ArrayList urls = new ArrayList( 1 );
        urls.add( url );
        this.init( reportData, processor, urls );
    }

    public StudIpImportTask( ArrayList urls, ReportData reportData, StudIpImporter processor ) {
        this.init( reportData, processor, urls );
    }

    /**
     * The URL list is kept as passed, not copied; `execute` walks it in order.
     */
    private void init( ReportData reportData, StudIpImporter processor, ArrayList urls ) {
        this.importData = reportData;
        this.processor = processor;
        this.urls = urls;
    }

    @Override
    public final void execute() {
        // Each call replaces every collection in the report data, so results of an earlier run are
        // discarded before the URLs are loaded.
        this.importData.values = new HashMap();
        this.importData.columns = new Vector();
        this.importData.rows = new Vector();
        this.importData.groups = new Vector();
        this.importData.options = new HashMap();

        for( int i = 0; i < this.urls.size(); ++i ) {
            int scaledProgressMax = 90;
            int scaledProgressStart = 5;
            this.reportRangeProgress( i, this.urls.size(), scaledProgressStart, scaledProgressMax, "Lade Daten", "Stelle Anfrage an Stud.IP-Server" );

            // Each URL gets an equal integer slice of the 90 percent range starting at 5. For
            // example, with 3 URLs the slice is 30 and URL 1 covers 35 to 65. With 7 URLs the
            // slice is 12, so the last URL ends at 89 instead of 95.
            int rangeMin = scaledProgressStart + i * ( scaledProgressMax / this.urls.size() );
            int rangeMax = scaledProgressStart + ( i + 1 ) * ( scaledProgressMax / this.urls.size() );

            String urlText = (String) this.urls.get( i );

            try {
                final File tmp = Initializer.createTempFile( "StudIpImport", ".xml", true );

                // The output stream is opened before the URL is parsed. The outer finally
                // therefore closes it even when the URL is malformed or unreachable.
                final OutputStream fos = new FileOutputStream( tmp, false );
                try {
                URL url = new URL( urlText );
                logger.debug( "Getting " + url + " to " + tmp );

                InputStream is = url.openStream();
                try {
                byte[] data = new byte[8192];
                int numBytes = is.read( data );

                long totalBytes;
                // The loop stops when `read` returns 0 or -1. Progress counts kilobytes against an
                // assumed total of 1500 KB until the real size passes that, then against the size
                // itself, which keeps the bar inside the range ending 2 below `rangeMax`. For
                // example, 750 KB into a download in the 35 to 65 slice shows about halfway
                // between 35 and 63.
                for( totalBytes = 0L; numBytes > 0; numBytes = is.read( data ) ) {
                    totalBytes += numBytes;
                    long totalKB = totalBytes / 1024L;
                    this.reportScaledProgress( totalKB, (int) Math.max( 1500L, totalKB ), rangeMin, rangeMax - 2, "Lade Daten", totalKB + " KB" );
                    fos.write( data, 0, numBytes );
                }

                } finally {
                    is.close();
                }
                } finally {
                    fos.close();
                }
                // With several URLs, the title ends up holding the path of the last downloaded
                // file. The importer is configured with the current file before `execute` runs on
                // it.
                this.importData.title = tmp.getAbsolutePath();
                this.processor.configure( this.importData.title, this.importData.source );
            } catch( MalformedURLException ex ) {
                logger.error( "", ex );
                throw new ControlledFailureException( "URL ist nicht wohlgeformt:" + urlText );
            } catch( FileNotFoundException ex ) {
                logger.error( "", ex );
                throw new ControlledFailureException( "URL nicht gefunden: " + urlText );
            } catch( IOException ex ) {
                logger.error( "", ex );
                throw new ControlledFailureException( "Konnte nicht auf URL zugreifen." + urlText );
            }

            this.setProgressPercent( rangeMax, "Lade Daten", "Verarbeite Stud.IP-Export" );


            // The importer must run only after `configure`. Its results are read straight
            // afterwards, before the next URL reconfigures it.
            this.processor.execute();
            HashMap matches = this.processor.getPersonData();
            Iterator keys = matches.keySet().iterator();

            // Entries are copied key by key into the shared map. A key already present from an
            // earlier URL is overwritten by the later value.
            while( keys.hasNext() ) {
                String key = (String) keys.next();
                this.importData.values.put( key, matches.get( key ) );
            }

            this.importData.columns.addAll( this.processor.getStudents() );
            this.importData.rows.addAll( this.processor.getDuplicates() );
            this.importData.groups.addAll( this.processor.getMatched() );
            this.importData.options.putAll( this.processor.getMatches() );
            // Only the semester of the last processed URL remains in the label.
            this.importData.label = this.processor.getSemester();
        }

    }

    @Override
    public final String getActionName() {
        return "Lade Daten";
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    /**
     * The timestamp is formatted once and used both as `ex_tstamp` and in the hash input, so the
     * two always match. The hash is the hex MD5 of the fixed prefix, the timestamp and the fixed
     * suffix. The server domain and course id are appended without any encoding.
     */
    static String buildExportUrl( String serverDomain, String courseId ) {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "http://" );
        buffer.append( serverDomain );
        buffer.append( "/export.php?range_id=" );
        buffer.append( courseId );
        buffer.append( "&o_mode=direct&" );
        buffer.append( "ex_type=veranstaltung" );
        buffer.append( "&ex_sem=current" );
        buffer.append( "&ex_person_details=1&ex_tstamp=" );
        String timeStamp = dateFormat.format( new Date() );
        buffer.append( timeStamp );
        buffer.append( "&ex_hash=" );
        MD5 md5 = new MD5();
        String md5Input = "SALT_PREFIX_PLACEHOLDER" + timeStamp + "SALT_SUFFIX_PLACEHOLDER";
        md5.Update( md5Input );
        buffer.append( md5.asHex() );
        return buffer.toString();
    }
}
