// Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb): only how links to other apps are handled.
package com.just.agentweb;

public class DefaultWebClient {
    /**
     * This stub defines only DISALLOW; AgentWeb's enum also has DERECT and ASK.
     */
    public enum OpenOtherPageWays { DISALLOW }
}
