/*
 * Shows one page of a five-page guide. The page is chosen by an index that newInstance stores in
 * the arguments, and saved instance state overrides it after recreation. onCreateView inflates the
 * layout, and initView wires the skip button. initDate then picks the image for the index. Pages
 * 0–3 keep the skip button visible. Page 4 hides it and makes the image itself leave the guide.
 * Leaving always clears the "first_start" preference. It opens MainPageNewActivity and finishes
 * the host only when Helper reports a good connection.
 */
package com.v1.toujiang.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.v1.toujiang.R;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.util.Helper;
import com.v1.toujiang.util.PreferencesUtils;

/**
 * 这里展示5个引导页中的某一个，根据传入的值来判断如何显示
 */
public class GuideFragment extends Fragment implements View.OnClickListener
{

    /**
     * Page position 0–4; any other value falls to the switch's default and leaves the layout's own
     * image and skip-button visibility untouched.
     */
    private int index;
    /*引导image*/
    private ImageView guideIv;
    /*引导页跳过按钮*/
    private ImageView skipIv;

    /**
     * Holds the host from onAttach until onDetach clears it.
     */
    private Activity activity;

    /**
     * Puts the index in the arguments bundle, so onCreate can read it again when the framework
     * recreates the fragment.
     */
    public static GuideFragment newInstance(int index)
    {
        GuideFragment myFragment = new GuideFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        myFragment.setArguments(bundle);

        return myFragment;
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        index = getArguments().getInt("index");
        // Arguments give the index first; a saved state replaces it, falling back to 4 (the last
        // page) if the key is absent.
        if (savedInstanceState != null)
        {
            index = savedInstanceState.getInt("index", 4);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);

        initView(view);
        initDate();
        return view;
    }

    private void initView(View view)
    {
        guideIv = ((ImageView) view.findViewById(R.id.iv_guide));
        skipIv = ((ImageView) view.findViewById(R.id.guide_skip));

        // The skip button and the last page's image lead to the same exit path.
        skipIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHomePage(getActivity());
            }
        });
    }

    private void initDate()
    {
        switch (index)
        {
            case 0:
                guideIv.setImageResource(R.drawable.guidepage_1);
                skipIv.setVisibility(View.VISIBLE);
                break;
            case 1:
                guideIv.setImageResource(R.drawable.guidepage_2);
                skipIv.setVisibility(View.VISIBLE);
                break;
            case 2:
                guideIv.setImageResource(R.drawable.guidepage_3);
                skipIv.setVisibility(View.VISIBLE);
                break;
            case 3:
                guideIv.setImageResource(R.drawable.guidepage_4);
                skipIv.setVisibility(View.VISIBLE);
                break;
            // Only the last page has no skip button, so tapping the image is the way out.
            case 4:
                guideIv.setImageResource(R.drawable.guidepage_5);
                skipIv.setVisibility(View.GONE);
                //跳转到主页
                guideIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToHomePage(view.getContext());
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v)
    {

    }

    private void goToHomePage( Context context)
    {
        // The flag is written before the connection check, so a failed check still clears it while
        // the user stays on the guide.
        PreferencesUtils.getInstance(getActivity()).putBoolean("first_start", false);
        if (Helper.checkConnectionIsGood(getActivity()))
        {
            startActivity(new Intent(context, MainPageNewActivity.class));
            // Finishing the host keeps Back from returning to the guide.
            getActivity().finish();
        }
    }
}
