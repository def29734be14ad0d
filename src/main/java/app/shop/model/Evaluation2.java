/*
 * Models one evaluation: an id plus a list of per-goods entries, each holding the text, score,
 * spec name and images for one product. An entry can only be built through its five-argument
 * constructor, which fills the goods and image fields and leaves the rest at their defaults for
 * later setters. Lists are stored and returned by reference, so a change made through any holder
 * shows in all of them.
 */
package app.shop.model;

import java.io.File;
import java.util.List;

public class Evaluation2 {

    /**
     * id : c7700e9d-7f9d-4b52-9de2-3570a6cbbf90
     * goodsList : [{"evaluate":"","goodsId":"","goodsName":"红富士红富士","id":"","imageUrl":"","score":"","spescName": "红富士红富士早熟约80g以上"}]
     */



    public String id;
    /**
     * Starts null until set; getGoodsList returns this same list, not a copy, so edits through it
     * change this evaluation.
     */
    public List<EvaluationGoods> goodsList;



    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public List<EvaluationGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<EvaluationGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public static  class EvaluationGoods {
        /**
         * evaluate :
         * goodsId :
         * goodsName : 红富士红富士
         * id :
         * imageUrl :
         * score :
         * spescName : 红富士红富士早熟约80g以上
         * position: 用于标记当前数据所属集合中的位置，以便对当前数据的集合进行操作
         */
        public String evaluate;
        public String goodsId;//商品id
        public String goodsImageUrl;//商品图片
        public String goodsName;//商品名称
        public String id;//评价id
        public String imageUrl;//图片
        public List<String> imgUrList;//评论商品的图片路径
        /**
         * Marked transient, so Java serialization leaves it out and a deserialized entry has it
         * null; imgUrList is not transient.
         */
        public transient List<File> listFile;//文件格式的评论商品图片
        /**
         * Nothing here keeps this in step with the list: after an entry is removed or inserted,
         * the caller must renumber the entries behind it, or a later lookup by position reaches
         * the wrong entry.
         */
        public int position;//当前数据对应在集合中的位置，便于操作
        /**
         * Kept as a String, so a numeric score must be parsed by the caller before any arithmetic.
         */
        public String score;//商品评分
        public String spescName;

        public void setScore(String score) {
            this.score = score;
        }

        public void setSpescName(String spescName) {
            this.spescName = spescName;
        }

        /**
         * Stores each argument by plain assignment with no null checks; evaluate, id, imageUrl,
         * score and spescName stay null and position stays 0 until set. For example, passing an
         * empty imgList and a null listFile yields an entry whose getImgUrList returns that same
         * empty list and whose getListFile returns null.
         */
        public EvaluationGoods(String goodsId, String goodsImageUrl, String goodsName, List<String> imgList, List<File> listFile) {
            this.goodsId = goodsId;
            this.imgUrList = imgList;
            this.goodsName = goodsName;
            this.goodsImageUrl = goodsImageUrl;
            this.listFile = listFile;
        }


        public String getEvaluate() {
            return evaluate;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsImageUrl() {
            return goodsImageUrl;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getPosition() {
            return position;
        }

        public String getScore() {
            return score;
        }

        public String getSpescName() {
            return spescName;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsImageUrl(String goodsImageUrl) {
            this.goodsImageUrl = goodsImageUrl;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public List<String> getImgUrList() {
            return imgUrList;
        }

        public List<File> getListFile() {
            return listFile;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setListFile(List<File> listFile) {
            this.listFile = listFile;
        }

        public void setImgUrList(List<String> imgUrList) {
            this.imgUrList = imgUrList;
        }
    }
}
