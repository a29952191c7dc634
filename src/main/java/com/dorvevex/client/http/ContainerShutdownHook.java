/*
 * A Thread whose run method closes the given HttpClientUtil, skipping a null one, with a warning
 * logged before and after, so it can serve as a JVM shutdown hook.
 */
package com.dorvevex.client.http;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContainerShutdownHook extends Thread {
    private final Logger logger = LoggerFactory.getLogger(ContainerShutdownHook.class);
    private final HttpClientUtil httpClient;

    public ContainerShutdownHook(HttpClientUtil httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public void run() {
        this.logger.warn("ContainerShutdownHook is running....");
        if(this.httpClient != null) {
            this.httpClient.close();
        }

        this.logger.warn("ContainerShutdownHook stopped....");
    }
}
