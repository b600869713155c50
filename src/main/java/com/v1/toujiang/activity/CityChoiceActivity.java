/*
 * Lets the user pick a province and city: the list comes from a city database that is copied once
 * from assets into the files directory, and the letter strip jumps through that list. initData
 * fills the preselected location from the "currentPosition" extra, then calls copyFile. copyFile
 * either reports success at once or copies on a worker thread, and in both cases posts to
 * cityHandler. On success cityHandler starts loadCitysAsync and adds the letter overlay. Once the
 * list is loaded, alphaIndexer and sections are set, and only then do letter touches scroll the
 * list. Tapping a row or the right header button finishes with "proname" and "cityname" extras.
 */
package com.v1.toujiang.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.view.common.ToastAlone;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.CityChoiceinfo;
import com.v1.toujiang.util.CityChoiceDBUtil;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Utils;
import com.v1.toujiang.view.LetterListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * 城市选择界面
 */
public class CityChoiceActivity extends BaseActivity {
	
	/** 标题信息*/
	private TextView txtTitle = null;
	
	private ListView content;
	private LetterListView letterListView;
	private CityListAdapter contentAdapter;
	
	/**
	 * Maps each index letter to the first list row that has it. It stays null until loadCitysAsync
	 * has built the adapter, so letter touches before then do nothing.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Holds one letter per list row, not one per distinct letter, so it can be indexed by row
	 * position.
	 */
	private String[] sections;
	private Handler handler;
	/**
	 * Hides the overlay when the handler runs it; re-posting it restarts the hide delay.
	 */
	private OverlayThread overlayThread;
	
	/** 当前选中的City信息*/
	private CityChoiceinfo choiceinfo = new CityChoiceinfo(); 
	
	/** 显示当前选中的城市*/
	private TextView choiceAddress;
	
	/**
	 * Passed as the result code to both setResult calls.
	 */
	private static final int REQUEST_CODE = 0; 
	
	private TextView overlay;
	private TextView mTvRight;
	
	private ProgressDialog progDialog;
	
	/**
	 * These are the message codes that the copy step posts to cityHandler.
	 */
	protected static final int COPY_DATABASE_ERROR = 11;
	protected static final int COPY_DATABASE_SUCCESS = 12;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_choice);
    }
    
	@Override
	protected void initView() {
		content = (ListView) findViewById(R.id.citychoice_content);
		letterListView = (LetterListView)findViewById(R.id.citychoice_letter);
		choiceAddress = (TextView) findViewById(R.id.tv_choice_address);
		txtTitle = (TextView) findViewById(R.id.tv_title);
		mTvRight = (TextView) findViewById(R.id.tv_right);
	}

	@Override
	protected void initData() {
		txtTitle.setText(R.string.activity_shooting_site_side_citychoice);
		mTvRight.setText("下一 步");
		// 取得当前的GPS位置信息
		String currentAddress = getIntent().getStringExtra("currentPosition");
		if (!TextUtils.isEmpty(currentAddress)) {
			choiceAddress.setText(currentAddress);
			if (!"未成功获取您的地理位置".equals(currentAddress)) {
				// A location such as "P C" splits into proname P and cityname C. Any other number
				// of space-separated parts leaves choiceinfo unset.
				String [] strs = currentAddress.split(" ");
				if (strs != null && strs.length == 2) {
					choiceinfo.setProname(strs[0]);
					choiceinfo.setCityname(strs[1]);
				}
			}
		}
		// 复制数据库，完成后由 cityHandler 开启城市列表加载
		copyFile("city.db");
	}

	@Override
	protected void setListener() {
		// 字母索引监听
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		
		content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Returns the tapped row's province and city to the caller and closes.
				CityListAdapter adapter = (CityListAdapter) adapterView.getAdapter();
				CityChoiceinfo item = (CityChoiceinfo) adapter.getItem(position);
				
				Intent intent = new Intent();
				intent.putExtra("proname", item.getProname());
				intent.putExtra("cityname", item.getCityname());
				setResult(REQUEST_CODE, intent);
				finish();
			}
		});
		
		findViewById(R.id.lay_result).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns whatever initData parsed from the location extra; both fields may be
				// unset if parsing did not match.
				if (choiceinfo != null) {
					Intent intent = new Intent();
					intent.putExtra("proname", choiceinfo.getProname());
					intent.putExtra("cityname", choiceinfo.getCityname());
					setResult(REQUEST_CODE, intent);
					finish();
				} else {
					ToastAlone.showToast(CityChoiceActivity.this, "未选择任何地区", 0);
				}
			}
		});
	}
	
	private void initOverlay() {
		handler = new Handler();
		overlayThread = new OverlayThread();
		
		// The overlay is added straight to the window and sits above the list. NOT_FOCUSABLE and
		// NOT_TOUCHABLE let touches pass through it to the views below.
		overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.toast_city_choice, null);
		overlay.setVisibility(View.INVISIBLE);
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// overlay 只有在数据库准备好后才会被添加
		if (overlay != null) {
			// The overlay is added only after a successful copy, hence the null check before
			// removing it from the window.
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(overlay);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isSuper = false;
		// Back finishes the activity and reports the key as consumed; every other key goes to the
		// default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			isSuper = true;
		} else {
			isSuper = super.onKeyDown(keyCode, event);
		}
		return isSuper;
	}

	private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// 城市列表加载完成前没有索引
			if (alphaIndexer != null && alphaIndexer.get(s) != null) {
				// With rows lettered A, A, B, touching "B" gives position 2 and sections[2] = "B".
				// The list jumps to row 2 and the overlay shows "B".
				int position = alphaIndexer.get(s);
				content.setSelection(position);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Cancels any pending hide first, so the overlay stays visible for the full 1.5 s
				// after the latest touch.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	// 设置overlay不可见
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			// Hidden with GONE here, while initOverlay starts it as INVISIBLE; either way it is
			// not shown.
			overlay.setVisibility(View.GONE);
		}
	}

	/**
	 * 从assets里复制数据库到应用的files目录下
	 * 
	 * @param fileName
	 */
	private void copyFile(String fileName) {
		// 获取应用files目录下的目标文件
		File file = new File(getFilesDir(), fileName);
		// 判断输出流对应的数据库文件是否存在 输出流的路径就是数据库文件的路径
		if (file.exists() && file.length() > 0) {
			// A non-empty file counts as already copied. Success is still sent through
			// cityHandler, so loading follows the same path as after a fresh copy.
			Logger.i("TAG", "数据库文件已经存在，不用拷贝");
			// 说明数据库文件已经存在了,告诉主线程不需要蒙版
			Message message = Message.obtain();
			message.what = COPY_DATABASE_SUCCESS;
			cityHandler.sendMessage(message);
		} else {
			// The dialog is indeterminate and cannot be cancelled. cityHandler dismisses it when
			// the copy finishes.
			progDialog = ProgressDialog.show(CityChoiceActivity.this, null, "正在读取数据", true, false);
			// 说明数据库文件不存在,开启一个子线程去拷贝
			new Thread() {
				public void run() {
					// 子线程真正拷贝数据库到目标目录下

					File destfile = copyFile(CityChoiceActivity.this, fileName, file.getAbsolutePath());
					Message message = Message.obtain();
					if (destfile != null) {
						// 说明拷贝成功
						message.what = COPY_DATABASE_SUCCESS;
					} else {
						// 说明拷贝失败
						message.what = COPY_DATABASE_ERROR;
					}
					// 发送消息到主线程告诉它是否成功拷贝,然后对应更新主线程UI
					cityHandler.sendMessage(message);
				};
			}.start();
		}
	}

	/**
	 * 从assets复制文件到目标地址，失败时返回null
	 * 
	 * @param context
	 *            程序上下文
	 * @param fileName
	 *            assets中的文件名
	 * @param dest
	 *            要写入的目标地址
	 */
	public static File copyFile(Context context, String fileName, String dest) {
		InputStream is = null;
		FileOutputStream fos = null;
		File file = null;
		try {
			is = context.getAssets().open(fileName);
			Logger.i(TAG, "dest==" + dest);
			// This is only the target path. It is returned only if the copy and rename both
			// succeed.
			file = new File(dest);
			// Writing goes to "dest.tmp", so an interrupted copy never leaves a partial file at
			// dest. copyFile would otherwise treat such a file as a finished database.
			File tmp = new File(dest + ".tmp");
			// Opening the stream truncates any existing temporary file; dest is replaced only
			// after the whole copy has been written.
			fos = new FileOutputStream(tmp);
			byte[] b = new byte[1024];
			int len = 0;
			// Copies in 1 KB chunks until read returns -1 at the end of the asset.
			while ((len = is.read(b)) != -1) {
				fos.write(b, 0, len);
			}
			// Both streams are closed and nulled before the rename. The finally block then has
			// nothing left to close on the success path.
			fos.close();
			fos = null;
			is.close();
			is = null;
			// renameTo reports failure by returning false; throwing routes that into the same
			// catch as an I/O error.
			if (!tmp.renameTo(file)) {
				throw new IOException("rename failed: " + tmp.getAbsolutePath());
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A null return is how callers detect any failure.
			file = null;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ignored) {
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException ignored) {
			}
		}
		return file;
	}

	/**
	 * 用于子线程拷贝数据库完毕之后 告诉主线程该干什么了
	 */
	private Handler cityHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// Both cases dismiss the copy dialog. Only success goes on to load the list.
			switch (msg.what) {
			case COPY_DATABASE_ERROR:
				if (progDialog != null && progDialog.isShowing()) {
					progDialog.dismiss();
					progDialog = null;
				}
				// 拷贝失败
				Toast.makeText(CityChoiceActivity.this, "城市信息初始化失败", Toast.LENGTH_SHORT).show();
				break;
			case COPY_DATABASE_SUCCESS:
				// 拷贝成功
				if (progDialog != null && progDialog.isShowing()) {
					progDialog.dismiss();
					progDialog = null;
				}
				// loadCitysAsync runs in the background, while initOverlay runs at once on the
				// main thread. The overlay is ready before the letter index exists.
				new loadCitysAsync().execute();
				initOverlay();
				break;
			}
		}
	};

	/**
	 * Shows one row per city and builds the letter index from each item's charindex.
	 */
	private class CityListAdapter extends BaseAdapter implements SectionIndexer {
		private List<CityChoiceinfo> list = null;
		private LayoutInflater inflater;
		private HashMap<String, Integer> alphaIndexer;
		private String[] sections;

		public CityListAdapter(Context context, List<CityChoiceinfo> city) {
			inflater = LayoutInflater.from(context);
			this.list = city;

			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];

			// For rows with charindex A, A, B this gives sections [A, A, B] and alphaIndexer {A=0,
			// B=2}.
			for (int i = 0; i < city.size(); i++) {
				String name = city.get(i).getCharindex();
				sections[i] = name;
				// Keeping the first occurrence makes each letter point at the top of its group.
				// This relies on the list being ordered by letter.
				if (!alphaIndexer.containsKey(name)) {
					alphaIndexer.put(name, i);
				}
			}
		}

		public HashMap<String, Integer> getAlphaIndexer() {
			return alphaIndexer;
		}


		public int getCount() {
			return this.list != null ? this.list.size() : 0;
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles convertView through the ViewHolder tag, so findViewById runs only when a row
		 * view is first inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_city_choice, null);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			CityChoiceinfo cpf = list.get(position);
			// A row reads as province and city separated by two spaces.
			String strText = cpf.getProname() + "  " + cpf.getCityname();
			viewHolder.name.setText(strText);
			return convertView;
		}

		private final class ViewHolder {
			TextView alpha;
			TextView name;
		}

		/**
		 * Since sections is per row, section i maps back to the first row sharing row i's letter;
		 * for [A, A, B], section 1 gives 0.
		 */
		public int getPositionForSection(int section) {
			String later = sections[section];
			return alphaIndexer.get(later);
		}

		/**
		 * Returns the first row whose letter matches, which is the same value alphaIndexer holds,
		 * or 0 if none matches.
		 */
		public int getSectionForPosition(int position) {
			String key = list.get(position).getCharindex();
			for (int i = 0; i < sections.length; i++) {
				if (sections[i].equals(key)) {
					return i;
				}
			}
			return 0;
		}

		public Object[] getSections() {
			return sections;
		}
	}
	
	/**
	 * 异步加载城市列表
	 *
	 */
	private class loadCitysAsync extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pd;
		private List<CityChoiceinfo> citys;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog comes from Utils, which is also given this task.
			pd = Utils.getProgressDialog(CityChoiceActivity.this, loadCitysAsync.this);
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				// Any exception is printed and leaves citys null, so onPostExecute shows the
				// failure toast.
				CityChoiceDBUtil dao = new CityChoiceDBUtil(CityChoiceActivity.this);
				citys = dao.getCitys();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pd != null && pd.isShowing()) {
				pd.cancel();
			}
			// An empty result is treated like a failed load: no adapter is set.
			if (citys != null && !citys.isEmpty()) {
				contentAdapter = new CityListAdapter(CityChoiceActivity.this, citys);
				content.setAdapter(contentAdapter);
				// Copies the adapter's index into the activity fields, which enables the letter
				// listener from this point on.
				sections = (String[]) contentAdapter.getSections();
				alphaIndexer = (HashMap<String, Integer>) contentAdapter.getAlphaIndexer();
			} else {
				Toast.makeText(CityChoiceActivity.this, "初始化城市列表数据失败", Toast.LENGTH_SHORT).show();
			}
		}

	};

}
