/*
 * Unlocks a saved account by gesture. The points drawn on a nine-dot grid become an AES key that
 * decrypts the stored trade password, and a non-empty result is passed to LoginFlow to log in
 * against the first market in MemoryData. GestureUser is loaded from GestureUserUtil by the tag
 * argument. It carries the stored password and a failure counter that is saved after each wrong
 * gesture and reset on success. LoginFlow answers through the ITradeFlow callbacks, which move to
 * the UI thread, close the progress dialog and either open the trade pages or show the error.
 * Every exit to password login goes through goLoginPage.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.GestureUser;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.InitPasswordActivity;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.OtherWayLoginDialog;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.login.LoginFlow;
import gnnt.MEBS.TransactionManagement.zhyh.util.AESUtils;
import gnnt.MEBS.TransactionManagement.zhyh.util.GestureUserUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.TransactionManagement.zhyh.view.Lock9View;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnDialogClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.ProgressMessageDialog;
import gnnt.MEBS.gnntUtil.tools.ToastUtil;

public class GestureFragment extends BaseFragment implements ITradeFlow, OtherWayLoginDialog.OnItemClickListener {

    TextView mTvHint;
    GestureUser mGestureUser;

    /**
     * Key used to look up the saved gesture user and also the account text shown on screen. It is
     * left null when no arguments are set.
     */
    String mTag;

    /**
     * Chooses between two flows. When true, a back button is shown, goLoginPage replaces this
     * fragment in its container, and goNextPage finishes the activity. When false, pages are
     * pushed through TradeUtils instead.
     */
    boolean mShowBack;

    /**
     * Gestures with fewer points are rejected before any decryption or error counting.
     */
    private static final int MIN_POINT = 4;
    /**
     * Built in loginUser and read again in traderFlowComplete for the unique tag under which the
     * logged-in user is stored.
     */
    TradeMangerVO mTradeVO;

    Dialog mLoginProgressDialog;//登录过程中进度条

    public static GestureFragment newInstance(boolean showBack, String tag) {
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        args.putString("tag",tag);
        GestureFragment fragment = new GestureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShowBack = bundle.getBoolean("showBack", false);
            mTag = bundle.getString("tag","");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_fragment_gesture, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ImageButton imgBack = (ImageButton) view.findViewById(R.id.btn_back);
        Lock9View lock9View = (Lock9View) view.findViewById(R.id.lock_9_view);
        TextView tvAccount = (TextView) view.findViewById(R.id.tv_account);
        mTvHint = (TextView) view.findViewById(R.id.tv_hint);

        imgBack.setVisibility(mShowBack ? View.VISIBLE : View.GONE);

        // Loaded once per view. The gesture and login callbacks below change and save this same
        // object.
        mGestureUser = GestureUserUtil.getInstance(getContext()).getGestureUser(mTag);
        tvAccount.setText(mTag);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        view.findViewById(R.id.tv_more).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                OtherWayLoginDialog dialog = new OtherWayLoginDialog();
                dialog.setListener(GestureFragment.this);
                dialog.show(getChildFragmentManager(), "OtherWayLoginDialog");
            }
        });

        lock9View.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onGestureFinished(int[] poins) {
                mTvHint.setText("");
                // A too-short gesture only shows a hint and does not count as a failed attempt.
                if (poins.length < MIN_POINT) {
                    mTvHint.setText(String.format("手势密码至少绘制%d个点", MIN_POINT));
                    return;
                }
                // Each point value is cast to one char, so the key is the ordered sequence of
                // points. Drawing the same points in another order gives a different key.
                StringBuilder sb = new StringBuilder();
                for (int n : poins) {
                    sb.append((char) n);
                }
                String result = sb.toString();
                // Checked before decrypting, so after three failures further gestures are refused
                // without raising the counter.
                if (mGestureUser.getErrorCount() >= 3) {
                    mTvHint.setText("手势密码重试次数超限，请使用其他方式登录");
                    return;
                }
                // A wrong gesture is detected only by decrypt giving null or an empty string; no
                // other check of the gesture is made.
                String password = AESUtils.decrypt(mGestureUser.getPassword(), result);
                if (TextUtils.isEmpty(password)) {
                    // The raised count is saved before the hint is shown, so a new view reloading
                    // the user from GestureUserUtil sees it.
                    mGestureUser.setErrorCount(mGestureUser.getErrorCount() + 1);
                    GestureUserUtil.getInstance(getContext()).updateUser(mGestureUser);
                    // Example: a count of 1 becomes 2, leaving 1 try. When the count reaches 3 the
                    // result is 0, and the dialog below replaces the hint.
                    int remainTime = Math.max(3 - mGestureUser.getErrorCount(), 0);
                    if (remainTime > 0) {
                        mTvHint.setText(String.format("手势密码错误，还可以尝试%d次", remainTime));
                    } else {
                        DialogTool.createMessageDialog(getContext(), "提示", "手势密码重试次数超限，请使用其他方式登录", "我知道了", new OnDialogClickListener() {
                            @Override
                            public void onClicke(DialogInterface dialog, int which) {
                                // Switches to password login. When shown with a back button, a
                                // TradeLoginFrameFragment is also added to the trade fragment
                                // manager.
                                goLoginPage(0);
                                if (mShowBack) {
                                    TradeUtils.addFragmentShowOperty(new TradeLoginFrameFragment(), MemoryData.getInstance().getTradeFragmentManager(), 0);
                                }
                            }
                        }, -1).show();
                    }
                } else {
                    loginUser(mGestureUser.getUserId(), password);
                }
            }

            @Override
            public void onNodeConnected(int[] poins) {

            }
        });
    }

    private void loginUser(String trade, String pass) {
        // Takes the first market from MemoryData's list. The VO pairs it with the gesture user's
        // account id and the decrypted password.
        TradeManagerVO.IMarketInfo mi = MemoryData.getInstance().getMarketList().get(0);
        mTradeVO = new TradeMangerVO();
        mTradeVO.setMarketId(String.valueOf(mi.getMarketID()));
        mTradeVO.setMarketNm(mi.getName());
        mTradeVO.setMarketImgPath(mi.getLogo());
        mTradeVO.setTrade(trade);
        mTradeVO.setTradePwd(pass);
        mTradeVO.setSupportM6(true);
        mLoginProgressDialog = ProgressMessageDialog.show(getContext(), "正在登录…");//打开进度条弹窗
        // Can be cancelled with the back key but not by touching outside.
        mLoginProgressDialog.setCancelable(true);
        mLoginProgressDialog.setCanceledOnTouchOutside(false);
        // Runs the login on its own thread and reports back through traderFlowComplete or
        // traderFlowFail on this fragment.
        new LoginFlow(getActivity(), mTradeVO, mLoginProgressDialog, this).loginFlowStartOpenThread();
    }

    private void showToast(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void traderFlowComplete(final TradeMangerExtVO tradeExtVO) {//登录成功
        // The flow can report off the UI thread, so the work is posted to it. If the fragment is
        // already detached, nothing is done.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGestureUser.setPhone(tradeExtVO.getLoginProtocolMobilePhone());
                    mGestureUser.setUsername(tradeExtVO.getLoginName());
                    // A successful login clears the failure counter and stores the phone and login
                    // name from the reply. It then saves the user and records this tag as the last
                    // login.
                    mGestureUser.setErrorCount(0);
                    GestureUserUtil.getInstance(getContext()).updateUser(mGestureUser);
                    MemoryData.getInstance().setLoginUser(mTradeVO.getTradeUniqueTag(), tradeExtVO);//记录当前登录用户的情况
                    GestureUserUtil.getInstance(getContext()).saveLastLoginUser(mTag);
                    showToast("登录成功");
                    mLoginProgressDialog.dismiss();//关闭进度条弹窗
                    goNextPage(tradeExtVO);
                }
            });
        }
    }

    @Override
    public String traderFlowFail(String funcNo, final Long errorCode, final String errorMsg, String errorMsgtag) {//登录过程流程失败
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoginProgressDialog.dismiss();
                    DialogTool.createMessageDialog(getContext(), getString(R.string.t_confirmDialogTitle), errorMsg, "确定", new OnDialogClickListener() {
                        @Override
                        public void onClicke(DialogInterface dialog, int which) {
                            // Only this error code deletes the saved gesture user before going on
                            // to password login; every other error keeps it.
                            if (errorCode == -102190010014L) {
                                GestureUserUtil.getInstance(getContext()).deleteUser(mGestureUser.getUserId());
                                if (mShowBack) {
                                    TradeUtils.addFragmentShowOperty(new TradeLoginFrameFragment(), MemoryData.getInstance().getTradeFragmentManager(), 0);
                                }

                            }
                            // Runs for every error after the dialog is confirmed, so the user
                            // always lands on password login.
                            goLoginPage(0);
                        }
                    }, -1).show();
                }
            });
        }
        // Returns null whether or not the UI was updated.
        return null;
    }

    /**
     * The type argument goes to NewLoginFragment. This class passes 0 itself, while onItemClick
     * forwards the value the dialog chose.
     */
    private void goLoginPage(int type) {
        NewLoginFragment fragment = NewLoginFragment.newInstance(mShowBack, type, true);
        if (mShowBack) {
            fragmentManager.beginTransaction().remove(GestureFragment.this)
                    .add(R.id.t_container, fragment).commit();
        } else {
            TradeUtils.addFragmentShowOperty(fragment, fragmentManager, 0);
        }
    }

    private void goNextPage(TradeMangerExtVO mTradeExtVO) {
        // The password-change activity is started, but the method still continues, so the trade
        // pages are set up as well.
        if (mTradeExtVO.isInitPassword()) {
            startActivity(new Intent(getContext(), InitPasswordActivity.class));
        }
        if (mShowBack && getActivity() != null) {
            getActivity().finish();
        }
        // The shared trade fragment manager from MemoryData is used here, not this fragment's own
        // fragmentManager.
        FragmentManager tradeFragmentManager = MemoryData.getInstance().getTradeFragmentManager();
        FragmentsManager.getInstance().backPressFragmentsManagerStack(tradeFragmentManager, 0);
        TradeMainFragment mTradeMainFragment = new TradeMainFragment();
        // A non-null QF market id chooses the mode path. Session and trade id are copied into the
        // shared hQ trade VO, and the main fragment is opened in load mode with the system
        // fragment for the stored trade mode. Otherwise the main page is simply added.
        if (MemoryData.getInstance().getQfMarketID() != null) {// 调用钱发的交易
            bundle.putBoolean("isLoadMode", true);
            TradeManagementInterface.getInstance().gethQTradeVO().setSession(mTradeExtVO.getSessonId());
            TradeManagementInterface.getInstance().gethQTradeVO().setTradeId(mTradeExtVO.getTradeVO().getTrade());
            TradeUtils.initTradeModeInterface(mTradeExtVO);
            TradeUtils.loginTadeGoMode(tradeFragmentManager, mTradeMainFragment,
                    TradeUtils.getTradeSystemFragment(mTradeExtVO, MemoryData.getInstance().getQFTradeMode()));
        } else {
            TradeUtils.addFragmentShowOperty(mTradeMainFragment, tradeFragmentManager, 0);
        }
    }

    @Override
    public void onItemClick(int type) {
        goLoginPage(type);
    }
}
