/*
 * Receiver for an integer result code together with a bundle of result data.
 */
package app.payment;

import android.os.Bundle;

public interface ResultCallback {
    void onResult(int resultCode, Bundle resultData);
}
