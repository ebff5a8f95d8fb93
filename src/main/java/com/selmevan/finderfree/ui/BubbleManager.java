/*
 * Keeps one top-of-screen bubble for the registered activity in static fields and fills it with
 * either a text message or a caller's view. The public show and hide methods only store content
 * and post tasks to one Handler. The runnable classes in this package read these package-private
 * fields to swap layouts and to add or remove the view through the activity's WindowManager.
 * registerBubbleManager must run before any show call, and unregisterBubbleManager drops every
 * reference.
 */
package com.selmevan.finderfree.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmevan.finderfree.R;

/**
 * 定义一地泡泡。<p>
 * 可以用来:<br>
 * (1) 在顶部显示一个长条形的空间。<br>
 * (2) 展示普通的消息或带有图标的消息。<br>
 * (3) 自由地向空间里添加任意内容。
 */
public final class BubbleManager {

    /** 注册一个当前活动的 Activity 实例 */
    public static void registerBubbleManager(Activity activity /* 活动界面对象 */, View anchor /* 锚点视图对象 */) {

        // A null activity returns before touching any state, so an earlier registration stays in
        // force.
        if (activity == null) {
            Log.e(TAG, "[registerBubbleManager] activity is null");
            return;
        }

        // 记录锚点
        mActivity = activity;
        // The anchor is only read by ShowBubbleRunnable, which computes the bubble's vertical
        // offset from it.
        mAnchor = anchor;

        // 清除旧的内容
        mCustomView = null;
        // Content from a previous registration is not carried over to the newly inflated bubble.
        mMessageText = null;

        // 加载泡泡的布局
        final View view = ((LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.bubble, null, false);

        // 收集控件
        mBubbleView = view;
        // Any tap on the bubble goes to BubbleClickListener, which hides it at once.
        mBubbleView.setClickable(true);
        mBubbleView.setOnClickListener(new BubbleClickListener());
        // The reload tasks switch these two containers so that only message or custom content
        // shows.
        mMessageLayout = (ViewGroup)mBubbleView.findViewById(R.id.layout_message);
        mCustomLayout = (ViewGroup)mBubbleView.findViewById(R.id.layout_custom);
    }

    /** 注销泡泡的管理者。 */
    public static void unregisterBubbleManager() {

        // 清除引用
        mActivity = null;
        mAnchor = null;
        mCustomView = null;
        mMessageText = null;
        mMessageLayout = null;
        mCustomLayout = null;

        // Unregistering twice only logs; the fields above are cleared either way.
        if (mBubbleView == null)
            Log.e(TAG, "[unregisterBubbleManager] mBubbleView is null");
        else {
            // Click handling is removed from the old view before its reference is dropped.
            mBubbleView.setClickable(false);
            mBubbleView.setOnClickListener(null);
            mBubbleView = null;
        }
    }

    /** 把一个自定义视图中的内容展示到泡泡里，可用来显示搜索结果等。 */
    public static void showCustomView(Context context /* 上下文环境 */, View view /* 自定义的视图 */) {

        // 确保上下文环境和视图实例有效
        if (mBubbleView == null)
            Log.e(TAG, "[showMessage] mBubbleView is null, should call registerBubbleManager in activity.onCreate");
        else if (context == null || view == null)
            Log.e(TAG, "[showMessage] context or view is null");
        else {
            // The view is stored before posting, because ReloadCustomRunnable reads it from this
            // field when it runs.
            mCustomView = view;
            // A pending auto-hide is cancelled first, so an earlier timer cannot close this new
            // content early.
            mHandler.removeCallbacks(mHideBubbleRunnable);
            // Reload and show go to the same Handler in this order, so content is in place before
            // the window is added.
            mHandler.post(mReloadCustomRunnable);  // 加载自定义视图
            mHandler.post(mShowBubbleRunnable);  // 显示泡泡
            // The custom view stays for 7000 ms unless it is hidden sooner.
            mHandler.postDelayed(mHideBubbleRunnable, BUBBLE_REALLY_LONG_DURATION);
        }
    }

    /** 显示普通的消息。 */
    public static void showInfoMessage(Context context /* 上下文环境 */, CharSequence message /* 消息内容 */) {
        // The type is stored for ReloadMessageRunnable, which shows the info icon for 1; info
        // messages pass needMore true and stay 7000 ms.
        mMessageType = 1;  // 普通消息
        showMessage(context, message, true);
    }

    /** 显示错误消息。 */
    public static void showErrorMessage(Context context /* 上下文环境 */, CharSequence message /* 消息内容 */) {
        // Type 2 makes ReloadMessageRunnable show the error icon; needMore false makes it hide
        // after 4000 ms.
        mMessageType = 2;  // 错误消息
        showMessage(context, message, false);
    }

    /** 显示消息，可以自动关闭。 */
    private static void showMessage(Context context /* 上下文环境 */, CharSequence message /* 消息内容 */, boolean needMore /* 是否需要长时间显示 */) {

        // 确保上下文环境和消息不为空
        if (mBubbleView == null)
            Log.e(TAG, "[showMessage] mBubbleView is null, should call registerBubbleManager in activity.onCreate");
        else if (context == null || message == null)
            Log.e(TAG, "[showMessage] context or content is null");
        else {

            // 更新消息
            mMessageText = message;
            // The same order as showCustomView applies: cancel the old timer, then reload, show
            // and start a new timer.
            mHandler.removeCallbacks(mHideBubbleRunnable);
            mHandler.post(mReloadMessageRunnable);  // 加载通知消息

            // 通知执行动画逻辑
            mHandler.post(mShowBubbleRunnable);  // 显示泡泡

            // 设置过一段时间自动隐藏提示框
            long duration = needMore ? BUBBLE_LONG_DURATION : BUBBLE_SHORT_DURATION;
            // The delay counts from this call, not from when the window actually appears.
            mHandler.postDelayed(mHideBubbleRunnable, duration);
        }
    }

    /** 隐藏泡泡。 */
    public static void hideBubble() {
        // Removing first makes the hide run once now instead of again later from a pending timer.
        mHandler.removeCallbacks(mHideBubbleRunnable);
        mHandler.post(mHideBubbleRunnable);
    }

    /** 检测泡泡是否可见。 */
    public static boolean isBubbleVisible() {
        // The method returns false when nothing is registered, as well as when the view is hidden.
        boolean result = false;
        if (mBubbleView == null)
            Log.e(TAG, "[isBubbleVisible] mBubbleView is null");
        else
            result = mBubbleView.getVisibility() == View.VISIBLE;
        return result;
    }

    /** 隐藏泡泡的任务。 */
    private static final Runnable mHideBubbleRunnable = new HideBubbleRunnable();

    /** 显示泡泡的任务。 */
    private static final Runnable mShowBubbleRunnable = new ShowBubbleRunnable();

    /** 重新加载消息的任务。 */
    private static final Runnable mReloadMessageRunnable = new ReloadMessageRunnable();

    /** 重新加载自定义视图的任务。 */
    private static final Runnable mReloadCustomRunnable = new ReloadCustomRunnable();

    /** 主线程。 */
    private static final Handler mHandler = new Handler();

    /** 锚点视图 */
    static View mAnchor;

    /** 消息的类型 */
    static int mMessageType;

    /** 消息的内容 */
    static CharSequence mMessageText;

    /** 要展示的自定义视图 */
    static View mCustomView;

    /** 提示宿主 */
    static Activity mActivity;

    /** 显示消息的视图 */
    static ViewGroup mMessageLayout;

    /** 显示自定义视图的布局 */
    static ViewGroup mCustomLayout;

    /** 泡泡的视图对象。 */
    static View mBubbleView;

    /** 提示的持续时间。 */
    private static final long BUBBLE_REALLY_LONG_DURATION = 7000L;

    /** 提示的持续时间。 */
    private static final long BUBBLE_LONG_DURATION = 7000L;

    /** 提示的持续时间。 */
    private static final long BUBBLE_SHORT_DURATION = 4 * 1000L;

    /** 调试用 */
    static final String TAG =
            BubbleManager.class.getSimpleName();
}
