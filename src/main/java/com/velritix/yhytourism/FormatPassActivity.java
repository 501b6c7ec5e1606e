/*
 * Resets a forgotten password by phone in three server steps. Tapping the code label checks the
 * phone number, starts a 60-second countdown that blocks repeat taps, and posts the number to
 * user/messageAdd. Tapping confirm posts the number and the typed code to user/messageSel; the
 * reply's code is stored in str_messageID, and control passes to runnableUi on the main thread.
 * runnableUi compares the codes and the two password fields, then posts to user/updateTwo and
 * opens LoginActivity once a reply arrives. phoneStr and str_messageID are the state shared
 * between the click handler and that runnable.
 */
package com.velritix.yhytourism;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormatPassActivity extends Activity implements View.OnClickListener {

    private TextView mTextMessage;
    private TextView mErrorMess;
    private RelativeLayout mRlErrorMes;
    private EditText phone;
    private EditText yanzhengma;
    private EditText new_password;
    private EditText new_password_queren;
    private RelativeLayout textClass;
    private TextView YZM;
    private Button queren_button;
    private Button button_backward;
    private String str_messageID;
    private TextView tishi;
    private TimeCount time;
    /**
     * Created in initView on the main thread, so anything posted through it runs on the main
     * thread, where toasts and view reads are allowed.
     */
    private Handler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formatpass);
        initView();
        initEvent();
    }

    public void initView() {
        phone = findViewById(R.id.phone);
        yanzhengma = findViewById(R.id.yanzhengma);
        new_password = findViewById(R.id.new_password);
        new_password_queren = findViewById(R.id.new_password_queren);
        YZM = findViewById(R.id.YZM);
        // Runs for 60000 ms with a tick every 1000 ms, giving a one-minute lockout of the code
        // label.
        time = new TimeCount(60000, 1000);
        button_backward = findViewById(R.id.button_backward);
        queren_button = findViewById(R.id.queren_button);
        handler = new Handler();
    }

    private void initEvent() {
        YZM.setOnClickListener(this);
        queren_button.setOnClickListener(this);
        button_backward.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.YZM) {
            setSelect(0);
        } else if (i == R.id.button_backward) {
            setSelect(2);
        } else if (i == R.id.queren_button) {
            setSelect(1);
        }
    }

    /**
     * Captured on every click and read later by runnableUi, so the password update uses the number
     * as it was when confirm was tapped.
     */
    private String phoneStr;

    private void setSelect(int i) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        phoneStr = phone.getText().toString();
        switch (i) {
            case 0:
                if (phoneStr.equals("")) {//此方法用来判断输入的手机号码是否为空   是的话手机将发送 "请先输入手机号"
                    Toast.makeText(this, "请先输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!Utill.isPhone(phoneStr)) {
                    Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before the request is sent, so the label stays locked even
                // if the request then fails.
                time.start();//开始计时
                String url = HttpUtil.getHttp() + "user/messageAdd";
                builder.add("phone", phoneStr);
                client.newCall(new Request.Builder().url(url).post(builder.build()).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The error is only printed; the user gets no message, and the countdown
                        // keeps running.
                        System.out.println(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseText = response.body().string();

                    }
                });
                break;
            case 1:
                if (phoneStr.equals("")) {//此方法用来判断输入的手机号码是否为空   是的话手机将发送 "请先输入手机号"
                    Toast.makeText(this, "请先输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!Utill.isPhone(phoneStr)) {
                    Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone is checked again here because confirm can be tapped without ever
                // requesting a code.
                String url1 = HttpUtil.getHttp() + "user/messageSel";
                builder.add("phone", phoneStr);
                // The typed code is sent as messageID; the server's matching record comes back in
                // the "data" array.
                builder.add("messageID", yanzhengma.getText().toString());
                client.newCall(new Request.Builder().url(url1).post(builder.build()).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        System.out.println(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String responseText = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(responseText);
                            // The server returns the record only when the code sent matches its own.
                            JSONArray array = jsonObject.getJSONArray("data");
                            // Cleared first so that a code kept from an earlier confirm cannot
                            // match. With an empty array it stays null, the later equals check
                            // fails, and the wrong-code toast is shown.
                            str_messageID = null;
                            if (array.length() > 0) {
                                final JSONObject jsonObject1 = array.getJSONObject(0);
                                jsonObject1.getString("phone");
                                // Only the first record is used; a missing "messageID" key throws
                                // JSONException, and nothing further happens.
                                str_messageID = jsonObject1.getString("messageID");
                            }

                            // The OkHttp callback runs off the main thread, so the check is posted
                            // to the main-thread handler; the extra thread only makes that post.
                            new Thread() {
                                public void run() {
                                    handler.post(runnableUi);
                                }

                            }.start();
                        } catch (JSONException e) {
                            // On malformed JSON or a missing "data" key, runnableUi is never
                            // posted, so the user sees no feedback.
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case 2:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread after a confirm reply and reads the text fields as they are now, so
     * edits made while the request was in flight are what get compared and sent.
     */
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            FormBody.Builder builder = new FormBody.Builder();
            String yanzhengma_STR = yanzhengma.getText().toString();
            // String.equals returns false for a null argument, so a code the server did not
            // confirm always lands in the wrong-code branch.
            if (yanzhengma_STR.equals(str_messageID)) {
                String new_password_str = new_password.getText().toString();
                String new_password_queren_str = new_password_queren.getText().toString();
                if (new_password_str.equals(new_password_queren_str)) {
                    String url = HttpUtil.getHttp() + "user/updateTwo";
                    builder.add("phone", phoneStr);
                    builder.add("password", new_password_str);
                    builder.add("messageID", yanzhengma_STR);
                    client.newCall(new Request.Builder().url(url).post(builder.build()).build()).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            System.out.println(e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            final String responseText = response.body().string();
                            // Any reply, whatever its status or body, opens the login screen; this
                            // activity is not finished, so it stays on the back stack.
                            Intent intent = new Intent(FormatPassActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    });

                } else {
                    Toast.makeText(FormatPassActivity.this, "新密码和确认密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(FormatPassActivity.this, "输入的验证码不正确，请重新输入！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and lets it be tapped again once the full minute has passed.
            YZM.setText("重获验证码");
            YZM.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            YZM.setClickable(false);
            // Shows whole seconds remaining, truncated: 42700 ms left shows "42s".
            YZM.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
