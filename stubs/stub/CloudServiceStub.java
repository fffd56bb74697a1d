/*
 * 云端服务的替身（stand-in），仅供本地运行示例与测试使用，不是真实的云端服务。
 * 监听 127.0.0.1，租户来自 stubs/tenants.properties；校验 HMAC-SHA1 请求签名，
 * 实现绑定企业并颁发证书、查询企业信息两个接口，以及接收告警回调的 /alarm。
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

public class CloudServiceStub {

    public static final String BIND_PATH = "/large/enterprise/bindEnterpriseAndIssueCert";
    public static final String INFO_PATH = "/large/enterprise/getEnterpriseInfo";
    public static final String ALARM_PATH = "/alarm";

    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Properties tenants;
    private final HttpServer server;
    /** configId -> 已颁发证书的到期时间 */
    private final Map<String, LocalDateTime> expiries = new ConcurrentHashMap<>();
    private final List<String> requestLog = new CopyOnWriteArrayList<>();
    private final List<String> alarms = new CopyOnWriteArrayList<>();

    public CloudServiceStub(int port, Properties tenants) throws IOException {
        this.tenants = tenants;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public CloudServiceStub start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** 每个请求一行：路径、configId、结果 */
    public List<String> getRequestLog() {
        return requestLog;
    }

    /** 收到的告警回调报文 */
    public List<String> getAlarms() {
        return alarms;
    }

    public static Properties loadTenants(String file) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange);
        String text = new String(body, StandardCharsets.UTF_8);
        if (ALARM_PATH.equals(path)) {
            alarms.add(text);
            System.out.println("[stub] alarm " + text.replace('\n', ' '));
            log(path, null, "alarm received");
            send(exchange, 200, "ok");
            return;
        }
        String authError = authenticate(exchange, body);
        if (authError != null) {
            log(path, null, "401 " + authError);
            send(exchange, 401, authError);
            return;
        }
        JSONObject req = JSON.parseObject(text);
        String configId = req == null ? null : req.getString("configId");
        String tenant = tenantOf(configId, exchange.getRequestHeaders().getFirst("appId"));
        JSONObject result;
        if (tenant == null) {
            result = error("404", "未知的配置id: " + configId);
        } else if (BIND_PATH.equals(path)) {
            result = bind(tenant, configId, req);
        } else if (INFO_PATH.equals(path)) {
            result = info(tenant, configId);
        } else {
            log(path, configId, "404 no such path");
            send(exchange, 404, "no such path");
            return;
        }
        log(path, configId, result.toJSONString());
        send(exchange, 200, result.toJSONString());
    }

    /** 校验 appId、serviceCode 与 Content-Signature，通过时返回 null */
    private String authenticate(HttpExchange exchange, byte[] body) {
        String appId = exchange.getRequestHeaders().getFirst("appId");
        String serviceCode = exchange.getRequestHeaders().getFirst("serviceCode");
        for (String tenant : tenantIds()) {
            if (tenants.getProperty(tenant + ".appId", "").equals(appId)
                    && tenants.getProperty(tenant + ".serviceCode", "").equals(serviceCode)) {
                String key = tenants.getProperty(tenant + ".appSecret") + serviceCode;
                String expected = "HMAC-SHA1 " + Base64.getEncoder().encodeToString(hmacSha1(body, key));
                return expected.equals(exchange.getRequestHeaders().getFirst("Content-Signature"))
                        ? null : "签名校验失败";
            }
        }
        return "appId或serviceCode无效";
    }

    private JSONObject bind(String tenant, String configId, JSONObject req) {
        String csrError = checkCsr(req.getString("csr"));
        if (csrError != null) {
            return error("400", csrError);
        }
        JSONObject inconsistency = new JSONObject();
        addDiff(inconsistency, tenant, "enterpriseName", "optEnterpriseName", req.getString("enterpriseName"));
        addDiff(inconsistency, tenant, "enterpriseIdNumber", "optEnterpriseIdNumber", req.getString("enterpriseIdNumber"));
        JSONObject data = new JSONObject();
        if (!inconsistency.isEmpty()) {
            data.put("inconsistency", inconsistency);
            return success(data);
        }
        int validityDays = Integer.parseInt(tenants.getProperty(tenant + ".validityDays", "365"));
        LocalDateTime expireTime = LocalDateTime.now().plusDays(validityDays);
        expiries.put(configId, expireTime);
        data.put("expireTime", expireTime.format(TIME_FORMAT));
        data.put("certExpired", validityDays <= 0);
        return success(data);
    }

    private JSONObject info(String tenant, String configId) {
        JSONObject data = new JSONObject();
        data.put("enterpriseName", tenants.getProperty(tenant + ".enterpriseName"));
        data.put("enterpriseIdNumber", tenants.getProperty(tenant + ".enterpriseIdNumber"));
        data.put("optEnterpriseName", optional(tenant, "optEnterpriseName", "enterpriseName"));
        data.put("optEnterpriseIdNumber", optional(tenant, "optEnterpriseIdNumber", "enterpriseIdNumber"));
        LocalDateTime expireTime = expiries.get(configId);
        data.put("allowedCert", expireTime == null || expireTime.isBefore(LocalDateTime.now().plusDays(30)));
        return success(data);
    }

    private void addDiff(JSONObject inconsistency, String tenant, String field, String optField, String local) {
        String platform = tenants.getProperty(tenant + "." + field);
        if (!platform.equals(local)) {
            JSONObject diff = new JSONObject();
            diff.put("local", local);
            diff.put("optional", optional(tenant, optField, field));
            diff.put("platform", platform);
            inconsistency.put(field, diff);
        }
    }

    /** CSR 可解析且自签名有效时返回 null */
    private static String checkCsr(String csr) {
        try (PEMParser parser = new PEMParser(new StringReader(csr == null ? "" : csr))) {
            Object object = parser.readObject();
            if (!(object instanceof PKCS10CertificationRequest)) {
                return "CSR无法解析";
            }
            PKCS10CertificationRequest request = (PKCS10CertificationRequest) object;
            boolean valid = request.isSignatureValid(new JcaContentVerifierProviderBuilder()
                    .setProvider(new BouncyCastleProvider()).build(request.getSubjectPublicKeyInfo()));
            return valid ? null : "CSR签名校验失败";
        } catch (Exception e) {
            return "CSR无法解析: " + e.getMessage();
        }
    }

    private String tenantOf(String configId, String appId) {
        return configId != null && tenantIds().contains(configId)
                && tenants.getProperty(configId + ".appId", "").equals(appId) ? configId : null;
    }

    private List<String> tenantIds() {
        return Arrays.asList(tenants.getProperty("tenants", "").split("\\s*,\\s*"));
    }

    private String optional(String tenant, String optField, String field) {
        return tenants.getProperty(tenant + "." + optField, tenants.getProperty(tenant + "." + field));
    }

    private static JSONObject success(JSONObject data) {
        JSONObject result = new JSONObject();
        result.put("code", 0);
        result.put("msg", "成功");
        result.put("data", data);
        return result;
    }

    private static JSONObject error(String errorCode, String errorMessage) {
        JSONObject data = new JSONObject();
        data.put("errorCode", errorCode);
        data.put("errorMessage", errorMessage);
        JSONObject result = new JSONObject();
        result.put("code", 1);
        result.put("msg", errorMessage);
        result.put("data", data);
        return result;
    }

    private static byte[] hmacSha1(byte[] data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = exchange.getRequestBody().read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void log(String path, String configId, String outcome) {
        String line = path + " configId=" + configId + " " + outcome;
        requestLog.add(line);
        System.out.println("[stub] " + line);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /**
     * 参数：端口（缺省取 -Dstub.port，再缺省 18080）；-Dstub.tenants 指定租户文件
     */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "18080"));
        Properties tenants = loadTenants(System.getProperty("stub.tenants", "stubs/tenants.properties"));
        CloudServiceStub stub = new CloudServiceStub(port, tenants).start();
        System.out.println("[stub] 云端服务替身已启动: " + stub.getAddress());
        Thread.currentThread().join();
    }
}
