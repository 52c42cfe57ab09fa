/*
 * A two-value protocol tag, which RequestConfig.getConnType derives from its protocol constant.
 */
package anetwork.channel.entity;

/**
 * The protocol a request went over.
 */
public enum ConnTypeEnum {
    HTTP, SPDY
}
