// Stand-in: host transactions; after-commit work runs once the callback returns.
package com.atlassian.sal.api.transaction;

import com.atlassian.confluence.core.SynchronizationManager;

import java.util.ArrayList;
import java.util.List;

public class TransactionTemplate {
    public <T> T execute(TransactionCallback<T> callback) {
        List<Runnable> afterCommit = new ArrayList<>();
        SynchronizationManager.AFTER_COMMIT.set(afterCommit);
        T result;
        try {
            // A throwing callback's changes stay here; real transactions roll back.
            result = callback.doInTransaction();
        } finally {
            SynchronizationManager.AFTER_COMMIT.remove();
        }
        afterCommit.forEach(Runnable::run);
        return result;
    }
}
