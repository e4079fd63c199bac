/*
 * Reports the soft keyboard as shown or hidden by comparing the height proposed on each measure
 * pass with the height measured on the pass before.
 */
package com.calrarex.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

//用于监听键盘的显示
 public class KeyboardListenLayout extends RelativeLayout{

   public KeyboardListenLayout(Context context,AttributeSet attrs){
       super(context,attrs);
   }

   public KeyboardListenLayout(Context context){
       super(context);
   }

   private OnSoftKeyboardListener onSoftKeyboardListener;

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
       if (onSoftKeyboardListener != null) {
           int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
           // This still holds the previous pass's result, because super.onMeasure runs afterwards.
           // A drop in height counts as shown. Anything else counts as hidden, including the first
           // pass, when the old height is 0, so onHidden fires on every pass that does not shrink.
           int actualHeight = getMeasuredHeight();
           if (actualHeight > proposedheight) {
               onSoftKeyboardListener.onShown();
           }else {
               onSoftKeyboardListener.onHidden();
           }
       }
       super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   public final void setOnSoftKeyboardListener(OnSoftKeyboardListener listener)
   {
       onSoftKeyboardListener = listener;
   }

   public interface OnSoftKeyboardListener{
       //软键盘弹起
       void onShown();

       void onHidden();
   }
}
