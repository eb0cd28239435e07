/*
 * Screen that adds a new delivery address or edits an existing one. initContentView binds an
 * HTTPCommunicate to the bill URL and, when an AddressInfo arrives under EXTRA_EDIT_ADDRESS, fills
 * the form from it. Save validates the required fields, builds an EditAddressReqVO and queues a
 * CommunicateTask in MemoryData. The reply reaches onReceiveRepVO, which on success confirms and
 * closes the screen and otherwise shows the server's message.
 */
package gnnt.MEBS.Sale.m6.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.EncryptUtil;
import gnnt.MEBS.Sale.m6.vo.requestvo.EditAddressReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.AddressQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.EditAddressRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

public class AddAddressActivity extends BaseActivity implements OnReceiveRepVOListener {

	/**
	 * Intent extra key. If it is absent, the screen works in add mode.
	 */
	public static final String EXTRA_EDIT_ADDRESS = "extraEditAddress";
	private EditText mEdtName, mEdtIDCard, mEdtPhone, mEdtAddress, mEdtPostcode;
	AddressPickerDialogFragment mAddressPicker;
	private TextView mTvAddressSelect;
	private HTTPCommunicate mHttpCommunicate;
	/**
	 * Set only from an edited address; requestSaveAddress uses its presence to choose between edit
	 * and add.
	 */
	private String mAddressID;
	private List<Address> mAddressList = new ArrayList<>();

	@Override
	public void initContentView() {
		setContentView(R.layout.sm6_activity_add_address);
		// Registered before any task can be queued, so the save response is delivered to
		// onReceiveRepVO.
		setOnReceiveRepVOListener(this);
		mHttpCommunicate = new HTTPCommunicate(MemoryData.getInstance().getIssueURLVO().getBillURL());
		AddressQueryRepVO.AddressInfo editAddress = getIntent().getParcelableExtra(EXTRA_EDIT_ADDRESS);
		initView(editAddress);
	}

	private void initView(AddressQueryRepVO.AddressInfo editAddress) {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);

		mEdtName = (EditText) findViewById(R.id.edt_name);
		mEdtIDCard = (EditText) findViewById(R.id.edt_id_card);
		mEdtPhone = (EditText) findViewById(R.id.edt_phone);
		mEdtAddress = (EditText) findViewById(R.id.edt_address);
		mEdtPostcode = (EditText) findViewById(R.id.edt_postcode);
		mTvAddressSelect = (TextView) findViewById(R.id.tv_address_select);

		if(editAddress != null) {
			tvTitle.setText("编辑地址");
			// Stored addresses are region + "-" + detail, as built in requestSaveAddress. Only the
			// first "-" is split on, so any "-" inside the detail stays in the detail. With no "-"
			// at all, the whole string lands in the detail field and the region stays blank, so
			// the user must pick it again before saving.
			String str[] = editAddress.getAddress().split("-", 2);
			if(str.length == 2) {
				mTvAddressSelect.setText(str[0]);
				mEdtAddress.setText(str[1]);
			} else {
				mEdtAddress.setText(editAddress.getAddress());
			}
			mAddressID = editAddress.getAddressID();

			mEdtName.setText(editAddress.getName());
			mEdtIDCard.setText(editAddress.getIDCard());
			mEdtPhone.setText(editAddress.getPhone());
			mEdtPostcode.setText(editAddress.getPostcode());

		}

		findViewById(R.id.imgBtn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(validForm()) {
					requestSaveAddress();
				}
			}
		});

		mTvAddressSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The picker is created on first tap and reused afterwards, so its listener is
				// attached only once.
				if(mAddressPicker == null) {
					mAddressPicker = new AddressPickerDialogFragment();
					mAddressPicker.setOnStringCheckedListener(new AddressPickerDialogFragment.OnStringCheckedListener() {
						@Override
						public void onAddressSelected(String[] address) {
							// Joins the three picked parts with no separator. The joined text
							// becomes the region half of the saved address.
							mTvAddressSelect.setText(address[0] + address[1]+ address[2]);
						}
					});
				}
				mAddressPicker.show(getSupportFragmentManager(), "AddressPickerDialogFragment");
			}
		});
	}

	/**
	 * Checks name, phone, region and detail in that order and stops with a toast at the first
	 * empty one. ID card and postcode may be left blank.
	 */
	private boolean validForm() {
		if(TextUtils.isEmpty(mEdtName.getText().toString())) {
			Toast.makeText(this, "请输入收货人", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(TextUtils.isEmpty(mEdtPhone.getText().toString())) {
			Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(TextUtils.isEmpty(mTvAddressSelect.getText().toString())) {
			Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(TextUtils.isEmpty(mEdtAddress.getText().toString())) {
			Toast.makeText(this, "请输入地址", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void requestSaveAddress() {
		EditAddressReqVO vo = new EditAddressReqVO();
		// "2" edits an existing address, "1" adds a new one
		if(!TextUtils.isEmpty(mAddressID)) {
			vo.setAddressID(mAddressID);
			vo.setOperate("2");
		} else {
			vo.setOperate("1");
		}
		vo.setUserId(MemoryData.getInstance().getUserID());
		vo.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
		vo.setName(mEdtName.getText().toString());
		// Only the ID card and phone go through EncryptUtil.encode; name, address and postcode are
		// sent as typed.
		vo.setIDCard(EncryptUtil.encode(mEdtIDCard.getText().toString()));
		vo.setPhone(EncryptUtil.encode(mEdtPhone.getText().toString()));
		// For example, region "AB" and detail "C-1" are saved as "AB-C-1", which initView splits
		// back into "AB" and "C-1" on the first "-".
		vo.setAddress(mTvAddressSelect.getText().toString() + "-" + mEdtAddress.getText().toString());
		vo.setPostcode(mEdtPostcode.getText().toString());

		CommunicateTask task = new CommunicateTask(this, vo);
		task.setHttpCommunicate(mHttpCommunicate);
		// The progress dialog cannot be cancelled, so the user waits for the reply before touching
		// the form again.
		task.setDialogType(Task.DIALOG_CAN_NOT_CANCEL);
		MemoryData.getInstance().addTask(task);
	}

	@Override
	public void onReceiveRepVO(RepVO vo) {
		// Other response types are ignored.
		if(vo instanceof EditAddressRepVO) {
			final EditAddressRepVO repVO = (EditAddressRepVO) vo;
			// A non-negative retcode means success, and confirming the dialog closes the screen.
			// On failure the screen stays open so the user can correct and resave.
			if(repVO.getResult().getRetcode() >= 0) {
				DialogTool.createMessageDialog(AddAddressActivity.this, getString(R.string.sm6_confirm_dialog_title), "保存成功", getString(R.string.sm6_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}, -1).show();
			} else {
				DialogTool.createMessageDialog(AddAddressActivity.this, getString(R.string.sm6_confirm_dialog_title), repVO.getResult().getRetMessage(), getString(R.string.sm6_confirm), null, -1).show();
			}
		}
	}


	/**
	 * Tree node for regions: each node carries a name and a code, and its children hold the next
	 * level down.
	 */
	public static class Address {
		public String name;
		public String code;
		public List<Address> children;
	}
}
