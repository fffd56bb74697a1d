/*
 * Sends JSON POST requests to the configured cloud service and parses each reply into a type the
 * caller gives. post serializes the request object, signs its UTF-8 bytes with HMAC-SHA1 keyed
 * from the cloud credentials, adds headers and the body via buildHttpData, sends it through
 * HttpTools.postV2, checks the status and body in validateHttpResponse, then parses the content.
 * Any exception thrown inside post is rethrown as an SDKException, and one that already is an
 * SDKException passes through unchanged.
 */
package com.obrenor.contract.intent.sdk.client;

import com.alibaba.fastjson.JSON;
import com.obrenor.contract.intent.sdk.config.CloudConfig;
import com.obrenor.contract.intent.sdk.config.InitConfig;
import com.obrenor.contract.intent.sdk.exception.SDKException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.entity.StringEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP客户端
 */
public class HttpClient {

    private static final Logger log = LoggerFactory.getLogger(HttpClient.class);
    
    private final InitConfig config;
    /**
     * Prefix of the Content-Signature header value, which reads as this name, a space, then the
     * Base64 digest.
     */
    private static final String SIGNATURE_ALGORITHM = "HMAC-SHA1";
    
    public HttpClient(InitConfig config) {
        this.config = config;
    }
    
    /**
     * 发送POST请求
     */
    public <K, T> T post(String apiPath, K reqObj, Type responseType) {
        final CloudConfig cloudConfig = config.getCloudConfig();
        final String url = cloudConfig.getCloudServiceUrl() + apiPath;
        
        try {
            // 1. 转换为JSON字符串
            final String requestBody = JSON.toJSONString(reqObj);
            // These are the same UTF-8 bytes that the StringEntity sends later, so the signature
            // covers exactly the bytes on the wire.
            byte[] bodyBytes = requestBody.getBytes(StandardCharsets.UTF_8);
            
            // 2. 生成签名
            byte[] signatureBytes = generateSignature(bodyBytes);
            String signature = SIGNATURE_ALGORITHM + " " + 
                    Base64.getEncoder().encodeToString(signatureBytes);
            
            // 3. 构建请求数据
            HttpTools.HttpData httpData = buildHttpData(signature, requestBody);
            
            // 4. 发起请求
            log.debug("Sending POST request to: {}", url);
            HttpTools.ResponseEntity responseEntity = HttpTools.postV2(url, httpData);
            
            // 5. 验证响应
            validateHttpResponse(responseEntity);
            
            // 6. 解析响应
            return JSON.parseObject(responseEntity.getContent(), responseType);
            
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            log.error("Signature error for URL: {}", url, e);
            throw new SDKException("签名生成失败: " + e.getMessage(), e);
        } catch (IOException e) {
            log.error("IO error for URL: {}", url, e);
            throw new SDKException("网络请求失败: " + e.getMessage(), e);
        } catch (SDKException e) {
            throw e;
        } catch (Exception e) {
            log.error("Unexpected error for URL: {}", url, e);
            throw new SDKException("未知错误: " + e.getMessage(), e);
        }
    }
    
    /**
     * 生成请求签名
     */
    private byte[] generateSignature(byte[] bodyBytes) throws NoSuchAlgorithmException, InvalidKeyException {
        final CloudConfig cloudConfig = config.getCloudConfig();
        // The key is appSecret followed directly by serviceCode, with no separator, and is encoded
        // as UTF-8 before hashing.
        String signKey = cloudConfig.getAppSecret() + cloudConfig.getServiceCode();
        return DigestTools.hmacSha1(bodyBytes, signKey.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 构建HTTP请求数据
     * @param signature 签名
     * @param requestBody 请求参数
     */
    private HttpTools.HttpData buildHttpData(String signature, String requestBody) {
        final CloudConfig cloudConfig = config.getCloudConfig();
        HttpTools.HttpData httpData = HttpTools.HttpData.build();
        // Comes from InitConfig and is 210000 ms unless withRequestTimeoutMs changed it.
        httpData.setTimeout(config.getRequestTimeoutMs());
        httpData.addHeader("Content-Type", "application/json; charset=UTF-8");
        httpData.addHeader("serviceCode", cloudConfig.getServiceCode());
        httpData.addHeader("appId", cloudConfig.getAppId());
        httpData.addHeader("Content-Signature", signature);
        // 添加渠道同源验证参数（可选）
        if (StringUtils.isNotBlank(cloudConfig.getChannelOwnerUuid())) {
            httpData.addHeader("channelCountOwnerUuid", cloudConfig.getChannelOwnerUuid());
        }
        if (StringUtils.isNotBlank(cloudConfig.getChannelUuid())) {
            httpData.addHeader("channelUuid", cloudConfig.getChannelUuid());
        }
        StringEntity entity = new StringEntity(requestBody, StandardCharsets.UTF_8);
        httpData.setPostEntity(entity);
        return httpData;
    }
    
    /**
     * 验证HTTP响应
     */
    private void validateHttpResponse(HttpTools.ResponseEntity responseEntity) {
        int status = responseEntity.getStatus();
        
        // A status of 202 counts as success alongside whatever isOk accepts, and any other status
        // throws with the response message.
        if (!responseEntity.isOk() && status != 202) {
            log.error("HTTP error, status: {}, message: {}", status, responseEntity.getMessage());
            throw new SDKException("HTTP请求失败: " + responseEntity.getMessage());
        }
        
        String content = responseEntity.getContent();
        // A null, empty or whitespace-only body is rejected here, so JSON.parseObject never
        // receives empty content.
        if (content == null || content.trim().isEmpty()) {
            log.error("Empty response body");
            throw new SDKException("响应内容为空");
        }
    }
}
