/*
 * Guide page for "my assets". The jump view starts MoreAcctBindActivity for a result with request
 * code 33330. When that result comes back with 707, the returned protect password is stored if it
 * is non-empty, this activity finishes and MyAssetActivity is opened. When it comes back with 708,
 * this activity only finishes.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MoreAcctBindActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MyAssetActivity;

/**
 * Class:MyAssetGuidePictureFragment
 */
public class MyAssetGuidePictureFragment extends BaseFragment {
	
	/**
	 * Request code for the binding activity, matched against in onActivityResult.
	 */
	public static final int requestCode = 33330;
	/**
	 * 标题
	 */
	private TextView mTvTitle;
	/**
	 * 标题左侧返回按钮
	 */
	private ImageButton mImgBtnBack;
	/**
	 * 界面跳转
	 */
	private View mTvMyassetGuidJump;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view;
		view = inflater.inflate(R.layout.t_myasset_guide_picture, container, false);
		
		mTvTitle = (TextView) view.findViewById(R.id.t_title_center);
		mImgBtnBack = (ImageButton) view.findViewById(R.id.t_imgBtn_back);
		mTvMyassetGuidJump = view.findViewById(R.id.tm_tv_myasset_guid_jump);
		
		mTvTitle.setText(getActivity().getString(R.string.t_my_assets));
		mImgBtnBack.setVisibility(View.VISIBLE);
		
		mImgBtnBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				getActivity().finish();
			}
		});

		mTvMyassetGuidJump.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MoreAcctBindActivity.class);
				// Started through the host activity with requestCode, the value both branches of
				// onActivityResult check.
				getActivity().startActivityForResult(intent, requestCode);
			}
		});
		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(MyAssetGuidePictureFragment.requestCode == requestCode
				&& resultCode == MoreAcctBindSelectFragment.responseCode1){// 绑定完成后返回
			// Stays empty when no intent comes back, so the isEmpty check below skips storing.
			String str = "";
			if(data != null){
				str = data.getStringExtra(MoreAcctBindSelectFragment.protected_pwd);
			}
			if(!TextUtils.isEmpty(str)){
				MemoryData.getInstance().setProtectPwd(str);
			}
			// finish() only schedules the close, so the activity is still usable to start
			// MyAssetActivity on the next lines.
			getActivity().finish();
			Intent intent = new Intent();
			intent.setClass(getActivity(), MyAssetActivity.class);
			getActivity().startActivity(intent);
		}else if(MyAssetGuidePictureFragment.requestCode == requestCode
				&& resultCode == MoreAcctBindSelectFragment.responseCode2){
			getActivity().finish();
		}
	}

}
