/*
 * Copies the "URL" extra into the base web page's URL extra; the title extras are left as they
 * are.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

/**
 * 电子邮市场的商城网页：地址由Intent的"URL"给出
 */
public class SpotMallWebActivity extends BridgeWebActivity {
    public static final String EXTRA_MALL_URL = "URL";

    @Override
    public void initContentView() {
        getIntent().putExtra(EXTRA_URL, getIntent().getStringExtra(EXTRA_MALL_URL));
        super.initContentView();
    }
}
