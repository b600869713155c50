/*
 * Collects the first half of a production upload: a title, an optional description and amount, a
 * category chosen from a dialog, and a cover image picked from the gallery. The gallery result is
 * compressed into a temporary file held in compress_file. Tapping next checks the title, then the
 * category, then that file, before getVideoAid sends everything to the server. When the reply
 * carries data the temporary file is deleted, and if it also holds an aid, step 2 opens with the
 * aid and the cover's Uri string and this screen finishes. onDestroy removes the temporary file if
 * it is still there.
 */
package com.v1.toujiang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.databean.MessageEntity;
import com.v1.toujiang.util.Util;
import com.v1.toujiang.view.CustomSelectClassifyNewDialog;

import java.io.File;

import okhttp3.Call;

public class UpLoadProductionStep1Activity extends BaseActivity {


    /**
     * onActivityResult matches this request code to recognise the gallery pick started from
     * ll_upload_cover.
     */
    private static final int PHOTO_REQUEST_GALLERY = 10;

    private TextView tv_main_title;
    private TextView next;
    private EditText et_title;
    private EditText et_desc;
    private EditText et_money;
    private View rl_classify;
    private TextView tv_calssify;
    private CustomSelectClassifyNewDialog classifyDialog;
    /**
     * These form values are read only when next is tapped and stay empty strings until then, so
     * getVideoAid sends what the fields held at that tap.
     */
    private String title = "";
    private String desc = "";
    private String money = "";
    /**
     * cid and cname are set only by the category dialog's callback; an empty cid is what stops
     * next with the choose-category toast.
     */
    private String cname = "";
    private String cid = "";

    private ImageView iv_cover;
    private View ll_upload_cover;
    /**
     * Compressed copy of the chosen cover, created in onActivityResult. It is null or missing
     * until a pick compresses successfully, and it is deleted after a create reply with data or in
     * onDestroy.
     */
    private File compress_file;
    /**
     * Gallery Uri of the cover, kept after compression so its string form can be handed to step 2,
     * where it is shown as the cover.
     */
    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_production_step1);
    }


    @Override
    protected void initView() {
        super.initView();
        et_title = (EditText) findViewById(R.id.et_title);
        et_desc = (EditText) findViewById(R.id.et_desc);
        et_money = (EditText) findViewById(R.id.et_money);
        rl_classify = findViewById(R.id.rl_classify);
        tv_calssify = (TextView) findViewById(R.id.tv_calssify);
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        next = (TextView) findViewById(R.id.next);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        ll_upload_cover = findViewById(R.id.ll_upload_cover);
        //设置标题
        tv_main_title.setText(getResources().getString(R.string.upload_production));
        tv_main_title.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        rl_classify.setOnClickListener(this);
        ll_upload_cover.setOnClickListener(this);
        next.setOnClickListener(this);
        //返回
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //隐藏软键盘
        findView(R.id.view_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Values are trimmed, so a title of only spaces counts as empty. Desc and money
                // are not checked and may be sent as empty strings.
                title = et_title.getText().toString().trim();
                desc = et_desc.getText().toString().trim();
                money = et_money.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(cid)) {
                    Toast.makeText(this, "请选择分类", Toast.LENGTH_SHORT).show();
                } else if (compress_file == null || !compress_file.exists()) {
                    Toast.makeText(this, "请选择封面图", Toast.LENGTH_SHORT).show();
                } else {
                    getVideoAid();
                }
                break;
            case R.id.rl_classify:
                // Any earlier dialog is dismissed and dropped, so repeated taps never leave two
                // selection dialogs open.
                if (classifyDialog != null) {
                    classifyDialog.dismiss();
                    classifyDialog = null;
                }
                classifyDialog = new CustomSelectClassifyNewDialog(this);
                classifyDialog.setOnClassifyItemClick(new CustomSelectClassifyNewDialog.OnClassifyItemClick() {
                    @Override
                    public void onClick(String id, String name) {
                        cname = name;
                        cid = id;
                        tv_calssify.setText(name);
                        classifyDialog.dismiss();
                    }
                });
                classifyDialog.show();
                break;
            case R.id.ll_upload_cover:
                try {
                    // ACTION_PICK on the external image collection opens a gallery chooser. If no
                    // activity can handle it, startActivityForResult throws and the catch shows
                    // the permission toast instead.
                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
                    intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/jpg");
                    startActivityForResult(intentFromGallery, PHOTO_REQUEST_GALLERY);
                } catch (Exception e) {
                    Toast.makeText(this, "权限不足", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleans up the temporary cover when the screen closes without a create reply carrying
        // data, for example after back.
        if (compress_file != null && compress_file.exists()) {
            compress_file.delete();
        }
    }

    /**
     * 获取视频aid
     */
    private void getVideoAid() {
        // The cover file, title, category id, description and amount go to the create call. On a
        // request error only a toast is shown and the form keeps its values, so next can be tapped
        // again.
        V1TouJiangHttpApi.getInstance().createUploadVideoAid(title, cid, compress_file, desc, "1", "", money, new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(UpLoadProductionStep1Activity.this, "视频信息保存失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(MessageResponse response, int id) {
                // A reply without data does nothing: no toast, and the cover file is kept for
                // another try.
                if (response.getBody().getData() != null) {
                    if (compress_file != null && compress_file.exists()) {
                        compress_file.delete();
                    }
                    MessageEntity.MessageInfo messageInfo = response.getBody().getData();
                    // Only a non-empty aid moves on, because step 2 needs it to tie the video
                    // upload to this record. With an empty aid the screen stays, but the cover
                    // file is already deleted, so the next tap asks for a new cover.
                    if (!TextUtils.isEmpty(messageInfo.getAid())) {
                        Intent intent = new Intent(UpLoadProductionStep1Activity.this, UpLoadProductionStep2Activity.class);
                        intent.putExtra("aid", messageInfo.getAid());
                        intent.putExtra("uri", uri.toString());
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    try {
                        // A null data intent, as when the pick is cancelled, leaves the previous
                        // cover and file untouched.
                        uri = data.getData();
                        iv_cover.setImageURI(uri);
                        // The preview is shown before compression. If compression throws,
                        // any earlier cover file is dropped and the user is asked to pick
                        // again.
                        compress_file = Util.compressImage(Util.loadBitmap(this, uri), "/videocover/", 0);
                    } catch (Exception ex) {
                        if (compress_file != null && compress_file.exists()) {
                            compress_file.delete();
                        }
                        compress_file = null;
                        Toast.makeText(this, "请重新选择", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }


}
