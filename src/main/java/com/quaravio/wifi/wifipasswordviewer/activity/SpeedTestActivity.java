/*
 * Runs a network speed test as a series of pages: an init page while configs and servers load from
 * assets, then server selection, the live test, and finally a result or failure page. pageInit
 * reads three asset files on a worker thread and builds the shared static Speedtest. It then asks
 * that Speedtest to pick a server, and the pick plus the reachable points fill the spinner in
 * pageServerSelect. The start button hands the spinner's choice to pageTest, whose callbacks post
 * gauge, progress and text updates to the UI thread and store the mPing, mDl and mUl strings that
 * setDataResult shows at the end. Every page change goes through transition, which cross-fades
 * pages and makes overlapping calls wait their turn.
 */
package com.quaravio.wifi.wifipasswordviewer.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaravio.wifi.wifipasswordviewer.R;
import com.quaravio.wifi.wifipasswordviewer.adapters.SelectServerAdapter;
import com.quaravio.wifi.wifipasswordviewer.core.serverSelector.TestPoint;
import com.quaravio.wifi.wifipasswordviewer.helper.config.ConfigSpeedtest;
import com.quaravio.wifi.wifipasswordviewer.helper.config.ConfigTelemetry;
import com.quaravio.wifi.wifipasswordviewer.speedtest.Speedtest;
import com.quaravio.wifi.wifipasswordviewer.utils.WifiUtil;
import com.github.anastr.speedviewlib.AwesomeSpeedometer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpeedTestActivity extends AppCompatActivity {

    @BindView(R.id.sp_view_test)
    AwesomeSpeedometer speedometer;
    @BindView(R.id.text_init)
    TextView textInit;
    @BindView(R.id.text_fail)
    TextView textFail;
    @BindView(R.id.text_selectServer)
    TextView textSelectServer;
    @BindView(R.id.server_list)
    Spinner serverList;
    @BindView(R.id.text_ping_test)
    TextView textPing;
    @BindView(R.id.text_ul_test)
    TextView textUl;
    @BindView(R.id.text_dl_test)
    TextView textDl;
    @BindView(R.id.text_info_ip)
    TextView textInfoIp;
    @BindView(R.id.text_res_ping)
    TextView textRespPing;
    @BindView(R.id.text_res_dl)
    TextView textRespDl;
    @BindView(R.id.text_res_ul)
    TextView textRespUl;
    @BindView(R.id.page_result)
    RelativeLayout rlResp;
    @BindView(R.id.fail_button)
    Button buttonFail;
    @BindView(R.id.button_start)
    Button buttonStart;
    @BindView(R.id.progress_test)
    ProgressBar prTest;
    @BindView(R.id.ll_new_test_speed)
    LinearLayout llNewTest;
    @BindView(R.id.image_back_speedtest)
    ImageView imageBack;
    /**
     * Last formatted upload, download and ping strings, written by the test callbacks and copied
     * to the result page by setDataResult.
     */
    private String mUl;
    private String mDl;
    private String mPing;

    /**
     * Static, so one Speedtest is shared by every instance of this activity. pageInit aborts the
     * previous one before replacing it, and a config failure sets it to null.
     */
    private static Speedtest speedtest;

    /**
     * Layout id of the page now shown, or -1 before the first transition. It is written by the
     * fade thread and read by later transition calls.
     */
    private volatile int currentPage=-1;
    /**
     * Lets only one fade run at a time. The thread calling transition sets it, and the UI thread
     * clears it once a fade has finished.
     */
    private volatile boolean transitionBusy=false;
    /**
     * Fade duration in milliseconds, used by every transition call in this class.
     */
    private int TRANSITION_LENGTH=300;
    /**
     * True only while the server-selection page is shown, so that resuming the activity reloads
     * servers. It is cleared when a test starts.
     */
    private boolean reinitOnResume=false;

    /**
     * Each flag is 0 until the first callback of its phase has set up the gauge for that phase,
     * then 1. resetResultData returns all three to 0.
     */
    private int statePing=0, stateDl=0, stateUl=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);
        ButterKnife.bind(this);
        // The fields must be bound first, because startInitPage touches the speedometer straight
        // away.
        startInitPage();
    }


    /**
     * The new-test row restarts the whole init flow, and the back image acts like the system back
     * key.
     */
    @OnClick({R.id.image_back_speedtest, R.id.ll_new_test_speed})
    void onClick(View v) {
        switch (v.getId()){

            case R.id.ll_new_test_speed:
                startInitPage();
                break;
            case R.id.image_back_speedtest:
                onBackPressed();
                break;
        }

    }

    /**
     * Clearing the flags makes the first update of each phase set the gauge unit, maximum and
     * needle again.
     */
    private void resetResultData(){
        statePing=0;
        stateDl=0;
        stateUl=0;
    }

    /**
     * Cross-fades from currentPage to newPageId over time milliseconds. A page id of -1 means no
     * page on that side.
     */
    private void transition(int newPageId,final int time){

        // While another fade runs, a helper thread sleeps 10 ms and calls again, repeating until
        // the flag clears, so the call is delayed rather than dropped.
        if(transitionBusy){
            //Wait
            new Thread(){
                public void run(){
                    try{sleep(10);
                    }catch(Throwable ex){}
                    transition(newPageId,time);
                }
            }.start();
            return;
        }else{
            //Go ahead
            transitionBusy=true;
        }

        // Asking for the page already shown does nothing, but the flag must still be released
        // here, or every later transition would keep waiting.
        if(newPageId==currentPage){transitionBusy=false;return;}

        // The views are looked up on the calling thread. An id of -1 becomes null, and each later
        // step skips a null page.
        final ViewGroup oldPage=(currentPage==-1)?null:findViewById(currentPage);
        final ViewGroup newPage=(newPageId==-1)?null:findViewById(newPageId);

        // The worker thread only measures time, sleeps and posts. Every change to a view is posted
        // to the UI thread.
        new Thread(){
            public void run(){
                long startTime=System.currentTimeMillis();
                long finishTime=startTime+time;
                long currentTime=startTime;
                runOnUiThread(new Runnable(){
                    public void run(){
                        if(newPage!=null){
                            newPage.setAlpha(0);
                            newPage.setVisibility(View.VISIBLE);
                        }
                        if(oldPage!=null)oldPage.setAlpha(1);
                    }
                });
                while(currentTime<finishTime){
                    currentTime=System.currentTimeMillis();
                    // The fraction falls from 1 toward 0 as time passes. With time 300 and 120 ms
                    // gone it is 180/300 = 0.6, which puts the old page at alpha 0.6 and the new
                    // one at 0.4.
                    final float v=(float)(finishTime-currentTime)/time;
                    runOnUiThread(new Runnable(){
                        public void run(){
                            if(newPage!=null)newPage.setAlpha(1-v);
                            if(oldPage!=null)oldPage.setAlpha(v);
                        }
                    });
                    try{sleep(10);
                    }catch(Throwable ex){}
                }  //end while
                // Set before the final post, so a transition that was waiting sees the new page as
                // current once the flag clears.
                currentPage=newPageId;
                runOnUiThread(new Runnable(){
                    public void run(){
                        if(oldPage!=null){
                            oldPage.setAlpha(0);
                            oldPage.setVisibility(View.GONE);
                        }
                        if(newPage!=null)newPage.setAlpha(1);
                        // Released only after the final alpha and visibility are set, so a waiting
                        // transition never starts in the middle of a fade.
                        transitionBusy=false;
                    }
                });
            }
        }.start();
    }


    /**
     * Returns at once. pageInit runs on a worker thread after a 1.5 second pause.
     */
    private void startInitPage() {
        speedometer.setUnit("Mbps");
        new Thread(){
            public void run(){
                //Short delay before initialising
                try{sleep(1500);
                }catch(Throwable ex){}
                pageInit();
            }
        }.start();
    }


    /**
     * Ends on either the server-selection page or the failure page. The retry buttons and onResume
     * call it again, and each call replaces the shared Speedtest.
     */
    private void pageInit(){

        resetResultData();

        //Start doing stuff
        new Thread(new Runnable() {
            public void run() {
                //Initing page
                runOnUiThread(new Runnable(){
                    public void run(){
                        // Called on the UI thread, but the fade itself still runs on transition's
                        // own thread.
                        transition(R.id.page_init,TRANSITION_LENGTH);
                        textInit.setText(R.string.init_init);
                    }
                });

                //Create speedtest
                try {
                    // read from assets folder
                    String speedtestConfigStr = WifiUtil.readFileFromAssets(SpeedTestActivity.this, "SpeedtestConfig.json");
                    // A read failure or bad JSON in any of the three assets goes to the catch
                    // below and shows the config-error page.
                    JSONObject speedtestConfig = new JSONObject(speedtestConfigStr);
                    ConfigSpeedtest speedtestConfigHandler = new ConfigSpeedtest(speedtestConfig);

                    //Telemetry config
                    // read from assets folder
                    String telemetryConfigStr = WifiUtil.readFileFromAssets(SpeedTestActivity.this, "TelemetryConfig.json");
                    JSONObject telemetryConfig = new JSONObject(telemetryConfigStr);
                    ConfigTelemetry telemetryConfigHandler = new ConfigTelemetry(telemetryConfig);
                    //Abort any previous test
                    if(speedtest!=null)try{speedtest.abort();}catch(Throwable ex){}
                    //Create a blank speedtest
                    speedtest=new Speedtest();
                    //Inject the speedtest and telemetry configs we got earlier
                    speedtest.setSpeedtestConfig(speedtestConfigHandler);
                    speedtest.setTelemetryConfig(telemetryConfigHandler);

                    // read from assets folder
                    String serverListStr = WifiUtil.readFileFromAssets(SpeedTestActivity.this, "ServerList.json");
                    //A quoted value is loaded as a server list source
                    if (serverListStr.startsWith("\"") || serverListStr.startsWith("'")) {
                        //remove both quotes
                        String serverStringSub = serverListStr.subSequence(1, serverListStr.length() - 1).toString();
                        //Load the server list into the speedtest
                        if (!speedtest.loadServerList(serverStringSub)) {
                            //Something went wrong...
                            throw new Exception("Failed to load server list");
                        }
                    } else {
                        //Otherwise it's a JSON array of test points
                        JSONArray arr = new JSONArray(serverListStr);
                        // An empty array counts as a config error, so server selection is never
                        // tried with no points.
                        if (arr.length() == 0) {
                            //No servers listed
                            throw new Exception("No test points");
                        }
                        // Each array element becomes one TestPoint, kept in file order. For
                        // example, three objects give three points, added to the speedtest in a
                        // single call.
                        ArrayList<TestPoint> pointList = new ArrayList<TestPoint>();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            pointList.add(new TestPoint(obj));
                        }
                        TestPoint[] points = pointList.toArray(new TestPoint[] {});
                        speedtest.addTestPoints(points);
                    }
                } catch(final Throwable ex) {
                    //There was a critical error with the config or its dependants
                    speedtest=null;
                    // Called from the worker thread. The exception message is appended after a
                    // colon to the config-error text, so the message thrown above, such as "No
                    // test points", is what the user sees.
                    transition(R.id.page_fail,TRANSITION_LENGTH);
                    runOnUiThread(new Runnable(){
                        public void run(){
                            textFail.setText(getString(R.string.initFail_configError)+": "+ex.getMessage());
                            buttonFail.setText(R.string.initFail_retry);
                            buttonFail.setOnClickListener(new View.OnClickListener(){
                                public void onClick(View v){
                                    // This retry listener stays set after a click and simply runs
                                    // pageInit again.
                                    pageInit();
                                }  //end onClick
                            });
                        }
                    });
                    //stop this thread
                    return;
                } //end catch

                //Config loaded successfully. Moving onto server selection
                runOnUiThread(new Runnable(){
                    public void run(){
                        textInit.setText(R.string.init_selecting);
                    }
                });

                // selectServer reports through this handler. A null server counts as a failure,
                // and any other value moves on to selection with every known point.
                speedtest.selectServer(new Speedtest.ServerSelectedHandler(){
                    public void onServerSelected(final TestPoint server){
                        runOnUiThread(new Runnable(){
                            public void run(){

                                if(server==null){
                                    //Server selection failed
                                    transition(R.id.page_fail,TRANSITION_LENGTH);
                                    textFail.setText(getString(R.string.initFail_noServers));
                                    buttonFail.setText(R.string.initFail_retry);
                                    buttonFail.setOnClickListener(new View.OnClickListener(){
                                        public void onClick(View v){
                                            pageInit();
                                            // The listener removes itself after one retry, so
                                            // further taps do nothing until the next failure sets
                                            // a new one.
                                            buttonFail.setOnClickListener(null);
                                        }  //end onClick
                                    });
                                }else{
                                    //Server selection was successful
                                    pageServerSelect(server, speedtest.getTestPoints());
                                } //end else
                            }  //end run
                        });
                    } //end onServerSelected
                });
            }
        }).start();
    }


    /**
     * Runs on the UI thread from the selection callback.
     */
    private void pageServerSelect(TestPoint autoSelectedPoint, TestPoint[] allTestPoints) {

        transition(R.id.page_serverSelect,TRANSITION_LENGTH);

        // If the user leaves and returns while this page is shown, onResume rebuilds everything
        // from pageInit.
        reinitOnResume=true;

        final ArrayList<TestPoint> availableServers=new ArrayList<TestPoint>();
        for(TestPoint point:allTestPoints){
            // Points whose ping equals -1 are left out, so only the remaining points are offered.
            if(point.getPing()!=-1F){
                availableServers.add(point);
            } //end if
        } //end for

        // The spinner starts at the auto-selected point's position within the filtered list.
        int index=availableServers.indexOf(autoSelectedPoint);

        // The names stay in the same order as availableServers, so one spinner position indexes
        // both lists.
        ArrayList<String> mServers= new ArrayList<String>();
        for(TestPoint point:availableServers){
            mServers.add(point.getName());
        }
        SelectServerAdapter adapterServer = new SelectServerAdapter(SpeedTestActivity.this, R.layout.row_server, mServers);
        serverList.setAdapter(adapterServer);
        serverList.setSelection(index);

        // The spinner position is read when the button is clicked, so a server the user picks by
        // hand takes the place of the automatic one.
        buttonStart.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Cleared so that resuming during or after the test does not restart init.
                reinitOnResume=false;
                pageTest(availableServers.get(serverList.getSelectedItemPosition()));
            }
        });
    }


    /**
     * Switches to the test page, points the speedtest at the chosen server and starts it.
     */
    private void pageTest(TestPoint selectedPoint){

        transition(R.id.ll_main_speed_test, TRANSITION_LENGTH);
        speedtest.setSelectedServer(selectedPoint);
        // Resets the readouts so a repeated test starts from zero.
        runOnUiThread(new Runnable() {
            public void run() {
                textPing.setText("0.0");
                textDl.setText("0.0");
                textUl.setText("0.0");
                speedometer.realSpeedTo(0F);
                prTest.setProgress(0);
            }
        });

        speedtest.start(new Speedtest.SpeedtestHandler() {
            public void onDownloadUpdate(final double dl, final double progress) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        //work out the string
                        if (stateDl == 0) {
                            // Only the first download update switches the gauge to download units
                            // with a maximum of 100. Later updates only move the needle and the
                            // bar.
                            speedometer.realSpeedTo(0);
                            speedometer.setUnit(getResources().getString(R.string.unit_dl));
                            speedometer.setMaxSpeed(100);
                            stateDl = 1;
                        }
                        String dlStr = WifiUtil.format(SpeedTestActivity.this,dl);
                        // A progress of 0 shows "..." instead of a number. A progress of 0.42 sets
                        // the bar to 42, and the formatted value is stored either way.
                        textDl.setText(progress == 0 ? "..." : dlStr);
                        speedometer.realSpeedTo((float) dl);
                        prTest.setProgress((int) (progress * 100D));
                        mDl = dlStr;
                    } //end run
                });
            }

            public void onUploadUpdate(final double ul, final double progress) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        //work out the string
                        if (stateUl == 0) {
                            // All phases share one progress bar, so the first upload update clears
                            // it before upload progress is drawn.
                            prTest.setProgress(0);
                            speedometer.realSpeedTo(0);
                            speedometer.setUnit(getResources().getString(R.string.unit_ul));
                            speedometer.setMaxSpeed(100);
                            stateUl = 1;
                        }
                        String ulStr = WifiUtil.format(SpeedTestActivity.this,ul);
                        textUl.setText(progress == 0 ? "..." : ulStr);
                        speedometer.realSpeedTo((float) ul);
                        prTest.setProgress((int) (progress * 100D));
                        mUl = ulStr;
                    } //end run
                });
            } //end onUploadUpdate

            public void onPingJitterUpdate(final double ping, final double jitter, final double progress) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        //work out the string
                        if (statePing == 0) {
                            prTest.setProgress(0);
                            speedometer.realSpeedTo(0);
                            speedometer.setUnit(getResources().getString(R.string.unit_ping));
                            // Ping uses a gauge maximum of 1000, unlike the maximum of 100 set for
                            // download and upload.
                            speedometer.setMaxSpeed(1000);
                            statePing = 1;
                        }
                        String pingStr = WifiUtil.format(SpeedTestActivity.this,ping);
                        textPing.setText(progress == 0 ? "..." : pingStr);
                        speedometer.realSpeedTo((float) ping);
                        prTest.setProgress((int) (progress * 100D));
                        mPing = pingStr;
                    } //end run
                });
            } //end onPingJitterUpdate

            public void onIPInfoUpdate(final String ipInfo) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The IP text is shown as received, with no formatting.
                        textInfoIp.setText(ipInfo);
                    }
                });
            } //end onIPInfoUpdate

            public void onTestIDReceived(String testID, String shareURL) {
                //The test ID and share link are not used
            } //end onTestIDReceived

            public void onEnd() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        speedometer.realSpeedTo(0);
                        // The phase flags are cleared here so that the next test's first updates
                        // set up the gauge again, and then the last stored strings are copied to
                        // the result page.
                        resetResultData();
                        transition(R.id.page_result, TRANSITION_LENGTH);
                        setDataResult();
                    }
                });
            } //end onEnd

            public void onCriticalFailure(String err) {
                //This is called if the test fails for some reason

                runOnUiThread(new Runnable() {
                    public void run() {
                        // Shows the test-failure text. Retrying goes back through pageInit, which
                        // reloads the configs and servers rather than just restarting the test.
                        transition(R.id.page_fail, TRANSITION_LENGTH);
                        textFail.setText(getString(R.string.testFail_err));
                        buttonFail.setText(R.string.testFail_retry);
                        buttonFail.setOnClickListener(new View.OnClickListener(){
                            public void onClick(View v){
                                pageInit();
                                buttonFail.setOnClickListener(null);
                            }  //end onClick
                        });
                    }
                });
            } //end onCriticalFailure

        });
    }

    private void setDataResult(){
        // Shows the last value each phase reported, which is its final formatted reading.
        textRespPing.setText(mPing);
        textRespDl.setText(mDl);
        textRespUl.setText(mUl);
    }

    protected void onResume(){
        super.onResume();
        // Only the server-selection page sets this flag, so resuming from any other page keeps the
        // current state.
        if(reinitOnResume){
            //Re-init the speedtest when coming back to the server selection
            reinitOnResume=false;
            resetResultData();
            pageInit();
        }
    }

    protected void onDestroy(){
        super.onDestroy();
        //abort any tests when the user exits
        try{
            // The speedtest is null before init finishes or after a config failure. The catch
            // absorbs that case along with any failure inside abort.
            speedtest.abort();
        }catch(Throwable ex){}
    } //end onDestroy
}
