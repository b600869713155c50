/*
 * Lets the user choose a reward amount for a video, either one of three fixed buttons (1, 5 or 10)
 * or a typed amount. initData reads the title and id from the launching intent, and leaves the
 * screen at once when the id is too short. Each button click stores its amount in videoMoney.
 * Touching the edit box switches to typed input. The submit handler checks the typed text only in
 * that mode, with removeStartZeroOfMoney stripping leading zeros before the checks.
 */
package com.v1.toujiang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.math.BigInteger;

import com.iss.view.common.ToastAlone;
import com.v1.toujiang.R;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Utils;

public class RewardMoneySelectActivity extends BaseActivity {
	private final String TAG = "RewardMoneySelectActivity";
	/**
	 * Intent extra keys; initData reads the title and id under these names.
	 */
	public static String video_title = "video_title";
	public static String video_id = "video_id";
	public static String video_money = "video_money";
	private Button btnSubmit = null;//[提交]按钮
	
	private String videoTitle = "";
	private String videoId = "";
	/**
	 * Starts at "1" to match isSelect1 being true, so submitting without touching any control
	 * keeps 1 as the amount.
	 */
	private String videoMoney = "1";
	private boolean isSelect1 = true;
	private boolean isSelect5 = false;
	private boolean isSelect10 = false;
	private boolean isSelectInput = false;
	private Button btnMoney1 = null;//[1元]按钮
	private Button btnMoney5 = null;//[5元]按钮
	private Button btnMoney10 = null;//[10元]按钮
	private EditText editMoney = null;//输入打赏金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rewardmoney_select);
	}
	
	@Override
	protected void initView() {
		btnSubmit = (Button)findViewById(R.id.rewardmoney_btn_submit);
		btnMoney1 = (Button)findViewById(R.id.rewardmoney_btn_money_1);
		btnMoney5 = (Button)findViewById(R.id.rewardmoney_btn_money_5);
		btnMoney10 = (Button)findViewById(R.id.rewardmoney_btn_money_10);
		editMoney = (EditText)findViewById(R.id.rewardmoney_edit_money);
	}
	
	@Override
	protected void initData() {
		Intent intent = getIntent();
		videoTitle = intent.getStringExtra(video_title);
		videoId = intent.getStringExtra(video_id);
		
		Logger.i(TAG, "videoTitle="+videoTitle);
		Logger.i(TAG, "videoId="+videoId);
		// Ids of length 0 or 1 are rejected as well as null; for example "7" shows the toast and
		// closes the screen.
		if(videoId==null||videoId.length()<=1){
			ToastAlone.showToast(RewardMoneySelectActivity.this, R.string.reward_money_un_id, 1);
			RewardMoneySelectActivity.this.finish();
		}
	}
	
	@Override
	protected void setListener() {
		btnMoney1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSelect1 = true;
				isSelect5 = false;
				isSelect10 = false;
				isSelectInput = false;
				videoMoney = "1";
			}
		});
		btnMoney5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSelect1 = false;
				isSelect5 = true;
				isSelect10 = false;
				isSelectInput = false;
				videoMoney = "5";
			}
		});
		btnMoney10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSelect1 = false;
				isSelect5 = false;
				isSelect10 = true;
				isSelectInput = false;
				videoMoney = "10";
			}
		});
		// Returning false lets the EditText still handle the touch (focus, cursor), so this
		// listener only records that the typed amount is in use.
		editMoney.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isSelect1 = false;
				isSelect5 = false;
				isSelect10 = false;
				isSelectInput = true;
				return false;
			}
			
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//检查打赏金额的合理性
				if(isSelectInput){
					videoMoney = editMoney.getText().toString();
					//检查小数点后的位数和金额是否大于0
					if(videoMoney.contains(".")){
						// Splits at the first dot; for "12.345" the dot is at index 2, money_right
						// is "345", and its length of 3 is rejected.
						int lenMoney = videoMoney.indexOf(".");
						String money_right = videoMoney.substring(lenMoney+1);
						
						if(money_right.length()>2){
							//小数点后的长度大于2，不合理
							ToastAlone.showToast(RewardMoneySelectActivity.this, "您输入的打赏金额格式有误~", 1);
							return;
						}
						else{
							//确保小数点左边为正整数
							String money_left = videoMoney.substring(0, lenMoney);
							//值获取前面连续0之后的字符串
							money_left = removeStartZeroOfMoney(money_left, 1);
							Logger.i(TAG, "moneyLeft==" + money_left);
							//小数点左边为空时按0元处理
							if(money_left.length()==0||new BigInteger(money_left).signum()<=0){
								if(money_right.length()<=1){
									//打赏金额必须大于0元，如果小数点后只有1位小数，则该位小数不能为0
									if(money_right.length()==0||money_right.contains("0")){
										ToastAlone.showToast(RewardMoneySelectActivity.this, "您输入的打赏金额格式有误~", 1);
										return;
									}
								}else{
									//打赏金额必须大于0元，如果小数点后有2位小数，则不能是0.00
									if(money_right.endsWith("0")&&money_right.startsWith("0")){
										ToastAlone.showToast(RewardMoneySelectActivity.this, "您输入的打赏金额格式有误~", 1);
										return;
									}
								}
							}
						}
						Logger.i(TAG, "videoMoney1111111=="+videoMoney);
					}else{
						//去掉前面所有的0
						videoMoney = removeStartZeroOfMoney(videoMoney, -1);
					}
					
					// Empty means nothing was typed, or the entry had no dot and was all zeros.
					if(videoMoney.length()<=0){
						//打赏金额有错误
						ToastAlone.showToast(RewardMoneySelectActivity.this, "请输入打赏金额~", 1);
					}else{
						Logger.i(TAG, "videoMoney="+videoMoney);
					}
					
				}
			}
		});
	}
	
	/**
	 * 去掉前面的0
	 * @param money
	 * @param isIntLen 1-全为0时保留一个0，-1-全为0时返回空字符串
	 * @return
	 */
	private String removeStartZeroOfMoney(String money, int isIntLen){
		// Removes one leading zero per pass, for example "0012" → "012" → "12". A lone "0" ends
		// the loop with "" or "0" depending on the flag. Input without a leading zero, including
		// "", is returned unchanged.
		while(money.startsWith("0")){
			Logger.i(TAG, "money="+money);
			Logger.i(TAG, "money.length()="+money.length());
			if(money.startsWith("0")){
				Logger.i(TAG, "111111");
				if(money.length()>1){
					money = money.substring(1);
				}else{
					if(isIntLen==-1){
						money = "";
					}else{
						money = "0";
					}
					break;
				}
			}
		}
		return money;
	}
	
	/**
	 * 异步方式获取解析数据
	 */
	private class GetDataAsync extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog pd;
		private String errorMsg = "";

		public GetDataAsync() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Utils
					.getProgressDialog(RewardMoneySelectActivity.this, getResources()
							.getString(R.string.get_data), this);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				NetEngine net = new NetEngine();
				
			} catch (Exception e) {
				e.printStackTrace();
				errorMsg = e.getMessage();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The dialog is cancelled only if it is still showing, for example when the user has
			// not dismissed it already.
			if (pd != null && pd.isShowing()) {
				pd.cancel();
			}
			
			if(!errorMsg.equals("")){
				showToast(errorMsg);
			}
		}

	}


}
