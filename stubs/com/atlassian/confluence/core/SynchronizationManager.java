// Stand-in: host work after a commit.
package com.atlassian.confluence.core;

import java.util.List;

public class SynchronizationManager {
    public static final ThreadLocal<List<Runnable>> AFTER_COMMIT = new ThreadLocal<>();

    public void runOnSuccessfulCommit(Runnable task) {
        if (AFTER_COMMIT.get() == null) {
            task.run();
        } else {
            AFTER_COMMIT.get().add(task);
        }
    }
}
