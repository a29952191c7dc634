/*
 * Batch request base that flattens a map of extra parameters into a single allParameters entry.
 */
package com.dorvevex.client.dto.base;

import java.util.Map;

public abstract class BaseBatchReqTradeParameters extends BaseBatchReqParameters {
    protected Map<String, String> extendParams;

    public BaseBatchReqTradeParameters() {
    }

    public Map<String, String> getExtendParams() {
        return this.extendParams;
    }

    public void setExtendParams(Map<String, String> extendParams) {
        this.extendParams = extendParams;
        // A null or empty map is kept in the field but adds no entry.
        if(extendParams != null && extendParams.size() > 0) {
            int size = extendParams.size();
            StringBuilder sb = new StringBuilder();
            int index = 0;

            // Encoded as key^value pairs separated by '|'
            for(String key : extendParams.keySet()) {
                sb.append(key).append('^').append(extendParams.get(key));
                // index counts the pairs written, so a separator goes only between pairs: {a=1,
                // b=2} becomes a^1|b^2, in the map's iteration order.
                if(++index < size) {
                    sb.append('|');
                }
            }

            this.allParameters.put("extendParams", sb.toString());
        }

    }
}
