/*
 * Carries an increase-popup selection back into CommissionFilmingDialog.Builder. It stores the
 * entry's name as the commission and shows it with a percent sign, so the entry "1" becomes the
 * label "1%".
 */
package app.ui.dialog;

import android.annotation.SuppressLint;

import app.shop.model.IdNameEntry;
import app.ui.popup.IncreasePopup;
import com.hjq.base.BasePopupWindow;

public class PopupSelectListener implements IncreasePopup.OnItemSelectedListener {
    private final CommissionFilmingDialog.Builder builder;

    public PopupSelectListener(CommissionFilmingDialog.Builder builder) {
        this.builder = builder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onItemSelected(BasePopupWindow popup, IdNameEntry entry) {
        builder.setCommission(entry.getName());
        builder.getIncreaseView().setText(entry.getName() + "%");
    }
}
