package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.util.AboutInfo;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**@description 关于我们Activity */
public class AboutActivity extends BaseActivity {

	private TextView tvTitle;
	private ImageView ivBack;
	/**
	 * Value views for each contact item; the tv-prefixed fields on the next line are their
	 * captions, and the TableRow fields wrap whole rows so an empty value can remove the row.
	 */
	private TextView tvVesion, txtEmail, txtWeb, txtPhone,txtDate,txtZSPhone;
	private TextView tvEmail,tvWeb,tvZS;
	private TableRow trPhone,trWeb,trEmail,trZS;

	private TextView txtCopyRight;
	private Button btnAgreement;
	private String tag = AboutActivity.class.getName();
	
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_about_layout);
		
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(getString(R.string.about_title));
		
		
		tvVesion = (TextView) findViewById(R.id.tv_version);
		// If the version lookup fails, getVersionName returns an empty string, so the text reads
		// just "Version ".
		tvVesion.setText("Version " + getVersionName());
		
		txtEmail = (TextView) findViewById(R.id.tv_email);
		txtWeb = (TextView) findViewById(R.id.tv_webaddress);
		txtPhone = (TextView)findViewById(R.id.tv_aboutphone);
		txtDate = (TextView)findViewById(R.id.tv_date);
		txtZSPhone = (TextView)findViewById(R.id.tv_about_zsphone);
		tvEmail=(TextView)findViewById(R.id.tvEmail);
		tvWeb=(TextView)findViewById(R.id.tvWeb);
		tvZS=(TextView)findViewById(R.id.tvZSPhone);
		
		trPhone=(TableRow)findViewById(R.id.trPhone);
		trWeb=(TableRow)findViewById(R.id.trWeb);
		trEmail=(TableRow)findViewById(R.id.trEmail);
		trZS=(TableRow)findViewById(R.id.trZSPhone);
		
		txtCopyRight = (TextView) findViewById(R.id.tv_copyright);
		
		btnAgreement = (Button) findViewById(R.id.btn_agreement);
		
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setVisibility(View.VISIBLE);

		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
		
		btnAgreement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this, AgreementActivity.class);
				startActivity(intent);
			}
		});
		
		// Must come after every findViewById above, because it writes into those fields.
		initAboutUsInfo();
	}
	
	private void initAboutUsInfo() {
		AboutInfo aboutInfo = MemoryData.getInstance().getAboutInfo();
		// Without cached about data nothing is filled in, and every row keeps its layout default
		// text and visibility.
		if (aboutInfo == null) return;
		String website = aboutInfo.getWebsite();
		String mail = aboutInfo.getMail();
		String custPhone = aboutInfo.getCustPhone();
		String publishDate = aboutInfo.getPublishDate();
		String copyright = aboutInfo.getCopyright();
		String adPhone = aboutInfo.getADPhone();

		txtDate.setText(publishDate);
		if(TextUtils.isEmpty(website)){
			trWeb.setVisibility(View.GONE);
			tvWeb.setVisibility(View.GONE);
			if(TextUtils.isEmpty(custPhone)){
				tvEmail.setVisibility(View.GONE);
			}
		}else{
			trWeb.setVisibility(View.VISIBLE);
			tvWeb.setVisibility(View.VISIBLE);
			txtWeb.setText(website);
		}
		
		// The agent phone row shows only when adPhone is non-empty and the member ID is zero or
		// negative; for example, a set adPhone with member ID 5 still hides it.
		if(TextUtils.isEmpty(adPhone)|| MemoryData.getInstance().getMemberID() > 0){
			trZS.setVisibility(View.GONE);
			tvZS.setVisibility(View.GONE);
		}else{
			trZS.setVisibility(View.VISIBLE);
			tvZS.setVisibility(View.VISIBLE);
			txtZSPhone.setText(adPhone);
			if(TextUtils.isEmpty(custPhone)){
				tvZS.setVisibility(View.GONE);
			}
		}
		
		if(TextUtils.isEmpty(mail)){
			trEmail.setVisibility(View.GONE);
			tvEmail.setVisibility(View.GONE);
		}else{
			trEmail.setVisibility(View.VISIBLE);
			tvEmail.setVisibility(View.VISIBLE);
			txtEmail.setText(mail);
		}
		if(TextUtils.isEmpty(custPhone)){
			trPhone.setVisibility(View.GONE);
			tvWeb.setVisibility(View.GONE);
		}else{
			trPhone.setVisibility(View.VISIBLE);
			txtPhone.setText(custPhone);
		}
		
		if (TextUtils.isEmpty(copyright)) {
			txtCopyRight.setVisibility(View.GONE);
		} else {
			txtCopyRight.setVisibility(View.VISIBLE);
			txtCopyRight.setText(getString(R.string.about_copyright) + copyright);
		}
	}
	
	/**
	 * 获取当前本地apk的版本
	 */
	private String getVersionName() {
		// On NameNotFoundException the message is logged and the method falls through to return an
		// empty string, so the caller never sees the exception.
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// 获取当前应用的包信息
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			return packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			GnntLog.e(tag, e.getMessage());
		}
		return "";
	}
}
