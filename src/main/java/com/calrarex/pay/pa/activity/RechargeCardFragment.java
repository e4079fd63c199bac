/*
 * Fragment for paying with a carrier prepaid card: the user taps one of three carrier icons, which
 * sets type, swaps the icon images and input hints, then calls updateStatus. updateStatus checks
 * whether the order amount passed in as the "pay_rmb" argument is one of that carrier's card face
 * values, then shows either the allow or refuse view and tells the host PaayActivity to show or
 * hide its pay button. onCreateView must run first, since it binds the views, fills the value
 * lists and installs the listeners. The host later reads the entered card number, password,
 * carrier and amount through getData.
 */
package com.calrarex.pay.pa.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.pa.dto.RechargeCardData;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值卡fragment
 * 
 */
public class RechargeCardFragment extends Fragment {

	
	/**
	 * Carrier icons; the tapped one gets its plain drawable and the other two get their "2"
	 * drawables.
	 */
	private ImageView chinamobileIv, chinaunicomIv, chinateleIv;
	/**
	 *  面值
	 */
	private TextView nominalValue;
	private EditText rechargecardInputCardno,rechargecardInputCardpass;
	/**
	 * 面额显示
	 */
	private TextView spinner;
	/**
	 * 面额可用时显示
	 */
	private LinearLayout allow;
	/**
	 * 不允许
	 */
	private TextView refuse;
	
	/**
	 * 1：移动 2：联通；3：电信
	 */
	int type = 1;
	
	private String moneyRMB = "";
	
	LayoutInflater inflater2;

	float payMoney = 0.0f;

	/**
	 * Accepted face values per carrier, filled by initData and compared by exact string match
	 * against rmb.
	 */
	List<String> yidongList = new ArrayList<String>();
	List<String> liantongList = new ArrayList<String>();
	List<String> dianxinList = new ArrayList<String>();
	/**
	 * Host activity, whose pay-button methods updateStatus calls.
	 */
	private PaayActivity context;
	/**
	 * Order amount from the arguments; it must use the same "NN.00" form as the lists, so "50" or
	 * "50.0" would never match "50.00".
	 */
	private String rmb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The instance is retained but onCreateView still reruns, so initData appends the values
		// again; duplicates do not change the contains checks.
		setRetainInstance(true);
		context = (PaayActivity) getActivity();
		// getArguments() must carry "pay_rmb", because initData dereferences rmb straight away.
		rmb = getArguments().getString("pay_rmb");
		inflater2 = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.papasdk_papa_recharge_freagment_layout, null);
		chinamobileIv = (ImageView) view
				.findViewById(R.id.chinamobileIv);
		chinaunicomIv = (ImageView) view
				.findViewById(R.id.chinaunicomIv);
		chinateleIv = (ImageView) view
				.findViewById(R.id.chinateleIv);
		nominalValue = (TextView) view
				.findViewById(R.id.nominalValue);
		rechargecardInputCardno = (EditText) view
				.findViewById(R.id.rechargecardInputCardno);
		rechargecardInputCardpass = (EditText) view
				.findViewById(R.id.rechargecardInputCardpass);
		spinner = (TextView) view.findViewById(R.id.spinner);
		allow = (LinearLayout) view.findViewById(R.id.allow);
		refuse = (TextView) view.findViewById(R.id.refuse);
		rechargecardInputCardno.setHint("请输入充值卡号(17位)");
		rechargecardInputCardpass.setHint("请输入充值密码(18位)");
		
		initData();

		initListener();

		return view;
	}

	private void initData() {
		// For example "50.00" becomes "面值50元"; amounts with other cents are shown unchanged.
		spinner.setText("面值" + rmb.replace(".00", "") + "元");
		
		yidongList.add("10.00");
		yidongList.add("20.00");
		yidongList.add("30.00");
		yidongList.add("50.00");
		yidongList.add("100.00");
		yidongList.add("200.00");
		yidongList.add("300.00");
		yidongList.add("500.00");
		
		liantongList.add("20.00");
		liantongList.add("30.00");
		liantongList.add("50.00");
		liantongList.add("100.00");
		liantongList.add("200.00");
		liantongList.add("300.00");
		liantongList.add("500.00");
		
		dianxinList.add("10.00");
		dianxinList.add("20.00");
		dianxinList.add("30.00");
		dianxinList.add("50.00");
		dianxinList.add("100.00");
		dianxinList.add("200.00");
	}

	private void initListener() {
			
		// Each listener updates type and the hints first, so that updateStatus and getData see the
		// new carrier. The hints here match the ones set in onCreateView for the default type 1.
		chinamobileIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				chinamobileIv.setImageResource(R.drawable.papasdk_yidong_papa);
				chinaunicomIv.setImageResource(R.drawable.papasdk_liantong2_papa);
				chinateleIv.setImageResource(R.drawable.papasdk_dianxin2_papa);
				
				type = 1;
				rechargecardInputCardno.setHint("请输入充值卡号(17位)");
				rechargecardInputCardpass.setHint("请输入充值密码(18位)");
				updateStatus();
			}
		});
		
		chinaunicomIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				type = 2;
				
				chinaunicomIv.setImageResource(R.drawable.papasdk_liantong_papa);
				chinamobileIv.setImageResource(R.drawable.papasdk_yidong2_papa);
				chinateleIv.setImageResource(R.drawable.papasdk_dianxin2_papa);
				
				rechargecardInputCardno.setHint("请输入充值卡号(15位)");
				rechargecardInputCardpass.setHint("请输入充值密码(19位)");
				updateStatus();
			}
		});
		
		chinateleIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				type = 3;
				
				chinateleIv.setImageResource(R.drawable.papasdk_dianxin_papa);
				chinamobileIv.setImageResource(R.drawable.papasdk_yidong2_papa);
				chinaunicomIv.setImageResource(R.drawable.papasdk_liantong2_papa);
				
				rechargecardInputCardno.setHint("请输入充值卡号(19位)");
				rechargecardInputCardpass.setHint("请输入充值密码(18位)");
				updateStatus();
			}
		});
		

	}
	
	/**
	 * No branch runs for a type other than 1, 2 or 3. Until the first tap, the allow/refuse views
	 * keep their layout state, because onCreateView never calls this method.
	 */
	public void updateStatus(){
		if(type == 1){
			// For example, with rmb "10.00" the check passes for type 1 and type 3 but fails for
			// type 2, whose list starts at "20.00".
			if(!yidongList.contains(rmb)){
				allow.setVisibility(View.GONE);
				refuse.setVisibility(View.VISIBLE);
				context.setPayButnGone();
			}else{
				allow.setVisibility(View.VISIBLE);
				refuse.setVisibility(View.GONE);
				context.setPayButnVisible();
			}
		}else if(type == 2){
			if(!liantongList.contains(rmb)){
				allow.setVisibility(View.GONE);
				refuse.setVisibility(View.VISIBLE);
				context.setPayButnGone();
			}else{
				allow.setVisibility(View.VISIBLE);
				refuse.setVisibility(View.GONE);
				context.setPayButnVisible();
			}
		}else if(type == 3){
			if(!dianxinList.contains(rmb)){
				allow.setVisibility(View.GONE);
				refuse.setVisibility(View.VISIBLE);
				context.setPayButnGone();
			}else{
				allow.setVisibility(View.VISIBLE);
				refuse.setVisibility(View.GONE);
				context.setPayButnVisible();
			}
		}
	}
	
	/**
	 * 获取页面数据
	 */
	public RechargeCardData getData(){
		// Number and password are trimmed; their lengths are not checked against the hint lengths.
		RechargeCardData rechargeCardData = new RechargeCardData();
		rechargeCardData.setPay_type(type);
		rechargeCardData.setCard_id(rechargecardInputCardno.getText().toString().trim());
		rechargeCardData.setCard_pass(rechargecardInputCardpass.getText().toString().trim());
		rechargeCardData.setMoneyRMB(rmb);
		return rechargeCardData;
	}
	
	/**
	 * 只有指定面额才可以充值
	 */
	private static boolean isRechargeAvailable(float moneyRMB){
		// Uses exact float equality, so 50.0f returns true, while 200f or 50.5f return false.
		if(moneyRMB != 10 && moneyRMB != 20 && moneyRMB != 30 && moneyRMB != 50 && moneyRMB != 100 && moneyRMB != 300){
			return false;
		}else{
			return true;
		}
	}

}
