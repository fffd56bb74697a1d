/*
 * Default AlarmHandler. It logs each alarm at error level and, when an alarm callback URL is
 * configured, POSTs a small JSON object with the code, message, current epoch milliseconds and
 * configId. Any exception during sending is logged and not rethrown. The body is assembled with
 * String.format, so escapeJson escapes each value by hand.
 */
package com.obrenor.contract.intent.sdk.service;

import com.obrenor.contract.intent.sdk.config.InitConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import lombok.extern.slf4j.Slf4j;

/**
 * 默认告警处理器
 * <p>将告警记录到日志系统，并在配置了告警回调地址时发送告警</p>
 *
 */
@Slf4j
public class DefaultAlarmHandler implements AlarmHandler {

    private final InitConfig config;

    public DefaultAlarmHandler(InitConfig config) {
        this.config = config;
    }

    /**
     * 处理告警
     * @param errorCode 错误码
     * @param message 错误消息
     */
    @Override
    public void onError(String errorCode, String message) {
        // 记录到日志
        log.error("错误告警：code={}, 消息={}", errorCode, message);

        // 尝试发送告警到配置的回调地址
        sendAlarm(errorCode, message);
    }

    /**
     * 发送告警到指定地址
     * @param errorCode 错误码
     * @param message 错误消息
     */
    private void sendAlarm(String errorCode, String message) {
        String alarmCallbackUrl = config.getAlarmCallbackUrl();

        // A null or whitespace-only URL disables sending, and only the log entry remains.
        if (alarmCallbackUrl == null || alarmCallbackUrl.trim().isEmpty()) {
            log.debug("未配置告警回调地址，跳过告警发送");
            return;
        }

        try {
            log.info("发送告警到回调地址: {}", alarmCallbackUrl);

            // escapeJson turns null into null, which %s would print as the text null. Replacing a
            // null message first avoids that for the message; a null code or configId still
            // appears as "null".
            if (null == message) message = "未知";

            URL url = new URL(alarmCallbackUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            connection.setDoOutput(true);
            // These timeouts bound how long an alarm can block the calling thread, which for the
            // scheduled check is the single scheduler thread.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);

            // 获取 configId
            String configId = config.getCloudConfig().getConfigId();

            // 构建告警消息
            String jsonBody = String.format(
                    "{\"code\":\"%s\",\"message\":\"%s\",\"timestamp\":%d,\"configId\":\"%s\"}",
                    escapeJson(errorCode),
                    escapeJson(message),
                    System.currentTimeMillis(),
                    escapeJson(configId)
            );

            try (OutputStream os = connection.getOutputStream()) {
                os.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                os.flush();
            }

            // Reading the response code completes the exchange. The code is only logged, and a
            // non-2xx status is not treated as a failure.
            int responseCode = connection.getResponseCode();
            log.info("告警发送完成，响应码: {}", responseCode);

            connection.disconnect();

        } catch (Exception e) {
            log.error("发送告警失败", e);
        }
    }

    /**
     * 转义 JSON 字符串值中的特殊字符
     */
    private static String escapeJson(String value) {
        if (value == null) return null;
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            // Example: the value a"b becomes a\"b.
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
