/*
 * Builds a payment-method panel from a shared icon layout, with a fixed caption and drawable, plus
 * an optional advertisement image. AdUtil supplies the ad info for the current activity. When that
 * info exists, the ad view is shown, its image is loaded from the info's image URL, and a tap
 * opens the info's jump URL through IntentUtil.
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

public class JingdongpayFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Retaining the instance keeps this fragment object alive across configuration changes
		// instead of recreating it.
		setRetainInstance(true);
		View view = inflater.inflate(R.layout.papasdk_pay_show_icon,null);
		ImageView imageView = (ImageView) view.findViewById(R.id.image_icon);
		TextView textView = (TextView) view.findViewById(R.id.message);
		textView.setText("使用京东支付付款");
		imageView.setImageResource(R.drawable.papasdk_jingdong_pay_icon);
		
		final ImageView adView = (ImageView) view.findViewById(R.id.adview);
		// Ad slot 4 is shown under the JD pay icon when configured
		final AdverPayErrorInfo info = AdUtil.getadverInfo(4, getActivity());
		// With no ad info, the ad view keeps the visibility its layout gives it and gets no click
		// handler.
		if(info!=null){
			String img = info.getImg();
			adView.setVisibility(View.VISIBLE);
			ImageLoader.load(adView, img);
			adView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The context is taken from the tapped view at click time, not captured when
					// the view is created.
					IntentUtil.getInstance(v.getContext()).start(v.getContext(), info.getJump_url());
				}
			});
		}
		
		return view;
	}
	
	
	
}
