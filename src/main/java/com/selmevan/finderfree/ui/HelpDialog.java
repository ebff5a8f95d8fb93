/*
 * Shows application information in a WindowDialog: the app name, a version line read from the
 * package, and text views whose links respond to taps.
 */
package com.selmevan.finderfree.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.selmevan.finderfree.R;
import com.selmevan.finderfree.util.Utils;

/** 定义应用相关的信息 */
public final class HelpDialog extends WindowDialog {

    /** 创建对话。 */
    public HelpDialog(Context parent) {
        // The layout, title and id 2 go to WindowDialog, whose constructor calls initContent below
        // after the layout is set.
        super(parent, R.layout.dialog_help, parent.
                getString(R.string.DIALOG_HELP_TITLE), 2);
    }

    /** 初始化内容。 */
    @Override
    public final void initContent(Context context) {
        // With a null context nothing is filled in; when package info is not found, the version
        // line is blank instead of showing a bare "v".
        if (context == null)
            ;
        else {

            // 更新标题
            ((TextView)findViewById(R.id.text_title)).setText(context.getString(R.string.APPLICATION_NAME));

            // 更新版本
            PackageInfo pack = Utils.getPackageInfo(context, context.getPackageName());
            ((TextView)findViewById(R.id.text_subtitle)).setText(pack == null ?
                    "" : "v" + pack.versionName);

            // 使超链接生效
            ((TextView)findViewById(R.id.text_author)).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView)findViewById(R.id.text_recover)).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView)findViewById(R.id.text_paid)).setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
