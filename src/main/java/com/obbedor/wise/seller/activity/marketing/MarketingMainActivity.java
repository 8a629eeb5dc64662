/*
 * Marketing entry screen where four rows each open their own screen: three start activities of
 * this app, and the SMS row goes through PageUtils.turnToWebList. The screen keeps no state of its
 * own.
 */
package com.obbedor.wise.seller.activity.marketing;

import android.content.Intent;
import android.os.Bundle;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.h5.PageUtils;
import com.obbedor.wise.seller.marketing.notice.NoticeOrderListActivity;
import com.obbedor.wise.seller.marketing.share.WXQQPromotionActivity;
import com.obbedor.wise.seller.marketing.tcard.TCardListActivity;

/**
 * 营销（营销专家）主界面：微信推广、店铺公告、桌牌二维码、短信营销的入口。
 */
public class MarketingMainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marketing_main);
        ((TitleBarView) findViewById(R.id.titleBar)).setTitle("营销");
        // The listeners are set after setContentView because the rows are looked up in that
        // layout. Each listener builds its Intent only when its row is tapped.
        findViewById(R.id.ll_marketing_promotion).setOnClickListener(v ->
                startActivity(new Intent(this, WXQQPromotionActivity.class)));
        findViewById(R.id.ll_marketing_notice).setOnClickListener(v ->
                startActivity(new Intent(this, NoticeOrderListActivity.class)));
        findViewById(R.id.ll_marketing_tcard).setOnClickListener(v ->
                startActivity(new Intent(this, TCardListActivity.class)));
        // 807 短信营销，由 PageUtils 打开对应的网页
        findViewById(R.id.ll_marketing_sms).setOnClickListener(v -> PageUtils.turnToWebList(807));
    }
}
