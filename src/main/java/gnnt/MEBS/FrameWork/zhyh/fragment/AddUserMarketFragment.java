/*
 * Shows a searchable grid of markets that have an add-user URL and opens the add-user screen for
 * the tapped market. getData filters the shared market list, fills the grid and builds the search
 * index through modifySrcData. The search box's watcher swaps the grid adapter between the full
 * list and the matched list. The click listener reads from whichever of those two lists the box
 * state selects, so both must stay in step with the adapter.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.AddUserActivity;
import gnnt.MEBS.FrameWork.zhyh.adapter.AddUserMarketAdapter;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.gnntUtil.tools.SearchMarkets;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：添加用户页面的市场列表片段
 */

public class AddUserMarketFragment extends BaseFragment {

    private EditText etSearch;
    private GridView gvMarket;
    private LinearLayout llSearchFail;
    /**
     * Search hits for the current query; replaced on every non-empty edit.
     */
    SparseArray<SearchMarkets.SimpleMarket> matchMarketData;
    private SearchMarkets searchMarket;
    /**
     * Time of the last accepted grid tap in milliseconds; starts at 0, so the first tap always
     * passes the guard.
     */
    private long lastClick;
    /**
     * Markets with a non-empty add URL, in grid order; positions here are the source positions
     * stored in the search index.
     */
    private List<MarketResponseVO.MarketInfo> marketInfoList = new ArrayList<MarketResponseVO.MarketInfo>();
    /**
     * Markets matching the query, rebuilt on each edit and shown when the box is not empty.
     */
    private List<MarketResponseVO.MarketInfo> matchMkInfoList = new ArrayList<MarketResponseVO.MarketInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adduser_market_layout, container, false);

        gvMarket = (GridView) view.findViewById(R.id.gv_market);
        matchMarketData = new SparseArray<>();

        etSearch = (EditText) view.findViewById(R.id.et_search);
        // The watcher reads llSearchFail, which is found only after this call; this works because
        // text edits arrive after onCreateView returns.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    llSearchFail.setVisibility(View.GONE);
                    gvMarket.setVisibility(View.VISIBLE);
                    //当输入框里内容为空时，恢复原adapter
                    gvMarket.setAdapter(new AddUserMarketAdapter(getActivity(), marketInfoList));
                } else {
                    //拿到匹配的市场数据，没有可搜索的市场时视为无匹配
                    matchMarketData = searchMarket != null ? searchMarket.inputMatch(s.toString())
                            : new SparseArray<SearchMarkets.SimpleMarket>();
                    int count = matchMarketData.size();
                    //清空数据
                    matchMkInfoList.clear();
                    for (int i = 0; i < count; i++) {
                        SearchMarkets.SimpleMarket simpleMarket = matchMarketData.get(i);
                        //添加到数据源
                        matchMkInfoList.add(marketInfoList.get(simpleMarket.getSrcPos()));
                    }
                    if ((matchMkInfoList == null || matchMkInfoList.size() == 0)) {
                        gvMarket.setVisibility(View.GONE);
                        llSearchFail.setVisibility(View.VISIBLE);
                    } else {
                        gvMarket.setVisibility(View.VISIBLE);
                        llSearchFail.setVisibility(View.GONE);
                    }
                    gvMarket.setAdapter(new AddUserMarketAdapter(getActivity(), matchMkInfoList));
                }
            }
        });
        llSearchFail = (LinearLayout) view.findViewById(R.id.ll_search_fail);
        getData();
        return view;
    }

    /**
     * 修改搜索源数据
     */
    private void modifySrcData() {
        // Keys and source positions are both the list index i, so hit i points back to
        // marketInfoList.get(i).
        SparseArray<SearchMarkets.SimpleMarket> srcData = new SparseArray<>();
        SearchMarkets.SimpleMarket simpleMarket;
        String marketName;
        //拿到该列表的数量
        int count = marketInfoList.size();

        for (int i = 0; i < count; i++) {
            simpleMarket = new SearchMarkets.SimpleMarket();
            marketName = marketInfoList.get(i).getName();
            simpleMarket.setMarketName(marketName);
            simpleMarket.setSrcPos(i);
            srcData.append(i, simpleMarket);
        }
        searchMarket.setData(srcData);
    }


    /**
     * 添加GridView的数据源
     */
    private void getData() {
        // Only markets with an add URL are kept, since a tap needs that URL for the next screen;
        // with none, the grid keeps no adapter or click listener.
        List<MarketResponseVO.MarketInfo> allMarketInfoList = MemoryData.getInstance().getAllMarketInfo(getActivity());
        List<MarketResponseVO.MarketInfo> markets = new ArrayList<MarketResponseVO.MarketInfo>();
        for (int i = 0; i < allMarketInfoList.size(); i++) {
            MarketResponseVO.MarketInfo marketInfo = allMarketInfoList.get(i);
            if (!TextUtils.isEmpty(marketInfo.getAddURL())) {
                markets.add(marketInfo);
            }
        }
        if (markets.size() > 0) {
            marketInfoList = markets;
            gvMarket.setAdapter(new AddUserMarketAdapter(getActivity(), marketInfoList));
            gvMarket.setOnItemClickListener(gvOnItemClickListener);
            searchMarket = new SearchMarkets();
            //修改源字符串数组
            modifySrcData();
        }
    }

    /**
     * gridView的item的点击事件
     */
    private AdapterView.OnItemClickListener gvOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
            long currentTimeMillis = System.currentTimeMillis();
            // Tap guard: with lastClick at 10000, a tap at 11500 is ignored (1500 ≤ 2000) and one
            // at 12001 goes through.
            if (currentTimeMillis - lastClick <= 2000)
                return;
            lastClick = System.currentTimeMillis();
            Intent intent = new Intent(getActivity(), AddUserActivity.class);
            //判断搜索框内有无内容，如果无内容则使用全部市场列表，否则使用匹配的列表
            if (etSearch.getText().toString().equals("")) {
                intent.putExtra("ADDURL", marketInfoList.get(i).getAddURL());
                intent.putExtra("title", marketInfoList.get(i).getName());
            } else {
                intent.putExtra("ADDURL", matchMkInfoList.get(i).getAddURL());
                intent.putExtra("title", matchMkInfoList.get(i).getName());
            }
            // The keyboard is hidden before the new screen starts; peekDecorView is null if the
            // window has no decor view yet.
            View view2 = getActivity().getWindow().peekDecorView();
            if (view2 != null) {
                InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view2.getWindowToken(), 0);
            }
            startActivity(intent);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //清空输入框
        etSearch.setText("");
    }
}
