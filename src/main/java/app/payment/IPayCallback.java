/*
 * Callback contract for remote replies, carrying either a result bundle or an error code with its
 * message.
 */
package app.payment;

import android.os.Bundle;
import android.os.IInterface;

public interface IPayCallback extends IInterface {

    void onResult(Bundle resultData);

    void onError(String errorCode, String errorMessage);
}
