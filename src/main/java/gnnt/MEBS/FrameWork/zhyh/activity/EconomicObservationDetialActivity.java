/*
 * Copies the "DETAIL_URL" extra into the base web page's URL, and the string under the key
 * "EXTRA_TITLE" into its title, then shows the title bar.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

/**
 * 经济观察（会员要闻）详情网页：地址"DETAIL_URL"，标题"EXTRA_TITLE"；
 * "EXTRA_IMG_URL"、"EXTRA_DESCRIPTION"为要闻的图片和简介
 */
public class EconomicObservationDetialActivity extends BridgeWebActivity {
    public static final String EXTRA_DETAIL_URL = "DETAIL_URL";
    public static final String EXTRA_NEWS_TITLE = "EXTRA_TITLE";

    @Override
    public void initContentView() {
        getIntent().putExtra(EXTRA_URL, getIntent().getStringExtra(EXTRA_DETAIL_URL));
        getIntent().putExtra(EXTRA_TITLE, getIntent().getStringExtra(EXTRA_NEWS_TITLE));
        getIntent().putExtra(EXTRA_SHOW_TITLE, true);
        super.initContentView();
    }
}
