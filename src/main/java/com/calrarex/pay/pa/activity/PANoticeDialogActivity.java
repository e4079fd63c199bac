/*
 * Shows a one-off notice dialog built in code, without a layout file. onCreate reads "showType"
 * and an optional LoginResult from the intent. It then takes title, content, button text and link
 * either from the current user's rule or from the server message held in PPayCenter. It closes at
 * once when there is nothing to show. Every way out (link button, close button, back key, empty
 * notice) runs through close(), which hands any pending result to the login callback once and then
 * finishes.
 */
package com.calrarex.pay.pa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.pa.business.LoginResult;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.LoginRuleBean;
import com.calrarex.pay.pa.dto.Msg;
import com.calrarex.pay.pa.dto.UserInfo;

/**
 * Notice shown over the game. Extra "showType": 1 is the account rule's play guide, 2 its pay
 * guide, anything else the server's login message. Its button opens the notice's link. When
 * the notice closes, the login result passed as "papaResult" (if any) goes to the login callback.
 */
public class PANoticeDialogActivity extends Activity {
    /**
     * Pending result to deliver. close() clears it after delivery, so the callback fires at most
     * once per activity even if close() runs twice, for example a button tap followed by the back
     * key.
     */
    private LoginResult papaResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts requestWindowFeature before content is set, so it must stay ahead
        // of setContentView further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getSerializableExtra gives null when no "papaResult" was sent; close() then only
        // finishes.
        papaResult = (LoginResult) getIntent().getSerializableExtra("papaResult");
        // A missing extra reads as 0, which falls through to the server-message branch, as does
        // any value other than 1 or 2.
        int showType = getIntent().getIntExtra("showType", 0);

        String title = null;
        String content = null;
        String buttonText = null;
        String url = null;
        UserInfo userInfo = PPayCenter.getUserInfo();
        if (showType == 1 || showType == 2) {
            // If either the user info or its rule is null, all four values stay null and the empty
            // check below closes the dialog.
            LoginRuleBean rule = userInfo == null ? null : userInfo.getRule();
            if (rule != null && showType == 1) {
                title = rule.getPlay_guide_title();
                content = rule.getPlay_guide_content();
                buttonText = rule.getPlay_guide_btn_copywriting();
                url = rule.getPlay_guide_url();
            } else if (rule != null) {
                title = rule.getPay_guide_title();
                content = rule.getPay_guide_content();
                buttonText = rule.getPay_guide_btn_copywriting();
                url = rule.getPay_guide_url();
            }
        } else if (userInfo != null && userInfo.getMsg() != null && userInfo.getMsg().getMessage() != null) {
            Msg.MessageBean message = userInfo.getMsg().getMessage();
            title = message.getTitle();
            content = message.getRich_text();
            buttonText = message.getRbtn_copywriting();
            url = message.getUrl_v23();
        }
        // The dialog is dropped only when both title and content are empty. A title "Notice" with
        // null content still shows a dialog with an empty body.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            close();
            // The return keeps the view code from running on an activity that is already
            // finishing.
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels. At density 1.5 this is 24, at 2.75 it is 44, and the cast
        // drops any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(18);
        root.addView(titleView);
        TextView contentView = new TextView(this);
        if (content != null) {
            // Content is parsed as HTML markup. When it is null the view is simply left empty.
            contentView.setText(Html.fromHtml(content), TextView.BufferType.SPANNABLE);
        }
        root.addView(contentView);

        // url is assigned in several branches, so it is not effectively final and cannot be
        // captured by the listener; this copy can be.
        final String link = url;
        // With no link, only the close button is shown.
        if (!TextUtils.isEmpty(link)) {
            Button go = new Button(this);
            // Empty or missing button text falls back to a fixed label.
            go.setText(TextUtils.isEmpty(buttonText) ? "查看" : buttonText);
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.getInstance(PANoticeDialogActivity.this).start(PANoticeDialogActivity.this, link);
                    // Closing after opening the link means the pending login result is still
                    // delivered.
                    close();
                }
            });
            root.addView(go);
        }
        Button closeButton = new Button(this);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        root.addView(closeButton);
        setContentView(root);
        // A touch outside would otherwise finish the activity without close(), so the login
        // callback would never get the result.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the back key goes through close() so the result is
        // delivered before finishing.
        close();
    }

    private void close() {
        // Both the result and a registered callback are needed; without a callback the result is
        // dropped and the dialog still finishes.
        if (papaResult != null && PPayCenter.getLoginCallBack() != null) {
            PPayCenter.getLoginCallBack().onLoginFinish(papaResult);
            papaResult = null;
        }
        finish();
    }
}
