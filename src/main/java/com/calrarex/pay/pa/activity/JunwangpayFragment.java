/*
 * Collects a recharge card number and password from two text fields and packages them for the
 * caller. Both fields are bound only in onCreateView, so getData must be called after the view
 * exists. Calling it earlier dereferences null fields.
 */
package com.calrarex.pay.pa.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calrarex.pay.R;
import com.calrarex.pay.pa.dto.RechargeCardData;

public class JunwangpayFragment extends Fragment {
	private   Context context;
	private   EditText rechargecardInputCardno;
	private   EditText rechargecardInputCardpass;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setRetainInstance(true);
		context=getActivity();
		View view = inflater.inflate(R.layout.papasdk_papa_junwang_freagment_layout, null);
		rechargecardInputCardno = (EditText) view.findViewById(R.id.rechargecardInputCardno);
		rechargecardInputCardpass = (EditText) view.findViewById(R.id.rechargecardInputCardpass);
		return view;
	}

	public RechargeCardData getData() {
		RechargeCardData rechargeListData = new RechargeCardData();
		// Both values are trimmed of surrounding whitespace. An empty field yields an empty
		// string, and nothing is validated here.
		rechargeListData.setCard_id(rechargecardInputCardno.getText().toString().trim());
		rechargeListData.setCard_pass(rechargecardInputCardpass.getText().toString().trim());
	
		return rechargeListData;
	}
}
