/*
 * Shows the bound trader accounts in a list of swipeable rows and runs login, unbinding and
 * deletion for them. getView fills each row from the shared list. A tap callback on the row logs
 * in with a stored password when the protect password is in memory, and otherwise opens a
 * password-entry dialog fragment. The unbind and delete buttons open confirm dialogs, and all
 * their answers go through one shared listener. That listener calls umwrap, deletBindLocal,
 * umwrapAll or continueBind, which change the preference stores, this list and the host fragment.
 * setFragmentManager must be called before any password dialog is shown.
 */
package gnnt.MEBS.TransactionManagement.zhyh.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.SelectTradesLoginFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd.BindContinueInputProtectPwdFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd.BindTradeLoginInputPwdFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ClickSpace;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.IBindTraderViewsRefresh;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnClickListenerExt;
import gnnt.MEBS.TransactionManagement.zhyh.util.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.ImageLoaderUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.TransactionManagement.zhyh.view.SwipeLayout;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.List;

/**
 * Implements IBindTraderViewsRefresh so the password dialog fragments it shows can call back into
 * it to reopen, refresh or log in.
 */
public class SelectBindTradeAdapter extends BaseAdapter implements IBindTraderViewsRefresh {
    /**
     * 日志标记
     */
    public static final String tag = SelectBindTradeAdapter.class.getName();
    /**
     * Fixed at construction, so every row gets the same button layout; when false each row's
     * button area is given zero width.
     */
    protected boolean isCanBind = true;
    private LayoutInflater mInflater;
    /**
     * Holds the caller's list itself, not a copy, so removals and clear() here also change the
     * list the caller passed in.
     */
    private List<TradeMangerVO> mBindList;
    private Context mContext;
    private SelectTradesLoginFragment mStlf;
    /**
     * Row whose unbind or delete button opened the current confirm dialog; the shared listener
     * reads it when the user confirms.
     */
    private int mOpertPosition;
    private Dialog mDialogUnwrapAll;
    private Dialog mDialogBindContinue;
    private Dialog mDialogDeleteContinue;
    private Dialog mDialogUnwrap;
    private Dialog mDialogDelete;
    private BindContinueInputProtectPwdFragment mBindContinueInputProtectPwdFragment;
    private Dialog mDialogAllDelete;
    private FragmentManager mFragmentManager;
    private Dialog mDialogUmwrapFunctinInvalid;
    /**
     * Chooses what againDisplayProtectedFragment reopens: a value of 0 or more is the row whose
     * login dialog was shown, and -1 means the continue-bind dialog.
     */
    private volatile int savePosition = -1;

    /**
     * @param isCanBind 是否可以绑定，false时隐藏解绑和删除按钮
     */
    public SelectBindTradeAdapter(Context context, List<TradeMangerVO> data, SelectTradesLoginFragment stlf,
                                  boolean isCanBind) {
        this.mBindList = data;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mStlf = stlf;
        this.isCanBind = isCanBind;
    }

    @Override
    public int getCount() {
        return mBindList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBindList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Standard holder pattern: the child views are looked up once per inflated row and reused
        // when the list recycles convertView.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row layout's root must be a SwipeLayout, because convertView is cast to that
            // type below.
            convertView = mInflater.inflate(R.layout.t_select_bind_trades_list_item, null);
            holder.memberImg = (ImageView) convertView.findViewById(R.id.tm_iv_member);
            holder.trade = (TextView) convertView.findViewById(R.id.tm_tv_bind_trade);
            holder.member = (TextView) convertView.findViewById(R.id.tm_tv_user_name);
            holder.bindNnwrap = (TextView) convertView.findViewById(R.id.tm_tv_bind_unwrap);
            holder.bindDelete = (TextView) convertView.findViewById(R.id.tm_tv_bind_delete);
            holder.bindFixedContent = (RelativeLayout) convertView.findViewById(R.id.tm_rl_bind_fixed_content);
            holder.bindNotFixedContent = (LinearLayout) convertView.findViewById(R.id.tm_ll_bind_notfixed_content);
            holder.bindDivierBottom = convertView.findViewById(R.id.tm_tv_bind_divier_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A final copy is needed because the anonymous callback below reads the holder.
        final ViewHolder viewHolder = holder;
        holder.trade.setText(mBindList.get(position).getTrade());
        holder.member.setText(mBindList.get(position).getMarketNm());
        ImageLoaderUtil.displayImage(mContext, holder.memberImg, mBindList.get(position).getMarketImgPath());
        ((SwipeLayout) convertView).setIcallback(new SwipeLayout.ICallback() {

            @Override
            public void callback() {
                try {
                    // Returns early whenever ClickSpace.isCanableClick() reports false.
                    if (!ClickSpace.isCanableClick()) {
                        return;
                    }
                    int[] location = new int[2];
                    viewHolder.bindFixedContent.getLocationOnScreen(location);
                    // Acts only when the fixed part's left edge is at or right of the screen's
                    // left edge; a row slid so that part starts off screen is ignored.
                    if (location[0] >= 0) {
                        // With no protect password in memory the stored trade password cannot be
                        // decoded, so the password dialog is shown instead.
                        if (null == MemoryData.getInstance().getProtectPwd()) {
                            displayProtecedDialogFragment(position);
                        } else {
                            TradeMangerVO tm = mBindList.get(position);
                            String tn = MemoryData.getInstance().getProtectPwd();

                            // The value saved under this trader's tag in "trade_bind_local" is
                            // DES-decoded with the protect password as key; the decoded text is
                            // comma separated, and element 1 becomes the login password, so "a,b"
                            // yields "b".
                            String twd =
                                    DES.decode(TradeUtils.tradesQuerySharedPreferences(mContext, tm.getTradeUniqueTag(),
                                            "trade_bind_local").getTradePwd(), tn);

                            tm.setTradePwd(twd.split(",")[1]);
                            mStlf.tradeLoginStart(tm);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
                }
            }
        });

        holder.bindNnwrap.setOnClickListener(new OnClickListenerExt() {

            @Override
            public void onClickT(View v) {
                // Stored in a field because the dialog's outcome is handled in the shared
                // listener, not in this click handler.
                mOpertPosition = position;
                // Both buttons get the shared listener, which recognises this dialog by comparing
                // it with mDialogUnwrap.
                mDialogUnwrap =
                        DialogTool.createConfirmDialog(
                                mContext,
                                mContext.getString(R.string.t_confirmDialogTitle),
                                mContext.getString(R.string.t_confirm_umwrap_trader),
                                mContext.getString(R.string.t_confirmDialogPositiveBtnName),
                                mContext.getString(R.string.t_cancel),
                                dialogOnclickListener,
                                dialogOnclickListener,
                                -1);
                mDialogUnwrap.show();
            }

        });

        holder.bindDelete.setOnClickListener(new OnClickListenerExt() {
            @Override
            public void onClickT(View v) {
                mOpertPosition = position;
                mDialogDelete =
                        DialogTool.createConfirmDialog(
                                mContext,
                                mContext.getString(R.string.t_confirmDialogTitle),
                                mContext.getString(R.string.t_confirm_bind_delete_trader),
                                mContext.getString(R.string.t_confirmDialogPositiveBtnName),
                                mContext.getString(R.string.t_cancel),
                                dialogOnclickListener,
                                dialogOnclickListener,
                                -1);
                mDialogDelete.show();
            }

        });
        // Nothing resets the width for recycled rows, which is fine only because isCanBind never
        // changes after construction.
        if (!isCanBind) { // 不可绑定时，隐藏掉两个按钮的内容
            holder.bindNotFixedContent.getLayoutParams().width = 0;
        }
        // The last row hides its bottom divider; the else branch is needed because a recycled row
        // may have had it hidden.
        if (position == mBindList.size() - 1) {
            holder.bindDivierBottom.setVisibility(View.INVISIBLE);
        } else {
            holder.bindDivierBottom.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * 需要显示获取密保对话框，并进行绑定登录
     *
     * @param position 列表位置
     */
    private void displayProtecedDialogFragment(int position) {
        // Remembered so that againDisplayProtectedFragment can reopen the dialog for this same
        // row.
        savePosition = position;
        BindTradeLoginInputPwdFragment bindTradeInputPwdFragment = new BindTradeLoginInputPwdFragment();
        Bundle arguments = new Bundle();
        arguments.putString("tradeTag", mBindList.get(position).getTradeUniqueTag());
        bindTradeInputPwdFragment.setArguments(arguments);
        bindTradeInputPwdFragment.setIDisplayProtectedPwdInput(this);
        // Uses mFragmentManager, which stays null until setFragmentManager is called.
        bindTradeInputPwdFragment.show(mFragmentManager, null);
    }

    class ViewHolder {
        ImageView memberImg;
        TextView market;
        TextView trade;
        TextView member;
        TextView bindNnwrap;
        TextView bindDelete;
        RelativeLayout bindFixedContent;
        LinearLayout bindNotFixedContent;
        View bindDivierBottom;
    }

    /**
     * One listener serves every confirm dialog. It tells them apart by identity, so each field
     * must hold the dialog currently shown.
     */
    private DialogInterface.OnClickListener dialogOnclickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Each branch compares the clicked dialog with one field, so a field replaced by a
            // newer dialog no longer matches the older one still on screen.
            if (dialog == mDialogUnwrapAll) { // 解绑全部
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    umwrapAll();
                } else {
                    dialog.dismiss();
                }

            } else if (mDialogAllDelete == dialog) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    deleteAll();
                } else {
                    dialog.dismiss();
                }

            } else if (dialog == mDialogUnwrap) { // 解绑定
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    // With exactly two entries the unbind leaves one, so the bind-success flag is
                    // cleared and the user is asked whether to continue binding.
                    if (mBindList.size() == 2) {
                        umwrap(mOpertPosition);
                        mContext.getSharedPreferences("configuration_file", Context.MODE_PRIVATE).edit()
                                .putBoolean("is_bindSuccess", false).commit();
                        // Its positive button is labelled with the continue-bind tip text, and the
                        // answer is handled in the mDialogBindContinue branch below.
                        mDialogBindContinue =
                                DialogTool.createConfirmDialog(
                                        mContext,
                                        mContext.getString(R.string.t_confirmDialogTitle),
                                        mContext.getString(R.string.t_continue_bind),
                                        mContext.getString(R.string.t_continue_bind_tip),
                                        mContext.getString(R.string.t_cancel),
                                        dialogOnclickListener,
                                        dialogOnclickListener,
                                        -1);
                        mDialogBindContinue.show();
                    } else {
                        umwrap(mOpertPosition);
                    }
                } else {
                    dialog.dismiss();
                }

            } else if (mDialogBindContinue == dialog) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    // 可以继续绑定
                    continueBind();
                } else {
                    // Declining to continue unbinds every remaining trader, not just closes the
                    // dialog.
                    umwrapAll();
                    dialog.dismiss();
                }
            } else if (mDialogDelete == dialog) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    // The number of unbound local traders chooses which follow-up dialog, if any,
                    // appears after a delete.
                    int tradeNoBindLocalSize = mStlf.getTradeNoBindLocalList().size();
                    // Two entries and some unbound traders available leads to an offer to
                    // continue; two entries and none leads to a tip whose only action unbinds
                    // everything; any other size just deletes.
                    if (mBindList.size() == 2 && tradeNoBindLocalSize > 0) {
                        deletBindLocal(mOpertPosition);
                        mDialogDeleteContinue =
                                DialogTool.createConfirmDialog(
                                        mContext,
                                        mContext.getString(R.string.t_confirmDialogTitle),
                                        mContext.getString(R.string.t_continue_bind),
                                        mContext.getString(R.string.t_continue_bind_tip),
                                        mContext.getString(R.string.t_cancel),
                                        dialogOnclickListener,
                                        dialogOnclickListener,
                                        -1);
                        mDialogDeleteContinue.show();
                    } else if (mBindList.size() == 2 && tradeNoBindLocalSize == 0) {
                        deletBindLocal(mOpertPosition);
                        // The negative button text is null, so this dialog offers only the
                        // positive button handled below.
                        mDialogUmwrapFunctinInvalid =
                                DialogTool.createConfirmDialog(
                                        mContext,
                                        mContext.getString(R.string.t_confirmDialogTitle),
                                        mContext.getString(R.string.t_bind_function_invalid_tip),
                                        mContext.getString(R.string.t_confirmDialogPositiveBtnName),
                                        null,
                                        dialogOnclickListener,
                                        dialogOnclickListener,
                                        -1);
                        mDialogUmwrapFunctinInvalid.show();
                    } else {
                        deletBindLocal(mOpertPosition);
                    }

                } else {
                    dialog.dismiss();
                }
            } else if (mDialogDeleteContinue == dialog) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    // 可以继续绑定
                    continueBind();
                } else {
                    umwrapAll();
                    dialog.dismiss();
                }
            } else if (mDialogUmwrapFunctinInvalid == dialog) {
                // Only the positive button is handled, since no negative button was given.
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    // 将所有绑定交易商解绑
                    umwrapAll();
                    dialog.dismiss();
                }
            }
        }
    };

    /**
     * 解除一个交易商绑定
     */
    private void umwrap(int position) {
        // Clears the password on the entry before it is removed from "trade_bind_local" and handed
        // to nobindTradesUpdate, so the entry passed on carries no trade password.
        TradeUtils.postTradeBindInfo();
        TradeMangerVO tradeBind = mBindList.get(position);
        // 清除交易密码
        tradeBind.setTradePwd(null);
        TradeUtils.tradesDeleteSharedPreferences(mContext, tradeBind, "trade_bind_local");
        mStlf.nobindTradesUpdate(tradeBind);
        // Removal comes after the preference and fragment updates because those still read the
        // entry by position; notifyDataSetChanged then redraws the rows.
        mBindList.remove(position);
        notifyDataSetChanged();
        mStlf.updateOpenMoreTradeBind();
    }

    /**
     * 删除本地绑定交易商
     */
    private void deletBindLocal(int position) {
        // Unlike umwrap, removes the entry from both "trade_bind_local" and "trade_login_local"
        // and does not pass it to nobindTradesUpdate.
        TradeUtils.postTradeBindInfo();
        TradeMangerVO tradeBind = mBindList.get(position);
        TradeUtils.tradesDeleteSharedPreferences(mContext, tradeBind, "trade_bind_local");
        TradeUtils.tradesDeleteSharedPreferences(mContext, tradeBind, "trade_login_local");
        mBindList.remove(position);
        notifyDataSetChanged();
        mStlf.updateOpenMoreTradeBind();
    }

    /**
     * 解绑定所有交易商
     */
    public void umwrapAll() {
        // Every entry is removed from storage and passed to the fragment inside the loop, and the
        // list is cleared only afterwards, since clearing while iterating would throw.
        TradeUtils.postTradeBindInfo();
        for (TradeMangerVO bind : mBindList) {
            TradeUtils.tradesDeleteSharedPreferences(mContext, bind, "trade_bind_local");
            mStlf.nobindTradesUpdate(bind);
        }
        mBindList.clear();
        notifyDataSetChanged();
        mStlf.setOpenMoreTradeBind(true);
        // Unbinding all also drops the protect password from memory, resets its error state and
        // clears the local asset data.
        MemoryData.getInstance().setProtectPwd(null);
        mStlf.updateOpenMoreTradeBind();
        TradeUtils.initProtectedPwdError(mContext);
        TradeUtils.clearLocalAsset(mContext);
    }

    /**
     * Like umwrapAll but also removes each entry from "trade_login_local"; it leaves the protect
     * password and open-more flag unchanged.
     */
    private void deleteAll() {
        TradeUtils.postTradeBindInfo();
        for (TradeMangerVO bind : mBindList) {
            TradeUtils.tradesDeleteSharedPreferences(mContext, bind, "trade_bind_local");
            TradeUtils.tradesDeleteSharedPreferences(mContext, bind, "trade_login_local");
            mStlf.nobindTradesUpdate(bind);
        }
        mBindList.clear();
        notifyDataSetChanged();
        mStlf.updateOpenMoreTradeBind();
        TradeUtils.clearLocalAsset(mContext);
    }

    /**
     * 继续绑定交易商
     */
    private void continueBind() {
        // Set to -1 so that a reopen request from the dialog comes back to continueBind rather
        // than to a row's login dialog.
        savePosition = -1;
        // Needs at least one entry; in the shown flows it runs after a removal that left exactly
        // one.
        TradeMangerVO tv = mBindList.get(0);
        mBindContinueInputProtectPwdFragment = new BindContinueInputProtectPwdFragment();
        mBindContinueInputProtectPwdFragment.setClose(false);
        // The fragment gets this adapter both as its adapter and as its callback target.
        mBindContinueInputProtectPwdFragment.setSelectBindTradeAdapter(this);
        mBindContinueInputProtectPwdFragment.setIDisplayProtectedPwdInput(this);
        Bundle arguments = new Bundle();
        arguments.putString("tradeTag", tv.getTradeUniqueTag());
        mBindContinueInputProtectPwdFragment.setArguments(arguments);
        mBindContinueInputProtectPwdFragment.show(mFragmentManager, null);
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    public Dialog getDialogBindContinue() {
        return mDialogBindContinue;
    }

    public void setDialogBindContinue(Dialog mDialogBindContinue) {
        this.mDialogBindContinue = mDialogBindContinue;
    }

    public Dialog getDialogDeleteContinue() {
        return mDialogDeleteContinue;
    }

    public void setDialogDeleteContinue(Dialog mDialogDeleteContinue) {
        this.mDialogDeleteContinue = mDialogDeleteContinue;
    }

    public BindContinueInputProtectPwdFragment getBindContinueInputProtectPwdFragment() {
        return mBindContinueInputProtectPwdFragment;
    }

    public void setBindContinueInputProtectPwdFragment(
            BindContinueInputProtectPwdFragment mBindContinueInputProtectPwdFragment) {
        this.mBindContinueInputProtectPwdFragment = mBindContinueInputProtectPwdFragment;
    }

    @Override
    public void againDisplayProtectedFragment(String tradeUnique) {
        // Ignores tradeUnique and uses savePosition to choose which dialog to show again.
        if (savePosition >= 0) {
            displayProtecedDialogFragment(savePosition);
        } else {
            continueBind();
        }
    }

    @Override
    public void refreshBindTraders() {
        // Delegates to the host fragment's umwrapAll, not to this adapter's method of the same
        // name.
        mStlf.umwrapAll();
    }

    @Override
    public void bindTradeLoginInputPwdLogin(TradeMangerVO tv, String data) {
        // Forwards the trader and the entered data to the host fragment's localBindLogin.
        mStlf.localBindLogin(tv, data);
    }

}
