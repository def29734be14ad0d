/*
 * Carries an appraisal order number and payment type to /appraisal/pay as a JSON body.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class AppraisalPayRequest implements IRequestApi , IRequestType{

    public String orderNo;
    public String payType;
    public String payWay;

    public AppraisalPayRequest setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    /**
     * Also forces payWay to "APP", so a setPayWay call must come after this one to take effect;
     * for example, setPayWay("X").setPayType("Y") leaves payWay as "APP".
     */
    public AppraisalPayRequest setPayType(String payType) {
        this.payType = payType;
        setPayWay("APP");
        return this;
    }

    public AppraisalPayRequest setPayWay(String payWay){
        this.payWay = payWay;
        return this;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "/appraisal/pay";
    }
}
