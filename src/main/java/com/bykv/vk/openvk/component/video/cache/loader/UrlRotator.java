/*
 * Hands out download URLs one at a time over a bounded number of passes, putting hosts recorded as
 * failed or slow behind the others. Each entry can record its host in the static failed or slow
 * set, and that record only reorders rotators built afterwards, since a rotator's order is fixed
 * in its constructor. next() stamps each entry with a running order number that BaseTask uses to
 * choose per-attempt paths.
 */
package com.bykv.vk.openvk.component.video.cache.loader;

import com.bykv.vk.openvk.component.video.cache.cache2.DownloadConfig2;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

// ===== UrlRotator：下载地址轮换器 =====
// 作用：维护候选下载地址列表，按失败/慢速记录排序并逐个轮换。

public class UrlRotator {
    // 失败地址集合，所有实例共享
    private static final Set<String> failedHosts = new HashSet<>();
    // 慢速地址集合，所有实例共享
    private static final Set<String> slowHosts = new HashSet<>();

    // 已完成的轮次（遍历所有候选地址一轮为一次 cycle）
    private int cycle;
    // 当前地址下标（-1 表示未开始或刚完成一轮）
    private int index = -1;

    // 候选地址列表，排列顺序：正常 → 慢 → 失败
    private final ArrayList<UrlEntry> entries;
    // 地址总数
    private final int size;
    // 最大轮次
    private final int maxFailures;

    /**
     * A single URL gets one pass regardless of DownloadConfig2.cacheLimit, so next() succeeds
     * exactly once.
     */
    public UrlRotator(String url) {
        entries = new ArrayList<>(1);
        entries.add(new UrlEntry(url));
        size = 1;
        maxFailures = 1;
    }

    public UrlRotator(List<String> urls) {
        if (urls.isEmpty()) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{20772, 81, 86, 72, 87, 4, 71, 69, 74,
                    3, 80, 4, 70, 65, 4, 65, 73, 84, 80, 93}));
        }
        size = urls.size();
        entries = new ArrayList<>(size);

        // 按地址历史记录分拣：正常地址在前，慢地址次之，失败地址在末尾。
        ArrayList<UrlEntry> slow = null;
        ArrayList<UrlEntry> failed = null;
        for (String host : urls) {
            UrlEntry entry = new UrlEntry(host);
            // A host in both sets counts as failed because this check comes first; within each
            // group the input list's order is kept.
            if (failedHosts.contains(host)) {
                // 失败地址 -> 放末尾
                if (failed == null) {
                    failed = new ArrayList<>();
                }
                failed.add(entry);
            } else if (slowHosts.contains(host)) {
                // 慢地址 -> 放次级
                if (slow == null) {
                    slow = new ArrayList<>();
                }
                slow.add(entry);
            } else {
                // 正常地址 -> 放主队列
                entries.add(entry);
            }
        }
        if (slow != null) {
            entries.addAll(slow);
        }
        if (failed != null) {
            entries.addAll(failed);
        }
        // 未配置正数上限时：多于一个地址为 1 轮，否则 2 轮
        Integer limit = DownloadConfig2.cacheLimit;
        // Example without a positive limit: three URLs give one pass, while one URL gives two, so
        // next() returns that URL twice.
        maxFailures = limit != null && limit > 0 ? limit : size >= 2 ? 1 : 2;
    }

    public boolean hasNext() {
        return cycle < maxFailures;
    }

    public UrlEntry next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // 推进下标，到末尾则重置并递增 cycle（进入下一轮）
        final int next = index + 1;
        // Trace for three entries: calls return entries 0, 1, 2 with order 0, 1, 2; the third call
        // resets index and bumps cycle, so the next pass continues with order 3, 4, 5, which
        // equals the number of earlier calls.
        if (next >= size - 1) {
            index = -1;
            cycle++;
        } else {
            index = next;
        }
        UrlEntry entry = entries.get(next);
        // 计算顺序号：cycle * size + index
        entry.order = cycle * size + index;
        return entry;
    }

    public class UrlEntry {
        public final String host;
        int order;

        UrlEntry(String host) {
            this.host = host;
        }

        // 将地址加入失败集合
        public void markFailed() {
            // Nothing in this class removes a host from either set, so a record lasts for as long
            // as the class stays loaded.
            failedHosts.add(host);
        }

        // 将地址加入慢速集合
        public void markSlow() {
            slowHosts.add(host);
        }

        @Override
        public String toString() {
            return host;
        }
    }
}
