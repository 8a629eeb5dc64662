/*
 * Builds and refreshes a seller's home dashboard: today's sales summary, up to eight quick-menu
 * buttons read from the local database, an article ticker, ad and trends carousels,
 * permission-gated report cards and bottom tip panels. onCreateView wires static views and
 * requests articles and ads once, while onResume and sendRequestToServer request sales data,
 * report cards and trends again. Every request pairs a success callback that fills views with an
 * empty error callback. Three background threads post codes 199, 198 and 197 to messageHandler,
 * which advances the ticker and carousels until onDestroy stops them. Tip icons open a panel
 * through onClick and WindowManager.
 */
package com.obbedor.wise.seller.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.adapter.InOutAmtViewPagerAdapter;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.AnimationUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.DateUtil;
import com.obbedor.app.core.common.ImageUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MenuId;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.views.AutoVerticalScrollTextView;
import com.obbedor.app.core.views.CircleImageView;
import com.obbedor.app.core.views.CustomListView;
import com.obbedor.app.core.views.ViewPagerForScrollView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5OtherWebActivity;
import com.obbedor.wise.seller.activity.h5.H5Path;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.activity.h5.VueCommonActivity;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.activity.marketing.MarketingMainActivity;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;
import com.obbedor.wise.seller.activity.report.buy.BuyReportActivity;
import com.obbedor.wise.seller.activity.report.employeesale.EmployeeSaleReportActivity;
import com.obbedor.wise.seller.activity.report.sale.SaleReportActivity;
import com.obbedor.wise.seller.activity.setting.ModPasswordActivity;
import com.obbedor.wise.seller.activity.setting.MyDiscount;
import com.obbedor.wise.seller.adapter.ClientReceiveOrderListAdapter;
import com.obbedor.wise.seller.h5.InputIPActivity;
import com.obbedor.wise.seller.h5.PageUtils;
import com.obbedor.wise.seller.views.ContentPad;
import com.obbedor.wise.seller.views.MainBottomBarWithFragmentsView;
import com.obbedor.wise.seller.views.MainTopBarView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance drives the whole dashboard. View references and carousel state live in fields
 * shared by the network callbacks, messageHandler and the click handlers. As the
 * View.OnClickListener, onClick dispatches by view id for tip icons, report cards and navigation
 * areas. Per-item behaviour for quick menus, ads and trends uses lambdas instead, because it needs
 * data captured when each item is built.
 */
public class MainFragment extends MainBaseFragment implements View.OnClickListener {

    /**
     * Every view lookup in the class goes through this root, including the network callbacks. It
     * is assigned in onCreateView before any request is sent.
     */
    private View rootView;
    private MainTopBarView topBarView;
    /**
     * Taken from the hosting activity in initViews. onResume and handleQueryClientOverdueOnSuccess
     * both refresh its manage-account button, so initViews must run before either of them.
     */
    private MainBottomBarWithFragmentsView bottomBarView;

    /**
     * Each figure has a pair. The views ending in First show the real values, and the views ending
     * in Hidden take their place while saleHiddenState is true. onToggleSaleVisibility and
     * onSaleDataLoaded switch the two sets together, so exactly one view of each pair is visible.
     * saleCount pairs with saleAmtHidden.
     */
    private TextView profitFirst = null;
    private TextView profitHidden = null;
    private TextView saleFirst = null;
    private TextView saleHidden = null;
    private TextView saleCount = null;
    private TextView saleAmtHidden = null;
    private TextView cashFirst = null;
    private TextView cashHidden = null;
    private TextView profitRateFirst = null;
    private TextView profitRateHidden = null;
    private TextView saleRateFirst = null;
    private TextView saleRateHidden = null;
    private TextView cashRateFirst = null;
    private TextView cashRateHidden = null;
    /**
     * This is the same view as iv_sale_sorh. Its drawable mirrors saleHiddenState: od_sale_hidden
     * while hidden, od_sale_show otherwise.
     */
    private ImageView saleToggleIcon = null;

    /**
     * Persisted per user under SaleNeedHidden plus the user id as returned, not lowercased, unlike
     * the guide and first-use keys. It is read in onCreateView, flipped by onToggleSaleVisibility
     * and reapplied whenever sale data arrives.
     */
    private boolean saleHiddenState = false;
    /**
     * Created lazily by onClick and set back to null when a tip panel closes, so each panel opened
     * after a close gets a fresh ContentPad.
     */
    private ContentPad contentPad = null;
    /**
     * Set by onClick for a tip icon, added to the window by showPopup, then removed and cleared by
     * both close handlers. onClick also resets it at the start of every click. hidePopupWindow
     * acts only while it is non-null.
     */
    private View popupView;
    /**
     * Reported by popupWindowIsShow. It is set true for each tip icon before the panel is built
     * and cleared by the close handlers.
     */
    private boolean popupShowing = false;
    private boolean pendingFlag = false;
    /**
     * Coupon count text from handleQueryGift, read by showDueTip. A due tip drawn before the gift
     * reply arrives is redrawn by handleQueryGift once the count is known.
     */
    private String giftData = "";
    /**
     * Replaced by each article reply. The 199 handler and the title click both read it, indexing
     * with articleIndex modulo its length.
     */
    private JSONArray articleList;

    private AutoVerticalScrollTextView articleTextView;
    /**
     * Loop condition of articleThread. onDestroy clears it, and the thread ends after its current
     * sleep. showArticles sets it true again.
     */
    private boolean articleScrolling = true;
    /**
     * Started at most once per fragment instance. A later showArticles only resets the index, and
     * the running thread keeps driving the ticker over the new list.
     */
    private Thread articleThread = null;
    /**
     * Grows by one on every 199 message and is never wrapped itself. Readers take it modulo the
     * list length, so with 3 articles an index of 7 shows entry 7 % 3 = 1.
     */
    private int articleIndex;
    private ViewPagerForScrollView adViewPager;
    /**
     * Pages of the ad pager, in reply order. The 198 handler reads its size, and onAdsLoaded fills
     * it before starting adThread.
     */
    private List adViews;
    /**
     * Dot images for the ad pager. Both the 198 handler and the swipe listener write them.
     */
    private ImageView[] adDots;
    private Thread adThread;
    /**
     * Current ad page, written by both the swipe listener and the 198 handler. Auto-rotation
     * therefore continues from whatever page the user swiped to.
     */
    private int adIndex;

    private ViewPagerForScrollView trendsViewPager;
    private List trendViews;
    private Thread trendsThread;
    /**
     * Current trends page, shared the same way as adIndex between the swipe listener and the 197
     * handler.
     */
    private int trendsIndex;

    private ViewPagerForScrollView cashViewPager;
    private List cashViews;
    private ImageView[] cashDots;
    /**
     * Index of the focused dot in the in/out pager, which always has exactly two pages.
     */
    private int cashIndex;

    private ViewPagerForScrollView stockViewPager;
    private List stockViews;
    private ImageView[] stockDots;
    /**
     * Same as cashIndex, for the stock pager, which also always has two pages.
     */
    private int stockIndex;

    /**
     * The hidden flag is read before the views are bound, because onSaleDataLoaded applies it when
     * the first reply arrives. Articles and ads are requested only here, so they refresh only when
     * the view is recreated. Sales, reports and trends reload in onResume instead.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_fragment,container,false);

        saleHiddenState = BusiUtil.getSharedPreferencesValue(getActivity(), "SaleNeedHidden" +
                UserLoginInfo.getInstances().getUserId(), false);

        initViews();
        loadHomeData();
        return rootView;
    }

    /**
     * Casts the host to MainWithFragmentsActivity, so under any other activity this throws
     * ClassCastException. Besides binding listeners, it caches the summary TextViews used by the
     * toggle and by onSaleDataLoaded and builds the quick menus from the local database. It then
     * picks one banner: the password tip when BaseActivity.isShouldModPassword is set, the due tip
     * otherwise.
     */
    private void initViews() {

        topBarView = ((MainWithFragmentsActivity)getActivity()).getTopBarView();
        bottomBarView = ((MainWithFragmentsActivity)getActivity()).getBottomBarView();

        // A launching intent with Is_show true reveals the demo banner, whose register button logs
        // out through onClick. Without the extra the banner is left as laid out.
        boolean is_show = getActivity().getIntent().getBooleanExtra("Is_show",false);
        if(is_show){
            rootView.findViewById(R.id.rl_demo_tip).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.iv_demo_register_btn).setOnClickListener(this);
        }

        //存在营销专家
        if(BusiUtil.getProductType() == 2){
            // Product type 2 reveals the update entry, which opens MarketingMainActivity. The same
            // type later excludes the stock count, stock analysis and product analysis cards in
            // showReports, and the clearance shortcut in showQuickMenus.
            rootView.findViewById(R.id.ll_update).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_update).setOnClickListener(v->openMarketing(v));
        }

        // The toggle icon uses a lambda. The profit and sales areas bound below go to onClick,
        // which opens the sales report.
        rootView.findViewById(R.id.iv_sale_sorh).setOnClickListener(v->onToggleSaleVisibility(v));

        rootView.findViewById(R.id.ll_maoli_area).setOnClickListener(this);
        rootView.findViewById(R.id.ll_main_top_sale_area).setOnClickListener(this);

        // handleQueryGiftOnSuccess decides whether the gift badge shows. Tapping the badge hides
        // it and opens MyDiscount.
        rootView.findViewById(R.id.ishas_gift).setOnClickListener(v->onGiftClick(v));
        saleToggleIcon = (ImageView)rootView.findViewById(R.id.iv_sale_sorh);

        profitFirst = (TextView)rootView.findViewById(R.id.tv_maoli_first);
        profitHidden = (TextView)rootView.findViewById(R.id.tv_maoli_hidden);
        profitRateFirst = (TextView)rootView.findViewById(R.id.tv_maoli_rate_first);
        saleRateFirst = (TextView)rootView.findViewById(R.id.tv_sale_rate_first);
        cashRateFirst = (TextView)rootView.findViewById(R.id.tv_cash_rate_first);

        profitRateHidden = (TextView)rootView.findViewById(R.id.tv_maoli_rate_hidden);
        saleRateHidden = (TextView)rootView.findViewById(R.id.tv_sale_rate_hidden);
        cashRateHidden = (TextView)rootView.findViewById(R.id.tv_cash_rate_hidden);

        saleFirst = (TextView)rootView.findViewById(R.id.tv_xiaoshou_first);
        saleHidden = (TextView)rootView.findViewById(R.id.tv_xiaoshou_hidden);

        cashFirst = (TextView)rootView.findViewById(R.id.tv_cash_first);
        cashHidden = (TextView)rootView.findViewById(R.id.tv_cash_hidden);

        saleCount = (TextView)rootView.findViewById(R.id.tv_sale_count);
        saleAmtHidden = (TextView)rootView.findViewById(R.id.tv_sale_hidden);

        // queryQuickMenus also seeds the table on the user's first use, so it must finish before
        // showQuickMenus reads its result.
        showQuickMenus(queryQuickMenus());

        // Only one banner is set up here. Tapping or closing the password tip calls showDueTip, so
        // the due tip follows once the password tip is gone. handleQueryGift repeats the same
        // choice when coupon data arrives.
        if(BaseActivity.isShouldModPassword){
            showModPasswordTip();
        }else{
            showDueTip();
        }

        // The guide key uses the lowercased user id. While the guide is not closed it is shown
        // with its close icon. Once closed, the invitation area takes its place; onClick makes the
        // same swap at the moment the guide is closed.
        boolean isClosedUserGuide = BusiUtil.getSharedPreferencesValue(getContext(),APPConstants.CLOSED_USER_GUIDE+
                UserLoginInfo.getInstances().getUserId().toLowerCase(),false);

        //使用指南
        if(!isClosedUserGuide){
            rootView.findViewById(R.id.rl_user_guide_area).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rl_user_guide_area).setOnClickListener(this);
            rootView.findViewById(R.id.iv_user_guide_close_tip).setOnClickListener(this);
        }else{
            rootView.findViewById(R.id.rl_invitation_friend_area).setVisibility(View.VISIBLE);
        }

        // Both listeners are bound unconditionally, so the invitation area is clickable whenever
        // it becomes visible, including after the guide is closed during this session.
        rootView.findViewById(R.id.rl_invitation_friend_area).setOnClickListener(this);
        rootView.findViewById(R.id.ll_more_client_introduce).setOnClickListener(this);

    }

    /**
     * Starts MarketingMainActivity through the host activity. The View argument only matches the
     * listener signature.
     */
    private void openMarketing(View view) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MarketingMainActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Flips saleHiddenState, stores it per user, and swaps every figure with its hidden
     * counterpart along with the toggle icon. The visibility sets match those at the end of
     * onSaleDataLoaded, which repaints from the stored state after each reload. A change to one
     * list must be made in the other too, or the next reload would undo the toggle for any view
     * left out.
     */
    private void onToggleSaleVisibility(View v){
        if(!saleHiddenState){
            saleHiddenState = true;

            saleToggleIcon.setImageResource(R.drawable.od_sale_hidden);

            BusiUtil.setSharedPreferencesValue(getActivity(), "SaleNeedHidden" +
                    UserLoginInfo.getInstances().getUserId(), true);

            profitFirst.setVisibility(View.GONE);
            saleCount.setVisibility(View.GONE);
            saleFirst.setVisibility(View.GONE);
            cashFirst.setVisibility(View.GONE);
            profitRateFirst.setVisibility(View.GONE);
            saleRateFirst.setVisibility(View.GONE);
            cashRateFirst.setVisibility(View.GONE);

            profitRateHidden.setVisibility(View.VISIBLE);
            saleRateHidden.setVisibility(View.VISIBLE);
            cashRateHidden.setVisibility(View.VISIBLE);
            cashHidden.setVisibility(View.VISIBLE);
            saleAmtHidden.setVisibility(View.VISIBLE);
            profitHidden.setVisibility(View.VISIBLE);
            saleHidden.setVisibility(View.VISIBLE);
        } else {
            saleHiddenState = false;
            saleToggleIcon.setImageResource(R.drawable.od_sale_show);

            BusiUtil.setSharedPreferencesValue(getActivity(), "SaleNeedHidden" +
                    UserLoginInfo.getInstances().getUserId(), false);

            profitFirst.setVisibility(View.VISIBLE);
            saleCount.setVisibility(View.VISIBLE);
            saleFirst.setVisibility(View.VISIBLE);
            cashFirst.setVisibility(View.VISIBLE);
            profitRateFirst.setVisibility(View.VISIBLE);
            saleRateFirst.setVisibility(View.VISIBLE);
            cashRateFirst.setVisibility(View.VISIBLE);

            profitRateHidden.setVisibility(View.GONE);
            saleRateHidden.setVisibility(View.GONE);
            cashRateHidden.setVisibility(View.GONE);
            cashHidden.setVisibility(View.GONE);
            saleAmtHidden.setVisibility(View.GONE);
            profitHidden.setVisibility(View.GONE);
            saleHidden.setVisibility(View.GONE);
        }
    }

    /**
     * The badge is hidden before MyDiscount starts. handleQueryGiftOnSuccess shows it again only
     * for a record id it has not stored yet.
     */
    private void onGiftClick(View v){
        Intent intent = new Intent();
        intent.setClass(getActivity(), MyDiscount.class);
        rootView.findViewById(R.id.ishas_gift).setVisibility(View.GONE);
        startActivity(intent);
    }

    /**
     * Sends the article request and then the ad request, each with an empty parameter object. Each
     * reply fills only its own section, so the order of the replies does not matter.
     */
    private void loadHomeData(){
        JSONObject param = new JSONObject();
        AsyncRequestUtil.getInstance().request((response)->onArticlesLoaded(response),
                (response)->onArticleError(response),param, APPUrl.URL_QueryArticleForHome);
        loadAds();

    }

    /**
     * A non-empty Data array starts the ticker through showArticles, and an empty one hides the
     * article section. A reply without Data throws JSONException out of this callback before any
     * view changes.
     */
    private void onArticlesLoaded(JSONObject response) throws JSONException {
        articleList = response.getJSONArray("Data");
        if(articleList.length() > 0){
            showArticles();
        }else{
            rootView.findViewById(R.id.ll_business_article_area).setVisibility(View.GONE);
        }
    }
    
    /**
     * Like every error callback in this class, it does nothing. A failed request leaves its
     * section as the layout or an earlier reply left it.
     */
    private static void onArticleError(JSONObject response) throws JSONException {
        
    }
    
    /**
     * Trends are hidden for accounts that cannot edit data. They are also hidden for users without
     * view permission on any of the sale, sale order, product, sale return and receive menus.
     * Holding any one of the five permissions is enough to request the feedback list.
     */
    private void loadTrends(){

        if(!LoginActivity.IsCanEditData){
            rootView.findViewById(R.id.rl_trends_area).setVisibility(View.GONE);
            return;
        }

        if(!BusiUtil.getPermByMenuId(MenuId.saleMenuId, BusiUtil.PERM_VIEW) &&
                !BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId, BusiUtil.PERM_VIEW) &&
                !BusiUtil.getPermByMenuId(MenuId.productMenuId, BusiUtil.PERM_VIEW) &&
                !BusiUtil.getPermByMenuId(MenuId.saleReturnMenuId, BusiUtil.PERM_VIEW) &&
                !BusiUtil.getPermByMenuId(MenuId.receiveMenuId, BusiUtil.PERM_VIEW)){
            rootView.findViewById(R.id.rl_trends_area).setVisibility(View.GONE);
            return;
        }

        JSONObject param = new JSONObject();
        AsyncRequestUtil.getInstance().request((response)->onTrendsLoaded(response),
                (response)->onTrendsError(response),param, APPUrl.URL_ShareBill_GetTodayFeedback);
    }

    /**
     * With data, the pager is shown and the placeholder hidden before the pages are built. With an
     * empty list, users holding any of the five view permissions get a clickable placeholder,
     * which onClick routes to the first list they may send from. Everyone else gets no section.
     */
    private void onTrendsLoaded(JSONObject response) throws JSONException {
        JSONArray trends = response.getJSONArray("Data");
        if(trends.length() > 0){
            rootView.findViewById(R.id.rl_trends_area).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.trends_viewpager).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_trends_no_data_area).setVisibility(View.GONE);
        }else{
            if(!BusiUtil.getPermByMenuId(MenuId.saleMenuId, BusiUtil.PERM_VIEW) &&
                    !BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId, BusiUtil.PERM_VIEW) &&
                    !BusiUtil.getPermByMenuId(MenuId.productMenuId, BusiUtil.PERM_VIEW) &&
                    !BusiUtil.getPermByMenuId(MenuId.saleReturnMenuId, BusiUtil.PERM_VIEW) &&
                    !BusiUtil.getPermByMenuId(MenuId.receiveMenuId, BusiUtil.PERM_VIEW)){
                rootView.findViewById(R.id.rl_trends_area).setVisibility(View.GONE);
                return;
            }

            rootView.findViewById(R.id.trends_viewpager).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_trends_no_data_area).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_trends_no_data_area).setOnClickListener(this);
            rootView.findViewById(R.id.rl_trends_area).setVisibility(View.VISIBLE);
            return;
        }

        // Each reply replaces trendViews with freshly inflated pages and a new adapter. Reloading
        // from onResume therefore rebuilds the carousel rather than appending to it.
        trendsViewPager = (ViewPagerForScrollView)rootView.findViewById(R.id.trends_viewpager);

        LayoutInflater mLi = LayoutInflater.from(getContext());
        trendViews = new ArrayList<>();
        for(int i = 0;i<trends.length();i++){
            View v = mLi.inflate(R.layout.main_trends_inner, null);

            // FBUserLogo, FBDateMsg, FBTypeMsg, BusiType and BusiId are required; any missing one
            // throws JSONException and aborts the rest of this callback. Only FBUserName falls
            // back, to an empty title.
            String imgUrl = trends.getJSONObject(i).getString("FBUserLogo");
            String name = "";
            if(trends.getJSONObject(i).has("FBUserName"))
                name = trends.getJSONObject(i).getString("FBUserName");
            String date = trends.getJSONObject(i).getString("FBDateMsg");
            String title = trends.getJSONObject(i).getString("FBTypeMsg");
            int type = trends.getJSONObject(i).getInt("BusiType");
            String busid = trends.getJSONObject(i).getString("BusiId");

            CircleImageView iv_client_logo = (CircleImageView)v.findViewById(R.id.trends_client_logo);

            TextView tv_trends_title = (TextView)v.findViewById(R.id.tv_trends_title);
            TextView tv_trends_content = (TextView)v.findViewById(R.id.tv_trends_content);

            tv_trends_title.setText(name);
            // The date and type texts are joined with no separator between them.
            tv_trends_content.setText(date+title);

            // The logo is fetched only for a non-empty URL. Otherwise the page keeps whatever
            // image the layout gives it.
            if(StringUtil.isStringNotEmpty(imgUrl)){
                LogUtil.d("MainFragment","UserLogo="+imgUrl);
                ImageUtil.downloadImage(imgUrl,(file)->setTrendLogo(iv_client_logo,file));
            }

            // type and busid are captured per page, so each page opens its own bill through
            // openDetail.
            v.setOnClickListener((vv)->openDetail(type,busid,vv));
            trendViews.add(v);
        }
        // The index is reset before the new adapter is attached. The next 197 message then moves
        // from page 0 to page 1 of the new list.
        trendsIndex = 0;
        trendsViewPager.setAdapter(new InOutAmtViewPagerAdapter(trendViews,getActivity()));
        trendsViewPager.setOffscreenPageLimit(10);
        trendsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Out-of-range positions and the page already recorded are ignored. The 197
                // handler sets trendsIndex before calling setCurrentItem, so its own page change
                // returns here and leaves the pager height unchanged. Only user swipes reach the
                // resize below.
                if(position < 0 || position > (trendViews.size() - 1) || trendsIndex == position){
                    return;
                }

                trendsIndex = position;
                View childAt = trendsViewPager.getChildAt(position);
                int measuredHeight = childAt.getMeasuredHeight();

                //设置主轮播高度
                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) trendsViewPager.getLayoutParams();
                layoutParams.height=measuredHeight ;
                trendsViewPager.setLayoutParams(layoutParams);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A single trend gets no timer. The thread is created once per fragment instance and loops
        // until onDestroy interrupts it, posting 197 every 5 seconds. Later reloads reuse it and
        // only swap the views it rotates.
        if(trends.length() > 1){
            if(trendsThread == null){
                trendsThread = new Thread(){
                    @Override
                    public void run() {
                        while (!isInterrupted()) {
                            SystemClock.sleep(5 * 1000);
                            messageHandler.sendEmptyMessage(197);
                        }
                    }
                };

                trendsThread.start();
            }
        }
    }

    private static void onTrendsError(JSONObject response) throws JSONException {

    }

    /**
     * The bitmap is decoded on whatever thread ImageUtil delivers the file on, and only the view
     * update is posted to the UI thread through messageHandler, which needs no activity, so a
     * download that ends after the fragment is detached does no harm. A failed download delivers
     * null and leaves the default logo.
     */
    private void setTrendLogo(CircleImageView iv_client_logo,File file){
        if(file == null)
            return;
        Bitmap bitmap = BitmapFactory.decodeFile(file.toString());
        messageHandler.post(()->setTrendLogoBitmap(iv_client_logo,bitmap));
    }

    /**
     * Static, so the runnable posted from setTrendLogo captures only the view and the bitmap, not
     * the fragment.
     */
    private static void setTrendLogoBitmap(CircleImageView iv_client_logo,Bitmap bitmap){
        iv_client_logo.setImageBitmap(bitmap);
    }

    /**
     * Maps BusiType codes to detail pages by bill id: 3 sale, 31 sale order, 4 sale return, 1 buy,
     * 2 buy return, 101 buy order, 9001 client receive, 2001 share product. Any other code does
     * nothing on tap.
     */
    private static void openDetail(int type,String busid,View v){
        if(3 == type){
            PageUtils.toSaleDetail(busid);
        }else if(31 == type){
            PageUtils.toSaleOrderDetail(busid);
        }else if(4 == type){
            PageUtils.toSaleReturnDetail(busid);
        }else if(1 == type){
            PageUtils.toBuyDetail(busid);
        }else if(2 == type){
            PageUtils.toBuyReturnDetail(busid);
        }else if(101 == type){
            PageUtils.toBuyOrderDetail(busid);
        }else if(9001 == type){
            PageUtils.toClientReceiveDetail(busid);
        }else if(2001 == type){
            PageUtils.toShareProductDetail(busid);
        }
    }

    /**
     * Called once from loadHomeData. Ads are not requested again on resume.
     */
    private void loadAds() {
        JSONObject param = new JSONObject();
        AsyncRequestUtil.getInstance().request((response)->onAdsLoaded(response),
                (response)->onAdError(response),param, APPUrl.URL_Dataindex_QueryActivityHomeList);
    }

    /**
     * Shows the area, sizes the dot row, builds one page per ad, and starts rotation when there
     * are two or more ads. An empty Data array hides the area instead. Each call replaces adViews,
     * adDots and the adapter.
     */
    private void onAdsLoaded(JSONObject response) throws JSONException {
        JSONArray ads = response.getJSONArray("Data");
        if(ads.length() > 0){
            rootView.findViewById(R.id.rl_ad_area).setVisibility(View.VISIBLE);

            // At most three dots are shown. One ad shows dot 1, two ads show dots 1 and 2, and any
            // count of three or more, say five, shows all three.
            if(ads.length() == 1){
                rootView.findViewById(R.id.iv_main_ad_dot_1).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.iv_main_ad_dot_2).setVisibility(View.GONE);
                rootView.findViewById(R.id.iv_main_ad_dot_3).setVisibility(View.GONE);
            } else if(ads.length() == 2){
                rootView.findViewById(R.id.iv_main_ad_dot_1).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.iv_main_ad_dot_2).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.iv_main_ad_dot_3).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.iv_main_ad_dot_1).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.iv_main_ad_dot_2).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.iv_main_ad_dot_3).setVisibility(View.VISIBLE);
            }

            adViewPager = (ViewPagerForScrollView)rootView.findViewById(R.id.ad_viewpager);

            LayoutInflater mLi = LayoutInflater.from(getContext());
            adViews = new ArrayList<>();
            for(int i = 0;i<ads.length();i++){
                View v = mLi.inflate(R.layout.main_ad_inner, null);

                // ActivityHomeUrl and ActivityHomeImage are required for every ad. The image is
                // downloaded in the background and set through setAdImage, and a tap opens the ad
                // URL in ProductPayActivity.
                String url = ads.getJSONObject(i).getString("ActivityHomeUrl");
                String path = ads.getJSONObject(i).getString("ActivityHomeImage");
                ImageView iv_ad_image = (ImageView)v.findViewById(R.id.iv_ad_image);

                ImageUtil.downloadImage(path,(file)->setAdImage(iv_ad_image,file));
                v.setOnClickListener((vv)->openProductPay(url,vv));
                adViews.add(v);
            }

            LinearLayout dot_layout = (LinearLayout)rootView.findViewById(R.id.ll_ad_dots);
            // The first ads get one dot each, taken in order from the children of ll_ad_dots, so
            // each of them addresses its own dot. Ads past the last dot have none.
            adDots = new ImageView[Math.min(adViews.size(), dot_layout.getChildCount())];
            for(int i = 0;i<adDots.length;i++){
                adDots[i] = (ImageView)dot_layout.getChildAt(i);
                adDots[i].setImageResource(R.drawable.report_page_indicator);
            }
            // ads is non-empty in this branch, so adViews has at least one page. Focusing dot 0
            // also requires ll_ad_dots to have at least one child.
            adIndex = 0;
            adDots[adIndex].setImageResource(R.drawable.report_page_indicator_focused);
            adViewPager.setAdapter(new InOutAmtViewPagerAdapter(adViews,getActivity()));
            // A limit of 2 keeps the pages next to the shown one attached and measured, so
            // onPageSelected can read the height of the selected page.
            adViewPager.setOffscreenPageLimit(2);
            adViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The 198 handler moves adIndex before calling setCurrentItem, so an automatic
                    // page change returns at this guard and the handler paints the dots itself.
                    // Only swipes reach the dot and height updates below.
                    if(position < 0 || position > (adViews.size() - 1) || adIndex == position){
                        return;
                    }

                    // The new dot is focused before the old one is cleared, and the order matters
                    // while adIndex still holds the old page. A page past the last dot has none.
                    if(position < adDots.length)
                        adDots[position].setImageResource(R.drawable.report_page_indicator_focused);
                    if(adIndex < adDots.length)
                        adDots[adIndex].setImageResource(R.drawable.report_page_indicator);

                    adIndex = position;
                    // Unlike the trends and report pagers, this reads the height from the page in
                    // adViews rather than from the pager's child at that position.
                    View childAt = (View) adViews.get(position);
                    int measuredHeight = childAt.getMeasuredHeight();

                    //设置主轮播高度
                    RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) adViewPager.getLayoutParams();
                    layoutParams.height=measuredHeight ;
                    adViewPager.setLayoutParams(layoutParams);

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // As with trends, one rotation thread per fragment posts 198 every 5 seconds until
            // onDestroy, and is never recreated by reloads.
            if(ads.length() > 1){
                if(adThread == null){
                    adThread = new Thread(){
                        @Override
                        public void run() {
                            while (!isInterrupted()) {
                                SystemClock.sleep(5 * 1000);
                                messageHandler.sendEmptyMessage(198);
                            }
                        }
                    };

                    adThread.start();
                }
            }
        }else{
            rootView.findViewById(R.id.rl_ad_area).setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as setTrendLogo, applied to an ad image. A null file keeps the current image, and
     * the decoded bitmap is set through messageHandler.
     */
    private void setAdImage(ImageView iv_image,File file){
        if(file == null)
            return;
        Bitmap bitmap = BitmapFactory.decodeFile(file.toString());
        messageHandler.post(()->setAdBitmap(iv_image,bitmap));
    }

    private static void setAdBitmap(ImageView iv_image,Bitmap bitmap){
        iv_image.setImageBitmap(bitmap);
    }

    private static void onAdError(JSONObject response) throws JSONException {
        
    }

    /**
     * Passes the URL with ClickBackClosePage set to true. The View argument only matches the
     * listener signature.
     */
    private void openProductPay(String url, View vv) {
        Intent intent = new Intent(getContext(), ProductPayActivity.class);
        intent.putExtra("Url", url);
        intent.putExtra("ClickBackClosePage",true);
        getActivity().startActivity(intent);
    }


    /**
     * Decides each of ten report cards from two sources: the server setting string, which lists
     * the chosen cards as semicolon-wrapped numbers, and the user's menu permissions. Each token
     * carries a semicolon on both sides, so for ";3;10;" cards 3 and 10 match while ";1;" does
     * not. A chosen and permitted card calls its loader, which in most cases shows the card when
     * the reply arrives. Every other card is hidden immediately.
     */
    private void showReports(){
        boolean isShow = false;
        String permStr = UserLoginInfo.getInstances().getSettingStrFromRedis();

        if(permStr.contains(";1;") && BusiUtil.getIsHasAssetsReportMenuPerm()){
            isShow = true;
            loadAssets();
        }else{
            rootView.findViewById(R.id.ll_main_assets_report_area).setVisibility(View.GONE);
        }

        if(permStr.contains(";2;") && BusiUtil.getIsHasCashFlowReportMenuPerm()){
            isShow = true;
            loadCashFlow();
        }else{
            rootView.findViewById(R.id.ll_main_cashflow_report_area).setVisibility(View.GONE);
        }

        if(permStr.contains(";3;") && BusiUtil.getIsHasInOutReportMenuPerm()){
            isShow = true;
            loadInOut();
        }else{
            rootView.findViewById(R.id.ll_main_in_out_report_area).setVisibility(View.GONE);
        }

        // Cards 4, 5, 6 and 8 also need warehouse permission here. The buy, stock count and stock
        // analysis loaders check it again. The product analysis loader also requires it, although
        // card 9 is not tested for it here.
        if(permStr.contains(";4;") && BusiUtil.getIsHasBuyReportMenuPerm() && UserLoginInfo.getInstances().getUserHasWarehousePerm()){
            isShow = true;
            loadBuy();
        }else{
            rootView.findViewById(R.id.ll_main_buy_report_area).setVisibility(View.GONE);
        }

        // Product type 2 excludes cards 5, 6 and 9. Cards 6 and 9 are also excluded when
        // getIsHideReport is true.
        if(permStr.contains(";5;") && 2 != BusiUtil.getProductType() && BusiUtil.getIsHasStockCountReportMenuPerm() && UserLoginInfo.getInstances().getUserHasWarehousePerm()){
            isShow = true;
            loadStockCount();
        }else{
            rootView.findViewById(R.id.ll_main_stock_count_report_area).setVisibility(View.GONE);
        }

        if(permStr.contains(";6;") && 2 != BusiUtil.getProductType() &&
                BusiUtil.getIsHasStockAnalyseReportMenuPerm() && !UserLoginInfo.getInstances().getIsHideReport() && UserLoginInfo.getInstances().getUserHasWarehousePerm()){
            isShow = true;
            loadStockAnalyse();
        }else{
            rootView.findViewById(R.id.ll_main_stock_analyse_report_area).setVisibility(View.GONE);
        }

        if(permStr.contains(";7;") && BusiUtil.getIsHasClientReceiveReportMenuPerm()){
            isShow = true;
            loadClientReceive();
        }else{
            rootView.findViewById(R.id.ll_main_client_receive_report_area).setVisibility(View.GONE);
        }

        if(permStr.contains(";8;") && BusiUtil.getIsHasClientAnalyseReportMenuPerm() && UserLoginInfo.getInstances().getUserHasWarehousePerm()){
            isShow = true;
            loadClientAnalyse();
        }else{
            rootView.findViewById(R.id.ll_main_client_analyse_report_area).setVisibility(View.GONE);
        }

        if(permStr.contains(";9;") && 2 != BusiUtil.getProductType() &&
                BusiUtil.getIsHasProductAnalyseReportMenuPerm() && !UserLoginInfo.getInstances().getIsHideReport()){
            isShow = true;
            loadProductAnalyse();
        }else{
            rootView.findViewById(R.id.ll_main_product_analyse_report_area).setVisibility(View.GONE);
        }

        if(permStr.contains(";10;") && BusiUtil.getIsHasEmployeeBusiReportMenuPerm()){
            isShow = true;
            loadEmployeeBusi();
        }else{
            rootView.findViewById(R.id.ll_main_employee_busi_report_area).setVisibility(View.GONE);
        }

        // isShow is true when at least one card was requested, and the header manage button serves
        // that case. Otherwise the empty-state area shows its own button. Both ids open
        // ManageMainReportActivity in onClick.
        if(isShow){
            rootView.findViewById(R.id.btn_manage_chart).setOnClickListener(this);
            rootView.findViewById(R.id.btn_manage_chart).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_main_no_report_area).setVisibility(View.GONE);
        }else{
            rootView.findViewById(R.id.ll_main_no_report_area).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btn_manage_chart_1).setOnClickListener(this);
            rootView.findViewById(R.id.btn_manage_chart).setVisibility(View.GONE);
        }
    }

    /**
     * Requests the asset card with empty parameters.
     */
    private void loadAssets(){
        JSONObject param = new JSONObject();
        AsyncRequestUtil.getInstance().request((response)->onAssetsLoaded(response),
                (response)->onAssetsError(response),param,APPUrl.URL_Databorad_Capital);
    }

    /**
     * All five amounts are read as strings and must be present. The four shown as text are
     * formatted with the logged-in user's price decimal digits.
     */
    private void onAssetsLoaded(JSONObject response) throws JSONException {
        JSONObject json = response.getJSONObject("Data");
        String totalAmt = json.getString("TotalAmt");
        String accountAmt = json.getString("AccountAmt");
        String receiveAmt = json.getString("ReceiveAmt");
        String repayAmt = json.getString("RepayAmt");
        String productAmt = json.getString("ProductAmt");

        rootView.findViewById(R.id.ll_main_assets_report_area).setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.iv_assets_tip).setOnClickListener(this);

        ((TextView)rootView.findViewById(R.id.tv_total_amt)).setText(StringUtil.parseMoneySplitView(totalAmt,UserLoginInfo.getInstances().getPriceDecimalDigits()));
        ((TextView)rootView.findViewById(R.id.tv_content_1)).setText(StringUtil.parseMoneySplitView(accountAmt,UserLoginInfo.getInstances().getPriceDecimalDigits()));
        ((TextView)rootView.findViewById(R.id.tv_content_2)).setText(StringUtil.parseMoneySplitView(productAmt,UserLoginInfo.getInstances().getPriceDecimalDigits()));
        ((TextView)rootView.findViewById(R.id.tv_content_3)).setText(StringUtil.parseMoneySplitView(receiveAmt,UserLoginInfo.getInstances().getPriceDecimalDigits()));

        ((TextView)rootView.findViewById(R.id.tv_title_1)).setText("账户余额");
        ((TextView)rootView.findViewById(R.id.tv_title_2)).setText("库存总额");
        ((TextView)rootView.findViewById(R.id.tv_title_3)).setText("应收欠款");

        ((TextView)rootView.findViewById(R.id.tv_label_1)).setTextColor(getResources().getColor(R.color.report_01));
        ((TextView)rootView.findViewById(R.id.tv_label_2)).setTextColor(getResources().getColor(R.color.report_02));
        ((TextView)rootView.findViewById(R.id.tv_label_3)).setTextColor(getResources().getColor(R.color.report_03));

        ((TextView)rootView.findViewById(R.id.tv_title_4)).setText("应付欠款");
        ((TextView)rootView.findViewById(R.id.tv_content_4)).setText(StringUtil.parseMoneySplitView(repayAmt,UserLoginInfo.getInstances().getPriceDecimalDigits()));

        // The pie needs total, account and receivable amounts that are all non-negative and not
        // all zero; productAmt takes part in neither test. For example, total 500 with account 0
        // and receivable 0 draws the pie. Total, account and receivable all 0 show the no-chart
        // notice even if the product amount is positive.
        PieChart mPieChart = (PieChart)rootView.findViewById(R.id.pc_assets);

        //饼图含有负数或者以上数据都为0时不画图
        if(StringUtil.strToFloat(totalAmt) < 0 || StringUtil.strToFloat(accountAmt) < 0 || StringUtil.strToFloat(receiveAmt) < 0){
            rootView.findViewById(R.id.rl_not_draw_pie).setVisibility(View.VISIBLE);
            mPieChart.setVisibility(View.GONE);
        }else if(StringUtil.strToFloat(totalAmt) == 0 && StringUtil.strToFloat(accountAmt) == 0 && StringUtil.strToFloat(receiveAmt) == 0){
            rootView.findViewById(R.id.rl_not_draw_pie).setVisibility(View.VISIBLE);
            mPieChart.setVisibility(View.GONE);
        }else{
            rootView.findViewById(R.id.rl_not_draw_pie).setVisibility(View.GONE);
            mPieChart.setVisibility(View.VISIBLE);

            // The slice order (account, product, receivable) matches the three titles and the
            // colours report_01 to report_03 used for the text labels above. Total and payable
            // appear only as text, and the pie takes no touches.
            List<Float> valueList = new ArrayList<Float>();
            valueList.add(StringUtil.strToFloat(accountAmt));
            valueList.add(StringUtil.strToFloat(productAmt));
            valueList.add(StringUtil.strToFloat(receiveAmt));

            ArrayList<String> titleList = new ArrayList<String>();
            titleList.add("账户余额");
            titleList.add("库存总额");
            titleList.add("应收欠款");

            ArrayList<Integer> colorList = new ArrayList<>();
            colorList.add(getContext().getResources().getColor(R.color.report_01));
            colorList.add(getContext().getResources().getColor(R.color.report_02));
            colorList.add(getContext().getResources().getColor(R.color.report_03));

            PieData mPieData = BusiUtil.generateDataPie(getContext(),valueList,titleList,0f,colorList);
            mPieChart.setDrawLegend(false);
            mPieChart.setDescription("");
            mPieChart.setHoleRadius(60);
            mPieChart.setDrawHoleEnabled(true);
            mPieChart.setData(mPieData);
            mPieChart.setClickable(false);
            mPieChart.setTouchEnabled(false);
        }
    }

    private static void onAssetsError(JSONObject response) throws JSONException {
        
    }

    /**
     * Cards 2 and 3 call the same URL and differ only in the Type parameter: 1 here, 2 in
     * loadInOut. A JSONException from put is only logged, and the request is still sent.
     */
    private void loadCashFlow(){
        JSONObject param = new JSONObject();
        try {
            param.put("Type",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequestUtil.getInstance().request((response)->onCashFlowLoaded(response),
                (response)->onCashFlowError(response),param,APPUrl.URL_Databorad_Cashtrend);
    }

    /**
     * Draws two smoothed lines over one x axis, income in in_color_7 and outcome in out_color_7.
     * There is no legend, grid background or value labels, and touch is disabled.
     */
    private void onCashFlowLoaded(JSONObject response) throws JSONException {
        JSONObject json = response.getJSONObject("Data");

        JSONArray outcome_list = json.getJSONArray("OutcomeDayList");
        JSONArray income_list = json.getJSONArray("IncomeDayList");

        // The whole card and its tip icon are bound to onClick. The card opens the funds flow list
        // for today and the six days before it.
        rootView.findViewById(R.id.ll_main_cashflow_report_area).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.iv_cashflow_tip).setOnClickListener(this);
        rootView.findViewById(R.id.ll_main_cashflow_report_area).setOnClickListener(this);

        LineChart mLineChart = (LineChart) rootView.findViewById(R.id.cashFlow_lineChart);

        mLineChart.setDescription("");
        mLineChart.setDrawVerticalGrid(false);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDrawYValues(false);

        XLabels xLabels = mLineChart.getXLabels();
        xLabels.setTextSize(11);
        xLabels.setCenterXLabelText(false);
        xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
        xLabels.setAvoidFirstLastClipping(true);
        xLabels.setAdjustXLabels(false);

        YLabels yLabels = mLineChart.getYLabels();
        yLabels.setSeparateThousands(false);
        yLabels.setLabelCount(7);
        yLabels.setTextSize(8);

        mLineChart.setBackground(getResources().getDrawable(R.drawable.linerlayout_radius_gray_bg));
        xLabels.setTextColor(getResources().getColor(R.color.quick_menu_text_content));
        yLabels.setTextColor(getResources().getColor(R.color.quick_menu_text_content));

        mLineChart.setDrawLegend(false);

        ArrayList<String> mXValues = new ArrayList<>();
        List<Float> mYValues = new ArrayList<>();
        List<Float> mYValues_2 = new ArrayList<>();

        ArrayList<Entry> mValue = new ArrayList<>();
        ArrayList<Entry> mValue_2 = new ArrayList<>();

        // The outcome list drives the loop: the x labels come from its keys, and both series are
        // read at the same index. IncomeDayList must therefore have at least as many rows as
        // OutcomeDayList, in the same day order. Entry i holds the value for x index i, and each
        // label is its key plus a fixed suffix.
        for(int i = 0;i<outcome_list.length();i++){
            mXValues.add(outcome_list.getJSONObject(i).getString("key") + "号");
            mYValues.add(StringUtil.strToFloat(income_list.getJSONObject(i).getString("value")));
            mYValues_2.add(StringUtil.strToFloat(outcome_list.getJSONObject(i).getString("value")));

            mValue.add(new Entry(mYValues.get(i), i));
            mValue_2.add(new Entry(mYValues_2.get(i), i));
        }

        LineDataSet mLineDataSet = new LineDataSet(mValue, "");
        mLineDataSet.setLineWidth(2f);
        mLineDataSet.setCircleSize(0f);
        mLineDataSet.setDrawCubic(true);
        mLineDataSet.setColor(getResources().getColor(R.color.in_color_7));

        ArrayList<LineDataSet> mLineDataSets = new ArrayList<>();
        mLineDataSets.add(mLineDataSet);

        LineDataSet mLineDataSet_2 = new LineDataSet(mValue_2, "");
        mLineDataSet_2.setLineWidth(2f);
        mLineDataSet_2.setCircleSize(0f);
        mLineDataSet_2.setDrawCubic(true);
        mLineDataSet_2.setColor(getResources().getColor(R.color.out_color_7));

        mLineDataSets.add(mLineDataSet_2);

        // LineData pairs the shared label list with both sets. Circle size 0 leaves only the lines
        // visible.
        LineData mLineData = new LineData(mXValues,mLineDataSets);

        mLineChart.setData(mLineData);
        mLineChart.setClickable(false);
        mLineChart.setTouchEnabled(false);
    }

    private static void onCashFlowError(JSONObject response) throws JSONException {

    }

    /**
     * Uses the same URL as loadCashFlow with Type 2. onInOutLoaded reads totals and per-category
     * lists for income and outcome from the reply.
     */
    private void loadInOut(){
        JSONObject param = new JSONObject();
        try {
            param.put("Type",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequestUtil.getInstance().request((response)->onInOutLoaded(response),
                (response)->onInOutError(response),param,APPUrl.URL_Databorad_Cashtrend);
    }

    /**
     * Builds a two-page pager: page 0 for income and page 1 for outcome, each with a total, up to
     * three labelled rows and a pie. Tapping a page opens the funds flow list for the last seven
     * days, filtered to that direction. cashViews and cashDots are rebuilt on every reply.
     */
    private void onInOutLoaded(JSONObject response) throws JSONException {
        JSONObject json = response.getJSONObject("Data");
        String total_outcome = json.getString("TotalOutCome");
        String total_income = json.getString("TotalInCome");
        JSONArray outcome_list = json.getJSONArray("OutComeSeqList");
        JSONArray income_list = json.getJSONArray("InComeSeqList");

        rootView.findViewById(R.id.ll_main_in_out_report_area).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.iv_in_out_tip).setOnClickListener(this);

        ViewPagerForScrollView viewPager = (ViewPagerForScrollView)rootView.findViewById(R.id.in_out_viewpager);

        LayoutInflater mLi = LayoutInflater.from(getContext());
        cashViews = new ArrayList<>();

        View view1 = mLi.inflate(R.layout.main_in_out_report_inner, null);
        view1.setOnClickListener((v)->onCashInClick(v));

        ((TextView)view1.findViewById(R.id.tv_cash_inner_title)).setText("收入金额");
        ((TextView)view1.findViewById(R.id.tv_cash_inner_total_amt)).setText(StringUtil.parseMoneySplitView(total_income,
                UserLoginInfo.getInstances().getPriceDecimalDigits()));

        List<Float> valueList = new ArrayList<Float>();
        ArrayList<String> titleList = new ArrayList<String>();
        
        // isNegative turns true at the first value below zero. isValueAllEqual0 stays true only
        // while every value is exactly zero, and an empty list keeps it true, so no pie is drawn.
        boolean isNegative = false;
        boolean isValueAllEqual0 = true;

        for(int y = 0;y < income_list.length();y++){
            String value = income_list.getJSONObject(y).getString("value");
            valueList.add(StringUtil.strToFloat(value));
            String title = income_list.getJSONObject(y).getString("key");
            titleList.add(title);

            // Only rows 0 to 2 get text rows. Any further row still enters valueList and
            // titleList, so it becomes a slice.
            if(0 == y){
                ((TextView)view1.findViewById(R.id.tv_cash_inner_title_1)).setText(income_list.getJSONObject(y).getString("key"));
                ((TextView)view1.findViewById(R.id.tv_cash_inner_content_1)).setText(StringUtil.parseMoneySplitView(value,
                        UserLoginInfo.getInstances().getPriceDecimalDigits()));
            }else if(1 == y){
                ((TextView)view1.findViewById(R.id.tv_cash_inner_title_2)).setText(income_list.getJSONObject(y).getString("key"));
                ((TextView)view1.findViewById(R.id.tv_cash_inner_content_2)).setText(StringUtil.parseMoneySplitView(value,
                        UserLoginInfo.getInstances().getPriceDecimalDigits()));
            }else if(2 == y){
                ((TextView)view1.findViewById(R.id.tv_cash_inner_title_3)).setText(income_list.getJSONObject(y).getString("key"));
                ((TextView)view1.findViewById(R.id.tv_cash_inner_content_3)).setText(StringUtil.parseMoneySplitView(value,
                        UserLoginInfo.getInstances().getPriceDecimalDigits()));
            }

            if(StringUtil.strToFloat(value) < 0){
                isNegative = true;
            }
            if(StringUtil.strToFloat(value) != 0){
                isValueAllEqual0 = false;
            }
        }

        // Three colours are always supplied, one per text row, however many rows the list has.
        ArrayList<Integer> colorList = new ArrayList<>();
        colorList.add(getContext().getResources().getColor(R.color.report_01));
        ((TextView)view1.findViewById(R.id.tv_cash_inner_label_1)).setTextColor(getResources().getColor(R.color.report_01));
        colorList.add(getContext().getResources().getColor(R.color.report_02));
        ((TextView)view1.findViewById(R.id.tv_cash_inner_label_2)).setTextColor(getResources().getColor(R.color.report_02));
        colorList.add(getContext().getResources().getColor(R.color.report_03));
        ((TextView)view1.findViewById(R.id.tv_cash_inner_label_3)).setTextColor(getResources().getColor(R.color.report_03));

        PieChart mPieChart = (PieChart)view1.findViewById(R.id.pc_in_out_assets);

        // A pie needs no negative value and at least one non-zero value. Values 30, 0 and 70 draw
        // it; values 30 and -5, or 0 and 0, show the no-chart notice instead.
        if(!isNegative && !isValueAllEqual0){
            PieData mPieData = BusiUtil.generateDataPie(getContext(),valueList,titleList,(float)0,colorList);

            mPieChart.setDrawLegend(false);
            mPieChart.setDescription("");
            mPieChart.setHoleRadius(60);
            mPieChart.setData(mPieData);
            mPieChart.setClickable(false);
            mPieChart.setTouchEnabled(false);
        }else{
            view1.findViewById(R.id.pc_in_out_assets).setVisibility(View.GONE);
            view1.findViewById(R.id.rl_not_draw_pie).setVisibility(View.VISIBLE);
        }
        cashViews.add(view1);

        View view2 = mLi.inflate(R.layout.main_in_out_report_inner, null);
        view2.setOnClickListener((v)->onCashOutClick(v));

        ((TextView)view2.findViewById(R.id.tv_cash_inner_title)).setText("支出金额");
        ((TextView)view2.findViewById(R.id.tv_cash_inner_total_amt)).setText(StringUtil.parseMoneySplitView(total_outcome,
                UserLoginInfo.getInstances().getPriceDecimalDigits()));

        PieChart mPieChart2 = (PieChart)view2.findViewById(R.id.pc_in_out_assets);

        List<Float> valueList2 = new ArrayList<Float>();
        ArrayList<String> titleList2 = new ArrayList<String>();
        // Both flags are reset before the outcome rows, so page 2's decision does not inherit page
        // 1's.
        isNegative = false;
        isValueAllEqual0 = true;

        for(int y = 0;y < outcome_list.length();y++){
            String value = outcome_list.getJSONObject(y).getString("value");
            valueList2.add(StringUtil.strToFloat(value));
            String title = outcome_list.getJSONObject(y).getString("key");
            titleList2.add(title);

            if(0 == y){
                ((TextView)view2.findViewById(R.id.tv_cash_inner_title_1)).setText(outcome_list.getJSONObject(y).getString("key"));
                ((TextView)view2.findViewById(R.id.tv_cash_inner_content_1)).setText(StringUtil.parseMoneySplitView(value,
                        UserLoginInfo.getInstances().getPriceDecimalDigits()));
            }else if(1 == y){
                ((TextView)view2.findViewById(R.id.tv_cash_inner_title_2)).setText(outcome_list.getJSONObject(y).getString("key"));
                ((TextView)view2.findViewById(R.id.tv_cash_inner_content_2)).setText(StringUtil.parseMoneySplitView(value,
                        UserLoginInfo.getInstances().getPriceDecimalDigits()));
            }else if(2 == y){
                ((TextView)view2.findViewById(R.id.tv_cash_inner_title_3)).setText(outcome_list.getJSONObject(y).getString("key"));
                ((TextView)view2.findViewById(R.id.tv_cash_inner_content_3)).setText(StringUtil.parseMoneySplitView(value,
                        UserLoginInfo.getInstances().getPriceDecimalDigits()));
            }

            if(StringUtil.strToFloat(value) < 0){
                isNegative = true;
            }
            if(StringUtil.strToFloat(value) != 0){
                isValueAllEqual0 = false;
            }
        }

        ArrayList<Integer> colorList2 = new ArrayList<>();
        colorList2.add(getContext().getResources().getColor(R.color.report_01));
        ((TextView)view2.findViewById(R.id.tv_cash_inner_label_1)).setTextColor(getResources().getColor(R.color.report_01));
        colorList2.add(getContext().getResources().getColor(R.color.report_02));
        ((TextView)view2.findViewById(R.id.tv_cash_inner_label_2)).setTextColor(getResources().getColor(R.color.report_02));
        colorList2.add(getContext().getResources().getColor(R.color.report_03));
        ((TextView)view2.findViewById(R.id.tv_cash_inner_label_3)).setTextColor(getResources().getColor(R.color.report_03));

        if(!isNegative && !isValueAllEqual0){
            PieData mPieData2 = BusiUtil.generateDataPie(getContext(),valueList2,titleList2,(float)0,colorList2);
            mPieChart2.setDrawLegend(false);
            mPieChart2.setDescription("");
            mPieChart2.setHoleRadius(60);
            mPieChart2.setData(mPieData2);
            mPieChart2.setClickable(false);
            mPieChart2.setTouchEnabled(false);

        }else{
            view2.findViewById(R.id.pc_in_out_assets).setVisibility(View.GONE);
            view2.findViewById(R.id.rl_not_draw_pie).setVisibility(View.VISIBLE);
        }

        cashViews.add(view2);

        // There are always two pages, so the first two children of ll_cash_dots serve as their
        // dots.
        LinearLayout dot_layout = (LinearLayout)rootView.findViewById(R.id.ll_cash_dots);
        cashDots = new ImageView[cashViews.size()];
        for(int i = 0;i<cashViews.size();i++){
            cashDots[i] = (ImageView)dot_layout.getChildAt(i);
            cashDots[i].setImageResource(R.drawable.report_page_indicator);
        }

        // The first page starts focused. onPageSelected moves the focus only on a real change.
        cashIndex = 0;
        cashDots[cashIndex].setImageResource(R.drawable.report_page_indicator_focused);

        viewPager.setAdapter(new InOutAmtViewPagerAdapter(cashViews,getActivity()));
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same guard and resize as the other pagers. No timer drives this pager, so every
                // pass past the guard comes from a swipe.
                if(position < 0 || position > (cashViews.size() - 1) || cashIndex == position){
                    return;
                }

                cashDots[position].setImageResource(R.drawable.report_page_indicator_focused);
                cashDots[cashIndex].setImageResource(R.drawable.report_page_indicator);

                cashIndex = position;
                View childAt = viewPager.getChildAt(position);
                int measuredHeight = childAt.getMeasuredHeight();

                //设置主轮播高度
                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                layoutParams.height=measuredHeight ;
                viewPager.setLayoutParams(layoutParams);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Opens the funds flow page for income (FlowType 1) over a range covering today and the six
     * days before it, with BusiType 42.
     */
    private void onCashInClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getContext(), H5WebActivity.class);
        intent.putExtra("IndexPath","/basic/fundsflow/list");
        intent.putExtra("StartDate", DateUtil.format(DateUtil.addDay(new Date(),-6)));
        intent.putExtra("EndDate",DateUtil.format(new Date()));
        intent.putExtra("FlowType","1");
        intent.putExtra("BusiType",42);
        getActivity().startActivity(intent);
    }

    /**
     * Same as onCashInClick, but with FlowType 2 for outcome.
     */
    private void onCashOutClick(View v) {
        Intent intent2 = new Intent();
        intent2.setClass(getContext(), H5WebActivity.class);
        intent2.putExtra("IndexPath","/basic/fundsflow/list");
        intent2.putExtra("StartDate", DateUtil.format(DateUtil.addDay(new Date(),-6)));
        intent2.putExtra("EndDate",DateUtil.format(new Date()));
        intent2.putExtra("BusiType",42);
        intent2.putExtra("FlowType","2");
        getActivity().startActivity(intent2);
    }

    private static void onInOutError(JSONObject response) throws JSONException {
        
    }

    /**
     * Requests card 4 only for users with warehouse permission and hides it otherwise. showReports
     * already made the same check before calling.
     */
    private void loadBuy(){
        if(UserLoginInfo.getInstances().getUserHasWarehousePerm()){
            JSONObject param = new JSONObject();
            AsyncRequestUtil.getInstance().request((response)->onBuyLoaded(response),
                    (response)->onBuyError(response),param,APPUrl.URL_Databorad_Buytrend);
        }else{
            rootView.findViewById(R.id.ll_main_buy_report_area).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the purchase total with price decimals and the purchase count with a unit suffix, then
     * draws one smoothed line of BuyList values. The card opens BuyReportActivity through onClick.
     */
    private void onBuyLoaded(JSONObject response) throws JSONException {
        JSONObject json = response.getJSONObject("Data");
        JSONArray buy_list = json.getJSONArray("BuyList");
        String total_buy_amt = json.getString("BuyAmt");
        String total_buy_count = json.getString("BuyCount");

        rootView.findViewById(R.id.ll_main_buy_report_area).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.ll_main_buy_report_area).setOnClickListener(this);

        ((TextView)rootView.findViewById(R.id.tv_total_buy_amt)).setText(StringUtil.parseMoneySplitView(total_buy_amt,UserLoginInfo.getInstances().getPriceDecimalDigits()));
        ((TextView)rootView.findViewById(R.id.tv_total_buy_count)).setText(total_buy_count+"笔");

        rootView.findViewById(R.id.iv_buy_tip).setOnClickListener(this);

        LineChart mLineChart = (LineChart) rootView.findViewById(R.id.buy_lineChart);

        mLineChart.setDescription("");
        mLineChart.setDrawVerticalGrid(false);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDrawYValues(false);

        XLabels xLabels = mLineChart.getXLabels();
        xLabels.setTextSize(11);
        xLabels.setCenterXLabelText(false);
        xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
        xLabels.setAvoidFirstLastClipping(true);
        xLabels.setAdjustXLabels(false);

        YLabels yLabels = mLineChart.getYLabels();
        yLabels.setSeparateThousands(false);
        yLabels.setLabelCount(7);
        yLabels.setTextSize(8);

        mLineChart.setBackground(getResources().getDrawable(R.drawable.linerlayout_radius_gray_bg));
        xLabels.setTextColor(getResources().getColor(R.color.quick_menu_text_content));
        yLabels.setTextColor(getResources().getColor(R.color.quick_menu_text_content));
        mLineChart.setDrawLegend(false);

        ArrayList<String> mXValues = new ArrayList<>();
        List<Float> mYValues = new ArrayList<>();

        ArrayList<Entry> mValue = new ArrayList<>();
        // Each pass builds a new data set from all entries added so far and sets it on the chart,
        // so after the last pass the chart holds every row. With an empty BuyList, setData is
        // never called here.
        for(int i = 0;i<buy_list.length();i++){
            mXValues.add(buy_list.getJSONObject(i).getString("key") + "号");
            mYValues.add(StringUtil.strToFloat(buy_list.getJSONObject(i).getString("value")));
            mValue.add(new Entry(mYValues.get(i), i));

            LineDataSet mLineDataSet = new LineDataSet(mValue, "");
            mLineDataSet.setLineWidth(2f);
            mLineDataSet.setCircleSize(0f);
            mLineDataSet.setColor(getResources().getColor( R.color.in_color_7));
            mLineDataSet.setDrawCubic(true);

            ArrayList<LineDataSet> mLineDataSets = new ArrayList<>();
            mLineDataSets.add(mLineDataSet);

            LineData mLineData = new LineData(mXValues,mLineDataSets);

            mLineChart.setData(mLineData);
        }
    }

    private static void onBuyError(JSONObject response) throws JSONException {
        
    }

    /**
     * Requests card 5 only with warehouse permission, like loadBuy.
     */
    private void loadStockCount(){
        if(UserLoginInfo.getInstances().getUserHasWarehousePerm()){
            JSONObject param = new JSONObject();
            AsyncRequestUtil.getInstance().request((response)->onStockCountLoaded(response),
                    (response)->onStockCountError(response),param,APPUrl.URL_Databorad_InventDistribution);
        }else{
            rootView.findViewById(R.id.ll_main_stock_count_report_area).setVisibility(View.GONE);
        }
    }

    /**
     * Builds a two-page pager: page 0 splits stock value by AmtList, page 1 splits stock quantity
     * by StockList. Both pages and the card open the stock query list through onClick. Only rows
     * that exist are made visible; slots for missing rows keep their layout visibility.
     */
    private void onStockCountLoaded(JSONObject response) throws JSONException {
        JSONObject json = response.getJSONObject("Data");

        JSONArray stock_list = json.getJSONArray("StockList");
        JSONArray amt_list = json.getJSONArray("AmtList");
        String total_amt = json.getString("TotalAmt");
        String total_count = json.getString("TotalCount");

        rootView.findViewById(R.id.ll_main_stock_count_report_area).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.ll_main_stock_count_report_area).setOnClickListener(this);

        rootView.findViewById(R.id.iv_stock_count_tip).setOnClickListener(this);

        ViewPagerForScrollView viewPager = (ViewPagerForScrollView)rootView.findViewById(R.id.stock_count_viewpager);

        LayoutInflater mLi = LayoutInflater.from(getContext());
        stockViews = new ArrayList<>();

        View view1 = mLi.inflate(R.layout.main_stock_count_report_inner, null);

        ((TextView)view1.findViewById(R.id.tv_stock_count_inner_title)).setText("库存总额");
        ((TextView)view1.findViewById(R.id.tv_stock_count_inner_total_amt)).setText(StringUtil.parseMoneySplitView(total_amt,
                UserLoginInfo.getInstances().getPriceDecimalDigits()));
        ((TextView)view1.findViewById(R.id.tv_stock_count_inner_label_3)).setTextColor(getResources().getColor(R.color.report_03));
        ((TextView)view1.findViewById(R.id.tv_stock_count_inner_label_4)).setTextColor(getResources().getColor(R.color.report_04));

        // The inner page area and the card share one onClick branch, so a tap anywhere opens the
        // same stock list.
        view1.findViewById(R.id.ll_stock_count_report_inner_main).setOnClickListener(this);

        PieChart mPieChart = (PieChart)view1.findViewById(R.id.pc_stock_count_assets);
        List<Float> valueList = new ArrayList<Float>();
        ArrayList<String> titleList = new ArrayList<String>();

        ArrayList<Integer> colorList = new ArrayList<>();

        boolean isNegative = false;
        boolean isValueAllEqual0 = true;

        // Rows 0 to 3 each fill one text slot and add one colour. A fifth row still adds a value
        // and a title to the pie, but colorList only gets entries for the first four rows.
        for(int y = 0;y < amt_list.length();y++){
            String value = amt_list.getJSONObject(y).getString("value");
            String title = amt_list.getJSONObject(y).getString("key");

            valueList.add(StringUtil.strToFloat(value));
            titleList.add(title);

            if(0 == y){
                view1.findViewById(R.id.ll_data_area_1).setVisibility(View.VISIBLE);
                ((TextView)view1.findViewById(R.id.tv_stock_count_inner_content_1)).setText(StringUtil.parseMoneySplitView(value,
                        UserLoginInfo.getInstances().getPriceDecimalDigits()));
                ((TextView)view1.findViewById(R.id.tv_stock_count_inner_title_1)).setText(title);
                ((TextView)view1.findViewById(R.id.tv_stock_count_inner_label_1)).setTextColor(getResources().getColor(R.color.report_01));
                colorList.add(getContext().getResources().getColor(R.color.report_01));
            }else if(1 == y){
                view1.findViewById(R.id.ll_data_area_2).setVisibility(View.VISIBLE);
                ((TextView)view1.findViewById(R.id.tv_stock_count_inner_content_2)).setText(StringUtil.parseMoneySplitView(value,
                        UserLoginInfo.getInstances().getPriceDecimalDigits()));
                ((TextView)view1.findViewById(R.id.tv_stock_count_inner_title_2)).setText(title);
                ((TextView)view1.findViewById(R.id.tv_stock_count_inner_label_2)).setTextColor(getResources().getColor(R.color.report_02));
                colorList.add(getContext().getResources().getColor(R.color.report_02));
            }else if(2 == y){
                view1.findViewById(R.id.ll_data_area_3).setVisibility(View.VISIBLE);
                ((TextView)view1.findViewById(R.id.tv_stock_count_inner_content_3)).setText(StringUtil.parseMoneySplitView(value,
                        UserLoginInfo.getInstances().getPriceDecimalDigits()));
                ((TextView)view1.findViewById(R.id.tv_stock_count_inner_title_3)).setText(title);
                ((TextView)view1.findViewById(R.id.tv_stock_count_inner_label_3)).setTextColor(getResources().getColor(R.color.report_03));
                colorList.add(getContext().getResources().getColor(R.color.report_03));
            }else if(3 == y){
                view1.findViewById(R.id.ll_data_area_4).setVisibility(View.VISIBLE);
                ((TextView)view1.findViewById(R.id.tv_stock_count_inner_content_4)).setText(StringUtil.parseMoneySplitView(value,
                        UserLoginInfo.getInstances().getPriceDecimalDigits()));
                ((TextView)view1.findViewById(R.id.tv_stock_count_inner_title_4)).setText(title);
                ((TextView)view1.findViewById(R.id.tv_stock_count_inner_label_4)).setTextColor(getResources().getColor(R.color.report_04));
                colorList.add(getContext().getResources().getColor(R.color.report_04));
            }

            if(StringUtil.strToFloat(value) < 0){
                isNegative = true;
            }
            if(StringUtil.strToFloat(value) != 0){
                isValueAllEqual0 = false;
            }
        }

        if(!isNegative && !isValueAllEqual0){
            view1.findViewById(R.id.pc_stock_count_assets).setVisibility(View.VISIBLE);
            view1.findViewById(R.id.rl_not_draw_pie).setVisibility(View.GONE);
            PieData mPieData = BusiUtil.generateDataPie(getContext(),valueList,titleList,(float)0,colorList);
            mPieChart.setDrawLegend(false);
            mPieChart.setDescription("");
            mPieChart.setHoleRadius(60);
            mPieChart.setData(mPieData);
            mPieChart.setClickable(false);
            mPieChart.setTouchEnabled(false);
        }else{
            view1.findViewById(R.id.pc_stock_count_assets).setVisibility(View.GONE);
            view1.findViewById(R.id.rl_not_draw_pie).setVisibility(View.VISIBLE);
        }
        stockViews.add(view1);

        View view2 = mLi.inflate(R.layout.main_stock_count_report_inner, null);

        view2.findViewById(R.id.ll_stock_count_report_inner_main).setOnClickListener(this);
        ((TextView)view2.findViewById(R.id.tv_stock_count_inner_title)).setText("库存数量");
        // BigDecimal.toPlainString turns exponent forms into plain digits before parseCountView,
        // so "1.2E+3" becomes "1200". A TotalCount that is not a number throws
        // NumberFormatException here.
        BigDecimal totalCount = new BigDecimal(total_count);
        String totalCountStr = totalCount.toPlainString();
        ((TextView)view2.findViewById(R.id.tv_stock_count_inner_total_amt)).setText(StringUtil.parseCountView(totalCountStr));

        PieChart mPieChart2 = (PieChart)view2.findViewById(R.id.pc_stock_count_assets);

        List<Float> valueList2 = new ArrayList<Float>();
        ArrayList<String> titleList2 = new ArrayList<String>();
        ArrayList<Integer> colorList2 = new ArrayList<>();
        isNegative = false;
        isValueAllEqual0 = true;
        // The quantity rows repeat the value rows' rules, but are formatted with parseCountView
        // instead of the price decimal digits.
        for(int y = 0;y < stock_list.length();y++){
            String value = stock_list.getJSONObject(y).getString("value");
            String title = stock_list.getJSONObject(y).getString("key");

            valueList2.add(StringUtil.strToFloat(value));
            titleList2.add(title);

            if(0 == y){
                view2.findViewById(R.id.ll_data_area_1).setVisibility(View.VISIBLE);
                ((TextView)view2.findViewById(R.id.tv_stock_count_inner_content_1)).setText(StringUtil.parseCountView(value));
                ((TextView)view2.findViewById(R.id.tv_stock_count_inner_title_1)).setText(title);
                colorList2.add(getContext().getResources().getColor(R.color.report_01));
                ((TextView)view2.findViewById(R.id.tv_stock_count_inner_label_1)).setTextColor(getResources().getColor(R.color.report_01));
            }else if(1 == y){
                view2.findViewById(R.id.ll_data_area_2).setVisibility(View.VISIBLE);
                ((TextView)view2.findViewById(R.id.tv_stock_count_inner_content_2)).setText(StringUtil.parseCountView(value));
                ((TextView)view2.findViewById(R.id.tv_stock_count_inner_title_2)).setText(title);
                colorList2.add(getContext().getResources().getColor(R.color.report_02));
                ((TextView)view2.findViewById(R.id.tv_stock_count_inner_label_2)).setTextColor(getResources().getColor(R.color.report_02));
            }else if(2 == y){
                view2.findViewById(R.id.ll_data_area_3).setVisibility(View.VISIBLE);
                ((TextView)view2.findViewById(R.id.tv_stock_count_inner_content_3)).setText(StringUtil.parseCountView(value));
                ((TextView)view2.findViewById(R.id.tv_stock_count_inner_title_3)).setText(title);
                colorList2.add(getContext().getResources().getColor(R.color.report_03));
                ((TextView)view2.findViewById(R.id.tv_stock_count_inner_label_3)).setTextColor(getResources().getColor(R.color.report_03));
            }else if(3 == y){
                view2.findViewById(R.id.ll_data_area_4).setVisibility(View.VISIBLE);
                ((TextView)view2.findViewById(R.id.tv_stock_count_inner_content_4)).setText(StringUtil.parseCountView(value));
                ((TextView)view2.findViewById(R.id.tv_stock_count_inner_title_4)).setText(title);
                colorList2.add(getContext().getResources().getColor(R.color.report_04));
                ((TextView)view2.findViewById(R.id.tv_stock_count_inner_label_4)).setTextColor(getResources().getColor(R.color.report_04));
            }

            if(StringUtil.strToFloat(value) < 0){
                isNegative = true;
            }
            if(StringUtil.strToFloat(value) != 0){
                isValueAllEqual0 = false;
            }
        }
        if(!isNegative && !isValueAllEqual0){
            view2.findViewById(R.id.pc_stock_count_assets).setVisibility(View.VISIBLE);
            view2.findViewById(R.id.rl_not_draw_pie).setVisibility(View.GONE);
            PieData mPieData2 = BusiUtil.generateDataPie(getContext(),valueList2,titleList2,(float)0,colorList2);
            mPieChart2.setDrawLegend(false);
            mPieChart2.setDescription("");
            mPieChart2.setHoleRadius(60);
            mPieChart2.setData(mPieData2);
            mPieChart2.setClickable(false);
            mPieChart2.setTouchEnabled(false);
        }else{
            view2.findViewById(R.id.pc_stock_count_assets).setVisibility(View.GONE);
            view2.findViewById(R.id.rl_not_draw_pie).setVisibility(View.VISIBLE);
        }
        stockViews.add(view2);

        // Two pages, so the first two children of ll_stock_dots serve as dots. stockIndex starts
        // at 0 with that dot focused.
        LinearLayout dot_layout = (LinearLayout)rootView.findViewById(R.id.ll_stock_dots);
        stockDots = new ImageView[stockViews.size()];
        for(int i = 0;i<stockViews.size();i++){
            stockDots[i] = (ImageView)dot_layout.getChildAt(i);
            stockDots[i].setImageResource(R.drawable.report_page_indicator);
        }

        stockIndex = 0;
        stockDots[stockIndex].setImageResource(R.drawable.report_page_indicator_focused);

        viewPager.setAdapter(new InOutAmtViewPagerAdapter(stockViews,getActivity()));
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same guard and resize as the in/out pager. Only swipes change this page.
                if(position < 0 || position > (stockViews.size() - 1) || stockIndex == position){
                    return;
                }

                stockDots[position].setImageResource(R.drawable.report_page_indicator_focused);
                stockDots[stockIndex].setImageResource(R.drawable.report_page_indicator);

                stockIndex = position;
                View childAt = viewPager.getChildAt(position);
                int measuredHeight = childAt.getMeasuredHeight();

                //设置主轮播高度
                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                layoutParams.height=measuredHeight ;
                viewPager.setLayoutParams(layoutParams);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        
    }

    private static void onStockCountError(JSONObject response) throws JSONException {
        
    }

    /**
     * Requests card 6 with warehouse permission and hides it otherwise.
     */
    private void loadStockAnalyse(){
        JSONObject param = new JSONObject();
        if(UserLoginInfo.getInstances().getUserHasWarehousePerm()){
            AsyncRequestUtil.getInstance().request((response)->onStockAnalyseLoaded(response),
                    (response)->onStockAnalyseError(response),param,APPUrl.URL_Databorad_InventAnalysis);
        }else{
            rootView.findViewById(R.id.ll_main_stock_analyse_report_area).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the turnover rate with a percent sign and the overstock amount. It binds the tip icon
     * and three areas that onClick maps to the negative stock list and the two stock analysis
     * pages.
     */
    private void onStockAnalyseLoaded(JSONObject response) throws JSONException {
        JSONObject json = response.getJSONObject("Data");
        String turnover_over_amt = json.getString("TotalInventoryOverAmt");
        String turnover_rate = json.getString("TurnoverRate");
        String warning_product_count = json.getString("WarningProductCount");

        rootView.findViewById(R.id.ll_main_stock_analyse_report_area).setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.iv_stock_analyse_tip).setOnClickListener(this);
        rootView.findViewById(R.id.ll_main_stock_analyse_navigate_area).setOnClickListener(this);
        rootView.findViewById(R.id.ll_main_stock_analyse_keepamt_area).setOnClickListener(this);
        rootView.findViewById(R.id.ll_main_stock_analyse_turnrate_area).setOnClickListener(this);

        ((TextView)rootView.findViewById(R.id.tv_stock_rate)).setText(turnover_rate+"%");
        ((TextView)rootView.findViewById(R.id.tv_stock_keep_amt)).setText(StringUtil.parseMoneySplitView(turnover_over_amt,UserLoginInfo.getInstances().getPriceDecimalDigits()));

        // The warning row appears only when the warning product count parses above zero. A count
        // of 0 hides it.
        if(StringUtil.strToInteger(warning_product_count) > 0){
            rootView.findViewById(R.id.ll_main_stock_analyse_navigate_area).setVisibility(View.VISIBLE);
            ((TextView)rootView.findViewById(R.id.tv_navigate_product_count)).setText(StringUtil.parseCountView(warning_product_count)+"种");
        }else{
            rootView.findViewById(R.id.ll_main_stock_analyse_navigate_area).setVisibility(View.GONE);
        }
    }

    private static void onStockAnalyseError(JSONObject response) throws JSONException {
        
    }

    /**
     * Requests card 9 only with warehouse permission and hides it otherwise.
     */
    private void loadProductAnalyse(){
        if(UserLoginInfo.getInstances().getUserHasWarehousePerm()){
            JSONObject param = new JSONObject();
            AsyncRequestUtil.getInstance().request((response)->onProductAnalyseLoaded(response),
                    (response)->onProductAnalyseError(response),param,APPUrl.URL_Databorad_ProductAnalysis);
        }else{
            rootView.findViewById(R.id.ll_main_product_analyse_report_area).setVisibility(View.GONE);
        }
    }

    /**
     * Shows five product counts with a unit suffix and binds each count area. onClick maps them to
     * the product list, the best-seller and unsalable analyses, and the stock warning screen, with
     * SelectType 1 for the high-stock area and 2 for the low-stock area.
     */
    private void onProductAnalyseLoaded(JSONObject response) throws JSONException {
        JSONObject json = response.getJSONObject("Data");
        String product_high = json.getString("HighInventoryNumber");
        String product_invalid_sale = json.getString("UnSaleCount");
        String product_low = json.getString("LowerInventoryNumber");
        String product_hot_sale = json.getString("BestSaleCount");
        String product_total = json.getString("ProductCount");

        rootView.findViewById(R.id.ll_main_product_analyse_report_area).setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.iv_product_analyse_tip).setOnClickListener(this);
        // The share button uses a lambda, while the count areas go through onClick.
        rootView.findViewById(R.id.btn_share_product).setOnClickListener(v->onShareProductClick(v));
        rootView.findViewById(R.id.ll_product_total_count_area).setOnClickListener(this);
        rootView.findViewById(R.id.ll_product_best_count_area).setOnClickListener(this);
        rootView.findViewById(R.id.ll_product_unsaleable_count_area).setOnClickListener(this);
        rootView.findViewById(R.id.ll_product_many_count_area).setOnClickListener(this);
        rootView.findViewById(R.id.ll_product_short_count_area).setOnClickListener(this);

        ((TextView)rootView.findViewById(R.id.tv_product_total_count)).setText(product_total+"种");
        ((TextView)rootView.findViewById(R.id.tv_product_best_count)).setText(product_hot_sale+"种");
        ((TextView)rootView.findViewById(R.id.tv_product_unsaleable_count)).setText(product_invalid_sale+"种");
        ((TextView)rootView.findViewById(R.id.tv_product_many_count)).setText(product_high+"种");
        ((TextView)rootView.findViewById(R.id.tv_product_short_count)).setText(product_low+"种");
    }

    /**
     * Opens the share-product page. It is static because it needs no fragment state.
     */
    private static void onShareProductClick(View view) {
        PageUtils.toShareProduct();
    }

    private static void onProductAnalyseError(JSONObject response) throws JSONException {
        
    }

    /**
     * The RFM summary is requested only when the account is on the RFM white list and has RFM
     * analysis switched on. Otherwise the card is shown at once with the not-opened panel. Its
     * button and the card itself open the RFM page through onClick.
     */
    private void loadClientAnalyse(){
        if(UserLoginInfo.getInstances().getIsRFMWhiteList() && UserLoginInfo.getInstances().getIsOpenClientRFMAnalysis()){
            JSONObject param = new JSONObject();
            AsyncRequestUtil.getInstance().request((response)->onClientAnalyseLoaded(response),
                    (response)->onClientAnalyseError(response),param,APPUrl.URL_Databorad_ClientRFMTotal);
        }else{
            rootView.findViewById(R.id.ll_main_client_analyse_report_area).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_main_client_analyse_openrfm_area).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_main_client_analyse_not_openrfm_area).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btn_open_client_rfm).setOnClickListener(this);
            rootView.findViewById(R.id.ll_main_client_analyse_report_area).setOnClickListener(this);
            rootView.findViewById(R.id.iv_client_analyse_tip).setOnClickListener(this);
        }
    }

    /**
     * Fills the five client counts with a unit suffix. ClientCount goes to the total,
     * HignvalueCount to the best view, KeepCount to the need-keep view, DevelopCount to the view
     * named unsaleable and RetentionCount to the loss view. The stock analysis listeners bound
     * here are the same ones onStockAnalyseLoaded binds.
     */
    private void onClientAnalyseLoaded(JSONObject response) throws JSONException {
        JSONObject json = response.getJSONObject("Data");
        String total_count = json.getString("ClientCount");
        String clear_down_count = json.getString("RetentionCount");
        String high_count = json.getString("HignvalueCount");
        String new_count = json.getString("DevelopCount");
        String keep_count = json.getString("KeepCount");

        rootView.findViewById(R.id.ll_main_client_analyse_report_area).setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.ll_main_client_analyse_openrfm_area).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.ll_main_client_analyse_not_openrfm_area).setVisibility(View.GONE);

        rootView.findViewById(R.id.ll_main_client_analyse_report_area).setOnClickListener(this);
        rootView.findViewById(R.id.iv_client_analyse_tip).setOnClickListener(this);
        rootView.findViewById(R.id.btn_add_client).setOnClickListener(v->onAddClientClick(v));

        rootView.findViewById(R.id.iv_stock_analyse_tip).setOnClickListener(this);
        rootView.findViewById(R.id.ll_main_stock_analyse_navigate_area).setOnClickListener(this);
        rootView.findViewById(R.id.ll_main_stock_analyse_keepamt_area).setOnClickListener(this);
        rootView.findViewById(R.id.ll_main_stock_analyse_turnrate_area).setOnClickListener(this);

        ((TextView)rootView.findViewById(R.id.tv_client_total_count)).setText(total_count+"户");
        ((TextView)rootView.findViewById(R.id.tv_client_best_count)).setText(high_count+"户");
        ((TextView)rootView.findViewById(R.id.tv_client_need_keep_count)).setText(keep_count+"户");
        ((TextView)rootView.findViewById(R.id.tv_client_unsaleable_count)).setText(new_count+"户");
        ((TextView)rootView.findViewById(R.id.tv_client_loss_count)).setText(clear_down_count+"户");
    }

    /**
     * Accounts that cannot edit data get a short toast instead of the add-client page.
     */
    private void onAddClientClick(View v) {
        if(!LoginActivity.IsCanEditData){
            AndroidUtil.showToastMessage(getActivity(), getActivity().getString(R.string.balance_sob_no_edit), Toast.LENGTH_SHORT);
            return;
        }

        PageUtils.toAddClient();
    }

    private static void onClientAnalyseError(JSONObject response) throws JSONException {
        
    }

    /**
     * Requests card 7 with empty parameters, with no check beyond the ones in showReports.
     */
    private void loadClientReceive(){
        JSONObject param = new JSONObject();
        AsyncRequestUtil.getInstance().request((response)->onClientReceiveLoaded(response),
                (response)->onClientReceiveError(response),param,APPUrl.URL_Databorad_ClientReceiveTotal);
    }

    /**
     * Shows the receivable total, the overdue total only when account periods are enabled, and a
     * list of clients with each one's share of the total. TatalOverDureAmt is read only inside
     * that branch, so replies without it work while account periods are off.
     */
    private void onClientReceiveLoaded(JSONObject response) throws JSONException {
        JSONObject json = response.getJSONObject("Data");
        String unConfirmReceive = json.getString("TatalReceivablesAmt");
        ((TextView)rootView.findViewById(R.id.tv_client_receive_total_amt)).setText(StringUtil.parseMoneySplitView(unConfirmReceive,
                UserLoginInfo.getInstances().getPriceDecimalDigits()));
        if(UserLoginInfo.getInstances().getIsOpenAccountPeriod()){
            rootView.findViewById(R.id.rl_client_total_overdue_amt_area).setVisibility(View.VISIBLE);
            String totalOverdue = json.getString("TatalOverDureAmt");
            ((TextView)rootView.findViewById(R.id.tv_client_overdue_total_amt)).setText(StringUtil.parseMoneySplitView(totalOverdue,
                    UserLoginInfo.getInstances().getPriceDecimalDigits()));
        }else{
            rootView.findViewById(R.id.rl_client_total_overdue_amt_area).setVisibility(View.GONE);
        }
        JSONArray clientReceiveList = json.getJSONArray("ClientReceivablesList");

        rootView.findViewById(R.id.ll_main_client_receive_report_area).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.ll_main_client_receive_report_area).setOnClickListener(this);
        rootView.findViewById(R.id.iv_client_receive_tip).setOnClickListener(this);

        CustomListView mListView = (CustomListView)rootView.findViewById(R.id.client_receive_order_list);
        List<Map<String, Object>> listItem = new LinkedList<>();

        for(int i = 0; i<clientReceiveList.length(); i++){
            JSONObject rowJsonObject = clientReceiveList.getJSONObject(i);
            String clientReceive = rowJsonObject.getString("receivables");

            String percent = "0";
            // The share is the client's receivable divided by the total, times 100, truncated by
            // the int cast. 250 of 1000 gives 25, and 333.33 of 1000 gives 33.333, shown as 33. A
            // zero total, or a client amount of zero or less, keeps "0", which avoids dividing by
            // zero.
            if(StringUtil.strToDouble(unConfirmReceive) != 0 && StringUtil.strToDouble(clientReceive) > 0){
                percent = ((int)(StringUtil.strToDouble(clientReceive) /  StringUtil.strToDouble(unConfirmReceive) * 100))+"";
            }

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("ClientName", rowJsonObject.getString("clientName"));
            map.put("Percent", percent);
            map.put("ClientReceiveAmt", clientReceive);
            listItem.add(map);
        }
        // The list is display-only and takes neither clicks nor focus. The card's own listener
        // opens the receivable list.
        ClientReceiveOrderListAdapter myListAdapter = new ClientReceiveOrderListAdapter(getActivity(), listItem);
        mListView.setAdapter(myListAdapter);
        mListView.setClickable(false);
        mListView.setFocusable(false);

        rootView.findViewById(R.id.btn_get_receive).setOnClickListener(this);
    }

    private static void onClientReceiveError(JSONObject response) throws JSONException {
        
    }

    /**
     * Requests card 10 with empty parameters.
     */
    private void loadEmployeeBusi(){
        JSONObject param = new JSONObject();
        AsyncRequestUtil.getInstance().request((response)->onEmployeeBusiLoaded(response),
                (response)->onEmployeeBusiError(response),param,APPUrl.URL_Databorad_PerformanceReportAnalysis);
    }

    /**
     * Fills up to four employee rows and a pie of each employee's value, using the same negative
     * and all-zero rules as the other pies. Rows 0 to 3 each reveal their line, set a title and
     * amount, and add one colour. Employees beyond the fourth still enter the pie.
     */
    private void onEmployeeBusiLoaded(JSONObject response) throws JSONException {
        JSONObject json = response.getJSONObject("Data");
        JSONArray empList = json.getJSONArray("PerformanceListMap");

        rootView.findViewById(R.id.ll_main_employee_busi_report_area).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.ll_main_employee_busi_report_area).setOnClickListener(this);

        rootView.findViewById(R.id.iv_employee_busi_tip).setOnClickListener(this);
        rootView.findViewById(R.id.btn_add_user).setOnClickListener(v->onAddUserClick(v));

        //员工业务量
        List<Float> valueList = new ArrayList<Float>();
        ArrayList<Integer> colorList = new ArrayList<>();
        ArrayList<String> titleList = new ArrayList<String>();

        boolean isNegative = false;
        boolean isValueAllEqual0 = true;

        for(int i = 0;i<empList.length();i++ ){
            JSONObject jo = empList.getJSONObject(i);
            String title = jo.getString("key");
            String value = jo.getString("value");

            valueList.add(StringUtil.strToFloat(value));
            titleList.add(title);

            if(0 == i){
                ((TextView)rootView.findViewById(R.id.tv_employee_label_1)).setTextColor(getResources().getColor(R.color.report_01));
                ((TextView)rootView.findViewById(R.id.tv_employee_title_1)).setText(title);
                ((TextView)rootView.findViewById(R.id.tv_employee_content_1)).setText(StringUtil.parseMoneySplitView(value,
                        UserLoginInfo.getInstances().getPriceDecimalDigits()));
                colorList.add(getContext().getResources().getColor(R.color.report_01));
                rootView.findViewById(R.id.rl_employee_line_1).setVisibility(View.VISIBLE);
            }else if(1 == i){
                ((TextView)rootView.findViewById(R.id.tv_employee_label_2)).setTextColor(getResources().getColor(R.color.report_02));
                ((TextView)rootView.findViewById(R.id.tv_employee_title_2)).setText(title);
                ((TextView)rootView.findViewById(R.id.tv_employee_content_2)).setText(StringUtil.parseMoneySplitView(value,
                        UserLoginInfo.getInstances().getPriceDecimalDigits()));
                colorList.add(getContext().getResources().getColor(R.color.report_02));
                rootView.findViewById(R.id.rl_employee_line_2).setVisibility(View.VISIBLE);
            }else if(2 == i){
                ((TextView)rootView.findViewById(R.id.tv_employee_label_3)).setTextColor(getResources().getColor(R.color.report_03));
                ((TextView)rootView.findViewById(R.id.tv_employee_title_3)).setText(title);
                ((TextView)rootView.findViewById(R.id.tv_employee_content_3)).setText(StringUtil.parseMoneySplitView(value,
                        UserLoginInfo.getInstances().getPriceDecimalDigits()));
                colorList.add(getContext().getResources().getColor(R.color.report_03));
                rootView.findViewById(R.id.rl_employee_line_3).setVisibility(View.VISIBLE);
            }else if(3 == i){
                ((TextView)rootView.findViewById(R.id.tv_employee_label_4)).setTextColor(getResources().getColor(R.color.report_04));
                ((TextView)rootView.findViewById(R.id.tv_employee_title_4)).setText(title);
                ((TextView)rootView.findViewById(R.id.tv_employee_content_4)).setText(StringUtil.parseMoneySplitView(value,
                        UserLoginInfo.getInstances().getPriceDecimalDigits()));
                colorList.add(getContext().getResources().getColor(R.color.report_04));
                rootView.findViewById(R.id.rl_employee_line_4).setVisibility(View.VISIBLE);
            }

            if(StringUtil.strToFloat(value) < 0){
                isNegative = true;
            }
            if(StringUtil.strToFloat(value) != 0){
                isValueAllEqual0 = false;
            }
        }

        PieChart mPieChart = (PieChart)rootView.findViewById(R.id.pc_employee_busi);

        if(!isNegative && !isValueAllEqual0){
            mPieChart.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rl_employee_chart_not_draw_pie).setVisibility(View.GONE);
            PieData mPieData = BusiUtil.generateDataPie(getContext(),valueList,titleList,(float)0,colorList);
            mPieChart.setDrawLegend(false);
            mPieChart.setDescription("");
            mPieChart.setHoleRadius(60);
            mPieChart.setData(mPieData);
            mPieChart.setClickable(false);
            mPieChart.setTouchEnabled(false);
        }else{
            mPieChart.setVisibility(View.GONE);
            rootView.findViewById(R.id.rl_employee_chart_not_draw_pie).setVisibility(View.VISIBLE);
        }
    }

    private static void onAddUserClick(View v) {
        PageUtils.toUserIndex();
    }

    private static void onEmployeeBusiError(JSONObject response) throws JSONException {
        
    }

    /**
     * Shows the password tip with the login name. Tapping the tip and its close button both end by
     * calling showDueTip and clearing BaseActivity.isShouldModPassword, so the next initViews
     * skips this tip.
     */
    private void showModPasswordTip() {
        RelativeLayout rl_mod_password_tip = (RelativeLayout) rootView.findViewById(R.id.rl_mod_password_tip);
        rl_mod_password_tip.setOnClickListener((v)->onModPasswordClick(rl_mod_password_tip,v));
        rootView.findViewById(R.id.ib_mod_password_tip_close).setOnClickListener((v)->onModPasswordClose(rl_mod_password_tip,v));
        ((TextView) rootView.findViewById(R.id.tv_mod_password_label)).setText(UserLoginInfo.getInstances().getUserLoginName());
        rl_mod_password_tip.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the password screen, then shows the due tip and hides this one. Because the flag is
     * global, other screens reading it also stop offering the tip.
     */
    private void onModPasswordClick(RelativeLayout rl_mod_password_tip, View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ModPasswordActivity.class);
        startActivity(intent);
        showDueTip();
        BaseActivity.isShouldModPassword = false;
        rl_mod_password_tip.setVisibility(View.GONE);
    }

    /**
     * Closing without changing the password has the same effect on the flag and the due tip as
     * tapping the tip.
     */
    private void onModPasswordClose(RelativeLayout rl_mod_password_tip, View v) {
        rl_mod_password_tip.setVisibility(View.GONE);
        showDueTip();
        BaseActivity.isShouldModPassword = false;
    }

    /**
     * Runs only for product types 0 and 1. days is one more than DateUtil.daysBetween from now to
     * the deadline, so a result of 2 reads as 3 days. Unpaid accounts always see the tip. Paid
     * accounts see it when 14 or fewer days remain, or when they hold coupons. Accounts with
     * getLoginFlag set never see it. The coupon count comes from giftData.
     */
    private void showDueTip() {
        if (BusiUtil.getProductType() == 0 || BusiUtil.getProductType() == 1) {
            RelativeLayout rl_due_tip = (RelativeLayout) rootView.findViewById(R.id.rl_due_tip);
            rl_due_tip.setOnClickListener((v)->onDueTipClick(v));
            rootView.findViewById(R.id.ib_due_tip_close).setOnClickListener((v)->hideLayout(rl_due_tip,v));

            Date ld = DateUtil.parseDateStrToDate(UserLoginInfo.getInstances().getDeadLineDate());
            int days = DateUtil.daysBetween(new Date(),ld)+1;
            if (!UserLoginInfo.getInstances().getIsPay() && !UserLoginInfo.getInstances().getLoginFlag()) {//未付费

                // A negative days value takes the expired branch, which quotes the deadline string
                // instead of a count.
                if (days < 0) {
                    ((TextView) rootView.findViewById(R.id.tv_due_tip)).setText(String.format(Locale.CHINA, "您的账户已于%s到期。", UserLoginInfo.getInstances().getDeadLineDate()));
                    if (StringUtil.strToDouble(giftData) > 0) {
                        ((TextView) rootView.findViewById(R.id.tv_purchasing_tip)).setText("您有" + giftData + "张优惠券，现在购买立享优惠！");
                    } else {
                        ((TextView) rootView.findViewById(R.id.tv_purchasing_tip)).setText("请尽快购买！");
                    }
                } else {
                    ((TextView) rootView.findViewById(R.id.tv_due_tip)).setText("您的账号将于" + days + "天后到期。");
                    if (StringUtil.strToDouble(giftData) > 0) {
                        ((TextView) rootView.findViewById(R.id.tv_purchasing_tip)).setText("您有" + giftData + "张优惠券，现在购买立享优惠！");
                    } else {
                        ((TextView) rootView.findViewById(R.id.tv_purchasing_tip)).setText("试用期账户，请尽快购买！");
                    }
                }
                rl_due_tip.setVisibility(View.VISIBLE);
            } else if (UserLoginInfo.getInstances().getIsPay() && !UserLoginInfo.getInstances().getLoginFlag()) {  //续费
                // A paid account with, say, 20 days left gets no countdown. The tip then appears
                // only if coupons exist, with a coupon-expiry message.
                if (days <= 14) {
                    ((TextView) rootView.findViewById(R.id.tv_due_tip)).setText("您的账号将于" + days + "天后到期。");
                    if (StringUtil.strToDouble(giftData) > 0) {
                        ((TextView) rootView.findViewById(R.id.tv_purchasing_tip)).setText("您有" + giftData + "张优惠券，现在续费立享优惠！");
                    } else {
                        ((TextView) rootView.findViewById(R.id.tv_purchasing_tip)).setText("请尽快续费，以免影响使用！");
                    }
                    rl_due_tip.setVisibility(View.VISIBLE);
                } else {//优惠券即将过期

                    ((TextView) rootView.findViewById(R.id.tv_due_tip)).setVisibility(View.GONE);
                    if (StringUtil.strToDouble(giftData) > 0) {
                        rl_due_tip.setVisibility(View.VISIBLE);
                        ((TextView) rootView.findViewById(R.id.tv_purchasing_tip)).setText("您有" + giftData + "张优惠券即将到期,现在续费立享优惠！");
                    }
                }
            }
        }
    }

    /**
     * Forwards the tap to iv_ad_area, looked up among the host activity's views rather than
     * rootView. The host must contain that view.
     */
    private void onDueTipClick(View v) {
        View ada = getActivity().findViewById(R.id.iv_ad_area);
        ada.performClick();
    }

    /**
     * Hides the due tip for this view only. Nothing is stored, so the next showDueTip can show it
     * again.
     */
    private static void hideLayout(RelativeLayout rl_due_tip, View v) {
        rl_due_tip.setVisibility(View.GONE);
    }

    /**
     * Seeds default shortcuts on the user's first use, then returns this user's shortcut rows
     * joined with menu details, newest first. Returns null when the query throws JSONException.
     */
    private JSONArray queryQuickMenus(){
        JSONArray dataList = null;

        String userId = UserLoginInfo.getInstances().getUserId();
        boolean IsFirstUse = BusiUtil.getSharedPreferencesValue(getActivity(),"IsFirstUse_"+UserLoginInfo.getInstances().getUserId().toLowerCase(),true);
        // The first-use flag is keyed by the lowercased user id and defaults to true, so a user
        // with no stored flag gets the seed.
        if(IsFirstUse){
            List list = new LinkedList();
            // Each permitted default gets a random id and an UpdateDate one second earlier than
            // the previous one, from now minus 1 down to now minus 8 seconds. Because the select
            // orders by UpdateDate descending, the seeds come back in insertion order: sale, buy,
            // stock count query, product, client, receive, income and pay, then 160888.
            if(BusiUtil.getPermByMenuId(MenuId.saleMenuId,BusiUtil.PERM_VIEW))
                list.add("insert into local_user_quickMenu(id,userId,menuId,UpdateDate) values('"+
                        UUID.randomUUID().toString()+"','"+userId+"','100101','"+
                        StringUtil.toDateTimeStr(DateUtil.addSeconds(new Date(),-1),18)+"')");

            if(BusiUtil.getPermByMenuId(MenuId.buyMenuId,BusiUtil.PERM_VIEW))
                list.add("insert into local_user_quickMenu(id,userId,menuId,UpdateDate) values('"+
                        UUID.randomUUID().toString()+"','"+userId+"','100201','"+
                        StringUtil.toDateTimeStr(DateUtil.addSeconds(new Date(),-2),18)+"')");

            if(BusiUtil.getPermByMenuId(MenuId.querystockcountMenuId,BusiUtil.PERM_VIEW))
                list.add("insert into local_user_quickMenu(id,userId,menuId,UpdateDate) values('"+
                        UUID.randomUUID().toString()+"','"+userId+"','100305','"+
                        StringUtil.toDateTimeStr(DateUtil.addSeconds(new Date(),-3),18)+"')");

            if(BusiUtil.getPermByMenuId(MenuId.productMenuId,BusiUtil.PERM_VIEW))
                list.add("insert into local_user_quickMenu(id,userId,menuId,UpdateDate) values('"+
                        UUID.randomUUID().toString()+"','"+userId+"','140101','"+
                        StringUtil.toDateTimeStr(DateUtil.addSeconds(new Date(),-4),18)+"')");

            if(BusiUtil.getPermByMenuId(MenuId.clientMenuId,BusiUtil.PERM_VIEW))
                list.add("insert into local_user_quickMenu(id,userId,menuId,UpdateDate) values('"+
                        UUID.randomUUID().toString()+"','"+userId+"','120101','"+
                        StringUtil.toDateTimeStr(DateUtil.addSeconds(new Date(),-5),18)+"')");

            if(BusiUtil.getPermByMenuId(MenuId.receiveMenuId,BusiUtil.PERM_VIEW))
                list.add("insert into local_user_quickMenu(id,userId,menuId,UpdateDate) values('"+
                        UUID.randomUUID().toString()+"','"+userId+"','110201','"+
                        StringUtil.toDateTimeStr(DateUtil.addSeconds(new Date(),-6),18)+"')");

            if(BusiUtil.getPermByMenuId(MenuId.incomeAndPayMenuId,BusiUtil.PERM_VIEW))
                list.add("insert into local_user_quickMenu(id,userId,menuId,UpdateDate) values('"+
                        UUID.randomUUID().toString()+"','"+userId+"','110101','"+
                        StringUtil.toDateTimeStr(DateUtil.addSeconds(new Date(),-7),18)+"')");

            //继续添加
            list.add("insert into local_user_quickMenu(id,userId,menuId,UpdateDate) values('"+
                    UUID.randomUUID().toString()+"','"+userId+"','160888','"+
                    StringUtil.toDateTimeStr(DateUtil.addSeconds(new Date(),-8),18)+"')");

            // Menu 160888 is seeded without a permission check, and showQuickMenus accepts it
            // without one too. The flag is cleared before the inserts run, so a failed insert is
            // only logged and is not retried on a later call.
            BusiUtil.setSharedPreferencesValue(getActivity(),"IsFirstUse_"+ UserLoginInfo.getInstances().getUserId().toLowerCase(),false);

            try {
                LoginUserDBHelper.exeSQLList(list);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("MainFragment","queryQuickMenuData异常"+e.toString());
            }
        }

        // Rows match the user id case-insensitively, and the newest UpdateDate comes first, which
        // is the order showQuickMenus fills its slots. Rows whose left join finds no menu, or
        // finds an empty name, are left out.
        String sql = "select a.id as Id,b.menuName as MenuName,a.MenuId as MenuId," +
                "b.menuIcon as MenuIcon,b.menuDetail as MenuDetail,b.ListAct as ListAct," +
                "b.NewAct as NewAct,b.CanAdd as CanAdd,b.MenuType as MenuType"
                +" from local_user_quickmenu a left join local_menu b on a.menuId = b.menuId"
                +" where lower(a.userid)=lower('" + userId + "') and MenuName <> '' order by datetime(a.updateDate) desc";

        try {
            dataList = LoginUserDBHelper.queryJSONArray(sql,null);
            LogUtil.d("MainFragment","已选菜单："+ dataList.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * Hides all eight slots, then fills them in array order with the rows the user may still use.
     * Each row that fails a check is deleted from Local_User_QuickMenu, so it is gone from later
     * queries. Finally it shows either the menu area or the empty-state area.
     */
    private void showQuickMenus(JSONArray quickMenuArray) {

        // INVISIBLE keeps each unused slot's space in the layout.
        rootView.findViewById(R.id.quick_menu_main_1).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.quick_menu_main_2).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.quick_menu_main_3).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.quick_menu_main_4).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.quick_menu_main_5).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.quick_menu_main_6).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.quick_menu_main_7).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.quick_menu_main_8).setVisibility(View.INVISIBLE);

        try {
            int size = quickMenuArray.length();
            int menuCount = 0;
            int btnCount = 0;

            for (int i = 0; i < size; i++) {
                // Only the first eight rows of the array are examined, and rows deleted below
                // still count. For rows 0 to 9 with row 2 deleted, rows 0, 1 and 3 to 7 fill seven
                // slots, and rows 8 and 9 wait for the next redraw, when the deleted row is gone.
                if(i > 7){
                    continue;
                }
                JSONObject jsonObject = quickMenuArray.getJSONObject(i);
                jsonObject.getString("Id");
                // Menus 180102, 160888 and 1001001 pass the permission test without a permission;
                // every other menu needs view permission. Rows that pass then face the checks
                // below. Each check deletes the row for this user and skips it without taking a
                // slot.
                String menuId = jsonObject.getString("MenuId");

                //速记计划单,待处理订单没有权限
                if("180102".equals(menuId) || "160888".equals(menuId) || "1001001".equals(menuId) || BusiUtil.getPermByMenuId(menuId,BusiUtil.PERM_VIEW)){
                    //在线订单隐藏
                    if("1001001".equals(menuId) && !BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId,BusiUtil.PERM_VIEW)){
                        String sql = "delete from Local_User_QuickMenu where MenuId = '"+menuId+"' and lower(userid)=lower('" + UserLoginInfo.getInstances().getUserId()+"')";
                        LoginUserDBHelper.exeSQL(sql);
                        continue;
                    }
                    //开启此功能、进销存服务的客户才可见入货单出货单
                    if(BaseActivity.IsOpenIO==0 && (MenuId.outMenuId.equals(menuId) || MenuId.inMenuId.equals(menuId))){
                        String sql = "delete from Local_User_QuickMenu where MenuId = '"+menuId+"' and lower(userid)=lower('" + UserLoginInfo.getInstances().getUserId()+"')";
                        LoginUserDBHelper.exeSQL(sql);
                        continue;
                    }
                    //开启核销功能的时候显示核销菜单
                    if(MenuId.clearanceMenuId.equals(menuId) && (2 == BusiUtil.getProductType() || !UserLoginInfo.getInstances().getIsOpenWriteOff())){
                        String sql = "delete from Local_User_QuickMenu where MenuId = '"+menuId+"' and lower(userid)=lower('" + UserLoginInfo.getInstances().getUserId()+"')";
                        LoginUserDBHelper.exeSQL(sql);
                        continue;
                    }

                    // Menu 180101 is removed for accounts that cannot edit data. Menu 1001001 is
                    // removed when online orders are not to be shown, after it has already passed
                    // the sale order permission check above.
                    if(menuId.equals("180101")){
                        if (!LoginActivity.IsCanEditData){
                            String sql = "delete from Local_User_QuickMenu where MenuId = '"+menuId+"' and lower(userid)=lower('" + UserLoginInfo.getInstances().getUserId()+"')";
                            LoginUserDBHelper.exeSQL(sql);
                            continue;
                        }
                    }

                    if(menuId.equals("1001001")){
                        if (!UserLoginInfo.getInstances().getShowOnlineOrder()){
                            String sql = "delete from Local_User_QuickMenu where MenuId = '"+menuId+"' and lower(userid)=lower('" + UserLoginInfo.getInstances().getUserId()+"')";
                            LoginUserDBHelper.exeSQL(sql);
                            continue;
                        }
                    }

                    // MenuName, ListAct, MenuType and MenuIcon come from the joined menu row. A
                    // missing one throws, and the catch below stops filling the remaining slots.
                    String menuName = jsonObject.getString("MenuName");
                    String listAct = jsonObject.getString("ListAct");
                    int menuType = jsonObject.getInt("MenuType");
                    View ll = null;
                    // btnCount never exceeds the row index, which stays below 8, so one of the
                    // cases always matches and ll is never null.
                    switch(btnCount){
                        case 0:
                            ((ImageView) rootView.findViewById(R.id.quick_menu_icon_1)).setImageResource(AndroidUtil.getMenuItemIcon(jsonObject.getInt("MenuIcon")));
                            ((TextView) rootView.findViewById(R.id.quick_menu_title_1)).setText(menuName);
                            rootView.findViewById(R.id.ll_menu_are_1).setBackgroundResource(MenuId.getMenuBgByMenuId(menuId));
                            ll = rootView.findViewById(R.id.quick_menu_main_1);
                            break;
                        case 1:
                            ((ImageView) rootView.findViewById(R.id.quick_menu_icon_2)).setImageResource(AndroidUtil.getMenuItemIcon(jsonObject.getInt("MenuIcon")));
                            ((TextView) rootView.findViewById(R.id.quick_menu_title_2)).setText(menuName);
                            rootView.findViewById(R.id.ll_menu_are_2).setBackgroundResource(MenuId.getMenuBgByMenuId(menuId));
                            ll = rootView.findViewById(R.id.quick_menu_main_2);
                            break;
                        case 2:
                            ((ImageView) rootView.findViewById(R.id.quick_menu_icon_3)).setImageResource(AndroidUtil.getMenuItemIcon(jsonObject.getInt("MenuIcon")));
                            ((TextView) rootView.findViewById(R.id.quick_menu_title_3)).setText(menuName);
                            rootView.findViewById(R.id.ll_menu_are_3).setBackgroundResource(MenuId.getMenuBgByMenuId(menuId));
                            ll = rootView.findViewById(R.id.quick_menu_main_3);
                            break;
                        case 3:
                            ((ImageView) rootView.findViewById(R.id.quick_menu_icon_4)).setImageResource(AndroidUtil.getMenuItemIcon(jsonObject.getInt("MenuIcon")));
                            ((TextView) rootView.findViewById(R.id.quick_menu_title_4)).setText(menuName);
                            rootView.findViewById(R.id.ll_menu_are_4).setBackgroundResource(MenuId.getMenuBgByMenuId(menuId));
                            ll = rootView.findViewById(R.id.quick_menu_main_4);
                            break;
                        case 4:
                            ((ImageView) rootView.findViewById(R.id.quick_menu_icon_5)).setImageResource(AndroidUtil.getMenuItemIcon(jsonObject.getInt("MenuIcon")));
                            ((TextView) rootView.findViewById(R.id.quick_menu_title_5)).setText(menuName);
                            rootView.findViewById(R.id.ll_menu_are_5).setBackgroundResource(MenuId.getMenuBgByMenuId(menuId));
                            ll = rootView.findViewById(R.id.quick_menu_main_5);
                            break;
                        case 5:
                            ((ImageView) rootView.findViewById(R.id.quick_menu_icon_6)).setImageResource(AndroidUtil.getMenuItemIcon(jsonObject.getInt("MenuIcon")));
                            ((TextView) rootView.findViewById(R.id.quick_menu_title_6)).setText(menuName);
                            rootView.findViewById(R.id.ll_menu_are_6).setBackgroundResource(MenuId.getMenuBgByMenuId(menuId));
                            ll = rootView.findViewById(R.id.quick_menu_main_6);
                            break;
                        case 6:
                            ((ImageView) rootView.findViewById(R.id.quick_menu_icon_7)).setImageResource(AndroidUtil.getMenuItemIcon(jsonObject.getInt("MenuIcon")));
                            ((TextView) rootView.findViewById(R.id.quick_menu_title_7)).setText(menuName);
                            rootView.findViewById(R.id.ll_menu_are_7).setBackgroundResource(MenuId.getMenuBgByMenuId(menuId));
                            ll = rootView.findViewById(R.id.quick_menu_main_7);
                            break;
                        case 7:
                            ((ImageView) rootView.findViewById(R.id.quick_menu_icon_8)).setImageResource(AndroidUtil.getMenuItemIcon(jsonObject.getInt("MenuIcon")));
                            ((TextView) rootView.findViewById(R.id.quick_menu_title_8)).setText(menuName);
                            rootView.findViewById(R.id.ll_menu_are_8).setBackgroundResource(MenuId.getMenuBgByMenuId(menuId));
                            ll = rootView.findViewById(R.id.quick_menu_main_8);
                            break;
                    }
                    ll.setVisibility(View.VISIBLE);
                    // listAct, menuId and menuType are captured per slot, so each button starts
                    // its own menu.
                    ll.setOnClickListener((v)->onQuickMenuClick(listAct,menuId,menuType,v));
                    menuCount+=1;
                    btnCount+=1;
                } else {
                    // 无查看权限的菜单从快捷菜单中删除
                    String sql = "delete from Local_User_QuickMenu where MenuId = '"+menuId+"' and lower(userid)=lower('" + UserLoginInfo.getInstances().getUserId()+"')";
                    LoginUserDBHelper.exeSQL(sql);
                }
            }

            // menuCount always equals btnCount. With no buttons, the empty-state area offers
            // btn_manage_quick_menu_1; otherwise add_quick_menu is used. Both open
            // ManageQuickMenuActivity with request code 99.
            if(menuCount > 0){
                rootView.findViewById(R.id.ll_main_quick_menu_area).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_main_quick_menu_area_no_data).setVisibility(View.GONE);
                rootView.findViewById(R.id.add_quick_menu).setOnClickListener(this);
            }else{
                rootView.findViewById(R.id.ll_main_quick_menu_area).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_main_quick_menu_area_no_data).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.btn_manage_quick_menu_1).setOnClickListener(this);
            }

            if(menuCount < 5){
                rootView.findViewById(R.id.ll_quick_menu_line_2).setVisibility(View.GONE);
            }else{
                rootView.findViewById(R.id.ll_quick_menu_line_2).setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Any exception lands here, including the null array queryQuickMenus returns after a
            // failed query. Slots already filled stay visible, and the area toggles above are
            // skipped.
            LogUtil.e("MainFragment","createSelectedMenu异常"+e.toString());
        }
    }

    /**
     * Does nothing when the row has no list action. Menu 180102 opens the online service URL in a
     * viewer when one is set. Otherwise H5Path decides between a web page and the native list
     * named by listAct.
     */
    private void onQuickMenuClick(String listAct,String menuId,int menuType,View v) {

        if(StringUtil.isStringNotEmpty(listAct)){
            Intent intent = new Intent();
            if("180102".equals(menuId) && StringUtil.isStringNotEmpty(UserLoginInfo.getInstances().getOnlineServiceUrl())){
                intent.setData(Uri.parse(UserLoginInfo.getInstances().getOnlineServiceUrl()));
                intent.setAction("android.intent.action.VIEW");
                startActivity(intent);
            }else{
                // h5Info holds a Boolean at index 0 and the page path at index 1. Menu 180101 uses
                // H5OtherWebActivity, and every other web menu uses the H5WebActivity action. Menu
                // 1001001 also gets router extras that open the sale order list filtered to sale
                // order type 2.
                Object[] h5Info = H5Path.isShowH5(menuId,false);
                if((Boolean)h5Info[0]){
                    Intent h5Intent;
                    if("180101".equals(menuId)){
                        h5Intent = new Intent(getActivity(), H5OtherWebActivity.class);
                    }else{
                        h5Intent = new Intent(WiseActions.H5WebActivity_Action);
                    }
                    h5Intent.putExtra("IndexPath",(String)h5Info[1]);
                    if("1001001".equals(menuId)){
                        h5Intent.putExtra("routerName","bill_saleorder_list");
                        h5Intent.putExtra("routerPara","{\"saleOrderType\": \"2\"}");
                    }
                    getActivity().startActivity(h5Intent);
                }else{
                    // Native lists start through the listAct action, and menuType picks the extra.
                    // Types 1 and 2 pass Custom or Supplier as operateParam, 3 and 4 pass is_pay
                    // false or true, and 401 to 407 except 404 pass the type itself. Menu 1001001
                    // gets SaleType 2 only when its type matched none of these.
                    intent.setAction(listAct);

                    if(1 == menuType){
                        intent.putExtra("operateParam","Custom");
                    }else if(2 == menuType){
                        intent.putExtra("operateParam","Supplier");
                    }else if(3 == menuType){
                        intent.putExtra("is_pay",false);
                    }else if(4 == menuType){
                        intent.putExtra("is_pay",true);
                    }else if(401 == menuType || 402 == menuType || 403 == menuType||405 == menuType || 406 == menuType||407 == menuType){
                        intent.putExtra("Type",menuType);
                    }else if(menuId.equals("1001001")){
                        intent.putExtra("SaleType",2);
                    }
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    @Override
    public void initTop() {
        getView();
    }

    /**
     * Refreshes the manage-account button after the parent handles the overdue reply.
     * bottomBarView must already be set by initViews.
     */
    @Override
    public void handleQueryClientOverdueOnSuccess(BusinessData busiData) throws JSONException {
        super.handleQueryClientOverdueOnSuccess(busiData);
        bottomBarView.setManageAccountBottomButton();
    }

    /**
     * Stores the coupon count read under BusinessData.PARAM_DATA and repeats the banner choice
     * from initViews, so the due tip text is redrawn with the count.
     */
    public void handleQueryGift(BusinessData busiData) throws JSONException {
        giftData = busiData.getData().getString(BusinessData.PARAM_DATA);
        if(BaseActivity.isShouldModPassword){
            showModPasswordTip();
        }else{
            showDueTip();
        }
    }

    /**
     * Compares the reply's RecordId with the last one stored under IsShowGift plus
     * BaseActivity.suffix and the contact id. A repeated id hides the badge. A new id shows it
     * with the move animation and stores the id, so each record id is announced once.
     */
    public void handleQueryGiftOnSuccess(BusinessData busiData) throws JSONException {
        String recordId = busiData.getData().getJSONObject("Data").getString("RecordId");
        SharedPreferences sp = getActivity().getSharedPreferences(APPConstants.SharedPreferences_URL, Context.MODE_PRIVATE);
        String key = "IsShowGift" + BaseActivity.suffix +  UserLoginInfo.getInstances().getContactId();
        if (sp.getString(key, "").equals(recordId)) {
            rootView.findViewById(R.id.ishas_gift).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.ishas_gift).setVisibility(View.VISIBLE);
            Animation animation = AnimationUtil.moveToViewLocation();
            rootView.findViewById(R.id.ishas_gift).setAnimation(animation);
            sp.edit().putString(key, recordId).apply();
        }
    }

    // 接口获取当前菜单弹框显示状态
    public boolean popupWindowIsShow(){
        return popupShowing;

    }

    // 接口隐藏当前菜单弹框
    public void hidePopupWindow(){
        // Same teardown as the close icon: hides the pad, removes the window and clears the state.
        if(popupView != null)
            onPopupCloseClick((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE), null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    // 接口刷新快捷菜单
    public void redrawMenu(){
        // Reads the table again and redraws all eight slots, so changes made in
        // ManageQuickMenuActivity appear without recreating the view.
        showQuickMenus(queryQuickMenus());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 99 is the one onClick uses for ManageQuickMenuActivity. A result code of 1
        // redraws the menus; any other result leaves them.
        if(requestCode == 99 && 1 == resultCode){
            redrawMenu();
            LogUtil.w("MainFragment","已执行redrawMenu()");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each resume repeats the card decisions in showReports, so changed settings or permissions
     * take effect on return. Articles and ads are not reloaded here.
     */
    @Override
    public void onResume() {
        super.onResume();
        bottomBarView.setManageAccountBottomButton();

        loadSaleData();

        showReports();

        loadTrends();
    }

    /**
     * Makes the same reloads as onResume after the parent's requests, plus the host's online order
     * check, but without the bottom bar refresh.
     */
    @Override
    public void sendRequestToServer() {
        super.sendRequestToServer();
        loadSaleData();
        ((MainWithFragmentsActivity)getActivity()).checkShowOnlineOrder();

        showReports();

        loadTrends();
    }

    /**
     * The summary area shows if the user may view either the sale report or the fund flow menu.
     * onSaleDataLoaded decides again which figures are filled.
     */
    private void loadSaleData() {
        boolean isSaleReportVisible = BusiUtil.getPermByMenuId(MenuId.saleReportMenuId, BusiUtil.PERM_VIEW) || BusiUtil.getPermByMenuId(MenuId.fundFlowMenuId, BusiUtil.PERM_VIEW);
        if (isSaleReportVisible) {
            rootView.findViewById(R.id.iv_main_sale_data_today_bg).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.iv_sale_sorh).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_main_sale_data_area).setVisibility(View.VISIBLE);

            JSONObject param = new JSONObject();
            AsyncRequestUtil.getInstance().request((response)->onSaleDataLoaded(response),
                    (response)->onSaleDataError(response),param,APPUrl.URL_Dataindex_SaleData);
        } else {
            rootView.findViewById(R.id.iv_main_sale_data_today_bg).setVisibility(View.GONE);
            rootView.findViewById(R.id.iv_sale_sorh).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_main_sale_data_area).setVisibility(View.GONE);
        }
    }

    /**
     * Formats profit, sale and cash with BaseActivity.MoneyDecimalDigits and colours each growth
     * rate. Sale and profit figures are filled only with sale report and warehouse permission, and
     * cash figures only with fund flow permission; otherwise a dash is written. It ends by
     * reapplying the hidden state. SaleCount is optional and falls back to "0".
     */
    private void onSaleDataLoaded(JSONObject response) throws JSONException {
        JSONObject json = response.getJSONObject("Data");
        String todayProfit = StringUtil.parseMoneySplitEdit(json.getString("SaleGrossprofitAmt"), BaseActivity.MoneyDecimalDigits);
        String todaySale =StringUtil.parseMoneySplitEdit( json.getString("SaleAmt"), BaseActivity.MoneyDecimalDigits);
        String todayCash =StringUtil.parseMoneySplitEdit( json.getString("TodayInAmt"), BaseActivity.MoneyDecimalDigits);
        String todaySaleCount = "0";
        if(json.has("SaleCount"))
            todaySaleCount = json.getString("SaleCount");

        String percent_profit = json.getString("SaleGrossprofitRate");// 毛利率
        String percent_sale = json.getString("SaleAmtRate");// 销售增长率
        String percent_cash = json.getString("TodayInAmtRate");// 现金增长率

        // Only the cash rate goes through BigDecimal, so an exponent form such as "1E+2" prints as
        // "100". The profit and sale rates are used as received.
        BigDecimal b = new BigDecimal(percent_cash);
        String percent_cashRt = b.toPlainString();

        // A positive rate gets a plus sign and the up colour. A zero rate gets the fixed flat
        // label, also in the up colour. A negative rate keeps its own minus sign in the down
        // colour. For "12.5" the text is "+12.5% ", and for "-3" it is "-3% ".
        String profitRate = percent_profit+"% ";
        if(StringUtil.strToDouble(percent_profit) > 0){
            profitRate = "+"+profitRate;
            profitRateHidden.setTextColor(getResources().getColor(R.color.text_up_color_7));
            profitRateFirst.setTextColor(getResources().getColor(R.color.text_up_color_7));
        } else if(StringUtil.strToDouble(percent_profit) == 0){
            profitRate = "持平 ";
            profitRateHidden.setTextColor(getResources().getColor(R.color.text_up_color_7));
            profitRateFirst.setTextColor(getResources().getColor(R.color.text_up_color_7));
        } else{
            profitRateHidden.setTextColor(getResources().getColor(R.color.text_down_color_7));
            profitRateFirst.setTextColor(getResources().getColor(R.color.text_down_color_7));
        }

        String saleRate = percent_sale+"% ";
        if(StringUtil.strToDouble(percent_sale) > 0){
            saleRate = "+"+saleRate;
            saleRateHidden.setTextColor(getResources().getColor(R.color.text_up_color_7));
            saleRateFirst.setTextColor(getResources().getColor(R.color.text_up_color_7));
        } else if(StringUtil.strToDouble(percent_sale) == 0){
            saleRate = "持平 ";
            saleRateHidden.setTextColor(getResources().getColor(R.color.text_up_color_7));
            saleRateFirst.setTextColor(getResources().getColor(R.color.text_up_color_7));
        } else{
            saleRateHidden.setTextColor(getResources().getColor(R.color.text_down_color_7));
            saleRateFirst.setTextColor(getResources().getColor(R.color.text_down_color_7));
        }

        String cashRate = percent_cashRt+"% ";
        if(StringUtil.strToDouble(percent_cashRt) > 0){
            cashRate = "+"+cashRate;
            cashRateHidden.setTextColor(getResources().getColor(R.color.text_up_color_7));
            cashRateFirst.setTextColor(getResources().getColor(R.color.text_up_color_7));
        } else if(StringUtil.strToDouble(percent_cashRt) == 0){
            cashRate = "持平 ";
            cashRateHidden.setTextColor(getResources().getColor(R.color.text_up_color_7));
            cashRateFirst.setTextColor(getResources().getColor(R.color.text_up_color_7));
        } else{
            cashRateHidden.setTextColor(getResources().getColor(R.color.text_down_color_7));
            cashRateFirst.setTextColor(getResources().getColor(R.color.text_down_color_7));
        }

        boolean show = BusiUtil.getPermByMenuId(MenuId.saleReportMenuId, BusiUtil.PERM_VIEW) && UserLoginInfo.getInstances().getUserHasWarehousePerm();
        if(show) {
            // A formatted amount that parses to zero but starts with a minus, such as "-0.00", is
            // replaced by a formatted zero. Double.parseDouble gives -0.0, which compares equal to
            // 0d.
            if(0d == Double.parseDouble(todaySale) && todaySale.startsWith("-")){
                saleFirst.setText(StringUtil.parseMoneySplitEdit("0", BaseActivity.MoneyDecimalDigits));
            }else{
                saleFirst.setText(todaySale);
            }
            saleRateFirst.setText(saleRate);
            // The count is wrapped in fixed text before and after the number.
            saleCount.setText("共"+todaySaleCount+"笔");

            //有成本价查看权限
            if(BusiUtil.getBasePerm(BusiUtil.Perm_CBPrice)){
                // Without cost price permission, the profit shows a dash and its rate row is
                // hidden.
                profitFirst.setText(todayProfit);
                profitRateFirst.setText(profitRate);
            }else{
                profitFirst.setText("-");
                rootView.findViewById(R.id.ll_main_top_data_maoli_rate_area).setVisibility(View.GONE);
            }
        }else{
            profitFirst.setText("-");
            saleFirst.setText("-");
            rootView.findViewById(R.id.ll_main_top_data_maoli_rate_area).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_main_top_data_sale_rate_area).setVisibility(View.GONE);
            saleCount.setText("");
        }

        // Fund flow permission alone decides the cash figures and whether the cash area opens
        // today's income flow in onClick.
        boolean isSaleReportVisibleTmp = BusiUtil.getPermByMenuId(MenuId.fundFlowMenuId, BusiUtil.PERM_VIEW);
        if(isSaleReportVisibleTmp){
            rootView.findViewById(R.id.ll_main_top_cash_in_area).setOnClickListener(this);
            if(0d == Double.parseDouble(todayCash) && todayCash.startsWith("-")){
                cashFirst.setText(StringUtil.parseMoneySplitEdit( "0", BaseActivity.MoneyDecimalDigits));
            }else{
                cashFirst.setText(todayCash);
            }
            cashRateFirst.setText(cashRate);
        }else{
            cashFirst.setText("-");
            rootView.findViewById(R.id.ll_main_top_data_cash_rate_area).setVisibility(View.GONE);
        }
        // 按当前隐藏状态显示金额和增长率
        if(saleHiddenState){
            // These visibility sets are the same as in onToggleSaleVisibility and must stay in
            // step with it.
            saleToggleIcon.setImageResource(R.drawable.od_sale_hidden);
            profitFirst.setVisibility(View.GONE);
            saleCount.setVisibility(View.GONE);
            saleFirst.setVisibility(View.GONE);
            cashFirst.setVisibility(View.GONE);
            profitRateFirst.setVisibility(View.GONE);
            saleRateFirst.setVisibility(View.GONE);
            cashRateFirst.setVisibility(View.GONE);

            profitRateHidden.setVisibility(View.VISIBLE);
            saleRateHidden.setVisibility(View.VISIBLE);
            cashRateHidden.setVisibility(View.VISIBLE);
            cashHidden.setVisibility(View.VISIBLE);
            saleAmtHidden.setVisibility(View.VISIBLE);
            profitHidden.setVisibility(View.VISIBLE);
            saleHidden.setVisibility(View.VISIBLE);
        } else {
            saleToggleIcon.setImageResource(R.drawable.od_sale_show);
            profitFirst.setVisibility(View.VISIBLE);
            saleCount.setVisibility(View.VISIBLE);
            saleFirst.setVisibility(View.VISIBLE);
            cashFirst.setVisibility(View.VISIBLE);
            profitRateFirst.setVisibility(View.VISIBLE);
            saleRateFirst.setVisibility(View.VISIBLE);
            cashRateFirst.setVisibility(View.VISIBLE);

            profitRateHidden.setVisibility(View.GONE);
            saleRateHidden.setVisibility(View.GONE);
            cashRateHidden.setVisibility(View.GONE);
            cashHidden.setVisibility(View.GONE);
            saleAmtHidden.setVisibility(View.GONE);
            profitHidden.setVisibility(View.GONE);
            saleHidden.setVisibility(View.GONE);
        }
    }

    private static void onSaleDataError(JSONObject response) throws JSONException {

    }

    /**
     * Shows the section, wires the article list icon and the title, resets the ticker to the first
     * article, and starts the ticker thread if none exists yet.
     */
    private void showArticles(){
        rootView.findViewById(R.id.ll_business_article_area).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.iv_business).setOnClickListener(this);
        articleTextView = (AutoVerticalScrollTextView) rootView.findViewById(R.id.tv_business_article_title);
        articleTextView.setOnClickListener(this);
        articleIndex = 0;
        articleScrolling = true;
        try {
            // Titles are wrapped in quote marks with spaces. A missing ArticleTitle on the first
            // entry leaves the title unset, without an error.
            articleTextView.setText("\" " + articleList.getJSONObject(0).getString("ArticleTitle") + " \"");
        } catch (JSONException e) {

        }

        // Only one ticker thread exists per instance. Later calls reuse it, and it keeps posting
        // 199 for whatever list is current.
        if (articleThread == null) {
            articleThread = new Thread(){
                @Override
                public void run() {
                    while (articleScrolling) {
                        SystemClock.sleep(5 * 1000);
                        messageHandler.sendEmptyMessage(199);
                    }
                }
            };

            articleThread.start();
        }
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds the fragment. It serves the three rotation threads and the bitmap posts from
     * setTrendLogo and setAdImage.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Code 199 advances the ticker: next() is called on the text view, then the index
            // grows and the title at the wrapped index is set. With no list, or an empty one, the
            // message is ignored.
            if(msg.what == 199){
                if (articleList == null || articleList.length() <= 0) {
                    return;
                }
                articleTextView.next();
                articleIndex = articleIndex + 1;
                try {
                    articleTextView.setText("\" " + articleList.getJSONObject(articleIndex % articleList.length()).getString("ArticleTitle") + " \"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what == 198){
                // Code 198 advances the ad pager and paints the dots itself, because the page
                // listener returns early for this change. adIndex wraps by the list size, so with
                // 4 ads it runs 1, 2, 3, 0. At 3 none of the branches matches, and the third dot
                // stays focused.
                if(adViews == null || adViews.size() <= 1){
                    return;
                }
                adIndex = (adIndex + 1) % adViews.size();
                adViewPager.setCurrentItem(adIndex);
                if(0 == adIndex){
                    adDots[0].setImageResource(R.drawable.report_page_indicator_focused);
                    adDots[1].setImageResource(R.drawable.report_page_indicator);
                    if(adViews.size() > 2){
                        adDots[2].setImageResource(R.drawable.report_page_indicator);
                    }
                }else if(1 == adIndex){
                    adDots[0].setImageResource(R.drawable.report_page_indicator);
                    adDots[1].setImageResource(R.drawable.report_page_indicator_focused);
                    if(adViews.size() > 2){
                        adDots[2].setImageResource(R.drawable.report_page_indicator);
                    }
                }else if(2 == adIndex){
                    adDots[0].setImageResource(R.drawable.report_page_indicator);
                    adDots[1].setImageResource(R.drawable.report_page_indicator);
                    if(adViews.size() > 2){
                        adDots[2].setImageResource(R.drawable.report_page_indicator_focused);
                    }
                }
            }else if(msg.what == 197){
                // Code 197 advances the trends pager by one page, wrapping by the list size. With
                // one page or no list, nothing changes.
                if(trendViews == null || trendViews.size() <= 1){
                    return;
                }
                trendsIndex = (trendsIndex + 1) % trendViews.size();
                trendsViewPager.setCurrentItem(trendsIndex);
            }
        }
    };


    @Override
    public void onChangeToOnlineMode() {
        super.onChangeToOnlineMode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the rotation threads. Each exits after its current 5-second sleep.
        articleScrolling = false;
        if(adThread != null)
            adThread.interrupt();
        if(trendsThread != null)
            trendsThread.interrupt();
    }

    /**
     * Dispatches by view id. The ten tip icons set popupShowing, prepare popupView and fall
     * through to the end, where the panel is shown. Every navigation branch starts its screen and
     * returns. An id matched by no branch also reaches the end, with popupView null, and does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (contentPad == null) {
            contentPad = new ContentPad(getContext());
        }
        // popupView is cleared on every click, so only a tip icon handled in this call leaves a
        // panel to show.
        popupView = null;
        if (v.getId() == R.id.iv_assets_tip) {
            popupShowing = true;
            popupView = contentPad.setupForLayout(R.layout.main_assets_tip_layout);
        }else if (v.getId() == R.id.iv_cashflow_tip) {
            popupShowing = true;
            popupView = contentPad.setupForLayout(R.layout.main_cashflow_tip_layout);
        }else if (v.getId() == R.id.iv_in_out_tip) {
            popupShowing = true;
            popupView = contentPad.setupForLayout(R.layout.main_in_out_tip_layout);
        }else if (v.getId() == R.id.iv_buy_tip) {
            popupShowing = true;
            popupView = contentPad.setupForLayout(R.layout.main_buy_tip_layout);
        }else if (v.getId() == R.id.iv_stock_count_tip) {
            popupShowing = true;
            popupView = contentPad.setupForLayout(R.layout.main_stock_count_tip_layout);
        }else if (v.getId() == R.id.iv_stock_analyse_tip) {
            popupShowing = true;
            popupView = contentPad.setupForLayout(R.layout.main_stock_analyse_tip_layout);
        }else if (v.getId() == R.id.iv_product_analyse_tip) {
            popupShowing = true;
            popupView = contentPad.setupForLayout(R.layout.main_product_analyse_tip_layout);
        }else if (v.getId() == R.id.iv_client_analyse_tip) {
            popupShowing = true;
            popupView = contentPad.setupForLayout(R.layout.main_client_analyse_tip_layout);
        }else if (v.getId() == R.id.iv_client_receive_tip) {
            popupShowing = true;
            popupView = contentPad.setupForLayout(R.layout.main_client_receive_tip_layout);
        }else if (v.getId() == R.id.iv_employee_busi_tip) {
            popupShowing = true;
            popupView = contentPad.setupForLayout(R.layout.main_employee_busi_tip_layout);
        }else if (v.getId() == R.id.btn_manage_chart || v.getId() == R.id.btn_manage_chart_1) {
            Intent intent = new Intent();
            intent.setClass(getContext(), ManageMainReportActivity.class);
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.rl_user_guide_area) {
            Intent intent = new Intent();
            intent.setClass(getContext(), H5OtherWebActivity.class);
            intent.putExtra("IndexPath","/other/guide/index");
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.rl_invitation_friend_area) {
            // The invitation tap first records page log MB10004, then opens VueCommonActivity.
            new CommonBusiness(BaseActivity.baseAct).savePageLog("MB10004");//邀请有礼--首页
            Intent intent = new Intent();
            String invitation_url = getResources().getString(R.string.invitation_friend_url);
            // When LogUtil.isReal is true, a fixed URL is used. Otherwise the URL comes from the
            // invitation_friend_url string resource.
            intent.putExtra("MainUrl",LogUtil.isReal() ? "https://shop.example/activity-h5/":invitation_url);
            intent.setClass(getContext(), VueCommonActivity.class);
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.iv_user_guide_close_tip) {
            // Closing the guide stores the closed flag under the lowercased user id, which
            // initViews reads, and swaps in the invitation area at once.
            rootView.findViewById(R.id.rl_user_guide_area).setVisibility(View.GONE);
            BusiUtil.setSharedPreferencesValue(getContext(),APPConstants.CLOSED_USER_GUIDE+
                    UserLoginInfo.getInstances().getUserId().toLowerCase(),true);
            rootView.findViewById(R.id.rl_invitation_friend_area).setVisibility(View.VISIBLE);
            return;
        }else if (v.getId() == R.id.ll_more_client_introduce) {
            Intent intent = new Intent();
            intent.setClass(getContext(), ProductPayActivity.class);
            intent.putExtra("Url", "https://m.shop.example/dsxz.html");
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.btn_get_receive) {
            Intent intent = new Intent();
            intent.setClass(getContext(), H5WebActivity.class);
            intent.putExtra("IndexPath","/basic/orderplus/promotion/message/index");
            intent.putExtra("BusiType",43);
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.iv_business) {
            Intent intent = new Intent();
            intent.setClass(getContext(), H5WebActivity.class);
            intent.putExtra("IndexPath","/basic/articleinfo/list");
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.tv_business_article_title) {
            Intent intent = new Intent();
            intent.setClass(getContext(), ProductPayActivity.class);
            intent.putExtra("ClickBackClosePage",true);
            try {
                // articleIndex modulo the list length is the entry the ticker last set, so the tap
                // opens the article whose title is showing. A missing ArticleUrl is only logged,
                // and the page starts without a URL.
                intent.putExtra("Url", articleList.getJSONObject(articleIndex % articleList.length()).getString("ArticleUrl"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.iv_demo_register_btn) {
            // The demo banner's register button logs out through BaseActivity.baseAct, with both
            // flags false.
            BaseActivity.baseAct.logout(false, false);
            return;
        }else if (v.getId() == R.id.btn_manage_quick_menu_1 || v.getId() == R.id.add_quick_menu) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ManageQuickMenuActivity.class);
            // Request code 99 ties the result to onActivityResult, which redraws the menus on
            // result 1.
            startActivityForResult(intent,99);
            return;
        }else if (v.getId() == R.id.ll_main_stock_count_report_area || v.getId() == R.id.ll_stock_count_report_inner_main) {
            Intent intent = new Intent();
            intent.setClass(getContext(), H5WebActivity.class);
            intent.putExtra("IndexPath","/bill/querystock/list");
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.ll_main_stock_analyse_navigate_area) {
            Intent intent = new Intent();
            intent.setClass(getContext(), H5WebActivity.class);
            intent.putExtra("IndexPath","/bill/querystock/neg");
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.ll_main_stock_analyse_keepamt_area) {
            Intent intent = new Intent();
            intent.setClass(getContext(), H5WebActivity.class);
            intent.putExtra("IndexPath","/report/stock/stockkeepanalysis");
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.ll_main_stock_analyse_turnrate_area) {
            Intent intent = new Intent();
            intent.setClass(getContext(), H5WebActivity.class);
            intent.putExtra("IndexPath","/report/stock/stockturnoveranalysis");
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.ll_main_client_analyse_report_area || v.getId() == R.id.btn_open_client_rfm) {
            Intent intent = new Intent();
            intent.setClass(getContext(), H5WebActivity.class);
            intent.putExtra("IndexPath","/report/rfm/index");
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.ll_product_total_count_area) {
            Intent intent = new Intent();
            intent.setClass(getContext(), H5WebActivity.class);
            intent.putExtra("IndexPath","/basic/product/list");
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.ll_product_best_count_area) {
            Intent intent = new Intent();
            intent.setClass(getContext(), H5WebActivity.class);
            intent.putExtra("IndexPath","/report/sale/productbestselleranalysis");
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.ll_product_unsaleable_count_area) {
            Intent intent = new Intent();
            intent.setClass(getContext(), H5WebActivity.class);
            intent.putExtra("IndexPath","/report/sale/productunsalableanalysis");
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.ll_product_many_count_area) {
            Intent intent = new Intent();
            intent.setAction(WiseActions.StockWarning_Action);
            intent.putExtra("SelectType",1);
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.ll_product_short_count_area) {
            Intent intent = new Intent();
            intent.setAction(WiseActions.StockWarning_Action);
            intent.putExtra("SelectType",2);
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.ll_main_employee_busi_report_area) {
            Intent intent = new Intent(getContext(),EmployeeSaleReportActivity.class);
            intent.putExtra("SelectType",3);
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.ll_main_buy_report_area) {
            Intent intent = new Intent(getContext(),BuyReportActivity.class);
            intent.putExtra("SelectType",6);
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.ll_main_cashflow_report_area) {
            Intent intent = new Intent();
            intent.setClass(getContext(), H5WebActivity.class);
            intent.putExtra("IndexPath","/basic/fundsflow/list");
            intent.putExtra("StartDate", DateUtil.format(DateUtil.addDay(new Date(),-6)));
            intent.putExtra("EndDate", DateUtil.format(new Date()));
            intent.putExtra("BusiType",42);
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.ll_main_client_receive_report_area) {
            PageUtils.toClientReceiveList();
            return;
        }else if (v.getId() == R.id.ll_main_top_cash_in_area) {
            // Today's income flow: start and end are both today, with FlowType 1.
            Intent intent = new Intent();
            intent.setClass(getContext(), H5WebActivity.class);
            intent.putExtra("IndexPath","/basic/fundsflow/list");
            intent.putExtra("StartDate", DateUtil.format(new Date()));
            intent.putExtra("EndDate",DateUtil.format(new Date()));
            intent.putExtra("FlowType","1");
            intent.putExtra("BusiType",42);
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.ll_main_top_sale_area || v.getId() == R.id.ll_maoli_area) {

            // The sales report opens only when the configured server address contains the expected
            // host. Any other address opens InputIPActivity instead.
            if(!APPConstants.HTTP_SERVER_IP.toLowerCase().contains(".shop.example")){
                startActivity(new Intent(getActivity(), InputIPActivity.class));
                return;
            }

            Intent intent = new Intent(getContext(), SaleReportActivity.class);
            getActivity().startActivity(intent);
            return;
        }else if (v.getId() == R.id.ll_trends_no_data_area) {
            // The placeholder opens the first list the user may send from, in the order sale,
            // receive, sale order, sale return. Product view permission falls back to share
            // product, and without any of these permissions a toast is shown.
            if(BusiUtil.getPermByMenuId(MenuId.saleMenuId, BusiUtil.PERM_SEND_BILL)){
                PageUtils.toSaleList();
            }else if(BusiUtil.getPermByMenuId(MenuId.receiveMenuId, BusiUtil.PERM_SEND_BILL)){
                PageUtils.toClientReceiveList();
            }else if(BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId, BusiUtil.PERM_SEND_BILL)){
                PageUtils.toSaleOrderList();
            }else if(BusiUtil.getPermByMenuId(MenuId.saleReturnMenuId, BusiUtil.PERM_SEND_BILL)){
                PageUtils.toSaleReturnList();
            }else if(BusiUtil.getPermByMenuId(MenuId.productMenuId, BusiUtil.PERM_VIEW)){
                PageUtils.toShareProduct();
            }else{
                AndroidUtil.showToast("对不起，您无权进行该操作");
            }

            return;
        }

        // onClick runs on the UI thread, so runOnUiThread runs showPopup at once, before outside
        // touch is enabled on the pad.
        if (popupView != null) {
            getActivity().runOnUiThread(() -> showPopup());
            contentPad.setOutsideTouchEnable(true);
        } else {
            return;
        }
    }

    /**
     * Adds popupView as a separate, non-focusable window sized to match the parent, anchored at
     * the bottom and using the bottom pop-in animation style. The close icon and ll_out both
     * remove it.
     */
    private void showPopup() {
        WindowManager wMgr = (WindowManager) getContext().getSystemService(getContext().WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                -1, -1, 1000, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888
        );
        params.gravity = Gravity.BOTTOM;
        params.width = -1;
        params.windowAnimations = R.style.popwin_bottom_anim_style;
        popupView.findViewById(R.id.iv_close_tip).setOnClickListener((v)->onPopupCloseClick(wMgr,v));
        popupView.findViewById(R.id.ll_out).setOnClickListener((v)->onPopupOutsideClick(wMgr,v));
        // The panel background alpha is set to 160 on the 0 to 255 scale, so the content behind it
        // partly shows through.
        popupView.findViewById(R.id.contentpdpanel).getBackground().setAlpha(160);

        wMgr.addView(popupView, params);
    }

    /**
     * Hides the pad, marks the panel closed, removes the window and drops both references, so the
     * next tip click builds a new ContentPad. popupView must still be attached when this runs.
     * hidePopupWindow calls it with a null view, which is never read.
     */
    private void onPopupCloseClick(WindowManager wMgr,View v){
        if(contentPad != null){
            contentPad.hidden();
        }

        popupShowing = false;
        wMgr.removeView(popupView);
        popupView = null;
        contentPad = null;
    }

    /**
     * Identical to onPopupCloseClick: a tap on ll_out closes the panel the same way.
     */
    private void onPopupOutsideClick(WindowManager wMgr,View v){
        if(contentPad != null){
            contentPad.hidden();
        }

        popupShowing = false;
        wMgr.removeView(popupView);
        popupView = null;
        contentPad = null;
    }
}
