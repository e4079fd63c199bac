package com.calrarex.pay.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.calrarex.pay.R;
import com.calrarex.pay.pa.activity.MGMainActivity;
import com.calrarex.pay.pa.activity.ShareWebActivity;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.ForumBean;
import com.calrarex.pay.pa.dto.IntentDataMain;
import com.calrarex.pay.pa.dto.SdkMainBean;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntentUtil {
    /**
     * start tests these prefixes in the order pacontent, pahttp, http; PREFIX_HTTP compares only
     * four characters, so https URLs match it too.
     */
    final static String PREFIX_PACONTENT = "pacontent://";
    final static String PREFIX_PAHTTP = "pahttp://";
    final static String PREFIX_HTTP = "http";

    /**
     * Application Context shared by every caller of the singleton; it stays null until getInstance
     * is called with a non-null Context.
     */
    private static Context mContext;

    private static IntentUtil instance;

    /**
     * Every call overwrites the stored Context, even when the instance already exists. getMainTabs
     * reads preferences through the application Context of whichever Context was passed last.
     */
    public static IntentUtil getInstance(Context context) {
        // A null argument clears the stored Context, so a later getMainTabs passes null to
        // PrefUtil.getInstance.
        mContext = context == null ? null : context.getApplicationContext();
        if (instance == null) {
            instance = new IntentUtil();
        }
        return instance;
    }

    /**
     * Each constant ties the icon string stored in a tab (for example "gift") to drawables:
     * mainIconIds holds the _normal drawable at index 0 and the _selected one at index 1,
     * shortIcons the _normal and _pressed shortcut drawables, and shortcutSelector a single
     * drawable.
     */
    public static enum MainShortcutIcon{
        account("account",new int[]{R.drawable.papasdk_mg_main_account_normal,R.drawable.papasdk_mg_main_account_selected},R.drawable.papasdk_account_papa,new int[]{R.drawable.papasdk_account_normal_papa,R.drawable.papasdk_account_pressed_papa}),
        gift("gift",new int[]{R.drawable.papasdk_mg_main_gift_normal,R.drawable.papasdk_mg_main_gift_selected},R.drawable.papasdk_gift_papa,new int[]{R.drawable.papasdk_gift_normal_papa,R.drawable.papasdk_gift_pressed_papa}),
        forum("forum",new int[]{R.drawable.papasdk_mg_main_forum_normal,R.drawable.papasdk_mg_main_forum_selected},R.drawable.papasdk_community_papa,new int[]{R.drawable.papasdk_community_normal_papa,R.drawable.papasdk_community_pressed}),
        activityx("activityx",new int[]{R.drawable.papasdk_mg_main_activity_normal,R.drawable.papasdk_mg_main_activity_selected},R.drawable.papasdk_activity_papa,new int[]{R.drawable.papasdk_activity_normal_papa,R.drawable.papasdk_activity_pressed_papa}),
        raiders("raiders",new int[]{R.drawable.papasdk_mg_main_strategy_normal,R.drawable.papasdk_mg_main_strategy_selected},R.drawable.papasdk_strategy_papa,new int[]{R.drawable.papasdk_strategy_normal_papa,R.drawable.papasdk_strategy_pressed_papa}),
        customer("customer",new int[]{R.drawable.papasdk_mg_main_customer_normal,R.drawable.papasdk_mg_main_customer_selected},R.drawable.papasdk_customer_papa,new int[]{R.drawable.papasdk_customer_normal_papa,R.drawable.papasdk_customer_pressed_papa}),
        help("help",new int[]{R.drawable.papasdk_mg_main_help_normal,R.drawable.papasdk_mg_main_help_selected},R.drawable.papasdk_help_papa,new int[]{R.drawable.papasdk_help_normal_papa,R.drawable.papasdk_help_pressed_papa}),
        consulting("consulting",new int[]{R.drawable.papasdk_mg_main_consulting_normal,R.drawable.papasdk_mg_main_consulting_selected},R.drawable.papasdk_consulting_papa,new int[]{R.drawable.papasdk_consulting_normal_papa,R.drawable.papasdk_consulting_pressed_papa}),
        news("news",new int[]{R.drawable.papasdk_mg_main_news_normal,R.drawable.papasdk_mg_main_news_selected},R.drawable.papasdk_news_papa,new int[]{R.drawable.papasdk_news_normal_papa,R.drawable.papasdk_news_pressed_papa}),
        funny("funny",new int[]{R.drawable.papasdk_mg_main_funny_normal,R.drawable.papasdk_mg_main_funny_selected},R.drawable.papasdk_funny_papa,new int[]{R.drawable.papasdk_funny_normal_papa,R.drawable.papasdk_funny_pressed_papa}),
        lottery("lottery",new int[]{R.drawable.papasdk_mg_main_lottery_normal,R.drawable.papasdk_mg_main_lottery_selected},R.drawable.papasdk_lottery_papa,new int[]{R.drawable.papasdk_lottery_normal_papa,R.drawable.papasdk_lottery_pressed_papa}),
        live("live",new int[]{R.drawable.papasdk_mg_main_live_normal,R.drawable.papasdk_mg_main_live_selected},R.drawable.papasdk_live_papa,new int[]{R.drawable.papasdk_live_normal_papa,R.drawable.papasdk_live_pressed_papa});
        String name;
        int[] mainIconIds;
        int[] shortIcons;
        int shortcutSelector;
        /**
         * Parameter order differs from field order: the single shortcutSelector id comes third and
         * the shortIcons array fourth, matching the constant declarations above.
         */
        private MainShortcutIcon(String name,int[] mainIconIds,int shortcutSelector,int[] shortIcons) {
            this.name=name;
            this.mainIconIds=mainIconIds;
            this.shortIcons=shortIcons;
            this.shortcutSelector=shortcutSelector;
        }
        public String getName() {
            return name;
        }
        public int[] getMainIconIds() {
            return mainIconIds;
        }

        public int getShortcutSelector() {
            return shortcutSelector;
        }

        public int[] getShortIconsSelector() {
            return shortIcons;
        }
    }
    
    /**
     * SdkMainBean plus the resolved icon enum; mainShortcutIcon stays null for non-predefined tabs
     * and for icon names that no constant matches.
     */
    public static class MainTabBean extends SdkMainBean{
        MainShortcutIcon mainShortcutIcon;

        public MainShortcutIcon getMainShortcutIcon() {
            return mainShortcutIcon;
        }

        public void setMainShortcutIcon(MainShortcutIcon mainShortcutIcon) {
            this.mainShortcutIcon = mainShortcutIcon;
        }
        public boolean isPredefine(){
        	// True only when type equals "predefine"; null, "customize" or any other value gives
        	// false.
        	return !"customize".equals(getType())&&"predefine".equals(getType());
        }
        
        /**
         * Linear, case-sensitive search over the constants by name: "forum" returns forum, "Forum"
         * or an unknown name returns null, and a null or empty name returns null at once.
         */
        public static MainShortcutIcon getPredefineIconByName(String name){
        	if (StringUtils.isEmpty(name))
			{
				return null;
			}
        	MainShortcutIcon mainShortcutIcon=null;
        	for (int j = 0; j < MainShortcutIcon.values().length; j++) {
				if (name.equals(MainShortcutIcon.values()[j].getName()))
				{
					mainShortcutIcon=MainShortcutIcon.values()[j];
					break;
				}
			}
        	return mainShortcutIcon;
        }
    }
    
    /**
     * Never returns null, but the list can be empty or short: any exception while reading or
     * converting is printed and whatever was added so far is returned. List positions are the tab
     * indexes that doGoPapaActivity and goMGMainActivityAccount pass to MGMainActivity.
     */
    public List<MainTabBean> getMainTabs() {
        List<MainTabBean> mainTabBeans = new ArrayList<>();
        
        
        try {
        	// A null list means no stored configuration and selects the three default tabs below;
        	// a stored empty list gives an empty result instead.
        	List<SdkMainBean> sdkMainList=PrefUtil.getInstance(mContext).getSdkMain();
        	if (sdkMainList!=null) {
        		for (int i = 0; i < sdkMainList.size(); i++) {
        			SdkMainBean sdkMainBean = sdkMainList.get(i);
        			// A JSON round trip copies every SdkMainBean field into the MainTabBean
        			// subclass without copying fields one by one.
        			String json=JsonMapper.getInstance().toJson(sdkMainBean);
        			MainTabBean mainTabBean=JsonMapper.getInstance().fromJson(json, MainTabBean.class);
        			if (mainTabBean.isPredefine()) {
        				for (int j = 0; j < MainShortcutIcon.values().length; j++) {
        					MainShortcutIcon shortcutIcon=MainShortcutIcon.values()[j];
        					// The name is matched against the stored bean's icon; with no match
        					// the tab is still added, with a null mainShortcutIcon.
        					if (shortcutIcon.getName().equals(sdkMainBean.getIcon()))
        					{
        						mainTabBean.setMainShortcutIcon(shortcutIcon);
        						break;
        					}
        				}
        			}
        			mainTabBeans.add(mainTabBean);
				}
			}else{
				 MainTabBean pCenterTab=new MainTabBean();
				  pCenterTab.setMainShortcutIcon(MainShortcutIcon.gift);
				  pCenterTab.setType("predefine");
				  pCenterTab.setName("礼包");
				  pCenterTab.setIcon("gift");
				  pCenterTab.setAction("pacontent://main?content=gift");
			      mainTabBeans.add(pCenterTab);
				  
				  MainTabBean accountTab=new MainTabBean();
				  accountTab.setMainShortcutIcon(MainShortcutIcon.account);
				  accountTab.setType("predefine");
				  accountTab.setName("账号");
				  accountTab.setIcon("account");
				  accountTab.setAction("pacontent://main?content=account");
				  mainTabBeans.add(accountTab);
				  Log.e("TAG--", "1111");
				  MainTabBean forumTab=new MainTabBean();
				  forumTab.setMainShortcutIcon(MainShortcutIcon.forum);
				  forumTab.setType("predefine");
				  forumTab.setName("社区");
				  forumTab.setIcon("forum");
				  forumTab.setAction("pacontent://main?content=forum");
				  mainTabBeans.add(forumTab);
			}
			   
		} catch (Exception e) {
			e.printStackTrace();
		}
      
        return mainTabBeans;
    }

    /**
     * A null or empty URL and a URL matching none of the three prefixes are ignored without a
     * launch.
     */
    public void start(Context context, String redirectUrl) {
        if(StringUtils.isEmpty(redirectUrl)){
            return;
        }
        if(redirectUrl.startsWith(PREFIX_PACONTENT)){
            goPapaActivity(context,redirectUrl.substring(PREFIX_PACONTENT.length(),redirectUrl.length()),redirectUrl);
        }else if(redirectUrl.startsWith(PREFIX_PAHTTP)){
            String url = redirectUrl.substring(PREFIX_PAHTTP.length(),redirectUrl.length());
            try {
                // Percent escapes such as %3A and %2F become ":" and "/"; if decoding throws, the
                // undecoded remainder is used.
                url=URLDecoder.decode(url, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            goShareWebActivity(context,url);
        }else if(redirectUrl.startsWith(PREFIX_HTTP)){
            int start=redirectUrl.indexOf("&");
            if (start>0) {
				redirectUrl.substring(start);
			}else{
				redirectUrl.substring(redirectUrl.length());
			}
            // The string handed on is the whole redirect URL, decoded as UTF-8; on a decoding
            // error the raw string is used.
            String url = redirectUrl;
            try {
                url=URLDecoder.decode(url, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            goSysBrowser(context,url);
        }
    }

    /**
     * A path without "?" returns without launching, so "main" alone does nothing while "main?"
     * reaches doGoPapaActivity with null parameters. Exceptions thrown by the page branches, such
     * as a non-numeric post id, are caught and printed here.
     */
    public void goPapaActivity(Context context, String path, String action) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        try {
            String[] chars = null;
            if (path.contains("?")) {
                // split takes a regular expression, so "?" is escaped. Only the first two pieces
                // are used, so text after a second "?" is dropped.
                chars = path.split("\\?");
            }
            if (chars == null) {
                return;
            }
            String page=null;
            Map<String, String> mapPrams = null;
            // "main?" splits to the single element "main" because split removes trailing empty
            // strings, leaving mapPrams null.
            if (chars.length>1) {
            	page = chars[0];
            	mapPrams=parsePapaParams(chars[1]);
			}else{
				page = chars[0];
			}
            doGoPapaActivity(context,action,page,mapPrams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Branches on the exact page name; an unknown name launches nothing but still resets
     * PPayCenter.sk_id at the end. A null context or empty page returns before that reset.
     */
    public void doGoPapaActivity(Context context,String action,String page,Map<String, String> mapPrams)
    {
    	if (context==null||StringUtils.isEmpty(page))
		{
			return;
		}
        if (page.equals("main"))
        {
        	// tab matching the action or the typeIcon parameter, first tab otherwise
        	int whichTab = 0;
            for (int i = 0; i < (getMainTabs()!=null? getMainTabs().size():0); i++) {
                String tabAction = getMainTabs().get(i).getAction();
                String tabIcon = getMainTabs().get(i).getIcon();
                
                if (tabAction!=null&&tabAction.equals(action)) {
                    whichTab = i;
                    break;
                }else{
                	String typeIcon = mapPrams != null ? mapPrams.get("typeIcon") : null;
                    if(StringUtils.isNotEmpty(typeIcon)&&StringUtils.isNotEmpty(tabIcon)&&typeIcon.equals(tabIcon)){
                    	whichTab = i;
                        break;
                    }
                }
            }
            Intent intent = new Intent(context, MGMainActivity.class);
            // CLEAR_TOP finishes any activities above an existing MGMainActivity in the task. The
            // index travels as a string extra, for example "2".
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key", "" + whichTab);
            context.startActivity(intent);
           
            }else if(page.equals("forumDetial"))
            {
            	// The post id must parse as an int; a non-numeric value throws
            	// NumberFormatException, which goPapaActivity catches.
            	String postStr=mapPrams.get("content");
        	   if (StringUtils.isNotEmpty(postStr))
               {
        		   ForumBean.ForumPostsBean forumPostsBean=new ForumBean.ForumPostsBean();
        		   int pid = Integer.parseInt(postStr);
				   forumPostsBean.setPid(pid);
			}
			}else if(page.equals("papaInstall")){
			    String extral=mapPrams.get("extral");
			    // Here the install check and its statistics call run before the launch; startPapa
			    // below launches first and checks afterwards.
			    checkappNeedInstall(context);
			    intentPapa(context,"",extral);
		   }else if(page.equals("startPapa"))
           {
           	
           	String extral=mapPrams.get("extral");
           	intentPapa(context,"",extral);
           	checkappNeedInstall(context);
           }else if(page.equals("startPapaFromData"))
           {
	           	// content carries the JSON of an IntentDateBean for intentPapa. Only for account
	           	// type 2 does completAccount matter: empty, "0" or an unlisted value launches
	           	// directly, "1" and "2" show the completion dialog with false or true. An empty
	           	// content launches with the default bean.
	           	String dataStr=mapPrams.get("content");
	           	String extral=mapPrams.get("extral");
	           	String completAccount=mapPrams.get("completAccount");
	           	checkappNeedInstall(context);
           	   if (StringUtils.isNotEmpty(dataStr))
               {
				if (AccountUtil.getInstance(context).getAccountData().getAccount_type()==2) {
					if (StringUtils.isEmpty(completAccount)||"0".equals(completAccount)) {
						intentPapa(context, dataStr,extral);
					} else if ("1".equals(completAccount)) {
						DialogUtils.createCompletAccountDialog(context, false, dataStr, extral).show();
		                } else if ("2".equals(completAccount)) {
		                    DialogUtils.createCompletAccountDialog(context, true, dataStr, extral).show();
				} else {
					intentPapa(context, dataStr,extral);
				}
			} else {
				intentPapa(context, dataStr,extral);
			}
           		
			}else{
				intentPapa(context, "",extral);
			}
      
       }else if(page.equals("startQQ"))
       {
    	   String QQStr=mapPrams.get("content");
    	   if (StringUtils.isNotEmpty(QQStr))
           {
		    	try {
		    		StringBuilder stringBuilder=new StringBuilder();
		    		stringBuilder.append("mqqwpa://im/chat?chat_type=wpa");
		    		stringBuilder.append("&uin=");
		    		stringBuilder.append(QQStr);
		    		stringBuilder.append("&version=1");
		    		String qqURL=stringBuilder.toString();
		    		Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(qqURL));
		    		context.startActivity(intent);
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}
			}
       }else if(page.equals("startQQGroup"))
       {
    	   String qqGroupStr=mapPrams.get("content");
    	   if (StringUtils.isNotEmpty(qqGroupStr))
           {
    		   joinQQGroup(context,qqGroupStr);
           }
       }
    	// Reached after every branch that returns normally, so an id set before this call does not
    	// carry over to the next one.
    	PPayCenter.sk_id=0;
    }

    /**
     * The key is appended unencoded after an already percent-encoded URL inside the data URI.
     * NEW_TASK lets a non-Activity Context start it; false means startActivity threw, for example
     * when no app handles the scheme.
     */
    public boolean joinQQGroup(Context context,String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Same "?" split as goPapaActivity but returns only the parameters: null for an empty action,
     * no "?", or nothing after it. "main?content=account&typeIcon=account" gives {content=account,
     * typeIcon=account}.
     */
    public Map<String, String> getActionParams(String action)
    {
    	if (StringUtils.isEmpty(action))
		{
			return null;
		}
    	Map<String, String> mapPrams = null;
    	 try {
    		String[] chars = null;
             if (action.contains("?")) {
                 chars = action.split("\\?");
             }
             if (chars == null) {
                 return mapPrams;
             }
             String page=null;
             if (chars.length>1) {
            	 page = chars[0];
            	 mapPrams=parsePapaParams(chars[1]);
 			}else{
 				page = chars[0];
 			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mapPrams;
    	
    }
    /**
     * Units are merged in order, so a repeated key keeps its last value, and empty units give null
     * and are skipped: "a=1&&a=2" gives {a=2}. Returns null for null or empty input.
     */
    public Map<String, String> parsePapaParams(String params)
    {
    	if (StringUtils.isEmpty(params))
		{
			return null;
		}
    	Map<String, String> mapPrams=new HashMap<String, String>();
    	if (params.contains("&")) {
			String[]paramUnit=params.split("&");
			for (int i = 0; i < paramUnit.length; i++) {
				 Map<String, String> paramUnitMap=	parseParamUnit(paramUnit[i]);
				 if (paramUnitMap!=null)
				{
					mapPrams.putAll(paramUnitMap);
				}
			}
			
		}else{
			Map<String, String> paramUnitMap=	parseParamUnit(params);
			if (paramUnitMap!=null)
			{
				mapPrams.putAll(paramUnitMap);
			}
		}
    	
    	return mapPrams;
    }
    
    /**
     * Splits on "=" and keeps only the first two pieces: "u=a=b" gives {u=a}, "flag" and "k=" give
     * an empty value, "=v" an empty key. A unit containing "&" yields an empty map rather than
     * null.
     */
    private Map<String, String> parseParamUnit(String paramUnit)
    {
    	if (StringUtils.isEmpty(paramUnit))
		{
			return null;
		}
    	Map<String, String> map=new HashMap<String, String>();
    	String key="";
    	String value="";
    	if (paramUnit.contains("&")) {
    		
		}else{
			if (paramUnit.contains("=")) {
				String[]items = paramUnit.split("=");
				if (items.length>1) {
					key=items[0];
					value=items[1];
				}else{
					key=items[0];
				}
				
			}else{
				key=paramUnit;
			}
			map.put(key, value);
		}
    	return map;
    }
    /**
     * Opens the URL through ACTION_VIEW so the system picks the handler; any exception from
     * parsing or starting is printed and the call returns silently.
     */
    public void  goSysBrowser(Context context,String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a plain URL as link_type 4 with the URL in link_type_val; ShareWebActivity receives
     * the bean under the "key_intentdate" extra.
     */
    public void goShareWebActivity(Context context, String url) {
    	IntentDateBean dateBean=new IntentDateBean();
    	dateBean.setLink_type(4);
    	dateBean.setLink_type_val(url);
        goShareWebActivity(context, dateBean);
    }
    public void goShareWebActivity(Context context, IntentDateBean dateBean) {
        Intent intent = new Intent(context, ShareWebActivity.class);
        intent.putExtra("key_intentdate", dateBean);
        context.startActivity(intent);
    }
    
    /**
     * Uses the same string "key" extra and CLEAR_TOP flag as the main branch of doGoPapaActivity.
     */
    public  void goMGMainActivity(Context context,int key)
    {
    	Intent intent = new Intent(context, MGMainActivity.class);
    	intent.putExtra("key", "" + key);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	context.startActivity(intent);
    }
    
    /**
     * Opens the first tab that is predefined with icon "account", index 1 with the default tabs,
     * and falls back to index 0 when no tab matches.
     */
    public void goMGMainActivityAccount(Context context)
    {
    	List<MainTabBean> mainTabs=getMainTabs();
    	if (mainTabs==null) {
			return;
		}
    	boolean success=false;
    	for (int i = 0; i < mainTabs.size(); i++) {
			MainTabBean mainTabBean=mainTabs.get(i);
			if ("account".equals(mainTabBean.getIcon())&&"predefine".equals(mainTabBean.getType())) {
				goMGMainActivity(context, i);
				success=true;
				break;
			}
		}
    	if (!success) {
    		goMGMainActivity(context, 0);
		}
    }
    
    /**
     * Payment variant of intentPapa: the bean carries link_type 3, jump_type 10 and "payNow" or
     * "payStart". Type 2 accounts get a toast and the account tab instead of a launch. Without the
     * installed package it installs from the bundled zip, else shows the download URL, else does
     * nothing.
     */
    public  void intentPapaAppPay(Context context,boolean isPayNow,String data) {
        boolean isPpaPaInstalled = false;
        boolean isPpaPaZip = false;
        try {
            isPpaPaInstalled = SystemInfoUtils.isAppInstalled(context, "com.join.mgps.activity");
            if (!isPpaPaInstalled) {
                try {
                    // The asset is opened only to test that it exists and is closed at once; any
                    // failure counts as absent.
                    InputStream input = context.getAssets().open("papadata.zip");
                    input.close();
                    isPpaPaZip = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    isPpaPaZip = false;
                }
            }

            if (isPpaPaInstalled) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Implicit intent resolved by action and default category rather than by class;
                // NEW_TASK lets a non-Activity Context start it.
                intent.setAction("com.papa.intent.activity.view.action");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                IntentDateBean dateBean=new IntentDateBean();
                dateBean.setLink_type(3);
                dateBean.setJump_type(10);
                if (isPayNow) {
                    dateBean.setObject("payNow");
                }else{
                    dateBean.setObject("payStart");
                }
                
                IntentDataMain dataMain=new IntentDataMain();
                dataMain.setAppkey(PPayCenter.getAppKey());
                dataMain.setPackageName(context.getPackageName());
                dataMain.setData(data);
                AccountBean accountData=AccountUtil.getInstance(context).getAccountData();
                if (accountData.getAccount_type()==2) {
                	ToastUtils.getInstance(context).showToastSystem("你是游客账户不能充值，请绑定手机砖为正式账户");
                	goMGMainActivityAccount(context);
                	return;
				}
                dataMain.setAccountBean(accountData);
                dataMain.setIntentDateBean(dateBean);
                // Two extras carry the data: the full IntentDataMain JSON under intentDataJsonV3
                // and the bean alone under intentDataJson.
                String dataMainJson=JsonMapper.getInstance().toJson(dataMain);
                intent.putExtra("intentDataJsonV3", dataMainJson);
                String intentDateJson=JsonMapper.getInstance().toJson(dateBean);
                intent.putExtra("intentDataJson", intentDateJson);
                context.startActivity(intent);
                ToastUtils.getInstance(context).showToastSystem("正在启动悟饭游戏厅");
            } else {
                //app没安装
                if (isPpaPaZip) {
                    PapaPlugin.unzipDataAndInstallPapa(context);
                } else {
                    String downAppUrl = MetaUtils.getDownAppUrl(context);
                    if (StringUtils.isNotEmpty(downAppUrl)) {
                        IntentUtil.getInstance(context).goShareWebActivity(context,downAppUrl);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Installs nothing itself: only when the package is missing and the zip is bundled does it
     * report a nonzero PPayCenter.sk_id through StatFactory.installApp, then reset it to 0 so a
     * second call reports nothing.
     */
    private void checkappNeedInstall(Context context)
    {
    	try {
    	      boolean isPpaPaInstalled = false;
    	        boolean isPpaPaZip = false;
    	        isPpaPaInstalled = SystemInfoUtils.isAppInstalled(context, "com.join.mgps.activity");
                if (!isPpaPaInstalled) {
                    try {
                        InputStream input = context.getAssets().open("papadata.zip");
                        input.close();
                        isPpaPaZip = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        isPpaPaZip = false;
                    }
                }
                if (!isPpaPaInstalled&&isPpaPaZip) {
                	if (PPayCenter.sk_id!=0) {
                		StatFactory.installApp(context, PPayCenter.sk_id);
					}
                	PPayCenter.sk_id=0;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * A non-empty jsonData is parsed into the IntentDateBean; otherwise a default with link_type 3
     * and jump_type 1 is built. A null data becomes "". The not-installed fallback matches
     * intentPapaAppPay.
     */
    public void intentPapa(Context context,String jsonData,String data) {
        
        try {
        	  String extral=data;
              if (extral==null) {
  				extral="";
  			}
            boolean isPapaAppInstalled = SystemInfoUtils.isAppInstalled(context, "com.join.mgps.activity");
            boolean isPapaZip = false;

            if (!isPapaAppInstalled) {
                try {
                    InputStream input = context.getAssets().open("papadata.zip");
                    input.close();
                    isPapaZip = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    isPapaZip = false;
                }
            }

            if (isPapaAppInstalled) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("com.papa.intent.activity.view.action");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                IntentDateBean dateBean=null;
                if (StringUtils.isNotEmpty(jsonData)) {
                	dateBean=JsonMapper.getInstance().fromJson(jsonData, IntentDateBean.class);
				}else{
					dateBean=new IntentDateBean();
					dateBean.setLink_type(3);
					dateBean.setJump_type(1);
				}
                
                IntentDataMain dataMain=new IntentDataMain();
                dataMain.setAppkey(PPayCenter.getAppKey());
                dataMain.setPackageName(context.getPackageName());
                dataMain.setData(extral);
                AccountBean accountData=AccountUtil.getInstance(context).getAccountData();
                dataMain.setAccountBean(accountData);
                dataMain.setIntentDateBean(dateBean);
                
                String dataMainJson=JsonMapper.getInstance().toJson(dataMain);
                intent.putExtra("intentDataJsonV3", dataMainJson);
                String intentDateJson=JsonMapper.getInstance().toJson(dateBean);
                intent.putExtra("intentDataJson", intentDateJson);
               
                // The toast is shown before startActivity, so it appears even when the start then
                // throws and the exception is printed.
                ToastUtils.getInstance(context).showToastSystem("正在启动悟饭游戏厅");
                
                context.startActivity(intent);
            } else {
                //app没安装
                if (isPapaZip) {
                    PapaPlugin.unzipDataAndInstallPapa(context);
                } else {
                    String downAppUrl = MetaUtils.getDownAppUrl(context);
                    if (StringUtils.isNotEmpty(downAppUrl)) {
                        IntentUtil.getInstance(context).goShareWebActivity(context,downAppUrl);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it needs no getInstance call; it only unzips and installs when the package is
     * missing and the zip is bundled, with no launch and no download fallback.
     */
    public static void firstStartInstallApp(Context context)
    {
        try {
            boolean isPapaAppInstalled = SystemInfoUtils.isAppInstalled(context, "com.join.mgps.activity");
            boolean isPapaZip = false;

            if (!isPapaAppInstalled) {
                try {
                    InputStream input = context.getAssets().open("papadata.zip");
                    input.close();
                    isPapaZip = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    isPapaZip = false;
                }
            }
            if (!isPapaAppInstalled&&isPapaZip) {
            	PapaPlugin.unzipDataAndInstallPapa(context);
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
