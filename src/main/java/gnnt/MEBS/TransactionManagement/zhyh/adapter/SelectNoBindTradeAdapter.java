/*
 * Backs a list of trade accounts that are not yet bound, one swipeable row per account. Each row's
 * actions open fragments through the manager given to setFragmentManager. Tapping a row's content
 * while it is not swiped open shows a login page for that account. The bind button opens a
 * protect-password dialog that calls back into this adapter through IBindTraderViewsRefresh, and
 * the adapter passes that work on to the owning SelectTradesLoginFragment. Deleting asks for
 * confirmation, then removes the account from local storage and from the list, which is held and
 * edited in place, so the caller's list changes too.
 */
package gnnt.MEBS.TransactionManagement.zhyh.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.AppointTradeLoginFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.SelectTradesLoginFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd.InputProtectPwdFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ClickSpace;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.IBindTraderViewsRefresh;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnClickListenerExt;
import gnnt.MEBS.TransactionManagement.zhyh.util.ImageLoaderUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.TransactionManagement.zhyh.view.SwipeLayout;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.Collections;
import java.util.List;

public class SelectNoBindTradeAdapter extends BaseAdapter implements
        IBindTraderViewsRefresh {
    /**
     * item数据
     */
    private List<TradeMangerVO> mNobindList;
    private LayoutInflater mInflater;
    /**
     * The most recent delete confirmation dialog; the shared dialog listener compares against it
     * to tell which dialog fired.
     */
    private Dialog mDialogDelete;
    private Context mContext;
    /** 删除指定位置 */
    private int mOpertPosition;
    /** The account that the open protect-password dialog binds; the dialog's tradeTag is a bound one. */
    private String mWillBindTag;
    public static final String tag = SelectNoBindTradeAdapter.class.getName();
    /**
     * Must be set through setFragmentManager before any row is tapped, since both the login page
     * and the password dialog are shown with it.
     */
    private FragmentManager mFragmentManager;

    private SelectBindTradeAdapter mSelectBindTradeAdapter;
    /**
     * Owning page, set only by the four-argument constructor; bind, delete and the interface
     * callbacks all call into it.
     */
    private SelectTradesLoginFragment mStlf;
    /**
     * When false, every row hides the bind button and collapses its non-fixed content to zero
     * width; the two-argument constructor leaves it true.
     */
    private boolean isCanBind =true;

    public SelectNoBindTradeAdapter(Context context, List<TradeMangerVO> list) {
        this.mNobindList = list;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public SelectNoBindTradeAdapter(Context context, List<TradeMangerVO> list, SelectTradesLoginFragment stlf,boolean isCanBind) {
        this.mNobindList = list;
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mStlf = stlf;
        this.isCanBind = isCanBind;

    }

    @Override
    public int getCount() {
        return mNobindList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNobindList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the id of a row shifts when an earlier row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.t_select_no_bind_trades_list_item, null);
            viewHolder.memberImg = (ImageView) convertView
                    .findViewById(R.id.tm_iv_nobind_member);
            viewHolder.trade = (TextView) convertView
                    .findViewById(R.id.tm_tv_nobind_trade);
            viewHolder.member = (TextView) convertView
                    .findViewById(R.id.tm_tv_nobind_member);
            viewHolder.delete = (TextView) convertView
                    .findViewById(R.id.tm_tv_nobind_delete);
            viewHolder.bind = (TextView) convertView
                    .findViewById(R.id.tm_tv_nobind_bind);
            viewHolder.fixedContent = (RelativeLayout) convertView
                    .findViewById(R.id.tm_rl_nobind_content);
            viewHolder.noFixedContent = (LinearLayout) convertView
                    .findViewById(R.id.tm_ll_nobind_nofix_content);
            viewHolder.nobindDivierBottom = convertView
                    .findViewById(R.id.tm_nobind_divier_bottom);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The row layout's root has to be a SwipeLayout or this cast fails; the callback is
        // replaced on every bind so that it captures the current position.
        SwipeLayout s = (SwipeLayout) convertView;
        s.setIcallback(new SwipeLayout.ICallback() {
                           @Override
                           public void callback() {
                               try {
                                   if (!ClickSpace.isCanableClick()) {
                                       return;
                                   }
                                   int[] loc = new int[2];
                                   // A negative x means the content has been shifted past the
                                   // screen's left edge, as when the row is swiped open, and then
                                   // the tap is ignored; only an unshifted row opens its account's
                                   // login page.
                                   viewHolder.fixedContent.getLocationOnScreen(loc);
                                   if (loc[0] >= 0) {
                                       AppointTradeLoginFragment fragment = new AppointTradeLoginFragment();
                                       TradeMangerVO vo = mNobindList.get(position);
                                       Bundle bundle = new Bundle();
                                       bundle.putString("tradeTag", vo.getTradeUniqueTag());
                                       fragment.setArguments(bundle);
                                       TradeUtils.addFragmentShowOperty(fragment,
                                               mFragmentManager, 1);
                                   }
                               } catch (Exception e) {
                                   e.printStackTrace();
                                   GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
                               }
                           }
                       }
        );

        viewHolder.trade.setText(mNobindList.get(position).getTrade());
        viewHolder.member.setText(mNobindList.get(position).getMarketNm());
        ImageLoaderUtil.displayImage(mContext, viewHolder.memberImg,
                mNobindList.get(position).getMarketImgPath());
        // The bind button shows only when at least one locally bound account is stored under
        // trade_bind_local, and this storage is read again for every row drawn.
        if (TradeUtils.tradesQuerySharedPreferences2(mContext,
                "trade_bind_local").size() > 0) {
            viewHolder.bind.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bind.setVisibility(View.GONE);
        }
        viewHolder.bind.setOnClickListener(new OnClickListenerExt() {
            @Override
            public void onClickT(View v) {
                List<TradeMangerVO> tradeList = TradeUtils
                        .tradesQuerySharedPreferences2(
                                mContext,
                                "trade_bind_local");
                // Checked again at click time because the stored list may have changed since the
                // row was drawn; this check also guarantees the non-empty list that
                // displayProtecedDialogFragment needs.
                if (tradeList.size() == 0) {
                    Toast.makeText(mContext, "请开启多账户绑定功能", Toast.LENGTH_SHORT).show();
                } else {
                    displayProtecedDialogFragment(position);
                }
            }
        });
        viewHolder.delete.setOnClickListener(new OnClickListenerExt() {
            @Override
            public void onClickT(View v) {
                // The position is kept in a field because the shared dialog listener has no other
                // way to learn which row is being deleted.
                mOpertPosition = position;
                mDialogDelete = DialogTool.createConfirmDialog(mContext,
                        mContext.getString(R.string.t_confirmDialogTitle),
                        mContext.getString(R.string.t_confirm_delete_trader),
                        mContext.getString(R.string.t_confirmDialogPositiveBtnName),
                        mContext.getString(R.string.t_cancel),
                        dialogOnclickListener, dialogOnclickListener, -1);
                mDialogDelete.show();
            }
        });
        if (!isCanBind) {
            // The width change takes effect at the next layout pass. Nothing here widens the
            // content back for recycled rows, and nothing needs to, because isCanBind is fixed
            // once the adapter is built.
            viewHolder.noFixedContent.getLayoutParams().width =0;
            viewHolder.bind.setVisibility(View.GONE);
        }
        // The last row's bottom divider is made invisible rather than gone, so it keeps its space;
        // the else branch restores it on recycled views that were last rows before.
        if (position == mNobindList.size() - 1) {
            viewHolder.nobindDivierBottom.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.nobindDivierBottom.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Opens the protect-password dialog for the row at position, passing the first stored bound
     * account as tradeTag and this row's account as willBindvo. It records the row's tag in
     * mWillBindTag so that the dialog can be reopened for the same account after rows shift.
     * Requires at least one stored bound account.
     */
    private void displayProtecedDialogFragment(int position) {
        List <TradeMangerVO> list = TradeUtils.tradesQuerySharedPreferences2(mContext,
                "trade_bind_local");
        TradeMangerVO vo = list.get(0);
        TradeMangerVO vo1 = mNobindList.get(position);
        mWillBindTag = vo1.getTradeUniqueTag();
        InputProtectPwdFragment fragment = new InputProtectPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("willBindvo", vo1.getTradeUniqueTag());
        bundle.putString("tradeTag", vo.getTradeUniqueTag());
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        fragment.setIDisplayProtectedPwdInput(this);
        fragment.show(mFragmentManager, null);
    }

    /**
     * Moves the row's account to the bound side through the owning page and drops it here. It then
     * re-sorts the remaining rows by TradeMangerVO's own ordering, which needs that type to be
     * Comparable, and refreshes this list and the page's multi-account bind state.
     */
    public void bind(int position) {
        final TradeMangerVO vo = mNobindList.get(position);
        mStlf.bindTradesUpdate(vo);
        mNobindList.remove(vo);
        Collections.sort(mNobindList);
        notifyDataSetChanged();
        mStlf.updateOpenMoreTradeBind();
    }

    /** 删除指定位置的交易账户 */
    private void delete(int position) {
        // The stored record under trade_login_local is deleted first, then the same object is
        // removed from the in-memory list.
        final TradeMangerVO vo = mNobindList.get(position);
        TradeUtils.tradesDeleteSharedPreferences(mContext,
                vo, "trade_login_local");
        mNobindList.remove(vo);
        notifyDataSetChanged();
        mStlf.updateOpenMoreTradeBind();
    }

    /**
     * One listener serves both buttons of the delete dialog; the which argument picks the action.
     */
    private DialogInterface.OnClickListener dialogOnclickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (dialog == mDialogDelete) {// 删除交易账户
                if (DialogInterface.BUTTON_POSITIVE == which) {// 点击了确定按钮
                    delete(mOpertPosition);
                } else {// 点击了取消按钮
                    dialog.dismiss();
                }
            }
        }
    };

    class ViewHolder {
        ImageView memberImg;
        TextView trade;
        TextView member;
        TextView market;
        TextView delete;
        TextView bind;
        RelativeLayout fixedContent;
        LinearLayout noFixedContent;
        View nobindDivierBottom;
    }

    public final static int requestCode = 716;

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public void setFragmentManager(FragmentManager mFragmentManager) {
        this.mFragmentManager = mFragmentManager;
    }

    public SelectBindTradeAdapter getSelectBindTradeAdapter() {
        return mSelectBindTradeAdapter;
    }

    public void setSelectBindTradeAdapter(
            SelectBindTradeAdapter mSelectBindTradeAdapter) {
        this.mSelectBindTradeAdapter = mSelectBindTradeAdapter;
    }

    @Override
    public void againDisplayProtectedFragment(String tradeUnique) {
        // Searches by the remembered mWillBindTag rather than by position, since rows may have
        // moved since the dialog first opened; if no row has that tag, nothing is shown.
        for (int i = 0; i < mNobindList.size(); i++) {
            if (TextUtils.equals(mNobindList.get(i).getTradeUniqueTag(), mWillBindTag)) {
                displayProtecedDialogFragment(i);
                break;
            }
        }
    }

    @Override
    public void refreshBindTraders() {
        mStlf.umwrapAll();
    }

    @Override
    public void bindTradeLoginInputPwdLogin(TradeMangerVO vo, String pwd) {
        mStlf.localBindLogin(vo,pwd);
    }

}
