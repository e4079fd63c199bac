/*
 * Builds configurations for the one-click phone-number login authorization page, one for a
 * portrait dialog and one for a landscape dialog. Each static method loads drawables from the
 * given Context's resources and creates views. It passes them with fixed sizes and offsets into a
 * ShanYanUIConfig.Builder and returns the built config. No state is kept between calls. Both
 * configurations list RPCClient.HTML_AGREEMENT as the first custom privacy agreement and reuse the
 * same background, logo and login-button drawables.
 */
package com.calrarex.pay.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.calrarex.pay.R;
import com.calrarex.pay.pa.http.RPCClient;

/**
 * Has only static factory methods, and every call creates fresh views and drawables, so two
 * configurations never share view instances.
 */
public class ConfigUtils {

    /**
     * Builds the portrait dialog: its width is the value from AbScreenUtils.getScreenWidth minus
     * 66, so a reported 360 gives 294, and its height is fixed at 400. The privacy checkbox starts
     * checked, and the privacy bar sits 20 above the bottom.
     */
    public static ShanYanUIConfig getDialogUiConfig(Context context){
        TextView tv = new TextView(context);
        tv.setText("其他方式登录");
        tv.setTextColor(0xff3a404c);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only the top margin is set, to 230 passed through AbScreenUtils.dp2px; the
        // CENTER_HORIZONTAL rule on the next line handles horizontal placement inside a
        // RelativeLayout parent.
        layoutParams.setMargins(0, AbScreenUtils.dp2px(context, 230), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv.setLayoutParams(layoutParams);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root means the root's XML layout params are not applied, which is
        // why MATCH_PARENT params are set explicitly on the next line.
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.shanyan_demo_dialog_layout, null);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        //初始为隐藏状态
        relativeLayout.setVisibility(View.GONE);

        // Drawables are resolved here from resource ids and handed to the builder as objects, so a
        // missing resource fails at this point rather than inside the builder.
        Drawable backgroundDrawable = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_dialog_bg);
        Drawable navReturnImgDrawable = context.getResources().getDrawable(R.drawable.shanyan_demo_return_bg);
        Drawable logoDrawable = context.getResources().getDrawable(R.drawable.papasdk_home_papa);
        Drawable loginBtnDrawable = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_bt);

        Drawable unCheckedImgDrawable = context.getResources().getDrawable(R.drawable.papasdk_ic_ok_copy);
        // These two images draw the privacy checkbox in its unchecked and checked states; this
        // dialog uses the papasdk images, whereas the landscape dialog uses the umcsdk ones.
        Drawable checkedImgDrawable = context.getResources().getDrawable(R.drawable.papasdk_ic_ok);

        //动态改变授权页UI界面
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()

                .setDialogTheme(true,AbScreenUtils.getScreenWidth(context,true) - 66,400,0,0,false)//授权页弹窗模式

                .setAuthBGImgPath(backgroundDrawable)//设置背景图片(本地)

                .setDialogDimAmount(0.6f)//设置背景暗度

                .setNavColor(Color.parseColor("#ffffff"))//设置导航栏背景色
                .setNavText("")//导航栏标题
                .setNavTextColor(0xff080808)//导航栏标题颜色
                .setNavReturnImgPath(navReturnImgDrawable)//返回按钮图标

                .setNavReturnBtnWidth(25)
                .setNavReturnBtnHeight(25)
                .setNavReturnBtnOffsetRightX(15) //返回按钮右侧偏移

                .setLogoImgPath(logoDrawable)//LOGO图标设置
                .setLogoWidth(108)
                .setLogoHeight(45)
                .setLogoOffsetY(25)//设置logo相对标题栏居中，正数就是居中向下偏移，负数就是居中向上偏移
                .setLogoHidden(false)

                .setNumberColor(0xff397bf9)//手机号码字体颜色
                .setNumFieldOffsetY(74)//号码栏相对标题栏居中，正数就是居中向下偏移，负数就是居中向上偏移
                .setNumberSize(18)//设置手机号码字体大小

                .setLogBtnText("本机号码一键登录")//设置登录按钮文字
                .setLogBtnTextColor(0xFFFFFFFF)//登录按钮文字颜色
                .setLogBtnImgPath(loginBtnDrawable)//登录按钮背景
                .setLogBtnOffsetY(140)//设置登录按钮相对标题栏居中，正数就是居中向下偏移，负数就是居中向上偏移
                .setLogBtnTextSize(15)//登录按钮文字大小
                .setLogBtnWidth(250)//登录按钮宽度
                .setLogBtnHeight(40)//登录按钮高度

                .setAppPrivacyOne("用户协议", RPCClient.HTML_AGREEMENT)//第一个自定义协议
                .setAppPrivacyColor(0xFF666666,0xFF0085D0)  //协议颜色

                .setPrivacyText("同意", "和", "、", "、", "并授权示例科技获取本机号码")

                .setPrivacyOffsetBottomY(20)//设置隐私条相对于底部Y偏移量
                .setUncheckedImgPath(unCheckedImgDrawable)//未选择checkbox按钮图片
                .setCheckedImgPath(checkedImgDrawable)//选择checkbox按钮图片
                .setPrivacyState(true)//设置隐私条默认选中状态

                .setSloganTextColor(0xff999999)

                .setSloganOffsetY(104)

                .setSloganTextSize(9)

                .build();

        // A new config object is returned on each call.
        return uiConfig;
    }

    /**
     * Builds the landscape dialog at a fixed 460 by 240, unlike the portrait one, whose width
     * depends on the screen. It hides the navigation bar, slogan and privacy extras and places the
     * logo, number field and login button 15 from the left edge.
     */
    public static ShanYanUIConfig getLandscapeUiConfig(Context context){


        Button customBtn = new Button(context);
        Resources resources = context.getResources();
        @SuppressLint("DiscouragedApi")
        int shanyan_demo_return_bg = resources.getIdentifier("shanyan_demo_return_bg", "drawable", context.getPackageName());
        customBtn.setBackgroundResource(shanyan_demo_return_bg);

        RelativeLayout.LayoutParams layoutParamsbtn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Top and right margins are both 15 through dp2px; the left margin is 0, and combined with
        // ALIGN_PARENT_RIGHT below this pins the button into the top-right corner.
        layoutParamsbtn.setMargins(0, AbScreenUtils.dp2px(context,15), AbScreenUtils.dp2px(context,15), 0);
        // Width and height are set on the params after construction, replacing the WRAP_CONTENT
        // values given to the constructor, so the button is a fixed 20 by 20 square.
        layoutParamsbtn.width = AbScreenUtils.dp2px(context,20);
        layoutParamsbtn.height = AbScreenUtils.dp2px(context,20);
        layoutParamsbtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        customBtn.setLayoutParams(layoutParamsbtn);


        TextView tv = new TextView(context);
        tv.setText("其他方式登录");
        tv.setTextColor(0xff3a404c);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The label's top margin is 175 here versus 230 in the portrait dialog, matching the
        // shorter 240-high landscape dialog.
        layoutParams.setMargins(0,  AbScreenUtils.dp2px(context,175), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv.setLayoutParams(layoutParams);

        View view = new View(context);
        view.setBackgroundColor(0xFFE8E8E8);
        RelativeLayout.LayoutParams layoutParamsView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AbScreenUtils.dp2px(context,1));
        layoutParamsView.setMargins( 0,  AbScreenUtils.dp2px(context,44), 0, 0);
        view.setLayoutParams(layoutParamsView);

        TextView topTv = new TextView(context);
        topTv.setText("使用该手机号登录");
        topTv.setTextColor(0xff1e3179);
        topTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        RelativeLayout.LayoutParams toplayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Has a left margin of 15 and a top margin of 65, aligned to the parent's left edge like
        // the logo and number field offsets of 15 in the builder.
        toplayoutParams.setMargins(AbScreenUtils.dp2px(context,15),  AbScreenUtils.dp2px(context,65), 0, 0);
        toplayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topTv.setLayoutParams(toplayoutParams);


        Drawable backgroundDrawable = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_dialog_bg);
        // Uses the left-pointing return drawable, whereas the portrait dialog uses
        // shanyan_demo_return_bg.
        Drawable navReturnImgDrawable = context.getResources().getDrawable(R.drawable.shanyan_demo_return_left_bg);
        Drawable logoDrawable = context.getResources().getDrawable(R.drawable.papasdk_home_papa);
        Drawable loginBtnDrawable = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_bt);

        // The checkbox images come from the umcsdk drawables here rather than the papasdk ones
        // used in portrait.
        Drawable unCheckedImgDrawable = context.getResources().getDrawable(R.drawable.umcsdk_uncheck_image);
        Drawable checkedImgDrawable = context.getResources().getDrawable(R.drawable.umcsdk_check_image);

        //动态改变授权页UI界面
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                .setDialogTheme(true,460,240,0,0,false)//授权页弹窗模式

                .setDialogDimAmount(0.6f)//设置背景暗度

                .setNavColor(Color.parseColor("#ffffff"))//设置导航栏背景色
                .setNavText("")//导航栏标题
                .setNavTextColor(0xff080808)//导航栏标题颜色
                .setNavReturnImgPath(navReturnImgDrawable)//返回按钮图标
                .setNavReturnImgHidden(false)//是否关闭默认返回图标

                .setAuthBGImgPath(backgroundDrawable)
                .setAuthNavHidden(true)
                .setNavReturnImgHidden(true)

                .setLogoImgPath(logoDrawable)//LOGO图标设置
                .setLogoWidth(108)
                .setLogoHeight(36)
                .setLogoOffsetY(5)//设置logo相对标题栏居中，正数就是居中向下偏移，负数就是居中向上偏移
                .setLogoOffsetX(15)
                .setLogoHidden(false)

                .setNumberColor(0xff333333)//手机号码字体颜色
                .setNumFieldOffsetY(100)//号码栏相对标题栏居中，正数就是居中向下偏移，负数就是居中向上偏移
                .setNumberSize(18)//设置手机号码字体大小
                .setNumFieldWidth(120)
                .setNumFieldOffsetX(15)

                .setLogBtnText("本机号码一键登录")//设置登录按钮文字
                .setLogBtnTextColor(0xFFFFFFFF)//登录按钮文字颜色
                .setLogBtnImgPath(loginBtnDrawable)//登录按钮背景
                .setLogBtnOffsetY(93)//设置登录按钮相对标题栏居中，正数就是居中向下偏移，负数就是居中向上偏移
                .setLogBtnTextSize(15)//登录按钮文字大小
                .setLogBtnWidth(150)//登录按钮宽度
                .setLogBtnHeight(45)//登录按钮高度

                .setAppPrivacyOne("用户协议", RPCClient.HTML_AGREEMENT)//第一个自定义协议
                .setPrivacyOffsetY(156)
                .setPrivacyText("同意", "和", "、", "、", "并授权示例科技获取本机号码")
                .setUncheckedImgPath(unCheckedImgDrawable)//未选择checkbox按钮图片
                .setCheckedImgPath(checkedImgDrawable)//选择checkbox按钮图片
                .setPrivacySmhHidden(true)

                .setSloganTextColor(0xff999999)
                .setSloganOffsetY(40)//slogan的Y偏移量
                .setSloganTextSize(9)//slogan字号大小
                .setSloganHidden(true)//隐藏slogan

                .setShanYanSloganHidden(true)
                .addCustomView(customBtn, true, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {

                    }
                })
                .build();

        // The views built in this method hold a reference to the passed Context, so the returned
        // config is tied to that Context.
        return uiConfig;
    }
}
