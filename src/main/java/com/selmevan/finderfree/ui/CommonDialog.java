/*
 * Builds a general dialog from one layout with an optional header, message text, item list and up
 * to two buttons. Each setter fills or clears one view through a static apply helper, which hides
 * that view when its input is empty. It then calls an update method that recomputes the visibility
 * of the surrounding header, divider or footer from the visibility of their children. Setters can
 * be called in any order and more than once, because each update reads current view state rather
 * than remembering earlier calls.
 */
package com.selmevan.finderfree.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selmevan.finderfree.R;
import com.selmevan.finderfree.folder.ListChooserAdapter;
import com.selmevan.finderfree.util.Utils;

import java.util.ArrayList;

/** 定义常见的通知消息对话框 */
public final class CommonDialog extends BaseDialog {

    /** 头部布局 */
    private View headerLayout;

    /** 头部与中间的的分界线 */
    private View headerDivider;

    /** 图标 */
    private ImageView titleImage;

    /** 标题 */
    private TextView titleText;

    /** 消息 */
    private TextView messageText;

    /** 中间与底部的分界线 */
    private View middleDivider;

    /** 条目选择器 */
    private ListView chooserList;

    /** 自定义视图的滚动容器 */
    private ScrollView customScroll;

    /** 底部布局 */
    private View footerLayout;

    /** 底部与按钮的分界线 */
    private View footerDivider;

    /** 按钮之间的分界线 */
    private View buttonDivider;

    /** 取消按钮 */
    private Button cancelButton;

    /** 确定按钮 */
    private Button okButton;

    /** 创建对话 */
    public CommonDialog(Context parent, int id /* 对话标识 */) {
        // The content layout must be set before any findViewById below, or every lookup returns
        // null.
        super(parent, R.style.NormalDialog, id);
        setContentView(R.layout.dialog_common);
        // This overrides BaseDialog's default, so a touch outside this dialog cancels it.
        setCanceledOnTouchOutside(true);

        // 收集实例
        headerLayout = findViewById(R.id.layout_header);
        headerDivider = findViewById(R.id.divider_header);
        titleImage = (ImageView)findViewById(R.id.image_title);
        titleText = (TextView)findViewById(R.id.text_title);
        messageText = (TextView)findViewById(R.id.text_message);
        middleDivider = findViewById(R.id.divider_middle);
        chooserList = (ListView)findViewById(R.id.list_chooser);
        customScroll = (ScrollView)findViewById(R.id.layout_custom);
        footerLayout = findViewById(R.id.layout_footer);
        footerDivider = findViewById(R.id.divider_footer);
        buttonDivider = findViewById(R.id.divider_button);
        cancelButton = (Button)findViewById(R.id.button_cancel);
        // If an id is missing from the layout, its field stays null, and the helpers and update
        // methods below then skip their work instead of failing.
        okButton = (Button)findViewById(R.id.button_okey);
    }

    /** 设置标题，为空则不显示 */
    public final void setTitleText(String title) {
        // An empty title hides the text view, which can hide the whole header in the next step.
        applyText(titleText, title);
        updateHeaderVisibility();
    }

    /** 设置内容，为空则不显示 */
    public final void setMessageText(String message) {
        applyText(messageText, message);
        // Passing messageText only refreshes the middle divider; neither the list nor the scroll
        // container changes visibility in that call.
        updateContentVisibility(messageText);
    }

    /** 设置可选择条目，为空则不显示 */
    public final void setChooserItems(ArrayList actions) {
        // Rows close the dialog and run their ActionItem; the adapter gets single false and no
        // preselected row.
        applyChooser(chooserList, actions, new ChooserItemClickListener(this), false, -1);
        updateContentVisibility(chooserList);
    }

    /** 设置可选择条目，为空则不显示 */
    public final void setChooserItemsWithListener(ArrayList actions, AdapterView.OnItemClickListener listener, int selected) {
        // The caller's listener is used as given, so closing the dialog is up to it; the adapter
        // gets single true and the given selected index.
        applyChooser(chooserList, actions, listener, true, selected);
        updateContentVisibility(chooserList);
    }

    /** 设置取消按钮，为空则不关心取消事件 */
    public final void setCancelButton(String caption) {
        // A listener is always supplied here, so only an empty caption hides the cancel button.
        applyButton(cancelButton, caption, new CancelClickListener(this));
        updateFooterVisibility();
    }

    /** 设置确定按钮，为空则不关心确定事件 */
    public final void setOkButton(String caption, View.OnClickListener listener) {

        // 如果没有提供监听器，就取消该对话框
        applyButton(okButton, caption,
                listener == null ? new CancelClickListener(this) : listener);

        // The footer update runs after either button changes, so the divider between the buttons
        // tracks both of them.
        updateFooterVisibility();
    }

    /** 快速设置控件的显示与隐藏 */
    private static void applyText(TextView view, String text) {
        // A null view is skipped, so a layout that lacks this id does not crash.
        if (view == null)
            ;
        else if (Utils.isEmpty(text)) {

            // 清空文本，并隐藏标签
            view.setText(null);
            // GONE removes the view from the layout entirely, and the update methods then treat it
            // as absent.
            view.setVisibility(View.GONE);
        } else {

            // 应用文本，并显示标签
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /** 快速设置控件的显示与隐藏 */
    private static void applyButton(Button button, String caption, View.OnClickListener listener) {

        if (button != null) {
            // A button with a caption but no listener is hidden too, so no visible button does
            // nothing when tapped.
            if (Utils.isEmpty(caption) || listener == null) {

                // 清空文本，并隐藏标签
                button.setText(null);
                // The old listener is removed as well, so a hidden button keeps no callback.
                button.setOnClickListener(null);
                button.setVisibility(View.GONE);
            } else {

                // 应用文本，并显示标签
                button.setText(caption);
                button.setOnClickListener(listener);
                button.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 快速设置控件的显示与隐藏 */
    private static void applyChooser(ListView list, ArrayList actions,
            AdapterView.OnItemClickListener listener, boolean single, int selected) {

        if (list != null) {
            // Example: an empty list or a null listener clears the adapter and hides the list.
            if (actions == null || actions.size() == 0 || listener == null) {

                // 清空空间，并隐藏容器
                list.setAdapter(null);
                list.setOnItemClickListener(null);
                list.setVisibility(View.GONE);
            } else {

                // 应用条目，并显示选择器
                list.setAdapter(new ListChooserAdapter(actions, single, selected));
                list.setOnItemClickListener(listener);
                list.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 更新头部元素的显示与隐藏 */
    private final void updateHeaderVisibility() {
        // The update is skipped if any header view is missing.
        if (headerLayout == null ||
                headerDivider == null ||
                titleImage == null ||
                titleText == null)
            ;
        else {

            // 没有图标和文本的情况下，隐藏头部
            int visibility = titleImage.getVisibility() == View.VISIBLE
                    || titleText.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE;
            // Example: an empty title with the image not visible gives GONE, so both the header
            // and its divider disappear.
            headerDivider.setVisibility(visibility);
            headerLayout.setVisibility(visibility);
        }
    }

    /** 更新内容元素的显示与隐藏 */
    private final void updateContentVisibility(View view) {
        if (messageText == null ||
                middleDivider == null ||
                chooserList == null ||
                customScroll == null)
            ;
        else {

            // 必须同时设置事件和文本的时候，才显示内部分界线
            int visibility = (messageText.getVisibility() == View.VISIBLE
                    && (chooserList.getVisibility() == View.VISIBLE
                            || customScroll.getVisibility() == View.VISIBLE))
                            ? View.VISIBLE : View.GONE;
            // Example: a message with a visible list shows the divider, while a message alone or a
            // list alone hides it.
            middleDivider.setVisibility(visibility);

            // 自动识别内容
            if (view == chooserList && chooserList.getVisibility() == View.VISIBLE) {
                // A visible list is kept and the scroll container is hidden, so at most one of the
                // two content areas shows.
                chooserList.setVisibility(View.VISIBLE);
                customScroll.setVisibility(View.GONE);
            } else if (view == customScroll) {
                // Passing customScroll does the reverse and shows the scroll container instead of
                // the list.
                chooserList.setVisibility(View.GONE);
                customScroll.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 更新底部元素的显示与隐藏 */
    private final void updateFooterVisibility() {
        if (footerLayout == null ||
                footerDivider == null ||
                buttonDivider == null ||
                cancelButton == null ||
                okButton == null)
            ;
        else {

            // 获取按钮的显示与隐藏
            int buttonVisibility = cancelButton.getVisibility() == View.VISIBLE
                    || okButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE;

            // 必须同时存在按钮的时候，才显示按钮分界线
            int dividerVisibility = cancelButton.getVisibility() == View.VISIBLE
                    && okButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE;

            // 设置底部的显示与隐藏
            footerLayout.setVisibility(buttonVisibility);
            // Example: with only the cancel button set, the footer and footer divider show but the
            // divider between buttons does not; with no buttons, all three are hidden.
            footerDivider.setVisibility(buttonVisibility);
            buttonDivider.setVisibility(dividerVisibility);
        }
    }
}
