/*
 * Shows the markets held in MemoryData as a grid and opens the tapped market's URL in
 * SpotMallWebActivity. getData filters the market records, converts them into FinancingInfo items
 * and appends them to marketInfoItemList. initGridView then hands that same list to the adapter.
 * The click listener looks items up by position in that list, so the item it opens is the one at
 * the tapped grid position.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.FinancingMarketAdapter;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.FinancingResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;

import java.util.ArrayList;
import java.util.List;

public class EPostMarketActivity extends BaseActivity {
    private GridView gvMarket;

    private TextView tvTitle;
    private ImageView imgBtnBack;

    /**
     * 市场信息
     */
    private List<FinancingResponseVO.FinancingInfo> marketInfoItemList = new ArrayList<>();

    private long lastClick;

    /**
     * Drops taps that come within 2000 ms of the last accepted tap; dropped taps do not reset the
     * timer. For example, with a tap accepted at 10000, a tap at 11500 is dropped (1500 ≤ 2000)
     * and a tap at 12100 opens (2100). lastClick starts at 0, so the first tap passes.
     */
    private AdapterView.OnItemClickListener gvOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            if ((System.currentTimeMillis() - lastClick) <= 2000) {
                return;
            }
            lastClick = System.currentTimeMillis();

            // 跳转到市场网页界面
            Intent mMarketWabVIewIntent = new Intent(EPostMarketActivity.this.getActivity(), SpotMallWebActivity.class);
            String murl = marketInfoItemList.get(position).getURL();
            //隐藏键盘
            View view1 = EPostMarketActivity.this.getActivity().getWindow().peekDecorView();
            if (view1 != null) {
                InputMethodManager imm = (InputMethodManager) EPostMarketActivity.this.getActivity().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
            }
            mMarketWabVIewIntent.putExtra("URL", murl);
            EPostMarketActivity.this.startActivity(mMarketWabVIewIntent);
        }
    };

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_financing_market_layout);
        tvTitle = (TextView) findViewById(R.id.title);

        tvTitle.setText(R.string.home_xianhuo);

        imgBtnBack = (ImageView) findViewById(R.id.iv_back);
        imgBtnBack.setVisibility(View.VISIBLE);
        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EPostMarketActivity.this.finish();
            }
        });
        gvMarket = (GridView) findViewById(R.id.gv_market);
        getData();
    }

    /**
     * 获取市场信息
     */
    private void getData() {
        ArrayList<MarketResponseVO.MarketInfo> markInfoResponseVOList = MemoryData.getInstance().getAllMarketInfo(this);
        if (markInfoResponseVOList != null && markInfoResponseVOList.size() > 0) {
            FinancingResponseVO financingResponseVO = new FinancingResponseVO();
            for (MarketResponseVO.MarketInfo marketInfo : markInfoResponseVOList) {
                // Skips markets with TYPE "2", markets flagged not to show, and markets in state
                // 2. A null or empty source leaves the list empty, and the grid is still set up
                // with no items.
                if ("2".equals(marketInfo.getTYPE()) || !marketInfo.getIsShow() || marketInfo.getState() == 2) {
                    continue;
                }
                // FinancingInfo is an inner class, so the outer FinancingResponseVO exists only to
                // construct it. The numeric ID and sort value are stored as strings.
                FinancingResponseVO.FinancingInfo financingInfo = financingResponseVO.new FinancingInfo();
                financingInfo.setLID(Integer.toString(marketInfo.getMarketID()));
                financingInfo.setLOGO(marketInfo.getLogo());
                financingInfo.setNAME(marketInfo.getName());
                financingInfo.setSORT(Integer.toString(marketInfo.getSort()));
                financingInfo.setURL(marketInfo.getMarketInfoURL());
                marketInfoItemList.add(financingInfo);
            }
        }
        initGridView();
    }

    private void initGridView() {
        gvMarket.setAdapter(new FinancingMarketAdapter(getApplicationContext(), marketInfoItemList));
        gvMarket.setOnItemClickListener(gvOnItemClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
