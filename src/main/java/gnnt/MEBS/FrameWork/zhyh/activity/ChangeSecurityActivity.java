/*
 * Lets the logged-in user either change existing security questions or set them for the first
 * time, using three server round trips. On start it asks the server for the user's security state.
 * A TYPE of "2" shows the stored questions and asks for the old answers first. A TYPE of "1" goes
 * straight to choosing new questions. In the change path, the new-question area and OK button
 * appear only after the verify request succeeds, and OK then sends the old answers together with
 * the new pairs. Replies to all three requests arrive in onReceiveRepVOListener, which branches on
 * the response class and shows any negative return code's message in a dialog.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.SecuritySelectAdapter;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ChangeSecurityRequetVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.SecurityVerifyRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.UserCheckPwdRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ChangeSecurityResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.SecurityVerifyResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.UserCheckPwdResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 修改密保问题(修改密保问题界面)
 */

public class ChangeSecurityActivity extends BaseActivity {

    //界面变量
    private TextView mTvOldSecurityTitle;
    private TextView mTvNewSecurityTitle;
    private EditText mEdtOldsectyQuestion1;
    private EditText mEdtOldsectyAnswer1;
    private EditText mEdtOldsectyQuestion2;
    private EditText mEdtOldsectyAnswer2;
    private LinearLayout mLlNewSecurityArea;
    private LinearLayout mLlOldSecurityArea;
    private Spinner mEdtNewsectyQuestion1;
    private EditText mEdtNewsectyAnswer1;
    private Spinner mEdtNewsectyQuestion2;
    private EditText mEdtNewsectyAnswer2;
    private Button mBtnOk;
    private Button mBtnVerify;
    private ImageView mIvBack;
    private TextView mTvTitle;


    private int mOperty = 0; // 0表示修改密保问题，1表示设置新密保

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_change_security);
        // 设置接收监听器
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeSecurityActivity.this.finish();
            }
        });
        mTvTitle = (TextView) findViewById(R.id.title);
        mTvTitle.setText(R.string.security_changne);
        // 界面变量初始化
        bindViews();
        // 连接服务器获取密保信息，如果获取到填充，如果为空则客户点击按钮进入修改逻辑
        verificationUsername(MemoryData.getInstance().getLogonUserInfo().getUserID());
    }

    /**
     * Looks up every field and wires the two buttons. Each spinner gets its own
     * SecuritySelectAdapter instance, and ChangeSecurity treats item 0 of that adapter as nothing
     * chosen.
     */
    private void bindViews() {
        mTvOldSecurityTitle = (TextView) findViewById(R.id.tv_old_security_title);
        mTvNewSecurityTitle = (TextView) findViewById(R.id.tv_new_security_title);
        mEdtOldsectyQuestion1 = (EditText) findViewById(R.id.edt_oldsecty_question1);
        mEdtOldsectyAnswer1 = (EditText) findViewById(R.id.edt_oldsecty_answer1);
        mEdtOldsectyQuestion2 = (EditText) findViewById(R.id.edt_oldsecty_question2);
        mEdtOldsectyAnswer2 = (EditText) findViewById(R.id.edt_oldsecty_answer2);
        mLlNewSecurityArea = (LinearLayout) findViewById(R.id.ll_new_security_area);
        mLlOldSecurityArea = (LinearLayout) findViewById(R.id.ll_old_security_area);
        mEdtNewsectyQuestion1 = (Spinner) findViewById(R.id.edt_newsecty_question1);
        mEdtNewsectyAnswer1 = (EditText) findViewById(R.id.edt_newsecty_answer1);
        mEdtNewsectyQuestion2 = (Spinner) findViewById(R.id.edt_newsecty_question2);
        mEdtNewsectyAnswer2 = (EditText) findViewById(R.id.edt_newsecty_answer2);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnVerify = (Button) findViewById(R.id.btn_verify);

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeSecurity();
            }
        });
        mBtnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOldSecurity();
            }
        });

        mEdtNewsectyQuestion1.setAdapter(new SecuritySelectAdapter(this));
        mEdtNewsectyQuestion2.setAdapter(new SecuritySelectAdapter(this));
    }

    // 获取后端数据
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO aRepVO) {
            if (aRepVO instanceof UserCheckPwdResponseVO) {
                // 修改密保时的请求
                UserCheckPwdResponseVO mUserResponsVO = (UserCheckPwdResponseVO) aRepVO;
                // 判断请求结果
                if (mUserResponsVO.getResult().getRetCode() >= 0) {
                    // 判断请求的类型

                    if ("2".equals(mUserResponsVO.getResult().getTYPE())) {
                        // 我已经安全设置了密保信息，修改操作,显示旧密保信息，并且填写新密保信息
                        // 显示旧密保信息
                        mEdtOldsectyQuestion1.setText(mUserResponsVO.getResult().getQuestion1());
                        // Only the question text is filled in; the old answer fields stay empty
                        // for the user to type.
                        mEdtOldsectyQuestion2.setText(mUserResponsVO.getResult().getQuestion2());

                        // 设置字体颜色
                        mEdtOldsectyQuestion1.setTextColor(getResources().getColor(R.color.black));
                        mEdtOldsectyQuestion2.setTextColor(getResources().getColor(R.color.black));


                        // The new area and OK button are hidden so the old answers must be
                        // verified first; the SecurityVerifyResponseVO branch reveals them.
                        mLlNewSecurityArea.setVisibility(View.GONE);
                        mBtnOk.setVisibility(View.GONE);
                    } else if ("1".equals(mUserResponsVO.getResult().getTYPE())) {
                        // 请设置新密保

                        mOperty = 1;

                        // In the set-new case there is nothing to verify, so the old area and
                        // verify button go away and the new area is shown at once.
                        mLlOldSecurityArea.setVisibility(View.GONE);
                        mBtnVerify.setVisibility(View.GONE);

                        mLlNewSecurityArea.setVisibility(View.VISIBLE);
                        mBtnOk.setVisibility(View.VISIBLE);
                    }
                } else {
                    DialogTool.createMessageDialog(
                            ChangeSecurityActivity.this,
                            getString(R.string.dialog_error_title),
                            mUserResponsVO.getResult().getRetMessage(),
                            getString(R.string.confirmDialogPositiveBtnName),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }, -1).show();
                }

            } else if (aRepVO instanceof ChangeSecurityResponseVO) {
                // 执行修改操作的时候
                ChangeSecurityResponseVO mChangeSecurityVO = (ChangeSecurityResponseVO) aRepVO;
                // 判断请求结果
                if (mChangeSecurityVO.getResult().getRetCode() >= 0) {
                    // The dialog's confirm button finishes the activity, so the screen closes only
                    // after the user acknowledges the success.
                    DialogTool.createMessageDialog(
                            ChangeSecurityActivity.this,
                            getString(R.string.dialog_error_title),
                            getString(R.string.security_changne_success),
                            getString(R.string.confirmDialogPositiveBtnName),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ChangeSecurityActivity.this.finish();

                                }
                            }, -1).show();

                } else {
                    DialogTool.createMessageDialog(
                            ChangeSecurityActivity.this,
                            getString(R.string.dialog_error_title),
                            mChangeSecurityVO.getResult().getRetMessage(),
                            getString(R.string.confirmDialogPositiveBtnName),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, -1).show();
                }

            } else if (aRepVO instanceof SecurityVerifyResponseVO) {
                // 校验旧密保问题和答案
                SecurityVerifyResponseVO mVerifyVO = (SecurityVerifyResponseVO) aRepVO;
                // 判断请求结果
                if (mVerifyVO.getResult().getRetCode() >= 0) {
                    // 验证旧密保问题成功
                    // 关闭旧密保问题输入框
                    // 可编辑新的密保问题
                    editTextCannotInput(mEdtOldsectyAnswer1);
                    // Locks both verified old answers so they cannot be edited. ChangeSecurity
                    // later reads these same fields and sends them as the old answers.
                    editTextCannotInput(mEdtOldsectyAnswer2);

                    mEdtOldsectyQuestion1.setClickable(false);
                    mEdtOldsectyQuestion2.setClickable(false);

                    mLlNewSecurityArea.setVisibility(View.VISIBLE);
                    mBtnOk.setVisibility(View.VISIBLE);

                    // Hiding the verify button also stops editTextCannotInput from running again,
                    // which would add another 8 to each margin.
                    mBtnVerify.setVisibility(View.GONE);
                } else {
                    DialogTool.createMessageDialog(
                            ChangeSecurityActivity.this,
                            getString(R.string.dialog_error_title),
                            mVerifyVO.getResult().getRetMessage(),
                            getString(R.string.confirmDialogPositiveBtnName),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, -1).show();
                }
            }
        }
    };

    /**
     * Turns off focus in both normal and touch mode so the keyboard cannot open on the field. It
     * then adds 8 pixels to every margin and sets the security_border_corners_grey drawable as the
     * background. The cast requires the field's parent to be a LinearLayout. Margins accumulate
     * per call: 0 becomes 8, and a second call would make 16.
     */
    private void editTextCannotInput(EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin + 8, layoutParams.topMargin + 8, layoutParams.rightMargin + 8, layoutParams.bottomMargin + 8);
        editText.setLayoutParams(layoutParams);
        editText.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.security_border_corners_grey));
    }

    /**
     * 请求后台获取用户密保信息
     *
     * @param username 用户ID
     */
    private void verificationUsername(String username) {
        // 第一步修改密保问题，校验用户名
        UserCheckPwdRequestVO mUserRequestVO = new UserCheckPwdRequestVO();
        mUserRequestVO.setUSERID(username);
        MainService.addTask(new ZYHCommunicateTask(this, mUserRequestVO));
    }

    /**
     * @Description: 修改密保逻辑
     */
    private void ChangeSecurity() {
        // Position 0 counts as no choice made, so the first adapter entry can never be submitted
        // as a question.
        if (mEdtNewsectyQuestion1.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.security_question_select_tip), Toast.LENGTH_SHORT).show();
            return;
        }

        if (mEdtNewsectyAnswer1.getText().toString() == null
                || mEdtNewsectyAnswer1.getText().toString().trim().length() == 0) {
            mEdtNewsectyAnswer1.requestFocus();
            return;
        }

        // The blank check above is needed because inputVerify accepts empty text. The pattern
        // allows only CJK ideographs from U+4E00 to U+9FA5, ASCII letters and digits, with no
        // spaces. For example, "猫123" passes and "my cat" fails on the space. " abc" also fails,
        // even though trim made it count as non-blank.
        if (!inputVerify(mEdtNewsectyAnswer1, "^([\\u4e00-\\u9fa5a-zA-Z0-9]+)$", getString(R.string.security_answer_input_tip))) {
            return;
        }

        if (mEdtNewsectyQuestion2.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.security_question_select_tip), Toast.LENGTH_SHORT).show();
            return;
        }

        // Questions are compared by their displayed text, so two entries with identical text count
        // as the same question.
        if (mEdtNewsectyQuestion1.getSelectedItem().toString().equals(mEdtNewsectyQuestion2.getSelectedItem().toString())) {
            Toast.makeText(this, getString(R.string.security_security_same), Toast.LENGTH_SHORT).show();
            return;
        }

        if (mEdtNewsectyAnswer2.getText().toString() == null
                || mEdtNewsectyAnswer2.getText().toString().trim().length() == 0) {
            mEdtNewsectyAnswer2.requestFocus();
            return;
        }

        if (!inputVerify(mEdtNewsectyAnswer2, "^([\\u4e00-\\u9fa5a-zA-Z0-9]+)$", getString(R.string.security_answer_input_tip))) {
            return;
        }

        // 第二步，发送修改请求
        ChangeSecurityRequetVO mChangeVO = new ChangeSecurityRequetVO();
        // In the set-new path the old area is hidden, so the two old answers sent below are
        // whatever text those fields hold.
        mChangeVO.setPINSCODE(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        mChangeVO.setSESSIONID(Long.toString(MemoryData.getInstance().getLogonUserInfo().getSessionID()));
        mChangeVO.setOldAnswer1(mEdtOldsectyAnswer1.getText().toString());
        mChangeVO.setOldAnswer2(mEdtOldsectyAnswer2.getText().toString());
        // Each new question is sent as its text, not as its spinner position.
        mChangeVO.setNewQquestion1(mEdtNewsectyQuestion1.getSelectedItem().toString());
        mChangeVO.setNewAnswerA1(mEdtNewsectyAnswer1.getText().toString());
        mChangeVO.setNewQquestion2(mEdtNewsectyQuestion2.getSelectedItem().toString());
        mChangeVO.setNewAnswerA2(mEdtNewsectyAnswer2.getText().toString());

        MainService.addTask(new ZYHCommunicateTask(this, mChangeVO));
    }


    /**
     * Applies the same blank-then-pattern checks to both old answers, in that order, before
     * sending them with the session ID and pins code. The result is handled in the
     * SecurityVerifyResponseVO branch of the listener.
     */
    private void verifyOldSecurity() {
        // 验证密保问题答案
        if (mEdtOldsectyAnswer1.getText().toString() == null
                || mEdtOldsectyAnswer1.getText().toString().trim().length() == 0) {
            mEdtOldsectyAnswer1.requestFocus();
            return;
        }

        if (!inputVerify(mEdtOldsectyAnswer1, "^([\\u4e00-\\u9fa5a-zA-Z0-9]+)$", getString(R.string.security_answer_input_tip))) {
            return;
        }

        if (mEdtOldsectyAnswer2.getText().toString() == null
                || mEdtOldsectyAnswer2.getText().toString().trim().length() == 0) {
            mEdtOldsectyAnswer2.requestFocus();
            return;
        }

        if (!inputVerify(mEdtOldsectyAnswer2, "^([\\u4e00-\\u9fa5a-zA-Z0-9]+)$", getString(R.string.security_answer_input_tip))) {
            return;
        }

        // 第二步，验证密保信息
        SecurityVerifyRequestVO mSecurityVO = new SecurityVerifyRequestVO();
        mSecurityVO.setSESSIONID(Long.toString(MemoryData.getInstance().getLogonUserInfo().getSessionID()));
        mSecurityVO.setPINSCODE(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        mSecurityVO.setAnswer1(mEdtOldsectyAnswer1.getText().toString());
        mSecurityVO.setAnswer2(mEdtOldsectyAnswer2.getText().toString());

        MainService.addTask(new ZYHCommunicateTask(this, mSecurityVO));
    }

    /**
     * 验证输入框
     *
     * @param editText   输入框
     * @param regex      正则表达式
     * @param tipMessage 校验失败后的错误信息
     */
    private boolean inputVerify(EditText editText, String regex, String tipMessage) {
        String value = editText.getText().toString();
        if (value != null && value.trim().length() > 0) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(value);
            if (!matcher.matches()) {
                editText.setError(tipMessage);
                editText.requestFocus();
                return false;
            }
        }
        return true;
    }

}
