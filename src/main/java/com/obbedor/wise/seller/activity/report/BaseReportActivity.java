/*
 * Base for report screens. On creation it fixes a date range from intent extras, shows that range,
 * and sends one query built from the range, branch and SOB to the path the subclass supplies. The
 * reply comes back through handle, matched by action name, and showReport fills the summary and
 * row containers from the subclass's field lists. Subclasses supply the title, path and row
 * fields, and may add summary fields, extra parameters, a row click or a different action name.
 * query can be called again later, for example after the path changes.
 */
package com.obbedor.wise.seller.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.DateUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报表页面的共用部分：按日期区间（StartDate/EndDate 或 StartTimeInMilli/EndTimeInMilli，默认今天）
 * 向子类给出的服务器路径查询，请求带 StartDate、EndDate、BranchId、SOBId。返回的 Data 为对象时显示
 * 子类列出的汇总字段，并以 Data.List 为明细；Data 为数组时直接作为明细。每行按子类列出的字段显示。
 */
public abstract class BaseReportActivity extends BaseActivity {
    /**
     * Default action name that tags the query request, so handle can pick its reply out of all the
     * messages it receives.
     */
    public static final String ACT_QueryReport = "BaseReportActivity.ACT_QueryReport";

    /**
     * Sent as StartDate and EndDate; both are set once in onCreate before the first query and
     * reused by every later query.
     */
    protected String startDate;
    protected String endDate;

    protected abstract String getReportTitle();

    protected abstract String getReportPath();

    /** 明细每行显示的字段 */
    protected abstract String[] getRowFields();

    /** 汇总字段，每项为 {字段, 标题} */
    protected String[][] getSummaryFields() {
        return new String[0][];
    }

    /** 子类追加的查询条件 */
    protected void putParams(JSONObject json) throws JSONException {
    }

    /** 明细行的点击，默认不处理 */
    protected void onRowClick(JSONObject row) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_list);
        ((TitleBarView) findViewById(R.id.titleBar)).setTitle(getReportTitle());
        // Example: with no date extras at all, both ends are today's date, so the range covers a
        // single day.
        startDate = dateExtra("StartDate", "StartTimeInMilli");
        endDate = dateExtra("EndDate", "EndTimeInMilli");
        ((TextView) findViewById(R.id.tv_report_date)).setText(startDate + " 至 " + endDate);
        query();
    }

    /**
     * A non-null string extra wins; otherwise a millisecond extra is formatted; otherwise today is
     * used.
     */
    private String dateExtra(String strKey, String milliKey) {
        if (getIntent().hasExtra(strKey) && getIntent().getStringExtra(strKey) != null) {
            return getIntent().getStringExtra(strKey);
        }
        if (getIntent().hasExtra(milliKey)) {
            return DateUtil.format(new Date(getIntent().getLongExtra(milliKey, System.currentTimeMillis())));
        }
        return DateUtil.format(new Date());
    }

    public void query() {
        try {
            JSONObject json = new JSONObject();
            json.put("StartDate", startDate);
            json.put("EndDate", endDate);
            // An explicit BranchId extra overrides the logged-in user's branch even when its value
            // is null.
            String branchId = getIntent().hasExtra("BranchId") ? getIntent().getStringExtra("BranchId")
                    : UserLoginInfo.getInstances().getBranchId();
            json.put("BranchId", branchId);
            json.put("SOBId", UserLoginInfo.getInstances().getSobId());
            if (getIntent().hasExtra("SelectType")) {
                json.put("SelectType", getIntent().getIntExtra("SelectType", 0));
            }
            // Runs after the base keys are set, so a subclass can add keys or overwrite them, as
            // EmployeeSaleReportActivity does with BranchId.
            putParams(json);
            // handle recognises the reply by the action name passed here.
            new BaseBusiness(this).requestServer(json, APPUrl.getTransPath(getReportPath()), getQueryActionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overridable so a subclass can tag its requests with its own name; handle compares replies
     * against this same value.
     */
    protected String getQueryActionName() {
        return ACT_QueryReport;
    }

    @Override
    public void handle(Object data, MessageType messageType) {
        try {
            // Only replies carrying this screen's action name are rendered; every message still
            // goes on to super.handle afterwards.
            if (data instanceof BusinessData && getQueryActionName().equals(((BusinessData) data).getActionName())) {
                JSONObject response = ((BusinessData) data).getData();
                // A reply without IsSuccess throws JSONException, which is caught and printed, so
                // nothing is rendered.
                if (response.getBoolean(BusinessData.RP_IsSuccess)) {
                    showReport(response.opt(BusinessData.PARAM_DATA));
                } else {
                    sendMessageToActivity(response.getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.handle(data, messageType);
    }

    /**
     * Both containers are cleared first, so a repeated query replaces the old rows instead of
     * appending to them.
     */
    protected void showReport(Object data) throws JSONException {
        LinearLayout summary = findViewById(R.id.ll_report_summary);
        LinearLayout rows = findViewById(R.id.ll_report_rows);
        summary.removeAllViews();
        rows.removeAllViews();
        JSONArray list = null;
        // Object reply: summary fields are shown, with 0 for a missing field, and the rows come
        // from its List array; a missing List leaves no rows.
        if (data instanceof JSONObject) {
            JSONObject obj = (JSONObject) data;
            for (String[] field : getSummaryFields()) {
                summary.addView(newText(field[1] + "：" + obj.optString(field[0], "0")));
            }
            list = obj.optJSONArray("List");
        } else if (data instanceof JSONArray) {
            // Array reply: there is no summary and every element is a row; any other type, null
            // included, gives zero rows.
            list = (JSONArray) data;
        }
        int count = list == null ? 0 : list.length();
        for (int i = 0; i < count; i++) {
            // An element that is not an object throws JSONException and stops the rendering;
            // handle catches the exception.
            final JSONObject row = list.getJSONObject(i);
            StringBuilder text = new StringBuilder();
            // Example: fields {"ProductName","Qty","Amt"} with values A, 2 and 10 give "A    2
            // 10". A missing field adds an empty string, and no separator comes before the first
            // non-empty value.
            for (String field : getRowFields()) {
                if (text.length() > 0) {
                    text.append("    ");
                }
                text.append(row.optString(field));
            }
            TextView rowView = newText(text.toString());
            // The lambda captures this row's object, so a click reports the row that was tapped.
            rowView.setOnClickListener(v -> onRowClick(row));
            rows.addView(rowView);
        }
        // The empty label shows whenever there are no rows, even if summary lines were shown.
        findViewById(R.id.tv_report_no_data).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    private TextView newText(String text) {
        TextView textView = new TextView(this);
        // 12 dp converted to pixels; at density 2.0 that is 24 px of horizontal padding and 12 px
        // of vertical padding.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setTextColor(getResources().getColor(R.color.text_color_two));
        textView.setText(text);
        return textView;
    }
}
