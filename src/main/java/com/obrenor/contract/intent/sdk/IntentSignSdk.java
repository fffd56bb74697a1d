package com.obrenor.contract.intent.sdk;

import com.obrenor.contract.intent.sdk.client.HttpClient;
import com.obrenor.contract.intent.sdk.config.CloudConfig;
import com.obrenor.contract.intent.sdk.config.InitConfig;
import com.obrenor.contract.intent.sdk.exception.AlarmDecision;
import com.obrenor.contract.intent.sdk.exception.SDKException;
import com.obrenor.contract.intent.sdk.model.SceneEnum;
import com.obrenor.contract.intent.sdk.scheduler.EnterpriseCheckTask;
import com.obrenor.contract.intent.sdk.scheduler.SchedulerManager;
import com.obrenor.contract.intent.sdk.service.AlarmHandler;
import com.obrenor.contract.intent.sdk.service.AlarmService;
import com.obrenor.contract.intent.sdk.service.CertificateManager;
import com.obrenor.contract.intent.sdk.service.DefaultAlarmHandler;
import com.obrenor.contract.intent.sdk.service.DefaultSigner;
import com.obrenor.contract.intent.sdk.service.EnterpriseManager;

import java.time.ZonedDateTime;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

/**
 * Owns the collaborators built from one InitConfig. initialize() and shutdown() are synchronized
 * on the instance. The initialized flag is volatile so that sign() and isReady() can read it
 * without the lock.
 */
@Slf4j
public class IntentSignSdk {
    
    @Getter
    private InitConfig config;
    private CertificateManager certificateManager;
    private EnterpriseManager enterpriseManager;
    private DefaultSigner defaultSigner;
    private AlarmService alarmService;
    private SchedulerManager schedulerManager;
    
    /**
     * Read without the lock by sign() and isReady(). It is set only at the end of initialize() and
     * reset at the end of shutdown().
     */
    @Getter
    private volatile boolean initialized = false;
    
    /**
     * Validation runs before any collaborator is built, so a bad config throws
     * IllegalArgumentException and nothing is created. Certificate and enterprise managers share
     * one HttpClient.
     */
    public IntentSignSdk(InitConfig config) {
        // 验证配置
        config.validate();
        this.config = config;
        
        // 创建默认签名器
        this.defaultSigner = new DefaultSigner(config);
        
        // 创建HTTP客户端
        HttpClient httpClient = new HttpClient(config);
        
        // 创建证书管理器
        this.certificateManager = new CertificateManager(config, httpClient);
        
        // 创建企业管理器
        this.enterpriseManager = new EnterpriseManager(config, httpClient);
        
        // 创建默认告警处理器
        AlarmHandler alarmHandler = new DefaultAlarmHandler(config);
        this.alarmService = new AlarmService(config.getAlarmConfig(), alarmHandler);
        
        // 创建企业校验任务
        EnterpriseCheckTask enterpriseCheckTask = new EnterpriseCheckTask(
                certificateManager, enterpriseManager, alarmService);
        
        // 创建定时任务管理器，传入服务配置ID、每小时时间片数量和抖动分钟数
        CloudConfig cloudConfig = config.getCloudConfig();
        // Bucket count and jitter come from fixed InitConfig fields, which are always 6 per hour
        // (one per 10 minutes) and 3 minutes.
        this.schedulerManager = new SchedulerManager(cloudConfig.getConfigId(), 
                config.getEnterpriseCheckBucketsPerHour(), 
                config.getEnterpriseCheckJitterMinutes(), 
                enterpriseCheckTask);
    }
    
    /**
     * Creates and initializes the SDK with an InitConfig object
     * 使用InitConfig对象创建并初始化SDK
     * 
     * @param config The initialization configuration | 初始化配置
     * @return The initialized SDK instance | 初始化后的SDK实例
     * @throws SDKException Thrown when initialization fails | 初始化失败时抛出
     */
    public static IntentSignSdk createAndInit(InitConfig config) throws SDKException {
        // If initialize() throws, the instance is never returned to the caller.
        IntentSignSdk sdk = new IntentSignSdk(config);
        sdk.initialize();
        return sdk;
    }

    /**
     * Initialize the SDK
     * 初始化SDK
     * 
     * This method will:
     * - Bind enterprise and issue certificate on every startup
     * - Start scheduler tasks
     * - Mark the default signer as ready
     * 
     * 此方法将：
     * - 每次启动时都绑定企业和颁发证书
     * - 启动定时任务
     * - 标记默认签名器为就绪状态
     * 
     * @throws SDKException Thrown when initialization fails | 初始化失败时抛出
     */
    public synchronized void initialize() throws SDKException {
        // A repeat call is a no-op. After shutdown() the flag is false again, so a later call
        // binds the certificate again and calls schedulerManager.start() again.
        if (initialized) {
            log.warn("SDK已经初始化，忽略重复初始化请求");
            return;
        }
        
        log.info("========== 开始初始化诚信签SDK ==========");
        
        // 每次启动时都执行证书绑定和颁发
        performInitialCertificateCheck();
        
        // 启动定时任务
        log.info("启动定时任务调度器");
        // Started only after the certificate step returns. If that step throws, the scheduler is
        // not started, the signer stays not ready, and initialized stays false.
        schedulerManager.start();
        
        // 标记签名器就绪
        defaultSigner.setReady(true);
        
        // Set last so that sign() keeps rejecting calls until the signer has been marked ready.
        initialized = true;
        log.info("========== 诚信签SDK初始化完成 ==========");
    }

    /**
     * 测试方法：直接触发校验任务运行
     */
    public void testTask(){
        // Builds a separate task with the same collaborators and runs it on the caller's thread.
        // It ignores the scheduler and does not check the initialized flag.
        EnterpriseCheckTask enterpriseCheckTask = new EnterpriseCheckTask(
                certificateManager, enterpriseManager, alarmService);
        enterpriseCheckTask.run();
    }
    
    /**
     * 查询下次企业校验任务运行时间
     * Get the next scheduled time for enterprise check task
     * 
     * @return Next run time | 下次运行时间
     */
    public ZonedDateTime getNextEnterpriseCheckRunTime() {
        return schedulerManager.getNextRunTime();
    }
    
    /**
     * 每次启动都执行证书绑定和颁发
     */
    private void performInitialCertificateCheck() {
        // 使用默认场景值进行证书绑定和颁发
        AlarmDecision alarmDecision = certificateManager.bindEntIssueCert(
                certificateManager.getCSR(),SceneEnum.SIGN_INTENT_SDK);
        
        // 处理初始化时的告警
        alarmService.handleAlarm(alarmDecision);
    }
    
    /**
     * Shutdown the SDK and stop all scheduled tasks
     * 关闭SDK并停止所有定时任务
     */
    public synchronized void shutdown() {
        // Calling this on an uninitialized or already shut down instance does nothing.
        if (!initialized) {
            log.warn("SDK未初始化，忽略关闭请求");
            return;
        }
        
        log.info("========== 开始关闭诚信签SDK ==========");
        
        // 关闭定时任务
        schedulerManager.shutdown();
        
        // 标记签名器未就绪
        defaultSigner.setReady(false);
        
        initialized = false;
        log.info("========== 诚信签SDK已关闭 ==========");
    }
    
    /**
     * Sign byte data
     * 对字节数据进行签名
     * 
     * @param data Byte data to be signed | 待签名的字节数据
     * @return Signature result | 签名结果
     * @throws SDKException Thrown when signature operation fails | 签名操作失败时抛出
     */
    public String sign(byte[] data) throws SDKException {
        // The input check comes before the init check, so empty data reports the empty-data error
        // even when the SDK is not initialized.
        if (data == null || data.length == 0) {
            throw new SDKException("待签名数据不能为空");
        }
        
        if (!initialized) {
            throw new SDKException("SDK_NOT_INITIALIZED", "SDK未初始化");
        }
        
        return defaultSigner.sign(data);
    }
    
    /**
     * Sign string data
     * 对字符串数据进行签名
     * 
     * @param data String data to be signed | 待签名的字符串数据
     * @return Signature result | 签名结果
     * @throws SDKException Thrown when signature operation fails | 签名操作失败时抛出
     */
    public String sign(String data) throws SDKException {
        // isBlank also rejects strings that are only whitespace.
        if (StringUtils.isBlank(data)) {
            throw new SDKException("待签名字符串不能为空");
        }
        
        if (!initialized) {
            throw new SDKException("SDK_NOT_INITIALIZED", "SDK未初始化");
        }
        
        return defaultSigner.sign(data);
    }

    /**
     * 检查SDK是否就绪
     * Check if SDK is ready
     * 
     * @return true if SDK is initialized and ready | SDK初始化完成且就绪时返回true
     */
    public boolean isReady() {
        // Both conditions must hold: the SDK has been initialized and the signer has been marked
        // ready.
        return initialized && defaultSigner.isReady();
    }
}
