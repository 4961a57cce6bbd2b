/*
 * Builds and shows a non-cancellable consent dialog whose message mixes fixed text with two
 * tappable links, then reports the user's choice through OnBtnClickListener. The constructor
 * inflates the layout and wires the buttons once; show() later creates the AlertDialog from that
 * builder and view, sizes it to the screen and displays it. Agreeing dismisses it and calls
 * onOkClick directly. Declining dismisses it and opens an UnJoinDialog with this object as its
 * UnJoin listener, so that dialog's answer comes back through onOkClick or onUnOKClick here and
 * goes on to the same listener.
 */
package com.zentaro.noequipment.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaro.noequipment.R;

/**
 * 隐私协议确认对话框
 */
public class AgreementDialog implements UnJoinDialog.UnJoin {
    /**
     * Created in init with the privacy dialog style; show() combines it with view to create the
     * AlertDialog.
     */
    private AlertDialog.Builder builder;

    /**
     * Null until show() runs, and set back to null by dialogDismiss once a showing dialog is
     * dismissed, so dialogDismiss does nothing before show() or after a first dismissal.
     */
    private android.app.AlertDialog mDialog = null;
    /**
     * Receives both outcomes; while it is null, taps still dismiss the dialog but nothing is
     * reported.
     */
    private OnBtnClickListener mClickListener = null;

    private View view;
    /**
     * Kept so show() can look up the window service and the screen size.
     */
    Context mcontext;

    /**
     * 构造方法
     *
     * @param context
     */
    public AgreementDialog(Context context) {
        mcontext = context;
        init(context, null);
    }

    /**
     * 构造方法
     *
     * @param context
     * @param title
     */
    public AgreementDialog(Context context, String title) {
        mcontext = context;
        init(context, title);
    }

    /**
     * UnJoinDialog.UnJoin
     * 转发给外部的监听
     */
    @Override
    public void onOkClick() {
        // Reached when the UnJoinDialog's confirm button is pressed, after that dialog has already
        // dismissed itself.
        if (mClickListener != null) {
            mClickListener.onOkClick();
        }
    }


    @Override
    public void onUnOKClick() {
        // UnJoinDialog calls this just before it ends the process with System.exit(0), so the
        // listener's work has to finish synchronously here.
        if (mClickListener != null) {
            mClickListener.onUnOKClick();
        }

    }


    /**
     * 对话框中控件点击事件的监听接口
     */
    public interface OnBtnClickListener {

        void onOkClick();
        void onUnOKClick();
    }

    /**
     * 初始化Dialog对象
     */
    private void init(Context context, String title) {
        // All views are inflated and wired here once, so show() only has to create, size and
        // display the window.
        builder = new AlertDialog.Builder(context, R.style.Privacy_Dialog_Style);
        //自定义View
        view = LayoutInflater.from(context).inflate(R.layout.privacy_dialog, null, false);
        LinearLayout linearLayout = view.findViewById(R.id.privacy_body);
        final TextView okButton = view.findViewById(R.id.user_privacy_ok);//确定按钮
        final TextView noButton = view.findViewById(R.id.user_privacy_none);//取消按钮
        TextView msg = view.findViewById(R.id.msg);
        TextView content = view.findViewById(R.id.content);
        TextView content2 = view.findViewById(R.id.content2);
        TextView content3 = view.findViewById(R.id.content3);
        content2.setText("1.第三方SDK中将收集粗略位置信息，用于广告投放与检测归因。\n" +
                "2.为了根据不同的地域范围提供不同的统计服务，我们会收集最终用户的设备信息，以便根据分地域的统计分析结果对我们的产品进行优化，提升最终用户的使用体验。\n");
        content3.setText("为了统计最终用户设备中各个移动应用的活跃情况，帮助分析并优化其产品功能和体验，减少对最终用户设备电量以及移动流量的消耗，我们会收集最终用户设备中的应用程序列表信息。\n");

        SpannableString spannableStringHead = new SpannableString("欢迎使用本产品，本产品非常重视您的隐私和个人信息。在您使用本产品前，请认真阅读");
        SpannableString spannableStringUser = new SpannableString("《用户协议》");
        SpannableString spannableStringAnd = new SpannableString("及");
        SpannableString spannableStringPrivate = new SpannableString("《隐私政策》");

        // Offsets 1 to 5 cover only the four characters inside the six-character 《用户协议》, so the
        // brackets stay plain text; true selects the user agreement page in ClickText, and false
        // on the next line selects the privacy policy.
        spannableStringUser.setSpan(new ClickText(context, true), 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringPrivate.setSpan(new ClickText(context, false), 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appending keeps each piece's spans, so the message reads head, agreement link, 及, policy
        // link, then the closing sentence added further down.
        SpannableStringBuilder textSpannableStringBuilder = new SpannableStringBuilder(spannableStringHead);
        textSpannableStringBuilder.append(spannableStringUser);
        textSpannableStringBuilder.append(spannableStringAnd);
        textSpannableStringBuilder.append(spannableStringPrivate);

        // Gives the body a fixed height of 400dp and 20dp margins on every side, converted to
        // pixels; at density 3 the height becomes 1200 px and each margin 60 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dip2px(context, 400f));
        layoutParams.setMargins(dip2px(context, 20f), dip2px(context, 20f), dip2px(context, 20f), dip2px(context, 20f));
        linearLayout.setLayoutParams(layoutParams);
        content.setText("1.设备标识符（IMEI、Android、IDFA、MAC、OAID、SIM卡IMSI、WIFI的BSSID等相关信息）。" +
                "\n2.应用信息（应用崩溃信息、通知开关状态、软件列表等相关信息）。" +
                "\n3.设备参数以及系统信息（设备类型、设备型号、操作系统及硬件相关信息）。" +
                "\n");
        SpannableString spannableStringNext = new SpannableString("您接受并同意条款后即可开始使用本产品。另外为了更好地使用产品功能，需征求您的允许，获得以下权限:");
        textSpannableStringBuilder.append(spannableStringNext);

        msg.setText(textSpannableStringBuilder);//主要内容
        // Without LinkMovementMethod the TextView does not pass taps to the ClickText spans, so
        // the links would be drawn but never open.
        msg.setMovementMethod(LinkMovementMethod.getInstance());      //开始响应点击事件
        msg.setHighlightColor(Color.WHITE);           //设置点击后的高亮颜色
        // 点击同意按钮响应事件
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing first means the listener runs with this dialog already gone.
                dialogDismiss();
                if (mClickListener != null) {
                    mClickListener.onOkClick();
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogDismiss();
                // UnJoinDialog shows itself from its constructor; the listener is attached right
                // after, before any of its buttons can be tapped, since clicks arrive later on the
                // UI thread.
                UnJoinDialog notJoinDialog = new UnJoinDialog(context);
                notJoinDialog.setOkClick(AgreementDialog.this);
            }
        });

    }


    /**
     * 显示Dialog
     */
    public void show() {

        //获取dialog对象
        mDialog = builder.setView(view).create();

        //点击对话框以外的地方不取消对话框
        mDialog.setCanceledOnTouchOutside(false);
        // With the line above, this leaves the two buttons as the only way to close the dialog:
        // neither outside taps nor the back key cancel it.
        mDialog.setCancelable(false);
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

        // The window ends up sized to the screen's full pixel width and height, read from the
        // default display's metrics.
        layoutParams.width = screenWidth;

        layoutParams.height = screenHeight;

        mDialog.getWindow().setAttributes(layoutParams);
        //显示对话框
        mDialog.show();
    }

    /**
     * 为确认按钮设置点击监听事件
     */
    public AgreementDialog setOkClick(OnBtnClickListener clickListener) {
        // Returns this so calls can be chained, as in new
        // AgreementDialog(context).setOkClick(listener).show(); the button handlers read the field
        // only when tapped.
        mClickListener = clickListener;
        return this;
    }


    /**
     * Dialog消失
     */
    public void dialogDismiss() {
        // A dialog that exists but is not showing is left alone and keeps its reference.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }

    //dp转px
    public static int dip2px(Context context, Float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating: 15dp at
        // density 1.5 gives 22.5 + 0.5 = 23.0, so 23 px rather than 22.
        return (int) (dpValue * Float.valueOf(scale) + 0.5f);
    }

}
