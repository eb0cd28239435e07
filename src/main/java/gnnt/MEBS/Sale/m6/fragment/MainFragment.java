/*
 * Hosts a navigation RadioGroup and a content area whose child fragments are swapped as buttons
 * are checked, for a sale module entered with a function key. onCreate reads the key from the
 * arguments. initView, run from onCreateView, shows only the nav buttons in that key's range and
 * then checks a default button, unless the fragment is being re-created. Checking a button reaches
 * the checked-change listener, which finds or creates the matching child by tag and passes it to
 * showFragment. showFragment hides every child, shows the chosen one and records it as current in
 * the MemoryData singleton. initData and onHiddenChanged forward refresh and pause/resume to
 * whichever child is visible.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.bill.BillNoRegisterFragment;
import gnnt.MEBS.Sale.m6.bill.BillOutApplyingFragment;
import gnnt.MEBS.Sale.m6.bill.BillOutFragment;
import gnnt.MEBS.Sale.m6.bill.BillRegisterFragment;
import gnnt.MEBS.Sale.m6.bill.BillSeparateFragment;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;

import java.util.List;

public class MainFragment extends BaseFragment {
    public static final String TAG = MainFragment.class.getSimpleName();
    private ImageButton mBtnBack;
    private TextView mTvMarket;
    private TextView mTvUserID;
    /**
     * Root view inflated in onCreateView; initView and the default selection find every widget
     * through it, so it must be set before either runs.
     */
    private View mView;
    private RadioGroup mRgNav;
    /**
     * Kept from onCreate only so that initView, which runs later from onCreateView, can tell a
     * fresh start (null) from re-creation and skip the default selection.
     */
    private Bundle mSavedInstanceState;
    /**
     * Entry point chosen by the caller, read from the "functionKey" argument. It stays null
     * without arguments, and then initView changes no visibility and checks no button. Its
     * getKey() value picks the visible nav range and also decides which screen the shared query
     * and commodity-purchase buttons open.
     */
    private E_M6SaleFunctionKey mFunctionKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The cast expects the argument to have been stored as an E_M6SaleFunctionKey; a
            // missing entry leaves the field null.
            mFunctionKey = (E_M6SaleFunctionKey) bundle.getSerializable("functionKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching (false), because the fragment system adds the returned view
        // to the container itself.
        mView = inflater.inflate(R.layout.sm6_fragment_main, container, false);
        initView();
        return mView;
    }

    @Override
    public void initData() {
        super.initData();
        List<Fragment> fragments = mChildFragmentManager.getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            // The cast below relies on every child in mChildFragmentManager being a BaseFragment,
            // as all fragments passed to showFragment are.
            if (fragment.isVisible()) {
                ((BaseFragment) fragment).initData();
                break;
            }
        }
    }

    /**
     * Binds the header and nav views, fills the header from MemoryData, then tailors the nav
     * buttons to mFunctionKey. Both listeners are attached before any button is checked at the
     * end, so the programmatic check runs the checked-change listener and adds the first child
     * fragment.
     */
    private void initView() {
        mTvMarket = (TextView) mView.findViewById(R.id.tv_market);
        mTvUserID = (TextView) mView.findViewById(R.id.tv_user_id);
        mBtnBack = (ImageButton) mView.findViewById(R.id.imgBtn_back);
        mRgNav = (RadioGroup) mView.findViewById(R.id.rg_nav);
        mTvUserID.setText(MemoryData.getInstance().getUserID());
        mTvMarket.setText(MemoryData.getInstance().getMarketName());
        mBtnBack.setOnClickListener(onClickListener);
        mRgNav.setOnCheckedChangeListener(onCheckedChangeListener);
        // 从功能主页选择进入的时候需要增加的布局的处理方式
        if (mFunctionKey != null) {
            // Keys up to 5 keep positions 0 to 3 and position 10, and hide every other position
            // above 3. For example, i = 2 and i = 10 stay visible, while i = 4 and i = 11 are
            // hidden. The title and user ID are set again on each pass, with the same result each
            // time.
            if (mFunctionKey.getKey() <= 5) {
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    mTvMarket.setText("订单交易");
                    mTvUserID.setVisibility(View.GONE);
                    if (i > 3 && i != 10) {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                        // This test runs on every visible pass. When MemoryData supports neither
                        // buying nor batch picking, position 0 ends hidden, overriding the VISIBLE
                        // it got at i = 0.
                        if (!(MemoryData.getInstance().isSupportBuy() || MemoryData.getInstance().isSupportBatchPicking())) {
                            mRgNav.getChildAt(0).setVisibility(View.GONE);
                        }
                    }
                }
            } else if (mFunctionKey.getKey() == 6 || mFunctionKey.getKey() == 7) {
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    if (i == 4 || i == 5) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else if (mFunctionKey.getKey() == 8) {
                mTvMarket.setText("托管业务");
                mTvUserID.setVisibility(View.GONE);
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    if (i == 6 || i == 7 || i == 10) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else if (mFunctionKey.getKey() == 9) {
                mTvMarket.setText("发行申购");
                mTvUserID.setVisibility(View.GONE);
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    if (i >= 7 && i <= 9) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else if (mFunctionKey.getKey() == 10) {
                mTvMarket.setText("比例配售");
                mTvUserID.setVisibility(View.GONE);
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    if (i == 11 || i == 12) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else if (mFunctionKey.getKey() == 11) {
                mTvMarket.setText("定向配售");
                mTvUserID.setVisibility(View.GONE);
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    if (i == 13 || i == 14) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else if (mFunctionKey.getKey() > 11 && mFunctionKey.getKey() <= 15) {
                mTvMarket.setText("交收过户");
                mTvUserID.setVisibility(View.GONE);
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    if (i >= 15 && i <= 18) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else if (mFunctionKey.getKey() == 16) {
                mTvMarket.setText("仓单管理");
                mTvUserID.setVisibility(View.GONE);
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    if (i >= 19 && i <= 22) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else if (mFunctionKey.getKey() == 17) {
                mTvMarket.setText("拆单管理");
                mTvUserID.setVisibility(View.GONE);
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    if (i >= 23 && i <= 25) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else if (mFunctionKey.getKey() == 18) {
                mTvMarket.setText("定向转让");
                mTvUserID.setVisibility(View.GONE);
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    if (i >= 26 && i <= 29) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }

            // On re-creation the child fragment manager already holds the children restored by the
            // framework. Returning here keeps a default check from running the listener and
            // switching or adding a child on top of that state.
            if (mSavedInstanceState != null) {
                return;
            }
            // Each listed constant maps to the button opened first for that entry. For example,
            // Bill_Manager checks rdBtn_bill_register, and the listener then shows
            // BillRegisterFragment.
            int selectId = 0;
            if (mFunctionKey == E_M6SaleFunctionKey.Trade_Buy) {
                selectId = R.id.rdBtn_buy;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Trade_Sell) {
                selectId = R.id.rdBtn_sell;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Trade_WithDrawOrder) {
                selectId = R.id.rdBtn_withdraw_order;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Trade_Inventory) {
                selectId = R.id.rdBtn_holding;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Trade_Query) {
                selectId = R.id.rdBtn_query;
            } else if (mFunctionKey == E_M6SaleFunctionKey.PickBill_AllCommodity) {
                selectId = R.id.rdBtn_all_commodity;
            } else if (mFunctionKey == E_M6SaleFunctionKey.PickBill_SelectedCommodity) {
                selectId = R.id.rdBtn_selected_commodity;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Business_Trust) {
                selectId = R.id.rdBtn_trust_apply;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Business_DirectSell) {
                selectId = R.id.rdBtn_commodity_purchase;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Business_RatioPlacement) {
                selectId = R.id.rdBtn_ratio_assign_query;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Business_SpecPlacement) {
                selectId = R.id.rdBtn_spec_assign_query;
            } else if (mFunctionKey == E_M6SaleFunctionKey.DeliveryBusiness_DeliveryApply) {
                selectId = R.id.rdBtn_delivery_apply;
            } else if (mFunctionKey == E_M6SaleFunctionKey.DeliveryBusiness_DeliveryRecord) {
                selectId = R.id.rdBtn_deliver_record;
            } else if (mFunctionKey == E_M6SaleFunctionKey.DeliveryBusiness_TransferApply) {
                selectId = R.id.rdBtn_transfer_apply;
            } else if (mFunctionKey == E_M6SaleFunctionKey.DeliveryBusiness_TransferRecord) {
                selectId = R.id.rdBtn_transfer_record;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Bill_Manager) {
                selectId = R.id.rdBtn_bill_register;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Separate_Manager) {
                selectId = R.id.rdBtn_bill_separate_applying;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Direct_Transfer) {
                selectId = R.id.rdBtn_transfer_wait_pay;
            }
            // setChecked fires the onCheckedChangeListener registered above, which creates and
            // shows the child for this button; a RadioGroup reports no change for a button that is
            // already checked.
            RadioButton btn = (RadioButton) mView.findViewById(selectId);
            btn.setChecked(true);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        List<Fragment> fragments = mChildFragmentManager.getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                if (hidden) {
                    fragment.onPause();
                } else {
                    MemoryData.getInstance().setCurFragment((BaseFragment) fragment);
                    fragment.onResume();
                }
            }
        }
    }

    // 注册点击事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // Only the back button is handled. Back navigation looks two levels up: this fragment's
        // parent hosts it, and that parent's own parent handles the back press if it implements
        // I_Fragment. Otherwise the hosting activity is finished. Without a direct parent nothing
        // happens, not even the MemoryData call.
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.imgBtn_back) {
                Fragment managerFragment = getParentFragment();
                if (managerFragment == null) {
                    return;
                }
                // MemoryData.storageAndEmptying runs before either exit path, so it happens
                // whether the outer fragment handles the back press or the activity is finished.
                MemoryData.getInstance().storageAndEmptying();
                Fragment preFragment = managerFragment.getParentFragment();
                if (preFragment != null && preFragment instanceof I_Fragment) {
                    ((I_Fragment) preFragment).onBackPressed();
                } else if (getActivity() != null) {
                    // getActivity returns null once the fragment is detached, hence the check
                    // before finishing.
                    getActivity().finish();
                }
            }
        }
    };

    // 注册RadioGroup选择事件
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener()

    {
        // Every branch follows one pattern: look the child up by a fixed tag, create it and add it
        // to fl_content only when absent, then pass it to showFragment. Reusing the tag keeps one
        // instance per button, so returning to a tab keeps its state. The same string appears in
        // findFragmentByTag and in add, and changing only one of them would add a new instance on
        // every visit.
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rdBtn_buy) {
                OrderFragment orderFragment = (OrderFragment) mChildFragmentManager.findFragmentByTag("OrderFragment_Buy");
                if (orderFragment == null) {
                    // The tag string doubles as the newInstance argument, which separates the buy
                    // and sell instances of the one OrderFragment class.
                    orderFragment = OrderFragment.newInstance("OrderFragment_Buy");
                    // commit is asynchronous, but commits run in the order they are made. This add
                    // is therefore applied before the hide/show transaction that showFragment
                    // commits next, and that transaction can show the new child.
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, orderFragment, "OrderFragment_Buy").commit();
                }
                showFragment(orderFragment);
            } else if (checkedId == R.id.rdBtn_sell) {
                OrderFragment orderFragment1 = (OrderFragment) mChildFragmentManager.findFragmentByTag("OrderFragment_Sell");
                if (orderFragment1 == null) {
                    orderFragment1 = OrderFragment.newInstance("OrderFragment_Sell");
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, orderFragment1, "OrderFragment_Sell").commit();
                }
                showFragment(orderFragment1);

            } else if (checkedId == R.id.rdBtn_withdraw_order) {
                WithDrawOrderFragment withDrawOrderFragment = (WithDrawOrderFragment) mChildFragmentManager.findFragmentByTag("WithDrawOrderFragment");
                if (withDrawOrderFragment == null) {
                    withDrawOrderFragment = new WithDrawOrderFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, withDrawOrderFragment, "WithDrawOrderFragment").commit();
                }
                showFragment(withDrawOrderFragment);
            } else if (checkedId == R.id.rdBtn_holding) {
                HoldingFragment holdingFragment = (HoldingFragment) mChildFragmentManager.findFragmentByTag("HoldingFragment");
                if (holdingFragment == null) {
                    holdingFragment = new HoldingFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, holdingFragment, "HoldingFragment").commit();
                }
                showFragment(holdingFragment);
            } else if (checkedId == R.id.rdBtn_query) {
                // The query button is shared. Keys up to 5 open the order query screen, and any
                // other key opens the trust query screen. getKey() is read here without a null
                // check, so this branch relies on the fragment having been given a function key.
                if (mFunctionKey.getKey() <= 5) {
                    QueryMainFragment queryMainFragment = (QueryMainFragment) mChildFragmentManager.findFragmentByTag("QueryMainFragment");
                    if (queryMainFragment == null) {
                        queryMainFragment = new QueryMainFragment();
                        mChildFragmentManager.beginTransaction().add(R.id.fl_content, queryMainFragment, "QueryMainFragment").commit();
                    }
                    showFragment(queryMainFragment);
                } else {
                    TrustQueryMainFragment trustQueryMainFragment = (TrustQueryMainFragment) mChildFragmentManager.findFragmentByTag("TrustQueryMainFragment");
                    if (trustQueryMainFragment == null) {
                        trustQueryMainFragment = new TrustQueryMainFragment();
                        mChildFragmentManager.beginTransaction().add(R.id.fl_content, trustQueryMainFragment, "TrustQueryMainFragment").commit();
                    }
                    showFragment(trustQueryMainFragment);
                }
            } else if (checkedId == R.id.rdBtn_all_commodity) {
                // The all and selected commodity lists are two instances of SellCommodityFragment,
                // told apart by tag and by the tag passed to newInstance.
                SellCommodityFragment sellCommodityFragment = (SellCommodityFragment) mChildFragmentManager.findFragmentByTag("SellCommodityFragment_All");
                if (sellCommodityFragment == null) {
                    sellCommodityFragment = SellCommodityFragment.newInstance("SellCommodityFragment_All");
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, sellCommodityFragment, "SellCommodityFragment_All").commit();
                }
                showFragment(sellCommodityFragment);
            } else if (checkedId == R.id.rdBtn_selected_commodity) {
                SellCommodityFragment sellCommodityFragment1 = (SellCommodityFragment) mChildFragmentManager.findFragmentByTag("SellCommodityFragment_Selected");
                if (sellCommodityFragment1 == null) {
                    sellCommodityFragment1 = SellCommodityFragment.newInstance("SellCommodityFragment_Selected");
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, sellCommodityFragment1, "SellCommodityFragment_Selected").commit();
                }
                showFragment(sellCommodityFragment1);
            } else if (checkedId == R.id.rdBtn_trust_apply) {
                TrustApplyFragment trustApplyFragment = (TrustApplyFragment) mChildFragmentManager.findFragmentByTag("TrustApplyFragment");
                if (trustApplyFragment == null) {
                    trustApplyFragment = new TrustApplyFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, trustApplyFragment, "TrustApplyFragment").commit();
                }
                showFragment(trustApplyFragment);
            } else if (checkedId == R.id.rdBtn_commodity_purchase) {
                // The commodity-purchase button opens the trust commodity list for key 8 and the
                // issue commodity list for any other key, each kept under its own tag.
                if (mFunctionKey.getKey() == 8) {
                    TrustCommodityFragment trustCommodityFragment = (TrustCommodityFragment) mChildFragmentManager.findFragmentByTag("TrustCommodityFragment");
                    if (trustCommodityFragment == null) {
                        trustCommodityFragment = new TrustCommodityFragment();
                        mChildFragmentManager.beginTransaction().add(R.id.fl_content, trustCommodityFragment, "TrustCommodityFragment").commit();
                    }
                    showFragment(trustCommodityFragment);
                } else {
                    IssueCommodityFragment issueCommodityFragment = (IssueCommodityFragment) mChildFragmentManager.findFragmentByTag("IssueCommodityFragment");
                    if (issueCommodityFragment == null) {
                        issueCommodityFragment = new IssueCommodityFragment();
                        mChildFragmentManager.beginTransaction().add(R.id.fl_content, issueCommodityFragment, "IssueCommodityFragment").commit();
                    }
                    showFragment(issueCommodityFragment);
                }
            } else if (checkedId == R.id.rdBtn_purchase_record) {
                // The purchase and trade record screens, and the ratio and spec assignment screens
                // below, depend only on the checked button, not on mFunctionKey.
                IssueOrderQueryFragment issueOrderQueryFragment = (IssueOrderQueryFragment) mChildFragmentManager.findFragmentByTag("IssueOrderQueryFragment");
                if (issueOrderQueryFragment == null) {
                    issueOrderQueryFragment = new IssueOrderQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, issueOrderQueryFragment, "IssueOrderQueryFragment").commit();
                }
                showFragment(issueOrderQueryFragment);
            } else if (checkedId == R.id.rdBtn_trade_record) {
                IssueTradeQueryFragment issueTradeQueryFragment = (IssueTradeQueryFragment) mChildFragmentManager.findFragmentByTag("IssueTradeQueryFragment");
                if (issueTradeQueryFragment == null) {
                    issueTradeQueryFragment = new IssueTradeQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, issueTradeQueryFragment, "IssueTradeQueryFragment").commit();
                }
                showFragment(issueTradeQueryFragment);
            } else if (checkedId == R.id.rdBtn_ratio_assign_query) {
                IssueRatioAssignQueryFragment issueRatioAssignQueryFragment = (IssueRatioAssignQueryFragment) mChildFragmentManager.findFragmentByTag("IssueRatioAssignQueryFragment");
                if (issueRatioAssignQueryFragment == null) {
                    issueRatioAssignQueryFragment = new IssueRatioAssignQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, issueRatioAssignQueryFragment, "IssueRatioAssignQueryFragment").commit();
                }
                showFragment(issueRatioAssignQueryFragment);
            } else if (checkedId == R.id.rdBtn_ratio_assign_trade_record) {
                IssueRatioAssignTradeQueryFragment issueRatioAssignTradeQueryFragment = (IssueRatioAssignTradeQueryFragment) mChildFragmentManager.findFragmentByTag("IssueRatioAssignTradeQueryFragment");
                if (issueRatioAssignTradeQueryFragment == null) {
                    issueRatioAssignTradeQueryFragment = new IssueRatioAssignTradeQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, issueRatioAssignTradeQueryFragment, "IssueRatioAssignTradeQueryFragment").commit();
                }
                showFragment(issueRatioAssignTradeQueryFragment);
            } else if (checkedId == R.id.rdBtn_spec_assign_query) {
                IssueSpecAssignQueryFragment issueSpecAssignQueryFragment = (IssueSpecAssignQueryFragment) mChildFragmentManager.findFragmentByTag("IssueSpecAssignQueryFragment");
                if (issueSpecAssignQueryFragment == null) {
                    issueSpecAssignQueryFragment = new IssueSpecAssignQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, issueSpecAssignQueryFragment, "IssueSpecAssignQueryFragment").commit();
                }
                showFragment(issueSpecAssignQueryFragment);
            } else if (checkedId == R.id.rdBtn_spec_assign_trade_record) {
                IssueSpecAssignTradeQueryFragment issueSpecAssignTradeQueryFragment = (IssueSpecAssignTradeQueryFragment) mChildFragmentManager.findFragmentByTag("IssueSpecAssignTradeQueryFragment");
                if (issueSpecAssignTradeQueryFragment == null) {
                    issueSpecAssignTradeQueryFragment = new IssueSpecAssignTradeQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, issueSpecAssignTradeQueryFragment, "IssueSpecAssignTradeQueryFragment").commit();
                }
                showFragment(issueSpecAssignTradeQueryFragment);
            } else if (checkedId == R.id.rdBtn_delivery_apply) {
                // The delivery and transfer application and record screens follow the same
                // find-or-add pattern, one instance per tag.
                DeliveryApplyFragment deliveryApplyFragment = (DeliveryApplyFragment) mChildFragmentManager.findFragmentByTag("DeliveryApplyFragment");
                if (deliveryApplyFragment == null) {
                    deliveryApplyFragment = new DeliveryApplyFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, deliveryApplyFragment, "DeliveryApplyFragment").commit();
                }
                showFragment(deliveryApplyFragment);
            } else if (checkedId == R.id.rdBtn_deliver_record) {
                DeliveryQueryFragment deliveryQueryFragment = (DeliveryQueryFragment) mChildFragmentManager.findFragmentByTag("DeliveryQueryFragment");
                if (deliveryQueryFragment == null) {
                    deliveryQueryFragment = new DeliveryQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, deliveryQueryFragment, "DeliveryQueryFragment").commit();
                }
                showFragment(deliveryQueryFragment);
            } else if (checkedId == R.id.rdBtn_transfer_apply) {
                TransferApplyFragment transferApplyFragment = (TransferApplyFragment) mChildFragmentManager.findFragmentByTag("TransferApplyFragment");
                if (transferApplyFragment == null) {
                    transferApplyFragment = new TransferApplyFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, transferApplyFragment, "TransferApplyFragment").commit();
                }
                showFragment(transferApplyFragment);
            } else if (checkedId == R.id.rdBtn_transfer_record) {
                TransferQueryFragment transferQueryFragment = (TransferQueryFragment) mChildFragmentManager.findFragmentByTag("TransferQueryFragment");
                if (transferQueryFragment == null) {
                    transferQueryFragment = new TransferQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, transferQueryFragment, "TransferQueryFragment").commit();
                }
                showFragment(transferQueryFragment);
            } else if (checkedId == R.id.rdBtn_bill_register) {
                // The bill register, non-register, out-applying and out screens come from the bill
                // package and are cached by their class-name tags.
                BillRegisterFragment billRegisterFragment = (BillRegisterFragment) mChildFragmentManager.findFragmentByTag("BillRegisterFragment");
                if (billRegisterFragment == null) {
                    billRegisterFragment = new BillRegisterFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, billRegisterFragment, "BillRegisterFragment").commit();
                }
                showFragment(billRegisterFragment);
            } else if (checkedId == R.id.rdBtn_bill_no_register) {
                BillNoRegisterFragment billNoRegisterFragment = (BillNoRegisterFragment) mChildFragmentManager.findFragmentByTag("BillNoRegisterFragment");
                if (billNoRegisterFragment == null) {
                    billNoRegisterFragment = new BillNoRegisterFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, billNoRegisterFragment, "BillNoRegisterFragment").commit();
                }
                showFragment(billNoRegisterFragment);
            } else if (checkedId == R.id.rdBtn_bill_out_applying) {
                BillOutApplyingFragment billOutApplyingFragment = (BillOutApplyingFragment) mChildFragmentManager.findFragmentByTag("BillOutApplyingFragment");
                if (billOutApplyingFragment == null) {
                    billOutApplyingFragment = new BillOutApplyingFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, billOutApplyingFragment, "BillOutApplyingFragment").commit();
                }
                showFragment(billOutApplyingFragment);
            } else if (checkedId == R.id.rdBtn_bill_out) {
                BillOutFragment billOutFragment = (BillOutFragment) mChildFragmentManager.findFragmentByTag("BillOutFragment");
                if (billOutFragment == null) {
                    billOutFragment = new BillOutFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, billOutFragment, "BillOutFragment").commit();
                }
                showFragment(billOutFragment);
            } else if (checkedId == R.id.rdBtn_bill_separate_applying) {
                BillSeparateFragment applyingSeparateFragment = (BillSeparateFragment) mChildFragmentManager.findFragmentByTag("BillSeparateFragment_applying");
                if (applyingSeparateFragment == null) {
                    // newInstance(0), (1) and (2) build three instances of one class for the
                    // applying, separated and failed lists. Each instance keeps its own tag, so
                    // all three can exist side by side and be switched between.
                    applyingSeparateFragment = BillSeparateFragment.newInstance(0);
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, applyingSeparateFragment, "BillSeparateFragment_applying").commit();
                }
                showFragment(applyingSeparateFragment);
            } else if (checkedId == R.id.rdBtn_bill_separated) {
                BillSeparateFragment separateSuccessFragment = (BillSeparateFragment) mChildFragmentManager.findFragmentByTag("BillSeparateFragment_success");
                if (separateSuccessFragment == null) {
                    separateSuccessFragment = BillSeparateFragment.newInstance(1);
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, separateSuccessFragment, "BillSeparateFragment_success").commit();
                }
                showFragment(separateSuccessFragment);
            } else if (checkedId == R.id.rdBtn_bill_separate_fail) {
                BillSeparateFragment separateFailFragment = (BillSeparateFragment) mChildFragmentManager.findFragmentByTag("BillSeparateFragment_fail");
                if (separateFailFragment == null) {
                    separateFailFragment = BillSeparateFragment.newInstance(2);
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, separateFailFragment, "BillSeparateFragment_fail").commit();
                }
                showFragment(separateFailFragment);
            } else if (checkedId == R.id.rdBtn_transfer_wait_pay) {
                // Direct-transfer tags end in 2 to 5, while the status comes from
                // DirectTransferFragment constants. Each tag must stay paired with its status, or
                // a lookup would return an instance built for another status.
                DirectTransferFragment waitPayDirectTransferFragment = (DirectTransferFragment) mChildFragmentManager.findFragmentByTag("DirectTransferFragment2");
                if (waitPayDirectTransferFragment == null) {
                    waitPayDirectTransferFragment = DirectTransferFragment.newInstance(DirectTransferFragment.STATUS_WAIT_PAY);
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, waitPayDirectTransferFragment, "DirectTransferFragment2").commit();
                }
                showFragment(waitPayDirectTransferFragment);
            } else if (checkedId == R.id.rdBtn_transfer_complete) {
                DirectTransferFragment completeDirectTransferFragment = (DirectTransferFragment) mChildFragmentManager.findFragmentByTag("DirectTransferFragment3");
                if (completeDirectTransferFragment == null) {
                    completeDirectTransferFragment = DirectTransferFragment.newInstance(DirectTransferFragment.STATUS_COMPLETE);
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, completeDirectTransferFragment, "DirectTransferFragment3").commit();
                }
                showFragment(completeDirectTransferFragment);
            } else if (checkedId == R.id.rdBtn_transfer_cancel) {
                DirectTransferFragment cancelDirectTransferFragment = (DirectTransferFragment) mChildFragmentManager.findFragmentByTag("DirectTransferFragment4");
                if (cancelDirectTransferFragment == null) {
                    cancelDirectTransferFragment = DirectTransferFragment.newInstance(DirectTransferFragment.STATUS_CANCEL);
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, cancelDirectTransferFragment, "DirectTransferFragment4").commit();
                }
                showFragment(cancelDirectTransferFragment);
            } else if (checkedId == R.id.rdBtn_transfer_timeout) {
                DirectTransferFragment timeOutDirectTransferFragment = (DirectTransferFragment) mChildFragmentManager.findFragmentByTag("DirectTransferFragment5");
                if (timeOutDirectTransferFragment == null) {
                    timeOutDirectTransferFragment = DirectTransferFragment.newInstance(DirectTransferFragment.STATUS_TIME_OUT);
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, timeOutDirectTransferFragment, "DirectTransferFragment5").commit();
                }
                showFragment(timeOutDirectTransferFragment);
            }
        }
    };

    // 点击左侧菜单的时候调用的展示的刷新处理
    public void showFragment(BaseFragment showFragment) {
        // Records the chosen child as MemoryData's current fragment first. It then shows the
        // parent's progress dialog while MemoryData's initialisation is unfinished and the dialog
        // is not already up. The casts require the parent fragment to be a ManagerFragment.
        MemoryData.getInstance().setCurFragment(showFragment);
        if (!MemoryData.getInstance().initIsFinish() && !((ManagerFragment) getParentFragment()).mProgressDialog.isShowing()) {
            ((ManagerFragment) getParentFragment()).mProgressDialog.show();
        }
        // One transaction hides every child known to the manager and shows the chosen one, so
        // afterwards at most one child is visible, which initData and onHiddenChanged rely on.
        // When the list is null, the method returns without committing, and a child just added
        // stays displayed, since an added fragment is shown unless hidden.
        FragmentTransaction transaction = mChildFragmentManager.beginTransaction();
        if (mChildFragmentManager.getFragments() == null) {
            return;
        }
        for (Fragment fragment : mChildFragmentManager.getFragments()) {
            // The chosen child is hidden here as well if it is already in the list. The show that
            // follows in the same transaction is applied later, so the child ends visible.
            transaction.hide(fragment);
        }
        transaction.show(showFragment);
        transaction.commit();
    }
}
