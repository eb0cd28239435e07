/*
 * Runs a consignment delivery-application form. It loads the list of deliverable commodities and
 * keeps two parallel spinners, one by code and one by name, pointing at the same row. Picking a
 * commodity fetches its detail on a background thread to get the units-to-pieces conversion, then
 * queues a warehouse query. Picking a warehouse computes how many whole units may be delivered.
 * Submitting validates the form and asks the server for the fees, shows them in a confirmation
 * dialog, and sends the actual application only when that dialog is confirmed. The selection
 * listener, the response handler and the validation all read and write shared fields: the chosen
 * commodity and warehouse IDs, the conversion factor and the computed maximum.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.Sale.m6.Config;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.activity.AddressManageActivity;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.util.EncryptUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.AddressQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.CommodityQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.CommodityWarehouseQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.EnableDeliveryQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SimpleDeliveryApplyReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SimpleDeliveryFundQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.AddressQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityWarehouseQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.EnableDeliveryQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SimpleDeliveryApplyRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SimpleDeliveryFundQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 寄售-提货申请fragment
 */

public class SimpleDeliveryApplyFragment extends BaseFragment {

    public static final String TAG = "DeliveryApplyFragment";
    /**
     * Request code for the address picker; onActivityResult matches on it before reading the
     * returned address.
     */
    private static final int REQUEST_SELECT_ADDRESS = 0x01;

    private PullToRefreshScrollView mSvRefresh;
    /**
     * Holds the same rows at the same indexes as mSpnCommodityName, so one position identifies one
     * commodity in both spinners.
     */
    private Spinner mSpnCommodityID;            //商品代码下拉spinner
    private Spinner mSpnWarehouse;              //仓库下拉spinner
    private EditText mEdtDeliveryNumberOfUnits; //提货数(件数)
    private TextView mTvDeliverySum;             //提货数(支数)
    /**
     * Row 0 is always a prompt or placeholder row; real commodity IDs start at index 1, matching
     * the listener's position != 0 checks.
     */
    private ArrayList<String> mCommodityIDList = new ArrayList<>();//存商品代码的集合
    /**
     * Row 0 is a prompt or placeholder; the other rows are warehouse names, which are also the
     * keys of mWarehouseInfoMap.
     */
    private ArrayList<String> mWarehouseList = new ArrayList<>();//存仓库名称的集合
    private ArrayAdapter<String> mCommodityIDAdapter;
    private ArrayAdapter<String> mCommodityNameAdapter;
    private ArrayAdapter<String> mWarehouseAdapter;
    private Spinner mSpnCommodityName; //商品名称下拉spinner
    /**
     * Parallel to mCommodityIDList: the name at index i belongs to the ID at index i, which is why
     * selecting a position in one spinner can simply be copied to the other.
     */
    private ArrayList<String> mCommodityNameList = new ArrayList<>();//存商品名称的集合
    private TextView mTvBillDate; //制单日期
    /**
     * mYear, mMonth and mDay hold the chosen bill date; mMonth is zero-based as Calendar and
     * DatePickerDialog use it, and updateDate adds one for display.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private Button mBtnSubmit; //提交
    private Button mBtnReset; //重置
    private EditText mEdtName; //提货人姓名
    private EditText mEdtIDCard; //提货人证件号
    private RadioGroup mRgTransferWay; //转运方式
    private LinearLayout mLayoutAddressInfo; //转运详细信息
    private EditText mEdtAddress;
    private EditText mEdtPostcode;
    private EditText mEdtPhone;

    //提货申请确认框相关控件
    private Dialog mDialog;
    /**
     * Content view of mDialog, inflated once and reused so each confirmation only rebinds its text
     * views and buttons.
     */
    private View mDialogView;

    /**
     * Filled from the enable-delivery response and keyed by commodity ID; it supplies the
     * deliverable quantity for the warehouse-selection calculation. It is not cleared between
     * loads, so each reload overwrites entries by ID.
     */
    public HashMap<String, EnableDeliveryQueryRepVO.EnableDeliveryInfo> mDeliveryInfoMap = new HashMap<>();
    /**
     * Keyed by the warehouse name shown in the spinner, because the selection handler only has the
     * displayed text; a later warehouse with an identical name replaces an earlier entry.
     */
    private HashMap<String, CommodityWarehouseQueryRepVO.WarehouseInfo> mWarehouseInfoMap = new HashMap<>();
    /**
     * Empty means no commodity is selected; submit refuses to proceed on empty, and pending
     * commodity responses compare against it to detect that the selection has since changed.
     */
    private String mCommodityID = "";
    /**
     * Empty until a real warehouse row is picked; cleared whenever the commodity or warehouse
     * selection changes.
     */
    private String mWareHouseID = "";
    /**
     * Pieces per unit from the commodity query; it is 0 until the first commodity response arrives
     * and is used both to divide quantities into units and to multiply typed units into pieces.
     */
    private int mConversion = 0;
    private long mDeliverySum = 0;//选中商品的可提货量
    private long mWarehouseQTY = 0;//选择的仓库中可提货量
    /**
     * Upper bound for the typed unit count, computed in the warehouse branch and checked in
     * submit.
     */
    private long mEnableDeliveryQTY; //可提货量(件数)
    //监听选中的商品代码、商品名称和仓库
    private AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            int viewId = adapterView.getId();
            if (viewId == R.id.spn_commodity_id) {     //商品代码被选中
                // Copies the position to the name spinner; since the lists are parallel the same
                // index is the same commodity.
                mSpnCommodityName.setSelection(position);
                // Cleared before the new query so a reply still in flight for the previous
                // commodity fails its queriedID comparison and is dropped.
                mCommodityID = "";
                // Warehouse and quantity depend on the commodity, so they are reset and the
                // warehouse spinner is disabled until a real commodity row is chosen.
                mSpnWarehouse.setSelection(0);
                mSpnWarehouse.setEnabled(false);
                // mWarehouseAdapter wraps mWarehouseList directly, so this empties the list itself
                // until the warehouse reply refills it.
                mWarehouseAdapter.clear();
                mEdtDeliveryNumberOfUnits.setText("");
                mEdtDeliveryNumberOfUnits.setHint("");
                mEdtDeliveryNumberOfUnits.setError(null, null);
                mTvDeliverySum.setText("0");
                // Position 0 is the prompt row, so selecting it leaves the form reset and sends
                // nothing.
                if (position != 0) {   //第一个为商品列表提示语
                    mSpnWarehouse.setEnabled(true);
                    mCommodityID = mSpnCommodityID.getSelectedItem().toString();
                    //查询选中商品的信息
                    CommodityQueryReqVO commodityQueryReqVO = new CommodityQueryReqVO();
                    commodityQueryReqVO.setUserID(MemoryData.getInstance().getUserID());
                    commodityQueryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                    commodityQueryReqVO.setCommodityID(mCommodityID);
                    commodityQueryReqVO.setUpdateTime(0);
                    // Captured so the UI-thread callback can tell whether this reply still matches
                    // the current selection.
                    final String queriedID = mCommodityID;
                    // getResponseVO blocks until the server answers, so the request runs on its
                    // own thread and the result is posted back to the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HTTPCommunicate communicate = new HTTPCommunicate(MemoryData.getInstance().getIssueURLVO().
                                    getTradeURL());
                            //设置可承接的返回vo中的noNullTag
                            communicate.setIncludeNullTag(false);
                            final CommodityQueryRepVO commodityQueryRepVO = (CommodityQueryRepVO)
                                    communicate.getResponseVO(commodityQueryReqVO);
                            //运行在UI线程
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Skips UI work on a fragment that is being removed or is
                                        // detached.
                                        if (isRemoving() || isDetached()) {   // fragment不存在了，不需要处理
                                            return;
                                        }
                                        // Example: the user picks commodity A, then B before A's
                                        // reply returns; mCommodityID is now B, so A's reply is
                                        // ignored and cannot overwrite B's conversion.
                                        if (!queriedID.equals(mCommodityID)) {
                                            return;
                                        }
                                        // Non-negative codes are success; among negative codes
                                        // only the re-login set below gets handled, and any other
                                        // failure is silently dropped here.
                                        long retcode = commodityQueryRepVO.getResult().getRetcode();
                                        if (retcode >= 0) {
                                            if (commodityQueryRepVO.getResult().getTotalRecords() > 0) {
                                                // For each record returned, caches the commodity in
                                                // MemoryData, takes its conversion and queues a
                                                // warehouse query, so with several records the last
                                                // one's conversion is kept.
                                                for (int i = 0; i < commodityQueryRepVO.getResultList().getCommodityList().size();
                                                     i++) {
                                                    CommodityQueryRepVO.M_CommodityInfo info = commodityQueryRepVO.getResultList().getCommodityList().get(i);
                                                    //保存商品信息, 以便在其他的页面使用此参数
                                                    MemoryData.getInstance().getCommodityMap().put(mCommodityID, info);
                                                    mConversion = info.getConversion();
                                                    // The warehouse query is queued only after
                                                    // mConversion is set, so the maximum computed when a
                                                    // warehouse is picked has a divisor from this
                                                    // commodity.
                                                    queryWarehouseInfo();
                                                }
                                            }
                                        } else if (retcode == Config.KICKED1 || retcode == Config.SESSION_ILLEGAL || retcode == Config.SESSION_FAIL
                                                || Config.LOGIN_TIMEOUTS.contains(retcode)) {   //需要重新登录的返回码
                                            // Either framework object may be absent, in which case
                                            // nothing is shown.
                                            I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
                                            if (frameworkInterface != null) {
                                                I_TradeManagementInterface tradeInterface = frameworkInterface.getTradeManagementInterfaceDao();
                                                if (tradeInterface != null) {
                                                    tradeInterface.displayReLoginDialog((int) retcode, commodityQueryRepVO.getResult().getRetMessage());
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }).start();
                }
            } else if (viewId == R.id.spn_warehouse) {//仓库被选中
                // Warehouse branch: clears the previous warehouse and the typed quantity before
                // reading the new choice.
                mWareHouseID = "";
                mEdtDeliveryNumberOfUnits.setText("");
                mEdtDeliveryNumberOfUnits.setHint("");
                mTvDeliverySum.setText("0");
                if (position != 0) {   //position==0, 默认提示语被选中
                    // Looks up the warehouse by its displayed name in the map filled by the
                    // warehouse response.
                    CommodityWarehouseQueryRepVO.WarehouseInfo info = mWarehouseInfoMap.get(mSpnWarehouse.getSelectedItem().toString());
                    mWareHouseID = info.getWarehouseID();
                    mWarehouseQTY = info.getEnableQTY();
                    // Deliverable quantity of the selected commodity, from the map filled by the
                    // enable-delivery response.
                    mDeliverySum = mDeliveryInfoMap.get(mSpnCommodityID.getSelectedItem().toString()).getDeliveryQuantity();
                    GnntLog.d(mTag, "deliverySum-->" + mDeliverySum + ";warehouseSum-->" + mWarehouseQTY);
                    // The smaller of the commodity's and the warehouse's quantity limits the
                    // request, converted to whole units by integer division. Example: deliverySum
                    // 250, warehouse 180, conversion 12 gives 180 / 12 = 15 units, with the
                    // remaining 0 pieces dropped.
                    if (mDeliverySum < mWarehouseQTY) {
                        mEnableDeliveryQTY = mDeliverySum / mConversion;
                    } else {
                        mEnableDeliveryQTY = mWarehouseQTY / mConversion;
                    }
                    // The maximum is only shown as a hint; it is enforced later in submit.
                    mEdtDeliveryNumberOfUnits.setHint(getString(R.string.sm6_enable_delivery_qty) + mEnableDeliveryQTY);
                }
            } else if (viewId == R.id.spn_commodity_name) {//商品名称被选中
                // Name-spinner branch: mirrors its position onto the code spinner, then performs
                // the same reset and commodity query as the code branch.
                mSpnCommodityID.setSelection(position);
                mCommodityID = "";
                mSpnWarehouse.setSelection(0);
                mSpnWarehouse.setEnabled(false);
                mWarehouseAdapter.clear();
                mEdtDeliveryNumberOfUnits.setText("");
                mEdtDeliveryNumberOfUnits.setHint("");
                mEdtDeliveryNumberOfUnits.setError(null, null);
                mTvDeliverySum.setText("0");
                if (position != 0) {
                    mSpnWarehouse.setEnabled(true);
                    // The ID is read from the code spinner, which the setSelection call above has
                    // just moved to this same index.
                    mCommodityID = mSpnCommodityID.getSelectedItem().toString();
                    //查询选中商品的信息
                    CommodityQueryReqVO commodityQueryReqVO = new CommodityQueryReqVO();
                    commodityQueryReqVO.setUserID(MemoryData.getInstance().getUserID());
                    commodityQueryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                    commodityQueryReqVO.setCommodityID(mCommodityID);
                    commodityQueryReqVO.setUpdateTime(0);
                    // Captured for the same stale-reply check as in the code-spinner branch.
                    final String queriedID = mCommodityID;

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HTTPCommunicate communicate = new HTTPCommunicate(MemoryData.getInstance().getIssueURLVO().getTradeURL());
                            //设置可承接的返回vo中的noNullTag
                            communicate.setIncludeNullTag(false);
                            final CommodityQueryRepVO commodityQueryRepVO = (CommodityQueryRepVO) communicate.getResponseVO(commodityQueryReqVO);

                            //运行在UI线程
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isRemoving() || isDetached()) {   // fragment不存在了，不需要处理
                                            return;
                                        }
                                        // Drops the reply if another commodity has been selected
                                        // meanwhile.
                                        if (!queriedID.equals(mCommodityID)) {
                                            return;
                                        }
                                        long retcode = commodityQueryRepVO.getResult().getRetcode();
                                        if (retcode >= 0) {//查询成功
                                            if (commodityQueryRepVO.getResult().getTotalRecords() > 0) {
                                                for (int i = 0; i < commodityQueryRepVO.getResultList().getCommodityList().size();
                                                     i++) {
                                                    CommodityQueryRepVO.M_CommodityInfo info = commodityQueryRepVO.getResultList().getCommodityList().get(i);
                                                    //保存商品信息, 以便在其他的页面使用此参数
                                                    MemoryData.getInstance().getCommodityMap().put(mCommodityID, info);
                                                    mConversion = info.getConversion();
                                                    // Queued after mConversion is set, as in the
                                                    // code-spinner branch.
                                                    queryWarehouseInfo();
                                                }
                                            }
                                        } else if (retcode == Config.KICKED1 || retcode == Config.SESSION_ILLEGAL || retcode == Config.SESSION_FAIL
                                                || Config.LOGIN_TIMEOUTS.contains(retcode)) {   //需要重新登录的返回码
                                            I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
                                            if (frameworkInterface != null) {
                                                I_TradeManagementInterface tradeInterface = frameworkInterface.getTradeManagementInterfaceDao();
                                                if (tradeInterface != null) {
                                                    tradeInterface.displayReLoginDialog((int) retcode, commodityQueryRepVO.getResult().getRetMessage());
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }).start();
                }
            }
            // Runs for every branch, so any selection clears an error left on the quantity field
            // by a failed submit.
            mEdtDeliveryNumberOfUnits.setError(null, null);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };
    //获得焦点时添加提货数的输入监听
    private EditText.OnFocusChangeListener etOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            mEdtDeliveryNumberOfUnits.addTextChangedListener(etTextWatcher);
        }
    };
    //根据提货件数计算提货支数
    private TextWatcher etTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Turns the typed unit count into pieces: typing 3 with mConversion 12 shows 36; an empty
        // field shows 0.
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                int cash = Integer.parseInt(s.toString());
                mTvDeliverySum.setText(cash * mConversion + "");
            } else {
                mTvDeliverySum.setText("0");
            }
        }
    };

    /**
     * Shared click handler for submit, reset and the bill-date text.
     */
    private View.OnClickListener btnOnclickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.btn_submit) {   //提交
                submit();
            } else if (viewId == R.id.btn_reset) {    //重置
                // If the spinner is already on row 0, setSelection(0) below does not fire
                // onItemSelected, so the quantity field has to be cleared here; otherwise the
                // listener's reset does it.
                if (mSpnCommodityID.getSelectedItemPosition() == 0) {
                    mEdtDeliveryNumberOfUnits.setText("");
                    mEdtDeliveryNumberOfUnits.setHint("");
                }
                mSpnCommodityID.setSelection(0);
                // Reset also puts the bill date back to today.
                initDate();
            } else if (viewId == R.id.tv_bill_date) {
                // The picker opens on the stored date and writes the chosen date back to the
                // fields before reformatting the text.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        mYear = year;
                        mMonth = month;
                        mDay = day;
                        updateDate();
                    }
                }, mYear, mMonth, mDay).show();
            }
        }
    };

    /**
     * 处理各个查询和提货申请的返回
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        // Every queued task's response arrives here and is dispatched by its concrete type.
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO != null) {
                // Reply to the final application sent from the confirmation dialog.
                if (repVO instanceof SimpleDeliveryApplyRepVO) {//提货申请的返回
                    SimpleDeliveryApplyRepVO vo = (SimpleDeliveryApplyRepVO) repVO;
                    if (vo.getResult() != null) {
                        if (vo.getResult().getRetcode() >= 0) {
                            //弹出确认提示框
                            DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), "操作成功",
                                    getString(R.string.sm6_ok), "", null, null, -1).show();
                            // On success the form returns to the prompt row, which through the
                            // selection listener clears warehouse and quantity, and delivery data
                            // is marked changed; refresh() treats that type as a reload trigger.
                            mSpnCommodityID.setSelection(0);
                            MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.DELIVERY_DATA_CHANGE);
                        } else {
                            DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), vo.getResult().getRetMessage(),
                                    getString(R.string.sm6_ok), "", null, null, -1).show();
                        }
                    }
                } else if (repVO instanceof EnableDeliveryQueryRepVO) { //可提信息的返回
                    // Both lists are cleared before the result is checked, so a failed query
                    // leaves the commodity spinners with no rows at all.
                    mCommodityIDList.clear();
                    mCommodityNameList.clear();
                    // Ends the pull-to-refresh indicator whatever the outcome.
                    mSvRefresh.onRefreshComplete();
                    EnableDeliveryQueryRepVO vo = (EnableDeliveryQueryRepVO) repVO;
                    if (vo.getResult() != null) {
                        if (vo.getResult().getRetcode() >= 0) {
                            EnableDeliveryQueryRepVO.EnableDeliveryQueryResultList voOfInfoList = vo.getResultList();
                            if (voOfInfoList != null && voOfInfoList.getEnableDeliveryInfoList() != null
                                    && voOfInfoList.getEnableDeliveryInfoList().size() > 0) {
                                List<EnableDeliveryQueryRepVO.EnableDeliveryInfo> infoList
                                        = voOfInfoList.getEnableDeliveryInfoList();
                                // The prompt row goes in first in both lists so real commodities
                                // start at index 1 in both.
                                mCommodityIDList.add(getString(R.string.sm6_please_select));
                                mCommodityNameList.add(getString(R.string.sm6_please_select));
                                mSpnCommodityID.setEnabled(true);
                                mSpnCommodityName.setEnabled(true);
                                for (int i = 0; i < infoList.size(); i++) {
                                    String commodityID = infoList.get(i).getCommodityID();
                                    // Only IDs come from the server; the display name is looked up
                                    // locally for the parallel name list.
                                    String name = CommodityInfoUtil.getCommodityNameByID(commodityID);
                                    mCommodityIDList.add(commodityID);
                                    mCommodityNameList.add(name);
                                    mDeliveryInfoMap.put(infoList.get(i).getCommodityID(), infoList.get(i));
                                }
                            } else {
                                // With nothing deliverable, each spinner shows a single
                                // placeholder row at index 0 and is disabled.
                                mCommodityIDList.add(getActivity().getString(R.string.sm6_no_holding));
                                mCommodityNameList.add(getActivity().getString(R.string.sm6_no_holding));
                                mSpnCommodityID.setEnabled(false);
                                mSpnCommodityName.setEnabled(false);
                            }
                        } else {
                            if (vo.getResult() != null) {
                                DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                                        vo.getResult().getRetMessage(), getString(R.string.sm6_ok), "",
                                        null, null, -1).show();
                            }
                        }
                    }
                    // The adapters wrap these lists, so notifying them is what makes the spinners
                    // show the new rows.
                    mCommodityIDAdapter.notifyDataSetChanged();
                    mCommodityNameAdapter.notifyDataSetChanged();
                } else if (repVO instanceof CommodityWarehouseQueryRepVO) {
                    // Warehouse reply: rebuilds the list for the commodity the query was sent for,
                    // with a prompt row at index 0.
                    mWarehouseList.clear();
                    CommodityWarehouseQueryRepVO vo = (CommodityWarehouseQueryRepVO) repVO;
                    if (vo.getResult() != null) {
                        if (vo.getResult().getRetcode() >= 0) {
                            CommodityWarehouseQueryRepVO.WarehouseQueryResultList resultList = vo.getResultList();
                            if (resultList != null && resultList.getWarehouseInfoList() != null
                                    && resultList.getWarehouseInfoList().size() > 0) {
                                List<CommodityWarehouseQueryRepVO.WarehouseInfo> infoList = resultList.getWarehouseInfoList();
                                mSpnWarehouse.setEnabled(true);
                                mWarehouseList.add(getString(R.string.sm6_please_select));
                                for (int i = 0; i < infoList.size(); i++) {
                                    mWarehouseList.add(infoList.get(i).getWarehouseName());
                                    // Stores the full record under its name so the warehouse
                                    // branch can recover its ID and quantity from the spinner
                                    // text.
                                    mWarehouseInfoMap.put(infoList.get(i).getWarehouseName(), infoList.get(i));
                                }
                            } else {
                                // No warehouse holds this commodity: a single placeholder row is
                                // shown and selection is disabled.
                                mWarehouseList.add(getActivity().getString(R.string.sm6_no_wareHouse));
                                mSpnWarehouse.setEnabled(false);
                            }
                        } else {
                            DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                                    vo.getResult().getRetMessage(), getString(R.string.sm6_ok), "",
                                    null, null, -1).show();
                        }
                    }
                    mWarehouseAdapter.notifyDataSetChanged();
                } else if (repVO instanceof SimpleDeliveryFundQueryRepVO) {
                    // Fee-query reply: a successful result opens the confirmation dialog; nothing
                    // is applied until the user confirms there.
                    SimpleDeliveryFundQueryRepVO vo = (SimpleDeliveryFundQueryRepVO) repVO;
                    if (vo.getResult() != null) {
                        if (vo.getResult().getRetcode() >= 0) {
                            applyConfirm(vo.getResult());
                        } else {
                            DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                                    vo.getResult().getRetMessage(), getString(R.string.sm6_ok), "",
                                    null, null, -1).show();
                        }
                    }
                } else if (repVO instanceof AddressQueryRepVO) { // 地址查询返回
                    // Default-address reply: only the first address returned is used to prefill
                    // the form.
                    AddressQueryRepVO vo = (AddressQueryRepVO) repVO;
                    if (vo.getResult().getRetcode() >= 0
                            && vo.getResultList() != null
                            && vo.getResultList().getAddressList() != null
                            && vo.getResultList().getAddressList().size() > 0) {
                        setAddressInfo(vo.getResultList().getAddressList().get(0));
                    }
                }
            }
        }
    };

    /**
     * Binds the views, attaches listeners, and connects the spinners to adapters that wrap the
     * fields' lists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_simple_delivery_apply, container, false);
        mSvRefresh = view.findViewById(R.id.sv_refresh);
        mSpnCommodityID = view.findViewById(R.id.spn_commodity_id);
        mSpnWarehouse = view.findViewById(R.id.spn_warehouse);
        mSpnCommodityName = view.findViewById(R.id.spn_commodity_name);
        mEdtDeliveryNumberOfUnits = view.findViewById(R.id.et_delivery_number_of_units);
        mTvDeliverySum = view.findViewById(R.id.tv_delivery_sum);
        mTvBillDate = view.findViewById(R.id.tv_bill_date);
        mBtnSubmit = view.findViewById(R.id.btn_submit);
        mBtnReset = view.findViewById(R.id.btn_reset);

        mEdtName = view.findViewById(R.id.edt_name);
        mEdtIDCard = view.findViewById(R.id.edt_id_card);
        mRgTransferWay = view.findViewById(R.id.rg_out_way);
        mLayoutAddressInfo = view.findViewById(R.id.ll_delivery_address);
        mEdtAddress = view.findViewById(R.id.edt_delivery_address);
        mEdtPostcode = view.findViewById(R.id.edt_postcode);
        mEdtPhone = view.findViewById(R.id.edt_phone);

        mSpnCommodityID.setOnItemSelectedListener(spOnItemSelectedListener);
        mSpnCommodityName.setOnItemSelectedListener(spOnItemSelectedListener);
        mSpnWarehouse.setOnItemSelectedListener(spOnItemSelectedListener);
        mBtnSubmit.setOnClickListener(btnOnclickClickListener);
        mBtnReset.setOnClickListener(btnOnclickClickListener);
        mTvBillDate.setOnClickListener(btnOnclickClickListener);
        // See the focus listener: the text watcher gets attached once focus first changes.
        mEdtDeliveryNumberOfUnits.setOnFocusChangeListener(etOnFocusChangeListener);
        mSvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull before MemoryData finishes initialising ends the refresh at once without
                // querying.
                if (!MemoryData.getInstance().initIsFinish()) {
                    mSvRefresh.onRefreshComplete();
                    return;
                }
                // Pull-to-refresh passes Task.DIALOG_NO, unlike the DIALOG_CANCELABLE used by
                // initData and refresh.
                updateData(Task.DIALOG_NO);
            }
        });
        //转运方式选择的时候, 修改地址信息是否显示
        mRgTransferWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Address, postcode and phone are only shown for the non-self option, and submit
                // only requires them for rdBtn_delivery.
                if (checkedId == R.id.rdBtn_self) {
                    mLayoutAddressInfo.setVisibility(View.GONE);
                } else {
                    mLayoutAddressInfo.setVisibility(View.VISIBLE);
                }
            }
        });
        // 选择地址信息
        view.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen address comes back under "extraAddress" with request code
                // REQUEST_SELECT_ADDRESS and is applied in onActivityResult.
                Intent intent = new Intent(getContext(), AddressManageActivity.class);
                intent.putExtra("extraMode", 1);
                getActivity().startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
            }
        });

        // ArrayAdapter keeps the passed list as its data, so later add and clear calls on the
        // list, followed by notifyDataSetChanged, update the spinner.
        mCommodityIDAdapter = new ArrayAdapter<>(getActivity(), R.layout.sm6_item_actv,
                mCommodityIDList);
        mCommodityIDAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnCommodityID.setAdapter(mCommodityIDAdapter);

        mCommodityNameAdapter = new ArrayAdapter<>(getActivity(), R.layout.sm6_item_actv,
                mCommodityNameList);
        mCommodityNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnCommodityName.setAdapter(mCommodityNameAdapter);

        mWarehouseAdapter = new ArrayAdapter<>(getActivity(), R.layout.sm6_item_actv,
                mWarehouseList);
        mWarehouseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnWarehouse.setAdapter(mWarehouseAdapter);

        // Registers the handler that processes every response type queued by this fragment.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        // Starts the bill date at today before any data loads.
        initDate();

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(Task.DIALOG_CANCELABLE);
        queryDefaultAddress();
    }

    /**
     * Queues the enable-delivery query; its reply rebuilds both commodity spinners. dialogFlag
     * chooses the task's dialog type.
     */
    private void updateData(int dialogFlag) {
        //请求可提货信息
        EnableDeliveryQueryReqVO vo = new EnableDeliveryQueryReqVO();
        vo.setUserID(MemoryData.getInstance().getUserID());
        vo.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, vo, false);
        task.setDialogType(dialogFlag);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 查询提货申请默认地址
     */
    private void queryDefaultAddress() {
        AddressQueryReqVO qVO = new AddressQueryReqVO();
        qVO.setUserID(MemoryData.getInstance().getUserID());
        qVO.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
        qVO.setQueryDefault(true);
        CommunicateTask task = new CommunicateTask(this, qVO, false);
        // The address query is sent to the bill URL, while the other queries here use the task's
        // default connection.
        HTTPCommunicate communicate = new HTTPCommunicate(MemoryData.getInstance().getIssueURLVO().getBillURL());
        task.setHttpCommunicate(communicate);
        task.setDialogType(Task.DIALOG_NO);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 获取当前日期
     */
    private void initDate() {
        //初始化下拉日历
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        updateDate();
    }

    /**
     * 将选中的日期以yyyy-MM-dd格式显示
     */
    private void updateDate() {
        StringBuffer returnDate = new StringBuffer();
        returnDate.append(mYear);
        returnDate.append("-");
        if ((mMonth + 1) < 10 && mMonth >= 0) {
            returnDate.append("0");
            returnDate.append(mMonth + 1);
            returnDate.append("-");
        } else {
            returnDate.append(mMonth + 1);
            returnDate.append("-");
        }
        if (mDay > 0 && mDay < 10) {
            returnDate.append("0");
            returnDate.append(mDay);
        } else {
            returnDate.append(mDay);
        }
        mTvBillDate.setText(returnDate.toString());
    }

    /**
     * 根据选中的商品ID查询此ID商品拥有的仓库信息
     */
    protected void queryWarehouseInfo() {
        CommodityWarehouseQueryReqVO vo = new CommodityWarehouseQueryReqVO();
        vo.setUserID(MemoryData.getInstance().getUserID());
        vo.setSessionID(MemoryData.getInstance().getSessionID());
        vo.setCommodityID(mCommodityID);
        CommunicateTask task = new CommunicateTask(this, vo, false);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 校验输入后查询提货所需费用
     */
    protected void submit() {
        if (TextUtils.isEmpty(mCommodityID)) {
            DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                    getActivity().getString(R.string.sm6_no_select_commodity), getString(R.string.sm6_ok), "",
                    null, null, -1).show();
            return;
        }
        if (TextUtils.isEmpty(mWareHouseID)) {
            DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                    getActivity().getString(R.string.sm6_no_select_wareHouse), getString(R.string.sm6_ok), "",
                    null, null, -1).show();
            return;
        }
        if (TextUtils.isEmpty(mEdtDeliveryNumberOfUnits.getText().toString())) {
            mEdtDeliveryNumberOfUnits.setError(getActivity().getString(R.string.sm6_is_not_empty));
            mEdtDeliveryNumberOfUnits.requestFocus();
            return;
        }
        // A typed 0 is rejected, because the quantity must be at least one unit.
        if (Integer.parseInt(mEdtDeliveryNumberOfUnits.getText().toString()) == 0) {
            mEdtDeliveryNumberOfUnits.setError(getActivity().getString(R.string.sm6_delivery_number_of_units_zero));
            mEdtDeliveryNumberOfUnits.requestFocus();
            return;
        }
        // Compares units with units: with a maximum of 15, typing 16 is rejected and 15 passes.
        if (Integer.parseInt(mEdtDeliveryNumberOfUnits.getText().toString()) > mEnableDeliveryQTY) {
            mEdtDeliveryNumberOfUnits.setError(getString(R.string.sm6_delivery_number_of_units_error));
            mEdtDeliveryNumberOfUnits.requestFocus();
            return;
        }
        // Both sides go through the same string-to-date parse, so today's own date passes and only
        // an earlier bill date is rejected.
        if (StrConvertTool.strToDate(mTvBillDate.getText().toString()).getTime() < StrConvertTool.strToDate(StrConvertTool.fmtDate(new Date())).getTime()) {
            DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                    getActivity().getString(R.string.sm6_bill_date_x_current), getString(R.string.sm6_ok), "",
                    null, null, -1).show();
            return;
        }
        if (TextUtils.isEmpty(mEdtName.getText().toString())) {
            mEdtName.setError("提货人不能为空");
            mEdtName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(mEdtIDCard.getText().toString())) {
            mEdtIDCard.setError("提货人证件号不能为空");
            mEdtIDCard.requestFocus();
            return;
        }
        // Address, postcode and phone are required only when the delivery option is checked; self
        // pickup skips these checks.
        if (mRgTransferWay.getCheckedRadioButtonId() == R.id.rdBtn_delivery) {
            if (TextUtils.isEmpty(mEdtAddress.getText().toString())) {
                mEdtAddress.setError("收货地址不能为空");
                mEdtAddress.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(mEdtPostcode.getText().toString())) {
                mEdtPostcode.setError("邮编不能为空");
                mEdtPostcode.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(mEdtPhone.getText().toString())) {
                mEdtPhone.setError("电话不能为空");
                mEdtPhone.requestFocus();
                return;
            }
        }
        SimpleDeliveryFundQueryReqVO vo = new SimpleDeliveryFundQueryReqVO();
        vo.setUserID(MemoryData.getInstance().getUserID());
        vo.setSessionID(MemoryData.getInstance().getSessionID());
        vo.setCommodityID(mCommodityID);
        vo.setWarehouseID(mWareHouseID);
        // The quantity sent is the typed unit count, not the pieces total shown beside it.
        vo.setDeliveryQTY(mEdtDeliveryNumberOfUnits.getText().toString());
        vo.setDeliveryDate(mTvBillDate.getText().toString());
        vo.setDeliveryType("1");
        // The out type is "1" when rdBtn_delivery is checked and "0" otherwise, the same rule the
        // apply request uses for its transfer type.
        vo.setOutType(mRgTransferWay.getCheckedRadioButtonId() == R.id.rdBtn_delivery ? "1" : "0");
        CommunicateTask task = new CommunicateTask(this, vo);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 显示提货申请确认框
     */
    private void applyConfirm(final SimpleDeliveryFundQueryRepVO.SimpleDeliveryFundApplyResult result) {
        // The dialog is built once and kept; setCancelable(false) means only the two buttons close
        // it.
        if (mDialog == null) {
            // 提货申请确认框
            mDialogView = LayoutInflater.from(mContext).inflate(R.layout.sm6_dialog_delivery_apply, null);
            mDialog = new AlertDialog.Builder(mContext)
                    .setView(mDialogView)
                    .setCancelable(false)
                    .create();
        }
        TextView tvCommodityId = mDialogView.findViewById(R.id.tv_commodity_id);
        TextView tvWarehouseId = mDialogView.findViewById(R.id.tv_warehouse_id);
        TextView tvDeliveryQty = mDialogView.findViewById(R.id.tv_delivery_qty);
        TextView tvDeliveryFee = mDialogView.findViewById(R.id.tv_delivery_fee);
        TextView tvInsuranceFee = mDialogView.findViewById(R.id.tv_insurance_fee);
        TextView tvStorageFee = mDialogView.findViewById(R.id.tv_storage_fee);
        TextView tvTrustFee = mDialogView.findViewById(R.id.tv_trust_fee);
        LinearLayout layoutTransferFee = mDialogView.findViewById(R.id.layout_transfer_fee);
        TextView tvTransferFee = mDialogView.findViewById(R.id.tv_transfer_fee);
        TextView btnConfirm = mDialogView.findViewById(R.id.btn_confirm);
        TextView btnCancel = mDialogView.findViewById(R.id.btn_cancel);

        tvCommodityId.setText(mCommodityID);
        tvWarehouseId.setText(mWareHouseID);
        // Shows the pieces total computed by the text watcher, while the request itself sends the
        // unit count.
        tvDeliveryQty.setText(mTvDeliverySum.getText().toString());
        // Each frozen fee is formatted by StrConvertTool.fmtDouble2 before display.
        tvDeliveryFee.setText(StrConvertTool.fmtDouble2(result.getFrozenDeliveryFee()));
        tvInsuranceFee.setText(StrConvertTool.fmtDouble2(result.getFrozenInsuranceFee()));
        tvStorageFee.setText(StrConvertTool.fmtDouble2(result.getFrozenStorageFee()));
        tvTrustFee.setText(StrConvertTool.fmtDouble2(result.getFrozenTrustFee()));
        // The transfer-fee row appears only for the delivery option, matching the fields sent on
        // confirm.
        if (mRgTransferWay.getCheckedRadioButtonId() == R.id.rdBtn_delivery) {
            layoutTransferFee.setVisibility(View.VISIBLE);
            tvTransferFee.setText(StrConvertTool.fmtDouble2(result.getDeliverFee()));
        } else {
            layoutTransferFee.setVisibility(View.GONE);
        }
        // The listener is replaced on every show, so it always uses the current result passed to
        // this call.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDeliveryApplyReqVO vo = new SimpleDeliveryApplyReqVO();
                vo.setUserID(MemoryData.getInstance().getUserID());
                vo.setSessionID(MemoryData.getInstance().getSessionID());
                vo.setDeliveryType("1");
                vo.setCommodityID(mCommodityID);
                vo.setWarehouseID(mWareHouseID);
                vo.setDeliveryQuantity(mEdtDeliveryNumberOfUnits.getText().toString());
                vo.setDeliveryDate(mTvBillDate.getText().toString());
                vo.setDeliveryPerson(mEdtName.getText().toString());
                // The ID number, and for delivery the telephone, pass through EncryptUtil.encode;
                // the name, address and postcode are sent as typed.
                vo.setIDNumber(EncryptUtil.encode(mEdtIDCard.getText().toString()));
                if (mRgTransferWay.getCheckedRadioButtonId() == R.id.rdBtn_delivery) {
                    vo.setTransferType("1");
                    vo.setAddress(mEdtAddress.getText().toString());
                    vo.setPostcode(mEdtPostcode.getText().toString());
                    vo.setTelephone(EncryptUtil.encode(mEdtPhone.getText().toString()));
                    // Only the delivery option carries the transfer fee, taken from the fee-query
                    // result as a string.
                    vo.setDeliveryFee(result.getDeliverFeeString());
                } else {
                    vo.setTransferType("0");
                }
                CommunicateTask task = new CommunicateTask(SimpleDeliveryApplyFragment.this, vo);
                MemoryData.getInstance().addTask(task);
                // The dialog closes once the request is queued; the outcome is handled in the
                // SimpleDeliveryApplyRepVO branch.
                mDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Only a general refresh or a delivery-data change reloads; any other refresh type is
        // ignored.
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.DELIVERY_DATA_CHANGE) {
            // Returning to row 0 first lets the selection listener clear commodity, warehouse and
            // quantity before the list is rebuilt.
            mSpnCommodityID.setSelection(0);
            updateData(Task.DIALOG_CANCELABLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The picker result is applied only on RESULT_OK with data; a cancelled pick leaves
            // the form unchanged.
            case REQUEST_SELECT_ADDRESS:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    AddressQueryRepVO.AddressInfo address = data.getParcelableExtra("extraAddress");
                    setAddressInfo(address);
                }
                break;
        }
    }

    /**
     * Fills the pickup person and ID fields as well as the address fields, overwriting whatever
     * was typed; a null address changes nothing.
     */
    private void setAddressInfo(AddressQueryRepVO.AddressInfo address) {
        if (address == null) {
            return;
        }
        mEdtName.setText(address.getName());
        mEdtIDCard.setText(address.getIDCard());
        mEdtAddress.setText(address.getAddress());
        mEdtPhone.setText(address.getPhone());
        mEdtPostcode.setText(address.getPostcode());
    }
}
