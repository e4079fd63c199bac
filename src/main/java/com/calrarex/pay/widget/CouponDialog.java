/*
 * Builds a themed dialog whose only content is a ListView holding one plain text row per coupon,
 * made from that coupon's money value.
 */
package com.calrarex.pay.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calrarex.pay.pa.dto.CouponsData;
import com.calrarex.pay.pa.interfaces.CardIDNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the player's coupons by value. Tapping outside closes it.
 */
public class CouponDialog extends Dialog {

    public CouponDialog(Context context, int theme, List<CouponsData> data, CardIDNumber call, int id,
                        boolean isShowDialog) {
        super(context, theme);
        List<String> rows = new ArrayList<String>();
        // A null coupon list is allowed and simply leaves the list empty.
        if (data != null) {
            for (CouponsData coupon : data) {
                // Rows keep the order of data, and each is the money value followed by 元; a money
                // value of 5 shows as 5元.
                rows.add(coupon.getMoney() + "元");
            }
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
        setCanceledOnTouchOutside(true);
    }
}
