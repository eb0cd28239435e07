/*
 * Collects the details for an outbound application on a warehouse bill, pre-fills them with the
 * user's default address and hands them to a listener after a second confirmation. onCreateView
 * queues an address query whose reply fills the fields in onReceiveRepVO. An address picked in
 * AddressManageActivity can overwrite the same fields through onActivityResult. The radio group
 * keeps mOutWay at "0" for self pickup or "1" for delivery, which decides the required fields.
 * Confirm validates the input and opens BillOperateConfirmDialogFragment; only its confirm passes
 * the values on and closes this dialog.
 */
package gnnt.MEBS.Sale.m6.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.activity.AddressManageActivity;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.requestvo.AddressQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.AddressQueryRepVO;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 说明：仓单出库申请对话框<br>
 */
public class BillOutApplyDialogFragment extends BaseDialogFragment implements OnReceiveRepVOListener {
    public static final String TAG = "BillSeparateDialogFragment";
    /**
     * Request code used when opening the address picker and matched again in onActivityResult.
     */
    public static final int REQUEST_SELECT_ADDRESS = 1332;

    private ImageButton mImgBtnClose;
    private RadioGroup mRgOutWay;
    private TextView mTvBillNo;
    private EditText mEdtName, mEdtIDCard, mEdtDeliveryAddress, mEdtPostcode, mEdtPhone;
    private LinearLayout mLlDeliveryAddress;
    private Button mBtnCancel, mBtnConfirm;

    private String mBillNo;
    /**
     * Transport type sent to the listener: "0" means self pickup and "1" means delivery.
     * onViewCreated switches it to "1" through the radio listener.
     */
    private String mOutWay = "0";

    private OnConfirmButtonClickListener mOnConfirmButtonClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
        Bundle args = getArguments();
        if (args != null) {
            mBillNo = args.getString("billNo");
        }
        // Needs the handler built by super.onCreate above; registering here routes responses to
        // onReceiveRepVO.
        setOnReceiveRepVOListener(this);
    }

    public static BillOutApplyDialogFragment newInstance(String billNo) {
        Bundle args = new Bundle();
        args.putString("billNo", billNo);
        BillOutApplyDialogFragment fragment = new BillOutApplyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initWindowParams();
        View parent = inflater.inflate(R.layout.sm6_dialog_fragment_bill_out_apply, container, false);

        AddressQueryReqVO reqVO = new AddressQueryReqVO();
        // Asks only for the default address of the user and session held in MemoryData; the
        // session ID is sent as a string.
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
        reqVO.setQueryDefault(true);
        CommunicateTask communicateTask = new CommunicateTask(this, reqVO);
        // The query is added to MemoryData's tasks with a cancelable dialog type; onReceiveRepVO
        // handles its AddressQueryRepVO reply.
        communicateTask.setDialogType(Task.DIALOG_CANCELABLE);
        MemoryData.getInstance().addTask(communicateTask);

        return parent;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImgBtnClose = (ImageButton) view.findViewById(R.id.imgBtn_close);
        mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        mRgOutWay = (RadioGroup) view.findViewById(R.id.rg_out_way);
        mTvBillNo = (TextView) view.findViewById(R.id.tv_bill_no);
        mEdtName = (EditText) view.findViewById(R.id.edt_name);
        mEdtIDCard = (EditText) view.findViewById(R.id.edt_id_card);
        mEdtDeliveryAddress = (EditText) view.findViewById(R.id.edt_delivery_address);
        mEdtPostcode = (EditText) view.findViewById(R.id.edt_postcode);
        mEdtPhone = (EditText) view.findViewById(R.id.edt_phone);
        mLlDeliveryAddress = (LinearLayout) view.findViewById(R.id.ll_delivery_address);

        mTvBillNo.setText(mBillNo);
        // Only the name field gets the special-character and 16-character filter.
        BillOutApplyDialogFragment.setEditTextInputSpeChat(mEdtName);
        mImgBtnClose.setOnClickListener(mOnClickListener);
        mBtnCancel.setOnClickListener(mOnClickListener);
        mBtnConfirm.setOnClickListener(mOnClickListener);
        view.findViewById(R.id.tv_select_address).setOnClickListener(mOnClickListener);

        //默认选中送货上门的方式
        mLlDeliveryAddress.setVisibility(View.GONE);
        // Registered before the check below, so selecting the delivery button runs the same code
        // that shows the address block and sets mOutWay.
        mRgOutWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdBtn_self) {
                    mLlDeliveryAddress.setVisibility(View.GONE);
                    mOutWay = "0";
                } else if (checkedId == R.id.rdBtn_delivery) {
                    mLlDeliveryAddress.setVisibility(View.VISIBLE);
                    mOutWay = "1";
                }
            }
        });
        mRgOutWay.check(R.id.rdBtn_delivery);
    }

    /**
     * 限制输入特殊字符，且最多输入16个字符
     *
     * @param editText 要限制的输入框
     */
    public static void setEditTextInputSpeChat(final EditText editText) {
        // Returning "" drops the inserted text and returning null keeps it. Text is refused once
        // the field already holds 16 or more characters, or when it contains any of the listed
        // ASCII or full-width punctuation. The LengthFilter then cuts what remains to 16. Example:
        // with 15 characters present, pasting "ab" passes the first filter and the LengthFilter
        // keeps only "a".
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (editText.getText().length() >= 16) {
                    return "";
                }
                String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern p = Pattern.compile(regEx);
                Matcher matcher = p.matcher(source.toString());
                if (matcher.find()) return "";
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(16)});
    }

    /**
     * 检查输入的合法性
     *
     * @return 输入是否合法
     */
    private boolean checkInputValidity() {
        // Checks stop at the first empty required field and put the error on that field. The name
        // is always required. Address and phone are required only for delivery ("1"); ID card and
        // postcode are not checked. Example: delivery with a name but a blank address flags the
        // address and never reaches the phone.
        if (TextUtils.isEmpty(mEdtName.getText().toString().trim())) {
            mEdtName.setError("不能为空！");
            return false;
        }
        if ("1".equals(mOutWay)) {
            if (TextUtils.isEmpty(mEdtDeliveryAddress.getText().toString().trim())) {
                mEdtDeliveryAddress.setError("不能为空！");
                return false;
            }
            if (TextUtils.isEmpty(mEdtPhone.getText().toString().trim())) {
                mEdtPhone.setError("不能为空！");
                return false;
            }
        }
        return true;
    }

    /**
     * 初始化窗口参数
     */
    private void initWindowParams() {
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // Unlike the confirm dialog, this one sits at the bottom of the screen, full width.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.imgBtn_close || id == R.id.btn_cancel) {
                dismiss();
            } else if (id == R.id.btn_confirm) {
                // Invalid input keeps this dialog open so the user can correct the flagged field.
                if (!checkInputValidity()) return;
                // Only the first line is used; the other two are empty strings.
                BillOperateConfirmDialogFragment fragment = BillOperateConfirmDialogFragment.newInstance("您确认出库吗？", "", "");
                fragment.setOnConfirmButtonClickListener(new BillOperateConfirmDialogFragment.OnConfirmButtonClickListener() {
                    @Override
                    public void onClick() {
                        if (mOnConfirmButtonClickListener != null) {
                            // Fields are read when the second confirm is pressed, not when
                            // validation ran. ID card, postcode and phone are trimmed; name and
                            // address are passed as typed.
                            String userName = mEdtName.getText().toString(), idCardNo = mEdtIDCard.getText().toString().trim();
                            String address = mEdtDeliveryAddress.getText().toString(), postcode = mEdtPostcode.getText().toString().trim();
                            String phone = mEdtPhone.getText().toString().trim();
                            mOnConfirmButtonClickListener.onClick(mBillNo, userName, idCardNo, mOutWay, address, postcode, phone);
                        }
                        // This dialog closes even without a listener; the confirm dialog also
                        // dismisses itself.
                        dismiss();
                    }
                });
                // Shown with the child fragment manager, so it is nested in this dialog fragment.
                fragment.show(getChildFragmentManager(), BillOperateConfirmDialogFragment.TAG);
            } else if (id == R.id.tv_select_address) {
                // If the fragment is detached, the tap does nothing.
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), AddressManageActivity.class);
                    intent.putExtra("extraMode", 1);
                    // The request is started from the activity, so the result goes to the
                    // activity's onActivityResult and reaches this fragment only if the activity
                    // passes it on.
                    getActivity().startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
                }
            }
        }
    };

    public void setOnConfirmButtonClickListener(OnConfirmButtonClickListener listener) {
        mOnConfirmButtonClickListener = listener;
    }

    @Override
    public void onReceiveRepVO(RepVO repVO) {
        // Other response types are ignored. A negative return code, or a missing or empty list,
        // leaves the fields untouched. Otherwise the first address overwrites all five fields,
        // including anything the user has typed.
        if (repVO instanceof AddressQueryRepVO) {
            AddressQueryRepVO resultVO = (AddressQueryRepVO) repVO;
            if (resultVO.getResult().getRetcode() < 0L
                    || resultVO.getResultList() == null
                    || resultVO.getResultList().getAddressList() == null
                    || resultVO.getResultList().getAddressList().isEmpty()) return;
            AddressQueryRepVO.AddressInfo address = resultVO.getResultList().getAddressList().get(0);
            mEdtName.setText(address.getName());
            mEdtIDCard.setText(address.getIDCard());
            mEdtDeliveryAddress.setText(address.getAddress());
            mEdtPostcode.setText(address.getPostcode());
            mEdtPhone.setText(address.getPhone());
        }
    }

    private boolean validateIdentityCard(String cardId) {
        // Accepts 15 or 18 characters: 14 or 17 digits followed by one digit or x/X. Example: 17
        // digits plus "X" matches, but 16 digits plus "X" does not; only the format is checked.
        Pattern pattern = Pattern.compile("^(\\d{14}|\\d{17})(\\d|[xX])$");
        Matcher m = pattern.matcher(cardId);
        return m.matches();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_ADDRESS) {
            // A cancelled pick, or a missing intent or address, keeps the current field values.
            if (resultCode == Activity.RESULT_OK && data != null) {
                AddressQueryRepVO.AddressInfo address = data.getParcelableExtra("extraAddress");
                if (address != null) {
                    mEdtName.setText(address.getName());
                    mEdtIDCard.setText(address.getIDCard());
                    mEdtDeliveryAddress.setText(address.getAddress());
                    mEdtPostcode.setText(address.getPostcode());
                    mEdtPhone.setText(address.getPhone());
                }
            }
        }
    }

    public interface OnConfirmButtonClickListener {
        /**
         * transportType receives mOutWay, so it is "0" or "1".
         */
        void onClick(String billNo, String userName, String idCardNo, String transportType, String address, String postcode, String phone);
    }
}
