/*
 * Clickable span for the consent dialog's two links: it draws its text blue and underlined and,
 * when tapped, starts WebActivity with the page address and a title in the extras EXTRA_URL and
 * EXTRA_TITLE.
 */
package com.zentaro.noequipment.privacy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.WebActivity;

/**
 * 隐私框 点击跳转到另外一个界面
 */
public class ClickText extends ClickableSpan {

    /**
     * True opens the user agreement page; false opens the privacy policy page.
     */
    boolean isY = false;
    private Context context;

    public ClickText(Context con, boolean isY) {
        context = con;
        this.isY = isY;
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call applies the default link styling first; the next two lines then override
        // it with fixed blue and an underline.
        super.updateDrawState(ds);
        ds.setColor(Color.BLUE);    //设置颜色
        ds.setUnderlineText(true);  //下划线
    }

    @Override
    public void onClick(View widget) {
        if (isY) {
            // The agreement address appends the app_name string resource as a query parameter,
            // while the policy address below is fixed.
            String uri = "http://bt.adinall.com/game/ysxy/yhxy.html?appname=" + context.getString(R.string.app_name) + "&company=示例开发者";
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_URL", uri);
            bundle.putString("EXTRA_TITLE", "用户协议");
            Intent intent = new Intent();
            intent.putExtras(bundle);

            intent.setClass(context, WebActivity.class);
            context.startActivity(intent);

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_URL", "http://privacy.example/policy.html");
            bundle.putString("EXTRA_TITLE","隐私政策");
            Intent intent = new Intent();
            intent.putExtras(bundle);

            intent.setClass(context, WebActivity.class);
            context.startActivity(intent);

        }

    }
}
