/*
 * Hosts the AppointTradeLoginFragment in the shared container layout and passes the launching
 * intent's extras to it as arguments. The fragment is tagged with its simple class name. A
 * restored activity keeps the existing fragment instead of adding another.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.AppointTradeLoginFragment;

public class TradeLoginActivity extends BaseActivity {

    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_main);
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.t_container) != null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        AppointTradeLoginFragment fragment = new AppointTradeLoginFragment();
        fragment.setArguments(getIntent().getExtras());
        ft.add(R.id.t_container, fragment, fragment.getClass().getSimpleName());
        ft.show(fragment);
        ft.commit();
    }
}
