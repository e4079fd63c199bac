/*
 * Builds a grid of bank entries, each pairing a drawable with a display name, and hands the list
 * to UnionAdapter. When AdUtil returns ad info for the argument 3, it also shows a banner image
 * that opens the ad's jump URL when tapped. The fragment is retained across configuration changes,
 * so its item list lives as long as the instance and is rebuilt each time a view is created.
 */
package com.calrarex.pay.pa.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.calrarex.pay.R;
import com.calrarex.pay.adapter.UnionAdapter;
import com.calrarex.pay.adapter.UnionItem;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.pa.Utile.AdUtil;
import com.calrarex.pay.pa.dto.AdverPayErrorInfo;

import java.util.ArrayList;
import java.util.List;

public class UnionpayFragment extends Fragment {
	
	private List<UnionItem> unionItems = new ArrayList<UnionItem>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Calling this from onCreateView still takes effect for later activity recreations,
		// because it only marks the fragment to be kept when its activity is torn down.
		setRetainInstance(true);
		// the retained instance keeps the list, so start from an empty one each time
		unionItems.clear();
		// Sixteen entries in a fixed order, and their positions in the grid follow this order.
		unionItems.add(new UnionItem(R.drawable.papasdk_gsyh_papa, "工商银行"));
		unionItems.add(new UnionItem(R.drawable.papasdk_bjyh_papa, "北京银行"));
		unionItems.add(new UnionItem(R.drawable.papasdk_gdyh_papa, "光大银行"));
		unionItems.add(new UnionItem(R.drawable.papasdk_gfyh_papa, "广发银行"));
		unionItems.add(new UnionItem(R.drawable.papasdk_hxyh_papa, "华夏银行"));
		unionItems.add(new UnionItem(R.drawable.papasdk_msyh_papa, "民生银行"));
		unionItems.add(new UnionItem(R.drawable.papasdk_payh_papa, "平安银行"));
		unionItems.add(new UnionItem(R.drawable.papasdk_shyh_papa, "上海银行"));
		unionItems.add(new UnionItem(R.drawable.papasdk_szfz_papa, "深圳发展"));
		unionItems.add(new UnionItem(R.drawable.papasdk_xyyh_papa, "兴业银行"));
		unionItems.add(new UnionItem(R.drawable.papasdk_yzcx_papa, "邮政银行"));
		unionItems.add(new UnionItem(R.drawable.papasdk_zgyh_papa, "中国银行"));
		unionItems.add(new UnionItem(R.drawable.papasdk_zsyh_papa, "招商银行"));
		unionItems.add(new UnionItem(R.drawable.papasdk_pfyh_papa, "浦发银行"));
		unionItems.add(new UnionItem(R.drawable.papasdk_jsyh_papa, "建设银行"));
		unionItems.add(new UnionItem(R.drawable.papasdk_zxyh_papa, "中信银行"));
		
		// Inflated with a null parent, so the container's layout params are not applied to the
		// root; the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.papasdk_unionpay_fragment_layout, null);
		GridView gview = (GridView) view.findViewById(R.id.grideView);
		// These spacing values are raw pixels, not dp, so the visible gap shrinks on denser
		// screens.
		gview.setVerticalSpacing(25);
		gview.setHorizontalSpacing(25);
		gview.setSelector(R.drawable.papasdk_alph_drawable);
		UnionAdapter adapter = new UnionAdapter(getActivity(), unionItems);
        gview.setAdapter(adapter);
        
        final ImageView adview = (ImageView) view.findViewById(R.id.adview);
        // A null result leaves the ad view with its layout-defined visibility and no click
        // handler.
        final AdverPayErrorInfo info = AdUtil.getadverInfo(3, getActivity());
        if(info != null)
        {
        	String imgurl = info.getImg();
        
			adview.setVisibility(View.VISIBLE);
			ImageLoader.load(adview, imgurl);
			// info is final so the listener can capture it, and the jump URL is resolved at tap
			// time using the tapped view's own context.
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
