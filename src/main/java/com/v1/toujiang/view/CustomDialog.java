/*
 * Builds one of several anchored dialogs on the MyDialog base, and the constructor picks the
 * content from a type code: a list sheet of video types, a name editor, a publish chooser, a share
 * panel or a month calendar. Each show method inflates a layout, adjusts the window attributes,
 * sets the content view and wires its views. A choice calls the caller's OnActionSheetItemClick
 * with a position and a string key, and most buttons then dismiss the dialog. The name editor also
 * keeps its EditText in a field for getEditText. MyAdapter fills the list sheet's ListView from
 * the same VideoType list whose names the item click reports.
 */
package com.v1.toujiang.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.ta.utdid2.android.utils.StringUtils;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.VideoType;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.widgets.MyDialog;

import java.util.Date;
import java.util.List;

/**
 * ActionSheet部分的自定义部分
 */
public class CustomDialog extends MyDialog {

	/**
	 * Only the name-editor path assigns this field, so getEditText returns null for dialogs built
	 * through the other constructors.
	 */
	private EditText editText;

    /**
     * Called for every reported choice: position is the row index or a fixed code, and key is the
     * row's name or a fixed string such as "cancel", "image" or "qq".
     */
    public interface OnActionSheetItemClick {
        void onClick(int position, String key);
    }

    /**
     * Dialog type codes read by the constructors: the list constructors handle MENU_WATCH, and the
     * three-argument constructor handles PUBLISH_DIALOG, SHARE_DIALOG and CALENDAR_DIALOG.
     */
    public static final int MENU_WATCH = 1;

    public static final int PUBLISH_DIALOG = 2;

    public static final int SHARE_DIALOG = 3;

    public static final int CALENDAR_DIALOG = 4;

    /**
     * The share codes equal, in order, the positions the share panel passes to the callback: sina
     * 1, qq 2, wechat 3, qq_zone 4, wechat_quan 5, fuzhi 6.
     */
    public static final int SHARE_WEIBO = 1;

    public static final int SHARE_QQ = 2;

    public static final int SHARE_WEIXIN = 3;

    public static final int SHARE_QZONE = 4;

    public static final int SHARE_WEIXINFRIEND = 5;

    public static final int SHARE_FUZHI = 6;

    /**
     * The String constructor builds the name editor whatever type it gets, so no code in this
     * class compares this value.
     */
    public static final int EDIT_NAME_DIALOG = 5;

    /**
     * Only MENU_WATCH builds content here; any other type returns without setting a content view.
     */
    public CustomDialog(Context context, int type,
                              List<VideoType> listVideoType,
                              OnActionSheetItemClick actionSheetItemClick) {
        super(context, R.style.style_dialog_headsetting);
        switch (type) {
            case MENU_WATCH: {
                showDialogWatch(context, listVideoType, null, actionSheetItemClick);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Works like the list constructor above but passes an extra argument to MyDialog and lets the
     * caller relabel the cancel view; a null or empty cancleText keeps the layout's own label and
     * style.
     */
    public CustomDialog(Context context,int type,
                              List<VideoType> listVideoType,String cancleText,
                              OnActionSheetItemClick actionSheetItemClick) {
        super(context, R.style.style_dialog_headsetting,1);
        switch (type) {
            case MENU_WATCH: {
                showDialogWatch(context, listVideoType, cancleText, actionSheetItemClick);
                break;
            }
            default:
                break;
        }
    }
    /**
     * Always builds the name editor and ignores type; text becomes the initial content and must
     * not be null, because its length sets the cursor position.
     */
    public CustomDialog(Context context, int type,String text,
    		OnActionSheetItemClick actionSheetItemClick) {
    	super(context, R.style.style_dialog_headsetting);
    	showEditNameDialog(context,text, actionSheetItemClick);
	}


	/**
	 * Picks publish, share or calendar content; MENU_WATCH or an unknown type leaves the dialog
	 * without a content view.
	 */
	public CustomDialog(Context context, int type,
                              OnActionSheetItemClick actionSheetItemClick) {
        super(context, R.style.style_dialog_headsetting);
        switch (type) {
            case PUBLISH_DIALOG: {
                showPublishDialog(context, actionSheetItemClick);
                break;
            }
            case SHARE_DIALOG: {
                showShareDialog(context, actionSheetItemClick);
                break;
            }
            case CALENDAR_DIALOG:{
                showCalendarDialog(context, actionSheetItemClick);
            }
            default:
                break;
        }
    }

    /**
     * Bottom list sheet: each row shows one VideoType name, and tapping row n reports n with
     * listVideoType.get(n).getName(). The adapter and the click handler share this list, so their
     * positions match.
     */
    private void showDialogWatch(Context context,
                                 final List<VideoType> listVideoType,
                                 String cancleText,
                                 final OnActionSheetItemClick actionSheetItemClick) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_menu_watch, null);
        // A minimum width far beyond the window's width makes the content stretch across all the
        // width the window allows.
        view.setMinimumWidth(10000);
        android.view.WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.x = 0;
        attributes.y = -1000;
        attributes.gravity = Gravity.BOTTOM;
        attributes.alpha = 1f; // 透明度
        // Applies the edited gravity, offsets and opacity to the window before the content is set.
        this.onWindowAttributesChanged(attributes);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(view);
        ListView mLvList = (ListView) view.findViewById(R.id.lv_listview);
        MyAdapter adapter = new MyAdapter(context, listVideoType);
        mLvList.setAdapter(adapter);
        mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Item clicks report the choice but never dismiss the sheet; only the cancel view
                // closes it.
                if (actionSheetItemClick != null) {
                    actionSheetItemClick.onClick(position, listVideoType.get(position).getName());
                }
            }
        });
        // The cancel view is restyled only when a label is supplied: it gets that text, the
        // color_ff0076ff color and a white background.
        if (!TextUtils.isEmpty(cancleText)) {
            ((TextView) view.findViewById(R.id.tv_cancel)).setText(cancleText);
            ((TextView) view.findViewById(R.id.tv_cancel)).setTextColor(context.getResources().getColor(R.color.color_ff0076ff));
            view.findViewById(R.id.tv_cancel).setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // Cancel dismisses without calling the callback.
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Name editor: cancel reports (0, "cancel") and dismisses. Confirm reports (1, typed text) and
     * dismisses when the text is not empty; for empty text it shows a toast and keeps the dialog
     * open.
     */
    private void showEditNameDialog(final Context context,final String text,
    		final OnActionSheetItemClick actionSheetItemClick){
    	final View view = LayoutInflater.from(context).inflate(R.layout.edit_name_dialog_layout, null);
        view.setMinimumWidth(10000);
        android.view.WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.x = 0;
        attributes.y = -1000;
        attributes.gravity = Gravity.BOTTOM;
        attributes.alpha = 1f; // 透明度
        // The gravity and offsets above are written into the window's current attributes object,
        // while a new MATCH_PARENT params object is what gets passed to onWindowAttributesChanged.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
        		WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.onWindowAttributesChanged(params);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        this.setContentView(view);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (actionSheetItemClick != null) {
                    actionSheetItemClick.onClick(0,"cancel");
                }
                dismiss();
			}
		});
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click reads the field again, so the callback gets the current typed text,
				// not the initial text.
				if(StringUtils.isEmpty(((EditText)view.findViewById(R.id.edit)).getText().toString())){
					Toast.makeText(context, "名称不能为空！", Toast.LENGTH_SHORT).show();
				} else {
					if (actionSheetItemClick != null) {
						actionSheetItemClick.onClick(1,((EditText)view.findViewById(R.id.edit)).getText().toString());
					}
					dismiss();
				}
			}
		});
        ((EditText)view.findViewById(R.id.edit)).setText(text);
        ((EditText)view.findViewById(R.id.edit)).setSelection(text.length());
        editText = (EditText)view.findViewById(R.id.edit);
    }

	/**
	 * Returns a non-null field only when the name-editor constructor built this dialog.
	 */
	public EditText getEditText() {
		return editText;
	}
    // 上传对话框
    private void showPublishDialog(
            final Context context,
            final OnActionSheetItemClick actionSheetItemClick) {
        // Publish chooser: text, image and video report positions 0, 1 and 2 with matching keys
        // and then dismiss, while close only dismisses. Touching outside does not cancel the
        // dialog, but the back key does.
        View view = LayoutInflater.from(context).inflate(R.layout.publish_dialog_layout, null);
        view.setMinimumWidth(10000);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.onWindowAttributesChanged(params);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
        this.setContentView(view);
        view.findViewById(R.id.publish_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionSheetItemClick != null) {
                    actionSheetItemClick.onClick(0,"text");

                }
                dismiss();
            }
        });
        view.findViewById(R.id.publish_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionSheetItemClick != null) {
                    actionSheetItemClick.onClick(1,"image");
                    
                }
                dismiss();
            }
        });
        view.findViewById(R.id.publish_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionSheetItemClick != null) {
                    actionSheetItemClick.onClick(2,"video");
                }
                dismiss();
            }
        });
        view.findViewById(R.id.publish_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    // 分享对话框
    private void showShareDialog(
            final Context context,
            final OnActionSheetItemClick actionSheetItemClick) {
        // Share panel: each target reports its fixed code from 1 to 6 and dismisses, and close
        // dismisses without a callback. The sina button dismisses only when a callback is set,
        // while the other targets dismiss either way.
        View view = LayoutInflater.from(context).inflate(R.layout.share_dialog_layout, null);
        view.setMinimumWidth(10000);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.onWindowAttributesChanged(params);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
        this.setContentView(view);
        view.findViewById(R.id.share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionSheetItemClick != null) {
                    actionSheetItemClick.onClick(1, "sina");
                    dismiss();
                }

            }
        });
        view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionSheetItemClick != null) {
                    actionSheetItemClick.onClick(2, "qq");
                }
                dismiss();
            }
        });
        view.findViewById(R.id.share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionSheetItemClick != null) {
                    actionSheetItemClick.onClick(3, "wechat");
                }
                dismiss();
            }
        });
        view.findViewById(R.id.share_qq_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionSheetItemClick != null) {
                    actionSheetItemClick.onClick(4, "qq_zone");
                }
                dismiss();
            }
        });
        view.findViewById(R.id.share_wechat_quan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionSheetItemClick != null) {
                    actionSheetItemClick.onClick(5, "wechat_quan");
                }
                dismiss();
            }
        });
        view.findViewById(R.id.share_fuzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionSheetItemClick != null) {
                    actionSheetItemClick.onClick(6, "fuzhi");
                }
                dismiss();
            }
        });
        view.findViewById(R.id.share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Calendar panel anchored to the top and pushed down by the dimen_128_dip size. The arrows
     * page the CompactCalendarView one month back or forward. Day clicks and month scrolls are
     * only logged, so this dialog never calls actionSheetItemClick.
     */
    private void showCalendarDialog(final Context context, final OnActionSheetItemClick actionSheetItemClick){
        View view = LayoutInflater.from(context).inflate(R.layout.calendar_dialog_layout, null);
        view.setMinimumWidth(10000);
        android.view.WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.x = 0;
        attributes.y = context.getResources().getDimensionPixelSize(R.dimen.dimen_128_dip);
        attributes.gravity = Gravity.TOP;
        // WRAP_CONTENT height lets the panel take the calendar layout's own height instead of
        // filling the window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.onWindowAttributesChanged(params);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
        this.setContentView(view);
        ImageView last_month = (ImageView)view.findViewById(R.id.last_month);
        ImageView next_month = (ImageView)view.findViewById(R.id.next_month);
        final TextView month_title=(TextView)view.findViewById(R.id.month_title);
        final CompactCalendarView compactCalendarView = (CompactCalendarView) view.findViewById(R.id.compactcalendar_view);
        last_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compactCalendarView.showPreviousMonth();
            }
        });
        next_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compactCalendarView.showNextMonth();
            }
        });
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                // Date.getDay gives the day of the week, with 0 for Sunday, not the day of the
                // month.
                Logger.i("CompactCalendarView", "onDayClick dateClicked = " + dateClicked.getDay());
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // Date.getMonth counts from zero, so January logs 0.
                Logger.i("CompactCalendarView", "onMonthScroll firstDayOfNewMonth = " + firstDayOfNewMonth.getMonth());
            }
        });

    }


    /**
     * Adapter for the list sheet; it keeps a reference to the caller's list, so getCount and
     * getView always reflect that list's current contents.
     */
    private class MyAdapter extends BaseAdapter {

        private List<VideoType> mLstData;
        private LayoutInflater mInflater;

        public MyAdapter(Context context, List<VideoType> lstData) {
            mInflater = LayoutInflater.from(context);
            mLstData = lstData;
        }

        @Override
        public int getCount() {
            return mLstData.size();
        }

        @Override
        public Object getItem(int position) {
            return mLstData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids simply follow list order.
            return position;
        }

        /**
         * Caches the row's TextView so that recycled rows skip findViewById.
         */
        private class Holder{
            private TextView name;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row is inflated and tagged only when the ListView has none to recycle; a
            // recycled row already carries its Holder in its tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.dialog_menu_watch_item, null);
                holder = new Holder();
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.name.setText(mLstData.get(position).getName());
            return convertView;
        }
    }
}
