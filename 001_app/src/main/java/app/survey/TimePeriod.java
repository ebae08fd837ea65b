package app.survey;

import java.util.Date;

/**
 * One scan of a page of a raw data record: the file name, the file's date (start) and the upload
 * time (end).
 */
public final class TimePeriod {

    int rawId;

    int pageNo;

    String name;

    Date start;

    Date end;

    public TimePeriod(ScanStore owner, int rawId, int pageNo, String name, Date start, Date end) {
        this.rawId = rawId;
        this.pageNo = pageNo;
        this.name = name;
        this.start = start;
        this.end = end;
    }
}
