/*
 * Runs a message loop on a shared handler thread that pulls cached logs in batches and hands each
 * one to a worker task for sending, tracking outstanding sends by random ids. Message 0 starts a
 * round of ordinary logs and message 1 reports one finished send. Message 10 starts a round of
 * code logs and message 11 reports one of those. A round schedules the next only after every
 * pending id has been reported back. The pending lists and retry counters are changed only inside
 * handleMessage, and no message is acted on until the process file lock is ready.
 */
package com.efs.sdk.base.core.dispatch;

import android.os.Handler;
import android.os.Message;

import com.common.decrypt_string;
import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.cache.DefaultFileFilter;
import com.efs.sdk.base.core.cache.IFileFilter;
import com.efs.sdk.base.core.config.GlobalInfoManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.stats.AltLogSender;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.ThreadManager;
import com.efs.sdk.base.core.util.concurrent.WorkThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

// 日志异步发送
public final class LogSendHandler extends Handler {
  /**
   * Number of ordinary logs fetched from the cache per round; each fetched log becomes one send
   * task.
   */
  public int batchSize = 5;
  /**
   * Maximum number of code logs fetched per code round.
   */
  public int codeBatchSize = 1000;
  // 普通日志任务
  private List<String> pendingIds = new ArrayList<>();
  // code 日志任务
  private List<String> pendingCodeIds = new ArrayList<>();
  // 重试次数
  private AtomicInteger retryCount = new AtomicInteger(0);
  /**
   * Counts reported code-log failures across rounds; it is reset to zero once it reaches five, and
   * the next round is then delayed.
   */
  private AtomicInteger codeRetryCount = new AtomicInteger(0);
  // 普通日志 sender
  public LogSender sender = new RemoteLogSender();
  // code 日志 sender
  private LogSender codeSender = new BackupLogSender();
  // AltLog sender
  private LogSender altSender = new AltLogSender();
  private IFileFilter filter = new DefaultFileFilter();
  /**
   * Must be set before any message 10 or 11 arrives, since those branches call hasTask and finish
   * on it directly.
   */
  public IFileFilter codeFilter;

  /**
   * Binds the handler to the looper of the shared handler thread, so all messages are processed
   * one at a time on that thread.
   */
  private LogSendHandler() {
    super(ThreadManager.handlerThread.getLooper());
  }

  /**
   * Holder idiom: class initialization creates the instance once, on the first getInstance call.
   */
  static final class LogSendHandlerHolder {
    private static final LogSendHandler instance = new LogSendHandler();
  }

  public static LogSendHandler getInstance() {
    return LogSendHandlerHolder.instance;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    // Until the cross-process lock is held, each message is dropped and not reposted; isReady also
    // restarts acquisition after a failed attempt.
    if (!ProcessFileLock.ProcessFileLockHolder.getInstance().isReady()) {
      return;
    }
    int what = msg.what;
    String firstSkipStatus = decrypt_string.decrypt(new int[]{9898,206,195,217,201,197,196,196,207,201,222,207,206});
    String netStatusMessage = decrypt_string.decrypt(new int[]{17283,239,236,228,163,224,226,237,237,164,247,163,225,230,163,240,230,237,231,163,225,230,224,226,246,240,230,163,237,230,247,163,240,247,226,247,246,240,163,234,240,163});
    String secondSkipStatus = decrypt_string.decrypt(new int[]{45250,166,167,172,171,167,166});
    String tag = decrypt_string.decrypt(new int[]{23937,228,231,242,175,242,228,239,229,222,237,238,230});
    if (what != 0) {
      String retryLimitMessage = decrypt_string.decrypt(new int[]{25772,222,201,221,217,201,223,216,140,201,222,222,195,222,140,207,194,216,140,203,216,140,153,128,140,194,201,212,216,140,222,201,221,217,201,223,216,140,200,201,192,205,213,140,157,156,223});
      // A send result: obj is the task id, and a nonzero arg1 counts as a retry (sendLogMessage
      // passes -1 when submit fails).
      if (what == 1) {
        if (msg.obj != null)
          pendingIds.remove(msg.obj.toString());
        int retryTime = 0;
        if (msg.arg1 != 0)
          retryTime = retryCount.incrementAndGet(); // 需要重试的话，次数+1
        // Only the last result of the round decides the next step, so retryTime is 0 when that
        // last send succeeded, even if earlier ones failed. Once the counter reaches 5, it resets
        // and the next round waits getLogSendDelayMills instead of starting immediately.
        if (pendingIds.isEmpty()) {
          // 这里，所有日志发送完毕
          if (retryTime < 5) {
            // 重试小于5次，立刻执行下次消息
            sendEmptyMessage(0);
          } else {
            retryCount.set(0);
            // 如果重试过5次，延时发送，并且把重试次数置零
            sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendDelayMills());
            Log.i(tag, retryLimitMessage);
          }
        }
      } else if (what == 10) {
        // With no filter task, nothing is rescheduled here, so the code loop stays idle until
        // message 10 is posted again.
        if (!codeFilter.hasTask()) {
          Log.i(tag, decrypt_string.decrypt(new int[]{49308,177,162,188,242,243,242,249,188,232,253,239,247,178,188,238,249,232,233,238,242,178}));
          return;
        }
        String status = GlobalInfoManager.getInstance().getNetStatus();
        // Sending proceeds unless the network status matches either skip value, compared
        // case-insensitively.
        if (!secondSkipStatus.equalsIgnoreCase(status) && !firstSkipStatus.equalsIgnoreCase(status)) {
          List<LogDto> logs = Collections.emptyList();
          try {
            // Fetch failures are swallowed, leaving the empty list so the block below treats the
            // round as having queued nothing.
            logs = CacheManager.getInstance().getLogDtoCodeLog(codeBatchSize, codeFilter);
          } catch (Throwable ignored) {
          }
          for (LogDto log : logs) {
            String uuid = UUID.randomUUID().toString();
            pendingCodeIds.add(uuid);
            // A null from submit means the task was not queued, so the id is reported at once as
            // failed to keep the pending list draining.
            if (WorkThreadUtil.submit(new LogSendTask(log, codeSender, uuid, true)) == null) {
              sendCodeLogMessage(uuid, -1);
            }
          }
          // Nothing was queued. With no cached code logs, poll again in 300000 ms (five minutes).
          // If logs exist and the filter still has a task, finish the filter and retry after the
          // send interval. Otherwise nothing is rescheduled.
          if (pendingCodeIds.size() <= 0) {
            if (CacheManager.getInstance().getCodeLogList() == null ||
                    CacheManager.getInstance().getCodeLogList().isEmpty()) {
              // 代表当前没有需要发送的code日志，5分钟后再次检查。
              Log.i(tag, decrypt_string.decrypt(new int[]{59207,106,121,103,35,34,38,43,103,35,40,41,34,103,38,41,35,103,41,40,41,34,103,43,40,32,105,103,53,34,51,50,53,41,105}));
              sendEmptyMessageDelayed(10, 300000L);
            } else {
              if (codeFilter.hasTask()) {
                Log.i(tag, decrypt_string.decrypt(new int[]{3961,84,71,89,29,28,24,21,89,29,22,23,28,89,24,23,29,89,17,24,10,89,13,24,10,18,87,89,23,28,1,13,89,16,23,13,28,11,15,24,21,87}));
                codeFilter.finish();
                sendEmptyMessageDelayed(10, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
              } else {
                Log.i(tag, decrypt_string.decrypt(new int[]{27246,67,80,78,10,11,15,2,78,10,1,0,11,78,15,0,10,78,0,1,0,11,78,26,15,29,5,64,78,28,11,26,27,28,0,64}));
              }
            }
          }
        } else {
          // For a skipped network status, log the status and check again in five minutes.
          Log.i(tag, (new StringBuilder(netStatusMessage)).append(status).toString());
          Log.i(tag, decrypt_string.decrypt(new int[]{53964,225,242,236,162,163,162,169,236,162,169,184,226,236,163,186,169,190,226}));
          sendEmptyMessageDelayed(10, 300000L);
        }
      } else if (what == 11) {
        if (msg.obj != null)
          pendingCodeIds.remove(msg.obj.toString());

        int retryCodeTime = 0;
        if (msg.arg1 != 0)
          retryCodeTime = codeRetryCount.incrementAndGet();

        if (pendingCodeIds.isEmpty()) {
          // 这里，所有日志发送完毕
          if (retryCodeTime == 0) {
            Log.i(tag, decrypt_string.decrypt(new int[]{26160,67,85,94,84,16,67,85,83,85,67,67,30}));
            codeFilter.finish();
          }
          if (retryCodeTime < 5) {
            sendEmptyMessage(10);
          } else {
            codeRetryCount.set(0);
            sendEmptyMessageDelayed(10, ControllerCenter.getGlobalEnvStruct().getLogSendDelayMills());
            Log.i(tag, retryLimitMessage);
          }
        }
      }
    } else {
      // The SDK's own usage counts are cached as stat logs first, so this round sends them too.
      ControllerCenter.getInstance().getWaStatCollector().flush();
      String status = GlobalInfoManager.getInstance().getNetStatus();
      if (!secondSkipStatus.equalsIgnoreCase(status) && !firstSkipStatus.equalsIgnoreCase(status)) {
        List<LogDto> logs = Collections.emptyList();
        try {
          logs = CacheManager.getInstance().getLogDto(batchSize, filter);
        } catch (Throwable ignored) {
        }
        // Logs of the alt type bypass flow limiting and go to altSender. Any other log that fails
        // checkFlowLimit for its type and body size is skipped and gets no id.
        for (LogDto log : logs) {
          String logType = log.getLogType();
          String altLogType = decrypt_string.decrypt(new int[]{33134, 25, 15});
          if (!(altLogType.equals(logType))) {
            if (!FlowLimitHandler.getInstance().checkFlowLimit(log.getLogType(), log.getBodySize()))
              continue;
          }
          String uuid = UUID.randomUUID().toString();
          pendingIds.add(uuid);
          LogSender toSender = sender;

          if (altLogType.equals(log.getLogType())) {
            toSender = altSender;
          }

          if (WorkThreadUtil.submit(new LogSendTask(log, toSender, uuid, false)) == null) {
            sendLogMessage(uuid, -1);
          }
        }
        // When nothing was queued (empty cache or every log flow-limited), wait one send interval.
        // Otherwise the last result message schedules the next round.
        if (pendingIds.size() <= 0)
          sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
      } else {
        Log.i(tag, (new StringBuilder(netStatusMessage)).append(status).toString());
        sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
      }
    }
  }

  /**
   * Posts a result for ordinary log id obj as message 1, taken from the Message pool.
   */
  final void sendLogMessage(Object obj, int i) {
    Message message = Message.obtain();
    message.what = 1;
    message.obj = obj;
    message.arg1 = i;
    sendMessage(message);
  }

  /**
   * Same as sendLogMessage, but posts message 11 so the result goes to the code-log queue.
   */
  final void sendCodeLogMessage(Object obj, int i) {
    Message message = Message.obtain();
    message.what = 11;
    message.obj = obj;
    message.arg1 = i;
    sendMessage(message);
  }
}
