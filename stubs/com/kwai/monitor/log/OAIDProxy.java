package com.kwai.monitor.log;

/**
 * Stand-in for the Kuaishou TurboAgent SDK's OAID source, which no registry serves.
 */
public interface OAIDProxy {
    String getOAID();
}
