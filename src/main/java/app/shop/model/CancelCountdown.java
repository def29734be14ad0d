/*
 * Holds an id, a cancelTill time string, a long djsTime and an int lock behind one-line accessors
 * with no checks; djsTime starts at 0L, the same value Java would give by default.
 */
package app.shop.model;

public class CancelCountdown {
    public String cancelTill;
    public long djsTime = 0L;
    public String id;

    public int lock;

    public String getCancelTill() {
        return cancelTill;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public int getLock() {
        return lock;
    }

    public void setCancelTill(String cancelTill) {
        this.cancelTill = cancelTill;
    }

    public long getDjsTime() {
        return djsTime;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setDjsTime(long djsTime) {
        this.djsTime = djsTime;
    }
}
