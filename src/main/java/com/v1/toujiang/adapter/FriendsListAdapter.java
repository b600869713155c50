/*
 * Lists friends in a ListView grouped under alphabetical headers and lets the user pick them,
 * either several at once or just one, depending on isCanDouble. alphaIndexer and sections form the
 * SectionIndexer index; the constructor builds it and addList extends it, and getView uses it to
 * show a header only on each section's first row. Selection is stored on the PlayerInfo objects
 * themselves, so the click handler changes the flag and then notifyDataSetChanged redraws the
 * check icons. Rows flagged as existing stay fixed as selected.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.domain.PlayerInfo;
import com.v1.toujiang.domain.SetHead;
import com.v1.toujiang.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class FriendsListAdapter extends BaseAdapter implements SectionIndexer {

	public final String TAG = "FriendsListAdapter";

	private Context mContext;
	public ArrayList<PlayerInfo> infos;
	/**
	 * Maps each upper-cased section key to the index of the first row with that key. Together with
	 * sections it backs the SectionIndexer methods.
	 */
	HashMap<String, Integer> alphaIndexer;
	/**
	 * Sorted keys of alphaIndexer. addList rebuilds it, and it stays null until some item has been
	 * indexed.
	 */
	public String[] sections;
	private boolean isCanDouble = true;// true多选 false单选
	/**
	 * Single-select state: whether a row has been picked yet, and at which position.
	 */
	public boolean isSelected = false;
	public int nSelectedPos = 0;
	String[] arr = { "#", "A", "B", "C", "d", "e", "f", "g", "h", "i", "j",
			"k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w",
			"x", "y", "z" };

	public FriendsListAdapter(Context context, ArrayList<PlayerInfo> infos,
			boolean isCanDouble) {
		this.mContext = context;
		this.infos = infos;
		this.isCanDouble = isCanDouble;
		alphaIndexer = new HashMap<String, Integer>();
		// Maps each upper-cased dictName to the first index holding it. Example: keys A, A, B at
		// 0, 1, 2 give {A=0, B=2} and sections [A, B]. With an empty list sections stays null
		// until addList adds items. Items added later through addList are indexed there.
		int size = infos.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				PlayerInfo info = infos.get(i);
				if (!alphaIndexer.containsKey(info.getDictName().toUpperCase())) {
					alphaIndexer.put(info.getDictName().toUpperCase(), i);
				}
			}
			Set<String> sectionLetters = alphaIndexer.keySet();
			ArrayList<String> sectionList = new ArrayList<String>(
					sectionLetters);
			Collections.sort(sectionList);
			sections = new String[sectionList.size()];
			sectionList.toArray(sections);
		}

	}

	@Override
	public int getCount() {
		return infos.size();
	}

	/**
	 * A key seen for the first time is mapped to the index the new item is about to take. For
	 * example, 3 existing rows plus a new key C gives C=3, while keys already present keep their
	 * earlier start index. Sections are then re-sorted. The refresh runs even when the list is
	 * null.
	 */
	public void addList(List<PlayerInfo> list) {
		if (list != null && infos != null) {
			for (int i = 0; i < list.size(); i++) {
				PlayerInfo info = list.get(i);
				String key = info.getDictName().toUpperCase();
				if (!alphaIndexer.containsKey(key)) {
					alphaIndexer.put(key, infos.size());
				}
				infos.add(info);
			}
			ArrayList<String> sectionList = new ArrayList<String>(
					alphaIndexer.keySet());
			Collections.sort(sectionList);
			sections = new String[sectionList.size()];
			sectionList.toArray(sections);
		}
		notifyDataSetChanged();
	}

	/**
	 * Marks each infos entry whose user id matches an entry in selectList as selected, stopping at
	 * the first match per selected user. Nothing is deselected here.
	 */
	public void updataSelect(List<PlayerInfo> selectList) {
		if (selectList != null && infos != null) {
			for (int i = 0; i < selectList.size(); i++) {
				PlayerInfo user = selectList.get(i);
				for (int j = 0; j < infos.size(); j++) {
					PlayerInfo info = infos.get(j);
					if (info.getUserId() == user.getUserId()) {
						info.setIsSelected(1);
						break;
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		{
			return position;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view is reused only when it is a LinearLayout, whose tag then holds the
		// ViewHolder. Anything else leads to a fresh inflate.
		if (convertView == null || !(convertView instanceof LinearLayout)) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_friends_element,
					null);
			holder.userName = (TextView) convertView
					.findViewById(R.id.item_friends_name);
			holder.head = (ImageView) convertView
					.findViewById(R.id.item_friends_head);
			holder.isSelected = (ImageView) convertView
					.findViewById(R.id.item_friends_isselected);
			holder.sortKey = (TextView) convertView
					.findViewById(R.id.item_friends_sortkey);
			holder.sortKeyLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_friends_sortback);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final int pos = position;

		final PlayerInfo info = infos.get(position);
		// The header shows only on the first row of its section, where the row's position equals
		// the section's start index. For example, with A=0 and B=2, rows 0 and 2 show headers and
		// row 1 hides its header.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.sortKey.setText(info.getDictName());
			holder.sortKeyLayout.setVisibility(View.VISIBLE);
		} else {
			holder.sortKeyLayout.setVisibility(View.GONE);
		}

		// Nickname wins over user name. The empty fallback clears text left on a recycled view.
		if (!TextUtils.isEmpty(info.getNickname())) {
			holder.userName.setText(info.getNickname());
		} else {
			if (!TextUtils.isEmpty(info.getUserName())) {
				holder.userName.setText(info.getUserName());
			} else {
				holder.userName.setText("");
			}
		}
		SetHead setHead = new SetHead();
		setHead.setHead(info.getUserImg(), info.getSex(), holder.head);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.i(TAG, "点击了...");
				// Multi mode toggles the row. Single mode selects the row and clears the previous
				// pick: tapping 3 then 5 leaves only 5 selected, and tapping the current pick
				// again changes nothing. Rows marked as existing ignore taps in both modes.
				if (isCanDouble) {
					if (!info.isExists()) {
						if (0 == info.getIsSelected()) {
							info.setIsSelected(1);
						} else {
							info.setIsSelected(0);
						}
					}

				} else {
					if (!info.isExists()) {
						if (isSelected) {
							if (pos != nSelectedPos) {
								info.setIsSelected(1);
								infos.get(nSelectedPos).setIsSelected(0);
								nSelectedPos = pos;
							}

						} else {
							isSelected = true;
							info.setIsSelected(1);
							nSelectedPos = pos;
						}
					}
				}
				notifyDataSetChanged();
			}
		});

		// Existing rows always show the fixed selected icon, whatever their isSelected value.
		if (info.isExists()) {
			holder.isSelected.setImageResource(R.drawable.btn_selected_option);
		} else {
			if (0 == info.getIsSelected()) {
				holder.isSelected
						.setImageResource(R.drawable.btn_select_down_option);
			} else {
				holder.isSelected
						.setImageResource(R.drawable.btn_select_on_option);
			}
		}

		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		// Returns the first index of the section's key. The section must be within sections.
		return alphaIndexer.get(sections[section]);
	}

	@Override
	public int getSectionForPosition(int pos) {
		// section keys are stored upper-cased
		String key = infos.get(pos).getDictName().toUpperCase();
		for (int i = 0; i < sections.length; i++) {
			if (key.equals(sections[i])) {
				return i;
			}
		}
		// Falls back to section 0 when the row's key is not among sections.
		return 0;
	}

	@Override
	public Object[] getSections() {

		return sections;
	}

	static class ViewHolder {
		ImageView head;
		TextView userName;
		TextView sortKey;
		ImageView isSelected;
		RelativeLayout sortKeyLayout;
	}
}
