package com.quaravio.wifi.wifipasswordviewer.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.RatingBar;

import com.quaravio.wifi.wifipasswordviewer.R;
import com.quaravio.wifi.wifipasswordviewer.helper.interfaces.IRateDialog;

/**
 * Asks for a rating: submit hands the stars to onSubmit, cancel calls onCancel; both close it.
 */
public class DialogRateApp {
    private final Dialog dialog;
    private IRateDialog iRateDialog;

    public DialogRateApp(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_rate_app);
        final RatingBar ratingBar = dialog.findViewById(R.id.rating_bar);
        dialog.findViewById(R.id.btn_submit_rate).setOnClickListener(v -> {
            dialog.dismiss();
            iRateDialog.onSubmit(ratingBar.getRating());
        });
        dialog.findViewById(R.id.btn_cancel_rate).setOnClickListener(v -> {
            dialog.dismiss();
            iRateDialog.onCancel();
        });
    }

    public void setiRateDialog(IRateDialog iRateDialog) {
        this.iRateDialog = iRateDialog;
    }

    public void showDialog() {
        dialog.show();
    }
}
