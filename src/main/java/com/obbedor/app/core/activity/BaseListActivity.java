/*
 * Base activity for a paged list screen with pull-to-refresh, built on a PullDownView that wraps a
 * ListView and an image shown when there is no data. onCreate sets the layout, runs the
 * InitViewPager hook, then binds the views, while subclasses supply the layout, row keys, adapter
 * and query. Pull gestures post to _dataHandler, which messages mUIHandler, which then reloads
 * from page one or asks for the next page. Query results come back through addData, which fills
 * listData with header rows, sets hasNext and the no-data view, and clears isloading.
 */
package com.obbedor.app.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.PullDownView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.adapter.BaseContainsSubViewListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,PullDownView.OnPullDownListener {
    /**
     * Page number sent by query; while it is 1, addData clears listData before adding rows.
     */
    public int curPageIndex = 1;
    public boolean hasNext = false;// 是否还有下一页的数据
    public ArrayAdapter<Map<String,Object>> adapter = null;
    public List<Map<String,Object>> listData = new ArrayList<Map<String,Object>>();
    /**
     * Keys copied from each JSON row into a row map; filled by initListItemKey before any data
     * arrives.
     */
    public List<String> listItemKey = new ArrayList<String>();
    public boolean needPaging = true;// 是否需要分页
    public PullDownView mPullDownView;
    public ListView listView = null;
    public ImageView llNoDataRoot = null;
    /**
     * Last adapter position after the previous addData; on later pages the list scrolls so this
     * row is at the top.
     */
    public int nowItemIndex = 0;

    public int curentTabIndex = 0;
    public List<View> tabList = new ArrayList<View>();// 所有的tab页集合
    /**
     * Static, so one flag is shared by every instance; onRestart consumes it and reloads once.
     */
    public static boolean isRunReloadOnce = false;
    public static boolean reloadAtCurPage = false;
    public boolean isloading = false;
    /**
     * Rows per page used to decide hasNext; 0 means APPConstants.PageMiddleSize is used instead.
     */
    public int nowPageSize = 0;// 每页显示的数据量

    /**
     * Read with itemsLastIndex in addData for later pages: itemsLastIndex 20 and visibleItemCount
     * 8 select position 14.
     */
    public int visibleItemCount = 0;
    public int itemsLastIndex = 0;

    private String TAG ="BaseListActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before InitViewPager and initBaseList, because both look up views
        // in it.
        setContentView(getLayout());
        InitViewPager();
        initBaseList();
    }
    /**
     * Pages come straight from a list of views, and each page's view is its own key.
     */
    public class TabPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public TabPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mListViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mListViews.get(arg1), 0);
            return mListViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        @Override
        public Parcelable saveState() {
            return null;
        }
        @Override
        public void startUpdate(View arg0) {
        }
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }
    };
    /**
     * Empty hook called before initBaseList; filling tabList here makes initBaseList bind the
     * views of the tab at curentTabIndex.
     */
    public void InitViewPager(){

    };
    @Override
    public boolean isLock() {
        // Locked only while the inherited state equals 3.
        if (state == 3) {
            return true;
        }
        return false;
    }
    public boolean getIsRefreshing(){
        // A visible pull header sets isRefreshing to true; otherwise the field is returned
        // unchanged and is never reset here.
        if(mPullDownView.mHeaderViewParams.height>0){
            isRefreshing= true;
            return isRefreshing;
        }else{
            return isRefreshing;
        }
    }

    public boolean canWriteBack(String isImeShow)
    {
        // Only the exact string "0" gives true; null or any other value gives false.
        if("0".equals(isImeShow))
        {
            return true;
        }else
        {
            return false;
        }
    }

    protected void initBaseList() {
        // Keys are set up first so they exist before the adapter is built.
        initListItemKey();
        // Without tabs the views are looked up once from the activity and kept; with tabs they are
        // looked up again on every call, so calling this after changing curentTabIndex rebinds to
        // that tab.
        if(tabList.size()==0&&mPullDownView==null){
            try {
                mPullDownView = (PullDownView)findViewById(R.id.pull_down_view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(tabList.size()>0){
            mPullDownView = (PullDownView)tabList.get(curentTabIndex).findViewById(R.id.pull_down_view);
        }

        // Needs a pull_down_view to have been found in the layout or the current tab.
        listView = mPullDownView.getListView();
        if(tabList.size()==0&&llNoDataRoot==null){
            try {
                llNoDataRoot = (ImageView) findViewById(R.id.llNoDataRoot);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(tabList.size()>0){
            llNoDataRoot = (ImageView) tabList.get(curentTabIndex).findViewById(R.id.llNoDataRoot);
        }


        mPullDownView.setOnPullDownListener(this);
        // The base getListDataAdapter gives null, so subclasses must override it.
        adapter = getListDataAdapter();
        listView.setAdapter(adapter);

        mPullDownView.enableAutoFetchMore(true,1);// 设置滑到屏幕高度的1/1时为达到底部，开始加载更多

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The flag is cleared before reLoad, so a reload is done only once per setting of the
        // flag.
        if (isRunReloadOnce) {
            isRunReloadOnce = false;
            reLoad();
            reloadAtCurPage = false;
        }
    }

    /**
     * 退出界面监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public int getLayout() {
        return R.layout.base_list;
    }

    public void initListItemKey() {
    }

    public ArrayAdapter<Map<String,Object>> getListDataAdapter() {
        return null;
    }

    public void query() {
    }

    /**
     * 重新刷新数据
     */
    public void reLoad() {
        // Rebuilds the list from page one: new adapter, cleared rows, then query.
        LogUtil.i("BaseList", "reload");
        adapter = getListDataAdapter();
        listView.setAdapter(adapter);
        // subViewList is static on that adapter class, so clearing it affects every list that uses
        // it.
        if(adapter instanceof BaseContainsSubViewListAdapter)
            BaseContainsSubViewListAdapter.subViewList.clear();
        // The page must be reset before query so that addData takes its page-one branch.
        curPageIndex = 1;
        listData.clear();

        query();

        AndroidUtil.hideSoftInputFromWindow(this);//去除刷新时，键盘弹出问题
    }

    /**
     * 加载更多
     */
    private void loadNextPage() {
        // isloading blocks a second request until addData clears it; the page number is raised
        // before query so query asks for the next page.
        if (!isloading) {
            isloading = true;
            curPageIndex += 1;
            query();
        }
    }

    /**
     * Headers added after the first one since page one; passed to removeRemovedData before each
     * new page is added.
     */
    private int headCount = 0;
    /**
     * 将数据添加到listData中
     *
     * @param businessData
     * @param sortField  用于分组显示表头的字段
     * @throws JSONException
     */
    public void addData(BusinessData businessData,String sortField) throws JSONException {
        addData(businessData.getData(),sortField);
    }

    /**
     * Hook that gets the header count before new rows are added; it does nothing here.
     */
    protected void removeRemovedData(int headCount){}

    /**
     * Flattens the data array into listData, putting a header row before each run of rows with the
     * same sortField value. With sortField "StrSaleDate" and dates A, A, B you get headA, A1, A2,
     * headB, B, and headCount rises by 1, since the first header is not counted. A header is a
     * copy of its row plus PARAM_ShowHead true.
     */
    public void addData(JSONObject jsonData, String sortField)
            throws JSONException {
        if (jsonData.getBoolean(BusinessData.RP_IsSuccess)) {
            if (1 == curPageIndex){
                headCount = 0;
                listData.clear();
            }

            JSONArray array = jsonData.getJSONArray(BusinessData.PARAM_DATA);
            removeRemovedData(headCount);
            for (int i = 0; i < array.length(); i++) {
                Map<String, Object> m = new HashMap<String, Object>();
                for (String key : listItemKey) {
                    // 如果接口没有这个key，则跳过不处理
                    if (!array.getJSONObject(i).has(key)) {
                        continue;
                    }
                    Object o = array.getJSONObject(i).get(key);
                    // JSON null and the text "null" are both stored as an empty string.
                    if (o != null && !"null".equals(o.toString())) {
                        m.put(key, o);
                    } else {
                        m.put(key, "");
                    }
                }

                // If the last row has no sortField value the comparison throws; it is caught, no
                // header is added, and the row is still appended below.
                try{
                    if(StringUtil.isStringNotEmpty(sortField)) {
                        if (listData.size() == 0) {
                            Map<String, Object> headM = new HashMap<String, Object>();
                            headM.putAll(m);
                            // When grouping by StrSaleDate, SaleId is taken off the header copy
                            // only; the row keeps it.
                            if(headM.containsKey("SaleId") && "StrSaleDate".equals(sortField)){
                                headM.remove("SaleId");
                            }
                            headM.put(BusinessData.PARAM_ShowHead, true);
                            listData.add(headM);
                        } else if (!listData.get(listData.size() - 1).get(sortField).toString().equals(m.get(sortField).toString())) {
                            Map<String, Object> headM = new HashMap<String, Object>();
                            headM.putAll(m);
                            if(headM.containsKey("SaleId") && "StrSaleDate".equals(sortField)){
                                headM.remove("SaleId");
                            }
                            headM.put(BusinessData.PARAM_ShowHead, true);
                            listData.add(headM);
                            headCount++;
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                listData.add(m);
            }
            // A full page means more may follow: with a page size of 20, 20 rows give hasNext true
            // and 19 give false.
            if (array.length() >= (nowPageSize == 0?APPConstants.PageMiddleSize:nowPageSize)) {
                hasNext = true;
            } else {
                hasNext = false;
            }
            listView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            if (curPageIndex > 1) {
                listView.setSelection(itemsLastIndex - visibleItemCount + 2);
            }
            // A count of exactly 1 shows the no-data image; any other count, 0 included, shows the
            // list.
            if(listView.getCount()== 1){
                setNoData(true);
            }else{
                setNoData(false);
            }
            // Page one signals load-done through loadData; later pages instead keep the scroll
            // position by putting the previous last row at the top.
            if (curPageIndex ==1) {
                loadData();
            }else{
                listView.setSelectionFromTop(nowItemIndex, 0);
            }
            nowItemIndex = adapter.getCount() - 1;
            // When paging is off, hasNext is forced to false after it is computed, and the view
            // stops asking for more.
            if (!needPaging) {
                hasNext = false;
                mPullDownView.setNotNeedPageing();
            }
        }else{
            if(listView.getCount()== 1){
                setNoData(true);
            }else{
                setNoData(false);
            }
            // On failure the rows are kept and the server message is shown in a dialog.
            sendMessageToActivity(jsonData.getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
        }
        // Cleared on both success and failure, which allows loadNextPage to run again.
        isloading = false;
    }

    /**
     * The parameter is named hasData, but true hides the list and shows the no-data image.
     */
    public void setNoData(boolean hasData){
        LogUtil.d(TAG,"是否有数据:"+hasData);
        if(hasData){
            mPullDownView.setVisibility(View.GONE);
            llNoDataRoot.setVisibility(View.VISIBLE);
        }else{
            mPullDownView.setVisibility(View.VISIBLE);
            llNoDataRoot.setVisibility(View.GONE);
        }
        if(findViewById(R.id.large_tip) != null)
            findViewById(R.id.large_tip).setVisibility(View.GONE);
        ViewGroup.LayoutParams para = llNoDataRoot.getLayoutParams();
        // The no-data image height is set to 300 pixels on every call.
        para.height = 300;
        llNoDataRoot.setLayoutParams(para);
    }

    /**
     * listData加载完成后执行
     */
    public void loadData() {
        LogUtil.d(TAG,"执行了：loadData方法");

        final BaseListActivity that = this;
        // Posts to _dataHandler, which then sends the message to mUIHandler.
        _dataHandler.post(new Runnable() {
            @Override
            public void run() {
                that.mUIHandler.obtainMessage(WHAT_DID_LOAD_DATA).sendToTarget();
            }
        });
    }

    // signal that handle the message in mUIHandler
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;

    /**
     * Both handlers are built with no looper argument, so they use the looper of the thread that
     * constructs the activity.
     */
    private Handler _dataHandler = new Handler();
    private Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try{
                switch (msg.what) {
                    case WHAT_DID_LOAD_DATA:
                        LogUtil.d(TAG,"hasNext:"+hasNext);
                        // After page one, the footer state depends on hasNext: more rows keep it
                        // ready to load more, and no rows mark the load as finished.
                        if(hasNext){//如果判断下一页仍有数据，进行分页加载
                            mPullDownView.notifyDidMore();
                        }else{//无数据，则不进行加载
                            mPullDownView.notifyDidLoad();
                        }
                        break;
                    case WHAT_DID_REFRESH:
                        reLoad();
                        mPullDownView.notifyDidRefresh();
                        break;
                    case WHAT_DID_MORE:
                        // A next page is requested only if one is expected and no load is running;
                        // the footer is updated either way.
                        if(hasNext){//如果判断下一页仍有数据，进行分页加载
                            if(!isloading){
                                loadNextPage();
                            }
                            mPullDownView.notifyDidMore();
                        }else{//无数据，则不进行加载
                            mPullDownView.notifyDidLoad();
                        }

                        break;
                    default:
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onRefresh() {
        LogUtil.d(TAG,"执行了：onRefresh方法");

        _dataHandler.post(new Runnable() {

            @Override
            public void run() {
                // isRefreshing is set before the reload, and refreshingHandler gets message 0
                // after 1000 ms.
                isRefreshing = true;
                Message msg = mUIHandler
                        .obtainMessage(WHAT_DID_REFRESH);
                // The text in obj is not read by handleMessage.
                msg.obj = "After refresh " + System.currentTimeMillis();
                refreshingHandler.sendEmptyMessageDelayed(0, 1000);
                msg.sendToTarget();
            }
        });
    }

    @Override
    public void onMore() {
        LogUtil.d(TAG,"执行了：more方法");

        final BaseListActivity that = this;
        _dataHandler.post(new Runnable() {
            @Override
            public void run() {
                that.mUIHandler.obtainMessage(WHAT_DID_MORE).sendToTarget();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {

        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Override
    public void handle_error(Object data, MessageType messageType) {
        if (data instanceof BusinessData) {
            BusinessData businessData = (BusinessData) data;
            try {
                if (!businessData.getData().getBoolean(
                        BusinessData.RP_IsSuccess)) {
                    setNoData(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setNoData(true);
        }
    }
}
