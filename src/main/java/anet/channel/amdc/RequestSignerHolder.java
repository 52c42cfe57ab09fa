/*
 * Holds the single RequestSigner, created when this class first loads.
 */
package anet.channel.amdc;

class RequestSignerHolder {
    static RequestSigner instance = new RequestSigner();
}
