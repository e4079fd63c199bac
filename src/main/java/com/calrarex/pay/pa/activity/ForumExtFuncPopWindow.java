/*
 * A bottom menu for one post, built in code with reply, report, delete and cancel rows. show
 * stores the post and hides delete unless the post is the user's own. Each row dismisses the popup
 * and then acts on the stored post, so show must come before any tap. Delete sends its request on
 * a new thread and posts the result back to the main thread before calling onDelete.
 */
package com.calrarex.pay.pa.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.core.ForumUtil;
import com.calrarex.pay.pa.dto.ForumBean;
import com.calrarex.pay.pa.dto.ForumData;
import com.calrarex.pay.pa.dto.ForumRequestBean;
import com.calrarex.pay.pa.dto.ForumResponse;
import com.calrarex.pay.pa.http.RpcForumClient;
import com.calrarex.pay.widget.ForumPopupWindow;

/**
 * Menu of a post, raised from the bottom of the screen: reply, report, delete (own posts only)
 * and cancel. Delete runs /forum_game/posts/delete and reports its result to the listener.
 */
public class ForumExtFuncPopWindow extends ForumPopupWindow {

    public interface IForumExtFuncListener {
        void onBest(ForumBean.ForumPostsBean post);

        void onFavorite(ForumBean.ForumPostsBean post);

        void onDelete(int pid, boolean result);

        void onReply(int pid);

        void onReport(ForumBean.ForumPostsBean post);

        void onCancel();
    }

    private Context mContext;
    private IForumExtFuncListener mListener;
    private ForumBean.ForumPostsBean mPost;
    private TextView deleteView;
    /**
     * Main-looper handler that brings the delete result back to the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ForumExtFuncPopWindow(Context context) {
        super(context);
        mContext = context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // mPost is read at tap time, so a row acts on the post given to the latest show.
        addItem(content, "回复", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onReply(mPost.getPid());
                }
            }
        });
        addItem(content, "举报", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onReport(mPost);
                }
            }
        });
        deleteView = addItem(content, "删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // No listener check here: deletePost checks the listener once the result arrives.
                deletePost(mPost.getPid());
            }
        });
        addItem(content, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The row height comes from a dimension resource in pixels, truncated by the int cast.
     */
    private TextView addItem(LinearLayout content, String text, View.OnClickListener listener) {
        TextView item = new TextView(mContext);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(listener);
        content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) mContext.getResources().getDimension(R.dimen.mg_forum_ext_func_item_height)));
        return item;
    }

    public void setForumExtFuncListener(IForumExtFuncListener listener) {
        mListener = listener;
    }

    public void show(View parent, ForumBean.ForumPostsBean post) {
        mPost = post;
        // GONE takes the row out of the layout, so the menu shrinks to three rows for other users'
        // posts.
        deleteView.setVisibility(ForumUtil.isMyPosts(mContext, post) ? View.VISIBLE : View.GONE);
        // Gravity.BOTTOM with zero offsets places the popup at the bottom edge of the window that
        // holds parent.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void deletePost(final int pid) {
        final ForumRequestBean.ForumPostsDeleteRequestBean request = ForumUtil.getForumPostsDeleteParam(mContext, pid);
        // A null request ends the delete with no request sent and no onDelete call.
        if (request == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs off the main thread. Its response may be null.
                final ForumResponse<ForumData.ForumPostsDeleteData> response = new RpcForumClient().deletePosts(request.getParams());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Counts as deleted only when a response arrived and checkError returns 0
                        // for its error code.
                        boolean result = response != null && ForumUtil.checkError(mContext, response.getError()) == 0;
                        if (mListener != null) {
                            // pid was captured at tap time, so the listener gets the deleted
                            // post's id even if show has since been called with another post.
                            mListener.onDelete(pid, result);
                        }
                    }
                });
            }
        }).start();
    }
}
