/*
 * One class serves both detail endpoints. A field a response leaves out keeps its Java default (0,
 * false or null); specsList stays an empty list. All fields are public and read through getters,
 * and none has a setter. specsList feeds SpecsDialog, which shows each spec's discountPrice and
 * image and limits the quantity by its stock.
 */
package app.shop.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods detail (/goods/permit/findById and /goods/auction/findAuctionById): shop goods with their
 * specs, video and slideshow, and the fields of an auction lot (deposit, bids, times, lock).
 */
public class ProductDetail {
    public String id;
    public String name;
    public String imageUrl;
    public double price;
    public double discountPrice;
    public int monthlySales;
    // 库存，-1 为不限
    public int stock;
    /**
     * Starts as an empty list, so getSpecsList is non-null as long as nothing assigns null to this
     * public field.
     */
    public List<SpecItem> specsList = new ArrayList<>();
    // 商品详情（HTML）
    public String content;
    public String videoPoster;
    public String videoUrl;
    // 轮播图，逗号分隔
    public String slideshows;
    // 10B 已下架
    public String status;
    public String storeId;
    // 拍品：保证金、围观数、出价数、开始结束时间
    public double deposit;
    public int visitCount;
    public int bidCount;
    public String startTime;
    public String endTime;
    // 限时拍：取消截止时间、锁定状态、是否待本人付款、所属用户
    public String cancelTill;
    public int lock;
    public boolean isPay;
    public String userId;

    public String getId() {
        return id;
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

    public double getDiscountPrice() {
        return discountPrice;
    }

    public int getMonthlySales() {
        return monthlySales;
    }

    public int getStock() {
        return stock;
    }

    public List<SpecItem> getSpecsList() {
        return specsList;
    }

    public String getContent() {
        return content;
    }

    public String getVideoPoster() {
        return videoPoster;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getSlideshows() {
        return slideshows;
    }

    public String getStatus() {
        return status;
    }

    public String getStoreId() {
        return storeId;
    }

    public double getDeposit() {
        return deposit;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public int getBidCount() {
        return bidCount;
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

    public int getLock() {
        return lock;
    }

    public boolean isPay() {
        return isPay;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * One spec of the goods, with its own price, image and stock (-1 = unlimited).
     */
    public static class SpecItem {
        public String id;
        public String specName;
        /**
         * SpecsDialog formats this with PriceFormatter and shows it as the price of the chosen
         * spec.
         */
        public double discountPrice;
        /**
         * When this is null or empty, SpecsDialog shows the goods image instead.
         */
        public String imageUrl;
        /**
         * Except for -1, SpecsDialog treats this as the most one order may take. With stock 3, the
         * add button stops at 3.
         */
        public int stock;

        public String getId() {
            return id;
        }

        public String getSpecName() {
            return specName;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getStock() {
            return stock;
        }
    }
}
