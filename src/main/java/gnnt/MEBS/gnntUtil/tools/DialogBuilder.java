/*
 * Builds a styled alert dialog from the dialog_alert layout. DialogBinding inflates that layout
 * and holds its title, message, two buttons and divider, and DialogBuilder hands the root view to
 * an AlertDialog.Builder. The setters fill in texts and store listeners, and create builds the
 * dialog once and caches it. The click handlers installed in the constructor pass that cached
 * dialog to the stored listener and then dismiss it, so clicks rely on create having run, and the
 * caller must still show the dialog.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gnnt.MEBS.gnntUtil.R;

/**
 * 自定义对话框，需要引入资源：dialog_alert.xml
 * 参照系统的AlertDialog类，该类可以定义正负按钮的名称及其响应操作，但需要手动调用create和show方法
 */

public class DialogBuilder {
    public Context mContext;
    private final AlertDialog.Builder mBuilder;
    private final DialogBinding mBinding;
    //对话框
    private AlertDialog mDialog;
    //按钮实现事件
    private DialogInterface.OnClickListener  mPositiveListener, mNegativeListener;

    public DialogBuilder(Context context){
        this.mContext=context;
        this.mBuilder=new AlertDialog.Builder(context, R.style.BaseAlertDialog);
        this.mBinding=new DialogBinding(context);
        this.mBuilder.setView(mBinding.getRoot());
        // The listener field is read at click time, so setPositiveButton may be called after
        // construction; the dialog is dismissed whether or not a listener is set.
        this.mBinding.btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPositiveListener!=null){
                    mPositiveListener.onClick(mDialog,DialogInterface.BUTTON_POSITIVE);
                }
                mDialog.dismiss();
            }
        });
        this.mBinding.btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mNegativeListener!=null){
                    mNegativeListener.onClick(mDialog,DialogInterface.BUTTON_NEGATIVE);
                }
                mDialog.dismiss();
            }
        });
    }

    public DialogBuilder setTitle(int titleId){
        return setTitle(this.mContext.getString(titleId));
    }
    public DialogBuilder setTitle(String title){
        this.mBinding.tvTitle.setText(title);
        return this;
    }
    public DialogBuilder setMessage(int messageId){
        return setMessage(this.mContext.getString(messageId));
    }
    public DialogBuilder setMessage(String message){
        this.mBinding.tvMessage.setText(message);
        return this;
    }

    public DialogBuilder setPositiveButton(int name, DialogInterface.OnClickListener listener){
        return setPositiveButton(this.mContext.getString(name),listener);
    }
    /**
     * A null or empty name keeps the layout's current button text, but the listener is still
     * replaced, with null clearing it.
     */
    public DialogBuilder setPositiveButton(String name, final DialogInterface.OnClickListener listener){
        if(!TextUtils.isEmpty(name)){
            this.mBinding.btnPositive.setText(name);
        }
        this.mPositiveListener=listener;
        return this;
    }

    public DialogBuilder setNegativeButton(int name, DialogInterface.OnClickListener listener){
        return setNegativeButton(this.mContext.getString(name),listener);
    }
    /**
     * Unlike the positive button, a non-empty name also makes the negative button and divider
     * visible; a null or empty name leaves their visibility unchanged.
     */
    public DialogBuilder setNegativeButton(String name, final DialogInterface.OnClickListener listener){
        if(!TextUtils.isEmpty(name)){
            this.mBinding.btnNegative.setText(name);
            setNegativeVisible(true);
        }
        this.mNegativeListener=listener;
        return this;
    }
    /**
     * The negative button and divider always change together, and GONE also removes the space they
     * take in the layout.
     */
    public DialogBuilder setNegativeVisible(boolean isVisible) {
        if(isVisible){
            this.mBinding.btnNegative.setVisibility(View.VISIBLE);
            this.mBinding.divider.setVisibility(View.VISIBLE);
        }else{
            this.mBinding.btnNegative.setVisibility(View.GONE);
            this.mBinding.divider.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 创建对话框，需要手动调AlertDialog的show方法才能显示
     */
    public AlertDialog create(){
        // Later calls return the same instance. The dialog shows the bound views themselves, so
        // setter calls made after create still change the displayed texts and listeners.
        if(mDialog==null){
            mDialog=mBuilder.create();
        }
        return mDialog;
    }

    public DialogBinding getBinding() {
        return mBinding;
    }

    public static class DialogBinding{
        public final View root, divider;
        public final TextView tvTitle,tvMessage;
        public final Button btnPositive,btnNegative;

        public DialogBinding(Context context){
            // Because the layout is inflated with no parent, layout attributes on its root element
            // are not applied here; the builder's setView supplies the container instead.
            this.root = LayoutInflater.from(context).inflate(R.layout.dialog_alert,null);
            this.tvTitle= (TextView) this.root.findViewById(R.id.tv_title);
            this.tvMessage= (TextView) this.root.findViewById(R.id.tv_message);
            this.btnPositive= (Button) this.root.findViewById(R.id.btn_positive);
            this.btnNegative=(Button) this.root.findViewById(R.id.btn_negative);
            this.divider=this.root.findViewById(R.id.divider_button);
        }

        public View getRoot() {
            return root;
        }
    }
}
