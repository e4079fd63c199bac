/*
 * Shows a fixed payment-method panel that reuses the shared icon layout with its own caption and
 * drawable. It holds no state and offers nothing beyond its view.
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

public class Mo9payFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Retained across configuration changes, like the other panel fragments.
		setRetainInstance(true);
		View view = inflater.inflate(R.layout.papasdk_pay_show_icon,null);
		ImageView imageView = (ImageView) view.findViewById(R.id.image_icon);
		TextView textView = (TextView) view.findViewById(R.id.message);
		textView.setText("确认无误后去使用先玩后付付款");
		imageView.setImageResource(R.drawable.papasdk_mo9_back_image);
		return view;
	}
	
}
