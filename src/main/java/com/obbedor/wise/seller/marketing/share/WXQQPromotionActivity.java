/*
 * Hosts a three-page ViewPager for shop, commodity and activity promotion, each page with a tab
 * button and an indicator image. Page index 0, 1 and 2 must stay in the same order in the page
 * list built by initViewPager, in onPageSelected and in onClick. Tapping a tab moves the pager,
 * and a page change, by swipe or tap, recolours the tabs. Public methods that take a View open
 * other screens. Three of them first check a view permission by menu ID and show a toast instead
 * when it is missing.
 */
package com.obbedor.wise.seller.marketing.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.basedata.R;
import com.obbedor.wise.seller.marketing.promotion.PromotionActivityList;
import com.obbedor.wise.seller.order.goods.InviteCustomOpenInternetShopDialog;
import com.obbedor.wise.seller.order.setting.MyStoreActivity;

import java.util.ArrayList;
import java.util.List;

public class WXQQPromotionActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Holds the inflated pages; the adapter adds and removes these same views, so each page keeps
     * its state across swipes.
     */
    private List<View> pageViews;
    private ViewPager viewPager;
    private ImageView shopIndicator;
    private Button shopTab;
    private ImageView commodityIndicator;
    private Button commodityTab;
    private ImageView activityIndicator;
    private Button activityTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a visit for this page under its code before the layout loads.
        new CommonBusiness(baseAct).savePageLog("MP811");
        setContentView(R.layout.activity_wx_qq_promotion);
        initUi();
    }

    private void initUi(){
        initTitleBar();
        initViewPager();
    }
    private void initTitleBar(){
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
        titleBarView.setTitle("微信QQ推广");
    }

    private void initViewPager(){
        LayoutInflater inflater = LayoutInflater.from(this);
        pageViews = new ArrayList<>();
        // Inflating with a null parent ignores the root layout params from the XML, and the pager
        // supplies its own.
        pageViews.add(inflater.inflate(R.layout.layout_wx_qq_promotion_shop,null));
        pageViews.add(inflater.inflate(R.layout.layout_wx_qq_promotion_commodity,null));
        pageViews.add(inflater.inflate(R.layout.layout_wx_qq_promotion_activity,null));
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // pageViews must be filled before this call because the adapter reads its size and items
        // straight from that list.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        shopIndicator = (ImageView) findViewById(R.id.iv_shop_indicator);
        shopTab = (Button) findViewById(R.id.btn_shop_tab);
        shopTab.setOnClickListener(this);
        commodityIndicator = (ImageView) findViewById(R.id.iv_commodity_indicator);
        commodityTab = (Button) findViewById(R.id.btn_commodity_tab);
        commodityTab.setOnClickListener(this);
        activityIndicator = (ImageView) findViewById(R.id.iv_activity_indicator);
        activityTab = (Button) findViewById(R.id.btn_activity_tab);
        activityTab.setOnClickListener(this);
    }

    /**
     * Built during field initialization, before onCreate. This works because getCount and the item
     * methods read pageViews only when the pager calls them.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the page key, which is why isViewFromObject can compare
            // by identity.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0==arg1;
        }
    };

    @Override
    public void onPageSelected(int position) {
        switch (position){
            case 0:
                shopTab.setTextColor(getResources().getColor(R.color.tab_select_line));
                commodityTab.setTextColor(getResources().getColor(R.color.black));
                activityTab.setTextColor(getResources().getColor(R.color.black));
                shopIndicator.setVisibility(View.VISIBLE);
                commodityIndicator.setVisibility(View.GONE);
                activityIndicator.setVisibility(View.GONE);
                break;
            case 1:
                shopTab.setTextColor(getResources().getColor(R.color.black));
                commodityTab.setTextColor(getResources().getColor(R.color.tab_select_line));
                activityTab.setTextColor(getResources().getColor(R.color.black));
                shopIndicator.setVisibility(View.GONE);
                commodityIndicator.setVisibility(View.VISIBLE);
                activityIndicator.setVisibility(View.GONE);
                break;
            case 2:
                shopTab.setTextColor(getResources().getColor(R.color.black));
                commodityTab.setTextColor(getResources().getColor(R.color.black));
                activityTab.setTextColor(getResources().getColor(R.color.tab_select_line));
                shopIndicator.setVisibility(View.GONE);
                commodityIndicator.setVisibility(View.GONE);
                activityIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {
        // Example: tapping the commodity tab calls setCurrentItem(1), which then triggers
        // onPageSelected(1) to restyle the tabs.
        int id = v.getId();
        if (id == R.id.btn_shop_tab) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.btn_commodity_tab) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.btn_activity_tab) {
            viewPager.setCurrentItem(2);
        }
    }
    public void promoteShop(View v){
        // Slides the new screen in from the bottom. The 0 leaves this screen without an exit
        // animation.
        Intent jumpIntent = new Intent(this, InviteCustomOpenInternetShopDialog.class);
        startActivity(jumpIntent);
        baseAct.overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    public void myStore(View v){
        Intent jumpIntent = new Intent(this, MyStoreActivity.class);
        startActivity(jumpIntent);
    }

    /**
     * Returns early with a no-permission toast when the view permission for this menu ID is
     * missing. Otherwise it opens the web screen at the product list path.
     */
    public void promoteCommodity(View v){
        if(!BusiUtil.getPermByMenuId("140101",BusiUtil.PERM_VIEW)){
            showToastMessage(getString(R.string.no_perm));
            return;
        }
        Intent intent = new Intent(baseContext,H5WebActivity.class);
        intent.putExtra("IndexPath","/basic/product/list");
        startActivity(intent);
    }

    public void promotePackage(View v){
        if(!BusiUtil.getPermByMenuId("160101",BusiUtil.PERM_VIEW)){
            showToastMessage(getString(R.string.no_perm));
            return;
        }
        // Same target screen as promoteActivity; only the activityType extra differs, "2" here and
        // "1" there.
        Intent jumpIntent = new Intent(this, PromotionActivityList.class);
        jumpIntent.putExtra("activityType","2");
        startActivity(jumpIntent);
    }

    public void promoteActivity(View v){
        if(!BusiUtil.getPermByMenuId("160301",BusiUtil.PERM_VIEW)){
            showToastMessage(getString(R.string.no_perm));
            return;
        }
        Intent jumpIntent = new Intent(this, PromotionActivityList.class);
        jumpIntent.putExtra("activityType","1");
        startActivity(jumpIntent);
    }


}
