/*
 * Drives the sales tab of the main order screen. It builds the layout and shows either a
 * password-change prompt or an account-expiry notice. Each time the tab becomes visible it asks
 * ReportBusiness for home sales data and asks the hosting OrderMainActivity for the latest money
 * records. drawChart turns a JSON array of daily amounts into date labels, integer series and a
 * rounded value axis through computeAxisScale, then rebuilds the trend chart and today's profit,
 * sales and item figures. The chart can be hidden per user, with the choice kept in shared
 * preferences keyed by user id.
 */
package com.obbedor.wise.seller.order.main.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.DateUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.OrderMainSaleTrendView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;
import com.obbedor.wise.seller.activity.report.sale.SaleReportActivity;
import com.obbedor.wise.seller.activity.setting.ModPasswordActivity;
import com.obbedor.wise.seller.business.ReportBusiness;
import com.obbedor.wise.seller.business.SaleAndStorageBusiness;
import com.obbedor.wise.seller.order.main.OrderMainActivity;
import com.obbedor.wise.seller.views.SecondMenuItemView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderMainSaleFragment extends OrderMainBaseFragment {
    private View rootView;

    /**
     * Written by computeAxisScale and read back by drawChart; axisMin and axisStep are also passed
     * to the chart view, so computeAxisScale must run before the labels are built.
     */
    private double axisMin, axisMax, axisStep;//坐标轴的最小值，最大值和刻度间距

    /**
     * One label per daily entry of drawChart's input, with slashes turned into dots; its seven
     * slots bound how many entries drawChart can take.
     */
    String[] dateLabels = new String[7];


    /**
     * Five value-axis labels, axisMin plus zero to four steps, matching the fewer-than-four
     * intervals requested from computeAxisScale.
     */
    String[] axisLabels = new String[5];


    /**
     * Daily amounts truncated to int for the chart, e.g. 12.9 becomes 12; the axis itself is
     * computed from the untruncated doubles.
     */
    int[] offlineSaleAmounts = new int[7];

    int[] onlineSaleAmounts = new int[7];

    //是否隐藏销售数据
    private boolean saleHidden = false;

    private TextView profitFirstText = null;
    private TextView profitSecondText = null;

    private TextView saleFirstText = null;
    private TextView saleSecondText = null;

    private TextView saleCountText = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_main_sale, container, false);

        // Read once here; the key includes the user id so each account keeps its own choice, and
        // the show and hide buttons later write the preference and switch views directly without
        // updating this field.
        saleHidden = BusiUtil.getSharedPreferencesValue(getActivity(), "SaleNeedHidden" + UserLoginInfo.getInstances().getUserId(), false);

        loadDecimalNum();
        initViews();
        // The expiry notice is shown at once only when no password prompt is pending; otherwise it
        // waits until that prompt is used or closed.
        if(BaseActivity.isShouldModPassword){
            showModPasswordTip();
        }else {
            showDueTip();
        }
        return rootView;
    }

    /**
     * 展示修改密码提示
     */
    private void showModPasswordTip(){
        RelativeLayout tipLayout = rootView.findViewById(R.id.rl_mod_password_tip);
        // Tapping the prompt opens the password screen, clears the static flag so later creations
        // of this fragment skip the prompt, then falls through to the expiry notice.
        tipLayout.setOnClickListener(l -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ModPasswordActivity.class);
            startActivity(intent);

            //跳转后撤销该提示
            BaseActivity.isShouldModPassword = false;

            showDueTip();
            tipLayout.setVisibility(View.GONE);
        });

        // The close button hides the prompt and clears the flag the same way, without navigating.
        rootView.findViewById(R.id.ib_mod_password_tip_close).setOnClickListener(l -> {
            tipLayout.setVisibility(View.GONE);
            showDueTip();
            BaseActivity.isShouldModPassword = false;
        });

        ((TextView)rootView.findViewById(R.id.tv_mod_password_label)).setText(UserLoginInfo.getInstances().getUserLoginName());

        tipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume; the statement card is forced visible here even if
        // toggleToOffOnlineMode had hidden it.
        rootView.findViewById(R.id.cv_statement).setVisibility(View.VISIBLE);
        new ReportBusiness((BaseActivity) getActivity()).querySaleDataForHome();
        ((OrderMainActivity)getActivity()).getLastMoneyRecord();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fragments switched with show and hide get no onResume call, so the refresh is repeated
        // when the tab becomes visible again.
        if(hidden == false) {
            new ReportBusiness((BaseActivity) getActivity()).querySaleDataForHome();
            ((OrderMainActivity)getActivity()).getLastMoneyRecord();
        }
        super.onHiddenChanged(hidden);
    }
    /*商品小数位数*/
    private void loadDecimalNum(){
        try {
            // A JSONException from queryDecimalNum is only logged, so the view still builds.
            new SaleAndStorageBusiness((BaseActivity) getActivity()).queryDecimalNum();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        profitFirstText = (TextView) rootView.findViewById(R.id.tv_maoli_first);
        profitSecondText = (TextView) rootView.findViewById(R.id.tv_maoli_second);
        saleFirstText = (TextView)rootView.findViewById(R.id.tv_xiaoshou_first);
        saleSecondText = (TextView)rootView.findViewById(R.id.tv_xiaoshou_second);
        saleCountText =  (TextView) rootView.findViewById(R.id.tv_sale_count);

        if(saleHidden){
            rootView.findViewById(R.id.curveChart1).setVisibility(View.GONE);
            rootView.findViewById(R.id.curveCharthidden).setVisibility(View.VISIBLE);
        }else {
            rootView.findViewById(R.id.curveChart1).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.curveCharthidden).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.iv_sale_hidden).setOnClickListener(this::onSaleHiddenClick);
        rootView.findViewById(R.id.iv_sale_show).setOnClickListener(this::onSaleShowClick);
        // Both profit tip areas open the same explanation dialog.
        rootView.findViewById(R.id.ll_profit_tip).setOnClickListener(this::onProfitTipClick);
        rootView.findViewById(R.id.ll_profit_tip1).setOnClickListener(this::onProfitTip1Click);
    }

    private void onSaleHiddenClick(View view){
        BusiUtil.setSharedPreferencesValue(getActivity(), "SaleNeedHidden" + UserLoginInfo.getInstances().getUserId(), true);
        rootView.findViewById(R.id.curveChart1).setVisibility(View.GONE);
        rootView.findViewById(R.id.curveCharthidden).setVisibility(View.VISIBLE);
    }

    private void onSaleShowClick(View view){
        BusiUtil.setSharedPreferencesValue(getActivity(), "SaleNeedHidden" + UserLoginInfo.getInstances().getUserId(), false);
        rootView.findViewById(R.id.curveChart1).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.curveCharthidden).setVisibility(View.GONE);
    }

    private void onProfitTipClick(View view){
        showTip();
    }

    private void onProfitTip1Click(View view){
        showTip();
    }


    private void showDueTip(){
        // Runs only for unpaid accounts whose login flag is false; otherwise the notice keeps the
        // visibility set in the layout.
        if(!UserLoginInfo.getInstances().getIsPay() && !UserLoginInfo.getInstances().getLoginFlag()) {
            RelativeLayout dueTipLayout = rootView.findViewById(R.id.rl_due_tip);
            dueTipLayout.setOnClickListener(this::onDueTipClick);
            rootView.findViewById(R.id.ib_due_tip_close).setOnClickListener(
                    l -> hideTipLayout(dueTipLayout, l)
            );

            int diff = DateUtil.daysBetween(new Date(), DateUtil.parseDateStrToDate(UserLoginInfo.getInstances().getDeadLineDate()));
            // One day is added to the daysBetween result, so -1 still yields a countdown of 0 and
            // only results of -2 or lower switch to the expired text with the deadline date.
            diff += 1;
            if(diff < 0){
                ((TextView)rootView.findViewById(R.id.tv_due_tip)).setText(
                    String.format(
                        Locale.CHINA,
                        "您的账户已于%s到期",
                        UserLoginInfo.getInstances().getDeadLineDate()
                    )
                );
                ((TextView)rootView.findViewById(R.id.tv_purchasing_tip)).setText("请尽快购买！");
            }else {
                ((TextView) rootView.findViewById(R.id.tv_countdown)).setText(String.format(Locale.CHINA, "%d", diff));
                ((TextView) rootView.findViewById(R.id.tv_due_tip)).setText("天后到期");
                ((TextView) rootView.findViewById(R.id.tv_purchasing_tip)).setText("试用期账户，请尽快购买！");
            }
            dueTipLayout.setVisibility(View.VISIBLE);
        }
    }


    private void onDueTipClick(View view){
        Intent intent = new Intent();
        intent.setClass(getActivity(), ProductPayActivity.class);
        startActivity(intent);
    }

    /**
     * The clicked view is ignored; only the notice layout is hidden.
     */
    private static void hideTipLayout(RelativeLayout dueTipLayout, View l) {
        dueTipLayout.setVisibility(View.GONE);
    }

    /**
     * Expects one JSON object per day, at most seven to fit the label and series arrays; the last
     * entry also carries today's profit, sales amount and item count. Each call replaces the
     * chart.
     */
    public void drawChart(JSONArray dataArr) throws JSONException {
        // These locals shadow the axis fields; the fields are set by computeAxisScale and read
        // back through this.
        double axisMax = Double.MIN_VALUE, axisMin = Double.MAX_VALUE;
        String profitStr = "";
        String saleStr = "";
        String saleCount = "";
        for (int i = 0; i < dataArr.length(); i++) {
            JSONObject date = dataArr.getJSONObject(i);
            dateLabels[i] = date.getString("Date").replace('/', '.');

            double offlineSaleAmt = date.getDouble("OfflineSaleAmt");
            double onlineSaleAmt = date.getDouble("OnlineSaleAmt");

            offlineSaleAmounts[i] = (int)offlineSaleAmt;
            onlineSaleAmounts[i] = (int)onlineSaleAmt;

            axisMax = Math.max(axisMax, Math.max(offlineSaleAmt, onlineSaleAmt));
            axisMin = Math.min(axisMin, Math.min(offlineSaleAmt, onlineSaleAmt));

            // Today's totals come only from the final entry, formatted with the app-wide money
            // decimal digits.
            if (i == dataArr.length() - 1) {
                profitStr =StringUtil.parseMoneySplitEdit(date.getString("TodaySaleProfit"),BaseActivity.MoneyDecimalDigits);
                saleStr = StringUtil.parseMoneySplitEdit(date.getString("TodaySaleAmt"),BaseActivity.MoneyDecimalDigits);
                saleCount = date.getString("TodaySaleItem");
            }
        }
        // Example: amounts from 1200 to 25000 give axisMin 0 and step 10000, so the labels become
        // 0, 1万, 2万, 3万 and 4万.
        computeAxisScale(axisMin, axisMax, 4);

        for(int i = 0; i < axisLabels.length; ++i){
            axisLabels[i] = formatAmount(this.axisMin + i * axisStep);
        }


        List<int[]> data = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        // Series and colours are added in matching order, online first and offline second, so the
        // list index pairs each series with its colour.
        data.add(onlineSaleAmounts);
        colors.add(R.color.color_wd);

        data.add(offlineSaleAmounts);
        colors.add(R.color.color_md);
        LinearLayout cartLayout = (LinearLayout) rootView.findViewById(R.id.customCurveChart1);
        View chartView = new OrderMainSaleTrendView(getActivity(), dateLabels, axisLabels, data, colors, false, axisStep, this.axisMin);
        chartView.setOnClickListener(this::onSaleReportClick);
        // Removing the old view keeps repeated calls from stacking charts.
        cartLayout.removeAllViews();
        cartLayout.addView(chartView);

        profitSecondText.setVisibility(View.VISIBLE);
        saleSecondText.setVisibility(View.VISIBLE);
        // Splits each formatted amount at its first dot, integer part in the first view and dot
        // plus decimals in the second, so the formatted strings need to contain a dot.
        profitFirstText.setText(profitStr.substring(0, profitStr.indexOf(".")));
        profitSecondText.setText(profitStr.substring(profitStr.indexOf(".")));

        saleFirstText.setText(saleStr.substring(0, saleStr.indexOf(".")));
        saleSecondText.setText(saleStr.substring(saleStr.indexOf(".")));

        saleCountText.setText(saleCount);
    }

    private void onSaleReportClick(View view){
        Intent intent = new Intent(getActivity(), SaleReportActivity.class);
        Date date = new Date();
        // The report spans six days back through now, the same seven days the chart shows.
        intent.putExtra("StartTimeInMilli", DateUtil.addDay(date,-6).getTime());
        intent.putExtra("EndTimeInMilli", date.getTime());
        intent.putExtra("ReportType", 6);
        startActivity(intent);
    }

    private String formatAmount(double amount){
        // Keeps at most one decimal digit; absolute values of 10000 or more are shown in units of
        // ten thousand with the 万 suffix, e.g. 25000 becomes 2.5万 while 1500 stays 1500.
        DecimalFormat fmt = new DecimalFormat("#####.#");
        if(Math.abs(amount) >= 1e4){
            return fmt.format(amount/1e4) + "万";
        }else{
            return fmt.format(amount);
        }
    }

    /**
     * 计算坐标轴范围和刻度（Nice Numbers Algorithm）
     * @param min 数据集最小值
     * @param max 数据集最大值
     * @param maxTicks 最大刻度数
     */
    private void computeAxisScale(double min, double max, int maxTicks){
        // Invalid input returns early and leaves the axis fields from the previous call, or zero
        // on first use.
        if(maxTicks < 1){
            return;
        }
        if(max < min){
            return;
        }

        // A span under 1 is widened evenly to exactly 1 around its centre, e.g. all-zero data
        // becomes -0.5 to 0.5, so the logarithm below stays finite.
        if(max - min < 1){
            double diff = (1 - (max - min))/2;
            max += diff;
            min -= diff;
        }

        //计算范围
        double range =  max - min;
        //计算刻度间的粒度，忽略最后两位数字
        int p = (int)(Math.log(range) / Math.log(10)) - 2;
        // p is the integer part of log10 of the range minus 2, so a range of 23800 gives p 2 and
        // magnitude 100; the candidate steps are multiples of that unit.
        double magnitude = Math.pow(10, p);
        //刻度间隔为粒度乘以下列候选值之一
        double steps[] = {1, 1.5f, 2, 2.5f, 3, 5, 10, 15, 20, 25, 50, 100, 150, 200, 250, 500, 1000, 2000, 10000, 50000};
        //选取使刻度数少于maxTicks的第一个候选值
        int idx = 0;
        // Advances while a step would still give maxTicks or more intervals; for range 23800 and
        // maxTicks 4, 23800 divided by step times 100 must fall below 3, so the loop stops at 100
        // and axisStep becomes 10000.
        for (double step : steps) {
            double numSteps = range / (step * magnitude);
            if ((int) numSteps + 1 >= maxTicks) {
                idx++;
            } else {
                break;
            }
        }

        this.axisStep = steps[idx] * magnitude;
        // axisMin sits one step below the first step multiple at or above min: min 1200 with step
        // 10000 gives ceil(0.12) minus 1, so 0, while min 0 gives -10000.
        this.axisMin = this.axisStep * ((int) Math.ceil(min / this.axisStep) - 1);
        this.axisMax = 0;
        int i = 0;
        // axisMax ends as the first step multiple strictly above max, e.g. 30000 for max 25000
        // starting from 0.
        while(this.axisMin + this.axisStep * i <= max){
            this.axisMax = this.axisMin + this.axisStep * (++i);
        }
    }

    /**
     * Shows the gross-profit explanation through the activity's alert dialog.
     */
    public void showTip() {
        ((OrderMainActivity)getActivity()).alert("销售毛利为当期每笔销售的毛利累加值，单笔某商品销售毛利=销售额-成本价×销售量\n"+
                "负库存出库时，将会导致成本价出现偏差，在WEB端库存状况页面可查看商品的成本明细，若成本出错，您可以根据页面提示进行修正。");
    }

    /**
     * Re-queries sales data and shows the statement card; toggleToOffOnlineMode only hides the
     * card.
     */
    public void toggleToOnlineMode(){
        new ReportBusiness((BaseActivity) getActivity()).querySaleDataForHome();
        rootView.findViewById(R.id.cv_statement).setVisibility(View.VISIBLE);
    }

    public void toggleToOffOnlineMode(){
        rootView.findViewById(R.id.cv_statement).setVisibility(View.GONE);
    }

    /**
     * Each amount key present in the response updates its menu item with formatted money; an
     * absent key leaves that item's previous text.
     */
    public void handleQueryLastMoneyRecordOnSuccess(BusinessData data)throws JSONException{
        JSONObject json = data.getData().getJSONObject(BusinessData.PARAM_DATA);
        if(json.has("SaleAmt") )
            ((SecondMenuItemView) getView().findViewById(R.id.sale_menu)).setContent("最近新增销售"+ StringUtil.parseMoneySplitView(json.getString("SaleAmt"),BaseActivity.MoneyDecimalDigits));
        if(json.has("SaleOrderAmt") )
            ((SecondMenuItemView) getView().findViewById(R.id.sale_order_menu)).setContent("最近新增门店订货"+ StringUtil.parseMoneySplitView(json.getString("SaleOrderAmt"),BaseActivity.MoneyDecimalDigits));
        if(json.has("OnlineSaleOrderAmt") )
            ((SecondMenuItemView) getView().findViewById(R.id.sale_order_line_menu)).setContent("最近新增网店订货"+ StringUtil.parseMoneySplitView(json.getString("OnlineSaleOrderAmt"),BaseActivity.MoneyDecimalDigits));

    }
}
