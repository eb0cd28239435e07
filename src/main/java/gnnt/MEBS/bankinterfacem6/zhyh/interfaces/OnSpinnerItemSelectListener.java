/*
 * Wraps spinner selection so that any Exception thrown by the subclass's onItemSelect is caught,
 * printed and logged with its stack trace. Only onItemSelected is wrapped and made final.
 * onNothingSelected is not implemented here, so each concrete subclass must supply it itself,
 * without this protection.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.interfaces;

import android.view.View;
import android.widget.AdapterView;

import gnnt.MEBS.bankinterfacem6.zhyh.log.OutPutStackTrace;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 下拉框选择监听：onItemSelected中捕获异常，业务代码写在onItemSelect中
 */
public abstract class OnSpinnerItemSelectListener implements AdapterView.OnItemSelectedListener {

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            onItemSelect(parent, view, position, id);
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(OnSpinnerItemSelectListener.class.getName(), OutPutStackTrace.outPutStackTraceString(e));
        }
    }

    public abstract void onItemSelect(AdapterView<?> parent, View view, int position, long id);
}
