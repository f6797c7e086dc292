/*
 * Binds the saved-network list and the read button of a WifiPasswordActivity, and forwards
 * debounced clicks on that button to the activity's no-argument onClick; unbind undoes both.
 */
package com.quaravio.wifi.wifipasswordviewer.activity;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaravio.wifi.wifipasswordviewer.R;

public class WifiPasswordActivity_ViewBinding implements Unbinder {
  private WifiPasswordActivity target;

  /**
   * Kept so unbind can still detach the click listener after it has nulled the activity's button
   * field.
   */
  private View btnReadView;

  public WifiPasswordActivity_ViewBinding(WifiPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WifiPasswordActivity_ViewBinding(final WifiPasswordActivity target, View source) {
    this.target = target;

    target.mRcWifi = Utils.findRequiredViewAsType(source, R.id.rc_wifi, "field 'mRcWifi'", RecyclerView.class);
    View view;
    // One lookup serves both the mReadBtn field and the click handler; castView then checks that
    // the view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_read, "field 'mReadBtn' and method 'onClick'");
    target.mReadBtn = Utils.castView(view, R.id.btn_read, "field 'mReadBtn'", Button.class);
    btnReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    WifiPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcWifi = null;
    target.mReadBtn = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    btnReadView.setOnClickListener(null);
    btnReadView = null;
  }
}
