/*
 * Bottom action-sheet dialog that lists caller-supplied action labels followed by a fixed cancel
 * row (取消). The constructor builds the list, positions the window and installs an item click
 * handler. That handler dismisses the dialog and reports the tapped index and label to the
 * registered OnActionSheetItemClick, skipping the cancel row. MyAdapter renders the same mActions
 * list and shows the cancelLine view only on the last row.
 */
package com.v1.toujiang.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.widgets.MyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义ActionSheet样式弹框
 *
 */
public class CustomActionSheetDialog extends MyDialog
{
	/**
	 * Labels in display order, with the cancel row last, so indices 0 to size-2 match positions in
	 * the constructor's actions array.
	 */
	private List<String> mActions = new ArrayList<>();
	private ListView mActionLv;
	private Context mCxt;
	private LayoutInflater mInflater;
	private OnActionSheetItemClick onActionSheetItemClick;
	/**
	 * 自定义ActionSheet样式弹框
	 * @param cxt
	 * @param actions
	 */
	public CustomActionSheetDialog(Context cxt,String[] actions)
	{
		super(cxt,R.style.dialog_headsetting);
		mCxt=cxt;
		// A null array gives a sheet with just the cancel row; for {"A","B"} the list is A, B, 取消
		// and cancel sits at index 2.
		if(null==actions)
		{
			mActions.add("取消");
		}else
		{
			for(int i=0;i<actions.length;i++)
			{
				mActions.add(actions[i]);
			}
			mActions.add("取消");
		}
		
		mInflater = LayoutInflater.from(cxt);
		LinearLayout linearlayout = (LinearLayout)mInflater.inflate(R.layout.custom_action_sheet_dialog_lay, null);
		linearlayout.setMinimumWidth(10000);

		WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
		layoutparams.x = 0;
		layoutparams.y = -1000;
		layoutparams.gravity = 80;
		layoutparams.alpha = 1.0F;
		// Applies the edited attributes to the dialog window before the content view is set.
		this.onWindowAttributesChanged(layoutparams);
		setCanceledOnTouchOutside(true);
		mActionLv=(ListView)linearlayout.findViewById(R.id.listView1);
		mActionLv.setAdapter(new MyAdapter());
		mActionLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3)
			{
				// Every tap closes the sheet, cancel included, but the callback fires only for
				// indices other than the last, so in the A, B, 取消 example a tap on index 2 reports
				// nothing.
				if(isShowing())
				{
					dismiss();
				}
				//点击的不是最后一项取消按钮时才回调
				if(arg2!=mActions.size()-1)
				{
					if(null!=onActionSheetItemClick)
					{
						onActionSheetItemClick.onClick(arg2,mActions.get(arg2));
					}
				}
			}
		});
		setContentView(linearlayout);
	}
	
	private class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return mActions.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return mActions.get(arg0);
		}

		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2)
		{
			PlaceHolder placeHolder=null;
			// Inflates only when convertView is null and otherwise reuses the views cached in the
			// PlaceHolder tag.
			if(null==convertView)
			{
				convertView=mInflater.inflate(R.layout.custom_action_sheet_dialog_lay_item, null);
				placeHolder=new PlaceHolder();
				placeHolder.cancelLine=(View)convertView.findViewById(R.id.cancelLine);
				placeHolder.actionName=(TextView)convertView.findViewById(R.id.actionName);
				placeHolder.line=(View)convertView.findViewById(R.id.line);
				convertView.setTag(placeHolder);
			}else
			{
				placeHolder=(PlaceHolder)convertView.getTag();
			}
			// A recycled row may carry the line state of an earlier position, so visibility is set
			// in both branches.
			if(position==mActions.size()-1)
			{
				placeHolder.cancelLine.setVisibility(View.VISIBLE);
			}else
			{
				placeHolder.cancelLine.setVisibility(View.GONE);
			}
			placeHolder.actionName.setText(mActions.get(position));
			return convertView;
		}
		
		private class PlaceHolder
		{
			private View cancelLine,line;
			private TextView actionName;
		}
	}


	public void setOnActionSheetItemClick(OnActionSheetItemClick onActionSheetItemClick)
	{
		this.onActionSheetItemClick = onActionSheetItemClick;
	}

	/**
	 * 修改当前索引里面文字
	 * @param index
	 * @param txt
	 */
	public void changeTitleByIndex(int index,String txt)
	{
		// Requires at least one action besides cancel; the new label goes into mActions, which the
		// adapter reads when rows are next drawn.
		if(mActions.size()>1)
		{
			mActions.set(index, txt);
		}
	}
	
	public interface OnActionSheetItemClick
	{
		public void onClick(int index,String itemTxt);
	}
}
