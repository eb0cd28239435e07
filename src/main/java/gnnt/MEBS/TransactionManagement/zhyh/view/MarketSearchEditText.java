/*
 * An EditText that, when touched, builds a PopupWindow listing markets beneath it, screen-wide by
 * default. The list shows either the user's past picks or a filtered list handed in through
 * displayMKMarkets. Past picks are stored as JSON in SharedPreferences under the current user ID
 * and matched against the markets held in MemoryData. The IMarketSearch callback supplies the
 * popup height, receives each new popup, and is told when a market is picked or the pick is
 * cleared. Picking a row saves it with a timestamp and reloads the history, and a one-shot flag
 * stops the next dismissal from clearing the text.
 */
package gnnt.MEBS.TransactionManagement.zhyh.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketSearchRecordVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.IMarketSearch;
import gnnt.MEBS.TransactionManagement.zhyh.util.SelectMarketComparator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarketSearchEditText extends EditText {
    private final String tag = MarketSearchEditText.class.getName();
    private View view;
    private ListView mListView;
    private TextView mClearMarketRecord, mClearMarketRecordTitleTV;
    /**
     * The single list the adapter reads. Other code points it at mHistoryMarkets or at a caller's
     * list by reference and then notifies the adapter; the list is not copied.
     */
    private List<MarketVO> mList;
    /**
     * mPopupWidth starts at the screen width. mPopupHeight is reassigned from maxHeight each time
     * a popup is built.
     */
    private int mPopupWidth, mPopupHeight;
    private LinearLayout marketSearchNoData;
    private PopupWindow mPopupWindow;
    private MarketHistoryAdapter mAdpter;
    /**
     * Filled once in init. History entries are these same objects, so setSearchPxh in
     * querySearchRecord changes entries shared by both lists.
     */
    private List<MarketVO> mAllMarkets;
    private List<MarketVO> mHistoryMarkets; // 市场搜索记录
    /**
     * Persisted records holding a market ID and a pxh timestamp. querySearchRecord assigns it
     * during init, so it is non-null once construction finishes.
     */
    private List<MarketSearchRecordVO> marketSearchList;  // 存储到sharedPreferences
    /**
     * Zero means not yet known. It is then fetched from the callback in initPopupWindow or set
     * through popupMaxHeight, and row-height sizing is skipped while it stays zero.
     */
    private int maxHeight;
    private IMarketSearch mIMarketSearch;
    private View marketSearhcDivide;
    /**
     * Field initializers run before the constructor body, so init can already read widthPixels.
     */
    private DisplayMetrics metrics = getResources().getDisplayMetrics();
    /**
     * One-shot flag: selectMarket sets it false so the next dismissal keeps the text, and the
     * dismiss listener sets it back to true.
     */
    private boolean mIsDismissClearEditText = true;

    public MarketSearchEditText(Context context) {
        super(context);
        init();
    }

    public MarketSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Order matters here: initAllMarketData must run before querySearchRecord, because history
     * records are matched against mAllMarkets. The adapter must be attached before history can be
     * shown.
     */
    private void init() {
        mPopupWidth = metrics.widthPixels;
        view = LayoutInflater.from(getContext()).inflate(R.layout.t_market_search_popup, null);
        mListView = (ListView) view.findViewById(R.id.tm_lv_market_popup);
        mClearMarketRecord = (TextView) view.findViewById(R.id.tm_tv_clear_market_record);
        mClearMarketRecordTitleTV = (TextView) view.findViewById(R.id.tm_tv_clear_market_record_title);
        marketSearhcDivide = view.findViewById(R.id.tm_market_searhc_divide);
        marketSearchNoData = (LinearLayout) view.findViewById(R.id.tm_ll_market_search_no_data);
        mList = new ArrayList<>();
        mAllMarkets = new ArrayList<>();
        mHistoryMarkets = new ArrayList<>();
        initAllMarketData();
        mAdpter = new MarketHistoryAdapter();
        mListView.setAdapter(mAdpter);
        // 清除市场搜索记录
        mClearMarketRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearMarketSearchRecord();
            }
        });
        // Loading history here also creates marketSearchList, which insertSearchRecord needs to be
        // non-null.
        querySearchRecord();
    }

    /**
     * 选中市场
     * @param position
     */
    private void selectMarket(int position){
        // position indexes mList as currently displayed. The flag is cleared even without a
        // callback, but the record and notification only happen when one is set.
        mIsDismissClearEditText = false;
        if (mIMarketSearch != null) {
            insertSearchRecord(mList.get(position));
            mIMarketSearch.marketSearchSelected(mList.get(position));
            // Saving before reloading lets the reload pick up the new or refreshed timestamp.
            querySearchRecord();
        }
    }

    /**
     * set Listview height
     */
    public void setListViewHeight() {
        // The return value is not used; only the layout height set on the ListView matters.
        if (maxHeight > 0) {
            getlistViewHeight(mListView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN and UP are always consumed and super is never called, so default EditText touch
        // handling does not run; focus and the keyboard are requested by hand. Other actions
        // return false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // An open popup is reused: the touch only refocuses the field and raises the keyboard.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(this, 0);
                return true;
            }
            // Otherwise every DOWN while no popup is showing builds a fresh PopupWindow.
            initPopupWindow();  // 点击后才初始化弹出窗口
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            return true;
        }
        return false;
    }

    /**
     * 初始化的弹出窗口
     */
    private void initPopupWindow() {
        // Asked only once; after that, maxHeight keeps its value.
        if (mIMarketSearch != null && maxHeight == 0) {
            maxHeight = mIMarketSearch.PopupWindowHeight();
        }
        // 弹出窗口时 查询一次 历史纪录
        querySearchRecord();
        mPopupHeight = maxHeight;
        // 对弹出popup做一些初始化操作
        if (mIMarketSearch != null) {
            // Each rebuild resets the caller's selection state.
            mIMarketSearch.noMarketSearchSelected();
        }
        // The popup's content is the one view inflated in init, reused by every PopupWindow.
        mPopupWindow = new PopupWindow(view, mPopupWidth, mPopupHeight);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // 设置popup的关闭监听 使popup关闭时搜索框里的数据清空
        mPopupWindow.setOnDismissListener(onDismissListener);
        // 显示弹出框
        if (mHistoryMarkets.size() > 0){
            showPopupWindow();
        }

        if (mIMarketSearch != null) {
            mIMarketSearch.returnPopupWindow(mPopupWindow);
        }

        // Focus and keyboard are requested whether or not the popup was shown.
        this.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, 0);
    }

    public void popupWindowShow(){
        showPopupWindow();
    }

    private void showPopupWindow(){
        if (mPopupWindow == null) {
            return;
        }
        // From API 24 the position is computed from the screen location: x is always 0, and y is
        // the field's top plus its height. For example, a top of 300 px and a height of 120 px put
        // the popup at (0, 420).
        if (Build.VERSION.SDK_INT < 24) {
            mPopupWindow.showAsDropDown(this);
        } else {
            int[] location = new int[2];
            this.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            mPopupWindow.showAtLocation(MarketSearchEditText.this, Gravity.NO_GRAVITY,
                    0, y + this.getHeight());
        }
    }

    /**
     * 设置对搜索框的监听事件
     *
     * @param watcher
     */
    public void setTextChangedListener(TextWatcher watcher) {
        MarketSearchEditText.this.addTextChangedListener(watcher);
    }

    /**
     * Empty history dismisses the popup and shows the no-data panel. The dismissal fires
     * onDismissListener, which clears the text while the flag is true.
     */
    public void displayHistoryRecord() {
        if (mHistoryMarkets.size() == 0) {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            // 如果没有历史数据显示没有数据提示框
            noDataDisplay(false);
        } else {
            // Switches the adapter back to history after a filtered list was shown.
            mList = mHistoryMarkets;
            mAdpter.notifyDataSetChanged();
            setListViewHeight();
            noDataDisplay(true);
        }
    }

    public List<MarketVO> getAllMarkets() {
        return mAllMarkets;
    }

    /**
     * 显示模糊搜索出的市场
     *
     * @param markets
     */
    public void displayMKMarkets(List<MarketVO> markets) {
        // Adopts the caller's list by reference, so later changes to it appear on the next notify.
        // Height is recalculated after the data changes.
        mList = markets;
        mAdpter.notifyDataSetChanged();
        if (markets.size() == 0){
            noDataDisplay(false);
        }else {
            noDataDisplay(true);
        }
        // 设置listview 的高度
        setListViewHeight();
    }

    public void noDataDisplay(boolean isHasData){
        // True hides the placeholder and shows the list; false does the reverse.
        if (isHasData){
            marketSearchNoData.setVisibility(GONE);
            mListView.setVisibility(VISIBLE);
        }else {
            marketSearchNoData.setVisibility(VISIBLE);
            mListView.setVisibility(GONE);
        }
    }

    public void displayHistoryRecordTV(boolean isDisplay){
        // The title and the divider are shown in turn, never together.
        if (isDisplay){
            mClearMarketRecordTitleTV.setVisibility(VISIBLE);
            marketSearhcDivide.setVisibility(GONE);
        }else {
            mClearMarketRecordTitleTV.setVisibility(GONE);
            marketSearhcDivide.setVisibility(VISIBLE);
        }
    }

    /**
     * 初始化查询所有市场数据
     */
    private void initAllMarketData() {
        ArrayList<TradeManagerVO.IMarketInfo> imarketList = MemoryData.getInstance().getMarketList();
        // If MemoryData has no markets, mAllMarkets stays empty and no stored record can match.
        if (imarketList != null && imarketList.size() != 0){
            for (TradeManagerVO.IMarketInfo iMarketInfo : imarketList) {
                MarketVO marketVO = new MarketVO();
                // The numeric ID becomes a string because records are matched with String.equals.
                marketVO.setMarketId(Integer.toString(iMarketInfo.getMarketID()));
                marketVO.setMarketNM(iMarketInfo.getName());
                marketVO.setLogo(iMarketInfo.getLogo());
                marketVO.setSort(iMarketInfo.getSort());
                marketVO.setState(iMarketInfo.getState());
                mAllMarkets.add(marketVO);
            }
        }
    }

    @Override
    public void setWidth(int width) {
        // These overrides only store popup sizes. super is not called, so the EditText itself is
        // not resized by them.
        mPopupWidth = width;
    }

    @Override
    public void setHeight(int height) {
        mPopupHeight = height;
    }

    public IMarketSearch getiMarketSearch() {
        return mIMarketSearch;
    }

    public void setiMarketSearch(IMarketSearch iMarketSearch) {
        mIMarketSearch = iMarketSearch;
    }

    /**
     * Reads mList on every call, so reassigning mList plus notifyDataSetChanged is enough to swap
     * what is shown.
     */
    private class MarketHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.t_market_search_item, parent, false);
                holder = new ViewHolder();
                holder.marketNM = (TextView) convertView.findViewById(R.id.tm_tv_market_item_name);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.marketNM.setText(mList.get(position).getMarketNM());
            // The click listener goes on the name TextView, not on the row. It is re-attached on
            // every bind so a recycled view carries its current position.
            holder.marketNM.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectMarket(position);
                }
            });
            return convertView;
        }

        class ViewHolder{
            TextView marketNM;
        }
    }

    /**
     * 读取 shardPreferences 文件将历史纪录取出
     */
    public void querySearchRecord() {
        // insert and clear use the same file and key. Keying by user ID gives each user a separate
        // history, and the value is a JSON array of MarketSearchRecordVO.
        SharedPreferences sp = getContext().getSharedPreferences("market_login_local", Context.MODE_PRIVATE);
        String marketRecord = sp.getString(MemoryData.getInstance().getZhyhUserID(), null);
        Gson gson = new Gson();
        Type type;
        if (marketRecord != null) {
            // type需要数据结构一致
            type = new TypeToken<ArrayList<MarketSearchRecordVO>>() {
            }.getType();
            marketSearchList = gson.fromJson(marketRecord, type);
        } else {
            marketSearchList = new ArrayList<>();
        }
        if(marketSearchList.size() == 0){
            noDataDisplay(false);
            displayClearHistoryBtn(false);
        }else {
            // Rebuilt from scratch each time. A record whose ID is missing from mAllMarkets is
            // dropped, and each record matches at most one market because of the break.
            mHistoryMarkets.clear();
            for (MarketSearchRecordVO recordVO : marketSearchList) {
                // 找出 searchList 里 marketId 对应的所有数据 然后组成历史记录数据
                for (MarketVO marketVO : mAllMarkets) {
                    if (marketVO.getMarketId().equals(recordVO.getMarketId())) {
                        // The pxh timestamp is copied onto the shared MarketVO so the comparator
                        // can order history by it.
                        marketVO.setSearchPxh(recordVO.getPxh());
                        mHistoryMarkets.add(marketVO);
                        break;
                    }
                }
            }
            Collections.sort(mHistoryMarkets, new SelectMarketComparator());  // 将历史记录进行排序
            mList = mHistoryMarkets;
            setListViewHeight();
            noDataDisplay(true);
            displayClearHistoryBtn(true);
        }
    }

    /**
     * 存储一条市场搜索记录
     *
     * @param marketVO
     */
    public void insertSearchRecord(MarketVO marketVO) {
        // This method keeps one record per market ID. For example, with [A@100], picking A at 250
        // gives [A@250], and picking B then appends B with the current time.
        SharedPreferences sp = getContext().getSharedPreferences("market_login_local", Context.MODE_PRIVATE);
        boolean doInsert = false;
        if (marketSearchList.size() > 0) {
            for (MarketSearchRecordVO recordVO : marketSearchList) {
                if (recordVO.getMarketId().equals(marketVO.getMarketId())) {
                    doInsert = true;
                    // 如果已有该市场纪录 则更新时间
                    recordVO.setPxh(System.currentTimeMillis());
                    break;
                }
            }
            if (doInsert == false) {
                // 如果没有市场纪录就加入
                MarketSearchRecordVO marketRecord = new MarketSearchRecordVO(marketVO.getMarketId(), System.currentTimeMillis());
                marketSearchList.add(marketRecord);
            }
        } else {
            MarketSearchRecordVO marketRecord = new MarketSearchRecordVO(marketVO.getMarketId(), System.currentTimeMillis());
            marketSearchList.add(marketRecord);
        }
        // 添加记录后重新进行存储
        Gson gson = new Gson();
        String temp = gson.toJson(marketSearchList);
        // The whole list is reserialized, and commit writes it synchronously.
        sp.edit().putString(MemoryData.getInstance().getZhyhUserID(), temp).commit();
    }

    /**
     * 清除市场搜索的所有纪录
     */
    private void clearMarketSearchRecord() {
        // Removes the user's key and empties both in-memory lists. Dismissing fires the listener,
        // which clears the text unless a pick just happened.
        SharedPreferences sp = getContext().getSharedPreferences("market_login_local", Context.MODE_PRIVATE);
        sp.edit().remove(MemoryData.getInstance().getZhyhUserID()).commit();
        marketSearchList.clear();
        mHistoryMarkets.clear();
        mAdpter.notifyDataSetChanged();
        // Reached only from the clear button inside the popup's view, which is shown only after
        // initPopupWindow has created mPopupWindow.
        mPopupWindow.dismiss();
    }

    public boolean isDismissClearEditText(){
        return mIsDismissClearEditText;
    }

    public void setDismissClearEditText(boolean isDismissClearEditText){
        this.mIsDismissClearEditText = isDismissClearEditText;
    }

    /**
     * 显示清除搜索记录按钮
     * @param isDisplay
     */
    public void displayClearHistoryBtn(boolean isDisplay){
        if (isDisplay){
            mClearMarketRecord.setVisibility(VISIBLE);
        }else {
            mClearMarketRecord.setVisibility(GONE);
        }
    }

    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Normal dismissal empties the field and reports no selection. A dismissal right after
            // a pick is swallowed once and the flag is reset.
            if (mIsDismissClearEditText){
                setText("");
                if(mIMarketSearch != null){
                    mIMarketSearch.noMarketSearchSelected();
                }
            }else {
                mIsDismissClearEditText = true;
            }
        }
    };

    /**
     * 获得listview的高度
     *
     * @param listView
     * @return
     */
    private int getlistViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int totalHeight = 0;
        int num = adapter.getCount();
        for (int i = 0; i < num; i++) {
            View itemView = adapter.getView(i, null, listView);
            itemView.measure(0, 0);
            totalHeight += itemView.getMeasuredHeight();
        }
        // With maxHeight 1000 the cap is 800: five 100 px rows give 500 + 20 = 520, while ten give
        // 1000, capped to 800. With 1003, 1003 / 5 = 200, so the cap is still 800.
        if (totalHeight > maxHeight / 5 * 4) {
            totalHeight = maxHeight / 5 * 4;
        } else {
            totalHeight += 20;
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = totalHeight;
        listView.setLayoutParams(layoutParams);
        return totalHeight;
    }

    public void popupMaxHeight(int maxHeight) {
        // A non-zero value here stops initPopupWindow from asking the callback for a height.
        this.maxHeight = maxHeight;
    }



}
