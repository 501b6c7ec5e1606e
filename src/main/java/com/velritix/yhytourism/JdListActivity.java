/*
 * Builds a list of scenic spots from a JSON string in the "data" extra and opens the detail screen
 * for a tapped row. setSelect(0) turns each element of the data array into a map and binds it
 * through a SimpleAdapter to the row layout. A row click reads the ids back from that row's text
 * views and posts them to the JdDetailSel endpoint with OkHttp. The raw response body is then
 * passed to JdDetailActivity as its "data" extra.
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

public class JdListActivity extends Activity implements View.OnClickListener {

    private Button button_backward;

    private ListView jdList;

    private RelativeLayout textClass;

    private RelativeLayout mRlErrorMes;
    private TextView mErrorMess;
    private TextView mTextMessage;

    public JdListActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdlist);
        initView(); //初始化控件
        initEvent();

        setSelect(0);

    }

    // 初始化控件
    public void initView() {
        jdList = findViewById(R.id.jdList);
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

    private void setSelect(int i) {
        switch (i) {
            case 0:
                String str = getIntent().getStringExtra("data");
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // Only code "0" fills the list; anything else leaves it empty.
                    if(jsonObject.getString("code").equals("0")){
                        try{
                            JSONArray data = jsonObject.getJSONArray("data");

                            String[] jdIds =  new String[data.length()];
                            String[] jdsonIds =  new String[data.length()];
                            String[] jdsonNames =  new String[data.length()];
                            String[] jdpathTypes =  new String[data.length()];

                            List<Map<String, String>> listItem = new ArrayList<>();
                            // Each element must have jdId, jdsonId, jdsonName and jdpathType. A
                            // missing key throws, the inner catch logs it, and no adapter is set,
                            // so the list stays empty even if earlier rows parsed.
                            for(int j = 0, length = data.length(); j < length; ++j){
                                JSONObject object = data.getJSONObject(j);
                                jdIds[j] = object.getString("jdId");
                                jdsonIds[j] = object.getString("jdsonId");
                                jdsonNames[j] = object.getString("jdsonName");
                                jdpathTypes[j] = object.getString("jdpathType");

                                Map<String, String> map = new HashMap<>();
                                map.put("jdId", jdIds[j]);
                                map.put("jdsonId", jdsonIds[j]);
                                map.put("jdsonName", jdsonNames[j]);
                                map.put("jdpathType", jdpathTypes[j]);
                                listItem.add(map);
                            }

                            // Only three of the four keys are displayed. The key array and the
                            // view-id array pair up by position, so jdId fills R.id.jdId, jdsonId
                            // fills R.id.jdsonId and jdsonName fills R.id.jdsonName.
                            SimpleAdapter simpleAdapter = new SimpleAdapter(this,listItem,R.layout.activity_jdlist_item,
                                    new String[]{"jdId","jdsonId","jdsonName"},
                                    new int[]{R.id.jdId,R.id.jdsonId,R.id.jdsonName});

                            jdList.setAdapter(simpleAdapter);

                            jdList.setOnItemClickListener(new JdListActivity.ItemClickListener());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                finish();
                break;
        }
    }

    /**
     * Relies on the row layout holding the jdId and jdsonId TextViews filled by the adapter. The
     * request is built from their displayed text, not from the adapter's map.
     */
    class  ItemClickListener implements  AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView jdId = view.findViewById(R.id.jdId);
            TextView jdsonId = view.findViewById(R.id.jdsonId);

            String jdIdString = jdId.getText().toString();
            String jdsonIdString = jdsonId.getText().toString();

            String url = HttpUtil.getHttp() + "jd/JdDetailSel";
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("jdId",jdIdString);
            builder.add("jdsonId",jdsonIdString);
            final Request request = new Request.Builder()
                    .url(url)
                    .post(builder.build())
                    .build();
            // enqueue runs the call on OkHttp's own threads and returns at once. A failure is only
            // printed, so the list screen shows no change.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.getMessage());
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is passed on unparsed; JdDetailActivity checks its code field
                    // itself.
                    final String result = response.body().string();
                    Intent intent = new Intent(JdListActivity.this,JdDetailActivity.class);
                    intent.putExtra("data",result);
                    startActivity(intent);
                }
            });
        }
    }

}
