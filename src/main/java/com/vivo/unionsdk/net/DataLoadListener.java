package com.vivo.unionsdk.net;

/**
 * The outcome of a DataRequest. A failure carries a ChannelInfo whose type tells why: 0 the
 * request failed, 1 the reply couldn't be parsed, 2 no usable reply.
 */
public interface DataLoadListener {

    void onDataLoadSucceeded(DataResponse response);

    void onDataLoadFailed(ChannelInfo info);
}
