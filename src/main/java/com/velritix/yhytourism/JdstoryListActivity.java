/*
 * Builds a story list from JSON passed in the launching Intent under "data": when "code" is "0",
 * each element of the "data" array becomes a ListView row with a bundled drawable chosen by
 * jdStoryId, the name, and a summary cut to 30 characters. The full story text is bound alongside
 * the summary so that tapping a row can read every field back from its text views and pass them as
 * four separate extras to JdStoryDetailActivity, with no network request. setSelect dispatches
 * actions: 0 builds the list, 1 closes the screen.
 */
package com.velritix.yhytourism;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JdstoryListActivity extends Activity implements View.OnClickListener {

    private ListView storyList;
    private Button button_backward;

    private RelativeLayout textClass;
    private RelativeLayout mRlErrorMes;
    private TextView mTextMessage;
    private TextView mErrorMess;

    private String storyStr;

    /**
     * setContentView, initView, initEvent and setSelect(0) must run in this order, since each
     * later step uses views the earlier ones located.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdstorylist);
        initView();
        initEvent();
        setSelect(0);
    }

    /**
     * 初始化控件
     */
    public void initView(){
        // Both views come from activity_jdstorylist; an id missing there leaves the field null and
        // the later listener or adapter call fails.
        storyList = findViewById(R.id.storyList);
        button_backward = findViewById(R.id.button_backward);

    }

    private void initEvent() {
        button_backward.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_backward:
                setSelect(1);
                break;
            default:
                break;
        }
    }

    /**
     * 0 parses and binds, 1 finishes; other values do nothing.
     */
    private void setSelect(int i) {
        switch (i) {
            case 0:
                Intent intent=this.getIntent();
                String json=intent.getStringExtra("data");
                JSONObject jsonObject = null;
                try {
                    // A malformed string, a missing "code" or "data", or any element lacking one
                    // of the four keys throws JSONException and skips straight to the catch, so no
                    // row is shown at all.
                    jsonObject = new JSONObject(json);
                    String code = jsonObject.getString("code");
                    // getString coerces, so a numeric 0 code passes as well as the string "0"; any
                    // other code leaves the list unbound without a message.
                    if(code.equals("0")){  //0:成功
                        //解析json中的数据信息
                        JSONArray data = jsonObject.getJSONArray("data");
                        String[] jdId = new String[data.length()];
                        String[] jdStoryId = new String[data.length()];
                        String[] jdStoryName = new String[data.length()];
                        String[] jdStoryDetail = new String[data.length()];
                        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                        for (int j = 0;j < data.length();j++){
                            JSONObject object = data.getJSONObject(j);
                            jdId[j] = object.getString("jdId");
                            jdStoryId[j] = object.getString("jdStoryId");
                            jdStoryName[j] = object.getString("jdStoryName");
                            jdStoryDetail[j] = object.getString("jdStoryDetail");
                            Map<String, Object> content = new HashMap<String, Object>();
                            //通过Map动态加载图片
                            switch(jdStoryId[j]){
                                case "yiheyuan" :
                                    content.put("Id",R.drawable.yiheyuan);
                                    break;
                                case "donggongmen" :
                                    content.put("Id",R.drawable.donggongmen);
                                    break;
                                case "renshoudian" :
                                    content.put("Id",R.drawable.renshoudian);
                                    break;
                                case "leshoutan" :
                                    content.put("Id",R.drawable.leshoutan);
                                    break;
                                case "yiyunguan" :
                                    content.put("Id",R.drawable.yiyunguan);
                                    break;
                                case "yulantan" :
                                    content.put("Id",R.drawable.yulantan);
                                    break;
                                case "daxilou" :
                                    content.put("Id",R.drawable.daxilou);
                                    break;
                                case "kunminghu" :
                                    content.put("Id",R.drawable.kunminghu);
                                    break;
                                case "wanshoushan" :
                                    content.put("Id",R.drawable.wanshoushan);
                                    break;
                                case "fuxiange" :
                                    content.put("Id",R.drawable.fuxiange);
                                    break;
                                case "paiyundian" :
                                    content.put("Id",R.drawable.paiyundian);
                                    break;
                                case "zihuihai" :
                                    content.put("Id",R.drawable.zihuihai);
                                    break;
                                case "changlang" :
                                    content.put("Id",R.drawable.changlang);
                                    break;
                                case "huazhongyou" :
                                    content.put("Id",R.drawable.huazhongyou);
                                    break;
                                case "tingliguan" :
                                    content.put("Id",R.drawable.tingliguan);
                                    break;
                                case "baoyunge" :
                                    content.put("Id",R.drawable.baoyunge);
                                    break;
                                case "qinyafang" :
                                    content.put("Id",R.drawable.qinyafang);
                                    break;
                                case "wenchangyuan" :
                                    content.put("Id",R.drawable.wenchangyuan);
                                    break;
                                case "wenchangge" :
                                    content.put("Id",R.drawable.wenchangge);
                                    break;
                                case "sidabuzhou" :
                                    content.put("Id",R.drawable.sidabuzhou);
                                    break;
                                case "xiequyuan" :
                                    content.put("Id",R.drawable.xiequyuan);
                                    break;
                                case "suzhoujie" :
                                    content.put("Id",R.drawable.suzhoujie);
                                    break;
                                case "tongniu" :
                                    content.put("Id",R.drawable.tongniu);
                                    break;
                                case "shiqikunqiao" :
                                    content.put("Id",R.drawable.shiqikunqiao);
                                    break;
                            }
                            content.put("jdId", jdId[j]);
                            content.put("jdStoryId", jdStoryId[j]);
                            content.put("jdStoryName", jdStoryName[j]);
                            // 列表中只显示前30个字符的摘要
                            String strDetaillue = jdStoryDetail[j];
                            // The cut applies from 30 characters up, so a 30-character story still
                            // gains "...": 45 characters become the first 30 plus "..." (33 in
                            // all), while 29 characters stay unchanged. Lengths count UTF-16
                            // units.
                            if (strDetaillue.length() >= 30){
                                strDetaillue = strDetaillue.substring(0, 30) + "...";
                            }
                            content.put("jdStoryDetaillue",strDetaillue);
                            // The untruncated text is stored as well, under its own key, because
                            // the click handler reads the detail from the row's views and would
                            // otherwise pass on only the summary.
                            content.put("jdStoryDetail",jdStoryDetail[j]);
                            list.add(content);

                        }
                        // Six from keys pair by index with six view ids; both arrays must keep the
                        // same length and order, and the row layout must hold every listed view.
                        SimpleAdapter adapter = new SimpleAdapter(this.getBaseContext(),list,R.layout.activity_jdstory_item,
                                new String[]{"Id","jdId","jdStoryId","jdStoryName","jdStoryDetaillue","jdStoryDetail"},
                                new int[]{R.id.img_1,R.id.jdId,R.id.jdStoryId,R.id.jdStoryName,R.id.jdStoryDetaillue,R.id.jdStoryDetail});
                        //将adapter添加到storyList对象上
                        storyList.setAdapter(adapter);
                        // Attached only when parsing succeeded, so a failed parse leaves nothing
                        // to tap.
                        storyList.setOnItemClickListener(new JdstoryListActivity.ItemClickListener());

                    }
                } catch (JSONException e) {
                    // The error is only printed and the screen stays open with no rows.
                    e.printStackTrace();
                }
                break;
            case 1:
                this.finish();
                break;
        }
    }


    /**
     * An inner class, so it can reach JdstoryListActivity.this to build the Intent and call
     * startActivity.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // All four values come from the tapped row's text views, not from the list by
            // position; jdStoryDetail is the full-text view, so the next screen gets the whole
            // story rather than the summary.
            TextView jdIdView = view.findViewById(R.id.jdId);
            TextView jdStoryIdView = view.findViewById(R.id.jdStoryId);
            TextView jdStoryNameView = view.findViewById(R.id.jdStoryName);
            TextView jdStoryDetailView = view.findViewById(R.id.jdStoryDetail);

            //将string对象转换为字符串
            String jdId = jdIdView.getText().toString();
            String jdStoryId = jdStoryIdView.getText().toString();
            String jdStoryName = jdStoryNameView.getText().toString();
            String jdStoryDetail = jdStoryDetailView.getText().toString();

            // Each value travels as its own String extra, so the detail screen needs no further
            // request or parsing.
            final Intent intent = new Intent(JdstoryListActivity.this, JdStoryDetailActivity.class);
            intent.putExtra("jdId",jdId);
            intent.putExtra("jdStoryId",jdStoryId);
            intent.putExtra("jdStoryName",jdStoryName);
            intent.putExtra("jdStoryDetail",jdStoryDetail);
            startActivity(intent);
        }
    }

}
