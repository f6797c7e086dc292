/*
 * Binds the list, the check-permission button and the progress bar of a WifiPasswordNewActivity,
 * and forwards debounced button clicks to its onClick(View). unbind nulls the three fields and
 * removes the listener.
 */
package com.quaravio.wifi.wifipasswordviewer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaravio.wifi.wifipasswordviewer.R;

public class WifiPasswordNewActivity_ViewBinding implements Unbinder {
  private WifiPasswordNewActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View btnCheckPermissionView;

  public WifiPasswordNewActivity_ViewBinding(WifiPasswordNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WifiPasswordNewActivity_ViewBinding(final WifiPasswordNewActivity target, View source) {
    this.target = target;

    target.mRcWifi = Utils.findRequiredViewAsType(source, R.id.rv_wifi_password, "field 'mRcWifi'", RecyclerView.class);
    View view;
    // The button is both injected as mReadBtn and wired to onClick, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.btn_check_permission, "field 'mReadBtn' and method 'onClick'");
    target.mReadBtn = Utils.castView(view, R.id.btn_check_permission, "field 'mReadBtn'", Button.class);
    btnCheckPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, and the activity's switch matches it against
        // btn_check_permission.
        target.onClick(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_wifipassword, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WifiPasswordNewActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcWifi = null;
    target.mReadBtn = null;
    target.progressBar = null;

    btnCheckPermissionView.setOnClickListener(null);
    btnCheckPermissionView = null;
  }
}
