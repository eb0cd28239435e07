/*
 * Passes the ad address from MemoryData to the base web page with a title bar, then clears that
 * address so it is used only once.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import gnnt.MEBS.FrameWork.zhyh.MemoryData;

/**
 * 广告详情：欢迎页点击的广告地址（MemoryData.getIsClickAd）的网页，显示后清除该地址
 */
public class ADDetailActivity extends BridgeWebActivity {

    @Override
    public void initContentView() {
        getIntent().putExtra(EXTRA_URL, MemoryData.getInstance().getIsClickAd());
        getIntent().putExtra(EXTRA_TITLE, "广告详情");
        getIntent().putExtra(EXTRA_SHOW_TITLE, true);
        MemoryData.getInstance().setIsClickAd(null);
        super.initContentView();
    }
}
