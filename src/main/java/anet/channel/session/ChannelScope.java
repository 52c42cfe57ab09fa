/*
 * Two values naming the scope of a channel.
 */
package anet.channel.session;

public enum ChannelScope {
    //Service级别渠道
    SERVICE,
    INAPP,


}
