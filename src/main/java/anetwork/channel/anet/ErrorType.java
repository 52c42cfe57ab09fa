/*
 * Outcome of sorting a SPDY error: finish the request, degrade, or retry.
 */
package anetwork.channel.anet;

/**
 * 错误类型
 */
enum ErrorType {
    finsh,
    degrade,
    retry,
}
