package app.api.request;

import d.m.e.j.c_2;
import d.m.e.j.j_2;
import d.m.e.n.a_2;

import java.util.List;

/**
 * One request can evaluate several goods under a single orderId.
 */
public final class GoodsEvaluatePushRequest implements c_2, j_2 {

    public String orderId;
    public List<GoodsEvaluateItem> goodsEvaluateList;

    public GoodsEvaluatePushRequest setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public a_2 d() {
        return a_2.JSON;
    }

    public GoodsEvaluatePushRequest setGoodsEvaluateList(List<GoodsEvaluateItem> goodsEvaluateList) {
        this.goodsEvaluateList = goodsEvaluateList;
        return this;
    }

    @Override
    public String a() {
        return "/goodsEvaluate/push";
    }


    /**
     * The constructor leaves replyId null, so it can only be set through setReplyId.
     */
    public static class GoodsEvaluateItem{

        public String goodsId;
        /**
         * The score is sent as a String, not a number.
         */
        public String score;
        public String evaluate;
        public String imageUrl;
        public String replyId;


        /**
         * The order of the parameters is imageUrl then evaluate, which is not the order of the
         * fields.
         */
        public GoodsEvaluateItem(String goodsId,String score,String imageUrl,String evaluate){
            this.goodsId = goodsId;
            this.score = score;
            this.imageUrl = imageUrl;
            this.evaluate = evaluate;
        }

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
