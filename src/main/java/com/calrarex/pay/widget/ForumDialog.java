/*
 * Builds a non-cancelable two-button tip dialog with a title and body text from a fixed layout and
 * style. The one-argument constructor inflates the layout and binds the views. The setters then
 * change text, visibility and click listeners on those views, and four of them return the dialog
 * so calls can be chained.
 */
package com.calrarex.pay.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrarex.pay.R;

public class ForumDialog extends Dialog {

    Context context;
    TextView title, content;
    Button positive, negative;

    /**
     * Sets no content view and binds no views; only the theme and context are taken.
     */
    public ForumDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public ForumDialog(Context context) {
        super(context, R.style.dialog_error);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.papasdk_dialog_forum, null);
        setContentView(view);

        positive = (Button) this.findViewById(R.id.positive_btn);
        negative = (Button) this.findViewById(R.id.negative_btn);
        title = (TextView) this.findViewById(R.id.tip_title);
        content = (TextView) this.findViewById(R.id.tip_content);

        // Neither the back key nor a touch outside closes the dialog, so only the button listeners
        // can end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public ForumDialog setNegativeListener(View.OnClickListener listener) {
        negative.setOnClickListener(listener);
        return this;
    }

    public ForumDialog setPositiveListener(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
        return this;
    }

    public ForumDialog setTitle(String str) {
        title.setText(str);
        return this;
    }

    public ForumDialog setContent(String str) {
        content.setText(str);
        return this;
    }

    public void setContentVisibility(int visibility) {
        content.setVisibility(visibility);
    }

    public void setPositiveText(String str) {
        positive.setText(str);
    }

    public void setNegativeText(String str) {
        negative.setText(str);
    }

}
