/*
 * Lets the user choose and order the markets shown for one trade type, which arrives in the start
 * intent. initContentView builds the list from the market list in QuotationManager's start info
 * and the saved choices read through SharedPreferenceUtils. It then wires drag, tap and select-all
 * to the adapter, which holds the working state. Only the done button writes that state back,
 * replacing this trade type's record in the saved list, and returns RESULT_OK; the back button
 * finishes without saving.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.mobeta.android.dslv.DragSortListView;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.adapter.MarketSortAdapter;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketSortVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场设置：选择多市场行情中某交易类型下显示哪些市场及其顺序。
 * 已选的市场按保存的顺序排在前面并勾选，其余该交易类型的市场排在后面；点完成保存并返回RESULT_OK，点返回不保存。
 */
public class MarketSortActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_TRADE_TYPE = "tradeType";
    private int mTradeType;
    private DragSortListView mListView;
    private CheckBox mCbCheckAll;
    private MarketSortAdapter mAdapter;
    private SharedPreferenceUtils mShareUtil;

    public static Intent getStartIntent(Context context, int tradeType) {
        Intent intent = new Intent(context, MarketSortActivity.class);
        intent.putExtra(EXTRA_TRADE_TYPE, tradeType);
        return intent;
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.hq_activity_market_sort);
        // Without the extra the trade type is -1, so only markets whose tradeType is -1 would be
        // listed.
        mTradeType = getIntent().getIntExtra(EXTRA_TRADE_TYPE, -1);
        mShareUtil = new SharedPreferenceUtils(this);

        findViewById(R.id.imgBtn_back).setOnClickListener(this);
        findViewById(R.id.tv_done).setOnClickListener(this);
        mCbCheckAll = (CheckBox) findViewById(R.id.cb_check_all);
        mListView = (DragSortListView) findViewById(R.id.list);

        mAdapter = new MarketSortAdapter(this);
        mAdapter.setList(getMarketItems());
        mListView.setAdapter(mAdapter);
        mListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Dropping a row back where it started is ignored, so the adapter is never asked
                // to exchange a row with itself.
                if (from != to) {
                    mAdapter.exchange(from, to);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setCheckChanged(view, position);
            }
        });
        mCbCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAdapter.setCheckedAll(isChecked);
            }
        });
    }

    /**
     * 已选的在前（按保存的顺序），未选的在后（按开市信息中的顺序）
     */
    private List<MarketSortAdapter.MarketInfoItem> getMarketItems() {
        // Markets of other trade types are filtered out first, so a saved ID that now belongs to
        // another trade type is dropped as well.
        List<QuotationStartInfoVO.FrameMarketInfo> markets = new ArrayList<>();
        List<QuotationStartInfoVO.FrameMarketInfo> marketList = QuotationManager.getInstance().getQuotationStartInfo().getMarketList();
        if (marketList != null) {
            for (QuotationStartInfoVO.FrameMarketInfo market : marketList) {
                if (market.tradeType == mTradeType) {
                    markets.add(market);
                }
            }
        }
        List<String> selected = getSelectedMarketList();
        List<MarketSortAdapter.MarketInfoItem> items = new ArrayList<>();
        // Saved IDs keep their order, and an ID no longer among the filtered markets is skipped.
        // Example: markets A, B, C with saved [C, A] give C and A checked, then B unchecked.
        for (String marketID : selected) {
            for (QuotationStartInfoVO.FrameMarketInfo market : markets) {
                if (marketID.equals(market.hqMarketID)) {
                    items.add(newItem(market, true));
                    break;
                }
            }
        }
        // Unchecked markets follow in start-info order, so a market newly added to the start info
        // shows up at the end, unchecked.
        for (QuotationStartInfoVO.FrameMarketInfo market : markets) {
            if (!selected.contains(market.hqMarketID)) {
                items.add(newItem(market, false));
            }
        }
        return items;
    }

    private MarketSortAdapter.MarketInfoItem newItem(QuotationStartInfoVO.FrameMarketInfo market, boolean checked) {
        MarketSortAdapter.MarketInfoItem item = new MarketSortAdapter.MarketInfoItem();
        item.marketInfo = market;
        item.isChecked = checked;
        return item;
    }

    /**
     * Returns the stored list object of the first record whose trade type matches and whose list
     * is non-null. Otherwise it returns a new empty list, so callers never get null.
     */
    private List<String> getSelectedMarketList() {
        List<MarketSortVO> sortList = mShareUtil.getMarketSortList();
        if (sortList != null) {
            for (MarketSortVO sortVO : sortList) {
                if (sortVO.getTradeType() == mTradeType && sortVO.selectedMarketList != null) {
                    return sortVO.selectedMarketList;
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * 把本交易类型的选择写回（替换原来的记录，其他交易类型的不变）
     */
    private void save() {
        // Checked markets are stored in the order getCheckedList returns them, which is the order
        // getMarketItems later puts first.
        List<String> selected = new ArrayList<>();
        for (MarketSortAdapter.MarketInfoItem item : mAdapter.getCheckedList()) {
            selected.add(item.marketInfo.hqMarketID);
        }
        List<MarketSortVO> sortList = mShareUtil.getMarketSortList();
        if (sortList == null) {
            sortList = new ArrayList<>();
        }
        MarketSortVO sortVO = null;
        for (MarketSortVO vo : sortList) {
            if (vo.getTradeType() == mTradeType) {
                sortVO = vo;
                break;
            }
        }
        // The first save for a trade type appends a new record, with tradeType stored as the
        // decimal text of mTradeType.
        if (sortVO == null) {
            sortVO = new MarketSortVO();
            sortVO.tradeType = String.valueOf(mTradeType);
            sortList.add(sortVO);
        }
        sortVO.selectedMarketList = selected;
        // The whole list is written back, so records of other trade types are kept as they were
        // read.
        mShareUtil.setMarketSort(sortList);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBtn_back) {
            // Finishing without setResult leaves the default RESULT_CANCELED, which lets the
            // caller tell a cancel from a save.
            finish();
        } else if (id == R.id.tv_done) {
            save();
        }
    }
}
