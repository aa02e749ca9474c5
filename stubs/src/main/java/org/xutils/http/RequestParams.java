// Stand-in for xUtils3's RequestParams: the URL, the form fields (files make it multipart) and headers.
package org.xutils.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private final String uri;
    private final List<Object[]> params = new ArrayList<Object[]>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private boolean multipart;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void addParameter(String name, Object value) {
        if (value != null) {
            params.add(new Object[]{name, value});
        }
    }

    public void addBodyParameter(String name, Object value) {
        addParameter(name, value);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public String getUri() {
        return uri;
    }

    public List<Object[]> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isMultipart() {
        return multipart;
    }
}
