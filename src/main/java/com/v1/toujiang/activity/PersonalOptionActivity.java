/*
 * Builds the settings screen: it binds the option rows, shows the measured cache size, and sends
 * taps to the OptionUploadSetActivity, OptionAutoSetActivity and AboutActivity screens or to a
 * bottom dialog that clears the image caches. getMemorySize adds up two directory trees with the
 * recursive getDirSize and formats the total with formatFileSize. The static isClearMemory flag
 * links a confirmed clear to later taps on the clear row. The upload screen is started for a
 * result, so onActivityResult can refresh the network label when it returns.
 */
package com.v1.toujiang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.view.common.ToastAlone;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.view.SlideSwitch;
import com.v1.toujiang.widgets.MyDialog;

import java.io.File;
import java.text.DecimalFormat;

//个人--设置界面
public class PersonalOptionActivity extends BaseActivity implements SlideSwitch.OnSwitchChangedListener {
	public final String TAG = "PersonalOptionActivity";
	
	//自动非自动设置
	RelativeLayout layout_detail_auto = null;
	
	public static final int RESULT_UPLOAD_INTERNET = 0 ;
	public static final int RESULT_USER_NICKNAME = 1;

	//上传网络设置
	RelativeLayout layout_upload_set = null;
	//清理缓存
	RelativeLayout layout_clean_cache =  null;
	//关于V1
	RelativeLayout layout_about_v1 = null;
	
	private TextView txt_net_select;
	private View view_lay_result;
	TextView text_title;
	/**
	 * Holds this activity so the anonymous listeners can pass it as the Context for the analytics
	 * event.
	 */
	private PersonalOptionActivity instance;
	private ImageView view_btn_auto;
    private boolean isAutoOpen = true;
	
    private TextView txtMemory = null;
	/**
	 * Starts false, so the first tap on the clear row opens the dialog; its value is shared by
	 * every instance of this screen.
	 */
	public static boolean isClearMemory = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_option);
		// Set here, before any listener can fire, because the about-row listener reads it.
		instance = this;
	}

	@Override
	protected void initView() {
		layout_detail_auto = (RelativeLayout) findViewById(R.id.option_frame_details);
		layout_upload_set = (RelativeLayout) findViewById(R.id.option_frame_upload_bg);
		layout_clean_cache = (RelativeLayout) findViewById(R.id.option_frame_clear_cache);
		layout_about_v1 = (RelativeLayout) findViewById(R.id.option_frame_about);
		
		view_lay_result = findViewById(R.id.lay_result);
		text_title = (TextView) findViewById(R.id.tv_title);
		
		txt_net_select = (TextView) findViewById(R.id.option_net_set);
		txtMemory = (TextView) findViewById(R.id.option_clear_cache_memory);
	}

	@Override
	protected void initData() {
		// Reads text_title, so initView must have run before this method.
		text_title.setText(R.string.option_bar_title);
		getMemorySize();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one given to onPageStart in onResume, or the analytics page
		// session will not pair up.
		MobclickAgent.onPageEnd("设置页");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("设置页");
	}
	
	private void getMemorySize() {
		long filesPicSize = 0;
    	// "0KB" is shown when both trees are empty or missing, because formatFileSize is only
    	// called for a positive total.
    	String strFilePicSize = "0KB";
        String pathFilePic = "Android/data/com.v1.video/cache";
    	// This path is resolved against the external storage root, while getCacheDir is the app's
    	// internal cache; both sizes go into one total.
    	File filesPicDir = new File(Environment.getExternalStorageDirectory(), pathFilePic);
		File cacheDir = getCacheDir();
		filesPicSize = getDirSize(filesPicDir) + getDirSize(cacheDir);
		// A positive total also resets isClearMemory so the dialog can open again; a zero total
		// leaves the flag as it was.
		if(filesPicSize > 0) {
			strFilePicSize = formatFileSize(filesPicSize);
			isClearMemory = false;
		}
		txtMemory.setText(strFilePicSize);
	}
	
	@Override
	protected void setListener() {
		btnOnClickProcess();
		layoutOnClickProcess();
	}

	private void btnOnClickProcess(){
		view_lay_result.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void layoutOnClickProcess(){
		layout_upload_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(PersonalOptionActivity.this, OptionUploadSetActivity.class);
				// The request code RESULT_UPLOAD_INTERNET lets onActivityResult recognise this
				// screen's answer; the other rows use plain startActivity because nothing is read
				// back from them.
				startActivityForResult(intent, RESULT_UPLOAD_INTERNET);
			}
		});

		layout_detail_auto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(PersonalOptionActivity.this, OptionAutoSetActivity.class);
				startActivity(intent);
			}
		});

		// 关于V1
		layout_about_v1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(instance, "aboutVod1_id");
				Intent intent = new Intent();
				intent.setClass(PersonalOptionActivity.this, AboutActivity.class);
				startActivity(intent);
			}
		});

		layout_clean_cache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag is static. It is set after a clearing and reset when the screen
				// measures a nonzero cache size again.
				if (!isClearMemory) {
					showClearCacheLayout();
				}
			}
		});

	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == RESULT_UPLOAD_INTERNET){
        	// Result code 1011 selects the any-network label; every other code, including a
        	// cancelled return, shows the Wi-Fi-only label.
        	if(resultCode == 1011){
        		txt_net_select.setText(R.string.upload_label_any_inter);
        	}else{
        		txt_net_select.setText(R.string.upload_label_only_wifi);
        	}
        	 Logger.i(TAG, "onActivityResult调用了");
        }
    }
    
    @Override
     public void onSwitchChanged(SlideSwitch switchView, int status) {
     }

	private void showClearCacheLayout() {
		final MyDialog dialogCommon = new MyDialog(this, R.style.dialog_headsetting);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout viewMainLayout = (LinearLayout) inflater.inflate(
				R.layout.dialog_memory_clear, null);
		// A minimum width far above any screen width makes the inflated layout take the full width
		// the dialog window allows.
		viewMainLayout.setMinimumWidth(10000);

		//dialogCommon使用定制的样式
		android.view.WindowManager.LayoutParams layoutParams = dialogCommon.getWindow().getAttributes();  
		layoutParams.x = 0;//设置x坐标  
		layoutParams.y = -1000;//设置y坐标
		layoutParams.gravity = Gravity.BOTTOM;    
		// The edited attributes take effect only when they are handed back to the window here,
		// before the content is set and the dialog is shown.
		dialogCommon.onWindowAttributesChanged(layoutParams);
		//设置点击外围解散
		dialogCommon.setCanceledOnTouchOutside(true);
		// findViewById on the dialog finds the buttons only after this call, so both listener
		// lookups below must follow it.
		dialogCommon.setContentView(viewMainLayout);

		// 确认清理
		dialogCommon.findViewById(R.id.ll_report).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog is dismissed first; then both the disk and memory caches of
						// ImageLoader are cleared on the UI thread.
						dialogCommon.dismiss();

						ImageLoader.getInstance().getDiscCache().clear();
						ImageLoader.getInstance().getMemoryCache().clear();
						ToastAlone.showToast(PersonalOptionActivity.this, "缓存已清理", Toast.LENGTH_LONG);

						// The label is set straight to "0KB" without measuring again, and setting
						// the flag makes later taps on the clear row do nothing.
						txtMemory.setText("0KB");
						isClearMemory = true;
					}
				});
		// 取消按钮
		dialogCommon.findViewById(R.id.ll_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogCommon.dismiss();
					}
				});

		dialogCommon.show();
	}
	
	private String formatFileSize(long fileSize) {//转换文件大小
        // The "#.00" pattern always prints two decimals; for example, 1536 bytes gives 1536 / 1024
        // = 1.5, shown as "1.50KB".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // The thresholds are powers of 1024 (1048576 = 1024², 1073741824 = 1024³), so each branch
        // divides by the unit just below its upper limit.
        if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format((double) fileSize / 1024) + "KB";
        } else if (fileSize < 1073741824) {
            fileSizeString = df.format((double) fileSize / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileSize / 1073741824) + "G";
        }
        return fileSizeString;
    }

    private long getDirSize(File dir) {//递归求取目录大小
        // A null or non-directory argument counts as zero, so a missing external cache path adds
        // nothing to the total.
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        // 无法读取的目录返回null
        if (files == null) {
            return dirSize;
        }
        for (File file : files) {
            if (file.isFile()) {
                dirSize += file.length();
            } else if (file.isDirectory()) {
            	// A subdirectory adds its own length() entry and then, through recursion,
            	// everything below it.
            	dirSize += file.length();
                dirSize += getDirSize(file); // 递归调用继续统计
            }
        }
        return dirSize;
    }
    
}
