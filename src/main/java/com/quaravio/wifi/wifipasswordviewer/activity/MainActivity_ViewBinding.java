package com.quaravio.wifi.wifipasswordviewer.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaravio.wifi.wifipasswordviewer.R;

/**
 * Connects the four home-screen buttons to MainActivity.onClick and removes those listeners again
 * in unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view7f0901d3;

  private View view7f0901cc;

  private View view7f0901d4;

  private View view7f0901cf;

  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the window's decor view, so ids anywhere in the content are found.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing from the layout. The text names the bound method in that
    // error.
    view = Utils.findRequiredView(source, R.id.text_wifi_password, "method 'onClick'");
    view7f0901d3 = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap opens one ad or screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_scan_wifi, "method 'onClick'");
    view7f0901cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_wum, "method 'onClick'");
    view7f0901d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_speed_test, "method 'onClick'");
    view7f0901cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. target is cleared first, so the same check catches it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The views are kept as fields only so their listeners can be removed here.
    view7f0901d3.setOnClickListener(null);
    view7f0901d3 = null;
    view7f0901cc.setOnClickListener(null);
    view7f0901cc = null;
    view7f0901d4.setOnClickListener(null);
    view7f0901d4 = null;
    view7f0901cf.setOnClickListener(null);
    view7f0901cf = null;
  }
}
