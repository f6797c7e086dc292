/*
 * Fills in WifiScanActivity's five view fields by looking up their layout ids, and sets them back
 * to null on unbind, for ButterKnife.bind in onCreate.
 */
package com.quaravio.wifi.wifipasswordviewer.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaravio.wifi.wifipasswordviewer.R;

public class WifiScanActivity_ViewBinding implements Unbinder {
  private WifiScanActivity target;

  @UiThread
  public WifiScanActivity_ViewBinding(WifiScanActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiScanActivity_ViewBinding(WifiScanActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has the wrong type; the
    // quoted field name identifies the field in that error.
    target.rvListWifis = Utils.findRequiredViewAsType(source, R.id.rv_wifi_scan, "field 'rvListWifis'", RecyclerView.class);
    target.refreshWifi = Utils.findRequiredViewAsType(source, R.id.rf_wifi_scan, "field 'refreshWifi'", SwipeRefreshLayout.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_connect_name, "field 'textName'", TextView.class);
    target.textLevel = Utils.findRequiredViewAsType(source, R.id.text_level, "field 'textLevel'", TextView.class);
    target.cv_info_wifi = Utils.findRequiredViewAsType(source, R.id.cv_info_wifi_connect, "field 'cv_info_wifi'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiScanActivity target = this.target;
    // Unbinding works only once; target is already null on a second call, so it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListWifis = null;
    target.refreshWifi = null;
    target.textName = null;
    target.textLevel = null;
    target.cv_info_wifi = null;
  }
}
