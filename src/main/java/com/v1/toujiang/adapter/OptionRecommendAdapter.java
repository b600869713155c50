/*
 * Shows recommended apps in a ListView and moves each one through a download-and-install cycle
 * driven by an integer status on RecommendAppInfo. The install button's action and label both
 * follow that status: 6 opens a detail dialog whose confirm starts a download, 1 and 2 pause and
 * resume it, 3 installs the saved APK, and any other value launches the installed app. Progress
 * and status changes come back through the public handler, which DownloadAppUtil receives both as
 * its outerHandler and with each download, and which updates the entry at msg.arg1 and redraws.
 */
package com.v1.toujiang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iss.view.common.ToastAlone;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.SettingRecommendAppActivity;
import com.v1.toujiang.domain.RecommendAppInfo;
import com.v1.toujiang.option.util.DownloadAppUtil;
import com.v1.toujiang.util.Helper;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.widgets.MyDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionRecommendAdapter extends BaseAdapter {

	private final String TAG = "OptionRecommendAdapter";

	private Context context;
	private DisplayImageOptions options;
	private LayoutInflater mInflater;

	/**
	 * Recreated by each appDetailView call and used by that dialog's button listeners to dismiss
	 * it.
	 */
	private MyDialog dialogCommon;
	private List<RecommendAppInfo> infos;

	/**
	 * Leaves infos null, so setInfos or updata must supply a list before the adapter is attached,
	 * since getCount reads its size.
	 */
	public OptionRecommendAdapter(Context context) {
		this.context = context;

		// The displayer rounds corners by 15, and resetViewBeforeLoading clears a recycled icon
		// first so an earlier app's image does not linger while a new one loads.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_live_default)
				.showImageForEmptyUri(R.drawable.icon_live_default)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_live_default)
				// 设置图片加载/解码过程中错误时候显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片的解码类型
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.resetViewBeforeLoading(true).displayer(new RoundedBitmapDisplayer(15)).build();

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The handler field initializer has already run by this point, so DownloadAppUtil is given
		// a live handler rather than null.
		DownloadAppUtil.outerHandler = handler;
	}

	public OptionRecommendAdapter(Context context, List<RecommendAppInfo> infos, Handler outHandler) {
		this.context = context;
		this.infos = infos;

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_live_default)
				.showImageForEmptyUri(R.drawable.icon_live_default) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_live_default) // 设置图片加载/解码过程中错误时候显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.resetViewBeforeLoading(true).displayer(new RoundedBitmapDisplayer(15)).build();

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		DownloadAppUtil.outerHandler = handler;
	}

	public List<RecommendAppInfo> getInfos() {
		return infos;
	}

	public void setInfos(List<RecommendAppInfo> infos) {
		this.infos = infos;
	}

	/**
	 * Replaces the list and redraws at once, unlike setInfos, which only swaps the reference and
	 * waits for the next refresh.
	 */
	public void updata(List<RecommendAppInfo> mInfos) {
		this.infos = mInfos;
		this.notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A recycled view is reused only if it is a LinearLayout; any other view is dropped and a
		// fresh row is inflated and tagged with its own holder.
		if (convertView == null || !(convertView instanceof LinearLayout)) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_recommend_app, parent, false);
			holder.nickname = (TextView) convertView.findViewById(R.id.recomm_app_name);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.pb_progress);
			holder.intro = (TextView) convertView.findViewById(R.id.recomm_app_title);
			holder.icon = (ImageView) convertView.findViewById(R.id.recomm_app_icon);
			holder.btnInstall = (Button) convertView.findViewById(R.id.recomm_btn_install);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final int pos = position;
		final RecommendAppInfo info = infos.get(pos);
		holder.nickname.setText(info.getAppName());
		holder.intro.setText(info.getAppTitle());
		// Progress is set even while the bar is hidden, so it already shows the right value once
		// the status turns to 1 or 2.
		holder.progress.setProgress(info.progress);
		// Null and empty URLs both fall back to the default icon; only a non-empty URL goes
		// through ImageLoader.
		if (info.getImgUrl() != null) {
			if (info.getImgUrl().equals("")) {
				holder.icon.setImageResource(R.drawable.icon_live_default);
			} else {

				ImageLoader.getInstance().displayImage(info.getImgUrl(), holder.icon, options, new SimpleImageLoadingListener() {
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						ImageView iv = (ImageView) view;
						iv.setImageBitmap(loadedImage);
					}
				});
			}
		} else {
			holder.icon.setImageResource(R.drawable.icon_live_default);
		}
		// A new listener is attached on every bind, capturing this row's info and position, so a
		// recycled button acts on the row it now shows.
		holder.btnInstall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.i(TAG, "点击事件。。。。");
				// isCanRefresh is set true only in the install branch; the other branches set it
				// false, except a resume tap made offline, which leaves it unchanged.
				if (info.status == 6) {
					appDetailView(pos);
					SettingRecommendAppActivity.isCanRefresh = false;
				} else if (info.status == 2) {
					Logger.i(TAG, "暂停状态点击了-->");
					if (!Helper.checkConnection(OptionRecommendAdapter.this.context)) {

						// The context is cast to Activity here, so the adapter must be built with
						// an Activity for this toast to show.
						ToastAlone.showToast((Activity) OptionRecommendAdapter.this.context, context.getResources().getString(R.string.net_no), 1);
					} else {
						SettingRecommendAppActivity.isCanRefresh = false;
						// Marking the row as downloading before the thread starts switches the
						// button to pause at once; later changes to 2, 3 or 6 come back through
						// the handler.
						info.status = 1;
						DownloadAppUtil.startDownThread(context, info, handler, pos);
						notifyDataSetChanged();
					}
				} else if (info.status == 1) {
					Logger.i(TAG, "继续状态点击了-->");
					// Pausing flips the status first and then stops the transfer, leaving the
					// progress value as it is so the bar stays where it stopped.
					info.status = 2;
					DownloadAppUtil.stopDownLoad(info);
					SettingRecommendAppActivity.isCanRefresh = false;
					notifyDataSetChanged();
				} else if (info.status == 3) {
					SettingRecommendAppActivity.isCanRefresh = true;
					DownloadAppUtil.installApk(context, info.saveFilePath);
				} else {
					SettingRecommendAppActivity.isCanRefresh = false;
					// Any status not matched above is treated as installed; if the package has no
					// launch intent the tap does nothing.
					Intent open = context.getPackageManager().getLaunchIntentForPackage(info.getPackageName());
					if (open != null) {
						context.startActivity(open);
					}
				}

			}
		});
		// Statuses 2 and 1 swap the intro text for the progress bar, and the others swap back.
		if (info.status == 6) {
			holder.intro.setVisibility(View.VISIBLE);
			holder.progress.setVisibility(View.GONE);
			holder.btnInstall.setText("下载");
		} else if (info.status == 2) {
			holder.btnInstall.setText("继续");
			holder.intro.setVisibility(View.GONE);
			holder.progress.setVisibility(View.VISIBLE);
		} else if (info.status == 1) {
			holder.btnInstall.setText("暂停");
			holder.intro.setVisibility(View.GONE);
			holder.progress.setVisibility(View.VISIBLE);
		} else if (info.status == 3) {
			holder.intro.setVisibility(View.VISIBLE);
			holder.progress.setVisibility(View.GONE);
			holder.btnInstall.setText("安装");
		} else {
			holder.intro.setVisibility(View.VISIBLE);
			holder.progress.setVisibility(View.GONE);
			holder.btnInstall.setText("打开");
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	static class ViewHolder {

		ProgressBar progress;
		ImageView icon;
		TextView nickname, intro;
		Button btnInstall;
	}

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// For what 1, arg1 is the row index and arg2 the new progress; for 2, 3 and 6 the
			// message code itself becomes the status, so what 3 with arg1 4 gives row 4 the
			// install button.
			switch (msg.what) {
			case 1:
				infos.get(msg.arg1).progress = msg.arg2;
				break;
			case 2:
				infos.get(msg.arg1).setStatus(msg.what);
				break;
			case 3:
				infos.get(msg.arg1).setStatus(msg.what);
				break;
			case 6:// 未下载
				infos.get(msg.arg1).setStatus(msg.what);
				break;
			}
			// The list redraws after every message, including ones whose what matches no case.
			notifyDataSetChanged();
		}
	};

	// 弹出推荐应用详情对话框
	private void appDetailView(final int pos) {
		// Only the cancel and confirm buttons close this dialog, because back presses and outside
		// touches are both disabled below.
		dialogCommon = new MyDialog(context, R.style.dialog_custom);
		final RecommendAppInfo info = infos.get(pos);
		dialogCommon.setContentView(R.layout.dialog_app_recommend);
		dialogCommon.setCancelable(false);
		dialogCommon.setCanceledOnTouchOutside(false);

		ImageView icon = (ImageView) dialogCommon.findViewById(R.id.app_icon);
		TextView txtSure = (TextView) dialogCommon.findViewById(R.id.app_btn_sure);

		// Same null and empty check as the row icon, but the fallback here is ic_launcher.
		if (info.getImgUrl() != null) {
			if (info.getImgUrl().equals("")) {
				icon.setImageResource(R.drawable.ic_launcher);
			} else {

				ImageLoader.getInstance().displayImage(info.getImgUrl(), icon, options, new SimpleImageLoadingListener() {
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						ImageView iv = (ImageView) view;
						iv.setImageBitmap(loadedImage);
					}
				});
			}
		} else {
			icon.setImageResource(R.drawable.ic_launcher);
		}

		((TextView) dialogCommon.findViewById(R.id.app_name)).setText(info.getAppName());
		((TextView) dialogCommon.findViewById(R.id.app_title)).setText(info.getAppTitle());
		((TextView) dialogCommon.findViewById(R.id.app_detail)).setText(info.getAppDetail());

		dialogCommon.findViewById(R.id.app_btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogCommon.dismiss();
			}
		});
		txtSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the network check, so an offline confirm just shows the
				// toast and leaves the row at status 6.
				dialogCommon.dismiss();
				if (!Helper.checkConnection(OptionRecommendAdapter.this.context)) {
					ToastAlone.showToast((Activity) OptionRecommendAdapter.this.context, context.getResources().getString(R.string.net_no), 1);
				} else {
					info.status = 1;
					DownloadAppUtil.startDownThread(context, info, handler, pos);
					notifyDataSetChanged();
					// An analytics event keyed by app name is sent only for downloads started from
					// this dialog.
					Map<String, String> map_ekv = new HashMap<String, String>();
					map_ekv.put("appName", info.getAppName());
					MobclickAgent.onEvent(context, "recommendApp_id", map_ekv);// 推荐应用下载
				}
			}
		});
		dialogCommon.show();
	}

}
