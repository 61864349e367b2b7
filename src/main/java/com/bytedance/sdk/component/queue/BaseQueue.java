/*
 * An in-memory queue of CacheItem subclasses that a subclass filters through accept. offer adds
 * accepted items. pollBatch removes up to Config.getMax() of them. isFull compares the size with
 * Config.getMin(), and hasPending reports whether anything is queued. After a batch is processed,
 * onResult drops queued items whose ids match the reported batch, but only for four result codes.
 * items is a ConcurrentLinkedQueue, so offers and polls can run from different threads without
 * locking.
 */
package com.bytedance.sdk.component.queue;

import com.bytedance.sdk.component.event.dispatch.BaseStore;
import com.bytedance.sdk.component.event.dispatch.CacheResult;
import com.bytedance.sdk.component.range.IntRange;
import com.bytedance.sdk.component.report.util.CacheLog;
import com.bytedance.sdk.component.report.util.ReportUtils;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class BaseQueue<T extends CacheItem> extends BaseStore {
    // 存放的队列主体
    public Queue<T> items = new ConcurrentLinkedQueue<>();
    // 队列名称 方便dubug
    public String tag = null;
    // 用于存放最大容量和阈值
    public IntRange Config;
    // 日志管理
    public RequestContext logSink;
    private Queue<String> keyQueue;

    public BaseQueue(IntRange Config, Queue<String> keyQueue, String tag, RequestContext logSink) {
        this.Config = Config;
        this.keyQueue = keyQueue;
        this.logSink = logSink;
        this.tag = tag;
    }

    public abstract boolean accept(T t);

    /**
     * A null queue, a null item or an item the subclass rejects is dropped silently, with nothing
     * logged.
     */
    public void offer(T t) {
        if (items != null && t != null && accept(t)) {
            items.offer(t);
        }
    }

    /**
     * 从队列取数据，取到队列为空或达到最大容量为止
     */
    @Override
    public List<CacheItem> pollBatch(int timeNow,CacheItem lastMsg,List<String> key, String code) {

        // Polls one item at a time and stops when the queue is empty or the batch size equals
        // Config.getMax(). With max 3 and 5 queued items it returns 3 and leaves 2. The check
        // follows the first add, so a max of 0 or less never matches and the whole queue is
        // drained. Polled items leave the queue here.
        List<CacheItem> bCacheItems = new ArrayList<>();
        while (true) {
            CacheItem data = items.poll();
            if (data == null) {
                return bCacheItems;
            } else {
                bCacheItems.add(data);
            }

            if (bCacheItems.size() == Config.getMax()) {
                return bCacheItems;
            }

        }
    }

    // 处理结果发生后,按key删除队列中匹配的缓存数据
    private void removeMatched(int code, List<T> data) {
        // Only codes -1, 200, 509 and -3 remove anything. With any other code the matching items
        // stay queued.
        if (code == -1 || code == 200 || code == 509 || code == -3) {
            CacheLog.d(tag + decrypt_string.decrypt(new int[]{6080,224,173,165,173,175,178,185,224,179,169,186,165,125146}) + items.size(),logSink);
            if (data == null || data.size() == 0 || items == null || items.size() == 0) {
                return;
            }
            // Maps each queued item by id. If two queued items share an id, the later one
            // overwrites the earlier, so only the later one is removed for a matching datum.
            HashMap<String, T> map = new HashMap<>();
            for (T item : items) {
                if (item != null) {
                    map.put(item.getId(), item);
                }
            }
            for (T datum : data) {
                if (datum != null) {
                    T val = map.get(datum.getId());
                    if (val != null) {
                        items.remove(val);
                    }
                }
            }
        }
    }

    /**
     * 处理结果，从队列中删缓存的request
     */
    public CacheResult onResult(int code, List<T> data) {
        CacheResult result = new CacheResult();
        // Only the head of data is checked against accept, so a mixed batch counts as this queue's
        // when its first element passes. Success is reported even when the code removes nothing.
        if(data == null || data.size() == 0 || data.get(0) == null || !accept(data.get(0))){
            result.setSuccess(false);
        }else{
            removeMatched(code,data);
            result.setSuccess(true);
        }
        return result;
    }

    /**
     * 如果队列内元素数量达到列表阈值返回true
     */
    @Override
    public boolean isFull(int timeNow, String lastMsg,CacheItem sign) {
        int len = items.size();
        // The threshold is getMin(), not getMax(). With min 10 and max 50, isFull turns true at 10
        // items, while one pollBatch takes at most 50.
        int max = Config.getMin();
        CacheLog.d(lastMsg + decrypt_string.decrypt(new int[]{10025,9,74,65,76,74,66,108,95,76,71,93,106,70,68,76,100,76,76,93,9,4,4,23,9}) + tag + decrypt_string.decrypt(new int[]{8734,62,125,127,125,118,123,79,107,123,107,123,77,119,100,123,36}) + len + decrypt_string.decrypt(new int[]{9427,243,158,178,171,144,178,176,187,182,144,188,166,189,167,233}) + max + decrypt_string.decrypt(new int[]{4256,128,205,197,211,211,193,199,197,154}) + ReportUtils.getTypeLabel(timeNow),logSink);
        if (len >= max) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 如果队列不为空返回true
     */
    @Override
    public boolean hasPending(String lastMsg) {
        int size = items.size();
        CacheLog.d(lastMsg + decrypt_string.decrypt(new int[]{59468,108,47,36,41,47,39,10,32,57,63,36,1,41,41,56,108,97,97,114,108}) + tag + decrypt_string.decrypt(new int[]{16713,105,42,40,42,33,44,24,60,44,60,44,26,32,51,44,115}) + size,logSink);
        // True as soon as one item is queued. The size has already been logged together with the
        // tag.
        if (size >= 1) {
            return true;
        } else {
            return false;
        }
    }

}
