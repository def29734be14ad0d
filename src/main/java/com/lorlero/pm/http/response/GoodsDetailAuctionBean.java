package com.lorlero.pm.http.response;

/**
 * 抢拍拍品详情（/goods/auction/findAuctionById）：lock -1 未开始, 0 可抢, 1/2 抢拍中, 3 取消中, 4 已结束；
 * isPay 为当前用户待付款；userId 为卖家
 */
public class GoodsDetailAuctionBean {
    public String id;
    public String userId;
    public String name;
    public String imageUrl;
    public double price;
    public int visitCount;
    public String content;
    public String slideshows;
    public int lock;
    public String startTime;
    public String endTime;
    public String cancelTill;
    public boolean isPay;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getPrice() {
        return price;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public String getContent() {
        return content;
    }

    public String getSlideshows() {
        return slideshows;
    }

    public int getLock() {
        return lock;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCancelTill() {
        return cancelTill;
    }

    public boolean isPay() {
        return isPay;
    }
}
