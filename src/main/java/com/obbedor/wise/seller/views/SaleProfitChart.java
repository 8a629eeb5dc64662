/*
 * Shows a sales-profit summary by inflating sale_profit_chart into this layout. setData reads the
 * income, expense and profit amounts from a JSON item and writes them into three AmtView fields.
 * It then draws a two-circle comparison in which the smaller circle is scaled by the ratio of the
 * two amounts. The Perm_CBPrice base permission decides whether real amounts or dashes appear, and
 * which of the charts, no_data and no_permission panels is visible. The embedded ReportDateChart
 * is found once at construction and handed out through getReportDateChart so callers can configure
 * it.
 */
package com.obbedor.wise.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;

import org.json.JSONObject;

public class SaleProfitChart extends RelativeLayout {
	private Context context = null;
	private ReportDateChart reportDateChart = null;	
	
	public SaleProfitChart(Context context)
	{
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.sale_profit_chart, this, true);
		// Looked up only after inflation, because the child exists only once sale_profit_chart has
		// been attached to this view.
		reportDateChart = (ReportDateChart) findViewById(R.id.report_date);
	}

	public SaleProfitChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.sale_profit_chart, this, true);
		reportDateChart = (ReportDateChart) findViewById(R.id.report_date);
	}

	public ReportDateChart getReportDateChart()
	{
		return reportDateChart;
	}

	/**
	 * Expects InAmt and OutAmt to be numeric strings, since both are passed to Float.parseFloat,
	 * which throws NumberFormatException on non-numeric text.
	 */
	public void setData(JSONObject item)
	{
		findViewById(R.id.profit_chart_ll).setVisibility(View.VISIBLE);

		String incomeAmt = BusiUtil.getValue(item, "InAmt");
		String outcomeAmt = BusiUtil.getValue(item, "OutAmt");

		String profit = "";

		// AccountAmt takes precedence over ProfitAmt; when neither key is present, profit stays an
		// empty string before formatting.
		if(item.has("AccountAmt"))
		{
			profit = BusiUtil.getValue(item, "AccountAmt");
		}
		else if(item.has("ProfitAmt")){
			profit = BusiUtil.getValue(item, "ProfitAmt");
		}

		// These display strings feed the circle captions, while the AmtView fields below use
		// parseMoneyEdit; both use the app-wide decimal digit count.
		String incomeAmtShow = StringUtil.parseMoneyView(incomeAmt,BaseActivity.MoneyDecimalDigits);
		String outcomeAmtShow = StringUtil.parseMoneyView(outcomeAmt,BaseActivity.MoneyDecimalDigits);

		float income = Float.parseFloat(incomeAmt);
		float outcome = Float.parseFloat(outcomeAmt);

		AmtView saleProfit = (AmtView) findViewById(R.id.sale_profit);
		AmtView account1Amt = (AmtView) findViewById(R.id.account1_amt);
		AmtView account2Amt = (AmtView) findViewById(R.id.account2_amt);

		// Without the cost-price permission, every amount is masked with a dash and each view is
		// switched to its no-permission style, so no figure is shown.
		if(BusiUtil.getBasePerm(BusiUtil.Perm_CBPrice)){
			saleProfit.setAmt(StringUtil.parseMoneyEdit(profit,BaseActivity.MoneyDecimalDigits),context.getResources().getColor(R.color.text_color_two));
			account1Amt.setAmt(StringUtil.parseMoneyEdit(incomeAmt,BaseActivity.MoneyDecimalDigits),context.getResources().getColor(R.color.text_color_two));
			account2Amt.setAmt(StringUtil.parseMoneyEdit(outcomeAmt,BaseActivity.MoneyDecimalDigits),context.getResources().getColor(R.color.text_color_two));
		}else{
			saleProfit.setAmt(" -",context.getResources().getColor(R.color.text_color_two));
			saleProfit.setNoPerm();
			account1Amt.setAmt("-",context.getResources().getColor(R.color.text_color_two));
			account1Amt.setNoPerm();
			account2Amt.setAmt("-",context.getResources().getColor(R.color.text_color_two));
			account2Amt.setNoPerm();
		}

		// The panel choice checks permission first, then a zero or negative income or expense
		// shows no_data, because the circle ratio below needs two positive amounts.
		if(!BusiUtil.getBasePerm(BusiUtil.Perm_CBPrice))
		{
			findViewById(R.id.charts).setVisibility(View.GONE);
			findViewById(R.id.no_data).setVisibility(View.GONE);
			findViewById(R.id.no_permission).setVisibility(View.VISIBLE);
		}
		else if ((income <= 0) || (outcome <= 0))
		{
			findViewById(R.id.charts).setVisibility(View.GONE);
			findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			findViewById(R.id.no_permission).setVisibility(View.GONE);
		}
		else
		{
			//确定比重
			double minWeight = 0.08;

			findViewById(R.id.charts).setVisibility(View.VISIBLE);
			findViewById(R.id.no_data).setVisibility(View.GONE);
			findViewById(R.id.no_permission).setVisibility(View.GONE);

			// The larger amount keeps the full-size first circle, and image2 gets 300 times the
			// smaller-to-larger ratio, floored at minWeight (0.08). For example, income 1000 and
			// expense 250 give 300 × 0.25 = 75, while expense 20 gives a ratio of 0.02, raised to
			// 0.08, so 24.
			if(income > outcome)
			{
				((TextView)findViewById(R.id.income_outcome_text1)).setText("收入" + incomeAmtShow);
				((TextView)findViewById(R.id.income_outcome_text2)).setText("支出" + outcomeAmtShow);

				((ImageView)findViewById(R.id.income_outcome_image1)).setBackgroundResource(R.drawable.cyan_circle);

				ImageView outcomeCircle = (ImageView)findViewById(R.id.income_outcome_image2);
				outcomeCircle.setBackgroundResource(R.drawable.light_cyan_circle);
				RelativeLayout.LayoutParams params2 = (LayoutParams) outcomeCircle.getLayoutParams();
				// The floor keeps a tiny ratio from shrinking the circle to almost nothing; the
				// product is truncated to whole pixels for LayoutParams.
				int size = (int) (300 * (outcome /income< minWeight ? minWeight : outcome /income));
				params2.width = size;
				params2.height = size;
				outcomeCircle.setLayoutParams(params2);
				if(outcome <= 0){
					findViewById(R.id.income_outcome_rl).setVisibility(View.GONE);
					findViewById(R.id.income_outcome_ll).setVisibility(View.GONE);
				}else{
					findViewById(R.id.income_outcome_rl).setVisibility(View.VISIBLE);
					findViewById(R.id.income_outcome_ll).setVisibility(View.VISIBLE);
				}


				if(BusiUtil.getBasePerm(BusiUtil.Perm_CBPrice)){
					findViewById(R.id.chart_1).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.chart_1).setVisibility(View.GONE);
				}

			}
			else if (income== outcome)
			{
				((ImageView)findViewById(R.id.income_outcome_image1)).setBackgroundResource(R.drawable.cyan_circle);

				// Equal amounts collapse to a single circle, and the second circle and both legend
				// rows are hidden.
				ImageView outcomeCircle = (ImageView)findViewById(R.id.income_outcome_image2);

				outcomeCircle.setVisibility(View.GONE);

				TextView text_1 = (TextView) findViewById(R.id.income_outcome_text1);

				if(BusiUtil.getBasePerm(BusiUtil.Perm_CBPrice)) {
					text_1.setText("收入"+incomeAmtShow);
				}else{
					text_1.setText("支出"+outcomeAmtShow);
				}

				findViewById(R.id.income_outcome_rl).setVisibility(View.GONE);
				findViewById(R.id.income_outcome_ll).setVisibility(View.GONE);
			}
			else if (income< outcome)
			{
				((TextView)findViewById(R.id.income_outcome_text1)).setText("支出" + outcomeAmtShow);
				((TextView)findViewById(R.id.income_outcome_text2)).setText("收入" + incomeAmtShow);

				((ImageView)findViewById(R.id.income_outcome_image1)).setBackgroundResource(R.drawable.light_cyan_circle);

				// Mirrors the income > outcome case with the roles swapped: image1 shows expense
				// in light cyan, and income is scaled into the cyan image2.
				ImageView incomeCircle = (ImageView)findViewById(R.id.income_outcome_image2);
				incomeCircle.setBackgroundResource(R.drawable.cyan_circle);

				RelativeLayout.LayoutParams params2 = (LayoutParams) incomeCircle.getLayoutParams();
				int size = (int) (300 * (income /outcome< minWeight ? minWeight : income /outcome));
				params2.width = size;
				params2.height = size;
				incomeCircle.setLayoutParams(params2);

				if(income <= 0 || !BusiUtil.getBasePerm(BusiUtil.Perm_CBPrice)){
					findViewById(R.id.income_outcome_rl).setVisibility(View.GONE);
					findViewById(R.id.income_outcome_ll).setVisibility(View.GONE);
				}else{
					findViewById(R.id.income_outcome_rl).setVisibility(View.VISIBLE);
					findViewById(R.id.income_outcome_ll).setVisibility(View.VISIBLE);
				}
					findViewById(R.id.chart_1).setVisibility(View.VISIBLE);


			}
		}


	}
}
