/*
 * Submits reviews for one order to /goodsEvaluate/push as a JSON body. The body holds the order id
 * plus a list of GoodsEvaluateItem entries, each with a goods id, score, review text, image URL
 * and reply id.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

public final class GoodsEvaluatePushRequest implements IRequestApi, IRequestType {

    public String orderId;
    public List<GoodsEvaluateItem> goodsEvaluateList;

    public GoodsEvaluatePushRequest setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, then returns this for chaining.
     */
    public GoodsEvaluatePushRequest setGoodsEvaluateList(List<GoodsEvaluateItem> goodsEvaluateList) {
        this.goodsEvaluateList = goodsEvaluateList;
        return this;
    }

    @Override
    public String getApi() {
        return "/goodsEvaluate/push";
    }


    public static class GoodsEvaluateItem{

        public String goodsId;
        public String score;
        public String evaluate;
        public String imageUrl;
        public String replyId;


        /**
         * Parameter order is goodsId, score, imageUrl, evaluate, so the image comes before the
         * text, unlike the field order. replyId is not set here and stays null unless setReplyId
         * is called.
         */
        public GoodsEvaluateItem(String goodsId,String score,String imageUrl,String evaluate){
            this.goodsId = goodsId;
            this.score = score;
            this.imageUrl = imageUrl;
            this.evaluate = evaluate;
        }

        /**
         * These item setters return void, so unlike the outer request's setters they cannot be
         * chained.
         */
        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
