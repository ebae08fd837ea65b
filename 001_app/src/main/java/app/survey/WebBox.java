package app.survey;

import de.talvano.zensus.Initializer;

import java.util.Vector;

/**
 * An information box of the web portal, stored in the table "webbox" (title and content). A box is
 * shown on a portal page either for a whole fach (table "pagetowebbox") or for one evaluation
 * (table "evalpagetowebbox"), each time with an order on the page and an active flag.
 */
public class WebBox extends DatabaseObject {

    static ConnectionPool db = Initializer.getDataModel();

    private static AbstractEntityDao dao = new WebboxSequence();

    private static ValueSource cache = ViewFactory.create(dao);

    /** The stored values of a box. */
    static final class Data {
        Integer id;
        String title;
        String content;
    }

    Data data = new Data();

    /** Page, order and active flag of an evaluation's box, as read by listByEval. */
    private String page;
    private int order;
    private boolean active;

    WebBox() {
    }

    /** Stores a new box with the title and content of the entry. */
    public static WebBox fromData(ValueEntry entry) {
        return loadFromDatabase(Integer.valueOf(dao.insert(entry)));
    }

    /** The box with the id, or null for a null id. */
    public static WebBox loadFromDatabase(Integer id) {
        return id == null ? null : (WebBox) cache.lookup(id);
    }

    public final Integer getId() {
        return data.id;
    }

    public final String getTitle() {
        ensureLoaded();
        return data.title;
    }

    public final void setTitle(String title) {
        ensureLoaded();
        data.title = title;
        markModified();
    }

    public final String getContent() {
        ensureLoaded();
        return data.content;
    }

    public final void setContent(String content) {
        ensureLoaded();
        data.content = content;
        markModified();
    }

    /** Takes title and content of the entry. */
    public final void copyFrom(ValueEntry entry) {
        setTitle(entry.name);
        setContent(entry.value);
    }

    /** Stores a copy of this box on its page of the given evaluation. */
    public final void saveForEval(Evaluation2 evaluation) {
        addToEval(page, evaluation, fromData(new ValueEntry(getTitle(), getContent())), active);
    }

    /** Deletes the box from all pages and from the database. */
    public final void delete() {
        String[] sqls = { "DELETE FROM pagetowebbox WHERE webboxid=?", "DELETE FROM evalpagetowebbox WHERE webboxid=?",
                "DELETE FROM webbox WHERE id=?" };
        for (int i = 0; i < sqls.length; i++) {
            DbStatement st = db.getPreparedStatement(sqls[i]);
            try {
                st.setInt(1, getId().intValue());
                st.executeUpdate();
            } finally {
                db.returnPreparedStatement(st);
            }
        }
        begin();
    }

    // ---------------------------------------------------------------- boxes of a fach

    /** Puts the box last on the page of the fach. */
    public static void addToPage(String page, Subject fach, WebBox box, boolean active) {
        DbStatement st = db.getPreparedStatement(
                "INSERT INTO pagetowebbox (page, webboxid, fachid, reihenfolge, active) VALUES (?,?,?,?,?)");
        try {
            st.setString(1, page);
            st.setInt(2, box.getId().intValue());
            st.setInt(3, fach.getId().intValue());
            st.setInt(4, nextOrder("SELECT MAX(reihenfolge) FROM pagetowebbox WHERE page=? AND fachid=?", page, fach.getId()));
            st.setInt(5, active ? 1 : 0);
            st.executeUpdate();
        } finally {
            db.returnPreparedStatement(st);
        }
    }

    public static boolean existsInPage(String page, Subject fach) {
        return findByPage(page, fach) != null;
    }

    /** The first box on the page of the fach, or null. */
    public static WebBox findByPage(String page, Subject fach) {
        return findFirst("SELECT webboxid FROM pagetowebbox WHERE page=? AND fachid=? ORDER BY reihenfolge",
                page, fach.getId());
    }

    public static boolean isActiveOnPage(String page, Subject fach, WebBox box) {
        return readInt("SELECT active FROM pagetowebbox WHERE page=? AND fachid=? AND webboxid=?",
                page, fach.getId(), box) == 1;
    }

    public static void setActiveOnPage(String page, Subject fach, WebBox box, boolean active) {
        update("UPDATE pagetowebbox SET active=? WHERE page=? AND fachid=? AND webboxid=?",
                active ? 1 : 0, page, fach.getId(), box);
    }

    public static int getOrderOnPage(String page, Subject fach, WebBox box) {
        return readInt("SELECT reihenfolge FROM pagetowebbox WHERE page=? AND fachid=? AND webboxid=?",
                page, fach.getId(), box);
    }

    public static void setOrderOnPage(String page, Subject fach, WebBox box, int order) {
        update("UPDATE pagetowebbox SET reihenfolge=? WHERE page=? AND fachid=? AND webboxid=?",
                order, page, fach.getId(), box);
    }

    /** All boxes on the page of the fach, in their order. */
    public static Vector listByPage(String page, Subject fach) {
        Vector boxes = new Vector();
        DbStatement st = db.getPreparedStatement(
                "SELECT webboxid FROM pagetowebbox WHERE page=? AND fachid=? ORDER BY reihenfolge");
        try {
            st.setString(1, page);
            st.setInt(2, fach.getId().intValue());
            ResultReader rs = st.executeQuery();
            while (rs.next()) {
                boxes.add(loadFromDatabase(Integer.valueOf(rs.getInt(1))));
            }
        } finally {
            db.returnPreparedStatement(st);
        }
        return boxes;
    }

    // ---------------------------------------------------------------- boxes of an evaluation

    /** Puts the box last on the page of the evaluation. */
    public static void addToEval(String page, Evaluation2 evaluation, WebBox box, boolean active) {
        DbStatement st = db.getPreparedStatement(
                "INSERT INTO evalpagetowebbox (page, webboxid, evalid, reihenfolge, active) VALUES (?,?,?,?,?)");
        try {
            st.setString(1, page);
            st.setInt(2, box.getId().intValue());
            st.setInt(3, evaluation.getId().intValue());
            st.setInt(4, nextOrder("SELECT MAX(reihenfolge) FROM evalpagetowebbox WHERE page=? AND evalid=?", page, evaluation.getId()));
            st.setInt(5, active ? 1 : 0);
            st.executeUpdate();
        } finally {
            db.returnPreparedStatement(st);
        }
    }

    public static boolean existsInEval(String page, Evaluation2 evaluation) {
        return findByEvalPage(page, evaluation) != null;
    }

    /** The first box on the page of the evaluation, or null. */
    public static WebBox findByEvalPage(String page, Evaluation2 evaluation) {
        return findFirst("SELECT webboxid FROM evalpagetowebbox WHERE page=? AND evalid=? ORDER BY reihenfolge",
                page, evaluation.getId());
    }

    public static boolean isActiveOnEval(String page, Evaluation2 evaluation, WebBox box) {
        return readInt("SELECT active FROM evalpagetowebbox WHERE page=? AND evalid=? AND webboxid=?",
                page, evaluation.getId(), box) == 1;
    }

    public static void setActiveOnEval(String page, Evaluation2 evaluation, WebBox box, boolean active) {
        update("UPDATE evalpagetowebbox SET active=? WHERE page=? AND evalid=? AND webboxid=?",
                active ? 1 : 0, page, evaluation.getId(), box);
    }

    /** All boxes of the evaluation, page by page in their order. */
    public static Vector listByEval(Evaluation2 evaluation) {
        Vector boxes = new Vector();
        DbStatement st = db.getPreparedStatement(
                "SELECT page, webboxid, reihenfolge, active FROM evalpagetowebbox WHERE evalid=? ORDER BY page, reihenfolge");
        try {
            st.setInt(1, evaluation.getId().intValue());
            ResultReader rs = st.executeQuery();
            while (rs.next()) {
                WebBox box = new WebBox();
                box.data.id = Integer.valueOf(rs.getInt("webboxid"));
                box.page = rs.getString("page");
                box.order = rs.getInt("reihenfolge");
                box.active = rs.getInt("active") == 1;
                boxes.add(box);
            }
        } finally {
            db.returnPreparedStatement(st);
        }
        return boxes;
    }

    // ---------------------------------------------------------------- helpers

    private static WebBox findFirst(String sql, String page, Integer ownerId) {
        DbStatement st = db.getPreparedStatement(sql);
        try {
            st.setString(1, page);
            st.setInt(2, ownerId.intValue());
            ResultReader rs = st.executeQuery();
            return rs.next() ? loadFromDatabase(Integer.valueOf(rs.getInt(1))) : null;
        } finally {
            db.returnPreparedStatement(st);
        }
    }

    /** One more than the highest order on the page, 1 for an empty page. */
    private static int nextOrder(String sql, String page, Integer ownerId) {
        DbStatement st = db.getPreparedStatement(sql);
        try {
            st.setString(1, page);
            st.setInt(2, ownerId.intValue());
            ResultReader rs = st.executeQuery();
            return rs.next() ? rs.getInt(1) + 1 : 1;
        } finally {
            db.returnPreparedStatement(st);
        }
    }

    /** The first column of the row of the box on the page, or -1 without such a row. */
    private static int readInt(String sql, String page, Integer ownerId, WebBox box) {
        DbStatement st = db.getPreparedStatement(sql);
        try {
            st.setString(1, page);
            st.setInt(2, ownerId.intValue());
            st.setInt(3, box.getId().intValue());
            ResultReader rs = st.executeQuery();
            return rs.next() ? rs.getInt(1) : -1;
        } finally {
            db.returnPreparedStatement(st);
        }
    }

    private static void update(String sql, int value, String page, Integer ownerId, WebBox box) {
        DbStatement st = db.getPreparedStatement(sql);
        try {
            st.setInt(1, value);
            st.setString(2, page);
            st.setInt(3, ownerId.intValue());
            st.setInt(4, box.getId().intValue());
            st.executeUpdate();
        } finally {
            db.returnPreparedStatement(st);
        }
    }

    // ---------------------------------------------------------------- DatabaseObject

    @Override
    final String getTableName() {
        return "webbox";
    }

    @Override
    final void releaseResult() {
        data.id = null;
    }

    @Override
    final void populate(ResultReader rs) {
        data.title = rs.getString("title");
        data.content = rs.getString("content");
    }

    @Override
    final DbStatement createUpdate() {
        DbStatement st = db.getPreparedStatement("UPDATE webbox SET title=?, content=? WHERE id=?");
        st.setString(1, data.title);
        st.setString(2, data.content);
        st.setInt(3, getId().intValue());
        return st;
    }

    @Override
    public final Object createMainPanel() {
        return data.id;
    }

    @Override
    public String toString() {
        return getTitle();
    }
}
