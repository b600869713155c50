/*
 * Lets the user choose whether uploads may use any network or only Wi-Fi, shown as two image
 * toggles of which exactly one appears selected. The stored choice is read from the OptionInfo
 * singleton when data is initialised and mirrored in the isAnyInternet and isOnlyWifi flags.
 * Tapping either row flips both flags and both icons together, then writes the new uploadAny value
 * back through setUploadAny and saveData. Pressing back returns the choice to the caller as result
 * code PASS_NET_WIFI or PASS_NET_ANY before finishing.
 */
package com.v1.toujiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.domain.OptionInfo;

public class OptionUploadSetActivity extends BaseActivity {
    /**
     * Result codes passed back by setResult: 1011 when uploads may use any network, 1012 when they
     * are limited to Wi-Fi.
     */
    public static final int PASS_NET_ANY = 1011;
    public static final int PASS_NET_WIFI = 1012;

    private final String TAG = OptionUploadSetActivity.class.getSimpleName();

    private ImageView btnAnyInternet;
    private ImageView btnOnlyWifi;

    private RelativeLayout layoutAnyInternet;
    private RelativeLayout layoutOnlyWifi;

    private ImageView view_btn_return;
    TextView text_title;

    /**
     * Paired selection flags: every assignment in this class gives them opposite values, and these
     * defaults match the Wi-Fi-only state.
     */
    public boolean isAnyInternet = false;
    public boolean isOnlyWifi = true;

    private OptionUploadSetActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_upload_set);
        instance = this;
    }

    @Override
    protected void initView() {
        // The row layouts receive the clicks, while the ImageViews inside them only show the on or
        // off icon.
        view_btn_return = (ImageView) findViewById(R.id.iv_result);
        text_title = (TextView) findViewById(R.id.tv_title);
        btnAnyInternet = (ImageView) findViewById(R.id.option_upload_any_click);
        btnOnlyWifi = (ImageView) findViewById(R.id.option_upload_only_click);
        layoutAnyInternet = (RelativeLayout) findViewById(R.id.option_upload_any_back);
        layoutOnlyWifi = (RelativeLayout) findViewById(R.id.option_upload_wifi_back);
    }

    @Override
    protected void initData() {
        text_title.setText(R.string.option_item_upload);

        // The stored setting picks the starting state: true selects any network, false selects
        // Wi-Fi only, and icons and flags are set together so exactly one option shows as on.
        boolean isUploadAny = OptionInfo.getInstance(this).isUploadAny();
        if (isUploadAny) {
            btnAnyInternet.setImageResource(R.drawable.btn_select_on_option);
            isAnyInternet = true;

            btnOnlyWifi.setImageResource(R.drawable.btn_select_down_option);
            isOnlyWifi = false;
        } else {
            btnAnyInternet.setImageResource(R.drawable.btn_select_down_option);
            isAnyInternet = false;

            btnOnlyWifi.setImageResource(R.drawable.btn_select_on_option);
            isOnlyWifi = true;
        }
    }

    @Override
    protected void setListener() {
        // The title-bar return area finishes directly, so unlike the back key it sets no result
        // code.
        findViewById(R.id.lay_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnInfoReceiveOnclick();
    }

    private void btnInfoReceiveOnclick() {
        layoutAnyInternet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // This row toggles rather than selects: if any network is already on, a tap moves
                // the choice to Wi-Fi only. For example, with uploadAny true a tap stores false
                // and shows the Wi-Fi icon as selected.
                if (isAnyInternet) {
                    btnAnyInternet.setImageResource(R.drawable.btn_select_down_option);
                    isAnyInternet = false;
                    btnOnlyWifi.setImageResource(R.drawable.btn_select_on_option);
                    isOnlyWifi = true;
                    // Each tap is saved at once, so the setting persists even when the screen is
                    // left through the return area without a result.
                    OptionInfo.getInstance(OptionUploadSetActivity.this).setUploadAny(false);
                    OptionInfo.getInstance(OptionUploadSetActivity.this).saveData(OptionUploadSetActivity.this);
                } else {
                    btnAnyInternet.setImageResource(R.drawable.btn_select_on_option);
                    isAnyInternet = true;
                    btnOnlyWifi.setImageResource(R.drawable.btn_select_down_option);
                    isOnlyWifi = false;
                    OptionInfo.getInstance(OptionUploadSetActivity.this).setUploadAny(true);
                    OptionInfo.getInstance(OptionUploadSetActivity.this).saveData(OptionUploadSetActivity.this);
                }
            }
        });

        layoutOnlyWifi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Mirror of the row above: a tap on an already selected Wi-Fi row switches to any
                // network, so both rows toggle the single uploadAny value.
                if (isOnlyWifi) {
                    btnOnlyWifi.setImageResource(R.drawable.btn_select_down_option);
                    isOnlyWifi = false;
                    btnAnyInternet.setImageResource(R.drawable.btn_select_on_option);
                    isAnyInternet = true;
                    OptionInfo.getInstance(OptionUploadSetActivity.this).setUploadAny(true);
                    OptionInfo.getInstance(OptionUploadSetActivity.this).saveData(OptionUploadSetActivity.this);
                } else {
                    btnOnlyWifi.setImageResource(R.drawable.btn_select_on_option);
                    isOnlyWifi = true;
                    btnAnyInternet.setImageResource(R.drawable.btn_select_down_option);
                    isAnyInternet = false;
                    OptionInfo.getInstance(OptionUploadSetActivity.this).setUploadAny(false);
                    OptionInfo.getInstance(OptionUploadSetActivity.this).saveData(OptionUploadSetActivity.this);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called here; setResult attaches the result code and then finishes the
        // activity itself.
        setResult();
    }

    private void setResult() {
        Intent intent = new Intent();
        intent.setClass(this, PersonalOptionActivity.class);
        // isOnlyWifi picks the code; for example, after a tap that enabled any network it is false
        // and 1011 is returned.
        if (isOnlyWifi) {
            this.setResult(PASS_NET_WIFI, intent);
        } else {
            this.setResult(PASS_NET_ANY, intent);
        }
        finish();
    }
}
