/*
 * Shows a second confirmation dialog as soon as it is constructed and reports which of its two
 * buttons was pressed to an UnJoin listener. The constructor inflates the layout, wires both
 * buttons, sizes the window to the full screen and shows it, so setOkClick can only attach the
 * listener afterwards. Both buttons dismiss the dialog first; the confirm button then calls
 * onOkClick, while the other calls onUnOKClick and ends the process with System.exit(0).
 */
package com.zentaro.noequipment.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zentaro.noequipment.R;

/*
* 提示框
* */
public class UnJoinDialog {
    /**
     * Set to null by dialogDismiss after a dismissal, so later calls do nothing.
     */
    private AlertDialog mDialog = null;
    Context mcontext;
    private UnJoin mClickListener = null;

    public  interface UnJoin {

         void onOkClick();
         void onUnOKClick();
    }

    public UnJoinDialog(Context context) {
        mcontext = context;
        mDialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Privacy_Dialog_Style);
        //自定义View
        View view = LayoutInflater.from(context).inflate(R.layout.no_join_dialog, null, false);
        final TextView okButton = view.findViewById(R.id.user_privacy_ok);//确定按钮
        final TextView noButton = view.findViewById(R.id.user_privacy_none);//取消按钮

        // 点击同意按钮响应事件
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogDismiss();
                if (mClickListener != null) {
                    mClickListener.onOkClick();
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogDismiss();
                if (mClickListener != null) {
                    mClickListener.onUnOKClick();
                }
                // Terminates the whole app process right after the listener returns, so nothing
                // queued after this tap gets to run.
                System.exit(0);
            }
        });

        mDialog = builder.setView(view).create();

        //点击对话框以外的地方不取消对话框
        mDialog.setCanceledOnTouchOutside(false);
        // Only outside taps are blocked; the dialog stays cancelable, so the back key can close it
        // without calling either listener method.
        WindowManager.LayoutParams mParam = mDialog.getWindow().getAttributes();

        mParam.width = WindowManager.LayoutParams.WRAP_CONTENT;//宽度
        mParam.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        mParam.gravity = Gravity.CENTER;//位置
        WindowManager wm = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        float density = metrics.density;
        int densityDpi = metrics.densityDpi;

        //布局设置大小

        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();

        // The final window size is the full screen in pixels, taken from the default display.
        layoutParams.width = screenWidth;

        layoutParams.height = screenHeight;

        mDialog.getWindow().setAttributes(layoutParams);
        //显示对话框
        mDialog.show();
    }

    /**
     * Call right after construction; if a button is tapped while no listener is set, confirm just
     * closes the dialog and the other button still exits the process.
     */
    public void setOkClick(UnJoin listener){
        mClickListener = listener;
    }

    public void dialogDismiss() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }

}
