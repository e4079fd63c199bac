/*
 * Builds the view shown before paying through Alipay: an inflated icon layout with a fixed prompt,
 * the Alipay image and an optional ad image. The ad image is left alone unless AdUtil.getadverInfo
 * returns info for argument 1. When it does, the image is loaded from the info's URL, and a tap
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

public class AlipayFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        View root=inflater.inflate(R.layout.papasdk_pay_show_icon,null);
        ImageView iv_icon=(ImageView)root.findViewById(R.id.image_icon);
        TextView message=(TextView)root.findViewById(R.id.message);
        message.setText("确认无误后去支付宝付款");
        iv_icon.setImageResource(R.drawable.papasdk_alipay_back_image);
        ImageView adView=(ImageView)root.findViewById(R.id.adview);
        // info is final so the click listener can capture it; a null result leaves adView with
        // whatever visibility the layout declares.
        final AdverPayErrorInfo info=AdUtil.getadverInfo(1,getActivity());
        if (info!=null) {
            String url=info.getImg();
            adView.setVisibility(View.VISIBLE);
            ImageLoader.load(adView, url);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.getInstance(v.getContext()).start(v.getContext(),info.getJump_url());
                }
            });
        }
        return root;
    }
}
