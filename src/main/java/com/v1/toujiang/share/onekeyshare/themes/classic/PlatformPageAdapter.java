/*
 * Feeds the platform page's grid one text cell per item. Each cell has a Chinese display name and,
 * for the WeChat and QQ platforms, an icon above the text. Subclasses fix the number of columns
 * and the cell height. A tap on a cell goes back to the page's performCellClick with that item.
 */
package com.v1.toujiang.share.onekeyshare.themes.classic;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.v1.toujiang.R;

import java.util.ArrayList;

/**平台页面的格子：每个平台一格，横竖屏的每行格数不同*/
public abstract class PlatformPageAdapter extends BaseAdapter {
	protected final PlatformPage page;
	protected final ArrayList<Object> cells;

	public PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells) {
		this.page = page;
		this.cells = cells;
	}

	/** 每行的格数 */
	public abstract int getLineSize();

	/** 格子的高度（dp） */
	protected abstract int getCellHeight();

	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public Object getItem(int position) {
		return cells.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView from the grid is reused when offered. Every property is set again
		// below, because a reused cell still carries the previous item's values.
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		cell.setGravity(Gravity.CENTER);
		cell.setTextColor(Color.DKGRAY);
		cell.setTextSize(12);
		// The height is given in dp and converted by the page, so page.show must already have
		// supplied a context.
		cell.setMinHeight(page.dp(getCellHeight()));
		final Object item = cells.get(position);
		String name = item instanceof Platform ? ((Platform) item).getName() : String.valueOf(item);
		cell.setText(getLabel(name));
		cell.setCompoundDrawablesWithIntrinsicBounds(0, getIcon(name), 0, 0);
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page.performCellClick(item);
			}
		});
		return cell;
	}

	private static String getLabel(String name) {
		if (Wechat.NAME.equals(name)) {
			return "微信";
		} else if (WechatMoments.NAME.equals(name)) {
			return "朋友圈";
		} else if (QQ.NAME.equals(name)) {
			return "QQ";
		} else if (QZone.NAME.equals(name)) {
			return "QQ空间";
		} else if (SinaWeibo.NAME.equals(name)) {
			return "新浪微博";
		}
		// Unknown platforms show their ShareSDK name unchanged.
		return name;
	}

	private static int getIcon(String name) {
		if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
			return R.drawable.icon_share_weixin;
		} else if (QQ.NAME.equals(name) || QZone.NAME.equals(name)) {
			return R.drawable.icon_share_qq;
		}
		// 0 means no drawable, so other platforms, Sina Weibo included, get a text-only cell.
		return 0;
	}
}
