/*
 * Shows the static about screen and closes it when its back button is tapped.
 */
package com.velritix.yhytourism;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AboutActivity extends Activity implements View.OnClickListener {
    private TextView mTextMessage;
    private TextView mErrorMess;
    private RelativeLayout mRlErrorMes;
    private RelativeLayout textClass;
    private Button button_backward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // initView must run before initEvent, because initEvent registers the listener on the
        // button that initView looks up; in the reverse order, the button would still be null.
        initView();
        initEvent();
    }

    public void initView(){
        button_backward = findViewById(R.id.button_backward);
    }

    private void initEvent() {
        button_backward.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.button_backward) {
            // Index 0 is the only action setSelect handles; it finishes the activity and returns
            // to the previous screen.
            setSelect(0);
        }
    }

    private void setSelect(int i) {
        switch (i) {
            case 0:
                finish();
                break;
            default:
                break;
        }
    }
}
