/*
 * Fills SpeedTestActivity's annotated fields with views found under a root view and sends clicks
 * on the new-test row and the back image to the activity's onClick. The constructor does all the
 * lookups and wiring, and unbind undoes them in turn, nulling fields and detaching listeners.
 */
package com.quaravio.wifi.wifipasswordviewer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaravio.wifi.wifipasswordviewer.R;
import com.github.anastr.speedviewlib.AwesomeSpeedometer;

public class SpeedTestActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is null after unbind, which is how a second unbind is detected.
   */
  private SpeedTestActivity target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View view2131296527;

  private View view2131296495;

  public SpeedTestActivity_ViewBinding(SpeedTestActivity target) {
    // Given only an activity, the window's decor view becomes the root searched for every view.
    this(target, target.getWindow().getDecorView());
  }

  public SpeedTestActivity_ViewBinding(final SpeedTestActivity target, View source) {
    this.target = target;

    // Reused for the two views that receive both a field and a click listener.
    View view;
    target.speedometer = Utils.findRequiredViewAsType(source, R.id.sp_view_test, "field 'speedometer'", AwesomeSpeedometer.class);
    target.textInit = Utils.findRequiredViewAsType(source, R.id.text_init, "field 'textInit'", TextView.class);
    target.textFail = Utils.findRequiredViewAsType(source, R.id.text_fail, "field 'textFail'", TextView.class);
    target.textSelectServer = Utils.findRequiredViewAsType(source, R.id.text_selectServer, "field 'textSelectServer'", TextView.class);
    target.serverList = Utils.findRequiredViewAsType(source, R.id.server_list, "field 'serverList'", Spinner.class);
    target.textPing = Utils.findRequiredViewAsType(source, R.id.text_ping_test, "field 'textPing'", TextView.class);
    target.textUl = Utils.findRequiredViewAsType(source, R.id.text_ul_test, "field 'textUl'", TextView.class);
    target.textDl = Utils.findRequiredViewAsType(source, R.id.text_dl_test, "field 'textDl'", TextView.class);
    target.textInfoIp = Utils.findRequiredViewAsType(source, R.id.text_info_ip, "field 'textInfoIp'", TextView.class);
    target.textRespPing = Utils.findRequiredViewAsType(source, R.id.text_res_ping, "field 'textRespPing'", TextView.class);
    target.textRespDl = Utils.findRequiredViewAsType(source, R.id.text_res_dl, "field 'textRespDl'", TextView.class);
    target.textRespUl = Utils.findRequiredViewAsType(source, R.id.text_res_ul, "field 'textRespUl'", TextView.class);
    target.rlResp = Utils.findRequiredViewAsType(source, R.id.page_result, "field 'rlResp'", RelativeLayout.class);
    target.buttonFail = Utils.findRequiredViewAsType(source, R.id.fail_button, "field 'buttonFail'", Button.class);
    target.buttonStart = Utils.findRequiredViewAsType(source, R.id.button_start, "field 'buttonStart'", Button.class);
    target.prTest = Utils.findRequiredViewAsType(source, R.id.progress_test, "field 'prTest'", ProgressBar.class);
    // Found first as a plain View so that the same reference can be cast into the field and then
    // given the listener.
    view = Utils.findRequiredView(source, R.id.ll_new_test_speed, "field 'llNewTest' and method 'onClick'");
    target.llNewTest = Utils.castView(view, R.id.ll_new_test_speed, "field 'llNewTest'", LinearLayout.class);
    view2131296527 = view;
    // Both listeners forward to the same onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_back_speedtest, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.image_back_speedtest, "field 'imageBack'", ImageView.class);
    view2131296495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SpeedTestActivity target = this.target;
    // Unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speedometer = null;
    target.textInit = null;
    target.textFail = null;
    target.textSelectServer = null;
    target.serverList = null;
    target.textPing = null;
    target.textUl = null;
    target.textDl = null;
    target.textInfoIp = null;
    target.textRespPing = null;
    target.textRespDl = null;
    target.textRespUl = null;
    target.rlResp = null;
    target.buttonFail = null;
    target.buttonStart = null;
    target.prTest = null;
    target.llNewTest = null;
    target.imageBack = null;

    // Removing the listeners drops the views' references to the activity held through them.
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131296495.setOnClickListener(null);
    view2131296495 = null;
  }
}
