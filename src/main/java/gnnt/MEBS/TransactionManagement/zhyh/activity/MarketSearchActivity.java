/*
 * Lets the user pick one market from MemoryData's market list, filtering as they type. getData
 * copies each IMarketInfo into a MarketVO list that the grid first shows in full. The TextWatcher
 * added in search swaps in the matches from searchKey, matching by substring or by first letters.
 * Tapping a grid item returns the adapter's MarketVO at that position as "selectedMarket" with
 * result code 894 and closes the screen.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;
import gnnt.MEBS.TransactionManagement.zhyh.adapter.MarketSearchAdapter;
import gnnt.MEBS.gnntUtil.tools.ChineseSpelling;
import gnnt.MEBS.gnntUtil.tools.FirstLetterUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 此activity实现搜索相关市场的功能
 *
 */
public class MarketSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The caller has to check for 894 rather than the standard RESULT_OK.
     */
    private final int RESULT_CODE = 894;
    private EditText mEdtSearchMarket;
    private ImageButton mImgBtnClearSelect;
    private GridView mGvAllMarkets;
    private LinearLayout mLlSearchFail;
    private TextView mTvSearchMarketClose;

    private List<MarketVO> mAllLists;
    /**
     * Reused buffer: searchKey clears and refills this same list on every call, so the adapter
     * receives the same object after each search.
     */
    private ArrayList<MarketVO> mAllMarketMKList;
    private MarketSearchAdapter adapter;


    @Override
    public void initContentView() {
        setContentView(R.layout.t_market_search);
        // The order matters: views must exist before search attaches its watcher, and getData must
        // fill mAllLists before the adapter is built.
        initView();
        getData();
        adapter = new MarketSearchAdapter(this, mAllLists);
        mGvAllMarkets.setAdapter(adapter);
        search();
        mGvAllMarkets.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The launching intent is reused to carry the result back.
                Intent itt = getIntent();
                // The position indexes the adapter's current list, so after filtering it picks
                // from the filtered results.
                itt.putExtra("selectedMarket", adapter.getAdapterList().get(position));
                setResult(RESULT_CODE, itt);
                finish();
            }
        });
    }

    /**
     * 搜索相关市场
     */
    private void search() {
        mEdtSearchMarket.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text restores the full list and hides both the clear button and the
                // no-results view.
                if (TextUtils.isEmpty(s)) {
                    mImgBtnClearSelect.setVisibility(View.GONE);
                    mLlSearchFail.setVisibility(View.GONE);
                    mGvAllMarkets.setVisibility(View.VISIBLE);
                    adapter.updateList(mAllLists);

                } else {
                    mImgBtnClearSelect.setVisibility(View.VISIBLE);
                    // searchKey may run up to three times per change; each call rebuilds the same
                    // buffer, so all calls return the same list.
                    if (searchKey(s.toString()) == null || searchKey(s.toString()).size() == 0) {
                        mGvAllMarkets.setVisibility(View.GONE);
                        mLlSearchFail.setVisibility(View.VISIBLE);
                    } else {
                        mGvAllMarkets.setVisibility(View.VISIBLE);
                        mLlSearchFail.setVisibility(View.GONE);
                    }

                    adapter.updateList(searchKey(s.toString()));
                }
            }
        });
    }

    /**
     * 搜索相关市场
     */
    private ArrayList<MarketVO> searchKey(String marketName) {
        mAllMarketMKList.clear();
        if (mAllLists != null && !mAllLists.isEmpty()) {
            if (!TextUtils.isEmpty(marketName)) {
                for (int i = 0; i < mAllLists.size(); i++) {
                    if (contains(mAllLists.get(i).getMarketNM(), marketName)) {
                        mAllMarketMKList.add(mAllLists.get(i));
                    }
                }
            }
        }
        return mAllMarketMKList;
    }

    /**
     * 模糊搜索 根据汉字或首字母
     */
    public static boolean contains(String target, String pattern) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        boolean isContains = target.contains(pattern);
        if (!isContains && pattern.length() < 20) {
            //非汉字搜索当包含标点符号，只支持英文字母搜索
            ChineseSpelling finder = ChineseSpelling.getInstance();
            String nickname = FirstLetterUtil.getFirstLetter(target);
            finder.setResource(pattern.replaceAll("[\\p{Punct}+]", "mmmmmmmmmmmmmmmmm"));
            Pattern p = Pattern.compile(finder.getSpelling(), Pattern.CASE_INSENSITIVE);
            isContains = p.matcher(nickname).find();
        }
        return isContains;
    }

    private void getData() {
        // Both lists are created even when MemoryData has no markets, so the grid starts empty and
        // every search shows the no-results view.
        mAllLists = new ArrayList<MarketVO>();
        mAllMarketMKList = new ArrayList<>();
        //得到所有市场集合
        ArrayList<TradeManagerVO.IMarketInfo> mAllMarketList = MemoryData.getInstance().getMarketList();
        if (mAllMarketList != null && mAllMarketList.size() != 0) {
            for (TradeManagerVO.IMarketInfo market : mAllMarketList) {
                MarketVO marketVO = new MarketVO();
                // The numeric market ID is stored as a string.
                marketVO.setMarketId(Integer.toString(market.getMarketID()));
                marketVO.setMarketNM(market.getName());
                marketVO.setLogo(market.getLogo());
                marketVO.setSort(market.getSort());
                marketVO.setState(market.getState());
                mAllLists.add(marketVO);
            }
        }
    }

    private void initView() {
        mEdtSearchMarket = (EditText) findViewById(R.id.tm_edt_search_market);
        mImgBtnClearSelect = (ImageButton) findViewById(R.id.tm_imgBtn_clear_select);
        mGvAllMarkets = (GridView) findViewById(R.id.tm_gv_all_markets);
        mLlSearchFail = (LinearLayout) findViewById(R.id.tm_ll_search_fail);
        mTvSearchMarketClose = (TextView) findViewById(R.id.tm_tv_search_market_close);

        mImgBtnClearSelect.setOnClickListener(this);
        mTvSearchMarketClose.setOnClickListener(this);
    }

    /**
     * OnClick监听事件
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tm_imgBtn_clear_select) {//清除完成键
            // Clearing the text fires afterTextChanged, which restores the full list.
            mEdtSearchMarket.setText("");

        } else if (view.getId() == R.id.tm_tv_search_market_close) {//关闭键
            finish();
        }
    }

}
