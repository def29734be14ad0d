/*
 * Holds one auction session as sent by the server. Every field is public and has a getter. djsTime
 * alone has a setter, because it is the one value the screen writes back, while the display times,
 * full times and status code are only read. The status is a string code, not a number.
 */
package app.shop.model;

/**
 * 抢拍场次（/goodsGroupType/permit/queryListPage 的一行）：名称、时段和状态，
 * startTime2/endTime2 为完整时间，供倒计时使用
 */
public class Activity2 {
    public String id;
    public String name;
    public String description;
    public String imageUrl;
    /** 显示用的开始、结束时间 */
    public String startTime;
    public String endTime;
    /** yyyy-MM-dd HH:mm:ss */
    public String startTime2;
    public String endTime2;
    /** "0" 未开始, "1" 进行中, "2" 已结束 */
    public String currentStatus;
    /** 倒计时剩余秒数，由界面计算 */
    public long djsTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime2() {
        return startTime2;
    }

    public String getEndTime2() {
        return endTime2;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public long getDjsTime() {
        return djsTime;
    }

    public void setDjsTime(long djsTime) {
        this.djsTime = djsTime;
    }
}
