/*
 * Carries a payment outcome: a result string, a pay order number and a nested PayParams object of
 * string parameters. PayParams is one flat class holding several families of fields side by side,
 * so a given response fills only some of them and the rest stay null. Under Gson's default naming,
 * field names double as JSON keys. This is why some fields start with a capital letter and why the
 * one key that is a Java keyword is mapped through an annotation.
 */
package app.shop.model;

import com.google.gson.annotations.SerializedName;

public class PayResult {
    public PayParams payInfo;
    public String payOrderNo;
    /**
     * Free text that no method here interprets; callers must compare it against the values the
     * source actually sends.
     */
    public String payResult;

    public PayParams getPayInfo() {
        return payInfo;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public String getPayResult() {
        return payResult;
    }

    public void setPayInfo(PayParams payInfo) {
        this.payInfo = payInfo;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }



    /**
     * Static nested class, so it can be created and deserialized without an enclosing PayResult
     * instance.
     */
    public static class PayParams {
        /**
         * Capitalized names are kept because, under Gson's default field naming, a field's name is
         * its JSON key; changing one to lower camel case would stop it matching the incoming key.
         */
        public String AccessType;
        public String BankInstNo;
        public String BusiType;
        public String CommodityMsg;
        public String CurryNo;
        public String MerBgUrl;
        public String MerId;
        public String MerOrderNo;
        public String OrderAmt;
        public String RemoteAddr;
        public String RiskData;
        public String Signature;
        public String TranDate;
        public String TranTime;
        public String TranType;
        public String Version;


        /**
         * A second family of lowercase fields shares the same object; nothing here ties them to
         * the capitalized ones or requires either family to be complete.
         */
        public String partnerid;
        public String noncestr;
        public String prepayid;
        public String sign;
        public String timestamp;
        public String aliPay;
        public String appid;

        public String getAccessType() {
            return AccessType;
        }

        public String getAliPay() {
            return aliPay;
        }

        public String getAppid() {
            return appid;
        }

        public String getBankInstNo() {
            return BankInstNo;
        }

        public String getBusiType() {
            return BusiType;
        }

        public String getCommodityMsg() {
            return CommodityMsg;
        }

        public String getCurryNo() {
            return CurryNo;
        }

        public String getMerBgUrl() {
            return MerBgUrl;
        }

        public String getMerId() {
            return MerId;
        }

        public String getMerOrderNo() {
            return MerOrderNo;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getOrderAmt() {
            return OrderAmt;
        }

        /**
         * Reads packageX, which is declared at the end of this class; Java allows a field to be
         * used before its declaration in the class body.
         */
        public String getPackageX() {
            return packageX;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getRemoteAddr() {
            return RemoteAddr;
        }

        public String getRiskData() {
            return RiskData;
        }

        public String getSign() {
            return sign;
        }

        public String getSignature() {
            return Signature;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getTranDate() {
            return TranDate;
        }

        public String getTranTime() {
            return TranTime;
        }

        public String getTranType() {
            return TranType;
        }

        public String getVersion() {
            return Version;
        }

        /**
         * Assigns without this. because the lower-camel parameter differs in case from the field.
         * Renaming the parameter to AccessType would shadow the field and turn this into a
         * self-assignment that loses the value, and the other capitalized setters rely on the same
         * difference.
         */
        public void setAccessType(String accessType) {
            AccessType = accessType;
        }

        public void setAliPay(String aliPay) {
            this.aliPay = aliPay;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setBankInstNo(String bankInstNo) {
            BankInstNo = bankInstNo;
        }

        public void setBusiType(String busiType) {
            BusiType = busiType;
        }

        public void setCommodityMsg(String commodityMsg) {
            CommodityMsg = commodityMsg;
        }

        public void setCurryNo(String curryNo) {
            CurryNo = curryNo;
        }

        public void setMerBgUrl(String merBgUrl) {
            MerBgUrl = merBgUrl;
        }

        public void setMerId(String merId) {
            MerId = merId;
        }

        public void setMerOrderNo(String merOrderNo) {
            MerOrderNo = merOrderNo;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public void setOrderAmt(String orderAmt) {
            OrderAmt = orderAmt;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public void setRemoteAddr(String remoteAddr) {
            RemoteAddr = remoteAddr;
        }

        public void setRiskData(String riskData) {
            RiskData = riskData;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setSignature(String signature) {
            Signature = signature;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setTranDate(String tranDate) {
            TranDate = tranDate;
        }

        public void setTranTime(String tranTime) {
            TranTime = tranTime;
        }

        public void setTranType(String tranType) {
            TranType = tranType;
        }

        public void setVersion(String version) {
            Version = version;
        }

        /**
         * package is a reserved word in Java and cannot name a field, so the field is called
         * packageX and this annotation makes Gson read and write it under the key package.
         */
        @SerializedName("package")
        public String packageX;
    }


}
