// Stands in for AgentWeb's WebChromeClient (the AgentWeb library is not served): the plain android.webkit one.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
