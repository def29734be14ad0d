/*
 * Models an order to pay as a three-level Parcelable tree. OrderPayBean holds the receiver
 * details, the shipping id and the total, plus a list of OrderPayVo groups. Each group holds a
 * scoreId, a remark and a list of OrderGoodsRequest items. Every level reads in its Parcel
 * constructor in the order its writeToParcel writes, and each parent parcels its children through
 * the child's CREATOR. Every class also has a no-argument constructor and setters, so the tree can
 * be built in code before it is parcelled.
 */
package com.lorlero.pm.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderPayBean implements Parcelable {
    //总金额
    public double totalMoney;
    //收货人姓名
    public String name;
    //收货人号码
    public String phone;
    //收货地址
    public String address;
    //收货地址id
    public String shipId;
    /**
     * May be null: writeTypedList writes -1 for a null list and createTypedArrayList then returns
     * null, so null survives the round trip.
     */
    public List<OrderPayVo> orderPayVos;


    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public String getName() {
        return name;
    }

    public List<OrderPayVo> getOrderPayVos() {
        return orderPayVos;
    }

    public String getPhone() {
        return phone;
    }

    public String getShipId() {
        return shipId;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    /**
     * Reads shipId, address, phone, name, totalMoney and then the group list, which is not the
     * order the fields are declared in. Only the match with writeToParcel matters.
     */
    public OrderPayBean(Parcel in) {
        shipId = in.readString();
        address = in.readString();
        phone = in.readString();
        name = in.readString();
        totalMoney = in.readDouble();
        // Each group is rebuilt by OrderPayVo.CREATOR, which in turn rebuilds its goods through
        // OrderGoodsRequest.CREATOR.
        orderPayVos = in.createTypedArrayList(OrderPayVo.CREATOR);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shipId);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(name);
        dest.writeDouble(totalMoney);
        // Writes the list size, then each element in turn; for two groups that is 2 followed by
        // both groups' fields.
        dest.writeTypedList(orderPayVos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderPayBean> CREATOR = new Creator<OrderPayBean>() {
        @Override
        public OrderPayBean createFromParcel(Parcel in) {
            return new OrderPayBean(in);
        }

        @Override
        public OrderPayBean[] newArray(int size) {
            return new OrderPayBean[size];
        }
    };

    /**
     * Used when the order is assembled with setters rather than read from a Parcel.
     */
    public OrderPayBean() {
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOrderPayVos(List<OrderPayVo> orderPayVos) {
        this.orderPayVos = orderPayVos;
    }

    /**
     * One group within the order: a goods list with its remark and scoreId.
     */
    public static class  OrderPayVo  implements Parcelable {
        public String scoreId;

        public List<OrderGoodsRequest> goodsList;

        //remark String 备注
        public String remark;

        public void setGoodsList(List<OrderGoodsRequest> goodsList) {
            this.goodsList = goodsList;
        }

        /**
         * The order is goodsList, remark, scoreId, the same as writeToParcel below.
         */
        public OrderPayVo(Parcel in) {
            goodsList = in.createTypedArrayList(OrderGoodsRequest.CREATOR);
            remark = in.readString();
            scoreId = in.readString();
        }

        public static final Creator<OrderPayVo> CREATOR = new Creator<OrderPayVo>() {
            @Override
            public OrderPayVo createFromParcel(Parcel in) {
                return new OrderPayVo(in);
            }

            @Override
            public OrderPayVo[] newArray(int size) {
                return new OrderPayVo[size];
            }
        };

        public void setScoreId(String scoreId) {
            this.scoreId = scoreId;
        }

        public List<OrderGoodsRequest> getGoodsList() {
            return goodsList;
        }

        public String getRemark() {
            return remark;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getScoreId() {
            return scoreId;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The goods list goes first, so its length prefix and items come before the two
            // strings.
            dest.writeTypedList(goodsList);
            dest.writeString(remark);
            dest.writeString(scoreId);
        }

        public OrderPayVo() {
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /**
     * One item line with ids, count, display name and image, the chosen spec name, that spec's
     * stock and a price.
     */
    public static class OrderGoodsRequest  implements Parcelable {
        //specsId String 规格id
        public String spescId;
        //goodsId String 商品id
        public String goodsId;
        //count int 商品数量
        public int count;

        // goodsImageUrl String 商品图片url
        public String goodsImageUrl;

        // goodsName String 商品名称
        public String goodsName;

        // specsName String 规格名称
        public String specsName;
        // 每个规格下的库存
        public int specsStock;

        public double price;

        /**
         * Reads strings, ints and a double in the order writeToParcel writes them. Because the
         * types are mixed, a mismatch would read wrong values rather than just swapped strings.
         */
        public OrderGoodsRequest(Parcel in) {
            spescId = in.readString();
            goodsId = in.readString();
            count = in.readInt();
            goodsImageUrl = in.readString();
            goodsName = in.readString();
            specsName = in.readString();
            specsStock = in.readInt();
            // The price is read as a double; nothing in this class rounds it.
            price = in.readDouble();
        }

        public static final Creator<OrderGoodsRequest> CREATOR = new Creator<OrderGoodsRequest>() {
            @Override
            public OrderGoodsRequest createFromParcel(Parcel in) {
                return new OrderGoodsRequest(in);
            }

            @Override
            public OrderGoodsRequest[] newArray(int size) {
                return new OrderGoodsRequest[size];
            }
        };

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsImageUrl(String goodsImageUrl) {
            this.goodsImageUrl = goodsImageUrl;
        }

        public int getCount() {
            return count;
        }

        public void setSpecsName(String specsName) {
            this.specsName = specsName;
        }

        public void setSpescId(String spescId) {
            this.spescId = spescId;
        }

        public String getGoodsImageUrl() {
            return goodsImageUrl;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public double getPrice() {
            return price;
        }

        public String getSpecsName() {
            return specsName;
        }

        public int getSpecsStock() {
            return specsStock;
        }

        public String getSpescId() {
            return spescId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(spescId);
            dest.writeString(goodsId);
            dest.writeInt(count);
            dest.writeString(goodsImageUrl);
            dest.writeString(goodsName);
            dest.writeString(specsName);
            dest.writeInt(specsStock);
            dest.writeDouble(price);
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setSpecsStock(int specsStock) {
            this.specsStock = specsStock;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        /**
         * Lets an item be built empty and filled with setters; count, specsStock and price start
         * at zero.
         */
        public OrderGoodsRequest() {
        }
    }
}
