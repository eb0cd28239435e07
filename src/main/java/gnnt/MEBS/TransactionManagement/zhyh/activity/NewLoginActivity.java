/*
 * Uses the t_activity_main layout and places a NewLoginFragment, built with newInstance(true), in
 * t_container.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.NewLoginFragment;

/**
 * 单独的登录页（其他页面要求登录时打开）：带返回按钮的 NewLoginFragment，登录成功后关闭。
 */
public class NewLoginActivity extends BaseActivity {

    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_main);
        // After recreation, such as a rotation, the FragmentManager restores the earlier fragment,
        // so this check stops a second copy being added.
        if (getSupportFragmentManager().findFragmentById(R.id.t_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.t_container, NewLoginFragment.newInstance(true))
                    .commit();
        }
    }
}
