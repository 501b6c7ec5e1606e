/*
 * Shows one story about a scenic spot using only values carried in the launching intent; nothing
 * is fetched. setSelect(0) puts the jdStoryName and jdStoryDetail extras into the two text views
 * and picks a bundled picture from the jdStoryId extra. The back button goes to setSelect(1),
 * which closes the screen.
 */
package com.velritix.yhytourism;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class JdStoryDetailActivity extends Activity implements View.OnClickListener {

    private ImageView img_1;

    private Button button_backward;

    private TextView jdsonName;
    private TextView jdStoryDetail;
    private RelativeLayout textClass;

    private RelativeLayout mRlErrorMes;
    private TextView mErrorMess;
    private TextView mTextMessage;

    public JdStoryDetailActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storydetail);
        initView(); //初始化控件
        initEvent();

        setSelect(0);

    }

    // 初始化控件
    public void initView() {
        img_1 = findViewById(R.id.img_1);
        jdsonName = findViewById(R.id.jdsonName);
        jdStoryDetail = findViewById(R.id.jdStoryDetail);
        button_backward = findViewById(R.id.button_backward);
    }

    private void initEvent() {
        button_backward.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.button_backward:
                setSelect(1);
                break;
            default:
                break;
        }
    }

    /**
     * Step 0 fills the screen from the intent and step 1 finishes the activity. onCreate runs step
     * 0 once, and the back button runs step 1.
     */
    private void setSelect(int i) {
        switch (i) {
            case 0:
                Intent intent = getIntent();
                intent.getStringExtra("jdsonId");
                String jdStoryId = intent.getStringExtra("jdStoryId");
                String jdsonNameString = intent.getStringExtra("jdStoryName");
                String jdStoryDetailString = intent.getStringExtra("jdStoryDetail");

                // Text is set before the image switch, so the name and detail are already in place
                // even if the switch below throws.
                jdsonName.setText(jdsonNameString);
                jdStoryDetail.setText(jdStoryDetailString);

                // The picture is chosen by jdStoryId, which must be present because a switch on a
                // null String throws NullPointerException. This list covers fewer ids than the
                // detail screen's list, and an id not listed keeps the layout's own image.
                switch (jdStoryId) {
                    case "yiheyuan":
                        img_1.setImageResource(R.drawable.yiheyuan);
                        break;
                    case "donggongmen":
                        img_1.setImageResource(R.drawable.donggongmen);
                        break;
                    case "renshoudian":
                        img_1.setImageResource(R.drawable.renshoudian);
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

                break;
            case 1:
                finish();
                break;
        }
    }

}
