/*
 * Promotion screen with a back button and a two-option radio bar that switches fl_content between
 * a QR code page and a promotion page. The starting tab comes from the "tag" argument set by
 * getPromoteFragmentByTag. CODE checks the QR button and PROMOTE checks the promotion button. Any
 * other value, or none, leaves both unchecked and the content empty. Each child page is created
 * and added on its first selection and found later by its fragment tag. showFragment hides every
 * other child of the inherited childFragmentManager so that only one page is visible.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.TransactionManagement.zhyh.R;

public class PromoteMainFragment extends BaseFragment {

    public static final String TAG = "PromoteMainFragment";

    /**
     * 二维码
     */
    public static final String CODE = "CODE";

    /**
     * 推广
     */
    public static final String PROMOTE = "PROMOTE";

    private View mView;

    private TextView mTvMarket;
    private TextView mTvUserID;
    private ImageButton mBtnBack;
    private RadioGroup mRgNav;

    /**
     * Starting-tab value read from the arguments; stays null when the fragment has no arguments.
     */
    private String tag;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back button is wired to this listener, and it delegates to onBackPressed.
            if (v.getId() == R.id.imgBtn_back) {
                onBackPressed();
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // First QR selection: no fragment has the tag "MyQRCodeFragment", so one is added and
            // committed. showFragment then queues hide/show. Both commits are asynchronous and run
            // in order, so the add is applied first. Later selections reuse the found instance.
            if (checkedId == R.id.rdBtn_my_qr_code) {
                //我的二维码
                MyQRCodeFragment myQRCodeFragment = (MyQRCodeFragment) childFragmentManager
                        .findFragmentByTag("MyQRCodeFragment");
                if (myQRCodeFragment == null) {
                    myQRCodeFragment = new MyQRCodeFragment();
                    childFragmentManager.beginTransaction()
                            .add(R.id.fl_content, myQRCodeFragment, "MyQRCodeFragment")
                            .commit();
                }
                showFragment(myQRCodeFragment);
            } else if (checkedId == R.id.rdBtn_bl_my_generalize) {
                //我的推广
                MyGeneralizeCodeFragment myGeneralizeCodeFragment = (MyGeneralizeCodeFragment) childFragmentManager
                        .findFragmentByTag("MyGeneralizeCode");
                if (myGeneralizeCodeFragment == null) {
                    myGeneralizeCodeFragment = new MyGeneralizeCodeFragment();
                    childFragmentManager.beginTransaction()
                            .add(R.id.fl_content, myGeneralizeCodeFragment, "MyGeneralizeCode")
                            .commit();
                }
                showFragment(myGeneralizeCodeFragment);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments come from getPromoteFragmentByTag; without them no tab is preselected.
        if (arguments != null) {
            tag = arguments.getString("tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.t_fragment_promote_main, container, false);
        initView();
        return mView;
    }

    private void initView() {
        mTvMarket = (TextView) mView.findViewById(R.id.tv_market);
        mTvUserID = (TextView) mView.findViewById(R.id.tv_user_id);
        mBtnBack = (ImageButton) mView.findViewById(R.id.imgBtn_back);
        mRgNav = (RadioGroup) mView.findViewById(R.id.rg_nav);

        mBtnBack.setOnClickListener(mOnClickListener);
        mRgNav.setOnCheckedChangeListener(mOnCheckedChangeListener);

        // The listener is registered above before setChecked, so the preselection itself creates
        // and shows the matching page.
        if (!TextUtils.isEmpty(tag)) {
            if (TextUtils.equals(tag, CODE)) {
                RadioButton rdBtn_my_qr_code = (RadioButton) mView.findViewById(R.id.rdBtn_my_qr_code);
                rdBtn_my_qr_code.setChecked(true);
            } else if (TextUtils.equals(tag, PROMOTE)) {
                RadioButton rdBtn_bl_my_generalize = (RadioButton) mView.findViewById(R.id.rdBtn_bl_my_generalize);
                rdBtn_bl_my_generalize.setChecked(true);
            }
        }
    }

    public void showFragment(BaseFragment showFragment) {
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        // When the list is null the transaction is dropped uncommitted and nothing changes.
        if (childFragmentManager.getFragments() == null)
            return;
        // Hides every child, including the one to show; the later show in the same transaction
        // overrides that for the target.
        for (Fragment fragment : childFragmentManager.getFragments()) {
            ft.hide(fragment);
        }
        ft.show(showFragment);
        ft.commit();
    }

    /**
     * 根据tag获取推广页面的fragment
     */
    public static Fragment getPromoteFragmentByTag(String tag) {
        // Builds the fragment with the tab value in the "tag" argument, which onCreate reads back;
        // pass CODE or PROMOTE to preselect a tab.
        Fragment promoteMainFragment = new PromoteMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        promoteMainFragment.setArguments(bundle);
        return promoteMainFragment;
    }

}
