/*
 * Binds the name and password text views of a WifiPasswordDetailActivity. It forwards debounced
 * clicks on four views (copy name, copy password, copy all, share) to the activity's
 * onClick(View), which tells them apart by id. unbind nulls the two fields and removes every
 * listener.
 */
package com.quaravio.wifi.wifipasswordviewer.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaravio.wifi.wifipasswordviewer.R;

public class WifiPasswordDetailActivity_ViewBinding implements Unbinder {
  private WifiPasswordDetailActivity target;

  /**
   * These four references exist only so unbind can remove the listeners; the activity keeps no
   * fields for these views.
   */
  private View txtCopyWifiNameView;

  private View txtCopyWifiPasswordView;

  private View btnCopyView;

  private View btnShareView;

  public WifiPasswordDetailActivity_ViewBinding(WifiPasswordDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WifiPasswordDetailActivity_ViewBinding(final WifiPasswordDetailActivity target, View source) {
    this.target = target;

    target.mWifiName = Utils.findRequiredViewAsType(source, R.id.txt_wifi_name, "field 'mWifiName'", TextView.class);
    target.mWifiPassword = Utils.findRequiredViewAsType(source, R.id.txt_wifi_password, "field 'mWifiPassword'", TextView.class);
    View view;
    // A click-only view: the description names only the method, since no field receives this view.
    view = Utils.findRequiredView(source, R.id.txt_copy_wifi_name, "method 'onClick'");
    txtCopyWifiNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes on the clicked view so that the activity's switch can read its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_copy_wifi_password, "method 'onClick'");
    txtCopyWifiPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy, "method 'onClick'");
    btnCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClick'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WifiPasswordDetailActivity target = this.target;
    // A second unbind throws rather than acting on an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWifiName = null;
    target.mWifiPassword = null;

    // Each listener holds a reference to the activity, so clearing the listeners releases it from
    // the views.
    txtCopyWifiNameView.setOnClickListener(null);
    txtCopyWifiNameView = null;
    txtCopyWifiPasswordView.setOnClickListener(null);
    txtCopyWifiPasswordView = null;
    btnCopyView.setOnClickListener(null);
    btnCopyView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
