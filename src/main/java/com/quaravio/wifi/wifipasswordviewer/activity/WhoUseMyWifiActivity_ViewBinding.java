/*
 * Looks up the router list, two progress bars, the router IP, name and MAC text views, the
 * found-device count and the network-information card in a view tree, and stores them in a
 * WhoUseMyWifiActivity's fields. unbind later clears those fields again. Every lookup runs in the
 * constructor, so the layout must already be in place when the binding is created.
 */
package com.quaravio.wifi.wifipasswordviewer.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaravio.wifi.wifipasswordviewer.R;

public class WhoUseMyWifiActivity_ViewBinding implements Unbinder {
  private WhoUseMyWifiActivity target;

  /**
   * Uses the activity window's decor view as the root, so setContentView must have run before this
   * constructor is called.
   */
  public WhoUseMyWifiActivity_ViewBinding(WhoUseMyWifiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WhoUseMyWifiActivity_ViewBinding(WhoUseMyWifiActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view is not of the requested class,
    // and the quoted field name appears in the error message.
    target.rvListConnect = Utils.findRequiredViewAsType(source, R.id.rv_list_connect, "field 'rvListConnect'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_my_wifi, "field 'progressBar'", ProgressBar.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.textIpRouter = Utils.findRequiredViewAsType(source, R.id.ip_router_my_wifi, "field 'textIpRouter'", TextView.class);
    target.textNameRouter = Utils.findRequiredViewAsType(source, R.id.text_name_router, "field 'textNameRouter'", TextView.class);
    target.textMacRouter = Utils.findRequiredViewAsType(source, R.id.text_mac_router, "field 'textMacRouter'", TextView.class);
    target.textSizeDeviceFind = Utils.findRequiredViewAsType(source, R.id.text_size_find_device, "field 'textSizeDeviceFind'", TextView.class);
    target.cvDetailRouter = Utils.findRequiredViewAsType(source, R.id.cv_network_information, "field 'cvDetailRouter'", CardView.class);
  }

  @Override
  public void unbind() {
    WhoUseMyWifiActivity target = this.target;
    // Bindings may be cleared only once; a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListConnect = null;
    target.progressBar = null;
    target.progress = null;
    target.textIpRouter = null;
    target.textNameRouter = null;
    target.textMacRouter = null;
    target.textSizeDeviceFind = null;
    target.cvDetailRouter = null;
  }
}
