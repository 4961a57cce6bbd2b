package com.zentaro.noequipment.view;

import android.content.Context;

import com.qmuiteam.qmui.widget.webview.QMUIWebView;

/**
 * The QMUI web view the policy page puts into its QMUIWebViewContainer.
 */
public class QDWebView extends QMUIWebView {

    public QDWebView(Context context) {
        super(context);
    }
}
