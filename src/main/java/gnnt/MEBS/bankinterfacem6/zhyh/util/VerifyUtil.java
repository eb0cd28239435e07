/*
 * Checks form input before a bank request is sent; each method returns true when the input may be
 * used. On failure, a text field gets an error message through setError and takes focus through
 * requestFocus. Spinner checks show their message in the shared toast from ToastUtil instead.
 * Mail, mobile and telephone fields pass when blank, while the others reject blank input first and
 * then check length or a pattern. The two has-checks at the end only scan a string and touch no
 * view.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Spinner;

import gnnt.MEBS.bankinterfacem6.zhyh.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校验输入数据是否合法
 *
 */
public class VerifyUtil {

    /**
     * 校验资金密码输入
     *
     * @param inputEdit
     */
    public static boolean verifyFundPwd(EditText inputEdit, Context context) {
        // Only emptiness is checked here; length and digit rules live in
        // verifyChangeFundPwdTipMessage.
        if (TextUtils.isEmpty(inputEdit.getText().toString())) {
            inputEdit.setError(context.getString(R.string.m6b_input_tip_empty_fund_pwd));
            inputEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Same check as above, but the caller supplies the error text instead of the string resource.
     */
    public static boolean verifyFundPwd(EditText inputEdit, Context context, String message) {
        if (TextUtils.isEmpty(inputEdit.getText().toString())) {
            inputEdit.setError(message);
            inputEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 校验密码输入框长度、数据类型是否合法(客户自定义提示语)
     *
     * @param inputEdit
     * @param context
     * @param pwdTipName
     * @return
     */
    public static boolean verifyChangeFundPwdTipMessage(EditText inputEdit, Context context, String pwdTipName) {
        String pwdLabel = inputEdit.getText().toString();
        if (TextUtils.isEmpty(pwdLabel)) {
            inputEdit.setError(pwdTipName + "不能为空");
            inputEdit.requestFocus();
            return false;
        }
        // The length test runs before the pattern, so "12345" fails on length and "12a456" fails
        // on the digit pattern, both with the same message.
        if (pwdLabel.length() != 6) {
            inputEdit.setError(pwdTipName + "必须使用6位数字密码");
            inputEdit.requestFocus();
            return false;
        }
        // With matches the whole string must be digits 0 to 9; the star also allows an empty
        // match, but empty input was already rejected above.
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(pwdLabel);
        boolean isPwdRule = m.matches();
        if (!isPwdRule) {
            inputEdit.setError(pwdTipName + "必须使用6位数字密码");
            inputEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 校验银行密码输入是否合法
     *
     * @param inputEdit
     * @param context
     * @param bankPwdNm
     * @return true:合法；false:不合法
     */
    public static boolean verifyBankPwd(EditText inputEdit, Context context, String bankPwdNm) {
        String bankPwd = inputEdit.getText().toString();
        if (TextUtils.isEmpty(bankPwd)) {
            // With no field label the resource message is used; otherwise the label is put into
            // the message, such as "请输入" followed by the label.
            if (TextUtils.isEmpty(bankPwdNm)) {
                inputEdit.setError(context.getString(R.string.m6b_input_tip_empty_bank_pwd));
            } else {
                inputEdit.setError("请输入" + bankPwdNm);
            }
            inputEdit.requestFocus();
            return false;
        }
        // Six ASCII digits are required only when the label mentions a bank card password; for any
        // other label, any non-empty input passes.
        if (bankPwdNm != null && bankPwdNm.contains("银行卡密码")) {
            if (bankPwd.length() != 6) {
                inputEdit.setError(context.getString(R.string.m6b_input_tip_bank_card_pwd));
                inputEdit.requestFocus();
                return false;
            }
            Pattern p = Pattern.compile("[0-9]*");
            Matcher m = p.matcher(bankPwd);
            boolean isPwdRule = m.matches();
            if (!isPwdRule) {
                inputEdit.setError(context.getString(R.string.m6b_input_tip_bank_card_pwd));
                inputEdit.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * 校验银行卡输入是否合法
     *
     * @param inputEdit
     * @return true:合法；false:不合法
     */
    public static boolean verifyBankCard(EditText inputEdit, Context context) {
        String bankCard = inputEdit.getText().toString();
        if (TextUtils.isEmpty(bankCard)) {
            inputEdit.setError(context.getString(R.string.m6b_input_tip_empty_bank_card));
            inputEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 校验银行账号输入
     *
     * @param inputEdit
     * @return true:合法；false:不合法
     */
    public static boolean verifyAccount(EditText inputEdit, Context context) {
        String account = inputEdit.getText().toString();
        if (TextUtils.isEmpty(account)) {
            inputEdit.setError(context.getString(R.string.m6b_input_tip_empty_acctount));
            inputEdit.requestFocus();
            return false;
        }
        if (null != account && account.trim().length() > 0) {
            java.util.regex.Pattern p = java.util.regex.Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");
            java.util.regex.Matcher m = p.matcher(account);
            boolean isAccountRule = m.matches();
            if (!isAccountRule) {
                inputEdit.setError(context.getString(R.string.m6b_input_tip_account));
                inputEdit.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * 校验资金输入是否合法
     *
     * @param inputEdit
     * @return true:合法；false:不合法
     */
    public static boolean verifyMoney(EditText inputEdit, Context context) {
        if (TextUtils.isEmpty(inputEdit.getText().toString())) {
            inputEdit.setError(context.getString(R.string.m6b_input_tip_empty_monery));
            inputEdit.requestFocus();
            return false;
        }
        // Format rules come from JinEInputFilter.isMatches; the zero check below runs only after
        // the format has passed.
        if (!JinEInputFilter.isMatches(inputEdit.getText().toString())) {
            inputEdit.setError(context.getString(R.string.m6b_input_tip_money_notMatch));
            inputEdit.requestFocus();
            return false;
        }
        String money = inputEdit.getText().toString();
        // Rejects zero written as "0", "0.0" or "0.00", comparing the raw text.
        if (money.equals("0") || money.equals("0.0") || money.equals("0.00")) {
            inputEdit.setError(context.getString(R.string.m6b_input_tip_monery_greater_zero));
            inputEdit.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * 校验用户是否选择了银行信息
     *
     * @param banksSpinner
     * @return true:已经选择；false:未选择
     */
    public static boolean verifyIsSelectBank(Spinner banksSpinner, Context context) {
        // Position 0 is treated as "nothing chosen", so the spinner's first item has to be a
        // placeholder rather than a real bank.
        if (banksSpinner.getSelectedItemPosition() == 0) {
            ToastUtil.showToast(context, context.getString(R.string.m6b_input_tip_empty_select_bank));
            return false;
        }

        return true;
    }

    /**
     * 校验是否选择了系统
     *
     * @param ownerAfficSpinner
     * @return true:已经选择；false:未选择
     */
    public static boolean verifyIsSelectSys(Spinner ownerAfficSpinner, Context context) {
        if (ownerAfficSpinner.getSelectedItemPosition() == 0) {
            ToastUtil.showToast(context, context.getString(R.string.m6b_input_tip_empty_select_sys));
            return false;
        }
        return true;
    }

    /**
     * Same as the overload above, but with caller-supplied toast text.
     */
    public static boolean verifyIsSelectSys(Spinner ownerAfficSpinner, Context context, String message) {
        if (ownerAfficSpinner.getSelectedItemPosition() == 0) {
            ToastUtil.showToast(context, message);
            return false;
        }
        return true;
    }

    /**
     * 校验邮箱输入是否合法
     *
     * @param editText
     * @return true:合法；false:不合法
     */
    public static boolean verifyMail(EditText editText, Context context) {
        String sEmail = editText.getText().toString();
        // Mail is optional: blank input passes without any error.
        if (TextUtils.isEmpty(sEmail)) {
            return true;
        }

        if (null != sEmail && sEmail.trim().length() > 0) {
            java.util.regex.Pattern p = java.util.regex.Pattern.compile("^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$");
            java.util.regex.Matcher m = p.matcher(sEmail);
            boolean isEmailRule = m.matches();
            if (!isEmailRule) {
                editText.setError(context.getString(R.string.m6b_input_tip_mail));
                editText.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * 校验手机号输入是否合法
     *
     * @param inputEdit
     * @return true:合法；false:不合法
     */
    public static boolean verifyMobilePhone(EditText inputEdit, Context context) {
        String mobilePhone = inputEdit.getText().toString();
        if (TextUtils.isEmpty(mobilePhone)) {
            return true;
        }
        // Non-blank input must be exactly 11 characters long; only the length is checked.
        if (mobilePhone.length() != 11) {
            inputEdit.setError(context.getString(R.string.m6b_input_tip_mobile_phone));
            inputEdit.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * 校验银行电话
     *
     * @param inputEdit
     * @return true:合法；false:不合法
     */
    public static boolean verifyTelePhone(EditText inputEdit, Context context) {
        String telePhone = inputEdit.getText().toString();
        if (TextUtils.isEmpty(telePhone)) {
            return true;
        } else {
            int length = telePhone.length();
            // Accepts lengths 7, 8 or 11, for example "1234567" or "12345678901"; blank input
            // passed above.
            if ((length != 7) && (length != 8) && (length != 11)) {
                inputEdit.setError(context.getString(R.string.m6b_input_tip_tele_phone));
                inputEdit.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * @param str
     * @return true:包含字母；false:不包含字母
     * @Description 是否含有字母
     */
    public static boolean isHasLetter(String str) {
        int size = str.length();

        // Scans from the end and returns at the first letter; Character.isLetter also counts
        // non-Latin letters such as CJK characters.
        for (int i = size - 1; i >= 0; i--) {
            if (Character.isLetter(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param str
     * @return true:包含数字；false:不包含数字
     * @Description 是否含有数字
     */
    public static boolean isHasNumeric(String str) {
        // Character.isDigit counts any Unicode decimal digit, not only 0 to 9; an empty string
        // returns false.
        int size = str.length();
        for (int i = size - 1; i >= 0; i--) {
            if (Character.isDigit(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
