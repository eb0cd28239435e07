/*
 * Shows the security settings screen, with a title and two entries that each open another screen:
 * password change opens UserCenterChangePwdActivity and security question change opens
 * ChangeSecurityActivity.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;

/**
 * 安全设置页面
 */
public class SecuritySettingActivtiy extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;

    private TextView mTvPwdChange;//密码修改
    private TextView mTvPwdEncrypted;//密保修改


    @Override
    public void initContentView() {
        setContentView(R.layout.security_setting_layout);
        bindViews();
    }

    private void bindViews() {
        //返回
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        // The back arrow has its own listener that just closes this screen, so it never passes
        // through onClick below.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvTitle = (TextView) findViewById(R.id.title);
        mTvTitle.setText(R.string.user_update_security_setting);

        mTvPwdChange = (TextView) findViewById(R.id.tv_pwd_change);
        mTvPwdEncrypted = (TextView) findViewById(R.id.tv_pwd_encrypted);

        mTvPwdChange.setOnClickListener(this);
        mTvPwdEncrypted.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both entries share this handler and are told apart by view ID; a click from any other
        // view does nothing.
        if (v.getId() == R.id.tv_pwd_change) {
            startActivity(new Intent(SecuritySettingActivtiy.this, UserCenterChangePwdActivity.class));
        } else if (v.getId() == R.id.tv_pwd_encrypted) {
            startActivity(new Intent(SecuritySettingActivtiy.this, ChangeSecurityActivity.class));
        }

    }
}
