/*
 * Shows one scenic spot's detail screen from a JSON string passed in the "data" extra and plays
 * its audio guide. onCreate binds views and click handlers, then setSelect(0) fills the image,
 * titles and text and stores the audio source in jdsonSong. Tapping rel_1 goes to setSelect(1),
 * which creates the MediaPlayer on the first tap and toggles pause and resume after that.
 * button_backward goes to setSelect(2), which stops playback and closes the screen. Once the
 * player is prepared, runnable reposts itself every second to move the seek bar and elapsed-time
 * label, and onDestroy sets hadDestroy so that loop ends before the player is released.
 */
package com.velritix.yhytourism;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JdDetailActivity extends Activity implements View.OnClickListener {

    private ImageView img_1,img_3;

    private Button button_backward;

    private RelativeLayout rel_1;
    private RelativeLayout textClass;

    private RelativeLayout mRlErrorMes;
    private TextView mErrorMess;
    private TextView mTextMessage;

    private TextView detail, text_title, title;
    private TextView tv_curr_play_time, tv_total_play_time;

    /**
     * Audio source handed to MediaPlayer.setDataSource. It stays null until setSelect(0) parses
     * the extra, so setSelect(1) does nothing on a screen whose JSON failed to load.
     */
    private String jdsonSong;

    private MediaPlayer mediaPlayer;

    /** Set in onPrepared; until then the player may not be started or stopped. */
    private boolean prepared = false;

    private SeekBar seekBar;

    /**
     * Set by onDestroy only when a player exists. runnable checks it first, so it neither reposts
     * nor touches the released player.
     */
    private boolean hadDestroy = false;

    /**
     * Replaced in initView by a plain Handler before anything is posted, so the progress loop runs
     * on the instance created there, not on this one.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    public JdDetailActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sondetail);
        initView();
        initEvent();

        setSelect(0);

    }

    // 初始化控件
    public void initView() {
        text_title = findViewById(R.id.text_title);

        title = findViewById(R.id.title);
        detail = findViewById(R.id.detail);
        rel_1 = findViewById(R.id.rel_1);
        seekBar = findViewById(R.id.seekBar);
        tv_curr_play_time = findViewById(R.id.tv_curr_play_time);
        tv_total_play_time = findViewById(R.id.tv_total_play_time);
        button_backward = findViewById(R.id.button_backward);

        // Created on the main thread during onCreate, so the runnable it posts updates views on
        // that thread.
        handler = new Handler();

        img_1 = findViewById(R.id.img_1);
        img_3 = findViewById(R.id.img_3);

        // The seek bar range is in milliseconds, because onPrepared sets its max to the track
        // duration. That lets the progress go straight to seekTo.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking waits until the user lifts the finger. onProgressChanged is left empty
                // so the once-a-second setProgress calls from runnable do not trigger seeks.
                int progress = seekBar.getProgress();
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }
            }
        });

    }

    private void initEvent() {
        rel_1.setOnClickListener(this);
        button_backward.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // rel_1 is the play/pause area and button_backward the back control, and both lead into
        // setSelect with a step number.
        switch (view.getId()) {
            case R.id.rel_1:
                setSelect(1);
                break;
            case R.id.button_backward:
                setSelect(2);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches by step: 0 loads content from the intent, 1 plays or toggles audio, and 2 stops
     * and leaves.
     */
    private void setSelect(int i) {
        switch (i) {
            case 0:
                // Expected shape is an object with code "0" and a data array whose first element
                // carries jdsonId, jdsonName, jdsonDetail and jdsonSong. Any other code leaves the
                // layout unchanged.
                String str = getIntent().getStringExtra("data");
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if(jsonObject.getString("code").equals("0")){
                        JSONObject jsonData = jsonObject.getJSONArray("data").getJSONObject(0);
                        jsonData.getString("jdId");
                        String jdsonId = jsonData.getString("jdsonId");
                        // Maps the spot id to a bundled drawable. An id not listed keeps whatever
                        // image the layout defines.
                        switch (jdsonId) {
                            case "yiheyuan":
                                img_1.setImageResource(R.drawable.yiheyuan);
                                break;
                            case "donggongmen":
                                img_1.setImageResource(R.drawable.donggongmen);
                                break;
                            case "renshoudian":
                                img_1.setImageResource(R.drawable.renshoudian);
                                break;
                            case "beigongmen":
                                img_1.setImageResource(R.drawable.beigongmen);
                                break;
                            case "xinjiangongmen":
                                img_1.setImageResource(R.drawable.xinjiangongmen);
                                break;
                            case "nanhudao":
                                img_1.setImageResource(R.drawable.nanhudao);
                                break;
                            case "leshoutan":
                                img_1.setImageResource(R.drawable.leshoutan);
                                break;
                            case "yiyunguan":
                                img_1.setImageResource(R.drawable.yiyunguan);
                                break;
                            case "yulantan":
                                img_1.setImageResource(R.drawable.yulantan);
                                break;
                            case "daxilou":
                                img_1.setImageResource(R.drawable.daxilou);
                                break;
                            case "kunminghu":
                                img_1.setImageResource(R.drawable.kunminghu);
                                break;
                            case "wanshoushan":
                                img_1.setImageResource(R.drawable.wanshoushan);
                                break;
                            case "fuxiange":
                                img_1.setImageResource(R.drawable.fuxiange);
                                break;
                            case "paiyundian":
                                img_1.setImageResource(R.drawable.paiyundian);
                                break;
                            case "zihuihai":
                                img_1.setImageResource(R.drawable.zihuihai);
                                break;
                            case "changlang":
                                img_1.setImageResource(R.drawable.changlang);
                                break;
                            case "huazhongyou":
                                img_1.setImageResource(R.drawable.huazhongyou);
                                break;
                            case "tingliguan":
                                img_1.setImageResource(R.drawable.tingliguan);
                                break;
                            case "baoyunge":
                                img_1.setImageResource(R.drawable.baoyunge);
                                break;
                            case "qinyafang":
                                img_1.setImageResource(R.drawable.qinyafang);
                                break;
                            case "wenchangyuan":
                                img_1.setImageResource(R.drawable.wenchangyuan);
                                break;
                            case "wenchangge":
                                img_1.setImageResource(R.drawable.wenchangge);
                                break;
                            case "sidabuzhou":
                                img_1.setImageResource(R.drawable.sidabuzhou);
                                break;
                            case "xiequyuan":
                                img_1.setImageResource(R.drawable.xiequyuan);
                                break;
                            case "suzhoujie":
                                img_1.setImageResource(R.drawable.suzhoujie);
                                break;
                            case "tongniu":
                                img_1.setImageResource(R.drawable.tongniu);
                                break;
                            case "shiqikunqiao":
                                img_1.setImageResource(R.drawable.shiqikunqiao);
                                break;
                            default:
                                break;
                        }
                        // getString throws JSONException on a missing key. A gap here skips every
                        // later assignment, including jdsonSong and the text views, and the catch
                        // only logs it.
                        String jdsonName = jsonData.getString("jdsonName");
                        jsonData.getString("jdsonPhoto");
                        String jdsonDetail = jsonData.getString("jdsonDetail");
                        jdsonSong = jsonData.getString("jdsonSong");
                        jsonData.getString("lock_type");

                        text_title.setText(jdsonName);
                        title.setText(jdsonName);
                        detail.setText(jdsonDetail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // The first tap creates and prepares the player. Later taps only pause or resume
                // it, once it is prepared. Without a jdsonSong there is nothing to play.
                if(jdsonSong == null) break;
                if(mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    try {
                        mediaPlayer.reset(); // 重置音乐播放器
                        mediaPlayer.setDataSource(jdsonSong); // 加载多媒体文件
                        // Buffering runs in the background. Playback, the duration label and the
                        // progress loop all start in onPrepared, not here.
                        mediaPlayer.prepareAsync(); // 准备，缓冲音频
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { //当缓冲完毕时出发该事件
                            @Override
                            public void onPrepared(MediaPlayer player) {
                                // Marks the player usable, so later taps and the back button may
                                // call pause, start or stop.
                                prepared = true;
                                mediaPlayer.start();// 开始播放
                                // The duration is in milliseconds and integer division truncates
                                // before rounding. For example, 185999 ms gives 185 s, shown as
                                // "03:05".
                                int totalTime = Math.round(mediaPlayer.getDuration() / 1000);
                                String totalTimeString = String.format("%02d:%02d",totalTime / 60,totalTime % 60);
                                tv_total_play_time.setText(totalTimeString);

                                img_3.setImageResource(android.R.drawable.ic_media_pause);

                                int duration = mediaPlayer.getDuration();
                                // 设置进度条最大值
                                seekBar.setMax(duration);
                                //用于每秒更新一次进度条
                                handler.postDelayed(runnable,1000);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else if(prepared){
                    if(mediaPlayer.isPlaying()){
                        mediaPlayer.pause();
                        img_3.setImageResource(android.R.drawable.ic_media_play);
                    }else {
                        mediaPlayer.start();// 开始播放
                        img_3.setImageResource(android.R.drawable.ic_media_pause);
                    }
                }
                break;
            case 2:
                // stop is only called on a prepared player. The player is not released here;
                // onDestroy does that after finish.
                if(mediaPlayer!=null && prepared){
                    mediaPlayer.stop();//停止播放
                    finish();
                }
                else finish();
                break;
        }
    }

    /**
     * Reschedules itself before reading the position, so the loop keeps running while paused and
     * ends only when hadDestroy is set. For example, position 65400 ms gives 65 s, shown as "当前时间
     * 01:05".
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(hadDestroy) return;
            handler.postDelayed(this,1000);
            int currTime = Math.round(mediaPlayer.getCurrentPosition() / 1000);
            String currTimeString = String.format("%s%02d:%02d","当前时间 ",currTime / 60,currTime % 60);
            tv_curr_play_time.setText(currTimeString);
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop is guarded by prepared, as in setSelect(2). hadDestroy is set before release, so a
        // pending runnable returns instead of querying the released player.
        if(mediaPlayer != null){
            if(prepared) mediaPlayer.stop();
            hadDestroy = true;
            mediaPlayer.release();
        }
    }

}
