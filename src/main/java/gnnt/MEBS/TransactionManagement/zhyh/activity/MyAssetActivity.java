package gnnt.MEBS.TransactionManagement.zhyh.activity;

import gnnt.MEBS.TransactionManagement.zhyh.R;

/**
 * 我的资产：页面由布局中声明的 MyAssetsFragment 构成
 */
public class MyAssetActivity extends BaseActivity {

    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_my_asset);
    }
}
