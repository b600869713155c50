/*
 * Collects a feedback text, an optional contact and a carrier choice, posts them to the server on
 * a background task, and shows a result dialog on success. onCreate runs initView, initData and
 * setListener in that order, because the later two use the view fields the first one fills. The
 * carrier index mobileSel and the shared dialogCommon field connect the picker dialog to the label
 * that the send handler later reads. The send button checks connectivity and a non-empty opinion
 * before it starts SendDataAsync, and that task's onPostExecute chooses between the success dialog
 * and a toast.
 */
package com.v1.toujiang.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.view.common.ToastAlone;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.ResultInfo;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.exception.ServicesException;
import com.v1.toujiang.util.Helper;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.TextNumLimitWatcher;
import com.v1.toujiang.util.Utils;
import com.v1.toujiang.widgets.MyDialog;

public class AboutIdeaActivity extends BaseActivity {
	private final String TAG = "AboutIdeaActivity";
    private AboutIdeaActivity instance;
    private RelativeLayout rlMobileSel;//运营供应商选择
    private TextView tvMobileSel;//运营商名称
    private TextView tvContact;//联系方式
    private ImageView btnReturn;//返回

    private TextView textRemainNum;
    private MyDialog dialogCommon;
    /**
     * Index into mobileStrs for the chosen carrier. Values 0 to 3 match the four picker rows, and
     * initData sets it back to 3.
     */
    private int mobileSel = 3;
    /**
     * Display labels indexed by mobileSel. The send handler reads the label shown in tvMobileSel,
     * not the index, so one of these strings is what gets sent.
     */
    private String[] mobileStrs = new String[]{"中国移动", "中国联通", "中国电信", "其他运营商"};

    EditText editTxt_idea = null;
    Button btnSend = null;
    private TextView txtTitle = null;
	/**
	 * A message with what == 1 hides the soft keyboard, using the window token of the view that
	 * currently has focus. Any other code is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				InputMethodManager imm = (InputMethodManager) AboutIdeaActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(AboutIdeaActivity.this
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			default:
				break;
			}
		}
	};
    public int maxInput = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_idea);

        instance = AboutIdeaActivity.this;
        // The views must be looked up first, because initData and setListener dereference the
        // fields that initView fills.
        initView();
        initData();
        setListener();
    }

    @Override
   protected void initView() {
        rlMobileSel = (RelativeLayout) findViewById(R.id.rl_about_idea_mobile_sel);
        tvMobileSel = (TextView) findViewById(R.id.tv_about_idea_mobile_sel);
        tvContact = (TextView) findViewById(R.id.about_idea_contact_input);
        btnReturn = (ImageView) findViewById(R.id.iv_result);
        btnSend = (Button)findViewById(R.id.person_sign_btn_save);

        textRemainNum = (TextView) findViewById(R.id.about_idea_text_number);
        editTxt_idea = (EditText) findViewById(R.id.about_idea_edit_input);
        txtTitle = (TextView) findViewById(R.id.tv_title);
    }

    @Override
   protected void initData() {
        txtTitle.setText(R.string.about_label_idea_feedback);
        // The watcher receives both the counter label and the edit box. The length filter in
        // initEdit also writes to the same counter.
        editTxt_idea.addTextChangedListener(new TextNumLimitWatcher((TextView) findViewById(R.id.about_idea_text_number),
                editTxt_idea,this));

        editTxt_idea.setDrawingCacheEnabled(true);
        initEdit();

        // Resets the choice to the last label, so the picker opens with the "other" row marked
        // until the user picks another row.
        mobileSel = 3;
        tvMobileSel.setText(mobileStrs[mobileSel]);
    }

    @Override
   protected void setListener() {
        findViewById(R.id.lay_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 finish();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!Helper.checkConnection(AboutIdeaActivity.this)) {
                    ToastAlone.showToast(AboutIdeaActivity.this, getResources().getString(R.string.net_no), Toast.LENGTH_LONG);
					return;
				} else {
					Logger.i(TAG, "发送按钮执行了");
					// Contact and carrier are read as displayed text and may be empty. Only the
					// opinion is required, and an empty opinion shows a toast instead of starting
					// the task.
					String opinion = editTxt_idea.getText().toString();
                    String contact = tvContact.getText().toString();
                    String operator = tvMobileSel.getText().toString();
					if (opinion.equals("") || opinion.length() <= 0) {
                        ToastAlone.showToast(AboutIdeaActivity.this, getResources().getString(R.string.about_idea_no_con), Toast.LENGTH_LONG);
					} else {
						// Each tap creates a new task, and each task keeps the three strings it
						// was given.
						new SendDataAsync(opinion,contact,operator).execute();
					}
				}
			}
		});
        rlMobileSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mobileSelectShow();
            }
        });
    }

    /**
     * Shows the success dialog. The later setCancelable(false) and
     * setCanceledOnTouchOutside(false) override the earlier true, so only the back row closes the
     * dialog, and that row also finishes the activity.
     */
    private void aboutIdeaResult(){
        if (dialogCommon != null) {
            dialogCommon = null;
        }
        // Both dialogs share dialogCommon. The click handlers read the field at click time, so
        // they dismiss whichever dialog the field holds at that moment.
        dialogCommon = new MyDialog(this, R.style.dialog_custom);
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout resultView = (RelativeLayout)layoutInflater.inflate(R.layout.dialog_aboutidea_result,null,false);
        resultView.setMinimumWidth(10000);
        dialogCommon.setCanceledOnTouchOutside(true);
        dialogCommon.setContentView(resultView);
        dialogCommon.setCancelable(false);
        dialogCommon.setCanceledOnTouchOutside(false);

        RelativeLayout layoutSure = (RelativeLayout)dialogCommon.findViewById(R.id.aboutidea_btn_back);
        layoutSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shortDelay blocks this thread for 200 ms before the dialog closes and the screen
                // finishes.
                shortDelay();
                dialogCommon.dismiss();
                finish();
            }
        });
        dialogCommon.show();

    }
    /**
     * Opens the carrier picker at the bottom of the window and marks the row that matches
     * mobileSel. A tap on a row stores the new index and updates the label.
     */
    private void mobileSelectShow(){
        if (dialogCommon != null) {
            dialogCommon = null;
        }
        dialogCommon = new MyDialog(this, R.style.dialog_custom);
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout mobileView = (LinearLayout)layoutInflater.inflate(R.layout.dialog_person_mobile,null,false);
        mobileView.setMinimumWidth(10000);

        // The window attributes are changed in place and applied through onWindowAttributesChanged
        // before the content view is set.
        WindowManager.LayoutParams params = dialogCommon.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        dialogCommon.onWindowAttributesChanged(params);

        dialogCommon.setCanceledOnTouchOutside(true);
        dialogCommon.setContentView(mobileView);

        ImageView btnDX = (ImageView)dialogCommon.findViewById(R.id.dialog_mobile_dx_btn);
        ImageView btnLT = (ImageView)dialogCommon.findViewById(R.id.dialog_mobile_lt_btn);
        ImageView btnOther = (ImageView)dialogCommon.findViewById(R.id.dialog_mobile_other_btn);
        ImageView btnMobile = (ImageView)dialogCommon.findViewById(R.id.dialog_mobile_btn);

        // Exactly one of the four icons gets the "on" drawable. Index 0 is the mobile row, 1 the
        // lt row, 2 the dx row and 3 the other row. For example, mobileSel 2 lights btnDX and dims
        // the rest. Values outside 0..3 leave the layout's own drawables.
        if(mobileSel == 0){
            btnMobile.setImageResource(R.drawable.btn_select_on_option);
            btnLT.setImageResource(R.drawable.btn_select_down_option);
            btnOther.setImageResource(R.drawable.btn_select_down_option);
            btnDX.setImageResource(R.drawable.btn_select_down_option);
        }
        else if(mobileSel == 1){
            btnDX.setImageResource(R.drawable.btn_select_down_option);
            btnLT.setImageResource(R.drawable.btn_select_on_option);
            btnOther.setImageResource(R.drawable.btn_select_down_option);
            btnMobile.setImageResource(R.drawable.btn_select_down_option);
        }
        else if(mobileSel == 2){
            btnDX.setImageResource(R.drawable.btn_select_on_option);
            btnLT.setImageResource(R.drawable.btn_select_down_option);
            btnOther.setImageResource(R.drawable.btn_select_down_option);
            btnMobile.setImageResource(R.drawable.btn_select_down_option);
        }
        else if(mobileSel == 3){
            btnDX.setImageResource(R.drawable.btn_select_down_option);
            btnLT.setImageResource(R.drawable.btn_select_down_option);
            btnOther.setImageResource(R.drawable.btn_select_on_option);
            btnMobile.setImageResource(R.drawable.btn_select_down_option);
        }

        // Each row handler runs the same steps in order: pause, dismiss, then set mobileSel and
        // the label together so they stay in step. This row stores 2.
        dialogCommon.findViewById(R.id.dialog_mobile_dx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortDelay();
                dialogCommon.dismiss();
                mobileSel = 2;
                tvMobileSel.setText(mobileStrs[mobileSel]);
            }
        });
        dialogCommon.findViewById(R.id.dialog_mobile_lt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortDelay();
                dialogCommon.dismiss();
               mobileSel = 1;
                tvMobileSel.setText(mobileStrs[mobileSel]);
            }
        });
        dialogCommon.findViewById(R.id.dialog_mobile_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortDelay();
                dialogCommon.dismiss();
              mobileSel = 3;
                tvMobileSel.setText(mobileStrs[mobileSel]);
            }
        });

        dialogCommon.findViewById(R.id.dialog_mobile_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortDelay();
                dialogCommon.dismiss();
              mobileSel = 0;
                tvMobileSel.setText(mobileStrs[mobileSel]);
            }
        });

        dialogCommon.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sleeps on the calling thread. Every caller here is a click handler, so the sleep runs on the
     * UI thread. An interrupt is only printed.
     */
    private void shortDelay() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
 

	/**
	 * 编辑框输入监听事件
	 */
	private void initEdit() {
		// The length filter caps input at 300 characters and also refreshes the remaining count.
		// filter runs before the edit is applied, so the count uses the text as it was before the
		// keystroke. For example, with 120 characters already typed, the next keystroke shows 180.
		InputFilter[] filters = { new InputFilter.LengthFilter(300) {
			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {

				String editStr = editTxt_idea.getText().toString();
				int remain = editStr.length();
				// The value is clamped at zero so the label never shows a negative number.
				textRemainNum.setText("" + (300 - remain <= 0 ? 0 : 300 - remain));

				return super.filter(source, start, end, dest, dstart, dend);
			}
		} };
		editTxt_idea.setFilters(filters);
	}


	/**
	 * 发送数据
	 */
	private class SendDataAsync extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Shown in onPreExecute and cancelled in onPostExecute, both of which run on the UI
		 * thread.
		 */
		private ProgressDialog pd;
		/**
		 * Stays empty unless doInBackground catches a ServicesException. onPostExecute treats an
		 * empty value as "no error", so an exception with an empty message is handled like a
		 * missing result.
		 */
		private String errorMsg = "";
		private String opinion;
        private String contact;
        private String operator;
		/**
		 * Filled by the background call. It stays null if the call throws or returns null.
		 */
		ResultInfo resultInfo = null;
		public SendDataAsync(String opinion,String contact,String operator) {
			this.opinion = opinion;
            this.contact = contact;
            this.operator = operator;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Utils.getProgressDialog(AboutIdeaActivity.this, getResources()
					.getString(R.string.get_data), this);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// A new NetEngine is created for each request. Only ServicesException is caught here,
			// and its message goes into errorMsg.
			try {
				NetEngine engine = new NetEngine();
				resultInfo = engine.sendAboutIdea(opinion,contact,operator);
			} catch (ServicesException e) {
				e.printStackTrace();
				errorMsg = e.getMessage();
			}

			// The returned Boolean is fixed, so onPostExecute decides from errorMsg and resultInfo
			// instead.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The progress dialog is closed before any toast or result dialog appears.
			if (pd != null && pd.isShowing()) {
				pd.cancel();
			}

			if (errorMsg.equals("")) {
				// Code "0" means the feedback was accepted. Any other code shows the server's
				// message. An empty body gives no resultInfo and shows a generic error.
				if (resultInfo == null) {
					ToastAlone.showToast(AboutIdeaActivity.this, "未知错误", Toast.LENGTH_LONG);
				} else if (resultInfo.getCode().equals("0")) {
                    aboutIdeaResult();
				} else {
					ToastAlone.showToast(AboutIdeaActivity.this, resultInfo.getMessage(), Toast.LENGTH_LONG);
				}
			} else {
				ToastAlone.showToast(AboutIdeaActivity.this, errorMsg, Toast.LENGTH_LONG);
			}
		}
	}
    
   
}
