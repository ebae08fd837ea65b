/*
 * Persists rows of the questionnare table. Each instance keeps its XML, owning event, type and an
 * optional parent event in an ExamRecord, loads lazily through ensureLoaded and is shared through
 * a static cache keyed by id. Getters call ensureLoaded before reading, setters also call
 * markModified, and createUpdate builds the UPDATE that writes all fields. Static helpers count
 * and delete rows, return the newest questionnaire's XML, and copy a stored PDF between the
 * database and files.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Questionnaire extends DatabaseObject
{
    private static Logger logger = Logger.getLogger(Questionnaire.class);

    /**
     * Fetched once when the class loads; most queries here borrow statements from it and return
     * them in finally.
     */
    static final ConnectionPool database = Initializer.getDataModel();

    /**
     * number holds the row id, label the XML, owner the event, period the type and parent the
     * generic event.
     */
    ExamRecord data = new ExamRecord();
    private static AbstractEntityDao repository;
    /**
     * repository is assigned inside the cache's initializer, so both are set together at class
     * load; loadFromDatabase looks ids up in this cache.
     */
    private static ValueSource cache = ViewFactory.create(repository = new QuestionnaireSequence());

    /**
     * Returns the direct children whose tag name equals name ignoring case, in child order, or an
     * empty Vector when none match. Grandchildren are not searched.
     */
    public static Vector filterByName(XmlElement e, String name)
    {
        Vector vect = new Vector();
        String lowerName = name.toLowerCase();
        Vector vec = e.getChildren();
        for (int i = 0; i < vec.size(); i++)
        {
            XmlElement n;
            if ((n = (XmlElement) vec.elementAt(i)).tagName.toLowerCase().equals(lowerName))
            {
                vect.add(n);
            }
        }

        return vect;
    }

    public static Questionnaire loadByData(ExamRecord data)
    {
        // Inserts a new row from data and returns the cached instance for the id the insert
        // yields.
        return loadFromDatabase(repository.insert(data));
    }

    /**
     * Returns the XML of the questionnaire with the highest id. Returns null when the query gives
     * no row, the max reads as 0, or no instance exists for that id.
     */
    public static String getLatestXml()
    {
        DbStatement ps = null;
        try
        {
            ResultReader rs;
            if (!(rs = (ps = database.getPreparedStatement("SELECT max(id) FROM questionnare")).executeQuery()).next())
            {
                return null;
            }
            else
            {
                int id;
                if ((id = rs.getInt(1)) == 0)
                {
                    return null;
                }
                else 
                {
                    Questionnaire paperQuestionnaire;
                    if ((paperQuestionnaire = getById(id)) == null)
                    {
                        return null;
                    }
                    else 
                    {
                        ParticipantType type;
                        // For a pro installation whose open evaluation has pseudonymous or known
                        // participants, a BC128 element is appended to a parsed copy. It sits on
                        // page 1 with a 3.5 × 0.8 POSITION box at (1.6, 0.4). The stored XML
                        // itself is not changed.
                        if (Initializer.isQuestorPro() && ((type = MainFrame.requireOpenEvaluation().getParticipantType()) == ParticipantType.PSEUDONYMOUS || type == ParticipantType.KNOWN))
                        {
                            XmlElement questionnaire;
                            (questionnaire = new XmlElement()).parseString(paperQuestionnaire.getXml());
                            XmlElement element;
                            (element = new XmlElement()).tagName = "BC128";
                            element.addAttribute("PAGE",Integer.valueOf(1));
                            XmlElement chld;
                            (chld = new XmlElement()).tagName = "POSITION";
                            chld.addAttribute("X",Float.valueOf(1.6f));
                            chld.addAttribute("Y",Float.valueOf(0.4f));
                            chld.addAttribute("W",Float.valueOf(3.5f));
                            chld.addAttribute("H",Float.valueOf(0.8f));
                            element.appendChild(chld);
                            questionnaire.appendChild(element);
                            
                            return questionnaire.toString();
                        }
                        else
                        {
                            return paperQuestionnaire.getXml();
                        }
                    }
                }
            }
        }
        finally
        {
            // Runs on every return path, including the early nulls.
            database.returnPreparedStatement(ps);
        }
    }

    public static int countAll()
    {
        ResultReader rs;
        // Yields 0 when the count query returns no row.
        if ((rs = database.executeQuery("SELECT COUNT(id) FROM questionnare")).next())
        {
            return rs.getInt(1);
        }
        else
        {
            return 0;
        }
    }

    public static boolean hasAny()
    {
        if (countAll() > 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    Questionnaire()
    {}

    @Override
    final DbStatement createUpdate()
    {
        // Binds XML, event id and type value in that order, then genericid, with the row id last
        // for the WHERE clause. genericid is NULL without a parent, otherwise the value
        // parent.getPageCount() returns.
        DbStatement ps;
        (ps = database.getPreparedStatement("UPDATE questionnare SET xmlstring=?,veranstaltungid=?, type=?, genericid=? WHERE id=?")).setString(1,this.data.label);
        ps.setInt(2,this.data.owner.getId().intValue());
        ps.setInt(3,this.data.period.getValue());
        if (this.data.parent == null)
         {
            ps.setNull(4,Types.INTEGER);
        }
        else
        {
            ps.setInt(4,this.data.parent.getPageCount().intValue());
        }

        ps.setInt(5,this.getId().intValue());
        return ps;
    }

    @Override
    final void populate(ResultReader rs)
    {
        // Fills data from the current row. When genericid is set, a second query reads the
        // veranstaltungid of the row with that id and loads its event as parent.
        this.data.owner = Evaluation.byId(rs.getInt("veranstaltungid"));
        this.data.label = rs.getString("xmlstring");
        this.data.period = QuestionnaireType.fromValue(rs.getInt("type"));
        if (rs.getObject("genericid") != null)
        {
            int id = rs.getInt("genericid");
            DbStatement ps = null;
            try
            {
                (ps = Initializer.getDataModel().getPreparedStatement("SELECT veranstaltungid FROM questionnare WHERE id=?")).setInt(1,id);
                ResultReader rs1;
                rs1=ps.executeQuery();
                // parent stays as it was if the query reports an error or finds no row.
                if(!ps.hasError()&&rs1.next())
                    this.data.parent=Evaluation.byId(rs1.getInt(1));
            }
            finally
            {
                Initializer.getDataModel().returnPreparedStatement(ps);
            }
            
        }

    }

    @Override
    final void releaseResult()
    {
        // Clears only the id; XML, event, type and parent keep their values.
        this.data.number = null;
    }

    @Override
    final String getTableName()
    {
        return "questionnare";
    }

    public static Questionnaire loadFromDatabase(Integer id)
    {
        // Returns whatever the cache yields for id, cast to Questionnaire.
        return (Questionnaire) cache.lookup(id);
    }
    public static Questionnaire getById(int id)
    	{ return loadFromDatabase(new Integer(id)); }

    public final Integer getId()
    {
        this.ensureLoaded();
        return this.data.number;
    }

    public final QuestionnaireType getType()
    {
        this.ensureLoaded();
        return this.data.period;
    }

    public final Evaluation getEvent()
    {
        this.ensureLoaded();
        return this.data.owner;
    }


    public final void setGenericEvent(Evaluation evaluation)
    {
        this.ensureLoaded();
        this.data.parent = evaluation;
        this.markModified();
    }


    public final String getXml()
    {
        this.ensureLoaded();
        return this.data.label;
    }

    public final void setXml(String xml)
    {
        this.ensureLoaded();
        this.data.label = xml;
        this.markModified();
    }

    public final void setType(QuestionnaireType type)
    {
        this.ensureLoaded();
        this.data.period = type;
        this.markModified();
    }
    
    public static boolean hasPdf(int id)
    {
        DbStatement ps = null;
        try
        {
            (ps = database.getPreparedStatement("SELECT count(id) FROM questionnare WHERE id=? AND pdf IS NOT NULL")).setInt(1,id);
            ResultReader rs;
            (rs = ps.executeQuery()).next();
            // True only when exactly one row with that id has a non-null pdf; any other count
            // gives false.
            return rs.getInt(1) == 1 ? true : false;
        }
        finally
        {
            database.returnPreparedStatement(ps);
        }
    }

    
    /**
     * Copies the stored PDF of row id to fileName, or to a new temp file when fileName is null,
     * and returns that file. An existing target is overwritten. Returns null when the row has no
     * PDF stream or copying fails.
     */
    public static File exportPdf(int id, String fileName)
    {
        File pdfFile;
        InputStream in = null;
        DbStatement ps = database.getPreparedStatement("SELECT pdf FROM questionnare WHERE id=? AND pdf IS NOT NULL");
        try
        {
            ps.setInt(1,id);
            ResultReader rs;
            (rs = ps.executeQuery()).next();
            if ((in = rs.getBinaryStream("pdf")) != null)
            {
                OutputStream out = null;
                try
                {
                    if (fileName == null)
                    {
                        pdfFile = Initializer.createTempFile("pdfquestionnaire",".pdf",true);
                    }
                    else
                    {
                        pdfFile = new File(fileName);
                    }
                    
                    
                    out = new FileOutputStream(pdfFile,false);
                    byte[] buf = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1.
                    for (int br = 0;(br = in.read(buf)) != -1;)
                    {
                        out.write(buf,0,br);
                    }
                    
                    // The finally block closes both streams again and swallows any IOException
                    // from that second close.
                    in.close();
                    out.flush();
                    out.close();
                }
                catch (IOException e)
                {
                    logger.error("while caching content",e);
                    return null;
                }
                finally
                {
                    try
                    {
                        in.close();
                    }
                    catch (IOException e)
                    {}
                    if (out != null)
                    {
                        try
                        {
                            out.close();
                        }
                        catch (IOException e)
                        {}
                    }
                }
            }
            else
            {
                logger.error("Odd database error");
                return null;
            }
        }
        finally
        {
            database.returnPreparedStatement(ps);
        }
        
        return pdfFile;
    }
    
    /**
     * Writes the file's bytes into the pdf column of this row, giving the driver the file length
     * as an int. A missing file is rethrown as SQLException with a localized message plus the
     * original text.
     */
    public final void storePdf(File pdfFile) throws SQLException
    {
        this.ensureLoaded();
        InputStream in = null;
        DbStatement ps = database.getPreparedStatement("UPDATE questionnare SET pdf=? WHERE id=?");
        try
        {
        
            try
            {
                ps.setBinaryStream(1,in = new FileInputStream(pdfFile),(int) pdfFile.length());
            }
            catch (FileNotFoundException e)
            {
                throw new SQLException(Messages.getMessage("paperquestionnaire.er.file.not.found.while.saving") + e.getMessage());
            }
            ps.setInt(2,this.getId().intValue());
            ps.executeUpdate();
            this.markModified();
        }
        finally
        {
            database.returnPreparedStatement(ps);
            // The input stream is closed after the statement is returned, and a close failure is
            // ignored.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {}
            }
        }
    }

    public static void deleteAll(Connection con) throws SQLException
    {
        // The distribution check runs before any statement is created.
        Initializer.requireDistribution(ProductType.KLAUS);
        Statement st = con.createStatement();
        try
        {
            st.executeUpdate("DELETE FROM questionnare");
        }
        finally
        {
            st.close();
        }
    }

    public static void deleteByEvaluation(Connection con, Evaluation2 block) throws SQLException
    {
        // Deletes the questionnaires of every event whose evalid equals the block's id.
        con.createStatement().executeUpdate("DELETE FROM questionnare WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=" + block.getId() + ")");
    }

    /**
     * Deletes the event's questionnaires first, then its participantquestionnaires rows, each
     * statement closed in its own finally. If the first delete throws, the second does not run.
     */
    public static void deleteByEvent(java.sql.Connection con, Evaluation event) throws java.sql.SQLException
    {
        Statement st = con.createStatement();
        try
        {
            st.executeUpdate("DELETE FROM questionnare WHERE veranstaltungid =" + event.getId() + "");
        }
        finally
        {
            st.close();
        }
        st = con.createStatement();
        try
        {
            st.executeUpdate("DELETE FROM participantquestionnaires WHERE veranstaltungid =" + event.getId() + "");
        }
        finally
        {
            st.close();
        }
    }

    @Override
    final boolean ensureLoaded()
    {
        // Returns exactly what the superclass returns.
        if (super.ensureLoaded())
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public static void clearAllCache()
    {
        // Empties the shared cache that loadFromDatabase reads.
        cache.clear();
    }

    @Override
    public final Object createMainPanel()
    {
       // Returns the id without calling ensureLoaded, unlike getId.
       return Questionnaire.this.data.number;
    }

}
