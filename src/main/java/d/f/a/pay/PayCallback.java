package d.f.a.pay;

/**
 * 支付回调
 *
 */
public interface PayCallback {

    /**
     * 支付成功
     */
    void onSuccess();

    /**
     * 支付失败
     */
    void onFail(int errCode);

    /**
     * 用户取消
     */
    void onCancel();
}
