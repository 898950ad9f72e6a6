package core;

/**
 * What a report run sends: the report type (an analytics action code, 12 for the stored
 * records) and how many batches at most, -1 for all.
 */
public class ReportRequest {
    private int type;
    private int limit;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
