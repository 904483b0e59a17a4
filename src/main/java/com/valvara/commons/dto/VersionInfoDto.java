/*
 * Holds the one version string the server reports, for example "2", and exposes it only through
 * its getter and setter.
 */
package com.valvara.commons.dto;

/**
 * The server's answer to a version or news revision check, e.g. {"latestVersion": "2"}.
 */
public class VersionInfoDto {

    private String latestVersion;

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }
}
