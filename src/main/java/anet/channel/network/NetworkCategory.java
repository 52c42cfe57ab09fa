/*
 * Five constants without data, ordered NET_NO through NET_4G and then NET_UNKONWN.
 */
package anet.channel.network;

/**
 * The generation of a mobile network.
 */
public enum NetworkCategory {
    NET_NO, NET_2G, NET_3G, NET_4G, NET_UNKONWN
}
