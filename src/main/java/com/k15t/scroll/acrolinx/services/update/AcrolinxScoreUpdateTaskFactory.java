/*
 * Creates one score-update task per page and language, then has Spring inject its @Autowired
 * fields, because the task is made with new and not as a bean; without autowireBean its services
 * would stay null.
 */
package com.k15t.scroll.acrolinx.services.update;

import com.k15t.scroll.acrolinx.services.update.impl.AcrolinxScoreUpdateTask;

import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AcrolinxScoreUpdateTaskFactory {

    @Autowired
    private AutowireCapableBeanFactory beanFactory;

    public AcrolinxScoreUpdateTask createTask(long pageId, String languageKey) {
        AcrolinxScoreUpdateTask task = new AcrolinxScoreUpdateTask(pageId, languageKey);
        beanFactory.autowireBean(task);
        return task;
    }
}
