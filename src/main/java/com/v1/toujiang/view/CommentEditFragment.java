/*
 * Bottom-docked dialog with one text field for posting a comment, or a reply to an earlier
 * comment, on an object. showCommentDialog stores the reply target and object type, then shows the
 * fragment. onCreateView sets the reply hint and the send handler. The handler validates the text,
 * sends logged-out users to the login screen, or calls sendComment. sendComment posts through
 * V1VideoHttpApi; on a response carrying a comment id it hands that id and the text back through
 * CommentDataCallBack, then closes. Hiding the soft keyboard or lifting a finger above the input
 * bar also closes the dialog.
 */
package com.v1.toujiang.view;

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
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.VideoSendCommentResponse;
import com.v1.toujiang.httpresponse.databean.VideoSendCommentBean;
import com.v1.toujiang.interfaces.CommentDataCallBack;
import com.v1.toujiang.view.videocustomerview.SoftKeyBoardListener;

import okhttp3.Call;

public class CommentEditFragment extends DialogFragment {
    private String TAG = this.getClass().getSimpleName();
    private EditText commend;
    private TextView sendButton;
    private View mLayout;
    /**
     * Id of the comment being replied to; a non-empty value switches the hint to reply mode and is
     * sent with the request, with null sent as an empty string.
     */
    private String parentId = "";
    private String object_type;
    private String parentName;
    /**
     * Used to start the login screen and, in showCommentDialog, cast to FragmentActivity to reach
     * its fragment manager.
     */
    private Context context;
    private CommentDataCallBack dataCallBack;

    public CommentEditFragment() {
    }

    public CommentEditFragment(Context context, CommentDataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
    }

    /**
     * The callback object doubles as the context, so it must itself be a Context, such as the
     * hosting activity, or the cast throws.
     */
    public CommentEditFragment(CommentDataCallBack dataCallBack) {
        this.context = (Context) dataCallBack;
        this.dataCallBack = dataCallBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    // 延迟弹出软键盘，使评论输入框获得焦点
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void autoFocus() {
        // Waits 500 ms so the dialog window is up before toggling the soft keyboard from the input
        // field's context.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) commend.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 2);
            }
        }, 500);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Docks the dialog to the bottom edge at full width, with height wrapping the input bar.
        Window window = getDialog().getWindow();
        //设置dialog的位置在底部
        window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        //去除dialog四边的空隙
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        super.onActivityCreated(savedInstanceState);
        // Watches the activity's keyboard; when the keyboard hides the dialog is dismissed, so
        // closing the keyboard also closes the comment bar.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.video_comment_send_layout, container);
        //去除外边框
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        //当软键盘显示的时候推动底部布局一起跟着上来
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        commend = (EditText) mLayout.findViewById(R.id.send_comment_edit);
        sendButton = (TextView) mLayout.findViewById(R.id.send_comment_button);
        // The reply hint is used only when a parent id was given, with a bare reply hint if
        // parentName is empty; with no parent id the layout's own hint stays.
        if (!TextUtils.isEmpty(parentId)) {
            if (!TextUtils.isEmpty(parentName)) {
                commend.setHint("回复" + parentName);
            } else {
                commend.setHint("回复");
            }
        }

        mLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Top of the input area within mLayout; event.getY is also relative to mLayout, so
                // y below top means the finger lifted over the space above the bar.
                int top = mLayout.findViewById(R.id.send_comment).getTop();
                //获得触摸的坐标
                int y = (int) event.getY();
                //如果抬起的位置在评论输入区域上面，则关闭
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top)
                        dismissAllowingStateLoss();
                }
                // Consuming every touch, including the down event, is what makes the matching up
                // event arrive here.
                return true;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = commend.getText().toString();
                // Empty text and text of 140 characters or more are rejected with a toast, so 139
                // characters is the longest accepted.
                if (TextUtils.isEmpty(content)) {
                    //评论不能为空
                    ToastUtils.showToast(R.string.comment_not_null);
                } else if (content.length() >= 140) {
                    //评论长度需小于140
                    ToastUtils.showToast(R.string.comment_length_should_lt_140_txt);
                } else {
                    //正常发送评论
                    if (LoginInfo.getInstance().isLogin()) {
                        // Stays disabled until the request ends; onAfter in sendComment re-enables
                        // it, which stops repeated taps from posting twice.
                        sendButton.setClickable(false);
                        sendComment(dataCallBack.getObjectId(), dataCallBack.getObjectName(), content);
                    } else {
                        //跳转到登陆界面
                        Intent intent = new Intent(context, SettingLoginActivity.class);
                        // The typed text stays in the field; this tap itself sends nothing.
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
     * 显示CommentDialog
     *
     * @param parentId
     * @param parentName
     */
    public void showCommentDialog(String parentId, String parentName, String o_type) {
        // Fields are stored before showing so that onCreateView reads them when it builds the
        // hint.
        try {
            this.parentId = parentId;
            this.parentName = parentName;
            this.object_type = o_type;
            // 防止重复点击的时候多次添加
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

    private void sendComment(String object_id, String object_name, final String content) {
        // Without a login the token stays null.
        String token = null;
        if (LoginInfo.getInstance().isLogin()) {
            token = LoginInfo.getInstance().getToken();
        }
        V1VideoHttpApi.getInstance().sendCommentsRequest(token, object_type, content,
                parentId == null ? "" : parentId, object_id, object_name, new GenericsCallback<VideoSendCommentResponse>(new JsonGenericsSerializator()) {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onAfter(int id) {
                        sendButton.setClickable(true);
                    }

                    @Override
                    public void onResponse(VideoSendCommentResponse response, int id) {
                        // Success is judged by a non-empty comment_id in the body; without one the
                        // header message is shown instead.
                        VideoSendCommentBean videoSendCommentBean = response.getBody().getData();
                        if (!TextUtils.isEmpty(videoSendCommentBean.getComment_id())) {
                            commend.setText("");
                            ToastUtils.showToast(R.string.comment_send_succeed);
                            //发送评论成功后刷新数据
                            dataCallBack.notifyData(videoSendCommentBean.getComment_id(), content);
                        } else {
                            ToastUtils.showToast(response.getHeader().getMessage());
                        }

                        // Closes after either outcome, while onError leaves the dialog open with
                        // the text intact.
                        dismissAllowingStateLoss();
                    }
                });

    }

}
