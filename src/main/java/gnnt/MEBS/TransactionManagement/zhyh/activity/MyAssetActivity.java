/*
 * Sets the t_activity_my_asset layout and passes every activity result on to each added fragment.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import gnnt.MEBS.TransactionManagement.zhyh.R;

/**
 * 我的资产：页面由布局中声明的 MyAssetsFragment 构成（在 t_container 中，没有绑定账户时换成引导页）
 */
public class MyAssetActivity extends BaseActivity {

    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_my_asset);
    }

    /**
     * 引导页用本页面启动绑定页（MoreAcctBindActivity），结果交给页面中的fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests the activity itself started are not handed to fragments on their
        // own, so each one is forwarded; null entries the list may hold are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
