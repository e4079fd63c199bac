/*
 * Builds the card-payment view: a grid of twelve bank entries, each a logo drawable and a display
 * name, fed through UnionAdapter, plus an optional ad image. The bank list is rebuilt on every
 * onCreateView call, so the grid shows the same twelve entries in the same order each time. The ad
 * follows the same pattern as the Alipay screen but asks AdUtil for argument 3. With info, the
 * image loads from its URL and a tap hands the jump URL to IntentUtil.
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

public class CreditCardFragment extends Fragment {
    /**
     * Starts empty with capacity zero; onCreateView fills it before the adapter is created from
     * it.
     */
    private List<UnionItem> unionItems=new ArrayList<UnionItem>(0);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        // the retained instance keeps its list when the view is recreated
        unionItems.clear();
        // The order of these adds is the grid order; without the clear above, each recreated view
        // would append another set of twelve, so a second pass would show 24 entries.
        unionItems.add(new UnionItem(R.drawable.papasdk_gsyh_papa,"工商银行"));
        unionItems.add(new UnionItem(R.drawable.papasdk_jsyh_papa,"建设银行"));
        unionItems.add(new UnionItem(R.drawable.papasdk_zsyh_papa,"招商银行"));
        unionItems.add(new UnionItem(R.drawable.papasdk_zgyh_papa,"中国银行"));
        unionItems.add(new UnionItem(R.drawable.papasdk_gdyh_papa,"光大银行"));
        unionItems.add(new UnionItem(R.drawable.papasdk_yzcx_papa,"邮政银行"));
        unionItems.add(new UnionItem(R.drawable.papasdk_xyyh_papa,"兴业银行"));
        unionItems.add(new UnionItem(R.drawable.papasdk_gfyh_papa,"广发银行"));
        unionItems.add(new UnionItem(R.drawable.papasdk_pfyh_papa,"浦发银行"));
        unionItems.add(new UnionItem(R.drawable.papasdk_msyh_papa,"民生银行"));
        unionItems.add(new UnionItem(R.drawable.papasdk_zxyh_papa,"中信银行"));
        unionItems.add(new UnionItem(R.drawable.papasdk_payh_papa,"平安银行"));


        View root=inflater.inflate(R.layout.papasdk_unionpay_fragment_layout,null);
        GridView gv=(GridView)root.findViewById(R.id.grideView);
        // Spacing values are in pixels, since the GridView setters take pixel values.
        gv.setVerticalSpacing(25);
        gv.setHorizontalSpacing(25);
        gv.setSelector(R.drawable.papasdk_alph_drawable);
        gv.setAdapter(new UnionAdapter(getActivity(),unionItems));
        ImageView adView=(ImageView)root.findViewById(R.id.adview);
        final AdverPayErrorInfo info=AdUtil.getadverInfo(3,getActivity());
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
