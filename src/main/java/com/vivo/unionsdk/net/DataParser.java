package com.vivo.unionsdk.net;

import org.json.JSONObject;

/**
 * Turns the JSON body of a reply into a DataResponse; HttpRequestTask reports anything it throws
 * as a parse failure.
 */
public abstract class DataParser {

    protected abstract DataResponse parseData(JSONObject json) throws Exception;
}
