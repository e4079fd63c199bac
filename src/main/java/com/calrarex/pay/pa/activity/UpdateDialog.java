/*
 * Shows an app-update prompt built from AppUpdateData: HTML notes in a WebView, a cancel button
 * and an action button. Their behaviour depends on upgrade_prompt: 1 hides cancel and keeps the
 * dialog open, while any other or unparsable value lets the user go on to login through the
 * callback. The action button either installs a finished download whose id is stored in the
 * papasdk.download.plato preferences, or starts a new download through ApkUtil and registers
 * DownloadChangeObserver on the downloads provider. Each matching change posts progress to the
 * handler, which relabels the button and, at 100, stops observing and dismisses.
 */
package com.calrarex.pay.pa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.PapaBootRecver;
import com.calrarex.pay.pa.Utile.ApkUtil;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AppUpdateData;
import com.calrarex.pay.pa.interfaces.AppUpdateCallBack;

import java.io.File;

public class UpdateDialog extends Dialog {

	private AppUpdateData appUpdateData;
	/**
	 * The caller's context, used for toasts, system services, preferences and starting the install
	 * activity.
	 */
	private Context context;
	private AppUpdateCallBack callBack;

	public UpdateDialog(Context context, int themeResId,
			AppUpdateData appUpdateData, AppUpdateCallBack callBack) {
		super(context, themeResId);
		this.appUpdateData = appUpdateData;
		this.context = context;
		this.callBack = callBack;
	}

	public UpdateDialog(Context context, AppUpdateData appUpdateData,
			AppUpdateCallBack callBack) {
		super(context);
		this.appUpdateData = appUpdateData;
		this.context = context;
		this.callBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.papasdk_login_final_tip);
		TextView titleText = (TextView) findViewById(R.id.titleText);
		TextView txtView = (TextView) findViewById(R.id.txt_1);
		titleText.setText(appUpdateData.getUpgrade_title());

		WebView webView = (WebView)findViewById(R.id.webView);
		// A zero colour plus a zero-alpha background makes the WebView transparent over the dialog
		// layout.
		webView.setBackgroundColor(0);
		webView.getBackground().setAlpha(0);
		String content = appUpdateData.getUpgrade_content();
		if(content != null)
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		txtView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		Button btn_1 = (Button) findViewById(R.id.btn_1);
		btn_1.setText("取消");

		btn_2 = (Button) findViewById(R.id.btn_2);
		
		// The default of 2 covers a missing or non-numeric value, because parseInt throws and the
		// catch keeps the default.
		int prompt = 2;
		try {
			prompt = Integer.parseInt( appUpdateData.getUpgrade_prompt() );
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(prompt == 1)
		{
			btn_1.setVisibility(View.GONE);
		}
		btn_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-parsed on each click. 2 and any value other than 1 hand control to the login
				// callback, 1 only shows a toast, and the dialog is dismissed in every case.
				int prompt = 2;
				try {
					prompt = Integer.parseInt( appUpdateData.getUpgrade_prompt() );
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(prompt == 2)
				{
					callBack.startLogin();
				}
				else if(prompt == 1)
				{
					ToastUtils.getInstance(context).showToastSystem("必须更新app");
				}
				else
				{
					callBack.startLogin();
				}
				
				dismiss();
			}
		});

		btn_2.setText(appUpdateData.getUpgrade_but());

		btn_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The branch is chosen by the button label, which the handler sets: 安装 after
				// progress reaches 100, 已下载N% while downloading, and otherwise the initial
				// upgrade_but label. While the progress label shows, a click does nothing.
				if (btn_2.getText().toString().equals("安装")) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
					// Uses referneceId from the download this dialog started. The existence check
					// below stops the install when that file is gone.
					Uri downloadFileUri = dm.getUriForDownloadedFile(referneceId);
					String fileName = downloadFileUri.getPath();

					File file = new File(fileName);
					if(!file.exists())
					{
						ToastUtils.getInstance(context).showToastSystem("文件不存在");
						return;
					}
					install.setDataAndType(downloadFileUri,
							"application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(install);
					dismiss();
				} else if (btn_2.getText().toString().contains("已下载")) {

				} else {

					// Before downloading, a prompt other than 1 continues login and dismisses the
					// dialog, while 1 keeps it open with a waiting label. In both cases the
					// download logic below still runs.
					int prompt = 2;
					try {
						prompt = Integer.parseInt( appUpdateData.getUpgrade_prompt() );
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(prompt == 2)
					{
						callBack.startLogin();
						dismiss();
					}
					else if(prompt == 1)
					{
						btn_2.setText("正在下载请稍后");
					}
					else
					{
						callBack.startLogin();
						dismiss();
					}
	
					
					//检查文件下载状态
					SharedPreferences preferences =  context.getSharedPreferences("papasdk.download.plato", 0);
					// Id of an earlier download read from preferences, or 0 when none is stored.
					// The query tests whether it can be reused.
					long comparefeceId = preferences.getLong("plato", 0); 
					DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
					Query query = new Query();
					query.setFilterById(comparefeceId);
					Cursor cur = dm.query(query);
					if(cur != null && cur.moveToFirst())
					{
						String uri = cur.getString(cur
								.getColumnIndex(DownloadManager.COLUMN_URI));
						// Only a successful download of exactly this upgrade_url with an existing
						// file is reused. A different URL, another status or a missing file falls
						// through to a fresh download.
						if(appUpdateData.getUpgrade_url().equals(uri))
						{
							Intent install = new Intent(Intent.ACTION_VIEW);
							
							int cur_status = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS));
							if (cur_status == DownloadManager.STATUS_SUCCESSFUL) {
								
								Uri downloadFileUri = dm.getUriForDownloadedFile(comparefeceId);
								String fileName = Uri.parse(cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
	
								File file = new File(fileName);
								boolean star = true;
								if(!file.exists())
								{
									ToastUtils.getInstance(context).showToastSystem("文件不存在");
									star = false;
								}
								if(star)
								{
									install.setDataAndType(downloadFileUri,
											"application/vnd.android.package-archive");
									install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									
									// Opens the unknown-sources settings page when installs are
									// not allowed, and the install intent is started right after
									// in either case.
									checkPermiss(PPayCenter.getActivity());
									
									// From API 24 the installer gets a content URI from the
									// FileProvider authority packageName.fileprovider with read
									// permission, instead of the download URI.
									if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
										install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
										Uri apkUri =
												FileProvider.getUriForFile(context, PPayCenter.getActivity().getPackageName() + ".fileprovider", file);//在AndroidManifest中的android:authorities值
										install.setDataAndType(apkUri, "application/vnd.android.package-archive");
									} else {
										install.setDataAndType(downloadFileUri,
												"application/vnd.android.package-archive");
									}
									
									context.startActivity(install);
									
									dismiss();
									// Closed here because of the early return. The fall-through
									// path closes the cursor below.
									cur.close();
									return;
								}
							}
						}
					}

					if(cur != null) cur.close();

					// The returned id is what the observer compares with the stored preference id
					// before reporting progress.
					referneceId = ApkUtil.downUpdateFile(context,
							appUpdateData.getUpgrade_url(),appUpdateData.getSdk_package());

					// With a null handler, onChange runs on a binder thread, so it forwards
					// progress through the UI handler rather than touching views.
					downloadObserver = new UpdateDialog.DownloadChangeObserver(
							null);
					context.getContentResolver().registerContentObserver(
							CONTENT_URI, true, downloadObserver);

					// Stays disabled until the handler sees 100 percent.
					btn_2.setEnabled(false);
				}
			}
		});
	}

	/**
	 * Watched together with its descendants, so a change to any row under this URI triggers
	 * onChange.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
	class DownloadChangeObserver extends ContentObserver {

		/**
		 * Creates a content observer.
		 * 
		 * @param handler
		 *            The handler to run {@link #onChange} on, or null if none.
		 */
		public DownloadChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// The stored id is re-read on each change, and progress is posted only when it equals
			// referneceId.
			SharedPreferences preferences =  context.getSharedPreferences("papasdk.download.plato", 0);
			long comparefeceId = preferences.getLong("plato", 0);

			if (comparefeceId == referneceId) {
				// The queried value is sent in arg1, which the handler shows as a percentage.
				int download_status = PapaBootRecver.queryDownloadStatus(context, comparefeceId);
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = download_status;
				handler.sendMessage(msg);
			}
		}

	}
	
	/**
	 * Stays 0 until a download starts. The install branch and the observer both use this value.
	 */
	private long referneceId = 0;
	private DownloadChangeObserver downloadObserver;
	/**
	 * Built with the no-argument constructor while the dialog is constructed, so it runs on that
	 * thread's looper. A message with what 1 carries progress in arg1, and at 100 it unregisters
	 * the observer, relabels the button and closes the dialog.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				btn_2.setText("已下载" + msg.arg1 + "%");
				if (msg.arg1 == 100) {
					context.getContentResolver().unregisterContentObserver(downloadObserver);
					btn_2.setText("安装");
					btn_2.setEnabled(true);
					dismiss();
				}
			}
		}
	};

	private Button btn_2;

	/*
	 * Android 8.0 及以上：未允许安装未知应用时，跳转到应用权限设置页面引导设置
	 */
	private boolean checkPermiss(Activity context) {
		// canRequestPackageInstalls exists only from API 26, hence the version gate. Older
		// versions always get true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			PackageManager pm = context.getPackageManager();
			boolean b = pm.canRequestPackageInstalls();
			if (!b) {
				Uri packageURI = Uri.parse("package:" + context.getPackageName());
				Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
				context.startActivity(intent);
				return false;
			}
		}
		return true;
	}

}
