/*
 * Builds alert dialogs on DialogBuilder. The confirm dialog has a title, a message, two buttons
 * and an optional icon to the left of the title. The message dialog reuses it with a single
 * button.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 常用对话框，基于DialogBuilder（dialog_alert）
 */
public class DialogTool {
  /**
   * 确认对话框；negText为空时只有一个按钮，iconRes为-1时不显示图标
   */
  public static Dialog createConfirmDialog(Context context, String title, String message, String positiveText,
      String negativeText, DialogInterface.OnClickListener positiveListener,
      DialogInterface.OnClickListener negativeListener, int iconRes) {
    DialogBuilder builder = new DialogBuilder(context).setTitle(title).setMessage(message)
        .setPositiveButton(positiveText, positiveListener).setNegativeButton(negativeText, negativeListener);
    // Any value other than -1 is drawn as a left compound drawable on the title view.
    if (iconRes != -1) {
      builder.getBinding().tvTitle.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }
    return builder.create();
  }

  public static Dialog createMessageDialog(Context context, String title, String message, String buttonText,
      DialogInterface.OnClickListener listener, int iconRes) {
    // Passing null negative text and a null negative listener leaves the confirm dialog with only
    // its positive button.
    return createConfirmDialog(context, title, message, buttonText, null, listener, null, iconRes);
  }
}
