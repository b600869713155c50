/*
 * Fetches the list of people the user follows in a single request, turns each entry into a
 * PlayerInfo with an alphabet section letter, sorts them by that letter and shows them through
 * FriendsListAdapter. Entries that are null or have no numeric user id are dropped. A failed
 * request shows the same empty view as an empty reply. Selection state lives on each PlayerInfo,
 * and the done button collects the selected ones from mFriends.
 */
package com.v1.toujiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.FriendsListAdapter;
import com.v1.toujiang.domain.PlayerInfo;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.FansDataResponse;
import com.v1.toujiang.httpresponse.databean.FansData;
import com.v1.toujiang.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

/**
 * Picks friends (the people the user follows) to mention in a post. "isCanDouble" allows several;
 * "完成" returns the chosen ones as the "listdata" extra, an ArrayList of PlayerInfo.
 */
public class MyFriendsActivity extends BaseActivity {

    private static final String TAG = "MyFriendsActivity";
    /**
     * Follow list, as opposed to 1, the fans list.
     */
    private static final int FOLLOW_TYPE = 2;
    /**
     * The one request passes this as its size, and no later page is fetched.
     */
    private static final String PAGE_LIMIT = "200";

    private ListView mListView;
    private TextView mEmptyView;
    private FriendsListAdapter mAdapter;
    private ArrayList<PlayerInfo> mFriends = new ArrayList<>();
    /**
     * True lets several friends be picked; it is passed to the adapter when the adapter is made.
     */
    private boolean isCanDouble = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the flag is already set for anything super.onCreate
        // starts.
        isCanDouble = getIntent().getBooleanExtra("isCanDouble", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friends);
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.lv_friends);
        mEmptyView = (TextView) findViewById(R.id.tv_friends_empty);
        ((TextView) findViewById(R.id.tv_title)).setText("好友");
    }

    @Override
    protected void initData() {
        showLoading(this);
        V1TouJiangHttpApi.getInstance().getFollowList(FOLLOW_TYPE, "", PAGE_LIMIT,
                new GenericsCallback<FansDataResponse>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i(TAG, e.getMessage());
                        // An error shows the empty view, just as an empty reply would.
                        showFriends(new ArrayList<PlayerInfo>());
                    }

                    @Override
                    public void onAfter(int id) {
                        // Runs once the request is over, whether it failed or not, so the loading
                        // dialog always closes.
                        cancelLoading();
                    }

                    @Override
                    public void onResponse(FansDataResponse response, int id) {
                        ArrayList<PlayerInfo> friends = new ArrayList<>();
                        List<FansData> list = response.getBody() != null ? response.getBody().getData() : null;
                        if (list != null) {
                            for (FansData fansData : list) {
                                PlayerInfo info = toPlayerInfo(fansData);
                                if (info != null) {
                                    friends.add(info);
                                }
                            }
                        }
                        showFriends(friends);
                    }
                });
    }

    private PlayerInfo toPlayerInfo(FansData fansData) {
        if (fansData == null) {
            return null;
        }
        PlayerInfo info = new PlayerInfo();
        try {
            // Long.parseLong also throws NumberFormatException on null, so a missing id drops the
            // entry as well.
            info.setUserId(Long.parseLong(fansData.getTo_userid()));
        } catch (NumberFormatException e) {
            return null;
        }
        String name = fansData.getTo_nickname() == null ? "" : fansData.getTo_nickname();
        info.setNickname(name);
        info.setUserImg(fansData.getTo_avatar());
        info.setSex("");
        // For example "alice" gives "A", while a name starting with a Chinese character or a
        // digit, or an empty name, gives "#".
        char first = name.length() > 0 ? Character.toUpperCase(name.charAt(0)) : '#';
        info.setDictName(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
        return info;
    }

    /**
     * The adapter indexes its sections when it is made, so it is made once the list is complete
     * and sorted by section.
     */
    private void showFriends(ArrayList<PlayerInfo> friends) {
        // String order puts "#" ahead of "A", so the "#" section comes first; Collections.sort is
        // stable, so entries keep the server's order within a section.
        Collections.sort(friends, new Comparator<PlayerInfo>() {
            @Override
            public int compare(PlayerInfo a, PlayerInfo b) {
                return a.getDictName().compareTo(b.getDictName());
            }
        });
        mFriends = friends;
        // With no friends no adapter is made, and the list stays hidden.
        if (mFriends.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mAdapter = new FriendsListAdapter(this, mFriends, isCanDouble);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.lay_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selection of none is still returned with RESULT_OK, as an empty list.
                ArrayList<PlayerInfo> selected = new ArrayList<>();
                for (PlayerInfo info : mFriends) {
                    if (info.getIsSelected() == 1) {
                        selected.add(info);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("listdata", selected);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
