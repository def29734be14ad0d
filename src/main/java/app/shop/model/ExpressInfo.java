/*
 * Groups a courier company, a tracking number and a list of TimedNotice entries. getTracks returns
 * the stored list itself, so changes made through it affect this object, and it is null until a
 * list is assigned.
 */
package app.shop.model;

import java.util.List;

public class ExpressInfo {
    public String expressCompany;
    public String expressNo;
    public List<TimedNotice> tracks;

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public List<TimedNotice> getTracks() {
        return tracks;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setTracks(List<TimedNotice> tracks) {
        this.tracks = tracks;
    }
}
