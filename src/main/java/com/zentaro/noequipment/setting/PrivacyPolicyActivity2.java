/*
 * Shows a policy web page inside a QMUI web view container and drives a progress bar from the
 * page's load events. initWebView builds the view, attaches the chrome and page clients, and then
 * starts the load. Those clients post messages to a ProgressHandler, which animates the bar toward
 * a target value and hides it once loading ends. The handler's target progress is the shared
 * state: zero means idle, and later messages only push it forward. The hooks configWebView,
 * onScrollWebContent and needDispatchSafeAreaInset let a subclass adjust the layout and web view
 * before the page loads.
 */
package com.zentaro.noequipment.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ZoomButtonsController;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.ToolbarActivity;
import com.zentaro.noequipment.view.QDWebView;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewContainer;

import java.lang.reflect.Field;

public class PrivacyPolicyActivity2 extends ToolbarActivity {

  /**
   * Message codes for ProgressHandler: PROCESS animates toward msg.arg1 over msg.arg2
   * milliseconds, and GONE resets and hides the bar.
   */
  private static final int PROGRESS_PROCESS = 0;
  private static final int PROGRESS_GONE = 1;

  private ProgressBar mProgressBar;
  private ProgressHandler mProgressHandler;
  QMUIWebViewContainer mWebViewContainer;
  private QDWebView mWebView;
  private static boolean sDebugEnabled = false;
  /**
   * Only the handler writes this flag: it is cleared when a progress animation starts and set when
   * the bar is reset.
   */
  private boolean mIsPageFinished = false;

  @Override
  public void setupActionBar() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle("用户协议");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mProgressBar = findViewById(R.id.progress_bar);
    mWebViewContainer = findViewById(R.id.webview_container);

    // Created before initWebView because the load starts there and both web clients post to this
    // handler. The no-argument constructor binds it to the looper of the current thread, which is
    // the main thread in onCreate.
    mProgressHandler = new ProgressHandler();
    initWebView();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();

    switch (itemId) {
      case android.R.id.home:
        finish();
        return true;
      default:
        // Handle your other action bar items...
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Hands the URL to whatever app handles ACTION_VIEW; NEW_TASK lets that viewer start in its own
   * task.
   */
  public void openInBrowser(String url) {
    Uri uri = Uri.parse(url);
    final Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setData(uri);
    startActivity(intent);
  }

  /**
   * Empty hook called for every scroll of the web content; a subclass overrides it to react to
   * scrolling.
   */
  protected void onScrollWebContent(int l, int t, int oldl, int oldt) {}

  protected void configWebView(QMUIWebViewContainer mWebViewContainer, QMUIWebView mWebView) {}

  protected void initWebView() {
    mWebView = new QDWebView(this);
    // With the default false, the container fits system windows and gets a top margin equal to the
    // theme's top-bar height, so the page starts below the bar. With true, the margin is 0 and the
    // flag is also passed to addWebView.
    boolean hasInitSafeInset = needDispatchSafeAreaInset();
    mWebViewContainer.addWebView(mWebView, hasInitSafeInset);
    mWebViewContainer.setCustomOnScrollChangeListener(new QMUIWebView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(WebView webView, int x, int y, int oldX, int oldY) {
        onScrollWebContent(x, y, oldX, oldY);
      }
    });
    // The cast requires the container's parent in the layout to be a RelativeLayout; any other
    // parent type throws ClassCastException here.
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWebViewContainer.getLayoutParams();
    mWebViewContainer.setFitsSystemWindows(!hasInitSafeInset);
    lp.topMargin = hasInitSafeInset ? 0 : QMUIResHelper.getAttrDimen(this, R.attr.qmui_topbar_height);
    mWebViewContainer.setLayoutParams(lp);
    mWebView.setWebChromeClient(getWebViewChromeClient());
    mWebView.setWebViewClient(getWebViewClient());
    mWebView.requestFocus(View.FOCUS_DOWN);
    PrivacyPolicyActivity2.setZoomControlGone(mWebView);
    // configWebView runs after all defaults are applied, so a subclass's changes win, and before
    // loadUrl, so they already apply to the first page.
    configWebView(mWebViewContainer, mWebView);

    String url = "http://policy.example/game/ysxy/yszc.html?appname=" + getString(R.string.app_name)
                         + "&company=ExampleCo";
    // Loading starts only after both clients are set, so onPageStarted and onProgressChanged reach
    // the progress handler from the very first event.
    mWebView.loadUrl(url);
  }

  protected WebChromeClient getWebViewChromeClient() {
    return new ExplorerWebViewChromeClient(this);
  }

  protected QMUIWebViewClient getWebViewClient() {
    return new ExplorerWebViewClient(needDispatchSafeAreaInset());
  }

  /**
   * This false value sets both the layout margin in initWebView and the flag given to
   * ExplorerWebViewClient.
   */
  protected boolean needDispatchSafeAreaInset() {
    return false;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_webview;
  }

  /**
   * Static, so it reaches the progress handler through the activity passed to its constructor
   * rather than through an implicit outer reference.
   */
  public static class ExplorerWebViewChromeClient extends WebChromeClient {

    private PrivacyPolicyActivity2 mWebActivity;

    public ExplorerWebViewChromeClient(PrivacyPolicyActivity2 explorerActivity) {
      super();
      mWebActivity = explorerActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      // Forwards only values above the current target, so the bar never animates backwards. For
      // example, once onPageStarted has set 30, reports of 10 or 30 are ignored, while 55 starts a
      // 100 ms animation to 55.
      if (newProgress > mWebActivity.mProgressHandler.mDstProgressIndex) {
        mWebActivity.sendProgressMessage(PROGRESS_PROCESS, newProgress, 100);
      }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
      // Full-screen custom views are never shown: the callback is told at once that the view is
      // hidden.
      callback.onCustomViewHidden();
    }

    @Override
    public void onHideCustomView() {
    }
  }

  /**
   * Inner, non-static class, so it reads mProgressHandler and calls sendProgressMessage on the
   * enclosing activity directly.
   */
  protected class ExplorerWebViewClient extends QMUIWebViewClient {

    public ExplorerWebViewClient(boolean dispatchSafeAreaInset) {
      super(dispatchSafeAreaInset, true);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      // A target of 0 means no progress is in flight, so a fresh load first eases the bar to 30
      // over 500 ms. If progress reports have already raised the target, this step is skipped.
      if (mProgressHandler.mDstProgressIndex == 0) {
        sendProgressMessage(PROGRESS_PROCESS, 30, 500);
      }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // GONE is sent with no delay, so the bar is reset and hidden as soon as the page finishes,
      // whatever animation is running.
      sendProgressMessage(PROGRESS_GONE, 100, 0);
    }
  }

  private class ProgressHandler extends Handler {

    private int mDstProgressIndex;
    private ObjectAnimator mAnimator;
    private int mDuration;

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case PROGRESS_PROCESS:
        mIsPageFinished = false;
        mDstProgressIndex = msg.arg1;
        mDuration = msg.arg2;

        mProgressBar.setVisibility(View.VISIBLE);

        // Cancelling first keeps two animators from fighting over the progress property; the new
        // one animates from the bar's current value to the target.
        if (mAnimator != null && mAnimator.isRunning()) {
          mAnimator.cancel();
        }
        mAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", mDstProgressIndex);
        mAnimator.setDuration(mDuration);
        mAnimator.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // Only an animation that actually reaches 100 schedules the delayed hide, which keeps
            // the full bar on screen for 500 ms. A cancelled animation ends below 100 and
            // schedules nothing.
            if (mProgressBar.getProgress() == 100) {
              ProgressHandler.this.sendEmptyMessageDelayed(PROGRESS_GONE, 500);
            }
          }
        });
        mAnimator.start();
        break;
      case PROGRESS_GONE:
        // Resetting the target to 0 lets the next onPageStarted run its initial animation to 30
        // again.
        mDstProgressIndex = 0;
        mDuration = 0;

        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.GONE);
        if (mAnimator != null && mAnimator.isRunning()) {
          mAnimator.cancel();
        }
        // This animator is never started; it only replaces the old reference, so later PROCESS
        // messages find nothing running to cancel.
        mAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", 0);
        mAnimator.setDuration(0);
        mAnimator.removeAllListeners();

        mIsPageFinished = true;
        break;
      }
    }
  }

  /**
   * Packs the message code into what, the target progress into arg1 and the duration in
   * milliseconds into arg2, which is exactly what handleMessage reads back.
   */
  private void sendProgressMessage(int what, int progress, int duration) {
    Message msg = new Message();
    msg.what = what;
    msg.arg1 = progress;
    msg.arg2 = duration;
    mProgressHandler.sendMessage(msg);
  }

  /**
   * Turns off the zoom controls in the settings, then uses reflection to replace WebView's private
   * mZoomButtonsController with a controller whose controls are hidden.
   */
  public static void setZoomControlGone(WebView view) {
    view.getSettings().setDisplayZoomControls(false);
    Class classType;
    Field field;

    try {
      classType = WebView.class;
      field = classType.getDeclaredField("mZoomButtonsController");
      field.setAccessible(true);
      ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
      mZoomButtonsController.getZoomControls().setVisibility(View.GONE);

      try {
        field.set(view, mZoomButtonsController);
      } catch (IllegalArgumentException | IllegalAccessException e) {
        e.printStackTrace();
      }
    } catch (SecurityException | NoSuchFieldException e) {
      // Reached when the private field is absent or access is denied; the settings call above has
      // already taken effect.
      e.printStackTrace();
    }
  }

  @Override
  public String getPageTitle() {
    return "隐私政策界面";
  }
}
