package com.vivo.unionsdk.net;

import org.json.JSONObject;

/**
 * Turns the JSON body of a reply into a DataResponse; HttpRequestTask reports anything it throws
 * as a parse failure.
 */
public abstract class DataParser {

    protected abstract DataResponse parseData(JSONObject json) throws Exception;

    /**
     * True for a parser that takes the reply whatever its result code. HttpRequestTask hands every
     * reply body to the parser, so no parser depends on it yet.
     */
    protected boolean ignorResultCodeCheck() {
        return false;
    }
}
