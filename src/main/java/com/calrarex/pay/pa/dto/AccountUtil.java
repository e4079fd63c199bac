/*
 * Keeps the logged-in account as AES-encrypted JSON, both in preferences and in a file under
 * external storage, behind a lazily created singleton. saveAccountData first compares the incoming
 * account with the stored one to reset the gift-display flag, then overwrites the stored copy.
 * getAccountData, getUid and getToken all read back through getPrefAccount, which decrypts and
 * parses on every call. accountLoginOut clears the stored string, after which reads return no
 * account.
 */
package com.calrarex.pay.pa.dto;

import android.content.Context;
import android.os.Environment;

import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.PapaPlugin;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.Utile.AESUtils;
import com.calrarex.pay.pa.Utile.FileOpenUtils;

import java.io.IOException;

public class AccountUtil
{
    private Context context;
    PrefUtil prefDef;
    /**
     * Created once by getInstance and kept for the life of the process; it holds the Context from
     * that first call, and contexts passed later are ignored.
     */
    private static AccountUtil instance;

    public static AccountUtil getInstance(Context ctx)
    {
        if (instance == null)
        {
            instance = new AccountUtil(ctx);
            // init must run before any other method, because prefDef stays null until it does.
            instance.init();
        }
        return instance;
    }

    private AccountUtil(Context ctx)
    {
        this.context = ctx;
    }

    private void init()
    {
        prefDef = PrefUtil.getInstance(context);
    }

    public String getUid()
    {
        AccountBean user = this.getAccountData();
        // If nothing is stored, or the stored value fails to decrypt or parse, the uid comes back
        // as the string "0".
        if (user == null)
            return "0";
        else
            return user.getUid() + "";
    }

    public String getToken()
    {
        AccountBean user = this.getAccountData();
        if (user == null)
            return "0";
        else
            return user.getToken();
    }

    public void setLocalUserIcon(String userIcon)
    {
        prefDef.setUserLocalIcon(userIcon);// 保存头像
    }

    public String getLocalUserIcon()
    {
        return prefDef.getUserLocalIcon();// 读取头像
    }

    public void saveAccountData(AccountBean account)
    {
        // 判断用户账号是否发生了变化
        if (isAccountChanged(account))
        {
            // 如果是安装了骨头云，就不显示礼包
            if (PapaPlugin.isIntallPapa(context))
            {
                prefDef.setShowPapaGift(false);
            }
            else
            {
                prefDef.setShowPapaGift(true);
            }
        }

        // Change detection has to run first, because isAccountChanged reads the stored account
        // that this write replaces.
        final String dataJsonString = JsonMapper.getInstance().toJson(account);
        final String str =  AESUtils.encrypt(dataJsonString);
        this.prefDef.setAccountData(str);
    }
    
    /**
     * Returns true when an account appears (nothing stored and the new uid is non-zero),
     * disappears (the new account is null), or has a different uid. For example, stored uid 5 and
     * new uid 7 gives true, while nothing stored and new uid 0 gives false.
     */
    private boolean isAccountChanged(AccountBean newerAccount)
    {
        AccountBean olderAccount = this.getAccountData();
        if (olderAccount == null)
        {
            if (newerAccount != null && newerAccount.getUid() != 0)
            {
                return true;
            }

        }
        else
        {
            if (newerAccount == null)
            {
                return true;
            }
            else
            {
                if (olderAccount.getUid() != newerAccount.getUid())
                {
                    return true;
                }
            }
        }
        return false;
    }

    public void accountLoginOut(Context context)
    {
        // An empty string makes getPrefAccount skip decryption and return null.
        this.prefDef.setAccountData("");
    }
    
    public AccountBean getAccountData()
    {
        return this.getPrefAccount();
    }

    public AccountBean getAccountFromeSdcard()
    {
        AccountBean account = null;
        try
        {
            
            // Reads the same path that setAccountToSdcard writes. Any exception while reading,
            // decrypting or parsing is printed and null is returned.
            final String content =FileOpenUtils.readFromeSDCard( Environment.getExternalStorageDirectory() + "/".concat("mgpapa/").concat("paysdk/.accountV2"));
            final String acFile = AESUtils.decrypt(content);
            account = JsonMapper.getInstance().fromJson(acFile, AccountBean.class);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return account;
    }
    
    public void setAccountToSdcard(AccountBean bean)
    {
        String fileName = ".accountV2";
        try
        {
            String accountStr = AESUtils.encrypt(JsonMapper.getInstance().toJson(bean));
            FileOpenUtils.saveToSDCard(fileName, Environment.getExternalStorageDirectory() + "/mgpapa/paysdk/",accountStr);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    private AccountBean getPrefAccount()
    {
        AccountBean user = null;
        try
        {
            String sUser = prefDef.getAccountData();
            if (!StringUtils.isEmpty(sUser))
            {
                final String str = AESUtils.decrypt(sUser);
                user = JsonMapper.getInstance().fromJson(str, AccountBean.class);

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return user;
    }
}
