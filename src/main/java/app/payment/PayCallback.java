/*
 * Local listener that receives a payment result bundle, or an error code with its message.
 */
package app.payment;

import android.os.Bundle;

public interface PayCallback {
    void onResult(Bundle result);

    void onError(String errorCode, String errorMessage);
}
