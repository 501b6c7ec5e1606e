/*
 * Static guide screen that reads nothing from the intent. onCreate binds four text views, gives
 * them the jianti.ttf font loaded from the app's assets, and wires the back button, which finishes
 * the activity through setSelect(0).
 */
package com.velritix.yhytourism;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class JdZhinanActivity extends Activity implements View.OnClickListener {

    private Button button_backward;

    private RelativeLayout textClass;

    private RelativeLayout mRlErrorMes;
    private TextView mErrorMess;
    private TextView mTextMessage;

    private TextView jdjs;
    private TextView gpxz;
    private TextView jtlx;
    private TextView ykxz;

    public JdZhinanActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdzhinan);
        initView(); //初始化控件
        initEvent();
    }

    // 初始化控件
    public void initView() {
        jdjs = findViewById(R.id.jdjs);
        gpxz = findViewById(R.id.gpxz);
        jtlx = findViewById(R.id.jtlx);
        ykxz = findViewById(R.id.ykxz);

        // One Typeface object is loaded once and shared by all four views instead of being read
        // from assets per view.
        Typeface typeface = Typeface.createFromAsset (getAssets() , "jianti.ttf");

        jdjs.setTypeface(typeface);
        gpxz.setTypeface(typeface);
        jtlx.setTypeface(typeface);
        ykxz.setTypeface(typeface);

        button_backward = findViewById(R.id.button_backward);
    }

    private void initEvent() {
        button_backward.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Only button_backward registers this listener, so no other id reaches the switch.
        switch (view.getId()) {
            case R.id.button_backward:
                setSelect(0);
                break;
        }
    }

    private void setSelect(int i) {
        switch (i) {
            case 0:
                finish();
                break;
        }
    }

}
