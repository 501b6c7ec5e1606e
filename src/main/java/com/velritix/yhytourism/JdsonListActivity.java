/*
 * Reads a JSON string handed in through the launching Intent under "data" and, when its "code" is
 * "0", turns each element of its "data" array into a row map bound to a GridView through a
 * SimpleAdapter, with a bundled drawable chosen by the element's jdsonId. Tapping a cell reads
 * jdId and jdsonId back from that cell's text views, posts them as a form to the detail endpoint
 * with OkHttp, and hands the raw response body to JdDetailActivity under the same "data" key.
 * setSelect is the single dispatch point for actions: 0 builds the grid, 1 closes the screen.
 */
package com.velritix.yhytourism;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.velritix.common.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JdsonListActivity extends Activity implements View.OnClickListener {

    private GridView jd_grid;
    private Button button_backward;

    private RelativeLayout textClass;
    private RelativeLayout mRlErrorMes;
    private TextView mTextMessage;
    private TextView mErrorMess;

    private Handler handler = null;

    private String storyStr;

    /**
     * Order matters: setContentView must come first so initView can find the views, and initView
     * must run before initEvent and setSelect(0), which dereference button_backward and jd_grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jddetaillist);
        initView();
        initEvent();
        // The grid is filled once, synchronously, from the Intent extras; nothing is fetched here.
        setSelect(0);
    }

    /**
     * 初始化控件
     */
    public void initView(){
        // Looks views up in activity_jddetaillist, so a renamed id in that layout leaves the field
        // null and the later listener or adapter call fails.
        jd_grid = findViewById(R.id.jd_grid);
        button_backward = findViewById(R.id.button_backward);
        handler = new Handler();

    }

    private void initEvent() {
        // A single listener, this activity, serves the button; onClick tells sources apart by view
        // id.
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
     * i is an action code rather than an index: 0 parses the Intent data and binds the grid, 1
     * finishes; any other value falls through the switch and does nothing.
     */
    private void setSelect(int i) {
        switch (i) {
            case 0:
                Intent intent=this.getIntent();
                String json=intent.getStringExtra("data");
                JSONObject jsonObject = null;
                try {
                    // Parsing, the "code" lookup and every per-element getString throw
                    // JSONException when a value is missing or malformed, which jumps straight to
                    // the catch below before the adapter is set. getString coerces non-string
                    // values, so a numeric code 0 also reads as "0".
                    jsonObject = new JSONObject(json);
                    String code = jsonObject.getString("code");
                    // Any other code skips binding silently, leaving the grid without an adapter.
                    if(code.equals("0")){  //0:成功
                        //解析json中的数据信息
                        JSONArray data = jsonObject.getJSONArray("data");
                        String[] jdId = new String[data.length()];
                        String[] jdsonId = new String[data.length()];
                        String[] jdsonName = new String[data.length()];
                        String[] jdsonPhoto = new String[data.length()];
                        String[] jdsonDetail = new String[data.length()];
                        String[] lock_type = new String[data.length()];
                        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                        // An empty "data" array gives an empty list; the adapter and click
                        // listener are still installed, so the grid simply shows no cells.
                        for (int j = 0; j<data.length();j++){
                            JSONObject object = data.getJSONObject(j);
                            // One element lacking any of these six keys aborts the whole loop, so
                            // earlier valid elements are not shown either.
                            jdId[j] = object.getString("jdId");
                            jdsonId[j] = object.getString("jdsonId");
                            jdsonName[j] = object.getString("jdsonName");
                            jdsonPhoto[j] = object.getString("jdsonPhoto");
                            jdsonDetail[j] = object.getString("jdsonDetail");
                            lock_type[j] = object.getString("lock_type");
                            Map<String, Object> content = new HashMap<String, Object>();
                            //通过Map动态加载图片
                            switch(jdsonId[j]){
                                case "yiheyuan" :
                                    content.put("Id",R.drawable.yiheyuan);
                                    break;
                                case "donggongmen" :
                                    content.put("Id",R.drawable.donggongmen);
                                    break;
                                case "beigongmen" :
                                    content.put("Id",R.drawable.beigongmen);
                                    break;
                                case "xinjiangongmen" :
                                    content.put("Id",R.drawable.xinjiangongmen);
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
                                case "nanhudao" :
                                    content.put("Id",R.drawable.nanhudao);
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
                            //将动态加载的图片填充到GridView表格中
                            content.put("jdId", jdId[j]);
                            // These text values are what the click listener later reads back from
                            // the cell's views, so jdId and jdsonId must stay in the adapter
                            // mapping below for the detail request to carry them.
                            content.put("jdsonId", jdsonId[j]);
                            content.put("jdsonName", jdsonName[j]);
                            content.put("jdsonPhoto", jdsonPhoto[j]);
                            content.put("jdsonDetail", jdsonDetail[j]);
                            content.put("lock_type", lock_type[j]);

                            // Rows keep the JSON array order, so grid position j shows data
                            // element j.
                            list.add(content);
                        }
                        // The from keys and to view ids pair by index, "Id" to img_1, "jdId" to
                        // jdId and so on for seven pairs; both arrays must keep the same length
                        // and order or values land in the wrong views.
                        SimpleAdapter adapter = new SimpleAdapter(this,list,R.layout.activity_jddetail_item,
                                new String[]{"Id","jdId","jdsonId","jdsonName","jdsonPhoto","jdsonDetail","lock_type"},
                                new int[]{R.id.img_1,R.id.jdId,R.id.jdsonId,R.id.jdsonName,R.id.jdsonPhoto,
                                        R.id.jdsonDetail,R.id.lock_type});
                        //将adapter添加到jd_grid对象上
                        jd_grid.setAdapter(adapter);
                        // The listener is attached only on the success path, so a failed parse
                        // leaves no clickable items.
                        jd_grid.setOnItemClickListener(new ItemClickListener());

                    }
                } catch (JSONException e) {
                    // The error is only printed; the screen stays open with nothing bound.
                    e.printStackTrace();
                }
                break;
            case 1:
                // Closing the screen is the whole back action; no result is set for the caller.
                this.finish();
                break;
        }
    }


    /**
     * An inner class rather than a static one, so it can use JdsonListActivity.this to build the
     * Intent and call startActivity.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // The ids come from the tapped cell's own text views, not from the list by position,
            // so the item layout must contain jdId and jdsonId views filled by the adapter.
            TextView jdIdView = view.findViewById(R.id.jdId);
            TextView jdsonIdView = view.findViewById(R.id.jdsonId);

            //将string对象转换为字符串
            String jdId = jdIdView.getText().toString();
            String jdsonId = jdsonIdView.getText().toString();

            // The path is appended to whatever HttpUtil.getHttp returns, with no separator added
            // between them.
            final String url = HttpUtil.getHttp()+"jd/JdDetailSel";
            final OkHttpClient client = new OkHttpClient();
            // FormBody URL-encodes the two fields into a form POST body, in the order they are
            // added.
            FormBody.Builder build = new FormBody.Builder();
            build.add("jdId",jdId);
            build.add("jdsonId",jdsonId);
            Request request = new Request.Builder().url(url).post(build.build()).build();

            // enqueue returns at once and runs the call on OkHttp's worker threads, so the tap
            // handler never blocks; the callbacks below also run on those threads.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed call only logs the message; no screen opens.
                    System.out.println(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // onResponse fires for any HTTP status, so the body passed on may be an error
                    // page as well as the expected JSON; string() reads the whole body and closes
                    // it.
                    String json = response.body().string();
                    final Intent intent = new Intent(JdsonListActivity.this, JdDetailActivity.class);
                    // The detail screen gets the raw body under "data", the same key this screen
                    // reads its own input from.
                    intent.putExtra("data",json);
                    startActivity(intent);
                }
            });
        }
    }

}
