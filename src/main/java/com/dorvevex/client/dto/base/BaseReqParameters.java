/*
 * Base for request DTOs: holds the mutable map that subclass setters fill and that
 * getAllParameters returns as the same instance.
 */
package com.dorvevex.client.dto.base;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseReqParameters {
    protected final Map<String, String> allParameters = new HashMap<>(30);

    public Map<String, String> getAllParameters() {
        return this.allParameters;
    }
}
