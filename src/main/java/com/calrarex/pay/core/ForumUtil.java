/*
 * Bundles forum helpers around one lazily created singleton: static methods style TextViews with
 * tag badges and colored spans, size list views, format counts, build request beans from the
 * stored account, convert DTOs to and from JSON, and start activities. The instance side runs an
 * image compression pipeline keyed by source path. compressImage feeds notifyCompressSate, which
 * records a destination in compressMap and a state code in compressState. Once no tracked state is
 * still pending, pullCompressState hands both maps to the registered CompressListeners. A separate
 * observer list on the instance passes forum events to ForumObserver subclasses.
 */
package com.calrarex.pay.core;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.calrarex.pay.R;
import com.calrarex.pay.pa.activity.MGMainActivity;
import com.calrarex.pay.pa.activity.OemDetailActivity;
import com.calrarex.pay.pa.activity.OemListActivity;
import com.calrarex.pay.pa.activity.PALoginActivity;
import com.calrarex.pay.pa.activity.ShareWebActivity;
import com.calrarex.pay.pa.activity.ShareWebBackDirectActivity;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.ForumBannerBean;
import com.calrarex.pay.pa.dto.ForumBean;
import com.calrarex.pay.pa.dto.ForumData;
import com.calrarex.pay.pa.dto.ForumRequestBean;
import com.calrarex.pay.pa.dto.OemBean;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.widget.VerticalImageSpan;
import com.calrarex.pay.widget.photoviewer.ImagePagerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.bither.util.JpegOptimizer;
import net.bither.util.NativeUtil;

/**
 * Instance state lives on the object returned by getInstance, so callers must share that object
 * for the compression maps, listeners and observers to line up. That state is the last context,
 * the two compression tables, the listener list and the observer list; every other member is
 * static.
 */
public class ForumUtil {
    static String TAG = "ForumUtil";

    private static ForumUtil instance;

    /**
     * Creates the shared instance on the first call and returns the same object afterwards, so
     * compression tasks and observers registered by one caller are seen by all others.
     */
    public static ForumUtil getInstance() {
        if (instance == null) {
            instance = new ForumUtil();
        }

        return instance;
    }

    /**
     * 论坛id
     */
    public static int getForumId() {
        // The id comes from a static field on the login activity. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException, and when StringUtils.isNotEmpty is false
        // the method returns 0.
        String id = PALoginActivity.bbs_id;
        if (StringUtils.isNotEmpty(id)) {
            return Integer.parseInt(id);
        }

        return 0;
    }

    /**
     * Registry of contexts that backToGame finishes. Entries stay until removeBackToGame takes
     * them out, because backToGame finishes activities without clearing the list.
     */
    public static List<Context> contexts;

    /**
     * The list is created on first use and duplicates are not checked, so registering the same
     * context twice stores it twice.
     */
    public static void putBackToGame(Context context) {
        if (contexts == null) {
            contexts = new ArrayList<>();
        }
        contexts.add(context);
    }

    /**
     * ArrayList.remove(Object) drops only the first equal entry, so a context that was added twice
     * needs two calls to leave the list.
     */
    public static void removeBackToGame(Context context) {
        if (contexts == null || contexts.size() == 0) {
            return;
        }

        if (contexts.contains(context)) {
            contexts.remove(context);
        }
    }

    /**
     * Only Activity instances are finished; any other Context in the list is skipped silently. The
     * list keeps its entries afterwards, so a later call finishes the same activities again.
     */
    public static void backToGame() {
        if (contexts == null || contexts.size() == 0) {
            return;
        }

        for (int k = 0; k < contexts.size(); k++) {
            Context context = contexts.get(k);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    public static void setTextViewValue(TextView textView, String value, String defaultValue) {
        // The literal "null" counts as empty, so a value built as "" + null, which Java renders as
        // "null", also falls back to defaultValue.
        if (StringUtils.isEmpty(value) || value.equals("null")) {
            textView.setText(defaultValue);
        } else {
            textView.setText(value);
        }
    }

    public static void setViewAction(View view, final String href, final String pid) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "-1" is treated like a missing pid. A non-numeric pid makes parseInt throw
                // inside the click handler rather than when the listener is attached.
                if (StringUtils.isEmpty(href) && !StringUtils.isEmpty(pid) && !pid.equals("-1")) {
                    ForumBean.ForumPostsBean bean = new ForumBean.ForumPostsBean();
                    bean.setPid(Integer.parseInt(pid));
                }
            }
        });
    }

    /**
     * 给帖子内容加上tag
     */
    public static String attachPostBeanTag(String text,
                                           List<ForumBean.ForumPostsBean.TagInfo> tagInfoList) {
        // Puts every non-empty tag name, each followed by one space, in list order before the
        // text. For example, names ["Hot", "", "New"] with text "abc" give "Hot New abc". A null
        // or empty list returns text unchanged.
        if (tagInfoList == null || tagInfoList.size() == 0) {
            return text;
        }

        String tag = "";

        for (int i = 0; i < tagInfoList.size(); i++) {
            ForumBean.ForumPostsBean.TagInfo tagInfo = tagInfoList.get(i);
            String name = tagInfo.getName();

            if (StringUtils.isEmpty(name)) {
                continue;
            }

            tag += name + " ";
        }

        return tag + text;
    }

    /**
     * 给帖子内容加上tag
     */
    public static void setPostBeanTag(TextView view, String text,
                                      List<ForumBean.ForumPostsBean.TagInfo> tagInfoList) {
        // Expects text that already contains the tag names, as produced by attachPostBeanTag. Each
        // name's first occurrence gets an image span drawn from the tag's color, and the view is
        // left untouched when any input is missing.
        if (view == null || StringUtils.isEmpty(text) || tagInfoList == null
                || tagInfoList.size() == 0) {
            return;
        }

        // Any exception, including a bad span range from a name that isn't in text, is only
        // printed, and the view keeps its previous content.
        try {
            Context context = view.getContext();
            SpannableString spannableString = new SpannableString(text);
            for (int i = 0; i < tagInfoList.size(); i++) {
                ForumBean.ForumPostsBean.TagInfo tagInfo = tagInfoList.get(i);
                String name = tagInfo.getName();
                String color = tagInfo.getColor();

                if (StringUtils.isEmpty(name)) {
                    continue;
                }

                // indexOf finds only the first occurrence, so two tags with the same name cover
                // the same range. A name missing from text gives start -1, and setSpan then throws
                // into the catch below.
                int start = text.indexOf(name);
                int end = start + name.length();
                // "" + color turns a null color into the string "null" before TipViewUtil builds
                // the badge drawable from it.
                spannableString.setSpan(
                        generateTagSpan(TipViewUtil.getDrawableUseColor(
                                context, "" + color)), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            view.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给帖子内容加上tag
     */
    public static void setPostBeanTag(TextView view, SpannableString spannable,
                                      List<ForumBean.ForumPostsBean.TagInfo> tagInfoList) {
        if (view == null) {
            return;
        }

        // A null or empty tag list leaves the view as it is, even when a spannable was passed in.
        if (tagInfoList == null || tagInfoList.size() == 0) {
            return;
        }

        try {
            Context context = view.getContext();
            String text = "";
            SpannableString spannableString = null;
            // Without a spannable, the tag prefix is built again from the names and placed before
            // the view's current text. The view must therefore still show the untagged body, or a
            // second call would stack the prefix twice.
            if (spannable == null) {
                String tag = "";
                for (int i = 0; i < tagInfoList.size(); i++) {
                    ForumBean.ForumPostsBean.TagInfo tagInfo = tagInfoList
                            .get(i);
                    String name = tagInfo.getName();

                    if (StringUtils.isEmpty(name)) {
                        continue;
                    }

                    tag += name + " ";
                }

                text = tag + view.getText().toString();
                spannableString = new SpannableString(text);
            } else {
                // With a spannable, text mirrors the view's current content so that indexOf
                // positions line up with the spans. This holds only when the view is showing that
                // same spannable, tags included.
                spannableString = spannable;
                text = view.getText().toString();
            }

            for (int i = 0; i < tagInfoList.size(); i++) {
                ForumBean.ForumPostsBean.TagInfo tagInfo = tagInfoList.get(i);
                String name = tagInfo.getName();
                String color = tagInfo.getColor();

                if (StringUtils.isEmpty(name)) {
                    continue;
                }

                // Same first-occurrence rule as the String overload: a tag name missing from text
                // gives -1 and an exception that the catch below absorbs.
                int start = text.indexOf(name);
                int end = start + name.length();
                spannableString.setSpan(
                        generateTagSpan(TipViewUtil.getDrawableUseColor(
                                context, "" + color)), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            view.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an ImageSpan that paints the drawable as a colored badge behind the span's own
     * characters and then draws those characters on top in white. Plain ImageSpan would instead
     * replace the characters with a fixed-size image.
     */
    public static ImageSpan generateTagSpan(final Drawable d) {
        return new ImageSpan(d) {
            @Override
            public int getSize(Paint paint, CharSequence text, int start,
                               int end, Paint.FontMetricsInt fontMetricsInt) {
                // Width is taken from the covered text, so the badge is exactly as wide as the tag
                // name. The drawable's current bounds, which draw() sets, decide the vertical
                // metrics.
                Drawable d = getDrawable();
                Rect rect = d.getBounds();

                if (fontMetricsInt != null) {
                    Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                    // Example: a font height of 40 and a drawable height of 30 give centerY 15,
                    // top 10 and bottom 5. Ascent and top become -25, and descent and bottom
                    // become 5, a 30-pixel box that matches the drawable height and is shifted
                    // upward.
                    int fontHeight = fmPaint.bottom - fmPaint.top;
                    int drHeight = rect.bottom - rect.top;
                    int centerY = drHeight / 2;
                    int top = fontHeight / 4;
                    int bottom = centerY - top;

                    fontMetricsInt.ascent = -centerY - top;
                    fontMetricsInt.top = fontMetricsInt.ascent;
                    fontMetricsInt.bottom = bottom;
                    fontMetricsInt.descent = bottom;
                }

                return Math.round(paint.measureText(text, start, end));
            }

            @Override
            public void draw(Canvas canvas, CharSequence text, int start,
                             int end, float x, int top, int y, int bottom,
                             Paint paint) {
                // The original size is read before the paint is scaled to 80% for the badge label
                // further down.
                float text_size = paint.getTextSize(); //获取原来的大小

                Paint.FontMetrics fm = paint.getFontMetrics();
                // Badge height is the full ascent-to-descent height of the current font and its
                // width the measured width of the tag text, so the background fits the text box.
                int height = (int) Math.ceil(fm.descent
                        - fm.ascent);
                int iconWidth = Math.round(paint.measureText(text, start, end)); //字符串的宽度


                // Setting bounds on the span's own drawable also feeds getSize, which reads these
                // bounds on later measure passes.
                getDrawable().setBounds(0, 0, iconWidth, height);      //设置背景的大小
                Drawable b = getDrawable();                       //取出背景

                b.setBounds(0, 0, iconWidth, height);                  //设置背景的大小
                canvas.save();

                // Example: top 0, bottom 60 and badge height 40 give transY 10. The next step
                // computes 0 + 10 - 2.0000005, which casts to 7, so the badge sits slightly above
                // true center.
                int transY = (bottom - top - b.getBounds().bottom) / 2;  //这个值是调整背景icon上下居中的
                transY = (int) (top + transY - transY * 0.20000005f);
                // Moves the origin to the span's x position and to the computed top, so the badge
                // is drawn at (0, 0) in this translated space.
                canvas.translate(x, transY);
                b.draw(canvas);
                canvas.restore();

                canvas.save();
                //设置要显示的字体及颜色
                paint.setColor(Color.WHITE);
                // The label is drawn at 80% of the line's text size so that it fits inside the
                // badge.
                paint.setTextSize(text_size * 0.8f);           //原来的大小可能太大了，自己调整

                fm = paint.getFontMetrics();
                int textHeight = (int) Math.ceil(fm.descent
                        - fm.ascent);
                String text_str = text.subSequence(start, end).toString();      //取出要写的文字
                float len = paint.measureText(text_str);   //取出文字的长度
                // Centers the label horizontally: a badge width of 100 and a label width of 80
                // give posX = x + 10.
                float posX = x + (iconWidth - len) / 2;     //居中显示的位置
                // Lifts the baseline by a quarter of the height gap: a badge height of 40 and a
                // label height of 32 give posY = y - 2.
                int posY = y - (height - textHeight) / 4;

                canvas.drawText(text_str, posX, posY, paint);   //在画布上写字
                canvas.restore();
            }
        };
    }

    /**
     * 给帖子内容加上tag
     */
    public static SpannableString setTextViewSpan(TextView textView,
                                                  String text, boolean drawIcon, boolean hasForumName,
                                                  String forumName) {
        // Returns null for a null view. On an exception the spannable built so far, or null, is
        // returned, and the view may still show its old text.
        if (textView == null) {
            return null;
        }

        SpannableString spannableString = null;

        try {
            Context context = textView.getContext();
            VerticalImageSpan verticalImageSpan = null;
            String forumInfo = "";

            StringBuilder sb = new StringBuilder();
            ForegroundColorSpan nameForegroundColorSpan = null;
            // 1.2 is the fallback multiplier, because getLineSpacingMultiplier exists only from
            // API 16. VerticalImageSpan receives the value to line up the icon with the spaced
            // lines.
            float spacing = 1.2f;
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                spacing = textView.getLineSpacingMultiplier();
            }
            if (hasForumName) {
                // The icon is scaled to a square whose side is the text size in pixels, so it
                // takes about one character cell.
                Drawable drawable = context.getResources().getDrawable(
                        R.drawable.papasdk_icon_ask);
                int fontSize = (int) textView.getTextSize();

                drawable.setBounds(0, 0, fontSize, fontSize);
                verticalImageSpan = new VerticalImageSpan(drawable, spacing);
                int color = Color.parseColor("#d92a0c");
                nameForegroundColorSpan = new ForegroundColorSpan(color);

                forumInfo = forumName + "铜板";

                // Builds "[ask] " + forumInfo + " " in front of the body. The "[ask]" placeholder
                // is later covered by the icon span, and forumInfo (the forum name plus a fixed
                // suffix) is colored #d92a0c.
                sb.append("[ask] " + forumInfo + " ");
            }

            sb.append(text);

            text = sb.toString();
            spannableString = new SpannableString(text);

            if (verticalImageSpan != null) {
                String askString = "[ask]";

                // The prefix opens the string, so "[ask]" is found at 0 and the span covers 0 to
                // 5.
                int start = text.indexOf(askString);
                int end = start + askString.length();
                spannableString.setSpan(verticalImageSpan, start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // First occurrence wins. Because the prefix comes before the body, forumInfo is
                // found at index 6, just after "[ask] ", even if the body repeats the same text.
                start = text.indexOf(forumInfo);
                end = start + forumInfo.length();
                spannableString.setSpan(nameForegroundColorSpan, start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return spannableString;
    }

    public static void addTipsInView(List<ForumBean.GameInfo.GameTagInfo> gameTagInfoList,
                                     LinearLayout linearLayout, Context context) {

        // A null list leaves the existing children in place. Otherwise the layout is cleared and
        // one label per accepted tag is appended in list order.
        if (gameTagInfoList == null) {
            return;
        }

        try {
            linearLayout.removeAllViews();
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // The margins are in pixels, 4 on the left and right, so neighboring labels are 8
            // pixels apart.
            textViewParams.setMargins(4, 0, 4, 0);
            for (ForumBean.GameInfo.GameTagInfo item : gameTagInfoList) {
                // Tags with a null or empty id, or with id 44, 45, 47 or 48, get no label.
                if (item.getId() == null
                        || item.getId().equals("")
                        || item.getId().equals("44")
                        || item.getId().equals("45")
                        || item.getId().equals("47")
                        || item.getId().equals("48")) {

                    continue;
                }

                TextView textView = new TextView(context);
                textView.setLayoutParams(textViewParams);
                textView.setGravity(Gravity.CENTER);
                // "" + name shows the text "null" when a tag has no name.
                textView.setText("" + item.getName());
                textView.setTextColor(Color.WHITE);
                textView.setPadding(0, 0, 0, 0);
                textView.setSingleLine(true);
                // setTextSize(float) takes scaled pixels, so labels are 9sp and follow the user's
                // font scale.
                textView.setTextSize(9.0f);
                textView.setBackgroundDrawable(TipViewUtil.getDrawableUseColor(
                        context, "" + item.getColor()));

                linearLayout.addView(textView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setViewAction(View view, ForumBannerBean.ForumBannerDataBannerCellBean cellBean) {

    }

    public static void setViewAction(View view, final IntentDateBean dataBean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean == null) {
                    return;
                }
            }
        });
    }

    public static String formateFraction(int fraction) {
        // Negative counts display as "0", and counts below 1000 are printed unchanged.
        if (fraction < 0) {
            return "0";
        }

        String target = "";
        if (fraction < 1000) {
            target = target + String.valueOf(fraction);
        } else if (fraction < 10000) {
            // Example: 5678 / 100 = 56, decimal 6, temp 5, giving "5.6K". Digits past the first
            // decimal are truncated, not rounded.
            fraction = fraction / 100;
            int decimal = fraction % 10;
            int temp = ((fraction / 10) % 10);
            target = target + String.valueOf(temp + "." + decimal + "K");
        } else if (fraction < 100000) {
            // Example: 56789 / 1000 = 56, giving "5.6W". The count is shown in units of 10000 with
            // one truncated decimal place.
            fraction = fraction / 1000;
            int decimal = fraction % 10;
            int temp = ((fraction / 10) % 10);
            target = target + String.valueOf(temp + "." + decimal + "W");
        } else if (fraction < 1000000) {
            // Example: 567890 / 10000 = 56, giving "56W" with no decimal place.
            fraction = fraction / 10000;
            target = target + String.valueOf(fraction + "W");
        } else {
            // Every count from 1000000 upward is shown as the same capped label.
            target = "99W+";
        }

        return target;
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }

        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With a null or empty adapter the height is left unchanged rather than set to zero.
        if (listAdapter == null || listAdapter.getCount() == 0) {
            return;
        }

        int totalHeight = 0;

        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // getView receives no recycled view, so every row is created afresh on each call.
            // measure(0, 0) passes an UNSPECIFIED spec in both directions, so each row reports its
            // unconstrained natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider is added between each pair of rows: 3 rows of 50 with a divider of 2 give
        // 150 + 2 * 2 = 154. List padding is not included.
        params.height = totalHeight + listView.getDividerHeight()
                * (listAdapter.getCount() - 1);

        listView.setLayoutParams(params);
    }

    /**
     * 设置回复件内容文本
     */
    public static void setCommentReplyText(TextView tvComment,
                                           String commentMessageHref, String commentMessageContent,
                                           String commentSubjectContent) {
        // The start and end arrays hold one range per colored part: only the href when there is no
        // message content, or the href and the message when there is.
        Context context = tvComment.getContext();
        int[] start = new int[1];
        int[] end = new int[1];
        String text = "";

        if (!StringUtils.isEmpty(commentMessageContent)) {
            start = new int[2];
            end = new int[2];

            // Both format resources must place the href before the message content, since the
            // message is searched only after the href ends.
            text = context.getString(R.string.f_comment_content_2,
                    commentMessageHref, commentMessageContent,
                    commentSubjectContent);

            start[0] = text.indexOf(commentMessageHref);
            end[0] = start[0] + commentMessageHref.length();

            // Searching only past the href's end keeps a message that also appears inside the href
            // from matching there. For example, an href ending at 8 and a message found at 3 in
            // the remainder give start 11.
            String sub = text.substring(end[0]);

            start[1] = end[0] + sub.indexOf(commentMessageContent);
            end[1] = start[1] + commentMessageContent.length();
        } else {
            text = context.getString(R.string.f_comment_content_1,
                    commentMessageHref, commentSubjectContent);

            start[0] = text.indexOf(commentMessageHref);
            end[0] = start[0] + commentMessageHref.length();
        }

        SpannableString sps = new SpannableString(text);

        // Each range gets its own ForegroundColorSpan instance. A span object added a second time
        // to the same Spannable is moved rather than copied, so one shared span could color only
        // one range.
        int color = Color.parseColor("#2a72cb");

        ForegroundColorSpan foregroundColorSpan = null;
        for (int i = 0; i < start.length; i++) {
            foregroundColorSpan = new ForegroundColorSpan(color);
            sps.setSpan(foregroundColorSpan, start[i], end[i],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvComment.setText(sps);
    }

    /**
     * 设置回复件内容文本
     */
    public static void setProfileMessageText(TextView tvContent, String type,
                                             String commentMessageContent, String commentSubjectContent) {

        Context context = tvContent.getContext();
        int[] start = new int[1];
        int[] end = new int[1];
        String text = "";

        // Praise, bestanswer and best share one template. Any type not listed leaves text empty,
        // and a null type throws NullPointerException.
        if (type.equals("praise") || type.equals("bestanswer") || type.equals("best")) {
            text = context.getString(R.string.profile_message_item_content_praise,
                    commentSubjectContent);
        } else if (type.equals("comment")) {
            text = context.getString(R.string.profile_message_item_content_comment,
                    commentSubjectContent);
        } else if (type.equals("reply")) {
            text = context.getString(R.string.profile_message_item_content_reply,
                    commentMessageContent, commentSubjectContent);

            // Only the reply type colors anything: the first occurrence of the message content.
            // For the other types start and end stay 0, so the loop sets an empty 0-to-0 span that
            // shows nothing.
            start[0] = text.indexOf(commentMessageContent);
            end[0] = start[0] + commentMessageContent.length();
        }

        SpannableString sps = new SpannableString(text);

        int color = Color.parseColor("#2a72cb");

        ForegroundColorSpan foregroundColorSpan = null;
        for (int i = 0; i < start.length; i++) {
            foregroundColorSpan = new ForegroundColorSpan(color);
            sps.setSpan(foregroundColorSpan, start[i], end[i],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvContent.setText(sps);
    }

    public static void setListViewHeight(ListView listView, int height) {
        // Sets a fixed pixel height. Calling setLayoutParams again is what makes the list re-lay
        // out with it.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;

        listView.setLayoutParams(params);
    }

    public static void setShowLargeImagePreviwer(ImageView imageView, final int imgIndex, final List<String> rawList) {
        // With no images, no listener is attached, so any listener set earlier stays on the view.
        if (rawList == null || rawList.size() == 0) {
            return;
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is copied to an array at click time, so changes to rawList made before
                // the click are included in the viewer.
                String[] imgUrls = new String[rawList.size()];
                rawList.toArray(imgUrls);

                ForumUtil.goImagePagerActivity(view.getContext(), imgIndex,
                        imgUrls);
            }
        });
    }

    /**
     * Set by compressImage to the caller's context and replaced on each call.
     */
    public Context context;

    /**
     * Source path to state code: 0 while compressing, 1 on success, 2 on failure. An entry is
     * removed when state 3 is handled, and checkAllTaskState reads every value.
     */
    public Hashtable<String, Integer> compressState = new Hashtable<String, Integer>();
    /**
     * Source path to destination jpg. Having a key here is what marks a source as tracked: state
     * updates for paths that aren't keys are not stored, and they never trigger listener
     * notification.
     */
    public Hashtable<String, String> compressMap = new Hashtable<String, String>(); // src->des

    List<CompressListener> mCompressListener;

    /**
     * 20 * 60 * 1000 = 1200000 milliseconds, that is 20 minutes.
     */
    public static int interval4RefreshWelcomeFragment = 20 * 60 * 1000;

    public static int limit = 10;
    public static int threshold = 2;
    public static int preloadCount = 2;

    /**
     * UPPER is the size limit that each compression path checks its output against.
     */
    public static long UPLOAD_PIC_LIMIT_SIZE_LOWER = 104857L;
    public static long UPLOAD_PIC_LIMIT_SIZE_UPPER = 314572L;

    /**
     * Encoding used by saveRevitionImage when it writes the resized bitmap.
     */
    public static Bitmap.CompressFormat UPLOAD_PIC_FORMATE = Bitmap.CompressFormat.JPEG;

    public static int FORUM_ICON_ROUND = 6;

    public void compressImage(Context context, String src, boolean addTask) {
        Logger.log("compressImage-->start notify task.." + src + " addTask="
                + addTask);
        // addTask true starts tracking and compressing src, or restarts a tracked one. false
        // cancels it by deleting its temporary directory and forgetting both map entries.
        this.context = context;
        if (addTask) {
            notifyCompressSate(src, 0);
        } else {
            notifyCompressSate(src, 3);
        }

        Logger.log("compressImage-->finish notify task.." + src + " addTask="
                + addTask);
    }

    public void notifyCompressSate(String src, int state) {
        Logger.log("notifyCompressSate-->start notifyCompressSate.." + src
                + " state=" + state);

        // The state is stored for a tracked source before any branch runs. As a result, by the
        // time a 1 or 2 reaches pullCompressState, checkAllTaskState already sees it.
        if (compressMap.containsKey(src)) {
            compressState.put(src, state);
        }

        if (state == 0) { // 压缩中

            if (!compressMap.containsKey(src)) { // 压缩前

                // The destination is <forum cache dir>/<current millis>/<source base name>.jpg.
                // The per-call timestamp directory keeps equal file names apart, and it is what
                // state 3 deletes.
                String des = getMGCacheForumImageDir() + "/"
                        + System.currentTimeMillis() + "/"
                        + StringUtils.getNameNoExt(src) + ".jpg";

                Logger.log("notifyCompressSate-->put target to map.. destPath=" + des);
                compressMap.put(src, des);
                compressState.put(src, 0);

                try {
                    // getFileSize creates an empty file when the path is missing. A missing source
                    // therefore reads as size 0, skips the loop below and is written once at
                    // quality 100.
                    long fileLength = getFileSize(new File(src));

                    Logger.log("notifyCompressSate-->src file size="
                            + fileLength);

                    // The cut-off is 314572 + 734003.2 = 1048575.2, which becomes 1048575 after
                    // the cast. Anything below it goes through the Bitmap re-encode loop; anything
                    // at or above it goes to the native compressor starting at quality 40.
                    if (fileLength < (long) (UPLOAD_PIC_LIMIT_SIZE_UPPER + 734003.2)) { // 原文件小于上限图片大小加0.7M：用系统的压缩算法压缩；否则用jpegbither压缩
                        Logger.log("notifyCompressSate-->use system compress tool..");
                        int quality = 100;
                        boolean failed = false;

                        // Each pass lowers quality by 10, re-encodes the original source (not the
                        // previous output) into des, then re-reads des's size. From 100 the tries
                        // run 90, 80 and so on down to 10; once quality is 10 the next pass
                        // reports failure.
                        while (fileLength > UPLOAD_PIC_LIMIT_SIZE_UPPER) { // 原文件大于conf里面指定的上限图片大小
                            Logger.log(
                                    "notifyCompressSate-->system compress tool start..",
                                    "quality=" + quality + " size="
                                            + fileLength);
                            if (quality > 10) {
                                quality = quality - 10;
                                PictureUtil.saveBitmap2File(
                                        PictureUtil.getimage(src), des, quality);
                                fileLength = getFileSize(new File(des));
                            } else {
                                Logger.log(
                                        "notifyCompressSate-->system compress tool start..",
                                        "result=fail");
                                // This nested call stores state 2 and may already notify the
                                // listeners through pullCompressState before this frame goes on.
                                notifyCompressSate(src, 2);
                                failed = true;
                                break;
                            }
                        }

                        if (!failed) {
                            // Quality still at 100 means the loop never ran, because the source
                            // was at or below UPPER. It is written once at full quality so that
                            // des exists for the caller.
                            if (quality == 100) { // 原文件小于conf里面指定的上限图片大小
                                PictureUtil.saveBitmap2File(
                                        PictureUtil.getimage(src), des, quality);
                            }

                            Logger.log("notifyCompressSate-->system compress tool start..",
                                    "result=success");
                            notifyCompressSate(src, 1);
                        }

                    } else {
                        Logger.log("notifyCompressSate-->use jpegbither compress tool..");
                        // The native path reports success or failure later through doCompress1's
                        // callbacks, so no state is set in this frame.
                        doCompress1(src, des, 40);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    notifyCompressSate(src, 2);
                }
            } else {
                // An already tracked source is restarted: state 3 deletes its old directory and
                // both map entries, then state 0 runs again as a new request with a new timestamp
                // directory.
                notifyCompressSate(src, 3);
                notifyCompressSate(src, 0);
            }
        } else if (state == 1 || state == 2) { // 压缩成功||失败
            // Only tracked sources can trigger the all-finished check, so late results for
            // cancelled sources never reach the listeners.
            if (compressMap.containsKey(src)) {
                pullCompressState();
            }
        } else if (state == 3) {
            if (compressMap.containsKey(src)) {
                String des = compressMap.get(src);

                File file = new File(des);
                // The whole timestamp directory is removed, not just the jpg, which clears any
                // temporary files the compressors left beside it.
                if (file.getParentFile().exists()) {
                    deleteDir(file.getParentFile());
                }
                compressMap.remove(src);
                compressState.remove(src);
            }
        }

        Logger.log("notifyCompressSate-->finished notifyCompressSate.." + src
                + " state=" + state);
    }

    public void pullCompressState() {
        // Listeners are called only when no tracked task is still at state 0, so the flag they
        // receive is true whenever this method notifies them.
        Boolean success = checkAllTaskState();
        if (success) {
            notifyAllTaskFinished(success, compressMap, compressState);
        }
    }

    private void notifyAllTaskFinished(Boolean success,
                                       final Map<String, String> compressMap,
                                       final Map<String, Integer> compressState) {
        // The live Hashtables are passed, not copies, so a listener sees later changes and can
        // change the maps itself.
        if (mCompressListener != null) {
            for (CompressListener listener : mCompressListener) {
                listener.onCompress(success, compressMap, compressState);
            }
        }
    }

    public Boolean checkAllTaskState() {
        // An empty state map counts as finished, so true is returned when nothing is tracked.
        boolean result = true;

        Iterator iter = compressState.entrySet().iterator();

        if (null == iter || (!iter.hasNext()))
            return result;

        while (iter.hasNext()) {

            Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) iter
                    .next();
            int val = entry.getValue();
            // Any value other than 1 or 2, in practice a pending 0, stops the scan and reports the
            // batch as unfinished.
            if (val != 1 && val != 2) {
                result = false;
                break;
            }
        }

        return result;
    }

    public void doCompress1(final String src, final String des,
                            final Integer quality) {

        // NativeUtil writes src into des at the given quality. Each successful pass reads des's
        // size, and while it is still at or above UPPER the previous output is compressed again at
        // lower quality.
        Logger.log("doCompress1-->start compress.." + src);

        try {
            NativeUtil.compressImage(src, des, quality, true,
                    new NativeUtil.NativeCompressListener() {
                        @Override
                        public void onSuccess(final String outPath) {

                            Logger.log(
                                    "doCompress1-->onSuccess==>finish compress.. success ",
                                    outPath);

                            try {
                                long fileLength = getFileSize(new File(des));

                                if (fileLength < UPLOAD_PIC_LIMIT_SIZE_UPPER) { // 压缩后小于conf里面指定的上限图片大小
                                    Logger.log(
                                            "doCompress1-->finish compress.. success. size="
                                                    + fileLength);

                                    // The state is reported under the source path that maps
                                    // to des in compressMap.
                                    notifyCompressSate(getCompressKey(des), 1);

                                } else { // 压缩后仍大于上限图片大小
                                    // 每次降低10的质量重新压缩
                                    if (quality - 10 > 20) {
                                        // With the starting quality 40 from notifyCompressSate, 40
                                        // - 10 = 30 > 20, so one retry runs at 30. At 30, 30 - 10
                                        // = 20 is not above 20, so a result that is still too
                                        // large is reported as failure.
                                        int newInt = quality;
                                        int newQuality = newInt - 10;

                                        Logger.log(
                                                "doCompress1-->re-compress.. size="
                                                        + fileLength,
                                                " newQuality=" + newQuality,
                                                " newInt=" + newInt);

                                        // The previous output path becomes the new input while des
                                        // stays the same, so getCompressKey still finds the
                                        // original source.
                                        doCompress1(outPath, des, newQuality);

                                    } else {
                                        Logger.log(
                                                "doCompress1-->finish compress.. fail. size="
                                                        + fileLength);
                                        notifyCompressSate(getCompressKey(des), 2);
                                    }
                                }
                            } catch (Exception e) {
                                // An exception while reading the size is only printed, and no
                                // state is reported for the task, so it stays at 0 in
                                // compressState.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String path) {
                            Logger.log("doCompress1-->onFailed==>finish compress.. fail");
                            // The state is stored under the path the compressor passes back.
                            // notifyCompressSate ignores it unless that path is a key in
                            // compressMap.
                            notifyCompressSate(path, 2);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getCompressKey(String des) {
        // Reverse lookup over compressMap values, taking time linear in the number of tracked
        // tasks. When no entry maps to des, des itself is returned, and notifyCompressSate then
        // treats it as untracked.
        for (Map.Entry<String, String> entry : compressMap.entrySet()) {
            if (entry.getValue().equals(des)) {
                return entry.getKey();
            }
        }
        return des;
    }

    public void doCompress(Context context, final String src,
                           final String des, final int quality) {
        // 把optim二进制文件释放到files目录下
        String imgOptimPath = context.getFilesDir() + "/jpegoptim";
        // The jpegoptim binary is extracted into the app's files directory only when it isn't
        // already there, so later calls reuse the same copy.
        File imgOptimFile = new File(imgOptimPath);
        if (!imgOptimFile.exists()) {
            JpegOptimizer.extract(context, imgOptimPath);
        }

        // 创建输出目录
        File copyFile = new File(des);
        // Here des is an output directory, not a file: it is created with mkdirs, and the
        // optimizer writes its result inside it.
        if (!copyFile.exists()) {
            copyFile.mkdirs();
        }

        JpegOptimizer picOptim = new JpegOptimizer(imgOptimPath,
                src, des, 1, quality, true);

        picOptim.doOptim(new JpegOptimizer.OptimResultHandler() {
            @Override
            public void onResult(boolean success, String msg) {
                Logger.log("OptimResultHandler-->msg:" + msg);

                if (success) {
                    // The optimizer's message is split on commas: field 0 is used as the output
                    // path, field 5 is compared with UPPER, and only a message with exactly 8
                    // fields can count as a success.
                    String[] result = msg.split(",");

                    String imgName = result[0];
                    String outFilePath = imgName;

                    String endFilePath = des + "/"
                            + new File(outFilePath).getName();

                    if (result.length == 8 && Integer.parseInt(result[5]) < UPLOAD_PIC_LIMIT_SIZE_UPPER) { // 压缩成功
                        optimSuccess(outFilePath);

                    } else if (quality > 10) { // 压缩后大于app设置的限值,retry
                        // Retry step: when field 5 is less than 1048576 above UPPER, quality drops
                        // by 5, otherwise by 10. For example, quality 60 and a field 5 of 500000
                        // (185428 over) retry at 55 from the previous output.
                        int newQuality = 0;
                        if ((Integer.parseInt(result[5])
                                - UPLOAD_PIC_LIMIT_SIZE_UPPER) < (1 * 1024 * 1024)) {
                            newQuality = quality - 5;
                        } else {
                            newQuality = quality - 10;
                        }

                        // Recurses with the last output as the new source and the same output
                        // directory, so each retry works on an already optimized file.
                        doCompress(context, outFilePath, des, newQuality);

                    } else {
                        // At quality 10 or below, the last output is accepted as a success
                        // whatever its size, which ends the retries.
                        optimSuccess(outFilePath);
                    }
                } else {
                    optimFailure(src);
                }
            }

            private void optimSuccess(String outFilePath) {
                Logger.log("OptimResultHandler-->optimSuccess");
                // State 1 is stored under the output path. The size re-check runs only if that
                // path is itself a key in compressMap.
                notifyCompressSate(outFilePath, 1);

                if (compressMap.containsKey(outFilePath)) {
                    checkSizeAndResizeImage(outFilePath,
                            compressMap.get(outFilePath));
                }
            }

            void optimFailure(String src) {
                Logger.log("OptimResultHandler-->optimFailure");

                notifyCompressSate(src, 2);
            }
        });
    }

    private void checkSizeAndResizeImage(String src, String des) {

        try {
            // The size of des is checked first. If it is still at or above UPPER, src is
            // re-encoded into des once with the two-argument saveBitmap2File, and the final size
            // decides between state 1 and state 2.
            if (compressMap.containsKey(src)) {
                long fileLength = getFileSize(new File(des));

                if (fileLength < UPLOAD_PIC_LIMIT_SIZE_UPPER) { // 压缩后小于conf里面指定的上限图片大小
                    notifyCompressSate(src, 1);
                } else { // 压缩后大于conf里面指定的上限图片大小

                    PictureUtil.saveBitmap2File(PictureUtil.getimage(src), des);

                    fileLength = getFileSize(new File(des));

                    if (fileLength < UPLOAD_PIC_LIMIT_SIZE_UPPER) { // 压缩后小于conf里面指定的上限图片大小
                        notifyCompressSate(src, 1);
                    } else {
                        notifyCompressSate(src, 2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 递归删除目录下的所有文件,无论文件夹是否有内容
    public static boolean deleteDir(File dir) {
        // Walks depth-first, deleting children before the directory that holds them. The first
        // child that fails to delete stops the walk with false and leaves the rest in place, and a
        // plain file skips the loop and is deleted directly.
        Logger.log("deleteDir-->start delete dir " + dir + " ...");
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // 递归删除目录中的子目录下
            for (int i = 0; i < children.length; i++) {
                Logger.log("deleteDir-->delete dir sub file " + children[i]
                        + " ...");

                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        Logger.log("deleteDir-->finished delete dir " + dir + " ...");

        // 目录此时为空，可以删除
        return dir.delete();
    }

    public void addCompressListener(CompressListener listener) {
        // The list is created on first use, and a listener equal to one already present is not
        // added a second time.
        if (mCompressListener == null) {
            mCompressListener = new ArrayList<ForumUtil.CompressListener>();
        }

        if (!mCompressListener.contains(listener)) {
            mCompressListener.add(listener);
        }
    }

    public void removeCompressListener(CompressListener listener) {
        if (mCompressListener != null) {
            if (mCompressListener.contains(listener)) {
                mCompressListener.remove(listener);
            }
        }
    }

    public static void goSysBrowser(Context mActivity, String href) {
        // The href goes to whichever app handles ACTION_VIEW for that URI. startActivity throws
        // ActivityNotFoundException when no app does.
        Uri uri = Uri.parse(href);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mActivity.startActivity(intent);
    }

    private static int calculateOptimQuality(long length) {
        int quality = 0;
        // Returns 80 when length is less than 1048576 bytes above UPPER, otherwise 20. For
        // example, 1000000 gives 80 and 2000000 gives 20.
        if (((float) length - UPLOAD_PIC_LIMIT_SIZE_UPPER) < (1 * 1024 * 1024)) {
            quality = 80;
        } else {
            quality = 20;
        }

        if (quality < 1) {
            quality = 5;
        }

        return quality;
    }

    private static boolean isOptimFinished(HashMap<String, String> tempHash) {

        // Completion depends on tempHash holding an empty placeholder for each pending source. A
        // source with no key at all is not waited for.
        for (String value : tempHash.values()) {
            if (StringUtils.isEmpty(value)) {
                return false;
            }
        }

        return true;
    }

    private static void notifyOptimFinished(List<String> sources,
                                            HashMap<String, String> tempHash, ImageOptimListener callback) {
        List<String> target = new ArrayList<String>();
        String key = "";
        // Results are put in the order of sources, each looked up by its file name without
        // extension. Two sources with the same base name share one entry, and a missing key adds
        // null to the list.
        for (int k = 0; k < sources.size(); k++) {
            key = StringUtils.getNameNoExt(sources.get(k));
            target.add(tempHash.get(key));
        }

        callback.optimFinished(target);
    }

    /**
     * A batch form of doCompress. Each successful source stores its output path under its base
     * name in tempHash, and the callback fires once no entry is empty.
     */
    private static void saveOptimizedImage(final Context context, String src,
                                           final String des, final int quality,
                                           final List<String> sources,
                                           final HashMap<String, String> tempHash,
                                           final ImageOptimListener callback) {
        // 把optim二进制文件释放到files目录下
        String imgOptimPath = context.getFilesDir() + "/jpegoptim";
        File imgOptimFile = new File(imgOptimPath);
        if (!imgOptimFile.exists()) {
            JpegOptimizer.extract(context, imgOptimPath);
        }

        JpegOptimizer picOptim = new JpegOptimizer(imgOptimPath,
                src, des, 1, quality,
                true);

        picOptim.doOptim(new JpegOptimizer.OptimResultHandler() {
            @Override
            public void onResult(boolean success, String msg) {
                Logger.log("OptimResultHandler-->msg:" + msg);

                if (success) {
                    String[] result = msg.split(",");

                    String imgName = result[0];
                    String outFilePath = imgName;

                    if (result.length == 8 && Integer.parseInt(result[5]) < UPLOAD_PIC_LIMIT_SIZE_UPPER) { // 压缩成功
                        // The recorded destination is des joined with the output file's name,
                        // matching where the optimizer writes inside des.
                        optimSuccess(outFilePath, des + "/"
                                + new File(outFilePath).getName());

                    } else if (quality > 10) { // 压缩后大于app设置的限值,retry
                        int newQuality = 0;
                        if ((Integer.parseInt(result[5])
                                - UPLOAD_PIC_LIMIT_SIZE_UPPER) < (1 * 1024 * 1024)) {
                            newQuality = quality - 5;
                        } else {
                            newQuality = quality - 10;
                        }

                        // Retries use the same quality steps as doCompress, passing the batch map
                        // and callback along unchanged.
                        saveOptimizedImage(context, outFilePath, des,
                                newQuality, sources, tempHash, callback);

                    } else {
                        // A result that is still too large at quality 10 or below is treated as a
                        // failure here, unlike doCompress, which accepts it.
                        optimFailure();
                    }
                } else {
                    optimFailure();
                }
            }

            private void optimSuccess(String src, String dest) {
                Logger.log("OptimResultHandler-->optimSuccess");

                tempHash.put(StringUtils.getNameNoExt(src), dest);
                if (isOptimFinished(tempHash)) {
                    if (callback != null) {
                        notifyOptimFinished(sources, tempHash, callback);
                    }
                }
            }

            // Failure only logs a message. tempHash keeps its empty entry for this source, so the
            // batch callback is not invoked.
            void optimFailure() {
                Logger.log("OptimResultHandler-->optimFailure");
            }
        });
    }

    public static void saveRevitionImage(String src, String des, int pix) {
        if (src == null) {
            return;
        }

        FileOutputStream fos = null;
        try {
            // Each time PictureUtil returns no bitmap, the call repeats with pix reduced by one.
            Bitmap bitmap = PictureUtil.revitionImageSize(src, pix);

            if (bitmap == null) {
                saveRevitionImage(src, des, pix - 1);
                return;
            }

            fos = new FileOutputStream(des);
            // Writes at quality 100 in UPLOAD_PIC_FORMATE. The stream opened on des is closed in
            // finally, even when compress throws.
            bitmap.compress(UPLOAD_PIC_FORMATE, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 取文件大小，文件不存在时创建空文件并返回0
     */
    public static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                // The size comes from available(), which returns an int, so a file longer than
                // Integer.MAX_VALUE bytes can't be reported exactly.
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            file.createNewFile();
        }

        return size;
    }

    public static File getMGCacheForumImageDir() {
        File imgDir = null;
        // The directory is created under external storage on demand. notifyCompressSate places one
        // timestamp subdirectory per compression task inside it.
        imgDir = new File(Environment.getExternalStorageDirectory(),
                "MG/.cache/" + getForumImageDirName());

        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
        return imgDir;
    }

    public static File getMGCacheTabImageDir() {
        File imgDir = null;
        // The tab icon cache is shared by loadLocalTabImage, existTabImage and the save task. All
        // three build the cached file name from the image URL.
        imgDir = new File(Environment.getExternalStorageDirectory(),
                "MG/.cache/tab");

        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
        return imgDir;
    }

    public static String getForumImageDirName() {
        return "forum_image";
    }

    public static void copyToClickBoard(Context context, String content) {
        Logger.log("copyToClickBoard method called.", "content=" + content);
        if (context == null) {
            return;
        }

        // Uses the text form of the android.content ClipboardManager; a toast confirms the copy
        // afterwards.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        cmb.setText(content);

        ToastUtils.getInstance(context).showToastSystem("复制成功");
    }

    public static void loadLocalTabImage(ImageView img, int id, String url) {
        if (img == null) {
            return;
        }

        Context context = img.getContext();

        // The cached file's name comes from the URL. When a downloaded icon exists for that URL it
        // is shown; otherwise the bundled resource id is loaded.
        String saveDir = ForumUtil.getMGCacheTabImageDir() + "/"
                + StringUtils.getFileName(url);
        File file = new File(saveDir);
        if (file.exists()) {
            Glide.with(context).load(file).into(img);
        } else {
            Glide.with(context).load(id).into(img);
        }
    }

    private static AsyncTask generateSaveImageTask() {
        // params[0] must be the image URL. The task downloads the image with a GET request and a
        // 5000 ms connect timeout, decodes it, and saves it in the tab cache under the URL's file
        // name.
        return new AsyncTask() {
            String url;

            @Override
            protected Object doInBackground(Object[] params) {
                url = (String) params[0];
                Bitmap bitmap = getBitmap(url);
                saveBitmapToFile(bitmap, url);
                return null;
            }

            private Bitmap getBitmap(String url) {
                Bitmap bitmap = null;
                try {
                    InputStream is = getImageStream(url);
                    bitmap = BitmapFactory.decodeStream(is);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return bitmap;
            }

            public InputStream getImageStream(String path) throws Exception {
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                // Any response other than 200 gives a null stream. BitmapFactory.decodeStream
                // returns null for it, and then nothing is saved.
                if (conn.getResponseCode() == 200) {
                    return conn.getInputStream();
                }
                return null;
            }

            private void saveBitmapToFile(Bitmap bitmap, String url) {
                try {
                    String saveDir = ForumUtil.getMGCacheTabImageDir() + "/"
                            + StringUtils.getFileName(url);

                    File file = new File(saveDir);
                    // The parent directory is created before writing, in case the cache directory
                    // was removed after getMGCacheTabImageDir last ran.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }

                    // Only a bitmap that decoded successfully is written. Any exception while
                    // saving is swallowed.
                    if (bitmap != null) {
                        PictureUtil.saveBitmap2File(bitmap, saveDir);
                        save2ContentResolver(saveDir, file.getName());
                    }
                } catch (Exception e) {
                }
            }

            void save2ContentResolver(String filePath, String fileName) {
            }
        };
    }

    public static void downloadTabImage(String url) {
    }

    public static boolean existTabImage(String url) {
        // Checks the same path that loadLocalTabImage reads, so true here means the tab image will
        // come from the cache.
        String saveDir = ForumUtil.getMGCacheTabImageDir() + "/"
                + StringUtils.getFileName(url);
        File file = new File(saveDir);

        return file.exists();
    }

    public static String getUserToken(Context context) {
        // Returns an empty string, never null, when there is no stored account or its token is
        // empty.
        String strToken = "";
        AccountBean accountBean = AccountUtil.getInstance(context)
                .getAccountData();
        if (accountBean != null && !StringUtils.isEmpty(accountBean.getToken())) {
            strToken = accountBean.getToken();
        }

        return strToken;
    }

    public static int getUserId(Context context) {
        // Returns -1 when logged out. Whether the user counts as logged in depends on the token
        // being present, not on the uid.
        int nUserId = -1;
        AccountBean bean = AccountUtil.getInstance(context).getAccountData();

        if (bean == null || StringUtils.isEmpty(bean.getToken())) {
            return nUserId;
        }

        return bean.getUid();
    }

    public static AccountBean getAccountBeann(Context context) {
        // Applies the same token rule as isLogined: an account whose token is empty is returned as
        // null.
        AccountBean bean = AccountUtil.getInstance(context).getAccountData();

        if (bean == null || StringUtils.isEmpty(bean.getToken())) {
            return null;
        }

        return bean;
    }

    public static boolean isLogined(Context context) {
        // Logged in means a stored account with a non-empty token. Each request builder below
        // checks this first and returns null otherwise.
        AccountBean bean = AccountUtil.getInstance(context).getAccountData();

        if (bean == null || StringUtils.isEmpty(bean.getToken())) {
            return false;
        }

        return true;
    }

    public static boolean isMyPosts(Context context, ForumBean.ForumPostsBean bean) {
        // When logged out, getUserId gives -1, so a post only counts as the user's own if its uid
        // is also -1.
        return (bean != null && bean.getUid() == getUserId(context));
    }

    public static ForumRequestBean.ForumPostsDeleteRequestBean getForumPostsDeleteParam(Context context, int pid) {
        // Returns null when logged out, so callers must check the result before sending the
        // request.
        if (!isLogined(context)) {
            return null;
        }

        ForumRequestBean.ForumPostsDeleteRequestBean bean = new ForumRequestBean.ForumPostsDeleteRequestBean();
        bean.setPid(pid);
        bean.setUid(getUserId(context));
        bean.setToken(getUserToken(context));
        // The instance returned by getInstance is discarded; the call only has to run before the
        // static getImei is read.
        RequestBeanUtil.getInstance(context);
        bean.setDevice_id(RequestBeanUtil.getImei());

        return bean;
    }

    public static ForumRequestBean.ForumPostsCommentRequestBean getForumPostsCommentParam(Context context, int pid, String message, List<String> images) {
        if (!isLogined(context)) {
            return null;
        }

        // Among these request builders, only the post-delete and help-solve beans set device_id.
        // The comment, reply, praise and delete-comment beans carry just the ids, uid and token.
        ForumRequestBean.ForumPostsCommentRequestBean bean = new ForumRequestBean.ForumPostsCommentRequestBean();
        bean.setPid(pid);
        bean.setMessage(message);
        bean.setUid(getUserId(context));
        bean.setToken(getUserToken(context));
        bean.setImages(images);

        return bean;
    }

    public static ForumRequestBean.ForumCommentReplyRequestBean getForumCommentReplyRequestParam(Context context, int pid, String message, int rid) {
        if (!isLogined(context)) {
            return null;
        }

        ForumRequestBean.ForumCommentReplyRequestBean bean = new ForumRequestBean.ForumCommentReplyRequestBean();
        bean.setRid(rid);
        bean.setPid(pid);
        bean.setMessage(message);
        bean.setUid(getUserId(context));
        bean.setToken(getUserToken(context));

        return bean;
    }

    public static ForumRequestBean.ForumPostsPraiseRequestBean getForumPostsPraiseRequestParam(Context context, int pid) {
        if (!isLogined(context)) {
            return null;
        }

        ForumRequestBean.ForumPostsPraiseRequestBean bean = new ForumRequestBean.ForumPostsPraiseRequestBean();
        bean.setPid(pid);
        bean.setUid(getUserId(context));
        bean.setToken(getUserToken(context));

        return bean;
    }

    public static ForumRequestBean.ForumCommentReplyDeleteRequestBean getForumCommentReplyDeleteParam(Context context, int rid) {
        if (!isLogined(context)) {
            return null;
        }

        // The reply is identified by rid alone; no pid is set on this bean.
        ForumRequestBean.ForumCommentReplyDeleteRequestBean bean = new ForumRequestBean.ForumCommentReplyDeleteRequestBean();
        bean.setRid(rid);
        bean.setUid(getUserId(context));
        bean.setToken(getUserToken(context));

        return bean;
    }

    public static ForumRequestBean.ForumCommentDeleteRequestBean getForumCommentDeleteParam(Context context, int pid) {
        if (!isLogined(context)) {
            return null;
        }

        ForumRequestBean.ForumCommentDeleteRequestBean bean = new ForumRequestBean.ForumCommentDeleteRequestBean();
        bean.setPid(pid);
        bean.setUid(getUserId(context));
        bean.setToken(getUserToken(context));

        return bean;
    }

    public static ForumRequestBean.ForumPostsHelpSolveRequestBean getForumPostsHelpSolveParam(Context context, int pid, int rid) {
        if (!isLogined(context)) {
            return null;
        }

        ForumRequestBean.ForumPostsHelpSolveRequestBean bean = new ForumRequestBean.ForumPostsHelpSolveRequestBean();
        bean.setPid(pid);
        bean.setRid(rid);
        bean.setUid(getUserId(context));
        bean.setToken(getUserToken(context));
        RequestBeanUtil.getInstance(context);
        bean.setDevice_id(RequestBeanUtil.getImei());

        return bean;
    }

    public static int checkError(Context context, int error) {
        // 701: 登录验证失败
        if (error == 701) {
            // Code 701 alone shows the re-login toast. The code is returned unchanged in every
            // case so that callers can go on branching on it.
            ToastUtils.getInstance(context).showToastSystem("登录验证失败，请重新登录");
        }

        return error;
    }

    // ----------------------- DATA CONVERT (START)
    // ----------------------
    public static String convert(ForumBannerBean.ForumBannerMessagesData data) {
        // Writers use JsonMapper.nonDefaultMapper(). The convert2 readers below parse with
        // JsonMapper.getInstance() and a Gson TypeToken type.
        return JsonMapper.nonDefaultMapper().toJson(data);
    }

    public static String convert(ForumData.ForumForumWelcomeData data) {
        return JsonMapper.nonDefaultMapper().toJson(data);
    }

    public static String convert(ForumData.ForumForumWelcomePostsData data) {
        return JsonMapper.nonDefaultMapper().toJson(data);
    }

    public static String convert(ForumData.ForumProfilePostsData data) {
        return JsonMapper.nonDefaultMapper().toJson(data);
    }

    public static String convert(ForumData.ForumProfileUnreadMessageCountData data) {
        return JsonMapper.nonDefaultMapper().toJson(data);
    }

    public static String convert(ForumData.ForumPostsPraiseData data) {
        return JsonMapper.nonDefaultMapper().toJson(data);
    }

    public static String convert(ForumRequestBean.ForumPostsPraiseRequestBean data) {
        return JsonMapper.nonDefaultMapper().toJson(data);
    }

    public static String convert(ForumBean data) {
        return JsonMapper.nonDefaultMapper().toJson(data);
    }

    public static String convert(List<ForumBean> data) {
        return JsonMapper.nonDefaultMapper().toJson(data);
    }

    public static ForumBannerBean.ForumBannerMessagesData convert2ForumForumWelcomeBannerData(
            String data) {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, which is what
        // lets the list readers below return typed elements instead of raw maps.
        Type type = new TypeToken<ForumBannerBean.ForumBannerMessagesData>() {
        }.getType();
        return (ForumBannerBean.ForumBannerMessagesData) JsonMapper.getInstance()
                .fromJson(data, type);
    }

    public static ForumData.ForumForumWelcomeData convert2ForumForumWelcomeData(
            String data) {
        Type type = new TypeToken<ForumData.ForumForumWelcomeData>() {
        }.getType();
        return (ForumData.ForumForumWelcomeData) JsonMapper.getInstance()
                .fromJson(data, type);
    }

    public static ForumData.ForumForumWelcomePostsData convert2ForumForumWelcomePostsData(
            String data) {
        Type type = new TypeToken<ForumData.ForumForumWelcomePostsData>() {
        }.getType();
        return (ForumData.ForumForumWelcomePostsData) JsonMapper.getInstance()
                .fromJson(data, type);
    }

    public static ForumData.ForumProfileUnreadMessageCountData convert2ForumProfileUnreadMessageCountData(
            String data) {
        Type type = new TypeToken<ForumData.ForumProfileUnreadMessageCountData>() {
        }.getType();
        return (ForumData.ForumProfileUnreadMessageCountData) JsonMapper.getInstance()
                .fromJson(data, type);
    }

    public static ForumData.ForumProfilePostsData convert2ForumProfilePostsData(
            String data) {
        Type type = new TypeToken<ForumData.ForumProfilePostsData>() {
        }.getType();
        return (ForumData.ForumProfilePostsData) JsonMapper.getInstance()
                .fromJson(data, type);
    }

    public static ForumData.ForumPostsPraiseData convert2ForumPostsPraiseData(
            String data) {
        Type type = new TypeToken<ForumData.ForumPostsPraiseData>() {
        }.getType();
        return (ForumData.ForumPostsPraiseData) JsonMapper.getInstance()
                .fromJson(data, type);
    }

    public static ForumRequestBean.ForumPostsPraiseRequestBean convert2ForumPostsPraiseRequestBean(
            String data) {
        Type type = new TypeToken<ForumRequestBean.ForumPostsPraiseRequestBean>() {
        }.getType();
        return (ForumRequestBean.ForumPostsPraiseRequestBean) JsonMapper.getInstance()
                .fromJson(data, type);
    }

    public static List<ForumBean> convert2ForumBeanList(String data) {
        // Without the TypeToken the element type List<ForumBean> would be erased, and the elements
        // would not be read as ForumBean.
        Type type = new TypeToken<List<ForumBean>>() {
        }.getType();
        return (List<ForumBean>) JsonMapper.getInstance()
                .fromJson(data, type);
    }

    public static List<ForumBean.ForumExtBean> convert2ForumExtBean(String data) {
        Type type = new TypeToken<List<ForumBean.ForumExtBean>>() {
        }.getType();
        return (List<ForumBean.ForumExtBean>) JsonMapper.getInstance()
                .fromJson(data, type);
    }

    // ----------------------- DATA CONVERT (END)
    // ----------------------

    // 监听逻辑
    private LinkedList<ForumObserver> mObservers;

    /**
     * Declares the five forum callbacks. ForumObserver gives each one an empty body, so a subclass
     * overrides only the events it needs.
     */
    private static abstract class AForumObserver {
        public abstract void onProfilePostsUserInfo(
                ForumBean.ForumProfilePostUserInfoBean data);

        public abstract void onForumAll(List<ForumBean> data);

        public abstract void onSubmitForumPostsSuccess(
                ForumData.ForumPostsSubmitData data);

        public abstract void onSubmitForumPostsFailure(int code);

        public abstract void onProfileGetUnreadMessageCount(int code);
    }

    public static class ForumObserver extends AForumObserver {
        @Override
        public void onProfilePostsUserInfo(
                ForumBean.ForumProfilePostUserInfoBean data) {
        }

        @Override
        public void onForumAll(List<ForumBean> data) {
        }

        @Override
        public void onSubmitForumPostsSuccess(
                ForumData.ForumPostsSubmitData data) {
        }

        @Override
        public void onSubmitForumPostsFailure(int code) {
        }

        @Override
        public void onProfileGetUnreadMessageCount(int count) {
        }
    }

    /**
     * The list is created on first use, and an observer equal to one already registered is not
     * added again.
     */
    public void addObserver(ForumObserver observer) {
        if (mObservers == null) {
            mObservers = new LinkedList<>();
        }

        if (!mObservers.contains(observer))
            mObservers.add(observer);
    }

    public void removeObserver(ForumObserver observer) {
        if (mObservers == null) {
            return;
        }

        mObservers.remove(observer);
    }

    public void nofityOnForumAll(List<ForumBean> data) {
        if (mObservers == null) {
            return;
        }

        // Callbacks run synchronously on the calling thread over the live list. An observer that
        // adds or removes observers inside a callback makes the for-each throw
        // ConcurrentModificationException, and the same holds for every notify method below.
        for (ForumObserver observer : mObservers) {
            observer.onForumAll(data);
        }
    }

    public void nofityOnProfilePostsUserInfo(ForumBean.ForumProfilePostUserInfoBean data) {
        if (mObservers == null) {
            return;
        }

        for (ForumObserver observer : mObservers) {
            observer.onProfilePostsUserInfo(data);
        }
    }

    public void nofityOnProfileGetUnreadMessageCount(int count) {
        if (mObservers == null) {
            return;
        }

        for (ForumObserver observer : mObservers) {
            observer.onProfileGetUnreadMessageCount(count);
        }
    }

    public void nofityOnSubmitForumPostsSuccess(
            ForumData.ForumPostsSubmitData data) {
        if (mObservers == null) {
            return;
        }

        for (ForumObserver observer : mObservers) {
            observer.onSubmitForumPostsSuccess(data);
        }
    }

    public void nofityOnSubmitForumPostsFailure(int code) {
        if (mObservers == null) {
            return;
        }

        for (ForumObserver observer : mObservers) {
            observer.onSubmitForumPostsFailure(code);
        }
    }

    public interface ImageOptimListener {
        /**
         * Receives output paths in the order of the original sources, with null for any source
         * whose entry was missing.
         */
        void optimFinished(List<String> outImageFiles);
    }

    public interface CompressListener {
        /**
         * Receives the live compression maps. Called from pullCompressState, the flag is true and
         * every tracked state is 1 or 2.
         */
        void onCompress(Boolean success, Map<String, String> compressMap, Map<String, Integer> compressState);
    }

    public static void sharePost(Context context, int pid) {
        // Builds a ShareBean with a fixed title and text and the same share-detail URL for every
        // channel.
        ShareBean shareBean = new ShareBean();

        String title = "悟饭游戏厅";
        String content = "最好用的联机模拟器";
        shareBean.setTitle(title);
        shareBean.setText(content);

        RequestBeanUtil.getInstance(context);
        // The device id is hashed with MD5Utils before it goes into the query string, and %d takes
        // the int pid.
        String shareUrl = RPCClient.PAPA_FORUM_ROOT_ROOT
                + String.format("/forum/posts/share_detail?pid=%d&device_id=%s", pid, MD5Utils.stringToMD5(RequestBeanUtil.getImei()));

        shareBean.setQqUrl(shareUrl);
        shareBean.setqZoneShareUrl(shareUrl);
        shareBean.setWechatFriendUrl(shareUrl);
        shareBean.setWechatShareUrl(shareUrl);
        shareBean.setWeiboShareUrl(shareUrl);
    }

    public static void sharePost(Context context, ForumBean.ForumPostsBean bean) {
        if (bean == null) {
            return;
        }
        ShareBean shareBean = new ShareBean();

        String title = "悟饭游戏厅";
        String defaultContent = "最好用的联机模拟器";
        String content = defaultContent;
        String imageUrl = "";

        try {
            String message = bean.getMessage();
            // 端内帖子：取第一段文字做内容，第一张图片做分享图
            if (!StringUtils.isEmpty(message) && HtmlDocUtil.isPostDoc(message)) {
                List<HtmlDocUtil.PostDetail> postDetails = HtmlDocUtil.getPostDetail(message);

                for (int k = 0; k < postDetails.size(); k++) {
                    // Scanning stops once both a non-default text and an image URL are found. The
                    // text comes from the first text segment and the image from the first image
                    // segment, with the post's CDN base put in front of it.
                    if (!content.equals(defaultContent) && StringUtils.isNotEmpty(imageUrl)) {
                        break;
                    }

                    // 内容
                    HtmlDocUtil.PostDetail postDetail = postDetails.get(k);
                    if (postDetail.type == HtmlDocUtil.PostDetail.Type.Text) {
                        // A first text segment that equals the default text leaves content
                        // unchanged, so a later text segment may still replace it.
                        if (content.equals(defaultContent)) {
                            HtmlDocUtil.PostText postText = (HtmlDocUtil.PostText) postDetail.getContent();
                            content = postText.getText();
                        }
                    } else if (postDetail.type == HtmlDocUtil.PostDetail.Type.Image) {
                        HtmlDocUtil.PostImage postImage = (HtmlDocUtil.PostImage) postDetail.getContent();

                        if (StringUtils.isEmpty(imageUrl)) {
                            imageUrl = bean.getCdn_url()
                                    + postImage.getImgUrl();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to ShareBean's default image when the post has no image segment or its
        // message can't be parsed.
        imageUrl = StringUtils.isEmpty(imageUrl) ? ShareBean.imageUrl : imageUrl;

        shareBean.setTitle(title);
        // The text is cut to its first 100 characters. A post subject, when present, replaces the
        // fixed title set just before.
        shareBean.setText(content.length() > 100 ? content.substring(0, 100)
                : content);
        if (StringUtils.isNotEmpty(bean.getSubject())) {
            shareBean.setTitle(bean.getSubject());
        }
        shareBean.setImageUrl(imageUrl);

        RequestBeanUtil.getInstance(context);
        String shareUrl = RPCClient.PAPA_FORUM_ROOT_ROOT
                + String.format("/forum/posts/share_detail?pid=%d&device_id=%s", bean.getPid(), MD5Utils.stringToMD5(RequestBeanUtil.getImei()));

        shareBean.setQqUrl(shareUrl);
        shareBean.setqZoneShareUrl(shareUrl);
        shareBean.setWechatFriendUrl(shareUrl);
        shareBean.setWechatShareUrl(shareUrl);
        shareBean.setWeiboShareUrl(shareUrl);
    }

    public static void goForumActivity(Context context, ForumBean bean) {
    }

    public static void goShareWebActivity(Context context, IntentDateBean bean) {
        // CLEAR_TOP reuses an existing ShareWebActivity in the task and finishes the activities
        // above it. The bean travels under key_intentdate.
        Intent intent = new Intent(context, ShareWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_intentdate", bean);
        context.startActivity(intent);
    }

    public static void goWirelessSettings(Context context) {
        // ACTION_SETTINGS opens the device's general settings screen.
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }

    public static void goImagePagerActivity(Context context, int index, String[] urls) {
        // ImagePagerActivity receives the URL array under image_urls and the starting position
        // under image_index.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", index);
        context.startActivity(intent);
    }

    public static void goShareWebBackDirectActivity(Context context,
                                                    String linkVal) {
        IntentDateBean dateBean = new IntentDateBean();
        // Link type 4 with a fixed label. The extra key here is intentdate, which differs from
        // goShareWebActivity's key_intentdate.
        dateBean.setLink_type(4);
        dateBean.setObject("悟饭视频");
        dateBean.setLink_type_val(linkVal);

        Intent intent = new Intent(context, ShareWebBackDirectActivity.class);
        intent.putExtra("intentdate", dateBean);
        context.startActivity(intent);
    }

    public static void goMyAccountCenterActivity(Context context) {
    }

    public static void goForumGiftPackageActivity(Context context) {
        // CLEAR_TOP brings an existing OemListActivity forward instead of stacking a new one.
        Intent intent = new Intent(context, OemListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    public static void goOemDetailActivity(Context context, OemBean.OemDetailBean bean) {
        Intent intent = new Intent(context, OemDetailActivity.class);
        // The bean travels as a JSON string. context must be an Activity, or the cast throws
        // ClassCastException, and the result comes back with request code 1.
        intent.putExtra("key_oem_detail", JsonMapper.nonDefaultMapper().toJson(bean));

        ((Activity) context).startActivityForResult(intent, 1);
    }

    public static void saveForumPostsPraiseRequestResult(ForumRequestBean.ForumPostsPraiseRequestBean bean,
                                                         ForumData.ForumPostsPraiseData data) {
    }

    public static void goMGMainActivity(Context context, int type) {
        // Type 4 goes to the forum deep link instead of the main activity. Other types reach
        // MGMainActivity as a string extra under "key", with CLEAR_TOP.
        if (type == 4) {
            goForum(context);
        } else {
            Intent intent = new Intent(context, MGMainActivity.class);
            intent.putExtra("key", "" + type);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    public static void goForum(Context context) {
        // Hands the app's internal main-screen URI, with forum selected as the content, to
        // IntentUtil, which starts the matching screen.
        IntentUtil.getInstance(context).start(context, "pacontent://main?content=forum");
    }
}
