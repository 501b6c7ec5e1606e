/*
 * Shows nine buttons and opens one screen per button. onClick turns the clicked view id into a
 * number from 0 to 8, and setSelect acts on that number: four of the cases first post a form
 * through open and start their screen only when the reply arrives, passing the raw body as a
 * string extra, while the other five start their screen at once. Each post goes to the base
 * address from HttpUtil followed by a path.
 */
package com.velritix.yhytourism;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velritix.common.HttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The launcher: one button per screen. The spot grid, spot list, stories and user agreement are
 * opened with the reply body that their post fetches first.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    private Button jdson_button, jdlist_button, story_button, tjpath_button, zhinan_button;
    private Button jd3dyl_button, agreement_button, about_button, login_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initEvent();
    }

    public void initView() {
        jdson_button = findViewById(R.id.jdson_button);
        jdlist_button = findViewById(R.id.jdlist_button);
        story_button = findViewById(R.id.story_button);
        tjpath_button = findViewById(R.id.tjpath_button);
        zhinan_button = findViewById(R.id.zhinan_button);
        jd3dyl_button = findViewById(R.id.jd3dyl_button);
        agreement_button = findViewById(R.id.agreement_button);
        about_button = findViewById(R.id.about_button);
        login_button = findViewById(R.id.login_button);
    }

    private void initEvent() {
        jdson_button.setOnClickListener(this);
        jdlist_button.setOnClickListener(this);
        story_button.setOnClickListener(this);
        tjpath_button.setOnClickListener(this);
        zhinan_button.setOnClickListener(this);
        jd3dyl_button.setOnClickListener(this);
        agreement_button.setOnClickListener(this);
        about_button.setOnClickListener(this);
        login_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The numbers are only a key shared with setSelect, so changing one side means changing
        // the other. Ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.jdson_button:
                setSelect(0);
                break;
            case R.id.jdlist_button:
                setSelect(1);
                break;
            case R.id.story_button:
                setSelect(2);
                break;
            case R.id.tjpath_button:
                setSelect(3);
                break;
            case R.id.zhinan_button:
                setSelect(4);
                break;
            case R.id.jd3dyl_button:
                setSelect(5);
                break;
            case R.id.agreement_button:
                setSelect(6);
                break;
            case R.id.about_button:
                setSelect(7);
                break;
            case R.id.login_button:
                setSelect(8);
                break;
            default:
                break;
        }
    }

    private void setSelect(int i) {
        switch (i) {
            case 0:
                // Cases 0 and 1 post the same form to the same path, so the grid and the list
                // screens receive an identical body; only the screen class differs.
                open("jd/JdsonSel", new FormBody.Builder().add("jdId", "yiheyuan"), JdsonListActivity.class, "data");
                break;
            case 1:
                open("jd/JdsonSel", new FormBody.Builder().add("jdId", "yiheyuan"), JdListActivity.class, "data");
                break;
            case 2:
                // Stories use their own path but the same jdId field and the same "data" extra
                // name.
                open("jd/JdStorySel", new FormBody.Builder().add("jdId", "yiheyuan"), JdstoryListActivity.class, "data");
                break;
            case 3:
                startActivity(new Intent(this, JdtjPathActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, JdZhinanActivity.class));
                break;
            case 5:
                startActivity(new Intent(this, Jd3dylActivity.class));
                break;
            case 6:
                // The agreement posts an empty form and passes the body under "message" rather
                // than "data".
                open("user/agreementSel", new FormBody.Builder(), AgressmentActivity.class, "message");
                break;
            case 7:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case 8:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Posts the form to path and opens the screen with the reply body under the extra name. On
     * failure only the message is printed and no screen opens.
     */
    private void open(String path, FormBody.Builder builder, final Class<?> screen, final String extra) {
        // The path is appended directly; the default base already ends in "/", so the paths here
        // carry no leading slash.
        String url = HttpUtil.getHttp() + path;
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body once. The body is handed on unparsed, so any reply
                // that arrives, including one with an error code or non-JSON text, still opens the
                // screen.
                String json = response.body().string();
                // The outer activity is named explicitly because this is an anonymous Callback;
                // screen and extra are final so the callback can capture them.
                Intent intent = new Intent(MainActivity.this, screen);
                intent.putExtra(extra, json);
                startActivity(intent);
            }
        });
    }
}
