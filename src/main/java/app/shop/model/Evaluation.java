/*
 * Carries one evaluation record: its author, the goods, order and spec it concerns, its text,
 * image and score, and reply and status fields. Each field is public and paired with a getter and
 * setter that do no checking. Three fields are typed Object, so they hold whatever a deserializer
 * or caller puts there, and readers must test the runtime type before casting.
 */
package app.shop.model;

public class Evaluation {
    /**
     * An int status with no named constants here; its meaning comes only from the values the
     * source sends.
     */
    public int applyStatus;
    public String avatar;
    public String createTime;
    public String evaluate;
    public int evaluateNum;
    public String goodsId;
    //    规格名称
    public String goodsSpecsName;
    public String id;
    public String imageUrl;
    /**
     * isdelete and userIsShop are Strings, not booleans, so checks must compare exact text, and
     * null means the value was never set.
     */
    public String isdelete;
    public String nickName;
    public String orderId;
    public String platformNo;
    /**
     * Typed Object, so a number, a string or null may land here depending on the input; equality
     * checks and display must handle each case.
     */
    public Object replyId;
    public Object replyUserId;
    // 评论分数
    public float score;
    public String scoreId;
    /**
     * Unlike createTime, which is a String, this is an Object, so code that reads both the same
     * way must convert this one first.
     */
    public Object updateTime;
    public String userId;
    public String userIsShop;


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setGoodsSpecsName(String goodsSpecsName) {
        this.goodsSpecsName = goodsSpecsName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsSpecsName() {
        return goodsSpecsName;
    }

    public String getId() {
        return id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIsdelete() {
        return isdelete;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPlatformNo() {
        return platformNo;
    }

    public Object getReplyId() {
        return replyId;
    }

    public Object getReplyUserId() {
        return replyUserId;
    }

    public float getScore() {
        return score;
    }

    public String getScoreId() {
        return scoreId;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIsShop() {
        return userIsShop;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getEvaluateNum() {
        return evaluateNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsdelete(String isdelete) {
        this.isdelete = isdelete;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPlatformNo(String platformNo) {
        this.platformNo = platformNo;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIsShop(String userIsShop) {
        this.userIsShop = userIsShop;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setEvaluateNum(int evaluateNum) {
        this.evaluateNum = evaluateNum;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public void setReplyId(Object replyId) {
        this.replyId = replyId;
    }

    public void setReplyUserId(Object replyUserId) {
        this.replyUserId = replyUserId;
    }

    /**
     * Stored as a float, so fractional scores are approximate; no range is enforced, and
     * out-of-range or NaN values are kept.
     */
    public void setScore(float score) {
        this.score = score;
    }
}
