/*
 * Sends a single POST with Apache HttpClient. The caller fills an HttpData with a timeout, headers
 * and an entity, and postV2 returns a ResponseEntity holding the status code, reason phrase and
 * UTF-8 body. Each call creates and closes its own client, so no connection state is kept between
 * calls.
 */
package com.obrenor.contract.intent.sdk.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * HTTP工具类（Apache HttpClient 4.5）
 */
public class HttpTools {

    /**
     * 发送POST请求，超时时间同时作为连接超时与读取超时
     */
    public static ResponseEntity postV2(String url, HttpData httpData) throws IOException {
        HttpPost post = new HttpPost(url);
        // The same millisecond value serves both timeouts; the int default of 0 when unset means
        // no timeout in HttpClient.
        post.setConfig(RequestConfig.custom()
                .setConnectTimeout(httpData.getTimeout())
                .setSocketTimeout(httpData.getTimeout())
                .build());
        // Headers are added in the map's insertion order, with one value per name.
        httpData.getHeaders().forEach(post::addHeader);
        post.setEntity(httpData.getPostEntity());
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            HttpEntity entity = response.getEntity();
            // A response without an entity gives null content, not an empty string. Non-200
            // statuses are returned rather than thrown, so callers must check isOk.
            String content = entity == null ? null : EntityUtils.toString(entity, StandardCharsets.UTF_8);
            return new ResponseEntity(response.getStatusLine().getStatusCode(),
                    response.getStatusLine().getReasonPhrase(), content);
        }
    }

    /**
     * 请求数据
     */
    @Getter
    @Setter
    public static class HttpData {
        private int timeout;
        /**
         * LinkedHashMap keeps header order, and adding the same name again overwrites the earlier
         * value.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();
        private HttpEntity postEntity;

        public static HttpData build() {
            return new HttpData();
        }

        public void addHeader(String name, String value) {
            headers.put(name, value);
        }
    }

    /**
     * 响应数据
     */
    @Getter
    @AllArgsConstructor
    public static class ResponseEntity {
        private final int status;
        private final String message;
        /**
         * 响应体（UTF-8）
         */
        private final String content;

        /**
         * Only exactly 200 counts as OK; other 2xx codes such as 204 return false.
         */
        public boolean isOk() {
            return status == HttpStatus.SC_OK;
        }
    }
}
