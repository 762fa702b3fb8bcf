// Stand-in: host thread factories, on Guava's.
package com.atlassian.util.concurrent;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ThreadFactory;

public class ThreadFactories {
    public static ThreadFactory namedThreadFactory(String name) { return new ThreadFactoryBuilder().setNameFormat(name + "-%d").build(); }
}
