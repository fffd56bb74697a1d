/*
 * Runs a Runnable once a day at a fixed wall-clock time in a given zone, on a single daemon
 * thread. The time is either passed in as hour and minute, or derived from a bucket key's hash.
 * The hash picks one of 24*bucketsPerHour evenly spaced slots, and an optional random jitter is
 * added. start schedules a one-shot run. After each run, including a failed one, the wrapper
 * schedules the next run from a freshly computed delay, so daylight-saving changes are picked up.
 * shutdown cancels the pending run and waits up to 60 seconds for one that is in progress.
 */
package com.obrenor.contract.intent.sdk.scheduler;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 简洁的、线程安全的定时任务调度器。
 *
 * <p>行为：以单次调度（one-shot）方式在目标小时和分钟执行任务并循环。</p>
 */
public class SchedulerManager {

    private static final Logger logger = LoggerFactory.getLogger(SchedulerManager.class);

    private final int targetHour;
    private final int targetMinute;
    private final Runnable task;
    private final ZoneId zoneId;
    /**
     * The executor has a single thread, so two runs of the task never overlap.
     */
    private final ScheduledExecutorService scheduler;
    /** 已安排、尚未开始的下一次运行；关闭时取消，使 shutdown 只等待正在运行的任务 */
    private volatile ScheduledFuture<?> nextRun;

    /**
     * 构造器（默认分钟为 0）。
     */
    public SchedulerManager(int targetHour, Runnable task) {
        // Uses minute 0 and the JVM's default zone.
        this(targetHour, 0, task, ZoneId.systemDefault());
    }

    /**
     * 创建调度器。
     *
     * @param targetHour   目标小时 (0-23)
     * @param targetMinute 目标分钟 (0-59)
     * @param task         要执行的 Runnable
     * @param zoneId       时区 ID，不能为空
     */
    public SchedulerManager(int targetHour, int targetMinute, Runnable task, ZoneId zoneId) {
        if (targetHour < 0 || targetHour > 23) throw new IllegalArgumentException("targetHour 必须介于 0 和 23 之间");
        if (targetMinute < 0 || targetMinute > 59) throw new IllegalArgumentException("targetMinute 必须介于 0 和 59 之间");
        this.targetHour = targetHour;
        this.targetMinute = targetMinute;
        this.task = Objects.requireNonNull(task, "任务不能为空");
        this.zoneId = Objects.requireNonNull(zoneId, "zoneId 不能为空");
        // The thread is a daemon named "enterprise-check-scheduler".
        this.scheduler = Executors.newSingleThreadScheduledExecutor(new NamedDaemonThreadFactory("enterprise-check"));
    }

    /**
     * 使用桶策略创建调度器。
     *
     * <p>按照 bucketKey（如 dispatcherId）哈希分桶，将任务分散在全天的不同时间段，
     * 避免多个客户端同时调用接口导致后端服务压力过大。</p>
     *
     * <p>例如：每小时12个桶（每5分钟一个），0点到下一个0点会有12*24=288个时间段，
     * 按照 bucketKey 哈希值将任务分配到不同的时间桶中。</p>
     *
     * @param bucketKey        用于哈希的键（如 dispatcherId）
     * @param bucketsPerHour   每小时的桶数（必须大于0），典型值：12（每5分钟一个）、6（每10分钟一个）、4（每15分钟一个）
     * @param task             要执行的 Runnable
     */
    public SchedulerManager(String bucketKey, int bucketsPerHour, Runnable task) {
        // With zero jitter, the run time depends only on the key's hash.
        this(bucketKey, bucketsPerHour, 0, task, ZoneId.systemDefault());
    }

    /**
     * 使用桶策略创建调度器（支持抖动时间）。
     *
     * <p>在桶的基础时间上，增加随机抖动时间（0到jitterMinutes分钟），
     * 进一步避免请求扎堆，让全天客户端的请求更加均匀分布。</p>
     *
     * @param bucketKey        用于哈希的键（如 dispatcherId）
     * @param bucketsPerHour   每小时的桶数（必须大于0），典型值：12（每5分钟一个）、6（每10分钟一个）、4（每15分钟一个）
     * @param jitterMinutes    抖动时间（分钟），在桶的基础时间上增加0到jitterMinutes之间的随机时间，建议值：1-5分钟
     * @param task             要执行的 Runnable
     */
    public SchedulerManager(String bucketKey, int bucketsPerHour, int jitterMinutes, Runnable task) {
        this(bucketKey, bucketsPerHour, jitterMinutes, task, ZoneId.systemDefault());
    }

    /**
     * 使用桶策略创建调度器（完整参数）。
     *
     * <p>bucketsPerHour 必须：
     * <ul>
     *   <li>大于 0</li>
     *   <li>能整除 60（即 60 % bucketsPerHour == 0）</li>
     * </ul>
     * 这样可以保证每个桶都在整点对齐的时间执行，便于理解和管理。</p>
     *
     * @param bucketKey        用于哈希的键（如 dispatcherId）
     * @param bucketsPerHour   每小时的桶数，必须能整除60，典型值：12（每5分钟）、6（每10分钟）、4（每15分钟）、3（每20分钟）、2（每30分钟）、1（每小时）
     * @param jitterMinutes    抖动时间（分钟），在桶的基础时间上增加0到jitterMinutes之间的随机时间
     * @param task             要执行的 Runnable
     * @param zoneId           时区 ID
     */
    public SchedulerManager(String bucketKey, int bucketsPerHour, int jitterMinutes, Runnable task, ZoneId zoneId) {
        if (bucketKey == null || bucketKey.trim().isEmpty()) {
            throw new IllegalArgumentException("bucketKey 不能为空");
        }
        // Divisibility keeps the slot spacing 60/bucketsPerHour a whole number. For example, 7 is
        // rejected because 60/7 would truncate to 8.
        if (bucketsPerHour <= 0 || bucketsPerHour > 60 || (60 % bucketsPerHour != 0)) {
            throw new IllegalArgumentException("bucketsPerHour 必须能整除 60 且在 1-60 之间");
        }
        // Keeping jitter under 60 limits the shift to less than an hour past the slot.
        if (jitterMinutes < 0 || jitterMinutes >= 60) {
            throw new IllegalArgumentException("jitterMinutes 必须在 0-59 之间");
        }

        // 计算总桶数（24小时 * bucketsPerHour）
        int totalBuckets = 24 * bucketsPerHour;
        // String.hashCode is fixed by the Java specification, so the same key maps to the same
        // slot on every start and on every JVM.
        int hash = bucketKey.hashCode();
        // 先取余再取绝对值，避免 hashCode 为 Integer.MIN_VALUE 时得到负数桶
        int bucket = Math.abs(hash % totalBuckets);

        // 将桶索引转换为小时和分钟
        // 例如：bucketsPerHour=12时，每5分钟一个桶
        // bucket=0 -> 00:00, bucket=1 -> 00:05, ..., bucket=11 -> 00:55, bucket=12 -> 01:00
        int hour = bucket / bucketsPerHour;
        // Example: bucketsPerHour=4 and bucket=37 give hour 37/4=9 and minute (37%4=1)*15=15, so
        // the slot is 09:15.
        int minute = (bucket % bucketsPerHour) * (60 / bucketsPerHour);  // 每个桶之间的分钟间隔

        // 增加抖动时间
        if (jitterMinutes > 0) {
            ThreadLocalRandom random = ThreadLocalRandom.current();
            // Jitter is drawn once, at construction, so this instance keeps one fixed time, but a
            // restart may pick a different one.
            int jitter = random.nextInt(jitterMinutes + 1);  // 0 到 jitterMinutes 之间的随机值
            int totalMinutes = hour * 60 + minute + jitter;
            // The modulo wraps past midnight. Example: 23:55 plus jitter 7 gives 1442 minutes,
            // which is hour 24%24=0 and minute 2, so 00:02.
            hour = (totalMinutes / 60) % 24;
            minute = totalMinutes % 60;
        }

        this.targetHour = hour;
        this.targetMinute = minute;
        this.task = Objects.requireNonNull(task, "任务不能为空");
        this.zoneId = Objects.requireNonNull(zoneId, "zoneId 不能为空");
        this.scheduler = Executors.newSingleThreadScheduledExecutor(new NamedDaemonThreadFactory("enterprise-check"));
    }

    /**
     * 返回下一次会执行的时刻（基于 zoneId）。
     */
    public ZonedDateTime getNextRunTime() {
        // Each call reads the clock again, so the result moves to the next day once today's target
        // has passed.
        ZonedDateTime now = ZonedDateTime.now(zoneId);
        return calculateNextRunTime(now);
    }

    /**
     * 启动调度循环（重复调用会产生多条调度链，请避免重复启动同一实例）。
     */
    public void start() {
        // Calling start again adds another independent chain of runs on the same executor.
        scheduleNext();
        logger.info(String.format("EnterpriseScheduler started,将于每天 %02d:%02d 运行 [%s]", targetHour, targetMinute, zoneId));
    }

    /**
     * 关闭调度器：取消尚未开始的下一次运行，等待正在运行的任务完成。
     */
    public void shutdown() {
        // cancel(false) removes only the pending run and does not interrupt one that is already
        // executing.
        if (nextRun != null) nextRun.cancel(false);
        scheduler.shutdown();
        try {
            if (!scheduler.awaitTermination(60, TimeUnit.SECONDS)) {
                // After the 60-second wait, shutdownNow interrupts the task if it is still
                // running.
                scheduler.shutdownNow();
            }
        } catch (InterruptedException e) {
            scheduler.shutdownNow();
            // Restores the interrupt flag that awaitTermination cleared, so the caller can still
            // see it.
            Thread.currentThread().interrupt();
        }
        logger.info("EnterpriseScheduler 停止.");
    }

    // ---------------- helper 内部实现 ----------------

    private void scheduleNext() {
        // Scheduling on a shut-down executor would throw RejectedExecutionException, so this
        // returns first.
        if (scheduler.isShutdown()) return;
        long delayMillis = calculateDelayMillis();
        // This reads the clock separately from the delay calculation, so the logged time can
        // differ by milliseconds from the actual trigger.
        ZonedDateTime nextRunTime = getNextRunTime();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        logger.info("下一次企业检查计划于 {} 执行（延迟 {} 毫秒）", nextRunTime.format(formatter), delayMillis);
        // The future is stored in a volatile field so that shutdown, called from another thread,
        // cancels the latest pending run.
        nextRun = scheduler.schedule(() -> {
            try {
                logger.info("企业检查任务开始");
                task.run();
                logger.info("企业检查任务完成");
            } catch (Throwable t) {
                // 捕获所有 Throwable，避免某个未检查异常/错误阻止后续的重新调度
                logger.error("企业检查任务失败", t);
            } finally {
                // 在任务完成（或失败）后再次安排下一次
                if (!scheduler.isShutdown()) {
                    // The run starts at or after the target instant, so the recomputed time falls
                    // on the next day and the task runs once per day.
                    scheduleNext();
                }
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    private long calculateDelayMillis() {
        ZonedDateTime now = ZonedDateTime.now(zoneId);
        ZonedDateTime nextRun = calculateNextRunTime(now);
        // The duration is measured between instants, so a daylight-saving shift changes the delay
        // in milliseconds but not the local target time.
        return Duration.between(now, nextRun).toMillis();
    }

    private ZonedDateTime calculateNextRunTime(ZonedDateTime now) {
        // If the target local time does not exist because of a daylight-saving gap, the zone rules
        // move it to a valid time.
        ZonedDateTime nextRun = now.withHour(targetHour)
                .withMinute(targetMinute)
                .withSecond(0)
                .withNano(0);
        // Example: now 10:30 and target 02:00 give today 02:00, which is not after now, so the
        // result is tomorrow 02:00. A time exactly equal to now also moves to the next day.
        if (!nextRun.isAfter(now)) {
            nextRun = nextRun.plusDays(1);
        }
        return nextRun;
    }

    /**
     * ThreadFactory：为线程设置名字并把未捕获异常交给 logger（避免 silent failure）。
     */
    private static class NamedDaemonThreadFactory implements ThreadFactory {
        private final String namePrefix;

        private NamedDaemonThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName(namePrefix + "-scheduler");
            t.setDaemon(true); // 保持为守护线程，避免阻塞 JVM 退出
            // Logs any throwable that escapes the thread itself.
            t.setUncaughtExceptionHandler((thread, ex) -> logger.error("Uncaught exception in thread {}", thread.getName(), ex));
            return t;
        }
    }

}
