/*
 * Shows a fixed payment screen with an icon and a message telling the user to pay in WeChat. When
 * AdUtil returns info for the argument 2, it also shows an ad banner that opens its jump URL
 * through IntentUtil when tapped. The fragment instance is retained across configuration changes,
 * but each onCreateView builds a fresh view.
 */
package com.calrarex.pay.pa.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.pa.Utile.AdUtil;
import com.calrarex.pay.pa.dto.AdverPayErrorInfo;

public class WebChatFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return generateView();
	}
	
	View generateView()
	{
		
		// Inflated from getActivity() with no parent, so the inflater and container passed to
		// onCreateView go unused.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.papasdk_pay_show_icon,null);
		
		ImageView img = (ImageView) view.findViewById(R.id.image_icon);
		ImageView adview = (ImageView) view.findViewById(R.id.adview);
		TextView msg = (TextView) view.findViewById(R.id.message);
		
		msg.setText("确认无误后去微信付款");
		img.setImageResource(R.drawable.papasdk_weichar_back_image);
		
        final AdverPayErrorInfo info = AdUtil.getadverInfo(2, getActivity());
        // Without ad info, the banner keeps its layout-defined visibility and gets no click
        // action.
        if(info != null)
        {
        	String imgurl = info.getImg();
			adview.setVisibility(View.VISIBLE);
			ImageLoader.load(adview, imgurl);
			adview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					IntentUtil.getInstance(v.getContext()).start(v.getContext(), info.getJump_url());
				}
			});
        }
		
		return view;
	}
	
	
}
