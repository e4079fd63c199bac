/*
 * Shows a dialog with two titles, up to four content lines and two buttons, and passes each button
 * press to a DialogUtils.ConfirmDialogCall. The constructor only stores the texts and the
 * callback. The views are filled in onCreate, which Dialog runs on the first show. Each button
 * calls its callback method first and then dismisses, so the callback runs while the dialog is
 * still showing.
 */
package com.calrarex.pay.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.core.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class AgeStateDialog extends BaseDialog {

    DialogUtils.ConfirmDialogCall call;
    int                                   age;
    /**
     * Text for the content views, in order. It must be non-null, because onCreate calls size() on
     * it.
     */
    List<String>      contets;
    String            title2;
    String            title1;

    public AgeStateDialog(Context context, String title1,String title2,List<String> contets, DialogUtils.ConfirmDialogCall call) {
        super(context, R.style.MyDialog2);
        this.call = call;
        this.age = age;
        this.contets = contets;
        this.title1 = title1;
        this.title2 = title2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.papasdk_age_state_dialog);
        TextView tvTitle1 = (TextView) findViewById(R.id.title1);
        TextView tvTitle2 = (TextView) findViewById(R.id.title2);
        tvTitle1.setText(title1);
        tvTitle2.setText(title2);

        TextView tvContet1 = (TextView) findViewById(R.id.tv_content1);
        TextView tvContet2 = (TextView) findViewById(R.id.tv_content2);
        TextView tvContet3 = (TextView) findViewById(R.id.tv_content3);
        TextView tvContet4 = (TextView) findViewById(R.id.tv_content4);
        List<TextView> textViews = new ArrayList<>();
        textViews.add(tvContet1);
        textViews.add(tvContet2);
        textViews.add(tvContet3);
        textViews.add(tvContet4);
        // Stops at whichever list is shorter. With six strings only the first four are shown. With
        // two strings, tv_content3 and tv_content4 keep their layout text.
        for (int i = 0; i < contets.size()&&i<textViews.size(); i++) {
            String  text = contets.get(i);
            TextView textView = textViews.get(i);
            textView.setText(text);
        }
        TextView tv_titile = (TextView) findViewById(R.id.message);
        Button btn_left = (Button) findViewById(R.id.btn_left);
        Button btn_right = (Button) findViewById(R.id.btn_right);
        TextView tv_notice = (TextView) findViewById(R.id.notice);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here goes through BaseDialog, so GameProcessManager also receives the
                // -1 for this dialog.
                call.onRightClick();
                dismiss();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.onLeftClick();
                dismiss();
            }
        });
    }


}
