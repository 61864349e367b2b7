/*
 * Assembles a function-call script from a name and string arguments for
 * AbstractUriHandler.evaluateCall. TextUtil.join puts a fixed separator between the arguments and
 * they are inserted raw, so callers pass text that is already valid script, such as the JSON from
 * DefaultUriHandler.respond.
 */
package com.qq.e.comm.plugin.navbar.event;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.TextUtil;

class JsFunctionCall {
    private String functionName;
    private String[] args;

    public JsFunctionCall(String functionName, String... params) {
        this.functionName = functionName;
        this.args = params;
    }

    public String toScript() {
        StringBuilder sb = new StringBuilder();
        // A null function name gives an empty script, which evaluateCall still posts.
        if (functionName != null) {
            sb.append(functionName).append(decrypt_string.decrypt(new int[]{34009,241}));
            if (args != null && args.length > 0) {
                String paramsStr = TextUtil.join(decrypt_string.decrypt(new int[]{866,78}), args);
                sb.append(paramsStr);
            }
            sb.append(decrypt_string.decrypt(new int[]{30853,172}));
        }
        return sb.toString();
    }
}
