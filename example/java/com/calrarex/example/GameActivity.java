package com.calrarex.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrarex.pay.callback.CheckTokenCallback;
import com.calrarex.pay.callback.PPChangeAccountCallBack;
import com.calrarex.pay.callback.PPLoginCallBack;
import com.calrarex.pay.callback.PPayCallback;
import com.calrarex.pay.callback.PpExitListener;
import com.calrarex.pay.callback.PpaLogoutCallback;
import com.calrarex.pay.pa.business.LoginResult;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.PaayArg;
import com.calrarex.pay.pa.dto.LogoutResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game: it does the host's part and no more. It initialises the SDK, offers the game's
 * calls as buttons and forwards its lifecycle to the SDK. What reaches its callbacks is kept in
 * {@link #results} and printed.
 */
public class GameActivity extends Activity {

    public final List<String> results = new ArrayList<>();
    public LoginResult lastLogin;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PPayCenter.initConfig(getApplication());
        PPayCenter.init(this);
        PPayCenter.setPpExitListener(new PpExitListener() {
            @Override
            public void onExit(int listenMark) {
                report("exit " + listenMark);
            }
        });
        PPayCenter.initChangAccountCallback(new PPChangeAccountCallBack() {
            @Override
            public void onChangeAccount() {
                report("changeAccount");
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        root.addView(status);
        addButton(root, "登录", new Runnable() { public void run() { login(); } });
        addButton(root, "切换账号", new Runnable() { public void run() { changeAccount(); } });
        addButton(root, "支付6元", new Runnable() { public void run() { pay("6"); } });
        addButton(root, "用户中心", new Runnable() { public void run() { PPayCenter.userCenter(GameActivity.this); } });
        addButton(root, "创建角色", new Runnable() { public void run() { PPayCenter.createRole("勇者", "1服"); } });
        addButton(root, "进入游戏", new Runnable() { public void run() { PPayCenter.enterGame("勇者", "1服", "1", "100"); } });
        addButton(root, "校验令牌", new Runnable() { public void run() { checkToken(); } });
        addButton(root, "注销", new Runnable() { public void run() { logout(); } });
        addButton(root, "退出", new Runnable() { public void run() { PPayCenter.exitGame(0); } });
        setContentView(root);
    }

    private void addButton(LinearLayout root, String text, final Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
        root.addView(button);
    }

    private void report(String line) {
        results.add(line);
        status.setText(line);
        System.out.println("[game] " + line);
    }

    private final PPLoginCallBack loginCallBack = new PPLoginCallBack() {
        @Override
        public void onLoginFinish(LoginResult result) {
            lastLogin = result;
            report("login " + result.getCode() + " uid=" + result.getOpenUid() + " token=" + result.getToken() + " realName=" + result.getRealNameStatus());
        }
    };

    public void login() {
        PPayCenter.login(this, loginCallBack);
    }

    public void changeAccount() {
        PPayCenter.changeAccount(loginCallBack);
    }

    public void pay(String money) {
        PaayArg arg = new PaayArg();
        arg.APP_NAME = "示例游戏";
        arg.APP_ORDER_ID = "order" + System.currentTimeMillis();
        arg.APP_USER_ID = lastLogin == null ? "" : String.valueOf(lastLogin.getOpenUid());
        arg.APP_USER_NAME = "勇者";
        arg.GAME_SERVER = "1服";
        arg.MONEY_AMOUNT = money;
        arg.NOTIFY_URI = "http://127.0.0.1/notify";
        arg.PA_OPEN_UID = lastLogin == null ? 0 : lastLogin.getOpenUid();
        arg.PRODUCT_NAME = "元宝";
        arg.PRODUCT_ID = "gold";
        PPayCenter.pay(arg, new PPayCallback() {
            @Override
            public void onPayFinished(int code) {
                report("pay " + code);
            }
        });
    }

    public void checkToken() {
        PPayCenter.checkToken(lastLogin == null ? 0 : lastLogin.getOpenUid(), lastLogin == null ? "" : lastLogin.getToken(), new CheckTokenCallback() {
            @Override
            public void onCheckToken(boolean ok) {
                report("checkToken " + ok);
            }
        });
    }

    public void logout() {
        PPayCenter.loginOut(this, lastLogin == null ? 0 : lastLogin.getOpenUid(), new PpaLogoutCallback() {
            @Override
            public void onLoginOut(LogoutResult result) {
                report("logout " + result.getCode());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PPayCenter.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PPayCenter.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PPayCenter.onStop(this);
    }

    @Override
    protected void onDestroy() {
        PPayCenter.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PPayCenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
