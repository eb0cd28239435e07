/*
 * Sets up the module's root screen from the function key and server address passed in its
 * arguments. onCreate points the shared MemoryData singleton at the activity and that address and
 * marks initialization as unfinished. onViewCreated adds the MainFragment child once, then starts
 * initialization on a worker thread. The result is handed back on the UI thread: on success the
 * shared flag is set to finished and MainFragment is told to load. Back presses and activity
 * results go to the visible children, and popping the child back stack is the fallback.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.ProgressDialog;

import java.util.List;

/**
 * 本模块各功能的入口界面：按功能设置通讯地址，在sub_container中放MainFragment（按功能键选标签），
 * 并在后台做一次初始化（MemoryData.initData：系统时间、商品等）。初始化完成前显示进度框，
 * 完成后让当前显示的界面加载数据。子界面（下单、详情等）也放进sub_container并加入回退栈。
 */
public class ManagerFragment extends Fragment implements I_Fragment {
    public static final String TAG = ManagerFragment.class.getSimpleName();
    /**
     * These keys are shared with MainFragment: onViewCreated puts the same function key into
     * MainFragment's arguments under ARG_FUNCTION_KEY.
     */
    private static final String ARG_FUNCTION_KEY = "functionKey";
    private static final String ARG_URL = "url";

    /**
     * 初始化进度框，MainFragment切换标签时在初始化未完成时显示
     */
    public ProgressDialog mProgressDialog;
    private E_M6SaleFunctionKey mFunctionKey;

    public static ManagerFragment newInstance(E_M6SaleFunctionKey functionKey, String url) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_FUNCTION_KEY, functionKey);
        args.putString(ARG_URL, url);
        ManagerFragment fragment = new ManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must come from newInstance. A fragment built with the plain constructor
        // has no arguments, and this line then throws.
        mFunctionKey = (E_M6SaleFunctionKey) getArguments().getSerializable(ARG_FUNCTION_KEY);
        MemoryData memoryData = MemoryData.getInstance();
        memoryData.setActivity(getActivity());
        memoryData.initHttpCommunicate(getArguments().getString(ARG_URL));
        // The flag is reset for every new instance and only set to true after a successful
        // initData, so a failed initialization leaves it false.
        memoryData.setInitIsFinish(false);
        CommodityInfoUtil.init(getActivity());
        mProgressDialog = new ProgressDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sm6_fragment_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager restores MainFragment under its tag, so the check
        // stops a second copy being added. initData still runs on every view creation.
        if (getChildFragmentManager().findFragmentByTag(MainFragment.TAG) == null) {
            Bundle args = new Bundle();
            args.putSerializable(ARG_FUNCTION_KEY, mFunctionKey);
            MainFragment mainFragment = new MainFragment();
            mainFragment.setArguments(args);
            getChildFragmentManager().beginTransaction().add(R.id.sub_container, mainFragment, MainFragment.TAG).commit();
        }
        initData();
    }

    /**
     * 在后台线程初始化，完成后回到主线程标记完成并加载当前界面的数据
     */
    private void initData() {
        // The guard keeps a dialog that is already showing from being shown again when
        // initialization is restarted.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        // The activity is captured before the thread starts because the worker thread calls
        // runOnUiThread on it later.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // success stays false when initData throws. An exception and a false return are
                // therefore handled the same way: the dialog is dismissed and the finished flag
                // stays false.
                boolean success = false;
                try {
                    success = MemoryData.getInstance().initData(mFunctionKey.getKey());
                } catch (Exception e) {
                    GnntLog.e(TAG, "初始化失败：" + e);
                }
                final boolean initSuccess = success;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissing comes before the check, so the dialog closes even on failure
                        // or when the fragment is no longer added.
                        mProgressDialog.dismiss();
                        // isAdded is checked before getChildFragmentManager is used, because a
                        // fragment that has already been removed must not touch its child manager.
                        if (!initSuccess || !isAdded()) {
                            return;
                        }
                        MemoryData.getInstance().setInitIsFinish(true);
                        // If MainFragment is not found under its tag, the flag is still set but
                        // nothing is loaded at this point.
                        MainFragment mainFragment = (MainFragment) getChildFragmentManager().findFragmentByTag(MainFragment.TAG);
                        if (mainFragment != null) {
                            mainFragment.initData();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 只有显示中的子界面收到结果
        List<Fragment> list = getChildFragmentManager().getFragments();
        // Null entries in the fragment list are skipped, and so are hidden children; only visible
        // ones get the result.
        for (Fragment fragment : list) {
            if (fragment != null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean isGo = false;
        List<Fragment> list = getChildFragmentManager().getFragments();
        // isGo is overwritten on each pass, so the last visible I_Fragment decides. For example,
        // if one visible child returns true and a later one returns false, the result is false.
        for (Fragment fragment : list) {
            if (fragment instanceof I_Fragment && fragment.isVisible()) {
                isGo = ((I_Fragment) fragment).onBackPressed();
            }
        }
        // 子界面没有处理时退出回退栈中的一层（下单、详情等界面）
        if (!isGo && getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            isGo = true;
        }
        return isGo;
    }

    @Override
    public void setTradePrice(String tradePrice) {
    }
}
