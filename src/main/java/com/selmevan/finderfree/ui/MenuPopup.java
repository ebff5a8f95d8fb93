/*
 * Shows one drop-down menu at a time as a PopupWindow under an anchor view, reusing the item list
 * from the common dialog layout. showMenu builds the action items, keeps them and the window in
 * static fields, and sets the list's key and click listeners. selectItem runs the item at a row
 * index in the stored list. dismissPopup clears the window, so isMenuShowing turns false and the
 * next showMenu builds a fresh one.
 */
package com.selmevan.finderfree.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selmevan.finderfree.R;
import com.selmevan.finderfree.folder.ActionItem;
import com.selmevan.finderfree.folder.ListChooserAdapter;
import com.selmevan.finderfree.util.Utils;

import java.util.ArrayList;

public final class MenuPopup {

    /** 禁止实例化 */
    private MenuPopup() { }

    /** 显示菜单对话框。 */
    public static void showMenu(Activity activity /* 调用菜单的 Activity 对象 */, View anchor /* 锚点视图对象 */, boolean canSave /* 是否可以保存 */) {

        // 确保宿主和锚点不为空
        if (activity == null || anchor == null || isMenuShowing())
            Log.e(TAG, "[show] activity or anchor is null");
        else {

            // 加载菜单的布局
            final View view = ((LayoutInflater)activity.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.dialog_common, null, false);

            // 展示可选择条目
            ListView list = (ListView)view.findViewById(R.id.list_chooser);
            list.setVisibility(View.VISIBLE);

            // 让 ListView 可以获取焦点
            list.setFocusable(true);
            // Focusable in touch mode, so the list can still receive key events for
            // MenuBackKeyListener.
            list.setFocusableInTouchMode(true);

            // 创建选择条目
            // items is kept static so that selectItem can map a row index to its
            // ActionItem.
            items = createItems(activity, canSave);

            // 生成适配器
            list.setAdapter(new ListChooserAdapter(items, false, -1));
            list.setOnKeyListener(new MenuBackKeyListener());
            list.setOnItemClickListener(new MenuItemClickListener());

            // 获取应用资源索引对象
            Resources resources = activity.getResources();
            // Without resources no window is created, even though the items and the list are
            // already set up.
            if (resources == null)
                Log.e(TAG, "[show] resources is null");
            else {

                // 创建一个弹出窗口，并应用窗口样式
                int width = Utils.getScreenWidth(activity.getWindowManager());
                // The multiplication runs before the division: a 1080 px screen gives 1080 * 2 / 3
                // = 720 px.
                width = width * MENU_WIDTH_FRACTION / (MENU_WIDTH_FRACTION + 1);
                popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Focusable lets the popup's list receive key events while it is open.
                popupWindow.setFocusable(true);
                popupWindow.setTouchable(true);
                // Outside touches are delivered to the popup, so tapping elsewhere can dismiss it.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_background_frame));

                // 弹出并显示
                popupWindow.showAsDropDown(anchor, 0, 4);
            }
        }
    }

    /** 检测菜单对话框是否可见。 */
    public static boolean isMenuShowing() {
        // The method returns false when no window was ever built or after dismissPopup cleared it;
        // a window closed by an outside touch also reports false here.
        return popupWindow == null ? false : popupWindow.isShowing();
    }

    /** 关闭菜单 */
    public static void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Clearing the field lets showMenu open a new window next time.
            popupWindow = null;
        }
    }

    /** 执行被点击的菜单条目 */
    static void selectItem(int index) {
        // Before any showMenu call, items is null and the call only logs; an index outside the
        // list is ignored.
        if (items == null)
            Log.e(TAG, "[selectItem] mList is null");
        else if (index >= 0 && index < items.size()) {
            // The cast holds because createItems adds only ActionItem objects.
            ActionItem item = (ActionItem)items.get(index);
            if (item == null)
                Log.e(TAG, "[selectItem] item is null");
            else
                item.perform();
        }
    }

    /** 创建条目 */
    private static ArrayList createItems(Context context, boolean canSave) {
        // showMenu rejects a null activity before it calls here.
        if (context == null) {
            Log.e(TAG, "[createItems] context is null");
            return null;
        }

        // 创建条目
        final ArrayList items = new ArrayList();

        // 执行保存与刷新操作，视结果而定
        if (canSave) {
            // Example: canSave true gives five rows (save, load, settings, help, quit), and false
            // gives four (refresh, settings, help, quit); row order matters because selectItem
            // works by index.
            String save = context.getString(R.string.MENU_SAVE_RESULT);
            items.add(new ActionItem(save, new SaveResultTask()));

            String load = context.getString(R.string.MENU_LOAD_RESULT);
            items.add(new ActionItem(load, new LoadResultTask()));
        } else {
            String refresh = context.getString(R.string.MENU_REFRESH_FOLDER);
            items.add(new ActionItem(refresh, new RefreshFolderTask()));
        }

        // 共同的事件选项
        String action = context.getString(R.string.MENU_SETTING);
        // These three rows are added in every case, after the mode-specific rows.
        items.add(new ActionItem(action, new OpenSettingTask()));

        action = context.getString(R.string.MENU_HELP);
        items.add(new ActionItem(action, new OpenHelpTask()));

        action = context.getString(R.string.MENU_QUIT);
        items.add(new ActionItem(action, new QuitAppTask()));

        return items;
    }

    /** 菜单 */
    static ArrayList items;

    /** 弹出窗口 */
    private static PopupWindow popupWindow;

    /** 菜单宽度为屏幕宽度的 N/(N+1) */
    private static final int MENU_WIDTH_FRACTION = 2;

    /** 调试用 */
    static String TAG =
            MenuPopup.class.getSimpleName();
}
