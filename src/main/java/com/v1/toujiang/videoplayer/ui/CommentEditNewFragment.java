/*
 * Shows a comment input dialog pinned to the bottom of the screen, checks the typed text and posts
 * it through the HTTP API. A returned comment id is passed to a CommentDataCallBack. Callers set
 * the reply target with showCommentDialog before the dialog is shown, because onCreateView reads
 * parentId and parentName when it picks the hint. The send button checks login, disables itself
 * and calls sendComment; the request's onAfter enables the button again. The dialog closes on
 * cancel, on a touch released above the edit box, when the soft keyboard hides, and after a
 * response arrives.
 */
package com.v1.toujiang.videoplayer.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.common.core.utils.ToastUtils;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.SettingLoginActivity;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.VideoSendCommentResponse;
import com.v1.toujiang.httpresponse.databean.VideoSendCommentBean;
import com.v1.toujiang.interfaces.CommentDataCallBack;
import com.v1.toujiang.view.videocustomerview.SoftKeyBoardListener;

import okhttp3.Call;

public class CommentEditNewFragment extends DialogFragment {

    private String TAG = getClass().getSimpleName();
    private Context context;

    private View mLayout;
    /**
     * Defaults to "0", which is not empty, so onCreateView shows a reply hint even when no parent
     * was given. The value is sent as the parent id of every request.
     */
    private String parentId = "0";
    private EditText commend;
    private TextView sendButton;
    private CommentDataCallBack dataCallBack;

    private String object_type;

    private TextView tv_cancel;
    private String parentName;
    /**
     * Stays 0 unless the three-argument constructor sets it; sendComment sends it as a string, so
     * 0 is sent as "0".
     */
    private int mEl_type;

    /**
     * Leaves context and dataCallBack null; onCreate fills them from the host activity when that
     * activity implements CommentDataCallBack.
     */
    public CommentEditNewFragment() {
    }

    public CommentEditNewFragment(int el_type, Context context, CommentDataCallBack dataCallback) {
        this.context = context;
        this.dataCallBack = dataCallback;
        this.mEl_type = el_type;
    }

    public CommentEditNewFragment(Context context, CommentDataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
    }

    /**
     * 回调对象同时作为Context使用
     */
    public CommentEditNewFragment(CommentDataCallBack activity) {
        // The cast throws ClassCastException unless the callback is also a Context.
        this.context = (Context) activity;
        this.dataCallBack = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers the no-argument constructor, which the framework uses when it recreates the
        // fragment. onCreateView needs a non-null context to build the transparent background.
        if (context == null) {
            context = getActivity();
        }
        // If the activity does not implement the interface, dataCallBack stays null and a later
        // send would fail when it calls getObjectId.
        if (dataCallBack == null && getActivity() instanceof CommentDataCallBack) {
            dataCallBack = (CommentDataCallBack) getActivity();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void autoFocus() {
        // The Handler binds to the calling thread's looper, so the toggle runs on that thread 500
        // ms later, once the edit box is laid out.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /*切换键盘显示*/
                InputMethodManager imm = (InputMethodManager) commend.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles rather than shows, so a keyboard that is already open would close.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Sets the window to full width and content height before super, so the dialog sits as a
        // strip along the bottom edge.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onActivityCreated(savedInstanceState);

        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //显示键盘
            }

            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard in any way, such as pressing back, also closes the dialog.
                CommentEditNewFragment.this.dismiss();
                //隐藏键盘
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.video_comment_new_send_layout, container);
        // context comes from the argument constructors or, after recreation, from the activity, and it is read here.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent))); //设置弹出框背景透明
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); //软键盘弹出时调整布局大小
        commend = (EditText) mLayout.findViewById(R.id.send_comment_edit);
        sendButton = (TextView) mLayout.findViewById(R.id.tv_publish);
        tv_cancel = (TextView) mLayout.findViewById(R.id.tv_cancel);
        // parentId is empty only if a caller passes an empty value to showCommentDialog; in that
        // case the layout's own hint stays.
        if (!TextUtils.isEmpty(parentId)) {
            //回复评论
            if (!TextUtils.isEmpty(parentName)){
                commend.setHint("回复"+ parentName);
            }else {
                commend.setHint("回复");
            }
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentEditNewFragment.this.dismiss();
            }
        });
        mLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_UP, a touch whose y is above the edit box's top (for example, y 40
                // with top 120) closes the dialog. Returning true consumes every touch the layout
                // receives.
                int top = mLayout.findViewById(R.id.send_comment_edit).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismissAllowingStateLoss(); // 点击区域在评论框外，则隐藏弹窗
                    }
                }
                return true;
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String content = commend.getText().toString();
                // Empty text is rejected, and so is text of 140 or more UTF-16 chars. The longest
                // accepted comment is 139 chars.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(R.string.comment_not_null);
                } else if (content.length() >= 140) {
                    ToastUtils.showToast(R.string.comment_length_should_lt_140_txt);
                } else {
                    // A user who is not logged in is sent to the login screen with loginFlag 2,
                    // and the dialog stays open with its text.
                    if (LoginInfo.getInstance().isLogin()) {
                        //发送期间禁用按钮
                        sendButton.setClickable(false);
                        sendComment(dataCallBack.getObjectId(), dataCallBack.getObjectName(), content);
                    } else {
                        Intent intent = new Intent(context, SettingLoginActivity.class);
                        intent.putExtra("loginFlag", 2);
                        context.startActivity(intent);
                    }
                }
            }
        });

        return mLayout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Stores the reply target and then shows the dialog under an empty tag. The isAdded check
     * stops a second show while it is already attached. Any exception, such as a context that is
     * not a FragmentActivity, is printed and ignored.
     */
    public void showCommentDialog(String parentId, String parentName, String objectType) {
        try {
            this.parentId = parentId;
            this.parentName = parentName;
            this.object_type = objectType;
            //判断dialog是否已添加
            if (!isAdded()) {
                show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setObjectType(String object_type) {
        this.object_type = object_type;
    }

    private void sendComment(String object_id, String objectName, final String content) {
        // The token stays null for a user who is not logged in; the send button only calls this
        // method after a login check.
        String token = null;
        if (LoginInfo.getInstance().isLogin()) {
            token = LoginInfo.getInstance().getToken();
        }
        // The request carries the type as a string, the text, the current parentId and the object
        // id taken from the callback.
        V1TouJiangHttpApi.getInstance().sendComment(token, mEl_type + "", content,
                parentId, object_id,
                new GenericsCallback<VideoSendCommentResponse>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the exception message is shown; the dialog and its text
                        // remain, so the user can send again.
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onAfter(int id) {
                        //可以重新发送评论了
                        sendButton.setClickable(true);
                    }

                    @Override
                    public void onResponse(VideoSendCommentResponse response, int id) {
                        // A response counts as success only when it has a non-empty comment id.
                        // Otherwise the header message is shown, and the dialog still closes.
                        VideoSendCommentBean videoSendCommentBean = response.getBody().getData();
                        if (!TextUtils.isEmpty(videoSendCommentBean.getComment_id())) {
                            //发送成功
                            commend.setText("");
                            ToastUtils.showToast(R.string.comment_send_succeed);
                            // Passes the new id and the text that was sent, letting the host add
                            // the comment without reloading.
                            dataCallBack.notifyData(videoSendCommentBean.getComment_id(), content);//通知更新数据
                        } else {
                            ToastUtils.showToast(response.getHeader().getMessage());
                        }
                        //关闭对话框
                        CommentEditNewFragment.this.dismissAllowingStateLoss();
                    }
                });
    }
}
