/*
 * Wraps a set of search, topic, message and follow endpoints of a remote server. Each public
 * method builds a ParameterList of string fields, posts it through getJsonByPost, and maps the
 * returned JSON body onto a domain page class with a fresh Gson instance. Network failures arrive
 * from getJsonByPost as NetException and are rethrown as ServicesException with the same message,
 * while malformed JSON becomes a ServicesException with a fixed data-error message. The class
 * keeps no state between calls besides the log tag, and every request builds its own HTTP client,
 * so the methods can be called in any order. A few methods also turn a result code of "1" into a
 * ServicesException; the others return the parsed object and leave the code check to the caller.
 */
package com.v1.toujiang.option.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iss.httpclient.NormalHttpClient;
import com.iss.httpclient.core.HttpRequestException;
import com.iss.httpclient.core.HttpResponse;
import com.iss.httpclient.core.ParameterList;
import com.iss.httpclient.core.ParameterList.StringParameter;
import com.v1.toujiang.domain.GetSinaFriendsPageInfo;
import com.v1.toujiang.domain.HotAndMyThemePageInfo;
import com.v1.toujiang.domain.HotThemePageInfo;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.RecommendAppPageInfo;
import com.v1.toujiang.domain.SearchAlbumPageInfo;
import com.v1.toujiang.domain.SearchData2PageInfo;
import com.v1.toujiang.domain.SearchGroupPageInfo;
import com.v1.toujiang.domain.SearchPaikeInfo;
import com.v1.toujiang.domain.SearchPaikePageInfo;
import com.v1.toujiang.domain.SearchThemePageInfo;
import com.v1.toujiang.domain.SearchUpdataFocousInfo;
import com.v1.toujiang.domain.SearchUser2PageInfo;
import com.v1.toujiang.domain.SearchVideo2PageInfo;
import com.v1.toujiang.domain.SearchVideoInfo;
import com.v1.toujiang.domain.SearchVideoPageInfo;
import com.v1.toujiang.domain.SettingMessagePageInfo3;
import com.v1.toujiang.domain.SettingMessageStatusPageInfo3;
import com.v1.toujiang.exception.NetException;
import com.v1.toujiang.exception.ServicesException;
import com.v1.toujiang.util.Logger;

import java.util.List;

public class SearchAboutUtil {

    /**
     * Log tag used only by the info-level log in getSearchVideoPageInfolist; the raw-body debug
     * logs in the two private helpers use the tag "json" instead.
     */
    public final String TAG = "SearchAboutUtil";

    /**
     * 应用推荐
     *
     * @return
     * @throws Exception
     */
    public RecommendAppPageInfo getRecommendApp()
            throws Exception {
        // Returns null when the HTTP body is null. It also returns null when parsing succeeds but
        // reading the result throws an unexpected runtime exception, because the last catch prints
        // that exception and clears rsp.
        RecommendAppPageInfo rsp = null;
        String json = null;
        // 设置URL请求参数
        ParameterList prs = new ParameterList();
        // The platform marker is the only request field, so the server sees the same request on
        // every call.
        prs.add(new StringParameter("appType", "android"));
        try {
            json = getJsonByPost("http://api.media.example/cs/app/QueryAppRecommendedlist.html",
                    prs);
        } catch (NetException e) {
            throw new ServicesException(e.getMessage());
        }

        if (json != null) {
            Gson gson = new Gson();
            try {
                rsp = gson.fromJson(json, RecommendAppPageInfo.class);
                // A result code of "1" marks a server-side failure, and its message becomes the
                // text of the ServicesException.
                if ("1".equals(rsp.getResult().getCode())) {
                    throw new ServicesException(rsp.getResult().getMessage());
                }
            } catch (JsonSyntaxException e) {
                throw new ServicesException("服务器返回数据错误");
            } catch (ServicesException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                rsp = null;
            }

        }
        return rsp;
    }

    /**
     * 获取最多七天系统消息
     *
     * @param isPage
     * @param page
     * @param rows
     * @return
     * @throws ServicesException
     */
    public SettingMessagePageInfo3 getSettingMessage3(String userId,
                                                      String isPage, String page, String rows)
            throws ServicesException {
        // Returns the parsed message page without looking at its result code, or null when the
        // body is null, so the caller must check the code itself.
        SettingMessagePageInfo3 pageInfo = null;
        String json = null;
        // 设置URL请求参数
        ParameterList prs = new ParameterList();
        prs.add(new StringParameter("userId", userId));
        prs.add(new StringParameter("isPage", "1"));
        // page and rows are forwarded unchanged, so callers must already format them as decimal
        // strings, for example "1" and "20".
        prs.add(new StringParameter("page", page));
        prs.add(new StringParameter("rows", rows));
        try {
            json = getJsonByPost("http://api.media.example/message/getMessagesSevenDay.json",
                    prs);
        } catch (NetException e) {
            throw new ServicesException(e.getMessage());
        }
        // Only a null body skips parsing here; an empty string still reaches Gson, unlike the
        // later search methods, which test the body with TextUtils.isEmpty.
        if (json != null) {
            Gson gson = new Gson();
            try {
                pageInfo = gson.fromJson(json, SettingMessagePageInfo3.class);

            } catch (JsonSyntaxException e) {
                throw new ServicesException("服务器返回数据错误");
            }
            if (pageInfo == null) {
                pageInfo = null;
            }
        }

        return pageInfo;
    }

    /**
     * 设置系统消息状态
     *
     * @param status
     * @param messageId
     * @return
     * @throws ServicesException
     */
    public SettingMessageStatusPageInfo3 setSettingMessageStatus(String status, String messageId)
            throws ServicesException {
        // Returns the parsed status reply with no code check, or null when the body is null.
        SettingMessageStatusPageInfo3 pageInfo = null;
        String json = null;
        // 设置URL请求参数
        ParameterList prs = new ParameterList();
        // The message id travels under the key "id", not "messageId", so renaming the key would
        // change what the server receives.
        prs.add(new StringParameter("id", messageId));
        prs.add(new StringParameter("status", status));
        try {
            json = getJsonByPost("http://api.media.example/message/setMessageStatus.json",
                    prs);
        } catch (NetException e) {
            throw new ServicesException(e.getMessage());
        }
        if (json != null) {
            Gson gson = new Gson();
            try {
                pageInfo = gson.fromJson(json,
                        SettingMessageStatusPageInfo3.class);

            } catch (JsonSyntaxException e) {
                throw new ServicesException("服务器返回数据错误");
            }
            if (pageInfo == null) {
                pageInfo = null;
            }
        }

        return pageInfo;
    }

    /**
     * 搜索 排客
     *
     * @param strKey   搜索的关键字
     * @return
     */
    public SearchPaikePageInfo getSearchPaikePageInfolist(String pageIndex,
                                                          String strKey, String userId) throws ServicesException {
        // Searches by key and page and returns the parsed page. It throws ServicesException on a
        // network error, on malformed JSON, or when the result code is "1".
        SearchPaikePageInfo pageInfo = null;
        String json = null;
        // 设置请求URL参数
        ParameterList prs = new ParameterList();
        prs.add(new StringParameter("userId", userId));
        // The search key is sent under "title", while the video search below uses "keyword", so
        // each endpoint gets the field name it reads.
        prs.add(new StringParameter("title", strKey));
        prs.add(new StringParameter("page_index", pageIndex));
        try {
            json = getJsonByPost("http://api.media.example/cs/search/SearchUser_List.html",
                    prs);
        } catch (NetException e) {
            throw new ServicesException(e.getMessage());
        }
        if (json != null) {
            Gson gson = new Gson();
            try {
                pageInfo = gson.fromJson(json, SearchPaikePageInfo.class);
                // The ServicesException thrown here is not caught by the JsonSyntaxException
                // clause below, so it leaves the method directly with the server's message.
                if ("1".equals(pageInfo.getResult().getCode())) {
                    throw new ServicesException(pageInfo.getResult()
                            .getMessage());
                }
                List<SearchPaikeInfo> listPaiKeInfo = pageInfo.getVideo_list();
                for (int i = 0; i < listPaiKeInfo.size(); i++) {
                    SearchPaikeInfo paikeInfo = listPaiKeInfo.get(i);
                }
            } catch (JsonSyntaxException e) {
                throw new ServicesException("服务器返回数据错误");
            }
            if ("1".equals(pageInfo.getResult().getCode())) {
                throw new ServicesException(pageInfo.getResult().getMessage());
            }
        }
        return pageInfo;
    }

    /**
     * 视频搜索
     *
     * @param pageIndex
     * @param strKey
     * @param userId
     * @return
     * @throws ServicesException
     */
    public SearchVideoPageInfo getSearchVideoPageInfolist(String pageIndex,
                                                          String strKey, String userId) throws ServicesException {
        // Requests a fixed page size together with the keyword and page index, and returns the
        // parsed page. It throws ServicesException when the result code is "1".
        SearchVideoPageInfo pageInfo = null;
        String json = null;
        // 设置URL请求参数
        ParameterList prs = new ParameterList();
        prs.add(new StringParameter("keyword", strKey));
        // Appending an empty string turns the int 20 into the string "20" that StringParameter
        // takes.
        prs.add(new StringParameter("pageSize", 20 + ""));
        prs.add(new StringParameter("page_index", pageIndex));
        try {
            json = getJsonByPost("http://api.media.example/cs/search/QuerySearchandvideolist.html",
                    prs);
            // Logs the raw body at info level under TAG, on top of the debug log that
            // getJsonByPost has already written.
            Logger.i(TAG, "搜索视频.json=" + json);
        } catch (NetException e) {
            throw new ServicesException(e.getMessage());
        }
        if (json != null) {
            Gson gson = new Gson();
            try {
                pageInfo = gson.fromJson(json, SearchVideoPageInfo.class);
                if ("1".equals(pageInfo.getResult().getCode())) {
                    throw new ServicesException(pageInfo.getResult()
                            .getMessage());
                }
                List<SearchVideoInfo> listVideoInfo = pageInfo.getVideo_list();
                for (int i = 0; i < listVideoInfo.size(); i++) {
                    SearchVideoInfo s = listVideoInfo.get(i);
                }
            } catch (JsonSyntaxException e) {
                // Prints the parse failure before replacing it, since the ServicesException
                // carries only the fixed message and not the cause.
                e.printStackTrace();
                throw new ServicesException("服务器返回数据错误");
            }
            if ("1".equals(pageInfo.getResult().getCode())) {
                throw new ServicesException(pageInfo.getResult().getMessage());
            }
        }

        return pageInfo;
    }

    /**
     * Posts the follow change and returns the server's result code as an int, for example "0"
     * gives 0 and "1" gives 1. It returns -1 when the body is null. A code string that is not
     * numeric makes Integer.parseInt throw NumberFormatException, which is not turned into a
     * ServicesException.
     */
    public int updataAttentionInfo(String userId, String focusUserId,
                                   String typeId) throws ServicesException {
        String json = null;
        // -1 is the return value when no body comes back, which keeps it apart from any code the
        // server sends in that case.
        int code = -1;
        // 设置URL请求参数
        ParameterList prs = new ParameterList();
        prs.add(new StringParameter("typeId", typeId));
        prs.add(new StringParameter("userId", userId));
        prs.add(new StringParameter("focusUserId", focusUserId));
        try {
            json = getJsonByPost("http://api.media.example/cs/user/AddorCancelAttention.html",
                    prs);
        } catch (NetException e) {
            throw new ServicesException(e.getMessage());
        }

        if (json != null) {
            Gson gson = new Gson();
            SearchUpdataFocousInfo pageInfo;
            try {
                pageInfo = gson.fromJson(json, SearchUpdataFocousInfo.class);
            } catch (JsonSyntaxException e) {
                throw new ServicesException("服务器返回数据错误");
            }
            // The code string goes straight to parseInt, so callers compare ints instead of
            // strings.
            code = Integer.parseInt(pageInfo.getResult().getCode());
        }
        return code;
    }

    /**
     * Sends the same three fields to the same endpoint as updataAttentionInfo, but returns the
     * whole parsed reply, so callers can read the message as well as the code.
     */
    public SearchUpdataFocousInfo updataAttentionInfo1(String userId, String focusUserId,
                                                       String typeId) throws ServicesException {
        SearchUpdataFocousInfo pageInfo = null;
        String json = null;
        // 设置URL请求参数
        ParameterList prs = new ParameterList();
        prs.add(new StringParameter("typeId", typeId));
        prs.add(new StringParameter("userId", userId));
        prs.add(new StringParameter("focusUserId", focusUserId));
        try {
            json = getJsonByPost("http://api.media.example/cs/user/AddorCancelAttention.html",
                    prs);
        } catch (NetException e) {
            throw new ServicesException(e.getMessage());
        }
        // A null body gives a null return; the result code is not inspected.
        if (json != null) {
            Gson gson = new Gson();
            try {
                pageInfo = gson.fromJson(json, SearchUpdataFocousInfo.class);

            } catch (JsonSyntaxException e) {
                throw new ServicesException("服务器返回数据错误");
            }
            if (pageInfo == null) {
                pageInfo = null;
            }
        }
        return pageInfo;
    }

    /**
     * 用户搜索搜索
     *
     * @param keyword
     * @param size
     * @return
     */
    public SearchUser2PageInfo getUserBySearch(String keyword,
                                               String size, String pageNo) throws ServicesException {
        // Searches users by keyword with explicit paging, and returns the parsed page or null when
        // the body is null or empty.
        SearchUser2PageInfo pageInfo = null;
        String json = null;
        // 设置URL请求参数
        ParameterList prs = new ParameterList();
        prs.add(new StringParameter("keyword", keyword));
        prs.add(new StringParameter("pageSize", size));
        prs.add(new StringParameter("pageNo", pageNo));

        // The userId field is added only when the LoginInfo singleton reports a login, so a search
        // without a login omits the key entirely instead of sending an empty value.
        if (LoginInfo.getInstance().isLogin()) {
            prs.add(new StringParameter("userId", LoginInfo.getInstance().getUserId()));
        }

        try {
            json = getJsonByPost("http://api.media.example/web/search/user/find.json",
                    prs);

        } catch (NetException e) {
            throw new ServicesException(e.getMessage());
        }

        // TextUtils.isEmpty treats both null and "" as no data, so an empty body returns null
        // without calling Gson.
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                pageInfo = gson.fromJson(json, SearchUser2PageInfo.class);
            } catch (JsonSyntaxException e) {
                throw new ServicesException("服务器返回数据错误");
            }
            if (pageInfo == null) {
                pageInfo = null;
            }
        }
        return pageInfo;
    }

    /**
     * 群组搜索
     *
     * @param keyword
     * @param size
     * @return
     */
    public SearchGroupPageInfo getGroupBySearch(String keyword,
                                                String size, String pageNo) throws ServicesException {
        // Same request shape as the user search, with keyword, pageSize and pageNo only and no
        // login-dependent field. It returns the parsed group page or null for an empty body.
        SearchGroupPageInfo pageInfo = null;
        String json = null;
        // 设置URL请求参数
        ParameterList prs = new ParameterList();
        prs.add(new StringParameter("keyword", keyword));
        prs.add(new StringParameter("pageSize", size));
        prs.add(new StringParameter("pageNo", pageNo));

        try {
            json = getJsonByPost("http://api.media.example/web/search/group/find.json",
                    prs);

        } catch (NetException e) {
            throw new ServicesException(e.getMessage());
        }

        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                pageInfo = gson.fromJson(json, SearchGroupPageInfo.class);
            } catch (JsonSyntaxException e) {
                throw new ServicesException("服务器返回数据错误");
            }
            if (pageInfo == null) {
                pageInfo = null;
            }
        }
        return pageInfo;
    }

    /**
     * 话题搜索
     *
     * @param keyword
     * @param size
     * @return
     */
    public SearchThemePageInfo getThemeBySearch(String keyword,
                                                String size, String pageNo) throws ServicesException {
        // Topic search with the same three paging fields. The result code is not checked, so a
        // server-side failure still comes back as a parsed object.
        SearchThemePageInfo pageInfo = null;
        String json = null;
        // 设置URL请求参数
        ParameterList prs = new ParameterList();
        prs.add(new StringParameter("keyword", keyword));
        prs.add(new StringParameter("pageSize", size));
        prs.add(new StringParameter("pageNo", pageNo));

        try {
            json = getJsonByPost("http://api.media.example/web/search/topic/find.json",
                    prs);
        } catch (NetException e) {
            throw new ServicesException(e.getMessage());
        }

        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                pageInfo = gson.fromJson(json, SearchThemePageInfo.class);
            } catch (JsonSyntaxException e) {
                throw new ServicesException("服务器返回数据错误");
            }
            if (pageInfo == null) {
                pageInfo = null;
            }
        }
        return pageInfo;
    }

    /**
     * 发布时搜索话题
     *
     * @param name
     * @return
     */
    public HotThemePageInfo getThemeBySearchWithFabu(String name) throws ServicesException {
        // Looks up topics by name with no paging fields, and returns the parsed hot-topic page or
        // null for an empty body.
        HotThemePageInfo pageInfo = null;
        String json = null;
        // 设置URL请求参数
        ParameterList prs = new ParameterList();
        // The name argument is sent under the key "keyword", the field the topic endpoint reads.
        prs.add(new StringParameter("keyword", name));


        try {
            json = getJsonByPost("http://api.media.example/topic/searchTopics.json",
                    prs);

        } catch (NetException e) {
            throw new ServicesException(e.getMessage());
        }

        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                pageInfo = gson.fromJson(json, HotThemePageInfo.class);
            } catch (JsonSyntaxException e) {
                throw new ServicesException("服务器返回数据错误");
            }
            if (pageInfo == null) {
                pageInfo = null;
            }
        }
        return pageInfo;
    }

    /**
     * 获取我的话题和热门话题
     *
     * @return
     */
    public HotAndMyThemePageInfo getHotThemeAndMyByFabu(String userId) throws ServicesException {
        // Fetches the given user's topics together with hot topics in one request, keyed only by
        // userId.
        HotAndMyThemePageInfo pageInfo = null;
        String json = null;
        // 设置URL请求参数
        ParameterList prs = new ParameterList();
        prs.add(new StringParameter("userId", userId));


        try {
            json = getJsonByPost("http://api.media.example/topic/getMyTopicsAndHotTopics.json",
                    prs);

        } catch (NetException e) {
            throw new ServicesException(e.getMessage());
        }

        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                pageInfo = gson.fromJson(json, HotAndMyThemePageInfo.class);
            } catch (JsonSyntaxException e) {
                throw new ServicesException("服务器返回数据错误");
            }
            if (pageInfo == null) {
                pageInfo = null;
            }
        }
        return pageInfo;
    }

    public GetSinaFriendsPageInfo getSinaFriends(String userId) throws ServicesException {
        // Posts the userId to the oauth relation endpoint and returns the parsed page. It returns
        // null for an empty body and throws ServicesException on network or parse errors.
        GetSinaFriendsPageInfo pageInfo = null;
        String json = null;
        // 设置URL请求参数
        ParameterList prs = new ParameterList();
        prs.add(new StringParameter("userId", userId));

        try {
            json = getJsonByPost("http://api.media.example/oauth/relation/weibo.json",
                    prs);

        } catch (NetException e) {
            throw new ServicesException(e.getMessage());
        }

        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                pageInfo = gson.fromJson(json, GetSinaFriendsPageInfo.class);
            } catch (JsonSyntaxException e) {
                throw new ServicesException("服务器返回数据错误");
            }
            if (pageInfo == null) {
                pageInfo = null;
            }
        }
        return pageInfo;
    }


    /**
     * 专辑搜索
     *
     * @param keyword
     * @param size
     * @return
     */
    public SearchAlbumPageInfo getAlbumBySearch(String keyword,
                                                String size, String pageNo) throws ServicesException {
        // Album search with keyword, pageSize and pageNo, following the same empty-body and error
        // rules as the other find endpoints.
        SearchAlbumPageInfo pageInfo = null;
        String json = null;
        // 设置URL请求参数
        ParameterList prs = new ParameterList();
        prs.add(new StringParameter("keyword", keyword));
        prs.add(new StringParameter("pageSize", size));
        prs.add(new StringParameter("pageNo", pageNo));

        try {
            json = getJsonByPost("http://api.media.example/web/search/album/find.json",
                    prs);

        } catch (NetException e) {
            throw new ServicesException(e.getMessage());
        }

        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                pageInfo = gson.fromJson(json, SearchAlbumPageInfo.class);
            } catch (JsonSyntaxException e) {
                throw new ServicesException("服务器返回数据错误");
            }
            if (pageInfo == null) {
                pageInfo = null;
            }
        }
        return pageInfo;
    }

    /**
     * 全部搜索
     *
     * @param keyword
     * @param size
     * @return
     */
    public SearchData2PageInfo getDataBySearch(String keyword,
                                               String size, String pageNo) throws ServicesException {
        // Combined search across result types. It uses the same three paging fields, and its reply
        // is parsed into a single SearchData2PageInfo.
        SearchData2PageInfo pageInfo = null;
        String json = null;
        // 设置URL请求参数
        ParameterList prs = new ParameterList();
        prs.add(new StringParameter("keyword", keyword));
        prs.add(new StringParameter("pageSize", size));
        prs.add(new StringParameter("pageNo", pageNo));

        try {
            json = getJsonByPost("http://api.media.example/web/search/action/findTotalData.json",
                    prs);

        } catch (NetException e) {
            throw new ServicesException(e.getMessage());
        }

        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                pageInfo = gson.fromJson(json, SearchData2PageInfo.class);
            } catch (JsonSyntaxException e) {
                // Prints the Gson failure before it is replaced by the fixed-message
                // ServicesException, which would otherwise lose the cause.
                e.printStackTrace();
                throw new ServicesException("服务器返回数据错误");
            }
            if (pageInfo == null) {
                pageInfo = null;
            }
        }
        return pageInfo;
    }

    /**
     * 视频搜索
     *
     * @param keyword
     * @param size
     * @return
     */
    public SearchVideo2PageInfo getVideoBySearch(String keyword,
                                                 String size, String pageNo) throws ServicesException {
        // Video search. It parses into SearchVideo2PageInfo, the same type
        // getVideoBySearchRecommend returns, so both replies share one structure.
        SearchVideo2PageInfo pageInfo = null;
        String json = null;
        // 设置URL请求参数
        ParameterList prs = new ParameterList();
        prs.add(new StringParameter("keyword", keyword));
        prs.add(new StringParameter("pageSize", size));
        prs.add(new StringParameter("pageNo", pageNo));

        try {
            json = getJsonByPost("http://api.media.example/web/search/video/find.json",
                    prs);
        } catch (NetException e) {
            throw new ServicesException(e.getMessage());
        }

        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                pageInfo = gson.fromJson(json, SearchVideo2PageInfo.class);
            } catch (JsonSyntaxException e) {
                throw new ServicesException("服务器返回数据错误");
            }
            if (pageInfo == null) {
                pageInfo = null;
            }
        }
        return pageInfo;
    }

    /**
     * 推荐视频
     *
     * @param keyword
     * @param size
     * @return
     */
    public SearchVideo2PageInfo getVideoBySearchRecommend(String keyword,
                                                          String size, String pageNo) throws ServicesException {
        // Posts to the suggestion endpoint and parses the reply into SearchVideo2PageInfo. The
        // paging arguments pass through unchanged.
        SearchVideo2PageInfo pageInfo = null;
        String json = null;
        // 设置URL请求参数
        ParameterList prs = new ParameterList();
        // The keyword field is always sent as the constant "0" for this request.
        prs.add(new StringParameter("keyword", "0"));
        prs.add(new StringParameter("pageSize", size));
        prs.add(new StringParameter("pageNo", pageNo));

        try {
            json = getJsonByPost("http://api.media.example/web/search/action/suggestData.json",
                    prs);
        } catch (NetException e) {
            throw new ServicesException(e.getMessage());
        }

        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                pageInfo = gson.fromJson(json, SearchVideo2PageInfo.class);
            } catch (JsonSyntaxException e) {
                throw new ServicesException("服务器返回数据错误");
            }
            if (pageInfo == null) {
                pageInfo = null;
            }
        }
        return pageInfo;
    }

    /**
     * post方式下载获取json
     *
     * @param path
     * @param params
     * @return throws Exception
     */
    private String getJsonByPost(String path, ParameterList params)
            throws NetException {

        // A new NormalHttpClient is made for every call, so no client object is shared between
        // requests or threads.
        NormalHttpClient mclient = new NormalHttpClient();
        HttpResponse response;

        try {
            // Any HttpRequestException is printed and replaced by a NetException with a fixed
            // network-error message. The original exception is not attached, and every public
            // caller then wraps that message again in a ServicesException.
            response = mclient.post(path, params);
        } catch (HttpRequestException e) {
            e.printStackTrace();
            throw new NetException("网络请求异常，请检查网络");
        }

        // The body comes back as a string with no status or emptiness check here. Callers decide
        // how to handle a null or empty body, either with a plain null test or with
        // TextUtils.isEmpty.
        String s = response.getBodyAsString();
        // Every raw response body is written to the debug log under the tag "json".
        Logger.d("json", "json=" + s);
        return s;
    }

    /**
     * get方式下载获取json
     *
     * @param path
     * @param params
     * @return throws Exception
     */
    private String getJsonByGet(String path, ParameterList params)
            throws NetException {

        // Same flow as getJsonByPost but sends the parameters with a GET request, with the same
        // exception mapping and debug logging of the body.
        NormalHttpClient mclient = new NormalHttpClient();
        HttpResponse response;

        try {
            response = mclient.get(path, params);
        } catch (HttpRequestException e) {
            e.printStackTrace();
            throw new NetException("网络请求异常，请检查网络");
        }

        String s = response.getBodyAsString();
        Logger.d("json", "json=" + s);
        return s;
    }

}
