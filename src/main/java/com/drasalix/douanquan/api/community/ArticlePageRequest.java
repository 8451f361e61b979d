/*
 * Requests one page of articles in a category as a GET call to the router endpoint, authenticated
 * with the session's access token. The constructor stores page index, category and page size, then
 * calls the inherited request() at once, so building the object is what sends it. buildBizParam
 * turns the stored fields into a JSON body and also into string entries in the inherited params
 * map.
 */
package com.drasalix.douanquan.api.community;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class ArticlePageRequest extends BaseRequest {

    private int pageIndex;
    private String category;
    private int pageSize;


    public ArticlePageRequest(int pageIndex, String category, int pageSize, ResponseCallback callback) {
        this.pageIndex = pageIndex;
        this.category = category;
        this.pageSize = pageSize;
        this.callback = callback;
        // request() runs last, after every field and the callback are set, so any overridden hook
        // it reaches sees the values passed in here.
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.medapp.example/router";
    }

    @Override
    protected String getApiName() {
        return "cms.article.pageQueryArticleClientByCategory";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject map = new JSONObject();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("category", category);

        // The same three values go into params as strings, and String.valueOf converts the ints,
        // so pageIndex 2 becomes "2".
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("category", category);
        return map.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
