/*
 * Shows the result screen of an account upgrade in one of two modes, chosen by the "UpdateType"
 * intent extra: a deferred mode with a fixed notice, or an in-progress mode with a countdown. In
 * the in-progress mode a Timer ticks once a second. Its task posts a message to the Handler, which
 * lowers the countdown, redraws it as mm:ss and polls the server for the upgrade state every tenth
 * second. A reported success sets updateDone, stops the timer and opens the download page. A
 * reported failure stops the timer and offers customer support. The back key and the title-bar
 * left button both continue to the next login step, but log out instead once updateDone is set.
 */
package com.obbedor.wise.seller.activity.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.login.LoginUtil;
import com.obbedor.wise.seller.activity.login.SplashLoginUtil;
import com.obbedor.wise.seller.h5.PageUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSuccessActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Only 1 selects the deferred mode in initViews; any other value, including an unknown one, is
     * treated as an upgrade in progress.
     */
    private int updateType = 1;                         //升级类型:1:稍后升级。2:正在升级
    /**
     * The countdown starts at 600 seconds. The Handler decrements before drawing, so the first
     * value shown is 599, drawn as 09:59.
     */
    private int countdownSeconds = 600;
    /**
     * Assigned only in the in-progress branch of initViews, which is also the only place the timer
     * is scheduled, so the Handler never runs without it.
     */
    private TextView timeText = null;
    /**
     * Set only when the server reports state 3. It switches the back key and the left button from
     * continuing login to logging out.
     */
    private boolean updateDone = false;

    /**
     * A single Timer is cancelled on success, on failure, when the countdown reaches zero and in
     * onDestroy. A cancelled java.util.Timer cannot be scheduled again.
     */
    private final Timer timer = new Timer();
    private TimerTask timerTask = new TimerTask(){

        @Override
        public void run()
        {
            // The task runs on the Timer's own thread, so it never touches views. It only sends a
            // message, and the Handler, created with the activity, does the UI work on that
            // thread's looper.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg){
            // A tick that arrives when the count is already 0 cancels the timer instead of
            // drawing.
            if( countdownSeconds > 0 ){
                countdownSeconds --;
                // The count is split and zero-padded, so 125 gives "2" and "5", shown as 02:05.
                String minutes = "" + countdownSeconds / 60;
                String seconds = "" + countdownSeconds % 60;
                if( minutes.length() ==  1 ){
                    minutes = "0" + minutes;
                }
                if( seconds.length() ==  1 ){
                    seconds = "0" + seconds;
                }
                timeText.setText(minutes + ":" + seconds);

                //每隔10秒去请求服务器，查看是否升级完成
                if( countdownSeconds % 10 == 0){
                    // The poll fires when the decremented count is 590, 580 and so on down to 0,
                    // which makes 60 requests over the full countdown. The request body is an
                    // empty JSON object.
                    JSONObject reqO = new JSONObject();
                    AsyncRequestUtil.getInstance().request(jsonObject ->{
                        // A state other than 2 or 3, or no UpdateState key, leaves the timer
                        // running, so polling continues on the next tenth second.
                        JSONObject data = jsonObject.getJSONObject("Data");
                        //升级状态：2：升级失败；3：升级成功
                        if( data.has("UpdateState") ){
                            int state = data.getInt("UpdateState");
                            if( 3 == state ){   //升级完成
                                updateDone = true;
                                // Cancelling here stops further ticks, so the countdown freezes at
                                // its last value.
                                timer.cancel();
                                //去启动企商贸安装程序
                                PageUtils.toDownloadQSM();
                            }else if( 2 == state ){  //升级失败 接入咨询
                                timer.cancel();
                                // The first button opens online support and the second does
                                // nothing. updateDone stays false, so back still continues to the
                                // login step.
                                confirm("升级遇到问题","万分抱歉，账号升级出现了一些问题，请联系我们的客服为你处理。","联系客服","取消",
                                        (dialog, which) -> PageUtils.toOnlineAsk()
                                        , (dialog, which) -> {
                                        },1);
                            }
                        }
                    },jsonObject ->{/*IGNORE*/},reqO,APPUrl.URL_ZhsmMove_QueryState);
                }
            }else{
                // Reached once the countdown is exhausted without a final state being reported.
                timer.cancel();
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_success);
        initViews();
    }

    private void initViews()
    {
        // A missing extra defaults to 1, the deferred mode.
        updateType = getIntent().getIntExtra("UpdateType",1);
        TitleBarView titleBar = findViewById(R.id.titleBar);
        TextView tipText = findViewById(R.id.tv_title);
        titleBar.setBtnLeftOnClickListener(this::onLeftBtnClick);

        if( 1 == updateType ){      //稍后升级
            titleBar.setTitle("稍后升级");
            tipText.setText("今日23:00开始升级");
            findViewById(R.id.iv_after_update).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_now_update).setVisibility(View.GONE);
            // In deferred mode the finish button opens the download page and then closes this
            // screen.
            titleBar.setBtnRightFirst(R.drawable.title_finish_btn,this::onFinishClick,"完成");
            findViewById(R.id.btn_login).setVisibility(View.VISIBLE);
        }else{                      //正在升级
            findViewById(R.id.iv_after_update).setVisibility(View.GONE);
            findViewById(R.id.ll_now_update).setVisibility(View.VISIBLE);
            titleBar.setTitle("正在升级");
            tipText.setText("正在升级为七色米");
            // This lookup must come before scheduling, because the timer starts with no delay and
            // its first tick writes to this view.
            timeText = findViewById(R.id.tv_time);

            //启动定时器1秒刷新界面
            timer.schedule(timerTask,0,1000);
        }

        //给图标加上旋转动画
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.sync_round);
        // A linear interpolator keeps the icon's rotation speed even through each loop of the
        // animation.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        findViewById(R.id.iv_update_icon).startAnimation(operatingAnim);

        //事件监听
        findViewById(R.id.btn_download).setOnClickListener(UpdateSuccessActivity::onDownloadClick);
        findViewById(R.id.btn_login).setOnClickListener(this::onLoginClick);
    }

    private void onLeftBtnClick(View view)
    {
        if(updateDone){
            logout(false);
        }else{
            // IsFromSplash, false when absent, picks which login helper continues the flow before
            // this screen closes.
            boolean isFromSplash = getIntent().getBooleanExtra("IsFromSplash",false);
            if( isFromSplash )
                SplashLoginUtil.startNext();
            else
                LoginUtil.startNext();
            finish();
        }
    }

    private void onFinishClick(View view)
    {
        PageUtils.toDownloadQSM();
        finish();
    }

    /**
     * Static because it uses no state of the activity; it only opens the download page.
     */
    private static void onDownloadClick(View view)
    {
        PageUtils.toDownloadQSM();
    }

    private void onLoginClick(View view)
    {
        // Same routing as the left button before the upgrade is done, but without any logout
        // branch.
        boolean isFromSplash = getIntent().getBooleanExtra("IsFromSplash",false);
        if( isFromSplash )
            SplashLoginUtil.startNext();
        else
            LoginUtil.startNext();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Mirrors onLeftBtnClick, so the hardware back key and the title-bar back button lead
            // to the same place.
            if(updateDone){
                logout(false);
            }else{
                boolean isFromSplash = getIntent().getBooleanExtra("IsFromSplash",false);
                if( isFromSplash )
                    SplashLoginUtil.startNext();
                else
                    LoginUtil.startNext();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        // Stops the ticks so no further messages reach views of a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {

    }
}
