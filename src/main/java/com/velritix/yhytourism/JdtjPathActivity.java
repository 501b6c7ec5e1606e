/*
 * A three-tab screen in which each tab shows one content container and hides the other two: tab_1
 * shows lin_1, tab_2 scroll_1, tab_3 scroll_2. The chosen tab gets color_f0c635 as background and
 * underline with color_ffffff text, while the others get a color_ffffff background with
 * color_010101 text and underline. onClick maps each tab and the back button to an action code for
 * setSelect, and onCreate calls setSelect(0) so the first tab is shown at start.
 */
package com.velritix.yhytourism;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class JdtjPathActivity extends Activity implements View.OnClickListener {

    private RelativeLayout tab_1 ,tab_2 ,tab_3 ;
    private TextView tab_1_text ,tab_2_text ,tab_3_text ;
    private View tab_1_line ,tab_2_line ,tab_3_line ;
    private LinearLayout lin_1 ;
    private ScrollView scroll_1 ,scroll_2 ;
    private Button button_backward;
    private RelativeLayout textClass;
    private RelativeLayout mRlErrorMes;
    private TextView mTextMessage;
    private TextView mErrorMess;

    /**
     * initView must run after setContentView and before initEvent and setSelect(0), which use the
     * looked-up views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tjpath);
        initView();
        initEvent();
        setSelect(0);
    }

    public void initView(){

        tab_1 = findViewById(R.id.tab_1);
        tab_2 = findViewById(R.id.tab_2);
        tab_3 = findViewById(R.id.tab_3);
        tab_1_text = findViewById(R.id.tab_1_text);
        tab_2_text = findViewById(R.id.tab_2_text);
        tab_3_text = findViewById(R.id.tab_3_text);
        tab_1_line = findViewById(R.id.tab_1_line);
        tab_2_line = findViewById(R.id.tab_2_line);
        tab_3_line = findViewById(R.id.tab_3_line);
        lin_1 = findViewById(R.id.lin_1);
        scroll_1 = findViewById(R.id.scroll_1);
        scroll_2 = findViewById(R.id.scroll_2);
        button_backward = findViewById(R.id.button_backward);
    }

    private void initEvent() {
        // All four views share this activity as listener; onClick tells them apart by view id.
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
        button_backward.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tabs map to codes 0 to 2 in order and the back button to 3, which setSelect treats as
        // finish.
        switch (v.getId()) {
            case R.id.tab_1:
                setSelect(0);
                break;
            case R.id.tab_2:
                setSelect(1);
                break;
            case R.id.tab_3:
                setSelect(2);
                break;
            case R.id.button_backward:
                setSelect(3);
                break;
            default:
                break;
        }
    }

    /**
     * Each tab case sets all three containers and all three tabs, so the result never depends on
     * which tab was active before; adding a tab means touching every case. Code 3 closes the
     * screen and other values do nothing.
     */
    private void setSelect(int i) {
        switch (i) {
            case 0:
                // GONE also frees the hidden containers' layout space, so the visible one fills
                // the content area alone.
                lin_1.setVisibility(View.VISIBLE);
                scroll_1.setVisibility(View.GONE);
                scroll_2.setVisibility(View.GONE);

                tab_1.setBackgroundColor(getResources().getColor(R.color.color_f0c635));
                tab_1_text.setTextColor(getResources().getColor(R.color.color_ffffff));
                tab_1_line.setBackgroundColor(getResources().getColor(R.color.color_f0c635));

                tab_2.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                tab_2_text.setTextColor(getResources().getColor(R.color.color_010101));
                tab_2_line.setBackgroundColor(getResources().getColor(R.color.color_010101));

                tab_3.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                tab_3_text.setTextColor(getResources().getColor(R.color.color_010101));
                tab_3_line.setBackgroundColor(getResources().getColor(R.color.color_010101));
                break;
            case 1:
                lin_1.setVisibility(View.GONE);
                scroll_1.setVisibility(View.VISIBLE);
                scroll_2.setVisibility(View.GONE);

                tab_1.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                tab_1_text.setTextColor(getResources().getColor(R.color.color_010101));
                tab_1_line.setBackgroundColor(getResources().getColor(R.color.color_010101));

                tab_2.setBackgroundColor(getResources().getColor(R.color.color_f0c635));
                tab_2_text.setTextColor(getResources().getColor(R.color.color_ffffff));
                tab_2_line.setBackgroundColor(getResources().getColor(R.color.color_f0c635));

                tab_3.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                tab_3_text.setTextColor(getResources().getColor(R.color.color_010101));
                tab_3_line.setBackgroundColor(getResources().getColor(R.color.color_010101));
                break;
            case 2:
                lin_1.setVisibility(View.GONE);
                scroll_1.setVisibility(View.GONE);
                scroll_2.setVisibility(View.VISIBLE);

                tab_1.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                tab_1_text.setTextColor(getResources().getColor(R.color.color_010101));
                tab_1_line.setBackgroundColor(getResources().getColor(R.color.color_010101));

                tab_2.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                tab_2_text.setTextColor(getResources().getColor(R.color.color_010101));
                tab_2_line.setBackgroundColor(getResources().getColor(R.color.color_010101));

                tab_3.setBackgroundColor(getResources().getColor(R.color.color_f0c635));
                tab_3_text.setTextColor(getResources().getColor(R.color.color_ffffff));
                tab_3_line.setBackgroundColor(getResources().getColor(R.color.color_f0c635));
                break;
            case 3:
                // Back ends the activity here rather than switching to another tab.
                this.finish();
                break;
        }
    }
}
