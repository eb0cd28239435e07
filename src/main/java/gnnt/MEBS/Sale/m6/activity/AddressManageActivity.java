/*
 * Shows the signed-in user's delivery addresses in a pull-to-refresh list and lets the user add,
 * edit, delete or set one as default. Each request is a request VO carrying the user ID and
 * session ID from MemoryData, wrapped in a CommunicateTask that uses the one shared
 * HTTPCommunicate and is queued in MemoryData. Responses come back through onReceiveRepVO, which
 * is registered as the listener in initContentView. The list reloads on every onStart, on
 * pull-to-refresh and after a successful delete or default change. When started in select mode,
 * tapping a row returns that address to the caller and closes the screen.
 */
package gnnt.MEBS.Sale.m6.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.requestvo.AddressQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.DeleteOrDefaultAddressReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.AddressQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DeleteOrDefaultAddressRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class AddressManageActivity extends BaseActivity implements OnReceiveRepVOListener {
    /**
     * Intent extra key holding the mode, MODE_NONE or MODE_SELECT.
     */
    public static final String EXTRA_MODE = "extraMode";
    /**
     * Result extra key under which the chosen address is returned as a Parcelable.
     */
    public static final String EXTRA_ADDRESS = "extraAddress";


    /**
     * 模式 0:单纯查看所有收货信息 1:需要返回一个选中的收货信息
     */
    private int mMode;

    public static final int MODE_NONE = 0;
    public static final int MODE_SELECT = 1;

    /**
     * Built once from the bill URL and shared by every query, delete and set-default task this
     * screen queues.
     */
    private HTTPCommunicate mHttpCommunicate;
    private PullToRefreshListView mListView;
    private AddressAdapter mAdapter;

    @Override
    public void initContentView() {
        setContentView(R.layout.sm6_activity_address_manage);
        // A missing extra falls back to MODE_NONE, so rows are not clickable and nothing is
        // returned.
        mMode = getIntent().getIntExtra(EXTRA_MODE, MODE_NONE);
        // Routes responses posted through BaseActivity's handler to onReceiveRepVO below.
        this.setOnReceiveRepVOListener(this);
        this.mHttpCommunicate = new HTTPCommunicate(MemoryData.getInstance().getIssueURLVO().getBillURL());
        initView();
    }

    private void initView() {
        ((ImageButton) findViewById(R.id.imgBtn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is awaited here; a newly added address shows up because onStart
                // reloads the list when this screen becomes visible again.
                startActivity(new Intent(AddressManageActivity.this, AddAddressActivity.class));
            }
        });

        LinearLayout llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        // Only a pull down from the top triggers a refresh; there is no pull-up loading.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);


        mAdapter = new AddressAdapter(this, R.layout.sm6_item_receive_address);
        mListView.setAdapter(mAdapter);
        // The empty layout is shown whenever the adapter has no rows, including after
        // setDataList(null).
        mListView.setEmptyView(llEmpty);

        // The row click listener is installed only in select mode, so in MODE_NONE tapping a row
        // does nothing.
        if (mMode == MODE_SELECT) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 选择模式，界面跳转并返回选中的地址信息
                    Intent data = new Intent();
                    Parcelable info = (Parcelable) mAdapter.getItem(position - 1); // 列表 position 从 1 开始计数
                    // For example, tapping the first address gives position 1, which reads adapter
                    // index 0; it returns with RESULT_OK.
                    data.putExtra(EXTRA_ADDRESS, info);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }


        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull refresh passes false, so no progress dialog appears on top of the pull
                // header.
                requestAddressInfo(false);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, including the return from AddAddressActivity, so additions and
        // edits made there appear; the initial load shows a cancelable progress dialog.
        requestAddressInfo(true);
    }

    /**
     * Queues an address query; isShowDialog picks a cancelable progress dialog or none. The reply
     * arrives in onReceiveRepVO as an AddressQueryRepVO.
     */
    private void requestAddressInfo(boolean isShowDialog) {
        AddressQueryReqVO vo = new AddressQueryReqVO();
        vo.setUserID(MemoryData.getInstance().getUserID());
        vo.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
        CommunicateTask task = new CommunicateTask(this, vo);
        task.setHttpCommunicate(mHttpCommunicate);
        task.setDialogType(isShowDialog ? Task.DIALOG_CANCELABLE : Task.DIALOG_NO);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * operate is "1" for delete and "2" for set default, as passed from the row buttons; the
     * progress dialog cannot be cancelled, so the user waits for the change to finish.
     */
    private void requestDeleteOrDefaultAddress(String operate, String addressID) {
        DeleteOrDefaultAddressReqVO vo = new DeleteOrDefaultAddressReqVO();
        vo.setUserId(MemoryData.getInstance().getUserID());
        vo.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
        vo.setOperate(operate);
        vo.setAddressID(addressID);
        CommunicateTask task = new CommunicateTask(this, vo);
        task.setHttpCommunicate(mHttpCommunicate);
        task.setDialogType(Task.DIALOG_CAN_NOT_CANCEL);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void onReceiveRepVO(RepVO repVO) {
        if (repVO instanceof AddressQueryRepVO) {
            // The refresh animation is ended before checking the result, so the pull header stops
            // on both success and failure.
            mListView.onRefreshComplete();
            AddressQueryRepVO vo = (AddressQueryRepVO) repVO;
            // A non-negative retcode means success; on a negative one the server's message is
            // shown and the current rows stay as they were.
            if (vo.getResult().getRetcode() >= 0) {
                if (vo.getResultList() != null) {
                    mAdapter.setDataList(vo.getResultList().getAddressList());
                } else {
                    // A missing result list clears the adapter so the empty view is shown.
                    mAdapter.setDataList(null);
                }
            } else {
                DialogTool.createMessageDialog(this,
                        getString(R.string.sm6_confirm_dialog_title),
                        vo.getResult().getRetMessage(),
                        "确定", null,
                        -1).show();
            }
        } else if (repVO instanceof DeleteOrDefaultAddressRepVO) {
            DeleteOrDefaultAddressRepVO vo = (DeleteOrDefaultAddressRepVO) repVO;
            if (vo.getResult().getRetcode() >= 0) {
                DialogTool.createMessageDialog(this,
                        getString(R.string.sm6_confirm_dialog_title),
                        "操作成功",
                        getString(R.string.sm6_confirm), null,
                        -1).show();
                // Reloads without a dialog so the removed row or the new default marker matches
                // the server.
                requestAddressInfo(false);
            } else {
                DialogTool.createMessageDialog(this,
                        getString(R.string.sm6_confirm_dialog_title),
                        vo.getResult().getRetMessage(),
                        getString(R.string.sm6_confirm), null,
                        -1).show();
            }
        }
    }

    /**
     * Binds each AddressInfo to a row; each row's button listeners capture that row's addressInfo,
     * so each action targets the address shown in it.
     */
    private class AddressAdapter extends CommonAdapter<AddressQueryRepVO.AddressInfo> {

        public AddressAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        @Override
        public void convert(ViewHolder holder, final AddressQueryRepVO.AddressInfo addressInfo, int position) {
            holder.setText(R.id.tv_name, addressInfo.getName());
            holder.setText(R.id.tv_id_card, addressInfo.getIDCard());
            holder.setText(R.id.tv_phone, addressInfo.getPhone());
            holder.setText(R.id.tv_postcode, addressInfo.getPostcode());
            holder.setText(R.id.tv_address, addressInfo.getAddress());

            final TextView tvSetDefault = (TextView) holder.getView(R.id.tv_set_default);
            TextView tvDefaultAddress = (TextView) holder.getView(R.id.tv_default_address);
            // Exactly one of the default label and the set-default link is visible; both are set
            // in each branch so a row never keeps the other state.
            if (addressInfo.isDefault()) {
                tvDefaultAddress.setVisibility(View.VISIBLE);
                tvSetDefault.setVisibility(View.GONE);
            } else {
                tvDefaultAddress.setVisibility(View.GONE);
                tvSetDefault.setVisibility(View.VISIBLE);
            }

            // Setting the default takes effect at once with no confirmation, using operate "2".
            tvSetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestDeleteOrDefaultAddress("2", addressInfo.getAddressID());
                }
            });

            holder.getView(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddressManageActivity.this, AddAddressActivity.class);
                    // The edit screen receives the address under "extraEditAddress"; changes
                    // appear through the onStart reload.
                    intent.putExtra("extraEditAddress", addressInfo);
                    startActivity(intent);
                }
            });

            holder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete asks first; only the positive button's listener sends operate "1" for
                    // this address.
                    DialogTool.createConfirmDialog(AddressManageActivity.this,
                            getString(R.string.sm6_confirm_dialog_title),
                            "是否确认删除该收货地址？",
                            getString(R.string.sm6_confirm), getString(R.string.sm6_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestDeleteOrDefaultAddress("1", addressInfo.getAddressID());
                                }
                            }, null, -1).show();
                }
            });
        }
    }
}
