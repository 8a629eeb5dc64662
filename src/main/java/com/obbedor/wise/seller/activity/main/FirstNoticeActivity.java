/*
 * Shows up to five top announcements in the fixed rows of the first_notice layout. Rows and
 * divider lines left over are hidden, and an empty-state panel replaces the list when the server
 * returns none. onCreate binds the five row views and five dividers into parallel arrays indexed 0
 * to 4, then asks TenementBusiness for the top news. handle takes the BusinessData result and
 * fills the rows by index. A failed result is shown as a dialog carrying the server's message.
 */
package com.obbedor.wise.seller.activity.main;

import android.os.Bundle;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.business.TenementBusiness;
import com.obbedor.wise.seller.views.FirstNoticeRowView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstNoticeActivity extends BaseActivity {
    public String isFromReadDetailPage = "0";
    /**
     * Created in initViews, which must run before query because query calls through this object.
     */
    TenementBusiness tenementBusiness = null;

    private String logTag = "FirstNoticeActivity";

    // 在数组中初始化5个FirstNoticeRowView元素
    private FirstNoticeRowView[] noticeRows = new FirstNoticeRowView[5];;

    // 在数组中初始化5个分隔线View元素
    private View[] dividerLines = new View[5];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_notice);
        initViews();
        // query runs after initViews because it needs tenementBusiness, and the row and divider
        // arrays that handle writes into must already be filled.
        query();
    }

    private void initViews() {
        tenementBusiness = new TenementBusiness(this);
        ((TitleBarView)findViewById(R.id.titleBar)).setTitle("通知公告");

        // 获取各个通知公告行组件
        noticeRows[0] = (FirstNoticeRowView) findViewById(R.id.fnRow1);
        noticeRows[1] = (FirstNoticeRowView) findViewById(R.id.fnRow2);
        noticeRows[2] = (FirstNoticeRowView) findViewById(R.id.fnRow3);
        noticeRows[3] = (FirstNoticeRowView) findViewById(R.id.fnRow4);
        noticeRows[4] = (FirstNoticeRowView) findViewById(R.id.fnRow5);

        // 获取各个分隔线View
        dividerLines[0] = findViewById(R.id.line1);
        dividerLines[1] = findViewById(R.id.line2);
        dividerLines[2] = findViewById(R.id.line3);
        dividerLines[3] = findViewById(R.id.line4);
        dividerLines[4] = findViewById(R.id.line5);
    }

    public void query(){
        try {
            tenementBusiness.queryTopNews();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handle(Object result, MessageType messageType) {
        try {
            if(result instanceof BusinessData)
            {
                BusinessData data = (BusinessData)result;
                JSONObject responseData = data.getData();

                // A successful result for any other action name is ignored; only the top-news
                // action updates the rows.
                if(responseData.getBoolean(BusinessData.RP_IsSuccess)){
                    if(TenementBusiness.ACT_QueryTopNews.equals(data.getActionName())){
                        JSONArray rp_data = data.getData().getJSONArray(BusinessData.PARAM_DATA);

                        // i is declared outside the first loop so the second loop carries on from
                        // the first unfilled slot. With 3 items, rows 0 to 2 are filled and rows 3
                        // and 4 are hidden along with their dividers.
                        int i = 0;
                        // 遍历公告数据，只处理前5条
                        for(i=0; i<rp_data.length() && i<5; i++){
                            String Title = rp_data.getJSONObject(i).getString("Title");
                            String StrPubDate = rp_data.getJSONObject(i).getString("StrPubDate");
                            boolean IsNew = rp_data.getJSONObject(i).getBoolean("IsNew");
                            String NewsId = rp_data.getJSONObject(i).getString("NewsId");

                            // 使用FirstNoticeRowView的setValue方法设置公告内容
                            noticeRows[i].setValue(Title, StrPubDate, IsNew, NewsId);
                        }

                        // Hiding the row and the divider at the same index keeps the two arrays in
                        // step; every slot from the item count up to 5 is hidden.
                        for(; i < 5; i++) {
                            noticeRows[i].setVisibility(View.GONE);
                            dividerLines[i].setVisibility(View.GONE);
                        }

                        // This check uses the full array length, not the five-row cap, so 12 items
                        // still show llData with only the first five rows filled.
                        if(rp_data.length() > 0){
                            findViewById(R.id.llData).setVisibility(View.VISIBLE);
                            findViewById(R.id.llNoData).setVisibility(View.GONE);
                        }else {
                            findViewById(R.id.llData).setVisibility(View.GONE);
                            findViewById(R.id.llNoData).setVisibility(View.VISIBLE);
                        }

                    }
                }else {
                    sendMessageToActivity(data.getData().getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            // A missing key throws partway through the loop: rows already filled keep their new
            // values, and later rows and the panels keep their earlier state.
            e.printStackTrace();
        }
    }
}
