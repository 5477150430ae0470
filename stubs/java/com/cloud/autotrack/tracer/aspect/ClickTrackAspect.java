package com.cloud.autotrack.tracer.aspect;

import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the click-tracking SDK's aspect (not available): {@link #aspectOf()} gives the
 * aspect, {@link #aroundClick(ProceedingJoinPoint)} is its around advice for a click, which records
 * the click through StatRecorder and then runs the click.
 */
public class ClickTrackAspect {
    private static final String STAT_PATH = "path_autotrack_click";
    private static final ClickTrackAspect sInstance = new ClickTrackAspect();

    public static ClickTrackAspect aspectOf() {
        return sInstance;
    }

    /**
     * Records where the click was handled (source file and line, method) and proceeds with the join
     * point. The woven callers do not declare Throwable, so a checked one thrown by the click is
     * passed on wrapped in a RuntimeException.
     */
    public Object aroundClick(ProceedingJoinPoint joinPoint) {
        Map<String, Object> values = new HashMap<>();
        values.put("location", String.valueOf(joinPoint.getSourceLocation()));
        values.put("signature", joinPoint.getSignature().toShortString());
        StatRecorder.record(STAT_PATH, values);
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
