/*
 * Holds one notice's text and its time, both as plain strings with pass-through accessors.
 */
package app.shop.model;

public class TimedNotice {

    public String context;
    public String time;

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
