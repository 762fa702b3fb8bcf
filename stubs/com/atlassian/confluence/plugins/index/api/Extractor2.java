// Stand-in: host index extension point.
package com.atlassian.confluence.plugins.index.api;

import java.util.Collection;

public interface Extractor2 {
    Collection<FieldDescriptor> extractFields(Object searchable);
}
