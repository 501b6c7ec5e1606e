/*
 * Checks the typed phone number locally, then posts phone and password as a form to the server and
 * reports the result with a toast, closing the screen on success. Clicks on the two listened-to
 * views reach onClick, which turns the view id into a case number for setSelect: case 0 does the
 * login and case 1 opens the reset screen. The reply arrives on an OkHttp worker thread, so the
 * handler carries the toast and finish back to the main thread.
 */
package com.velritix.yhytourism;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velritix.common.HttpUtil;
import com.velritix.common.Utill;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts phone and password to user/login. Code "0" shows 登录成功 and closes the screen; any other
 * reply shows 手机号或密码错误. The 忘记密码 text opens FormatPassActivity.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText phone;
    private EditText password;
    private Button denglu_button;
    private TextView wangjimima;
    /**
     * Bound to the main looper because it is created in initView during onCreate; onResponse posts
     * through it to leave the network thread.
     */
    private Handler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initEvent, which attaches listeners to the views it found.
        setContentView(R.layout.activity_login);
        initView();
        initEvent();
    }

    public void initView() {
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        denglu_button = findViewById(R.id.denglu_button);
        wangjimima = findViewById(R.id.wangjimima);
        handler = new Handler();
    }

    private void initEvent() {
        denglu_button.setOnClickListener(this);
        wangjimima.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two listened-to views match neither branch and do nothing.
        int i = v.getId();
        if (i == R.id.denglu_button) {
            setSelect(0);
        } else if (i == R.id.wangjimima) {
            setSelect(1);
        }
    }

    private void setSelect(int i) {
        switch (i) {
            case 0:
                String phoneStr = phone.getText().toString();
                // The empty check runs first so an empty field gets its own message instead of the
                // format error; both checks return before any request is made. The password is not
                // checked and is sent even when empty.
                if (phoneStr.equals("")) {
                    Toast.makeText(this, "请先输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!Utill.isPhone(phoneStr)) {
                    Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                String url = HttpUtil.getHttp() + "user/login";
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("phone", phoneStr);
                builder.add("password", password.getText().toString());
                // enqueue returns at once and the result comes later on an OkHttp thread, so
                // nothing after this call can depend on it.
                new OkHttpClient().newCall(new Request.Builder().url(url).post(builder.build()).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A transport failure only prints the message; no toast is shown and the
                        // screen stays open.
                        System.out.println(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseText = response.body().string();
                        // Stays false when the body is not JSON or lacks a "code" key, since
                        // parsing then throws JSONException; like any code other than the string
                        // "0", e.g. "1", both end in the wrong-password toast.
                        boolean success = false;
                        try {
                            success = new JSONObject(responseText).getString("code").equals("0");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // success is assigned twice, so the anonymous Runnable cannot capture it;
                        // this final copy can be captured.
                        final boolean loggedIn = success;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (loggedIn) {
                                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                    // finish closes the login screen after the toast, returning to
                                    // whatever started it.
                                    finish();
                                } else {
                                    Toast.makeText(LoginActivity.this, "手机号或密码错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
                break;
            case 1:
                startActivity(new Intent(this, FormatPassActivity.class));
                break;
            default:
                break;
        }
    }
}
