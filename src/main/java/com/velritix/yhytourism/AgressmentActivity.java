/*
 * Shows a text handed over by the launching screen: the "message" extra is parsed as JSON, and its
 * "detail" field is displayed when the "code" field equals "0". A back button closes the screen.
 */
package com.velritix.yhytourism;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class AgressmentActivity extends Activity implements View.OnClickListener {
    private TextView mTextMessage;
    private TextView detail;
    private TextView mErrorMess;
    private RelativeLayout mRlErrorMes;
    private RelativeLayout textClass;
    private Button button_backward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usershuoming);
        initView();
        initEvent();
    }

    public void initView(){
        detail=findViewById(R.id.detail);
        button_backward = findViewById(R.id.button_backward);
        // The extra must be a JSON object string with a "code" key and, on success, a "detail"
        // key.
        Intent intent = getIntent();
        String message=intent.getStringExtra("message");
        try {
            JSONObject jsonObject1=new JSONObject(message);
            if (jsonObject1.getString("code").equals("0")){
                String det=jsonObject1.getString("detail");
                detail.setText(det);
            }else {
                // Any other code clears the text view rather than leaving the layout's own text.
                detail.setText("");
            }
        } catch (JSONException e) {
            // A malformed message or a missing key ends up here; the error is only printed, so the
            // screen stays open with whatever text the view already held.
            e.printStackTrace();
        }
    }

    private void initEvent() {
        button_backward.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.button_backward) {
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
